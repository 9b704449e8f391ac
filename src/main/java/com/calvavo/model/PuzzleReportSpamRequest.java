/*
 * Holds a protobuf request with a puzzle identifier (field 1, bytes) and an integer category
 * (field 2), where bitField0_ records which of the two were actually set. Instances come either
 * from PARSER, which runs the stream-reading constructor, or from Builder, whose setters mark
 * presence bits that buildPartial copies onto a new message. Serialization emits only fields whose
 * bit is set, then any unknown fields kept from parsing. The serialized size is cached after its
 * first computation, and the identifier is turned from a String into UTF-8 bytes on first use and
 * cached in place. Descriptors and accessor tables come from ModelReportspamPuzzle.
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

import java.io.IOException;

/**
 * Protobuf type {@code PuzzleReportSpamRequest}
 */
public final class PuzzleReportSpamRequest extends GeneratedMessage implements PuzzleReportSpamRequestOrBuilder {
    /**
     * Shared empty message built in the static block with no presence bits set, so it serializes
     * to nothing; Builder.mergeFrom compares against it by identity to skip work.
     */
    private static final PuzzleReportSpamRequest defaultInstance;
    /**
     * Assigned once in the static block; getParserForType and Builder.mergeFrom both go through
     * it.
     */
    public static Parser<PuzzleReportSpamRequest> PARSER;
    /**
     * Fields read from the stream that matched neither tag 10 nor tag 16; writeTo emits them after
     * the known fields so they survive a parse-and-write round trip.
     */
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits: 1 means puzzleId_ was set, 2 means category_ was set; writeTo and
     * getSerializedSize skip a field whose bit is clear whatever value it holds.
     */
    int bitField0_;
    int category_;
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; after the first getSerializedSize the cached value is returned,
     * so fields must not change once a size has been asked for.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Holds a String (from initFields or a builder) or a ByteString (from parsing, or after
     * getPuzzleIdBytes has converted it).
     */
    private Object puzzleId_;

    private PuzzleReportSpamRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first so fields absent from the stream read as an empty identifier and
        // category 0.
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited value; a
                    // second occurrence overwrites the first.
                    case 10:
                        bitField0_ |= 1;
                        puzzleId_ = input.readBytes();
                        break;
                    // Tag 16 is field 2 with wire type 0 (2 << 3 | 0), a varint kept as its low 32
                    // bits.
                    case 16:
                        bitField0_ |= 2;
                        category_ = input.readRawVarint32();
                        break;
                    default:
                        // Any other tag is stored as an unknown field; parseUnknownField returns
                        // false on an end-group tag, which also stops parsing.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message rides on the exception so Builder.mergeFrom can still
            // merge the fields read before the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Other I/O errors are rewrapped so callers only ever see
            // InvalidProtocolBufferException, again carrying the partial message.
            InvalidProtocolBufferException e1 =
                    new InvalidProtocolBufferException(e.getMessage());
            e1.setUnfinishedMessage(this);
            throw e1;
        } finally {
            // Runs even on failure, so the unfinished message handed out with the exception has a
            // usable unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Only the unknown fields are taken here; buildPartial assigns the field values and presence
     * bits right after.
     */
    private PuzzleReportSpamRequest(Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance, whose fields stay unset until the static block calls
     * initFields.
     */
    private PuzzleReportSpamRequest() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static PuzzleReportSpamRequest getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public PuzzleReportSpamRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Only fields with presence bits carry over into the new builder.
     */
    public Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelReportspamPuzzle.internal_static_PuzzleReportSpamRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(PuzzleReportSpamRequest.class, Builder.class);
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public com.google.protobuf.Parser<PuzzleReportSpamRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Encodes a String identifier to UTF-8 once and stores the ByteString back, so "abc" becomes a
     * 3-byte value and later calls skip the encoding.
     */
    private ByteString getPuzzleIdBytes() {
        Object ref = puzzleId_;
        if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            puzzleId_ = ref;
        } else {
            ref = (ByteString) ref;
        }
        return (ByteString) ref;
    }

    private void initFields() {
        puzzleId_ = "";
        category_ = 0;
    }

    /**
     * The message has no required fields: the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == -1) {
            memoizedIsInitialized = 1;
            return true;
        }
        return isInitialized == 1;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size cache before any bytes are written.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            output.writeBytes(1, getPuzzleIdBytes());
        }
        if ((bitField0_ & 2) == 2) {
            output.writeInt32(2, category_);
        }
        unknownFields.writeTo(output);
    }

    /**
     * Sums tag, length and payload of each set field; e.g. identifier "abc" alone costs 1 tag byte
     * + 1 length byte + 3 = 5, and adding category 2 costs 2 more for 7.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeBytesSize(1, getPuzzleIdBytes());
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, category_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    static {

        // Created before PARSER exists; initFields runs last, giving it an empty identifier and
        // category 0 with no bits set.
        defaultInstance = new PuzzleReportSpamRequest();

        // parsePartialFrom runs the streaming constructor; AbstractParser layers its parseFrom
        // variants on top of it.
        PARSER = new AbstractParser() {

            public Object parsePartialFrom(CodedInputStream input,
                                           ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new PuzzleReportSpamRequest(input, extensionRegistry);
            }
        };

        defaultInstance.initFields();
    }

    /**
     * Protobuf type {@code PuzzleReportSpamRequest}
     */
    public static final class Builder extends GeneratedMessage.Builder implements PuzzleReportSpamRequestOrBuilder {
        /**
         * Same bit layout as the message: 1 for puzzleId_, 2 for category_.
         */
        public int bitField0_;
        private int category_;
        /**
         * Holds a String from setPuzzleId or whatever object mergeFrom copied, String or
         * ByteString.
         */
        public Object puzzleId_ = "";

        private Builder() {
            maybeForceBuilderInitialization();
        }

        /**
         * With a parent, onChanged notifies that parent when this builder's fields change.
         */
        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }
        }

        private Builder create() {
            return new Builder();
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelReportspamPuzzle.internal_static_PuzzleReportSpamRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(PuzzleReportSpamRequest.class, Builder.class);
        }

        public final Descriptors.Descriptor
        getDescriptorForType() {
            return ModelReportspamPuzzle.internal_static_PuzzleReportSpamRequest_descriptor;
        }

        /**
         * Resets each value and clears its bit: -2 is ~1 and -3 is ~2, so bits 3 become 2 and then
         * 0.
         */
        public Builder clear() {
            super.clear();
            puzzleId_ = "";
            bitField0_ = (bitField0_ & -2);
            category_ = 0;
            bitField0_ = (bitField0_ & -3);
            return this;
        }

        /**
         * Snapshots the current state through buildPartial and merges it into a fresh builder, so
         * set fields and unknown fields carry over.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public PuzzleReportSpamRequest getDefaultInstanceForType() {
            return PuzzleReportSpamRequest.getDefaultInstance();
        }

        /**
         * Since isInitialized always returns true, this never throws and yields the same result as
         * buildPartial.
         */
        public PuzzleReportSpamRequest build() {
            PuzzleReportSpamRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Values are copied whether or not set, but only set bits are carried, so an unset field
         * reaches the message with its default value and is not written.
         */
        public PuzzleReportSpamRequest buildPartial() {
            PuzzleReportSpamRequest result = new PuzzleReportSpamRequest(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }
            result.puzzleId_ = puzzleId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.category_ = category_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Messages of another type are merged field by field through the superclass's
         * descriptor-based merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if ((other instanceof PuzzleReportSpamRequest)) {
                return mergeFrom((PuzzleReportSpamRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(PuzzleReportSpamRequest other) {
            if (other == PuzzleReportSpamRequest.getDefaultInstance()) {
                return this;
            }
            // Only set fields overwrite: if this builder has category 3 and other sets only the
            // identifier, category stays 3.
            if ((other.bitField0_ & 1) == 1) {
                bitField0_ |= 1;
                puzzleId_ = other.puzzleId_;
                onChanged();
            }
            if ((other.bitField0_ & 2) == 2) {
                setCategory(other.category_);
            }
            // Unknown fields are combined with this builder's own rather than replacing them.
            mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PuzzleReportSpamRequest parsedMessage = null;
            try {
                parsedMessage = (PuzzleReportSpamRequest) PuzzleReportSpamRequest.PARSER
                        .parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the partial message is recovered and the exception rethrown;
                // the finally block still merges it, keeping fields read before the error.
                parsedMessage = (PuzzleReportSpamRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Marks bit 2 even for 0, so an explicit category 0 is written (2 bytes) while an unset
         * one costs nothing.
         */
        public Builder setCategory(int value) {
            bitField0_ |= 2;
            category_ = value;
            onChanged();
            return this;
        }

        /**
         * Null is rejected; the String is stored as given and only encoded to UTF-8 by the built
         * message's getPuzzleIdBytes.
         */
        public final Builder setPuzzleId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 1;
            puzzleId_ = value;
            onChanged();
            return this;
        }
    }
}
