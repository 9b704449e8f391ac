/*
 * Protocol Buffers message holding a required Language, an optional download count, a repeated
 * list of puzzle ids to exclude, an optional Location center point and an optional user id. Bytes
 * enter through PARSER and the streaming constructor, which fills the fields and presence bits and
 * keeps unrecognized tags in unknownFields. writeTo and getSerializedSize turn the set fields back
 * into wire format. The nested Builder keeps its own fields and presence bits, and
 * buildPartialRequest copies them into a new message, remapping the bits because the two layouts
 * differ. Serialized size and the required-field check are computed once per message and cached.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;

public final class PuzzleDownloadRequest extends GeneratedMessage implements PuzzleDownloadRequestOrBuilder {
    /**
     * parsePartialFrom runs the streaming constructor and does not check the required language
     * field; build and isInitialized do that.
     */
    public static Parser<PuzzleDownloadRequest> PARSER = new AbstractParser() { 
        @Override
        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new PuzzleDownloadRequest(input, extensionRegistry, (byte) 0);
        }
    };

    private static final PuzzleDownloadRequest defaultInstance = new PuzzleDownloadRequest();
    /**
     * Presence bits for this message: 1 language, 2 downloadNumber, 4 centerPoint, 8 userId. The
     * exclude list has no bit and is written whenever it is non-empty.
     */
    int bitField0_;

    Language language_;

    int downloadNumber_;

    private LazyStringList excludePuzzleId_;

    Location centerPoint_;

    /**
     * Holds either a String set through the builder or a ByteString read from input;
     * getUserIdBytes converts a String to bytes on first use.
     */
    private Object userId_;

    /**
     * Tri-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Package-visible entry used by PARSER; the byte argument only selects this overload.
     */
    PuzzleDownloadRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused)
            throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    /**
     * Entry used by the Builder in buildPartialRequest, which fills the fields after construction.
     */
    PuzzleDownloadRequest(GeneratedMessage.Builder builder, byte unused) {
        this(builder);
    }

    public static PuzzleDownloadRequest.Builder newBuilder() {
        return new PuzzleDownloadRequest.Builder();
    }

    private PuzzleDownloadRequest.Builder copyToBuilder() {
        return new PuzzleDownloadRequest.Builder().mergeFrom(this);
    }

    @Override
    public final Parser<PuzzleDownloadRequest> getParserForType() {
        return PARSER;
    }

    /**
     * -1 until getSerializedSize first runs; later calls return this cached value.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new PuzzleDownloadRequest.Builder();
    }

    @Override
    protected final com.google.protobuf.Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new PuzzleDownloadRequest.Builder(parent, (byte) 0);
    }

    @Override
    public final com.google.protobuf.Message.Builder toBuilder() {
        return copyToBuilder();
    }

    private PuzzleDownloadRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);

        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for defaultInstance; its fields stay unset until the static block at the end of
     * the class calls initFields.
     */
    private PuzzleDownloadRequest() { unknownFields = UnknownFieldSet.getDefaultInstance(); }

    public static PuzzleDownloadRequest getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Tags this class does not handle, kept from parsing and written back out by writeTo, so
     * unrecognized data survives a round trip.
     */
    final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    private PuzzleDownloadRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first so that any field absent from the input keeps its default value.
        initFields();
        int mutableBitField0 = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // Each tag is the field number shifted left by three, ORed with the wire type: 8
                // and 16 are varints for fields 1 and 2, while 26, 34 and 42 are length-delimited
                // fields 3, 4 and 5. A tag of 0 marks the end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // A false result means an end-group tag was read, which also ends this
                        // message.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        int rawValue = input.readRawVarint32();
                        Language value = Language.valueOf(rawValue);
                        // A number that Language does not define is kept as an unknown varint
                        // under field 1, so it is written back out rather than dropped.
                        if (value == null) {
                            unknownFields.mergeVarintField(1, rawValue);
                        } else {
                            bitField0_ |= 1;
                            language_ = value;
                        }
                        break;
                    }
                    case 16: {
                        bitField0_ |= 2;
                        downloadNumber_ = input.readRawVarint32();
                        break;
                    }
                    case 26: {
                        // The initial list is the shared EMPTY constant, so the first id creates a
                        // private list; the local bit 4 records that this has happened.
                        if ((mutableBitField0 & 4) != 4) {
                            excludePuzzleId_ = new LazyStringArrayList();
                            mutableBitField0 |= 4;
                        }
                        excludePuzzleId_.add(input.readBytes());
                        break;
                    }
                    case 34: {
                        Location.Builder subBuilder = null;
                        // If field 4 appears more than once, the later occurrence is merged into
                        // the earlier one instead of replacing it.
                        if ((bitField0_ & 4) == 4) {
                            subBuilder = centerPoint_.toBuilder();
                        }
                        centerPoint_ = input.readMessage(Location.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(centerPoint_);
                            centerPoint_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 4;
                        break;
                    }
                    case 42: {
                        bitField0_ |= 8;
                        userId_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException e2 = new InvalidProtocolBufferException(e.getMessage());
            e2.setUnfinishedMessage(this);
            throw e2;
        } finally {
            // The finally block runs on failure too, so an unfinished message attached to the
            // exception still has a frozen list and its unknown fields.
            if ((mutableBitField0 & 4) == 4) {
                excludePuzzleId_ = new UnmodifiableLazyStringList(excludePuzzleId_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection accessor table from ModelPuzzleDownload, initialized for this class and its
        // Builder the first time it is needed.
        return ModelPuzzleDownload.internal_static_PuzzleDownloadRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(PuzzleDownloadRequest.class,
                        PuzzleDownloadRequest.Builder.class);
    }

    public final boolean hasLanguage() {
        return ((bitField0_ & 1) == 1);
    }

    private ByteString getUserIdBytes() {
        Object ref = userId_;
        if (ref instanceof String) {
            // The converted UTF-8 bytes replace the String in userId_, so later serializations
            // skip the conversion.
            ByteString b = ByteString.copyFromUtf8((String) ref);
            ref = b;
            userId_ = b;
        }
        return (ByteString) ref;
    }

    private void initFields() {
        language_ = Language.Test;
        downloadNumber_ = 0;
        excludePuzzleId_ = LazyStringArrayList.EMPTY;
        centerPoint_ = Location.getDefaultInstance();
        userId_ = "";
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // Language is the only field whose absence makes the message uninitialized.
        if (!hasLanguage()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first caches it before any bytes are written.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            output.writeEnum(1, language_.getNumber());
        }
        if ((bitField0_ & 2) == 2) {
            output.writeInt32(2, downloadNumber_);
        }
        for (int i = 0; i < excludePuzzleId_.size(); i++) {
            output.writeBytes(3, excludePuzzleId_.getByteString(i));
        }
        if ((bitField0_ & 4) == 4) {
            output.writeMessage(4, centerPoint_);
        }
        if ((bitField0_ & 8) == 8) {
            output.writeBytes(5, getUserIdBytes());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeEnumSize(1, language_.getNumber());
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, downloadNumber_);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < excludePuzzleId_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(excludePuzzleId_.getByteString(i));
            }
            size += dataSize;
            // Field 3's tag, 26, fits in one byte, so each element adds one tag byte. For example,
            // ids "ab" and "c" give 3 + 2 = 5 data bytes, each counting its length prefix, plus 2
            // tag bytes, for 7 in total.
            size += 1 * excludePuzzleId_.size();
        }
        if ((bitField0_ & 4) == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, centerPoint_);
        }
        if ((bitField0_ & 8) == 8) {
            size += CodedOutputStream
                    .computeBytesSize(5, getUserIdBytes());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static final class Builder extends GeneratedMessage.Builder implements PuzzleDownloadRequestOrBuilder {
        /**
         * Builder presence bits: 1 language, 2 downloadNumber, 4 exclude list is a private mutable
         * copy, 8 centerPoint, 16 userId. buildPartialRequest maps 8 and 16 to the message's 4 and
         * 8.
         */
        public int bitField0_;

        private Language language_ = Language.Test;

        private int downloadNumber_;

        public Object userId_ = "";

        /**
         * Used only while centerPointBuilder_ is null; otherwise the value lives in the field
         * builder and this is null.
         */
        public Location centerPoint_ = Location.getDefaultInstance();

        @Override
        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return PuzzleDownloadRequest.getDefaultInstance();
        }

        @Override
        public final com.google.protobuf.Message buildPartial() {
            return buildPartialRequest();
        }

        Builder(GeneratedMessage.BuilderParent parent, byte i) {
            this(parent);
        }

        @Override
        public final com.google.protobuf.AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // When the GeneratedMessage flag is set, the center point moves into a
            // SingleFieldBuilder and the plain field is nulled, so later code must check
            // centerPointBuilder_ first.
            if (PuzzleDownloadRequest.alwaysUseFieldBuilders && centerPointBuilder_ == null) {
                centerPointBuilder_ = new SingleFieldBuilder<>(centerPoint_, getParentForChildren(), isClean());
                centerPoint_ = null;
            }
        }

        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelPuzzleDownload.internal_static_PuzzleDownloadRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(PuzzleDownloadRequest.class,
                        PuzzleDownloadRequest.Builder.class);
        }

        @Override
        public final GeneratedMessage.Builder clear() {
            // Each field goes back to its default and its bit is cleared. Clearing bit 4 with the
            // EMPTY list means the next add creates a fresh copy.
            super.clear();
            language_ = Language.Test;
            bitField0_ = (bitField0_ & ~1);
            downloadNumber_ = 0;
            bitField0_ = (bitField0_ & ~2);
            excludePuzzleId_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~4);
            if (centerPointBuilder_ == null) {
                centerPoint_ = Location.getDefaultInstance();
            } else {
                centerPointBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~8);
            userId_ = "";
            bitField0_ = (bitField0_ & ~16);
            return this;
        }

        @Override
        public final GeneratedMessage.Builder clone() {
            return cloneBuilder();
        }

        private PuzzleDownloadRequest.Builder cloneBuilder() {
            // Goes through a partial build and a merge, so both builders hold the same
            // unmodifiable exclude list with bit 4 cleared, and the next add on either one copies
            // the list first.
            return new PuzzleDownloadRequest.Builder().mergeFrom(this.buildPartialRequest());
        }

        @Override
        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelPuzzleDownload.internal_static_PuzzleDownloadRequest_descriptor;
        }

        @Override
        public final PuzzleDownloadRequest build() {
            PuzzleDownloadRequest result = buildPartialRequest();
            if (!result.isInitialized()) {
                // Fails only when language is unset, matching the message's isInitialized.
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        private PuzzleDownloadRequest buildPartialRequest() {
            // Language and downloadNumber are copied even when unset; in that case they carry the
            // builder defaults and the result's bits stay clear.
            PuzzleDownloadRequest result = new PuzzleDownloadRequest(this, (byte) 0);
            int fromBitField0 = this.bitField0_;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
                toBitField0 |= 1;
            }
            result.language_ = this.language_;
            if ((fromBitField0 & 2) == 2) {
                toBitField0 |= 2;
            }
            result.downloadNumber_ = this.downloadNumber_;
            // Freezing the list and clearing bit 4 lets the result share it, while a later add on
            // this builder copies it instead of changing the built message.
            if ((this.bitField0_ & 4) == 4) {
                this.excludePuzzleId_ = new UnmodifiableLazyStringList(
                        this.excludePuzzleId_);
                this.bitField0_ = (this.bitField0_ & ~4);
            }
            result.excludePuzzleId_ = this.excludePuzzleId_;
            if ((fromBitField0 & 8) == 8) {
                toBitField0 |= 4;
            }
            if (centerPointBuilder_ == null) {
                result.centerPoint_ = centerPoint_;
            } else {
                result.centerPoint_ = centerPointBuilder_.build();
            }
            if ((fromBitField0 & 16) == 16) {
                toBitField0 |= 8;
            }
            result.userId_ = userId_;
            result.bitField0_ = toBitField0;
            onBuilt();
            return result;
        }

        @Override
        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
            return mergeFromMessage(other);
        }

        private PuzzleDownloadRequest.Builder mergeFromMessage(
                com.google.protobuf.Message other) {
            if (other instanceof PuzzleDownloadRequest) {
                return mergeFrom((PuzzleDownloadRequest) other);
            } else {
                // Other message types go through the superclass's generic field-by-field merge.
                super.mergeFrom(other);
                return this;
            }
        }

        public final PuzzleDownloadRequest.Builder mergeFrom(PuzzleDownloadRequest other) {
            // Merging the default instance changes nothing, so it returns early.
            if (other == getDefaultInstance()) {
                return this;
            }
            if (other.hasLanguage()) {
                setLanguage(other.language_);
            }
            if (((other. bitField0_ & 2) == 2)) {
                setDownloadNumber(other.downloadNumber_);
            }
            if (!other.excludePuzzleId_.isEmpty()) {
                // An empty local list simply takes the other message's list, and clearing bit 4
                // forces a copy before any later add; otherwise the ids are appended after the
                // existing ones.
                if (excludePuzzleId_.isEmpty()) {
                    excludePuzzleId_ = other.excludePuzzleId_;
                    bitField0_ = (bitField0_ & ~4);
                } else {
                    ensureExcludePuzzleIdIsMutable();
                    excludePuzzleId_.addAll(other.excludePuzzleId_);
                }
                onChanged();
            }
            if (((other. bitField0_ & 4) == 4)) {
                Location centerPoint_ = other.centerPoint_;
                if (centerPointBuilder_ == null) {
                    // An existing non-default center point is merged field by field with the
                    // incoming one; an unset or default value is replaced.
                    if (((this.bitField0_ & 8) == 8) &&
                            this.centerPoint_ != Location.getDefaultInstance()) {
                        this.centerPoint_ =
                                Location.newBuilder(this.centerPoint_).mergeFrom(centerPoint_).buildPartial();
                    } else {
                        this.centerPoint_ = centerPoint_;
                    }
                    onChanged();
                } else {
                    centerPointBuilder_.mergeFrom(centerPoint_);
                }
                bitField0_ |= 8;
            }
            if (((other. bitField0_ & 8) == 8)) {
                bitField0_ |= 16;
                userId_ = other.userId_;
                onChanged();
            }
            // Unknown fields from the other message are merged in last, after all known fields.
            this.mergeUnknownFields(other.unknownFields);
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Same rule as the message: only the language bit decides initialization.
            if (!((bitField0_ & 1) == 1)) {
                return false;
            }
            return true;
        }

        private PuzzleDownloadRequest.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PuzzleDownloadRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The finally block merges whatever was parsed before the failure, so the builder
                // keeps the partial data even though the exception is rethrown.
                parsedMessage = (PuzzleDownloadRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public final PuzzleDownloadRequest.Builder setLanguage(Language value) {
            // Null is rejected because an unset language is shown by a clear bit, not by a null
            // value.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 1;
            language_ = value;
            onChanged();
            return this;
        }

        public final PuzzleDownloadRequest.Builder setDownloadNumber(int value) {
            bitField0_ |= 2;
            downloadNumber_ = value;
            onChanged();
            return this;
        }

        public LazyStringList excludePuzzleId_ = LazyStringArrayList.EMPTY;

        /**
         * Copy-on-write: the first change after the list was shared or reset copies it into a new
         * LazyStringArrayList and sets bit 4.
         */
        public final void ensureExcludePuzzleIdIsMutable() {
            if ((bitField0_ & 4) != 4) {
                excludePuzzleId_ = new LazyStringArrayList(excludePuzzleId_);
                bitField0_ |= 4;
            }
        }

        /**
         * Non-null only after maybeForceBuilderInitialization has created it; while it exists it
         * owns the center point value.
         */
        public SingleFieldBuilder<Location, Location.Builder, LocationOrBuilder> centerPointBuilder_;

        /**
         * Null is rejected directly only on the plain-field path; with a field builder the value
         * goes to setMessage.
         */
        public final Builder setCenterPoint(Location value) {
            if (centerPointBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                centerPoint_ = value;
                onChanged();
            } else {
                centerPointBuilder_.setMessage(value);
            }
            bitField0_ |= 8;
            return this;
        }

        /**
         * Stored as a String; the built message converts it to UTF-8 bytes when it serializes.
         */
        public final Builder setUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 16;
            userId_ = value;
            onChanged();
            return this;
        }

        /**
         * Ids are added after any existing ones, and the list is copied first if it is still
         * shared.
         */
        public final Builder addExcludePuzzleId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExcludePuzzleIdIsMutable();
            excludePuzzleId_.add(value);
            onChanged();
            return this;
        }
    }

    static {
        // Runs after defaultInstance is created, giving it the same defaults a parsed message
        // starts from, with no presence bits set.
        defaultInstance.initFields();
    }
}
