/*
 * Immutable protocol buffer message with two string fields, a user id as field 1 and a lottery id
 * as field 2. Callers fill it through newBuilder and the Builder's setters, which mark presence
 * bits that buildPartial copies into the message. Bytes are read back through PARSER and the
 * private stream constructor. Sizing and writing cover only fields whose presence bit is set, and
 * a shared default instance with no bits set represents the empty message.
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

@SuppressWarnings("all")
public final class CreateLotteryGroupRequest extends GeneratedMessage implements CreateLotteryGroupRequestOrBuilder {
  public static Parser<CreateLotteryGroupRequest> PARSER = new AbstractParser<CreateLotteryGroupRequest>() {
    public final CreateLotteryGroupRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { return new CreateLotteryGroupRequest(input, extensionRegistry); }
  };

  private static final CreateLotteryGroupRequest defaultInstance;
  public final Message getDefaultInstanceForType() { return defaultInstance; }
  public final Message.Builder newBuilderForType() { return new Builder(); }
  protected final Message.Builder newBuilderForType(BuilderParent parent) { return new Builder(parent); }
  public final Message.Builder toBuilder() { return new Builder().mergeFrom(this); }
  private byte memoizedIsInitialized = -1;
  /**
   * No required fields exist, so the cached flag becomes 1 on the first call and the result is
   * always true.
   */
  public final boolean isInitialized() { byte isInitialized = memoizedIsInitialized; if (isInitialized != -1) return isInitialized == 1; { memoizedIsInitialized = 1; return true; } }
  private int memoizedSerializedSize = -1;
  /**
   * Cached after the first computation. A user id "u1" and a lottery id "L7" each add 1 tag byte,
   * 1 length byte and 2 data bytes, giving 8 plus unknown fields.
   */
  public final int getSerializedSize() { int size = memoizedSerializedSize; if (size != -1) return size; size = 0; if ((bitField0_ & 0x00000001) == 0x00000001) size += CodedOutputStream.computeBytesSize(1, getUserIdBytes()); if ((bitField0_ & 0x00000002) == 0x00000002) size += CodedOutputStream.computeBytesSize(2, getLotteryIdBytes()); size += unknownFields.getSerializedSize(); return memoizedSerializedSize = size; }

  public static Builder newBuilder() { return new Builder(); }

  public final Parser<CreateLotteryGroupRequest> getParserForType() { return PARSER; }

  /**
   * Bit 0 (value 1) records userId_ as present and bit 1 (value 2) records lotteryId_.
   */
  int bitField0_;
  public Object userId_;
  /**
   * The field holds a String or a ByteString. Decoded text replaces the bytes in the field only
   * when they are valid UTF-8, so invalid bytes are decoded again on every call.
   */
  public String getUserId() { Object ref = userId_; if (ref instanceof String) return (String)ref; ByteString bs = (ByteString)ref; String s = bs.toStringUtf8(); if (bs.isValidUtf8()) userId_ = s; return s; }
  /**
   * Encodes a String value once and stores the ByteString back, so repeated sizing and writing
   * reuse the same bytes.
   */
  private ByteString getUserIdBytes() { Object ref = userId_; if ((ref instanceof String)) { ref = ByteString.copyFromUtf8((String)ref); userId_ = ref; } return (ByteString)ref; }

  public Object lotteryId_;
  public String getLotteryId() { Object ref = lotteryId_; if (ref instanceof String) return (String)ref; ByteString bs = (ByteString)ref; String s = bs.toStringUtf8(); if (bs.isValidUtf8()) lotteryId_ = s; return s; }
  private ByteString getLotteryIdBytes() { Object ref = lotteryId_; if ((ref instanceof String)) { ref = ByteString.copyFromUtf8((String)ref); lotteryId_ = ref; } return (ByteString)ref; }

  private void initFields() { userId_ = "";
    lotteryId_ = ""; }

  public final UnknownFieldSet getUnknownFields() { return unknownFields; }

  protected final FieldAccessorTable internalGetFieldAccessorTable() { return ModelCreateLotteryGroup.internal_static_CreateLotteryGroupRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(CreateLotteryGroupRequest.class, Builder.class); }

  public final void writeTo(CodedOutputStream output) throws IOException { getSerializedSize(); if ((bitField0_ & 0x00000001) == 0x00000001) output.writeBytes(1, getUserIdBytes()); if ((bitField0_ & 0x00000002) == 0x00000002) output.writeBytes(2, getLotteryIdBytes()); unknownFields.writeTo(output); }

  final UnknownFieldSet unknownFields;

  /**
   * Defaults are set before reading so missing fields read as empty strings. Tag 10 is field 1 and
   * tag 18 is field 2 (2<<3|2), both length-delimited. Tag 0 ends the input, and unrecognised tags
   * are kept in unknownFields unless parseUnknownField reports an end-group tag.
   */
  private CreateLotteryGroupRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(); initFields();
    boolean done = false;
    try {
      while (!done) { int tag = input.readTag();
        switch (tag) { case 0: done = true; break;
          default: if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) { done = true; }
            break;
          case 10: bitField0_ |= 1;
            userId_ = input.readBytes();
            break;
          case 18: bitField0_ |= 2;
            lotteryId_ = input.readBytes(); }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the fields read so far, so Builder.mergeFrom can recover them from the exception.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so the message always ends up with an unknown field
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }


  private CreateLotteryGroupRequest(GeneratedMessage.Builder<?> builder) { super(builder);
    unknownFields = builder.getUnknownFields(); }

  private CreateLotteryGroupRequest() { unknownFields = UnknownFieldSet.getDefaultInstance(); }

  public static CreateLotteryGroupRequest getDefaultInstance() { return defaultInstance; }

  public final static class Builder extends GeneratedMessage.Builder<Builder> implements CreateLotteryGroupRequestOrBuilder {
    private int bitField0_;

    protected final FieldAccessorTable internalGetFieldAccessorTable() { return ModelCreateLotteryGroup.internal_static_CreateLotteryGroupRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(CreateLotteryGroupRequest.class, Builder.class); }

    private Builder() { boolean mayBeUnused = alwaysUseFieldBuilders; }

    private Builder(GeneratedMessage.BuilderParent parent) { super(parent); boolean mayBeUnused = alwaysUseFieldBuilders; }

    /**
     * Resets both ids to "" and clears bit 0 with 0xFFFFFFFE and bit 1 with 0xFFFFFFFD, leaving
     * other bits untouched.
     */
    public final Builder clear() { super.clear();
      userId_ = "";
      bitField0_ = (bitField0_ & 0xFFFFFFFE);
      lotteryId_ = "";
      bitField0_ = (bitField0_ & 0xFFFFFFFD);
      return this; }

    public final Builder clone()
    {
      return new Builder().mergeFrom(buildPartial());
    }

    public final Descriptors.Descriptor getDescriptorForType() { return ModelCreateLotteryGroup.internal_static_CreateLotteryGroupRequest_descriptor; }

    public final CreateLotteryGroupRequest getDefaultInstanceForType() { return CreateLotteryGroupRequest.getDefaultInstance(); }

    public final CreateLotteryGroupRequest build() { CreateLotteryGroupRequest result = buildPartial(); if (!result.isInitialized()) throw newUninitializedMessageException(result); return result; }

    /**
     * Values are copied even when unset, but only marked fields get their presence bit, so an
     * unset id stays empty and is not written.
     */
    public final CreateLotteryGroupRequest buildPartial() { CreateLotteryGroupRequest result = new CreateLotteryGroupRequest(this); int from_bitField0_ = bitField0_; int to_bitField0_ = 0;
      if ((from_bitField0_ & 0x00000001) == 0x1) to_bitField0_ |= 1; result.userId_ = userId_;
      if ((from_bitField0_ & 0x00000002) == 0x2) to_bitField0_ |= 2; result.lotteryId_ = lotteryId_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result; }

    public final Builder mergeFrom(Message other)
    {
      if ((other instanceof CreateLotteryGroupRequest)) {
        return mergeFrom((CreateLotteryGroupRequest)other);
      }
      super.mergeFrom(other);
      return this;
    }
    /**
     * Only fields present in other replace this builder's values; merging the default instance
     * returns at once.
     */
    public final Builder mergeFrom(CreateLotteryGroupRequest other) { if (other == getDefaultInstance()) return this;
      if ((other.bitField0_ & 0x00000001) == 0x1) { bitField0_ |= 1; userId_ = other.userId_; onChanged(); }
      if ((other.bitField0_ & 0x00000002) == 0x2) { bitField0_ |= 2; lotteryId_ = other.lotteryId_; onChanged(); }
      mergeUnknownFields(other.unknownFields);
      return this; }

    public final boolean isInitialized() { return true; }

    /**
     * On a parse error the partial message is merged before rethrowing, keeping whatever was read.
     */
    public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException { CreateLotteryGroupRequest parsedMessage = null;
      try { parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry); } catch (InvalidProtocolBufferException e) {
        parsedMessage = (CreateLotteryGroupRequest)e.getUnfinishedMessage();
        throw e;
      } finally { if (parsedMessage != null) mergeFrom(parsedMessage); }
      return this;
    }

    private Object userId_ = "";

    /**
     * Rejects null with NullPointerException. Otherwise it marks bit 0, so the id is serialized
     * even when empty, and onChanged notifies any parent builder.
     */
    public final Builder setUserId(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 1;
      userId_ = value;
      onChanged();
      return this;
    }

    private Object lotteryId_ = "";

    /**
     * Works like setUserId, but marks bit 1 for the lottery id.
     */
    public final Builder setLotteryId(String value)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 2;
      lotteryId_ = value;
      onChanged();
      return this;
    }
  }

  static
  {
    // initFields is needed because the no-argument constructor leaves both fields null; with no
    // presence bits the default instance writes zero bytes.
    defaultInstance = new CreateLotteryGroupRequest();
    defaultInstance.initFields();
  }
}
