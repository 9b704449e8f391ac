/*
 * An immutable protocol buffer message with two optional string fields: region code (field 1) and
 * phone number (field 2). Each string is held as an Object that is either a String, as set through
 * the Builder, or a ByteString, as read from the wire. The private byte getters convert and cache
 * the UTF-8 form when serializing. Bits 0 and 1 of bitField0_ record presence, and writeTo and
 * getSerializedSize emit only present fields. Parsing runs through PARSER into the private stream
 * constructor, and the Builder copies its values into a new message in buildPartialMessage.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class UserRegisterSendSmsVerificationCodeRequest extends GeneratedMessage implements UserRegisterSendSmsVerificationCodeRequestOrBuilder {
    /**
     * Shared empty message set in the static block, with both strings "" and no presence bits.
     * Builder.mergeFrom skips it by identity.
     */
    private static final UserRegisterSendSmsVerificationCodeRequest defaultInstance;
    /**
     * Every parse path ends in the private stream constructor. A parse error carries the partly
     * filled message.
     */
    public static Parser<UserRegisterSendSmsVerificationCodeRequest> PARSER = new AbstractParser() {
        @Override
        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserRegisterSendSmsVerificationCodeRequest(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Value 1 marks region code as present and value 2 marks phone number as present.
     */
    int bitField0_;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    /**
     * Either a String or a ByteString; getPhoneNumberBytes replaces a String with its ByteString.
     */
    private Object phoneNumber_;
    private Object regionCode_;
    /**
     * Unrecognised fields read from the wire, written back after the two known fields.
     */
    final UnknownFieldSet unknownFields;

    /**
     * The byte argument only gives this constructor a separate signature; it delegates to the
     * parsing constructor.
     */
    UserRegisterSendSmsVerificationCodeRequest(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, byte b) throws InvalidProtocolBufferException {
        this(codedInputStream, extensionRegistryLite);
    }

    /**
     * The byte argument only gives this constructor a separate signature. Used by
     * Builder.buildPartialMessage.
     */
    UserRegisterSendSmsVerificationCodeRequest(com.google.protobuf.GeneratedMessage.Builder builder, byte b) {
        this(builder);
    }

    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new Builder();
    }

    protected final com.google.protobuf.Message.Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent, (byte) 0);
    }

    public final com.google.protobuf.Message.Builder toBuilder() {
        return copyToBuilder();
    }

    /**
     * Takes only the unknown fields from the builder. buildPartialMessage assigns both strings and
     * the presence bits afterwards.
     */
    private UserRegisterSendSmsVerificationCodeRequest(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used once, by the static block, for the default instance.
     */
    private UserRegisterSendSmsVerificationCodeRequest() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static UserRegisterSendSmsVerificationCodeRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Tag 10 is field 1 with length-delimited wire type (1 << 3 | 2), and tag 18 is field 2 (2 <<
     * 3 | 2). Values are kept as raw ByteStrings, and a repeated tag overwrites the earlier value.
     * For example, tag 10 followed by length 2 and two bytes sets region code and bit 0 only. The
     * loop stops on tag 0 or when parseUnknownField returns false.
     */
    private UserRegisterSendSmsVerificationCodeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Sets both strings to "" first, so a missing field reads as empty.
        initFields();
        boolean done = false;
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.bitField0_ |= 1;
                            this.regionCode_ = input.readBytes();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.phoneNumber_ = input.readBytes();
                            break;
                        default:
                            if (parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                break;
                            } else {
                                done = true;
                                break;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the partly read message so Builder.mergeFrom can keep what was
                    // decoded before the error.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                    invalidProtocolBufferException.setUnfinishedMessage(this);
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable e) {
                // unknownFields is final and must be assigned on every path, because the partial
                // message escapes through the exception.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserRegisterSendSmsVerificationCode.internal_static_UserRegisterSendSmsVerificationCodeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserRegisterSendSmsVerificationCodeRequest.class, Builder.class);
    }

    public final Parser<UserRegisterSendSmsVerificationCodeRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Converts a String to UTF-8 bytes once and stores the ByteString back in the field, so later
     * calls skip the conversion. For example, a two-character ASCII string becomes a two-byte
     * ByteString.
     */
    private ByteString getRegionCodeBytes() {
        Object ref = this.regionCode_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.regionCode_ = b;
        return b;
    }

    private ByteString getPhoneNumberBytes() {
        Object ref = this.phoneNumber_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.phoneNumber_ = b;
        return b;
    }

    /**
     * Defaults applied both by the parsing constructor and by the static block.
     */
    private void initFields() {
        this.regionCode_ = "";
        this.phoneNumber_ = "";
    }

    /**
     * There are no required fields, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        boolean z = true;
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            if (isInitialized != 1) {
                z = false;
            }
            return z;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called first so the size cache is filled, and the byte getters have converted any
        // String, before writing.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getRegionCodeBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getPhoneNumberBytes());
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Example: a region code of 2 bytes costs 1 tag + 1 length + 2 = 4 bytes, and a phone number
     * of 11 bytes costs 1 + 1 + 11 = 13, for 17 in total. Unknown fields are then added and the
     * sum is cached.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getRegionCodeBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getPhoneNumberBytes());
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        // Each call gives an independent builder with both strings "" and no presence bits.
        return new Builder();
    }

    private Builder copyToBuilder() {
        // A fresh Builder takes over the presence bits, strings and unknown fields by merging this
        // message.
        return new Builder().mergeFrom(this);
    }

    static {
        // The default instance has empty unknown fields and "" for both strings, with no bits set,
        // so it serializes to zero bytes.
        UserRegisterSendSmsVerificationCodeRequest userRegisterSendSmsVerificationCodeRequest = new UserRegisterSendSmsVerificationCodeRequest();
        defaultInstance = userRegisterSendSmsVerificationCodeRequest;
        userRegisterSendSmsVerificationCodeRequest.initFields();
    }

    /**
     * The fields are public, so a direct write skips the null checks, presence bits and onChanged
     * calls that the setters perform.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder implements UserRegisterSendSmsVerificationCodeRequestOrBuilder {
        public int bitField0_;
        public Object phoneNumber_ = "";
        public Object regionCode_ = "";

        Builder(BuilderParent builderParent, byte b) {
            this(builderParent);
        }

        public final com.google.protobuf.Message buildPartial() {
            return buildPartialMessage();
        }

        /**
         * -2 clears only bit 0 (region code) and -3 clears only bit 1 (phone number); each value
         * is reset to "" alongside its bit.
         */
        public final com.google.protobuf.GeneratedMessage.Builder clear() {
            super.clear();
            this.regionCode_ = "";
            this.bitField0_ &= -2;
            this.phoneNumber_ = "";
            this.bitField0_ &= -3;
            return this;
        }

        public final com.google.protobuf.GeneratedMessage.Builder clone() {
            return cloneBuilder();
        }

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserRegisterSendSmsVerificationCode.internal_static_UserRegisterSendSmsVerificationCodeRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserRegisterSendSmsVerificationCodeRequest.class, Builder.class);
        }

        private Builder() {
            boolean z = UserRegisterSendSmsVerificationCodeRequest.alwaysUseFieldBuilders;
        }

        private Builder(BuilderParent parent) {
            super(parent);
            boolean z = UserRegisterSendSmsVerificationCodeRequest.alwaysUseFieldBuilders;
        }

        private Builder cloneBuilder() {
            // Copies by building a partial message and merging it into a new Builder. A string
            // whose bit is clear is not carried over and falls back to "".
            return new Builder().mergeFrom(buildPartialMessage());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserRegisterSendSmsVerificationCode.internal_static_UserRegisterSendSmsVerificationCodeRequest_descriptor;
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return UserRegisterSendSmsVerificationCodeRequest.getDefaultInstance();
        }

        /**
         * Throws an uninitialized-message exception if the result reports itself uninitialized,
         * which cannot happen here.
         */
        public final UserRegisterSendSmsVerificationCodeRequest build() {
            UserRegisterSendSmsVerificationCodeRequest result = buildPartialMessage();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Both string objects are copied whether set or not. Only bits that are set here are set
         * on the message, so an unset string stays out of the serialized form. onBuilt is the
         * library hook telling the builder a message was produced.
         */
        private UserRegisterSendSmsVerificationCodeRequest buildPartialMessage() {
            UserRegisterSendSmsVerificationCodeRequest result = new UserRegisterSendSmsVerificationCodeRequest(this, (byte) 0);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ = 0 | 1;
            }
            result.regionCode_ = this.regionCode_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.phoneNumber_ = this.phoneNumber_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Same-type messages take the typed merge below; other message types use the library's
         * descriptor-based merge.
         */
        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof UserRegisterSendSmsVerificationCodeRequest) {
                return mergeFrom((UserRegisterSendSmsVerificationCodeRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Copies each string object as it is, String or ByteString, and only when its bit is set
         * in the other message, so absent fields never erase values set here. Unknown fields are
         * merged rather than replaced.
         */
        public final Builder mergeFrom(UserRegisterSendSmsVerificationCodeRequest other) {
            if (other != UserRegisterSendSmsVerificationCodeRequest.getDefaultInstance()) {
                if ((other.bitField0_ & 1) == 1) {
                    this.bitField0_ |= 1;
                    this.regionCode_ = other.regionCode_;
                    onChanged();
                }
                if ((other.bitField0_ & 2) == 2) {
                    this.bitField0_ |= 2;
                    this.phoneNumber_ = other.phoneNumber_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
            }
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * On a parse error the partial message from the exception is still merged in the finally
         * block before the exception propagates, so fields read before the error stay in the
         * builder.
         */
        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UserRegisterSendSmsVerificationCodeRequest parsedMessage = null;
            try {
                parsedMessage = UserRegisterSendSmsVerificationCodeRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserRegisterSendSmsVerificationCodeRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * null is rejected with NullPointerException. Otherwise bit 0 is set, so even "" is
         * written as a present field.
         */
        public final Builder setRegionCode(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 1;
            regionCode_ = value;
            onChanged();
            return this;
        }

        /**
         * null is rejected with NullPointerException. Otherwise bit 1 is set, so even "" is
         * written as a present field.
         */
        public final Builder setPhoneNumber(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 2;
            phoneNumber_ = value;
            onChanged();
            return this;
        }
    }
}
