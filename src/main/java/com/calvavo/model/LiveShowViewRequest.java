/*
 * Holds a protobuf message with two string fields, a user ID and a live show ID, each stored as
 * either a String or a UTF-8 ByteString and converted on first access. Bytes come in through
 * PARSER, which runs the stream constructor: it reads tags 10 and 18 and keeps every other field
 * in an UnknownFieldSet. Values also come from the nested Builder, whose setters and merges mark
 * presence bits that buildPartialRequest carries into a new message. bitField0_ records which
 * fields were set, and getSerializedSize and writeTo handle only those fields plus the unknown
 * ones.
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

public final class LiveShowViewRequest extends
		GeneratedMessage implements LiveShowViewRequestOrBuilder {
	/**
	 * Assigned once in the static block; Builder.mergeFromStream and getParserForType both go
	 * through it and so through the stream constructor.
	 */
	public static Parser<LiveShowViewRequest> PARSER;
	/**
	 * Shared empty message with both fields set to the empty string and no presence bits;
	 * Builder.mergeFrom treats it by identity as a no-op.
	 */
	private static final LiveShowViewRequest defaultInstance;
	/**
	 * -1 means not yet checked and 1 means initialized; isInitialized stores 1 on the first call
	 * because it has no check that can fail.
	 */
	private byte memoizedIsInitialized;
	/**
	 * -1 until getSerializedSize computes the byte count and stores it here.
	 */
	private int memoizedSerializedSize;
	/**
	 * Presence bits: 0x1 for userId_ and 0x2 for liveShowId_; fields whose bit is clear are
	 * neither sized nor written.
	 */
	int bitField0_;
	/**
	 * Holds either a String or a ByteString; the accessors convert between the two and cache the
	 * converted form.
	 */
	public Object userId_;
	public Object liveShowId_;
	/**
	 * Fields with unrecognized tags, kept so that writeTo serializes them again.
	 */
	final UnknownFieldSet unknownFields;

	static {
		LiveShowViewRequest.PARSER = new AbstractParser<LiveShowViewRequest>() {
			public LiveShowViewRequest parsePartialFrom(
					final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new LiveShowViewRequest(input, extensionRegistry,
						(byte) 0);
			}
		};
		(defaultInstance = new LiveShowViewRequest()).initFields();
	}

	LiveShowViewRequest(
			final CodedInputStream input,
			final ExtensionRegistryLite extensionRegistry,
			final byte b) throws InvalidProtocolBufferException {
		this(input, extensionRegistry);
	}

	LiveShowViewRequest(
			final GeneratedMessage.Builder<?> builder, final byte b) {
		this(builder);
	}

	/**
	 * Takes only the unknown fields from the builder; buildPartialRequest copies the field values
	 * and presence bits afterwards.
	 */
	private LiveShowViewRequest(final GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Used only for defaultInstance, whose fields are then filled by initFields in the static
	 * block.
	 */
	private LiveShowViewRequest() {
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static LiveShowViewRequest getDefaultInstance() {
		return LiveShowViewRequest.defaultInstance;
	}

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * A tag is the field number shifted left by three, OR'd with the wire type, so field 1
	 * length-delimited is 1<<3|2 = 10 and field 2 is 18. Reading stops at tag 0, which marks end
	 * of input, or when parseUnknownField returns false.
	 */
	private LiveShowViewRequest(
			final CodedInputStream input,
			final ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		// Fields absent from the input then read as empty strings.
		this.initFields();
		final com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet
				.newBuilder();
		boolean done = false;
		while (!done) {
			try {
				try {
					final int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						continue;
					}
					case 10: {
						this.bitField0_ |= 0x1;
						// Kept as raw bytes; UTF-8 decoding waits until getUserId is called.
						this.userId_ = input.readBytes();
						continue;
					}
					case 18: {
						this.bitField0_ |= 0x2;
						this.liveShowId_ = input.readBytes();
						continue;
					}
					// Any other tag is stored in unknownFields rather than dropped.
					default: {
						if (!this.parseUnknownField(input, unknownFields,
								extensionRegistry, tag)) {
							done = true;
							continue;
						}
						continue;
					}
					}
				} catch (InvalidProtocolBufferException e) {
					// Attaching the partly filled message lets Builder.mergeFromStream merge
					// whatever was read before the error.
					e.setUnfinishedMessage(this);
					throw e;
				} catch (IOException e2) {
					// Other I/O errors are rethrown as the protobuf exception type so callers
					// handle a single kind of failure.
					final InvalidProtocolBufferException e = new InvalidProtocolBufferException(
							e2.getMessage());
					e.setUnfinishedMessage(this);
					throw e;
				}
			} catch (Throwable e3) {
				// On any failure, the unknown fields gathered so far are still built and attached
				// before the exception is rethrown.
				this.unknownFields = unknownFields.build();
				this.makeExtensionsImmutable();
				throw e3;
			}
		}
		this.unknownFields = unknownFields.build();
		this.makeExtensionsImmutable();
	}

	@Override
	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ModelLiveShowView.internal_static_LiveShowViewRequest_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						LiveShowViewRequest.class,
						Builder.class);
	}

	@Override
	public final Parser<LiveShowViewRequest> getParserForType() {
		return LiveShowViewRequest.PARSER;
	}

	/**
	 * Decodes a ByteString as UTF-8 and caches the String only when the bytes are valid UTF-8, so
	 * invalid bytes are decoded again on each call and stay intact for reserialization.
	 */
	public String getUserId() {
		final Object ref = this.userId_;
		if (ref instanceof String) {
			return (String) ref;
		}
		final ByteString bs = (ByteString) ref;
		final String s = bs.toStringUtf8();
		if (bs.isValidUtf8()) {
			this.userId_ = s;
		}
		return s;
	}

	/**
	 * Reverse of getUserId: encodes a String to UTF-8 once and caches the ByteString, so sizing
	 * and writing reuse the same bytes.
	 */
	private ByteString getUserIdBytes() {
		final Object ref = this.userId_;
		if (ref instanceof String) {
			final ByteString b = ByteString.copyFromUtf8((String) ref);
			return (ByteString) (this.userId_ = b);
		}
		return (ByteString) ref;
	}

	/**
	 * Same lazy decode and conditional caching as getUserId, applied to liveShowId_.
	 */
	public String getLiveShowId() {
		final Object ref = this.liveShowId_;
		if (ref instanceof String) {
			return (String) ref;
		}
		final ByteString bs = (ByteString) ref;
		final String s = bs.toStringUtf8();
		if (bs.isValidUtf8()) {
			this.liveShowId_ = s;
		}
		return s;
	}

	private ByteString getLiveShowIdBytes() {
		final Object ref = this.liveShowId_;
		if (ref instanceof String) {
			final ByteString b = ByteString.copyFromUtf8((String) ref);
			return (ByteString) (this.liveShowId_ = b);
		}
		return (ByteString) ref;
	}

	private void initFields() {
		this.userId_ = "";
		this.liveShowId_ = "";
	}

	@Override
	public final boolean isInitialized() {
		final byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		this.memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public final void writeTo(final CodedOutputStream output)
			throws IOException {
		// On the first call, computing the size also turns String field values into cached
		// ByteStrings, which the writes below reuse.
		this.getSerializedSize();
		if ((this.bitField0_ & 0x1) == 0x1) {
			output.writeBytes(1, this.getUserIdBytes());
		}
		if ((this.bitField0_ & 0x2) == 0x2) {
			output.writeBytes(2, this.getLiveShowIdBytes());
		}
		this.unknownFields.writeTo(output);
	}

	public final int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		size = 0;
		// computeBytesSize counts the tag, the length prefix and the bytes; for a userId of "abc"
		// that is 1 + 1 + 3 = 5 bytes.
		if ((this.bitField0_ & 0x1) == 0x1) {
			size += CodedOutputStream.computeBytesSize(1,
					this.getUserIdBytes());
		}
		if ((this.bitField0_ & 0x2) == 0x2) {
			size += CodedOutputStream.computeBytesSize(2,
					this.getLiveShowIdBytes());
		}
		size += this.unknownFields.getSerializedSize();
		// Later calls return this stored value without recomputing it.
		return this.memoizedSerializedSize = size;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * The new builder receives the fields whose presence bit is set, along with the unknown
	 * fields.
	 */
	private Builder toBuilderFromThis() {
		return LiveShowViewRequest.newBuilder().mergeFrom(this);
	}

	@Override
	public final com.google.protobuf.Message getDefaultInstanceForType() {
		return LiveShowViewRequest.defaultInstance;
	}

	@Override
	public final com.google.protobuf.Message.Builder newBuilderForType() {
		return new Builder();
	}

	@Override
	protected final com.google.protobuf.Message.Builder newBuilderForType(
			final BuilderParent parent) {
		return new Builder(parent, (byte) 0);
	}

	@Override
	public final com.google.protobuf.Message.Builder toBuilder() {
		return this.toBuilderFromThis();
	}

	/**
	 * Mutable counterpart with its own presence bits; setters and merges set them, clear resets
	 * them, and buildPartialRequest copies the values and bits into a new message.
	 */
	public static final class Builder extends
			GeneratedMessage.Builder<Builder> implements LiveShowViewRequestOrBuilder {
		private int bitField0_;
		private Object userId_;
		private Object liveShowId_;

		Builder(final BuilderParent parent, final byte b) {
			this(parent);
		}

		public final boolean isInitialized() {
			return true;
		}

		@Override
		public final com.google.protobuf.Message buildPartial() {
			return this.buildPartialRequest();
		}

		@Override
		public final Builder clear() {
			super.clear();
			this.userId_ = "";
			// 0xFFFFFFFE clears only bit 0x1; the mask 0xFFFFFFFD below clears only bit 0x2.
			this.bitField0_ &= 0xFFFFFFFE;
			this.liveShowId_ = "";
			this.bitField0_ &= 0xFFFFFFFD;
			return this;
		}

		@Override
		public final Builder clone() {
			return this.cloneBuilder();
		}

		@Override
		protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelLiveShowView.internal_static_LiveShowViewRequest_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							LiveShowViewRequest.class,
							Builder.class);
		}

		@Override
		public final Descriptors.Descriptor getDescriptorForType() {
			return ModelLiveShowView.internal_static_LiveShowViewRequest_descriptor;
		}

		@Override
		public final com.google.protobuf.Message getDefaultInstanceForType() {
			return LiveShowViewRequest.getDefaultInstance();
		}

		@Override
		public final Builder mergeFrom(final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return this.mergeFromStream(input,
					extensionRegistry);
		}

		@Override
		public final Builder mergeFrom(final com.google.protobuf.Message other) {
			return this.mergeFromMessage(other);
		}

		private Builder() {
			// Starting both fields as empty strings makes unset values read as empty.
			this.userId_ = "";
			this.liveShowId_ = "";
			final boolean alwaysUseFieldBuilders = LiveShowViewRequest.alwaysUseFieldBuilders;
		}

		private Builder(
				final BuilderParent parent) {
			super(parent);
			this.userId_ = "";
			this.liveShowId_ = "";
			final boolean alwaysUseFieldBuilders = LiveShowViewRequest.alwaysUseFieldBuilders;
		}

		/**
		 * Copies by building a partial message and merging it into a new builder, so only fields
		 * with a presence bit set, plus the unknown fields, carry over.
		 */
		private Builder cloneBuilder() {
			return LiveShowViewRequest
					.newBuilder()
					.mergeFrom(
							this.buildPartialRequest());
		}

		@Override
		public final LiveShowViewRequest build() {
			final LiveShowViewRequest result = this.buildPartialRequest();
			// isInitialized on this message always returns true, so this check never throws.
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		/**
		 * Both values are copied even when their bit is clear, but the result gets only the bits
		 * that are set, so writeTo skips unset fields; after only setUserId, from_bitField0_ is
		 * 0x1 and the result gets 0x1.
		 */
		private LiveShowViewRequest buildPartialRequest() {
			final LiveShowViewRequest result = new LiveShowViewRequest(this, (byte) 0);
			int from_bitField0_ = this.bitField0_;
			int to_bitField0_ = 0;
			if ((from_bitField0_ & 0x1) == 0x1) {
				to_bitField0_ |= 0x1;
			}
			result.userId_ = this.userId_;
			if ((from_bitField0_ & 0x2) == 0x2) {
				to_bitField0_ |= 0x2;
			}
			result.liveShowId_ = this.liveShowId_;
			result.bitField0_ = to_bitField0_;
			this.onBuilt();
			return result;
		}

		private Builder mergeFromMessage(
				final com.google.protobuf.Message other) {
			final Builder this$0 = this;
			// A message of the same type uses the field-wise merge; any other message falls back
			// to the base class merge.
			if (other instanceof LiveShowViewRequest) {
				this$0.mergeFrom((LiveShowViewRequest) other);
			} else {
				super.mergeFrom(other);
			}
			return this$0;
		}

		public final Builder mergeFrom(
				final LiveShowViewRequest other) {
			// The shared default has no presence bits and no unknown fields, so merging it would
			// change nothing.
			if (other == LiveShowViewRequest
					.getDefaultInstance()) {
				return this;
			}
			// Only fields set in other overwrite this builder's values; fields it does not set
			// leave the current ones in place.
			if ((other.bitField0_ & 0x1) == 0x1) {
				this.bitField0_ |= 0x1;
				this.userId_ = other.userId_;
				this.onChanged();
			}
			if ((other.bitField0_ & 0x2) == 0x2) {
				this.bitField0_ |= 0x2;
				this.liveShowId_ = other.liveShowId_;
				this.onChanged();
			}
			this.mergeUnknownFields(other.unknownFields);
			return this;
		}

		private Builder mergeFromStream(
				final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws IOException {
			// The finally block merges whatever was parsed, including the partial message attached
			// to a parse error, before the exception reaches the caller.
			LiveShowViewRequest parsedMessage = null;
			try {
				parsedMessage = LiveShowViewRequest.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (LiveShowViewRequest) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					this.mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		public final Builder setUserId(
				final String value) {
			// A null value is rejected here; an unset field is expressed through its presence bit
			// rather than a null value.
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x1;
			this.userId_ = value;
			this.onChanged();
			return this;
		}

		public final Builder setLiveShowId(
				final String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x2;
			this.liveShowId_ = value;
			this.onChanged();
			return this;
		}
	}
}
