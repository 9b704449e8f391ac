/*
 * Holds one optional result code for a follow-user reply and converts it to and from the protocol
 * buffer wire format. Parsing goes through PARSER, which runs the stream constructor: tag 8 is
 * read as a varint, a known number sets result_ and bit 0 of bitField0_, and unknown numbers or
 * tags are kept in unknownFields so they are written back out. Builder keeps its own result_ and
 * bitField0_, and buildPartialMessage copies both into a new message. mergeFrom copies the field
 * only when the other message has bit 0 set. The serialized size is computed once and then cached.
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
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class FollowUserResponse extends GeneratedMessage implements FollowUserResponseOrBuilder
{

	/**
	 * Shared empty message with result OK and no presence bit set; Builder.mergeFrom returns early
	 * when handed this exact instance.
	 */
	private static final FollowUserResponse defaultInstance;

	static
	{
		defaultInstance = new FollowUserResponse();
		defaultInstance.result_ = Result.OK;
	}

	/**
	 * Takes only the unknown fields from the builder; buildPartialMessage copies result_ and
	 * bitField0_ in afterwards.
	 */
	private FollowUserResponse(GeneratedMessage.Builder<?> builder)
	{
		super(builder);
		unknownFields = builder.getUnknownFields();
	}

	private FollowUserResponse() {
		unknownFields = UnknownFieldSet.getDefaultInstance();
	}



	public static FollowUserResponse getDefaultInstance()
	{
		return defaultInstance;
	}

	@Override
	public FollowUserResponse getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	final UnknownFieldSet unknownFields;

	@Override
	public final UnknownFieldSet getUnknownFields()
	{
		return unknownFields;
	}

	/**
	 * Reads tags until tag 0 (end of input) or until parseUnknownField returns false. Tag 8 is
	 * field 1 with varint wire type. For example, raw value 2 becomes NOT_ALLOWED and sets bit 0,
	 * while raw value 7 has no constant, so it is stored as unknown varint field 1 and result_
	 * stays OK with presence unset.
	 */
	private FollowUserResponse(CodedInputStream input,ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException 
	{
		// Value kept when field 1 never appears in the input.
		result_ = Result.OK;
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		boolean done = false;
		try {
			while (!done) {
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					done = true;
					break;
				default:
					{
						if (!parseUnknownField(input, unknownFields,extensionRegistry, tag)) 
							done = true;
						
						break;
					}
				case 8: // enum
				{
					int rawValue = input.readRawVarint32();
					Result value = Result.valueOf(rawValue);

					if (value == null) 
					{
						unknownFields.mergeVarintField(1, rawValue);
					} else
					{
						bitField0_ |= 1;
						result_ = value;
					}
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly read message so callers such as mergeFromStream can still merge
			// what was read before the error.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on success and failure alike, so even an unfinished message carries the unknown
			// fields gathered so far.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}




	@Override
	protected Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent)
	{
		return new Builder(builderParent);
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		// Fills the reflection accessors on first use, binding this class and its Builder to the
		// message descriptor.
		return ModelFollowUser.internal_static_FollowUserResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(
				FollowUserResponse.class, Builder.class);
	}

	/**
	 * Parses by running the stream constructor; parseFrom and Builder.mergeFromStream both go
	 * through here.
	 */
	public static Parser<FollowUserResponse> PARSER = new AbstractParser<FollowUserResponse>() 
	{
		public FollowUserResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException 
		{
			return new FollowUserResponse(input, extensionRegistry);
		}
	};

	@Override
	public Parser<FollowUserResponse> getParserForType() 
	{
		return PARSER;
	}

	public enum Result implements ProtocolMessageEnum {

		OK(0, 0), INVALID_PARAM(1, 1), NOT_ALLOWED(2, 2), SYS_ERROR(3, 3),;

		public final int getNumber() {
			return value;
		}

		/**
		 * Returns null for any number outside 0 to 3; the parser and internalValueMap use that
		 * null to treat a value as unknown.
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

		private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() 
		{
			public Result findValueByNumber(int number)
			{
				return Result.valueOf(number);
			}
		};

		public final Descriptors.EnumValueDescriptor getValueDescriptor() {
			// index is the position in the descriptor's value list, which equals the wire number
			// for every constant here.
			return getDescriptorForType().getValues().get(index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType() {
			return ModelFollowUser.internal_static_FollowUserResponse_descriptor.getEnumTypes().get(0);
		}

		private static final Result[] VALUES = values();
		private final int index;
		final int value;
		private Result(int index, int value) 
		{
			this.index = index;
			this.value = value;
		}

		// @@protoc_insertion_point(enum_scope:FollowUserResponse.Result)
	}
	/**
	 * Bit 0 records whether result was set or read, as opposed to holding OK by default; only when
	 * it is set is the field written or counted in the size.
	 */
	int bitField0_;
	// optional .FollowUserResponse.Result result = 1;
	Result result_;

	/**
	 * Returns OK when the field was never set, because result_ starts as OK.
	 */
	public final Result getResult() 
	{
		return result_;
	}
	/**
	 * Cached check: -1 means not yet computed, 1 means true; with no required fields the check
	 * always succeeds.
	 */
	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() 
	{
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;
		memoizedIsInitialized = 1;
		return true;
	}
	private int memoizedSerializedSize = -1;
	@Override
	public void writeTo(CodedOutputStream output) throws IOException 
	{
		// Computes and caches the size before any bytes are written.
		getSerializedSize();
		if (((bitField0_ & 1) == 1)) 
		{
			output.writeEnum(1, result_.getNumber());
		}
		unknownFields.writeTo(output);
	}

	@Override
	public int getSerializedSize() 
	{
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		// An absent field adds nothing; a set OK adds one tag byte plus one varint byte, so size
		// is 2 with no unknown fields.
		if (((bitField0_ & 1) == 1)) 
		{
			size += CodedOutputStream.computeEnumSize(1, result_.getNumber());
		}

		size += unknownFields.getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static FollowUserResponse parseFrom(InputStream input) throws IOException 
	{
		return PARSER.parseFrom(input);
	}

	@Override
	public Builder newBuilderForType() 
	{
		return new Builder();
	}

	@Override
	public Builder toBuilder() {
		return toBuilderCopy();
	}

	private Builder toBuilderCopy() {
		// Copies this message into a fresh builder through mergeFrom, so an unset field stays
		// unset.
		return new Builder().mergeFrom(this);
	}

	public static final class Builder extends
			GeneratedMessage.Builder<FollowUserResponse.Builder> implements
			FollowUserResponseOrBuilder
	{
		@Override
		public Descriptors.Descriptor getDescriptorForType()
		{
			return ModelFollowUser.internal_static_FollowUserResponse_descriptor;
		}

		@Override
		protected GeneratedMessage.FieldAccessorTable
		internalGetFieldAccessorTable()
		{
			return ModelFollowUser.internal_static_FollowUserResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(
					FollowUserResponse.class, Builder.class);
		}

		private Builder()
		{
		}

		private Builder(BuilderParent parent)
		{
			super(parent);
		}



		@Override
		public FollowUserResponse.Builder clear()
		{
			// Resets the field to its default and clears bit 0, so a later build writes nothing
			// for result.
			super.clear();
			result_ = Result.OK;
			bitField0_ = (bitField0_ & ~1);
			return this;
		}

		@Override
		public FollowUserResponse.Builder clone()
		{
			return cloneBuilder();
		}

		private FollowUserResponse.Builder cloneBuilder()
		{
			// Builds a snapshot of the current state and merges it into a new builder, so the two
			// builders do not share state.
			return new Builder().mergeFrom(buildPartialMessage());
		}



		@Override
		public FollowUserResponse getDefaultInstanceForType()
		{
			return FollowUserResponse.getDefaultInstance();
		}




		@Override
		public final boolean isInitialized()
		{
			return true;
		}

		@Override
		public FollowUserResponse.Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
		{
			return mergeFromStream(input, extensionRegistry);
		}


		@Override
		public FollowUserResponse.Builder mergeFrom(com.google.protobuf.Message other) {
			return mergeFromMessage(other);
		}

		@Override
		public FollowUserResponse buildPartial()
		{
			return buildPartialMessage();
		}

		@Override
		public FollowUserResponse build()
		{
			return buildChecked();
		}

		private FollowUserResponse buildPartialMessage()
		{
			// Copies the presence bit and value into the message; result_ is copied even when bit
			// 0 is clear, which leaves OK.
			FollowUserResponse result = new FollowUserResponse(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 1) == 1)) {
				to_bitField0_ |= 1;
			}
			result.result_ = result_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		private FollowUserResponse buildChecked()
		{
			FollowUserResponse result = buildPartialMessage();
			if (!result.isInitialized())
			{
				// Never reached in practice, since isInitialized always returns true.
				throw newUninitializedMessageException(result);
			}
			return result;
		}


		private FollowUserResponse.Builder mergeFromMessage(com.google.protobuf.Message other) {
			// Any other message type falls back to the reflection-based merge in the base class.
			if (other instanceof FollowUserResponse) 
			{
				return mergeFrom((FollowUserResponse) other);
			}
			else 
			{
				super.mergeFrom(other);
				return this;
			}
		}

		public FollowUserResponse.Builder mergeFrom(FollowUserResponse other)
		{
			// Merging the default instance would add nothing, so it returns without touching
			// state.
			if (other == FollowUserResponse.getDefaultInstance())
				return this;
			// Only an explicitly set result overwrites this builder's value; an unset one leaves
			// it unchanged.
			if ((other.bitField0_ & 1) == 1) 
			{
				Result value = other.result_;
				if (value == null) 
				{
					throw new NullPointerException();
				}
				bitField0_ |= 1;
				result_ = value;
				onChanged();
			}
			// Unknown fields from the other message are added to this builder's own.
			this.mergeUnknownFields(other.unknownFields);
			return this;
		}

		private FollowUserResponse.Builder mergeFromStream(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
		{
			com.calvavo.model.FollowUserResponse parsedMessage = null;
			try 
			{
				parsedMessage = com.calvavo.model.FollowUserResponse.PARSER.parsePartialFrom(input, extensionRegistry);
			} 
			catch (InvalidProtocolBufferException e) 
			{
				// Keeps the partial message so the finally block merges it into this builder
				// before the exception reaches the caller.
				parsedMessage = (FollowUserResponse) e.getUnfinishedMessage();
				throw e;
			} 
			finally 
			{
				if (parsedMessage != null) 
				{
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * Same bit 0 meaning as the message's bitField0_: set when result has been given a value.
		 */
		private int bitField0_;

		// optional .FollowUserResponse.Result result = 1;
		private Result result_ = Result.OK;
	}

	// @@protoc_insertion_point(class_scope:FollowUserResponse)
}
