/*
 * Holds a protocol-buffer message with five optional fields: two string ids, a 64-bit rank, a
 * 32-bit page size that defaults to 10, and a boolean that defaults to true. Bytes reach a message
 * through PARSER, whose parse loop dispatches on wire tags and records each field it sees as a bit
 * in bitField0_. The Builder collects the same fields from setters or merges, and buildPartialImpl
 * copies them into a new message. Serialization writes only fields whose presence bit is set,
 * followed by any unknown fields kept from parsing. The size and initialization results are cached
 * in fields that start at -1.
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

public final class UserListStarRequest extends GeneratedMessage implements UserListStarRequestOrBuilder
{
    /**
     * Every parse goes through the stream constructor, which attaches the partial result to any
     * exception it throws, so the Builder's stream merge can recover it.
     */
    public static Parser<UserListStarRequest> PARSER = new AbstractParser() {
        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserListStarRequest(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Built with the no-argument constructor and given its field defaults in the static block.
     * Builder.mergeFrom returns early when passed this exact object.
     */
    private static final UserListStarRequest defaultInstance = new UserListStarRequest();
    /**
     * Holds fields whose tags this class does not handle, so that writeTo can emit them again
     * unchanged.
     */
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits: 1 for userId_, 2 for startUserId_, 4 for startStarRank_, 8 for pageSize_ and
     * 16 for scanForward_. A field counts as present only when its bit is set, whatever its value.
     */
    int bitField0_;
    /**
     * Holds either a String (set through the Builder) or a ByteString (read from the wire);
     * getUserIdBytes converts the String and caches the result.
     */
    private Object userId_;
    private Object startUserId_;
    long startStarRank_;
    int pageSize_;
    boolean scanForward_;
    /**
     * -1 means not yet computed; 1 means initialized.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 until getSerializedSize first runs; after that it holds the cached byte count, which
     * assumes no field changes once the size is computed.
     */
    private int memoizedSerializedSize;

    static {
        // Must run after construction, so the default instance reports pageSize_ 10 and
        // scanForward_ true rather than Java zero values.
        defaultInstance.initFields();
    }

    // The trailing byte parameter is unused; it only distinguishes these overloads.
    UserListStarRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused) throws InvalidProtocolBufferException
    {
        this(input, extensionRegistry);
    }

    UserListStarRequest(GeneratedMessage.Builder builder, byte unused)
    {
        this(builder);
    }

    public final Message getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    public final Message.Builder newBuilderForType()
    {
        return new Builder();
    }

    /**
     * Creates a builder attached to parent, so that the builder's onChanged calls notify that
     * parent.
     */
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
        return new Builder(parent, (byte) 0);
    }

    public final Message.Builder toBuilder()
    {
        return toBuilderImpl();
    }

    /**
     * Takes only the unknown fields from the builder; Builder.buildPartialImpl copies the field
     * values and presence bits afterwards.
     */
    private UserListStarRequest(GeneratedMessage.Builder<?> builder)
    {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    private UserListStarRequest()
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static UserListStarRequest getDefaultInstance()
    {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields()
    {
        return unknownFields;
    }

    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField reports an end-group tag. A
     * tag is the field number shifted left by three plus the wire type, so 10 is field 1
     * length-delimited and 24 is field 3 varint. initFields runs first so that fields absent from
     * the input keep their defaults, and a field that repeats overwrites its earlier value.
     */
    private UserListStarRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        initFields();
        UnknownFieldSet.Builder unknownFields_ = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                int tag_ = input.readTag();
                switch (tag_) {
                    default:
                        // Stores the tag in unknownFields_; a false result means the tag closed a
                        // group, which ends the loop.
                        if (parseUnknownField(input, unknownFields_, extensionRegistry, tag_)) {
                            break;
                        }
                        done = true;
                        break;
                    case 0:
                        done = true;
                        break;
                    case 10:
                        bitField0_ |= 1;
                        userId_ = input.readBytes();
                        break;
                    case 18:
                        bitField0_ |= 2;
                        startUserId_ = input.readBytes();
                        break;
                    case 24:
                        bitField0_ |= 4;
                        startStarRank_ = input.readRawVarint64();
                        break;
                    case 32:
                        bitField0_ |= 8;
                        // Keeps the varint's low 32 bits, so a negative int32 that writeInt32
                        // wrote as a ten-byte varint reads back as the same int.
                        pageSize_ = input.readRawVarint32();
                        break;
                    case 40:
                        bitField0_ |= 16;
                        scanForward_ = input.readBool();
                        break;
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that callers such as Builder.mergeFromStream
            // can keep the fields read before the failure.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Rewraps other I/O failures so every parse error surfaces as
            // InvalidProtocolBufferException carrying the partial message.
            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
            invalidProtocolBufferException.setUnfinishedMessage(this);
            throw invalidProtocolBufferException;
        } finally {
            // Runs on failure too, so the partial message also carries the unknown fields read so
            // far.
            unknownFields = unknownFields_.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Links reflective field access to the descriptor table held by ModelUserListStar;
     * ensureFieldAccessorsInitialized prepares it on first use.
     */
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
        return ModelUserListStar.internal_static_UserListStarRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserListStarRequest.class, Builder.class);
    }

    public final Parser<UserListStarRequest> getParserForType()
    {
        return PARSER;
    }

    /**
     * Converts a String value to UTF-8 bytes once and stores the ByteString back in the field, so
     * later size and write calls reuse the same bytes.
     */
    private ByteString getUserIdBytes() {
        Object ref = userId_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String)ref);
            userId_ = ref;
        }
        return (ByteString)ref;
    }

    private ByteString getStartUserIdBytes() {
        Object ref = startUserId_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String)ref);
            startUserId_ = ref;
        }
        return (ByteString)ref;
    }

    /**
     * Sets the defaults for fields absent from the input: empty ids, rank 0, page size 10 and
     * scan-forward true. The Builder's initializers and clear() use the same values.
     */
    private void initFields() {
        userId_ = "";
        startUserId_ = "";
        startStarRank_ = 0L;
        pageSize_ = 10;
        scanForward_ = true;
    }

    /**
     * No field is required, so the check succeeds. The first call caches 1 and later calls read
     * the cache.
     */
    public final boolean isInitialized()
    {
        boolean result;
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            result = isInitialized == 1;
        } else {
            memoizedIsInitialized = 1;
            result = true;
        }
        return result;
    }

    public final void writeTo(CodedOutputStream output)
            throws IOException
    {
        // Called first so that the String fields are converted to ByteString and the size is
        // cached before any bytes are written.
        getSerializedSize();
        // Writes fields 1 to 5 in ascending order, each only when its presence bit is set. A field
        // that holds its default value but has its bit set is still written.
        if ((bitField0_ & 0x1) == 1)
        {
            output.writeBytes(1, getUserIdBytes());
        }
        if ((bitField0_ & 0x2) == 2)
        {
            output.writeBytes(2, getStartUserIdBytes());
        }
        if ((bitField0_ & 0x4) == 4)
        {
            output.writeInt64(3, startStarRank_);
        }
        if ((bitField0_ & 0x8) == 8)
        {
            output.writeInt32(4, pageSize_);
        }
        if ((bitField0_ & 0x10) == 16)
        {
            output.writeBool(5, scanForward_);
        }
        unknownFields.writeTo(output);
    }

    public final int getSerializedSize()
    {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((bitField0_ & 0x1) == 1)
        {
            size += CodedOutputStream.computeBytesSize(1, getUserIdBytes());
        }
        if ((bitField0_ & 0x2) == 2)
        {
            size += CodedOutputStream.computeBytesSize(2, getStartUserIdBytes());
        }
        if ((bitField0_ & 0x4) == 4)
        {
            size += CodedOutputStream.computeInt64Size(3, startStarRank_);
        }
        if ((bitField0_ & 0x8) == 8)
        {
            // computeInt32Size counts ten bytes for a negative page size, because int32 negatives
            // are sign-extended to 64 bits on the wire.
            size += CodedOutputStream.computeInt32Size(4, pageSize_);
        }
        if ((bitField0_ & 0x10) == 16)
        {
            // A bool takes one varint byte, so its size is the tag size plus one; field 5's tag
            // takes one byte, giving 2.
            size += CodedOutputStream.computeTagSize(5) + 1;
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;

        return size;
    }


    public static Builder newBuilder()
    {
        return new Builder();
    }

    /**
     * Copies every present field and the unknown fields into a fresh Builder.
     */
    private Builder toBuilderImpl()
    {
        return newBuilder().mergeFrom(this);
    }

    /**
     * Mutable counterpart of the message: each setter sets the matching presence bit, and
     * buildPartialImpl copies values and bits into a new message.
     */
    public static final class Builder extends GeneratedMessage.Builder implements UserListStarRequestOrBuilder
    {
        /**
         * Uses the same presence-bit layout as the message's bitField0_.
         */
        public int bitField0_;
        public Object userId_ = "";
        public Object startUserId_ = "";
        private long startStarRank_;
        private int pageSize_ = 10;
        private boolean scanForward_ = true;

        // The trailing byte parameter is unused; it only distinguishes this overload.
        Builder(GeneratedMessage.BuilderParent parent, byte unused)
        {
            this(parent);
        }

        public final Message buildPartial()
        {
            return buildPartialImpl();
        }

        /**
         * Restores each default and clears its presence bit; -2, -3, -5, -9 and -17 are the
         * complements of bits 1, 2, 4, 8 and 16.
         */
        public final GeneratedMessage.Builder clear() {
            super.clear();
            userId_ = "";
            bitField0_ &= -2;
            startUserId_ = "";
            bitField0_ &= -3;
            startStarRank_ = 0L;
            bitField0_ &= -5;
            pageSize_ = 10;
            bitField0_ &= -9;
            scanForward_ = true;
            bitField0_ &= -17;
            return this;
        }

        public final GeneratedMessage.Builder clone()
        {
            return cloneImpl();
        }

        public final Message getDefaultInstanceForType()
        {
            return UserListStarRequest.getDefaultInstance();
        }

        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        public final AbstractMessage.Builder mergeFrom(Message other) {
            return mergeFromMessage(other);
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
        {
            return ModelUserListStar.internal_static_UserListStarRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserListStarRequest.class, Builder.class);
        }

        private Builder() {
            boolean forceBuilderInit = UserListStarRequest.alwaysUseFieldBuilders;
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            boolean forceBuilderInit = UserListStarRequest.alwaysUseFieldBuilders;
        }

        /**
         * Builds a partial message and merges it into a new Builder, so only present fields and
         * unknown fields carry over.
         */
        private Builder cloneImpl() {
            return newBuilder().mergeFrom(buildPartialImpl());
        }

        public final Descriptors.Descriptor getDescriptorForType()
        {
            return ModelUserListStar.internal_static_UserListStarRequest_descriptor;
        }

        /**
         * The message's isInitialized only ever yields true, so this check passes for every field
         * combination.
         */
        public final UserListStarRequest build()
        {
            UserListStarRequest result = buildPartialImpl();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies every value, present or not, but carries only set presence bits into
         * to_bitField0_, so writeTo and mergeFrom ignore a value without its bit. Example: after
         * only setPageSize(25), bitField0_ is 8, so the result serializes only field 4.
         */
        private UserListStarRequest buildPartialImpl() {
            UserListStarRequest result = new UserListStarRequest(this, (byte) 0);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1)
            {
                to_bitField0_ |= 1;
            }
            result.userId_ = userId_;
            if ((from_bitField0_ & 2) == 2)
            {
                to_bitField0_ |= 2;
            }
            result.startUserId_ = startUserId_;
            if ((from_bitField0_ & 4) == 4)
            {
                to_bitField0_ |= 4;
            }
            result.startStarRank_ = startStarRank_;
            if ((from_bitField0_ & 8) == 8)
            {
                to_bitField0_ |= 8;
            }
            result.pageSize_ = pageSize_;
            if ((from_bitField0_ & 16) == 16)
            {
                to_bitField0_ |= 16;
            }
            result.scanForward_ = scanForward_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * A same-type message takes the typed merge; any other Message falls back to the
         * reflective merge in GeneratedMessage.Builder.
         */
        private Builder mergeFromMessage(Message other) {
            if ((other instanceof UserListStarRequest)) {
                return mergeFrom((UserListStarRequest)other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Overwrites each field present in other and leaves the rest unchanged, then merges
         * unknown fields rather than replacing them. The default instance has no bits set, so
         * returning early for it loses nothing.
         */
        public final Builder mergeFrom(UserListStarRequest other)
        {
            if (other == UserListStarRequest.getDefaultInstance()) {
                return this;
            }
            boolean has_userId_ = (other.bitField0_ & 0x1) == 1;
            if (has_userId_)
            {
                bitField0_ |= 1;
                userId_ = other.userId_;
                onChanged();
            }
            boolean has_startUserId_ = (other.bitField0_ & 0x2) == 2;
            if (has_startUserId_)
            {
                bitField0_ |= 2;
                startUserId_ = other.startUserId_;
                onChanged();
            }
            boolean has_startStarRank_ = (other.bitField0_ & 0x4) == 4;
            if (has_startStarRank_)
            {
                setStartStarRank(other.startStarRank_);
            }
            boolean has_pageSize_ = (other.bitField0_ & 0x8) == 8;
            if (has_pageSize_)
            {
                setPageSize(other.pageSize_);
            }
            boolean has_scanForward_ = (other.bitField0_ & 0x10) == 16;
            if (has_scanForward_)
            {
                setScanForward(other.scanForward_);
            }
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized()
        {
            return true;
        }

        /**
         * Parses a whole message, then merges it. On a parse error the finally block merges the
         * partial message taken from the exception before the exception propagates, so fields read
         * before the failure are kept.
         */
        private Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UserListStarRequest parsedMessage = null;
            try {
                parsedMessage = UserListStarRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserListStarRequest)e.getUnfinishedMessage();
                throw e;
            }
            finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Each setter sets its presence bit, so the value is written even when it equals the
         * default, and calls onChanged to notify any parent builder.
         */
        public final Builder setStartStarRank(long value)
        {
            bitField0_ |= 4;
            startStarRank_ = value;
            onChanged();
            return this;
        }

        public final Builder setPageSize(int value) {
            bitField0_ |= 8;
            pageSize_ = value;
            onChanged();
            return this;
        }

        public final Builder setScanForward(boolean value) {
            bitField0_ |= 16;
            scanForward_ = value;
            onChanged();
            return this;
        }

    /**
     * Stores the String as given; the message converts it to bytes through getUserIdBytes.
     * Presence is tracked by bitField0_, and clear() is the way back to unset.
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

    /**
     * Rejects null like setUserId, then marks bit 2 as present.
     */
    public final Builder setStartUserId(String value) {
    if (value == null) {
    throw new NullPointerException();
    }
    bitField0_ |= 2;
    startUserId_ = value;
    onChanged();
    return this;
    }
    }
}
