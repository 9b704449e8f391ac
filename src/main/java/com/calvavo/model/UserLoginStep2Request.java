/*
 * Immutable protobuf message carrying a user id, two SRP values and a client time in milliseconds,
 * plus a Builder that assembles it. Bytes are decoded by the parsing constructor behind PARSER,
 * which records each field it sees in a presence bit mask. The Builder keeps its own values and
 * bit mask, and buildPartial copies them into a new message. writeTo and getSerializedSize emit
 * only the fields whose bits are set, then re-emit any unknown fields kept from parsing.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class UserLoginStep2Request extends GeneratedMessage
		implements UserLoginStep2RequestOrBuilder {
	/**
	 * Shared empty instance, built once in the static block; mergeFrom treats it as "nothing to
	 * merge" by identity.
	 */
	private static final UserLoginStep2Request defaultInstance;

	static {
		defaultInstance = new UserLoginStep2Request();
		// The private no-arg constructor leaves the fields null, so the defaults must be filled in
		// here before anyone reads them.
		defaultInstance.initFields();
	}

	// Use UserLoginStep2Request.newBuilder() to construct.
	private UserLoginStep2Request(GeneratedMessage.Builder<?> builder) {
		super(builder);
		// Unknown fields gathered by the builder (for example from a merged parse) travel into the
		// built message.
		unknownFields = builder.getUnknownFields();
	}

	/**
	 * Tri-state cache: -1 not yet computed, 1 initialized, 0 not initialized.
	 */
	private byte memoizedIsInitialized = (byte) -1;

	private UserLoginStep2Request() {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	public static UserLoginStep2Request getDefaultInstance() {
		return defaultInstance;
	}

	public final UserLoginStep2Request getDefaultInstanceForType() {
		return defaultInstance;
	}

	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Reads tags until end of input (tag 0) or an end-group tag, setting the matching presence bit
	 * for each known field, so a later tag for the same field simply overwrites the earlier value.
	 */
	private UserLoginStep2Request(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
		initFields();
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// A tag is field number shifted left by 3 OR wire type, so tag 10 is field 1 with
				// wire type 2 (length-delimited), and 32 is field 4 with wire type 0 (varint).
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				default:
					// Unrecognized fields are kept in unknownFields rather than dropped; a false
					// return marks an end-group tag and stops the loop.
					if (!parseUnknownField(input, unknownFields,
																 extensionRegistry, tag)) {
						done = true;
					}
					break;
				case 10:
					bitField0_ |= 1;
					// Stored as raw ByteString, not String, so the byte getters below return it
					// without re-encoding.
					userId_ = input.readBytes();
					break;
				case 18:
					bitField0_ |= 2;
					srpBigA_ = input.readBytes();
					break;
				case 26:
					bitField0_ |= 4;
					srpM1_ = input.readBytes();
					break;
				case 32:
					bitField0_ |= 8;
					clientTimeMs_ = input.readRawVarint64();
				}
			}
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
			// Attaching the partly filled message lets callers such as Builder.mergeFrom keep
			// whatever was read before the error.
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			throw new com.google.protobuf.InvalidProtocolBufferException(
					e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs even when parsing fails, so an unfinished message handed to callers still has a
			// non-null unknownFields.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ModelUserLoginStep2.internal_static_UserLoginStep2Request_fieldAccessorTable
				.ensureFieldAccessorsInitialized(UserLoginStep2Request.class,
																				 UserLoginStep2Request.Builder.class);
	}

	public final Parser<UserLoginStep2Request> getParserForType() {
		return PARSER;
	}

	public static Parser<UserLoginStep2Request> PARSER = new AbstractParser<UserLoginStep2Request>() {
		public UserLoginStep2Request parsePartialFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
			return new UserLoginStep2Request(input, extensionRegistry);
		}
	};

	public static UserLoginStep2Request.Builder newBuilder() {
		return new UserLoginStep2Request.Builder();
	}

	public final UserLoginStep2Request.Builder newBuilderForType() {
		return new UserLoginStep2Request.Builder();
	}

	/**
	 * Starts from an empty Builder and copies in only the fields whose presence bits are set.
	 */
	public final UserLoginStep2Request.Builder toBuilder() {
		return newBuilder().mergeFrom(this);
	}

	protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
		return new Builder(parent);
	}

	public static final class Builder extends GeneratedMessage.Builder<UserLoginStep2Request.Builder>
			implements UserLoginStep2RequestOrBuilder {
		/**
		 * Presence bits: 1 userId, 2 srpBigA, 4 srpM1, 8 clientTimeMs; a field is serialized only
		 * if its bit is set.
		 */
		private int bitField0_;
		/**
		 * Holds a String from a setter or a ByteString copied from a parsed message in mergeFrom.
		 */
		private Object userId_ = "";
		private Object srpBigA_ = "";
		private Object srpM1_ = "";
		private long clientTimeMs_;

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelUserLoginStep2.internal_static_UserLoginStep2Request_fieldAccessorTable
					.ensureFieldAccessorsInitialized(UserLoginStep2Request.class,
																					 UserLoginStep2Request.Builder.class);
		}

		// Construct using UserLoginStep2Request.newBuilder()
		private Builder() {
			boolean localBoolean = alwaysUseFieldBuilders;
		}

		private Builder(GeneratedMessage.BuilderParent parent) {
			super(parent);
			boolean localBoolean = alwaysUseFieldBuilders;
		}

		public UserLoginStep2Request.Builder clear() {
			super.clear();
			this.userId_ = "";
			// -2 is all ones except bit 0, so this clears only the userId bit; -3, -5 and -9
			// likewise clear bits 2, 4 and 8.
			this.bitField0_ &= -2;
			this.srpBigA_ = "";
			this.bitField0_ &= -3;
			this.srpM1_ = "";
			this.bitField0_ &= -5;
			this.clientTimeMs_ = 0L;
			this.bitField0_ &= -9;
			return this;
		}

		public UserLoginStep2Request.Builder clone() {
			// Round-trips through buildPartial so the copy has the same values and presence bits
			// but is a separate Builder.
			return newBuilder().mergeFrom(buildPartial());
		}

		public final Descriptors.Descriptor getDescriptorForType() {
			return ModelUserLoginStep2.internal_static_UserLoginStep2Request_descriptor;
		}

		public final UserLoginStep2Request getDefaultInstanceForType() {
			return UserLoginStep2Request.getDefaultInstance();
		}

		public final UserLoginStep2Request build() {
			UserLoginStep2Request result = buildPartial();
			// isInitialized always returns true for this message, so this branch never throws.
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		public final UserLoginStep2Request buildPartial() {
			UserLoginStep2Request result = new UserLoginStep2Request(this);
			int from_bitField0_ = this.bitField0_;
			int to_bitField0_ = 0;
			// Values are copied whether or not set, so unset fields carry their defaults ("" or 0)
			// while the bit mask alone records presence.
			if ((from_bitField0_ & 0x1) == 1) {
				to_bitField0_ |= 1;
			}
			result.userId_ = this.userId_;
			if ((from_bitField0_ & 0x2) == 2) {
				to_bitField0_ |= 2;
			}
			result.srpBigA_ = this.srpBigA_;
			if ((from_bitField0_ & 0x4) == 4) {
				to_bitField0_ |= 4;
			}
			result.srpM1_ = this.srpM1_;
			if ((from_bitField0_ & 0x8) == 8) {
				to_bitField0_ |= 8;
			}
			result.clientTimeMs_ = this.clientTimeMs_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		public UserLoginStep2Request.Builder mergeFrom(Message other) {
			if ((other instanceof UserLoginStep2Request)) {
				return mergeFrom((UserLoginStep2Request) other);
			}
			super.mergeFrom(other);
			return this;
		}

		public UserLoginStep2Request.Builder mergeFrom(UserLoginStep2Request other) {
			if (other == UserLoginStep2Request.getDefaultInstance())
				return this;
			if ((other.bitField0_ & 0x1) == 1) {
				this.bitField0_ |= 1;
				this.userId_ = other.userId_;
				onChanged();
			}
			if ((other.bitField0_ & 0x2) == 2) {
				this.bitField0_ |= 2;
				this.srpBigA_ = other.srpBigA_;
				onChanged();
			}
			if ((other.bitField0_ & 0x4) == 4) {
				this.bitField0_ |= 4;
				this.srpM1_ = other.srpM1_;
				onChanged();
			}
			if ((other.bitField0_ & 0x8) == 8) {
				// Goes through the setter, which sets bit 8 and calls onChanged like the three
				// branches above.
				setClientTimeMs(other.clientTimeMs_);
			}
			mergeUnknownFields(other.getUnknownFields());
			return this;
		}

		public final boolean isInitialized() {
			return true;
		}

		public UserLoginStep2Request.Builder mergeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws IOException {
			UserLoginStep2Request parsedMessage = null;
			try {
				parsedMessage = UserLoginStep2Request.PARSER
						.parsePartialFrom(input, extensionRegistry);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				// The partly parsed message is merged in the finally block before the exception is
				// rethrown, so fields read before the error stay in this builder.
				parsedMessage = (UserLoginStep2Request) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		public UserLoginStep2Request.Builder setUserId(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Presence bit is set even for an empty string, so "" is still written on the wire.
			this.bitField0_ |= 1;
			this.userId_ = value;
			onChanged();
			return this;
		}

		public UserLoginStep2Request.Builder setSrpBigA(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 2;
			this.srpBigA_ = value;
			onChanged();
			return this;
		}

		public UserLoginStep2Request.Builder setSrpM1(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField0_ |= 4;
			this.srpM1_ = value;
			onChanged();
			return this;
		}

		public UserLoginStep2Request.Builder setClientTimeMs(long value) {
			this.bitField0_ |= 8;
			this.clientTimeMs_ = value;
			onChanged();
			return this;
		}

	}

	/**
	 * Presence bits for the built message, same layout as Builder.bitField0_.
	 */
	int bitField0_;
	private Object userId_;
	private Object srpBigA_;
	private Object srpM1_;
	long clientTimeMs_;
	/**
	 * -1 means not yet computed; safe to cache because the message never changes after
	 * construction.
	 */
	private int memoizedSerializedSize = -1;
	final UnknownFieldSet unknownFields;

	/**
	 * Converts a String value to UTF-8 once and stores the ByteString back, so later size and
	 * write calls reuse it.
	 */
	private ByteString getUserIdBytes() {
		Object ref = this.userId_;
		if ((ref instanceof String)) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.userId_ = b;
			return b;
		}
		return (ByteString) ref;
	}

	private ByteString getSrpBigABytes() {
		Object ref = this.srpBigA_;
		if ((ref instanceof String)) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.srpBigA_ = b;
			return b;
		}
		return (ByteString) ref;
	}

	private ByteString getSrpM1Bytes() {
		Object ref = this.srpM1_;
		if ((ref instanceof String)) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			this.srpM1_ = b;
			return b;
		}
		return (ByteString) ref;
	}

	private void initFields() {
		this.userId_ = "";
		this.srpBigA_ = "";
		this.srpM1_ = "";
		this.clientTimeMs_ = 0L;
	}

	/**
	 * The message declares no required fields, so the answer is always true and is cached as 1 on
	 * first call.
	 */
	public final boolean isInitialized() {
		byte isInitialized = this.memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;
		this.memoizedIsInitialized = 1;
		return true;
	}

	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Computing the size first also converts any String fields to cached ByteStrings before
		// writing starts.
		getSerializedSize();
		// Field numbers 1 to 4 here match the tags 10, 18, 26 and 32 accepted by the parsing
		// constructor.
		if ((this.bitField0_ & 0x1) == 1) {
			output.writeBytes(1, getUserIdBytes());
		}
		if ((this.bitField0_ & 0x2) == 2) {
			output.writeBytes(2, getSrpBigABytes());
		}
		if ((this.bitField0_ & 0x4) == 4) {
			output.writeBytes(3, getSrpM1Bytes());
		}
		if ((this.bitField0_ & 0x8) == 8) {
			output.writeInt64(4, this.clientTimeMs_);
		}
		// Unknown fields from parsing are written after the known ones, so data this class does
		// not recognize survives a round trip.
		this.unknownFields.writeTo(output);
	}

	public int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size != -1)
			return size;
		size = 0;
		if ((this.bitField0_ & 0x1) == 1) {
			size += CodedOutputStream.computeBytesSize(1, getUserIdBytes());
		}
		if ((this.bitField0_ & 0x2) == 2) {
			size += CodedOutputStream.computeBytesSize(2, getSrpBigABytes());
		}
		if ((this.bitField0_ & 0x4) == 4) {
			size += CodedOutputStream.computeBytesSize(3, getSrpM1Bytes());
		}
		if ((this.bitField0_ & 0x8) == 8) {
			// Example: clientTimeMs_ 0 with bit 8 set adds 2 bytes, one for the tag and one for
			// the varint 0.
			size += CodedOutputStream.computeInt64Size(4, this.clientTimeMs_);
		}
		size += this.unknownFields.getSerializedSize();
		this.memoizedSerializedSize = size;
		return size;
	}

}
