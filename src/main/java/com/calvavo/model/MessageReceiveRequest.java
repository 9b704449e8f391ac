/*
 * Holds a request message of three optional fields (a user id string, a local maximum private
 * message id and a page size) and a Builder for it, using the protocol buffers runtime. Bytes
 * reach the message through PARSER and the stream constructor, which records each field it reads
 * as a bit in bitField0_. writeTo emits only the fields whose bit is set, in field-number order,
 * followed by any unknown fields kept from parsing. The Builder keeps its own values and bits, and
 * buildPartialMessage copies them into a new instance. ModelMessageReceive supplies the descriptor
 * and the accessor table used by reflective operations.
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

public final class MessageReceiveRequest extends GeneratedMessage
        implements MessageReceiveRequestOrBuilder {
    /**
     * Builder.mergeFrom(CodedInputStream, ...) parses through this object, and getParserForType
     * returns it; parsePartialFrom skips the isInitialized check.
     */
    public static Parser<MessageReceiveRequest> PARSER = new AbstractParser<MessageReceiveRequest>() {
        @Override
        public final MessageReceiveRequest parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {

            return new MessageReceiveRequest(input, extensionRegistry);
        }
    };
    private static final MessageReceiveRequest defaultInstance;

    static {
        // The default instance is the one object built with the no-argument constructor;
        // initFields gives it "", 0 and 100, and no presence bits are set.
        defaultInstance = new MessageReceiveRequest();
        defaultInstance.initFields();
    }

    /**
     * Fields with tags other than 10, 16 and 24 are kept here so that writeTo can emit them again.
     */
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet computed; isInitialized only ever stores 1, because the message has no
     * required fields.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; the value can be cached because the fields do not change after
     * construction.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits: 1 is userId, 2 is localMaxPrivateMessageId and 4 is pageSize.
     */
    int bitField0_;
    private MessageReceiveRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Only the unknown fields come from the builder here; buildPartialMessage assigns the
        // field values and bits after this constructor returns.
        this.unknownFields = builder.getUnknownFields();
    }

    private MessageReceiveRequest() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static MessageReceiveRequest getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private MessageReceiveRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {

        // Defaults are set before reading, so a field that never appears keeps its default; for
        // example pageSize stays 100 when tag 24 is absent.
        this.initFields();
        UnknownFieldSet.Builder rawUnknownFields =
                UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left by three, ORed with the wire type: 10 is
                // field 1, length-delimited; 16 and 24 are fields 2 and 3, varint.
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends the loop normally.
                    case 0:
                        done = true;
                        break;
                    // If a tag repeats, each later occurrence overwrites the earlier value, so the
                    // last one wins.
                    case 10: {
                        this.bitField0_ |= 1;
                        // The raw bytes are kept and decoded only when getUserId is called.
                        this.userId_ = input.readBytes();
                        break;
                    }
                    case 16: {
                        this.bitField0_ |= 2;
                        this.localMaxPrivateMessageId_ = input.readRawVarint64();
                        break;
                    }
                    case 24: {
                        this.bitField0_ |= 4;
                        // The varint is read as 32 bits, so only the low 32 bits of a longer value
                        // are kept.
                        this.pageSize_ = input.readRawVarint32();
                        break;
                    }
                    default: {
                        // Unrecognised fields are stored in rawUnknownFields; a false return ends
                        // the message, as happens at an end-group tag.
                        if (!this.parseUnknownField(input, rawUnknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, so Builder.mergeFrom can still
            // merge the fields read before the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException ex =
                    new InvalidProtocolBufferException(
                            e.getMessage());
            ex.setUnfinishedMessage(this);
            throw ex;
        } finally {
            // This runs on both success and failure, so an unfinished message attached to an
            // exception also has its unknown fields set.
            this.unknownFields = rawUnknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    @Override
    protected final FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ModelMessageReceive.internal_static_MessageReceiveRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        MessageReceiveRequest.class, Builder.class);
    }

    @Override
    public final Parser<MessageReceiveRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Holds either a String or a ByteString; each getter converts to the form it needs and caches
     * the result.
     */
    private Object userId_;

    /**
     * The encoded bytes replace a cached String, so repeated calls to getSerializedSize and
     * writeTo encode the value only once.
     */
    private ByteString getUserIdBytes() {
        Object ref = this.userId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            this.userId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // The public accessors are the ones that the field accessor table looks up by name, for
    // toString, equals, hashCode and getAllFields.
    public final boolean hasUserId() {
        return ((this.bitField0_ & 1) == 1);
    }

    public final String getUserId() {
        Object ref = this.userId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // The String is cached only when the bytes are valid UTF-8; otherwise the original bytes
        // stay stored and are written back unchanged.
        if (bs.isValidUtf8()) {
            this.userId_ = s;
        }
        return s;
    }

    public final boolean hasLocalMaxPrivateMessageId() {
        return ((this.bitField0_ & 2) == 2);
    }

    /**
     * Returns 0 when the field is absent; only hasLocalMaxPrivateMessageId can tell that apart
     * from an explicit 0.
     */
    public final long getLocalMaxPrivateMessageId() {
        return this.localMaxPrivateMessageId_;
    }

    public final boolean hasPageSize() {
        return ((this.bitField0_ & 4) == 4);
    }

    /**
     * Returns 100 when the field is absent, not 0.
     */
    public final int getPageSize() {
        return this.pageSize_;
    }

    private long localMaxPrivateMessageId_;

    private int pageSize_;

    /**
     * These defaults match the Builder's field initialisers and its clear methods, so changing one
     * means changing all of them.
     */
    private void initFields() {
        this.userId_ = "";
        this.localMaxPrivateMessageId_ = 0L;
        this.pageSize_ = 100;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Called only so that the size is cached; the return value is discarded.
        getSerializedSize();
        if (((this.bitField0_ & 1) == 1)) {
            output.writeBytes(1, getUserIdBytes());
        }
        if (((this.bitField0_ & 2) == 2)) {
            output.writeInt64(2, this.localMaxPrivateMessageId_);
        }
        if (((this.bitField0_ & 4) == 4)) {
            // A negative int32 is sign-extended, so it takes ten bytes on the wire.
            output.writeInt32(3, this.pageSize_);
        }
        // Unknown fields always come after the known ones.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((this.bitField0_ & 1) == 1)) {
            // For a five-byte user id this adds 7: one tag byte, one length byte and five data
            // bytes.
            size += CodedOutputStream.computeBytesSize(1, getUserIdBytes());
        }
        if (((this.bitField0_ & 2) == 2)) {
            size += CodedOutputStream.computeInt64Size(2, this.localMaxPrivateMessageId_);
        }
        if (((this.bitField0_ & 4) == 4)) {
            // A pageSize of 100 adds 2: one tag byte and one varint byte, since 100 is below 128.
            size += CodedOutputStream.computeInt32Size(3, this.pageSize_);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    public static MessageReceiveRequest.Builder newBuilder() {
        return new MessageReceiveRequest.Builder();
    }

    private MessageReceiveRequest.Builder createBuilderFromThis() {
        // mergeFrom copies only the fields whose bit is set, so the new builder keeps the same
        // presence bits.
        return new MessageReceiveRequest.Builder().mergeFrom(this);
    }

    @Override
    public final Builder toBuilder() {
        return this.createBuilderFromThis();
    }

    @Override
    public final MessageReceiveRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    protected final GeneratedMessage.Builder<?> newBuilderForType(
            GeneratedMessage.BuilderParent parent) {
        // The parent builder is notified through onChanged when this builder changes.
        return new MessageReceiveRequest.Builder(parent);
    }

    @Override
    public final Builder newBuilderForType() {
        return new MessageReceiveRequest.Builder();
    }

    /**
     * Every setter sets the field's bit, and every clear method resets both the bit and the value;
     * this is why a field without its bit always holds its default.
     */
    public static final class Builder extends GeneratedMessage.Builder<MessageReceiveRequest.Builder>
            implements MessageReceiveRequestOrBuilder {
        private int bitField0_;
        private Object userId_ = "";

        private Builder() {
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
        }

        @Override
        public final Builder clear() {
            super.clear();
            this.userId_ = "";
            // Each bit is cleared together with its value, so has-methods return false after
            // clear.
            this.bitField0_ &= ~1;
            this.localMaxPrivateMessageId_ = 0L;
            this.bitField0_ &= ~2;
            this.pageSize_ = 100;
            this.bitField0_ &= ~4;
            return this;
        }

        @Override
        public final Builder clone() {
            // The copy goes through a built message, so only the values whose bit is set are
            // carried over.
            return new MessageReceiveRequest.Builder().mergeFrom(this.buildPartialMessage());
        }

        @Override
        public final MessageReceiveRequest getDefaultInstanceForType() {
            return MessageReceiveRequest.getDefaultInstance();
        }

        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelMessageReceive.internal_static_MessageReceiveRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            MessageReceiveRequest.class, Builder.class);
        }

        @Override
        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelMessageReceive.internal_static_MessageReceiveRequest_descriptor;
        }

        @Override
        public final MessageReceiveRequest build() {
            MessageReceiveRequest result = this.buildPartialMessage();
            if (!result.isInitialized()) {
                // isInitialized always returns true for this type, so this branch is not reached.
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public final MessageReceiveRequest buildPartial() {
            return this.buildPartialMessage();
        }

        private MessageReceiveRequest buildPartialMessage() {
            MessageReceiveRequest result = new MessageReceiveRequest(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }
            // Values are copied whether or not their bit is set; an unset field holds its default,
            // so the message's getters give the same results.
            result.userId_ = this.userId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.localMaxPrivateMessageId_ = this.localMaxPrivateMessageId_;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }
            result.pageSize_ = this.pageSize_;
            result.bitField0_ = to_bitField0_;
            // onBuilt tells the base builder that a message was built from it.
            this.onBuilt();
            return result;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public final MessageReceiveRequest.Builder mergeFrom(Message other) {
            if (other instanceof MessageReceiveRequest) {
                return this.mergeFrom((MessageReceiveRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public final MessageReceiveRequest.Builder mergeFrom(MessageReceiveRequest other) {
            // The default instance has no bits set and no unknown fields, so merging it would
            // change nothing.
            if (other == MessageReceiveRequest.getDefaultInstance())
                return this;
            if (((other.bitField0_ & 1) == 1)) {
                this.bitField0_ |= 1;
                // The stored object is copied as is, whether String or ByteString, with no
                // conversion.
                this.userId_ = other.userId_;
                this.onChanged();
            }
            if (((other.bitField0_ & 2) == 2)) {
                this.setLocalMaxPrivateMessageId(other.localMaxPrivateMessageId_);
            }
            if (((other.bitField0_ & 4) == 4)) {
                this.setPageSize(other.pageSize_);
            }
            // Unknown fields are merged with those already present, not replaced.
            this.mergeUnknownFields(other.unknownFields);
            return this;
        }

        @Override
        public final MessageReceiveRequest.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {

            MessageReceiveRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The exception still propagates, but the finally block first merges the fields
                // read before the error.
                parsedMessage = (MessageReceiveRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public final boolean hasUserId() {
            return ((this.bitField0_ & 1) == 1);
        }

        public final String getUserId() {
            Object ref = this.userId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            // Unlike the message getter, this caches the decoded String even when the bytes are
            // not valid UTF-8, so later builds carry the decoded text instead of the original
            // bytes.
            String s = ((ByteString) ref).toStringUtf8();
            this.userId_ = s;
            return s;
        }

        public final MessageReceiveRequest.Builder clearUserId() {
            this.bitField0_ &= ~1;
            this.userId_ = "";
            this.onChanged();
            return this;
        }

        public final boolean hasLocalMaxPrivateMessageId() {
            return ((this.bitField0_ & 2) == 2);
        }

        public final long getLocalMaxPrivateMessageId() {
            return this.localMaxPrivateMessageId_;
        }

        public final MessageReceiveRequest.Builder clearLocalMaxPrivateMessageId() {
            this.bitField0_ &= ~2;
            this.localMaxPrivateMessageId_ = 0L;
            this.onChanged();
            return this;
        }

        public final boolean hasPageSize() {
            return ((this.bitField0_ & 4) == 4);
        }

        public final int getPageSize() {
            return this.pageSize_;
        }

        public final MessageReceiveRequest.Builder clearPageSize() {
            this.bitField0_ &= ~4;
            // Clearing restores the default 100, not 0.
            this.pageSize_ = 100;
            this.onChanged();
            return this;
        }

        public final MessageReceiveRequest.Builder setUserId(String value) {
            // A null value is rejected, so userId_ is never null.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.userId_ = value;
            this.onChanged();

            return this;
        }

        public final MessageReceiveRequest.Builder setLocalMaxPrivateMessageId(long value) {
            this.bitField0_ |= 2;
            this.localMaxPrivateMessageId_ = value;
            this.onChanged();

            return this;
        }

        private long localMaxPrivateMessageId_;

        private int pageSize_ = 100;

        public final MessageReceiveRequest.Builder setPageSize(int value) {
            this.bitField0_ |= 4;
            // The value is stored as given, including 0 or negative values.
            this.pageSize_ = value;
            this.onChanged();

            return this;
        }
    }
}
