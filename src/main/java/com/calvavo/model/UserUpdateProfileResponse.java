/*
 * Holds a profile-update reply as a protocol buffer message with an optional Result status (field
 * 1) and a repeated list of contacts (field 4). Built messages are not changed afterwards. The
 * nested Builder collects values, merges them from other messages or streams, and hands its
 * contact list to each built message; it then marks the list as shared, so later edits copy it
 * first. PARSER runs the stream constructor, which reads tags until the input ends. Unrecognised
 * fields and enum numbers are kept in the unknown-field set so they are written back out. The
 * serialized size is computed once and cached, and writeTo relies on it.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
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

public final class UserUpdateProfileResponse extends GeneratedMessage implements UserUpdateProfileResponseOrBuilder {

    /**
     * Mutable accumulator for a response. Bit value 1 of bitField0_ marks result_ as set, and bit
     * value 2 marks contact_ as a private ArrayList that this builder may modify in place.
     */
    public static final class Builder extends GeneratedMessage.Builder
            implements UserUpdateProfileResponseOrBuilder {
        /**
         * When non-null, this owns the contact entries and contact_ is null; otherwise contact_
         * holds them.
         */
        private RepeatedFieldBuilder<UserUpdateContactsResponse.Contact, UserUpdateContactsResponse.Contact.Builder, UserUpdateContactsResponse.ContactOrBuilder>
                contactBuilder_;
        private List<UserUpdateContactsResponse.Contact> contact_;
        private int bitField0_;
        private Result result_;

        /**
         * Resets result to OK and drops both flags: -2 clears bit value 1 and -3 clears bit value
         * 2, so the empty list is treated as shared again.
         */
        public final GeneratedMessage.Builder clear() {
            super.clear();
            result_ = Result.OK;
            bitField0_ = (bitField0_ & -2);
            if (contactBuilder_ == null) {
                contact_ = Collections.emptyList();
                bitField0_ = (bitField0_ & -3);
            } else {
                contactBuilder_.clear();
            }
            return this;
        }

        /**
         * On a parse error, the partly read message is still merged in the finally block before
         * the exception propagates, so fields read before the failure stay in the builder.
         */
        private UserUpdateProfileResponse.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UserUpdateProfileResponse parsedMessage = null;
            try {
                parsedMessage = UserUpdateProfileResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserUpdateProfileResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null)
                    mergeFrom(parsedMessage);
            }
            return this;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserUpdateProfile.internal_static_UserUpdateProfileResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    com.calvavo.model.UserUpdateProfileResponse.class, com.calvavo.model.UserUpdateProfileResponse.Builder.class);
        }

        /**
         * Lazily moves contacts into a RepeatedFieldBuilder, passing along whether this builder
         * owns the current list. contact_ is nulled so the field builder becomes the single source
         * of entries.
         */
        private RepeatedFieldBuilder<UserUpdateContactsResponse.Contact, UserUpdateContactsResponse.Contact.Builder, UserUpdateContactsResponse.ContactOrBuilder> getContactFieldBuilder() {
            if (contactBuilder_ == null) {
                contactBuilder_ = new RepeatedFieldBuilder<>(contact_, (bitField0_ & 2) == 2, getParentForChildren(), isClean());
                contact_ = null;
            }
            return contactBuilder_;
        }

        public final com.google.protobuf.Message build() {
            return buildImpl();
        }

        private UserUpdateProfileResponse.Builder mergeFromMessage(com.google.protobuf.Message message) {
            if (message instanceof UserUpdateProfileResponse) {
                return mergeFrom((UserUpdateProfileResponse) message);
            } else {
                super.mergeFrom(message);
                return this;
            }
        }

        /**
         * Merging the default instance does nothing. Result is overwritten only when other has it
         * flagged, and other's contacts are appended after the existing ones.
         */
        public final UserUpdateProfileResponse.Builder mergeFrom(UserUpdateProfileResponse other) {
            if (other == UserUpdateProfileResponse.getDefaultInstance())
                return this;
            if ((other.bitField0_ & 1) == 1) {
                Result otherResult = other.result_;
                if (otherResult == null) {
                    throw new NullPointerException();
                }
                bitField0_ = bitField0_ | 1;
                result_ = otherResult;
                onChanged();
            }
            if (contactBuilder_ == null) {
                if (!other.contact_.isEmpty()) {
                    // An empty local list adopts other's list without copying. Clearing bit value
                    // 2 marks it as shared, so a later append first copies it into a new
                    // ArrayList.
                    if (contact_.isEmpty()) {
                        contact_ = other.contact_;
                        bitField0_ = bitField0_ & -3;
                    } else {
                        if ((bitField0_ & 2) != 2) {
                            contact_ = new ArrayList<>(contact_);
                            bitField0_ = bitField0_ | 2;
                        }
                        contact_.addAll(other.contact_);
                    }
                    onChanged();
                }
            } else if (!other.contact_.isEmpty()) {
                // An empty field builder is discarded and replaced by other's list; a new field
                // builder is created only when alwaysUseFieldBuilders is set.
                if (contactBuilder_.isEmpty()) {
                    contactBuilder_.dispose();
                    contactBuilder_ = null;
                    contact_ = other.contact_;
                    bitField0_ = bitField0_ & -3;
                    contactBuilder_ = UserUpdateProfileResponse.alwaysUseFieldBuilders ? getContactFieldBuilder() : null;
                } else {
                    contactBuilder_.addAllMessages(other.contact_);
                }
            }
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        /**
         * The message has no field checks, so isInitialized returns true and the built result is
         * returned as is.
         */
        private UserUpdateProfileResponse buildImpl() {
            UserUpdateProfileResponse result = buildPartialImpl();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * result_ is always copied, but its flag is copied only when set, so an unset result still
         * reads as OK. An owned contact list is frozen and bit value 2 cleared before the message
         * shares it, so later builder edits copy the list instead of changing the built message.
         */
        private UserUpdateProfileResponse buildPartialImpl() {
            UserUpdateProfileResponse result = new UserUpdateProfileResponse(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1)
                to_bitField0_ = 1;
            result.result_ = result_;
            if (contactBuilder_ == null) {
                if ((bitField0_ & 2) == 2) {
                    contact_ = Collections.unmodifiableList(contact_);
                    bitField0_ = bitField0_ & -3;
                }
                result.contact_ = contact_;
            } else {
                result.contact_ = contactBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public final boolean isInitialized() {
            return true;
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserUpdateProfile.internal_static_UserUpdateProfileResponse_descriptor;
        }

        /**
         * Builds a partial snapshot and merges it into a fresh builder; the snapshot shares the
         * frozen contact list.
         */
        public final GeneratedMessage.Builder clone() {
            return new Builder().mergeFrom(buildPartialImpl());
        }

        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        public final com.google.protobuf.Message buildPartial() {
            return buildPartialImpl();
        }

        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message message) {
            return mergeFromMessage(message);
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return UserUpdateProfileResponse.getDefaultInstance();
        }

        /**
         * Starts with result OK and the shared empty list. The field builder is created eagerly
         * only when alwaysUseFieldBuilders is set.
         */
        private Builder() {
            result_ = Result.OK;
            contact_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (UserUpdateProfileResponse.alwaysUseFieldBuilders) {
                getContactFieldBuilder();
            }
        }

        /**
         * Same defaults as the no-argument constructor, but attached to a parent builder.
         */
        private Builder(BuilderParent builderParent) {
            super(builderParent);
            result_ = Result.OK;
            contact_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }
    }

    /**
     * Each constant pairs its position in the descriptor's value list (index) with its wire number
     * (value). Wire number 1 has no constant, so SYS_ERROR is index 2 but number 3.
     */
    public static enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        INVALID_PARAM(1, 2),
        SYS_ERROR(2, 3),
        DUPLICATED_USER_SHORT_ID(3, 4),
        INVALID_USER_SHORT_ID(4, 5);

        /**
         * Lookup that protobuf code uses to resolve enum numbers; it delegates to valueOf(int).
         */
        private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
            public Result findValueByNumber(int number) {
                return Result.valueOf(number);
            }
        };
        private static final Result[] VALUES = values();
        private final int index;
        final int value;

        public final int getNumber() {
            return value;
        }

        /**
         * Uses index rather than the wire number, because the descriptor's value list is
         * positional.
         */
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptorForType().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return ModelUserUpdateProfile.internal_static_UserUpdateProfileResponse_descriptor.getEnumTypes().get(0);
        }

        /**
         * Returns null for numbers without a constant, such as 1 or 6; the parser then keeps such
         * numbers as unknown fields.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 2:
                    return INVALID_PARAM;
                case 3:
                    return SYS_ERROR;
                case 4:
                    return DUPLICATED_USER_SHORT_ID;
                case 5:
                    return INVALID_USER_SHORT_ID;

                default:
                    return null;
            }
        }

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Returns OK when field 1 was absent, since OK is the initial value; bit value 1 of bitField0_
     * tells whether the field was actually present.
     */
    public final Result getResult() {
        return result_;
    }

    /**
     * Used only for the default instance; the static block then fills its fields through
     * initFields.
     */
    private UserUpdateProfileResponse() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private void initFields() {
        result_ = Result.OK;
        contact_ = Collections.emptyList();
    }

    /**
     * Memoized, with -1 meaning unchecked. There are no checks, so the first call records 1 and
     * returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            if (isInitialized == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Calls getSerializedSize first so the size is cached. Result is written only when flagged,
     * then each contact as field 4, then the preserved unknown fields.
     */
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        getSerializedSize();
        if ((bitField0_ & 1) == 1)
            output.writeEnum(1, result_.getNumber());
        for (int i = 0; i < contact_.size(); i++)
            output.writeMessage(4, contact_.get(i));

        unknownFields.writeTo(output);
    }

    /**
     * Cached after the first call, so the message must not change afterwards. For example, with
     * SYS_ERROR set and no contacts or unknown fields, field 1 costs one tag byte plus one varint
     * byte, giving 2.
     */
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 1) == 1)
            size += CodedOutputStream.computeEnumSize(1, result_.getNumber());
        for (int i = 0; i < contact_.size(); i++)
            size += CodedOutputStream.computeMessageSize(4, contact_.get(i));

        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static UserUpdateProfileResponse parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    /**
     * Parsing constructor used by PARSER; it fills the fields directly while reading tags until
     * tag 0 or an end-group tag.
     */
    private UserUpdateProfileResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        int mutable_bitField0_ = 0;
        com.google.protobuf.UnknownFieldSet.Builder builder = com.google.protobuf.UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            do {
                if (done)
                    break;
                int tag = input.readTag();
                switch (tag) {
                    // Unrecognised tags go to the unknown-field builder. When parseUnknownField
                    // returns false, the switch falls through to the end-of-input case and stops
                    // the loop.
                    default:
                        if (parseUnknownField(input, builder, extensionRegistry, tag))
                            break;
                    case 0: // '\0'
                        done = true;
                        break;

                    // Tag 8 is field 1 with the varint wire type (1 << 3 | 0). A number with no
                    // constant, such as 1, is kept as an unknown varint under field 1 so it
                    // survives re-serialization, while result stays OK and unflagged.
                    case 8: // '\b'
                        int enumValue = input.readEnum();
                        Result value = Result.valueOf(enumValue);
                        if (value == null) {
                            builder.mergeVarintField(1, enumValue);
                        } else {
                            bitField0_ = bitField0_ | 1;
                            result_ = value;
                        }
                        break;

                    // Tag 34 is field 4 with the length-delimited wire type (4 << 3 | 2). The
                    // first contact replaces the empty initial list with a fresh ArrayList,
                    // because Collections.emptyList cannot be added to.
                    case 34: // '"'
                        if ((mutable_bitField0_ & 2) != 2) {
                            contact_ = new ArrayList<>();
                            mutable_bitField0_ |= 2;
                        }
                        contact_.add(input.readMessage(UserUpdateContactsResponse.Contact.PARSER, extensionRegistry));
                        break;
                }
            } while (true);
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so callers such as the
            // builder's stream merge can keep what was read.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Other I/O failures are rewrapped so callers see one exception type, still carrying
            // the partial message.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw wrapped;
        } finally {
            // Runs on success and failure alike, so even an unfinished message has a read-only
            // contact list and its unknown fields set.
            if ((mutable_bitField0_ & 2) == 2)
                contact_ = Collections.unmodifiableList(contact_);
            unknownFields = builder.build();
            makeExtensionsImmutable();
        }
    }

    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static UserUpdateProfileResponse getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public final com.google.protobuf.Message.Builder toBuilder() {
        return toBuilderImpl();
    }

    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new Builder();
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserUpdateProfile.internal_static_UserUpdateProfileResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(
                com.calvavo.model.UserUpdateProfileResponse.class, com.calvavo.model.UserUpdateProfileResponse.Builder.class);
    }

    protected final com.google.protobuf.Message.Builder newBuilderForType(BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    public final Parser<UserUpdateProfileResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Takes only the unknown fields from the builder; buildPartialImpl assigns the other fields
     * afterwards.
     */
    private UserUpdateProfileResponse(GeneratedMessage.Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Copies this message's values into a new builder through mergeFrom.
     */
    private Builder toBuilderImpl() {
        return new Builder().mergeFrom(this);
    }

    /**
     * Counts as present only when bit value 1 of bitField0_ is set; otherwise it holds the OK
     * default.
     */
    Result result_;
    private List<UserUpdateContactsResponse.Contact> contact_;
    private static final UserUpdateProfileResponse defaultInstance;
    private byte memoizedIsInitialized = -1;
    /**
     * On the message only bit value 1 is used, set when result was set in a builder or parsed.
     */
    int bitField0_;
    final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet computed; getSerializedSize fills it in.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Each parse builds a new message through the stream constructor; parseFrom(InputStream)
     * delegates here.
     */
    public static Parser<UserUpdateProfileResponse> PARSER = new AbstractParser<UserUpdateProfileResponse>() {
        public UserUpdateProfileResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new UserUpdateProfileResponse(input, extensionRegistry);
        }
    };


    static {
        // The default instance has result OK, no contacts and no flag bits, so it serializes to
        // zero bytes.
        defaultInstance = new UserUpdateProfileResponse();
        defaultInstance.initFields();
    }

}
