/*
 * Holds one lottery record as an immutable protocol buffer message with five string fields, a
 * nested LotteryPrize and a 64-bit start time, together with a mutable Builder that produces it.
 * Instances come either from PARSER, whose constructor reads tags from a CodedInputStream, or from
 * Builder.buildPartial, which copies the builder's fields into a new object. writeTo and
 * getSerializedSize turn the message back into bytes. Both classes record which fields were
 * explicitly set in bitField0_, and only fields whose bit is set are written or merged. String
 * fields are held as either String or ByteString and are converted on demand, with the converted
 * form cached in the same field.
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class LiveShowLottery
  extends GeneratedMessage
  implements LiveShowLotteryOrBuilder
{
  /**
   * Only the unknown fields come from the builder here; buildPartial assigns every other field and
   * the presence bits right after this constructor returns.
   */
  private LiveShowLottery(GeneratedMessage.Builder<?> builder)
  {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only for defaultInstance, and it leaves every field null until the static block calls
   * initFields.
   */
  private LiveShowLottery(boolean noInit) {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }
  
  private static final LiveShowLottery defaultInstance = new LiveShowLottery(true);
  
  static {
    // Must run before any getter is called on the default instance, because getPrize and the
    // string getters would otherwise see null.
    defaultInstance.initFields();
  }
  
  public static LiveShowLottery getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public LiveShowLottery getDefaultInstanceForType() {
    return defaultInstance;
  }
  
  /**
   * Holds tags the parser did not recognise, so writeTo and getSerializedSize carry them through a
   * round trip unchanged.
   */
  final UnknownFieldSet unknownFields;
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads tag after tag until end of input; each tag is (field number << 3) | wire type, so 10 is
   * field 1 length-delimited (1 << 3 | 2) and 48 is field 6 varint (6 << 3 | 0).
   */
  private LiveShowLottery(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    initFields();
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    boolean done = false;
    try {
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
        case 0: 
          done = true;
          break;
        default: 
          // A false result from parseUnknownField ends the loop, so the remaining input is not
          // read into this message.
          if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
            done = true;
          }
          break;
        case 10: 
          this.bitField0_ |= 0x1;
          this.lotteryId_ = input.readBytes();
          break;
        case 18: 
          this.bitField0_ |= 0x2;
          this.liveShowId_ = input.readBytes();
          break;
        case 26: 
          this.bitField0_ |= 0x4;
          this.launcherId_ = input.readBytes();
          break;
        case 34: 
          this.bitField0_ |= 0x8;
          this.winnerId_ = input.readBytes();
          break;
        case 42: 
          LotteryPrize.Builder subBuilder = null;
          // When field 5 appears more than once, the new value is merged into the earlier one
          // instead of replacing it.
          if ((this.bitField0_ & 0x10) == 16) {
            subBuilder = LotteryPrize.newBuilder(this.prize_);
          }
          this.prize_ = input.readMessage(LotteryPrize.PARSER, extensionRegistry);
          if (subBuilder != null) {
            subBuilder.mergeFrom(this.prize_);
            this.prize_ = subBuilder.buildPartial();
          }
          this.bitField0_ |= 16;
          break;
        case 48: 
          this.bitField0_ |= 32;
          this.startTime_ = input.readRawVarint64();
          break;
        case 58: 
          this.bitField0_ |= 64;
          // Being the last case, it needs no break because control leaves the switch anyway.
          this.groupId_ = input.readBytes();
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // Attaching the half-built message lets Builder.mergeFrom keep the fields read before the
      // error.
      e.setUnfinishedMessage(this);
      throw e;
    } catch (IOException e) {
      InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
      
      ex.setUnfinishedMessage(this);
      throw ex;
    } finally {
      // Runs on success and on failure, so even a partial message keeps the unknown fields
      // collected so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return ModelLiveShowLottery.internal_static_LiveShowLottery_fieldAccessorTable
      .ensureFieldAccessorsInitialized(LiveShowLottery.class, Builder.class);
  }
  
  /**
   * Every parse builds a fresh message through the stream constructor; parsePartialFrom performs
   * no isInitialized check.
   */
  public static Parser<LiveShowLottery> PARSER = new AbstractParser()
  {
    public LiveShowLottery parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return new LiveShowLottery(input, extensionRegistry);
    }
  };
  
  public Parser<LiveShowLottery> getParserForType() {
    return PARSER;
  }
  
  /**
   * Presence bits: 0x1 lotteryId, 0x2 liveShowId, 0x4 launcherId, 0x8 winnerId, 0x10 prize, 0x20
   * startTime, 0x40 groupId. An unset field still holds its initFields default.
   */
  int bitField0_;
  
  private Object lotteryId_;
  
  /**
   * Decodes the stored ByteString as UTF-8 and caches the String only when the bytes are valid
   * UTF-8. Invalid bytes are decoded again on every call, so the original bytes are kept for
   * writeTo.
   */
  public String getLotteryId() {
    Object ref = this.lotteryId_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.lotteryId_ = s;
    }
    return s;
  }
  
  /**
   * Encodes a cached String once and stores the ByteString in its place, so repeated size and
   * write calls reuse the same bytes.
   */
  private ByteString getLotteryIdBytes() {
    Object ref = this.lotteryId_;
    if ((ref instanceof String)) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      
      this.lotteryId_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  private Object liveShowId_;
  
  private ByteString getLiveShowIdBytes() {
    Object ref = this.liveShowId_;
    if ((ref instanceof String)) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      
      this.liveShowId_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  private Object launcherId_;
  
  private ByteString getLauncherIdBytes() {
    Object ref = this.launcherId_;
    if ((ref instanceof String)) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      
      this.launcherId_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  private Object winnerId_;
  
  /**
   * Uses the same lazy decode and caching rule as getLotteryId.
   */
  public String getWinnerId() {
    Object ref = this.winnerId_;
    if ((ref instanceof String)) {
      return (String)ref;
    }
    ByteString bs = (ByteString)ref;
    String s = bs.toStringUtf8();
    if (bs.isValidUtf8()) {
      this.winnerId_ = s;
    }
    return s;
  }
  
  private ByteString getWinnerIdBytes() {
    Object ref = this.winnerId_;
    if ((ref instanceof String)) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      
      this.winnerId_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  LotteryPrize prize_;
  
  /**
   * Never returns null, because initFields and the parser both assign a LotteryPrize; when field 5
   * is absent this is the LotteryPrize default instance.
   */
  public LotteryPrize getPrize() {
    return this.prize_;
  }
  
  long startTime_;
  
  private Object groupId_;
  
  private ByteString getGroupIdBytes() {
    Object ref = this.groupId_;
    if ((ref instanceof String)) {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      
      this.groupId_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  /**
   * These defaults match what a reader sees for absent fields; the presence bits are left clear,
   * so none of these values is serialized.
   */
  private void initFields()
  {
    this.lotteryId_ = "";
    this.liveShowId_ = "";
    this.launcherId_ = "";
    this.winnerId_ = "";
    this.prize_ = LotteryPrize.getDefaultInstance();
    this.startTime_ = 0L;
    this.groupId_ = "";
  }
  
  private byte memoizedIsInitialized = -1;
  
  /**
   * The message has no required fields, so the memo is set to 1 on the first call and the result
   * is always true.
   */
  public final boolean isInitialized() {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  public void writeTo(CodedOutputStream output) throws IOException {
    // Computes and caches the total size before writing anything, so later size lookups reuse the
    // memoized values.
    getSerializedSize();
    if ((this.bitField0_ & 0x1) == 1) {
      output.writeBytes(1, getLotteryIdBytes());
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeBytes(2, getLiveShowIdBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.writeBytes(3, getLauncherIdBytes());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.writeBytes(4, getWinnerIdBytes());
    }
    if ((this.bitField0_ & 0x10) == 16) {
      output.writeMessage(5, this.prize_);
    }
    if ((this.bitField0_ & 0x20) == 32) {
      output.writeInt64(6, this.startTime_);
    }
    if ((this.bitField0_ & 0x40) == 64) {
      output.writeBytes(7, getGroupIdBytes());
    }
    // Unrecognised fields are appended after the known ones, in the order they were stored.
    getUnknownFields().writeTo(output);
  }
  
  private int memoizedSerializedSize = -1;
  
  /**
   * Uses -1 as the "not computed" marker. For example, lotteryId "ab" alone gives 1 tag byte + 1
   * length byte + 2 data bytes = 4.
   */
  public int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    
    size = 0;
    if ((this.bitField0_ & 0x1) == 1) {
      size += CodedOutputStream.computeBytesSize(1, getLotteryIdBytes());
    }
    
    if ((this.bitField0_ & 0x2) == 2) {
      size += CodedOutputStream.computeBytesSize(2, getLiveShowIdBytes());
    }
    
    if ((this.bitField0_ & 0x4) == 4) {
      size += CodedOutputStream.computeBytesSize(3, getLauncherIdBytes());
    }
    
    if ((this.bitField0_ & 0x8) == 8) {
      size += CodedOutputStream.computeBytesSize(4, getWinnerIdBytes());
    }
    
    if ((this.bitField0_ & 0x10) == 16) {
      size += CodedOutputStream.computeMessageSize(5, this.prize_);
    }
    
    if ((this.bitField0_ & 0x20) == 32) {
      size += CodedOutputStream.computeInt64Size(6, this.startTime_);
    }
    
    if ((this.bitField0_ & 0x40) == 64) {
      size += CodedOutputStream.computeBytesSize(7, getGroupIdBytes());
    }
    
    size += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }
  
  /**
   * newBuilder(prototype) copies only fields whose presence bit is set, plus unknown fields,
   * through Builder.mergeFrom.
   */
  public Builder newBuilderForType() { return Builder.create(); } public static Builder newBuilder(LiveShowLottery prototype) {
    return Builder.create().mergeFrom(prototype);
  }
  
  public Builder toBuilder() { return newBuilder(this); }
  
  /**
   * The parent is notified of changes to this builder when it is nested inside another builder.
   */
  protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
  {
    Builder builder = new Builder(parent);
    return builder;
  }
  
  public static final class Builder extends GeneratedMessage.Builder<Builder> implements LiveShowLotteryOrBuilder
  {
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return ModelLiveShowLottery.internal_static_LiveShowLottery_fieldAccessorTable
        .ensureFieldAccessorsInitialized(LiveShowLottery.class, Builder.class);
    }
    
    private Builder()
    {
      maybeForceBuilderInitialization();
    }
    
    private Builder(GeneratedMessage.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    
    static Builder create() {
      return new Builder();
    }
    
    private void maybeForceBuilderInitialization() {
      // When the library flag forces field builders, prize is managed through prizeBuilder_ from
      // the start, and prize_ is set to null so that only one of the two holds the value.
      if (GeneratedMessage.alwaysUseFieldBuilders && this.prizeBuilder_ == null) {
        this.prizeBuilder_ = new SingleFieldBuilder<>(this.prize_, 
          getParentForChildren(), 
          isClean());
        
        this.prize_ = null;
      }
    }
    
    /**
     * Uses the same bit layout as the message's bitField0_.
     */
    private int bitField0_ = 0;
    
    private Object lotteryId_ = "";
    
    private Object liveShowId_ = "";
    
    private Object launcherId_ = "";
    
    private Object winnerId_ = "";
    
    private LotteryPrize prize_ = LotteryPrize.getDefaultInstance();
    /**
     * While non-null, this holds the live prize value and prize_ is ignored by clear, buildPartial
     * and mergeFrom.
     */
    private SingleFieldBuilder<LotteryPrize, LotteryPrize.Builder, LotteryPrizeOrBuilder> prizeBuilder_;
    
    private long startTime_ = 0L;
    
    private Object groupId_ = "";
    
    public Builder clear()
    {
      super.clear();
      this.lotteryId_ = "";
      // Each mask clears exactly one presence bit: 0xFFFFFFFE clears 0x1, 0xFFFFFFFD clears 0x2,
      // and so on up to 0xFFFFFFBF for 0x40.
      this.bitField0_ &= 0xFFFFFFFE;
      this.liveShowId_ = "";
      this.bitField0_ &= 0xFFFFFFFD;
      this.launcherId_ = "";
      this.bitField0_ &= 0xFFFFFFFB;
      this.winnerId_ = "";
      this.bitField0_ &= 0xFFFFFFF7;
      // Resets whichever of prize_ or prizeBuilder_ currently owns the prize value.
      if (this.prizeBuilder_ == null) {
        this.prize_ = LotteryPrize.getDefaultInstance();
      } else {
        this.prizeBuilder_.clear();
      }
      this.bitField0_ &= 0xFFFFFFEF;
      this.startTime_ = 0L;
      this.bitField0_ &= 0xFFFFFFDF;
      this.groupId_ = "";
      this.bitField0_ &= 0xFFFFFFBF;
      return this;
    }
    
    public Builder clone()
    {
      // Copies through buildPartial and mergeFrom, so the clone shares only immutable values with
      // this builder.
      return new Builder().mergeFrom(buildPartial());
    }
    
    public final boolean isInitialized()
    {
      return true;
    }
    
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      LiveShowLottery parsedMessage = null;
      try {
        parsedMessage = LiveShowLottery.PARSER.parsePartialFrom(input, extensionRegistry);
      }
      catch (InvalidProtocolBufferException e) {
        // Merges the fields read before the failure into this builder, then still throws the error
        // to the caller.
        parsedMessage = (LiveShowLottery)e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      
      return this;
    }
    
    public Descriptors.Descriptor getDescriptorForType()
    {
      return ModelLiveShowLottery.internal_static_LiveShowLottery_descriptor;
    }
    
    public LiveShowLottery getDefaultInstanceForType()
    {
      return LiveShowLottery.getDefaultInstance();
    }
    
    public LiveShowLottery build() {
      LiveShowLottery result = buildPartial();
      // isInitialized always returns true for this message, so this branch never throws.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }
    
    public LiveShowLottery buildPartial() {
      LiveShowLottery result = new LiveShowLottery(this);
      // Every field value is copied whether set or not; only the presence bits decide what the
      // result serializes or merges later.
      int from_bitField0_ = this.bitField0_;
      int to_bitField0_ = 0;
      if ((from_bitField0_ & 0x1) == 1) {
        to_bitField0_ |= 0x1;
      }
      result.lotteryId_ = this.lotteryId_;
      if ((from_bitField0_ & 0x2) == 2) {
        to_bitField0_ |= 0x2;
      }
      result.liveShowId_ = this.liveShowId_;
      if ((from_bitField0_ & 0x4) == 4) {
        to_bitField0_ |= 0x4;
      }
      result.launcherId_ = this.launcherId_;
      if ((from_bitField0_ & 0x8) == 8) {
        to_bitField0_ |= 0x8;
      }
      result.winnerId_ = this.winnerId_;
      if ((from_bitField0_ & 0x10) == 16) {
        to_bitField0_ |= 0x10;
      }
      if (this.prizeBuilder_ == null) {
        result.prize_ = this.prize_;
      } else {
        // Building through the field builder yields an immutable LotteryPrize, so later edits to
        // this builder do not reach the result.
        result.prize_ = this.prizeBuilder_.build();
      }
      if ((from_bitField0_ & 0x20) == 32) {
        to_bitField0_ |= 0x20;
      }
      result.startTime_ = this.startTime_;
      if ((from_bitField0_ & 0x40) == 64) {
        to_bitField0_ |= 0x40;
      }
      result.groupId_ = this.groupId_;
      result.bitField0_ = to_bitField0_;
      // Signals the base class that a message has been built from this builder's current state.
      onBuilt();
      return result;
    }
    
    /**
     * A LiveShowLottery takes the typed, field-by-field path; any other message falls back to the
     * base class's reflective merge.
     */
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if ((other instanceof LiveShowLottery)) {
        return mergeFrom((LiveShowLottery)other);
      }
      
      super.mergeFrom(other);
      return this;
    }
    
    public Builder mergeFrom(LiveShowLottery other) {
      // An identity check against the default instance: merging it would change nothing, since all
      // its presence bits are clear.
      if (other == LiveShowLottery.getDefaultInstance()) { return this;
      }
      if ((other.bitField0_ & 0x1) == 1) {
        this.bitField0_ |= 0x1;
        this.lotteryId_ = other.lotteryId_;
        onChanged();
      }
      if ((other.bitField0_ & 0x2) == 2) {
        this.bitField0_ |= 0x2;
        this.liveShowId_ = other.liveShowId_;
        onChanged();
      }
      if ((other.bitField0_ & 0x4) == 4) {
        this.bitField0_ |= 0x4;
        this.launcherId_ = other.launcherId_;
        onChanged();
      }
      if ((other.bitField0_ & 0x8) == 8) {
        this.bitField0_ |= 0x8;
        this.winnerId_ = other.winnerId_;
        onChanged();
      }
      if ((other.bitField0_ & 0x10) == 16) {
        if (this.prizeBuilder_ == null) {
          // Merges into the existing prize only when one is set and is not the default; otherwise
          // the incoming prize is taken as is.
          if (((this.bitField0_ & 0x10) == 16) && (this.prize_ != LotteryPrize.getDefaultInstance()))
          {
            this.prize_ = LotteryPrize.newBuilder(this.prize_).mergeFrom(other.prize_).buildPartial();
          } else {
            this.prize_ = other.prize_;
          }
          onChanged();
        } else {
          this.prizeBuilder_.mergeFrom(other.prize_);
        }
        this.bitField0_ |= 0x10;
      }
      if ((other.bitField0_ & 0x20) == 32) {
        this.bitField0_ |= 0x20;
        this.startTime_ = other.startTime_;
        onChanged();
      }
      if ((other.bitField0_ & 0x40) == 64) {
        this.bitField0_ |= 0x40;
        this.groupId_ = other.groupId_;
        onChanged();
      }
      // Unknown fields from other are added to this builder's own, and none are dropped.
      mergeUnknownFields(other.getUnknownFields());
      return this;
    }
  }
}
