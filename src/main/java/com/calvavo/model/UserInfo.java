/*
 * Defines an immutable protocol-buffer message for a user profile record, with twelve fields, and
 * a Builder that assembles it. Wire bytes come in through PARSER, which runs the private stream
 * constructor tag by tag. They go out through writeTo after getSerializedSize has memoized the
 * length. String fields hold either a String or a raw ByteString and switch lazily between the
 * two. A Builder tracks presence in its own bitmask, and buildPartial remaps those bits to the
 * message's narrower layout. Lists are shared between a builder and the messages it builds: each
 * list is frozen before it is handed over, and the builder copies it again before its next change.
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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * After construction, the only writes to an instance's fields are the String/ByteString swaps in
 * the string accessors and the memoized size and initialization values.
 */
public final class UserInfo extends
    GeneratedMessage implements
    UserInfoOrBuilder {
  // Use UserInfo.newBuilder() to construct.
  private UserInfo(GeneratedMessage.Builder<?> builder) {
    // Called from Builder.buildPartial, which fills every field right after this returns; the
    // unknown fields collected by the builder become this message's.
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Builds the shell for the default instance; its fields stay at Java defaults until the static
   * block calls initFields.
   */
  private UserInfo(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }
  
  /**
   * Shared message with every field at its initFields value and no presence bits set.
   * Builder.mergeFrom returns at once when handed this exact instance.
   */
  private static final UserInfo defaultInstance;
  public static UserInfo getDefaultInstance() {
    return defaultInstance;
  }
  
  public UserInfo getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  /**
   * Fields from the wire whose tags this class does not recognise; getSerializedSize counts them
   * and writeTo appends them after the known fields.
   */
  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  private UserInfo(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults must be in place before the loop, because fields absent from the input are never
    // assigned by it.
    initFields();
    // Records which repeated lists this parse has already replaced with a fresh ArrayList. It is
    // separate from bitField0_, so bit 0x20 here means the gift list, while in bitField0_ it means
    // shop_url is present.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left three bits plus the wire type. So 10 is field 1
        // length-delimited (1<<3|2), 16 is field 2 varint (2<<3|0), and 0 means the input is
        // exhausted.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unrecognised tags are kept in the unknown-field set; a false return, as for an
            // end-group tag, stops the loop.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // Each singular case sets a presence bit so that writeTo can tell a field sent as zero
            // or empty from one never sent.
            bitField0_ |= 0x00000001;
            userId_ = input.readBytes();
            break;
          }
          case 16: {
            bitField0_ |= 0x00000002;
            followUserNumber_ = input.readRawVarint64();
            break;
          }
          case 24: {
            bitField0_ |= 0x00000004;
            followedUserNumber_ = input.readRawVarint64();
            break;
          }
          case 32: {
            bitField0_ |= 0x00000008;
            likedNumber_ = input.readRawVarint64();
            break;
          }
          case 40: {
            bitField0_ |= 0x00000010;
            liveShowViewerNumber_ = input.readRawVarint64();
            break;
          }
          case 50: {
            // The first gift replaces the shared immutable empty list with an ArrayList, and later
            // gifts append to it. Repeated fields get no presence bit: an empty list simply writes
            // nothing.
            if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
              gift_ = new ArrayList<com.calvavo.model.UserGetProfileResponse.Gift>();
              mutable_bitField0_ |= 0x00000020;
            }
            gift_.add(input.readMessage(com.calvavo.model.UserGetProfileResponse.Gift.PARSER, extensionRegistry));
            break;
          }
          case 58: {
            // Message presence bits skip the repeated fields, so shop_url takes 0x20 although it
            // is field 7, and the later singular fields follow in order up to 0x200 for
            // user_short_id.
            bitField0_ |= 0x00000020;
            shopUrl_ = input.readBytes();
            break;
          }
          case 64: {
            bitField0_ |= 0x00000040;
            isShopUrlReviewed_ = input.readBool();
            break;
          }
          case 74: {
            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
              prize_ = new ArrayList<com.calvavo.model.LotteryPrize>();
              mutable_bitField0_ |= 0x00000100;
            }
            prize_.add(input.readMessage(com.calvavo.model.LotteryPrize.PARSER, extensionRegistry));
            break;
          }
          case 80: {
            bitField0_ |= 0x00000080;
            // readInt64 decodes the same varint form that the other counters read with
            // readRawVarint64.
            beanNumber_ = input.readInt64();
            break;
          }
          case 90: {
            bitField0_ |= 0x00000100;
            shopName_ = input.readBytes();
            break;
          }
          case 98: {
            bitField0_ |= 0x00000200;
            userShortId_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so that a caller such as Builder.mergeFrom can still
      // merge what was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are rewrapped, so callers handle one exception type, and the partial
      // message is attached here too.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even a partial message ends up with frozen lists and a
      // built unknown-field set.
      if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
        gift_ = Collections.unmodifiableList(gift_);
      }
      if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
        prize_ = Collections.unmodifiableList(prize_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ModelUserInfo.internal_static_UserInfo_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            UserInfo.class, Builder.class);
  }
  
  /**
   * Stream parsing goes through this parser, which simply runs the private stream constructor.
   */
  public static Parser<UserInfo> PARSER =
      new AbstractParser<UserInfo>() {
    public UserInfo parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new UserInfo(input, extensionRegistry);
    }
  };
  
  @Override
  public Parser<UserInfo> getParserForType() {
    return PARSER;
  }
  
  /**
   * Presence bits for the ten singular fields in the message layout, 0x01 for user_id through
   * 0x200 for user_short_id.
   */
  private int bitField0_;
  // optional string user_id = 1;
  private Object userId_;
  /**
   * <code>optional string user_id = 1;</code>
   */
  public final String getUserId() {
    // The decoded String replaces the stored bytes only when they are valid UTF-8. Invalid input
    // is therefore decoded again on each call, and the original bytes are still what gets written
    // out.
    Object ref = userId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        userId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string user_id = 1;</code>
   */
  private ByteString getUserIdBytes() {
    // Converts in the other direction for writing: a String is encoded once and the ByteString
    // cached in its place, so getSerializedSize and writeTo reuse the same bytes.
    Object ref = userId_;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      userId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  // optional int64 follow_user_number = 2;
  private long followUserNumber_;
  /**
   * <code>optional int64 follow_user_number = 2;</code>
   */
  public final long getFollowUserNumber() {
    return followUserNumber_;
  }
  
  // optional int64 followed_user_number = 3;
  private long followedUserNumber_;
  /**
   * <code>optional int64 followed_user_number = 3;</code>
   */
  public final long getFollowedUserNumber() {
    return followedUserNumber_;
  }
  
  // optional int64 liked_number = 4;
  private long likedNumber_;
  /**
   * <code>optional int64 liked_number = 4;</code>
   */
  public final long getLikedNumber() {
    return likedNumber_;
  }
  
  // optional int64 live_show_viewer_number = 5;
  private long liveShowViewerNumber_;
  /**
   * <code>optional int64 live_show_viewer_number = 5;</code>
   */
  public final long getLiveShowViewerNumber() {
    return liveShowViewerNumber_;
  }
  
  // repeated .UserGetProfileResponse.Gift gift = 6;
  private List<com.calvavo.model.UserGetProfileResponse.Gift> gift_;
  /**
   * <code>repeated .UserGetProfileResponse.Gift gift = 6;</code>
   */
  public final int getGiftCount() {
    return gift_.size();
  }
  /**
   * <code>repeated .UserGetProfileResponse.Gift gift = 6;</code>
   */
  public final com.calvavo.model.UserGetProfileResponse.Gift getGift(int index) {
    // Throws from List.get when index is outside 0 to getGiftCount()-1.
    return gift_.get(index);
  }
  
  // optional string shop_url = 7;
  private Object shopUrl_;
  /**
   * <code>optional string shop_url = 7;</code>
   */
  public final String getShopUrl() {
    // Same lazy String/ByteString swap as getUserId.
    Object ref = shopUrl_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        shopUrl_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string shop_url = 7;</code>
   */
  private ByteString getShopUrlBytes() {
    Object ref = shopUrl_;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      shopUrl_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  // optional bool is_shop_url_reviewed = 8;
  private boolean isShopUrlReviewed_;
  /**
   * <code>optional bool is_shop_url_reviewed = 8;</code>
   */
  public final boolean getIsShopUrlReviewed() {
    return isShopUrlReviewed_;
  }
  
  // repeated .LotteryPrize prize = 9;
  private List<com.calvavo.model.LotteryPrize> prize_;
  /**
   * <code>repeated .LotteryPrize prize = 9;</code>
   */
  public final int getPrizeCount() {
    return prize_.size();
  }
  /**
   * <code>repeated .LotteryPrize prize = 9;</code>
   */
  public final com.calvavo.model.LotteryPrize getPrize(int index) {
    return prize_.get(index);
  }
  
  // optional int64 bean_number = 10;
  private long beanNumber_;
  /**
   * <code>optional int64 bean_number = 10;</code>
   */
  public final long getBeanNumber() {
    return beanNumber_;
  }
  
  // optional string shop_name = 11;
  private Object shopName_;
  /**
   * <code>optional string shop_name = 11;</code>
   */
  public final String getShopName() {
    Object ref = shopName_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        shopName_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string shop_name = 11;</code>
   */
  private ByteString getShopNameBytes() {
    Object ref = shopName_;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      shopName_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  // optional string user_short_id = 12;
  private Object userShortId_;
  /**
   * <code>optional string user_short_id = 12;</code>
   */
  public final String getUserShortId() {
    Object ref = userShortId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        userShortId_ = s;
      }
      return s;
    }
  }
  /**
   * <code>optional string user_short_id = 12;</code>
   */
  private ByteString getUserShortIdBytes() {
    Object ref = userShortId_;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          ByteString.copyFromUtf8((String) ref);
      userShortId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  
  /**
   * Strings start as String rather than ByteString, so the getters return them without conversion;
   * the lists start as the shared immutable empty list.
   */
  private void initFields() {
    userId_ = "";
    followUserNumber_ = 0L;
    followedUserNumber_ = 0L;
    likedNumber_ = 0L;
    liveShowViewerNumber_ = 0L;
    gift_ = Collections.emptyList();
    shopUrl_ = "";
    isShopUrlReviewed_ = false;
    prize_ = Collections.emptyList();
    beanNumber_ = 0L;
    shopName_ = "";
    userShortId_ = "";
  }
  /**
   * -1 means not yet computed, 1 true, 0 false. No field is required, so the first call stores 1
   * and every call returns true.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    memoizedIsInitialized = 1;
    return true;
  }
  
  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Computing the size first fills the memoized sizes of this message and, through
    // computeMessageSize, of each nested gift and prize, so the length prefixes written below are
    // already known.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getUserIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeInt64(2, followUserNumber_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeInt64(3, followedUserNumber_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeInt64(4, likedNumber_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeInt64(5, liveShowViewerNumber_);
    }
    // Fields are written in field-number order. Each list element becomes its own length-delimited
    // record under field 6 or 9, and unknown fields are appended last.
    for (int i = 0; i < gift_.size(); i++) {
      output.writeMessage(6, gift_.get(i));
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeBytes(7, getShopUrlBytes());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeBool(8, isShopUrlReviewed_);
    }
    for (int i = 0; i < prize_.size(); i++) {
      output.writeMessage(9, prize_.get(i));
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeInt64(10, beanNumber_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeBytes(11, getShopNameBytes());
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeBytes(12, getUserShortIdBytes());
    }
    getUnknownFields().writeTo(output);
  }
  
  private int memoizedSerializedSize = -1;
  /**
   * The result is cached because the message does not change. Example: with only user_id "ab" set,
   * computeBytesSize gives 1 tag byte + 1 length byte + 2 data bytes = 4. Adding
   * follow_user_number 300 adds 1 tag byte + 2 varint bytes, for 7 in total. A message with
   * nothing set and no unknown fields has size 0.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    
    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getUserIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeInt64Size(2, followUserNumber_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeInt64Size(3, followedUserNumber_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeInt64Size(4, likedNumber_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeInt64Size(5, liveShowViewerNumber_);
    }
    for (int i = 0; i < gift_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(6, gift_.get(i));
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeBytesSize(7, getShopUrlBytes());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeBoolSize(8, isShopUrlReviewed_);
    }
    for (int i = 0; i < prize_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(9, prize_.get(i));
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeInt64Size(10, beanNumber_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeBytesSize(11, getShopNameBytes());
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeBytesSize(12, getUserShortIdBytes());
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }
  
  public static Builder newBuilder() { return Builder.create(); }
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Copies through mergeFrom, so only fields whose presence bits are set carry over, and lists are
   * shared until the new builder changes them.
   */
  public Builder toBuilder() { return newBuilder().mergeFrom(this); }
  
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent given here is notified through onChanged when this builder is edited.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code UserInfo}
   */
  public static final class Builder extends
      GeneratedMessage.Builder<Builder>
     implements UserInfoOrBuilder {
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ModelUserInfo.internal_static_UserInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              UserInfo.class, Builder.class);
    }
    
    // Construct using com.calvavo.model.UserInfo.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }
    
    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the library flag forces field builders, both list builders are created at once, which
     * moves the lists out of gift_ and prize_.
     */
    private void maybeForceBuilderInitialization() {
      if (com.calvavo.model.UserInfo.alwaysUseFieldBuilders) {
        getGiftFieldBuilder();
        getPrizeFieldBuilder();
      }
    }
    private static Builder create() {
      return new Builder();
    }
    
    /**
     * Builder bits differ from the message's. Bits 0x20 and 0x100 mark the gift and prize lists as
     * privately owned and mutable, and the singular fields use 0x01–0x10, 0x40, 0x80 and
     * 0x200–0x800.
     */
    public Builder clear() {
      super.clear();
      userId_ = "";
      bitField0_ = (bitField0_ & ~0x00000001);
      followUserNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000002);
      followedUserNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000004);
      likedNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000008);
      liveShowViewerNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000010);
      // While a list field builder exists, gift_ is null and the field builder holds the elements,
      // so clearing has to go through it.
      if (giftBuilder_ == null) {
        gift_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
      } else {
        giftBuilder_.clear();
      }
      shopUrl_ = "";
      bitField0_ = (bitField0_ & ~0x00000040);
      isShopUrlReviewed_ = false;
      bitField0_ = (bitField0_ & ~0x00000080);
      if (prizeBuilder_ == null) {
        prize_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000100);
      } else {
        prizeBuilder_.clear();
      }
      beanNumber_ = 0L;
      bitField0_ = (bitField0_ & ~0x00000200);
      shopName_ = "";
      bitField0_ = (bitField0_ & ~0x00000400);
      userShortId_ = "";
      bitField0_ = (bitField0_ & ~0x00000800);
      return this;
    }
    
    /**
     * Builds a partial message and merges it into a fresh builder; the clone and this builder then
     * share the frozen lists until either side adds to them.
     */
    public Builder clone() {
      return create().mergeFrom(buildPartial());
    }
    
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return ModelUserInfo.internal_static_UserInfo_descriptor;
    }
    
    public UserInfo getDefaultInstanceForType() {
      return UserInfo.getDefaultInstance();
    }
    
    /**
     * isInitialized on this message always returns true, so build returns the same message that
     * buildPartial does.
     */
    public UserInfo build() {
      UserInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    
    /**
     * Example: shop_url set in the builder is bit 0x40 and becomes 0x20 in the message, and
     * bean_number moves from 0x200 to 0x80, because the message has no list bits.
     */
    public UserInfo buildPartial() {
      UserInfo result = new UserInfo(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      // Values are copied even when their bit is clear; in the message, the bit alone decides
      // whether writeTo emits the field.
      result.userId_ = userId_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.followUserNumber_ = followUserNumber_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.followedUserNumber_ = followedUserNumber_;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.likedNumber_ = likedNumber_;
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000010;
      }
      result.liveShowViewerNumber_ = liveShowViewerNumber_;
      if (giftBuilder_ == null) {
        // Freezing the list and clearing the mutable bit hands the same list to the message. The
        // next builder change copies it first through ensureGiftIsMutable, so the built message
        // never sees later edits.
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          gift_ = Collections.unmodifiableList(gift_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.gift_ = gift_;
      } else {
        result.gift_ = giftBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
        to_bitField0_ |= 0x00000020;
      }
      result.shopUrl_ = shopUrl_;
      if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
        to_bitField0_ |= 0x00000040;
      }
      result.isShopUrlReviewed_ = isShopUrlReviewed_;
      if (prizeBuilder_ == null) {
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          prize_ = Collections.unmodifiableList(prize_);
          bitField0_ = (bitField0_ & ~0x00000100);
        }
        result.prize_ = prize_;
      } else {
        result.prize_ = prizeBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
        to_bitField0_ |= 0x00000080;
      }
      result.beanNumber_ = beanNumber_;
      if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
        to_bitField0_ |= 0x00000100;
      }
      result.shopName_ = shopName_;
      if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
        to_bitField0_ |= 0x00000200;
      }
      result.userShortId_ = userShortId_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }
    
    /**
     * Messages of any other type fall back to the library's reflective field-by-field merge.
     */
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof UserInfo) {
        return mergeFrom((UserInfo)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }
    
    public Builder mergeFrom(UserInfo other) {
      // The default instance has no presence bits, no list elements and no unknown fields, so
      // merging it would change nothing.
      if (other == UserInfo.getDefaultInstance()) return this;
      // Singular fields present in other overwrite this builder's values, and absent ones leave
      // them alone. Bits are read in the message layout and set in the builder layout.
      if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
        bitField0_ |= 0x00000001;
        // The stored Object is copied as is, so a ByteString not yet decoded stays a ByteString.
        userId_ = other.userId_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
        setFollowUserNumber(other.getFollowUserNumber());
      }
      if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
        setFollowedUserNumber(other.getFollowedUserNumber());
      }
      if (((other.bitField0_ & 0x00000008) == 0x00000008)) {
        setLikedNumber(other.getLikedNumber());
      }
      if (((other.bitField0_ & 0x00000010) == 0x00000010)) {
        setLiveShowViewerNumber(other.getLiveShowViewerNumber());
      }
      if (giftBuilder_ == null) {
        if (!other.gift_.isEmpty()) {
          // If this builder's list is empty, other's immutable list is adopted without copying and
          // the mutable bit is cleared. Otherwise the list is made mutable and other's gifts are
          // appended after its own. Example: two gifts here and three in other give five, in that
          // order.
          if (gift_.isEmpty()) {
            gift_ = other.gift_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureGiftIsMutable();
            gift_.addAll(other.gift_);
          }
          onChanged();
        }
      } else {
        if (!other.gift_.isEmpty()) {
          // An empty field builder is discarded and other's list adopted; a new field builder is
          // created only if the library flag requires one.
          if (giftBuilder_.isEmpty()) {
            giftBuilder_.dispose();
            giftBuilder_ = null;
            gift_ = other.gift_;
            bitField0_ = (bitField0_ & ~0x00000020);
            giftBuilder_ = 
              com.calvavo.model.UserInfo.alwaysUseFieldBuilders ?
                 getGiftFieldBuilder() : null;
          } else {
            giftBuilder_.addAllMessages(other.gift_);
          }
        }
      }
      // Message bit 0x20 is shop_url, which the builder keeps at 0x40.
      if (((other.bitField0_ & 0x00000020) == 0x00000020)) {
        bitField0_ |= 0x00000040;
        shopUrl_ = other.shopUrl_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000040) == 0x00000040)) {
        setIsShopUrlReviewed(other.getIsShopUrlReviewed());
      }
      if (prizeBuilder_ == null) {
        if (!other.prize_.isEmpty()) {
          if (prize_.isEmpty()) {
            prize_ = other.prize_;
            bitField0_ = (bitField0_ & ~0x00000100);
          } else {
            ensurePrizeIsMutable();
            prize_.addAll(other.prize_);
          }
          onChanged();
        }
      } else {
        if (!other.prize_.isEmpty()) {
          if (prizeBuilder_.isEmpty()) {
            prizeBuilder_.dispose();
            prizeBuilder_ = null;
            prize_ = other.prize_;
            bitField0_ = (bitField0_ & ~0x00000100);
            prizeBuilder_ = 
              com.calvavo.model.UserInfo.alwaysUseFieldBuilders ?
                 getPrizeFieldBuilder() : null;
          } else {
            prizeBuilder_.addAllMessages(other.prize_);
          }
        }
      }
      if (((other.bitField0_ & 0x00000080) == 0x00000080)) {
        setBeanNumber(other.getBeanNumber());
      }
      if (((other.bitField0_ & 0x00000100) == 0x00000100)) {
        bitField0_ |= 0x00000400;
        shopName_ = other.shopName_;
        onChanged();
      }
      if (((other.bitField0_ & 0x00000200) == 0x00000200)) {
        bitField0_ |= 0x00000800;
        userShortId_ = other.userShortId_;
        onChanged();
      }
      // Unknown fields are merged rather than replaced, so unrecognised data from both sides is
      // kept.
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }
    
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Parses a whole message and merges it. On a parse error, the partly read message is still
     * merged in the finally block before the exception propagates, so the builder keeps what was
     * read.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      UserInfo parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (UserInfo) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    private int bitField0_;
    
    // optional string user_id = 1;
    private Object userId_ = "";
    /**
     * <code>optional string user_id = 1;</code>
     */
    public final Builder setUserId(
        String value) {
      // Null is rejected so the field always holds a String or a ByteString, which the message
      // getters and byte accessors expect.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000001;
      userId_ = value;
      onChanged();
      return this;
    }
    
    // optional int64 follow_user_number = 2;
    private long followUserNumber_ ;
    /**
     * <code>optional int64 follow_user_number = 2;</code>
     */
    public final Builder setFollowUserNumber(long value) {
      // Setting any value, including 0, sets the presence bit, so the field is written out.
      bitField0_ |= 0x00000002;
      followUserNumber_ = value;
      onChanged();
      return this;
    }
    
    // optional int64 followed_user_number = 3;
    private long followedUserNumber_ ;
    /**
     * <code>optional int64 followed_user_number = 3;</code>
     */
    public final Builder setFollowedUserNumber(long value) {
      bitField0_ |= 0x00000004;
      followedUserNumber_ = value;
      onChanged();
      return this;
    }
    
    // optional int64 liked_number = 4;
    private long likedNumber_ ;
    /**
     * <code>optional int64 liked_number = 4;</code>
     */
    public final Builder setLikedNumber(long value) {
      bitField0_ |= 0x00000008;
      likedNumber_ = value;
      onChanged();
      return this;
    }
    
    // optional int64 live_show_viewer_number = 5;
    private long liveShowViewerNumber_ ;
    /**
     * <code>optional int64 live_show_viewer_number = 5;</code>
     */
    public final Builder setLiveShowViewerNumber(long value) {
      bitField0_ |= 0x00000010;
      liveShowViewerNumber_ = value;
      onChanged();
      return this;
    }
    
    // repeated .UserGetProfileResponse.Gift gift = 6;
    private List<com.calvavo.model.UserGetProfileResponse.Gift> gift_ =
      Collections.emptyList();
    /**
     * Copies the list into a private ArrayList when the builder does not own it yet, for example
     * after adopting another message's list or after buildPartial. Later calls do nothing until
     * the bit is cleared again.
     */
    private void ensureGiftIsMutable() {
      if (!((bitField0_ & 0x00000020) == 0x00000020)) {
        gift_ = new ArrayList<com.calvavo.model.UserGetProfileResponse.Gift>(gift_);
        bitField0_ |= 0x00000020;
       }
    }
    
    /**
     * Null until getGiftFieldBuilder runs; from then on it holds the gifts instead of gift_.
     */
    private RepeatedFieldBuilder<
        com.calvavo.model.UserGetProfileResponse.Gift, com.calvavo.model.UserGetProfileResponse.Gift.Builder, com.calvavo.model.UserGetProfileResponse.GiftOrBuilder> giftBuilder_;
    
    /**
     * <code>repeated .UserGetProfileResponse.Gift gift = 6;</code>
     */
    public final int getGiftCount() {
      if (giftBuilder_ == null) {
        return gift_.size();
      } else {
        return giftBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .UserGetProfileResponse.Gift gift = 6;</code>
     */
    public final Builder addGift(com.calvavo.model.UserGetProfileResponse.Gift value) {
      // Without a field builder, null is rejected here; with one, the value goes straight to
      // RepeatedFieldBuilder.addMessage.
      if (giftBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureGiftIsMutable();
        gift_.add(value);
        onChanged();
      } else {
        giftBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .UserGetProfileResponse.Gift gift = 6;</code>
     */
    public final Builder clearGift() {
      // Returns to the shared empty list and gives up ownership, so a later add makes a fresh
      // copy.
      if (giftBuilder_ == null) {
        gift_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
      } else {
        giftBuilder_.clear();
      }
      return this;
    }
    private RepeatedFieldBuilder<
        com.calvavo.model.UserGetProfileResponse.Gift, com.calvavo.model.UserGetProfileResponse.Gift.Builder, com.calvavo.model.UserGetProfileResponse.GiftOrBuilder>
        getGiftFieldBuilder() {
      if (giftBuilder_ == null) {
        giftBuilder_ = new RepeatedFieldBuilder<
            com.calvavo.model.UserGetProfileResponse.Gift, com.calvavo.model.UserGetProfileResponse.Gift.Builder, com.calvavo.model.UserGetProfileResponse.GiftOrBuilder>(
                gift_,
                ((bitField0_ & 0x00000020) == 0x00000020),
                getParentForChildren(),
                isClean());
        // The list and its ownership flag move into the field builder, and gift_ is nulled so that
        // the elements have a single holder.
        gift_ = null;
      }
      return giftBuilder_;
    }
    
    // optional string shop_url = 7;
    private Object shopUrl_ = "";
    /**
     * <code>optional string shop_url = 7;</code>
     */
    public final Builder setShopUrl(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      shopUrl_ = value;
      onChanged();
      return this;
    }
    
    // optional bool is_shop_url_reviewed = 8;
    private boolean isShopUrlReviewed_ ;
    /**
     * <code>optional bool is_shop_url_reviewed = 8;</code>
     */
    public final Builder setIsShopUrlReviewed(boolean value) {
      bitField0_ |= 0x00000080;
      isShopUrlReviewed_ = value;
      onChanged();
      return this;
    }
    
    // repeated .LotteryPrize prize = 9;
    private List<com.calvavo.model.LotteryPrize> prize_ =
      Collections.emptyList();
    /**
     * Same copy-on-write rule as ensureGiftIsMutable, using builder bit 0x100.
     */
    private void ensurePrizeIsMutable() {
      if (!((bitField0_ & 0x00000100) == 0x00000100)) {
        prize_ = new ArrayList<com.calvavo.model.LotteryPrize>(prize_);
        bitField0_ |= 0x00000100;
       }
    }
    
    private RepeatedFieldBuilder<
        com.calvavo.model.LotteryPrize, com.calvavo.model.LotteryPrize.Builder, com.calvavo.model.LotteryPrizeOrBuilder> prizeBuilder_;
    
    /**
     * <code>repeated .LotteryPrize prize = 9;</code>
     */
    public final int getPrizeCount() {
      if (prizeBuilder_ == null) {
        return prize_.size();
      } else {
        return prizeBuilder_.getCount();
      }
    }
    /**
     * <code>repeated .LotteryPrize prize = 9;</code>
     */
    public final Builder addPrize(com.calvavo.model.LotteryPrize value) {
      if (prizeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensurePrizeIsMutable();
        prize_.add(value);
        onChanged();
      } else {
        prizeBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <code>repeated .LotteryPrize prize = 9;</code>
     */
    public final Builder clearPrize() {
      if (prizeBuilder_ == null) {
        prize_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000100);
        onChanged();
      } else {
        prizeBuilder_.clear();
      }
      return this;
    }
    private RepeatedFieldBuilder<
        com.calvavo.model.LotteryPrize, com.calvavo.model.LotteryPrize.Builder, com.calvavo.model.LotteryPrizeOrBuilder>
        getPrizeFieldBuilder() {
      if (prizeBuilder_ == null) {
        prizeBuilder_ = new RepeatedFieldBuilder<
            com.calvavo.model.LotteryPrize, com.calvavo.model.LotteryPrize.Builder, com.calvavo.model.LotteryPrizeOrBuilder>(
                prize_,
                ((bitField0_ & 0x00000100) == 0x00000100),
                getParentForChildren(),
                isClean());
        prize_ = null;
      }
      return prizeBuilder_;
    }
    
    // optional int64 bean_number = 10;
    private long beanNumber_ ;
    /**
     * <code>optional int64 bean_number = 10;</code>
     */
    public final long getBeanNumber() {
      return beanNumber_;
    }
    /**
     * <code>optional int64 bean_number = 10;</code>
     */
    public final Builder setBeanNumber(long value) {
      // bean_number is builder bit 0x200 but message bit 0x80; buildPartial and mergeFrom
      // translate between the two.
      bitField0_ |= 0x00000200;
      beanNumber_ = value;
      onChanged();
      return this;
    }
    
    // optional string shop_name = 11;
    private Object shopName_ = "";
    /**
     * <code>optional string shop_name = 11;</code>
     */
    public final Builder setShopName(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000400;
      shopName_ = value;
      onChanged();
      return this;
    }
    
    // optional string user_short_id = 12;
    private Object userShortId_ = "";
    /**
     * <code>optional string user_short_id = 12;</code>
     */
    public final Builder setUserShortId(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000800;
      userShortId_ = value;
      onChanged();
      return this;
    }
    
    // @@protoc_insertion_point(builder_scope:UserInfo)
  }
  
  static {
    // Built once when the class loads. initFields is required because the noInit constructor
    // leaves every field unset, and gift_ and prize_ would otherwise be null.
    defaultInstance = new UserInfo(true);
    defaultInstance.initFields();
  }
  
  // @@protoc_insertion_point(class_scope:UserInfo)
}
