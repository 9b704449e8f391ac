/*
 * Holds a protocol buffers response message made of a Result status code and eight more optional
 * fields: four text-or-bytes fields, two booleans and two 64-bit numbers. Messages come either
 * from PARSER, which runs the stream-reading constructor, or from Builder, whose buildPartial
 * copies values and presence bits into a new instance. bitField0_ records which fields were set.
 * writeTo and getSerializedSize handle only fields whose bit is set, followed by any unknown
 * fields. The four text fields hold either a String or a ByteString and are converted to
 * ByteString on first serialization. The serialized size is computed once and cached, and writeTo
 * computes it before writing.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class UserLoginStep2Response extends GeneratedMessage implements UserLoginStep2ResponseOrBuilder {
    /**
     * Each parse goes through the stream-reading constructor. parsePartialFrom skips the
     * initialization check, and on failure the thrown InvalidProtocolBufferException carries the
     * message as filled so far.
     */
    public static Parser<UserLoginStep2Response> PARSER = new AbstractParser<UserLoginStep2Response>() {
        public UserLoginStep2Response parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserLoginStep2Response(input, extensionRegistry);
        }
    };
    /**
     * Shared instance with every field at its default and no presence bits set, created in the
     * static block. Builder.mergeFrom(UserLoginStep2Response) compares against it by identity and
     * returns at once.
     */
    private static final UserLoginStep2Response defaultInstance;
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true, any other value means
     * false.
     */
    private byte memoizedIsInitialized;
    /**
     * Cache for getSerializedSize, where -1 means not yet computed. The size is summed once and
     * then reused, so it is only correct while the fields stay unchanged after construction.
     */
    private int memoizedSerializedSize;
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits in declaration order: 1 for result_, 2 for srpM2_, 4 for userId_, and so on,
     * doubling up to 256 for serverClientTimeDiffMs_.
     */
    int bitField0_;
    Result result_;
    /**
     * Holds a String when set from defaults and a ByteString when read from the wire. The private
     * get...Bytes accessors convert it and cache the result; userId_, nickname_ and description_
     * follow the same pattern.
     */
    private Object srpM2_;
    private Object userId_;
    boolean isNewUser_;
    private Object nickname_;
    private Object description_;
    long localMaxPrivateMessageId_;
    boolean hasAvatar_;
    long serverClientTimeDiffMs_;

    /**
     * Status codes carried in field 1. For every constant, index (its position in the descriptor)
     * equals its wire number.
     */
    public enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        USER_NOT_EXIST(1, 1),
        INVALID_PARAM(2, 2),
        SYS_ERROR(3, 3),
        BAD_CREDENTIALS(4, 4);

        /**
         * Lets the protobuf runtime map wire numbers back to constants. It delegates to valueOf,
         * so an unknown number yields null.
         */
        private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
            public Result findValueByNumber(int number) {
                return Result.valueOf(number);
            }
        };
        private static final Result[] VALUES = values();
        private final int index;
        final int value;

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Any number outside 0 to 4 returns null. The parsing constructor relies on this to keep
         * such a value as an unknown field instead of storing it in result_.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 1:
                    return USER_NOT_EXIST;
                case 2:
                    return INVALID_PARAM;
                case 3:
                    return SYS_ERROR;
                case 4:
                    return BAD_CREDENTIALS;
                default:
                    return null;
            }
        }
    
    /**
     * Uses index as a position in the descriptor's value list, so the constant order must match
     * the order in the descriptor.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    /**
     * Takes the first nested enum of the message descriptor held in ModelUserLoginStep2. If that
     * descriptor gained an earlier nested enum, this would resolve to the wrong type.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.calvavo.model.ModelUserLoginStep2.internal_static_UserLoginStep2Response_descriptor.getEnumTypes().get(0);
    }
}

    /**
     * Mutable builder with its own presence bits. Values come in through the mergeFrom overloads
     * and go out through build or buildPartial, which copy them into a new message.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements UserLoginStep2ResponseOrBuilder {
        private int bitField0_;
        private boolean hasAvatar_;
        private boolean isNewUser_;
        private long localMaxPrivateMessageId_;
        private Object nickname_;
        private Object description_;
        private Result result_;
        private long serverClientTimeDiffMs_;
        private Object srpM2_;
        private Object userId_;

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserLoginStep2.internal_static_UserLoginStep2Response_fieldAccessorTable.ensureFieldAccessorsInitialized(UserLoginStep2Response.class, Builder.class);
        }

        /**
         * Starts result at OK and each text field at "", matching initFields, with no presence
         * bits set. An unset field therefore reads the same as on the default instance.
         */
        private Builder() {
            this.result_ = Result.OK;
            this.srpM2_ = "";
            this.userId_ = "";
            this.nickname_ = "";
            this.description_ = "";
            boolean z = UserLoginStep2Response.alwaysUseFieldBuilders;
        }

        private Builder(BuilderParent parent) {
            super(parent);
            this.result_ = Result.OK;
            this.srpM2_ = "";
            this.userId_ = "";
            this.nickname_ = "";
            this.description_ = "";
            boolean z = UserLoginStep2Response.alwaysUseFieldBuilders;
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Each default is paired with a mask that clears only its own bit: -2 is ~1, -3 is ~2, up
         * to -257 as ~256. A builder with all nine bits set (511) therefore ends at 0.
         */
        public final Builder clear() {
            super.clear();
            this.result_ = Result.OK;
            this.bitField0_ &= -2;
            this.srpM2_ = "";
            this.bitField0_ &= -3;
            this.userId_ = "";
            this.bitField0_ &= -5;
            this.isNewUser_ = false;
            this.bitField0_ &= -9;
            this.nickname_ = "";
            this.bitField0_ &= -17;
            this.description_ = "";
            this.bitField0_ &= -33;
            this.localMaxPrivateMessageId_ = 0;
            this.bitField0_ &= -65;
            this.hasAvatar_ = false;
            this.bitField0_ &= -129;
            this.serverClientTimeDiffMs_ = 0;
            this.bitField0_ &= -257;
            return this;
        }

        /**
         * Snapshots this builder with buildPartial and merges that into a fresh builder. The copy
         * gets the same values and presence bits.
         */
        public final Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserLoginStep2.internal_static_UserLoginStep2Response_descriptor;
        }

        public final UserLoginStep2Response getDefaultInstanceForType() {
            return UserLoginStep2Response.getDefaultInstance();
        }

        /**
         * isInitialized reports true for this message type, so build returns the same result as
         * buildPartial.
         */
        public final UserLoginStep2Response build() {
            UserLoginStep2Response result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Every value is copied, including defaults for unset fields, but only set bits carry
         * over. For example, a builder with bits 1 and 8 (result and isNewUser_) yields a message
         * with bitField0_ 9, and the other seven fields read as defaults. onBuilt then tells the
         * parent builder, if any, that a build happened.
         */
        public final UserLoginStep2Response buildPartial() {
            UserLoginStep2Response result = new UserLoginStep2Response((Builder) this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ = 0 | 1;
            }
            result.result_ = this.result_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.srpM2_ = this.srpM2_;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }
            result.userId_ = this.userId_;
            if ((from_bitField0_ & 8) == 8) {
                to_bitField0_ |= 8;
            }
            result.isNewUser_ = this.isNewUser_;
            if ((from_bitField0_ & 16) == 16) {
                to_bitField0_ |= 16;
            }
            result.nickname_ = this.nickname_;
            if ((from_bitField0_ & 32) == 32) {
                to_bitField0_ |= 32;
            }
            result.description_ = this.description_;
            if ((from_bitField0_ & 64) == 64) {
                to_bitField0_ |= 64;
            }
            result.localMaxPrivateMessageId_ = this.localMaxPrivateMessageId_;
            if ((from_bitField0_ & 128) == 128) {
                to_bitField0_ |= 128;
            }
            result.hasAvatar_ = this.hasAvatar_;
            if ((from_bitField0_ & 256) == 256) {
                to_bitField0_ |= 256;
            }
            result.serverClientTimeDiffMs_ = this.serverClientTimeDiffMs_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * A message of the same type takes the field-by-field path below. Any other message type
         * goes through the superclass's generic descriptor-based merge.
         */
        public final Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof UserLoginStep2Response) {
                return mergeFrom((UserLoginStep2Response) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Only fields whose presence bit is set in other overwrite this builder and set the
         * matching bit here. Fields unset in other leave the current values untouched. onChanged
         * after each copy notifies a parent builder.
         */
        public final Builder mergeFrom(UserLoginStep2Response other) {
            if (other == UserLoginStep2Response.getDefaultInstance()) {
                return this;
            }
            if ((other.bitField0_ & 1) == 1) {
                Result result = other.result_;
                // Refuses to copy a null status even when its presence bit is set, and throws
                // NullPointerException instead.
                if (result == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.result_ = result;
                onChanged();
            }
            if ((other.bitField0_ & 2) == 2) {
                this.bitField0_ |= 2;
                this.srpM2_ = other.srpM2_;
                onChanged();
            }
            if ((other.bitField0_ & 4) == 4) {
                this.bitField0_ |= 4;
                this.userId_ = other.userId_;
                onChanged();
            }
            if ((other.bitField0_ & 8) == 8) {
                this.bitField0_ |= 8;
                this.isNewUser_ = other.isNewUser_;
                onChanged();
            }
            if ((other.bitField0_ & 16) == 16) {
                this.bitField0_ |= 16;
                this.nickname_ = other.nickname_;
                onChanged();
            }
            if ((other.bitField0_ & 32) == 32) {
                this.bitField0_ |= 32;
                this.description_ = other.description_;
                onChanged();
            }
            if ((other.bitField0_ & 64) == 64) {
                this.bitField0_ |= 64;
                this.localMaxPrivateMessageId_ = other.localMaxPrivateMessageId_;
                onChanged();
            }
            if ((other.bitField0_ & 128) == 128) {
                this.bitField0_ |= 128;
                this.hasAvatar_ = other.hasAvatar_;
                onChanged();
            }
            if ((other.bitField0_ & 256) == 256) {
                this.bitField0_ |= 256;
                this.serverClientTimeDiffMs_ = other.serverClientTimeDiffMs_;
                onChanged();
            }
            // Unknown fields, including Result numbers this enum does not know, are carried over
            // rather than dropped, so writeTo emits them again.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        /**
         * The message declares no required fields, so there is nothing to check.
         */
        public final boolean isInitialized() {
            return true;
        }

        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UserLoginStep2Response parsedMessage = null;
            try {
                parsedMessage = UserLoginStep2Response.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The parsing constructor attaches the partly filled message to the exception,
                // which makes it available here before the rethrow.
                parsedMessage = (UserLoginStep2Response) e.getUnfinishedMessage();
                throw e;
            } finally {
                // merge whatever was read, even if parsing stopped early
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
    }

    static {
        // The default instance keeps bitField0_ at 0 and has an empty unknown-field set, so it
        // serializes to zero bytes.
        defaultInstance = new UserLoginStep2Response();
        defaultInstance.initFields();
    }

    /**
     * Takes unknown fields from the builder. buildPartial assigns the field values and presence
     * bits right after this returns.
     */
    private UserLoginStep2Response(Builder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only to create defaultInstance.
     */
    private UserLoginStep2Response() {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static UserLoginStep2Response getDefaultInstance() {
        return defaultInstance;
    }

    public final UserLoginStep2Response getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField returns false. A tag is the
     * field number shifted left by three, ORed with the wire type: 8 is field 1 as a varint, 18 is
     * field 2 length-delimited, and 72 is field 9 as a varint. When a field repeats, the last
     * value wins.
     */
    private UserLoginStep2Response(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        // Sets defaults first, so fields absent from the stream read as defaults.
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
                    case 8:
                        // An unknown status number, say 7, gets null from valueOf. result_ then
                        // stays OK with bit 1 clear, and the raw 7 is kept as varint field 1 in
                        // unknownFields so writeTo can emit it again.
                        int rawValue = input.readRawVarint32();
                        Result value = Result.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(1, rawValue);
                            break;
                        }
                        this.bitField0_ |= 1;
                        this.result_ = value;
                        break;
                    case 18:
                        this.bitField0_ |= 2;
                        // Stores the raw bytes as a ByteString without UTF-8 decoding, and
                        // getSrpM2Bytes later returns it unchanged.
                        this.srpM2_ = input.readBytes();
                        break;
                    case 26:
                        this.bitField0_ |= 4;
                        this.userId_ = input.readBytes();
                        break;
                    case 32:
                        this.bitField0_ |= 8;
                        this.isNewUser_ = input.readBool();
                        break;
                    case 42:
                        this.bitField0_ |= 16;
                        this.nickname_ = input.readBytes();
                        break;
                    case 50:
                        this.bitField0_ |= 32;
                        this.description_ = input.readBytes();
                        break;
                    case 56:
                        this.bitField0_ |= 64;
                        // The varint is read as a 64-bit pattern into a long, and writeTo writes
                        // it back with writeInt64. A negative value therefore round-trips and
                        // takes ten bytes on the wire.
                        this.localMaxPrivateMessageId_ = input.readRawVarint64();
                        break;
                    case 64:
                        this.bitField0_ |= 128;
                        this.hasAvatar_ = input.readBool();
                        break;
                    case 72:
                        this.bitField0_ |= 256;
                        this.serverClientTimeDiffMs_ = input.readRawVarint64();
                        break;
                    default:
                        // parseUnknownField stores an unrecognized field in unknownFields. It
                        // returns false on an end-group tag, which ends the loop.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            break;
                        }
                        done = true;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Hands the partly filled message to callers such as Builder.mergeFrom, so fields read
            // before the error are not lost.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e2) {
            // Other I/O failures are wrapped, so callers see only InvalidProtocolBufferException,
            // again carrying the partial message.
            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
            invalidProtocolBufferException.setUnfinishedMessage(this);
            throw invalidProtocolBufferException;
        } finally {
            // Runs on success and on failure, so the final unknownFields field is assigned even
            // when a partial message escapes through an exception.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserLoginStep2.internal_static_UserLoginStep2Response_fieldAccessorTable.ensureFieldAccessorsInitialized(UserLoginStep2Response.class, Builder.class);
    }

    public final Parser<UserLoginStep2Response> getParserForType() {
        return PARSER;
    }

    public final Result getResult() {
        return this.result_;
    }

    /**
     * A String value is UTF-8 encoded once, and the ByteString replaces it in the field so later
     * size and write calls reuse it. Any non-String value is cast to ByteString. The next three
     * accessors do the same.
     */
    private ByteString getSrpM2Bytes() {
        Object ref = this.srpM2_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.srpM2_ = b;
        return b;
    }

    private ByteString getUserIdBytes() {
        Object ref = this.userId_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.userId_ = b;
        return b;
    }

    private ByteString getNicknameBytes() {
        Object ref = this.nickname_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.nickname_ = b;
        return b;
    }

    private ByteString getDescriptionBytes() {
        Object ref = this.description_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.description_ = b;
        return b;
    }

    public final long getLocalMaxPrivateMessageId() {
        return this.localMaxPrivateMessageId_;
    }

    public final long getServerClientTimeDiffMs() {
        return this.serverClientTimeDiffMs_;
    }

    /**
     * Sets only the default values, not presence bits. These defaults must match those in the
     * Builder constructors and Builder.clear.
     */
    private void initFields() {
        this.result_ = Result.OK;
        this.srpM2_ = "";
        this.userId_ = "";
        this.isNewUser_ = false;
        this.nickname_ = "";
        this.description_ = "";
        this.localMaxPrivateMessageId_ = 0;
        this.hasAvatar_ = false;
        this.serverClientTimeDiffMs_ = 0;
    }

    /**
     * On the first call nothing is required, so 1 is cached and true returned. Later calls return
     * the cached verdict.
     */
    public final boolean isInitialized() {
        boolean z = true;
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            if (isInitialized != (byte) 1) {
                z = false;
            }
            return z;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    /**
     * Computing the size first also converts the text fields to their cached ByteString forms
     * before anything is written.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        getSerializedSize();
        // Present fields are written in ascending field number from 1 to 9, and the unknown fields
        // are appended last.
        if ((this.bitField0_ & 1) == 1) {
            output.writeEnum(1, this.result_.getNumber());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getSrpM2Bytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, getUserIdBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBool(4, this.isNewUser_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeBytes(5, getNicknameBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeBytes(6, getDescriptionBytes());
        }
        if ((this.bitField0_ & 64) == 64) {
            output.writeInt64(7, this.localMaxPrivateMessageId_);
        }
        if ((this.bitField0_ & 128) == 128) {
            output.writeBool(8, this.hasAvatar_);
        }
        if ((this.bitField0_ & 256) == 256) {
            output.writeInt64(9, this.serverClientTimeDiffMs_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Adds tag-plus-payload size for each present field, then the unknown fields' size. For
     * example, with only result_ set to BAD_CREDENTIALS (4), the size is 1 tag byte plus 1 varint
     * byte, which is 2. With no bits set and no unknown fields it is 0.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeEnumSize(1, this.result_.getNumber());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getSrpM2Bytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getUserIdBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBoolSize(4, this.isNewUser_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeBytesSize(5, getNicknameBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeBytesSize(6, getDescriptionBytes());
        }
        if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.computeInt64Size(7, this.localMaxPrivateMessageId_);
        }
        if ((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeBoolSize(8, this.hasAvatar_);
        }
        if ((this.bitField0_ & 256) == 256) {
            size += CodedOutputStream.computeInt64Size(9, this.serverClientTimeDiffMs_);
        }
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Delegates to PARSER, which reads the stream to its end as one message.
     */
    public static UserLoginStep2Response parseFrom(InputStream input) throws IOException {
        return (UserLoginStep2Response) PARSER.parseFrom(input);
    }

    public final Builder newBuilderForType() {
        return Builder.create();
    }

    /**
     * Only fields present in this message set bits in the new builder. The others keep the builder
     * defaults, which equal this message's defaults.
     */
    public final Builder toBuilder() {
        return Builder.create().mergeFrom(this);
    }

    /**
     * Creates a builder tied to a parent, which receives the onChanged and onBuilt notifications
     * from Builder.
     */
    protected final Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }
}
