/*
 * Holds a lottery prize as an immutable protocol buffer message with three text fields, two
 * integers and a flag, and converts it to and from the wire format. Parsing goes through PARSER
 * into a private constructor that reads tagged fields and records each one seen in bitField0_.
 * writeTo and getSerializedSize emit only the fields whose bits are set. The nested Builder keeps
 * its own copy of the values and bits, and buildPartial copies them into a new message. Text
 * fields hold either a String or a ByteString and switch form on demand, caching the result.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class LotteryPrize extends GeneratedMessage implements LotteryPrizeOrBuilder {
	/**
	 * Every parse, including the Builder's stream merge, goes through this parser and so through
	 * the stream constructor below.
	 */
	public static Parser<LotteryPrize> PARSER = new AbstractParser<LotteryPrize>() {
		public final LotteryPrize parsePartialFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new LotteryPrize(input, extensionRegistry);
		}
	};
	private static final LotteryPrize defaultInstance;
	/**
	 * Presence bits are 1 prizeId, 2 prizeName, 4 prizeDescription, 8 number, 16 beanStep and 32
	 * isSystemPrize. A bit is set only when the field was read or merged, not merely because it
	 * holds its default.
	 */
	int bitField0_;
	/**
	 * Each text field holds a String or a ByteString, and the accessors below swap it to whichever
	 * form was last asked for.
	 */
	private Object prizeId_;
	private Object prizeName_;
	private Object prizeDescription_;
	int number_;
	int beanStep_;
	boolean isSystemPrize_;
	/**
	 * A value of -1 means not yet computed; isInitialized stores 1 on its first call.
	 */
	private byte memoizedIsInitialized = -1;
	/**
	 * A value of -1 means not yet computed; getSerializedSize stores the total here after its
	 * first call.
	 */
	private int memoizedSerializedSize = -1;

	final UnknownFieldSet unknownFields;

	public final com.google.protobuf.Message getDefaultInstanceForType() {
		return defaultInstance;
	}

	public final Builder newBuilderForType() {
		return Builder.create();
	}

	protected final Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
		return new Builder(parent);
	}

	private LotteryPrize(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	private LotteryPrize() {
		// The default instance carries the shared empty unknown field set.
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static LotteryPrize getDefaultInstance() {
		return defaultInstance;
	}

	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	private LotteryPrize(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		// Starting from defaults means a field absent from the input keeps its empty or zero
		// value, with its bit clear.
		initFields();
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		boolean done = false;
		try {
			while (!done) {
				// Each tag is the field number shifted left by three plus the wire type: 10 is
				// field 1 length-delimited (1<<3|2), and 32 is field 4 varint (4<<3|0), up to 48
				// for field 6. A tag of 0 means the input is exhausted.
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				case 10:
					this.bitField0_ |= 1;
					// Kept as raw bytes; decoding to a String waits until getPrizeId is called.
					this.prizeId_ = input.readBytes();
					break;
				case 18:
					this.bitField0_ |= 2;
					this.prizeName_ = input.readBytes();
					break;
				case 26:
					this.bitField0_ |= 4;
					this.prizeDescription_ = input.readBytes();
					break;
				case 32:
					this.bitField0_ |= 8;
					this.number_ = input.readRawVarint32();
					break;
				case 40:
					this.bitField0_ |= 16;
					this.beanStep_ = input.readRawVarint32();
					break;
				case 48:
					this.bitField0_ |= 32;
					this.isSystemPrize_ = input.readBool();
					break;
				default:
					// Tags not listed are kept in unknownFields so that writeTo emits them again;
					// a false return stops the loop.
					if (!parseUnknownField(input, unknownFields,
							extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaching the partly filled message lets callers such as Builder.mergeFrom keep the
			// fields read before the error.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage())
					.setUnfinishedMessage(this);
		} finally {
			// Runs on success and failure alike, so an unfinished message also carries the unknown
			// fields gathered so far.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ModelLotteryPrize.internal_static_LotteryPrize_fieldAccessorTable
				.ensureFieldAccessorsInitialized(LotteryPrize.class,
						Builder.class);
	}

	public final Parser<LotteryPrize> getParserForType() {
		return PARSER;
	}

	public final String getPrizeId() {
		Object ref = this.prizeId_;
		if ((ref instanceof String)) {
			return (String) ref;
		}
		ByteString bs = (ByteString) ref;
		// The decoded String is cached only for valid UTF-8. Invalid bytes stay as received, so
		// they are written back unchanged, and each call decodes again.
		String s = bs.toStringUtf8();
		if (bs.isValidUtf8()) {
			this.prizeId_ = s;
		}
		return s;
	}

	/**
	 * Converts a cached String back to UTF-8 bytes and caches those, so repeated serialization
	 * encodes only once.
	 */
	private ByteString getPrizeIdBytes() {
		Object ref = this.prizeId_;
		if ((ref instanceof String)) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.prizeId_ = b;
			return b;
		}
		return (ByteString) ref;
	}

	public final String getPrizeName() {
		Object ref = this.prizeName_;
		if ((ref instanceof String)) {
			return (String) ref;
		}
		ByteString bs = (ByteString) ref;
		String s = bs.toStringUtf8();
		if (bs.isValidUtf8()) {
			this.prizeName_ = s;
		}
		return s;
	}

	private ByteString getPrizeNameBytes() {
		Object ref = this.prizeName_;
		if ((ref instanceof String)) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.prizeName_ = b;
			return b;
		}
		return (ByteString) ref;
	}

	public final String getPrizeDescription() {
		Object ref = this.prizeDescription_;
		if ((ref instanceof String)) {
			return (String) ref;
		}
		ByteString bs = (ByteString) ref;
		String s = bs.toStringUtf8();
		if (bs.isValidUtf8()) {
			this.prizeDescription_ = s;
		}
		return s;
	}

	private ByteString getPrizeDescriptionBytes() {
		Object ref = this.prizeDescription_;
		if ((ref instanceof String)) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.prizeDescription_ = b;
			return b;
		}
		return (ByteString) ref;
	}

	public final int getNumber() {
		return this.number_;
	}

	public final boolean getIsSystemPrize() {
		return this.isSystemPrize_;
	}

	/**
	 * Defaults are set without touching bitField0_, so these fields count as absent.
	 */
	private void initFields() {
		this.prizeId_ = "";
		this.prizeName_ = "";
		this.prizeDescription_ = "";
		this.number_ = 0;
		this.beanStep_ = 0;
		this.isSystemPrize_ = false;
	}

	public final boolean isInitialized() {
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		// No field is checked, so the result is cached as 1 and true is returned.
		this.memoizedIsInitialized = 1;
		return true;
	}

	public final void writeTo(CodedOutputStream output) throws IOException {
		// Called first so that the size is cached and every set text field is already converted to
		// bytes before writing.
		getSerializedSize();
		// Presence is decided by the bit, not the value: a number set to 0 with bit 8 set is still
		// written.
		if ((this.bitField0_ & 0x1) == 1) {
			output.writeBytes(1, getPrizeIdBytes());
		}
		if ((this.bitField0_ & 0x2) == 2) {
			output.writeBytes(2, getPrizeNameBytes());
		}
		if ((this.bitField0_ & 0x4) == 4) {
			output.writeBytes(3, getPrizeDescriptionBytes());
		}
		if ((this.bitField0_ & 0x8) == 8) {
			// writeInt32 sign-extends a negative value to a ten-byte varint.
			output.writeInt32(4, this.number_);
		}
		if ((this.bitField0_ & 0x10) == 16) {
			output.writeInt32(5, this.beanStep_);
		}
		if ((this.bitField0_ & 0x20) == 32) {
			output.writeBool(6, this.isSystemPrize_);
		}
		this.unknownFields.writeTo(output);
	}

	public final int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		size = 0;
		// For example, a prizeId of "ab" adds 1 tag byte, 1 length byte and 2 data bytes, a total
		// of 4.
		if ((this.bitField0_ & 0x1) == 1) {
			size += CodedOutputStream
					.computeBytesSize(1, getPrizeIdBytes());
		}
		if ((this.bitField0_ & 0x2) == 2) {
			size += CodedOutputStream.computeBytesSize(2,
					getPrizeNameBytes());
		}
		if ((this.bitField0_ & 0x4) == 4) {
			size += CodedOutputStream.computeBytesSize(3,
					getPrizeDescriptionBytes());
		}
		if ((this.bitField0_ & 0x8) == 8) {
			size += CodedOutputStream.computeInt32Size(4, this.number_);
		}
		if ((this.bitField0_ & 0x10) == 16) {
			size += CodedOutputStream.computeInt32Size(5, this.beanStep_);
		}
		if ((this.bitField0_ & 0x20) == 32) {
			// a bool always takes one byte on the wire
			size += CodedOutputStream.computeTagSize(6) + 1;
		}
		// Adding the unknown fields keeps the total equal to what writeTo emits.
		size += this.unknownFields.getSerializedSize();
		this.memoizedSerializedSize = size;
		return size;
	}

	public static Builder newBuilder(LotteryPrize prototype) {
		// Only the prototype's set fields and its unknown fields are copied into the fresh
		// builder.
		return Builder.create().mergeFrom(prototype);
	}

	public final Builder toBuilder() {
		return Builder.create().mergeFrom(this);
	}

	static {
		// All bits stay clear here. Builder.mergeFrom recognises this instance by identity and
		// skips it.
		defaultInstance = new LotteryPrize();
		defaultInstance.initFields();
	}

	/**
	 * Mutable counterpart that collects field values and presence bits and turns them into a
	 * message with build or buildPartial.
	 */
	public static final class Builder extends GeneratedMessage.Builder
			implements LotteryPrizeOrBuilder {
		private int bitField0_;
		private Object prizeId_ = "";

		private Object prizeName_ = "";

		private Object prizeDescription_ = "";
		private int number_;
		private int beanStep_;
		private boolean isSystemPrize_;

		private static Builder create() {
			return new Builder();
		}

		public final LotteryPrize build() {
			return buildChecked();
		}

		public final Builder clear() {
			super.clear();
			this.prizeId_ = "";
			// Each mask is the complement of one field's bit: -2 is ~1, -3 is ~2 and -5 is ~4, on
			// to -33 for ~32.
			this.bitField0_ &= -2;
			this.prizeName_ = "";
			this.bitField0_ &= -3;
			this.prizeDescription_ = "";
			this.bitField0_ &= -5;
			this.number_ = 0;
			this.bitField0_ &= -9;
			this.beanStep_ = 0;
			this.bitField0_ &= -17;
			this.isSystemPrize_ = false;
			this.bitField0_ &= -33;
			return this;
		}

		public final Builder clone() {
			return cloneBuilder();
		}

		private Builder cloneBuilder() {
			// Cloning goes through a built message, so the copy gets the same values and bits but
			// no parent.
			return new Builder().mergeFrom(buildPartial());
		}

		protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelLotteryPrize.internal_static_LotteryPrize_fieldAccessorTable
					.ensureFieldAccessorsInitialized(LotteryPrize.class,
							Builder.class);
		}

		public final Descriptors.Descriptor getDescriptorForType() {
			return ModelLotteryPrize.internal_static_LotteryPrize_descriptor;
		}

		public final com.google.protobuf.Message getDefaultInstanceForType() {
			return LotteryPrize.getDefaultInstance();
		}

		private LotteryPrize buildChecked() {
			LotteryPrize result = buildPartial();
			// Because the message's isInitialized returns true, this check passes for every
			// result.
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		public final LotteryPrize buildPartial() {
			// The message constructor takes the builder's unknown fields.
			LotteryPrize result = new LotteryPrize(this);
			int from_bitField0_ = this.bitField0_;
			int to_bitField0_ = 0;
			if ((from_bitField0_ & 0x1) == 1) {
				to_bitField0_ |= 1;
			}
			// Values are copied whether or not their bit is set; only set bits carry over into
			// to_bitField0_.
			result.prizeId_ = this.prizeId_;
			if ((from_bitField0_ & 0x2) == 2) {
				to_bitField0_ |= 2;
			}
			result.prizeName_ = this.prizeName_;
			if ((from_bitField0_ & 0x4) == 4) {
				to_bitField0_ |= 4;
			}
			result.prizeDescription_ = this.prizeDescription_;
			if ((from_bitField0_ & 0x8) == 8) {
				to_bitField0_ |= 8;
			}
			result.number_ = this.number_;
			if ((from_bitField0_ & 0x10) == 16) {
				to_bitField0_ |= 16;
			}
			result.beanStep_ = this.beanStep_;
			if ((from_bitField0_ & 0x20) == 32) {
				to_bitField0_ |= 32;
			}
			result.isSystemPrize_ = this.isSystemPrize_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		public final Builder mergeFrom(com.google.protobuf.Message other) {
			return mergeFromMessage(other);
		}

		private Builder mergeFromMessage(com.google.protobuf.Message other) {
			// Another LotteryPrize is merged field by field, while any other message type goes to
			// the base class's descriptor-based merge.
			if ((other instanceof LotteryPrize)) {
				return mergeFrom((LotteryPrize) other);
			}
			super.mergeFrom(other);
			return this;
		}

		public final Builder mergeFrom(LotteryPrize other) {
			// Merging the default instance changes nothing. Otherwise only fields whose bit is set
			// in other overwrite this builder's values, and onChanged runs once for each.
			if (other == LotteryPrize.getDefaultInstance()) {
				return this;
			}
			if ((other.bitField0_ & 0x1) == 1) {
				this.bitField0_ |= 1;
				this.prizeId_ = other.prizeId_;
				onChanged();
			}
			if ((other.bitField0_ & 0x2) == 2) {
				this.bitField0_ |= 2;
				this.prizeName_ = other.prizeName_;
				onChanged();
			}
			if ((other.bitField0_ & 0x4) == 4) {
				this.bitField0_ |= 4;
				this.prizeDescription_ = other.prizeDescription_;
				onChanged();
			}
			if ((other.bitField0_ & 0x8) == 8) {
				this.bitField0_ |= 8;
				this.number_ = other.number_;
				onChanged();
			}
			if ((other.bitField0_ & 0x10) == 16) {
				this.bitField0_ |= 16;
				this.beanStep_ = other.beanStep_;
				onChanged();
			}
			if ((other.bitField0_ & 0x20) == 32) {
				this.bitField0_ |= 32;
				this.isSystemPrize_ = other.isSystemPrize_;
				onChanged();
			}
			// Unknown fields from other are merged in as well, so they survive a rebuild.
			mergeUnknownFields(other.unknownFields);
			return this;
		}

		public final boolean isInitialized() {
			return true;
		}

		private Builder(GeneratedMessage.BuilderParent parent) {
			super(parent);
			boolean forceFieldBuilders = LotteryPrize.alwaysUseFieldBuilders;
		}

		private Builder() {
			boolean forceFieldBuilders = LotteryPrize.alwaysUseFieldBuilders;
		}

		public final Builder mergeFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			LotteryPrize parsedMessage = null;
			try {
				parsedMessage = LotteryPrize.PARSER
						.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// On a parse error, the finally block still merges the fields read so far before
				// the exception propagates.
				parsedMessage = (LotteryPrize) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}
	}
}
