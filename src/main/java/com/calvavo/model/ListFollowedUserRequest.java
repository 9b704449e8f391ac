/*
 * Defines a protocol buffer message with five optional fields: userId, startFollowedUserId,
 * startFollowedTime, scanForward and pageSize. PARSER and the stream constructor decode bytes into
 * a message, and each field they read sets a bit in bitField0_. writeTo and getSerializedSize then
 * emit only the fields whose bit is set. The nested Builder keeps its own copy of the values and
 * bits, and buildPartialMessage copies them into a new message. mergeFrom moves them back from a
 * message into a builder. Descriptors and accessor tables are looked up in ModelListFollowedUser.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractMessage;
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

public final class ListFollowedUserRequest extends GeneratedMessage implements ListFollowedUserRequestOrBuilder {
    /**
     * Shared parser used by getParserForType and by Builder.parseAndMergeFrom. Each call builds a
     * new message through the stream constructor.
     */
    public static Parser<ListFollowedUserRequest> PARSER = new AbstractParser() {
        @Override
        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new ListFollowedUserRequest(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Shared empty message returned by getDefaultInstance; Builder.mergeFrom compares against it
     * by identity and merges nothing.
     */
    private static final ListFollowedUserRequest defaultInstance = new ListFollowedUserRequest();
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Cache for getSerializedSize, holding -1 until the first computation.
     */
    private int memoizedSerializedSize;
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits: 1 userId, 2 startFollowedUserId, 4 startFollowedTime, 8 scanForward, 16
     * pageSize. A field is serialized only when its bit is set, so an explicitly set value equal
     * to the default is still written.
     */
    int bitField0_;
    /**
     * Holds either a String or a ByteString. getUserIdBytes replaces a String with its UTF-8 bytes
     * on first use; startFollowedUserId_ works the same way.
     */
    private Object userId_;
    private Object startFollowedUserId_;
    long startFollowedTime_;
    boolean scanForward_;
    int pageSize_;

    static {
        // The no-argument constructor leaves the object fields null, so the shared instance gets
        // its defaults here.
        defaultInstance.initFields();
    }

    /**
     * Package-visible entry point used by PARSER; the byte argument only distinguishes this
     * signature from the private one.
     */
    ListFollowedUserRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b) throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    ListFollowedUserRequest(GeneratedMessage.Builder builder, byte b) {
        this(builder);
    }

    public static ListFollowedUserRequest getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new Builder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder toBuilder() {
        return toBuilderImpl();
    }

    /**
     * Used by Builder.buildPartialMessage, which assigns the field values and bits after
     * construction.
     */
    private ListFollowedUserRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    private ListFollowedUserRequest() {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tag/value pairs until the input ends (tag 0) or parseUnknownField reports a stop. Each
     * tag is (field number << 3) | wire type, so 10 = (1 << 3) | 2 is field 1 length-delimited and
     * 24 = (3 << 3) | 0 is field 3 varint.
     */
    private ListFollowedUserRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        // Defaults must be set before reading because absent fields keep them; with no tag 40 in
        // the input, pageSize_ stays 20.
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.bitField0_ |= 1;
                            // Kept as raw bytes; conversion to a String is not done here.
                            this.userId_ = input.readBytes();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.startFollowedUserId_ = input.readBytes();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            // Read as a raw 64-bit varint, which pairs with writeInt64 in writeTo.
                            this.startFollowedTime_ = input.readRawVarint64();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.scanForward_ = input.readBool();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.pageSize_ = input.readRawVarint32();
                            break;
                        default:
                            // Unrecognized tags are kept in unknownFields, so writeTo emits them
                            // again. A false result ends the loop.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            } else {
                                break;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the partly read message so that Builder.parseAndMergeFrom can still
                    // merge the fields read so far.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e2) {
                    // Other I/O failures are rewrapped the same way, so callers see a single
                    // exception type that carries the unfinished message.
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                    invalidProtocolBufferException.setUnfinishedMessage(this);
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable e) {
                // Even on failure, the unknown fields collected so far are frozen into the message
                // before the exception is rethrown.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelListFollowedUser.internal_static_ListFollowedUserRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ListFollowedUserRequest.class, Builder.class);
    }

    @Override
    public final Parser<ListFollowedUserRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Encodes a String value as UTF-8 once and caches the bytes in the field, so later size and
     * write calls reuse them.
     */
    private ByteString getUserIdBytes() {
        Object ref = this.userId_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.userId_ = b;
        return b;
    }

    private ByteString getStartFollowedUserIdBytes() {
        Object ref = this.startFollowedUserId_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.startFollowedUserId_ = b;
        return b;
    }

    private void initFields() {
        this.userId_ = "";
        this.startFollowedUserId_ = "";
        this.startFollowedTime_ = 0L;
        this.scanForward_ = false;
        // Page size used when the field is absent from the input or never set.
        this.pageSize_ = 20;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        // No field is required, so the check succeeds and 1 is cached.
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the size before writing; the return value is not used here.
        getSerializedSize();
        // Fields are written in field-number order, each one only when its presence bit is set.
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getUserIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getStartFollowedUserIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeInt64(3, this.startFollowedTime_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBool(4, this.scanForward_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeInt32(5, this.pageSize_);
        }
        // Unknown fields from parsing are appended after the known ones.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // Reuses the cached size once it is computed. A later change to the fields would not be
        // reflected in this value.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((this.bitField0_ & 1) == 1) {
            size2 = 0 + CodedOutputStream.computeBytesSize(1, getUserIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size2 += CodedOutputStream.computeBytesSize(2, getStartFollowedUserIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size2 += CodedOutputStream.computeInt64Size(3, this.startFollowedTime_);
        }
        if ((this.bitField0_ & 8) == 8) {
            // A bool always encodes as one byte after its tag, so field 4 costs 1 tag byte + 1 = 2
            // bytes.
            size2 += CodedOutputStream.computeTagSize(4) + 1;
        }
        if ((this.bitField0_ & 16) == 16) {
            size2 += CodedOutputStream.computeInt32Size(5, this.pageSize_);
        }
        int size3 = size2 + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size3;
        return size3;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The new builder gets only those fields of this message whose presence bits are set.
     */
    private Builder toBuilderImpl() {
        return new Builder().mergeFrom(this);
    }

    /**
     * Mutable staging object for ListFollowedUserRequest. Setters mark presence bits, and build or
     * buildPartial snapshot the values into a new message.
     */
    public static final class Builder extends GeneratedMessage.Builder implements ListFollowedUserRequestOrBuilder {
        /**
         * Uses the same bit layout as the message's bitField0_.
         */
        public int bitField0_;
        private boolean scanForward_;
        private long startFollowedTime_;
        public Object userId_ = "";
        public Object startFollowedUserId_ = "";
        private int pageSize_ = 20;

        Builder(GeneratedMessage.BuilderParent parent, byte b) {
            this(parent);
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            boolean z = ListFollowedUserRequest.alwaysUseFieldBuilders;
        }

        @Override
        public final Message buildPartial() {
            return buildPartialMessage();
        }

        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelListFollowedUser.internal_static_ListFollowedUserRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ListFollowedUserRequest.class, Builder.class);
        }

        @Override
        public final GeneratedMessage.Builder clear() {
            super.clear();
            this.userId_ = "";
            // Each mask clears one presence bit: -2 is ~1, -3 is ~2, -5 is ~4, -9 is ~8 and -17 is
            // ~16.
            this.bitField0_ &= -2;
            this.startFollowedUserId_ = "";
            this.bitField0_ &= -3;
            this.startFollowedTime_ = 0L;
            this.bitField0_ &= -5;
            this.scanForward_ = false;
            this.bitField0_ &= -9;
            this.pageSize_ = 20;
            this.bitField0_ &= -17;
            return this;
        }

        @Override
        public final GeneratedMessage.Builder clone() {
            return cloneImpl();
        }

        @Override
        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseAndMergeFrom(input, extensionRegistry);
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return ListFollowedUserRequest.getDefaultInstance();
        }

        @Override
        public final AbstractMessage.Builder mergeFrom(Message other) {
            return mergeFromMessage(other);
        }

        private Builder() {
            boolean z = ListFollowedUserRequest.alwaysUseFieldBuilders;
        }

        private Builder cloneImpl() {
            // Snapshots the current state into a message and merges it into a fresh builder, so
            // the set values and their bits carry over.
            return new Builder().mergeFrom(buildPartialMessage());
        }

        @Override
        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelListFollowedUser.internal_static_ListFollowedUserRequest_descriptor;
        }

        @Override
        public final ListFollowedUserRequest build() {
            // Throws if the result fails isInitialized, which cannot happen for this type.
            ListFollowedUserRequest result = buildPartialMessage();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        private ListFollowedUserRequest buildPartialMessage() {
            ListFollowedUserRequest result = new ListFollowedUserRequest(this, (byte) 0);
            int from_bitField0_ = this.bitField0_;
            // Values are copied whether or not their bit is set, so unset fields carry the
            // builder's defaults into the message, for example pageSize 20.
            int to_bitField0_ = (from_bitField0_ & 1) != 1 ? 0 : 1;
            result.userId_ = this.userId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.startFollowedUserId_ = this.startFollowedUserId_;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }
            result.startFollowedTime_ = this.startFollowedTime_;
            if ((from_bitField0_ & 8) == 8) {
                to_bitField0_ |= 8;
            }
            result.scanForward_ = this.scanForward_;
            if ((from_bitField0_ & 16) == 16) {
                to_bitField0_ |= 16;
            }
            result.pageSize_ = this.pageSize_;
            result.bitField0_ = to_bitField0_;
            // Notifies the base builder that a message has been produced from it.
            onBuilt();
            return result;
        }

        private Builder mergeFromMessage(Message other) {
            if (other instanceof ListFollowedUserRequest) {
                return mergeFrom((ListFollowedUserRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public final Builder mergeFrom(ListFollowedUserRequest other) {
            // Skips the shared default instance, which has no presence bits set.
            if (other == ListFollowedUserRequest.getDefaultInstance()) {
                return this;
            }
            if ((other.bitField0_ & 1) == 1) {
                this.bitField0_ |= 1;
                // Copies the stored object as is, whether String or ByteString.
                this.userId_ = other.userId_;
                onChanged();
            }
            if ((other.bitField0_ & 2) == 2) {
                this.bitField0_ |= 2;
                this.startFollowedUserId_ = other.startFollowedUserId_;
                onChanged();
            }
            if ((other.bitField0_ & 4) == 4) {
                // Fields set in other overwrite this builder's values, and unset ones leave them
                // untouched.
                setStartFollowedTime(other.startFollowedTime_);
            }
            if ((other.bitField0_ & 8) == 8) {
                setScanForward(other.scanForward_);
            }
            if ((other.bitField0_ & 16) == 16) {
                setPageSize(other.pageSize_);
            }
            // Unknown fields from other are combined with this builder's.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a complete message and merges it in the finally block. On a parse error, the
         * unfinished message taken from the exception is merged there too before the exception
         * propagates.
         */
        private Builder parseAndMergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            ListFollowedUserRequest listFollowedUserRequest = null;
            try {
                try {
                    listFollowedUserRequest = PARSER.parsePartialFrom(input, extensionRegistry);
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    listFollowedUserRequest = (ListFollowedUserRequest) e.getUnfinishedMessage();
                    throw e;
                }
            } finally {
                if (listFollowedUserRequest != null) {
                    mergeFrom(listFollowedUserRequest);
                }
            }
        }

        public final Builder setStartFollowedTime(long value) {
            this.bitField0_ |= 4;
            this.startFollowedTime_ = value;
            onChanged();
            return this;
        }

        public final Builder setScanForward(boolean value) {
            this.bitField0_ |= 8;
            this.scanForward_ = value;
            onChanged();
            return this;
        }

        public final Builder setPageSize(int value) {
            this.bitField0_ |= 16;
            this.pageSize_ = value;
            onChanged();
            return this;
        }

        /**
         * Rejects null with NullPointerException. The String is stored as is and converted to
         * bytes only when serialized.
         */
        public final Builder setUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 1;
            userId_ = value;
            onChanged();
            return this;
        }

        public final Builder setStartFollowedUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 2;
            startFollowedUserId_ = value;
            onChanged();
            return this;
        }
    }
}
