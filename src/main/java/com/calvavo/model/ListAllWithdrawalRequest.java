/*
 * Holds a protobuf request with six optional fields and converts it to and from the wire format: a
 * user id, a withdrawal status, a start withdrawal user id and apply time, a page size and a
 * scanForward flag. Bytes come in through PARSER, whose stream constructor fills the fields and
 * records each one's presence in bitField0_. writeTo and getSerializedSize emit only the fields
 * whose bit is set, in field-number order, followed by any unknown fields. The nested Builder
 * holds mutable copies of the same fields and bits, and buildPartial copies them into a new
 * immutable message.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class ListAllWithdrawalRequest extends
		GeneratedMessage implements ListAllWithdrawalRequestOrBuilder {
	/**
	 * Builds a message from a Builder; buildPartial then copies field values and presence bits
	 * into it.
	 */
	private ListAllWithdrawalRequest(
			GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}
	
	/**
	 * Creates an instance with no field values set, used only for the default instance, whose
	 * static block calls initFields afterwards.
	 */
	private ListAllWithdrawalRequest(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * Shared message with every field at its default and no presence bits set; Builder.mergeFrom
	 * returns early when given this exact object.
	 */
	private static final ListAllWithdrawalRequest defaultInstance;

	public static ListAllWithdrawalRequest getDefaultInstance() {
		return defaultInstance;
	}

	public ListAllWithdrawalRequest getDefaultInstanceForType() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;

	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Parses fields until the stream ends; when a field appears twice in the input, the later
	 * value overwrites the earlier one.
	 */
	private ListAllWithdrawalRequest(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		// Defaults go in first so that fields absent from the input keep their default values.
		initFields();
		com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet
				.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// Each tag is the field number shifted left by three plus the wire type; for
				// example 10 is field 1 with wire type 2 (length-delimited) and 16 is field 2 with
				// wire type 0 (varint).
				int tag = input.readTag();
				switch (tag) {
				// A tag of 0 means the input has ended.
				case 0:
					done = true;
					break;
				default: {
					// parseUnknownField keeps unrecognised fields in unknownFields so that they
					// are written back out; a false return, at an end-group tag, ends the loop.
					if (!parseUnknownField(input, unknownFields,
							extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
				case 10:
					this.bitField0_ |= 0x00000001;
					this.userId_ = input.readBytes();
					break;
				case 16:
					int rawValue = input.readRawVarint32();
					WithdrawalProfile.Status value = WithdrawalProfile.Status.valueOf(rawValue);
					// A number with no matching Status constant is kept as an unknown varint under
					// field 2 rather than dropped, and the status presence bit stays clear.
					if (value == null) {
						unknownFields.mergeVarintField(2, rawValue);
					} else {
						this.bitField0_ |= 0x00000002;
						this.status_ = value;
					}
					break;
				case 26:
					this.bitField0_ |= 0x00000004;
					this.startWithdrawalUserId_ = input.readBytes();
					break;
				case 32:
					this.bitField0_ |= 0x00000008;
					this.startWithdrawalApplyTime_ = input.readRawVarint64();
					break;
				case 40:
					this.bitField0_ |= 0x00000010;
					this.pageSize_ = input.readRawVarint32();
					break;
				case 48:
					this.bitField0_ |= 0x00000020;
					this.scanForward_ = input.readBool();
					break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly filled message so that callers such as Builder.mergeFrom can
			// still merge what was read.
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage())
					.setUnfinishedMessage(this);
		} finally {
			// Runs even on failure, so the partial message carries the unknown fields read so far.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ModelListAllWithdrawal.internal_static_ListAllWithdrawalRequest_fieldAccessorTable
				.ensureFieldAccessorsInitialized(ListAllWithdrawalRequest.class,
						ListAllWithdrawalRequest.Builder.class);
	}

	/**
	 * Entry point for parsing; parsePartialFrom does not check initialization, which for this
	 * message always passes anyway.
	 */
	public static Parser<ListAllWithdrawalRequest> PARSER = new AbstractParser<ListAllWithdrawalRequest>() {
		public ListAllWithdrawalRequest parsePartialFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return new ListAllWithdrawalRequest(input, extensionRegistry);
		}
	};

	@Override
	public Parser<ListAllWithdrawalRequest> getParserForType() {
		return PARSER;
	}

	/**
	 * Presence bits, one per field: 0x01 userId, 0x02 status, 0x04 startWithdrawalUserId, 0x08
	 * startWithdrawalApplyTime, 0x10 pageSize and 0x20 scanForward; a message with only userId and
	 * pageSize set holds 0x11.
	 */
	private int bitField0_;
	/**
	 * Holds either a String (set through the builder) or a ByteString (read from the wire).
	 */
	private Object userId_;

	/**
	 * Converts a String value to UTF-8 bytes once and caches the ByteString in place, so later
	 * size and write calls reuse it.
	 */
	private ByteString getUserIdBytes() {
		Object ref = this.userId_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.userId_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	/**
	 * Defaults to PENDING when not present.
	 */
	private WithdrawalProfile.Status status_;

	private Object startWithdrawalUserId_;

	private ByteString getStartWithdrawalUserIdBytes() {
		Object ref = this.startWithdrawalUserId_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.startWithdrawalUserId_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	private long startWithdrawalApplyTime_;

	private int pageSize_;

	// optional bool scanForward = 6;
	private boolean scanForward_;

	/**
	 * Sets every field to its default and leaves the presence bits untouched.
	 */
	private void initFields() {
		this.userId_ = "";
		this.status_ = WithdrawalProfile.Status.PENDING;
		this.startWithdrawalUserId_ = "";
		this.startWithdrawalApplyTime_ = 0L;
		this.pageSize_ = 0;
		this.scanForward_ = false;
	}

	/**
	 * -1 means not yet checked, 1 means initialized and 0 means not initialized.
	 */
	private byte memoizedIsInitialized = -1;

	/**
	 * There are no required fields, so the check always succeeds and the result is cached as 1.
	 */
	public final boolean isInitialized() {
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;
		this.memoizedIsInitialized = 1;
		return true;
	}

	public void writeTo(CodedOutputStream output) throws java.io.IOException {
		// Called first so that the size is computed and memoized before any bytes are written.
		getSerializedSize();
		if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeBytes(1, getUserIdBytes());
		}
		if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeEnum(2, this.status_.value);
		}
		if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
			output.writeBytes(3, getStartWithdrawalUserIdBytes());
		}
		if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
			output.writeInt64(4, this.startWithdrawalApplyTime_);
		}
		if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
			// A negative page size is written as a ten-byte varint, as with any negative int32.
			output.writeInt32(5, this.pageSize_);
		}
		if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
			output.writeBool(6, this.scanForward_);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * -1 marks the size as not yet computed; the cache stays valid because the message does not
	 * change after construction.
	 */
	private int memoizedSerializedSize = -1;

	public int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
			// For example, a userId of "ab" costs one tag byte, one length byte and two data
			// bytes, 4 in total.
			size += CodedOutputStream.computeBytesSize(1, getUserIdBytes());
		}
		if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream.computeEnumSize(2, this.status_.value);
		}
		if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
			size += CodedOutputStream.computeBytesSize(3, getStartWithdrawalUserIdBytes());
		}
		if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
			size += CodedOutputStream.computeInt64Size(4, this.startWithdrawalApplyTime_);
		}
		if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
			size += CodedOutputStream.computeInt32Size(5, this.pageSize_);
		}
		if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
			size += CodedOutputStream.computeBoolSize(6, this.scanForward_);
		}
		size += getUnknownFields().getSerializedSize();
		this.memoizedSerializedSize = size;
		return size;
	}
	
	public Builder newBuilderForType() {
		return newBuilder();
	}
	
	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Returns a builder preloaded with this message's field values and presence bits.
	 */
	public Builder toBuilder() {
		return newBuilder().mergeFrom(this);
	}

	@Override
	protected Builder newBuilderForType(
			BuilderParent parent) {
		Builder builder = new Builder(parent);
		return builder;
	}
	
	/**
	 * Mutable counterpart of the message; each setter marks a presence bit, and build or
	 * buildPartial produces an immutable snapshot.
	 */
	public static final class Builder extends
			GeneratedMessage.Builder<Builder>
			implements
			ListAllWithdrawalRequestOrBuilder {
		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelListAllWithdrawal.internal_static_ListAllWithdrawalRequest_fieldAccessorTable
					.ensureFieldAccessorsInitialized(ListAllWithdrawalRequest.class,
							ListAllWithdrawalRequest.Builder.class);
		}

		private Builder() {

		}

		private Builder(
				BuilderParent parent) {
			super(parent);
		}

		/**
		 * Resets each field to its default and clears its presence bit, so a cleared builder
		 * builds a message equal in content to the default instance.
		 */
		public Builder clear() {
			super.clear();
			this.userId_ = "";
			this.bitField0_ = (this.bitField0_ & ~0x00000001);
			this.status_ = WithdrawalProfile.Status.PENDING;
			this.bitField0_ = (this.bitField0_ & ~0x00000002);
			this.startWithdrawalUserId_ = "";
			this.bitField0_ = (this.bitField0_ & ~0x00000004);
			this.startWithdrawalApplyTime_ = 0L;
			this.bitField0_ = (this.bitField0_ & ~0x00000008);
			this.pageSize_ = 0;
			this.bitField0_ = (this.bitField0_ & ~0x00000010);
			this.scanForward_ = false;
			this.bitField0_ = (this.bitField0_ & ~0x00000020);
			return this;
		}

		/**
		 * Copies through a built snapshot, so the clone gets the same values and presence bits but
		 * shares no mutable state with this builder.
		 */
		public Builder clone() {
			return new Builder().mergeFrom(buildPartial());
		}

		public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
			return ModelListAllWithdrawal.internal_static_ListAllWithdrawalRequest_descriptor;
		}

		public ListAllWithdrawalRequest getDefaultInstanceForType() {
			return ListAllWithdrawalRequest.getDefaultInstance();
		}

		public ListAllWithdrawalRequest build() {
			ListAllWithdrawalRequest result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		/**
		 * Field values are copied whether or not they are present, but only the bits that are set
		 * carry over, so unset fields stay absent on the wire.
		 */
		public ListAllWithdrawalRequest buildPartial() {
			ListAllWithdrawalRequest result = new ListAllWithdrawalRequest(this);
			int from_bitField0_ = this.bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
				to_bitField0_ |= 0x00000001;
			}
			result.userId_ = this.userId_;
			if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
				to_bitField0_ |= 0x00000002;
			}
			result.status_ = this.status_;
			if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
				to_bitField0_ |= 0x00000004;
			}
			result.startWithdrawalUserId_ = this.startWithdrawalUserId_;
			if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
				to_bitField0_ |= 0x00000008;
			}
			result.startWithdrawalApplyTime_ = this.startWithdrawalApplyTime_;
			if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
				to_bitField0_ |= 0x00000010;
			}
			result.pageSize_ = this.pageSize_;
			if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
				to_bitField0_ |= 0x00000020;
			}
			result.scanForward_ = this.scanForward_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		/**
		 * Takes the typed path for messages of this class and otherwise falls back to the
		 * superclass merge.
		 */
		public Builder mergeFrom(com.google.protobuf.Message other) {
			if (other instanceof ListAllWithdrawalRequest) {
				return mergeFrom((ListAllWithdrawalRequest) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		/**
		 * Fields present in other overwrite the values here, and fields absent in other leave
		 * these unchanged; userId and startWithdrawalUserId are assigned directly because they may
		 * hold a ByteString, which the String setters would not accept.
		 */
		public Builder mergeFrom(ListAllWithdrawalRequest other) {
			if (other == ListAllWithdrawalRequest.getDefaultInstance()) {
				return this;
			}
			if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
				this.bitField0_ |= 0x00000001;
				this.userId_ = other.userId_;
				onChanged();

			}
			if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
				setStatus(other.status_);
			}
			if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
				this.bitField0_ |= 0x00000004;
				this.startWithdrawalUserId_ = other.startWithdrawalUserId_;
				onChanged();

			}
			if (((other.bitField0_ & 0x00000008) == 0x00000008)) {
				setStartWithdrawalApplyTime(other.startWithdrawalApplyTime_);
			}
			if (((other.bitField0_ & 0x00000010) == 0x00000010)) {
				setPageSize(other.pageSize_);
			}
			if (((other.bitField0_ & 0x00000020) == 0x00000020)) {
				setScanForward(other.scanForward_);
			}
			// Unknown fields from other are combined with this builder's own.
			this.mergeUnknownFields(other.unknownFields);
			return this;
		}

		public final boolean isInitialized() {
			return true;
		}

		/**
		 * Merges whatever was parsed before the exception propagates, even when parsing fails
		 * partway; a null unfinished message is skipped.
		 */
		public Builder mergeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			ListAllWithdrawalRequest parsedMessage = null;
			try {
				parsedMessage = ListAllWithdrawalRequest.PARSER.parsePartialFrom(input,
						extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (ListAllWithdrawalRequest) e
						.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		private int bitField0_;
		private Object userId_ = "";

		public Builder setUserId(String value) {
			// Null is rejected; an empty string is a valid value and still marks the field
			// present.
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x00000001;
			this.userId_ = value;
			onChanged();
			return this;
		}

		/**
		 * Builder defaults match initFields, so a fresh builder builds a message equal in content
		 * to the default instance.
		 */
		private WithdrawalProfile.Status status_ = WithdrawalProfile.Status.PENDING;

		public Builder setStatus(WithdrawalProfile.Status value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x00000002;
			this.status_ = value;
			onChanged();
			return this;
		}

		private Object startWithdrawalUserId_ = "";

		public Builder setStartWithdrawalUserId(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 0x00000004;
			this.startWithdrawalUserId_ = value;
			onChanged();
			return this;
		}

		private long startWithdrawalApplyTime_;

		public Builder setStartWithdrawalApplyTime(long value) {
			this.bitField0_ |= 0x00000008;
			this.startWithdrawalApplyTime_ = value;
			onChanged();
			return this;
		}

		private int pageSize_;

		public Builder setPageSize(int value) {
			this.bitField0_ |= 0x00000010;
			this.pageSize_ = value;
			onChanged();
			return this;
		}

		private boolean scanForward_;

		public Builder setScanForward(boolean value) {
			this.bitField0_ |= 0x00000020;
			this.scanForward_ = value;
			onChanged();
			return this;
		}

	}

	static {
		// Built without going through a builder, so all of its presence bits are zero.
		defaultInstance = new ListAllWithdrawalRequest(true);
		defaultInstance.initFields();
	}
}
