/*
 * Holds a user profile update as an immutable protocol buffer message with eleven fields: eight
 * strings, an avatar and a mailing address submessage, and a repeated list of phone numbers. Bytes
 * come in through PARSER, which runs the stream constructor tag by tag, and go out through
 * writeTo, which relies on getSerializedSize to memoize sizes first. The nested Builder gathers
 * values through setters or mergeFrom and turns them into a message with buildPartial or build. A
 * presence bit mask records which fields were set, and its layout differs between builder and
 * message because the builder spends one bit on ownership of the phone list. String fields hold
 * either a String or a ByteString and are encoded to bytes lazily and then cached.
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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Field values are written by the stream constructor or by Builder.buildPartial; after that, the
 * only writes shown are the caches for serialized size, the initialization result and
 * String-to-ByteString conversion.
 */
public final class UserUpdateProfileRequest extends GeneratedMessage
        implements UserUpdateProfileRequestOrBuilder {

    /**
     * Every parse of this type ends in the stream constructor. parsePartialFrom does not call
     * isInitialized, so a message whose avatar is incomplete is still returned here;
     * AbstractParser's checking entry points add that check on top.
     */
    public static Parser<UserUpdateProfileRequest> PARSER
            = new AbstractParser<UserUpdateProfileRequest>() {
        @Override
        public final UserUpdateProfileRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserUpdateProfileRequest(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Shared empty message returned by both getDefaultInstance methods; Builder.mergeFrom compares
     * against it by identity to skip work.
     */
    private static final UserUpdateProfileRequest defaultInstance = new UserUpdateProfileRequest();

    static {
        // The no-argument constructor sets only unknownFields, so the shared instance gets its
        // default values here, before any caller can read it.
        defaultInstance.initFields();
    }

    /**
     * Fields with tags this class does not know; writeTo emits them after the known fields so a
     * parse-and-write round trip keeps them.
     */
    final UnknownFieldSet unknownFields;
    MailingAddress mailingAddress_;
    /**
     * Message-side presence mask: 0x1 userId, 0x2 nickname, 0x4 avatar, 0x8 baiduPushUserId, 0x10
     * description, 0x20 shopUrl, 0x40 appstoreType, 0x80 mailingAddress, 0x100 shopName, 0x200
     * userShortId. friendPhone has no bit; its list size stands for presence.
     */
    int bitField0_;
    /**
     * Holds a String when the value came from a builder or from initFields, and a ByteString when
     * it came from the parser; the matching getXxxBytes helper swaps a String for its UTF-8 bytes.
     * The other Object string fields work the same way.
     */
    private Object userId_;
    private Object nickname_;
    FileMeta avatar_;
    /**
     * Starts as the shared empty list. The stream constructor and buildPartial wrap any list they
     * created or own as unmodifiable before the message is handed out.
     */
    private List<PhoneNumber> friendPhone_;
    private Object baiduPushUserId_;
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    private Object description_;
    private Object shopUrl_;
    private Object appstoreType_;
    private Object shopName_;
    private Object userShortId_;
    /**
     * -1 until getSerializedSize runs; later calls, including the one at the top of writeTo,
     * return the stored total.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Reads tags until end of input (tag 0) or until parseUnknownField rejects an end-group tag.
     * Each known tag is the field number shifted left three bits ORed with wire type 2
     * (length-delimited), so field 3 gives 3<<3|2 = 26 and field 11 gives 90. String payloads are
     * stored as raw ByteString and are not decoded to String here.
     */
    private UserUpdateProfileRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first so fields absent from the input read as empty strings, default
        // submessages and an empty list rather than null.
        initFields();
        // Local ownership flag: bit 0x8 records that friendPhone_ now points at a fresh ArrayList
        // made by this constructor, which the finally block freezes.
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
                    default: {
                        // Unrecognized fields are copied into the unknown-field builder; a false
                        // return marks an end-group tag, which closes this message.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 1;
                        userId_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 2;
                        nickname_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        FileMeta.Builder subBuilder = null;
                        // A second occurrence of field 3 is merged into the avatar read earlier
                        // instead of replacing it, following protocol buffer rules for singular
                        // messages: later scalars win and repeated subfields concatenate.
                        if ((bitField0_ & 4) == 4) {
                            subBuilder = avatar_.toBuilder();
                        }
                        avatar_ = input.readMessage(FileMeta.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(avatar_);
                            avatar_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 4;
                        break;
                    }
                    case 34: {
                        // The first phone swaps the shared empty list for a new ArrayList; later
                        // phones append in the order they appear on the wire.
                        if ((mutable_bitField0_ & 8) != 8) {
                            friendPhone_ = new ArrayList<PhoneNumber>();
                            mutable_bitField0_ |= 8;
                        }
                        friendPhone_.add(input.readMessage(PhoneNumber.PARSER, extensionRegistry));
                        break;
                    }
                    case 42: {
                        // Field 5 sets message bit 0x8 because the phone list has no bit of its
                        // own, so from here on each bit sits one place lower than in the builder.
                        bitField0_ |= 8;
                        baiduPushUserId_ = input.readBytes();
                        break;
                    }
                    case 50: {
                        bitField0_ |= 0x10;
                        description_ = input.readBytes();
                        break;
                    }
                    case 58: {
                        bitField0_ |= 0x20;
                        shopUrl_ = input.readBytes();
                        break;
                    }
                    case 66: {
                        bitField0_ |= 0x40;
                        appstoreType_ = input.readBytes();
                        break;
                    }
                    case 74: {
                        MailingAddress.Builder subBuilder = null;
                        // 128 is 0x80, the mailingAddress bit, so the same merge-on-repeat rule as
                        // for the avatar applies to field 9.
                        if ((bitField0_ & 0x80) == 128) {
                            subBuilder = mailingAddress_.toBuilder();
                        }
                        mailingAddress_ = input.readMessage(MailingAddress.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(mailingAddress_);
                            mailingAddress_ = subBuilder.buildPartial();
                        }
                        bitField0_ |= 0x80;
                        break;
                    }
                    case 82: {
                        bitField0_ |= 0x100;
                        shopName_ = input.readBytes();
                        break;
                    }
                    case 90: {
                        bitField0_ |= 0x200;
                        userShortId_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, letting
            // Builder.mergeFrom(CodedInputStream) keep what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are rewrapped so callers see a single exception type that also
            // carries the partial message.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message gets an unmodifiable
            // phone list and the unknown fields collected so far.
            if ((mutable_bitField0_ & 8) == 8) {
                friendPhone_ = Collections.unmodifiableList(friendPhone_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Entry point used by PARSER; the byte argument only picks this overload.
     */
    UserUpdateProfileRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b)
            throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    /**
     * Entry point used by Builder.buildPartial; the byte argument only picks this overload.
     */
    UserUpdateProfileRequest(GeneratedMessage.Builder<?> builder, byte b) {
        this(builder);
    }

    /**
     * Copies only the unknown fields and does not call initFields; buildPartial assigns every
     * other field right after this returns.
     */
    private UserUpdateProfileRequest(GeneratedMessage.Builder<?> builder) {
        super();
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for defaultInstance; its fields stay null until the static block runs initFields.
     */
    private UserUpdateProfileRequest() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static UserUpdateProfileRequest getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection-based field access is resolved through the accessor table in
        // ModelUserUpdateProfile, bound to this class and its Builder on first use.
        return ModelUserUpdateProfile.internal_static_UserUpdateProfileRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(
                UserUpdateProfileRequest.class, Builder.class);
    }

    @Override
    public final Parser<UserUpdateProfileRequest> getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Encodes a String value to UTF-8 once and stores the ByteString back into the field, so
     * getSerializedSize and writeTo do not encode it twice. A value from the parser is already a
     * ByteString and is returned as is. Each getXxxBytes helper below repeats this pattern for its
     * own field.
     */
    private ByteString getUserIdBytes() {
        Object ref = userId_;
        if (ref instanceof String) {
            ByteString b
                    = ByteString.copyFromUtf8((String) ref);
            userId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private ByteString getNicknameBytes() {
        Object ref = nickname_;
        if (ref instanceof String) {
            ByteString b
                    = ByteString.copyFromUtf8((String) ref);
            nickname_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public final boolean hasAvatar() {
        // Presence comes from the bit alone, not from comparing avatar_ with the default, so an
        // avatar explicitly set to an empty FileMeta still counts as present and is written.
        return (bitField0_ & 0x4) == 0x4;
    }

    private ByteString getBaiduPushUserIdBytes() {
        Object ref = baiduPushUserId_;
        if (ref instanceof String) {
            ByteString b
                    = ByteString.copyFromUtf8((String) ref);
            baiduPushUserId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private ByteString getDescriptionBytes() {
        Object ref = description_;
        if (ref instanceof String) {
            ByteString b
                    = ByteString.copyFromUtf8((String) ref);
            description_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private ByteString getShopUrlBytes() {
        Object ref = shopUrl_;
        if (ref instanceof String) {
            ByteString b
                    = ByteString.copyFromUtf8((String) ref);
            shopUrl_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private ByteString getAppstoreTypeBytes() {
        Object ref = appstoreType_;
        if (ref instanceof String) {
            ByteString b
                    = ByteString.copyFromUtf8((String) ref);
            appstoreType_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private ByteString getShopNameBytes() {
        Object ref = shopName_;
        if (ref instanceof String) {
            ByteString b
                    = ByteString.copyFromUtf8((String) ref);
            shopName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private ByteString getUserShortIdBytes() {
        Object ref = userShortId_;
        if (ref instanceof String) {
            ByteString b
                    = ByteString.copyFromUtf8((String) ref);
            userShortId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Shared by the stream constructor and the static block; every field gets an empty string, a
     * default submessage or the empty list.
     */
    private void initFields() {
        userId_ = "";
        nickname_ = "";
        avatar_ = FileMeta.getDefaultInstance();
        friendPhone_ = Collections.emptyList();
        baiduPushUserId_ = "";
        description_ = "";
        shopUrl_ = "";
        appstoreType_ = "";
        mailingAddress_ = MailingAddress.getDefaultInstance();
        shopName_ = "";
        userShortId_ = "";
    }

    @Override
    public final boolean isInitialized() {
        // A cached 0 or 1 is returned at once; only -1 leads to a fresh check.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // The avatar is the only field checked here: mailingAddress and the phone entries are not
        // examined, and an absent avatar passes.
        if (hasAvatar()) {
            if (!avatar_.isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Emits fields in field-number order, 1 through 11, each guarded by its message-side presence
     * bit, then appends the unknown fields.
     */
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called for its side effect: computeMessageSize asks the nested messages for their sizes,
        // which memoizes them before writeMessage writes their length prefixes, and the string
        // helpers cache their ByteStrings.
        getSerializedSize();
        if ((bitField0_ & 0x1) == 0x1) {
            output.writeBytes(1, getUserIdBytes());
        }
        if ((bitField0_ & 0x2) == 0x2) {
            output.writeBytes(2, getNicknameBytes());
        }
        if ((bitField0_ & 0x4) == 0x4) {
            output.writeMessage(3, avatar_);
        }
        // Each phone becomes its own field 4 entry; an empty list writes nothing and needs no
        // presence bit.
        for (int i = 0; i < friendPhone_.size(); i++) {
            output.writeMessage(4, friendPhone_.get(i));
        }
        if ((bitField0_ & 0x8) == 0x8) {
            output.writeBytes(5, getBaiduPushUserIdBytes());
        }
        if ((bitField0_ & 0x10) == 0x10) {
            output.writeBytes(6, getDescriptionBytes());
        }
        if ((bitField0_ & 0x20) == 0x20) {
            output.writeBytes(7, getShopUrlBytes());
        }
        if ((bitField0_ & 0x40) == 0x40) {
            output.writeBytes(8, getAppstoreTypeBytes());
        }
        if ((bitField0_ & 0x80) == 0x80) {
            output.writeMessage(9, mailingAddress_);
        }
        if ((bitField0_ & 0x100) == 0x100) {
            output.writeBytes(10, getShopNameBytes());
        }
        if ((bitField0_ & 0x200) == 0x200) {
            output.writeBytes(11, getUserShortIdBytes());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // Sums tag, length prefix and payload for each present field. For userId "abc": one tag
        // byte for field 1, one length byte and three data bytes, 5 in all.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((bitField0_ & 0x1) == 0x1) {
            size += CodedOutputStream
                    .computeBytesSize(1, getUserIdBytes());
        }
        if ((bitField0_ & 0x2) == 0x2) {
            size += CodedOutputStream
                    .computeBytesSize(2, getNicknameBytes());
        }
        if ((bitField0_ & 0x4) == 0x4) {
            size += CodedOutputStream
                    .computeMessageSize(3, avatar_);
        }
        // Mirrors the loop in writeTo; the size must count exactly what writeTo emits, or length
        // prefixes written by an enclosing message would be wrong.
        for (int i = 0; i < friendPhone_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, friendPhone_.get(i));
        }
        if ((bitField0_ & 0x8) == 0x8) {
            size += CodedOutputStream
                    .computeBytesSize(5, getBaiduPushUserIdBytes());
        }
        if ((bitField0_ & 0x10) == 0x10) {
            size += CodedOutputStream
                    .computeBytesSize(6, getDescriptionBytes());
        }
        if ((bitField0_ & 0x20) == 0x20) {
            size += CodedOutputStream
                    .computeBytesSize(7, getShopUrlBytes());
        }
        if ((bitField0_ & 0x40) == 0x40) {
            size += CodedOutputStream
                    .computeBytesSize(8, getAppstoreTypeBytes());
        }
        if ((bitField0_ & 0x80) == 0x80) {
            size += CodedOutputStream
                    .computeMessageSize(9, mailingAddress_);
        }
        if ((bitField0_ & 0x100) == 0x100) {
            size += CodedOutputStream
                    .computeBytesSize(10, getShopNameBytes());
        }
        if ((bitField0_ & 0x200) == 0x200) {
            size += CodedOutputStream
                    .computeBytesSize(11, getUserShortIdBytes());
        }
        // Unknown fields are counted too, since writeTo emits them after the known fields.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected final Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent, (byte) 0);
    }

    @Override
    public final Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public final Builder toBuilder() {
        // Starts from a blank builder and merges this message's set fields into it; the message
        // itself is left unchanged.
        return newBuilder().mergeFrom(this);
    }

    /**
     * Mutable counterpart of the message. Builder-side presence mask: 0x1 userId, 0x2 nickname,
     * 0x4 avatar, 0x8 friendPhone_ is an ArrayList this builder owns and may change, 0x10
     * baiduPushUserId, 0x20 description, 0x40 shopUrl, 0x80 appstoreType, 0x100 mailingAddress,
     * 0x200 shopName, 0x400 userShortId.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder>
            implements UserUpdateProfileRequestOrBuilder {

        /**
         * When non-null it holds the avatar and avatar_ is set to null, so each avatar path
         * branches on which of the two is active. mailingAddressBuilder_ and friendPhoneBuilder_
         * follow the same rule for their fields.
         */
        public SingleFieldBuilder<FileMeta, FileMeta.Builder, FileMetaOrBuilder> avatarBuilder_;
        public int bitField0_;
        public RepeatedFieldBuilder<PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder> friendPhoneBuilder_;
        public Object baiduPushUserId_;
        public Object description_;
        public SingleFieldBuilder<MailingAddress, MailingAddress.Builder, MailingAddressOrBuilder> mailingAddressBuilder_;
        public Object userShortId_;
        public Object userId_;
        public Object nickname_;
        public FileMeta avatar_;
        public List<PhoneNumber> friendPhone_;
        public Object appstoreType_;
        public MailingAddress mailingAddress_;
        public Object shopName_;
        public Object shopUrl_;

        private Builder() {
            userId_ = "";
            nickname_ = "";
            avatar_ = FileMeta.getDefaultInstance();
            friendPhone_ = Collections.emptyList();
            baiduPushUserId_ = "";
            description_ = "";
            shopUrl_ = "";
            appstoreType_ = "";
            mailingAddress_ = MailingAddress.getDefaultInstance();
            shopName_ = "";
            userShortId_ = "";
            // Field builders are created up front only when
            // GeneratedMessage.alwaysUseFieldBuilders is set; otherwise they are created on
            // demand.
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            userId_ = "";
            nickname_ = "";
            avatar_ = FileMeta.getDefaultInstance();
            friendPhone_ = Collections.emptyList();
            baiduPushUserId_ = "";
            description_ = "";
            shopUrl_ = "";
            appstoreType_ = "";
            mailingAddress_ = MailingAddress.getDefaultInstance();
            shopName_ = "";
            userShortId_ = "";
            maybeForceBuilderInitialization();
        }

        Builder(BuilderParent parent, byte b) {
            this(parent);
        }

        @Override
        public final Builder clear() {
            super.clear();
            userId_ = "";
            bitField0_ = (bitField0_ & ~0x1);
            nickname_ = "";
            bitField0_ = (bitField0_ & ~0x2);
            if (avatarBuilder_ == null) {
                avatar_ = FileMeta.getDefaultInstance();
            } else {
                avatarBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x4);
            // With a field builder active the list lives inside it and is cleared in place; bit
            // 0x8 is read only while friendPhone_ is used directly or when a field builder is
            // first created from it.
            if (friendPhoneBuilder_ == null) {
                friendPhone_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x8);
            } else {
                friendPhoneBuilder_.clear();
            }
            baiduPushUserId_ = "";
            bitField0_ = (bitField0_ & ~0x10);
            description_ = "";
            bitField0_ = (bitField0_ & ~0x20);
            shopUrl_ = "";
            bitField0_ = (bitField0_ & ~0x40);
            appstoreType_ = "";
            bitField0_ = (bitField0_ & ~0x80);
            if (mailingAddressBuilder_ == null) {
                mailingAddress_ = MailingAddress.getDefaultInstance();
            } else {
                mailingAddressBuilder_.clear();
            }
            bitField0_ = (bitField0_ & ~0x100);
            shopName_ = "";
            bitField0_ = (bitField0_ & ~0x200);
            userShortId_ = "";
            bitField0_ = (bitField0_ & ~0x400);
            return this;
        }

        @Override
        public final Builder clone() {
            // Snapshots through buildPartial, so the copy starts from the built message's values
            // rather than sharing this builder's mutable list.
            return new Builder().mergeFrom(buildPartial());
        }

        @Override
        public final UserUpdateProfileRequest getDefaultInstanceForType() {
            return UserUpdateProfileRequest.getDefaultInstance();
        }

        @Override
        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserUpdateProfile.internal_static_UserUpdateProfileRequest_descriptor;
        }

        @Override
        public final UserUpdateProfileRequest build() {
            UserUpdateProfileRequest result = buildPartial();
            // isInitialized is false only when a present avatar is itself incomplete; buildPartial
            // skips this check.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public final UserUpdateProfileRequest buildPartial() {
            UserUpdateProfileRequest result = new UserUpdateProfileRequest(this, (byte) 0);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            // The builder spends bit 0x8 on friendPhone mutability, so the fields after it shift down one bit in the message.
            if ((from_bitField0_ & 0x1) == 0x1) {
                to_bitField0_ |= 0x1;
            }
            result.userId_ = userId_;
            if ((from_bitField0_ & 0x2) == 0x2) {
                to_bitField0_ |= 0x2;
            }
            result.nickname_ = nickname_;
            if ((from_bitField0_ & 0x4) == 0x4) {
                to_bitField0_ |= 0x4;
            }
            if (avatarBuilder_ == null) {
                result.avatar_ = avatar_;
            } else {
                result.avatar_ = avatarBuilder_.build();
            }
            if (friendPhoneBuilder_ == null) {
                if ((bitField0_ & 0x8) == 0x8) {
                    // Ownership of the list passes to the message: it is wrapped unmodifiable and
                    // bit 0x8 is cleared, so a later addFriendPhone copies it instead of changing
                    // the built message.
                    friendPhone_ = Collections.unmodifiableList(friendPhone_);
                    bitField0_ = (bitField0_ & ~0x8);
                }
                result.friendPhone_ = friendPhone_;
            } else {
                result.friendPhone_ = friendPhoneBuilder_.build();
            }
            // Example: setBaiduPushUserId sets builder bit 0x10, which becomes message bit 0x8
            // here, and writeTo then emits field 5 when it sees 0x8.
            if ((from_bitField0_ & 0x10) == 0x10) {
                to_bitField0_ |= 0x8;
            }
            result.baiduPushUserId_ = baiduPushUserId_;
            if ((from_bitField0_ & 0x20) == 0x20) {
                to_bitField0_ |= 0x10;
            }
            result.description_ = description_;
            if ((from_bitField0_ & 0x40) == 0x40) {
                to_bitField0_ |= 0x20;
            }
            result.shopUrl_ = shopUrl_;
            if ((from_bitField0_ & 0x80) == 0x80) {
                to_bitField0_ |= 0x40;
            }
            result.appstoreType_ = appstoreType_;
            if ((from_bitField0_ & 0x100) == 0x100) {
                to_bitField0_ |= 0x80;
            }
            if (mailingAddressBuilder_ == null) {
                result.mailingAddress_ = mailingAddress_;
            } else {
                result.mailingAddress_ = mailingAddressBuilder_.build();
            }
            if ((from_bitField0_ & 0x200) == 0x200) {
                to_bitField0_ |= 0x100;
            }
            result.shopName_ = shopName_;
            if ((from_bitField0_ & 0x400) == 0x400) {
                to_bitField0_ |= 0x200;
            }
            result.userShortId_ = userShortId_;
            // The translated mask is stored only after all values are copied, replacing the zero
            // the constructor left.
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        @Override
        public final Builder mergeFrom(com.google.protobuf.Message other) {
            // Same-type messages take the typed merge below; any other Message goes through the
            // descriptor-based merge in the superclass.
            if (other instanceof UserUpdateProfileRequest) {
                return mergeFrom((UserUpdateProfileRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Strings set in other overwrite those here, singular submessages merge field by field,
         * and phones are appended. Message bits are translated to builder bits, e.g. other's 0x8
         * sets builder bit 0x10 and other's 0x200 sets 0x400.
         */
        public final Builder mergeFrom(UserUpdateProfileRequest other) {
            // Merging the empty default changes nothing, so an identity check skips the work.
            if (other == getDefaultInstance()) {
                return this;
            }
            if ((other.bitField0_ & 0x1) == 0x1) {
                bitField0_ |= 0x1;
                userId_ = other.userId_;
                onChanged();
            }
            if ((other.bitField0_ & 0x2) == 0x2) {
                bitField0_ |= 0x2;
                nickname_ = other.nickname_;
                onChanged();
            }
            if (other.hasAvatar()) {
                if (avatarBuilder_ == null) {
                    // A real merge happens only when this builder already holds a non-default
                    // avatar; otherwise other's immutable instance is adopted as is.
                    if ((bitField0_ & 0x4) == 0x4 && avatar_ != FileMeta.getDefaultInstance()) {
                        avatar_ = FileMeta.newBuilder(avatar_).mergeFrom(other.avatar_).buildPartial();
                    } else {
                        avatar_ = other.avatar_;
                    }
                    onChanged();
                } else {
                    avatarBuilder_.mergeFrom(other.avatar_);
                }
                bitField0_ |= 0x4;
            }
            if (friendPhoneBuilder_ == null) {
                if (!other.friendPhone_.isEmpty()) {
                    // An empty list here simply shares other's immutable list and clears bit 0x8,
                    // so the copy is put off until the next add.
                    if (friendPhone_.isEmpty()) {
                        friendPhone_ = other.friendPhone_;
                        bitField0_ = (bitField0_ & ~0x8);
                    } else {
                        ensureFriendPhoneIsMutable();
                        friendPhone_.addAll(other.friendPhone_);
                    }
                    onChanged();
                }
            } else {
                if (!other.friendPhone_.isEmpty()) {
                    // An empty field builder is discarded so the list can be shared as above, and
                    // is recreated only when alwaysUseFieldBuilders requires one.
                    if (friendPhoneBuilder_.isEmpty()) {
                        friendPhoneBuilder_.dispose();
                        friendPhoneBuilder_ = null;
                        friendPhone_ = other.friendPhone_;
                        bitField0_ = (bitField0_ & ~0x8);
                        friendPhoneBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ? getFriendPhoneFieldBuilder() : null;
                    } else {
                        friendPhoneBuilder_.addAllMessages(other.friendPhone_);
                    }
                }
            }
            if ((other.bitField0_ & 0x8) == 0x8) {
                bitField0_ |= 0x10;
                baiduPushUserId_ = other.baiduPushUserId_;
                onChanged();
            }
            if ((other.bitField0_ & 0x10) == 0x10) {
                bitField0_ |= 0x20;
                description_ = other.description_;
                onChanged();
            }
            if ((other.bitField0_ & 0x20) == 0x20) {
                bitField0_ |= 0x40;
                shopUrl_ = other.shopUrl_;
                onChanged();
            }
            if ((other.bitField0_ & 0x40) == 0x40) {
                bitField0_ |= 0x80;
                appstoreType_ = other.appstoreType_;
                onChanged();
            }
            if ((other.bitField0_ & 0x80) == 0x80) {
                if (mailingAddressBuilder_ == null) {
                    // Same merge-or-adopt choice as for the avatar, using builder bit 0x100 for
                    // the mailing address.
                    if ((bitField0_ & 0x100) == 0x100
                            && mailingAddress_ != MailingAddress.getDefaultInstance()) {
                        mailingAddress_ = MailingAddress.newBuilder(mailingAddress_).mergeFrom(other.mailingAddress_).buildPartial();
                    } else {
                        mailingAddress_ = other.mailingAddress_;
                    }
                    onChanged();
                } else {
                    mailingAddressBuilder_.mergeFrom(other.mailingAddress_);
                }
                bitField0_ |= 0x100;
            }
            if ((other.bitField0_ & 0x100) == 0x100) {
                bitField0_ |= 0x200;
                shopName_ = other.shopName_;
                onChanged();
            }
            if ((other.bitField0_ & 0x200) == 0x200) {
                bitField0_ |= 0x400;
                userShortId_ = other.userShortId_;
                onChanged();
            }
            // Unknown fields from other are merged as well, so values from unrecognized tags
            // survive a toBuilder round trip.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // Mirrors the message-side check, asking whichever avatar store is active.
            if ((bitField0_ & 0x4) == 0x4) {
                if (!(avatarBuilder_ == null ? avatar_ : avatarBuilder_.getMessage()).isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UserUpdateProfileRequest parsedMessage = null;
            try {
                // parsePartialFrom is used so an incomplete avatar does not stop the merge; build
                // applies the check later.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserUpdateProfileRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                // Runs also when parsing failed, so every field decoded before the error is merged
                // in before the exception propagates.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Copies the current, possibly shared, list into a new ArrayList once; bit 0x8 then marks
         * it as owned, so later calls skip the copy.
         */
        public final void ensureFriendPhoneIsMutable() {
            if ((bitField0_ & 0x8) != 0x8) {
                friendPhone_ = new ArrayList<PhoneNumber>(friendPhone_);
                bitField0_ |= 0x8;
            }
        }

        private RepeatedFieldBuilder<PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder> getFriendPhoneFieldBuilder() {
            if (friendPhoneBuilder_ == null) {
                // The second argument tells the field builder whether this builder owns the list;
                // friendPhone_ is nulled afterward and all later access goes through the field
                // builder.
                friendPhoneBuilder_ = new RepeatedFieldBuilder<PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder>(
                        friendPhone_,
                        (bitField0_ & 0x8) == 0x8,
                        getParentForChildren(),
                        isClean());
                friendPhone_ = null;
            }
            return friendPhoneBuilder_;
        }

        @Override
        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserUpdateProfile.internal_static_UserUpdateProfileRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    UserUpdateProfileRequest.class, Builder.class);
        }

        private void maybeForceBuilderInitialization() {
            // Each singular builder takes over the current message and nulls the plain field,
            // matching the rule that only one store is active per field.
            if (GeneratedMessage.alwaysUseFieldBuilders) {
                if (avatarBuilder_ == null) {
                    avatarBuilder_ = new SingleFieldBuilder<FileMeta, FileMeta.Builder, FileMetaOrBuilder>(
                            avatar_,
                            getParentForChildren(),
                            isClean());
                    avatar_ = null;
                }
                getFriendPhoneFieldBuilder();
                if (mailingAddressBuilder_ == null) {
                    mailingAddressBuilder_ = new SingleFieldBuilder<MailingAddress, MailingAddress.Builder, MailingAddressOrBuilder>(
                            mailingAddress_,
                            getParentForChildren(),
                            isClean());
                    mailingAddress_ = null;
                }
            }
        }

            public final Builder setUserId(String value) {
                    // Null is rejected; the String is stored as is and encoded to bytes only when
                    // the built message is sized or written.
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x1;
                    userId_ = value;
                    onChanged();
                    return this;
            }

            public final Builder setNickname(String value) {
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x2;
                    nickname_ = value;
                    onChanged();
                    return this;
            }

            /**
             * Marks the avatar present even when value is the default instance, so writeTo will
             * emit it.
             */
            public final Builder setAvatar(FileMeta value) {
                    if (avatarBuilder_ == null) {
                            if (value == null) {
                                    throw new NullPointerException();
                            }
                            avatar_ = value;
                            onChanged();
                    } else {
                            avatarBuilder_.setMessage(value);
                    }
                    bitField0_ |= 0x4;
                    return this;
            }

            public final Builder addFriendPhone(PhoneNumber value) {
                    // Presence of the list comes from its size, so no presence bit is set; a
                    // shared list is copied before appending.
                    if (friendPhoneBuilder_ == null) {
                            if (value == null) {
                                    throw new NullPointerException();
                            }
                            ensureFriendPhoneIsMutable();
                            friendPhone_.add(value);
                            onChanged();
                    } else {
                            friendPhoneBuilder_.addMessage(value);
                    }
                    return this;
            }

            /**
             * Builder bit 0x10 becomes message bit 0x8 in buildPartial.
             */
            public final Builder setBaiduPushUserId(String value) {
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x10;
                    baiduPushUserId_ = value;
                    onChanged();
                    return this;
            }

            public final Builder setDescription(String value) {
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x20;
                    description_ = value;
                    onChanged();
                    return this;
            }

            public final Builder setShopUrl(String value) {
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x40;
                    shopUrl_ = value;
                    onChanged();
                    return this;
            }

            public final Builder setAppstoreType(String value) {
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x80;
                    appstoreType_ = value;
                    onChanged();
                    return this;
            }

            /**
             * Replaces any earlier mailing address outright; unlike mergeFrom, no field-by-field
             * merge takes place.
             */
            public final Builder setMailingAddress(MailingAddress value) {
                    if (mailingAddressBuilder_ == null) {
                            if (value == null) {
                                    throw new NullPointerException();
                            }
                            mailingAddress_ = value;
                            onChanged();
                    } else {
                            mailingAddressBuilder_.setMessage(value);
                    }
                    bitField0_ |= 0x100;
                    return this;
            }

            public final Builder setShopName(String value) {
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x200;
                    shopName_ = value;
                    onChanged();
                    return this;
            }

            /**
             * Builder bit 0x400 becomes message bit 0x200 in buildPartial, which writeTo turns
             * into field 11.
             */
            public final Builder setUserShortId(String value) {
                    if (value == null) {
                            throw new NullPointerException();
                    }
                    bitField0_ |= 0x400;
                    userShortId_ = value;
                    onChanged();
                    return this;
            }
    }
}
