/*
 * Defines an immutable protocol-buffer message that holds a result code and a list of star
 * entries, each entry carrying a user id, rank, nickname, description, avatar flag and timestamp,
 * and several counters. Bytes become a message through PARSER, whose stream constructor reads tags
 * in a loop, records which optional fields arrived in bitField0_, keeps unrecognised tags in an
 * UnknownFieldSet, and hands each entry to Star.PARSER. Each Builder goes the other way,
 * collecting values and presence bits and copying them into a new message in buildPartialResult.
 * Output goes through writeTo, which first fills the size cache and then emits only fields whose
 * presence bit is set, followed by the unknown fields. Descriptors and accessor tables come from
 * ModelUserListStar.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractMessage;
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
 * Protobuf type {@code UserListStarResponse}
 */
public final class UserListStarResponse extends GeneratedMessage implements UserListStarResponseOrBuilder {

    /**
     * Shared decoder used by parseFrom, getParserForType and Builder.mergeFromStream;
     * parsePartialFrom builds straight from the stream constructor, so no initialized check runs
     * at this point.
     */
    public static Parser<UserListStarResponse> PARSER = new AbstractParser<UserListStarResponse>() {
        public final UserListStarResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserListStarResponse(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Shared empty message returned by both default-instance getters; Builder.mergeFrom compares
     * against it by identity and returns at once when handed it.
     */
    private static final UserListStarResponse defaultInstance;

    static {
        // The no-argument constructor leaves result_ and star_ null, so initFields must follow it
        // to give the shared instance OK and an empty list.
        defaultInstance = new UserListStarResponse();
        defaultInstance.initFields();
    }

    /**
     * Tags the parser did not recognise, including field 1 varints with no matching Result
     * constant, kept so writeTo and getSerializedSize can re-emit them unchanged.
     */
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits for the message: only bit 1 (result) is ever set; writeTo and
     * getSerializedSize emit field 1 only when it is set, even though getResult always has a
     * value.
     */
    int bitField0_;
    Result result_;
    /**
     * -1 means not yet computed; isInitialized replaces it with 1 on the first call.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 means not yet computed; the cached size stays valid because no shown code changes fields
     * after construction finishes.
     */
    private int memoizedSerializedSize;
    /**
     * Read-only after construction: either the immutable empty list, an unmodifiable wrapper made
     * by the parser, or the list handed over by a builder.
     */
    private List<Star> star_;

    /**
     * The byte argument only selects this package-visible overload; it forwards to the private
     * stream constructor so PARSER can reach it.
     */
    UserListStarResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b)
            throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    /**
     * Same overload trick for builders; Builder.buildPartialResult calls this and then assigns
     * every field itself.
     */
    UserListStarResponse(GeneratedMessage.Builder builder, byte b) {
        this(builder);
    }

    /**
     * Only unknown fields are taken from the builder here; result_, star_ and bitField0_ are
     * filled in by buildPartialResult after this returns.
     */
    private UserListStarResponse(GeneratedMessage.Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for defaultInstance, whose fields the static block fills via initFields.
     */
    private UserListStarResponse() {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private UserListStarResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Defaults go in first so any field absent from the input keeps OK or an empty list.
        initFields();
        // Local bit 2 records that star_ has been swapped for a growable ArrayList during this
        // parse; it tracks list ownership, not field presence, so it stays out of bitField0_.
        int mutable_bitField0_ = 0;
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // readTag returns 0 at the end of input; otherwise a tag is the field number
                    // shifted left three bits, ored with the wire type, so 8 is field 1 as a
                    // varint and 18 (2 << 3 | 2) is field 2 as a length-delimited block.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 8:
                            int rawValue = input.readRawVarint32();
                            // A wire number with no Result constant, for example 1, is not
                            // dropped: it goes into unknownFields as field 1 so it survives
                            // re-serialisation, while result_ and its presence bit stay as they
                            // were.
                            Result value = Result.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                                continue;
                            }
                            // A repeated field 1 overwrites, so the last valid value in the stream
                            // wins.
                            bitField0_ |= 1;
                            result_ = value;
                            continue;
                        case 18:
                            // The list from initFields is the immutable empty list, so the first
                            // entry swaps in an ArrayList before anything is added.
                            if ((mutable_bitField0_ & 2) != 2) {
                                star_ = new ArrayList<Star>();
                                mutable_bitField0_ |= 2;
                            }
                            // Each entry is a length-delimited nested message parsed by
                            // Star.PARSER; a malformed entry throws from here and aborts the outer
                            // parse.
                            star_.add(input.readMessage(Star.PARSER, extensionRegistry));
                            continue;
                        default:
                            // parseUnknownField stores the field and returns false on an end-group
                            // tag, which also ends this loop.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                continue;
                            }
                            continue;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached so Builder.mergeFromStream can still
                    // merge what was read before the error.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e) {
                    // Other I/O failures are rewrapped so callers see one exception type that also
                    // carries the partial message.
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                    invalidProtocolBufferException.setUnfinishedMessage(this);
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable e) {
                // Runs on any failure so the partial message attached to the exception is still
                // finished: its list is wrapped read-only and its unknown fields are built before
                // the rethrow.
                if ((mutable_bitField0_ & 2) == 2) {
                    star_ = Collections.unmodifiableList(star_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        // Wrapping is needed only when an ArrayList was created; otherwise star_ is still the
        // immutable empty list.
        if ((mutable_bitField0_ & 2) == 2) {
            star_ = Collections.unmodifiableList(star_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    public static UserListStarResponse getDefaultInstance() {
        return defaultInstance;
    }

    public static UserListStarResponse parseFrom(InputStream input)
            throws IOException {
        // Reads the stream to its end as a single message through PARSER.
        return PARSER.parseFrom(input);
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflective field access is bound lazily on the first call; Builder returns the same
        // table.
        return ModelUserListStar.internal_static_UserListStarResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UserListStarResponse.class, com.calvavo.model.UserListStarResponse.Builder.class);
    }

    public final Parser<UserListStarResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Gives OK when field 1 was absent, because initFields sets that default; absence shows only
     * in bitField0_.
     */
    public final Result getResult() {
        return result_;
    }

    /**
     * star_ is set on every construction path shown (initFields, the parser, buildPartialResult),
     * so this gives 0 rather than failing when no entries were read.
     */
    public final int getStarCount() {
        return star_.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getStarCount() - 1.
     */
    public final Star getStar(int index) {
        return star_.get(index);
    }

    private void initFields() {
        result_ = Result.OK;
        star_ = Collections.emptyList();
    }

    /**
     * There are no required fields: the first call stores 1 and returns true, and since only -1
     * and 1 are ever stored, every later call returns true as well.
     */
    public final boolean isInitialized() {
        boolean z = true;
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            if (isInitialized != 1) {
                z = false;
            }
        } else {
            memoizedIsInitialized = (byte) 1;
        }
        return z;
    }

    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Called first so the size cache is filled before any bytes are written.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            // Writes the enum's wire number, not its position, so INVALID_PARAM goes out as 2.
            output.writeEnum(1, result_.value);
        }
        // Entries are written as field 2 in list order, each prefixed by its length.
        for (int i = 0; i < star_.size(); i++) {
            output.writeMessage(2, star_.get(i));
        }
        // Unknown fields go last, after all known ones, matching the order counted in
        // getSerializedSize.
        unknownFields.writeTo(output);
    }

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((bitField0_ & 1) == 1) {
            // Tag plus varint of the wire number: for OK (0) that is 1 tag byte and 1 value byte,
            // 2 in total.
            size2 = 0 + CodedOutputStream.computeEnumSize(1, result_.value);
        }
        for (int i = 0; i < star_.size(); i++) {
            // Each entry adds a tag byte, a varint length prefix and the entry's own serialized
            // size.
            size2 += CodedOutputStream.computeMessageSize(2, star_.get(i));
        }
        // Unknown fields are counted too, so the total matches exactly what writeTo emits.
        int serializedSize = size2 + unknownFields.getSerializedSize();
        memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    private com.calvavo.model.UserListStarResponse.Builder toBuilderImpl() {
        // A fresh builder starts from defaults and merges this message, so the presence bit and
        // the list carry over; the list is shared, not copied, because the builder is empty.
        return new com.calvavo.model.UserListStarResponse.Builder().mergeFrom(this);
    }

    protected final com.google.protobuf.Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        // Builder linked to a parent so that its changes are reported upward through onChanged.
        return new com.calvavo.model.UserListStarResponse.Builder(parent, (byte) 0);
    }

    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new com.calvavo.model.UserListStarResponse.Builder();
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public final com.google.protobuf.Message.Builder toBuilder() {
        return toBuilderImpl();
    }

    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Accumulates a result code and entries and turns them into new messages; entries live in
     * star_ until getStarFieldBuilder runs and in starBuilder_ after that, with star_ set to null.
     */
    public static final class Builder extends GeneratedMessage.Builder implements UserListStarResponseOrBuilder {
        /**
         * Bit 1 means result was set; bit 2 means star_ is an ArrayList owned by this builder that
         * may be changed in place.
         */
        private int bitField0_;
        private RepeatedFieldBuilder<Star, com.calvavo.model.UserListStarResponse.Star.Builder, StarOrBuilder> starBuilder_;
        private Result result_;
        private List<Star> star_;

        Builder(GeneratedMessage.BuilderParent parent, byte b) {
            this(parent);
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserListStar.internal_static_UserListStarResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UserListStarResponse.class, com.calvavo.model.UserListStarResponse.Builder.class);
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserListStar.internal_static_UserListStarResponse_descriptor;
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return UserListStarResponse.getDefaultInstance();
        }

        public final GeneratedMessage.Builder clone() {
            return cloneBuilder();
        }

        /**
         * No required fields, so build never fails the initialized check.
         */
        public final boolean isInitialized() {
            return true;
        }

        private Builder() {
            result_ = Result.OK;
            star_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            result_ = Result.OK;
            star_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // alwaysUseFieldBuilders is a library switch; when it is on, entries move into a
            // RepeatedFieldBuilder right away instead of on first use.
            if (UserListStarResponse.alwaysUseFieldBuilders) {
                getStarFieldBuilder();
            }
        }

        /**
         * Builds the message and throws only if it reports uninitialized, which isInitialized
         * never does.
         */
        private UserListStarResponse buildResult() {
            UserListStarResponse result = buildPartialResult();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        private com.calvavo.model.UserListStarResponse.Builder cloneBuilder() {
            // Copies through a partial build; because buildPartialResult freezes the owned list
            // and drops bit 2, both builders then share a read-only list and copy it before any
            // later append.
            return new com.calvavo.model.UserListStarResponse.Builder().mergeFrom(buildPartialResult());
        }

        @SuppressWarnings("unchecked")
        public final com.google.protobuf.Message build() {
            return buildResult();
        }

        @SuppressWarnings("unchecked")
        public final com.google.protobuf.Message buildPartial() {
            return buildPartialResult();
        }

        @SuppressWarnings("unchecked")
        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        @SuppressWarnings("unchecked")
        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
            return mergeFromMessage(other);
        }

        /**
         * Masks clear single bits in two's complement: -2 clears bit 1, -3 clears bit 2. The list
         * is replaced, not emptied in place, because it may be shared with a message already
         * built.
         */
        public final GeneratedMessage.Builder clear() {
            super.clear();
            result_ = Result.OK;
            bitField0_ &= -2;
            if (starBuilder_ == null) {
                star_ = Collections.emptyList();
                bitField0_ &= -3;
            } else {
                starBuilder_.clear();
            }
            return this;
        }

        private UserListStarResponse buildPartialResult() {
            UserListStarResponse result = new UserListStarResponse(this, (byte) 0);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            // Only the result presence bit is carried over; bit 2 is builder-side ownership and
            // never reaches the message.
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ = 0 | 1;
            }
            result.result_ = result_;
            if (starBuilder_ == null) {
                // Freezes the owned list and drops ownership, so the message and this builder
                // share one read-only list and a later merge here copies it before appending.
                if ((bitField0_ & 2) == 2) {
                    star_ = Collections.unmodifiableList(star_);
                    bitField0_ &= -3;
                }
                result.star_ = star_;
            } else {
                // With a field builder in use, the message's list comes from its build call
                // instead of star_.
                result.star_ = starBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            // Library hook reporting that a message was produced from this builder.
            onBuilt();
            return result;
        }

        private com.calvavo.model.UserListStarResponse.Builder mergeFromMessage(com.google.protobuf.Message other) {
            // Messages of any other type go through the library's reflective merge.
            if (other instanceof UserListStarResponse) {
                return mergeFrom((UserListStarResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public final com.calvavo.model.UserListStarResponse.Builder mergeFrom(UserListStarResponse other) {
            // Identity check: merging the shared default changes nothing.
            if (other == UserListStarResponse.getDefaultInstance()) {
                return this;
            }
            // Result is taken only when present in other, so an absent field does not reset a
            // value already set here.
            if ((other.bitField0_ & 1) == 1) {
                Result result = other.result_;
                if (result == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 1;
                result_ = result;
                onChanged();
            }
            if (starBuilder_ == null) {
                // When this builder holds no entries it adopts other's read-only list without
                // copying and clears bit 2; otherwise it makes sure it owns an ArrayList and
                // appends, so 3 entries here merged with 2 from other give 5 in that order.
                if (!other.star_.isEmpty()) {
                    if (star_.isEmpty()) {
                        star_ = other.star_;
                        bitField0_ &= -3;
                    } else {
                        if ((bitField0_ & 2) != 2) {
                            star_ = new ArrayList(star_);
                            bitField0_ |= 2;
                        }
                        star_.addAll(other.star_);
                    }
                    onChanged();
                }
            } else if (!other.star_.isEmpty()) {
                // An empty field builder is thrown away and replaced by other's list; a new field
                // builder is made over it only when alwaysUseFieldBuilders is on.
                if (starBuilder_.isEmpty()) {
                    starBuilder_.dispose();
                    starBuilder_ = null;
                    star_ = other.star_;
                    bitField0_ &= -3;
                    starBuilder_ = UserListStarResponse.alwaysUseFieldBuilders ? getStarFieldBuilder() : null;
                } else {
                    starBuilder_.addAllMessages(other.star_);
                }
            }
            // Unknown fields are merged with the library's rules for the field set.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        /**
         * On a parse error the finally block still merges the partial message before the exception
         * continues, so the builder keeps whatever fields were read before the failure.
         */
        private com.calvavo.model.UserListStarResponse.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UserListStarResponse parsedMessage = null;
            try {
                parsedMessage = UserListStarResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserListStarResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private RepeatedFieldBuilder<Star, com.calvavo.model.UserListStarResponse.Star.Builder, StarOrBuilder> getStarFieldBuilder() {
            if (starBuilder_ == null) {
                // Passes the ownership bit so the field builder knows whether the list may be
                // changed in place or must be copied first; star_ is then nulled so only the field
                // builder is used from here on.
                starBuilder_ = new RepeatedFieldBuilder(star_, (bitField0_ & 2) == 2, getParentForChildren(), isClean());
                star_ = null;
            }
            return starBuilder_;
        }
    }

    public interface StarOrBuilder extends com.google.protobuf.MessageOrBuilder {
    }

    /**
     * One entry with ten optional fields numbered 1 to 10; the presence bit for field n is 1 << (n
     * - 1), so field 1 uses 1 and field 10 uses 512.
     */
    public static final class Star extends GeneratedMessage implements StarOrBuilder {

        /**
         * Decoder for one entry, called by the outer parser for every field 2 block and by
         * Star.Builder.mergeFromStream.
         */
        public static Parser<Star> PARSER = new AbstractParser<Star>() {
            public final Star parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Star(input, extensionRegistry, (byte) 0);
            }
        };
        /**
         * Shared empty entry; Star.Builder.mergeFrom returns at once when handed this exact
         * object.
         */
        private static final Star defaultInstance;

        static {
            defaultInstance = new Star();
            defaultInstance.initFields();
        }

        final UnknownFieldSet unknownFields;
        /**
         * Presence bits for all ten fields, set while parsing or copied from a builder, and tested
         * by writeTo, getSerializedSize and the has methods.
         */
        int bitField0_;
        long avatarUpdateTime_;
        long followUserNumber_;
        long followedUserNumber_;
        boolean hasAvatar_;
        long likedNumber_;
        long liveShowViewerNumber_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;
        /**
         * Holds either a String or a ByteString; the getters below convert on demand and cache the
         * converted form, and userId_ and description_ follow the same rule.
         */
        private Object nickname_;
        private Object description_;
        long starRank_;
        private Object userId_;

        Star(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b)
                throws InvalidProtocolBufferException {
            this(input, extensionRegistry);
        }

        Star(GeneratedMessage.Builder builder, byte b) {
            this(builder);
        }

        private Star(GeneratedMessage.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            unknownFields = builder.getUnknownFields();
        }

        private Star() {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        private Star(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // Tags pair field numbers with wire types: 10 is field 1 length-delimited,
                        // 16 is field 2 varint, and so on up to 80 for field 10 varint.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            case 10:
                                bitField0_ |= 1;
                                // Kept as raw bytes; UTF-8 decoding waits until getUserId is first
                                // called.
                                userId_ = input.readBytes();
                                continue;
                            case 16:
                                bitField0_ |= 2;
                                // Read as a plain 64-bit varint, so a negative int64 written in
                                // ten bytes comes back with the same bits.
                                starRank_ = input.readRawVarint64();
                                continue;
                            case 26:
                                bitField0_ |= 4;
                                nickname_ = input.readBytes();
                                continue;
                            case 34:
                                bitField0_ |= 8;
                                description_ = input.readBytes();
                                continue;
                            case 40:
                                bitField0_ |= 16;
                                // Any nonzero varint reads as true.
                                hasAvatar_ = input.readBool();
                                continue;
                            case 48:
                                bitField0_ |= 32;
                                avatarUpdateTime_ = input.readRawVarint64();
                                continue;
                            case 56:
                                bitField0_ |= 64;
                                likedNumber_ = input.readRawVarint64();
                                continue;
                            case 64:
                                bitField0_ |= 128;
                                liveShowViewerNumber_ = input.readRawVarint64();
                                continue;
                            case 72:
                                bitField0_ |= 256;
                                followUserNumber_ = input.readRawVarint64();
                                continue;
                            case 80:
                                bitField0_ |= 512;
                                followedUserNumber_ = input.readRawVarint64();
                                continue;
                            default:
                                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                    continue;
                                }
                                continue;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        throw e;
                    } catch (IOException e2) {
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                        invalidProtocolBufferException.setUnfinishedMessage(this);
                        throw invalidProtocolBufferException;
                    }
                } catch (Throwable e) {
                    // No list to freeze in an entry, so only the unknown fields are built before
                    // the rethrow, leaving the partial entry usable by the exception's receiver.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }

        public static Star getDefaultInstance() {
            return defaultInstance;
        }

        public static com.calvavo.model.UserListStarResponse.Star.Builder newBuilder() {
            return new com.calvavo.model.UserListStarResponse.Star.Builder();
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserListStar.internal_static_UserListStarResponse_Star_fieldAccessorTable.ensureFieldAccessorsInitialized(Star.class, com.calvavo.model.UserListStarResponse.Star.Builder.class);
        }

        public final Parser<Star> getParserForType() {
            return PARSER;
        }

        /**
         * Decodes the stored bytes and caches the String only when they are valid UTF-8; invalid
         * bytes are decoded again on each call and kept raw, so re-serialising writes the original
         * bytes back.
         */
        public final String getUserId() {
            Object ref = userId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s2 = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                userId_ = s2;
            }
            return s2;
        }

        /**
         * The reverse cache: a String is encoded once and kept as a ByteString, which writeTo and
         * getSerializedSize then reuse.
         */
        private ByteString getUserIdBytes() {
            Object ref = userId_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            userId_ = b;
            return b;
        }

        public final long getStarRank() {
            return starRank_;
        }

        /**
         * Same lazy UTF-8 handling as getUserId, with caching only for valid bytes.
         */
        public final String getNickname() {
            Object ref = nickname_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s2 = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                nickname_ = s2;
            }
            return s2;
        }

        private ByteString getNicknameBytes() {
            Object ref = nickname_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            nickname_ = b;
            return b;
        }

        /**
         * Used only for writing and sizing field 4; a String stored by a builder is encoded once
         * here and cached.
         */
        private ByteString getDescriptionBytes() {
            Object ref = description_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            description_ = b;
            return b;
        }

        /**
         * Separates an explicit 0 from an absent field, which getLikedNumber alone cannot do;
         * Star.Builder.mergeFrom relies on this test.
         */
        public final boolean hasLikedNumber() {
            return (bitField0_ & 64) == 64;
        }

        public final long getLikedNumber() {
            return likedNumber_;
        }

        public final boolean hasLiveShowViewerNumber() {
            return (bitField0_ & 128) == 128;
        }

        public final long getLiveShowViewerNumber() {
            return liveShowViewerNumber_;
        }

        /**
         * Returns 0 when field 9 was absent; presence shows only in bit 256.
         */
        public final long getFollowUserNumber() {
            return followUserNumber_;
        }

        public final boolean hasFollowedUserNumber() {
            return (bitField0_ & 512) == 512;
        }

        public final long getFollowedUserNumber() {
            return followedUserNumber_;
        }

        /**
         * Defaults for absent fields; strings start as empty Strings so the getters return them
         * without any decoding.
         */
        private void initFields() {
            userId_ = "";
            starRank_ = 0;
            nickname_ = "";
            description_ = "";
            hasAvatar_ = false;
            avatarUpdateTime_ = 0;
            likedNumber_ = 0;
            liveShowViewerNumber_ = 0;
            followUserNumber_ = 0;
            followedUserNumber_ = 0;
        }

        /**
         * No required fields: the first call stores 1, and since only -1 and 1 are ever stored,
         * every call returns true.
         */
        public final boolean isInitialized() {
            boolean z = true;
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                if (isInitialized != 1) {
                    z = false;
                }
            } else {
                memoizedIsInitialized = (byte) 1;
            }
            return z;
        }

        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache before writing.
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                // Only present fields are written, in field-number order, so a field marked
                // present but holding its default is still emitted.
                output.writeBytes(1, getUserIdBytes());
            }
            if ((bitField0_ & 2) == 2) {
                // int64 values go out as varints, so a negative value takes ten bytes.
                output.writeInt64(2, starRank_);
            }
            if ((bitField0_ & 4) == 4) {
                output.writeBytes(3, getNicknameBytes());
            }
            if ((bitField0_ & 8) == 8) {
                output.writeBytes(4, getDescriptionBytes());
            }
            if ((bitField0_ & 16) == 16) {
                output.writeBool(5, hasAvatar_);
            }
            if ((bitField0_ & 32) == 32) {
                output.writeInt64(6, avatarUpdateTime_);
            }
            if ((bitField0_ & 64) == 64) {
                output.writeInt64(7, likedNumber_);
            }
            if ((bitField0_ & 128) == 128) {
                output.writeInt64(8, liveShowViewerNumber_);
            }
            if ((bitField0_ & 256) == 256) {
                output.writeInt64(9, followUserNumber_);
            }
            if ((bitField0_ & 512) == 512) {
                output.writeInt64(10, followedUserNumber_);
            }
            unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((bitField0_ & 1) == 1) {
                // A userId of 5 ASCII bytes costs 1 tag byte, 1 length byte and 5 data bytes, 7 in
                // total.
                size2 = 0 + CodedOutputStream.computeBytesSize(1, getUserIdBytes());
            }
            if ((bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeInt64Size(2, starRank_);
            }
            if ((bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeBytesSize(3, getNicknameBytes());
            }
            if ((bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeBytesSize(4, getDescriptionBytes());
            }
            if ((bitField0_ & 16) == 16) {
                // A bool always costs 2 bytes: one tag and one value.
                size2 += CodedOutputStream.computeBoolSize(5, hasAvatar_);
            }
            if ((bitField0_ & 32) == 32) {
                size2 += CodedOutputStream.computeInt64Size(6, avatarUpdateTime_);
            }
            if ((bitField0_ & 64) == 64) {
                size2 += CodedOutputStream.computeInt64Size(7, likedNumber_);
            }
            if ((bitField0_ & 128) == 128) {
                size2 += CodedOutputStream.computeInt64Size(8, liveShowViewerNumber_);
            }
            if ((bitField0_ & 256) == 256) {
                size2 += CodedOutputStream.computeInt64Size(9, followUserNumber_);
            }
            if ((bitField0_ & 512) == 512) {
                size2 += CodedOutputStream.computeInt64Size(10, followedUserNumber_);
            }
            // Unknown fields are added so the total matches writeTo exactly.
            size = size2 + unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public final com.google.protobuf.Message.Builder toBuilder() {
            return toBuilderImpl();
        }

        private com.calvavo.model.UserListStarResponse.Star.Builder toBuilderImpl() {
            // A fresh builder merges this entry, so values and presence bits carry over and
            // strings are shared in whatever form they are held.
            return new com.calvavo.model.UserListStarResponse.Star.Builder().mergeFrom(this);
        }

        protected final com.google.protobuf.Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            // Builder linked to a parent, so edits are reported upward through onChanged; this is
            // how entries inside the outer field builder are edited in place.
            return new com.calvavo.model.UserListStarResponse.Star.Builder(parent, (byte) 0);
        }

        public final com.google.protobuf.Message.Builder newBuilderForType() {
            return new com.calvavo.model.UserListStarResponse.Star.Builder();
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Mirrors Star's fields and presence bits; string fields may hold a String or a
         * ByteString, depending on what they were copied from.
         */
        public static final class Builder extends GeneratedMessage.Builder implements StarOrBuilder {
            private long avatarUpdateTime_;
            private int bitField0_;
            private long followUserNumber_;
            private long followedUserNumber_;
            private boolean hasAvatar_;
            private long likedNumber_;
            private long liveShowViewerNumber_;
            private Object nickname_;
            private Object description_;
            private long starRank_;
            private Object userId_;

            Builder(GeneratedMessage.BuilderParent parent, byte b) {
                this(parent);
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ModelUserListStar.internal_static_UserListStarResponse_Star_fieldAccessorTable.ensureFieldAccessorsInitialized(Star.class, com.calvavo.model.UserListStarResponse.Star.Builder.class);
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return ModelUserListStar.internal_static_UserListStarResponse_Star_descriptor;
            }

            public final GeneratedMessage.Builder clone() {
                return cloneBuilder();
            }

            /**
             * No required fields, so build never fails the initialized check.
             */
            public final boolean isInitialized() {
                return true;
            }

            private Builder() {
                userId_ = "";
                nickname_ = "";
                description_ = "";
                boolean unused = Star.alwaysUseFieldBuilders;
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                userId_ = "";
                nickname_ = "";
                description_ = "";
                boolean unused = Star.alwaysUseFieldBuilders;
            }

            private com.calvavo.model.UserListStarResponse.Star.Builder cloneBuilder() {
                // Copies through a partial build, so values and presence bits both carry into the
                // new builder.
                return new com.calvavo.model.UserListStarResponse.Star.Builder().mergeFrom(buildPartialResult());
            }

            /**
             * Throws only if the built entry reports uninitialized, which isInitialized never
             * does.
             */
            public final Star build() {
                Star result = buildPartialResult();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @SuppressWarnings("unchecked")
            public final com.google.protobuf.Message buildPartial() {
                return buildPartialResult();
            }

            public final GeneratedMessage.Builder clear() {
                // Each mask clears one presence bit: -2 clears 1, -3 clears 2, and so on up to
                // -513, which clears 512.
                super.clear();
                userId_ = "";
                bitField0_ &= -2;
                starRank_ = 0;
                bitField0_ &= -3;
                nickname_ = "";
                bitField0_ &= -5;
                description_ = "";
                bitField0_ &= -9;
                hasAvatar_ = false;
                bitField0_ &= -17;
                avatarUpdateTime_ = 0;
                bitField0_ &= -33;
                likedNumber_ = 0;
                bitField0_ &= -65;
                liveShowViewerNumber_ = 0;
                bitField0_ &= -129;
                followUserNumber_ = 0;
                bitField0_ &= -257;
                followedUserNumber_ = 0;
                bitField0_ &= -513;
                return this;
            }

            public final com.google.protobuf.Message getDefaultInstanceForType() {
                return Star.getDefaultInstance();
            }

            @SuppressWarnings("unchecked")
            public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            @SuppressWarnings("unchecked")
            public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
                return mergeFromMessage(other);
            }

            /**
             * Every value is copied whether present or not, but only set bits carry over; absent
             * fields hold the same defaults in builder and entry, so the result still reads
             * correctly.
             */
            private Star buildPartialResult() {
                Star result = new Star(this, (byte) 0);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                // The string object is shared as is, String or ByteString, with no conversion.
                result.userId_ = userId_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.starRank_ = starRank_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.nickname_ = nickname_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.description_ = description_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.hasAvatar_ = hasAvatar_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }
                result.avatarUpdateTime_ = avatarUpdateTime_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }
                result.likedNumber_ = likedNumber_;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }
                result.liveShowViewerNumber_ = liveShowViewerNumber_;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }
                result.followUserNumber_ = followUserNumber_;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }
                result.followedUserNumber_ = followedUserNumber_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            private com.calvavo.model.UserListStarResponse.Star.Builder mergeFromMessage(com.google.protobuf.Message other) {
                // Messages of any other type go through the library's reflective merge.
                if (other instanceof Star) {
                    return mergeFrom((Star) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final com.calvavo.model.UserListStarResponse.Star.Builder mergeFrom(Star other) {
                // Identity check: merging the shared default entry changes nothing.
                if (other == Star.getDefaultInstance()) {
                    return this;
                }
                // Each field present in other is copied and its bit set; absent fields leave this
                // builder's values alone, and strings are taken in whatever form other holds them.
                if ((other.bitField0_ & 1) == 1) {
                    bitField0_ |= 1;
                    userId_ = other.userId_;
                    onChanged();
                }
                if ((other.bitField0_ & 2) == 2) {
                    long value = other.starRank_;
                    bitField0_ |= 2;
                    starRank_ = value;
                    onChanged();
                }
                if ((other.bitField0_ & 4) == 4) {
                    bitField0_ |= 4;
                    nickname_ = other.nickname_;
                    onChanged();
                }
                if ((other.bitField0_ & 8) == 8) {
                    bitField0_ |= 8;
                    description_ = other.description_;
                    onChanged();
                }
                if ((other.bitField0_ & 16) == 16) {
                    boolean value2 = other.hasAvatar_;
                    bitField0_ |= 16;
                    hasAvatar_ = value2;
                    onChanged();
                }
                if ((other.bitField0_ & 32) == 32) {
                    long value3 = other.avatarUpdateTime_;
                    bitField0_ |= 32;
                    avatarUpdateTime_ = value3;
                    onChanged();
                }
                // The has methods test the same bits (64, 128 and 512) that the other fields test
                // with masks directly.
                if (other.hasLikedNumber()) {
                    long value4 = other.likedNumber_;
                    bitField0_ |= 64;
                    likedNumber_ = value4;
                    onChanged();
                }
                if (other.hasLiveShowViewerNumber()) {
                    long value5 = other.liveShowViewerNumber_;
                    bitField0_ |= 128;
                    liveShowViewerNumber_ = value5;
                    onChanged();
                }
                if ((other.bitField0_ & 256) == 256) {
                    long value6 = other.followUserNumber_;
                    bitField0_ |= 256;
                    followUserNumber_ = value6;
                    onChanged();
                }
                if (other.hasFollowedUserNumber()) {
                    long value7 = other.followedUserNumber_;
                    bitField0_ |= 512;
                    followedUserNumber_ = value7;
                    onChanged();
                }
                // Unknown fields are merged with the library's rules for the field set.
                mergeUnknownFields(other.unknownFields);
                return this;
            }

            /**
             * On a parse error the finally block still merges the partial entry before the
             * exception continues, so the builder keeps the fields read before the failure.
             */
            private com.calvavo.model.UserListStarResponse.Star.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Star parsedMessage = null;
                try {
                    parsedMessage = Star.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Star) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
        }

    }

    /**
     * Protobuf enum {@code UserListStarResponse.Result}
     */
    public enum Result implements ProtocolMessageEnum {
        /**
         * First argument is the position used for descriptor lookup, second is the wire number;
         * the wire numbers skip 1, so 1 has no constant.
         */
        OK(0, 0),
        INVALID_PARAM(1, 2),
        SYS_ERROR(2, 3);

        /**
         * Lookup by wire number for the library; it delegates to valueOf and so gives null for
         * unknown numbers.
         */
        private static Internal.EnumLiteMap<Result> internalValueMap;

        static {
            internalValueMap = new Internal.EnumLiteMap<Result>() {
                public Result findValueByNumber(int number) {
                    return Result.valueOf(number);
                }
            };
        }

        private static final Result[] VALUES;

        static {
            VALUES = values();
        }

        private final int index;
        /**
         * Wire number written by writeTo and returned by getNumber; it differs from index for
         * INVALID_PARAM and SYS_ERROR.
         */
        final int value;

        public final int getNumber() {
            return value;
        }

        /**
         * Maps a wire number to a constant, so 2 gives INVALID_PARAM; 1 and any other unlisted
         * number give null, which the parser handles by keeping the raw value in unknownFields.
         */
        public static com.calvavo.model.UserListStarResponse.Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 2:
                    return INVALID_PARAM;
                case 3:
                    return SYS_ERROR;
                default:
                    return null;
            }
        }

        Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    
    /**
     * Looks up by index, not wire number: INVALID_PARAM has index 1 and wire number 2, so this
     * picks the second value listed in the descriptor.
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
      // The enum is the first enum type declared inside the outer message's descriptor.
      return com.calvavo.model.ModelUserListStar.internal_static_UserListStarResponse_descriptor.getEnumTypes().get(0);
    }
}
}
