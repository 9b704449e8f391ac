/*
 * Holds a user-profile reply as an immutable protocol-buffer message with twenty fields numbered 1
 * to 20, along with a nested Gift message, builders for both and the Result status enum. Bytes
 * come in through PARSER, whose private constructor walks the tag stream, fills fields, sets one
 * presence bit per field in bitField0_ and keeps unrecognised tags in unknownFields. writeTo and
 * getSerializedSize emit only fields whose bit is set, in field-number order, followed by the
 * unknown fields. Builders gather values by merging messages or streams, and buildPartial copies
 * them into a new message while translating the builder's bit layout into the message's. String
 * fields hold either a String or a ByteString and convert lazily in both directions.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances do not change after construction apart from internal caches: the lazily converted
 * string fields and the memoized size and initialization results.
 */
public final class UserGetProfileResponse extends
		GeneratedMessage implements
		UserGetProfileResponseOrBuilder {
	/**
	 * Used by Builder.buildPartial, which then assigns every field and bitField0_ directly; only
	 * the unknown fields are taken from the builder here.
	 */
	private UserGetProfileResponse(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Used only for the shared default instance; its fields stay at Java defaults until the static
	 * block calls initFields.
	 */
	private UserGetProfileResponse() {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * The static block must call initFields so the default instance has empty strings, Result.OK
	 * and an empty gift list instead of nulls; its bitField0_ stays 0, so it serializes to zero
	 * bytes.
	 */
	private static final UserGetProfileResponse defaultInstance = new UserGetProfileResponse();

	static {
		defaultInstance.initFields();
	}

	public static UserGetProfileResponse getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public UserGetProfileResponse getDefaultInstanceForType() {
		return defaultInstance;
	}

	/**
	 * Tags this class does not handle, plus enum numbers Result does not define, kept so writeTo
	 * can emit them again.
	 */
	final UnknownFieldSet unknownFields;

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	private UserGetProfileResponse(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry
	) throws InvalidProtocolBufferException {
		initFields();
		// initFields has already set defaults, so absent fields keep them; mutable_bitField0_ only
		// records whether gift_ has been swapped for a growable list and is separate from the
		// presence bits.
		int mutable_bitField0_ = 0;
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// readTag returns 0 at end of input; each tag is field number times eight plus
				// wire type, so 8 is field 1 as a varint and 18 is field 2 as length-delimited
				// bytes.
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				default: {
					// parseUnknownField stores the field in unknownFields and returns false only
					// for an end-group tag, which ends this message.
					if (!parseUnknownField(input, unknownFields,
							extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
				case 8: {
					// A number outside Result, say 7, makes valueOf return null; it is stored as
					// unknown varint field 1, result_ stays OK and bit 0x1 stays clear, so the
					// value survives re-serialization without being exposed through getResult.
					int rawValue = input.readRawVarint32();
					Result value = Result.valueOf(rawValue);
					if (value == null) {
						unknownFields.mergeVarintField(1, rawValue);
					} else {
						bitField0_ |= 0x00000001;
						result_ = value;
					}
					break;
				}
				case 18: {
					bitField0_ |= 0x00000002;
					// Strings are kept as raw ByteString here; UTF-8 decoding waits until a getter
					// asks for it.
					nickname_ = input.readBytes();
					break;
				}
				case 26: {
					bitField0_ |= 0x00000004;
					description_ = input.readBytes();
					break;
				}
				case 32: {
					bitField0_ |= 0x00000008;
					// Field 4 (tag 32 = 4*8+0); reading the raw varint gives the same value that
					// writeInt64 encodes in writeTo.
					avatarUpdateTime_ = input.readRawVarint64();
					break;
				}
				case 42: {
					bitField0_ |= 0x00000010;
					userId_ = input.readBytes();
					break;
				}
				case 48: {
					bitField0_ |= 0x00000020;
					followUserNumber_ = input.readRawVarint64();
					break;
				}
				case 56: {
					bitField0_ |= 0x00000040;
					followedUserNumber_ = input.readRawVarint64();
					break;
				}
				case 64: {
					bitField0_ |= 0x00000080;
					likedNumber_ = input.readRawVarint64();
					break;
				}
				case 72: {
					bitField0_ |= 0x00000100;
					liveShowViewerNumber_ = input.readRawVarint64();
					break;
				}
				case 80: {
					bitField0_ |= 0x00000200;
					beanNumber_ = input.readRawVarint64();
					break;
				}
				case 90: {
					// Field 11 (tag 90 = 11*8+2) repeats: the first occurrence replaces the shared
					// empty list with an ArrayList, and each occurrence appends one parsed Gift.
					// Bit 0x400 of mutable_bitField0_ is unrelated to bit 0x400 of bitField0_,
					// which marks shopUrl.
					if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
						gift_ = new ArrayList<Gift>();
						mutable_bitField0_ |= 0x00000400;
					}
					gift_.add(input.readMessage(Gift.PARSER,
							extensionRegistry));
					break;
				}
				case 98: {
					bitField0_ |= 0x00000400;
					shopUrl_ = input.readBytes();
					break;
				}
				case 104: {
					bitField0_ |= 0x00000800;
					isShopUrlReviewed_ = input.readBool();
					break;
				}
				case 112: {
					bitField0_ |= 0x00001000;
					isSuperAdmin_ = input.readBool();
					break;
				}
				case 122: {
					// A second occurrence of field 15 (tag 122 = 15*8+2) is merged into the first
					// rather than replacing it: the earlier value becomes a builder, the new one
					// is merged on top, and the result is rebuilt.
					MailingAddress.Builder subBuilder = null;
					if ((bitField0_ & 0x00002000) == 0x00002000) {
						subBuilder = mailingAddress_.toBuilder();
					}
					mailingAddress_ = input.readMessage(MailingAddress.PARSER,
							extensionRegistry);
					if (subBuilder != null) {
						subBuilder.mergeFrom(mailingAddress_);
						mailingAddress_ = subBuilder.buildPartial();
					}
					bitField0_ |= 0x00002000;
					break;
				}
				case 130: {
					bitField0_ |= 0x00004000;
					shopName_ = input.readBytes();
					break;
				}
				case 138: {
					bitField0_ |= 0x00008000;
					userShortId_ = input.readBytes();
					break;
				}
				case 144: {
					bitField0_ |= 0x00010000;
					// Fields 18 to 20 (tags 144, 152, 160) use readInt64, which decodes the same
					// varint encoding as readRawVarint64.
					totalBalance_ = input.readInt64();
					break;
				}
				case 152: {
					bitField0_ |= 0x00020000;
					validWithdrawalBalance_ = input.readInt64();
					break;
				}
				case 160: {
					bitField0_ |= 0x00040000;
					historyTotalBalance_ = input.readInt64();
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaching this partly filled message lets Builder.mergeFrom(CodedInputStream)
			// recover and merge whatever was read before the error.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			// Other I/O failures are rewrapped so callers see one exception type, which also
			// carries the partial message.
			throw new InvalidProtocolBufferException(
					e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs even when parsing fails, so the message never exposes a growable gift list; the
			// unknown fields collected so far are also fixed here.
			if ((mutable_bitField0_ & 0x00000400) == 0x00000400) {
				gift_ = Collections.unmodifiableList(gift_);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable
			internalGetFieldAccessorTable() {
		// Reflection support: binds the descriptor's accessor table to this class and its Builder
		// the first time it is used.
		return ModelUserGetProfile.internal_static_UserGetProfileResponse_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						UserGetProfileResponse.class,
						Builder.class);
	}

	/**
	 * Each parse creates a new message through the private stream constructor; the AbstractParser
	 * base provides the other parse variants on top of parsePartialFrom.
	 */
	public static Parser<UserGetProfileResponse> PARSER =
			new AbstractParser<UserGetProfileResponse>() {
		@Override
		public UserGetProfileResponse parsePartialFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new UserGetProfileResponse(input, extensionRegistry);
		}
	};

	@Override
	public Parser<UserGetProfileResponse>
			getParserForType() {
		return PARSER;
	}

	/**
	 * One presence bit per field in field order, skipping the gift list: 0x1 result through 0x200
	 * beanNumber, then 0x400 shopUrl through 0x40000 historyTotalBalance.
	 */
	int bitField0_;
	Result result_;

	/**
	 * Returns OK both when field 1 was absent and when it held an unknown number; only the
	 * presence bit distinguishes these cases from an explicit OK.
	 */
	public Result getResult() {
		return result_;
	}

	/**
	 * Holds either a String or the ByteString read from the wire; getNickname and getNicknameBytes
	 * each store the form they produce, so repeated calls of the same kind convert only once.
	 */
	private Object nickname_;

	/**
	 * Decodes the bytes as UTF-8 but caches the String only when they are valid UTF-8; invalid
	 * input is decoded again on every call and the original bytes stay in place, so writeTo emits
	 * them unchanged.
	 */
	public String getNickname() {
		Object ref = nickname_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				nickname_ = s;
			}
			return s;
		}
	}

	/**
	 * Encodes a cached String back to UTF-8 and caches the bytes; writeTo and getSerializedSize
	 * call it for field 2.
	 */
	private ByteString getNicknameBytes() {
		Object ref = nickname_;
		if (ref instanceof String) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			nickname_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	/**
	 * Same String or ByteString caching as nickname_, for field 3.
	 */
	private Object description_;

	public String getDescription() {
		Object ref = description_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				description_ = s;
			}
			return s;
		}
	}

	private ByteString getDescriptionBytes() {
		Object ref = description_;
		if (ref instanceof String) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			description_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	long avatarUpdateTime_;

	/**
	 * Same String or ByteString caching as nickname_, for field 5.
	 */
	private Object userId_;

	public String getUserId() {
		Object ref = userId_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				userId_ = s;
			}
			return s;
		}
	}

	private ByteString getUserIdBytes() {
		Object ref = userId_;
		if (ref instanceof String) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			userId_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	long followUserNumber_;

	public long getFollowUserNumber() {
		return followUserNumber_;
	}

	long followedUserNumber_;

	public long getFollowedUserNumber() {
		return followedUserNumber_;
	}

	long likedNumber_;

	public long getLikedNumber() {
		return likedNumber_;
	}

	long liveShowViewerNumber_;

	public long getLiveShowViewerNumber() {
		return liveShowViewerNumber_;
	}

	long beanNumber_;

	public long getBeanNumber() {
		return beanNumber_;
	}

	/**
	 * Every assignment stores an unmodifiable list: the shared empty list from initFields, a list
	 * wrapped by the parser, or one handed over by Builder.buildPartial.
	 */
	private List<Gift> gift_;

	public int getGiftCount() {
		return gift_.size();
	}

	/**
	 * An index outside 0 to getGiftCount()-1 throws IndexOutOfBoundsException from the list.
	 */
	public Gift getGift(int index) {
		return gift_.get(index);
	}

	/**
	 * Same String or ByteString caching as nickname_, for field 12.
	 */
	private Object shopUrl_;

	public String getShopUrl() {
		Object ref = shopUrl_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				shopUrl_ = s;
			}
			return s;
		}
	}

	private ByteString getShopUrlBytes() {
		Object ref = shopUrl_;
		if (ref instanceof String) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			shopUrl_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	boolean isShopUrlReviewed_;

	public boolean getIsShopUrlReviewed() {
		return isShopUrlReviewed_;
	}

	boolean isSuperAdmin_;

	public boolean getIsSuperAdmin() {
		return isSuperAdmin_;
	}

	/**
	 * Starts as MailingAddress's default instance and is never set to null, so getMailingAddress
	 * can be read without a presence check.
	 */
	MailingAddress mailingAddress_;

	public MailingAddress getMailingAddress() {
		return mailingAddress_;
	}

	private Object shopName_;

	public String getShopName() {
		Object ref = shopName_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				shopName_ = s;
			}
			return s;
		}
	}

	private ByteString getShopNameBytes() {
		Object ref = shopName_;
		if (ref instanceof String) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			shopName_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	private Object userShortId_;

	/**
	 * Tests message bit 0x8000; Builder.mergeFrom relies on this check when it copies userShortId.
	 */
	public boolean hasUserShortId() {
		return ((bitField0_ & 0x00008000) == 0x00008000);
	}

	public String getUserShortId() {
		Object ref = userShortId_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs =
					(ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				userShortId_ = s;
			}
			return s;
		}
	}

	private ByteString getUserShortIdBytes() {
		Object ref = userShortId_;
		if (ref instanceof String) {
			ByteString b =
					ByteString.copyFromUtf8((String) ref);
			userShortId_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	/**
	 * Field 18; it is signed, so a negative value serializes as a ten-byte varint.
	 */
	long totalBalance_;

	long validWithdrawalBalance_;

	public long getValidWithdrawalBalance() {
		return validWithdrawalBalance_;
	}

	long historyTotalBalance_;

	public long getHistoryTotalBalance() {
		return historyTotalBalance_;
	}

	/**
	 * Sets protocol defaults; the parsing constructor and the static block call it before any
	 * field is read, because Java defaults would leave the strings and the list null.
	 */
	private void initFields() {
		result_ = Result.OK;
		nickname_ = "";
		description_ = "";
		avatarUpdateTime_ = 0L;
		userId_ = "";
		followUserNumber_ = 0L;
		followedUserNumber_ = 0L;
		likedNumber_ = 0L;
		liveShowViewerNumber_ = 0L;
		beanNumber_ = 0L;
		gift_ = Collections.emptyList();
		shopUrl_ = "";
		isShopUrlReviewed_ = false;
		isSuperAdmin_ = false;
		mailingAddress_ = MailingAddress.getDefaultInstance();
		shopName_ = "";
		userShortId_ = "";
		totalBalance_ = 0L;
		validWithdrawalBalance_ = 0L;
		historyTotalBalance_ = 0L;
	}

	/**
	 * -1 means not yet computed, 1 true and 0 false; with no required fields the check always ends
	 * in true.
	 */
	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(
			CodedOutputStream output)
			throws IOException {
		// Computing the size first memoizes it for this message and its nested messages before any
		// bytes are written.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeEnum(1, result_.getNumber());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeBytes(2, getNicknameBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			output.writeBytes(3, getDescriptionBytes());
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			output.writeInt64(4, avatarUpdateTime_);
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			output.writeBytes(5, getUserIdBytes());
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			output.writeInt64(6, followUserNumber_);
		}
		if (((bitField0_ & 0x00000040) == 0x00000040)) {
			output.writeInt64(7, followedUserNumber_);
		}
		if (((bitField0_ & 0x00000080) == 0x00000080)) {
			output.writeInt64(8, likedNumber_);
		}
		if (((bitField0_ & 0x00000100) == 0x00000100)) {
			output.writeInt64(9, liveShowViewerNumber_);
		}
		if (((bitField0_ & 0x00000200) == 0x00000200)) {
			output.writeInt64(10, beanNumber_);
		}
		// Gifts have no presence bit: each element is written as its own field 11 entry, and an
		// empty list writes nothing.
		for (int i = 0; i < gift_.size(); i++) {
			output.writeMessage(11, gift_.get(i));
		}
		if (((bitField0_ & 0x00000400) == 0x00000400)) {
			output.writeBytes(12, getShopUrlBytes());
		}
		if (((bitField0_ & 0x00000800) == 0x00000800)) {
			output.writeBool(13, isShopUrlReviewed_);
		}
		if (((bitField0_ & 0x00001000) == 0x00001000)) {
			output.writeBool(14, isSuperAdmin_);
		}
		if (((bitField0_ & 0x00002000) == 0x00002000)) {
			output.writeMessage(15, mailingAddress_);
		}
		if (((bitField0_ & 0x00004000) == 0x00004000)) {
			output.writeBytes(16, getShopNameBytes());
		}
		if (((bitField0_ & 0x00008000) == 0x00008000)) {
			output.writeBytes(17, getUserShortIdBytes());
		}
		if (((bitField0_ & 0x00010000) == 0x00010000)) {
			output.writeInt64(18, totalBalance_);
		}
		if (((bitField0_ & 0x00020000) == 0x00020000)) {
			output.writeInt64(19, validWithdrawalBalance_);
		}
		if (((bitField0_ & 0x00040000) == 0x00040000)) {
			output.writeInt64(20, historyTotalBalance_);
		}
		// Unknown fields are written last, so tags kept from parsing reappear after the known
		// fields whatever their original position.
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		// Caching is valid because the message does not change; for example, a message with only
		// nickname "ab" set gives 1 tag byte + 1 length byte + 2 data bytes = 4.
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size += CodedOutputStream.computeEnumSize(1, result_.getNumber());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream
					.computeBytesSize(2, getNicknameBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size += CodedOutputStream
					.computeBytesSize(3, getDescriptionBytes());
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			size += CodedOutputStream.computeInt64Size(4, avatarUpdateTime_);
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			size += CodedOutputStream.computeBytesSize(5, getUserIdBytes());
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			size += CodedOutputStream.computeInt64Size(6, followUserNumber_);
		}
		if (((bitField0_ & 0x00000040) == 0x00000040)) {
			size += CodedOutputStream.computeInt64Size(7, followedUserNumber_);
		}
		if (((bitField0_ & 0x00000080) == 0x00000080)) {
			size += CodedOutputStream.computeInt64Size(8, likedNumber_);
		}
		if (((bitField0_ & 0x00000100) == 0x00000100)) {
			size += CodedOutputStream.computeInt64Size(9, liveShowViewerNumber_);
		}
		if (((bitField0_ & 0x00000200) == 0x00000200)) {
			size += CodedOutputStream.computeInt64Size(10, beanNumber_);
		}
		for (int i = 0; i < gift_.size(); i++) {
			size += CodedOutputStream.computeMessageSize(11, gift_.get(i));
		}
		if (((bitField0_ & 0x00000400) == 0x00000400)) {
			size += CodedOutputStream
					.computeBytesSize(12, getShopUrlBytes());
		}
		if (((bitField0_ & 0x00000800) == 0x00000800)) {
			size += CodedOutputStream.computeBoolSize(13, isShopUrlReviewed_);
		}
		if (((bitField0_ & 0x00001000) == 0x00001000)) {
			size += CodedOutputStream.computeBoolSize(14, isSuperAdmin_);
		}
		if (((bitField0_ & 0x00002000) == 0x00002000)) {
			size += CodedOutputStream.computeMessageSize(15, mailingAddress_);
		}
		if (((bitField0_ & 0x00004000) == 0x00004000)) {
			size += CodedOutputStream
					.computeBytesSize(16, getShopNameBytes());
		}
		if (((bitField0_ & 0x00008000) == 0x00008000)) {
			size += CodedOutputStream
					.computeBytesSize(17, getUserShortIdBytes());
		}
		if (((bitField0_ & 0x00010000) == 0x00010000)) {
			size += CodedOutputStream.computeInt64Size(18, totalBalance_);
		}
		if (((bitField0_ & 0x00020000) == 0x00020000)) {
			size +=
					CodedOutputStream.computeInt64Size(19,
							validWithdrawalBalance_);
		}
		if (((bitField0_ & 0x00040000) == 0x00040000)) {
			size +=
					CodedOutputStream.computeInt64Size(20,
							historyTotalBalance_);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	/**
	 * Reads the whole stream as one message; PARSER.parseFrom also rejects uninitialized results,
	 * which cannot happen because isInitialized always returns true.
	 */
	public static UserGetProfileResponse parseFrom(
			InputStream input)
			throws IOException {
		return PARSER.parseFrom(input);
	}

	/**
	 * Returns an empty builder, whereas toBuilder copies this message.
	 */
	public Builder newBuilderForType() {
		return Builder.create();
	}

	@Override
	public Builder toBuilder() {
		// Copies the fields whose presence bits are set, plus the gifts and unknown fields, into a
		// fresh builder.
		return Builder.create().mergeFrom(this);
	}

	@Override
	protected Builder newBuilderForType(
			BuilderParent parent) {
		// Used when this message is nested in a parent builder, so edits can notify that parent.
		Builder builder = new Builder(parent);
		return builder;
	}

	// Builder presence bits from the gift list on sit one position higher than the message's bits.
	public static final class Builder extends
			GeneratedMessage.Builder<Builder>
			implements UserGetProfileResponseOrBuilder {
		@Override
		protected FieldAccessorTable
				internalGetFieldAccessorTable() {
			return ModelUserGetProfile.internal_static_UserGetProfileResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							UserGetProfileResponse.class,
							UserGetProfileResponse.Builder.class);
		}

		private Builder() {
			maybeForceBuilderInitialization();
		}

		private Builder(
				BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}

		/**
		 * When GeneratedMessage.alwaysUseFieldBuilders is set, creates the gift and
		 * mailing-address field builders up front; gift_ and mailingAddress_ then become null, and
		 * all access must go through the field builders.
		 */
		private void maybeForceBuilderInitialization() {
			if (GeneratedMessage.alwaysUseFieldBuilders) {
				getGiftFieldBuilder();
				if (mailingAddressBuilder_ == null) {
					mailingAddressBuilder_ =
							new SingleFieldBuilder<MailingAddress, MailingAddress.Builder, MailingAddressOrBuilder>(
									mailingAddress_,
									getParentForChildren(),
									isClean());
					mailingAddress_ = null;
				}
			}
		}

		private static Builder create() {
			return new Builder();
		}

		@Override
		public Builder clear() {
			super.clear();
			result_ = Result.OK;
			bitField0_ = (bitField0_ & ~0x00000001);
			nickname_ = "";
			bitField0_ = (bitField0_ & ~0x00000002);
			description_ = "";
			bitField0_ = (bitField0_ & ~0x00000004);
			avatarUpdateTime_ = 0L;
			bitField0_ = (bitField0_ & ~0x00000008);
			userId_ = "";
			bitField0_ = (bitField0_ & ~0x00000010);
			followUserNumber_ = 0L;
			bitField0_ = (bitField0_ & ~0x00000020);
			followedUserNumber_ = 0L;
			bitField0_ = (bitField0_ & ~0x00000040);
			likedNumber_ = 0L;
			bitField0_ = (bitField0_ & ~0x00000080);
			liveShowViewerNumber_ = 0L;
			bitField0_ = (bitField0_ & ~0x00000100);
			beanNumber_ = 0L;
			bitField0_ = (bitField0_ & ~0x00000200);
			if (giftBuilder_ == null) {
				gift_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000400);
			} else {
				giftBuilder_.clear();
			}
			shopUrl_ = "";
			bitField0_ = (bitField0_ & ~0x00000800);
			isShopUrlReviewed_ = false;
			bitField0_ = (bitField0_ & ~0x00001000);
			isSuperAdmin_ = false;
			bitField0_ = (bitField0_ & ~0x00002000);
			if (mailingAddressBuilder_ == null) {
				mailingAddress_ = MailingAddress.getDefaultInstance();
			} else {
				mailingAddressBuilder_.clear();
			}
			bitField0_ = (bitField0_ & ~0x00004000);
			shopName_ = "";
			bitField0_ = (bitField0_ & ~0x00008000);
			userShortId_ = "";
			bitField0_ = (bitField0_ & ~0x00010000);
			totalBalance_ = 0L;
			bitField0_ = (bitField0_ & ~0x00020000);
			validWithdrawalBalance_ = 0L;
			bitField0_ = (bitField0_ & ~0x00040000);
			historyTotalBalance_ = 0L;
			// Bit 0x80000 marks historyTotalBalance_ in the builder layout, one position above the
			// message's 0x40000.
			bitField0_ = (bitField0_ & ~0x00080000);
			return this;
		}

		@Override
		public Builder clone() {
			// Builds a partial message and merges it into a new builder, so the copy carries only
			// fields whose bits were set.
			return create().mergeFrom(buildPartial());
		}

		@Override
		public com.google.protobuf.Descriptors.Descriptor
				getDescriptorForType() {
			return ModelUserGetProfile.internal_static_UserGetProfileResponse_descriptor;
		}

		@Override
		public UserGetProfileResponse getDefaultInstanceForType() {
			return UserGetProfileResponse.getDefaultInstance();
		}

		@Override
		public UserGetProfileResponse build() {
			// isInitialized always returns true, so in practice build never throws and behaves
			// like buildPartial.
			UserGetProfileResponse result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public UserGetProfileResponse buildPartial() {
			UserGetProfileResponse result =
					new UserGetProfileResponse(this);
			// Every value is copied whatever its bit, but a message bit is set only when the
			// matching builder bit is set; for example, builder bits 0x801 (result and shopUrl)
			// become message bits 0x401.
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
				to_bitField0_ |= 0x00000001;
			}
			result.result_ = result_;
			if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
				to_bitField0_ |= 0x00000002;
			}
			result.nickname_ = nickname_;
			if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
				to_bitField0_ |= 0x00000004;
			}
			result.description_ = description_;
			if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
				to_bitField0_ |= 0x00000008;
			}
			result.avatarUpdateTime_ = avatarUpdateTime_;
			if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
				to_bitField0_ |= 0x00000010;
			}
			result.userId_ = userId_;
			if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
				to_bitField0_ |= 0x00000020;
			}
			result.followUserNumber_ = followUserNumber_;
			if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
				to_bitField0_ |= 0x00000040;
			}
			result.followedUserNumber_ = followedUserNumber_;
			if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
				to_bitField0_ |= 0x00000080;
			}
			result.likedNumber_ = likedNumber_;
			if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
				to_bitField0_ |= 0x00000100;
			}
			result.liveShowViewerNumber_ = liveShowViewerNumber_;
			if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
				to_bitField0_ |= 0x00000200;
			}
			result.beanNumber_ = beanNumber_;
			if (giftBuilder_ == null) {
				// Hands the owned list to the message as unmodifiable and clears the ownership
				// bit, so a later mergeFrom copies the list before appending and the built message
				// is not altered.
				if (((bitField0_ & 0x00000400) == 0x00000400)) {
					gift_ = Collections.unmodifiableList(gift_);
					bitField0_ = (bitField0_ & ~0x00000400);
				}
				result.gift_ = gift_;
			} else {
				result.gift_ = giftBuilder_.build();
			}
			if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
				to_bitField0_ |= 0x00000400;
			}
			result.shopUrl_ = shopUrl_;
			if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
				to_bitField0_ |= 0x00000800;
			}
			result.isShopUrlReviewed_ = isShopUrlReviewed_;
			if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
				to_bitField0_ |= 0x00001000;
			}
			result.isSuperAdmin_ = isSuperAdmin_;
			if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
				to_bitField0_ |= 0x00002000;
			}
			// The mailing address is assigned whatever its bit; if nothing was ever set, it is
			// MailingAddress's default instance.
			if (mailingAddressBuilder_ == null) {
				result.mailingAddress_ = mailingAddress_;
			} else {
				result.mailingAddress_ = mailingAddressBuilder_.build();
			}
			if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
				to_bitField0_ |= 0x00004000;
			}
			result.shopName_ = shopName_;
			if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
				to_bitField0_ |= 0x00008000;
			}
			result.userShortId_ = userShortId_;
			if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
				to_bitField0_ |= 0x00010000;
			}
			result.totalBalance_ = totalBalance_;
			if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
				to_bitField0_ |= 0x00020000;
			}
			result.validWithdrawalBalance_ = validWithdrawalBalance_;
			if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
				to_bitField0_ |= 0x00040000;
			}
			result.historyTotalBalance_ = historyTotalBalance_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		@Override
		public Builder mergeFrom(
				com.google.protobuf.Message other) {
			// Typed merge for this class; any other Message goes through the base builder's
			// reflection-based merge.
			if (other instanceof UserGetProfileResponse) {
				return mergeFrom((UserGetProfileResponse) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		public Builder mergeFrom(
				UserGetProfileResponse other) {
			// Merging the default instance changes nothing, and the identity check skips the field
			// walk.
			if (other == UserGetProfileResponse.getDefaultInstance()) {
				return this;
			}
			// Each scalar or string field set in other overwrites this builder's value and sets
			// the builder bit; unset fields leave it as it is. A set enum that is null is
			// rejected.
			if ((other.bitField0_ & 0x00000001) == 0x00000001) {
				if (other.result_ == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				result_ = other.result_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000002) == 0x00000002) {
				bitField0_ |= 0x00000002;
				nickname_ = other.nickname_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000004) == 0x00000004) {
				bitField0_ |= 0x00000004;
				description_ = other.description_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000008) == 0x00000008) {
				bitField0_ |= 0x00000008;
				avatarUpdateTime_ = other.avatarUpdateTime_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000010) == 0x00000010) {
				bitField0_ |= 0x00000010;
				userId_ = other.userId_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000020) == 0x00000020) {
				bitField0_ |= 0x00000020;
				followUserNumber_ = other.followUserNumber_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000040) == 0x00000040) {
				bitField0_ |= 0x00000040;
				followedUserNumber_ = other.followedUserNumber_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000080) == 0x00000080) {
				bitField0_ |= 0x00000080;
				likedNumber_ = other.likedNumber_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000100) == 0x00000100) {
				bitField0_ |= 0x00000100;
				liveShowViewerNumber_ = other.liveShowViewerNumber_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000200) == 0x00000200) {
				bitField0_ |= 0x00000200;
				beanNumber_ = other.beanNumber_;
				onChanged();
			}
			// With no field builder, gift_ is shared with other when this builder has no gifts,
			// with the ownership bit cleared; otherwise the current list is copied once into an
			// owned ArrayList and other's gifts are appended, so merging two gifts into three
			// gives five in order.
			if (giftBuilder_ == null) {
				if (!other.gift_.isEmpty()) {
					if (gift_.isEmpty()) {
						gift_ = other.gift_;
						bitField0_ = (bitField0_ & ~0x00000400);
					} else {
						if (!((bitField0_ & 0x00000400) == 0x00000400)) {
							gift_ = new ArrayList<Gift>(gift_);
							bitField0_ |= 0x00000400;
						}
						gift_.addAll(other.gift_);
					}
					onChanged();
				}
			} else {
				if (!other.gift_.isEmpty()) {
					// An empty field builder is discarded so other's list can be shared directly;
					// getGiftFieldBuilder then wraps that list with the ownership bit clear, and
					// only when alwaysUseFieldBuilders is set.
					if (giftBuilder_.isEmpty()) {
						giftBuilder_.dispose();
						giftBuilder_ = null;
						gift_ = other.gift_;
						bitField0_ = (bitField0_ & ~0x00000400);
						giftBuilder_ =
								GeneratedMessage.alwaysUseFieldBuilders
										? getGiftFieldBuilder() : null;
					} else {
						giftBuilder_.addAllMessages(other.gift_);
					}
				}
			}
			// From here on, the builder bit is one above the message bit being tested; for
			// example, message 0x400 (shopUrl) sets builder 0x800.
			if ((other.bitField0_ & 0x00000400) == 0x00000400) {
				bitField0_ |= 0x00000800;
				shopUrl_ = other.shopUrl_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000800) == 0x00000800) {
				bitField0_ |= 0x00001000;
				isShopUrlReviewed_ = other.isShopUrlReviewed_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00001000) == 0x00001000) {
				bitField0_ |= 0x00002000;
				isSuperAdmin_ = other.isSuperAdmin_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00002000) == 0x00002000) {
				// A mailing address that is already set and is not the default gets other's fields
				// merged into it; otherwise other's instance is taken as is. The builder bit
				// 0x4000 is set in both cases.
				if (mailingAddressBuilder_ == null) {
					if (
							((bitField0_ & 0x00004000) == 0x00004000)
									&& mailingAddress_ != MailingAddress.getDefaultInstance()) {
						mailingAddress_ =
								MailingAddress.newBuilder(mailingAddress_)
										.mergeFrom(other.mailingAddress_).buildPartial();
					} else {
						mailingAddress_ = other.mailingAddress_;
					}
					onChanged();
				} else {
					mailingAddressBuilder_.mergeFrom(other.mailingAddress_);
				}
				bitField0_ |= 0x00004000;
			}
			if ((other.bitField0_ & 0x00004000) == 0x00004000) {
				bitField0_ |= 0x00008000;
				shopName_ = other.shopName_;
				onChanged();
			}
			if (other.hasUserShortId()) {
				bitField0_ |= 0x00010000;
				userShortId_ = other.userShortId_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00010000) == 0x00010000) {
				bitField0_ |= 0x00020000;
				totalBalance_ = other.totalBalance_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00020000) == 0x00020000) {
				bitField0_ |= 0x00040000;
				validWithdrawalBalance_ = other.validWithdrawalBalance_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00040000) == 0x00040000) {
				bitField0_ |= 0x00080000;
				historyTotalBalance_ = other.historyTotalBalance_;
				onChanged();
			}
			// Unknown fields are merged rather than replaced, so tags from both messages survive.
			this.mergeUnknownFields(other.getUnknownFields());
			return this;
		}

		@Override
		public final boolean isInitialized() {
			return true;
		}

		@Override
		public Builder mergeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			// Whatever was parsed before a failure is still merged in the finally block before the
			// exception propagates, so the builder can hold a partial result after an error.
			UserGetProfileResponse parsedMessage = null;
			try {
				parsedMessage =
						PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (UserGetProfileResponse) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * Builder bits: 0x1 to 0x200 as in the message, 0x400 meaning gift_ is an owned ArrayList,
		 * and 0x800 to 0x80000 marking shopUrl_ through historyTotalBalance_.
		 */
		private int bitField0_;
		private Result result_ =
				Result.OK;

		private Object nickname_ = "";

		private Object description_ = "";

		private long avatarUpdateTime_;

		private Object userId_ = "";

		private long followUserNumber_;

		private long followedUserNumber_;

		private long likedNumber_;

		private long liveShowViewerNumber_;

		private long beanNumber_;

		private List<Gift> gift_ = Collections.emptyList();

		/**
		 * When non-null, this owns the gift list and gift_ is null.
		 */
		private RepeatedFieldBuilder<Gift, Gift.Builder, GiftOrBuilder> giftBuilder_;

		/**
		 * Created lazily around the current gift_, told whether this builder owns that list so it
		 * knows whether it must copy before changing it.
		 */
		private RepeatedFieldBuilder<Gift, Gift.Builder, GiftOrBuilder> getGiftFieldBuilder() {
			if (giftBuilder_ == null) {
				giftBuilder_ =
						new RepeatedFieldBuilder<Gift, Gift.Builder, GiftOrBuilder>(
								gift_,
								((bitField0_ & 0x00000400) == 0x00000400),
								getParentForChildren(),
								isClean());
				gift_ = null;
			}
			return giftBuilder_;
		}

		private Object shopUrl_ = "";

		private boolean isShopUrlReviewed_;

		private boolean isSuperAdmin_;

		/**
		 * Read only while mailingAddressBuilder_ is null; once that builder exists, this field is
		 * set to null.
		 */
		private MailingAddress mailingAddress_ = MailingAddress.getDefaultInstance();
		private SingleFieldBuilder<MailingAddress, MailingAddress.Builder, MailingAddressOrBuilder> mailingAddressBuilder_;

		private Object shopName_ = "";

		private Object userShortId_ = "";

		private long totalBalance_;

		private long validWithdrawalBalance_;

		private long historyTotalBalance_;
	}

	/**
	 * Nested message with an enum type (field 1) and an int64 count (field 2), parsed, serialized
	 * and built in the same way as the outer message but with no repeated or nested fields.
	 */
	public static final class Gift extends
			GeneratedMessage implements
			GiftOrBuilder {
		private Gift(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private Gift() {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final Gift defaultInstance = new Gift();

		static {
			defaultInstance.initFields();
		}

		public static Gift getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public Gift getDefaultInstanceForType() {
			return defaultInstance;
		}

		final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private Gift(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry
		) throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					// Tag 8 is field 1 as a varint and 16 is field 2 as a varint; every other tag
					// goes to unknownFields.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						if (!parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 8: {
						// A number GiftType does not define is kept as unknown field 1, and type_
						// keeps its default with bit 0x1 clear.
						int rawValue = input.readRawVarint32();
						GiftType value =
								GiftType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							bitField0_ |= 0x00000001;
							type_ = value;
						}
						break;
					}
					case 16: {
						bitField0_ |= 0x00000002;
						number_ = input.readRawVarint64();
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partial Gift so an enclosing builder merge can recover what was
				// read.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(
						e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		@Override
		protected FieldAccessorTable
				internalGetFieldAccessorTable() {
			return ModelUserGetProfile.internal_static_UserGetProfileResponse_Gift_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							Gift.class,
							Builder.class);
		}

		public static Parser<Gift> PARSER =
				new AbstractParser<Gift>() {
			@Override
			public Gift parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new Gift(input, extensionRegistry);
			}
		};

		@Override
		public Parser<Gift> getParserForType() {
			return PARSER;
		}

		/**
		 * Bit 0x1 marks type_ and 0x2 marks number_; the Gift builder uses the same layout, so
		 * buildPartial copies the bits without shifting.
		 */
		int bitField0_;
		GiftType type_;

		public GiftType getType() {
			return type_;
		}

		long number_;

		public long getNumber() {
			return number_;
		}

		/**
		 * Defaults applied before parsing and to the default instance.
		 */
		private void initFields() {
			type_ = GiftType.WALTER;
			number_ = 0L;
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(
				CodedOutputStream output)
				throws IOException {
			// Memoizes the size before writing, as in the outer message.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeEnum(1, type_.getNumber());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeInt64(2, number_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			// For example, a Gift with only number 5 set gives 1 tag byte + 1 varint byte = 2.
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeEnumSize(1, type_.getNumber());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.computeInt64Size(2, number_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public Builder newBuilderForType() {
			return Builder.create();
		}

		public Builder toBuilder() {
			return Builder.create().mergeFrom(this);
		}

		@Override
		protected Builder newBuilderForType(
				BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static final class Builder extends
				GeneratedMessage.Builder<Builder>
				implements GiftOrBuilder {
			@Override
			protected FieldAccessorTable
					internalGetFieldAccessorTable() {
				return ModelUserGetProfile.internal_static_UserGetProfileResponse_Gift_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								Gift.class,
								Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (GeneratedMessage.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets both fields and clears both presence bits.
			 */
			@Override
			public Builder clear() {
				super.clear();
				type_ = GiftType.WALTER;
				bitField0_ = (bitField0_ & ~0x00000001);
				number_ = 0L;
				bitField0_ = (bitField0_ & ~0x00000002);
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			@Override
			public com.google.protobuf.Descriptors.Descriptor
					getDescriptorForType() {
				return ModelUserGetProfile.internal_static_UserGetProfileResponse_Gift_descriptor;
			}

			@Override
			public Gift getDefaultInstanceForType() {
				return Gift.getDefaultInstance();
			}

			@Override
			public Gift build() {
				Gift result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public Gift buildPartial() {
				Gift result = new Gift(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.type_ = type_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.number_ = number_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(
					com.google.protobuf.Message other) {
				if (other instanceof Gift) {
					return mergeFrom((Gift) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(
					Gift other) {
				if (other == Gift.getDefaultInstance()) {
					return this;
				}
				// A field set in other overwrites this one and sets its bit; a set enum that is
				// null is rejected.
				if ((other.bitField0_ & 0x00000001) == 0x00000001) {
					if (other.type_ == null) {
						throw new NullPointerException();
					}
					bitField0_ |= 0x00000001;
					type_ = other.type_;
					onChanged();
				}
				if ((other.bitField0_ & 0x00000002) == 0x00000002) {
					bitField0_ |= 0x00000002;
					number_ = other.number_;
					onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Whatever was read before a failure is merged before the exception propagates.
				Gift parsedMessage = null;
				try {
					parsedMessage =
							PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Gift) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			private int bitField0_;
			private GiftType type_ =
					GiftType.WALTER;

			private long number_;
		}
	}

	public interface GiftOrBuilder
			extends com.google.protobuf.MessageOrBuilder {
	}

	/**
	 * The first constructor argument is the position in the enum descriptor and the second is the
	 * wire number; the two are equal for all four constants.
	 */
	public enum Result implements ProtocolMessageEnum {
		OK(0, 0),
		NOT_EXIST(1, 1),
		INVALID_PARAM(2, 2),
		SYS_ERROR(3, 3),
		;

		public final int getNumber() { return value; }

		/**
		 * Returns null for any number other than 0 to 3, which the parser uses to divert unknown
		 * values into the unknown-field set.
		 */
		public static Result valueOf(int value) {
			switch (value) {
			case 0:
				return OK;
			case 1:
				return NOT_EXIST;
			case 2:
				return INVALID_PARAM;
			case 3:
				return SYS_ERROR;
			default:
				return null;
			}
		}

		/**
		 * Exposes valueOf to the protobuf runtime for number lookups.
		 */
		private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
			@Override
			public Result findValueByNumber(int number) {
				return Result.valueOf(number);
			}
		};

		public final com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() {
			// Looks up the descriptor value by index, so the constants' declaration order must
			// match the descriptor.
			return getDescriptor().getValues().get(index);
		}

		public final com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		private static final Result[] VALUES = values();

		private final int index;
		final int value;

		private Result(int index, int value) {
			this.index = index;
			this.value = value;
		}

		public static final
				com.google.protobuf.Descriptors.EnumDescriptor
				getDescriptor() {
			// Result is the first enum declared inside the UserGetProfileResponse descriptor,
			// hence get(0).
			return ModelUserGetProfile.internal_static_UserGetProfileResponse_descriptor.getEnumTypes().get(0);
		}

	}

}
