/*
 * Holds a request for listing a user's puzzles as an immutable protobuf message with five optional
 * fields: a user id, a starting puzzle id, a page size defaulting to 10, a scan direction flag
 * defaulting to true, and a starting creation time. Bytes become a message through the private
 * stream constructor, which PARSER and Builder.mergeFrom both reach, and a message goes back to
 * bytes through getSerializedSize and writeTo. The Builder collects values with setters or merges,
 * then buildPartial copies them into a new message. Both sides keep a presence mask, bitField0_,
 * and only fields whose bit is set are written out.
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
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code ListUserPuzzleRequest}
 */
public final class ListUserPuzzleRequest extends
        GeneratedMessage
        implements ListUserPuzzleRequestOrBuilder {
    // Use ListUserPuzzleRequest.newBuilder() to construct.
    private ListUserPuzzleRequest(GeneratedMessage.Builder<?> builder) {
        // Takes the unknown fields the builder gathered, so data from unrecognized tags survives a
        // round trip through a builder.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private ListUserPuzzleRequest() {
        // Used only for the shared default instance; its field defaults are filled in afterwards
        // by the static block that calls initFields.
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static ListUserPuzzleRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final
    UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    private ListUserPuzzleRequest(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // initFields runs first so that every field absent from the input keeps its declared
        // default, such as pageSize 10 and scanForward true.
        initFields();
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number shifted left three bits plus the wire type: 10 and
                // 18 are fields 1 and 2 as length-delimited data (type 2), while 24, 32 and 40 are
                // fields 3, 4 and 5 as varints (type 0); a tag of 0 means the input has ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognized tags are kept in unknownFields; parseUnknownField returns
                        // false on an end-group tag, which also stops the loop.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // Each case sets the field's presence bit before storing the value, so
                        // writeTo and mergeFrom treat the field as set even when the value read
                        // equals its default.
                        bitField0_ |= 0x00000001;
                        // Stored as a ByteString, which getUserIdBytes then returns without
                        // encoding it again.
                        userId_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        startPuzzleId_ = input.readBytes();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        pageSize_ = input.readRawVarint32();
                        break;
                    }
                    case 32: {
                        bitField0_ |= 0x00000008;
                        scanForward_ = input.readBool();
                        break;
                    }
                    case 40: {
                        bitField0_ |= 0x00000010;
                        startPuzzleCreateTime_ = input.readRawVarint64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception so Builder.mergeFrom can
            // still merge whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O errors are wrapped the same way, so callers only ever see
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so the unknown fields read so far are kept on a
            // partial message too.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    protected final FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Reflective field access in the base class goes through this table from
        // ModelListUserPuzzle, initialized on first use.
        return ModelListUserPuzzle.internal_static_ListUserPuzzleRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ListUserPuzzleRequest.class, Builder.class);
    }

    public static Parser<ListUserPuzzleRequest> PARSER =
            new AbstractParser<ListUserPuzzleRequest>() {
                public final ListUserPuzzleRequest parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    // Every parse goes through the private stream constructor; parsePartialFrom
                    // does no required-field check, and this message has none to check.
                    return new ListUserPuzzleRequest(input, extensionRegistry);
                }
            };

    public final Parser<ListUserPuzzleRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Presence mask: 0x1 userId, 0x2 startPuzzleId, 0x4 pageSize, 0x8 scanForward, 0x10
     * startPuzzleCreateTime.
     */
    int bitField0_;
    // optional string userId = 1;
    private Object userId_;

    private ByteString
    getUserIdBytes() {
        // The field holds either a String or a ByteString; the first call on a String encodes it
        // as UTF-8 and replaces the field with the bytes, so later size and write calls reuse
        // them.
        Object ref = userId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            userId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string startPuzzleId = 2;
    private Object startPuzzleId_;

    private ByteString
    getStartPuzzleIdBytes() {
        // Same String-to-ByteString caching as getUserIdBytes, applied to startPuzzleId_.
        Object ref = startPuzzleId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            startPuzzleId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional int32 pageSize = 3 [default = 10];
    int pageSize_;

    // optional bool scanForward = 4 [default = true];
    boolean scanForward_;

    // optional int64 startPuzzleCreateTime = 5;
    long startPuzzleCreateTime_;

    /**
     * Sets the declared defaults without touching bitField0_, so default values still count as
     * unset.
     */
    private void initFields() {
        userId_ = "";
        startPuzzleId_ = "";
        pageSize_ = 10;
        scanForward_ = true;
        startPuzzleCreateTime_ = 0L;
    }

    /**
     * -1 means not yet computed, 1 means true and 0 false.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // The message has no required fields, so the check always ends in true and caches 1.
        memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Called first so the size is memoized and both string fields are switched to their cached
        // ByteString form before anything is written.
        getSerializedSize();
        // Fields are written in ascending field-number order and only when their presence bit is
        // set; a message built with no setters writes only its unknown fields.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getUserIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getStartPuzzleIdBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeInt32(3, pageSize_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBool(4, scanForward_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeInt64(5, startPuzzleCreateTime_);
        }
        // Unknown fields captured while parsing go last, so they survive re-serialization.
        getUnknownFields().writeTo(output);
    }

    /**
     * Protobuf type {@code ListUserPuzzleRequest}
     */
    public static final class Builder extends
            GeneratedMessage.Builder
            implements ListUserPuzzleRequestOrBuilder {
        public final Descriptors.Descriptor
        getDescriptorForType() {
            return ModelListUserPuzzle.internal_static_ListUserPuzzleRequest_descriptor;
        }

        protected final FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ModelListUserPuzzle.internal_static_ListUserPuzzleRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ListUserPuzzleRequest.class, Builder.class);
        }

        // Construct using ListUserPuzzleRequest.newBuilder()
        private Builder() {
            boolean forceFieldBuilders = ListUserPuzzleRequest.alwaysUseFieldBuilders;
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            boolean forceFieldBuilders = ListUserPuzzleRequest.alwaysUseFieldBuilders;
        }

        /**
         * Restores each field to its default and clears its bit; after clear, pageSize_ is 10 but
         * bit 0x4 is 0, so a message built next does not write field 3.
         */
        public final Builder clear() {
            super.clear();
            userId_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            startPuzzleId_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            pageSize_ = 10;
            bitField0_ = (bitField0_ & ~0x00000004);
            scanForward_ = true;
            bitField0_ = (bitField0_ & ~0x00000008);
            startPuzzleCreateTime_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        public final Builder clone() {
            // Goes through buildPartial and mergeFrom, so only fields whose bits are set carry
            // over; unset fields start from the same defaults anyway.
            return new Builder().mergeFrom(buildPartial());
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return ListUserPuzzleRequest.getDefaultInstance();
        }

        public final ListUserPuzzleRequest build() {
            ListUserPuzzleRequest result = buildPartial();
            // isInitialized on this message always returns true, so build never throws here.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public final ListUserPuzzleRequest buildPartial() {
            // Every value is copied whether or not its bit is set, but only the set bits reach the
            // result's mask, and that mask alone decides what is serialized.
            ListUserPuzzleRequest result = new ListUserPuzzleRequest(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.userId_ = userId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.startPuzzleId_ = startPuzzleId_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.pageSize_ = pageSize_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.scanForward_ = scanForward_;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000010;
            }
            result.startPuzzleCreateTime_ = startPuzzleCreateTime_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public final Builder mergeFrom(com.google.protobuf.Message other) {
            // A message of this exact type takes the typed merge below; any other message goes
            // through the base builder's reflective merge.
            if (other instanceof ListUserPuzzleRequest) {
                return mergeFrom((ListUserPuzzleRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public final Builder mergeFrom(ListUserPuzzleRequest other) {
            // Identity check against the shared default instance, whose presence bits are all
            // clear, so merging it would change nothing.
            if (other == ListUserPuzzleRequest.getDefaultInstance()) {
                return this;
            }
            if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
                bitField0_ |= 0x00000001;
                // Only fields set in other overwrite this builder; the string is copied as stored,
                // either String or ByteString.
                userId_ = other.userId_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
                bitField0_ |= 0x00000002;
                startPuzzleId_ = other.startPuzzleId_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
                // Scalar fields go through their setters, which set the presence bit and call
                // onChanged as well.
                setPageSize(other.pageSize_);
            }
            if (((other.bitField0_ & 0x00000008) == 0x00000008)) {
                setScanForward(other.scanForward_);
            }
            if (((other.bitField0_ & 0x00000010) == 0x00000010)) {
                setStartPuzzleCreateTime(other.startPuzzleCreateTime_);
            }
            // The unknown fields of other are merged in last.
            this.mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public final Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ListUserPuzzleRequest parsedMessage = null;
            try {
                parsedMessage =
                        PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse failure the partial message from the exception is still merged in the
                // finally block before the exception is rethrown, so the builder keeps every field
                // read before the error.
                parsedMessage = (ListUserPuzzleRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Builder-side presence mask, with the same bit layout as the message's bitField0_.
         */
        public int bitField0_;

        // optional string userId = 1;
        public Object userId_ = "";

        // optional string startPuzzleId = 2;
        public Object startPuzzleId_ = "";

        // optional int32 pageSize = 3 [default = 10];
        private int pageSize_ = 10;

        public final Builder setPageSize(int value) {
            // The bit is set even when the value is the default 10, so the field is then written
            // explicitly.
            bitField0_ |= 0x00000004;
            pageSize_ = value;
            onChanged();
            return this;
        }

        // optional bool scanForward = 4 [default = true];
        private boolean scanForward_ = true;

        public final Builder setScanForward(boolean value) {
            bitField0_ |= 0x00000008;
            scanForward_ = value;
            onChanged();
            return this;
        }

        // optional int64 startPuzzleCreateTime = 5;
        private long startPuzzleCreateTime_;

        public final Builder setStartPuzzleCreateTime(long value) {
            bitField0_ |= 0x00000010;
            startPuzzleCreateTime_ = value;
            onChanged();
            return this;
        }

            public final Builder setUserId(String value) {
                    // Null is rejected up front; an empty string is accepted and still marks the
                    // field as set.
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000001;
                    userId_ = value;
                    onChanged();
                    return this;
            }

            public final Builder setStartPuzzleId(String value) {
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000002;
                    startPuzzleId_ = value;
                    onChanged();
                    return this;
            }
    }

    /**
     * Built by the no-arg constructor; the static block below fills in its defaults, and its
     * bitField0_ stays 0, so it serializes to no fields.
     */
    private static final ListUserPuzzleRequest defaultInstance = new ListUserPuzzleRequest();

    static {
        defaultInstance.initFields();
    }

    final
    UnknownFieldSet unknownFields;

    /**
     * -1 means the size has not been computed yet; after the first call the stored value is
     * returned unchanged.
     */
    private int memoizedSerializedSize = -1;

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // For example, userId "abc" with pageSize 10 set: field 1 costs 1 tag byte plus 1 length
        // byte plus 3 data bytes, which is 5, and field 3 costs 1 tag byte plus 1 varint byte,
        // which is 2, giving 7 before unknown fields.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getUserIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getStartPuzzleIdBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeInt32Size(3, pageSize_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBoolSize(4, scanForward_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeInt64Size(5, startPuzzleCreateTime_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return ListUserPuzzleRequest.getDefaultInstance();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public final Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected final Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    @Override
    public final Builder toBuilder() {
        // Starts from a fresh builder and merges this message, so only fields with presence bits
        // set, plus the unknown fields, are copied.
        return newBuilder().mergeFrom(this);
    }
}
