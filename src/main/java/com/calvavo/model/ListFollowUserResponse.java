/*
 * Defines a protocol buffer message that carries a result status and a repeated list of nested
 * FollowUserInfo records, each holding a user's id, nickname, description, an avatar flag and
 * several 64-bit counters. Bytes enter through PARSER, which runs the private stream constructors:
 * the outer loop reads field 1 as a Result and hands each field-2 payload to
 * FollowUserInfo.PARSER. Each message tracks the fields that were present in bitField0_, and
 * writeTo and getSerializedSize emit only those fields plus any unknown fields kept from parsing.
 * Builders collect values, buildPartial copies them into fresh instances, and mergeFrom overwrites
 * present scalars while appending list entries.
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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances come only from the parsing constructor, a Builder or the static block; the shared
 * default instance has result OK, an empty list and no presence bits.
 */
public final class ListFollowUserResponse extends
    GeneratedMessage
    implements ListFollowUserResponseOrBuilder {


  /**
   * Used by buildPartial, which assigns the remaining fields afterwards; only the builder's
   * unknown fields are taken here.
   */
  private ListFollowUserResponse(GeneratedMessage.Builder<?> builder) {
    super(builder);
    unknownFields = builder.getUnknownFields();
  }
  /**
   * Only for the default instance; the static block then calls initFields.
   */
  private ListFollowUserResponse() {
    unknownFields =
        UnknownFieldSet.getDefaultInstance();
  }

  private static final ListFollowUserResponse defaultInstance;
  public static ListFollowUserResponse getDefaultInstance() {
    return defaultInstance;
  }

  public ListFollowUserResponse getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Fields not recognised while parsing, including out-of-range Result numbers, kept so that
   * writeTo emits them again.
   */
  final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }
  /**
   * Reads tags until the end of input (tag 0) or until parseUnknownField returns false. A tag is
   * the field number shifted left three bits plus the wire type, so 8 is field 1 as a varint and
   * 18 is field 2 length-delimited. Any other tag goes to the default branch, wherever default
   * sits in the switch.
   */
  private ListFollowUserResponse(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Sets the defaults first, so fields absent from the input read as OK and an empty list.
    initFields();
    // Bit 0x2 records that followUser_ has been replaced by a private ArrayList that may be
    // appended to; the finally block uses it to seal the list.
    int mutable_bitField0_ = 0;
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
            // An enum number not in Result, such as 7, is not dropped. It goes into the unknown
            // fields under field 1, and result_ stays OK with its presence bit unset.
            int rawValue = input.readRawVarint32();
            Result value = Result.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(1, rawValue);
            } else {
              bitField0_ |= 0x00000001;
              result_ = value;
            }
            break;
          }
          case 18: {
            // Allocates the list on the first entry only, so a message with no field 2 keeps the
            // shared empty list.
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              followUser_ = new ArrayList<FollowUserInfo>();
              mutable_bitField0_ |= 0x00000002;
            }
            followUser_.add(input.readMessage(FollowUserInfo.PARSER, extensionRegistry));
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so that Builder.mergeFrom can still merge what was read
      // before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are wrapped again, so callers see one exception type.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so even a partial message ends up with a read-only list
      // and built unknown fields.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        followUser_ = Collections.unmodifiableList(followUser_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * Binds reflective field access to this class and its Builder, initialising the shared table on
   * the first call.
   */
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return ModelListFollowUser.internal_static_ListFollowUserResponse_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ListFollowUserResponse.class, Builder.class);
  }

  /**
   * parsePartialFrom performs no initialisation check; isInitialized here accepts every message
   * anyway.
   */
  public static Parser<ListFollowUserResponse> PARSER =
      new AbstractParser<ListFollowUserResponse>() {
    public ListFollowUserResponse parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new ListFollowUserResponse(input, extensionRegistry);
    }
  };

  @Override
  public Parser<ListFollowUserResponse> getParserForType() {
    return PARSER;
  }

  /**
   * Status codes for field 1. Each constant carries its position in the enum descriptor (index)
   * and its wire number (value); here the two coincide.
   */
  public enum Result
      implements ProtocolMessageEnum {
    OK(0, 0),
    INVALID_PARAM(1, 1),
    SYS_ERROR(2, 2),
    ;

    public final int getNumber() { return value; }

    /**
     * Returns null for any number outside 0..2, which the parser uses to send unknown numbers into
     * the unknown fields.
     */
    public static Result valueOf(int value) {
      switch (value) {
        case 0: return OK;
        case 1: return INVALID_PARAM;
        case 2: return SYS_ERROR;
        default: return null;
      }
    }

    /**
     * Lookup hook for the library; it delegates to valueOf, so it also yields null for
     * unrecognised numbers.
     */
    private static Internal.EnumLiteMap<Result>
        internalValueMap =
          new Internal.EnumLiteMap<Result>() {
            public Result findValueByNumber(int number) {
              return Result.valueOf(number)
            ;
            }
          };

    /**
     * Indexes the descriptor's value list by declaration position, not by wire number.
     */
    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * The first enum type nested in the ListFollowUserResponse descriptor held by
     * ModelListFollowUser.
     */
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      return ModelListFollowUser.internal_static_ListFollowUserResponse_descriptor.getEnumTypes().get(0);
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
   * Marker interface shared by FollowUserInfo and its Builder; it declares no accessors of its
   * own.
   */
  public interface FollowUserInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
  }

  /**
   * One followed user's record, carried as field 2 of the outer message. String fields are held as
   * Object, so each can be either a decoded String or the raw ByteString from the wire.
   */
  public static final class FollowUserInfo extends
      GeneratedMessage
      implements FollowUserInfoOrBuilder {

    private FollowUserInfo(GeneratedMessage.Builder<?> builder) {
      super(builder);
      unknownFields = builder.getUnknownFields();
    }
    private FollowUserInfo() {
      unknownFields =
          UnknownFieldSet.getDefaultInstance();
    }

    private static final FollowUserInfo defaultInstance;
    public static FollowUserInfo getDefaultInstance() {
      return defaultInstance;
    }

    public FollowUserInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }
    /**
     * Same loop as the outer parser. Tags 10, 18 and 26 are fields 1 to 3, length-delimited; tags
     * 32 through 72 are fields 4 to 9 as varints, for example 72 = 9 << 3 | 0. Each branch sets
     * the field's presence bit, bit n-1 for field n, so 0x100 marks field 9.
     */
    private FollowUserInfo(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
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
            case 10: {
              bitField0_ |= 0x00000001;
              // Keeps the raw bytes; decoding to String waits until a getter asks for it.
              userId_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              nickname_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              description_ = input.readBytes();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              hasAvatar_ = input.readBool();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              // Read as a raw varint, matching the writeInt64 used by writeTo, so negative values
              // survive the round trip.
              followTime_ = input.readRawVarint64();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              followUserCount_ = input.readRawVarint64();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              followedUserCount_ = input.readRawVarint64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              likedNumber_ = input.readRawVarint64();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              liveShowViewerNumber_ = input.readRawVarint64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Also runs after a failure, leaving the unfinished message with its unknown fields
        // attached.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ModelListFollowUser.internal_static_ListFollowUserResponse_FollowUserInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              FollowUserInfo.class, Builder.class);
    }

    public static Parser<FollowUserInfo> PARSER =
        new AbstractParser<FollowUserInfo>() {
      public FollowUserInfo parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new FollowUserInfo(input, extensionRegistry);
      }
    };

    @Override
    public Parser<FollowUserInfo> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for fields 1 to 9 in order; written by the parsing constructor and by
     * Builder.buildPartial.
     */
    int bitField0_;
    /**
     * Holds either a String or a ByteString; the accessors below swap it in place to whichever
     * form they last needed.
     */
    private Object userId_;

    /**
     * Decodes the bytes on first use and caches the String only when the bytes are valid UTF-8.
     * Otherwise every call decodes again, and the original bytes stay intact for serialisation.
     */
    public String getUserId() {
      Object ref = userId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          userId_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes and caches the UTF-8 form, so size computation and writing do not encode again;
     * writeTo and getSerializedSize both call it.
     */
    private ByteString getUserIdBytes() {
      Object ref = userId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        userId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private Object nickname_;

    /**
     * Same lazy decoding rule as getUserId.
     */
    public String getNickname() {
      Object ref = nickname_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          nickname_ = s;
        }
        return s;
      }
    }

    /**
     * Same caching as getUserIdBytes.
     */
    private ByteString getNicknameBytes() {
      Object ref = nickname_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        nickname_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private Object description_;

    /**
     * Same caching as getUserIdBytes; only serialisation reads it.
     */
    private ByteString getDescriptionBytes() {
      Object ref = description_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        description_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 4; written only when bit 0x8 is set.
     */
    boolean hasAvatar_;

    long followTime_;

    /**
     * Presence of field 5 (bit 0x10); getFollowTime returns 0 when this is false.
     */
    public boolean hasFollowTime() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public long getFollowTime() {
      return followTime_;
    }

    /**
     * Field 6, a stored 64-bit value; the outer message's getFollowUserCount instead counts list
     * entries.
     */
    long followUserCount_;

    public boolean hasFollowUserCount() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public long getFollowUserCount() {
      return followUserCount_;
    }

    long followedUserCount_;

    public boolean hasFollowedUserCount() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    public long getFollowedUserCount() {
      return followedUserCount_;
    }

    long likedNumber_;

    public boolean hasLikedNumber() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    public long getLikedNumber() {
      return likedNumber_;
    }

    long liveShowViewerNumber_;

    public boolean hasLiveShowViewerNumber() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    public long getLiveShowViewerNumber() {
      return liveShowViewerNumber_;
    }

    /**
     * Proto defaults for every field. Presence bits are not touched, so defaulted fields are not
     * serialised.
     */
    private void initFields() {
      userId_ = "";
      nickname_ = "";
      description_ = "";
      hasAvatar_ = false;
      followTime_ = 0L;
      followUserCount_ = 0L;
      followedUserCount_ = 0L;
      likedNumber_ = 0L;
      liveShowViewerNumber_ = 0L;
    }
    /**
     * -1 means not yet computed, 1 means true and 0 means false. With no required fields, the
     * check always settles on true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Computes and caches the size first, then writes only the present fields in field-number
     * order and appends the unknown fields.
     */
    public final void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getUserIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getNicknameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getDescriptionBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(4, hasAvatar_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt64(5, followTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt64(6, followUserCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, followedUserCount_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt64(8, likedNumber_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt64(9, liveShowViewerNumber_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Stays -1 until first computed; caching holds because a built message's field values do not
     * change.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Each present field adds its tag plus its payload. For example, a userId of "abc" adds 1
      // tag byte, 1 length byte and 3 data bytes, 5 in all.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getUserIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getNicknameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getDescriptionBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBoolSize(4, hasAvatar_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeInt64Size(5, followTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeInt64Size(6, followUserCount_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeInt64Size(7, followedUserCount_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeInt64Size(8, likedNumber_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeInt64Size(9, liveShowViewerNumber_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    /**
     * Copies only the fields whose presence bits are set, plus the unknown fields.
     */
    public Builder toBuilder() {
      return new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      return new Builder(parent);
    }
    /**
     * Mutable counterpart of FollowUserInfo. Setters mark the matching presence bit and call
     * onChanged, so a parent builder holding this one sees the edit.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
        implements FollowUserInfoOrBuilder {

      private Builder() {
      }

      private Builder(BuilderParent parent) {
        super(parent);
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ModelListFollowUser.internal_static_ListFollowUserResponse_FollowUserInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                FollowUserInfo.class, Builder.class);
      }

      /**
       * Resets each value and clears its presence bit, so a later build emits none of them.
       */
      @Override
      public Builder clear() {
        super.clear();
        userId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        nickname_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        description_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        hasAvatar_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        followTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        followUserCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        followedUserCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        likedNumber_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000080);
        liveShowViewerNumber_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }
      /**
       * Takes a snapshot of the current state through buildPartial and merges it into a fresh
       * builder, so later edits to one do not affect the other.
       */
      @Override
      public Builder clone() {
        return new Builder().mergeFrom(buildPartial());
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return ModelListFollowUser.internal_static_ListFollowUserResponse_FollowUserInfo_descriptor;
      }

      @Override
      public FollowUserInfo getDefaultInstanceForType() {
        return FollowUserInfo.getDefaultInstance();
      }

      /**
       * Checks isInitialized before returning; FollowUserInfo.isInitialized always returns true,
       * so this does not throw.
       */
      @Override
      public FollowUserInfo build() {
        FollowUserInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value, including defaults for unset fields, but carries over only the set
       * presence bits. An unset field therefore reads as its default and is left out of
       * serialisation.
       */
      @Override
      public FollowUserInfo buildPartial() {
        FollowUserInfo result = new FollowUserInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.userId_ = userId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.nickname_ = nickname_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.description_ = description_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.hasAvatar_ = hasAvatar_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.followTime_ = followTime_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.followUserCount_ = followUserCount_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.followedUserCount_ = followedUserCount_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.likedNumber_ = likedNumber_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.liveShowViewerNumber_ = liveShowViewerNumber_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof FollowUserInfo) {
          return mergeFrom((FollowUserInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Only fields present in other replace this builder's values. For example, if this builder
       * has likedNumber 5 and other has likedNumber set to 0, the result is 0; if other leaves it
       * unset, 5 stays.
       */
      public Builder mergeFrom(FollowUserInfo other) {
        // Identity check against the default instance, which has no fields or unknown fields to
        // contribute.
        if (other == FollowUserInfo.getDefaultInstance()) return this;
        if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
          bitField0_ |= 0x00000001;
          userId_ = other.userId_;
          onChanged();
        }
        if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
          bitField0_ |= 0x00000002;
          nickname_ = other.nickname_;
          onChanged();
        }
        if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
          bitField0_ |= 0x00000004;
          description_ = other.description_;
          onChanged();
        }
        if (((other.bitField0_ & 0x00000008) == 0x00000008)) {
          bitField0_ |= 0x00000008;
          hasAvatar_ = other.hasAvatar_;
          onChanged();
        }
        if (other.hasFollowTime()) {
          setFollowTime(other.getFollowTime());
        }
        if (other.hasFollowUserCount()) {
          setFollowUserCount(other.getFollowUserCount());
        }
        if (other.hasFollowedUserCount()) {
          setFollowedUserCount(other.getFollowedUserCount());
        }
        if (other.hasLikedNumber()) {
          setLikedNumber(other.getLikedNumber());
        }
        if (other.hasLiveShowViewerNumber()) {
          setLiveShowViewerNumber(other.getLiveShowViewerNumber());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message, then merges it. On a parse error the partly read message is still
       * merged in the finally block before the exception propagates, so the builder keeps every
       * field read before the failure.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        FollowUserInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (FollowUserInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits for fields 1 to 9, with the same layout as the message's bitField0_.
       */
      private int bitField0_;

      private Object userId_ = "";

      /**
       * Rejects null, so userId_ keeps holding a String or a ByteString.
       */
      public Builder setUserId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        userId_ = value;
        onChanged();
        return this;
      }

      private Object nickname_ = "";

      public Builder setNickname(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        nickname_ = value;
        onChanged();
        return this;
      }

      private Object description_ = "";

      private boolean hasAvatar_ ;

      private long followTime_ ;

      /**
       * Sets the value and bit 0x10; mergeFrom reuses this for field 5.
       */
      public Builder setFollowTime(long value) {
        bitField0_ |= 0x00000010;
        followTime_ = value;
        onChanged();
        return this;
      }

      private long followUserCount_ ;

      public Builder setFollowUserCount(long value) {
        bitField0_ |= 0x00000020;
        followUserCount_ = value;
        onChanged();
        return this;
      }

      private long followedUserCount_ ;
      public boolean hasFollowedUserCount() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }

      public long getFollowedUserCount() {
        return followedUserCount_;
      }

      public Builder setFollowedUserCount(long value) {
        bitField0_ |= 0x00000040;
        followedUserCount_ = value;
        onChanged();
        return this;
      }

      private long likedNumber_ ;

      public Builder setLikedNumber(long value) {
        bitField0_ |= 0x00000080;
        likedNumber_ = value;
        onChanged();
        return this;
      }

      private long liveShowViewerNumber_ ;

      public Builder setLiveShowViewerNumber(long value) {
        bitField0_ |= 0x00000100;
        liveShowViewerNumber_ = value;
        onChanged();
        return this;
      }
    }

    static {
      // Holds the defaults from initFields with no presence bits, so it serialises to zero bytes.
      defaultInstance = new FollowUserInfo();
      defaultInstance.initFields();
    }
  }

  /**
   * Only bit 0x1 (field 1) is used in the message; the list is written by size instead.
   */
  int bitField0_;
  Result result_;

  /**
   * Returns OK when field 1 was absent or held an unknown number.
   */
  public Result getResult() {
    return result_;
  }

  /**
   * Holds the shared empty list, a list sealed by the parser, or the list handed over by
   * Builder.buildPartial.
   */
  private List<FollowUserInfo> followUser_;

  /**
   * Counts list entries.
   */
  public int getFollowUserCount() {
    return followUser_.size();
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside 0..count-1.
   */
  public FollowUserInfo getFollowUser(int index) {
    return followUser_.get(index);
  }

  private void initFields() {
    result_ = Result.OK;
    followUser_ = Collections.emptyList();
  }
  /**
   * Memoised like FollowUserInfo's check, and always true because no field is required.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Emits field 1 only when its bit is set, then each list entry as a length-delimited field 2 in
   * list order. writeMessage takes each entry's length prefix from that entry's memoised size.
   */
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeEnum(1, result_.getNumber());
    }
    for (int i = 0; i < followUser_.size(); i++) {
      output.writeMessage(2, followUser_.get(i));
    }
    getUnknownFields().writeTo(output);
  }

  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeEnumSize(1, result_.getNumber());
    }
    // Each entry costs its tag, a length varint and its body. For example, an entry whose only
    // field is userId "abc" costs 1 + 1 + 5 = 7 bytes.
    for (int i = 0; i < followUser_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(2, followUser_.get(i));
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Reads the stream to its end as one message; malformed input raises
   * InvalidProtocolBufferException.
   */
  public static ListFollowUserResponse parseFrom(InputStream input)
      throws IOException {
    return PARSER.parseFrom(input);
  }

  public Builder newBuilderForType() { return new Builder(); }
  /**
   * Starts a builder holding this message's present result and its list entries.
   */
  public Builder toBuilder() {
    return new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    return new Builder(parent);
  }
  /**
   * Holds the list in one of two modes: a plain List in followUser_, or, after
   * getFollowUserFieldBuilder, a RepeatedFieldBuilder in followUserBuilder_ with followUser_ then
   * null. Each list operation checks which mode is active.
   */
  public static final class Builder extends
      GeneratedMessage.Builder
      implements ListFollowUserResponseOrBuilder {
    private RepeatedFieldBuilder<
        FollowUserInfo, FollowUserInfo.Builder, FollowUserInfoOrBuilder> followUserBuilder_;

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * Switches straight to field-builder mode when the GeneratedMessage flag
     * alwaysUseFieldBuilders is on.
     */
    private void maybeForceBuilderInitialization() {
      if (ListFollowUserResponse.alwaysUseFieldBuilders) {
        getFollowUserFieldBuilder();
      }
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ModelListFollowUser.internal_static_ListFollowUserResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ListFollowUserResponse.class, Builder.class);
    }

    /**
     * In list mode, resets to the shared empty list and clears the ownership bit; in field-builder
     * mode, empties the field builder instead.
     */
    @Override
    public Builder clear() {
      super.clear();
      result_ = Result.OK;
      bitField0_ = (bitField0_ & ~0x00000001);
      if (followUserBuilder_ == null) {
        followUser_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
      } else {
        followUserBuilder_.clear();
      }
      return this;
    }
    @Override
    public Builder clone() {
      return new Builder().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return ModelListFollowUser.internal_static_ListFollowUserResponse_descriptor;
    }

    @Override
    public ListFollowUserResponse getDefaultInstanceForType() {
      return ListFollowUserResponse.getDefaultInstance();
    }

    @Override
    public ListFollowUserResponse build() {
      ListFollowUserResponse result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * In list mode, bit 0x2 means followUser_ is a private ArrayList. The list is sealed and the
     * bit cleared, so the built message and this builder share it, and the builder's next edit
     * must copy it first.
     */
    @Override
    public ListFollowUserResponse buildPartial() {
      ListFollowUserResponse result = new ListFollowUserResponse(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      result.result_ = result_;
      if (followUserBuilder_ == null) {
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          followUser_ = Collections.unmodifiableList(followUser_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.followUser_ = followUser_;
      } else {
        // In field-builder mode, the field builder produces the list.
        result.followUser_ = followUserBuilder_.build();
      }
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      if (other instanceof ListFollowUserResponse) {
        return mergeFrom((ListFollowUserResponse)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Replaces result_ if it is set in other, and appends other's entries after this builder's.
     * For example, [a] merged with [b, c] gives [a, b, c].
     */
    public Builder mergeFrom(ListFollowUserResponse other) {
      if (other == ListFollowUserResponse.getDefaultInstance()) return this;
      if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
        Result value = other.result_;
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        result_ = value;
        onChanged();
      }
      if (followUserBuilder_ == null) {
        if (!other.followUser_.isEmpty()) {
          // With no entries of its own, the builder adopts other's list directly and clears the
          // ownership bit, so the first later edit copies it.
          if (followUser_.isEmpty()) {
            followUser_ = other.followUser_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            // Copies once into a private ArrayList before appending, because the current list may
            // be shared or read-only.
            if (!((bitField0_ & 0x00000002) == 0x00000002)) {
              followUser_ = new ArrayList<FollowUserInfo>(followUser_);
              bitField0_ |= 0x00000002;
            }
            followUser_.addAll(other.followUser_);
          }
          onChanged();
        }
      } else {
        if (!other.followUser_.isEmpty()) {
          // An empty field builder is discarded and other's list adopted as in list mode; a new
          // field builder is created only when alwaysUseFieldBuilders forces it.
          if (followUserBuilder_.isEmpty()) {
            followUserBuilder_.dispose();
            followUserBuilder_ = null;
            followUser_ = other.followUser_;
            bitField0_ = (bitField0_ & ~0x00000002);
            followUserBuilder_ =
              ListFollowUserResponse.alwaysUseFieldBuilders
                 ? getFollowUserFieldBuilder() : null;
          } else {
            followUserBuilder_.addAllMessages(other.followUser_);
          }
        }
      }
      this.mergeUnknownFields(other.getUnknownFields());
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Same partial-merge-on-error behaviour as FollowUserInfo.Builder.mergeFrom.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      ListFollowUserResponse parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (ListFollowUserResponse) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1 marks result_ as set; bit 0x2 marks followUser_ as this builder's own mutable
     * ArrayList.
     */
    private int bitField0_;

    private Result result_ = Result.OK;

    private List<FollowUserInfo> followUser_ = Collections.emptyList();

    /**
     * Moves the list into a RepeatedFieldBuilder on the first call. It passes whether the list is
     * already owned, so the field builder knows whether to copy before editing, then nulls
     * followUser_ so that only the field builder holds the entries from then on.
     */
    private RepeatedFieldBuilder<
        FollowUserInfo, FollowUserInfo.Builder, FollowUserInfoOrBuilder>
        getFollowUserFieldBuilder() {
      if (followUserBuilder_ == null) {
        followUserBuilder_ = new RepeatedFieldBuilder<
            FollowUserInfo, FollowUserInfo.Builder, FollowUserInfoOrBuilder>(
                followUser_,
                ((bitField0_ & 0x00000002) == 0x00000002),
                getParentForChildren(),
                isClean());
        followUser_ = null;
      }
      return followUserBuilder_;
    }
  }

  static {
    // Default instance for the outer message: result OK with no presence bit and an empty list, so
    // it serialises to zero bytes.
    defaultInstance = new ListFollowUserResponse();
    defaultInstance.initFields();
  }
}
