/*
 * Holds one comment record as a protocol-buffer message: five string fields, like and unlike
 * counts, three nested FileMeta messages, boolean flags, a score, resolveStep and sequenceNumber.
 * PARSER feeds a stream into the reading constructor, which sets one bit of bitField0_ per field
 * it sees and keeps unrecognised tags in unknownFields. Builder keeps the same bit layout;
 * buildPartial copies values and bits into a new Comment, and mergeFrom copies only fields whose
 * bit is set in the source. writeTo and getSerializedSize emit only present fields and cache the
 * size, and Type maps wire numbers 1 to 8 to constants.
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
 * Instances are filled in by the reading constructor, by Builder.buildPartial, or by initFields on
 * the default instance; the memoized values below rely on nothing changing after that.
 */
public final class Comment extends GeneratedMessage implements CommentOrBuilder {
  /**
   * Shared empty message set up in the static block near the end; Builder.mergeFrom compares
   * against it by identity to skip merging an empty source.
   */
  private static final Comment defaultInstance;
  /**
   * Each parse builds a fresh Comment through the stream constructor; being a partial parse, it
   * does not check that nested messages are initialized, so callers who need that must call
   * isInitialized themselves.
   */
  public static Parser<Comment> PARSER = new AbstractParser<Comment>() {
        public Comment parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Comment(input, extensionRegistry);
        }
    };
  /**
   * Presence bits, one per field in declaration order: 1 for commentId_, 2 for puzzleId_, doubling
   * up to 4194304 (1 << 22) for isSnap_. A field is written, merged and reported by hasX only when
   * its bit is set, so a field whose value equals its default can still count as present.
   */
  int bitField0_;
  /**
   * Each string field holds either a String or a UTF-8 ByteString; parsing stores a ByteString,
   * defaults store a String, and the private getXBytes methods swap a String for its encoded bytes
   * on first use.
   */
  private Object commentId_;
  private Object puzzleId_;
  private Object commentWord_;
  private Object createDate_;
  private Object updateDate_;
  long likeCount_;
  long unlikeCount_;
  /**
   * Nested messages hold a FileMeta instance, the shared default when absent, rather than null, so
   * presence must be read from bitField0_ and not from a null check.
   */
  FileMeta image_;
  FileMeta wave_;
  FileMeta video_;
  /**
   * Boolean flags sit at field numbers 12 to 24 between the numeric fields; each present flag
   * costs its tag plus one value byte.
   */
  boolean liked_;
  boolean unliked_;
  boolean reportSpam_;
  /**
   * Counts and localScore_ are int64 on the wire, so a present negative value is sign-extended and
   * takes ten value bytes.
   */
  long localScore_;
  boolean markAsSpam_;
  boolean isLocal_;
  boolean isUploading_;
  boolean uploadFail_;
  boolean isRemoved_;
  /**
   * The only 32-bit integer field: read with readRawVarint32 and written with writeInt32.
   */
  int resolveStep_;
  /**
   * Defaults to -1, not 0, both here and in the Builder; a present value of -1 costs a two-byte
   * tag plus ten varint bytes, since negative int64 values are sign-extended.
   */
  long sequenceNumber_;
  boolean isAuthorComment_;
  boolean isSnap_;
  /**
   * -1 until isInitialized first runs, then 1 for true or 0 for false.
   */
  private byte memoizedIsInitialized;
  /**
   * -1 until getSerializedSize first runs; later calls return the cached total.
   */
  private int memoizedSerializedSize;
  /**
   * Tags this class does not recognise, kept so writeTo can emit them again after the known
   * fields.
   */
  final UnknownFieldSet unknownFields;

  /**
   * Used by Builder.buildPartial, which assigns every field and the presence bits itself
   * afterwards; only the unknown fields come from the builder here.
   */
  private Comment(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

  /**
   * Only used for defaultInstance; unknown fields start empty and the static block then calls
   * initFields.
   */
  private Comment() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

  public static Comment getDefaultInstance() {
        return defaultInstance;
    }

  public Comment getDefaultInstanceForType() {
        return defaultInstance;
    }

  public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

  /**
   * Reads tags until end of input (tag 0) or an end-group tag that parseUnknownField refuses. A
   * tag is (field number << 3) | wire type, so 10 is field 1 with wire type 2 (length-delimited)
   * and 56 is field 7 with wire type 0 (varint). A repeated scalar tag simply overwrites the
   * earlier value.
   */
  private Comment(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Must run before the loop so fields absent from the input keep their defaults, including
        // sequenceNumber_ = -1.
        initFields();
        UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Strings are kept as raw ByteStrings here; no UTF-8 decoding happens while
                    // parsing.
                    case 10:
                        this.bitField0_ |= 1;
                        this.commentId_ = input.readBytes();
                        break;
                    case 18:
                        this.bitField0_ |= 2;
                        this.puzzleId_ = input.readBytes();
                        break;
                    case 26:
                        this.bitField0_ |= 4;
                        this.commentWord_ = input.readBytes();
                        break;
                    // Tag 42 is field 5; no case reads field 4, so a field-4 tag falls to the
                    // default branch and lands in unknownFields.
                    case 42:
                        this.bitField0_ |= 8;
                        this.createDate_ = input.readBytes();
                        break;
                    case 50:
                        this.bitField0_ |= 16;
                        this.updateDate_ = input.readBytes();
                        break;
                    // Field 7, varint: 7 << 3 | 0 = 56. Read as a raw 64-bit varint, so a negative
                    // count comes back from its sign-extended encoding.
                    case 56:
                        this.bitField0_ |= 32;
                        this.likeCount_ = input.readRawVarint64();
                        break;
                    case 64:
                        this.bitField0_ |= 64;
                        this.unlikeCount_ = input.readRawVarint64();
                        break;
                    // A second occurrence of the image field merges into the first instead of
                    // replacing it: if the bit is already set, the earlier value seeds a builder
                    // and the newly read one is merged on top, keeping fields the later copy
                    // leaves out.
                    case 74:
                        FileMeta.Builder subBuilder2;
                        if ((this.bitField0_ & 128) == 128) {
                            subBuilder2 = FileMeta.newBuilder(this.image_);
                        } else {
                            subBuilder2 = null;
                        }
                        this.image_ = (FileMeta) input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (subBuilder2 != null) {
                            subBuilder2.mergeFrom(this.image_);
                            this.image_ = subBuilder2.buildPartial();
                        }
                        // The bit is set only after reading, so the check above sees earlier
                        // occurrences alone.
                        this.bitField0_ |= 128;
                        break;
                    case 82:
                        FileMeta.Builder subBuilder3;
                        if ((this.bitField0_ & 256) == 256) {
                            subBuilder3 = FileMeta.newBuilder(this.wave_);
                        } else {
                            subBuilder3 = null;
                        }
                        this.wave_ = (FileMeta) input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (subBuilder3 != null) {
                            subBuilder3.mergeFrom(this.wave_);
                            this.wave_ = subBuilder3.buildPartial();
                        }
                        this.bitField0_ |= 256;
                        break;
                    case 90:
                        FileMeta.Builder subBuilder4;
                        if ((this.bitField0_ & 512) == 512) {
                            subBuilder4 = FileMeta.newBuilder(this.video_);
                        } else {
                            subBuilder4 = null;
                        }
                        this.video_ = (FileMeta) input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (subBuilder4 != null) {
                            subBuilder4.mergeFrom(this.video_);
                            this.video_ = subBuilder4.buildPartial();
                        }
                        this.bitField0_ |= 512;
                        break;
                    case 96:
                        // Booleans travel as varints; readBool treats any non-zero value as true.
                        this.bitField0_ |= 1024;
                        this.liked_ = input.readBool();
                        break;
                    case 104:
                        this.bitField0_ |= 2048;
                        this.unliked_ = input.readBool();
                        break;
                    case 112:
                        this.bitField0_ |= 4096;
                        this.reportSpam_ = input.readBool();
                        break;
                    case 120:
                        this.bitField0_ |= 8192;
                        this.localScore_ = input.readRawVarint64();
                        break;
                    // Field 16 is the first whose tag, 16 << 3 = 128, needs two varint bytes.
                    case 128:
                        this.bitField0_ |= 16384;
                        this.markAsSpam_ = input.readBool();
                        break;
                    case 136:
                        this.bitField0_ |= 32768;
                        this.isLocal_ = input.readBool();
                        break;
                    case 144:
                        this.bitField0_ |= 65536;
                        this.isUploading_ = input.readBool();
                        break;
                    case 152:
                        this.bitField0_ |= 131072;
                        this.uploadFail_ = input.readBool();
                        break;
                    case 160:
                        this.bitField0_ |= 262144;
                        this.isRemoved_ = input.readBool();
                        break;
                    // Field 21 is int32; readRawVarint32 keeps the low 32 bits of the varint.
                    case 168:
                        this.bitField0_ |= 524288;
                        this.resolveStep_ = input.readRawVarint32();
                        break;
                    case 176:
                        this.bitField0_ |= 1048576;
                        this.sequenceNumber_ = input.readRawVarint64();
                        break;
                    case 184:
                        this.bitField0_ |= 2097152;
                        this.isAuthorComment_ = input.readBool();
                        break;
                    case 192:
                        this.bitField0_ |= 4194304;
                        this.isSnap_ = input.readBool();
                        break;
                    // Unrecognised tags are stored in unknownFieldSetBuilder; parseUnknownField
                    // returns false on an end-group tag, which ends this message.
                    default:
                        if (parseUnknownField(input, unknownFieldSetBuilder, extensionRegistry, tag)) {
                            break;
                        }
                        done = true;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the half-read message lets Builder.mergeFrom(CodedInputStream) recover the
            // fields read before the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e2) {
            // Plain I/O failures are rewrapped so callers see a single exception type that still
            // carries the partial message.
            InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
            e3.setUnfinishedMessage(this);
            throw e3;
        } finally {
            // Runs on success and failure alike, so even a partial message has its unknown fields
            // set.
            this.unknownFields = unknownFieldSetBuilder.build();
            makeExtensionsImmutable();
        }
    }

  protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection table tied to the ModelComment descriptor; ensureFieldAccessorsInitialized
        // fills it for this class and its Builder on first use.
        return ModelComment.internal_static_Comment_fieldAccessorTable.ensureFieldAccessorsInitialized(Comment.class, Builder.class);
    }

  public Parser<Comment> getParserForType() {
        return PARSER;
    }

  // String fields are cached as ByteString once serialized.
  private ByteString getCommentIdBytes() {
        // getSerializedSize and then writeTo both call this, so the second call gets the stored
        // ByteString instead of encoding the String again; a field that already holds a ByteString
        // is returned as is.
        Object ref = this.commentId_;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.commentId_ = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

  /**
   * Same swap as getCommentIdBytes; commentWord_, createDate_ and updateDate_ below follow the
   * same pattern for their own fields.
   */
  private ByteString getPuzzleIdBytes() {
        Object ref = this.puzzleId_;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.puzzleId_ = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

  private ByteString getCommentWordBytes() {
        Object ref = this.commentWord_;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.commentWord_ = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

  private ByteString getCreateDateBytes() {
        Object ref = this.createDate_;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.createDate_ = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

  private ByteString getUpdateDateBytes() {
        Object ref = this.updateDate_;
        if (ref instanceof String) {
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.updateDate_ = bytes;
            return bytes;
        }
        return (ByteString) ref;
    }

  /**
   * Presence comes from bitField0_ only; image_ itself is a FileMeta instance even when absent.
   */
  public final boolean hasImage() {
        return (this.bitField0_ & 128) == 128;
    }

  public final boolean hasWave() {
        return (this.bitField0_ & 256) == 256;
    }

  public final boolean hasVideo() {
        return (this.bitField0_ & 512) == 512;
    }

  /**
   * Mutable counterpart of Comment with the same fields and bit assignments. For each nested
   * FileMeta either the plain field or its SingleFieldBuilder is live: once imageBuilder_ exists,
   * image_ is null and all reads and writes go through the builder.
   */
  public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements CommentOrBuilder {
        /**
         * Same bit layout as Comment.bitField0_; buildPartial carries the bits across one at a
         * time.
         */
        private int bitField0_;
        private Object commentId_;
        private Object puzzleId_;
        private Object commentWord_;
        private Object createDate_;
        private Object updateDate_;
        private long likeCount_;
        private long unlikeCount_;
        private FileMeta image_;
        /**
         * Null until maybeForceBuilderInitialization creates it; while non-null it owns the image
         * value.
         */
        private SingleFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> imageBuilder_;
        private FileMeta wave_;
        private SingleFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> waveBuilder_;
        private FileMeta video_;
        private SingleFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> videoBuilder_;
        private boolean liked_;
        private boolean unliked_;
        private boolean reportSpam_;
        private long localScore_;
        private boolean markAsSpam_;
        private boolean isLocal_;
        private boolean isUploading_;
        private boolean uploadFail_;
        private boolean isRemoved_;
        private int resolveStep_;
        private long sequenceNumber_;
        private boolean isAuthorComment_;
        private boolean isSnap_;

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelComment.internal_static_Comment_fieldAccessorTable.ensureFieldAccessorsInitialized(Comment.class, Builder.class);
        }

        /**
         * Matches initFields except that numeric and boolean fields rely on Java's zero values;
         * sequenceNumber_ is set to -1 explicitly.
         */
        private Builder() {
            this.commentId_ = "";
            this.puzzleId_ = "";
            this.commentWord_ = "";
            this.createDate_ = "";
            this.updateDate_ = "";
            this.image_ = FileMeta.getDefaultInstance();
            this.wave_ = FileMeta.getDefaultInstance();
            this.video_ = FileMeta.getDefaultInstance();
            this.resolveStep_ = 0;
            this.sequenceNumber_ = -1;
            maybeForceBuilderInitialization();
        }

        /**
         * Reached through newBuilderForType(parent) when this builder sits inside another one, so
         * changes here can be reported to that parent.
         */
        private Builder(BuilderParent parent) {
            super(parent);
            this.commentId_ = "";
            this.puzzleId_ = "";
            this.commentWord_ = "";
            this.createDate_ = "";
            this.updateDate_ = "";
            this.image_ = FileMeta.getDefaultInstance();
            this.wave_ = FileMeta.getDefaultInstance();
            this.video_ = FileMeta.getDefaultInstance();
            this.resolveStep_ = 0;
            this.sequenceNumber_ = -1;
            maybeForceBuilderInitialization();
        }

        /**
         * Shared entry point for newBuilderForType, clone and toBuilder.
         */
        static Builder create() {
            return new Builder();
        }

        /**
         * Only when GeneratedMessage.alwaysUseFieldBuilders is set does this wrap each nested
         * message in a SingleFieldBuilder up front; it then nulls the plain field so the wrapper
         * is the single holder. The null checks make a second call harmless.
         */
        private void maybeForceBuilderInitialization() {
            if (Comment.alwaysUseFieldBuilders) {
                if (this.imageBuilder_ == null) {
                    this.imageBuilder_ = new SingleFieldBuilder<FileMeta, FileMeta.Builder, FileMetaOrBuilder>(this.image_, getParentForChildren(), isClean());
                    this.image_ = null;
                }
                if (this.waveBuilder_ == null) {
                    this.waveBuilder_ = new SingleFieldBuilder<FileMeta, FileMeta.Builder, FileMetaOrBuilder>(this.wave_, getParentForChildren(), isClean());
                    this.wave_ = null;
                }
                if (this.videoBuilder_ == null) {
                    this.videoBuilder_ = new SingleFieldBuilder<FileMeta, FileMeta.Builder, FileMetaOrBuilder>(this.video_, getParentForChildren(), isClean());
                    this.video_ = null;
                }
            }
        }

        /**
         * Resets each field to its default and clears its bit with a mask equal to the bit's
         * complement: -2 is ~1 for commentId_, -129 is ~128 for image_. Nested builders are
         * cleared in place rather than replaced, so they stay attached to this builder.
         */
        public Builder clear() {
            super.clear();
            this.commentId_ = "";
            this.bitField0_ &= -2;
            this.puzzleId_ = "";
            this.bitField0_ &= -3;
            this.commentWord_ = "";
            this.bitField0_ &= -5;
            this.createDate_ = "";
            this.bitField0_ &= -9;
            this.updateDate_ = "";
            this.bitField0_ &= -17;
            this.likeCount_ = 0;
            this.bitField0_ &= -33;
            this.unlikeCount_ = 0;
            this.bitField0_ &= -65;
            if (this.imageBuilder_ == null) {
                this.image_ = FileMeta.getDefaultInstance();
            } else {
                this.imageBuilder_.clear();
            }
            this.bitField0_ &= -129;
            if (this.waveBuilder_ == null) {
                this.wave_ = FileMeta.getDefaultInstance();
            } else {
                this.waveBuilder_.clear();
            }
            this.bitField0_ &= -257;
            if (this.videoBuilder_ == null) {
                this.video_ = FileMeta.getDefaultInstance();
            } else {
                this.videoBuilder_.clear();
            }
            this.bitField0_ &= -513;
            this.liked_ = false;
            this.bitField0_ &= -1025;
            this.unliked_ = false;
            this.bitField0_ &= -2049;
            this.reportSpam_ = false;
            this.bitField0_ &= -4097;
            this.localScore_ = 0;
            this.bitField0_ &= -8193;
            this.markAsSpam_ = false;
            this.bitField0_ &= -16385;
            this.isLocal_ = false;
            this.bitField0_ &= -32769;
            this.isUploading_ = false;
            this.bitField0_ &= -65537;
            this.uploadFail_ = false;
            this.bitField0_ &= -131073;
            this.isRemoved_ = false;
            this.bitField0_ &= -262145;
            this.resolveStep_ = 0;
            this.bitField0_ &= -524289;
            // Cleared back to -1, matching initFields, not to 0.
            this.sequenceNumber_ = -1;
            this.bitField0_ &= -1048577;
            this.isAuthorComment_ = false;
            this.bitField0_ &= -2097153;
            this.isSnap_ = false;
            this.bitField0_ &= -4194305;
            return this;
        }

        /**
         * Copies through buildPartial and mergeFrom, so only fields whose bit is set reach the
         * clone; an unset field comes back at its default.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return ModelComment.internal_static_Comment_descriptor;
        }

        public Comment getDefaultInstanceForType() {
            return Comment.getDefaultInstance();
        }

        /**
         * Throws when a present nested FileMeta reports itself uninitialized; buildPartial skips
         * that check.
         */
        public Comment build() {
            Comment result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Creates the message, then copies presence bits from from_bitField0_ into to_bitField0_
         * one at a time, while values are copied whatever their bit. For example, bits 1 and 128
         * set give to_bitField0_ = 129: commentId_ and image_ present, everything else absent
         * though still copied.
         */
        public Comment buildPartial() {
            Comment result = new Comment(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                // Same as to_bitField0_ = 1; this first check starts the accumulator.
                to_bitField0_ = 0 | 1;
            }
            result.commentId_ = this.commentId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.puzzleId_ = this.puzzleId_;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }
            result.commentWord_ = this.commentWord_;
            if ((from_bitField0_ & 8) == 8) {
                to_bitField0_ |= 8;
            }
            result.createDate_ = this.createDate_;
            if ((from_bitField0_ & 16) == 16) {
                to_bitField0_ |= 16;
            }
            result.updateDate_ = this.updateDate_;
            if ((from_bitField0_ & 32) == 32) {
                to_bitField0_ |= 32;
            }
            result.likeCount_ = this.likeCount_;
            if ((from_bitField0_ & 64) == 64) {
                to_bitField0_ |= 64;
            }
            result.unlikeCount_ = this.unlikeCount_;
            if ((from_bitField0_ & 128) == 128) {
                to_bitField0_ |= 128;
            }
            // With a nested builder live, the message is built from it; otherwise the stored
            // FileMeta reference is handed to the result.
            if (this.imageBuilder_ == null) {
                result.image_ = this.image_;
            } else {
                result.image_ = (FileMeta) this.imageBuilder_.build();
            }
            if ((from_bitField0_ & 256) == 256) {
                to_bitField0_ |= 256;
            }
            if (this.waveBuilder_ == null) {
                result.wave_ = this.wave_;
            } else {
                result.wave_ = (FileMeta) this.waveBuilder_.build();
            }
            if ((from_bitField0_ & 512) == 512) {
                to_bitField0_ |= 512;
            }
            if (this.videoBuilder_ == null) {
                result.video_ = this.video_;
            } else {
                result.video_ = (FileMeta) this.videoBuilder_.build();
            }
            if ((from_bitField0_ & 1024) == 1024) {
                to_bitField0_ |= 1024;
            }
            result.liked_ = this.liked_;
            if ((from_bitField0_ & 2048) == 2048) {
                to_bitField0_ |= 2048;
            }
            result.unliked_ = this.unliked_;
            if ((from_bitField0_ & 4096) == 4096) {
                to_bitField0_ |= 4096;
            }
            result.reportSpam_ = this.reportSpam_;
            if ((from_bitField0_ & 8192) == 8192) {
                to_bitField0_ |= 8192;
            }
            result.localScore_ = this.localScore_;
            if ((from_bitField0_ & 16384) == 16384) {
                to_bitField0_ |= 16384;
            }
            result.markAsSpam_ = this.markAsSpam_;
            if ((from_bitField0_ & 32768) == 32768) {
                to_bitField0_ |= 32768;
            }
            result.isLocal_ = this.isLocal_;
            if ((from_bitField0_ & 65536) == 65536) {
                to_bitField0_ |= 65536;
            }
            result.isUploading_ = this.isUploading_;
            if ((from_bitField0_ & 131072) == 131072) {
                to_bitField0_ |= 131072;
            }
            result.uploadFail_ = this.uploadFail_;
            if ((from_bitField0_ & 262144) == 262144) {
                to_bitField0_ |= 262144;
            }
            result.isRemoved_ = this.isRemoved_;
            if ((from_bitField0_ & 524288) == 524288) {
                to_bitField0_ |= 524288;
            }
            result.resolveStep_ = this.resolveStep_;
            if ((1048576 & from_bitField0_) == 1048576) {
                to_bitField0_ |= 1048576;
            }
            result.sequenceNumber_ = this.sequenceNumber_;
            if ((2097152 & from_bitField0_) == 2097152) {
                to_bitField0_ |= 2097152;
            }
            result.isAuthorComment_ = this.isAuthorComment_;
            if ((4194304 & from_bitField0_) == 4194304) {
                to_bitField0_ |= 4194304;
            }
            result.isSnap_ = this.isSnap_;
            // Bits are written last, after every value, so the result's presence mask mirrors the
            // builder's.
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * A Comment takes the typed path below; any other message type goes to the superclass
         * merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof Comment) {
                return mergeFrom((Comment) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Does nothing when other is the shared default instance, which has no bits set. Otherwise
         * each present scalar or string overwrites this builder's value and sets its bit, absent
         * fields in other leave this builder unchanged, and unknown fields are combined at the
         * end.
         */
        public Builder mergeFrom(Comment other) {
            if (other != Comment.getDefaultInstance()) {
                if ((other.bitField0_ & 1) == 1) {
                    this.bitField0_ |= 1;
                    this.commentId_ = other.commentId_;
                    onChanged();
                }
                if ((other.bitField0_ & 2) == 2) {
                    this.bitField0_ |= 2;
                    this.puzzleId_ = other.puzzleId_;
                    onChanged();
                }
                if ((other.bitField0_ & 4) == 4) {
                    this.bitField0_ |= 4;
                    this.commentWord_ = other.commentWord_;
                    onChanged();
                }
                if ((other.bitField0_ & 8) == 8) {
                    this.bitField0_ |= 8;
                    this.createDate_ = other.createDate_;
                    onChanged();
                }
                if ((other.bitField0_ & 16) == 16) {
                    this.bitField0_ |= 16;
                    this.updateDate_ = other.updateDate_;
                    onChanged();
                }
                if ((other.bitField0_ & 32) == 32) {
                    this.bitField0_ |= 32;
                    this.likeCount_ = other.likeCount_;
                    onChanged();
                }
                if ((other.bitField0_ & 64) == 64) {
                    this.bitField0_ |= 64;
                    this.unlikeCount_ = other.unlikeCount_;
                    onChanged();
                }
                // Present nested messages merge rather than replace: if this builder already holds
                // a non-default image_, the two are merged field by field; otherwise other's value
                // is taken as is. With a live imageBuilder_ the merge happens inside that builder.
                if (other.hasImage()) {
                    FileMeta otherImage = other.image_;
                    if (this.imageBuilder_ == null) {
                        // The identity check against the default instance avoids building a merged
                        // copy when there is nothing to merge into.
                        if ((this.bitField0_ & 128) == 128 && this.image_ != FileMeta.getDefaultInstance()) {
                            this.image_ = FileMeta.newBuilder(this.image_).mergeFrom(otherImage).buildPartial();
                        } else {
                            this.image_ = otherImage;
                        }
                        onChanged();
                    } else {
                        this.imageBuilder_.mergeFrom(otherImage);
                    }
                    this.bitField0_ |= 128;
                }
                if (other.hasWave()) {
                    FileMeta otherWave = other.wave_;
                    if (this.waveBuilder_ == null) {
                        if ((this.bitField0_ & 256) == 256 && this.wave_ != FileMeta.getDefaultInstance()) {
                            this.wave_ = FileMeta.newBuilder(this.wave_).mergeFrom(otherWave).buildPartial();
                        } else {
                            this.wave_ = otherWave;
                        }
                        onChanged();
                    } else {
                        this.waveBuilder_.mergeFrom(otherWave);
                    }
                    this.bitField0_ |= 256;
                }
                if (other.hasVideo()) {
                    FileMeta otherVideo = other.video_;
                    if (this.videoBuilder_ == null) {
                        if ((this.bitField0_ & 512) == 512 && this.video_ != FileMeta.getDefaultInstance()) {
                            this.video_ = FileMeta.newBuilder(this.video_).mergeFrom(otherVideo).buildPartial();
                        } else {
                            this.video_ = otherVideo;
                        }
                        onChanged();
                    } else {
                        this.videoBuilder_.mergeFrom(otherVideo);
                    }
                    this.bitField0_ |= 512;
                }
                if ((other.bitField0_ & 1024) == 1024) {
                    this.bitField0_ |= 1024;
                    this.liked_ = other.liked_;
                    onChanged();
                }
                if ((other.bitField0_ & 2048) == 2048) {
                    this.bitField0_ |= 2048;
                    this.unliked_ = other.unliked_;
                    onChanged();
                }
                if ((other.bitField0_ & 4096) == 4096) {
                    this.bitField0_ |= 4096;
                    this.reportSpam_ = other.reportSpam_;
                    onChanged();
                }
                if ((other.bitField0_ & 8192) == 8192) {
                    this.bitField0_ |= 8192;
                    this.localScore_ = other.localScore_;
                    onChanged();
                }
                if ((other.bitField0_ & 16384) == 16384) {
                    this.bitField0_ |= 16384;
                    this.markAsSpam_ = other.markAsSpam_;
                    onChanged();
                }
                if ((other.bitField0_ & 32768) == 32768) {
                    this.bitField0_ |= 32768;
                    this.isLocal_ = other.isLocal_;
                    onChanged();
                }
                if ((other.bitField0_ & 65536) == 65536) {
                    this.bitField0_ |= 65536;
                    this.isUploading_ = other.isUploading_;
                    onChanged();
                }
                if ((other.bitField0_ & 131072) == 131072) {
                    this.bitField0_ |= 131072;
                    this.uploadFail_ = other.uploadFail_;
                    onChanged();
                }
                if ((other.bitField0_ & 262144) == 262144) {
                    this.bitField0_ |= 262144;
                    this.isRemoved_ = other.isRemoved_;
                    onChanged();
                }
                if ((other.bitField0_ & 524288) == 524288) {
                    this.bitField0_ |= 524288;
                    this.resolveStep_ = other.resolveStep_;
                    onChanged();
                }
                if ((other.bitField0_ & 1048576) == 1048576) {
                    this.bitField0_ |= 1048576;
                    this.sequenceNumber_ = other.sequenceNumber_;
                    onChanged();
                }
                if ((other.bitField0_ & 2097152) == 2097152) {
                    this.bitField0_ |= 2097152;
                    this.isAuthorComment_ = other.isAuthorComment_;
                    onChanged();
                }
                if ((other.bitField0_ & 4194304) == 4194304) {
                    this.bitField0_ |= 4194304;
                    this.isSnap_ = other.isSnap_;
                    onChanged();
                }
                // Unknown fields from both sides are combined rather than replaced.
                mergeUnknownFields(other.unknownFields);
            }
            return this;
        }

        /**
         * Same rule as Comment.isInitialized but recomputed on every call, since a builder keeps
         * changing and nothing is cached. Only present nested messages are checked, read through
         * their builder when one is live.
         */
        public final boolean isInitialized() {
            boolean z = true;
            if ((this.bitField0_ & 128) == 128
                    && !(this.imageBuilder_ == null ? this.image_ : this.imageBuilder_.getMessage()).isInitialized()) {
                return false;
            }
            if ((this.bitField0_ & 256) == 256
                    && !(this.waveBuilder_ == null ? this.wave_ : this.waveBuilder_.getMessage()).isInitialized()) {
                return false;
            }
            // Reached only when image and wave passed; the result is true when video is absent or
            // initialized.
            if ((this.bitField0_ & 512) != 512
                    || (this.videoBuilder_ == null ? this.video_ : this.videoBuilder_.getMessage()).isInitialized()) {
                return z;
            }
            return false;
        }

        /**
         * Parses a whole Comment from the stream, then merges it into this builder. On a parse
         * error the finally block still merges the partial message attached to the exception
         * before it propagates, so fields read before the failure are kept.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Comment parsedMessage = null;
            try {
                parsedMessage = (Comment) Comment.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Comment) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
    }

  /**
   * Defaults for every field: zero, false, empty text or the default FileMeta, except
   * sequenceNumber_, which starts at -1. Called before parsing and on the default instance.
   */
  private void initFields() {
        this.commentId_ = "";
        this.puzzleId_ = "";
        this.commentWord_ = "";
        this.createDate_ = "";
        this.updateDate_ = "";
        this.likeCount_ = 0;
        this.unlikeCount_ = 0;
        this.image_ = FileMeta.getDefaultInstance();
        this.wave_ = FileMeta.getDefaultInstance();
        this.video_ = FileMeta.getDefaultInstance();
        this.liked_ = false;
        this.unliked_ = false;
        this.reportSpam_ = false;
        this.localScore_ = 0;
        this.markAsSpam_ = false;
        this.isLocal_ = false;
        this.isUploading_ = false;
        this.uploadFail_ = false;
        this.isRemoved_ = false;
        this.resolveStep_ = 0;
        this.sequenceNumber_ = -1;
        this.isAuthorComment_ = false;
        this.isSnap_ = false;
    }

    /**
     * Only nested messages can make a Comment uninitialized, and only when their bit is set. The
     * answer is computed once and cached; for example a message with no image, wave or video bit
     * set caches 1 on the first call and returns it thereafter.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) -1) {
            if (hasImage() && !this.image_.isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (hasWave() && !this.wave_.isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasVideo() || this.video_.isInitialized()) {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            } else {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        } else if (isInitialized == (byte) 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls getSerializedSize first so the total, and with it the sizes of nested messages, is
     * computed and cached before any bytes go out. Fields are then written in field-number order,
     * each only if its bit is set, followed by the unknown fields.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getCommentIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getPuzzleIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, getCommentWordBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            // Field 5 follows field 3 on the wire; number 4 is never written.
            output.writeBytes(5, getCreateDateBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeBytes(6, getUpdateDateBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeInt64(7, this.likeCount_);
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeInt64(8, this.unlikeCount_);
        }
        if ((this.bitField0_ & 128) == 128) {
            // writeMessage prefixes the nested message with its length, taken from that message's
            // own serialized size.
            output.writeMessage(9, this.image_);
        }
        if ((this.bitField0_ & 256) == 256) {
            output.writeMessage(10, this.wave_);
        }
        if ((this.bitField0_ & 512) == 512) {
            output.writeMessage(11, this.video_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            output.writeBool(12, this.liked_);
        }
        if ((this.bitField0_ & 2048) == 2048) {
            output.writeBool(13, this.unliked_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            output.writeBool(14, this.reportSpam_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            output.writeInt64(15, this.localScore_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            output.writeBool(16, this.markAsSpam_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            output.writeBool(17, this.isLocal_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            output.writeBool(18, this.isUploading_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            output.writeBool(19, this.uploadFail_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            output.writeBool(20, this.isRemoved_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            // writeInt32 sign-extends a negative resolveStep_ to a ten-byte varint.
            output.writeInt32(21, this.resolveStep_);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            output.writeInt64(22, this.sequenceNumber_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            output.writeBool(23, this.isAuthorComment_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            output.writeBool(24, this.isSnap_);
        }
        // Unrecognised tags from parsing are written back unchanged, after the known fields.
        getUnknownFields().writeTo(output);
    }

    /**
     * Adds up the bytes each present field takes: its tag, then either a length prefix plus
     * payload or the varint value. For example, commentId_ "abc" adds 1 tag byte + 1 length byte +
     * 3 bytes = 5, and a present sequenceNumber_ of -1 adds 2 + 10 = 12. The cached total relies
     * on the message not changing after construction.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            // size is 0 here, so this assigns rather than adds.
            size = 0 + CodedOutputStream.computeBytesSize(1, getCommentIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getPuzzleIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getCommentWordBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(5, getCreateDateBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(6, getUpdateDateBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeInt64Size(7, this.likeCount_);
        }
        if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.computeInt64Size(8, this.unlikeCount_);
        }
        if ((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeMessageSize(9, this.image_);
        }
        if ((this.bitField0_ & 256) == 256) {
            size += CodedOutputStream.computeMessageSize(10, this.wave_);
        }
        if ((this.bitField0_ & 512) == 512) {
            size += CodedOutputStream.computeMessageSize(11, this.video_);
        }
        if ((this.bitField0_ & 1024) == 1024) {
            size += CodedOutputStream.computeBoolSize(12, this.liked_);
        }
        if ((this.bitField0_ & 2048) == 2048) {
            size += CodedOutputStream.computeBoolSize(13, this.unliked_);
        }
        if ((this.bitField0_ & 4096) == 4096) {
            size += CodedOutputStream.computeBoolSize(14, this.reportSpam_);
        }
        if ((this.bitField0_ & 8192) == 8192) {
            // int64 fields cost ten value bytes when negative.
            size += CodedOutputStream.computeInt64Size(15, this.localScore_);
        }
        if ((this.bitField0_ & 16384) == 16384) {
            size += CodedOutputStream.computeBoolSize(16, this.markAsSpam_);
        }
        if ((this.bitField0_ & 32768) == 32768) {
            size += CodedOutputStream.computeBoolSize(17, this.isLocal_);
        }
        if ((this.bitField0_ & 65536) == 65536) {
            size += CodedOutputStream.computeBoolSize(18, this.isUploading_);
        }
        if ((this.bitField0_ & 131072) == 131072) {
            size += CodedOutputStream.computeBoolSize(19, this.uploadFail_);
        }
        if ((this.bitField0_ & 262144) == 262144) {
            size += CodedOutputStream.computeBoolSize(20, this.isRemoved_);
        }
        if ((this.bitField0_ & 524288) == 524288) {
            size += CodedOutputStream.computeInt32Size(21, this.resolveStep_);
        }
        if ((this.bitField0_ & 1048576) == 1048576) {
            size += CodedOutputStream.computeInt64Size(22, this.sequenceNumber_);
        }
        if ((this.bitField0_ & 2097152) == 2097152) {
            size += CodedOutputStream.computeBoolSize(23, this.isAuthorComment_);
        }
        if ((this.bitField0_ & 4194304) == 4194304) {
            size += CodedOutputStream.computeBoolSize(24, this.isSnap_);
        }
        // Unknown fields count toward the total so the cached size matches what writeTo emits.
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

  /**
   * Lets a parent builder create a nested Comment builder that reports its changes upward.
   */
  protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

  /**
   * Comment kinds, each carrying index, its position in the descriptor's value list, and value,
   * its wire number. Numbers run 1 to 8 in declaration order, so index is always value - 1.
   */
  public enum Type implements ProtocolMessageEnum {
        TEXT_SNAP(0, 1),
        TEXT(1, 2),
        VOICE_SNAP(2, 3),
        VOICE(3, 4),
        IMAGE_SNAP(4, 5),
        IMAGE(5, 6),
        VIDEO_SNAP(6, 7),
        VIDEO(7, 8);
        
        /**
         * Lookup handed to the library for reading this enum from the wire; it delegates to
         * valueOf.
         */
        private static Internal.EnumLiteMap<Type> internalValueMap;
        private static final Type[] VALUES;
        private final int index;
        final int value;

        static class TypeValueMap implements Internal.EnumLiteMap<Type> {
            TypeValueMap() {
            }

            public Type findValueByNumber(int number) {
                return Type.valueOf(number);
            }
        }

        Type(int index, int value) {
            this.index = index;
            this.value = value;
        }

        /**
         * Returns the wire number, not the position; TEXT_SNAP gives 1.
         */
        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps a wire number to its constant; any number outside 1 to 8, such as 0 or 9, gives
         * null rather than an exception.
         */
        public static Type valueOf(int value) {
            switch (value) {
                case 1:
                    return TEXT_SNAP;
                case 2:
                    return TEXT;
                case 3:
                    return VOICE_SNAP;
                case 4:
                    return VOICE;
                case 5:
                    return IMAGE_SNAP;
                case 6:
                    return IMAGE;
                case 7:
                    return VIDEO_SNAP;
                case 8:
                    return VIDEO;
                default:
                    return null;
            }
        }

        static {
            internalValueMap = new TypeValueMap();
            VALUES = values();
        }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Uses index, not value, because the descriptor lists values by position: VOICE has index 3
      // and value 4.
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The first enum type declared inside the Comment descriptor.
      return com.calvavo.model.ModelComment.internal_static_Comment_descriptor.getEnumTypes().get(0);
    }
}

  static {
        // Runs after PARSER and the other static fields are set; the default instance ends up with
        // every initFields default, no presence bits and empty unknown fields.
        defaultInstance = new Comment();
        defaultInstance.initFields();
    }

  public Builder newBuilderForType() {
        // A fresh empty Builder, unrelated to this message's values.
        return Builder.create();
    }

  public Builder toBuilder() {
        // Starts a builder from this message; only fields whose bit is set are copied, so an
        // absent field comes back at its default.
        return Builder.create().mergeFrom(this);
    }
}
