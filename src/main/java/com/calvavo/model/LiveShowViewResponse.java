/*
 * Holds a protocol buffer response for viewing a live show: a result code, a viewer count, a group
 * id string, a nested live show profile and a repeated list of viewers. PARSER drives the stream
 * constructor, which reads tags until the input ends and records each present field in bitField0_.
 * writeTo and getSerializedSize then emit only fields whose bit is set, in field-number order,
 * followed by unknown fields. The nested Builder collects values and presence bits,
 * buildPartialImpl copies them into a new message, and mergeFrom folds another message's set
 * fields into the builder. Viewer repeats the same scheme for one viewer, and Result maps wire
 * numbers to outcome codes.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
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

public final class LiveShowViewResponse extends GeneratedMessage implements
		LiveShowViewResponseOrBuilder {
	/**
	 * Used by Builder.buildPartialImpl, which assigns every field and the presence bits right
	 * after this returns; only the builder's unknown fields are taken here.
	 */
	private LiveShowViewResponse(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Used only by the static block to create the default instance, which calls initFields
	 * afterwards to fill in the defaults.
	 */
	private LiveShowViewResponse(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	private static final LiveShowViewResponse defaultInstance;
	/**
	 * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
	 */
	private byte memoizedIsInitialized = -1;

	public static LiveShowViewResponse getDefaultInstance() {
		return defaultInstance;
	}

	public final Message getDefaultInstanceForType() {
		return defaultInstance;
	}

	/**
	 * Cache for getSerializedSize, where -1 means not yet computed; the cached value stays correct
	 * only because fields are not reassigned once the message has been built or parsed.
	 */
	private int memoizedSerializedSize = -1;
	final UnknownFieldSet unknownFields;
	private List<Viewer> viewer_;
	/**
	 * Presence bits: 0x1 result, 0x2 viewerNumber, 0x4 liveShowGroupId, 0x8 liveShow; the viewer
	 * list has no bit, so its emptiness alone decides whether anything is written.
	 */
	int bitField0_;
	Result result_;
	long viewerNumber_;
	/**
	 * Holds either a String or the raw ByteString read from the wire; the two accessors below
	 * convert between them and cache the converted form.
	 */
	private Object liveShowGroupId_;
	LiveShowProfile liveShow_;

	public final UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	/**
	 * Reads tags until readTag returns 0 at end of input, or until parseUnknownField returns false
	 * on an end-group tag. mutable_bitField0_ bit 0x10 records whether viewer_ has been replaced
	 * by a fresh ArrayList during this parse.
	 */
	private LiveShowViewResponse(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		// Defaults are set first, so any field absent from the input keeps its default value and
		// its presence bit stays clear.
		initFields();
		int mutable_bitField0_ = 0;
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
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
				// Tag 8 is field 1 with varint wire type (1 << 3 | 0). A number that valueOf does
				// not recognise is kept as unknown varint field 1, so it is written back out
				// unchanged; result_ then stays OK with bit 0x1 clear.
				case 8: {
					int rawValue = input.readEnum();
					Result value = Result.valueOf(rawValue);
					if (value == null) {
						unknownFields.mergeVarintField(1, rawValue);
					} else {
						bitField0_ |= 0x00000001;
						result_ = value;
					}
					break;
				}
				// Tag 16 is field 2 with varint wire type (2 << 3 | 0).
				case 16: {
					bitField0_ |= 0x00000002;
					viewerNumber_ = input.readInt64();
					break;
				}
				// Tag 26 is field 3, length-delimited (3 << 3 | 2). The raw bytes are stored as
				// they are, and UTF-8 decoding is deferred to getLiveShowGroupId.
				case 26: {
					bitField0_ |= 0x00000004;
					liveShowGroupId_ = input.readBytes();
					break;
				}
				// Tag 34 is field 4. If the field already appeared earlier in the same input, the
				// new occurrence is merged into the earlier one rather than replacing it, so two
				// occurrences that set different profile fields produce one profile carrying both.
				case 34: {
					LiveShowProfile.Builder subBuilder = null;
					if (((bitField0_ & 0x00000008) == 0x00000008)) {
						subBuilder = liveShow_.toBuilder();
					}
					liveShow_ = input.readMessage(LiveShowProfile.PARSER,
							extensionRegistry);
					if (subBuilder != null) {
						subBuilder.mergeFrom(liveShow_);
						liveShow_ = subBuilder.buildPartial();
					}
					bitField0_ |= 0x00000008;
					break;
				}
				// Tag 42 is field 5, and each occurrence appends one Viewer. A new ArrayList is
				// created on the first occurrence because initFields leaves
				// Collections.emptyList(), which rejects add.
				case 42: {
					if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
						viewer_ = new java.util.ArrayList<Viewer>();
						mutable_bitField0_ |= 0x00000010;
					}
					viewer_.add(input.readMessage(Viewer.PARSER,
							extensionRegistry));
					break;
				}
				}
			}
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			throw new com.google.protobuf.InvalidProtocolBufferException(
					e.getMessage()).setUnfinishedMessage(this);
		} finally {
			if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
				viewer_ = java.util.Collections.unmodifiableList(viewer_);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	static {
		defaultInstance = new LiveShowViewResponse(true);
		defaultInstance.initFields();
	}

	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ModelLiveShowView.internal_static_LiveShowViewResponse_fieldAccessorTable
				.ensureFieldAccessorsInitialized(LiveShowViewResponse.class,
						Builder.class);
	}

	/**
	 * Each parse builds a new message through the stream constructor; parseFrom(InputStream) and
	 * Builder.mergeFrom both come through here.
	 */
	public static Parser<LiveShowViewResponse> PARSER = new AbstractParser<LiveShowViewResponse>() {
		public final LiveShowViewResponse parsePartialFrom(
				CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new LiveShowViewResponse(input, extensionRegistry);
		}
	};

	@Override
	public final Parser<LiveShowViewResponse> getParserForType() {
		return PARSER;
	}

	public final Result getResult() {
		return result_;
	}

	public final long getViewerNumber() {
		return viewerNumber_;
	}

	/**
	 * When the bytes are not valid UTF-8 the raw ByteString stays cached, so
	 * getLiveShowGroupIdBytes later writes the original bytes rather than a re-encoding of the
	 * decoded text.
	 */
	public final String getLiveShowGroupId() {
		Object ref = liveShowGroupId_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			// Cache the decoded string only when the bytes are valid UTF-8.
			if (bs.isValidUtf8()) {
				liveShowGroupId_ = s;
			}
			return s;
		}
	}

	/**
	 * Encodes a String value to UTF-8 once and caches the ByteString, so getSerializedSize and
	 * writeTo reuse the same bytes.
	 */
	private ByteString getLiveShowGroupIdBytes() {
		Object ref = liveShowGroupId_;
		if (ref instanceof String) {
			ByteString b = com.google.protobuf.ByteString
					.copyFromUtf8((String) ref);

			liveShowGroupId_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	/**
	 * Sets values only; presence bits are left untouched, so these defaults are never written
	 * unless a bit is set elsewhere.
	 */
	private void initFields() {
		result_ = Result.OK;
		viewerNumber_ = 0L;
		liveShowGroupId_ = "";
		liveShow_ = LiveShowProfile.getDefaultInstance();
		viewer_ = Collections.emptyList();
	}

	/**
	 * The message has no required fields, so the first call stores 1 and every call returns true.
	 */
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	/**
	 * getSerializedSize is called first so that this message's size is cached before any field is
	 * written. Scalar fields are written only when their bit is set, every viewer is written as
	 * its own field 5 entry, and unknown fields come last.
	 */
	public final void writeTo(CodedOutputStream output) throws IOException {
		getSerializedSize();
		if ((bitField0_ & 0x00000001) == 0x00000001) {
			output.writeEnum(1, result_.value);
		}
		if ((bitField0_ & 0x00000002) == 0x00000002) {
			output.writeInt64(2, viewerNumber_);
		}
		if ((bitField0_ & 0x00000004) == 0x00000004) {
			output.writeBytes(3, getLiveShowGroupIdBytes());
		}
		if ((bitField0_ & 0x00000008) == 0x00000008) {
			output.writeMessage(4, liveShow_);
		}
		for (int i = 0; i < viewer_.size(); i++) {
			output.writeMessage(5, viewer_.get(i));
		}
		unknownFields.writeTo(output);
	}

	/**
	 * Adds the tag and value size of each present field. For example, a result of NOT_ALLOWED
	 * (number 2) adds computeEnumSize(1, 2), which is one tag byte plus one varint byte, 2 bytes
	 * in all.
	 */
	public final int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if ((bitField0_ & 0x00000001) == 0x00000001) {
			size += CodedOutputStream.computeEnumSize(1, result_.value);
		}
		if ((bitField0_ & 0x00000002) == 0x00000002) {
			size += CodedOutputStream.computeInt64Size(2, viewerNumber_);
		}
		if ((bitField0_ & 0x00000004) == 0x00000004) {
			size += CodedOutputStream.computeBytesSize(3,
					getLiveShowGroupIdBytes());
		}
		if ((bitField0_ & 0x00000008) == 0x00000008) {
			size += CodedOutputStream.computeMessageSize(4, liveShow_);
		}
		for (int i = 0; i < viewer_.size(); i++) {
			size += CodedOutputStream.computeMessageSize(5, viewer_.get(i));
		}
		size += unknownFields.getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	/**
	 * Delegates to PARSER; the initialization check it applies after parsing always passes,
	 * because isInitialized always returns true.
	 */
	public static LiveShowViewResponse parseFrom(InputStream input)
			throws IOException {
		return PARSER.parseFrom(input);
	}

	/**
	 * A fresh builder merged from this message, so the builder receives only the fields whose bits
	 * are set, plus the viewers and unknown fields.
	 */
	private Builder toBuilderImpl() {
		return Builder.create().mergeFrom(this);
	}

	/**
	 * One viewer entry with an id, a nickname and an avatar flag, parsed, sized and written with
	 * the same presence-bit scheme as the outer message.
	 */
	public static final class Viewer extends GeneratedMessage implements
			ViewerOrBuilder {
		private Viewer(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private Viewer(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final Viewer defaultInstance;
		private byte memoizedIsInitialized = -1;

		public static Viewer getDefaultInstance() {
			return defaultInstance;
		}

		public final Message getDefaultInstanceForType() {
			return defaultInstance;
		}

		private int memoizedSerializedSize = -1;
		final UnknownFieldSet unknownFields;

		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		/**
		 * Tag 10 is field 1 and tag 18 is field 2, both length-delimited; tag 24 is field 3 as a
		 * varint bool. A field that repeats in the input is overwritten, so the last occurrence
		 * wins.
		 */
		private Viewer(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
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
					case 10: {
						bitField0_ |= 0x00000001;
						userId_ = input.readBytes();
						break;
					}
					case 18: {
						bitField0_ |= 0x00000002;
						nickname_ = input.readBytes();
						break;
					}
					case 24: {
						bitField0_ |= 0x00000004;
						hasAvatar_ = input.readBool();
						break;
					}
					}
				}
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (java.io.IOException e) {
				throw new com.google.protobuf.InvalidProtocolBufferException(
						e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		static {
			defaultInstance = new Viewer(true);
			defaultInstance.initFields();
		}

		protected final FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelLiveShowView.internal_static_LiveShowViewResponse_Viewer_fieldAccessorTable
					.ensureFieldAccessorsInitialized(Viewer.class,
							Builder.class);
		}

		public static Parser<Viewer> PARSER = new AbstractParser<Viewer>() {
			public final Viewer parsePartialFrom(CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new Viewer(input, extensionRegistry);
			}
		};

		@Override
		public final Parser<Viewer> getParserForType() {
			return PARSER;
		}

		/**
		 * Presence bits: 0x1 userId, 0x2 nickname, 0x4 hasAvatar.
		 */
		int bitField0_;
		/**
		 * Holds either a String or raw wire bytes, in the same way as the outer liveShowGroupId_.
		 */
		private Object userId_;

		/**
		 * Encodes a String to UTF-8 once and caches the ByteString for sizing and writing.
		 */
		private ByteString getUserIdBytes() {
			Object ref = userId_;
			if (ref instanceof String) {
				ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String) ref);

				userId_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		private Object nickname_;

		/**
		 * Same conversion and caching as getUserIdBytes, applied to the nickname.
		 */
		private ByteString getNicknameBytes() {
			Object ref = nickname_;
			if (ref instanceof String) {
				ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String) ref);

				nickname_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		boolean hasAvatar_;

		/**
		 * Sets default values only; the presence bits stay clear.
		 */
		private void initFields() {
			userId_ = "";
			nickname_ = "";
			hasAvatar_ = false;
		}

		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Calls getSerializedSize first to cache the size, then writes each field whose bit is
		 * set, followed by unknown fields.
		 */
		public final void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((bitField0_ & 0x00000001) == 0x00000001) {
				output.writeBytes(1, getUserIdBytes());
			}
			if ((bitField0_ & 0x00000002) == 0x00000002) {
				output.writeBytes(2, getNicknameBytes());
			}
			if ((bitField0_ & 0x00000004) == 0x00000004) {
				output.writeBool(3, hasAvatar_);
			}
			unknownFields.writeTo(output);
		}

		/**
		 * For example, a nickname "ab" with its bit set adds 1 tag byte, 1 length byte and 2 data
		 * bytes, 4 bytes in all.
		 */
		public final int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if ((bitField0_ & 0x00000001) == 0x00000001) {
				size += CodedOutputStream.computeBytesSize(1, getUserIdBytes());
			}
			if ((bitField0_ & 0x00000002) == 0x00000002) {
				size += CodedOutputStream.computeBytesSize(2,
						getNicknameBytes());
			}
			if ((bitField0_ & 0x00000004) == 0x00000004) {
				size += CodedOutputStream.computeBoolSize(3, hasAvatar_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private Builder toBuilderImpl() {
			return Builder.create().mergeFrom(this);
		}

		/**
		 * Mutable counterpart of Viewer, with its own presence bits that use the same masks as the
		 * message.
		 */
		public static final class Builder extends GeneratedMessage.Builder
				implements ViewerOrBuilder {
			private int bitField0_;
			private boolean hasAvatar_;
			private Object userId_ = "";
			private Object nickname_ = "";

			Builder(GeneratedMessage.BuilderParent builderParent) {
				super(builderParent);
				maybeForceBuilderInitialization();
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			static Builder create() {
				return new Builder();
			}

			/**
			 * Viewer has no message-typed fields, so this does nothing whether or not field
			 * builders are forced.
			 */
			private void maybeForceBuilderInitialization() {
				if (Viewer.alwaysUseFieldBuilders) {
				}
			}

			public final Message build() {
				return buildImpl();
			}

			public final Message buildPartial() {
				return buildPartialImpl();
			}

			public final GeneratedMessage.Builder clone() {
				return cloneImpl();
			}

			private Builder cloneImpl() {
				return new Builder().mergeFrom(buildPartialImpl());
			}

			/**
			 * Resets each field and clears its bit, so a message built afterwards writes none of
			 * the three fields.
			 */
			public final GeneratedMessage.Builder clear() {
				super.clear();
				userId_ = "";
				bitField0_ = (bitField0_ & ~0x00000001);
				nickname_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				hasAvatar_ = false;
				bitField0_ = (bitField0_ & ~0x00000004);
				return this;
			}

			protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return ModelLiveShowView.internal_static_LiveShowViewResponse_Viewer_fieldAccessorTable
						.ensureFieldAccessorsInitialized(Viewer.class,
								Builder.class);
			}

			public final Descriptors.Descriptor getDescriptorForType() {
				return ModelLiveShowView.internal_static_LiveShowViewResponse_Viewer_descriptor;
			}

			public final Message getDefaultInstanceForType() {
				return Viewer.getDefaultInstance();
			}

			/**
			 * Since Viewer.isInitialized always returns true, this never throws and returns the
			 * same result as buildPartialImpl.
			 */
			private Viewer buildImpl() {
				Viewer result = buildPartialImpl();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Values are copied whether or not their bit is set, while the bits are copied one by
			 * one. An unset field therefore carries the builder's default and is still left out
			 * when the message is written.
			 */
			private Viewer buildPartialImpl() {
				Viewer result = new Viewer(this);
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.userId_ = userId_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002;
				}
				result.nickname_ = nickname_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.hasAvatar_ = hasAvatar_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public final AbstractMessage.Builder mergeFrom(Message other) {
				if (other instanceof Viewer) {
					return mergeFrom((Viewer) other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Only fields whose bit is set in other overwrite this builder's values, and the
			 * default instance returns at once because none of its bits are set.
			 */
			public final Builder mergeFrom(Viewer other) {
				if (other == Viewer.getDefaultInstance())
					return this;
				if ((other.bitField0_ & 0x00000001) == 0x00000001) {
					bitField0_ |= 0x00000001;
					userId_ = other.userId_;
					onChanged();
				}
				if ((other.bitField0_ & 0x00000002) == 0x00000002) {
					bitField0_ |= 0x00000002;
					nickname_ = other.nickname_;
					onChanged();
				}
				if ((other.bitField0_ & 0x00000004) == 0x00000004) {
					bitField0_ |= 0x00000004;
					hasAvatar_ = other.hasAvatar_;
					onChanged();
				}
				mergeUnknownFields(other.unknownFields);
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * If parsing fails, the fields read before the error are still merged into this
			 * builder, and then the exception is rethrown to the caller.
			 */
			public final AbstractMessage.Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws IOException {
				Viewer parsedMessage = null;
				try {
					parsedMessage = PARSER.parsePartialFrom(input,
							extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Viewer) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
		}

		public final Message.Builder newBuilderForType() {
			return Builder.create();
		}

		public final Message.Builder toBuilder() {
			return toBuilderImpl();
		}

		/**
		 * The builder is tied to parent, so changes made through it are reported to the enclosing
		 * builder.
		 */
		@Override
		protected final Message.Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
	}

	/**
	 * Declares no accessors of its own beyond those of MessageOrBuilder.
	 */
	public interface ViewerOrBuilder extends MessageOrBuilder {

	}

	/**
	 * Each constant carries its position in the descriptor's value list (index) and its wire
	 * number (value); here the two are equal for every constant.
	 */
	public enum Result implements ProtocolMessageEnum {
		OK(0, 0),
		INVALID_PARAM(1, 1),
		NOT_ALLOWED(2, 2),
		SYS_ERROR(3, 3);

		/**
		 * Number-to-constant lookup that delegates to valueOf, so unknown numbers map to null here
		 * too.
		 */
		private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
			public Result findValueByNumber(int number) {
				return Result.valueOf(number);
			}
		};
		private static final Result[] VALUES = values();
		private final int index;
		final int value;

		public final int getNumber() {
			return value;
		}

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			// Looks up the descriptor by position, which relies on the constants being declared in
			// the same order as the descriptor values.
			return getDescriptorForType().getValues().get(index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return ModelLiveShowView.internal_static_LiveShowViewResponse_descriptor
					.getEnumTypes().get(0);
		}

		/**
		 * Returns null for any number outside 0 to 3, for example 7. The stream constructor relies
		 * on that null to keep the number as an unknown field.
		 */
		public static Result valueOf(int value) {
			switch (value) {
			case 0:
				return OK;
			case 1:
				return INVALID_PARAM;
			case 2:
				return NOT_ALLOWED;
			case 3:
				return SYS_ERROR;
			default:
				return null;
			}
		}

		Result(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	public final Message.Builder toBuilder() {
		return toBuilderImpl();
	}

	@Override
	protected final Message.Builder newBuilderForType(BuilderParent parent) {
		Builder builder = new Builder(parent);
		return builder;
	}

	/**
	 * liveShow and the viewer list are each held either as a plain field or inside a field
	 * builder. Once a field builder exists, the plain field is null and the field builder owns the
	 * value.
	 */
	public static final class Builder extends GeneratedMessage.Builder
			implements LiveShowViewResponseOrBuilder {
		/**
		 * Uses the same bits as the message plus 0x10, which means viewer_ is a mutable ArrayList
		 * owned by this builder rather than a list shared with a message.
		 */
		private int bitField0_;
		private Result result_ = Result.OK;
		private long viewerNumber_;
		private Object liveShowGroupId_ = "";
		private LiveShowProfile liveShow_ = LiveShowProfile.getDefaultInstance();
		private SingleFieldBuilder<LiveShowProfile, LiveShowProfile.Builder, LiveShowProfileOrBuilder> liveShowBuilder;
		private List<Viewer> viewer_ = Collections.emptyList();

		Builder(GeneratedMessage.BuilderParent builderParent) {
			super(builderParent);
			maybeForceBuilderInitialization();
		}

		private Builder() {
			maybeForceBuilderInitialization();
		}

		static Builder create() {
			return new Builder();
		}

		/**
		 * When alwaysUseFieldBuilders is set, both message-typed fields move into field builders
		 * at construction, and the plain fields become null.
		 */
		private final void maybeForceBuilderInitialization() {
			if (LiveShowViewResponse.alwaysUseFieldBuilders) {
				if (liveShowBuilder == null) {
					liveShowBuilder = new SingleFieldBuilder<LiveShowProfile, LiveShowProfile.Builder, LiveShowProfileOrBuilder>(
							liveShow_, getParentForChildren(), isClean());
					liveShow_ = null;
				}
				getViewerFieldBuilder();
			}
		}

		public final Message build() {
			return buildImpl();
		}

		public final Message buildPartial() {
			return buildPartialImpl();
		}

		public final GeneratedMessage.Builder clone() {
			return cloneImpl();
		}

		private Builder cloneImpl() {
			return new Builder().mergeFrom(buildPartialImpl());
		}

		public final GeneratedMessage.Builder clear() {
			super.clear();
			result_ = Result.OK;
			bitField0_ = (bitField0_ & ~0x00000001);
			viewerNumber_ = 0L;
			bitField0_ = (bitField0_ & ~0x00000002);
			liveShowGroupId_ = "";
			bitField0_ = (bitField0_ & ~0x00000004);
			if (liveShowBuilder == null) {
				liveShow_ = LiveShowProfile.getDefaultInstance();
			} else {
				liveShowBuilder.clear();
			}
			bitField0_ = (bitField0_ & ~0x00000008);
			// Without a field builder, clearing bit 0x10 gives up ownership of any list; with one,
			// the field builder empties itself.
			if (viewerBuilder == null) {
				viewer_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000010);
			} else {
				viewerBuilder.clear();
			}
			return this;
		}

		protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelLiveShowView.internal_static_LiveShowViewResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(LiveShowViewResponse.class,
							Builder.class);
		}

		public final Descriptors.Descriptor getDescriptorForType() {
			return ModelLiveShowView.internal_static_LiveShowViewResponse_descriptor;
		}

		public final Message getDefaultInstanceForType() {
			return LiveShowViewResponse.getDefaultInstance();
		}

		/**
		 * isInitialized always returns true, so this never throws.
		 */
		private LiveShowViewResponse buildImpl() {
			LiveShowViewResponse result = buildPartialImpl();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		/**
		 * An owned viewer list is wrapped as unmodifiable and bit 0x10 is cleared, so the message
		 * and the builder then share that list. Any later append copies it first (see mergeFrom),
		 * which keeps the built message's list unchanged. Bit 0x10 is never copied into the
		 * result.
		 */
		private LiveShowViewResponse buildPartialImpl() {
			LiveShowViewResponse result = new LiveShowViewResponse(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
				to_bitField0_ |= 0x00000001;
			}
			result.result_ = result_;
			if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
				to_bitField0_ |= 0x00000002;
			}
			result.viewerNumber_ = viewerNumber_;
			if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
				to_bitField0_ |= 0x00000004;
			}
			result.liveShowGroupId_ = liveShowGroupId_;
			if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
				to_bitField0_ |= 0x00000008;
			}
			if (liveShowBuilder == null) {
				result.liveShow_ = liveShow_;
			} else {
				result.liveShow_ = liveShowBuilder.build();
			}
			if (viewerBuilder == null) {
				if (((bitField0_ & 0x00000010) == 0x00000010)) {
					viewer_ = java.util.Collections.unmodifiableList(viewer_);
					bitField0_ = (bitField0_ & ~0x00000010);
				}
				result.viewer_ = viewer_;
			} else {
				result.viewer_ = viewerBuilder.build();
			}
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		public final AbstractMessage.Builder mergeFrom(Message other) {
			if (other instanceof LiveShowViewResponse) {
				return mergeFrom((LiveShowViewResponse) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		/**
		 * Set scalar fields overwrite this builder's values. liveShow is merged field by field
		 * only when this builder already holds a non-default profile with its bit set; otherwise
		 * it is replaced outright. Viewers are appended.
		 */
		public final Builder mergeFrom(LiveShowViewResponse other) {
			if (other == LiveShowViewResponse.getDefaultInstance()) {
				return this;
			}
			if ((other.bitField0_ & 0x00000001) == 0x00000001) {
				Result value = other.result_;
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				result_ = value;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000002) == 0x00000002) {
				bitField0_ |= 0x00000002;
				viewerNumber_ = other.viewerNumber_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000004) == 0x00000004) {
				bitField0_ |= 0x00000004;
				liveShowGroupId_ = other.liveShowGroupId_;
				onChanged();
			}
			if ((other.bitField0_ & 0x00000008) == 0x00000008) {
				LiveShowProfile value = other.liveShow_;
				if (liveShowBuilder == null) {
					if (((bitField0_ & 0x00000008) == 0x00000008)
							&& liveShow_ != LiveShowProfile.getDefaultInstance()) {
						liveShow_ = LiveShowProfile.newBuilder(liveShow_)
								.mergeFrom(value).buildPartial();
					} else {
						liveShow_ = value;
					}
					onChanged();
				} else {
					liveShowBuilder.mergeFrom(value);
				}
				bitField0_ |= 0x00000008;
			}
			// With an empty list, the builder adopts other's list by reference and does not own
			// it. With entries present, e.g. [x] merged with [a, b], it copies into its own
			// ArrayList first and ends with [x, a, b].
			if (viewerBuilder == null) {
				if (!other.viewer_.isEmpty()) {
					if (viewer_.isEmpty()) {
						viewer_ = other.viewer_;
						bitField0_ = (bitField0_ & ~0x00000010);
					} else {
						// Copy into a mutable list before appending.
						if (!((bitField0_ & 0x00000010) == 0x00000010)) {
							viewer_ = new ArrayList<Viewer>(viewer_);
							bitField0_ |= 0x00000010;
						}
						viewer_.addAll(other.viewer_);
					}
					onChanged();
				}
			} else {
				// An empty field builder is disposed and other's list is adopted directly. A field
				// builder is recreated only when alwaysUseFieldBuilders is set.
				if (!other.viewer_.isEmpty()) {
					if (viewerBuilder.isEmpty()) {
						viewerBuilder.dispose();
						viewerBuilder = null;
						viewer_ = other.viewer_;
						bitField0_ = (bitField0_ & ~0x00000010);
						viewerBuilder = LiveShowViewResponse.alwaysUseFieldBuilders ? getViewerFieldBuilder()
								: null;
					} else {
						viewerBuilder.addAllMessages(other.viewer_);
					}
				}
			}
			mergeUnknownFields(other.unknownFields);
			return this;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * On a parse failure, the partial message from the exception is merged before the
		 * exception propagates, so the builder keeps whatever fields were read.
		 */
		public final AbstractMessage.Builder mergeFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			LiveShowViewResponse parsedMessage = null;
			try {
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (LiveShowViewResponse) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * Stays null until getViewerFieldBuilder first runs; after that it owns the viewer list
		 * and viewer_ is null.
		 */
		private RepeatedFieldBuilder<Viewer, Viewer.Builder, ViewerOrBuilder> viewerBuilder;

		/**
		 * Bit 0x10 is passed as the list-is-mutable flag, so the field builder copies a shared
		 * list before changing it and may change an owned one in place.
		 */
		private RepeatedFieldBuilder<Viewer, Viewer.Builder, ViewerOrBuilder> getViewerFieldBuilder() {
			if (viewerBuilder == null) {
				viewerBuilder = new RepeatedFieldBuilder<Viewer, Viewer.Builder, ViewerOrBuilder>(
						viewer_, ((bitField0_ & 0x00000010) == 0x00000010),
						getParentForChildren(), isClean());
				viewer_ = null;
			}
			return viewerBuilder;
		}
	}

	/**
	 * Returns an empty builder that is not tied to any parent.
	 */
	public final Message.Builder newBuilderForType() {
		return Builder.create();
	}
}
