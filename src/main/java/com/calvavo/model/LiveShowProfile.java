/*
 * Holds the profile of one live show as an immutable protocol buffer message, with string ids,
 * times, counters, a State enum and a nested LotteryPrize, and converts it to and from the
 * protobuf wire format. Parsing runs through PARSER into the private stream constructor, which
 * sets a presence bit in bitField0_ for each field it reads. writeTo and getSerializedSize emit
 * only the fields whose bit is set, followed by any unknown fields kept from the input. The nested
 * Builder holds its own copy of every field and bit, and buildPartial copies them into a new
 * message. String fields are typed Object so each can hold either a String or its UTF-8
 * ByteString, and each form is converted lazily on access.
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
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Instances are read-only once built; changes go through Builder, obtained from newBuilder or
 * toBuilder. Reads share the LiveShowProfileOrBuilder interface with the builder.
 */
public final class LiveShowProfile extends GeneratedMessage
        implements LiveShowProfileOrBuilder {
  // Use LiveShowProfile.newBuilder() to construct.
  private LiveShowProfile(GeneratedMessage.Builder<?> builder) {
    super(builder);
    // Takes the builder's unknown fields, so fields this class does not map survive a parse,
    // toBuilder and build round trip.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Called only to create the default instance. Its fields are filled by initFields in the static
   * block. bitField0_ stays 0, so every has-method of the default instance reports false.
   */
  private LiveShowProfile(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Shared default instance. Builder.mergeFrom compares against it by identity so that merging an
   * empty message returns at once.
   */
  private static final LiveShowProfile defaultInstance = new LiveShowProfile(true);
  static {
    // Must run after construction. Otherwise the string fields stay null and the string getters
    // would dereference null when they treat the field as a ByteString.
    defaultInstance.initFields();
  }
  public static LiveShowProfile getDefaultInstance() {
    return defaultInstance;
  }

  /**
   * Returns the same shared instance as the static getDefaultInstance, which the library uses for
   * defaults of this type.
   */
  public LiveShowProfile getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Holds fields read from the wire that this class does not map, including State numbers outside
   * 1 to 3. writeTo and getSerializedSize append these fields after the known ones.
   */
  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads tags until tag 0, which marks the end of input, or until parseUnknownField reports an
   * end-group tag. Each known tag is dispatched to its field. A tag is (field number << 3) | wire
   * type. For example, case 10 is field 1 with wire type 2 (length-delimited bytes), and case 32
   * is field 4 with wire type 0 (a varint). Strings are kept as raw ByteString and decoded only
   * when a getter asks for them.
   */
  private LiveShowProfile(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    // Sets the defaults first, so a field absent from the input reads as its default rather than
    // null.
    initFields();
    UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of the stream, which ends the loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Any tag with no case of its own is copied into unknownFields. A false return means
            // an end-group tag was read, so parsing stops there.
            if (!parseUnknownField(input, unknownFields,
                    extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            bitField0_ |= 0x00000001;
            liveShowId_ = input.readBytes();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            launcherId_ = input.readBytes();
            break;
          }
          case 26: {
            bitField0_ |= 0x00000004;
            targetGroupId_ = input.readBytes();
            break;
          }
          case 32: {
            // Field 4 uses bit 0x20 because the five string ids take bits 0x01 to 0x10. Presence
            // bits therefore do not follow field numbers, so look a mask up rather than deriving
            // it.
            bitField0_ |= 0x00000020;
            beginTime_ = input.readInt64();
            break;
          }
          case 40: {
            bitField0_ |= 0x00000040;
            endTime_ = input.readInt64();
            break;
          }
          case 64: {
            bitField0_ |= 0x00000080;
            lastUploadTime_ = input.readInt64();
            break;
          }
          case 82: {
            bitField0_ |= 0x00000100;
            name_ = input.readBytes();
            break;
          }
          case 90: {
            bitField0_ |= 0x00000200;
            description_ = input.readBytes();
            break;
          }
          case 96: {
            bitField0_ |= 0x00000400;
            hasAvatar_ = input.readBool();
            break;
          }
          // Tag 109 is field 13 with wire type 5, a fixed 32-bit value: 13 << 3 = 104, plus 5 =
          // 109.
          case 109: {
            bitField0_ |= 0x00000800;
            ranking_ = input.readFloat();
            break;
          }
          case 112: {
            // A number with no State constant, such as 0 or 4, is not an error. It is kept as
            // varint field 14 in unknownFields and the presence bit stays clear. hasState() then
            // returns false and getState() returns PENDING, while writeTo still re-emits the raw
            // number through the unknown fields.
            int rawValue = input.readEnum();
            State value = State.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(14, rawValue);
            } else {
              bitField0_ |= 0x00001000;
              state_ = value;
            }
            break;
          }
          case 128: {
            bitField0_ |= 0x00002000;
            viewerNumber_ = input.readInt64();
            break;
          }
          case 152: {
            bitField0_ |= 0x00004000;
            lastPieceEndTime_ = input.readInt64();
            break;
          }
          // Field 20 with wire type 2 gives 20 << 3 | 2 = 162. Its presence bit 0x08 sits among
          // the other string ids, not after field 19's 0x4000.
          case 162: {
            bitField0_ |= 0x00000008;
            targetUserId_ = input.readBytes();
            break;
          }
          case 170: {
            bitField0_ |= 0x00008000;
            puzzleId_ = input.readBytes();
            break;
          }
          case 178: {
            bitField0_ |= 0x00000010;
            liveShowGroupId_ = input.readBytes();
            break;
          }
          case 184: {
            bitField0_ |= 0x00010000;
            likeNumber_ = input.readInt64();
            break;
          }
          case 192: {
            bitField0_ |= 0x00020000;
            launcherFollowUserNumber_ = input.readInt64();
            break;
          }
          case 200: {
            bitField0_ |= 0x00040000;
            launcherFollowedUserNumber_ = input.readInt64();
            break;
          }
          case 208: {
            bitField0_ |= 0x00080000;
            rewardBeanNumber_ = input.readInt64();
            break;
          }
          case 216: {
            bitField0_ |= 0x00100000;
            lotteryTimes_ = input.readInt32();
            break;
          }
          // Field 28 is a nested message. If it already appeared earlier in the same input, the
          // new occurrence is merged into the earlier value field by field instead of replacing
          // it, following protobuf's rule for repeated singular messages.
          case 226: {
            LotteryPrize.Builder subBuilder = null;
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
              subBuilder = LotteryPrize.newBuilder(lotteryPrize_);
            }
            lotteryPrize_ = input.readMessage(LotteryPrize.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(lotteryPrize_);
              lotteryPrize_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00200000;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly parsed message, so Builder.mergeFrom can still merge what was read
      // before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Wraps other I/O failures in InvalidProtocolBufferException, so callers of the parser see
      // only that exception type.
      throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so an unfinished message also keeps the unknown fields
      // gathered up to the failure.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * Links this class to the descriptor-based reflection held in ModelLiveShowProfile. The accessor
   * table is initialised on its first use.
   */
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return ModelLiveShowProfile.internal_static_LiveShowProfile_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                    LiveShowProfile.class, Builder.class);
  }

  /**
   * Entry point for all parsing from a stream; Builder.mergeFrom(CodedInputStream, ...) also goes
   * through it. parsePartialFrom returns the message without calling isInitialized.
   */
  public static Parser<LiveShowProfile> PARSER =
          new AbstractParser<LiveShowProfile>() {
            public LiveShowProfile parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return new LiveShowProfile(input, extensionRegistry);
            }
          };

  /**
   * Lets library code that only holds a Message parse more messages of this type.
   */
  @Override
  public Parser<LiveShowProfile> getParserForType() {
    return PARSER;
  }

  // presence bits of the optional fields
  private int bitField0_;
  // optional string, field 1
  private Object liveShowId_;
  /**
   * Decodes the stored ByteString on the first call and caches the String only when the bytes are
   * valid UTF-8. Invalid bytes are decoded with replacement characters on every call, and the raw
   * bytes stay stored, so writeTo re-emits the original bytes unchanged.
   */
  public final String getLiveShowId() {
    final Object ref = liveShowId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      final String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        liveShowId_ = s;
      }
      return s;
    }
  }
  /**
   * Reverse of the getter: encodes a String to UTF-8 once and caches the ByteString for writeTo
   * and getSerializedSize. The field switches between its String and ByteString forms as the two
   * accessors are called, so neither form can be assumed.
   */
  private ByteString getLiveShowIdBytes() {
    final Object ref = liveShowId_;
    if (ref instanceof String) {
      final ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      liveShowId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string, field 2
  private Object launcherId_;
  /**
   * Same lazy conversion as getLiveShowId: a String is cached only if the stored bytes are valid
   * UTF-8.
   */
  public final String getLauncherId() {
    final Object ref = launcherId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      final String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        launcherId_ = s;
      }
      return s;
    }
  }
  /**
   * Used by writeTo and getSerializedSize when bit 0x02 is set. It replaces a cached String with
   * its encoded bytes.
   */
  private ByteString getLauncherIdBytes() {
    final Object ref = launcherId_;
    if (ref instanceof String) {
      final ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      launcherId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string, field 3
  private Object targetGroupId_;
  /**
   * Decodes field 3 on demand. It returns the default value set by initFields when the field was
   * never read or set.
   */
  public final String getTargetGroupId() {
    final Object ref = targetGroupId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      final String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        targetGroupId_ = s;
      }
      return s;
    }
  }
  /**
   * Encodes field 3 once and keeps the bytes, so a second serialization reuses them.
   */
  private ByteString getTargetGroupIdBytes() {
    final Object ref = targetGroupId_;
    if (ref instanceof String) {
      final ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      targetGroupId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string, field 20
  private Object targetUserId_;
  /**
   * Read by writeTo and getSerializedSize when bit 0x08 is set. It caches the UTF-8 bytes in place
   * of the String.
   */
  private ByteString getTargetUserIdBytes() {
    final Object ref = targetUserId_;
    if (ref instanceof String) {
      final ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      targetUserId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string, field 22
  private Object liveShowGroupId_;
  /**
   * Lazy decode of field 22, whose presence bit is 0x10.
   */
  public final String getLiveShowGroupId() {
    final Object ref = liveShowGroupId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      final String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        liveShowGroupId_ = s;
      }
      return s;
    }
  }
  /**
   * Gives the encoded form of field 22 for serialization and caches it.
   */
  private ByteString getLiveShowGroupIdBytes() {
    final Object ref = liveShowGroupId_;
    if (ref instanceof String) {
      final ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      liveShowGroupId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional int64, field 4
  private long beginTime_;
  /**
   * Tests bit 0x20, the presence bit for field 4. getBeginTime returns 0 when this is false, so
   * callers must check it to tell an unset time from an explicit 0.
   */
  public final boolean hasBeginTime() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  public final long getBeginTime() {
    return beginTime_;
  }

  // optional int64, field 5
  private long endTime_;
  /**
   * No presence check here: an unset field returns the 0L set by initFields.
   */
  public final long getEndTime() {
    return endTime_;
  }

  // optional int64, field 8
  private long lastUploadTime_;
  public final long getLastUploadTime() {
    return lastUploadTime_;
  }

  // optional string, field 10
  private Object name_;
  public final boolean hasName() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }
  /**
   * Returns the default value while hasName() is false, so use hasName() to tell "not sent" from a
   * value that was sent.
   */
  public final String getName() {
    final Object ref = name_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      final String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        name_ = s;
      }
      return s;
    }
  }
  /**
   * Encodes field 10 for writeTo and getSerializedSize and caches the bytes.
   */
  private ByteString getNameBytes() {
    final Object ref = name_;
    if (ref instanceof String) {
      final ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      name_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional string, field 11
  private Object description_;
  public final String getDescription() {
    final Object ref = description_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      final String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        description_ = s;
      }
      return s;
    }
  }
  private ByteString getDescriptionBytes() {
    final Object ref = description_;
    if (ref instanceof String) {
      final ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      description_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional bool, field 12
  private boolean hasAvatar_;
  /**
   * Returns the value of field 12, not whether it was sent; presence of field 12 is bit 0x400.
   */
  public final boolean getHasAvatar() {
    return hasAvatar_;
  }

  // optional float, field 13
  private float ranking_;
  /**
   * Returns 0F when field 13 is unset.
   */
  public final float getRanking() {
    return ranking_;
  }

  // optional State, field 14
  private State state_;
  public final boolean hasState() {
    return ((bitField0_ & 0x00001000) == 0x00001000);
  }
  /**
   * Returns PENDING when field 14 is absent or held a number that State does not know.
   */
  public final State getState() {
    return state_;
  }

  // optional int64, field 16
  private long viewerNumber_;
  public final boolean hasViewerNumber() {
    return ((bitField0_ & 0x00002000) == 0x00002000);
  }
  public final long getViewerNumber() {
    return viewerNumber_;
  }

  // optional int64, field 19
  private long lastPieceEndTime_;
  /**
   * Returns 0L when field 19 is unset. Its presence bit, 0x4000, has no has-method here.
   */
  public final long getLastPieceEndTime() {
    return lastPieceEndTime_;
  }

  // optional string, field 21
  private Object puzzleId_;
  public final String getPuzzleId() {
    final Object ref = puzzleId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      final String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        puzzleId_ = s;
      }
      return s;
    }
  }
  /**
   * Encodes field 21 once for serialization and caches the bytes.
   */
  private ByteString getPuzzleIdBytes() {
    final Object ref = puzzleId_;
    if (ref instanceof String) {
      final ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      puzzleId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  // optional int64, field 23
  private long likeNumber_;
  public final boolean hasLikeNumber() {
    return ((bitField0_ & 0x00010000) == 0x00010000);
  }
  public final long getLikeNumber() {
    return likeNumber_;
  }

  // optional int64, field 24
  private long launcherFollowUserNumber_;
  public final long getLauncherFollowUserNumber() {
    return launcherFollowUserNumber_;
  }

  // optional int64, field 25
  private long launcherFollowedUserNumber_;
  public final long getLauncherFollowedUserNumber() {
    return launcherFollowedUserNumber_;
  }

  // optional int64, field 26
  private long rewardBeanNumber_;
  public final boolean hasRewardBeanNumber() {
    return ((bitField0_ & 0x00080000) == 0x00080000);
  }
  public final long getRewardBeanNumber() {
    return rewardBeanNumber_;
  }

  // optional int32, field 27
  private int lotteryTimes_;
  public final boolean hasLotteryTimes() {
    return ((bitField0_ & 0x00100000) == 0x00100000);
  }
  public final int getLotteryTimes() {
    return lotteryTimes_;
  }

  // optional LotteryPrize, field 28
  private LotteryPrize lotteryPrize_;
  public final boolean hasLotteryPrize() {
    return ((bitField0_ & 0x00200000) == 0x00200000);
  }
  /**
   * Never null: defaults to LotteryPrize's default instance. Check hasLotteryPrize to know whether
   * the prize was actually sent.
   */
  public final LotteryPrize getLotteryPrize() {
    return lotteryPrize_;
  }

  /**
   * Leaves bitField0_ untouched, so the defaults set here are not marked present and writeTo does
   * not write them.
   */
  private void initFields() {
    liveShowId_ = "";
    launcherId_ = "";
    targetGroupId_ = "";
    targetUserId_ = "";
    liveShowGroupId_ = "";
    beginTime_ = 0L;
    endTime_ = 0L;
    lastUploadTime_ = 0L;
    name_ = "";
    description_ = "";
    hasAvatar_ = false;
    ranking_ = 0F;
    state_ = State.PENDING;
    viewerNumber_ = 0L;
    lastPieceEndTime_ = 0L;
    puzzleId_ = "";
    likeNumber_ = 0L;
    launcherFollowUserNumber_ = 0L;
    launcherFollowedUserNumber_ = 0L;
    rewardBeanNumber_ = 0L;
    lotteryTimes_ = 0;
    lotteryPrize_ = LotteryPrize.getDefaultInstance();
  }

  /**
   * -1 means not yet computed, 1 means true and 0 means false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in ascending field-number order (1, 2, 3, 4, 5, 8, and so on up to 28), not in
   * presence-bit order, then writes the unknown fields.
   */
  public void writeTo(CodedOutputStream output)
          throws IOException {
    // Fills the memoized sizes, including that of the nested LotteryPrize, before anything is
    // written.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getLiveShowIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, getLauncherIdBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, getTargetGroupIdBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeInt64(4, beginTime_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeInt64(5, endTime_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeInt64(8, lastUploadTime_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeBytes(10, getNameBytes());
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeBytes(11, getDescriptionBytes());
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.writeBool(12, hasAvatar_);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      output.writeFloat(13, ranking_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      // Writes the enum's wire number (1 to 3), not its declaration index.
      output.writeEnum(14, state_.getNumber());
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      output.writeInt64(16, viewerNumber_);
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      output.writeInt64(19, lastPieceEndTime_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBytes(20, getTargetUserIdBytes());
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      output.writeBytes(21, getPuzzleIdBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeBytes(22, getLiveShowGroupIdBytes());
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      output.writeInt64(23, likeNumber_);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      output.writeInt64(24, launcherFollowUserNumber_);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      output.writeInt64(25, launcherFollowedUserNumber_);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      output.writeInt64(26, rewardBeanNumber_);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      output.writeInt32(27, lotteryTimes_);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      output.writeMessage(28, lotteryPrize_);
    }
    // Unknown fields come last. Preserved entries such as an unrecognised State number are
    // therefore re-emitted after field 28 rather than in their original position.
    getUnknownFields().writeTo(output);
  }

  /**
   * Stays -1 until the first call. The cached total remains valid because the encoded bytes do not
   * change after construction, even when string fields switch between their String and ByteString
   * forms.
   */
  private int memoizedSerializedSize = -1;
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // For example, a liveShowId of "ab" alone gives 1 tag byte + 1 length byte + 2 data bytes =
      // 4.
      size += CodedOutputStream
              .computeBytesSize(1, getLiveShowIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
              .computeBytesSize(2, getLauncherIdBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
              .computeBytesSize(3, getTargetGroupIdBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      // An int64 varint takes 1 to 10 bytes. A negative time always takes 10 bytes, plus 1 tag
      // byte for field 4, giving 11.
      size += CodedOutputStream
              .computeInt64Size(4, beginTime_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
              .computeInt64Size(5, endTime_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
              .computeInt64Size(8, lastUploadTime_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
              .computeBytesSize(10, getNameBytes());
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
              .computeBytesSize(11, getDescriptionBytes());
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
              .computeBoolSize(12, hasAvatar_);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      // A float is fixed-width: 1 tag byte plus 4 data bytes.
      size += CodedOutputStream
              .computeFloatSize(13, ranking_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      size += CodedOutputStream
              .computeEnumSize(14, state_.getNumber());
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      // Field 16 is the first field here whose tag needs 2 bytes, since 16 << 3 = 128 exceeds the
      // 127 that fits in one varint byte.
      size += CodedOutputStream
              .computeInt64Size(16, viewerNumber_);
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      size += CodedOutputStream
              .computeInt64Size(19, lastPieceEndTime_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      // Field 22's tag is 22 << 3 | 2 = 178, which takes 2 bytes, so the size adds 2 tag bytes
      // before the length and data.
      size += CodedOutputStream
              .computeBytesSize(20, getTargetUserIdBytes());
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      size += CodedOutputStream
              .computeBytesSize(21, getPuzzleIdBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
              .computeBytesSize(22, getLiveShowGroupIdBytes());
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      size += CodedOutputStream
              .computeInt64Size(23, likeNumber_);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      size += CodedOutputStream
              .computeInt64Size(24, launcherFollowUserNumber_);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      size += CodedOutputStream
              .computeInt64Size(25, launcherFollowedUserNumber_);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      size += CodedOutputStream
              .computeInt64Size(26, rewardBeanNumber_);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      size += CodedOutputStream
              .computeInt32Size(27, lotteryTimes_);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      size += CodedOutputStream
              .computeMessageSize(28, lotteryPrize_);
    }
    // Stored before returning, so writeTo's priming call makes later size requests free.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Returns a fresh builder with all fields at their defaults and no presence bits set.
   */
  public static LiveShowProfile.Builder newBuilder() { return LiveShowProfile.Builder.create(); }
  public LiveShowProfile.Builder newBuilderForType() { return newBuilder(); }
  /**
   * Copies only the fields whose presence bits are set in prototype, plus its unknown fields,
   * through the typed mergeFrom.
   */
  public static LiveShowProfile.Builder newBuilder(LiveShowProfile prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public LiveShowProfile.Builder toBuilder() { return newBuilder(this); }

  /**
   * Used by the library to attach this message's builder to a parent builder, which then receives
   * onChanged notifications.
   */
  @Override
  protected LiveShowProfile.Builder newBuilderForType(
          BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  /**
   * Mutable mirror of the message. Each setter stores the value, sets the same presence bit as the
   * message uses and calls onChanged. buildPartial then copies all fields and the bits into a new
   * immutable LiveShowProfile.
   */
  public static final class Builder extends
          GeneratedMessage.Builder<LiveShowProfile.Builder>
          implements LiveShowProfileOrBuilder {
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return ModelLiveShowProfile.internal_static_LiveShowProfile_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      LiveShowProfile.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the library's alwaysUseFieldBuilders flag is on, moves the nested LotteryPrize into a
     * SingleFieldBuilder and clears lotteryPrize_. From then on, every access to field 28 must go
     * through lotteryPrizeBuilder_.
     */
    private void maybeForceBuilderInitialization() {
      if (LiveShowProfile.alwaysUseFieldBuilders && lotteryPrizeBuilder_ == null) {
        lotteryPrizeBuilder_ = new SingleFieldBuilder<
                LotteryPrize, LotteryPrize.Builder, LotteryPrizeOrBuilder>(
                lotteryPrize_, getParentForChildren(), isClean());
        lotteryPrize_ = null;
      }
    }
    private static Builder create() {
      return new Builder();
    }

    /**
     * Resets each field to the same default as initFields and clears its presence bit. The nested
     * prize is reset in whichever form it is currently held.
     */
    public Builder clear() {
      super.clear();
      liveShowId_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      launcherId_ = "";
      bitField0_ = (bitField0_ & ~0x00000002);
      targetGroupId_ = "";
      bitField0_ = (bitField0_ & ~0x00000004);
      targetUserId_ = "";
      bitField0_ = (bitField0_ & ~0x00000008);
      liveShowGroupId_ = "";
      bitField0_ = (bitField0_ & ~0x00000010);
      beginTime_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000020);
      endTime_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000040);
      lastUploadTime_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000080);
      name_ = "";
      bitField0_ = (bitField0_ & ~0x00000100);
      description_ = "";
      bitField0_ = (bitField0_ & ~0x00000200);
      hasAvatar_ = false;
      bitField0_ = (bitField0_ & ~0x00000400);
      ranking_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000800);
      state_ = State.PENDING;
      bitField0_ = (bitField0_ & ~0x00001000);
      viewerNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00002000);
      lastPieceEndTime_ = 0L;
      bitField0_ = (bitField0_ & ~0x00004000);
      puzzleId_ = "";
      bitField0_ = (bitField0_ & ~0x00008000);
      likeNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00010000);
      launcherFollowUserNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00020000);
      launcherFollowedUserNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00040000);
      rewardBeanNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00080000);
      lotteryTimes_ = 0;
      bitField0_ = (bitField0_ & ~0x00100000);
      // Only one of lotteryPrize_ and lotteryPrizeBuilder_ is live at a time, so each branch
      // resets the form that holds the value.
      if (lotteryPrizeBuilder_ == null) {
        lotteryPrize_ = LotteryPrize.getDefaultInstance();
      } else {
        lotteryPrizeBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00200000);
      return this;
    }

    /**
     * Copies through buildPartial, so a nested prize builder is turned into a message rather than
     * shared with the clone.
     */
    public LiveShowProfile.Builder clone() {
      return create().mergeFrom(buildPartial());
    }

    public Descriptors.Descriptor
    getDescriptorForType() {
      return ModelLiveShowProfile.internal_static_LiveShowProfile_descriptor;
    }

    public LiveShowProfile getDefaultInstanceForType() {
      return LiveShowProfile.getDefaultInstance();
    }

    /**
     * Never throws for this message, since isInitialized always returns true, but it keeps the
     * standard check.
     */
    public LiveShowProfile build() {
      LiveShowProfile result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies every value unconditionally but carries over only the presence bits that are set. A
     * field that was never set therefore keeps its default and reads as absent. String and
     * ByteString values are immutable, so the builder and the message may share them.
     */
    public LiveShowProfile buildPartial() {
      LiveShowProfile result = new LiveShowProfile(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.liveShowId_ = liveShowId_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.launcherId_ = launcherId_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.targetGroupId_ = targetGroupId_;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.targetUserId_ = targetUserId_;
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000010;
      }
      result.liveShowGroupId_ = liveShowGroupId_;
      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
        to_bitField0_ |= 0x00000020;
      }
      result.beginTime_ = beginTime_;
      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
        to_bitField0_ |= 0x00000040;
      }
      result.endTime_ = endTime_;
      if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
        to_bitField0_ |= 0x00000080;
      }
      result.lastUploadTime_ = lastUploadTime_;
      if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
        to_bitField0_ |= 0x00000100;
      }
      result.name_ = name_;
      if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
        to_bitField0_ |= 0x00000200;
      }
      result.description_ = description_;
      if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
        to_bitField0_ |= 0x00000400;
      }
      result.hasAvatar_ = hasAvatar_;
      if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
        to_bitField0_ |= 0x00000800;
      }
      result.ranking_ = ranking_;
      if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
        to_bitField0_ |= 0x00001000;
      }
      result.state_ = state_;
      if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
        to_bitField0_ |= 0x00002000;
      }
      result.viewerNumber_ = viewerNumber_;
      if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
        to_bitField0_ |= 0x00004000;
      }
      result.lastPieceEndTime_ = lastPieceEndTime_;
      if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
        to_bitField0_ |= 0x00008000;
      }
      result.puzzleId_ = puzzleId_;
      if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
        to_bitField0_ |= 0x00010000;
      }
      result.likeNumber_ = likeNumber_;
      if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
        to_bitField0_ |= 0x00020000;
      }
      result.launcherFollowUserNumber_ = launcherFollowUserNumber_;
      if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
        to_bitField0_ |= 0x00040000;
      }
      result.launcherFollowedUserNumber_ = launcherFollowedUserNumber_;
      if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
        to_bitField0_ |= 0x00080000;
      }
      result.rewardBeanNumber_ = rewardBeanNumber_;
      if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
        to_bitField0_ |= 0x00100000;
      }
      result.lotteryTimes_ = lotteryTimes_;
      if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
        to_bitField0_ |= 0x00200000;
      }
      if (lotteryPrizeBuilder_ == null) {
        result.lotteryPrize_ = lotteryPrize_;
      } else {
        // Calls build rather than buildPartial on the nested builder, so the prize's own
        // initialization check applies.
        result.lotteryPrize_ = lotteryPrizeBuilder_.build();
      }
      // Assigned after all fields are copied, so result has exactly the presence set of this
      // builder at this moment.
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    /**
     * Messages of the same type use the typed merge below; other message types fall back to
     * descriptor-based merging in the superclass.
     */
    public LiveShowProfile.Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof LiveShowProfile) {
        return mergeFrom((LiveShowProfile)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Overwrites each scalar or string field that is present in other and leaves the rest
     * untouched; the nested prize is merged field by field instead. Returns at once for the
     * default instance, which has no bits set and no unknown fields.
     */
    public LiveShowProfile.Builder mergeFrom(LiveShowProfile other) {
      if (other == LiveShowProfile.getDefaultInstance()) return this;
      if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
        bitField0_ |= 0x00000001;
        liveShowId_ = other.liveShowId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
        bitField0_ |= 0x00000002;
        launcherId_ = other.launcherId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
        bitField0_ |= 0x00000004;
        targetGroupId_ = other.targetGroupId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000008) == 0x00000008)) {
        bitField0_ |= 0x00000008;
        targetUserId_ = other.targetUserId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000010) == 0x00000010)) {
        bitField0_ |= 0x00000010;
        liveShowGroupId_ = other.liveShowGroupId_;
        onChanged();
      }
      // Some fields go through setters and others are assigned directly. Both ways set the same
      // bit and call onChanged, so the result is the same.
      if (other.hasBeginTime()) {
        setBeginTime(other.getBeginTime());
      }
      if (((other.bitField0_ & 0x00000040) == 0x00000040)) {
        bitField0_ |= 0x00000040;
        endTime_ = other.endTime_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000080) == 0x00000080)) {
        bitField0_ |= 0x00000080;
        lastUploadTime_ = other.lastUploadTime_;
        onChanged();
      }
      if (other.hasName()) {
        bitField0_ |= 0x00000100;
        name_ = other.name_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000200) == 0x00000200)) {
        bitField0_ |= 0x00000200;
        description_ = other.description_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000400) == 0x00000400)) {
        setHasAvatar(other.getHasAvatar());
      }
      if (((other.bitField0_ & 0x00000800) == 0x00000800)) {
        bitField0_ |= 0x00000800;
        ranking_ = other.ranking_;
        onChanged();
      }
      if (other.hasState()) {
        setState(other.getState());
      }
      if (other.hasViewerNumber()) {
        setViewerNumber(other.getViewerNumber());
      }
      if (((other.bitField0_ & 0x00004000) == 0x00004000)) {
        bitField0_ |= 0x00004000;
        lastPieceEndTime_ = other.lastPieceEndTime_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00008000) == 0x00008000)) {
        bitField0_ |= 0x00008000;
        puzzleId_ = other.puzzleId_;
        onChanged();
      }
      if (other.hasLikeNumber()) {
        setLikeNumber(other.getLikeNumber());
      }
      if (((other.bitField0_ & 0x00020000) == 0x00020000)) {
        bitField0_ |= 0x00020000;
        launcherFollowUserNumber_ = other.launcherFollowUserNumber_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00040000) == 0x00040000)) {
        bitField0_ |= 0x00040000;
        launcherFollowedUserNumber_ = other.launcherFollowedUserNumber_;
        onChanged();
      }
      if (other.hasRewardBeanNumber()) {
        setRewardBeanNumber(other.getRewardBeanNumber());
      }
      if (other.hasLotteryTimes()) {
        bitField0_ |= 0x00100000;
        lotteryTimes_ = other.lotteryTimes_;
        onChanged();
      }
      if (other.hasLotteryPrize()) {
        LotteryPrize value = other.getLotteryPrize();
        if (lotteryPrizeBuilder_ == null) {
          // Merges into the existing prize only when one was set and is not the shared default.
          // Otherwise it takes other's value as is, which avoids rebuilding an empty prize.
          if (((bitField0_ & 0x00200000) == 0x00200000) &&
                  lotteryPrize_ != LotteryPrize.getDefaultInstance()) {
            lotteryPrize_ =
                    LotteryPrize.newBuilder(lotteryPrize_).mergeFrom(value).buildPartial();
          } else {
            lotteryPrize_ = value;
          }
          onChanged();
        } else {
          // With the field builder active, the merge happens inside the nested builder, which
          // tracks its own changes.
          lotteryPrizeBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00200000;
      }
      // Unknown fields accumulate across merges rather than being replaced.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    /**
     * There are no required fields, so the builder is always ready to build.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses a whole message first and then merges it, so fields already in this builder stay
     * unless the input sets them. On a parse error, the partial message is still merged in the
     * finally block before the exception propagates. The builder then holds everything read up to
     * the failure.
     */
    public LiveShowProfile.Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      LiveShowProfile parsedMessage = null;
      try {
        parsedMessage = LiveShowProfile.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (LiveShowProfile) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Uses the same bit layout as the message's bitField0_; buildPartial copies the bits across
     * unchanged.
     */
    private int bitField0_;

    // optional string, field 1
    private Object liveShowId_ = "";
    /**
     * Rejects null. The String is stored as is and encoded to UTF-8 only when the built message is
     * serialized.
     */
    public final LiveShowProfile.Builder setLiveShowId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      liveShowId_ = value;
      onChanged();
      return this;
    }

    // optional string, field 2
    private Object launcherId_ = "";
    public final LiveShowProfile.Builder setLauncherId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      launcherId_ = value;
      onChanged();
      return this;
    }

    // optional string, field 3
    private Object targetGroupId_ = "";
    public final LiveShowProfile.Builder setTargetGroupId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000004;
      targetGroupId_ = value;
      onChanged();
      return this;
    }

    // optional string, field 20
    private Object targetUserId_ = "";

    // optional string, field 22
    private Object liveShowGroupId_ = "";
    public final LiveShowProfile.Builder setLiveShowGroupId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000010;
      liveShowGroupId_ = value;
      onChanged();
      return this;
    }

    // optional int64, field 4
    private long beginTime_ ;
    /**
     * Accepts any long, including 0 and negative values. Setting 0 still marks the field present,
     * so it is written out, unlike an unset field.
     */
    public final LiveShowProfile.Builder setBeginTime(long value) {
      bitField0_ |= 0x00000020;
      beginTime_ = value;
      onChanged();
      return this;
    }

    // optional int64, field 5
    private long endTime_ ;

    // optional int64, field 8
    private long lastUploadTime_ ;

    // optional string, field 10
    private Object name_ = "";
    public final LiveShowProfile.Builder setName(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      name_ = value;
      onChanged();
      return this;
    }

    // optional string, field 11
    private Object description_ = "";

    // optional bool, field 12
    private boolean hasAvatar_ ;
    /**
     * Setting false still marks field 12 present, so false is written explicitly.
     */
    public final LiveShowProfile.Builder setHasAvatar(boolean value) {
      bitField0_ |= 0x00000400;
      hasAvatar_ = value;
      onChanged();
      return this;
    }

    // optional float, field 13
    private float ranking_ ;

    // optional State, field 14
    private State state_ = State.PENDING;
    /**
     * Rejects null, so a state set here is always one of the State constants.
     */
    public final LiveShowProfile.Builder setState(State value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00001000;
      state_ = value;
      onChanged();
      return this;
    }

    // optional int64, field 16
    private long viewerNumber_ ;
    /**
     * Reads the builder's pending value, which is 0 when it was never set.
     */
    public final long getViewerNumber() {
      return viewerNumber_;
    }
    public final LiveShowProfile.Builder setViewerNumber(long value) {
      bitField0_ |= 0x00002000;
      viewerNumber_ = value;
      onChanged();
      return this;
    }

    // optional int64, field 19
    private long lastPieceEndTime_ ;

    // optional string, field 21
    private Object puzzleId_ = "";
    public final LiveShowProfile.Builder setPuzzleId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00008000;
      puzzleId_ = value;
      onChanged();
      return this;
    }

    // optional int64, field 23
    private long likeNumber_ ;
    /**
     * Reports whether setLikeNumber or a merge has set bit 0x10000 in this builder; clear resets
     * the bit.
     */
    public final boolean hasLikeNumber() {
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    public final long getLikeNumber() {
      return likeNumber_;
    }
    public final LiveShowProfile.Builder setLikeNumber(long value) {
      bitField0_ |= 0x00010000;
      likeNumber_ = value;
      onChanged();
      return this;
    }

    // optional int64, field 24
    private long launcherFollowUserNumber_ ;

    // optional int64, field 25
    private long launcherFollowedUserNumber_ ;

    // optional int64, field 26
    private long rewardBeanNumber_ ;
    public final long getRewardBeanNumber() {
      return rewardBeanNumber_;
    }
    /**
     * Marks field 26 present even when value is 0.
     */
    public final LiveShowProfile.Builder setRewardBeanNumber(long value) {
      bitField0_ |= 0x00080000;
      rewardBeanNumber_ = value;
      onChanged();
      return this;
    }

    // optional int32, field 27
    private int lotteryTimes_ ;

    // optional LotteryPrize, field 28
    private LotteryPrize lotteryPrize_ = LotteryPrize.getDefaultInstance();
    /**
     * Null until maybeForceBuilderInitialization creates it. While it is non-null, it holds field
     * 28 instead of lotteryPrize_, and clear, buildPartial and mergeFrom each check which form is
     * live.
     */
    private SingleFieldBuilder<
            LotteryPrize, LotteryPrize.Builder, LotteryPrizeOrBuilder> lotteryPrizeBuilder_;
  }

  /**
   * Each constant carries two numbers: index, its position in the descriptor's value list, and
   * value, the number written on the wire. For example, STARTED has index 1 and wire number 2, so
   * getNumber() gives 2 while getValueDescriptor() looks up position 1.
   */
  public enum State
          implements ProtocolMessageEnum {
    PENDING(0, 1),
    STARTED(1, 2),
    FINISHED(2, 3),
    ;
    private final int index;
    private final int value;
    public final int getNumber() { return value; }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      return getDescriptorForType().getValues().get(index);
    }
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      // State is the first enum type declared in the LiveShowProfile descriptor, so it is looked
      // up by position 0.
      return ModelLiveShowProfile.internal_static_LiveShowProfile_descriptor.getEnumTypes().get(0);
    }

    /**
     * Maps wire numbers back to constants. Any other number, including 0, yields null, which the
     * parser turns into an unknown field rather than an error.
     */
    public static State valueOf(int value) {
      switch (value) {
        case 1: return PENDING;
        case 2: return STARTED;
        case 3: return FINISHED;
        default: return null;
      }
    }
    /**
     * Exposes valueOf through the library's EnumLiteMap interface for lookups by number.
     */
    private static Internal.EnumLiteMap<State>
            internalValueMap =
            new Internal.EnumLiteMap<State>() {
              public State findValueByNumber(int number) {
                return State.valueOf(number);
              }
            };
    private static final State[] VALUES = values();
    private State(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }
}
