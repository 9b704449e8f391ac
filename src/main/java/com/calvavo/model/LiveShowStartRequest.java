/*
 * Defines a protocol-buffer message carrying seven string fields and one nested FileMeta avatar,
 * with its wire parser, serializer and a mutable Builder. Parsing goes through PARSER into the
 * stream constructor, which fills fields tag by tag and keeps unrecognised tags in unknownFields.
 * Building goes the other way: setters and mergeFrom fill the Builder, and buildPartial copies its
 * values and presence bits into a new message. In both classes, bitField0_ records which fields
 * were explicitly set, and only those fields are sized and written by getSerializedSize and
 * writeTo. Message instances are not changed after construction except for cached sizes and string
 * forms.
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class LiveShowStartRequest extends GeneratedMessage implements LiveShowStartRequestOrBuilder {
    /**
     * Every parse path ends in the stream constructor; parsePartialFrom does not check
     * isInitialized, so a message with an incomplete avatar can come out of it.
     */
    public static Parser<LiveShowStartRequest> PARSER = new AbstractParser<LiveShowStartRequest>() {
        @Override
        public final LiveShowStartRequest parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new LiveShowStartRequest(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Shared empty message returned by getDefaultInstance; it has no presence bits set and empty
     * unknown fields.
     */
    private static final LiveShowStartRequest defaultInstance = new LiveShowStartRequest();
    /**
     * Three-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; caching is valid because field values are fixed once the message
     * is constructed.
     */
    private int memoizedSerializedSize = -1;
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits, one per field: field number n uses bit 1 << (n - 1), so userId is 0x1, avatar
     * (field 6) is 0x20 and puzzleId (field 8) is 0x80.
     */
    int bitField0_;
    /**
     * Each string field holds either a String or a ByteString; the getters and byte accessors
     * switch it between the two forms.
     */
    private Object userId_;
    private Object targetGroupId_;
    private Object targetUserId_;
    private Object name_;
    private Object description_;
    /**
     * Never null in a message: it starts as the FileMeta default instance and is replaced only by
     * a parsed or built FileMeta.
     */
    FileMeta avatar_;
    private Object liveShowId_;
    private Object puzzleId_;

    static {
        // Runs after defaultInstance exists so its fields hold empty strings and the FileMeta
        // default rather than null.
        defaultInstance.initFields();
    }

    private LiveShowStartRequest() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Fields are left unset here; buildPartial assigns them and the presence bits right after this
     * returns.
     */
    LiveShowStartRequest(final com.google.protobuf.GeneratedMessage.Builder<?> builder, final byte b) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    LiveShowStartRequest(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry, final byte b) throws InvalidProtocolBufferException {
        // Defaults are filled first so any field absent from the input reads as empty rather than
        // null.
        this.initFields();
        final UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left by 3 plus the wire type; for example 10 =
                // (1 << 3) | 2, field 1 as a length-delimited value.
                final int tag = input.readTag();
                switch (tag) {
                    default: {
                        // Unrecognised tags are stored in unknownFieldsBuilder; a false return
                        // means an end-group tag was read, which ends this message.
                        if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                            continue;
                        }
                        continue;
                    }
                    // readTag returns 0 at the end of the input, which ends the loop normally.
                    case 0: {
                        done = true;
                        continue;
                    }
                    case 10: {
                        this.bitField0_ |= 0x1;
                        // Stored as raw bytes; UTF-8 decoding is deferred until a String getter
                        // asks for it.
                        this.userId_ = input.readBytes();
                        continue;
                    }
                    case 18: {
                        this.bitField0_ |= 0x2;
                        this.targetGroupId_ = input.readBytes();
                        continue;
                    }
                    case 26: {
                        this.bitField0_ |= 0x4;
                        this.targetUserId_ = input.readBytes();
                        continue;
                    }
                    case 34: {
                        this.bitField0_ |= 0x8;
                        this.name_ = input.readBytes();
                        continue;
                    }
                    case 42: {
                        this.bitField0_ |= 0x10;
                        this.description_ = input.readBytes();
                        continue;
                    }
                    // 50 = (6 << 3) | 2, the avatar sub-message.
                    case 50: {
                        // A repeated avatar field is merged into the one already read
                        FileMeta.Builder builder = null;
                        // The builder must be taken from the earlier avatar before readMessage
                        // overwrites avatar_, otherwise the earlier values would be lost.
                        if ((this.bitField0_ & 0x20) == 0x20) {
                            builder = this.avatar_.toBuilder();
                        }
                        this.avatar_ = input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (builder != null) {
                            // Values from the later occurrence are merged on top of the earlier
                            // ones, so fields set in both take the later value.
                            builder.mergeFrom(this.avatar_);
                            this.avatar_ = builder.buildPartial();
                        }
                        this.bitField0_ |= 0x20;
                        continue;
                    }
                    case 58: {
                        this.bitField0_ |= 0x40;
                        this.liveShowId_ = input.readBytes();
                        continue;
                    }
                    case 66: {
                        this.bitField0_ |= 0x80;
                        this.puzzleId_ = input.readBytes();
                        continue;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException ex) {
            // Attaching the partly filled message lets Builder.mergeFrom keep the fields read
            // before the error.
            ex.setUnfinishedMessage(this);
            throw ex;
        }
        catch (IOException e) {
            // Other I/O failures are rethrown as InvalidProtocolBufferException so callers handle
            // a single exception type.
            final InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw wrapped;
        }
        finally {
            // Runs on success and on failure, so the unfinished message handed out with an
            // exception also has its unknown fields.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }
    }

    public static LiveShowStartRequest getDefaultInstance() {
        return LiveShowStartRequest.defaultInstance;
    }

    public static LiveShowStartRequest.Builder newBuilder() {
        return new LiveShowStartRequest.Builder();
    }

    /**
     * The returned builder starts with the prototype's set fields and unknown fields already
     * merged in.
     */
    public static LiveShowStartRequest.Builder newBuilder(final LiveShowStartRequest liveShowStartRequest) {
        return new LiveShowStartRequest.Builder().mergeFrom(liveShowStartRequest);
    }

    private LiveShowStartRequest.Builder toBuilderImpl() {
        return newBuilder(this);
    }

    @Override
    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return LiveShowStartRequest.defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public final Parser<LiveShowStartRequest> getParserForType() {
        return LiveShowStartRequest.PARSER;
    }

    @Override
    public final int getSerializedSize() {
        // Computed once and reused; for example, a userId of "ab" alone gives 1 tag byte + 1
        // length byte + 2 data bytes = 4.
        int size = this.memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if ((this.bitField0_ & 0x1) == 0x1) {
                size += CodedOutputStream.computeBytesSize(1, this.getUserIdBytes());
            }
            if ((this.bitField0_ & 0x2) == 0x2) {
                size += CodedOutputStream.computeBytesSize(2, this.getTargetGroupIdBytes());
            }
            if ((this.bitField0_ & 0x4) == 0x4) {
                size += CodedOutputStream.computeBytesSize(3, this.getTargetUserIdBytes());
            }
            if ((this.bitField0_ & 0x8) == 0x8) {
                size += CodedOutputStream.computeBytesSize(4, this.getNameBytes());
            }
            if ((this.bitField0_ & 0x10) == 0x10) {
                size += CodedOutputStream.computeBytesSize(5, this.getDescriptionBytes());
            }
            if ((this.bitField0_ & 0x20) == 0x20) {
                // Includes the avatar's own serialized size plus its tag and length prefix.
                size += CodedOutputStream.computeMessageSize(6, this.avatar_);
            }
            if ((this.bitField0_ & 0x40) == 0x40) {
                size += CodedOutputStream.computeBytesSize(7, this.getLiveShowIdBytes());
            }
            if ((this.bitField0_ & 0x80) == 0x80) {
                size += CodedOutputStream.computeBytesSize(8, this.getPuzzleIdBytes());
            }
            // Unknown fields count toward the size because writeTo writes them back out.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
        }
        return size;
    }

    @Override
    public final boolean isInitialized() {
        // A cached 1 returns true and a cached 0 returns false; only -1 evaluates the avatar
        // check.
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        boolean initialized = false;
        if (memoizedIsInitialized != -1) {
            if (memoizedIsInitialized == 1) {
                initialized = true;
            }
        }
        else if (this.hasAvatar() && !this.avatar_.isInitialized()) {
            // The local result stays false here, and the cached 0 makes every later call return
            // false without rechecking.
            this.memoizedIsInitialized = 0;
        }
        else {
            this.memoizedIsInitialized = 1;
            initialized = true;
        }
        return initialized;
    }

    /**
     * Sets empty defaults so getters never see null before a field is read or copied in.
     */
    private void initFields() {
        this.userId_ = "";
        this.targetGroupId_ = "";
        this.targetUserId_ = "";
        this.name_ = "";
        this.description_ = "";
        this.avatar_ = FileMeta.getDefaultInstance();
        this.liveShowId_ = "";
        this.puzzleId_ = "";
    }

    @Override
    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new LiveShowStartRequest.Builder();
    }

    @Override
    protected final com.google.protobuf.Message.Builder newBuilderForType(final BuilderParent builderParent) {
        // The parent is notified through onChanged when this nested builder is modified.
        return new LiveShowStartRequest.Builder(builderParent, (byte) 0);
    }

    @Override
    public final com.google.protobuf.Message.Builder toBuilder() {
        return this.toBuilderImpl();
    }

    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
        // The result is discarded; the call fills the size caches before any bytes are written.
        this.getSerializedSize();
        // Fields are written in ascending field-number order, with the same presence checks as
        // getSerializedSize so the written length matches the computed size.
        if ((this.bitField0_ & 0x1) == 0x1) {
            output.writeBytes(1, this.getUserIdBytes());
        }
        if ((this.bitField0_ & 0x2) == 0x2) {
            output.writeBytes(2, this.getTargetGroupIdBytes());
        }
        if ((this.bitField0_ & 0x4) == 0x4) {
            output.writeBytes(3, this.getTargetUserIdBytes());
        }
        if ((this.bitField0_ & 0x8) == 0x8) {
            output.writeBytes(4, this.getNameBytes());
        }
        if ((this.bitField0_ & 0x10) == 0x10) {
            output.writeBytes(5, this.getDescriptionBytes());
        }
        if ((this.bitField0_ & 0x20) == 0x20) {
            output.writeMessage(6, this.avatar_);
        }
        if ((this.bitField0_ & 0x40) == 0x40) {
            output.writeBytes(7, this.getLiveShowIdBytes());
        }
        if ((this.bitField0_ & 0x80) == 0x80) {
            output.writeBytes(8, this.getPuzzleIdBytes());
        }
        // Unknown fields go last, preserving data from tags this class does not recognise.
        this.unknownFields.writeTo(output);
    }

    // String fields hold either a String or a ByteString and are converted lazily
    public final String getUserId() {
        // Returns immediately when the String form is already cached.
        final Object ref = this.userId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        final ByteString bs = (ByteString) ref;
        final String s = bs.toStringUtf8();
        // Only valid UTF-8 is cached as a String; invalid bytes stay raw so writeTo emits them
        // unchanged, and each call decodes them again.
        if (bs.isValidUtf8()) {
            this.userId_ = s;
        }
        return s;
    }

    /**
     * Encodes a String to UTF-8 once and stores the ByteString back in the field, so repeated
     * writes skip the encoding; a later getUserId call may switch it back to a String.
     */
    private ByteString getUserIdBytes() {
        final Object userId_ = this.userId_;
        Object ref;
        if (userId_ instanceof String) {
            ref = ByteString.copyFromUtf8((String)userId_);
            this.userId_ = ref;
        }
        else {
            ref = userId_;
        }
        return (ByteString)ref;
    }

    /**
     * Same String-to-ByteString caching as getUserIdBytes, applied to field 2.
     */
    private ByteString getTargetGroupIdBytes() {
        final Object targetGroupId_ = this.targetGroupId_;
        Object ref;
        if (targetGroupId_ instanceof String) {
            ref = ByteString.copyFromUtf8((String)targetGroupId_);
            this.targetGroupId_ = ref;
        }
        else {
            ref = targetGroupId_;
        }
        return (ByteString)ref;
    }

    /**
     * Same caching as getUserIdBytes, applied to field 3.
     */
    private ByteString getTargetUserIdBytes() {
        final Object targetUserId_ = this.targetUserId_;
        Object ref;
        if (targetUserId_ instanceof String) {
            ref = ByteString.copyFromUtf8((String)targetUserId_);
            this.targetUserId_ = ref;
        }
        else {
            ref = targetUserId_;
        }
        return (ByteString)ref;
    }

    /**
     * Same caching as getUserIdBytes, applied to field 4.
     */
    private ByteString getNameBytes() {
        final Object name_ = this.name_;
        Object ref;
        if (name_ instanceof String) {
            ref = ByteString.copyFromUtf8((String)name_);
            this.name_ = ref;
        }
        else {
            ref = name_;
        }
        return (ByteString)ref;
    }

    /**
     * Same caching as getUserIdBytes, applied to field 5.
     */
    private ByteString getDescriptionBytes() {
        final Object description_ = this.description_;
        Object ref;
        if (description_ instanceof String) {
            ref = ByteString.copyFromUtf8((String)description_);
            this.description_ = ref;
        }
        else {
            ref = description_;
        }
        return (ByteString)ref;
    }

    /**
     * Presence comes from the bit, not the value, so an explicitly set avatar that equals the
     * FileMeta default still counts as present.
     */
    public final boolean hasAvatar() {
        return (this.bitField0_ & 0x20) == 0x20;
    }

    /**
     * Same caching as getUserIdBytes, applied to field 7.
     */
    private ByteString getLiveShowIdBytes() {
        final Object liveShowId_ = this.liveShowId_;
        Object ref;
        if (liveShowId_ instanceof String) {
            ref = ByteString.copyFromUtf8((String)liveShowId_);
            this.liveShowId_ = ref;
        }
        else {
            ref = liveShowId_;
        }
        return (ByteString)ref;
    }

    /**
     * Same caching as getUserIdBytes, applied to field 8.
     */
    private ByteString getPuzzleIdBytes() {
        final Object puzzleId_ = this.puzzleId_;
        Object ref;
        if (puzzleId_ instanceof String) {
            ref = ByteString.copyFromUtf8((String)puzzleId_);
            this.puzzleId_ = ref;
        }
        else {
            ref = puzzleId_;
        }
        return (ByteString)ref;
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        // Supplies the reflection accessors used by the protobuf base class; the table is set up
        // on the first call.
        return ModelLiveShowStart.internal_static_LiveShowStartRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LiveShowStartRequest.class, LiveShowStartRequest.Builder.class);
    }

    /**
     * Mutable counterpart of the message; buildPartial copies its state into a new
     * LiveShowStartRequest and build additionally checks isInitialized.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements LiveShowStartRequestOrBuilder
    {
        /**
         * When non-null, this nested builder owns the avatar and avatar_ is null, so every avatar
         * access checks it first.
         */
        public SingleFieldBuilder<FileMeta, FileMeta.Builder, FileMetaOrBuilder> avatarBuilder_;
        /**
         * Same presence-bit layout as the message's bitField0_.
         */
        public int bitField0_;
        private Object description_;
        private Object liveShowId_;
        private Object name_;
        private Object puzzleId_;
        private Object targetGroupId_;
        private Object targetUserId_;
        public FileMeta avatar_;
        private Object userId_;

        /**
         * Starts with the same defaults as initFields and no presence bits set.
         */
        private Builder() {
            this.userId_ = "";
            this.targetGroupId_ = "";
            this.targetUserId_ = "";
            this.name_ = "";
            this.description_ = "";
            this.avatar_ = FileMeta.getDefaultInstance();
            this.liveShowId_ = "";
            this.puzzleId_ = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(final BuilderParent builderParent) {
            super(builderParent);
            this.userId_ = "";
            this.targetGroupId_ = "";
            this.targetUserId_ = "";
            this.name_ = "";
            this.description_ = "";
            this.avatar_ = FileMeta.getDefaultInstance();
            this.liveShowId_ = "";
            this.puzzleId_ = "";
            this.maybeForceBuilderInitialization();
        }

        Builder(final BuilderParent builderParent, final byte b) {
            this(builderParent);
        }

        private void maybeForceBuilderInitialization() {
            // alwaysUseFieldBuilders is a static flag of GeneratedMessage; when it is on, the
            // avatar moves into a nested builder straight away.
            if (LiveShowStartRequest.alwaysUseFieldBuilders && this.avatarBuilder_ == null) {
                this.avatarBuilder_ = new SingleFieldBuilder<FileMeta, FileMeta.Builder, FileMetaOrBuilder>(this.avatar_, this.getParentForChildren(), this.isClean());
                this.avatar_ = null;
            }
        }

        @Override
        public final Builder clear() {
            super.clear();
            this.userId_ = "";
            // Each mask clears one presence bit: 0xFFFFFFFE is ~0x1 (userId), 0xFFFFFFFD is ~0x2
            // (targetGroupId), and so on up to 0xFFFFFF7F, which is ~0x80 (puzzleId).
            this.bitField0_ &= 0xFFFFFFFE;
            this.targetGroupId_ = "";
            this.bitField0_ &= 0xFFFFFFFD;
            this.targetUserId_ = "";
            this.bitField0_ &= 0xFFFFFFFB;
            this.name_ = "";
            this.bitField0_ &= 0xFFFFFFF7;
            this.description_ = "";
            this.bitField0_ &= 0xFFFFFFEF;
            // Resets the avatar wherever it currently lives: the plain field or the nested
            // builder.
            if (this.avatarBuilder_ == null) {
                this.avatar_ = FileMeta.getDefaultInstance();
            }
            else {
                this.avatarBuilder_.clear();
            }
            this.bitField0_ &= 0xFFFFFFDF;
            this.liveShowId_ = "";
            this.bitField0_ &= 0xFFFFFFBF;
            this.puzzleId_ = "";
            this.bitField0_ &= 0xFFFFFF7F;
            return this;
        }

        @Override
        public final Builder clone() {
            // Uses buildPartial so an incomplete avatar does not throw; the copy gets the same set
            // fields and unknown fields.
            return new Builder().mergeFrom(this.buildPartial());
        }

        @Override
        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelLiveShowStart.internal_static_LiveShowStartRequest_descriptor;
        }

        @Override
        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return LiveShowStartRequest.getDefaultInstance();
        }

        public final Builder mergeFrom(final LiveShowStartRequest liveShowStartRequest) {
            // An identity check against the default instance skips the merge, because it has no
            // set fields to copy.
            if (liveShowStartRequest == LiveShowStartRequest.getDefaultInstance()) {
                return this;
            }
            if ((liveShowStartRequest.bitField0_ & 0x1) == 0x1) {
                this.bitField0_ |= 0x1;
                // The String or ByteString object is shared rather than converted; both types are
                // immutable.
                this.userId_ = liveShowStartRequest.userId_;
                this.onChanged();
            }
            if ((liveShowStartRequest.bitField0_ & 0x2) == 0x2) {
                this.bitField0_ |= 0x2;
                this.targetGroupId_ = liveShowStartRequest.targetGroupId_;
                this.onChanged();
            }
            if ((liveShowStartRequest.bitField0_ & 0x4) == 0x4) {
                this.bitField0_ |= 0x4;
                this.targetUserId_ = liveShowStartRequest.targetUserId_;
                this.onChanged();
            }
            if ((liveShowStartRequest.bitField0_ & 0x8) == 0x8) {
                this.bitField0_ |= 0x8;
                this.name_ = liveShowStartRequest.name_;
                this.onChanged();
            }
            if ((liveShowStartRequest.bitField0_ & 0x10) == 0x10) {
                this.bitField0_ |= 0x10;
                this.description_ = liveShowStartRequest.description_;
                this.onChanged();
            }
            if ((liveShowStartRequest.bitField0_ & 0x20) == 0x20) {
                final FileMeta avatar_ = liveShowStartRequest.avatar_;
                if (this.avatarBuilder_ == null) {
                    // Merges field by field only when this builder already holds a non-default
                    // avatar; otherwise the incoming avatar instance is taken as it is.
                    if ((this.bitField0_ & 0x20) == 0x20 && this.avatar_ != FileMeta.getDefaultInstance()) {
                        this.avatar_ = FileMeta.newBuilder(this.avatar_).mergeFrom(avatar_).buildPartial();
                    }
                    else {
                        this.avatar_ = avatar_;
                    }
                    this.onChanged();
                }
                else {
                    // The nested builder performs the merge and sends the change notification
                    // itself.
                    this.avatarBuilder_.mergeFrom(avatar_);
                }
                this.bitField0_ |= 0x20;
            }
            if ((liveShowStartRequest.bitField0_ & 0x40) == 0x40) {
                this.bitField0_ |= 0x40;
                this.liveShowId_ = liveShowStartRequest.liveShowId_;
                this.onChanged();
            }
            if ((liveShowStartRequest.bitField0_ & 0x80) == 0x80) {
                this.bitField0_ |= 0x80;
                this.puzzleId_ = liveShowStartRequest.puzzleId_;
                this.onChanged();
            }
            // Unknown fields are merged after the known ones.
            this.mergeUnknownFields(liveShowStartRequest.unknownFields);
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // True when no avatar is set; otherwise it depends on the avatar's own isInitialized,
            // read from whichever place currently holds it.
            return (this.bitField0_ & 0x20) != 0x20 || ((this.avatarBuilder_ == null) ? this.avatar_ : this.avatarBuilder_.getMessage()).isInitialized();
        }

        @Override
        public final Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistryLite) throws IOException {
            LiveShowStartRequest liveShowStartRequest = null;
            try {
                // Parses without the initialization check so a partial message can still be
                // merged.
                liveShowStartRequest = LiveShowStartRequest.PARSER.parsePartialFrom(input, extensionRegistryLite);
            }
            catch (InvalidProtocolBufferException ex) {
                // Recovers whatever the constructor read before the error so the finally block
                // merges it before the exception is rethrown.
                liveShowStartRequest = (LiveShowStartRequest)ex.getUnfinishedMessage();
                throw ex;
            }
            finally {
                // Null when parsing failed with an exception other than
                // InvalidProtocolBufferException, in which case nothing is merged.
                if (liveShowStartRequest != null) {
                    this.mergeFrom(liveShowStartRequest);
                }
            }
            return this;
        }

        @Override
        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelLiveShowStart.internal_static_LiveShowStartRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LiveShowStartRequest.class, LiveShowStartRequest.Builder.class);
        }

        @Override
        public final LiveShowStartRequest build() {
            // build is buildPartial plus the initialization check.
            final LiveShowStartRequest result = this.buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            // Reached only when an avatar is set but incomplete.
            throw newUninitializedMessageException(result);
        }

        @Override
        public final LiveShowStartRequest buildPartial() {
            // The message's presence bits are collected separately and assigned once at the end.
            int toBitField0_ = 0;
            final LiveShowStartRequest result = new LiveShowStartRequest(this, (byte)0);
            final int fromBitField0_ = this.bitField0_;
            if ((fromBitField0_ & 0x1) == 0x1) {
                // toBitField0_ is still 0 at this point, so assigning 1 is the same as OR-ing in
                // 0x1.
                toBitField0_ = 1;
            }
            // Values are copied whether or not their bit is set; the bit alone decides presence,
            // and an unset field still carries its default.
            result.userId_ = this.userId_;
            if ((fromBitField0_ & 0x2) == 0x2) {
                toBitField0_ |= 0x2;
            }
            result.targetGroupId_ = this.targetGroupId_;
            if ((fromBitField0_ & 0x4) == 0x4) {
                toBitField0_ |= 0x4;
            }
            result.targetUserId_ = this.targetUserId_;
            if ((fromBitField0_ & 0x8) == 0x8) {
                toBitField0_ |= 0x8;
            }
            result.name_ = this.name_;
            if ((fromBitField0_ & 0x10) == 0x10) {
                toBitField0_ |= 0x10;
            }
            result.description_ = this.description_;
            if ((fromBitField0_ & 0x20) == 0x20) {
                toBitField0_ |= 0x20;
            }
            if (this.avatarBuilder_ == null) {
                result.avatar_ = this.avatar_;
            }
            else {
                // When the avatar lives in the nested builder, the message is taken from there.
                result.avatar_ = this.avatarBuilder_.build();
            }
            if ((fromBitField0_ & 0x40) == 0x40) {
                toBitField0_ |= 0x40;
            }
            result.liveShowId_ = this.liveShowId_;
            if ((fromBitField0_ & 0x80) == 0x80) {
                toBitField0_ |= 0x80;
            }
            result.puzzleId_ = this.puzzleId_;
            result.bitField0_ = toBitField0_;
            // Marks the builder as built so that later edits notify the parent again.
            this.onBuilt();
            return result;
        }

        @Override
        public final Builder mergeFrom(final com.google.protobuf.Message message) {
            // A message of the same type takes the typed merge; any other message goes through the
            // superclass's reflection-based merge.
            if (message instanceof LiveShowStartRequest) {
                return this.mergeFrom((LiveShowStartRequest)message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * Each setter rejects null with NullPointerException, sets the field's presence bit and
         * notifies any parent builder through onChanged.
         */
        public final Builder setTargetGroupId(final String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x2;
            this.targetGroupId_ = value;
            this.onChanged();
            return this;
        }

        public final Builder setUserId(final String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x1;
            this.userId_ = value;
            this.onChanged();
            return this;
        }

        public final Builder setName(final String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x8;
            this.name_ = value;
            this.onChanged();
            return this;
        }

        public final Builder setLiveShowId(final String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 0x40;
            this.liveShowId_ = value;
            this.onChanged();
            return this;
        }

        /**
         * The given builder is built at call time, so later changes to it do not reach this
         * request.
         */
        public final Builder setAvatar(FileMeta.Builder builderForValue) {
            if (avatarBuilder_ == null) {
                avatar_ = builderForValue.build();
                onChanged();
            } else {
                avatarBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x20;
            return this;
        }
    }
}
