/*
 * Holds a protobuf message with one required user id, read from and written to the wire format as
 * field 1. Bytes come in through PARSER, whose parsing constructor fills userId_ and a presence
 * bit in bitField0_. They go out through getSerializedSize and writeTo, which both skip the field
 * when that bit is clear. The nested Builder gathers a value with setUserId or mergeFrom and
 * copies it into a new message in buildPartialInternal, and build refuses any result whose user id
 * was never set. Validity and encoded size are computed once and cached in fields that start at
 * -1.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class WeChatPayQueryRequest extends GeneratedMessage implements WeChatPayQueryRequestOrBuilder {

    /**
     * Builds a message from a builder; the builder's buildPartialInternal fills userId_ and
     * bitField0_ after this returns, so both memo fields start at -1, meaning not yet computed.
     */
    private WeChatPayQueryRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the shared default instance, which gets no builder and an empty unknown-field
     * set.
     */
    private WeChatPayQueryRequest() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static WeChatPayQueryRequest getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Fields seen on the wire that this message does not know, kept so that writeTo can emit them
     * again unchanged.
     */
    final UnknownFieldSet unknownFields;

    /**
     * Reads tags until the input ends; tag 10 is field 1 with wire type 2, that is (1 << 3) | 2,
     * so a length-delimited user id.
     */
    private WeChatPayQueryRequest(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.userId_ = "";
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while(!done) {
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        done = true;
                        continue;
                    case 10:
                        this.bitField0_ |= 1;
                        this.userId_ = input.readBytes();
                        continue;
                    default:
                        // Any other tag is stored in unknownFields; parseUnknownField returns
                        // false on an end-group tag, which also stops the loop.
                        if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets a caller such as Builder.mergeFromStream
            // keep the fields read before the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (java.io.IOException e) {
            // Plain I/O errors are rewrapped so callers only see InvalidProtocolBufferException,
            // still carrying the partial message.
            com.google.protobuf.InvalidProtocolBufferException ex = new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            ex.setUnfinishedMessage(this);
            throw ex;
        } finally {
            // Runs on success and failure alike, so unknownFields is set even on a partial message
            // attached to an exception.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds reflective field access to this class and its Builder, using the table held in
        // ModelPay.
        return ModelPay.internal_static_WeChatPayQueryRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(WeChatPayQueryRequest.class, WeChatPayQueryRequest.Builder.class);
    }

    /**
     * Entry point for decoding; parsePartialFrom does not check that the user id is present, so
     * callers that need a complete message must check isInitialized.
     */
    public static Parser<WeChatPayQueryRequest> PARSER = new AbstractParser<WeChatPayQueryRequest>() {
        @Override
        public WeChatPayQueryRequest parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return new WeChatPayQueryRequest(input, extensionRegistry);
        }
    };

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Bit 1 records whether userId_ was set, since the empty default value alone cannot show
     * presence.
     */
    private int bitField0_;
    /**
     * Holds either a String, from a builder or the default, or a ByteString, after parsing.
     */
    private Object userId_;
    public boolean hasUserId() {
        return ((this.bitField0_ & 1) == 1);
    }

    /**
     * Returns the UTF-8 bytes of the user id; a String is converted once and the ByteString is
     * stored back, so a later getSerializedSize and writeTo reuse the same bytes.
     */
    private com.google.protobuf.ByteString getUserIdBytes() {
        Object ref = this.userId_;
        if(ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.userId_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString)ref;
        }
    }

    /**
     * -1 means not yet checked, 0 means the required field is missing, 1 means complete.
     */
    private byte memoizedIsInitialized;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if(isInitialized != -1) {
            return isInitialized == 1;
        } else if(!this.hasUserId()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
        // Fills memoizedSerializedSize before writing; the returned size is not used here.
        this.getSerializedSize();
        if((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, this.getUserIdBytes());
        }
        // Unknown fields are written after the known one, so a parsed message with extra fields
        // encodes them again.
        this.unknownFields.writeTo(output);
    }

    private int memoizedSerializedSize;
    /**
     * Sums the tagged, length-prefixed user id and the unknown fields, then caches the total; for
     * example a user id of three ASCII characters costs 1 tag byte, 1 length byte and 3 data
     * bytes, 5 in all.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if(size != -1) {
            return size;
        } else {
            size = 0;
            if((this.bitField0_ & 1) == 1) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, this.getUserIdBytes());
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static WeChatPayQueryRequest.Builder newBuilder() {
        return new WeChatPayQueryRequest.Builder();
    }

    public com.google.protobuf.Message.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * A new builder seeded with this message's values, so edits to it never touch this instance.
     */
    private WeChatPayQueryRequest.Builder toBuilderInternal() {
        return (new WeChatPayQueryRequest.Builder()).mergeFrom(this);
    }

    /**
     * Builder tied to a parent builder, which the library notifies through onChanged.
     */
    protected Builder newBuilderForType(BuilderParent parent) {
        WeChatPayQueryRequest.Builder builder = new WeChatPayQueryRequest.Builder(parent);
        return builder;
    }

    @Override
    public com.google.protobuf.Message.Builder toBuilder() {
        return this.toBuilderInternal();
    }

    public Parser<WeChatPayQueryRequest> getParserForType() {
        return PARSER;
    }

    public WeChatPayQueryRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Shared empty instance; its presence bit is clear, so hasUserId and isInitialized both give
     * false for it.
     */
    private static final WeChatPayQueryRequest defaultInstance;

    static {
        defaultInstance = new WeChatPayQueryRequest();
        defaultInstance.userId_ = "";
    }

    /**
     * Mutable counterpart of the message, with its own bitField0_ and userId_ that
     * buildPartialInternal copies into each new result.
     */
    public static final class Builder extends GeneratedMessage.Builder<WeChatPayQueryRequest.Builder> implements WeChatPayQueryRequestOrBuilder {
        @Override
        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelPay.internal_static_WeChatPayQueryRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(WeChatPayQueryRequest.class, WeChatPayQueryRequest.Builder.class);
        }
        private Builder() {
            this.userId_ = "";
            if(GeneratedMessage.alwaysUseFieldBuilders) {
                ;
            }

        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.userId_ = "";
            if(GeneratedMessage.alwaysUseFieldBuilders) {
                ;
            }

        }

        @Override
        public Builder clear() {
            super.clear();
            this.userId_ = "";
            // -2 has every bit set but the lowest, so this clears only the user id presence bit.
            this.bitField0_ &= -2;
            return this;
        }

        @Override
        public WeChatPayQueryRequest.Builder clone() {
            return this.cloneBuilder();
        }

        /**
         * Copies by building a partial snapshot and merging it into a fresh builder, so the clone
         * shares no bits with this one.
         */
        private WeChatPayQueryRequest.Builder cloneBuilder() {
            return (new WeChatPayQueryRequest.Builder()).mergeFrom(this.buildPartialInternal());
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ModelPay.internal_static_WeChatPayQueryRequest_descriptor;
        }

        @Override
        public com.google.protobuf.Message getDefaultInstanceForType() {
            return WeChatPayQueryRequest.getDefaultInstance();
        }

        /**
         * Same as buildPartial, but throws an UninitializedMessageException when no user id was
         * set.
         */
        @Override
        public WeChatPayQueryRequest build() {
            WeChatPayQueryRequest result = this.buildPartialInternal();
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
         * Copies the presence bit and value into a new message and then calls onBuilt; the value
         * is copied even when its bit is clear, so an unset builder passes its empty string along.
         */
        private WeChatPayQueryRequest buildPartialInternal() {
            WeChatPayQueryRequest result = new WeChatPayQueryRequest(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }

            result.userId_ = this.userId_;
            result.bitField0_ = to_bitField0_;
            this.onBuilt();
            return result;
        }

        @Override
        public final WeChatPayQueryRequest.Builder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return this.mergeFromStream(input, extensionRegistry);
        }

        @Override
        public final WeChatPayQueryRequest.Builder mergeFrom(com.google.protobuf.Message other) {
            return this.mergeFromMessage(other);
        }

        private WeChatPayQueryRequest.Builder mergeFromMessage(com.google.protobuf.Message other) {
            return other instanceof WeChatPayQueryRequest?this.mergeFrom((WeChatPayQueryRequest)other):super.mergeFrom(other);
        }

        public WeChatPayQueryRequest.Builder mergeFrom(WeChatPayQueryRequest other) {
            // The default instance carries nothing, so it is skipped by identity without copying.
            if(other == WeChatPayQueryRequest.getDefaultInstance()) {
                return this;
            } else {
                if(other.hasUserId()) {
                    this.bitField0_ |= 1;
                    // Takes the other message's stored object as is, whether String or ByteString.
                    this.userId_ = other.userId_;
                    this.onChanged();
                }

                // Unknown fields are merged, not replaced, so extra fields from both sides are
                // kept.
                this.mergeUnknownFields(other.unknownFields);
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * On a parse error the partial message from the exception is still merged in the finally
         * block before the exception is rethrown, so fields read before the error stay in this
         * builder.
         */
        private WeChatPayQueryRequest.Builder mergeFromStream(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            WeChatPayQueryRequest parsedMessage = null;

            try {
                parsedMessage = (WeChatPayQueryRequest) WeChatPayQueryRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                parsedMessage = (WeChatPayQueryRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if(parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        private int bitField0_;
        private Object userId_;

        /**
         * Rejects null before touching any state, so a failed call leaves the bit and value
         * unchanged.
         */
        public WeChatPayQueryRequest.Builder setUserId(String value) {
            if(value == null) {
                throw new NullPointerException();
            } else {
                this.bitField0_ |= 1;
                this.userId_ = value;
                this.onChanged();
                return this;
            }
        }
    }

}
