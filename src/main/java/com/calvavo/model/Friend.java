/*
 * Holds a friend record as an immutable Protocol Buffers message with nine optional fields, plus a
 * mutable Builder used to assemble it. Data enters either through the stream constructor, which
 * PARSER reaches and which decodes tagged wire fields, or through Builder setters and mergeFrom,
 * after which buildPartial copies the builder's values and presence bits into a fresh Friend. Both
 * classes keep a bitField0_ whose bits record which fields were explicitly set, and serialization
 * writes only those fields. String fields are stored as either String or ByteString and converted
 * lazily on access.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Field values are fixed once construction or buildPartial finishes; afterwards only the lazy
 * String/ByteString caches change, and they never change the encoded value.
 */
public final class Friend extends GeneratedMessage implements FriendOrBuilder {
  /**
   * Shared empty message whose fields are filled by the static initializer at the end of the
   * class, since the no-argument constructor does not call initFields.
   */
  private static final Friend defaultInstance = new Friend();

  /**
   * Used by Builder.buildPartial, which assigns every field value and the presence bits right
   * after this returns.
   */
  private Friend(GeneratedMessage.Builder<?> builder) {
    super(builder);
    unknownFields = builder.getUnknownFields();
  }

  private Friend() {
    unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  public static Friend getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final Friend getDefaultInstanceForType() {
    return defaultInstance;
  }

  final UnknownFieldSet unknownFields;

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }

  /**
   * Decodes one message until readTag returns 0 at end of input or parseUnknownField reports an
   * end-group tag. Each known tag is (field number << 3) | wire type: 26 = 3 << 3 | 2 is field 3
   * as a length-delimited message, and 48 = 6 << 3 | 0 is field 6 as a varint. Unrecognised tags
   * go to unknownFields so they survive re-serialization, and a repeated scalar or string field
   * keeps its last value.
   */
  private Friend(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults must be in place first, because fields absent from the input are never touched by
    // the loop.
    initFields();
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 8: {
            bitField0_ |= 0x00000001;
            // Read as a full 64-bit varint, so negative ids, which writeInt64 emits as ten-byte
            // varints, decode back intact.
            id_ = input.readRawVarint64();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            userId_ = input.readBytes();
            break;
          }
          case 26: {
            PhoneNumber.Builder subBuilder = null;
            // If field 3 already appeared in this stream, the new occurrence is merged into the
            // earlier one instead of replacing it: sub-fields set in both take the later value,
            // and the others keep the earlier one.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
              subBuilder = PhoneNumber.newBuilder(phoneNumber_);
            }
            phoneNumber_ = input.readMessage(PhoneNumber.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(phoneNumber_);
              phoneNumber_ = subBuilder.buildPartial();
            }
            // The bit is set only after the read, so the check above sees earlier occurrences
            // alone.
            bitField0_ |= 0x00000004;
            break;
          }
          case 34: {
            bitField0_ |= 0x00000008;
            displayName_ = input.readBytes();
            break;
          }
          case 42: {
            bitField0_ |= 0x00000010;
            nickName_ = input.readBytes();
            break;
          }
          case 48: {
            bitField0_ |= 0x00000020;
            // readRawVarint32 keeps the low 32 bits, matching the writeInt32 encoding used for
            // fields 6 to 8.
            dataVersion_ = input.readRawVarint32();
            break;
          }
          case 56: {
            bitField0_ |= 0x00000040;
            needToSync_ = input.readRawVarint32();
            break;
          }
          case 64: {
            bitField0_ |= 0x00000080;
            downloadFromServer_ = input.readRawVarint32();
            break;
          }
          case 74: {
            bitField0_ |= 0x00000100;
            description_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly decoded message travels with the exception, so callers such as
      // Builder.mergeFrom can keep what was read.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are rewrapped, so callers only handle InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so even an unfinished message carries the unknown
      // fields read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * Reflective field access goes through the descriptor table held by ModelFriend, which is set up
   * for Friend and Builder on first use.
   */
  @Override
  protected final FieldAccessorTable internalGetFieldAccessorTable() {
    return ModelFriend.internal_static_Friend_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Friend.class, Builder.class);
  }

  /**
   * parsePartialFrom skips the initialization check, which could not fail here anyway because
   * isInitialized always returns true.
   */
  public static Parser<Friend> PARSER =
      new AbstractParser<Friend>() {
    @Override
    public final Friend parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new Friend(input, extensionRegistry);
    }
  };

  @Override
  public final Parser<Friend> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits: 0x1 id, 0x2 userId, 0x4 phoneNumber, 0x8 displayName, 0x10 nickName, 0x20
   * dataVersion, 0x40 needToSync, 0x80 downloadFromServer, 0x100 description.
   */
  int bitField0_;
  long id_;
  /**
   * An absent id reads as 0, the value initFields sets.
   */
  public final long getId() {
    return id_;
  }

  /**
   * Holds either a String or the raw UTF-8 ByteString read from the wire, and the two methods
   * below switch it between the forms; displayName_, nickName_ and description_ follow the same
   * scheme.
   */
  private Object userId_;
  public final boolean hasUserId() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * The decoded String is cached only when the bytes are valid UTF-8, so invalid bytes are decoded
   * again on each call and stay available unchanged for re-serialization.
   */
  public final String getUserId() {
    Object ref = userId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        userId_ = s;
      }
      return s;
    }
  }
  /**
   * Used by writeTo and getSerializedSize; caching the encoded form means the String is encoded
   * once and both callers see the same bytes.
   */
  private ByteString getUserIdBytes() {
    Object ref = userId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      userId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Defaults to PhoneNumber's default instance rather than null.
   */
  PhoneNumber phoneNumber_;
  public final PhoneNumber getPhoneNumber() {
    return phoneNumber_;
  }

  private Object displayName_;
  public final boolean hasDisplayName() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  public final String getDisplayName() {
    Object ref = displayName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        displayName_ = s;
      }
      return s;
    }
  }
  private ByteString getDisplayNameBytes() {
    Object ref = displayName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      displayName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private Object nickName_;
  public final boolean hasNickName() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  public final String getNickName() {
    Object ref = nickName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        nickName_ = s;
      }
      return s;
    }
  }
  private ByteString getNickNameBytes() {
    Object ref = nickName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      nickName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * The three int fields below use int32 varints, so a negative value costs ten bytes on the wire.
   */
  int dataVersion_;
  public final boolean hasDataVersion() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  public final int getDataVersion() {
    return dataVersion_;
  }

  int needToSync_;
  public final boolean hasNeedToSync() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  public final int getNeedToSync() {
    return needToSync_;
  }

  int downloadFromServer_;
  public final boolean hasDownloadFromServer() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }
  public final int getDownloadFromServer() {
    return downloadFromServer_;
  }

  private Object description_;
  public final boolean hasDescription() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }
  public final String getDescription() {
    Object ref = description_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        description_ = s;
      }
      return s;
    }
  }
  private ByteString getDescriptionBytes() {
    Object ref = description_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      description_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Sets the defaults of 0 for numbers, empty strings and the default PhoneNumber, and leaves the
   * presence bits untouched.
   */
  private void initFields() {
    id_ = 0L;
    userId_ = "";
    phoneNumber_ = PhoneNumber.getDefaultInstance();
    displayName_ = "";
    nickName_ = "";
    dataVersion_ = 0;
    needToSync_ = 0;
    downloadFromServer_ = 0;
    description_ = "";
  }
  /**
   * -1 means not yet computed, 1 true and 0 false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // No field is required and the phone number is not checked, so the cached answer is always
    // true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computing the size first fills memoizedSerializedSize and the cached string bytes before
    // anything is written.
    getSerializedSize();
    // Only fields whose bit is set are written, in field-number order; with only id 5 and
    // dataVersion 2 set, the output is tag 8, value 5, tag 48, value 2.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeInt64(1, id_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getUserIdBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(3, phoneNumber_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBytes(4, getDisplayNameBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeBytes(5, getNickNameBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeInt32(6, dataVersion_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeInt32(7, needToSync_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeInt32(8, downloadFromServer_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeBytes(9, getDescriptionBytes());
    }
    // Unknown fields kept from parsing are appended after the known ones, so a parse-then-write
    // round trip preserves them.
    unknownFields.writeTo(output);
  }

  /**
   * -1 marks an uncomputed size; caching holds because field values no longer change after
   * construction.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeInt64Size(1, id_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getUserIdBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(3, phoneNumber_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBytesSize(4, getDisplayNameBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBytesSize(5, getNickNameBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeInt32Size(6, dataVersion_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeInt32Size(7, needToSync_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeInt32Size(8, downloadFromServer_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeBytesSize(9, getDescriptionBytes());
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Only fields whose presence bits are set in the prototype are copied.
   */
  public static Builder newBuilder(Friend prototype) {
    return newBuilder().mergeFrom(prototype);
  }

  @Override
  public final Builder newBuilderForType() {
    return newBuilder();
  }

  @Override
  public final Builder toBuilder() {
    return newBuilder().mergeFrom(this);
  }

  /**
   * Creates a builder attached to a parent builder, so its edits are reported to that parent
   * through onChanged.
   */
  @Override
  protected final Builder newBuilderForType(
      GeneratedMessage.BuilderParent parent) {
    return new Builder(parent);
  }

  /**
   * Setters store a value and set its presence bit, and buildPartial snapshots that state into a
   * new Friend. The phone number lives in phoneNumber_, or in phoneNumberBuilder_ once that nested
   * builder exists, and each method below checks which one is active.
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder> implements FriendOrBuilder {
    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
      return ModelFriend.internal_static_Friend_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Friend.class, Builder.class);
    }

    /**
     * Fields start at the same defaults as Friend.initFields, with no presence bits set.
     */
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessage.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // Hand the phone number over to a nested field builder when field builders are forced.
      if (Friend.alwaysUseFieldBuilders && phoneNumberBuilder_ == null) {
        phoneNumberBuilder_ = new SingleFieldBuilder<
            PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder>(
                phoneNumber_, getParentForChildren(), isClean());
        phoneNumber_ = null;
      }
    }

    /**
     * Same bit layout as Friend.bitField0_.
     */
    private int bitField0_;

    private long id_;

    private Object userId_ = "";

    private PhoneNumber phoneNumber_ = PhoneNumber.getDefaultInstance();

    private Object displayName_ = "";

    private Object nickName_ = "";

    private int dataVersion_;

    private int needToSync_;

    private int downloadFromServer_;

    private Object description_ = "";

    /**
     * Resets every field to its default and clears its bit; a nested phone builder is cleared in
     * place rather than dropped.
     */
    @Override
    public final Builder clear() {
      super.clear();
      id_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000001);
      userId_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      if (phoneNumberBuilder_ == null) {
        phoneNumber_ = PhoneNumber.getDefaultInstance();
      } else {
        phoneNumberBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000004);
      displayName_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      nickName_ = "";
      bitField0_ = (bitField0_ & ~0x00000010);
      dataVersion_ = 0;
      bitField0_ = (bitField0_ & ~0x00000020);
      needToSync_ = 0;
      bitField0_ = (bitField0_ & ~0x00000040);
      downloadFromServer_ = 0;
      bitField0_ = (bitField0_ & ~0x00000080);
      description_ = "";
      bitField0_ = (bitField0_ & ~0x00000100);
      return this;
    }

    @Override
    public final Builder clone() {
      // Builds a partial message from the current state and merges it into a fresh builder.
      return new Builder().mergeFrom(buildPartial());
    }

    @Override
    public final com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return ModelFriend.internal_static_Friend_descriptor;
    }

    @Override
    public final Friend getDefaultInstanceForType() {
      return Friend.getDefaultInstance();
    }

    @Override
    public final Friend build() {
      // The check below cannot throw, because isInitialized always returns true for Friend.
      Friend result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Values are copied whatever their bits, but unset fields hold their defaults, so only the
     * copied bits decide what the result reports and serializes.
     */
    @Override
    public final Friend buildPartial() {
      Friend result = new Friend(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.id_ = id_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.userId_ = userId_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      // When a nested builder is active, its current message is built and used instead of
      // phoneNumber_, which that builder's creation set to null.
      if (phoneNumberBuilder_ == null) {
        result.phoneNumber_ = phoneNumber_;
      } else {
        result.phoneNumber_ = phoneNumberBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.displayName_ = displayName_;
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000010;
      }
      result.nickName_ = nickName_;
      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
        to_bitField0_ |= 0x00000020;
      }
      result.dataVersion_ = dataVersion_;
      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
        to_bitField0_ |= 0x00000040;
      }
      result.needToSync_ = needToSync_;
      if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
        to_bitField0_ |= 0x00000080;
      }
      result.downloadFromServer_ = downloadFromServer_;
      if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
        to_bitField0_ |= 0x00000100;
      }
      result.description_ = description_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    @Override
    public final Builder mergeFrom(com.google.protobuf.Message other) {
      // A Friend goes to the typed overload; any other message type falls back to the
      // descriptor-driven merge of the base class.
      if (other instanceof Friend) {
        return mergeFrom((Friend)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Overwrites each field set in other and leaves the rest alone, so merging an other that holds
     * only nickName "b" into a builder holding nickName "a" and dataVersion 3 gives nickName "b"
     * and dataVersion 3.
     */
    public final Builder mergeFrom(Friend other) {
      // An identity check on the shared empty instance skips a merge that would change nothing.
      if (other == Friend.getDefaultInstance()) return this;
      if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
        setId(other.id_);
      }
      if (other.hasUserId()) {
        bitField0_ |= 0x00000002;
        // The raw String or ByteString form is copied as is, with no decoding.
        userId_ = other.userId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
        PhoneNumber value = other.phoneNumber_;
        // Without a nested builder, an existing non-default phone number is merged field by field
        // with other's; otherwise other's message is taken as is.
        if (phoneNumberBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              phoneNumber_ != PhoneNumber.getDefaultInstance()) {
            phoneNumber_ =
                PhoneNumber.newBuilder(phoneNumber_).mergeFrom(value).buildPartial();
          } else {
            phoneNumber_ = value;
          }
          onChanged();
        } else {
          phoneNumberBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
      }
      if (other.hasDisplayName()) {
        bitField0_ |= 0x00000008;
        displayName_ = other.displayName_;
        onChanged();
      }
      if (other.hasNickName()) {
        bitField0_ |= 0x00000010;
        nickName_ = other.nickName_;
        onChanged();
      }
      if (other.hasDataVersion()) {
        setDataVersion(other.dataVersion_);
      }
      if (other.hasNeedToSync()) {
        setNeedToSync(other.needToSync_);
      }
      if (other.hasDownloadFromServer()) {
        setDownloadFromServer(other.downloadFromServer_);
      }
      if (other.hasDescription()) {
        bitField0_ |= 0x00000100;
        description_ = other.description_;
        onChanged();
      }
      // Other's unknown fields are merged into those this builder already holds.
      this.mergeUnknownFields(other.unknownFields);
      return this;
    }

    /**
     * Friend has no required fields, so a builder can always be built.
     */
    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * On a parse error, the finally block still merges the partial message before the exception
     * propagates, so the builder keeps every field decoded before the failure.
     */
    @Override
    public final Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Friend parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (Friend) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Setting any value, even 0, marks the field present, so it is serialized.
     */
    public final Builder setId(long value) {
      bitField0_ |= 0x00000001;
      id_ = value;
      onChanged();
      return this;
    }

    /**
     * Null is rejected; the String is stored as is and only encoded to UTF-8 when serialized.
     */
    public final Builder setUserId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      userId_ = value;
      onChanged();
      return this;
    }

    /**
     * Null until maybeForceBuilderInitialization creates it; while it is null, the phone number
     * lives in phoneNumber_.
     */
    private SingleFieldBuilder<
        PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder> phoneNumberBuilder_;
    /**
     * With a nested builder active, the value is handed to it, and the null check and change
     * reporting are left to it.
     */
    public final Builder setPhoneNumber(PhoneNumber value) {
      if (phoneNumberBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        phoneNumber_ = value;
        onChanged();
      } else {
        phoneNumberBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000004;
      return this;
    }
    /**
     * The given builder is built at once, so later edits to it do not reach this builder.
     */
    public final Builder setPhoneNumber(PhoneNumber.Builder builderForValue) {
      if (phoneNumberBuilder_ == null) {
        phoneNumber_ = builderForValue.build();
        onChanged();
      } else {
        phoneNumberBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000004;
      return this;
    }

    public final Builder setDisplayName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000008;
      displayName_ = value;
      onChanged();
      return this;
    }

    public final Builder setNickName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      nickName_ = value;
      onChanged();
      return this;
    }

    public final Builder setDataVersion(int value) {
      bitField0_ |= 0x00000020;
      dataVersion_ = value;
      onChanged();
      return this;
    }

    public final Builder setNeedToSync(int value) {
      bitField0_ |= 0x00000040;
      needToSync_ = value;
      onChanged();
      return this;
    }

    public final Builder setDownloadFromServer(int value) {
      bitField0_ |= 0x00000080;
      downloadFromServer_ = value;
      onChanged();
      return this;
    }

    public final Builder setDescription(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      description_ = value;
      onChanged();
      return this;
    }

  }

  static {
    // Runs after defaultInstance is created and fills its fields, which the no-argument
    // constructor leaves null or zero.
    defaultInstance.initFields();
  }

}
