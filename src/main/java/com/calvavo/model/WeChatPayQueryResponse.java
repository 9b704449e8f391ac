/*
 * Holds a protobuf message with a required result enum as field 1 and an optional integer bean
 * count as field 2, read from and written to the wire format. The parsing constructor behind
 * PARSER first applies defaults with initFields, then sets each field and its bit in bitField0_ as
 * its tag arrives. getSerializedSize and writeTo emit only fields whose bit is set, followed by
 * unknown fields. The nested Builder collects values through mergeFrom and clear, copies them into
 * a new message in buildPartialInternal, and build rejects a result with no result field. The
 * nested Result enum maps wire numbers 0 and 1 to OK and FAIL.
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

public final class WeChatPayQueryResponse extends GeneratedMessage implements WeChatPayQueryResponseOrBuilder {

    /**
     * Fields and bits are filled by the builder after this returns; the -1 memo values mean not
     * yet computed.
     */
    private WeChatPayQueryResponse(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }
    private WeChatPayQueryResponse() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static WeChatPayQueryResponse getDefaultInstance() {
        return defaultInstance;
    }

    final UnknownFieldSet unknownFields;

    /**
     * Parses tags until the input ends; tag 8 is field 1 as a varint, (1 << 3) | 0, and tag 16 is
     * field 2 as a varint, (2 << 3) | 0.
     */
    private WeChatPayQueryResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Defaults are applied first, so a field missing from the input reads as OK or 0.
        this.initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while(!done) {
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        done = true;
                        continue;
                    case 8:
                        int rawValue = input.readRawVarint32();
                        WeChatPayQueryResponse.Result value = WeChatPayQueryResponse.Result.valueOf(rawValue);
                        // A number with no Result constant, for example 5, is kept as unknown
                        // varint field 1 so it is written back unchanged; hasResult stays false
                        // and the message then counts as uninitialized.
                        if(value == null) {
                            unknownFields.mergeVarintField(1, rawValue);
                        } else {
                            this.bitField0_ |= 1;
                            this.result_ = value;
                        }
                        continue;
                    case 16:
                        this.bitField0_ |= 2;
                        this.beanNumber_ = input.readRawVarint32();
                        continue;
                    default:
                        // Other tags go to unknownFields; a false return, on an end-group tag,
                        // ends the loop.
                        if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partial message rides on the exception so Builder.mergeFromStream can keep what
            // was read.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
            ex.setUnfinishedMessage(this);
            throw ex;
        } finally {
            // Runs on every exit, so unknownFields is set even on the partial message attached to
            // an error.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelPay.internal_static_WeChatPayQueryResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(WeChatPayQueryResponse.class, WeChatPayQueryResponse.Builder.class);
    }

    /**
     * Decodes without checking the required result field; callers must call isInitialized or go
     * through Builder.build for that check.
     */
    public static Parser<WeChatPayQueryResponse> PARSER = new AbstractParser<WeChatPayQueryResponse>() {
        @Override
        public WeChatPayQueryResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new WeChatPayQueryResponse(input, extensionRegistry);
        }
    };

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Bit 1 marks result_ as set and bit 2 marks beanNumber_ as set.
     */
    int bitField0_;
    private WeChatPayQueryResponse.Result result_;
    public boolean hasResult() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * Returns OK when the field is absent, the initFields default; hasResult tells absent from a
     * real OK.
     */
    public WeChatPayQueryResponse.Result getResult() {
        return this.result_;
    }

    int beanNumber_;
    /**
     * Returns 0 when the field is absent; presence is tracked only in bit 2 of bitField0_.
     */
    public int getBeanNumber() {
        return this.beanNumber_;
    }

    private void initFields() {
        this.result_ = WeChatPayQueryResponse.Result.OK;
        this.beanNumber_ = 0;
    }

    /**
     * -1 means not yet checked, 0 means result is missing, 1 means complete.
     */
    private byte memoizedIsInitialized;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if(isInitialized != -1) {
            return isInitialized == 1;
        } else if(!this.hasResult()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills memoizedSerializedSize before writing; the returned size is not used here.
        this.getSerializedSize();
        if((this.bitField0_ & 1) == 1) {
            // The enum goes out by its wire number from getNumber.
            output.writeEnum(1, this.result_.getNumber());
        }

        if((this.bitField0_ & 2) == 2) {
            output.writeInt32(2, this.beanNumber_);
        }

        this.unknownFields.writeTo(output);
    }

    private int memoizedSerializedSize;
    /**
     * Adds the size of each present field and of the unknown fields, then caches the sum; for
     * example result FAIL and beanNumber 7 take 1 tag byte and 1 value byte each, 4 bytes in all.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if(size != -1) {
            return size;
        } else {
            size = 0;
            if((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeEnumSize(1, this.result_.getNumber());
            }

            if((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.beanNumber_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static WeChatPayQueryResponse.Builder newBuilder() {
        return new WeChatPayQueryResponse.Builder();
    }

    public com.google.protobuf.Message.Builder newBuilderForType() {
        return newBuilder();
    }

    private WeChatPayQueryResponse.Builder toBuilderInternal() {
        return (new WeChatPayQueryResponse.Builder()).mergeFrom(this);
    }

    protected Builder newBuilderForType(BuilderParent parent) {
        WeChatPayQueryResponse.Builder builder = new WeChatPayQueryResponse.Builder(parent);
        return builder;
    }

    @Override
    public com.google.protobuf.Message.Builder toBuilder() {
        return this.toBuilderInternal();
    }

    public Parser<WeChatPayQueryResponse> getParserForType() {
        return PARSER;
    }

    public WeChatPayQueryResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Default instance with initFields values but no presence bits, so hasResult is false and it
     * is not initialized.
     */
    private static final WeChatPayQueryResponse defaultInstance;

    static {
        defaultInstance = new WeChatPayQueryResponse();
        defaultInstance.initFields();
    }

    /**
     * Wire values of the result field; index is the position in the descriptor's value list and
     * value is the number on the wire, equal for both constants.
     */
    public static enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        FAIL(1, 1);

        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number to its constant and gives null for any other number, which the parser
         * uses to route unknown numbers into unknownFields.
         */
        public static WeChatPayQueryResponse.Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 1:
                    return FAIL;
                default:
                    return null;
            }
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptorForType().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            // Takes the first enum type declared in the message descriptor from ModelPay.
            return ModelPay.internal_static_WeChatPayQueryResponse_descriptor.getEnumTypes().get(0);
        }

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }

        /**
         * Looks numbers up through valueOf, so unknown numbers again give null.
         */
        private static Internal.EnumLiteMap<WeChatPayQueryResponse.Result> internalValueMap = new Internal.EnumLiteMap<WeChatPayQueryResponse.Result>() {
            public WeChatPayQueryResponse.Result findValueByNumber(int number) {
                return WeChatPayQueryResponse.Result.valueOf(number);
            }
        };

        private static final WeChatPayQueryResponse.Result[] VALUES = values();

        private final int index;
        private final int value;
    }

    public static final class Builder extends GeneratedMessage.Builder<WeChatPayQueryResponse.Builder> implements WeChatPayQueryResponseOrBuilder {
        @Override
        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelPay.internal_static_WeChatPayQueryResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(WeChatPayQueryResponse.class, WeChatPayQueryResponse.Builder.class);
        }

        /**
         * Starts at result OK with no bits set, so build fails until a result is set or merged in.
         */
        private Builder() {
            this.result_ = WeChatPayQueryResponse.Result.OK;
            if(GeneratedMessage.alwaysUseFieldBuilders) {
                ;
            }

        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.result_ = WeChatPayQueryResponse.Result.OK;
            if(GeneratedMessage.alwaysUseFieldBuilders) {
                ;
            }

        }

        @Override
        public Builder clear() {
            super.clear();
            this.result_ = WeChatPayQueryResponse.Result.OK;
            // -2 clears bit 1, for result, and -3 clears bit 2, for beanNumber, each next to
            // restoring its default value.
            this.bitField0_ &= -2;
            this.beanNumber_ = 0;
            this.bitField0_ &= -3;
            return this;
        }

        @Override
        public WeChatPayQueryResponse.Builder clone() {
            return this.cloneBuilder();
        }

        /**
         * Clones by snapshotting with buildPartialInternal and merging into a fresh builder.
         */
        private WeChatPayQueryResponse.Builder cloneBuilder() {
            return (new WeChatPayQueryResponse.Builder()).mergeFrom(this.buildPartialInternal());
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ModelPay.internal_static_WeChatPayQueryResponse_descriptor;
        }

        @Override
        public com.google.protobuf.Message getDefaultInstanceForType() {
            return WeChatPayQueryResponse.getDefaultInstance();
        }

        /**
         * Throws an UninitializedMessageException when the result bit is clear, whatever
         * beanNumber holds.
         */
        @Override
        public WeChatPayQueryResponse build() {
            WeChatPayQueryResponse result = this.buildPartialInternal();
            if(!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        @Override
        public com.google.protobuf.Message buildPartial() {
            return this.buildPartialInternal();
        }

        /**
         * Copies each bit only if set but always copies both values, so the result keeps defaults
         * for unset fields.
         */
        private WeChatPayQueryResponse buildPartialInternal() {
            WeChatPayQueryResponse result = new WeChatPayQueryResponse(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }

            result.result_ = this.result_;
            if((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }

            result.beanNumber_ = this.beanNumber_;
            result.bitField0_ = to_bitField0_;
            this.onBuilt();
            return result;
        }

        @Override
        public final WeChatPayQueryResponse.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        @Override
        public final WeChatPayQueryResponse.Builder mergeFrom(com.google.protobuf.Message other) {
            return this.mergeFromMessage(other);
        }

        private WeChatPayQueryResponse.Builder mergeFromMessage(com.google.protobuf.Message other) {
            return other instanceof WeChatPayQueryResponse?this.mergeFrom((WeChatPayQueryResponse)other):super.mergeFrom(other);
        }

        public WeChatPayQueryResponse.Builder mergeFrom(WeChatPayQueryResponse other) {
            // The default instance holds no set fields, so it is skipped by identity.
            if(other == WeChatPayQueryResponse.getDefaultInstance()) {
                return this;
            } else {
                if(other.hasResult()) {
                    WeChatPayQueryResponse.Result result = other.result_;
                    if(result == null) {
                        throw new NullPointerException();
                    }
                    this.bitField0_ |= 1;
                    this.result_ = result;
                    this.onChanged();
                }

                // Each field is copied only if set in the other message, so merging never clears a
                // value already set here.
                if((other.bitField0_ & 2) == 2) {
                    this.bitField0_ |= 2;
                    this.beanNumber_ = other.beanNumber_;
                    this.onChanged();
                }

                // Extra fields from both sides are kept by merging rather than replacing.
                this.mergeUnknownFields(other.unknownFields);
                return this;
            }
        }

        @Override
        public boolean isInitialized() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * A partial message from a failed parse is merged in the finally block before the error is
         * rethrown, so fields decoded before the failure stay in this builder.
         */
        private WeChatPayQueryResponse.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            WeChatPayQueryResponse parsedMessage = null;

            try {
                parsedMessage = (WeChatPayQueryResponse) WeChatPayQueryResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (WeChatPayQueryResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if(parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        private int bitField0_;
        private WeChatPayQueryResponse.Result result_;
        private int beanNumber_;
    }

}
