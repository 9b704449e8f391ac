/*
 * Holds a query reply with a required two-valued result and an optional integer bean count,
 * encoded in the protocol buffers wire format. Bytes come in through PARSER, which runs the stream
 * constructor to fill fields and presence bits in bitField0_, keeping unrecognized tags and enum
 * numbers in unknownFields. The Builder collects values, and buildPartialImpl copies them into a
 * new instance. Bit 1 marks result and bit 2 marks bean number. writeTo, getSerializedSize,
 * isInitialized and the builder merge all read these bits, so a field whose bit is clear is
 * neither written nor merged, even when it holds a value.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class AliPayQueryResponse extends GeneratedMessage implements AliPayQueryResponseOrBuilder {

    /**
     * Parses by running the stream constructor; on malformed input the thrown exception carries
     * the partly filled message.
     */
    public static Parser<AliPayQueryResponse> PARSER = new AbstractParser() {

        public final Object parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new AliPayQueryResponse(input, extensionRegistry);
        }
    };
    /**
     * Shared empty instance built in the static block: no presence bit is set, so hasResult and
     * isInitialized both return false for it, and Builder.mergeFrom recognizes it by identity and
     * skips it.
     */
    private static final AliPayQueryResponse defaultInstance;
    /**
     * <pre>
     *申请结果, [必选]
     * </pre>
     *
     * <code>required .AliPayQueryResponse.Result result = 1;</code>
     */
    Result result_;
    /**
     * <code>optional int32 bean_number = 2;</code>
     */
    int beanNumber_;
    /**
     * Presence bits: 1 for result, 2 for bean number; a field counts as set only when its bit is
     * on, whatever its stored value.
     */
    int bitField0_;
    /**
     * Cached answer of isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 until getSerializedSize first computes the size; after that the stored value is returned
     * without recounting.
     */
    private int memoizedSerializedSize;
    final com.google.protobuf.UnknownFieldSet unknownFields;

    static {
        defaultInstance = new AliPayQueryResponse();
        defaultInstance.initFields();
    }

    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new AliPayQueryResponse.Builder();
    }

    protected final com.google.protobuf.Message.Builder newBuilderForType(BuilderParent parent) {
        return new AliPayQueryResponse.Builder(parent);
    }

    public final com.google.protobuf.Message.Builder toBuilder() {
        return toBuilderImpl();
    }

    /**
     * Used by Builder.buildPartialImpl, which fills the fields and presence bits after this
     * constructor returns; only the unknown fields come from the builder here.
     */
    private AliPayQueryResponse(GeneratedMessage.Builder builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    private AliPayQueryResponse() {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    public static AliPayQueryResponse getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0) or until parseUnknownField refuses a tag.
     */
    private AliPayQueryResponse(CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        initFields();
        com.google.protobuf.UnknownFieldSet.Builder builder = com.google.protobuf.UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left three bits plus the wire type, so 8 is
                // field 1 as a varint and 16 is field 2 as a varint.
                int tag = input.readTag();
                int rawValue;
                switch (tag) {
                    case 0:
                        done = true;
                        continue;

                    case 8:
                        rawValue = input.readRawVarint32();
                        // For a number other than 0 or 1, such as 5, valueOf returns null; the raw
                        // number is then kept as unknown varint field 1 so it is written back out,
                        // and hasResult stays false.
                        Result result = Result.valueOf(rawValue);
                        if (result == null) {
                            builder.mergeVarintField(1, rawValue);
                            continue;
                        }
                        bitField0_ |= 1;
                        result_ = result;
                        continue;

                    case 16:
                        bitField0_ |= 2;
                        beanNumber_ = input.readRawVarint32();
                        continue;

                    default:
                        // Stores or skips any other tag; a false return ends the loop.
                        if (parseUnknownField(input, builder, extensionRegistry, tag))
                            continue;
                        done = true;
                        continue;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches what was read so far so callers such as Builder.mergeFromStream can still
            // use it.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Other I/O failures are rethrown as the protocol exception type, again with the
            // partial message attached.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw wrapped;
        } finally {
            // Runs on success and on failure, so a partial message attached to an exception still
            // holds the unknown fields read before the error.
            unknownFields = builder.build();
            makeExtensionsImmutable();
        }

    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelPay.internal_static_AliPayQueryResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(com.calvavo.model.AliPayQueryResponse.class, com.calvavo.model.AliPayQueryResponse.Builder.class);
    }

    public final Parser<AliPayQueryResponse> getParserForType() {
        return PARSER;
    }

    /**
     * <pre>
     *申请结果, [必选]
     * </pre>
     *
     * <code>required .AliPayQueryResponse.Result result = 1;</code>
     */
    public final boolean hasResult() {
        return (bitField0_ & 1) == 1;
    }

    /**
     * <pre>
     *申请结果, [必选]
     * </pre>
     *
     * <code>required .AliPayQueryResponse.Result result = 1;</code>
     */
    public final Result getResult() {
        return result_;
    }

    /**
     * <code>optional int32 bean_number = 2;</code>
     */
    public final int getBeanNumber() {
        return beanNumber_;
    }

    /**
     * Sets the same defaults the default instance has, before any parsing overwrites them.
     */
    private void initFields() {
        result_ = Result.OK;
        beanNumber_ = 0;
    }

    public final boolean isInitialized() {
        // Returns the cached answer when there is one; only the presence of result is checked,
        // bean number being optional.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        if (!hasResult()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size cache before writing; the bytes written do not depend on it.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            // Writes the enum's wire number, not its ordinal.
            output.writeEnum(1, result_.value);
        }
        if ((bitField0_ & 2) == 2) {
            output.writeInt32(2, beanNumber_);
        }
        // Unknown fields follow the known ones, so unrecognized data survives a read and write
        // round trip.
        unknownFields.writeTo(output);
    }

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Example: result FAIL present gives a 1-byte tag plus a 1-byte value, 2 bytes; a bean
        // number of 300 adds a 1-byte tag and a 2-byte varint, so the total is 5 plus the unknown
        // fields.
        if ((bitField0_ & 1) == 1)
            size = CodedOutputStream.computeEnumSize(1, result_.value) + 0;
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, beanNumber_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static AliPayQueryResponse.Builder newBuilder() {
        return new AliPayQueryResponse.Builder();
    }

    private AliPayQueryResponse.Builder toBuilderImpl() {
        // Copies through Builder.mergeFrom, so only fields whose bits are set, plus unknown
        // fields, carry over.
        return newBuilder().mergeFrom(this);
    }

    /**
     * index is the position in the descriptor's value list and value is the wire number; for both
     * constants they are equal.
     */
    public enum Result implements ProtocolMessageEnum {

        OK(0, 0),
        FAIL(1, 1);

        /**
         * Lookup by wire number that returns null for numbers without a constant.
         */
        private static com.google.protobuf.Internal.EnumLiteMap internalValueMap = new com.google.protobuf.Internal.EnumLiteMap() {
            public Result findValueByNumber(int number) {
              return Result.valueOf(number);
            }
        };
        private static final Result VALUES[] = values();
        private final int index;
        final int value;

        public final int getNumber() {
            return value;
        }

        /**
         * Returns null for any number other than 0 or 1; the stream constructor depends on that
         * null to route the number into unknown fields.
         */
        public static Result valueOf(int value) {
            Result result;
            switch (value) {
                case 0:
                    result = OK;
                    break;

                case 1:
                    result = FAIL;
                    break;

                default:
                    result = null;
                    break;
            }
            return result;
        }

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Indexed by position, not by wire number.
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The first enum type nested in this message's descriptor.
      return com.calvavo.model.ModelPay.internal_static_AliPayQueryResponse_descriptor.getEnumTypes().get(0);
    }
}

    /**
     * Mutable counterpart of the reply; build refuses to finish while result is unset.
     */
    public static final class Builder extends GeneratedMessage.Builder implements AliPayQueryResponseOrBuilder {

        /**
         * Kept apart from the message's fields; buildPartialImpl copies them over.
         */
        private int beanNumber_;
        /**
         * <pre>
         *申请结果, [必选]
         * </pre>
         *
         * <code>required .AliPayQueryResponse.Result result = 1;</code>
         */
        private Result result_;
        private int bitField0_;

        public final com.google.protobuf.Message build() {
            return buildImpl();
        }

        public final com.google.protobuf.Message buildPartial() {
            return buildPartialImpl();
        }

        public final GeneratedMessage.Builder clear() {
            super.clear();
            result_ = Result.OK;
            // -2 has every bit but bit 1 set, so this clears result's presence bit; -3 likewise
            // clears bean number's bit 2.
            bitField0_ &= -2;
            beanNumber_ = 0;
            bitField0_ &= -3;
            return this;
        }

        public final GeneratedMessage.Builder clone() {
            // Builds a partial message and merges it into a fresh builder, so unset fields stay
            // unset in the copy.
            return cloneBuilder();
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return com.calvavo.model.AliPayQueryResponse.getDefaultInstance();
        }

        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message message) {
            return mergeFromMessage(message);
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelPay.internal_static_AliPayQueryResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(com.calvavo.model.AliPayQueryResponse.class, com.calvavo.model.AliPayQueryResponse.Builder.class);
        }

        private Builder() {
            result_ = Result.OK;
            // this message has no nested message fields, so the flag is only read
            boolean forceFieldBuilders = AliPayQueryResponse.alwaysUseFieldBuilders;
        }

        private Builder(BuilderParent parent) {
            super(parent);
            result_ = Result.OK;
            // this message has no nested message fields, so the flag is only read
            boolean forceFieldBuilders = AliPayQueryResponse.alwaysUseFieldBuilders;
        }

        private AliPayQueryResponse.Builder cloneBuilder() {
            return newBuilder().mergeFrom(buildPartialImpl());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelPay.internal_static_AliPayQueryResponse_descriptor;
        }

        private AliPayQueryResponse buildImpl() {
            // Throws when result was never set; buildPartial skips this check.
            AliPayQueryResponse result = buildPartialImpl();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        private AliPayQueryResponse buildPartialImpl() {
            AliPayQueryResponse result = new AliPayQueryResponse(this);
            // Both values are copied whatever their bits, but only set bits carry over, so an
            // unset bean number is still left out of the output.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1)
                to_bitField0_ |= 1;
            result.result_ = result_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.beanNumber_ = beanNumber_;
            result.bitField0_ = to_bitField0_;
            // Tells the library base class that a message was built from this builder.
            onBuilt();
            return result;
        }

        private AliPayQueryResponse.Builder mergeFromMessage(com.google.protobuf.Message message) {
            com.calvavo.model.AliPayQueryResponse.Builder builder = this;
            // A reply of this type merges field by field; any other message goes to the generic
            // reflective merge in the base class.
            if (message instanceof com.calvavo.model.AliPayQueryResponse) {
                builder = mergeFrom((com.calvavo.model.AliPayQueryResponse) message);
            } else {
                super.mergeFrom(message);
            }
            return builder;
        }

        public final com.calvavo.model.AliPayQueryResponse.Builder mergeFrom(com.calvavo.model.AliPayQueryResponse aliPayQueryResponse) {
            // Identity check skips the default instance, which has no set fields to copy.
            if (aliPayQueryResponse != com.calvavo.model.AliPayQueryResponse.getDefaultInstance()) {
                if (aliPayQueryResponse.hasResult()) {
                    Result result = aliPayQueryResponse.result_;
                    if (result == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 1;
                    result_ = result;
                    onChanged();
                }
                // Copied only when present, so an unset source's 0 never overwrites a value
                // already in this builder.
                if ((aliPayQueryResponse.bitField0_ & 2) == 2) {
                    int beanNumber = aliPayQueryResponse.beanNumber_;
                    bitField0_ |= 2;
                    beanNumber_ = beanNumber;
                    onChanged();
                }
                mergeUnknownFields(aliPayQueryResponse.unknownFields);
            }
            return this;
        }

        public final boolean isInitialized() {
            // Same rule as the message: initialized once result is present, whatever bean number
            // holds.
            return ((bitField0_ & 1) == 1);
        }

        private AliPayQueryResponse.Builder mergeFromStream(CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            com.calvavo.model.AliPayQueryResponse aliPayQueryResponse = null;
            try {
                // Parses a separate message and merges it, so fields present in the stream
                // overwrite this builder's and absent ones keep their values.
                aliPayQueryResponse = (com.calvavo.model.AliPayQueryResponse) com.calvavo.model.AliPayQueryResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure the partial message is still merged by the finally block before the
                // exception propagates.
                aliPayQueryResponse = (com.calvavo.model.AliPayQueryResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (aliPayQueryResponse != null)
                    mergeFrom(aliPayQueryResponse);
            }
            return this;
        }
    }
}
