/*
 * Holds a protobuf message with an optional Result status (field 1, an enum) and a repeated list
 * of Puzzle messages (field 2), plus the logic to read, size and write it, and a Builder for
 * constructing it. Parsing goes through PARSER into a private constructor that reads tags until
 * end of input and keeps unrecognised data in an UnknownFieldSet. The message and its Builder each
 * use bit 0x1 of bitField0_ to mark that result was explicitly set. The Builder also uses bit 0x2
 * to mark that its puzzle list is its own mutable copy rather than one shared with a built
 * message, so it copies before appending.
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
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ListUserPuzzleResponse extends GeneratedMessage implements
        ListUserPuzzleResponseOrBuilder {
    private ListUserPuzzleResponse(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Takes the unknown fields gathered by the builder so writeTo emits them again.
        this.unknownFields = builder.getUnknownFields();
    }
    private ListUserPuzzleResponse() {
        // Called only by the static initialiser for the default instance, which carries no unknown
        // fields.
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Set once in the static block at the end of the class, with result OK, no puzzles and
     * bitField0_ zero.
     */
    private static final ListUserPuzzleResponse defaultInstance;
    public static ListUserPuzzleResponse getDefaultInstance() {
        return defaultInstance;
    }

    public ListUserPuzzleResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    final UnknownFieldSet unknownFields;

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    private ListUserPuzzleResponse( CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults are set first, so a stream missing a field still leaves result OK and an empty
        // puzzle list.
        initFields();
        // Bit 0x2 records that puzzle_ was replaced by a fresh ArrayList during this parse; it is
        // kept apart from bitField0_, which only holds field presence.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    default: {
                        // parseUnknownField returns false on an end-group tag, which also ends
                        // this message.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with varint wire type (1 << 3 | 0).
                    case 8: {
                        int rawValue = input.readRawVarint32();
                        Result value = Result.valueOf(rawValue);
                        // A number with no Result constant, such as 5, is kept as an unknown
                        // varint under field 1 so it survives re-serialisation, and the presence
                        // bit stays clear.
                        if (value == null) {
                            unknownFields.mergeVarintField(1, rawValue);
                        } else {
                            bitField0_ |= 1;
                            result_ = value;
                        }
                        break;
                    }
                    // Tag 18 is field 2 with length-delimited wire type (2 << 3 | 2); each
                    // occurrence appends one Puzzle.
                    case 18: {
                        // The first puzzle swaps the shared empty list for a mutable ArrayList;
                        // later puzzles reuse it.
                        if ((mutable_bitField0_ & 0x00000002) != 0x00000002) {
                            puzzle_ = new java.util.ArrayList<Puzzle>();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        puzzle_.add(input.readMessage(Puzzle.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly read message lets Builder.mergeFrom still merge what was parsed
            // before the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (java.io.IOException e) {
            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
            ex.setUnfinishedMessage(this);
            throw ex;
        } finally {
            // Runs even on failure, so a partial message also exposes a read-only list.
            if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
                puzzle_ = java.util.Collections.unmodifiableList(puzzle_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ModelListUserPuzzle.internal_static_ListUserPuzzleResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ListUserPuzzleResponse.class, Builder.class);
    }

    /**
     * parseFrom and Builder.mergeFrom both parse through this parser.
     */
    public static Parser<ListUserPuzzleResponse> PARSER = new AbstractParser<ListUserPuzzleResponse>() {
        public ListUserPuzzleResponse parsePartialFrom( CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ListUserPuzzleResponse(input, extensionRegistry);
        }
    };

    public final Parser<ListUserPuzzleResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Status values for field 1; each constant keeps its descriptor position (index) and its wire
     * number (value), which are equal here.
     */
    public static enum Result
            implements ProtocolMessageEnum {
        OK(0, 0),
        FAIL(1, 1),
        ;

        public final int getNumber() { return value; }

        /**
         * Returns null for numbers other than 0 and 1, which the parser treats as unknown.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0: return OK;
                case 1: return FAIL;
                default: return null;
            }
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptorForType().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return ModelListUserPuzzle.internal_static_ListUserPuzzleResponse_descriptor.getEnumTypes().get(0);
        }

        /**
         * Looks values up by wire number through valueOf, so unknown numbers map to null.
         */
        private static Internal.EnumLiteMap<Result>
                internalValueMap =
                new Internal.EnumLiteMap<Result>() {
                    public Result findValueByNumber(int number) {
                        return Result.valueOf(number);
                    }
                };

        private static final Result[] VALUES = values();

        private final int index;
        final int value;

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Bit 0x1 is set only when result was read from input; writeTo and getSerializedSize skip
     * result while it is clear.
     */
    int bitField0_;
    Result result_;

    /**
     * Returns OK when the field was never set, because initFields sets that default.
     */
    public final Result getResult() { return result_; }

    private List<Puzzle> puzzle_;

    public final int getPuzzleCount() { return puzzle_.size(); }
    public final Puzzle getPuzzle(int index) {
        return puzzle_.get(index);
    }

    private void initFields() {
        result_ = Result.OK;
        puzzle_ = java.util.Collections.emptyList();
    }

    /**
     * -1 means not yet computed, 0 false, 1 true; the cache holds because the fields do not change
     * after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // Only nested puzzles can be incomplete; this message checks no required field of its own.
        for (int i = 0; i < getPuzzleCount(); i++) {
            if (!getPuzzle(i).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo( CodedOutputStream output) throws java.io.IOException {
        // Computes and caches sizes first, so each nested puzzle's length is ready for its length
        // prefix.
        getSerializedSize();
        if ((bitField0_ & 0x00000001) == 0x00000001) {
            // An explicitly set OK is still written, since presence comes from the bit, not from
            // the value.
            output.writeEnum(1, result_.getNumber());
        }
        for (int i = 0; i < puzzle_.size(); i++) {
            output.writeMessage(2, puzzle_.get(i));
        }
        unknownFields.writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Cached in memoizedSerializedSize; for example, result FAIL alone costs two bytes, one for
     * tag 8 and one for the value 1.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bitField0_ & 0x00000001) == 0x00000001) {
            size += CodedOutputStream.computeEnumSize(1, result_.getNumber());
        }
        for (int i = 0; i < puzzle_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(2, puzzle_.get(i));
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static ListUserPuzzleResponse parseFrom(
            InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public Builder newBuilderForType() { return new Builder(); }

    /**
     * Copies this message into a new Builder through mergeFrom.
     */
    public Builder toBuilder() { return Builder.create().mergeFrom(this); }

    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ListUserPuzzleResponseOrBuilder {
        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ModelListUserPuzzle.internal_static_ListUserPuzzleResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ListUserPuzzleResponse.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // When the library flag is on, the puzzle list moves into a RepeatedFieldBuilder at
            // once instead of on first need.
            if (ListUserPuzzleResponse.alwaysUseFieldBuilders) {
                getPuzzleFieldBuilder();
            }
        }
        private static Builder create() {
            return new Builder();
        }

        public Builder clear() {
            super.clear();
            result_ = Result.OK;
            // Clears the presence bit so a later build does not write result.
            bitField0_ = (bitField0_ & ~0x00000001);
            // Without a field builder the list is simply replaced; otherwise the field builder
            // keeps ownership and is emptied.
            if (puzzleBuilder_ == null) {
                puzzle_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000002);
            } else {
                puzzleBuilder_.clear();
            }
            return this;
        }

        public Builder clone() {
            // Builds a partial copy, so cloning works even when nested puzzles are incomplete.
            return create().mergeFrom(buildPartial());
        }

        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return ModelListUserPuzzle.internal_static_ListUserPuzzleResponse_descriptor;
        }

        public ListUserPuzzleResponse getDefaultInstanceForType() {
            return ListUserPuzzleResponse.getDefaultInstance();
        }

        public ListUserPuzzleResponse build() {
            ListUserPuzzleResponse result = buildPartial();
            // Throws when a nested puzzle is not initialized; buildPartial skips this check.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public ListUserPuzzleResponse buildPartial() {
            ListUserPuzzleResponse result = new ListUserPuzzleResponse(this);
            // Only the presence bit for result is copied; bit 0x2 is builder-side list ownership
            // and never reaches the message.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.result_ = result_;
            if (puzzleBuilder_ == null) {
                // Freezes the list and drops ownership, so the built message and this builder
                // share it read-only; a later merge copies it before adding.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    puzzle_ = java.util.Collections.unmodifiableList(puzzle_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.puzzle_ = puzzle_;
            } else {
                result.puzzle_ = puzzleBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof ListUserPuzzleResponse) {
                return mergeFrom((ListUserPuzzleResponse)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ListUserPuzzleResponse other) {
            // Merging the default instance changes nothing, so it returns at once.
            if (other == ListUserPuzzleResponse.getDefaultInstance()) return this;
            if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
                Result otherResult = other.result_;
                // An explicitly set result must be non-null; null is rejected with a
                // NullPointerException.
                if (otherResult == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                result_ = otherResult;
                onChanged();
            }
            if (puzzleBuilder_ == null) {
                if (!other.puzzle_.isEmpty()) {
                    // An empty builder list is replaced by the other message's list without
                    // copying, and ownership is cleared so a later add copies first.
                    if (puzzle_.isEmpty()) {
                        puzzle_ = other.puzzle_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        // A list not owned here may be shared or read-only, so it is copied before
                        // addAll; for example two puzzles here plus three from other give five in
                        // a fresh ArrayList.
                        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                            puzzle_ = new java.util.ArrayList<Puzzle>(puzzle_);
                            bitField0_ |= 0x00000002;
                        }
                        puzzle_.addAll(other.puzzle_);
                    }
                    onChanged();
                }
            } else {
                if (!other.puzzle_.isEmpty()) {
                    // An empty field builder is discarded and the other list is adopted directly,
                    // as in the plain-list path.
                    if (puzzleBuilder_.isEmpty()) {
                        puzzleBuilder_.dispose();
                        puzzleBuilder_ = null;
                        puzzle_ = other.puzzle_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                        puzzleBuilder_ =
                                ListUserPuzzleResponse.alwaysUseFieldBuilders
                                        ? getPuzzleFieldBuilder() : null;
                    } else {
                        puzzleBuilder_.addAllMessages(other.puzzle_);
                    }
                }
            }
            // Unknown fields of both messages are combined, so unrecognised data survives the
            // merge.
            this.mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            // Reads puzzles from whichever store currently holds them: the plain list or the field
            // builder.
            for (int i = 0; i < (puzzleBuilder_ == null ? puzzle_.size() : puzzleBuilder_.getCount()); i++) {
                Puzzle puzzle = puzzleBuilder_ == null ? puzzle_.get(i) : puzzleBuilder_.getMessage(i);
                if (!puzzle.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        public Builder mergeFrom( CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            ListUserPuzzleResponse parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Whatever was read before the failure is merged in the finally block, then the
                // exception is rethrown.
                parsedMessage = (ListUserPuzzleResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Bit 0x1 marks result as set; bit 0x2 marks puzzle_ as a mutable list owned by this
         * builder.
         */
        private int bitField0_;

        private Result result_ = Result.OK;

        private List<Puzzle> puzzle_ = java.util.Collections.emptyList();

        /**
         * Null until getPuzzleFieldBuilder is called; once created it holds the puzzles and
         * puzzle_ is null.
         */
        private RepeatedFieldBuilder<Puzzle, Puzzle.Builder, PuzzleOrBuilder> puzzleBuilder_;

        private RepeatedFieldBuilder<Puzzle, Puzzle.Builder, PuzzleOrBuilder>
        getPuzzleFieldBuilder() {
            if (puzzleBuilder_ == null) {
                // Hands the current list, its ownership bit, the parent for change notices and
                // this builder's clean state to the field builder.
                puzzleBuilder_ = new RepeatedFieldBuilder<Puzzle, Puzzle.Builder, PuzzleOrBuilder>(puzzle_, ((bitField0_ & 0x00000002) == 0x00000002), getParentForChildren(), isClean());
                // puzzle_ is nulled so nothing reads a stale list; each later access checks
                // puzzleBuilder_ first.
                puzzle_ = null;
            }
            return puzzleBuilder_;
        }
    }

    static {
        defaultInstance = new ListUserPuzzleResponse();
        // initFields sets result OK and an empty list; nothing else fills the default instance.
        defaultInstance.initFields();
    }

}
