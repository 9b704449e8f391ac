/*
 * Holds a reward reply as a protobuf message with a result code and three int32 counts, each
 * marked present or absent by one bit of bitField0_. A message comes either from Builder, whose
 * buildPartialInternal copies field values and presence bits, or from PARSER, which decodes tagged
 * varints straight into a new instance. Serialization writes only fields whose presence bit is
 * set, then any unknown fields kept from parsing, and caches the byte size. Result numbers missing
 * from the enum are kept as unknown field 1, so they survive a parse and write round trip.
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

public final class RewardResponse extends GeneratedMessage implements RewardResponseOrBuilder {
    private static final RewardResponse defaultInstance;
    public static Parser<RewardResponse> PARSER;
    int beanNumber_;
    /**
     * Presence bits: 1 result, 2 beanNumber, 4 newBeanNumber, 8 lotteryBeanStep; getters ignore
     * them, so an unset field reads as the value left by initFields.
     */
    int bitField0_;
    Result result_;
    int lotteryBeanStep_;
    /**
     * Tri-state cache for isInitialized: -1 not yet computed, 1 true, anything else false.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * Byte size cached by getSerializedSize, -1 meaning not yet computed; it is reused on every
     * later call, so it assumes the fields no longer change.
     */
    private int memoizedSerializedSize = -1;
    int newBeanNumber_;
    /**
     * Fields read from the wire that no parser case recognized, including unrecognized Result
     * numbers; written back out after the known fields.
     */
    final UnknownFieldSet unknownFields;

    /**
     * Constructor arguments are (position in the enum descriptor, wire number); the numbers skip
     * 1, so a received 1 has no constant.
     */
    public enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        INVALID_PARAM(1, 2),
        SYS_ERROR(2, 3),
        INSUFFICIENT_BEAN(3, 4);
        
        private static Internal.EnumLiteMap<Result> internalValueMap;
        private static final Result[] VALUES;
        private final int index;
        final int value;

        static {
            internalValueMap = new Internal.EnumLiteMap<Result>() {
                public Result findValueByNumber(int number) {
                    return Result.valueOf(number);
                }
            };
            VALUES = values();
        }

        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number to a constant and returns null for any number not listed, such as 1
         * or 5; the parser treats that null as an unknown value rather than an error.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 2:
                    return INVALID_PARAM;
                case 3:
                    return SYS_ERROR;
                case 4:
                    return INSUFFICIENT_BEAN;
                default:
                    return null;
            }
        }

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Looks up by declaration position, not wire number, so INVALID_PARAM resolves to descriptor
      // entry 1 although its number is 2.
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The first enum type nested in the RewardResponse descriptor held by ModelReward.
      return com.calvavo.model.ModelReward.internal_static_RewardResponse_descriptor.getEnumTypes().get(0);
    }
}

    /**
     * Collects values by merging from messages or streams, then freezes them into a RewardResponse
     * through build or buildPartial.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements RewardResponseOrBuilder {
        private int beanNumber_;
        private int bitField0_;
        private int lotteryBeanStep_;
        private int newBeanNumber_;
        /**
         * Starts at OK, matching initFields, so an unset result reads the same in builder and
         * message.
         */
        private Result result_ = Result.OK;

        public final Message build() {
            return buildInternal();
        }

        public final RewardResponse buildPartial() {
            return buildPartialInternal();
        }

        /**
         * Each mask clears one presence bit: -2 is ~1, -3 is ~2, -5 is ~4, -9 is ~8, so after
         * clear no field is marked present.
         */
        public final Builder clear() {
            super.clear();
            this.result_ = Result.OK;
            this.bitField0_ &= -2;
            this.beanNumber_ = 0;
            this.bitField0_ &= -3;
            this.newBeanNumber_ = 0;
            this.bitField0_ &= -5;
            this.lotteryBeanStep_ = 0;
            this.bitField0_ &= -9;
            return this;
        }

        public final Builder clone() {
            return cloneBuilder();
        }

        public final RewardResponse getDefaultInstanceForType() {
            return RewardResponse.getDefaultInstance();
        }

        public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return mergeFromStream(codedInputStream, extensionRegistryLite);
        }

        public final Builder mergeFrom(Message message) {
            return mergeFromMessage(message);
        }

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelReward.internal_static_RewardResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(RewardResponse.class, Builder.class);
        }

        private Builder() {
            boolean z = GeneratedMessage.alwaysUseFieldBuilders;
        }

        private Builder(BuilderParent parent) {
            super(parent);
            boolean z = GeneratedMessage.alwaysUseFieldBuilders;
        }

        private Builder cloneBuilder() {
            // Goes through a partial build and a merge, so only present fields and unknown fields
            // carry over to the clone.
            return new Builder().mergeFrom(buildPartialInternal());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelReward.internal_static_RewardResponse_descriptor;
        }

        private RewardResponse buildInternal() {
            RewardResponse result = buildPartialInternal();
            // The message's isInitialized can only return true, so build and buildPartial yield
            // the same message.
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        private RewardResponse buildPartialInternal() {
            RewardResponse result = new RewardResponse(this);
            // Every value is copied but only set bits carry over; a builder with bitField0_ 6
            // yields a message with beanNumber and newBeanNumber present and result unmarked,
            // though result_ still holds the builder's value.
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ = 1;
            }
            result.result_ = this.result_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.beanNumber_ = this.beanNumber_;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }
            result.newBeanNumber_ = this.newBeanNumber_;
            if ((from_bitField0_ & 8) == 8) {
                to_bitField0_ |= 8;
            }
            result.lotteryBeanStep_ = this.lotteryBeanStep_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        private Builder mergeFromMessage(Message other) {
            // A RewardResponse takes the typed field-by-field path; any other message falls back
            // to the descriptor-based merge of GeneratedMessage.Builder.
            if (other instanceof RewardResponse) {
                return mergeFrom((RewardResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public final Builder mergeFrom(RewardResponse other) {
            // The default instance has no bits set and no unknown fields, so merging it would
            // change nothing.
            if (RewardResponse.getDefaultInstance() == other) {
                return this;
            }
            // Only fields marked present in other overwrite this builder; fields unset there leave
            // the builder's values and bits untouched.
            if ((other.bitField0_ & 1) == 1) {
                Result value = other.result_;
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.result_ = value;
                onChanged();
            }
            if ((other.bitField0_ & 2) == 2) {
                int value2 = other.beanNumber_;
                this.bitField0_ |= 2;
                this.beanNumber_ = value2;
                onChanged();
            }
            if ((other.bitField0_ & 4) == 4) {
                int value3 = other.newBeanNumber_;
                this.bitField0_ |= 4;
                this.newBeanNumber_ = value3;
                onChanged();
            }
            if ((other.bitField0_ & 8) == 8) {
                int value4 = other.lotteryBeanStep_;
                this.bitField0_ |= 8;
                this.lotteryBeanStep_ = value4;
                onChanged();
            }
            // Unknown fields are merged too, so unrecognized Result numbers pass from message to
            // builder.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        private Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            RewardResponse parsedMessage = null;
            try {
                // The finally block merges on success and also after a parse failure, where the
                // partly read message comes from the exception, so the builder keeps the fields
                // read before the error propagates.
                parsedMessage = RewardResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                return this;
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (RewardResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
        }
    }

    static {
        PARSER = new AbstractParser<RewardResponse>() {
            public final RewardResponse parsePartialFrom(CodedInputStream x0, ExtensionRegistryLite x1) throws InvalidProtocolBufferException {
                // Each parse builds a fresh message through the stream constructor.
                return new RewardResponse(x0, x1);
            }
        };
        // Built after PARSER with no presence bits and empty unknown fields, so it serializes to
        // zero bytes.
        defaultInstance = new RewardResponse();
        defaultInstance.initFields();
    }

    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Builder newBuilderForType() {
        return new Builder();
    }

    protected final Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    public final Builder toBuilder() {
        return toBuilderInternal();
    }

    private RewardResponse(Builder builder) {
        super(builder);
        // Only unknown fields are taken here; buildPartialInternal copies the field values and
        // bits afterwards.
        this.unknownFields = builder.getUnknownFields();
    }

    private RewardResponse() {
        // Used only to create the default instance.
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static RewardResponse getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Starts from defaults and decodes one tag at a time until tag 0 or an end-group tag that
     * parseUnknownField refuses; a repeated tag for the same field overwrites, so the last one
     * wins.
     */
    private RewardResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            int tag;
            int rawValue;
            Result value;
            try {
                try {
                    tag = input.readTag();
                    // Each tag is (field number << 3) | wire type; 0 marks the end of input.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            // Field 1 arrives as tag 8 (1 << 3, varint). An unknown number such as
                            // 1 goes to unknown field 1 and leaves result_ and bit 1 as they were.
                            rawValue = input.readRawVarint32();
                            value = Result.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                                break;
                            }
                            this.bitField0_ |= 1;
                            this.result_ = value;
                            break;
                        // Fields 2, 3 and 4 use tags 16, 24 and 32, each a varint read as a 32-bit
                        // int.
                        case 16:
                            this.bitField0_ |= 2;
                            this.beanNumber_ = input.readRawVarint32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.newBeanNumber_ = input.readRawVarint32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.lotteryBeanStep_ = input.readRawVarint32();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            }
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching this partly filled instance lets mergeFromStream recover the
                    // fields read before the error.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e2) {
                    // Other I/O failures are rewrapped so callers see one exception type, which
                    // also carries the partial message.
                    InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                    e3.setUnfinishedMessage(this);
                    throw e3;
                }
            } catch (Throwable th) {
                // Unknown fields gathered so far are frozen into the instance before any exception
                // leaves, so the unfinished message holds everything read up to the failure.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelReward.internal_static_RewardResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(RewardResponse.class, Builder.class);
    }

    public final Parser<RewardResponse> getParserForType() {
        return PARSER;
    }

    public final Result getResult() {
        return this.result_;
    }

    public final int getBeanNumber() {
        return this.beanNumber_;
    }

    public final int getNewBeanNumber() {
        return this.newBeanNumber_;
    }

    public final int getLotteryBeanStep() {
        return this.lotteryBeanStep_;
    }

    /**
     * Sets the values an unset field reports; presence bits are left alone.
     */
    private void initFields() {
        this.result_ = Result.OK;
        this.beanNumber_ = 0;
        this.newBeanNumber_ = 0;
        this.lotteryBeanStep_ = 0;
    }

    /**
     * No field is required, so the check can only return true; the memo just records that it ran.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) -1) {
            this.memoizedIsInitialized = (byte) 1;
        } else if (isInitialized != (byte) 1) {
            return false;
        }
        return true;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills memoizedSerializedSize before any bytes are written.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            // Writes the enum's wire number, not its declaration index: SYS_ERROR goes out as 3.
            output.writeEnum(1, this.result_.value);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(2, this.beanNumber_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeInt32(3, this.newBeanNumber_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeInt32(4, this.lotteryBeanStep_);
        }
        // Unknown fields, including unrecognized Result numbers, follow the known ones.
        this.unknownFields.writeTo(output);
    }

    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            // Tag plus varint: result OK costs 1 tag byte and 1 value byte, 2 in all.
            size = 0 + CodedOutputStream.computeEnumSize(1, this.result_.value);
        }
        if ((this.bitField0_ & 2) == 2) {
            // beanNumber 300 costs 1 tag byte plus 2 varint bytes; a negative int32 takes 10
            // varint bytes.
            size += CodedOutputStream.computeInt32Size(2, this.beanNumber_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeInt32Size(3, this.newBeanNumber_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, this.lotteryBeanStep_);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    public static RewardResponse parseFrom(InputStream input) throws IOException {
        // Reads one message spanning the rest of the stream through PARSER.
        return PARSER.parseFrom(input);
    }

    private Builder toBuilderInternal() {
        // Seeds a new builder with this message's present fields and unknown fields.
        return new Builder().mergeFrom(this);
    }
}
