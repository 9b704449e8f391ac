/*
 * Holds a reply with one optional enum field, result (field 2), and converts it to and from the
 * protobuf wire format; the nested Result enum defines OK as 0 and FAIL as 1. Parsing goes through
 * PARSER and the private stream constructor, and numbers the enum does not know are kept as
 * unknown varint fields instead of being dropped. Builder copies result and its presence bit from
 * another message in mergeFrom, and into a new instance in buildPartial. There are no required
 * fields, so build always succeeds, and getResult returns OK when the field was absent.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class PuzzleDemoteResponse extends GeneratedMessage implements PuzzleDemoteResponseOrBuilder {

	// <editor-fold defaultstate="collapsed" desc="Mandatory">
	private static final PuzzleDemoteResponse defaultInstance = new PuzzleDemoteResponse();
	/**
	 * Shared instance with result OK and its presence bit clear; Builder.mergeFrom skips it by
	 * identity.
	 */
	public static PuzzleDemoteResponse getDefaultInstance() {
		return defaultInstance;
	}
	@Override
	public PuzzleDemoteResponse getDefaultInstanceForType() {
		return defaultInstance;
	}
	/**
	 * Same -1, 0, 1 caching scheme as the request; here it can only ever become 1.
	 */
	private byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Result result = 2; Enum Result">
	public static enum Result implements ProtocolMessageEnum {
		/**
		 * Each constant carries index, its position among the descriptor's values, and value, its
		 * wire number; for both constants the two are equal.
		 */
		OK(0, 0), FAIL(1, 1), ;
		private final int index;
		final int value;

		@Override
		public final int getNumber() {return value;}

		@Override
		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			// Looks up this constant's descriptor by index, not by wire number.
			return getDescriptorForType().getValues().get(index);
		}

		@Override
		public final Descriptors.EnumDescriptor getDescriptorForType() {
			// The Result enum is the first enum type nested in the PuzzleDemoteResponse
			// descriptor.
			return ModelDemotePuzzle.internal_static_PuzzleDemoteResponse_descriptor.getEnumTypes().get(0);
		}

		/**
		 * Maps wire numbers to constants by delegating to valueOf, so unknown numbers map to null.
		 */
		private static Internal.EnumLiteMap<PuzzleDemoteResponse.Result> internalValueMap = new Internal.EnumLiteMap<PuzzleDemoteResponse.Result>() {
			@Override
			public PuzzleDemoteResponse.Result findValueByNumber(int number) {
				return PuzzleDemoteResponse.Result.valueOf(number);
			}
		};

		private static final Result[] VALUES = values();

		public static PuzzleDemoteResponse.Result valueOf(int value) {
			// Any number other than 0 or 1, for example 2, yields null, and callers must handle
			// that case; the parse constructor does.
			switch (value) {
				case 0:
					return OK;
				case 1:
					return FAIL;
				default:
					return null;
			}
		}

		Result(int index, int value) {
			this.index = index;
			this.value = value;
		}
	};

	/**
	 * Defaults to OK even when the field is absent; bit 0x1 of bitField0_ records whether result
	 * was actually present on the wire or set by the builder.
	 */
	PuzzleDemoteResponse.Result result_;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Overrides">
	@Override
	public boolean isInitialized() {
		// No field is required, so the first call stores 1 and every call returns true.
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) return isInitialized == 1;

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// result is written only when its bit is set, as a varint of its wire number; for example
		// FAIL produces tag byte 16 followed by 1, two bytes in total.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeEnum(2, result_.value);
		}
		unknownFields.writeTo(output);
	}

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			// The cost is one tag byte plus the varint of the enum number, so either constant adds
			// 2 bytes.
			size += CodedOutputStream.computeEnumSize(2, result_.value);
		}
		size += unknownFields.getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return ModelDemotePuzzle.internal_static_PuzzleDemoteResponse_fieldAccessorTable
				.ensureFieldAccessorsInitialized(PuzzleDemoteResponse.class, PuzzleDemoteResponse.Builder.class);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Constructors">
	int bitField0_;
	/**
	 * Holds fields the parser did not recognise, including unknown Result numbers, so writeTo can
	 * emit them again.
	 */
	private final UnknownFieldSet unknownFields;
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Only unknown fields are taken here; buildPartial fills in result_ and bitField0_ afterwards.
	 */
	private PuzzleDemoteResponse(Builder builder) {
		super(builder);
		unknownFields = builder.getUnknownFields();
	}
	/**
	 * Used for the shared default instance: result is OK, its bit is clear, and there are no
	 * unknown fields.
	 */
	private PuzzleDemoteResponse() {
		result_ = Result.OK;
		unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	private PuzzleDemoteResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		// Starts with result OK and a clear bit, then reads tags until readTag returns 0 or
		// parseUnknownField reports an end-group tag.
		result_ = Result.OK;
		final UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
		boolean done = false;
		try {
			while (!done) {
				final int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Tag 16 is (2 << 3) | 0: field 2 with the varint wire type.
					case 16: {
						final int value = input.readRawVarint32();
						final PuzzleDemoteResponse.Result result = PuzzleDemoteResponse.Result.valueOf(value);
						// An unrecognised number, say 7, is stored as unknown varint field 2 and
						// leaves result_ and its bit untouched, so getResult still reports OK.
						if (result == null) {
							unknownFieldsBuilder.mergeVarintField(2, value);
						} else {
							bitField0_ |= 0x00000001;
							result_ = result;
						}
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partially read message is attached so that mergeFromSteam can merge it before
			// rethrowing.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on failure too, so the unfinished message keeps the unknown fields read so far.
			unknownFields = unknownFieldsBuilder.build();
			makeExtensionsImmutable();
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Parser<PuzzleDemoteResponse>">
	public static Parser<PuzzleDemoteResponse> PARSER = new AbstractParser<PuzzleDemoteResponse>() {
		@Override
		public PuzzleDemoteResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			// Builds the message straight from the stream; since nothing is required, partial and
			// full parsing give the same result.
			return new PuzzleDemoteResponse(input, extensionRegistry);
		}
	};
	@Override
	public Parser<PuzzleDemoteResponse> getParserForType() {return PuzzleDemoteResponse.PARSER;}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Field Accessors">
	public PuzzleDemoteResponse.Result getResult() {return result_;}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Parse From">
	public static PuzzleDemoteResponse parseFrom(InputStream input) throws IOException {
		// Reads the whole stream as one message and wraps read failures in
		// InvalidProtocolBufferException.
		return PARSER.parseFrom(input);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Builder">
	@Override
	public PuzzleDemoteResponse.Builder newBuilderForType() {return new PuzzleDemoteResponse.Builder();}
	/**
	 * toBuilder copies this message's result only when its bit is set, along with its unknown
	 * fields.
	 */
	@Override
	public PuzzleDemoteResponse.Builder toBuilder() {return new PuzzleDemoteResponse.Builder().mergeFrom(this);}
	@Override
	protected PuzzleDemoteResponse.Builder newBuilderForType(BuilderParent parent) {
		return new PuzzleDemoteResponse.Builder(parent);
	}

	public static final class Builder extends GeneratedMessage.Builder<PuzzleDemoteResponse.Builder> implements PuzzleDemoteResponseOrBuilder
	{
		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelDemotePuzzle.internal_static_PuzzleDemoteResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(
					PuzzleDemoteResponse.class,
					PuzzleDemoteResponse.Builder.class);
		}

		private Builder() {}
		private Builder(BuilderParent parent) {super(parent);}

		@Override
		public Builder clear() {
			super.clear();
			// Restores the OK default and clears the presence bit.
			result_ = Result.OK;
			bitField0_ = (bitField0_ & ~0x00000001);
			return this;
		}

		@Override
		public Builder clone() {
			// Snapshots the current state through buildPartial into a fresh, independent builder.
			return new Builder().mergeFrom(buildPartial());
		}

		@Override
		public Descriptors.Descriptor getDescriptorForType() {
			return ModelDemotePuzzle.internal_static_PuzzleDemoteResponse_descriptor;
		}

		@Override
		public PuzzleDemoteResponse getDefaultInstanceForType() {
			return PuzzleDemoteResponse.getDefaultInstance();
		}

		@Override
		public PuzzleDemoteResponse build() {
			// The message's isInitialized always returns true, so this never throws.
			final PuzzleDemoteResponse result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public PuzzleDemoteResponse buildPartial() {
			// result_ is copied even when its bit is clear, so an absent field arrives as the
			// builder's current value with hasness unset.
			final PuzzleDemoteResponse result = new PuzzleDemoteResponse(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
				to_bitField0_ |= 0x00000001;
			}
			result.result_ = result_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		@Override
		public boolean isInitialized() {
			// No required fields, so the builder is always ready to build.
			return true;
		}

		// <editor-fold defaultstate="collapsed" desc="Field Accessors">
		private int bitField0_;

		// <editor-fold defaultstate="collapsed" desc="Result result = 2;">
		private Result result_ = Result.OK;
		// </editor-fold>
		// </editor-fold>

		// <editor-fold defaultstate="collapsed" desc="Parse From">
		@Override
		public Builder mergeFrom(Message other) {
			// Messages of this exact type take the fast field-by-field merge; any other Message
			// type goes through the reflective merge in the superclass.
			if (other instanceof PuzzleDemoteResponse) return mergeFrom((PuzzleDemoteResponse) other);
			else {
				super.mergeFrom(other);
				return this;
			}
		}

		public Builder mergeFrom(PuzzleDemoteResponse other) {
			// Reads other's presence bit directly, so a result of OK that was never set does not
			// overwrite this builder's value.
			if (other != PuzzleDemoteResponse.getDefaultInstance()) {
				if ((other.bitField0_ & 0x00000001) == 0x00000001) {
					final Result value = other.result_;
					// Guards the copy, although parsing and buildPartial only ever store Result
					// constants.
					if (value == null) {throw new NullPointerException();}
					bitField0_ |= 0x00000001;
					result_ = value;
					onChanged();
				}
				// Unknown fields from other are merged in even when result was absent.
				this.mergeUnknownFields(other.unknownFields);
			}
			return this;
		}

		@Override
		public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			// Parses a complete message from the stream and merges it as if by
			// mergeFrom(PuzzleDemoteResponse).
			return mergeFromSteam(input, extensionRegistry);
		}

		private Builder mergeFromSteam(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			PuzzleDemoteResponse parsedMessage = null;
			try {
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// After a failure, the partial message recovered from the exception is merged in
				// the finally block, and then the exception is rethrown.
				parsedMessage = (PuzzleDemoteResponse) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}
		// </editor-fold>
	}
	// </editor-fold>
}
