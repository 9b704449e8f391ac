/*
 * Holds a batch reply made of a list of Puzzle messages and a Result status code, and converts it
 * to and from the protobuf wire format. Parsing goes through PARSER into the private stream
 * constructor, which reads each Puzzle and the Result and keeps any other tags as unknown fields.
 * Serialization works out the message size once in getSerializedSize, and writeTo reuses that
 * cached figure. The nested Builder keeps its puzzles either in a plain list or in a
 * RepeatedFieldBuilder. buildPartial hands that storage to a fresh immutable message.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code PuzzleBatchGetResponse}
 */
public final class PuzzleBatchGetResponse extends GeneratedMessage implements PuzzleBatchGetResponseOrBuilder {
  private PuzzleBatchGetResponse(GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * The static block uses this to create the default instance, and initFields then fills in its
   * fields.
   */
  private PuzzleBatchGetResponse(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  private static final PuzzleBatchGetResponse defaultInstance;
  public static PuzzleBatchGetResponse getDefaultInstance() {
    return defaultInstance;
  }

  public final PuzzleBatchGetResponse getDefaultInstanceForType() {
    return defaultInstance;
  }

  final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  private PuzzleBatchGetResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults are set first, so fields missing from the input read as an empty puzzle list and
    // OK.
    initFields();
    // Bit 0x1 records that puzzle_ has been replaced by a fresh ArrayList, and the finally block
    // uses it to seal that list.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input. A tag is the field number shifted left by 3 plus the
        // wire type, so 10 is field 1 length-delimited and 16 is field 2 varint.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // parseUnknownField returns false on an end-group tag, which stops the loop. Otherwise
            // the field is stored in unknownFields.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // The list is created on the first puzzle, so a response with no puzzles keeps the
            // shared empty list.
            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
              puzzle_ = new ArrayList<Puzzle>();
              mutable_bitField0_ |= 0x00000001;
            }
            puzzle_.add(input.readMessage(Puzzle.PARSER, extensionRegistry));
            break;
          }
          case 16: {
            int rawValue = input.readEnum();
            Result value = Result.valueOf(rawValue);
            // A number outside 0 to 2, for example 5, gives null from valueOf. It is kept as
            // unknown field 2 so it is written out again, while result_ stays OK with its presence
            // bit unset.
            if (value == null) {
              unknownFields.mergeVarintField(2, rawValue);
            } else {
              bitField0_ |= 0x00000001;
              result_ = value;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly built message is attached so that Builder.mergeFrom can keep what was read
      // before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // This runs even after an exception, so an unfinished message also holds an unmodifiable
      // list.
      if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
        puzzle_ = Collections.unmodifiableList(puzzle_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return ModelPuzzleBatchGet.internal_static_PuzzleBatchGetResponse_descriptor;
  }

  protected final FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ModelPuzzleBatchGet.internal_static_PuzzleBatchGetResponse_fieldAccessorTable
      .ensureFieldAccessorsInitialized(
          PuzzleBatchGetResponse.class, Builder.class);
  }

  /**
   * Each parse goes through the stream constructor, and parsePartialFrom does not check
   * isInitialized.
   */
  public static Parser<PuzzleBatchGetResponse> PARSER =
      new AbstractParser<PuzzleBatchGetResponse>() {
    public PuzzleBatchGetResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new PuzzleBatchGetResponse(input, extensionRegistry);
    }
  };

  @Override
  public final Parser<PuzzleBatchGetResponse> getParserForType() {
    return PARSER;
  }

  /**
   * Protobuf enum {@code PuzzleBatchGetResponse.Result}
   */
  public enum Result
      implements ProtocolMessageEnum {
    /**
     * <code>OK = 0;</code>
     */
    OK(0, 0),
    /**
     * <code>INVALID_PARAM = 1;</code>
     */
    INVALID_PARAM(1, 1),
    /**
     * <code>SYS_ERROR = 2;</code>
     */
    SYS_ERROR(2, 2),
    ;

    public final int getNumber() { return value; }

    /**
     * Maps a wire number to a constant, or returns null for an unrecognised number, which the
     * parser then treats as unknown data.
     */
    public static Result valueOf(int value) {
      switch (value) {
        case 0: return OK;
        case 1: return INVALID_PARAM;
        case 2: return SYS_ERROR;
        default: return null;
      }
    }

    private static Internal.EnumLiteMap<Result>
        internalValueMap =
          new Internal.EnumLiteMap<Result>() {
            public Result findValueByNumber(int number) {
              return Result.valueOf(number);
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // index is the position in the enum descriptor's value list, while value is the wire number.
      // For these three constants they are equal.
      return getDescriptor().getValues().get(index);
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return PuzzleBatchGetResponse.getDescriptor().getEnumTypes().get(0);
    }

    private static final Result[] VALUES = values();

    private final int index;
    final int value;

    private Result(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Bit 0x1 marks result as explicitly present, and field 2 is written only when it is set.
   */
  int bitField0_;
  private List<Puzzle> puzzle_;
  /**
   * <code>repeated .Puzzle puzzle = 1;</code>
   */
  public final int getPuzzleCount() {
    return puzzle_.size();
  }
  /**
   * <code>repeated .Puzzle puzzle = 1;</code>
   */
  public final Puzzle getPuzzle(int index) {
    return puzzle_.get(index);
  }

  Result result_;
  /**
   * <code>optional .PuzzleBatchGetResponse.Result result = 2;</code>
   */
  public final Result getResult() {
    return result_;
  }

  private void initFields() {
    puzzle_ = Collections.emptyList();
    result_ = Result.OK;
  }
  /**
   * Here -1 means not yet computed, 0 means false and 1 means true. Caching is possible because
   * the message does not change after it is built.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // The response has no required fields of its own, so it is initialized when every contained
    // puzzle is.
    for (int i = 0; i < getPuzzleCount(); i++) {
      if (!getPuzzle(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills the size cache before writing, because each nested message is written with a length
    // prefix taken from its size.
    getSerializedSize();
    for (int i = 0; i < puzzle_.size(); i++) {
      output.writeMessage(1, puzzle_.get(i));
    }
    // An unset result is left out of the output even though getResult reports OK.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeEnum(2, result_.getNumber());
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * Here -1 means not yet computed, and the size is then reused by writeTo.
   */
  private int memoizedSerializedSize = -1;
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < puzzle_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(1, puzzle_.get(i));
    }
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeEnumSize(2, result_.getNumber());
    }
    // Unknown fields are counted and written back, so data the parser did not recognise survives a
    // round trip.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static PuzzleBatchGetResponse parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }

  public final Builder newBuilderForType() { return Builder.create(); }
  /**
   * Copies by merging this message into a fresh builder.
   */
  public final Builder toBuilder() { return Builder.create().mergeFrom(this); }

  @Override
  protected final Builder newBuilderForType(
      BuilderParent parent) {
    return new Builder(parent);
  }
  /**
   * Protobuf type {@code PuzzleBatchGetResponse}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements PuzzleBatchGetResponseOrBuilder {
    protected final FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ModelPuzzleBatchGet.internal_static_PuzzleBatchGetResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            PuzzleBatchGetResponse.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When alwaysUseFieldBuilders is set, the puzzle list is moved into a RepeatedFieldBuilder at
     * once rather than on first use.
     */
    private void maybeForceBuilderInitialization() {
      if (PuzzleBatchGetResponse.alwaysUseFieldBuilders) {
        getPuzzleFieldBuilder();
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets whichever storage currently holds the puzzles. In the builder, bit 0x1 means the list
     * is mutable and bit 0x2 means result is present.
     */
    public final Builder clear() {
      super.clear();
      if (puzzleBuilder_ == null) {
        puzzle_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
      } else {
        puzzleBuilder_.clear();
      }
      result_ = Result.OK;
      bitField0_ = (bitField0_ & ~0x00000002);
      return this;
    }

    public final Builder clone() {
      // buildPartial is used so that a builder holding uninitialized puzzles can still be cloned.
      return create().mergeFrom(buildPartial());
    }

    public final Descriptors.Descriptor
        getDescriptorForType() {
      return ModelPuzzleBatchGet.internal_static_PuzzleBatchGetResponse_descriptor;
    }

    public final PuzzleBatchGetResponse getDefaultInstanceForType() {
      return PuzzleBatchGetResponse.getDefaultInstance();
    }

    /**
     * Throws if any puzzle is uninitialized. buildPartial skips this check.
     */
    public final PuzzleBatchGetResponse build() {
      PuzzleBatchGetResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public final PuzzleBatchGetResponse buildPartial() {
      PuzzleBatchGetResponse result = new PuzzleBatchGetResponse(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (puzzleBuilder_ == null) {
        // The list is sealed and its mutable bit cleared, so the builder and the message can share
        // it. A later add in the builder copies the list first.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          puzzle_ = Collections.unmodifiableList(puzzle_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.puzzle_ = puzzle_;
      } else {
        result.puzzle_ = puzzleBuilder_.build();
      }
      // Builder bit 0x2 becomes the message's bit 0x1 for result presence.
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000001;
      }
      result.result_ = result_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    public final Builder mergeFrom(Message other) {
      if (other instanceof PuzzleBatchGetResponse) {
        return mergeFrom((PuzzleBatchGetResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public final Builder mergeFrom(PuzzleBatchGetResponse other) {
      // Merging the default instance changes nothing, so the method returns early by identity.
      if (other == PuzzleBatchGetResponse.getDefaultInstance()) return this;
      if (puzzleBuilder_ == null) {
        if (!other.puzzle_.isEmpty()) {
          // An empty local list can simply share the other message's unmodifiable list. The
          // mutable bit is cleared so that a later append copies it. For example, merging [a] then
          // [b] shares [a] and then copies it into a new [a, b].
          if (puzzle_.isEmpty()) {
            puzzle_ = other.puzzle_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            // Copy into a mutable list before appending
            if (!((bitField0_ & 0x00000001) == 0x00000001)) {
              puzzle_ = new ArrayList<Puzzle>(puzzle_);
              bitField0_ |= 0x00000001;
            }
            puzzle_.addAll(other.puzzle_);
          }
          onChanged();
        }
      } else {
        if (!other.puzzle_.isEmpty()) {
          // An empty field builder is discarded so the other list can be shared without copying.
          // It is recreated only when alwaysUseFieldBuilders is set.
          if (puzzleBuilder_.isEmpty()) {
            puzzleBuilder_.dispose();
            puzzleBuilder_ = null;
            puzzle_ = other.puzzle_;
            bitField0_ = (bitField0_ & ~0x00000001);
            puzzleBuilder_ = 
              PuzzleBatchGetResponse.alwaysUseFieldBuilders ?
                 getPuzzleFieldBuilder() : null;
          } else {
            puzzleBuilder_.addAllMessages(other.puzzle_);
          }
        }
      }
      // Result is merged only when other has it set, and it replaces this builder's value.
      if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
        if (other.result_ == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        result_ = other.result_;
        onChanged();
      }
      // Unknown fields from other are merged in after this builder's own.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    public final boolean isInitialized() {
      for (int i = 0; i < (puzzleBuilder_ == null ? puzzle_.size() : puzzleBuilder_.getCount()); i++) {
        Puzzle puzzle = puzzleBuilder_ == null ? puzzle_.get(i) : puzzleBuilder_.getMessage(i);
        if (!puzzle.isInitialized()) {
          return false;
        }
      }
      return true;
    }

    public final Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      PuzzleBatchGetResponse parsedMessage = null;
      try {
        // On a parse error, the finally block still merges the partial message before the
        // exception propagates, so data read before the failure is kept.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (PuzzleBatchGetResponse) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1 means puzzle_ is a private mutable list, and bit 0x2 means result_ was set.
     */
    private int bitField0_;

    private List<Puzzle> puzzle_ =
      Collections.emptyList();

    private RepeatedFieldBuilder<
        Puzzle, Puzzle.Builder, PuzzleOrBuilder> puzzleBuilder_;

    private RepeatedFieldBuilder<
        Puzzle, Puzzle.Builder, PuzzleOrBuilder>
        getPuzzleFieldBuilder() {
      if (puzzleBuilder_ == null) {
        // The current list and its mutable flag are handed over, and puzzle_ is then nulled so
        // that later access goes through the field builder.
        puzzleBuilder_ = new RepeatedFieldBuilder<
            Puzzle, Puzzle.Builder, PuzzleOrBuilder>(
                puzzle_,
                ((bitField0_ & 0x00000001) == 0x00000001),
                getParentForChildren(),
                isClean());
        puzzle_ = null;
      }
      return puzzleBuilder_;
    }

    /**
     * Matches the message default, so an unset result reads as OK.
     */
    private Result result_ = Result.OK;
  }

  static {
    // Created with the no-init constructor and then given its defaults. getDefaultInstance returns
    // this one shared object, which mergeFrom compares by identity.
    defaultInstance = new PuzzleBatchGetResponse(true);
    defaultInstance.initFields();
  }
}
