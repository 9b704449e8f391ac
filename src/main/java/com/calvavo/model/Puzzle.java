/*
 * Defines the Puzzle protocol-buffer message, its mutable Builder and five nested enums. Bytes go
 * through PARSER to the stream constructor, which reads each tagged field, records presence in
 * bitField0_ or bitField1_ and freezes the repeated lists. writeTo and getSerializedSize walk the
 * same presence bits to emit present fields in ascending field-number order, followed by any
 * unknown fields. The Builder keeps its own values and a different presence-bit layout:
 * buildPartial copies values into a new message and translates the bits, while mergeFrom overlays
 * only the fields another message marks as present. String fields hold either a String or a
 * ByteString and are converted lazily in each direction, caching the result.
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Field values are assigned by the constructors, initFields and the Builder's buildPartial. After
 * that, the only writes are the string accessors swapping representation and the two memo fields.
 * Whether a field was explicitly set is known only from bitField0_ and bitField1_, because unset
 * fields still hold non-null defaults.
 */
public final class Puzzle extends GeneratedMessage implements PuzzleOrBuilder {
    /**
     * The runtime and Builder.mergeFrom(CodedInputStream) use this parser. parsePartialFrom does
     * not run the isInitialized check; AbstractParser's parseFrom methods add that check on top of
     * it.
     */
    public static Parser<Puzzle> PARSER = new AbstractParser<Puzzle>() {
        public final Puzzle parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new Puzzle(input, extensionRegistry);
        }
    };
    /**
     * Shared empty instance returned by getDefaultInstance. The no-argument constructor leaves its
     * object fields null, and it only receives default values when the static block below calls
     * initFields.
     */
    private static final Puzzle defaultInstance = new Puzzle();
    /**
     * Message presence bits in stream order: 0x1 puzzleId, 0x2 language, 0x4 score, 0x8 order,
     * 0x10 puzzleWord, 0x20 createDate, 0x40 wave, 0x80 waveDuration, 0x100 video, 0x200
     * videoThumbnail, 0x400 videoDuration, 0x800 likeCount, then one bit per field up to
     * 0x80000000 for whereCanSee. The repeated lists have no bit.
     */
    int bitField0_;
    /**
     * Continues the presence bits: 0x1 destionationLocation, 0x2 howToComment, 0x4 authorUserId,
     * 0x8 authorNickname, 0x10 groupId, 0x20 createTime, 0x40 liveShow, 0x80 mediaType, 0x100 and
     * 0x200 the two follow counts, 0x400 liveShowAvatar, 0x800 demotedStatus, 0x1000 isDeleted.
     */
    int bitField1_;
    /**
     * Holds a String or a ByteString. The stream constructor stores raw bytes, builder setters
     * store a String, and the get/getBytes accessors replace one form with the other on demand.
     * The other Object-typed string fields below work the same way.
     */
    private Object puzzleId_;
    Language language_;
    long score_;
    Order order_;
    private Object puzzleWord_;
    private Object createDate_;
    /**
     * After construction each list is the shared empty list, a list another message already held,
     * or a list wrapped with Collections.unmodifiableList by the constructor or buildPartial.
     */
    private List<FileMeta> image_;
    private List<FileMeta> imageThumbnail_;
    /**
     * Public, unlike most nested message fields. When hasWave is false it still holds the default
     * FileMeta rather than null.
     */
    public FileMeta wave_;
    long waveDuration_;
    public FileMeta video_;
    FileMeta videoThumbnail_;
    long videoDuration_;
    int likeCount_;
    int unlikeCount_;
    int resolvedCount_;
    boolean markAsSpam_;
    boolean resolved_;
    boolean liked_;
    boolean unliked_;
    boolean commented_;
    boolean reportSpam_;
    long localScore_;
    boolean isLocal_;
    boolean isRemoved_;
    private List<Rank> rank_;
    int resolveStep_;
    long sequenceNumber_;
    Location location_;
    CommentSnippet latestCommentSnippet_;
    private Object updateDate_;
    Type type_;
    boolean isFunHunt_;
    WhoCanSee whoCanSee_;
    WhereCanSee whereCanSee_;
    Location destionationLocation_;
    HowToComment howToComment_;
    private Object authorUserId_;
    private Object authorNickname_;
    private Object groupId_;
    long createTime_;
    public LiveShowProfile liveShow_;
    MediaType mediaType_;
    long authorFollowUserNumber_;
    long authorFollowedUserNumber_;
    public FileMeta liveShowAvatar_;
    private Object demotedStatus_;
    boolean isDeleted_;
    /**
     * Fields whose numbers, or enum numbers, this class does not map. They are written back after
     * the known fields and counted in getSerializedSize, so they survive a parse and write round
     * trip.
     */
    final UnknownFieldSet unknownFields;
    /**
     * Memo for isInitialized: -1 means not computed yet, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Memo for getSerializedSize, where -1 means not computed. Caching is valid because the fields
     * it sums do not change after construction.
     */
    private int memoizedSerializedSize;

    static {
        defaultInstance.initFields();
    }

    /**
     * Mutable builder for Puzzle. Each nested message field lives either in its plain field
     * (order_, wave_, ...) or in a lazily created SingleFieldBuilder or RepeatedFieldBuilder. Once
     * a field builder exists, the plain field is nulled and every read and write goes through the
     * builder. Setters record presence in this class's own bit words and call onChanged so that a
     * parent builder sees the change.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<com.calvavo.model.Puzzle.Builder> implements PuzzleOrBuilder {
        // Presence bits here are laid out differently from the message's; buildPartial maps them.
        private RepeatedFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> imageBuilder_;
        private RepeatedFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> imageThumbnailBuilder_;
        /**
         * Builder bit layout. 0x40, 0x80 and 0x2000000 mark that image_, imageThumbnail_ and rank_
         * are private mutable ArrayLists, not presence. Presence starts at 0x100 wave, 0x200
         * waveDuration, 0x400 video, 0x800 videoThumbnail, 0x1000 videoDuration and 0x2000
         * likeCount, which puts each field two positions above its message bit. From resolveStep
         * (0x4000000) to type (0x80000000) the gap is three positions.
         */
        private int bitField0_;
        private long authorFollowUserNumber_;
        private long authorFollowedUserNumber_;
        private SingleFieldBuilder<Location, com.calvavo.model.Location.Builder, LocationOrBuilder> destionationLocationBuilder_;
        private SingleFieldBuilder<Location, com.calvavo.model.Location.Builder, LocationOrBuilder> locationBuilder_;
        /**
         * Builder word two: 0x1 isFunHunt, 0x2 whoCanSee and 0x4 whereCanSee belong to the
         * message's bitField0_. 0x8 destionationLocation through 0x8000 isDeleted map into the
         * message's bitField1_ shifted down three positions.
         */
        private int bitField1_;
        private RepeatedFieldBuilder<Rank, com.calvavo.model.Rank.Builder, RankOrBuilder> rankBuilder_;
        private SingleFieldBuilder<Order, com.calvavo.model.Order.Builder, OrderOrBuilder> orderBuilder_;
        private SingleFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> liveShowAvatarBuilder_;
        private SingleFieldBuilder<LiveShowProfile, com.calvavo.model.LiveShowProfile.Builder, LiveShowProfileOrBuilder> liveShowBuilder_;
        private SingleFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> videoThumbnailBuilder_;
        private SingleFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> videoBuilder_;
        private SingleFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> waveBuilder_;
        private SingleFieldBuilder<CommentSnippet, com.calvavo.model.CommentSnippet.Builder, CommentSnippetOrBuilder> latestCommentSnippetBuilder_;
        /**
         * These initial values match the message's initFields, so a fresh builder builds a message
         * whose values equal the default instance.
         */
        private Location destionationLocation_ = Location.getDefaultInstance();
        private LiveShowProfile liveShow_ = LiveShowProfile.getDefaultInstance();
        private boolean isFunHunt_;
        private long waveDuration_;
        private Location location_ = Location.getDefaultInstance();
        private Object updateDate_ = "";
        private int likeCount_;
        private boolean isDeleted_;
        private Object puzzleWord_ = "";
        private long videoDuration_;
        private long localScore_;
        private CommentSnippet latestCommentSnippet_ = CommentSnippet.getDefaultInstance();
        private HowToComment howToComment_ = HowToComment.PEER;
        private int unlikeCount_;
        private MediaType mediaType_ = MediaType.TEXT;
        private int resolvedCount_;
        private Object demotedStatus_ = "";
        private Object puzzleId_ = "";
        private boolean reportSpam_;
        private long score_;
        private Order order_ = com.calvavo.model.Order.getDefaultInstance();
        private WhereCanSee whereCanSee_ = com.calvavo.model.Puzzle.WhereCanSee.CURRENT_LOCATION;
        private long createTime_;
        private Language language_ = Language.Test;
        private Object createDate_ = "";
        private List<FileMeta> image_ = Collections.emptyList();
        private List<FileMeta> imageThumbnail_ = Collections.emptyList();
        private FileMeta wave_ = FileMeta.getDefaultInstance();
        private FileMeta video_ = FileMeta.getDefaultInstance();
        private FileMeta videoThumbnail_ = FileMeta.getDefaultInstance();
        private List<Rank> rank_ = Collections.emptyList();
        private Type type_ = Type.NORMAL;
        private WhoCanSee whoCanSee_ = WhoCanSee.PUBLIC;
        private Object authorUserId_ = "";
        private Object authorNickname_ = "";
        private Object groupId_ = "";
        private FileMeta liveShowAvatar_ = FileMeta.getDefaultInstance();
        private boolean markAsSpam_;
        private boolean resolved_;
        private boolean liked_;
        private boolean unliked_;
        private boolean commented_;
        private boolean isLocal_;
        private boolean isRemoved_;
        private int resolveStep_;
        private long sequenceNumber_;

        /**
         * Constructor for a builder nested inside a parent builder. super(parent) wires it so that
         * onChanged reaches the parent.
         */
        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        /**
         * When the runtime flag alwaysUseFieldBuilders is set, creates every nested-message field
         * builder up front and nulls the plain field. The rest of the class then runs only its
         * field-builder branches; otherwise builders are created lazily. The three repeated fields
         * make the same swap through their getXFieldBuilder methods.
         */
        private void maybeForceBuilderInitialization() {
            if (Puzzle.alwaysUseFieldBuilders) {
                if (orderBuilder_ == null) {
                    // The field builder takes over the current value. order_ is nulled so that
                    // only one holder of the value exists, and every other method picks its branch
                    // by testing orderBuilder_ against null.
                    orderBuilder_ = new SingleFieldBuilder<>(order_, getParentForChildren(), isClean());
                    order_ = null;
                }
                getImageFieldBuilder();
                getImageThumbnailFieldBuilder();
                if (waveBuilder_ == null) {
                    waveBuilder_ = new SingleFieldBuilder<>(wave_, getParentForChildren(), isClean());
                    wave_ = null;
                }
                if (videoBuilder_ == null) {
                    videoBuilder_ = new SingleFieldBuilder<>(video_, getParentForChildren(), isClean());
                    video_ = null;
                }
                if (videoThumbnailBuilder_ == null) {
                    videoThumbnailBuilder_ = new SingleFieldBuilder<>(videoThumbnail_, getParentForChildren(), isClean());
                    videoThumbnail_ = null;
                }
                getRankFieldBuilder();
                if (locationBuilder_ == null) {
                    locationBuilder_ = new SingleFieldBuilder<>(location_, getParentForChildren(), isClean());
                    location_ = null;
                }
                if (latestCommentSnippetBuilder_ == null) {
                    latestCommentSnippetBuilder_ = new SingleFieldBuilder<>(latestCommentSnippet_, getParentForChildren(), isClean());
                    latestCommentSnippet_ = null;
                }
                if (destionationLocationBuilder_ == null) {
                    destionationLocationBuilder_ = new SingleFieldBuilder<>(destionationLocation_, getParentForChildren(), isClean());
                    destionationLocation_ = null;
                }
                if (liveShowBuilder_ == null) {
                    liveShowBuilder_ = new SingleFieldBuilder<>(liveShow_, getParentForChildren(), isClean());
                    liveShow_ = null;
                }
                if (liveShowAvatarBuilder_ == null) {
                    liveShowAvatarBuilder_ = new SingleFieldBuilder<>(liveShowAvatar_, getParentForChildren(), isClean());
                    liveShowAvatar_ = null;
                }
            }
        }

        private static Puzzle.Builder create() {
            return new Puzzle.Builder();
        }

        /**
         * Resets each field to the same default as initFields and drops its presence bit. A nested
         * field that already has a field builder is cleared through that builder rather than
         * replaced, which keeps its parent link. super.clear() also resets the unknown fields.
         */
        public final Puzzle.Builder clear() {
            super.clear();
            puzzleId_ = "";
            // Each "&= -(2^k + 1)" clears bit 2^k, since -(n+1) equals ~n. For example, -2 clears
            // 0x1, -3 clears 0x2 and -5 clears 0x4.
            bitField0_ &= -2;
            language_ = Language.Test;
            bitField0_ &= -3;
            score_ = 0;
            bitField0_ &= -5;
            if (orderBuilder_ == null) {
                order_ = Order.getDefaultInstance();
            } else {
                orderBuilder_.clear();
            }

            bitField0_ &= -9;
            puzzleWord_ = "";
            bitField0_ &= -17;
            createDate_ = "";
            bitField0_ &= -33;
            if (imageBuilder_ == null) {
                image_ = Collections.emptyList();
                // The mutability bit 0x40 is cleared along with the list. The next addImage
                // therefore copies the shared empty list into a new ArrayList instead of adding to
                // an immutable one.
                bitField0_ &= -65;
            } else {
                imageBuilder_.clear();
            }

            if (imageThumbnailBuilder_ == null) {
                imageThumbnail_ = Collections.emptyList();
                bitField0_ &= -129;
            } else {
                imageThumbnailBuilder_.clear();
            }

            if (waveBuilder_ == null) {
                wave_ = FileMeta.getDefaultInstance();
            } else {
                waveBuilder_.clear();
            }

            // 0x100 is wave's presence bit in this builder, because 0x40 and 0x80 are taken by the
            // list mutability flags.
            bitField0_ &= -257;
            waveDuration_ = 0;
            bitField0_ &= -513;
            if (videoBuilder_ == null) {
                video_ = FileMeta.getDefaultInstance();
            } else {
                videoBuilder_.clear();
            }

            bitField0_ &= -1025;
            if (videoThumbnailBuilder_ == null) {
                videoThumbnail_ = FileMeta.getDefaultInstance();
            } else {
                videoThumbnailBuilder_.clear();
            }

            bitField0_ &= -2049;
            videoDuration_ = 0;
            bitField0_ &= -4097;
            likeCount_ = 0;
            bitField0_ &= -8193;
            unlikeCount_ = 0;
            bitField0_ &= -16385;
            resolvedCount_ = 0;
            bitField0_ &= -32769;
            markAsSpam_ = false;
            bitField0_ &= -65537;
            resolved_ = false;
            bitField0_ &= -131073;
            liked_ = false;
            bitField0_ &= -262145;
            unliked_ = false;
            bitField0_ &= -524289;
            commented_ = false;
            bitField0_ &= -1048577;
            reportSpam_ = false;
            bitField0_ &= -2097153;
            localScore_ = 0;
            bitField0_ &= -4194305;
            isLocal_ = false;
            bitField0_ &= -8388609;
            isRemoved_ = false;
            bitField0_ &= -16777217;
            if (rankBuilder_ == null) {
                rank_ = Collections.emptyList();
                bitField0_ &= -33554433;
            } else {
                rankBuilder_.clear();
            }

            resolveStep_ = 0;
            bitField0_ &= -67108865;
            sequenceNumber_ = 0;
            bitField0_ &= -134217729;
            if (locationBuilder_ == null) {
                location_ = Location.getDefaultInstance();
            } else {
                locationBuilder_.clear();
            }

            bitField0_ &= -268435457;
            if (latestCommentSnippetBuilder_ == null) {
                latestCommentSnippet_ = CommentSnippet.getDefaultInstance();
            } else {
                latestCommentSnippetBuilder_.clear();
            }

            bitField0_ &= -536870913;
            updateDate_ = "";
            bitField0_ &= -1073741825;
            type_ = Type.NORMAL;
            // Integer.MAX_VALUE equals ~0x80000000, so this clears type's presence bit, the top
            // bit of the word.
            bitField0_ &= Integer.MAX_VALUE;
            isFunHunt_ = false;
            // isFunHunt's bit sits in bitField1_ here, although the message keeps it in
            // bitField0_.
            bitField1_ &= -2;
            whoCanSee_ = WhoCanSee.PUBLIC;
            bitField1_ &= -3;
            whereCanSee_ = WhereCanSee.CURRENT_LOCATION;
            bitField1_ &= -5;
            if (destionationLocationBuilder_ == null) {
                destionationLocation_ = Location.getDefaultInstance();
            } else {
                destionationLocationBuilder_.clear();
            }

            bitField1_ &= -9;
            howToComment_ = HowToComment.PEER;
            bitField1_ &= -17;
            authorUserId_ = "";
            bitField1_ &= -33;
            authorNickname_ = "";
            bitField1_ &= -65;
            groupId_ = "";
            bitField1_ &= -129;
            createTime_ = 0;
            bitField1_ &= -257;
            if (liveShowBuilder_ == null) {
                liveShow_ = LiveShowProfile.getDefaultInstance();
            } else {
                liveShowBuilder_.clear();
            }

            bitField1_ &= -513;
            mediaType_ = MediaType.TEXT;
            bitField1_ &= -1025;
            authorFollowUserNumber_ = 0;
            bitField1_ &= -2049;
            authorFollowedUserNumber_ = 0;
            bitField1_ &= -4097;
            if (liveShowAvatarBuilder_ == null) {
                liveShowAvatar_ = FileMeta.getDefaultInstance();
            } else {
                liveShowAvatarBuilder_.clear();
            }

            bitField1_ &= -8193;
            demotedStatus_ = "";
            bitField1_ &= -16385;
            isDeleted_ = false;
            bitField1_ &= -32769;
            return this;
        }

        /**
         * Copies by building a partial message and merging it into a fresh builder, so the clone
         * gets its own field builders. buildPartial also clears this builder's list mutability
         * bits, so later adds on either side copy the shared lists instead of changing them.
         */
        public final Puzzle.Builder clone() {
            return Puzzle.Builder.create().mergeFrom(buildPartial());
        }

        /**
         * Reflection metadata comes from ModelPuzzle's static tables, the same ones the message
         * class uses.
         */
        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelPuzzle.internal_static_Puzzle_descriptor;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelPuzzle.internal_static_Puzzle_fieldAccessorTable.ensureFieldAccessorsInitialized(Puzzle.class, Puzzle.Builder.class);
        }

        public final Puzzle getDefaultInstanceForType() {
            return Puzzle.getDefaultInstance();
        }

        /**
         * Like buildPartial, but throws the runtime's uninitialized-message exception when the
         * built message's isInitialized is false, that is, when a present nested message or a list
         * element fails its own check.
         */
        public final Puzzle build() {
            Puzzle result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Creates a message from this builder, copying every value whether or not it is present
         * and translating presence bits into the message layout. Example: after setWave and
         * setLikeCount the builder holds 0x100|0x2000. The checks below map 0x100 to 0x40 and
         * 0x2000 to 0x800, so the result's bitField0_ is 0x840 and both hasWave and hasLikeCount
         * are true. The builder stays usable afterwards.
         */
        public final Puzzle buildPartial() {
            // The constructor copies only the builder's unknown fields; every other field is
            // assigned below.
            Puzzle result = new Puzzle(this);
            // Snapshots taken before the list handling below clears mutability bits in the live
            // bitField0_. Presence is read from these copies.
            int from_bitField0_ = bitField0_;
            int from_bitField1_ = bitField1_;
            int to_bitField0_ = 0;
            int to_bitField1_ = 0;
            if ((from_bitField0_ & 0x1) == 0x1) {
                // Plain assignment instead of |=, since nothing has been written into
                // to_bitField0_ yet.
                to_bitField0_ = 1;
            }
            result.puzzleId_ = puzzleId_;
            if ((from_bitField0_ & 0x2) == 0x2) {
                to_bitField0_ |= 0x2;
            }
            result.language_ = language_;
            if ((from_bitField0_ & 0x4) == 0x4) {
                to_bitField0_ |= 0x4;
            }
            result.score_ = score_;
            if ((from_bitField0_ & 0x8) == 0x8) {
                to_bitField0_ |= 0x8;
            }
            // A nested value comes from the plain field or, when a field builder exists, from
            // building it. Exactly one of the two is in use.
            if (orderBuilder_ == null) {
                result.order_ = order_;
            } else {
                result.order_ = orderBuilder_.build();
            }
            if ((from_bitField0_ & 0x10) == 0x10) {
                to_bitField0_ |= 0x10;
            }
            result.puzzleWord_ = puzzleWord_;
            if ((from_bitField0_ & 0x20) == 0x20) {
                to_bitField0_ |= 0x20;
            }
            result.createDate_ = createDate_;
            // If this builder owns a mutable image list (bit 0x40), the list is wrapped
            // unmodifiable and the bit cleared. The message and the builder now share one list,
            // and a later addImage copies it through ensureImageIsMutable instead of changing the
            // built message.
            if (imageBuilder_ == null) {
                if ((bitField0_ & 0x40) == 0x40) {
                    image_ = Collections.unmodifiableList(image_);
                    bitField0_ &= -65;
                }
                result.image_ = image_;
            } else {
                result.image_ = imageBuilder_.build();
            }
            if (imageThumbnailBuilder_ == null) {
                if ((bitField0_ & 0x80) == 0x80) {
                    imageThumbnail_ = Collections.unmodifiableList(imageThumbnail_);
                    bitField0_ &= -129;
                }
                result.imageThumbnail_ = imageThumbnail_;
            } else {
                result.imageThumbnail_ = imageThumbnailBuilder_.build();
            }
            // Bit translation starts here: builder bit 0x100 (wave) becomes message bit 0x40,
            // because the builder's 0x40 and 0x80 are list flags.
            if ((from_bitField0_ & 0x100) == 0x100) {
                to_bitField0_ |= 0x40;
            }
            if (waveBuilder_ == null) {
                result.wave_ = wave_;
            } else {
                result.wave_ = waveBuilder_.build();
            }
            if ((from_bitField0_ & 0x200) == 0x200) {
                to_bitField0_ |= 0x80;
            }
            result.waveDuration_ = waveDuration_;
            if ((from_bitField0_ & 0x400) == 0x400) {
                to_bitField0_ |= 0x100;
            }
            if (videoBuilder_ == null) {
                result.video_ = video_;
            } else {
                result.video_ = videoBuilder_.build();
            }
            if ((from_bitField0_ & 0x800) == 0x800) {
                to_bitField0_ |= 0x200;
            }
            if (videoThumbnailBuilder_ == null) {
                result.videoThumbnail_ = videoThumbnail_;
            } else {
                result.videoThumbnail_ = videoThumbnailBuilder_.build();
            }
            if ((from_bitField0_ & 0x1000) == 0x1000) {
                to_bitField0_ |= 0x400;
            }
            result.videoDuration_ = videoDuration_;
            if ((from_bitField0_ & 0x2000) == 0x2000) {
                to_bitField0_ |= 0x800;
            }
            result.likeCount_ = likeCount_;
            if ((from_bitField0_ & 0x4000) == 0x4000) {
                to_bitField0_ |= 0x1000;
            }
            result.unlikeCount_ = unlikeCount_;
            if ((from_bitField0_ & 0x8000) == 0x8000) {
                to_bitField0_ |= 0x2000;
            }
            result.resolvedCount_ = resolvedCount_;
            if ((from_bitField0_ & 0x10000) == 0x10000) {
                to_bitField0_ |= 0x4000;
            }
            result.markAsSpam_ = markAsSpam_;
            if ((from_bitField0_ & 0x20000) == 0x20000) {
                to_bitField0_ |= 0x8000;
            }
            result.resolved_ = resolved_;
            if ((from_bitField0_ & 0x40000) == 0x40000) {
                to_bitField0_ |= 0x10000;
            }
            result.liked_ = liked_;
            if ((from_bitField0_ & 0x80000) == 0x80000) {
                to_bitField0_ |= 0x20000;
            }
            result.unliked_ = unliked_;
            if ((from_bitField0_ & 0x100000) == 0x100000) {
                to_bitField0_ |= 0x40000;
            }
            result.commented_ = commented_;
            if ((from_bitField0_ & 0x200000) == 0x200000) {
                to_bitField0_ |= 0x80000;
            }
            result.reportSpam_ = reportSpam_;
            if ((from_bitField0_ & 0x400000) == 0x400000) {
                to_bitField0_ |= 0x100000;
            }
            result.localScore_ = localScore_;
            if ((from_bitField0_ & 0x800000) == 0x800000) {
                to_bitField0_ |= 0x200000;
            }
            result.isLocal_ = isLocal_;
            if ((from_bitField0_ & 0x1000000) == 0x1000000) {
                to_bitField0_ |= 0x400000;
            }
            result.isRemoved_ = isRemoved_;
            // The same freeze-and-share step for rank_. Its mutability bit 0x2000000 sits between
            // isRemoved and resolveStep in the builder layout.
            if (rankBuilder_ == null) {
                if ((bitField0_ & 0x2000000) == 0x2000000) {
                    rank_ = Collections.unmodifiableList(rank_);
                    bitField0_ &= -33554433;
                }
                result.rank_ = rank_;
            } else {
                result.rank_ = rankBuilder_.build();
            }
            // From resolveStep on, the gap grows to three positions: builder 0x4000000 becomes
            // message 0x800000.
            if ((from_bitField0_ & 0x4000000) == 0x4000000) {
                to_bitField0_ |= 0x800000;
            }
            result.resolveStep_ = resolveStep_;
            if ((from_bitField0_ & 0x8000000) == 0x8000000) {
                to_bitField0_ |= 0x1000000;
            }
            result.sequenceNumber_ = sequenceNumber_;
            if ((from_bitField0_ & 0x10000000) == 0x10000000) {
                to_bitField0_ |= 0x2000000;
            }
            if (locationBuilder_ == null) {
                result.location_ = location_;
            } else {
                result.location_ = locationBuilder_.build();
            }
            if ((from_bitField0_ & 0x20000000) == 0x20000000) {
                to_bitField0_ |= 0x4000000;
            }
            if (latestCommentSnippetBuilder_ == null) {
                result.latestCommentSnippet_ = latestCommentSnippet_;
            } else {
                result.latestCommentSnippet_ = latestCommentSnippetBuilder_.build();
            }
            if ((from_bitField0_ & 0x40000000) == 0x40000000) {
                to_bitField0_ |= 0x8000000;
            }
            result.updateDate_ = updateDate_;
            if ((from_bitField0_ & 0x80000000) == 0x80000000) {
                to_bitField0_ |= 0x10000000;
            }
            result.type_ = type_;
            // The low three bits of the builder's bitField1_ (isFunHunt, whoCanSee, whereCanSee)
            // move into the top three bits of the message's bitField0_.
            if ((from_bitField1_ & 0x1) == 1) {
                to_bitField0_ |= 0x20000000;
            }
            result.isFunHunt_ = isFunHunt_;
            if ((from_bitField1_ & 0x2) == 2) {
                to_bitField0_ |= 0x40000000;
            }
            result.whoCanSee_ = whoCanSee_;
            if ((from_bitField1_ & 0x4) == 4) {
                to_bitField0_ |= 0x80000000;
            }
            result.whereCanSee_ = whereCanSee_;
            // Builder bitField1_ 0x8 (destionationLocation) becomes the first bit of the message's
            // bitField1_. It is assigned rather than or'ed because it is the first bit written to
            // that word.
            if ((from_bitField1_ & 0x8) == 8) {
                to_bitField1_ = 1;
            }
            if (destionationLocationBuilder_ == null) {
                result.destionationLocation_ = destionationLocation_;
            } else {
                result.destionationLocation_ = destionationLocationBuilder_.build();
            }
            if ((from_bitField1_ & 0x10) == 16) {
                to_bitField1_ |= 0x2;
            }
            result.howToComment_ = howToComment_;
            if ((from_bitField1_ & 0x20) == 32) {
                to_bitField1_ |= 0x4;
            }
            result.authorUserId_ = authorUserId_;
            if ((from_bitField1_ & 0x40) == 64) {
                to_bitField1_ |= 0x8;
            }
            result.authorNickname_ = authorNickname_;
            if ((from_bitField1_ & 0x80) == 128) {
                to_bitField1_ |= 0x10;
            }
            result.groupId_ = groupId_;
            if ((from_bitField1_ & 0x100) == 256) {
                to_bitField1_ |= 0x20;
            }
            result.createTime_ = createTime_;
            if ((from_bitField1_ & 0x200) == 512) {
                to_bitField1_ |= 0x40;
            }
            if (liveShowBuilder_ == null) {
                result.liveShow_ = liveShow_;
            } else {
                result.liveShow_ = liveShowBuilder_.build();
            }
            if ((from_bitField1_ & 0x400) == 1024) {
                to_bitField1_ |= 0x80;
            }
            result.mediaType_ = mediaType_;
            if ((from_bitField1_ & 0x800) == 2048) {
                to_bitField1_ |= 0x100;
            }
            result.authorFollowUserNumber_ = authorFollowUserNumber_;
            if ((from_bitField1_ & 0x1000) == 4096) {
                to_bitField1_ |= 0x200;
            }
            result.authorFollowedUserNumber_ = authorFollowedUserNumber_;
            if ((from_bitField1_ & 0x2000) == 8192) {
                to_bitField1_ |= 0x400;
            }
            if (liveShowAvatarBuilder_ == null) {
                result.liveShowAvatar_ = liveShowAvatar_;
            } else {
                result.liveShowAvatar_ = liveShowAvatarBuilder_.build();
            }
            if ((from_bitField1_ & 0x4000) == 16384) {
                to_bitField1_ |= 0x800;
            }
            result.demotedStatus_ = demotedStatus_;
            if ((from_bitField1_ & 0x8000) == 32768) {
                to_bitField1_ |= 0x1000;
            }
            result.isDeleted_ = isDeleted_;
            // The presence words are installed only after every value has been copied. onBuilt
            // then tells the runtime that a message was produced.
            result.bitField0_ = to_bitField0_;
            result.bitField1_ = to_bitField1_;
            onBuilt();
            return result;
        }

        /**
         * Hands a Puzzle to the typed merge. Any other Message goes to the runtime's
         * descriptor-based merge, which copies field by field through reflection.
         */
        public final Puzzle.Builder mergeFrom(com.google.protobuf.Message other) {
            if ((other instanceof Puzzle)) {
                return mergeFrom((Puzzle) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Overlays the fields that other marks present. It reads other's bits in the message
         * layout and sets this builder's bits in the builder layout. Scalars, enums and strings
         * overwrite, lists append, and nested messages merge into an existing non-default value.
         * Merging the default instance returns at once because it has nothing present. Unknown
         * fields are merged last.
         */
        public final Puzzle.Builder mergeFrom(Puzzle other) {
            if (other == Puzzle.getDefaultInstance()) {
                return this;
            }
            // Strings are copied as whatever object other holds, String or ByteString, without any
            // conversion.
            if (other.hasPuzzleId()) {
                bitField0_ |= 0x1;
                puzzleId_ = other.puzzleId_;
                onChanged();
            }
            // Some fields use the public setters, which set the same bit and call onChanged;
            // others are written inline. For language, the message bit 0x2 and the builder bit 0x2
            // coincide.
            if ((other.bitField0_ & 0x2) == 2) {
                setLanguage(other.language_);
            }
            if ((other.bitField0_ & 0x4) == 4) {
                bitField0_ |= 0x4;
                score_ = other.score_;
                onChanged();
            }
            // Nested merge: if this builder already holds a non-default order_ with its bit set,
            // the two are combined field by field into a new Order. Otherwise other's instance is
            // adopted unchanged. For example, a local Order with one field set and an incoming
            // Order with a different field set yield an Order with both.
            if (other.hasOrder()) {
                if (orderBuilder_ == null) {
                    if (((bitField0_ & 0x8) == 8) && (order_ != Order.getDefaultInstance())) {
                        order_ = Order.newBuilder(order_).mergeFrom(other.order_).buildPartial();
                    } else {
                        order_ = other.order_;
                    }
                    onChanged();
                } else {
                    orderBuilder_.mergeFrom(other.order_);
                }
                bitField0_ |= 0x8;
            }
            if (other.hasPuzzleWord()) {
                bitField0_ |= 0x10;
                puzzleWord_ = other.puzzleWord_;
                onChanged();
            }
            if ((other.bitField0_ & 0x20) == 32) {
                bitField0_ |= 0x20;
                createDate_ = other.createDate_;
                onChanged();
            }
            // List merge without a field builder. An empty local list adopts other's immutable
            // list and clears the mutability bit, so nothing is copied until the next add. A
            // non-empty list is made mutable and extended, so local [a] merged with [b, c] gives
            // [a, b, c].
            if (imageBuilder_ == null) {
                if (!other.image_.isEmpty()) {
                    if (image_.isEmpty()) {
                        image_ = other.image_;
                        bitField0_ &= -65;
                    } else {
                        ensureImageIsMutable();
                        image_.addAll(other.image_);
                    }
                    onChanged();
                }
            } else if (!other.image_.isEmpty()) {
                // With a field builder that is still empty, the builder is disposed and other's
                // list adopted in the same way. A new field builder is recreated only when
                // alwaysUseFieldBuilders demands it.
                if (imageBuilder_.isEmpty()) {
                    imageBuilder_.dispose();
                    imageBuilder_ = null;
                    image_ = other.image_;
                    bitField0_ &= -65;
                    imageBuilder_ = (Puzzle.alwaysUseFieldBuilders ? getImageFieldBuilder() : null);
                } else {
                    imageBuilder_.addAllMessages(other.image_);
                }
            }
            if (imageThumbnailBuilder_ == null) {
                if (!other.imageThumbnail_.isEmpty()) {
                    if (imageThumbnail_.isEmpty()) {
                        imageThumbnail_ = other.imageThumbnail_;
                        bitField0_ &= -129;
                    } else {
                        // Inline copy-on-write step for imageThumbnail_, keyed on builder bit
                        // 0x80. It does the same job ensureImageIsMutable does for image_.
                        if ((bitField0_ & 0x80) != 128) {
                            imageThumbnail_ = new ArrayList<>(imageThumbnail_);
                            bitField0_ |= 0x80;
                        }
                        imageThumbnail_.addAll(other.imageThumbnail_);
                    }
                    onChanged();
                }
            } else if (!other.imageThumbnail_.isEmpty()) {
                if (imageThumbnailBuilder_.isEmpty()) {
                    imageThumbnailBuilder_.dispose();
                    imageThumbnailBuilder_ = null;
                    imageThumbnail_ = other.imageThumbnail_;
                    bitField0_ &= -129;
                    imageThumbnailBuilder_ = (Puzzle.alwaysUseFieldBuilders ? getImageThumbnailFieldBuilder() : null);
                } else {
                    imageThumbnailBuilder_.addAllMessages(other.imageThumbnail_);
                }
            }
            // Wave is bit 0x40 in other, tested through hasWave, but 0x100 here. Each check below
            // reads the message layout and writes the builder layout.
            if ((other.hasWave())) {
                if (waveBuilder_ == null) {
                    if (((bitField0_ & 0x100) == 256) && (wave_ != FileMeta.getDefaultInstance())) {
                        wave_ = FileMeta.newBuilder(wave_).mergeFrom(other.wave_).buildPartial();
                    } else {
                        wave_ = other.wave_;
                    }
                    onChanged();
                } else {
                    waveBuilder_.mergeFrom(other.wave_);
                }
                bitField0_ |= 0x100;
            }
            // Message bit 0x80 is waveDuration, which this builder stores under 0x200.
            if ((other.bitField0_ & 0x80) == 128) {
                bitField0_ |= 0x200;
                waveDuration_ = other.waveDuration_;
                onChanged();
            }
            if ((other.hasVideo())) {
                if (videoBuilder_ == null) {
                    if (((bitField0_ & 0x400) == 1024) && (video_ != FileMeta.getDefaultInstance())) {
                        video_ = FileMeta.newBuilder(video_).mergeFrom(other.video_).buildPartial();
                    } else {
                        video_ = other.video_;
                    }
                    onChanged();
                } else {
                    videoBuilder_.mergeFrom(other.video_);
                }
                bitField0_ |= 0x400;
            }
            if ((other.hasVideoThumbnail())) {
                if (videoThumbnailBuilder_ == null) {
                    if (((bitField0_ & 0x800) == 2048) && (videoThumbnail_ != FileMeta.getDefaultInstance())) {
                        videoThumbnail_ = FileMeta.newBuilder(videoThumbnail_).mergeFrom(other.videoThumbnail_).buildPartial();
                    } else {
                        videoThumbnail_ = other.videoThumbnail_;
                    }
                    onChanged();
                } else {
                    videoThumbnailBuilder_.mergeFrom(other.videoThumbnail_);
                }
                bitField0_ |= 0x800;
            }
            // Message bit 0x400 is videoDuration, stored here under builder bit 0x1000.
            if ((other.bitField0_ & 0x400) == 1024) {
                bitField0_ |= 0x1000;
                videoDuration_ = other.videoDuration_;
                onChanged();
            }
            if ((other.hasLikeCount())) {
                setLikeCount(other.likeCount_);
            }
            if ((other.bitField0_ & 0x1000) == 4096) {
                setUnlikeCount(other.unlikeCount_);
            }
            if ((other.bitField0_ & 0x2000) == 8192) {
                setResolvedCount(other.resolvedCount_);
            }
            if ((other.bitField0_ & 0x4000) == 16384) {
                bitField0_ |= 0x10000;
                markAsSpam_ = other.markAsSpam_;
                onChanged();
            }
            if ((other.bitField0_ & 0x8000) == 32768) {
                setResolved(other.resolved_);
            }
            if ((other.bitField0_ & 0x10000) == 65536) {
                setLiked(other.liked_);
            }
            if ((other.bitField0_ & 0x20000) == 131072) {
                setUnliked(other.unliked_);
            }
            if ((other.bitField0_ & 0x40000) == 262144) {
                setCommented(other.commented_);
            }
            if ((other.bitField0_ & 0x80000) == 524288) {
                setReportSpam(other.reportSpam_);
            }
            if ((other.bitField0_ & 0x100000) == 1048576) {
                setLocalScore(other.localScore_);
            }
            if ((other.bitField0_ & 0x200000) == 2097152) {
                setIsLocal(other.isLocal_);
            }
            if ((other.bitField0_ & 0x400000) == 4194304) {
                setIsRemoved(other.isRemoved_);
            }
            // The same adopt-or-append merge as image_, using builder bit 0x2000000 to mark a
            // private rank_ list.
            if (rankBuilder_ == null) {
                if (!other.rank_.isEmpty()) {
                    if (rank_.isEmpty()) {
                        rank_ = other.rank_;
                        bitField0_ &= -33554433;
                    } else {
                        ensureRankIsMutable();
                        rank_.addAll(other.rank_);
                    }
                    onChanged();
                }
            } else if (!other.rank_.isEmpty()) {
                if (rankBuilder_.isEmpty()) {
                    rankBuilder_.dispose();
                    rankBuilder_ = null;
                    rank_ = other.rank_;
                    bitField0_ &= -33554433;
                    rankBuilder_ = (Puzzle.alwaysUseFieldBuilders ? getRankFieldBuilder() : null);
                } else {
                    rankBuilder_.addAllMessages(other.rank_);
                }
            }
            // Message bits 0x800000 (resolveStep) and 0x1000000 (sequenceNumber) go through
            // setters that set builder bits 0x4000000 and 0x8000000.
            if ((other.bitField0_ & 0x800000) == 8388608) {
                setResolveStep(other.resolveStep_);
            }
            if ((other.bitField0_ & 0x1000000) == 16777216) {
                setSequenceNumber(other.sequenceNumber_);
            }
            if ((other.hasLocation())) {
                if (locationBuilder_ == null) {
                    // Location is found through hasLocation, message bit 0x2000000, and recorded
                    // here under builder bit 0x10000000.
                    if (((bitField0_ & 0x10000000) == 268435456) && (location_ != Location.getDefaultInstance())) {
                        location_ = Location.newBuilder(location_).mergeFrom(other.location_).buildPartial();
                    } else {
                        location_ = other.location_;
                    }
                    onChanged();
                } else {
                    locationBuilder_.mergeFrom(other.location_);
                }
                bitField0_ |= 0x10000000;
            }
            if ((other.hasLatestCommentSnippet())) {
                if (latestCommentSnippetBuilder_ == null) {
                    if (((bitField0_ & 0x20000000) == 536870912)
                            && (latestCommentSnippet_ != CommentSnippet.getDefaultInstance())) {
                        latestCommentSnippet_ = CommentSnippet.newBuilder(latestCommentSnippet_)
                                .mergeFrom(other.latestCommentSnippet_).buildPartial();
                    } else {
                        latestCommentSnippet_ = other.latestCommentSnippet_;
                    }
                    onChanged();
                } else {
                    latestCommentSnippetBuilder_.mergeFrom(other.latestCommentSnippet_);
                }
                bitField0_ |= 0x20000000;
            }
            if ((other.bitField0_ & 0x8000000) == 134217728) {
                bitField0_ |= 0x40000000;
                updateDate_ = other.updateDate_;
                onChanged();
            }
            // A type marked present but holding null is rejected with NullPointerException before
            // any state changes.
            if ((other.bitField0_ & 0x10000000) == 268435456) {
                if (other.type_ == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x80000000;
                type_ = other.type_;
                onChanged();
            }
            // isFunHunt crosses words: message bitField0_ 0x20000000 becomes builder bitField1_
            // 0x1.
            if ((other.bitField0_ & 0x20000000) == 536870912) {
                bitField1_ |= 0x1;
                isFunHunt_ = other.isFunHunt_;
                onChanged();
            }
            if ((other.bitField0_ & 0x40000000) == 1073741824) {
                setWhoCanSee(other.whoCanSee_);
            }
            if ((other.bitField0_ & 0x80000000) == -2147483648) {
                setWhereCanSee(other.whereCanSee_);
            }
            // Message bitField1_ 0x1 is destionationLocation, which this builder tracks as
            // bitField1_ 0x8.
            if ((other.bitField1_ & 0x1) == 1) {
                if (destionationLocationBuilder_ == null) {
                    if (((bitField1_ & 0x8) == 8) && (destionationLocation_ != Location.getDefaultInstance())) {
                        destionationLocation_ = Location.newBuilder(destionationLocation_)
                                .mergeFrom(other.destionationLocation_).buildPartial();
                    } else {
                        destionationLocation_ = other.destionationLocation_;
                    }
                    onChanged();
                } else {
                    destionationLocationBuilder_.mergeFrom(other.destionationLocation_);
                }
                bitField1_ |= 0x8;
            }
            if ((other.bitField1_ & 0x2) == 2) {
                setHowToComment(other.howToComment_);
            }
            // Message bitField1_ 0x4, 0x8 and 0x10 (author id, nickname, group id) become builder
            // bits 0x20, 0x40 and 0x80, with the string objects copied as they are.
            if ((other.bitField1_ & 0x4) == 4) {
                bitField1_ |= 0x20;
                authorUserId_ = other.authorUserId_;
                onChanged();
            }
            if ((other.bitField1_ & 0x8) == 8) {
                bitField1_ |= 0x40;
                authorNickname_ = other.authorNickname_;
                onChanged();
            }
            if ((other.bitField1_ & 0x10) == 16) {
                bitField1_ |= 0x80;
                groupId_ = other.groupId_;
                onChanged();
            }
            if ((other.bitField1_ & 0x20) == 32) {
                setCreateTime(other.createTime_);
            }
            if ((other.bitField1_ & 0x40) == 64) {
                if (liveShowBuilder_ == null) {
                    if (((bitField1_ & 0x200) == 512) && (liveShow_ != LiveShowProfile.getDefaultInstance())) {
                        liveShow_ = LiveShowProfile.newBuilder(liveShow_).mergeFrom(other.liveShow_).buildPartial();
                    } else {
                        liveShow_ = other.liveShow_;
                    }
                    onChanged();
                } else {
                    liveShowBuilder_.mergeFrom(other.liveShow_);
                }
                bitField1_ |= 0x200;
            }
            if ((other.bitField1_ & 0x80) == 128) {
                setMediaType(other.mediaType_);
            }
            if ((other.bitField1_ & 0x100) == 256) {
                bitField1_ |= 0x800;
                authorFollowUserNumber_ = other.authorFollowUserNumber_;
                onChanged();
            }
            if ((other.bitField1_ & 0x200) == 512) {
                bitField1_ |= 0x1000;
                authorFollowedUserNumber_ = other.authorFollowedUserNumber_;
                onChanged();
            }
            if ((other.hasLiveShowAvatar())) {
                if (liveShowAvatarBuilder_ == null) {
                    if (((bitField1_ & 0x2000) == 8192) && (liveShowAvatar_ != FileMeta.getDefaultInstance())) {
                        liveShowAvatar_ = FileMeta.newBuilder(liveShowAvatar_).mergeFrom(other.liveShowAvatar_).buildPartial();
                    } else {
                        liveShowAvatar_ = other.liveShowAvatar_;
                    }
                    onChanged();
                } else {
                    liveShowAvatarBuilder_.mergeFrom(other.liveShowAvatar_);
                }
                bitField1_ |= 0x2000;
            }
            if ((other.bitField1_ & 0x800) == 2048) {
                bitField1_ |= 0x4000;
                demotedStatus_ = other.demotedStatus_;
                onChanged();
            }
            if ((other.hasIsDeleted())) {
                bitField1_ |= 0x8000;
                isDeleted_ = other.isDeleted_;
                onChanged();
            }
            // Unknown fields are merged as well, so unmapped field numbers and enum numbers
            // survive the trip through a builder.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        /**
         * Checks, without caching, each present nested message that the message's isInitialized
         * checks, plus every element of the three lists. It reads from the field builder when one
         * exists and uses builder bits, such as wave at 0x100 and liveShowAvatar at bitField1_
         * 0x2000.
         */
        public final boolean isInitialized() {
            if ((bitField0_ & 0x8) == 8
                    && !(orderBuilder_ == null ? order_ : orderBuilder_.getMessage()).isInitialized()) {
                return false;
            }
            // The loop bound is evaluated on each pass and taken from whichever holder, list or
            // field builder, is active.
            for (int i = 0; i < (imageBuilder_ == null ? image_.size() : imageBuilder_.getCount()); i++) {
                if (!(imageBuilder_ == null ? image_.get(i) : imageBuilder_.getMessage(i)).isInitialized()) {
                    return false;
                }
            }
            for (int i = 0; i < (imageThumbnailBuilder_ == null ? imageThumbnail_.size() : imageThumbnailBuilder_.getCount()); i++) {
                if (!(imageThumbnailBuilder_ == null ? imageThumbnail_.get(i) : imageThumbnailBuilder_.getMessage(i)).isInitialized()) {
                    return false;
                }
            }
            if ((bitField0_ & 0x100) == 256
                    && !(waveBuilder_ == null ? wave_ : waveBuilder_.getMessage()).isInitialized()) {
                return false;
            }
            if ((bitField0_ & 0x400) == 1024
                    && !(videoBuilder_ == null ? video_ : videoBuilder_.getMessage()).isInitialized()) {
                return false;
            }
            if ((bitField0_ & 0x800) == 2048
                    && !(videoThumbnailBuilder_ == null ? videoThumbnail_ : videoThumbnailBuilder_.getMessage()).isInitialized()) {
                return false;
            }
            for (int i = 0; i < (rankBuilder_ == null ? rank_.size() : rankBuilder_.getCount()); i++) {
                if (!(rankBuilder_ == null ? rank_.get(i) : rankBuilder_.getMessage(i)).isInitialized()) {
                    return false;
                }
            }
            if ((bitField0_ & 0x20000000) == 536870912
                    && !(latestCommentSnippetBuilder_ == null ? latestCommentSnippet_ : latestCommentSnippetBuilder_.getMessage()).isInitialized()) {
                return false;
            }
            if ((bitField1_ & 0x2000) == 8192
                    && !(liveShowAvatarBuilder_ == null ? liveShowAvatar_ : liveShowAvatarBuilder_.getMessage()).isInitialized()) {
                return false;
            }
            return true;
        }

        /**
         * Parses a whole Puzzle from the stream and merges it in. On a parse error, the partial
         * message attached to the exception is still merged in the finally block before the
         * exception propagates. This builder therefore keeps whatever fields were read before the
         * failure.
         */
        public final Puzzle.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Puzzle parsedMessage = null;
            try {
                // The parser builds a separate message, and repeated occurrences of a field in the
                // stream are combined there. Combining with this builder's existing values happens
                // afterwards in mergeFrom(Puzzle).
                parsedMessage = Puzzle.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Puzzle) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * A null value is rejected with NullPointerException before any state changes. The String
         * is stored as given and encoded to bytes only when the built message serializes it.
         */
        public final Puzzle.Builder setPuzzleId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x1;
            puzzleId_ = value;
            onChanged();
            return this;
        }

        /**
         * Sets builder bit 0x2, which buildPartial copies to the same bit in the message.
         */
        public final Puzzle.Builder setLanguage(Language value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x2;
            language_ = value;
            onChanged();
            return this;
        }

        public final Puzzle.Builder setPuzzleWord(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x10;
            puzzleWord_ = value;
            onChanged();
            return this;
        }

        public final Puzzle.Builder setCreateDate(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x20;
            createDate_ = value;
            onChanged();
            return this;
        }

        /**
         * Copy-on-write guard. While bit 0x40 is clear, image_ may be the shared empty list or a
         * list shared with a built or merged-in message, so it is copied into a new ArrayList
         * first. The bit then marks the copy as owned by this builder.
         */
        private void ensureImageIsMutable() {
            if ((bitField0_ & 0x40) != 64) {
                image_ = new ArrayList<>(image_);
                bitField0_ |= 64;
            }
        }

        /**
         * Builds the element immediately, so later changes to builderForValue do not reach the
         * list. build() throws if that element is not initialized.
         */
        public final Puzzle.Builder addImage(com.calvavo.model.FileMeta.Builder builderForValue) {
            if (imageBuilder_ == null) {
                ensureImageIsMutable();
                image_.add(builderForValue.build());
                onChanged();
            } else {
                imageBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Switches image_ to a RepeatedFieldBuilder on first call. The boolean argument tells it
         * whether the current list is already this builder's mutable copy. image_ is then nulled,
         * so list code has to test imageBuilder_ first.
         */
        private RepeatedFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> getImageFieldBuilder() {
            if (imageBuilder_ == null) {
                imageBuilder_ = new RepeatedFieldBuilder<>(image_, (bitField0_ & 0x40) == 64, getParentForChildren(), isClean());
                image_ = null;
            }
            return imageBuilder_;
        }

        private RepeatedFieldBuilder<FileMeta, com.calvavo.model.FileMeta.Builder, FileMetaOrBuilder> getImageThumbnailFieldBuilder() {
            if (imageThumbnailBuilder_ == null) {
                imageThumbnailBuilder_ = new RepeatedFieldBuilder<>(imageThumbnail_, (bitField0_ & 0x80) == 128, getParentForChildren(), isClean());
                imageThumbnail_ = null;
            }
            return imageThumbnailBuilder_;
        }

        /**
         * Builds the argument now and records presence under builder bit 0x100, which becomes
         * message bit 0x40. On the field-builder path the value goes through setMessage, which
         * handles change notification itself.
         */
        public final Puzzle.Builder setWave(com.calvavo.model.FileMeta.Builder builderForValue) {
            if (waveBuilder_ == null) {
                wave_ = builderForValue.build();
                onChanged();
            } else {
                waveBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x100;
            return this;
        }

        public final Puzzle.Builder setVideo(com.calvavo.model.FileMeta.Builder builderForValue) {
            if (videoBuilder_ == null) {
                video_ = builderForValue.build();
                onChanged();
            } else {
                videoBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x400;
            return this;
        }

        /**
         * Returns the builder's current value, 0 until set, whether or not the presence bit is
         * set.
         */
        public final int getLikeCount() {
            return likeCount_;
        }

        /**
         * Builder bit 0x2000; buildPartial moves it to message bit 0x800, the bit hasLikeCount
         * tests.
         */
        public final Puzzle.Builder setLikeCount(int value) {
            bitField0_ |= 0x2000;
            likeCount_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x4000 becomes message bit 0x1000 in buildPartial.
         */
        public final Puzzle.Builder setUnlikeCount(int value) {
            bitField0_ |= 0x4000;
            unlikeCount_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x8000 becomes message bit 0x2000.
         */
        public final Puzzle.Builder setResolvedCount(int value) {
            bitField0_ |= 0x8000;
            resolvedCount_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x20000 becomes message bit 0x8000.
         */
        public final Puzzle.Builder setResolved(boolean value) {
            bitField0_ |= 0x20000;
            resolved_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x40000 becomes message bit 0x10000.
         */
        public final Puzzle.Builder setLiked(boolean value) {
            bitField0_ |= 0x40000;
            liked_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x80000 becomes message bit 0x20000.
         */
        public final Puzzle.Builder setUnliked(boolean value) {
            bitField0_ |= 0x80000;
            unliked_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x100000 becomes message bit 0x40000.
         */
        public final Puzzle.Builder setCommented(boolean value) {
            bitField0_ |= 0x100000;
            commented_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x200000 becomes message bit 0x80000.
         */
        public final Puzzle.Builder setReportSpam(boolean value) {
            bitField0_ |= 0x200000;
            reportSpam_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x400000 becomes message bit 0x100000.
         */
        public final Puzzle.Builder setLocalScore(long value) {
            bitField0_ |= 0x400000;
            localScore_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x800000 becomes message bit 0x200000.
         */
        public final Puzzle.Builder setIsLocal(boolean value) {
            bitField0_ |= 0x800000;
            isLocal_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x1000000 becomes message bit 0x400000, the last field before the rank_ flag
         * widens the gap.
         */
        public final Puzzle.Builder setIsRemoved(boolean value) {
            bitField0_ |= 0x1000000;
            isRemoved_ = value;
            onChanged();
            return this;
        }

        /**
         * Same copy-on-write guard as for image_, keyed on bit 0x2000000.
         */
        private void ensureRankIsMutable() {
            if ((bitField0_ & 0x2000000) != 33554432) {
                rank_ = new ArrayList<>(rank_);
                bitField0_ |= 0x2000000;
            }
        }

        /**
         * Builds the Rank immediately and appends it either to the owned list or through the field
         * builder, whichever is active.
         */
        public final Puzzle.Builder addRank(com.calvavo.model.Rank.Builder builderForValue) {
            if (rankBuilder_ == null) {
                ensureRankIsMutable();
                rank_.add(builderForValue.build());
                onChanged();
            } else {
                rankBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * Hands rank_ over to a RepeatedFieldBuilder and nulls the list, passing along whether the
         * list was already owned.
         */
        private RepeatedFieldBuilder<Rank, com.calvavo.model.Rank.Builder, RankOrBuilder> getRankFieldBuilder() {
            if (rankBuilder_ == null) {
                rankBuilder_ = new RepeatedFieldBuilder<>(rank_, (bitField0_ & 0x2000000) == 33554432, getParentForChildren(), isClean());
                rank_ = null;
            }
            return rankBuilder_;
        }

        /**
         * Builder bit 0x4000000 becomes message bit 0x800000.
         */
        public final Puzzle.Builder setResolveStep(int value) {
            bitField0_ |= 0x4000000;
            resolveStep_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x8000000 becomes message bit 0x1000000.
         */
        public final Puzzle.Builder setSequenceNumber(long value) {
            bitField0_ |= 0x8000000;
            sequenceNumber_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bit 0x10000000 becomes message bit 0x2000000, which hasLocation tests.
         */
        public final Puzzle.Builder setLocation(com.calvavo.model.Location.Builder builderForValue) {
            if (locationBuilder_ == null) {
                location_ = builderForValue.build();
                onChanged();
            } else {
                locationBuilder_.setMessage(builderForValue.build());
            }
            bitField0_ |= 0x10000000;
            return this;
        }

        /**
         * Builder bitField1_ 0x2 becomes message bitField0_ 0x40000000.
         */
        public final Puzzle.Builder setWhoCanSee(WhoCanSee value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1_ |= 0x2;
            whoCanSee_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bitField1_ 0x4 becomes message bitField0_ 0x80000000.
         */
        public final Puzzle.Builder setWhereCanSee(WhereCanSee value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1_ |= 0x4;
            whereCanSee_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bitField1_ 0x8 becomes message bitField1_ 0x1.
         */
        public final Puzzle.Builder setDestionationLocation(com.calvavo.model.Location.Builder builderForValue) {
            if (destionationLocationBuilder_ == null) {
                destionationLocation_ = builderForValue.build();
                onChanged();
            } else {
                destionationLocationBuilder_.setMessage(builderForValue.build());
            }
            bitField1_ |= 0x8;
            return this;
        }

        /**
         * Builder bitField1_ 0x10 becomes message bitField1_ 0x2.
         */
        public final Puzzle.Builder setHowToComment(HowToComment value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1_ |= 0x10;
            howToComment_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bitField1_ 0x20 becomes message bitField1_ 0x4.
         */
        public final Puzzle.Builder setAuthorUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1_ |= 0x20;
            authorUserId_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bitField1_ 0x40 becomes message bitField1_ 0x8.
         */
        public final Puzzle.Builder setAuthorNickname(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1_ |= 0x40;
            authorNickname_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bitField1_ 0x100 becomes message bitField1_ 0x20.
         */
        public final Puzzle.Builder setCreateTime(long value) {
            bitField1_ |= 0x100;
            createTime_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bitField1_ 0x200 becomes message bitField1_ 0x40.
         */
        public final Puzzle.Builder setLiveShow(com.calvavo.model.LiveShowProfile.Builder builderForValue) {
            if (liveShowBuilder_ == null) {
                liveShow_ = builderForValue.build();
                onChanged();
            } else {
                liveShowBuilder_.setMessage(builderForValue.build());
            }
            bitField1_ |= 0x200;
            return this;
        }

        /**
         * Builder bitField1_ 0x400 becomes message bitField1_ 0x80.
         */
        public final Puzzle.Builder setMediaType(MediaType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1_ |= 0x400;
            mediaType_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder bitField1_ 0x2000 becomes message bitField1_ 0x400, the bit hasLiveShowAvatar
         * tests.
         */
        public final Puzzle.Builder setLiveShowAvatar(com.calvavo.model.FileMeta.Builder builderForValue) {
            if (liveShowAvatarBuilder_ == null) {
                liveShowAvatar_ = builderForValue.build();
                onChanged();
            } else {
                liveShowAvatarBuilder_.setMessage(builderForValue.build());
            }
            bitField1_ |= 0x2000;
            return this;
        }

        /**
         * Builder bitField1_ 0x4000 becomes message bitField1_ 0x800.
         */
        public final Puzzle.Builder setDemotedStatus(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField1_ |= 0x4000;
            demotedStatus_ = value;
            onChanged();
            return this;
        }

    }

    /**
     * Used by buildPartial. Only the unknown fields are taken here; buildPartial assigns
     * everything else. Both memos start at -1, so size and initialization are computed on first
     * request.
     */
    private Puzzle(GeneratedMessage.Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for defaultInstance. Field values stay unset until the static block calls
     * initFields.
     */
    private Puzzle() {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tags until tag 0, which marks the end of input or of the current length limit, or
     * until parseUnknownField reports an end-group tag. Each tag is (field number << 3) | wire
     * type, so 10 is field 1 length-delimited, 16 is field 2 varint and 400 is field 50 varint.
     * Mapped fields store their value and set a presence bit; everything else goes into
     * unknownFields.
     */
    private Puzzle(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Defaults come first, so fields absent from the stream read as their initFields values.
        initFields();
        // Records per repeated field whether a new ArrayList has been created during this parse.
        // It uses bits 0x40, 0x80 and 0x2000000 but is separate from bitField0_.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        bitField0_ |= 0x1;
                        // Raw bytes are kept as a ByteString, and UTF-8 decoding waits until
                        // getPuzzleId is called.
                        puzzleId_ = input.readBytes();
                        break;
                    case 16: {
                        // A number that Language.valueOf does not map is stored as unknown field 2
                        // with its raw value instead of being dropped. The presence bit stays
                        // clear and language_ keeps its default.
                        int rawValue = input.readRawVarint32();
                        Language value = Language.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(2, rawValue);
                        } else {
                            bitField0_ |= 0x2;
                            language_ = value;
                        }
                        break;
                    }
                    case 24:
                        bitField0_ |= 0x4;
                        score_ = input.readRawVarint64();
                        break;
                    case 34: {
                        Order.Builder subBuilder = null;
                        // If field 4 appears more than once, each later occurrence is merged into
                        // the earlier one instead of replacing it. Two Order records that each set
                        // a different field yield one Order with both fields set.
                        if ((bitField0_ & 0x8) == 8) {
                            subBuilder = order_.toBuilder();
                        }
                        order_ = input.readMessage(Order.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(order_);
                            order_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x8;
                        break;
                    }
                    case 42:
                        bitField0_ |= 0x10;
                        puzzleWord_ = input.readBytes();
                        break;
                    case 50:
                        bitField0_ |= 0x20;
                        createDate_ = input.readBytes();
                        break;
                    case 58:
                        // The first element of field 7 replaces the shared empty list with a new
                        // ArrayList, and later elements append to it.
                        if ((mutable_bitField0_ & 0x40) != 64) {
                            image_ = new ArrayList<>();
                            mutable_bitField0_ |= 64;
                        }
                        image_.add(input.readMessage(FileMeta.PARSER, extensionRegistry));
                        break;
                    case 66: {
                        // Tag 66 is field 8, stored with presence bit 0x40; a repeated occurrence
                        // merges into the first, as with order.
                        FileMeta.Builder subBuilder = null;
                        if ((bitField0_ & 0x40) == 64) {
                            subBuilder = wave_.toBuilder();
                        }
                        wave_ = input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(wave_);
                            wave_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x40;
                        break;
                    }
                    // Tags 72, 80 and 88 are fields 9 to 11 as varints. No case handles field 12
                    // or 24, so such tags reach the default branch and are kept as unknown fields.
                    case 72:
                        bitField0_ |= 0x800;
                        likeCount_ = input.readInt32();
                        break;
                    case 80:
                        bitField0_ |= 0x1000;
                        unlikeCount_ = input.readInt32();
                        break;
                    case 88:
                        bitField0_ |= 0x2000;
                        resolvedCount_ = input.readInt32();
                        break;
                    // Each boolean is a single varint. The size code accordingly counts a tag plus
                    // one byte.
                    case 104:
                        bitField0_ |= 0x4000;
                        markAsSpam_ = input.readBool();
                        break;
                    case 112:
                        bitField0_ |= 0x8000;
                        resolved_ = input.readBool();
                        break;
                    case 120:
                        bitField0_ |= 0x10000;
                        liked_ = input.readBool();
                        break;
                    case 128:
                        bitField0_ |= 0x20000;
                        unliked_ = input.readBool();
                        break;
                    case 136:
                        bitField0_ |= 0x40000;
                        commented_ = input.readBool();
                        break;
                    case 144:
                        bitField0_ |= 0x80000;
                        reportSpam_ = input.readBool();
                        break;
                    case 152:
                        bitField0_ |= 0x100000;
                        localScore_ = input.readInt64();
                        break;
                    case 160:
                        bitField0_ |= 0x200000;
                        isLocal_ = input.readBool();
                        break;
                    case 168:
                        bitField0_ |= 0x400000;
                        isRemoved_ = input.readBool();
                        break;
                    // Tag 178 is field 22, length-delimited, and each occurrence adds one Rank.
                    case 178:
                        if ((0x2000000 & mutable_bitField0_) != 33554432) {
                            rank_ = new ArrayList<>();
                            mutable_bitField0_ |= 33554432;
                        }
                        rank_.add(input.readMessage(Rank.PARSER, extensionRegistry));
                        break;
                    case 184:
                        bitField0_ |= 0x800000;
                        resolveStep_ = input.readInt32();
                        break;
                    case 200:
                        bitField0_ |= 0x1000000;
                        sequenceNumber_ = input.readInt64();
                        break;
                    case 210: {
                        Location.Builder subBuilder = null;
                        if ((bitField0_ & 0x2000000) == 33554432) {
                            subBuilder = location_.toBuilder();
                        }
                        location_ = input.readMessage(Location.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(location_);
                            location_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x2000000;
                        break;
                    }
                    case 218: {
                        CommentSnippet.Builder subBuilder = null;
                        if ((bitField0_ & 0x4000000) == 67108864) {
                            subBuilder = latestCommentSnippet_.toBuilder();
                        }
                        latestCommentSnippet_ = input.readMessage(CommentSnippet.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(latestCommentSnippet_);
                            latestCommentSnippet_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x4000000;
                        break;
                    }
                    case 226:
                        bitField0_ |= 0x8000000;
                        updateDate_ = input.readBytes();
                        break;
                    case 232: {
                        // Tag 232 is field 29. For an unmapped number such as 7, Type.valueOf
                        // returns null, so 7 is kept as unknown varint field 29 and type_ stays
                        // NORMAL with its bit clear.
                        int rawValue = input.readEnum();
                        Type value2 = Type.valueOf(rawValue);
                        if (value2 == null) {
                            unknownFields.mergeVarintField(29, rawValue);
                        } else {
                            bitField0_ |= 0x10000000;
                            type_ = value2;
                        }
                        break;
                    }
                    case 240:
                        bitField0_ |= 0x20000000;
                        isFunHunt_ = input.readBool();
                        break;
                    case 248: {
                        int rawValue = input.readEnum();
                        WhoCanSee value3 = WhoCanSee.valueOf(rawValue);
                        if (value3 == null) {
                            unknownFields.mergeVarintField(31, rawValue);
                        } else {
                            bitField0_ |= 0x40000000;
                            whoCanSee_ = value3;
                        }
                        break;
                    }
                    case 256: {
                        int rawValue = input.readEnum();
                        WhereCanSee value4 = WhereCanSee.valueOf(rawValue);
                        if (value4 == null) {
                            unknownFields.mergeVarintField(32, rawValue);
                        } else {
                            bitField0_ |= 0x80000000;
                            whereCanSee_ = value4;
                        }
                        break;
                    }
                    // Field 33 is the first field tracked in bitField1_.
                    case 266: {
                        Location.Builder subBuilder = null;
                        if ((bitField1_ & 0x1) == 1) {
                            subBuilder = destionationLocation_.toBuilder();
                        }
                        destionationLocation_ = input.readMessage(Location.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(destionationLocation_);
                            destionationLocation_ = subBuilder.buildPartial();
                        }
                        bitField1_ |= 1;
                        break;
                    }
                    case 272: {
                        int rawValue = input.readEnum();
                        HowToComment value5 = HowToComment.valueOf(rawValue);
                        if (value5 == null) {
                            unknownFields.mergeVarintField(34, rawValue);
                        } else {
                            bitField1_ |= 2;
                            howToComment_ = value5;
                        }
                        break;
                    }
                    // Field 35 (imageThumbnail) has a higher number than the bitField1_ fields
                    // above, but its list flag is in mutable_bitField0_.
                    case 282:
                        if ((mutable_bitField0_ & 0x80) != 128) {
                            imageThumbnail_ = new ArrayList<>();
                            mutable_bitField0_ |= 128;
                        }
                        imageThumbnail_.add(input.readMessage(FileMeta.PARSER, extensionRegistry));
                        break;
                    case 288:
                        bitField0_ |= 0x80;
                        waveDuration_ = input.readInt64();
                        break;
                    case 298: {
                        FileMeta.Builder subBuilder = null;
                        if ((bitField0_ & 0x100) == 256) {
                            subBuilder = video_.toBuilder();
                        }
                        video_ = input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(video_);
                            video_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x100;
                        break;
                    }
                    case 306: {
                        FileMeta.Builder subBuilder = null;
                        if ((bitField0_ & 0x200) == 512) {
                            subBuilder = videoThumbnail_.toBuilder();
                        }
                        videoThumbnail_ = input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(videoThumbnail_);
                            videoThumbnail_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x200;
                        break;
                    }
                    case 312:
                        bitField0_ |= 0x400;
                        videoDuration_ = input.readInt64();
                        break;
                    case 322:
                        bitField1_ |= 4;
                        authorUserId_ = input.readBytes();
                        break;
                    case 330:
                        bitField1_ |= 8;
                        authorNickname_ = input.readBytes();
                        break;
                    case 338:
                        bitField1_ |= 16;
                        groupId_ = input.readBytes();
                        break;
                    case 344:
                        bitField1_ |= 32;
                        createTime_ = input.readInt64();
                        break;
                    case 354: {
                        LiveShowProfile.Builder subBuilder = null;
                        if ((bitField1_ & 0x40) == 64) {
                            subBuilder = liveShow_.toBuilder();
                        }
                        liveShow_ = input.readMessage(LiveShowProfile.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(liveShow_);
                            liveShow_ = subBuilder.buildPartial();
                        }
                        bitField1_ |= 64;
                        break;
                    }
                    case 360: {
                        int rawValue = input.readEnum();
                        MediaType value6 = MediaType.valueOf(rawValue);
                        if (value6 == null) {
                            unknownFields.mergeVarintField(45, rawValue);
                        } else {
                            bitField1_ |= 128;
                            mediaType_ = value6;
                        }
                        break;
                    }
                    case 368:
                        bitField1_ |= 256;
                        authorFollowUserNumber_ = input.readInt64();
                        break;
                    case 376:
                        bitField1_ |= 512;
                        authorFollowedUserNumber_ = input.readInt64();
                        break;
                    case 386: {
                        FileMeta.Builder subBuilder = null;
                        if ((bitField1_ & 0x400) == 1024) {
                            subBuilder = liveShowAvatar_.toBuilder();
                        }
                        liveShowAvatar_ = input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(liveShowAvatar_);
                            liveShowAvatar_ = subBuilder.buildPartial();
                        }
                        bitField1_ |= 1024;
                        break;
                    }
                    case 394:
                        bitField1_ |= 2048;
                        demotedStatus_ = input.readBytes();
                        break;
                    case 400:
                        bitField1_ |= 4096;
                        isDeleted_ = input.readBool();
                        break;
                    // Unrecognized tags are copied into unknownFields. A false result means an
                    // end-group tag was read, which ends this message.
                    default:
                        boolean b = parseUnknownField(input, unknownFields, extensionRegistry, tag);
                        if (!b) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partially filled message is attached to the exception so that callers such as
            // Builder.mergeFrom can still merge what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O error is rewrapped as InvalidProtocolBufferException carrying the same
            // partial message.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike. Lists created during the parse are wrapped
            // unmodifiable and the unknown fields are frozen, so a partial message attached to an
            // exception has the same shape as a complete one.
            if ((mutable_bitField0_ & 0x40) == 64) {
                image_ = Collections.unmodifiableList(image_);
            }
            if ((0x2000000 & mutable_bitField0_) == 33554432) {
                rank_ = Collections.unmodifiableList(rank_);
            }
            if ((mutable_bitField0_ & 0x80) == 128) {
                imageThumbnail_ = Collections.unmodifiableList(imageThumbnail_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    public final Parser<Puzzle> getParserForType() {
        return PARSER;
    }

    public final boolean hasPuzzleId() {
        return (bitField0_ & 0x1) == 1;
    }

    /**
     * Decodes a ByteString on first call. The decoded String replaces the bytes only when they are
     * valid UTF-8. Invalid input therefore keeps its exact bytes for re-serialization, and each
     * call decodes again, with malformed sequences replaced.
     */
    public final String getPuzzleId() {
        Object ref = puzzleId_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            puzzleId_ = s;
        }
        return s;
    }

    /**
     * The reverse of getPuzzleId: encodes the String once and caches the ByteString for writeTo
     * and getSerializedSize. A later getPuzzleId decodes and caches a String again, so the field
     * can switch between forms.
     */
    private ByteString getPuzzleIdBytes() {
        Object ref = puzzleId_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            puzzleId_ = ref;
        }
        return (ByteString) ref;
    }

    public final long getScore() {
        return score_;
    }

    /**
     * Presence only. getOrder-style reads return Order's default instance when this is false.
     */
    public final boolean hasOrder() {
        return (bitField0_ & 0x8) == 8;
    }

    public final boolean hasPuzzleWord() {
        return (bitField0_ & 0x10) == 16;
    }

    public final String getPuzzleWord() {
        Object ref = puzzleWord_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            puzzleWord_ = s;
        }
        return s;
    }

    private ByteString getPuzzleWordBytes() {
        Object ref = puzzleWord_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            puzzleWord_ = ref;
        }
        return (ByteString) ref;
    }

    private ByteString getCreateDateBytes() {
        Object ref = createDate_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            createDate_ = ref;
        }
        return (ByteString) ref;
    }

    /**
     * Counts elements of the immutable list, which is empty, not null, when field 7 never
     * appeared.
     */
    public final int getImageCount() {
        return image_.size();
    }

    public final FileMeta getImage(int index) {
        return image_.get(index);
    }

    /**
     * Message bit 0x40; the builder tracks the same field under 0x100.
     */
    public final boolean hasWave() {
        return (bitField0_ & 0x40) == 64;
    }

    /**
     * Returns the default FileMeta, not null, when wave was never set.
     */
    public final FileMeta getWave() {
        return wave_;
    }

    public final boolean hasVideo() {
        return (bitField0_ & 0x100) == 256;
    }

    public final FileMeta getVideo() {
        return video_;
    }

    public final boolean hasVideoThumbnail() {
        return (bitField0_ & 0x200) == 512;
    }

    public final boolean hasLikeCount() {
        return (bitField0_ & 0x800) == 2048;
    }

    public final int getLikeCount() {
        return likeCount_;
    }

    public final int getUnlikeCount() {
        return unlikeCount_;
    }

    public final int getResolvedCount() {
        return resolvedCount_;
    }

    public final boolean getMarkAsSpam() {
        return markAsSpam_;
    }

    public final boolean getLiked() {
        return liked_;
    }

    public final boolean getCommented() {
        return commented_;
    }

    public final boolean getReportSpam() {
        return reportSpam_;
    }

    public final long getLocalScore() {
        return localScore_;
    }

    public final boolean getIsLocal() {
        return isLocal_;
    }

    public final boolean getIsRemoved() {
        return isRemoved_;
    }

    public final int getRankCount() {
        return rank_.size();
    }

    public final Rank getRank(int index) {
        return rank_.get(index);
    }

    public final long getSequenceNumber() {
        return sequenceNumber_;
    }

    /**
     * Message bit 0x2000000; the builder tracks location under 0x10000000.
     */
    public final boolean hasLocation() {
        return (bitField0_ & 0x2000000) == 33554432;
    }

    public final Location getLocation() {
        return location_;
    }

    public final boolean hasLatestCommentSnippet() {
        return (bitField0_ & 0x4000000) == 67108864;
    }

    /**
     * Same lazy decode as getPuzzleId, with the branches in the opposite order.
     */
    public final String getUpdateDate() {
        Object ref = updateDate_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                updateDate_ = s;
            }
            return s;
        }
        return (String) ref;
    }

    private ByteString getUpdateDateBytes() {
        Object ref = updateDate_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            updateDate_ = ref;
        }
        return (ByteString) ref;
    }

    public final Location getDestionationLocation() {
        return destionationLocation_;
    }

    public final HowToComment getHowToComment() {
        return howToComment_;
    }

    public final String getAuthorUserId() {
        Object ref = authorUserId_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            authorUserId_ = s;
        }
        return s;
    }

    private ByteString getAuthorUserIdBytes() {
        Object ref = authorUserId_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            authorUserId_ = ref;
        }
        return (ByteString) ref;
    }

    public final String getAuthorNickname() {
        Object ref = authorNickname_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            authorNickname_ = s;
        }
        return s;
    }

    private ByteString getAuthorNicknameBytes() {
        Object ref = authorNickname_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            authorNickname_ = ref;
        }
        return (ByteString) ref;
    }

    public final String getGroupId() {
        Object ref = groupId_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            groupId_ = s;
        }
        return s;
    }

    private ByteString getGroupIdBytes() {
        Object ref = groupId_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            groupId_ = ref;
        }
        return (ByteString) ref;
    }

    public final long getCreateTime() {
        return createTime_;
    }

    public final LiveShowProfile getLiveShow() {
        return liveShow_;
    }

    public final MediaType getMediaType() {
        return mediaType_;
    }

    public final long getAuthorFollowUserNumber() {
        return authorFollowUserNumber_;
    }

    public final long getAuthorFollowedUserNumber() {
        return authorFollowedUserNumber_;
    }

    /**
     * Message bitField1_ 0x400; the builder tracks liveShowAvatar under bitField1_ 0x2000.
     */
    public final boolean hasLiveShowAvatar() {
        return (bitField1_ & 0x400) == 1024;
    }

    public final FileMeta getLiveShowAvatar() {
        return liveShowAvatar_;
    }

    public final String getDemotedStatus() {
        Object ref = demotedStatus_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                demotedStatus_ = s;
            }
            return s;
        }
        return (String) ref;
    }

    private ByteString getDemotedStatusBytes() {
        Object ref = demotedStatus_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            demotedStatus_ = ref;
        }
        return (ByteString) ref;
    }

    /**
     * Message bitField1_ 0x1000; the builder tracks isDeleted under bitField1_ 0x8000.
     */
    public final boolean hasIsDeleted() {
        return (bitField1_ & 0x1000) == 4096;
    }

    public final boolean getIsDeleted() {
        return isDeleted_;
    }

    /**
     * Sets defaults for every field: empty strings, zero numbers, a fixed constant per enum,
     * default instances for nested messages and the shared empty list for lists. The stream
     * constructor calls it before reading, and the static block calls it for defaultInstance.
     */
    private void initFields() {
        puzzleId_ = "";
        language_ = Language.Test;
        score_ = 0;
        order_ = Order.getDefaultInstance();
        puzzleWord_ = "";
        createDate_ = "";
        image_ = Collections.emptyList();
        imageThumbnail_ = Collections.emptyList();
        wave_ = FileMeta.getDefaultInstance();
        waveDuration_ = 0;
        video_ = FileMeta.getDefaultInstance();
        videoThumbnail_ = FileMeta.getDefaultInstance();
        videoDuration_ = 0;
        likeCount_ = 0;
        unlikeCount_ = 0;
        resolvedCount_ = 0;
        markAsSpam_ = false;
        resolved_ = false;
        liked_ = false;
        unliked_ = false;
        commented_ = false;
        reportSpam_ = false;
        localScore_ = 0;
        isLocal_ = false;
        isRemoved_ = false;
        rank_ = Collections.emptyList();
        resolveStep_ = 0;
        sequenceNumber_ = 0;
        location_ = Location.getDefaultInstance();
        latestCommentSnippet_ = CommentSnippet.getDefaultInstance();
        updateDate_ = "";
        type_ = Type.NORMAL;
        isFunHunt_ = false;
        whoCanSee_ = WhoCanSee.PUBLIC;
        whereCanSee_ = WhereCanSee.CURRENT_LOCATION;
        destionationLocation_ = Location.getDefaultInstance();
        howToComment_ = HowToComment.PEER;
        authorUserId_ = "";
        authorNickname_ = "";
        groupId_ = "";
        createTime_ = 0;
        liveShow_ = LiveShowProfile.getDefaultInstance();
        mediaType_ = MediaType.TEXT;
        authorFollowUserNumber_ = 0;
        authorFollowedUserNumber_ = 0;
        liveShowAvatar_ = FileMeta.getDefaultInstance();
        demotedStatus_ = "";
        isDeleted_ = false;
    }

    /**
     * Answers from memoizedIsInitialized when it is 0 or 1. Otherwise it checks each present
     * nested message and every element of the three lists, stores 0 at the first failure and 1
     * when all pass. The memo cannot go stale because the checked fields do not change after
     * construction.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        boolean _tmp;
        if (isInitialized != -1) {
            _tmp = isInitialized == 1;
        } else {
            if ((hasOrder()) && (!order_.isInitialized())) {
                memoizedIsInitialized = 0;
                _tmp = false;
            } else {
                // These loops return directly instead of going through _tmp, but they still write
                // the memo first.
                for (int i = 0; i < getImageCount(); i++) {
                    if (!getImage(i).isInitialized()) {
                        memoizedIsInitialized = 0;
                        return false;
                    }
                }
                for (int i = 0; i < imageThumbnail_.size(); i++) {
                    if (!imageThumbnail_.get(i).isInitialized()) {
                        memoizedIsInitialized = 0;
                        return false;
                    }
                }
                if ((hasWave()) && (!wave_.isInitialized())) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if ((hasVideo()) && (!video_.isInitialized())) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if ((hasVideoThumbnail()) && (!videoThumbnail_.isInitialized())) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                for (int i = 0; i < getRankCount(); i++) {
                    if (!getRank(i).isInitialized()) {
                        memoizedIsInitialized = 0;
                        return false;
                    }
                }
                if ((hasLatestCommentSnippet()) && (!latestCommentSnippet_.isInitialized())) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if ((hasLiveShowAvatar()) && (!liveShowAvatar_.isInitialized())) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                memoizedIsInitialized = 1;
                _tmp = true;
            }
        }
        return _tmp;
    }

    /**
     * Emits each present field under its number, lists element by element in order, then the
     * unknown fields. The leading getSerializedSize call fills the size memos of this message and,
     * through computeMessageSize, of its nested messages before any length prefix is written.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        getSerializedSize();
        // getPuzzleIdBytes caches the encoded form, so a String value is encoded once and reused
        // by both the size and the write passes.
        if ((bitField0_ & 0x1) == 1) {
            output.writeBytes(1, getPuzzleIdBytes());
        }
        if ((bitField0_ & 0x2) == 2) {
            output.writeEnum(2, language_.getNumber());
        }
        if ((bitField0_ & 0x4) == 4) {
            output.writeInt64(3, score_);
        }
        if ((bitField0_ & 0x8) == 8) {
            output.writeMessage(4, order_);
        }
        if ((bitField0_ & 0x10) == 16) {
            output.writeBytes(5, getPuzzleWordBytes());
        }
        if ((bitField0_ & 0x20) == 32) {
            output.writeBytes(6, getCreateDateBytes());
        }
        for (int i = 0; i < image_.size(); i++) {
            output.writeMessage(7, image_.get(i));
        }
        // Field 8 (wave) tests bit 0x40. From here on, field order and bit order diverge; for
        // example field 36, waveDuration, tests 0x80.
        if ((bitField0_ & 0x40) == 64) {
            output.writeMessage(8, wave_);
        }
        if ((bitField0_ & 0x800) == 2048) {
            output.writeInt32(9, likeCount_);
        }
        if ((bitField0_ & 0x1000) == 4096) {
            output.writeInt32(10, unlikeCount_);
        }
        if ((bitField0_ & 0x2000) == 8192) {
            output.writeInt32(11, resolvedCount_);
        }
        if ((bitField0_ & 0x4000) == 16384) {
            output.writeBool(13, markAsSpam_);
        }
        if ((bitField0_ & 0x8000) == 32768) {
            output.writeBool(14, resolved_);
        }
        if ((bitField0_ & 0x10000) == 65536) {
            output.writeBool(15, liked_);
        }
        if ((bitField0_ & 0x20000) == 131072) {
            output.writeBool(16, unliked_);
        }
        if ((bitField0_ & 0x40000) == 262144) {
            output.writeBool(17, commented_);
        }
        if ((bitField0_ & 0x80000) == 524288) {
            output.writeBool(18, reportSpam_);
        }
        if ((bitField0_ & 0x100000) == 1048576) {
            output.writeInt64(19, localScore_);
        }
        if ((bitField0_ & 0x200000) == 2097152) {
            output.writeBool(20, isLocal_);
        }
        if ((bitField0_ & 0x400000) == 4194304) {
            output.writeBool(21, isRemoved_);
        }
        for (int i = 0; i < rank_.size(); i++) {
            output.writeMessage(22, rank_.get(i));
        }
        if ((bitField0_ & 0x800000) == 8388608) {
            output.writeInt32(23, resolveStep_);
        }
        if ((bitField0_ & 0x1000000) == 16777216) {
            output.writeInt64(25, sequenceNumber_);
        }
        if ((bitField0_ & 0x2000000) == 33554432) {
            output.writeMessage(26, location_);
        }
        if ((bitField0_ & 0x4000000) == 67108864) {
            output.writeMessage(27, latestCommentSnippet_);
        }
        if ((bitField0_ & 0x8000000) == 134217728) {
            output.writeBytes(28, getUpdateDateBytes());
        }
        if ((bitField0_ & 0x10000000) == 268435456) {
            output.writeEnum(29, type_.getNumber());
        }
        if ((bitField0_ & 0x20000000) == 536870912) {
            output.writeBool(30, isFunHunt_);
        }
        if ((bitField0_ & 0x40000000) == 1073741824) {
            output.writeEnum(31, whoCanSee_.getNumber());
        }
        if ((bitField0_ & 0x80000000) == -2147483648) {
            output.writeEnum(32, whereCanSee_.getNumber());
        }
        if ((bitField1_ & 0x1) == 1) {
            output.writeMessage(33, destionationLocation_);
        }
        if ((bitField1_ & 0x2) == 2) {
            output.writeEnum(34, howToComment_.getNumber());
        }
        // Field 35 is written after field 34, which keeps the output in ascending field-number
        // order even though imageThumbnail_ is declared earlier.
        for (int i = 0; i < imageThumbnail_.size(); i++) {
            output.writeMessage(35, imageThumbnail_.get(i));
        }
        if ((bitField0_ & 0x80) == 128) {
            output.writeInt64(36, waveDuration_);
        }
        if ((bitField0_ & 0x100) == 256) {
            output.writeMessage(37, video_);
        }
        if ((bitField0_ & 0x200) == 512) {
            output.writeMessage(38, videoThumbnail_);
        }
        if ((bitField0_ & 0x400) == 1024) {
            output.writeInt64(39, videoDuration_);
        }
        if ((bitField1_ & 0x4) == 4) {
            output.writeBytes(40, getAuthorUserIdBytes());
        }
        if ((bitField1_ & 0x8) == 8) {
            output.writeBytes(41, getAuthorNicknameBytes());
        }
        if ((bitField1_ & 0x10) == 16) {
            output.writeBytes(42, getGroupIdBytes());
        }
        if ((bitField1_ & 0x20) == 32) {
            output.writeInt64(43, createTime_);
        }
        if ((bitField1_ & 0x40) == 64) {
            output.writeMessage(44, liveShow_);
        }
        if ((bitField1_ & 0x80) == 128) {
            output.writeEnum(45, mediaType_.getNumber());
        }
        if ((bitField1_ & 0x100) == 256) {
            output.writeInt64(46, authorFollowUserNumber_);
        }
        if ((bitField1_ & 0x200) == 512) {
            output.writeInt64(47, authorFollowedUserNumber_);
        }
        if ((bitField1_ & 0x400) == 1024) {
            output.writeMessage(48, liveShowAvatar_);
        }
        if ((bitField1_ & 0x800) == 2048) {
            output.writeBytes(49, getDemotedStatusBytes());
        }
        if ((bitField1_ & 0x1000) == 4096) {
            output.writeBool(50, isDeleted_);
        }
        // Unknown fields come last, in the order they were collected.
        unknownFields.writeTo(output);
    }

    /**
     * Adds tag plus payload size for each present field, plus the unknown fields, and stores the
     * sum in memoizedSerializedSize. For example, a message with only likeCount = 5 costs a
     * one-byte tag for field 9 plus a one-byte varint, 2 bytes in total.
     */
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int i = 0;
        if ((bitField0_ & 0x1) == 1) {
            i += CodedOutputStream.computeBytesSize(1, getPuzzleIdBytes());
        }
        if ((bitField0_ & 0x2) == 2) {
            i += CodedOutputStream.computeEnumSize(2, language_.getNumber());
        }
        if ((bitField0_ & 0x4) == 4) {
            i += CodedOutputStream.computeInt64Size(3, score_);
        }
        if ((bitField0_ & 0x8) == 8) {
            i += CodedOutputStream.computeMessageSize(4, order_);
        }
        if ((bitField0_ & 0x10) == 16) {
            i += CodedOutputStream.computeBytesSize(5, getPuzzleWordBytes());
        }
        if ((bitField0_ & 0x20) == 32) {
            i += CodedOutputStream.computeBytesSize(6, getCreateDateBytes());
        }
        for (int i1 = 0; i1 < image_.size(); i1++) {
            i += CodedOutputStream.computeMessageSize(7, image_.get(i1));
        }
        if ((bitField0_ & 0x40) == 64) {
            i += CodedOutputStream.computeMessageSize(8, wave_);
        }
        if ((bitField0_ & 0x800) == 2048) {
            i += CodedOutputStream.computeInt32Size(9, likeCount_);
        }
        if ((bitField0_ & 0x1000) == 4096) {
            i += CodedOutputStream.computeInt32Size(10, unlikeCount_);
        }
        if ((bitField0_ & 0x2000) == 8192) {
            i += CodedOutputStream.computeInt32Size(11, resolvedCount_);
        }
        if ((bitField0_ & 0x4000) == 16384) {
            // A boolean costs a tag plus one varint byte, so field 13 takes 1 + 1 = 2 bytes. From
            // field 16 on, the tag needs two bytes (16 << 3 = 128), so the same sum gives 3.
            i += CodedOutputStream.computeTagSize(13) + 1;
        }
        if ((bitField0_ & 0x8000) == 32768) {
            i += CodedOutputStream.computeTagSize(14) + 1;
        }
        if ((bitField0_ & 0x10000) == 65536) {
            i += CodedOutputStream.computeTagSize(15) + 1;
        }
        if ((bitField0_ & 0x20000) == 131072) {
            i += CodedOutputStream.computeTagSize(16) + 1;
        }
        if ((bitField0_ & 0x40000) == 262144) {
            i += CodedOutputStream.computeTagSize(17) + 1;
        }
        if ((bitField0_ & 0x80000) == 524288) {
            i += CodedOutputStream.computeTagSize(18) + 1;
        }
        if ((bitField0_ & 0x100000) == 1048576) {
            i += CodedOutputStream.computeInt64Size(19, localScore_);
        }
        if ((bitField0_ & 0x200000) == 2097152) {
            i += CodedOutputStream.computeTagSize(20) + 1;
        }
        if ((bitField0_ & 0x400000) == 4194304) {
            i += CodedOutputStream.computeTagSize(21) + 1;
        }
        for (int i2 = 0; i2 < rank_.size(); i2++) {
            i += CodedOutputStream.computeMessageSize(22, rank_.get(i2));
        }
        if ((bitField0_ & 0x800000) == 8388608) {
            i += CodedOutputStream.computeInt32Size(23, resolveStep_);
        }
        if ((bitField0_ & 0x1000000) == 16777216) {
            i += CodedOutputStream.computeInt64Size(25, sequenceNumber_);
        }
        if ((bitField0_ & 0x2000000) == 33554432) {
            i += CodedOutputStream.computeMessageSize(26, location_);
        }
        if ((bitField0_ & 0x4000000) == 67108864) {
            i += CodedOutputStream.computeMessageSize(27, latestCommentSnippet_);
        }
        if ((bitField0_ & 0x8000000) == 134217728) {
            i += CodedOutputStream.computeBytesSize(28, getUpdateDateBytes());
        }
        if ((bitField0_ & 0x10000000) == 268435456) {
            i += CodedOutputStream.computeEnumSize(29, type_.getNumber());
        }
        if ((bitField0_ & 0x20000000) == 536870912) {
            i += CodedOutputStream.computeTagSize(30) + 1;
        }
        if ((bitField0_ & 0x40000000) == 1073741824) {
            i += CodedOutputStream.computeEnumSize(31, whoCanSee_.getNumber());
        }
        if ((bitField0_ & 0x80000000) == -2147483648) {
            i += CodedOutputStream.computeEnumSize(32, whereCanSee_.getNumber());
        }
        if ((bitField1_ & 0x1) == 1) {
            i += CodedOutputStream.computeMessageSize(33, destionationLocation_);
        }
        if ((bitField1_ & 0x2) == 2) {
            i += CodedOutputStream.computeEnumSize(34, howToComment_.getNumber());
        }
        for (int i3 = 0; i3 < imageThumbnail_.size(); i3++) {
            i += CodedOutputStream.computeMessageSize(35, imageThumbnail_.get(i3));
        }
        if ((bitField0_ & 0x80) == 128) {
            i += CodedOutputStream.computeInt64Size(36, waveDuration_);
        }
        if ((bitField0_ & 0x100) == 256) {
            i += CodedOutputStream.computeMessageSize(37, video_);
        }
        if ((bitField0_ & 0x200) == 512) {
            i += CodedOutputStream.computeMessageSize(38, videoThumbnail_);
        }
        if ((bitField0_ & 0x400) == 1024) {
            i += CodedOutputStream.computeInt64Size(39, videoDuration_);
        }
        if ((bitField1_ & 0x4) == 4) {
            i += CodedOutputStream.computeBytesSize(40, getAuthorUserIdBytes());
        }
        if ((bitField1_ & 0x8) == 8) {
            i += CodedOutputStream.computeBytesSize(41, getAuthorNicknameBytes());
        }
        if ((bitField1_ & 0x10) == 16) {
            i += CodedOutputStream.computeBytesSize(42, getGroupIdBytes());
        }
        if ((bitField1_ & 0x20) == 32) {
            i += CodedOutputStream.computeInt64Size(43, createTime_);
        }
        if ((bitField1_ & 0x40) == 64) {
            i += CodedOutputStream.computeMessageSize(44, liveShow_);
        }
        if ((bitField1_ & 0x80) == 128) {
            i += CodedOutputStream.computeEnumSize(45, mediaType_.getNumber());
        }
        if ((bitField1_ & 0x100) == 256) {
            i += CodedOutputStream.computeInt64Size(46, authorFollowUserNumber_);
        }
        if ((bitField1_ & 0x200) == 512) {
            i += CodedOutputStream.computeInt64Size(47, authorFollowedUserNumber_);
        }
        if ((bitField1_ & 0x400) == 1024) {
            i += CodedOutputStream.computeMessageSize(48, liveShowAvatar_);
        }
        if ((bitField1_ & 0x800) == 2048) {
            i += CodedOutputStream.computeBytesSize(49, getDemotedStatusBytes());
        }
        if ((bitField1_ & 0x1000) == 4096) {
            // Field 50's tag (400) needs two varint bytes, so isDeleted costs 3 bytes.
            i += CodedOutputStream.computeTagSize(50) + 1;
        }
        i += unknownFields.getSerializedSize();
        memoizedSerializedSize = i;
        return i;
    }

    public static Puzzle.Builder newBuilder() {
        return Puzzle.Builder.create();
    }

    public final Puzzle.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts a builder holding prototype's present fields via mergeFrom. The default instance
     * yields an empty builder because mergeFrom returns at once for it.
     */
    public static Puzzle.Builder newBuilder(Puzzle prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * The builder gets copies of the present values; changing it does not affect this message.
     */
    public final Puzzle.Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Called by the runtime when this message is nested inside another builder, so that the new
     * builder reports changes to parent.
     */
    protected final Puzzle.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new Puzzle.Builder(parent);
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelPuzzle.internal_static_Puzzle_fieldAccessorTable.ensureFieldAccessorsInitialized(Puzzle.class, Puzzle.Builder.class);
    }

    public final Puzzle getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public static Puzzle getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Each constant carries its position in the descriptor (index) and its wire number (value).
     * For HowToComment the two are equal.
     */
    public static enum HowToComment implements ProtocolMessageEnum {
        PEER(0, 0),
        GROUP(1, 1);

        public final int getNumber() {
            return value;
        }

        /**
         * Maps a wire number to a constant and returns null for anything else. The stream
         * constructor relies on that null to send unmapped numbers into the unknown-field set.
         */
        public static HowToComment valueOf(int value) {
            HowToComment localHowToComment;
            switch (value) {
                case 0:
                    localHowToComment = PEER;
                    break;
                case 1:
                    localHowToComment = GROUP;
                    break;
                default:
                    localHowToComment = null;
            }
            return localHowToComment;
        }

        /**
         * Number-to-constant lookup in the shape the protobuf runtime uses; it delegates to
         * valueOf.
         */
        private static Internal.EnumLiteMap<HowToComment> internalValueMap = new Internal.EnumLiteMap<HowToComment>() {
            public final Puzzle.HowToComment findValueByNumber(int number) {
                return Puzzle.HowToComment.valueOf(number);
            }
        };
        private static final HowToComment[] VALUES = values();
        private final int index;
        final int value;

        private HowToComment(int index, int value) {
            this.index = index;
            this.value = value;
        }

    
    /**
     * Looks the descriptor value up by index, not by wire number.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // HowToComment is at position 4 in the enum types of Puzzle's descriptor.
      return com.calvavo.model.ModelPuzzle.internal_static_Puzzle_descriptor.getEnumTypes().get(4);
    }
}

    /**
     * Index and wire number differ by one here: TEXT has index 0 but number 1. getNumber and
     * valueOf work with 1 to 5, while getValueDescriptor works with 0 to 4.
     */
    public static enum MediaType implements ProtocolMessageEnum {
        TEXT(0, 1),
        VOICE(1, 2),
        VIDEO(2, 3),
        IMAGE(3, 4),
        LIVE_SHOW(4, 5);

        public final int getNumber() {
            return value;
        }

        /**
         * valueOf(0) returns null, so a raw 0 read for field 45 goes to unknown fields instead of
         * becoming TEXT. TEXT appears only as the default when the field is absent.
         */
        public static MediaType valueOf(int value) {
            MediaType localMediaType;
            switch (value) {
                case 1:
                    localMediaType = TEXT;
                    break;
                case 2:
                    localMediaType = VOICE;
                    break;
                case 3:
                    localMediaType = VIDEO;
                    break;
                case 4:
                    localMediaType = IMAGE;
                    break;
                case 5:
                    localMediaType = LIVE_SHOW;
                    break;
                default:
                    localMediaType = null;
            }
            return localMediaType;
        }

        private static Internal.EnumLiteMap<MediaType> internalValueMap = new Internal.EnumLiteMap<MediaType>() {
            public final Puzzle.MediaType findValueByNumber(int number) {
                return Puzzle.MediaType.valueOf(number);
            }
        };
        private static final MediaType[] VALUES = values();
        private final int index;
        final int value;

        private MediaType(int index, int value) {
            this.index = index;
            this.value = value;
        }

    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // VOICE has index 1, so it resolves to the second descriptor value even though its wire
      // number is 2.
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // MediaType is at position 1 in the descriptor's enum types.
      return com.calvavo.model.ModelPuzzle.internal_static_Puzzle_descriptor.getEnumTypes().get(1);
    }
}

    /**
     * Index and wire number coincide for every constant, and NORMAL (0) is the default used by
     * initFields and the builder.
     */
    public static enum Type implements ProtocolMessageEnum {
        NORMAL(0, 0),
        SOCIAL_ANONYMOUS(1, 1),
        CITY_ANONYMOUS(2, 2);

        public final int getNumber() {
            return value;
        }

        /**
         * Numbers other than 0, 1 and 2 give null, which the stream constructor stores as unknown
         * field 29.
         */
        public static Type valueOf(int value) {
            Type localType;
            switch (value) {
                case 0:
                    localType = NORMAL;
                    break;
                case 1:
                    localType = SOCIAL_ANONYMOUS;
                    break;
                case 2:
                    localType = CITY_ANONYMOUS;
                    break;
                default:
                    localType = null;
            }
            return localType;
        }

        private static Internal.EnumLiteMap<Type> internalValueMap = new Internal.EnumLiteMap<Type>() {
            public final Puzzle.Type findValueByNumber(int number) {
                return Puzzle.Type.valueOf(number);
            }
        };
        private static final Type[] VALUES = values();
        private final int index;
        final int value;

        private Type(int index, int value) {
            this.index = index;
            this.value = value;
        }

    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // Type is at position 0 in the descriptor's enum types.
      return com.calvavo.model.ModelPuzzle.internal_static_Puzzle_descriptor.getEnumTypes().get(0);
    }
}

    /**
     * Two constants with matching index and wire number; CURRENT_LOCATION (0) is the default.
     */
    public static enum WhereCanSee implements ProtocolMessageEnum {
        CURRENT_LOCATION(0, 0),
        DESTINATION_LOCATION(1, 1);

        public final int getNumber() {
            return value;
        }

        /**
         * Numbers other than 0 and 1 give null, which the stream constructor stores as unknown
         * field 32.
         */
        public static WhereCanSee valueOf(int value) {
            WhereCanSee localWhereCanSee;
            switch (value) {
                case 0:
                    localWhereCanSee = CURRENT_LOCATION;
                    break;
                case 1:
                    localWhereCanSee = DESTINATION_LOCATION;
                    break;
                default:
                    localWhereCanSee = null;
            }
            return localWhereCanSee;
        }

        private static Internal.EnumLiteMap<WhereCanSee> internalValueMap = new Internal.EnumLiteMap<WhereCanSee>() {
            public final Puzzle.WhereCanSee findValueByNumber(int number) {
                return Puzzle.WhereCanSee.valueOf(number);
            }
        };
        private static final WhereCanSee[] VALUES = values();
        private final int index;
        final int value;

        private WhereCanSee(int index, int value) {
            this.index = index;
            this.value = value;
        }

    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // WhereCanSee is at position 3 in the descriptor's enum types.
      return com.calvavo.model.ModelPuzzle.internal_static_Puzzle_descriptor.getEnumTypes().get(3);
    }
}

    /**
     * Three constants with matching index and wire number; PUBLIC (0) is the default.
     */
    public static enum WhoCanSee implements ProtocolMessageEnum {
        PUBLIC(0, 0),
        SOCIAL(1, 1),
        NO_SOCIAL(2, 2);

        public final int getNumber() {
            return value;
        }

        /**
         * Numbers other than 0, 1 and 2 give null, which the stream constructor stores as unknown
         * field 31.
         */
        public static WhoCanSee valueOf(int value) {
            WhoCanSee localWhoCanSee;
            switch (value) {
                case 0:
                    localWhoCanSee = PUBLIC;
                    break;
                case 1:
                    localWhoCanSee = SOCIAL;
                    break;
                case 2:
                    localWhoCanSee = NO_SOCIAL;
                    break;
                default:
                    localWhoCanSee = null;
            }
            return localWhoCanSee;
        }

        private static Internal.EnumLiteMap<WhoCanSee> internalValueMap = new Internal.EnumLiteMap<WhoCanSee>() {
            public final Puzzle.WhoCanSee findValueByNumber(int number) {
                return Puzzle.WhoCanSee.valueOf(number);
            }
        };
        private static final WhoCanSee[] VALUES = values();
        private final int index;
        final int value;

        private WhoCanSee(int index, int value) {
            this.index = index;
            this.value = value;
        }

    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // WhoCanSee is at position 2 in the descriptor's enum types.
      return com.calvavo.model.ModelPuzzle.internal_static_Puzzle_descriptor.getEnumTypes().get(2);
    }
}

}
