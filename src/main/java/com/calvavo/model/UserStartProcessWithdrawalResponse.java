/*
 * Holds a single enum result code for a start-process-withdrawal reply and converts it to and from
 * the protobuf wire format. Bytes come in through PARSER, whose parsePartialFrom runs the stream
 * constructor. That constructor fills result_, sets bit 0 of bitField0_ when field 1 was read, and
 * keeps anything else as unknown fields. The Builder holds the same state and copies it into a new
 * message in buildPartialResult. writeTo and getSerializedSize emit field 1 only when its presence
 * bit is set, and their results are cached in the memo fields, which relies on a message not
 * changing once it is returned.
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

public final class UserStartProcessWithdrawalResponse extends GeneratedMessage
        implements UserStartProcessWithdrawalResponseOrBuilder {
    /**
     * Returns the instance built in the static block: result_ is OK but its presence bit is clear,
     * so it serializes to zero bytes.
     */
    public static UserStartProcessWithdrawalResponse getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Used by Builder.buildPartialResult, which assigns result_ and bitField0_ after this
     * constructor returns; only unknown fields are taken here.
     */
    private UserStartProcessWithdrawalResponse(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only to build the default instance.
     */
    private UserStartProcessWithdrawalResponse() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private UserStartProcessWithdrawalResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting at OK means a stream without field 1 still gives getResult() == OK, with the
        // presence bit left clear.
        this.result_ = Result.OK;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        // Other fields are kept in unknownFields; a false return means an
                        // end-group tag was read, which also ends this message.
                        if (!parseUnknownField(input, unknownFields,
                            extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    // Tag 8 is field 1 with the varint wire type, since (1 << 3) | 0 = 8.
                    case 8:
                        int rawValue = input.readRawVarint32();
                        Result value = Result.valueOf(rawValue);
                        // A number with no constant, such as 2 or 7, gives null; the raw number is
                        // kept as unknown varint field 1, so writing the message again still emits
                        // it, while result_ stays OK with its presence bit clear.
                        if (value == null) {
                            unknownFields.mergeVarintField(1, rawValue);
                        } else {
                            this.bitField0_ |= 1;
                            this.result_ = value;
                        }
                        break;
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets Builder.mergeFromStream keep whatever was
            // read before the error.
            e.setUnfinishedMessage(this);
            throw e;
        }
        catch (IOException e) {
            // Other I/O failures are rewrapped so callers see one exception type that also carries
            // the partial message.
            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
            ex.setUnfinishedMessage(this);
            throw ex;
        }
        finally {
            // Runs on both success and failure, so a partial message attached to an exception also
            // has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserStartProcessWithdrawal.internal_static_UserStartProcessWithdrawalResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(
                UserStartProcessWithdrawalResponse.class, UserStartProcessWithdrawalResponse.Builder.class);
    }

    @Override
    public UserStartProcessWithdrawalResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public Parser<UserStartProcessWithdrawalResponse> getParserForType() {
        return PARSER;
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public Builder toBuilder() {
        return toBuilderImpl();
    }

    @Override
    public final boolean isInitialized() {
        // -1 means not checked yet; there are no required fields, so the first check always stores
        // 1 and returns true.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the size before any bytes are written.
        getSerializedSize();
        // Masking with bit 0 yields 0 or 1, so comparing with 1 is a presence test.
        if ((this.bitField0_ & 0x00000001) == 1) {
            output.writeEnum(1, this.result_.getNumber());
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            // Example: with SYS_ERROR set, one tag byte plus one varint byte for number 3 gives 2
            // bytes, plus whatever the unknown fields need.
            size = 0;
            if ((this.bitField0_ & 0x00000001) == 1) {
                size += CodedOutputStream.computeEnumSize(1, this.result_.getNumber());
            }
            size += this.unknownFields.getSerializedSize();
            // Cached for later calls, including the one inside writeTo.
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Every parse path, including parseFrom and Builder.mergeFromStream, goes through this parser.
     */
    public static Parser<UserStartProcessWithdrawalResponse> PARSER = new AbstractParser<UserStartProcessWithdrawalResponse>() {

        @Override
        public UserStartProcessWithdrawalResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new UserStartProcessWithdrawalResponse(input, extensionRegistry);
        }
    };

    private static final UserStartProcessWithdrawalResponse defaultInstance;

    static {
        defaultInstance = new UserStartProcessWithdrawalResponse();
        defaultInstance.result_ = Result.OK;
    }

    /**
     * index is the constant's position in the descriptor's value list and value is its wire
     * number; they differ for SYS_ERROR, which has index 2 and number 3.
     */
    public enum Result
            implements ProtocolMessageEnum {
        OK(0, 0),
        INVALID_PARAM(1, 1),
        SYS_ERROR(2, 3),
        ;

        /**
         * Lets the protobuf runtime turn wire numbers into constants through valueOf.
         */
        private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
                public Result findValueByNumber(int number) {
                    return Result.valueOf(number);
                }
            };
        private static final Result[] VALUES = values();
        private final int index;
        private final int value;

        Result(int index, int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Switches on wire numbers, not ordinals, so valueOf(2) is null while valueOf(3) is
         * SYS_ERROR; the parser treats null as an unknown value.
         */
        public static Result valueOf(int value) {
            Result result;
            switch (value) {
                case 0:
                    result = OK;
                    break;
                case 1:
                    result = INVALID_PARAM;
                    break;
                case 3:
                    result = SYS_ERROR;
                    break;
                default:
                    result = null;
                    break;
            }
            return result;
        }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Looks up by index rather than wire number, because the descriptor lists values in
      // declaration order.
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // Takes the first enum type nested in the message's descriptor.
      return com.calvavo.model.ModelUserStartProcessWithdrawal.internal_static_UserStartProcessWithdrawalResponse_descriptor.getEnumTypes().get(0);
    }
}

    /**
     * Bit 0 records whether result was read from the wire or merged in from a message that had it
     * set.
     */
    private int bitField0_;
    private Result result_;
    private final UnknownFieldSet unknownFields;
    private byte memoizedIsInitialized = -1;
    /**
     * -1 marks the size as not computed yet.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Returns OK both when the field was absent and when it was explicitly OK; only bitField0_
     * tells the two apart.
     */
    public final Result getResult() {
        return this.result_;
    }

    public static UserStartProcessWithdrawalResponse parseFrom(InputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }

    /**
     * Copies this message's set field and unknown fields into a fresh builder.
     */
    private Builder toBuilderImpl() {
        return new Builder().mergeFrom(this);
    }

    /**
     * Mutable counterpart of the message; build and buildPartial turn its state into a new
     * immutable message.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder>
            implements UserStartProcessWithdrawalResponseOrBuilder {

        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserStartProcessWithdrawal.internal_static_UserStartProcessWithdrawalResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    UserStartProcessWithdrawalResponse.class, UserStartProcessWithdrawalResponse.Builder.class);
        }

        private Builder() {
            boolean alwaysUseFieldBuilders = GeneratedMessage.alwaysUseFieldBuilders;
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            boolean alwaysUseFieldBuilders = GeneratedMessage.alwaysUseFieldBuilders;
        }

        @Override
        public Builder clear() {
            // Clearing the presence bit as well as the value keeps a later build from writing
            // field 1.
            super.clear();
            this.result_ = Result.OK;
            this.bitField0_ &= ~0x00000001;
            return this;
        }

        @Override
        public Builder clone() {
            return cloneBuilder();
        }

        private Builder cloneBuilder() {
            // Builds a partial message and merges it into a fresh builder, so the clone does not
            // share state with this builder.
            return new Builder().mergeFrom(buildPartialResult());
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ModelUserStartProcessWithdrawal.internal_static_UserStartProcessWithdrawalResponse_descriptor;
        }

        @Override
        public UserStartProcessWithdrawalResponse getDefaultInstanceForType() {
            return UserStartProcessWithdrawalResponse.getDefaultInstance();
        }

        @Override
        public UserStartProcessWithdrawalResponse build() {
            return buildImpl();
        }

        private UserStartProcessWithdrawalResponse buildImpl() {
            // isInitialized always returns true here, so the exception below is not reached.
            UserStartProcessWithdrawalResponse result = buildPartialResult();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public UserStartProcessWithdrawalResponse buildPartial() {
            return buildPartialResult();
        }

        private UserStartProcessWithdrawalResponse buildPartialResult() {
            UserStartProcessWithdrawalResponse result = new UserStartProcessWithdrawalResponse(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            // Only the presence bit is copied conditionally; result_ is copied regardless, so an
            // unset builder yields OK with no presence.
            if ((from_bitField0_ & 0x00000001) == 1) {
                to_bitField0_ |= 0x00000001;
            }
            result.result_ = this.result_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            return mergeFromMessage(other);
        }

        private Builder mergeFromMessage(com.google.protobuf.Message other) {
            Builder builder = this;
            // Same-type messages merge field by field; other message types go to the superclass's
            // descriptor-based merge.
            if ((other instanceof UserStartProcessWithdrawalResponse))
            {
                builder = mergeFrom((UserStartProcessWithdrawalResponse)other);
            }
            else
            {
                super.mergeFrom(other);
            }
            return builder;
        }

        public Builder mergeFrom(UserStartProcessWithdrawalResponse other) {
            // The default instance has no fields set, so merging it would change nothing.
            if (other == UserStartProcessWithdrawalResponse.getDefaultInstance()) {
                return this;
            }
            // Only a present field overwrites; if other lacks it, this builder keeps its current
            // value.
            if ((other.bitField0_ & 0x00000001) == 1) {
                Result otherResult = other.getResult();
                if (otherResult == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.result_ = otherResult;
                onChanged();
            }
            // Unknown fields are merged too, so unrecognized enum numbers kept during parsing
            // carry over.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        private Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UserStartProcessWithdrawalResponse parsedMessage = null;
            try {
                parsedMessage = UserStartProcessWithdrawalResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException e) {
                // On a parse error, the partial message from the exception is merged in the
                // finally block before the exception propagates, so fields read before the failure
                // are kept.
                parsedMessage = (UserStartProcessWithdrawalResponse)e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0_;
        /**
         * Starts at OK, matching the message's value when field 1 is absent.
         */
        private Result result_ = Result.OK;
    }
}
