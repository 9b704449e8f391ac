/*
 * Immutable protocol buffer message holding a comment id string as field 1 and an OK/FAIL Result
 * enum as field 2. Bytes enter through PARSER, whose stream constructor fills the fields and sets
 * a bit in bitField0_ for each field it actually reads. Sizing and writing then cover only fields
 * whose bit is set, plus any preserved unknown fields. The Builder keeps its own values and
 * presence bits and hands both over in buildPartial. A shared default instance with no bits set
 * stands for the empty message.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("all")
public final class CommentUnlikeResponse extends GeneratedMessage implements CommentUnlikeResponseOrBuilder {
  public static Parser<CommentUnlikeResponse> PARSER = new AbstractParser<CommentUnlikeResponse>() {
    public final CommentUnlikeResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return new CommentUnlikeResponse(input, extensionRegistry); }
  };

  private static final CommentUnlikeResponse defaultInstance;
  public final Message getDefaultInstanceForType() { return defaultInstance; }
  public final Message.Builder newBuilderForType() { return new Builder(); }
  protected final Message.Builder newBuilderForType(BuilderParent parent) { return new Builder(parent); }
  public final Message.Builder toBuilder() { return new Builder().mergeFrom(this); }
  /**
   * Cache where -1 means not yet computed and 1 means initialized; with no required fields the
   * first call stores 1, so every call returns true.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() { byte isInitialized = memoizedIsInitialized; if (isInitialized != -1) return isInitialized == 1; { memoizedIsInitialized = 1; return true; } }
  private int memoizedSerializedSize = -1;
  /**
   * Computed once and cached, since writeTo calls this first. Only present fields count: a comment
   * id of "abc" adds 1 tag byte, 1 length byte and 3 data bytes, which is 5. A result of FAIL adds
   * 1 tag byte and 1 varint byte, which is 2. Together that gives 7 before unknown fields.
   */
  public final int getSerializedSize() { int size = memoizedSerializedSize; if (size != -1) return size; size = 0; if ((bitField0_ & 0x00000001) == 0x00000001) size += CodedOutputStream.computeBytesSize(1, getCommentIdBytes()); if ((bitField0_ & 0x00000002) == 0x00000002) size += CodedOutputStream.computeEnumSize(2, result_.getNumber()); size += unknownFields.getSerializedSize(); return memoizedSerializedSize = size; }

  public static CommentUnlikeResponse parseFrom(InputStream input) throws IOException { return (CommentUnlikeResponse)PARSER.parseFrom(input); }

  public final Parser<CommentUnlikeResponse> getParserForType() { return PARSER; }

  /**
   * Wire values for the result field: index is the position in the descriptor's value list and
   * value is the number written on the wire; here the two coincide.
   */
  public enum Result implements ProtocolMessageEnum
  {
    OK(0, 0),
    FAIL(1, 1),
    ;

    private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
      public Result findValueByNumber(int number) { return Result.valueOf(number); }
    };
    private static final Result[] VALUES = values();
    private final int index;
    final int value;
    public final int getNumber() { return value; }

    // Descriptor lookups required by ProtocolMessageEnum.
    public final Descriptors.EnumValueDescriptor getValueDescriptor() { return getDescriptorForType().getValues().get(index); }
    /**
     * The enum descriptor is the first enum type nested in this message's descriptor, and
     * getValueDescriptor picks from its values by index.
     */
    public final Descriptors.EnumDescriptor getDescriptorForType() { return ModelUnlikeComment.internal_static_CommentUnlikeResponse_descriptor.getEnumTypes().get(0); }

    /**
     * Returns null for any number other than 0 or 1, for example 5, so the parser can keep such a
     * value as an unknown field instead of failing.
     */
    public static Result valueOf(int value) { switch (value) { case 0: return OK; case 1: return FAIL;
        default: return null; }
    }

    Result(int index, int value) { this.index = index; this.value = value; }
  }

  /**
   * Presence bits: bit 0 (value 1) marks commentId_ as read or set and bit 1 (value 2) marks
   * result_; unset fields are skipped when sizing and writing.
   */
  int bitField0_;
  private Object commentId_;
  /**
   * The field holds either a String or a ByteString; on first byte access a String is encoded to
   * UTF-8 and the ByteString replaces it, so later serializations reuse it.
   */
  private ByteString getCommentIdBytes() { Object ref = commentId_; if ((ref instanceof String)) { ref = ByteString.copyFromUtf8((String)ref); commentId_ = ref; } return (ByteString)ref; }

  Result result_;
  public final Result getResult() { return result_; }
  /**
   * Defaults are an empty id and OK, held whether or not the presence bits are set.
   */
  private void initFields() { commentId_ = "";
    result_ = Result.OK; }

  public final UnknownFieldSet getUnknownFields() { return unknownFields; }

  protected final FieldAccessorTable internalGetFieldAccessorTable() { return ModelUnlikeComment.internal_static_CommentUnlikeResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CommentUnlikeResponse.class, Builder.class); }

  public final void writeTo(CodedOutputStream output) throws IOException { getSerializedSize(); if ((bitField0_ & 0x00000001) == 0x00000001) output.writeBytes(1, getCommentIdBytes()); if ((bitField0_ & 0x00000002) == 0x00000002) output.writeEnum(2, result_.getNumber()); unknownFields.writeTo(output); }

  final UnknownFieldSet unknownFields;

  /**
   * initFields runs first so fields absent from the input keep their defaults. Tag 10 is field 1
   * with the length-delimited wire type (1<<3|2), and tag 16 is field 2 as a varint (2<<3|0). Tag
   * 0 ends the input, and parseUnknownField returning false (an end-group tag) also stops the
   * loop; other tags go to unknownFields.
   */
  private CommentUnlikeResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(); initFields();
    boolean done = false;
    try {
      while (!done) { int tag = input.readTag();
        switch (tag) { case 0: done = true; break;
          default: if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) { done = true; }
            break;
          case 10: bitField0_ |= 1;
            commentId_ = input.readBytes();
            break;
          case 16: int rawValue = input.readRawVarint32();
            Result value = Result.valueOf(rawValue);
            // An unrecognised enum number is stored as a raw varint under field 2 in
            // unknownFields, leaving bit 1 clear and result_ at OK, so the number is written back
            // unchanged.
            if (value == null) { unknownFields.mergeVarintField(2, rawValue); }
            else { bitField0_ |= 2; result_ = value; } break; }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs even when parsing fails, so the unfinished message attached to the exception still
      // has an unknown field set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }


  private CommentUnlikeResponse(GeneratedMessage.Builder<?> builder) { super(builder);
    unknownFields = builder.getUnknownFields(); }

  private CommentUnlikeResponse() { unknownFields = UnknownFieldSet.getDefaultInstance(); }

  public static CommentUnlikeResponse getDefaultInstance() { return defaultInstance; }

  public final static class Builder extends GeneratedMessage.Builder<Builder> implements CommentUnlikeResponseOrBuilder {
    private int bitField0_;

    protected final FieldAccessorTable internalGetFieldAccessorTable() { return ModelUnlikeComment.internal_static_CommentUnlikeResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CommentUnlikeResponse.class, Builder.class); }

    private Builder() { boolean mayBeUnused = alwaysUseFieldBuilders; }

    private Builder(GeneratedMessage.BuilderParent parent) { super(parent); boolean mayBeUnused = alwaysUseFieldBuilders; }

    /**
     * Resets each field to its default and clears its bit with mask 0xFFFFFFFE (bit 0) or
     * 0xFFFFFFFD (bit 1), leaving other bits untouched.
     */
    public final Builder clear() { super.clear();
      commentId_ = "";
      bitField0_ = (bitField0_ & 0xFFFFFFFE);
      result_ = Result.OK;
      bitField0_ = (bitField0_ & 0xFFFFFFFD);
      return this; }

    public final Builder clone()
    {
      return new Builder().mergeFrom(buildPartial());
    }

    public final Descriptors.Descriptor getDescriptorForType() { return ModelUnlikeComment.internal_static_CommentUnlikeResponse_descriptor; }

    public final CommentUnlikeResponse getDefaultInstanceForType() { return CommentUnlikeResponse.getDefaultInstance(); }

    public final CommentUnlikeResponse build() { CommentUnlikeResponse result = buildPartial(); if (!result.isInitialized()) throw newUninitializedMessageException(result); return result; }

    /**
     * Values are copied unconditionally but presence bits only for fields marked in the builder,
     * so an unset field carries the builder's default without being serialized.
     */
    public final CommentUnlikeResponse buildPartial() { CommentUnlikeResponse result = new CommentUnlikeResponse(this); int from_bitField0_ = bitField0_; int to_bitField0_ = 0;
      if ((from_bitField0_ & 0x00000001) == 0x1) to_bitField0_ |= 1; result.commentId_ = commentId_;
      if ((from_bitField0_ & 0x00000002) == 0x2) to_bitField0_ |= 2; result.result_ = result_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result; }

    public final Builder mergeFrom(Message other)
    {
      if ((other instanceof CommentUnlikeResponse)) {
        return mergeFrom((CommentUnlikeResponse)other);
      }
      super.mergeFrom(other);
      return this;
    }
    /**
     * Merging the shared default instance changes nothing; otherwise only fields whose bit is set
     * in other overwrite this builder, and unknown fields are merged in.
     */
    public final Builder mergeFrom(CommentUnlikeResponse other) { if (other == getDefaultInstance()) return this;
      if ((other.bitField0_ & 0x00000001) == 0x1) { bitField0_ |= 1; commentId_ = other.commentId_; onChanged(); }
      if ((other.bitField0_ & 0x00000002) == 0x2) { if (other.result_ == null) throw new NullPointerException();
        bitField0_ |= 2; result_ = other.result_; onChanged(); }
      mergeUnknownFields(other.unknownFields);
      return this; }

    public final boolean isInitialized() { return true; }

    /**
     * If parsing fails, the partially parsed message is merged in the finally block before the
     * exception propagates, so fields read before the error are kept.
     */
    public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException { CommentUnlikeResponse parsedMessage = null;
      try { parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry); } catch (InvalidProtocolBufferException e) {
        parsedMessage = (CommentUnlikeResponse)e.getUnfinishedMessage();
        throw e;
      } finally { if (parsedMessage != null) mergeFrom(parsedMessage); }
      return this;
    }

    private Object commentId_ = "";

    private Result result_ = Result.OK;
  }

  static
  {
    // The no-argument constructor leaves the fields null, so initFields must run here; bitField0_
    // stays 0, so the default instance serializes to zero bytes.
    defaultInstance = new CommentUnlikeResponse();
    defaultInstance.initFields();
  }
}
