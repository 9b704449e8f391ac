/*
 * Holds a protocol buffer message with three fields: a repeated Puzzle message (field 1), a Result
 * enum (field 2) and a repeated string list (field 3). Bytes enter through PARSER, which runs the
 * stream constructor, or through parseFrom. The Builder gathers fields from merged messages or a
 * stream and hands them to a new message in buildPartialMessage. Built and parsed messages wrap
 * their lists as unmodifiable, so the Builder copies a shared list before appending to it.
 * Presence of result is tracked in a bit mask, bit 1 in the message and bit 2 in the Builder, and
 * field 2 is written only when that bit is set.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PuzzleDownloadResponse extends GeneratedMessage implements PuzzleDownloadResponseOrBuilder {
    /**
     * Shared empty instance; mergeFrom compares against it by identity and treats it as a no-op.
     */
    private static final PuzzleDownloadResponse defaultInstance = new PuzzleDownloadResponse();

    static {
        // initFields runs here rather than in the no-arg constructor, so the default instance gets
        // empty lists and OK before any caller reads it.
        defaultInstance.initFields();
    }

    private final UnknownFieldSet unknownFields;
    /**
     * Bit 1 set means result was present on the wire or set in the Builder; it gates writing and
     * sizing field 2.
     */
    private int bitField0_;
    private List<Puzzle> puzzle_;
    /**
     * Parses without checking nested puzzles; parseFrom in AbstractParser adds that check on top.
     */
    public static Parser<PuzzleDownloadResponse> PARSER = new AbstractParser<PuzzleDownloadResponse>() {
        public final PuzzleDownloadResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new PuzzleDownloadResponse(input, extensionRegistry);
        }
    };
    private Result result_;
    /**
     * Field 3 values are kept as lazy strings, so bytes read from the wire are stored without
     * decoding until read.
     */
    private LazyStringList puzzleId_;

    /**
     * Used by buildPartialMessage, which fills the fields directly after construction.
     */
    private PuzzleDownloadResponse(GeneratedMessage.Builder<?> builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance; its fields are set by initFields in the static block.
     */
    private PuzzleDownloadResponse() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static PuzzleDownloadResponse getDefaultInstance() {
        return defaultInstance;
    }

    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new Builder();
    }

    protected final com.google.protobuf.Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new Builder(parent);
    }

    public final com.google.protobuf.Message.Builder toBuilder() {
        return toBuilderCopy();
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    // Reads fields from the wire; tags that are not known are kept in unknownFields.
    private PuzzleDownloadResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Defaults first, so fields absent from the stream read as empty lists and OK.
        initFields();
        // Records which lists were replaced by fresh mutable ones during this parse, 1 for puzzle_
        // and 4 for puzzleId_; the finally block wraps only those.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 marks the end of input.
                    case 0:
                        done = true;
                        break;
                    default:
                        // parseUnknownField returns false on an end-group tag, which also ends
                        // this message.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    // Tag 10 is field 1 with wire type 2 (1<<3 | 2); the first occurrence swaps
                    // the shared empty list for a new ArrayList.
                    case 10:
                        if ((mutable_bitField0_ & 1) != 1) {
                            puzzle_ = new ArrayList<Puzzle>();
                            mutable_bitField0_ |= 1;
                        }
                        puzzle_.add(input.readMessage(Puzzle.PARSER, extensionRegistry));
                        break;
                    // Tag 16 is field 2 as a varint (2<<3 | 0). A number other than 0 or 1, say 5,
                    // is kept as an unknown varint on field 2 so it is written back out, while
                    // result_ stays OK with its bit unset.
                    case 16: {
                        int rawValue = input.readEnum();
                        Result value = Result.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(2, rawValue);
                        } else {
                            bitField0_ |= 1;
                            result_ = value;
                        }
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2; raw bytes are stored without UTF-8
                    // decoding.
                    case 26:
                        if ((mutable_bitField0_ & 4) != 4) {
                            puzzleId_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 4;
                        }
                        puzzleId_.add(input.readBytes());
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so mergeFromStream can still merge what was read
            // before the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            InvalidProtocolBufferException e2 = new InvalidProtocolBufferException(e.getMessage());
            e2.setUnfinishedMessage(this);
            throw e2;
        } finally {
            // Runs on success and on failure, so even an unfinished message holds read-only lists
            // and its unknown fields.
            if ((mutable_bitField0_ & 1) == 1) {
                puzzle_ = Collections.unmodifiableList(puzzle_);
            }
            if ((mutable_bitField0_ & 4) == 4) {
                puzzleId_ = new UnmodifiableLazyStringList(puzzleId_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelPuzzleDownload.internal_static_PuzzleDownloadResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(PuzzleDownloadResponse.class, Builder.class);
    }

    public final Parser<PuzzleDownloadResponse> getParserForType() {
        return PARSER;
    }

    public final int getPuzzleCount() {
        return puzzle_.size();
    }

    public final Puzzle getPuzzle(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getPuzzleCount() minus 1.
        return puzzle_.get(index);
    }

    public final Result getResult() {
        return result_;
    }

    private void initFields() {
        puzzle_ = Collections.emptyList();
        result_ = Result.OK;
        puzzleId_ = LazyStringArrayList.EMPTY;
    }

    /**
     * -1 means not computed, 0 false, 1 true; caching holds because the fields do not change after
     * construction.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == -1) {
            // Only nested puzzles are checked; result and the id list add no condition, so a
            // message with no puzzles passes.
            for (int i = 0; i < getPuzzleCount(); i++) {
                if (!getPuzzle(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }
        return isInitialized == 1;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills memoizedSerializedSize before any output is written.
        getSerializedSize();
        for (int i = 0; i < puzzle_.size(); i++) {
            // Fields go out in number order 1, 2, 3, then unknown fields, matching the sum in
            // getSerializedSize.
            output.writeMessage(1, puzzle_.get(i));
        }
        if (((bitField0_ & 1) == 1)) {
            output.writeEnum(2, result_.value);
        }
        for (int i = 0; i < puzzleId_.size(); i++) {
            output.writeBytes(3, puzzleId_.getByteString(i));
        }
        unknownFields.writeTo(output);
    }

    /**
     * -1 means not yet computed; the cached total stays valid because fields are fixed after
     * construction.
     */
    private int memoizedSerializedSize = -1;

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < puzzle_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, puzzle_.get(i));
        }
        if (((bitField0_ & 1) == 1)) {
            size += CodedOutputStream.computeEnumSize(2, result_.value);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < puzzleId_.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(puzzleId_.getByteString(i));
            }
            size += dataSize;
            // Adds one tag byte per element, since tag 26 fits in a single varint byte. For ids
            // "ab" and "c": data is (1+2)+(1+1)=5 bytes with length prefixes, plus 2 tag bytes,
            // giving 7.
            size += 1 * puzzleId_.size();
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * index is the position in the descriptor's value list; value is the number written to the
     * wire.
     */
    public static enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        FAIL(1, 1),

        ;


        public final int getNumber() {
            return value;
        }

        /**
         * Returns null for any number other than 0 or 1; the stream constructor relies on that
         * null to keep such numbers as unknown fields.
         */
        public static Result valueOf(int value) {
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
            // Picks the descriptor entry by index, not by wire value.
            return getDescriptorForType().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return ModelPuzzleDownload.internal_static_PuzzleDownloadResponse_descriptor.getEnumTypes().get(0);
        }

        /**
         * Number-to-constant lookup that gives the same null as valueOf for numbers it does not
         * know.
         */
        private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
            public final Result findValueByNumber(int number) {
                return Result.valueOf(number);
            }
        };

        private static final Result[] VALUES = values();

        private final int index;
        private final int value;

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Reads the whole stream and throws if a nested puzzle fails isInitialized, unlike
     * PARSER.parsePartialFrom.
     */
    public static PuzzleDownloadResponse parseFrom(InputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }

    private Builder toBuilderCopy() {
        // Seeds a new Builder by merging this message, which lets it share this message's
        // read-only lists until an append copies them.
        return new Builder().mergeFrom(this);
    }

    public static final class Builder extends GeneratedMessage.Builder implements PuzzleDownloadResponseOrBuilder {

        /**
         * Bit 1: puzzle_ is a private mutable list; bit 2: result was set; bit 4: puzzleId_ is a
         * private mutable list. A cleared bit 1 or 4 means the list may be shared and is copied
         * before adding.
         */
        private int bitField0_;

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelPuzzleDownload.internal_static_PuzzleDownloadResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(PuzzleDownloadResponse.class, Builder.class);
        }


        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // Creates the nested field builder up front only when the base class demands it.
            if (PuzzleDownloadResponse.alwaysUseFieldBuilders) {getPuzzleFieldBuilder();}
        }

        private Builder cloneBuilder() {
            // Building a partial message freezes this Builder's lists, so later appends here copy
            // them first.
            return new Builder().mergeFrom(buildPartialMessage());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelPuzzleDownload.internal_static_PuzzleDownloadResponse_descriptor;
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return PuzzleDownloadResponse.getDefaultInstance();
        }

        public final com.google.protobuf.Message build() {
            return buildChecked();
        }

        public final com.google.protobuf.Message buildPartial() {
            return buildPartialMessage();
        }

        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
            return mergeFromMessage(other);
        }

        private PuzzleDownloadResponse buildChecked() {
            final PuzzleDownloadResponse result = buildPartialMessage();
            // Rejects the result when any nested puzzle reports isInitialized as false.
            if (!result.isInitialized()) throw newUninitializedMessageException(result);
            return result;
        }

        private List<Puzzle> puzzle_ = Collections.emptyList();
        /**
         * Once created, this owns the puzzles and puzzle_ is set to null, so each access checks
         * which of the two holds them.
         */
        private RepeatedFieldBuilder<Puzzle, Puzzle.Builder, PuzzleOrBuilder> puzzleBuilder_;

        public final Builder clone() {
            return cloneBuilder();
        }

        public final Builder clear() {
            super.clear();
            // Clears whichever currently holds the puzzles: the plain list or the field builder.
            if (puzzleBuilder_ == null) {
                puzzle_ = Collections.emptyList();
                bitField0_ &= ~1;
            } else {
                puzzleBuilder_.clear();
            }
            result_ = Result.OK;
            bitField0_ &= ~2;

            puzzleId_ = LazyStringArrayList.EMPTY;
            bitField0_ &= ~4;
            return this;
        }

        private PuzzleDownloadResponse buildPartialMessage() {
            // The constructor fills only unknownFields here; the remaining fields are copied in
            // below.
            PuzzleDownloadResponse result = new PuzzleDownloadResponse(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            {
                // Wraps a privately owned list as unmodifiable and clears bit 1, so message and
                // Builder share it and the next append here copies it.
                if (puzzleBuilder_ == null) {
                    if ((bitField0_ & 1) == 1) {
                        puzzle_ = Collections.unmodifiableList(puzzle_);
                        bitField0_ &= ~1;
                    }
                    result.puzzle_ = puzzle_;
                } else {
                    result.puzzle_ = puzzleBuilder_.build();
                }
            }
            // Builder bit 2 for result maps to message bit 1.
            if (((from_bitField0_ & 2) == 2)) {
                to_bitField0_ |= 1;
            }
            // Copied even when unset, so the message then carries OK with its presence bit clear.
            result.result_ = result_;
            if ((bitField0_ & 4) == 4) {
                puzzleId_ = new UnmodifiableLazyStringList(puzzleId_);
                bitField0_ &= ~4;
            }
            result.puzzleId_ = puzzleId_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        private Builder mergeFromMessage(com.google.protobuf.Message other) {
            if (other instanceof PuzzleDownloadResponse) {
                return mergeFrom((PuzzleDownloadResponse)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public final Builder mergeFrom(PuzzleDownloadResponse other) {
            if (other == PuzzleDownloadResponse.getDefaultInstance()) return this;
            if (puzzleBuilder_ == null) {
                if (!other.puzzle_.isEmpty()) {
                    // An empty Builder list adopts the other message's list as is; bit 1 is
                    // cleared because that list is read-only and shared.
                    if (puzzle_.isEmpty()) {
                        puzzle_ = other.puzzle_;
                        bitField0_ &= ~1;
                    } else {
                        // Copy-on-write: a shared list is copied once into an ArrayList before
                        // appending.
                        if ((bitField0_ & 1) != 1) {
                            puzzle_ = new ArrayList<Puzzle>(puzzle_);
                            bitField0_ |= 1;
                        }
                        puzzle_.addAll(other.puzzle_);
                    }
                    onChanged();
                }
            } else {
                if (!other.puzzle_.isEmpty()) {
                    // An empty field builder is discarded so the other list can be adopted without
                    // copying; it is recreated here only when field builders are forced.
                    if (puzzleBuilder_.isEmpty()) {
                        puzzleBuilder_.dispose();
                        puzzleBuilder_ = null;
                        puzzle_ = other.puzzle_;
                        bitField0_ &= ~1;
                        puzzleBuilder_ =
                                PuzzleDownloadResponse.alwaysUseFieldBuilders ?
                                        getPuzzleFieldBuilder() : null;
                    } else {
                        puzzleBuilder_.addAllMessages(other.puzzle_);
                    }
                }
            }
            // Result is taken only when present in other, and then overwrites any earlier value.
            if (((other.bitField0_ & 1) == 1)) {
                if (other.result_ == null) throw new NullPointerException();
                bitField0_ |= 2;
                result_ = other.result_;
                onChanged();
            }
            // Same adopt-or-copy handling as the puzzle list, using bit 4.
            if (!other.puzzleId_.isEmpty()) {
                if (puzzleId_.isEmpty()) {
                    puzzleId_ = other.puzzleId_;
                    bitField0_ &= ~4;
                } else {
                    if ((bitField0_ & 4) != 4) {
                        puzzleId_ = new LazyStringArrayList(puzzleId_);
                        bitField0_ |= 4;
                    }
                    puzzleId_.addAll(other.puzzleId_);
                }
                onChanged();
            }
            this.mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            // Reads from whichever of puzzle_ and puzzleBuilder_ is live; a Builder with no
            // puzzles counts as initialized.
            for (int i = 0; i < (puzzleBuilder_ == null ? puzzle_.size() : puzzleBuilder_.getCount()); i++) {
                if (!(puzzleBuilder_ == null ? puzzle_.get(i) : puzzleBuilder_.getMessage(i)).isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        private Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PuzzleDownloadResponse parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, what was read so far is still merged by the finally block
                // before the exception propagates.
                parsedMessage = (PuzzleDownloadResponse)e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private RepeatedFieldBuilder<Puzzle, Puzzle.Builder, PuzzleOrBuilder> getPuzzleFieldBuilder() {
            if (puzzleBuilder_ == null) {
                // Passes whether the current list is privately owned, so the field builder knows
                // whether it must copy before changing it.
                puzzleBuilder_ = new RepeatedFieldBuilder<Puzzle, Puzzle.Builder, PuzzleOrBuilder>(
                        puzzle_, (bitField0_ & 1) == 1, getParentForChildren(), isClean());
                puzzle_ = null;
            }
            return puzzleBuilder_;
        }

        /**
         * OK until a merge sets it; bit 2 tells whether it was set.
         */
        private Result result_ = Result.OK;

        private LazyStringList puzzleId_ = LazyStringArrayList.EMPTY;
    }
}
