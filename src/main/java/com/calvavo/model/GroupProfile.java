/*
 * Represents a group profile as an immutable protocol-buffer message with fourteen optional
 * fields: six strings, two int64 values and six booleans. Bytes come in through PARSER, whose
 * parsePartialFrom runs the stream constructor; that loop stores each field value and sets the
 * field's bit in bitField0_. writeTo and getSerializedSize later emit only the fields whose bit is
 * set, followed by any unknown fields kept from the input. String fields are held as either String
 * or ByteString and are converted lazily in whichever direction a getter needs. The nested Builder
 * gathers values through clear and the mergeFrom overloads, and buildPartial copies them with
 * their presence bits into a new message.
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
 * Protobuf type {@code GroupProfile}
 */
public final class GroupProfile extends
    GeneratedMessage implements GroupProfileOrBuilder {
  /**
   * Takes only the unknown fields from the Builder; buildPartial assigns the field values and
   * presence bits right after this returns.
   */
  private GroupProfile(GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Called only by the static block at the end of the class; the message starts with an empty
   * unknown-field set, and initFields then fills in the field defaults.
   */
  private GroupProfile(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared empty message set up in the static block; bitField0_ stays 0, so it writes no known
   * fields and its serialized size is that of its empty unknown-field set.
   */
  private static final GroupProfile defaultInstance;
  public static GroupProfile getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public final GroupProfile getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Holds wire fields whose tag is not one of the fourteen handled below; writeTo emits them after
   * the known fields.
   */
  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  private GroupProfile(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults go in first, so any field absent from the input reads as an empty string, 0 or
    // false, with its presence bit still clear.
    initFields();
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is (field number << 3) | wire type, and readTag returns 0 at the end of the input,
        // which stops the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Catches every tag that no case below matches, wherever the label sits in the switch;
          // parseUnknownField stores the field in unknownFields and returns false on an end-group
          // tag, which also ends this message.
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited value; it is kept
          // as a ByteString and decoded only when getGroupId runs.
          case 10: {
            // Each field sets bit 1 << (field number - 1); if the same tag appears twice, the
            // later value overwrites the earlier one and the bit stays set.
            bitField0_ |= 0x00000001;
            groupId_ = input.readBytes();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            creatorId_ = input.readBytes();
            break;
          }
          // Tag 24 is field 3 with wire type 0 (3 << 3 | 0), a varint read as a signed 64-bit
          // value.
          case 24: {
            bitField0_ |= 0x00000004;
            createTime_ = input.readInt64();
            break;
          }
          case 34: {
            bitField0_ |= 0x00000008;
            groupName_ = input.readBytes();
            break;
          }
          // Tag 40 is field 5 as a varint (5 << 3 | 0); any nonzero varint is read as true.
          case 40: {
            bitField0_ |= 0x00000010;
            hasAvatar_ = input.readBool();
            break;
          }
          case 48: {
            bitField0_ |= 0x00000020;
            joinWithPermission_ = input.readBool();
            break;
          }
          case 58: {
            bitField0_ |= 0x00000040;
            puzzleId_ = input.readBytes();
            break;
          }
          case 64: {
            bitField0_ |= 0x00000080;
            avatarUpdateTime_ = input.readInt64();
            break;
          }
          case 72: {
            bitField0_ |= 0x00000100;
            isSystemChat_ = input.readBool();
            break;
          }
          case 80: {
            bitField0_ |= 0x00000200;
            isLiveShowChat_ = input.readBool();
            break;
          }
          // Tag 90 is field 11 (11 << 3 | 2), and 0x00000400 is 1 << 10, the bit for field 11.
          case 90: {
            bitField0_ |= 0x00000400;
            liveShowId_ = input.readBytes();
            break;
          }
          case 96: {
            bitField0_ |= 0x00000800;
            isLotteryChat_ = input.readBool();
            break;
          }
          case 106: {
            bitField0_ |= 0x00001000;
            lotteryId_ = input.readBytes();
            break;
          }
          // Tag 112 is field 14 (14 << 3 | 0), the highest field, with bit 0x00002000 = 1 << 13.
          case 112: {
            bitField0_ |= 0x00002000;
            isApplyExchargeBeanChat_ = input.readBool();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches this partly filled message so that a caller such as Builder.mergeFrom can keep
      // the fields read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O errors are rewrapped, so callers only ever see InvalidProtocolBufferException,
      // again carrying the partial message.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so the unknown fields gathered so far are stored
      // before the constructor returns or throws.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  @Override
  protected final FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds reflective field access for this class and its Builder to the descriptor table in
    // ModelGroupProfile; ensureFieldAccessorsInitialized sets the accessors up on first use.
    return ModelGroupProfile.internal_static_GroupProfile_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            GroupProfile.class, Builder.class);
  }

  public static Parser<GroupProfile> PARSER =
      new AbstractParser<GroupProfile>() {
    public GroupProfile parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each call builds a new message from the stream without any initialization check; the bytes
      // parsed so far travel on the exception if parsing fails.
      return new GroupProfile(input, extensionRegistry);
    }
  };

  @Override
  public final Parser<GroupProfile> getParserForType() {
    return PARSER;
  }

  /**
   * Bit n-1 means field n was read from the wire or copied from a builder; writeTo,
   * getSerializedSize and buildPartial test these bits rather than comparing values with defaults,
   * so an explicit empty string, 0 or false that was set is still written.
   */
  private int bitField0_;
  // optional string groupId = 1;
  private Object groupId_;
  /**
   * <code>optional string groupId = 1;</code>
   */
  public final String getGroupId() {
    // Returns groupId_ as a String, decoding a ByteString left by the parser as UTF-8 on first
    // use.
    Object ref = groupId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      // Caches the String only when the bytes are valid UTF-8; otherwise the ByteString stays, so
      // getGroupIdBytes and writeTo reuse the original bytes while each call here decodes again,
      // with replacement characters for bad sequences.
      if (com.google.protobuf.Internal.isValidUtf8(bs)) {
        groupId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string groupId = 1;</code>
   */
  private ByteString getGroupIdBytes() {
    // Opposite conversion: a String is encoded to UTF-8 once and the ByteString replaces it, so
    // later size and write calls reuse it; the field switches form according to which getter ran
    // last.
    Object ref = groupId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      groupId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string creatorId = 2;
  private Object creatorId_;
  /**
   * <code>optional string creatorId = 2;</code>
   */
  public final String getCreatorId() {
    // Same decode-and-cache rule as getGroupId, applied to creatorId_.
    Object ref = creatorId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (com.google.protobuf.Internal.isValidUtf8(bs)) {
        creatorId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string creatorId = 2;</code>
   */
  private ByteString getCreatorIdBytes() {
    // Encodes a String creatorId_ to UTF-8 once and keeps the ByteString for getSerializedSize and
    // writeTo.
    Object ref = creatorId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      creatorId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional int64 createTime = 3;
  private long createTime_;

  // optional string groupName = 4;
  private Object groupName_;
  /**
   * <code>optional string groupName = 4;</code>
   */
  public final String getGroupName() {
    // Same decode-and-cache rule as getGroupId, applied to groupName_.
    Object ref = groupName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (com.google.protobuf.Internal.isValidUtf8(bs)) {
        groupName_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string groupName = 4;</code>
   */
  private ByteString getGroupNameBytes() {
    // Encodes a String groupName_ once and keeps the ByteString for later size and write calls.
    Object ref = groupName_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      groupName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional bool hasAvatar = 5;
  private boolean hasAvatar_;

  // optional bool joinWithPermission = 6;
  private boolean joinWithPermission_;

  // optional string puzzleId = 7;
  private Object puzzleId_;
  /**
   * <code>optional string puzzleId = 7;</code>
   */
  private ByteString getPuzzleIdBytes() {
    // Gives the UTF-8 form of puzzleId_ for serialization, caching the encoded ByteString in the
    // field.
    Object ref = puzzleId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      puzzleId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional int64 avatarUpdateTime = 8;
  private long avatarUpdateTime_;

  // optional bool isSystemChat = 9;
  private boolean isSystemChat_;
  /**
   * <code>optional bool isSystemChat = 9;</code>
   */
  public final boolean getIsSystemChat() {
    // Returns the stored value without checking bit 0x00000100, so an unset field reads false.
    return isSystemChat_;
  }

  // optional bool isLiveShowChat = 10;
  private boolean isLiveShowChat_;

  // optional string liveShowId = 11;
  private Object liveShowId_;
  /**
   * <code>optional string liveShowId = 11;</code>
   */
  private ByteString getLiveShowIdBytes() {
    // Gives the UTF-8 form of liveShowId_ for serialization, caching the encoded ByteString in the
    // field.
    Object ref = liveShowId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      liveShowId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional bool isLotteryChat = 12;
  private boolean isLotteryChat_;

  // optional string lotteryId = 13;
  private Object lotteryId_;
  /**
   * <code>optional string lotteryId = 13;</code>
   */
  private ByteString getLotteryIdBytes() {
    // Gives the UTF-8 form of lotteryId_ for serialization, caching the encoded ByteString in the
    // field.
    Object ref = lotteryId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      lotteryId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional bool isApplyExchargeBeanChat = 14;
  private boolean isApplyExchargeBeanChat_;

  /**
   * Sets every field to its default for the stream constructor and the static block; bitField0_ is
   * left alone, so no field counts as present.
   */
  private void initFields() {
    groupId_ = "";
    creatorId_ = "";
    createTime_ = 0L;
    groupName_ = "";
    hasAvatar_ = false;
    joinWithPermission_ = false;
    puzzleId_ = "";
    avatarUpdateTime_ = 0L;
    isSystemChat_ = false;
    isLiveShowChat_ = false;
    liveShowId_ = "";
    isLotteryChat_ = false;
    lotteryId_ = "";
    isApplyExchargeBeanChat_ = false;
  }
  /**
   * -1 means not yet checked and 1 means initialized; with no required fields the check always
   * ends with 1.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fills the memoized size first; this also runs each getXBytes, turning String values into
    // ByteStrings before they are written.
    getSerializedSize();
    // Fields go out in ascending field number and only when their bit is set; a message parsed
    // from tags 10 and 24 alone writes fields 1 and 3 and nothing else.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getGroupIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getCreatorIdBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeInt64(3, createTime_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBytes(4, getGroupNameBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeBool(5, hasAvatar_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeBool(6, joinWithPermission_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeBytes(7, getPuzzleIdBytes());
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeInt64(8, avatarUpdateTime_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeBool(9, isSystemChat_);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeBool(10, isLiveShowChat_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.writeBytes(11, getLiveShowIdBytes());
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      output.writeBool(12, isLotteryChat_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      output.writeBytes(13, getLotteryIdBytes());
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      output.writeBool(14, isApplyExchargeBeanChat_);
    }
    // Unknown fields are written last, after all fourteen known fields.
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 marks the size as not yet computed; since the message does not change after construction,
   * the first result is reused.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // computeBytesSize counts the tag, the length prefix and the bytes; a five-byte groupId costs
    // 1 + 1 + 5 = 7 bytes.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getGroupIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, getCreatorIdBytes());
    }
    // int64 values are varints, so a createTime of 0 costs 1 + 1 = 2 bytes, while a negative value
    // takes ten value bytes plus the tag.
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeInt64Size(3, createTime_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBytesSize(4, getGroupNameBytes());
    }
    // A bool costs two bytes: one tag byte, as field numbers up to 15 fit in one, plus one value
    // byte.
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBoolSize(5, hasAvatar_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeBoolSize(6, joinWithPermission_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeBytesSize(7, getPuzzleIdBytes());
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeInt64Size(8, avatarUpdateTime_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeBoolSize(9, isSystemChat_);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeBoolSize(10, isLiveShowChat_);
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .computeBytesSize(11, getLiveShowIdBytes());
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      size += CodedOutputStream
        .computeBoolSize(12, isLotteryChat_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      size += CodedOutputStream
        .computeBytesSize(13, getLotteryIdBytes());
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      size += CodedOutputStream
        .computeBoolSize(14, isApplyExchargeBeanChat_);
    }
    // Adds the unknown fields' size, matching the last step of writeTo.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final Builder newBuilderForType() { return Builder.create(); }
  /**
   * Starts a fresh Builder and copies each field whose bit is set in prototype, plus its unknown
   * fields.
   */
  public static Builder newBuilder(GroupProfile prototype) {
    return Builder.create().mergeFrom(prototype);
  }
  @Override
  public final Builder toBuilder() { return newBuilder(this); }

  @Override
  protected final Builder newBuilderForType(
      BuilderParent parent) {
    // A Builder made this way reports its changes to parent through onChanged.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code GroupProfile}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements GroupProfileOrBuilder {
    @Override
    protected final FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Same descriptor table as the message, so reflective access from a builder sees the same
      // fourteen fields.
      return ModelGroupProfile.internal_static_GroupProfile_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GroupProfile.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      // The check has no body, since none of the fields here is a nested message that would need a
      // field builder.
      if (GeneratedMessage.alwaysUseFieldBuilders) {
      }
    }
    private static Builder create() {
      return new Builder();
    }

    @Override
    public final Builder clear() {
      // Resets each field to its default and clears its bit, so a later buildPartial gives a
      // message with no fields present.
      super.clear();
      groupId_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      creatorId_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      createTime_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000004);
      groupName_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      hasAvatar_ = false;
      bitField0_ = (bitField0_ & ~0x00000010);
      joinWithPermission_ = false;
      bitField0_ = (bitField0_ & ~0x00000020);
      puzzleId_ = "";
      bitField0_ = (bitField0_ & ~0x00000040);
      avatarUpdateTime_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000080);
      isSystemChat_ = false;
      bitField0_ = (bitField0_ & ~0x00000100);
      isLiveShowChat_ = false;
      bitField0_ = (bitField0_ & ~0x00000200);
      liveShowId_ = "";
      bitField0_ = (bitField0_ & ~0x00000400);
      isLotteryChat_ = false;
      bitField0_ = (bitField0_ & ~0x00000800);
      lotteryId_ = "";
      bitField0_ = (bitField0_ & ~0x00001000);
      isApplyExchargeBeanChat_ = false;
      bitField0_ = (bitField0_ & ~0x00002000);
      return this;
    }

    @Override
    public final Builder clone() {
      // Copies the builder by building a partial message from its current state and merging that
      // into a new Builder; only fields with their bit set carry over.
      return create().mergeFrom(buildPartial());
    }

    @Override
    public final Descriptors.Descriptor
        getDescriptorForType() {
      return ModelGroupProfile.internal_static_GroupProfile_descriptor;
    }

    @Override
    public final GroupProfile getDefaultInstanceForType() {
      return GroupProfile.getDefaultInstance();
    }

    @Override
    public final GroupProfile build() {
      GroupProfile result = buildPartial();
      // isInitialized on a GroupProfile always returns true, so this branch never throws.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public final GroupProfile buildPartial() {
      // Every value is copied whatever its bit, and each bit is copied on its own; String and
      // ByteString references are shared between builder and message.
      GroupProfile result = new GroupProfile(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.groupId_ = groupId_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.creatorId_ = creatorId_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.createTime_ = createTime_;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.groupName_ = groupName_;
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000010;
      }
      result.hasAvatar_ = hasAvatar_;
      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
        to_bitField0_ |= 0x00000020;
      }
      result.joinWithPermission_ = joinWithPermission_;
      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
        to_bitField0_ |= 0x00000040;
      }
      result.puzzleId_ = puzzleId_;
      if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
        to_bitField0_ |= 0x00000080;
      }
      result.avatarUpdateTime_ = avatarUpdateTime_;
      if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
        to_bitField0_ |= 0x00000100;
      }
      result.isSystemChat_ = isSystemChat_;
      if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
        to_bitField0_ |= 0x00000200;
      }
      result.isLiveShowChat_ = isLiveShowChat_;
      if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
        to_bitField0_ |= 0x00000400;
      }
      result.liveShowId_ = liveShowId_;
      if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
        to_bitField0_ |= 0x00000800;
      }
      result.isLotteryChat_ = isLotteryChat_;
      if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
        to_bitField0_ |= 0x00001000;
      }
      result.lotteryId_ = lotteryId_;
      if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
        to_bitField0_ |= 0x00002000;
      }
      result.isApplyExchargeBeanChat_ = isApplyExchargeBeanChat_;
      // Bits are assigned once after all fields, so the result only counts the fields that were
      // set on this builder as present.
      result.bitField0_ = to_bitField0_;
      // Tells the base builder that a message was produced from its state.
      onBuilt();
      return result;
    }

    @Override
    public final Builder mergeFrom(com.google.protobuf.Message other) {
      // Uses the typed merge for GroupProfile; any other message goes through the base class merge
      // by descriptor.
      if (other instanceof GroupProfile) {
        return mergeFrom((GroupProfile)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public final Builder mergeFrom(GroupProfile other) {
      // Merging the shared default instance changes nothing and returns at once; any other message
      // runs every field check, even one with no bits set.
      if (other == GroupProfile.getDefaultInstance()) return this;
      // Each field set in other overwrites this builder's value and sets its bit; fields unset in
      // other leave this builder's values and bits alone.
      if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
        bitField0_ |= 0x00000001;
        groupId_ = other.groupId_;
        // onChanged lets a parent builder, if one was given, know that this builder changed.
        onChanged();
      }
      if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
        bitField0_ |= 0x00000002;
        creatorId_ = other.creatorId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
        bitField0_ |= 0x00000004;
        createTime_ = other.createTime_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000008) == 0x00000008)) {
        bitField0_ |= 0x00000008;
        groupName_ = other.groupName_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000010) == 0x00000010)) {
        bitField0_ |= 0x00000010;
        hasAvatar_ = other.hasAvatar_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000020) == 0x00000020)) {
        bitField0_ |= 0x00000020;
        joinWithPermission_ = other.joinWithPermission_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000040) == 0x00000040)) {
        bitField0_ |= 0x00000040;
        puzzleId_ = other.puzzleId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000080) == 0x00000080)) {
        bitField0_ |= 0x00000080;
        avatarUpdateTime_ = other.avatarUpdateTime_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000100) == 0x00000100)) {
        bitField0_ |= 0x00000100;
        isSystemChat_ = other.isSystemChat_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000200) == 0x00000200)) {
        bitField0_ |= 0x00000200;
        isLiveShowChat_ = other.isLiveShowChat_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000400) == 0x00000400)) {
        bitField0_ |= 0x00000400;
        liveShowId_ = other.liveShowId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000800) == 0x00000800)) {
        bitField0_ |= 0x00000800;
        isLotteryChat_ = other.isLotteryChat_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00001000) == 0x00001000)) {
        bitField0_ |= 0x00001000;
        lotteryId_ = other.lotteryId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00002000) == 0x00002000)) {
        bitField0_ |= 0x00002000;
        isApplyExchargeBeanChat_ = other.isApplyExchargeBeanChat_;
        onChanged();
      }
      // Unknown fields from other are merged into those the builder already holds.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so a builder can always be built.
      return true;
    }

    @Override
    public final Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      GroupProfile parsedMessage = null;
      try {
        // Parses a whole message and merges it in, so values read from the stream override those
        // already in the builder.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the partial message is taken from the exception, merged by the finally
        // block and the error is then rethrown, so fields read before the error stay in this
        // builder.
        parsedMessage = (GroupProfile) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * The builder's own presence bits, laid out like the message's bitField0_ and copied over by
     * buildPartial.
     */
    private int bitField0_;

    // optional string groupId = 1;
    private Object groupId_ = "";

    // optional string creatorId = 2;
    private Object creatorId_ = "";

    // optional int64 createTime = 3;
    private long createTime_ ;

    // optional string groupName = 4;
    private Object groupName_ = "";

    // optional bool hasAvatar = 5;
    private boolean hasAvatar_ ;

    // optional bool joinWithPermission = 6;
    private boolean joinWithPermission_ ;

    // optional string puzzleId = 7;
    private Object puzzleId_ = "";

    // optional int64 avatarUpdateTime = 8;
    private long avatarUpdateTime_ ;

    // optional bool isSystemChat = 9;
    private boolean isSystemChat_ ;

    // optional bool isLiveShowChat = 10;
    private boolean isLiveShowChat_ ;

    // optional string liveShowId = 11;
    private Object liveShowId_ = "";

    // optional bool isLotteryChat = 12;
    private boolean isLotteryChat_ ;

    // optional string lotteryId = 13;
    private Object lotteryId_ = "";

    // optional bool isApplyExchargeBeanChat = 14;
    private boolean isApplyExchargeBeanChat_ ;
  }

  static {
    // Uses the private constructor that needs no Builder, with an empty unknown-field set.
    defaultInstance = new GroupProfile(true);
    // Gives the shared instance empty strings, zeros and false, so its getters return defaults
    // rather than null.
    defaultInstance.initFields();
  }
}
