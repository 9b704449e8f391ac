/*
 * Holds a registration request with five optional fields (region code, phone number, password
 * salt, password verifier, SMS verification code) and converts it to and from the protocol buffer
 * wire format. A Builder collects values through setters or by merging another message or a byte
 * stream, and buildPartial copies them into a new message together with a bit mask marking which
 * fields were set. Parsing runs through PARSER into a private constructor that reads tag by tag.
 * Serialization writes only the fields whose presence bit is set, followed by any unknown fields
 * kept from parsing. String fields are held as either String or ByteString and become UTF-8 bytes
 * the first time they are encoded.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class UserRegisterRequest extends GeneratedMessage implements UserRegisterRequestOrBuilder {

    /**
     * Used by Builder.buildPartial, which fills in the field values and the presence mask after
     * construction; only the unknown fields come from the builder here.
     */
    private UserRegisterRequest(Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance: it skips the builder and starts with an empty unknown
     * field set, and the static block calls initFields afterwards.
     */
    private UserRegisterRequest(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final UserRegisterRequest defaultInstance;

    public static UserRegisterRequest getDefaultInstance() {
        return defaultInstance;
    }

    public UserRegisterRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Holds fields whose tags are not handled here, so a parsed message that is written out again
     * still contains them.
     */
    final UnknownFieldSet unknownFields;

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the stream ends (readTag returns 0) or parseUnknownField returns false.
     * Each tag is (field number << 3) | wire type 2, so field 2 as a length-delimited value gives
     * 18. If a field appears twice, it keeps the last value read.
     */
    private UserRegisterRequest(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first, so fields absent from the input read as empty instead of null.
        initFields();
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        break;
                    }
                    default: {
                        // Unrecognized tags go into unknownFields instead of being dropped.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // The presence bit is set even when the value read is empty, so an
                        // explicit empty value is written back when the message is serialized
                        // again.
                        bitField0_ |= 0x00000001;
                        regionCode_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        phoneNumber_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 0x00000004;
                        passwordSalt_ = input.readBytes();
                        break;
                    }
                    case 34: {
                        bitField0_ |= 0x00000008;
                        passwordVerifier_ = input.readBytes();
                        break;
                    }
                    case 42: {
                        bitField0_ |= 0x00000010;
                        smsVerificationCode_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this partly filled message lets Builder.mergeFrom keep the fields that
            // were read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped, so callers only ever see
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so the unfinished message attached to an exception
            // still has its unknown fields.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Binds reflection-based field access to the table held by ModelUserRegister, which is
     * initialized for this class and its Builder on first use.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserRegister.internal_static_UserRegisterRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        UserRegisterRequest.class, Builder.class);
    }

    /**
     * Every stream parse, including Builder.mergeFrom(CodedInputStream, ...), goes through this
     * parser into the private stream constructor.
     */
    public static Parser<UserRegisterRequest> PARSER =
            new AbstractParser<UserRegisterRequest>() {
                public UserRegisterRequest parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new UserRegisterRequest(input, extensionRegistry);
                }
            };

    @Override
    public Parser<UserRegisterRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Presence mask: 0x01 regionCode, 0x02 phoneNumber, 0x04 passwordSalt, 0x08 passwordVerifier,
     * 0x10 smsVerificationCode.
     */
    int bitField0_;
    // optional string regionCode = 1;
    private Object regionCode_;

    // optional string phoneNumber = 2;
    private Object phoneNumber_;

    // String values are converted to UTF-8 bytes once and cached in the field.
    private ByteString getRegionCodeBytes() {
        // A parsed message already holds a ByteString, which is returned as it is; a message built
        // from setters holds a String until this first runs.
        Object ref = regionCode_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            regionCode_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same caching as getRegionCodeBytes, applied to phoneNumber_.
     */
    private ByteString getPhoneNumberBytes() {
        Object ref = phoneNumber_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            phoneNumber_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional bytes passwordSalt = 3;
    ByteString passwordSalt_;

    // optional string passwordVerifier = 4;
    private Object passwordVerifier_;

    /**
     * Same caching as getRegionCodeBytes, applied to passwordVerifier_.
     */
    private ByteString getPasswordVerifierBytes() {
        Object ref = passwordVerifier_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            passwordVerifier_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    // optional string smsVerificationCode = 5;
    private Object smsVerificationCode_;

    /**
     * Same caching as getRegionCodeBytes, applied to smsVerificationCode_.
     */
    private ByteString getSmsVerificationCodeBytes() {
        Object ref = smsVerificationCode_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            smsVerificationCode_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Sets the empty defaults, ByteString.EMPTY for the bytes field and "" for the string fields,
     * without touching any presence bit.
     */
    private void initFields() {
        regionCode_ = "";
        phoneNumber_ = "";
        passwordSalt_ = ByteString.EMPTY;
        passwordVerifier_ = "";
        smsVerificationCode_ = "";
    }

    /**
     * -1 means not yet checked; 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // There is no field to check, so the first call stores 1 and later calls return the cached
        // answer.
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computes and caches the size first; this also turns String fields into ByteString, so
        // the writes below reuse the cached bytes.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getRegionCodeBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getPhoneNumberBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, passwordSalt_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(4, getPasswordVerifierBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeBytes(5, getSmsVerificationCodeBytes());
        }
        // Unknown fields kept from parsing come after the known ones.
        getUnknownFields().writeTo(output);
    }

    /**
     * Stays -1 until the first getSerializedSize call; after that, the stored total is returned as
     * is.
     */
    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Each set field adds a tag, a length and its payload; for example, a regionCode of "ab"
        // costs 1 tag byte + 1 length byte + 2 = 4.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getRegionCodeBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getPhoneNumberBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBytesSize(3, passwordSalt_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeBytesSize(4, getPasswordVerifierBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeBytesSize(5, getSmsVerificationCodeBytes());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * The new builder receives only fields whose presence bits are set, plus the unknown fields.
     */
    public Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    /**
     * Creates a builder tied to a parent builder, which onChanged notifies whenever this builder
     * changes.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable holder for the five fields with its own presence mask: setters and merges set bits,
     * clear resets them, and buildPartial copies everything into a new message.
     */
    public static final class Builder extends
            GeneratedMessage.Builder<Builder>
            implements com.calvavo.model.UserRegisterRequestOrBuilder {

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserRegister.internal_static_UserRegisterRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.calvavo.model.UserRegisterRequest.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (com.calvavo.model.UserRegisterRequest.alwaysUseFieldBuilders) {
            }
        }

        private static Builder create() {
            return new Builder();
        }

        /**
         * Each value is reset to its default and its presence bit is cleared, so a later build
         * writes none of them.
         */
        public Builder clear() {
            super.clear();
            regionCode_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            phoneNumber_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            passwordSalt_ = ByteString.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000004);
            passwordVerifier_ = "";
            bitField0_ = (bitField0_ & ~0x00000008);
            smsVerificationCode_ = "";
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        /**
         * Round-trips through buildPartial, so the clone gets the set fields and unknown fields
         * but not this builder's parent.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return ModelUserRegister.internal_static_UserRegisterRequest_descriptor;
        }

        public com.calvavo.model.UserRegisterRequest getDefaultInstanceForType() {
            return com.calvavo.model.UserRegisterRequest.getDefaultInstance();
        }

        /**
         * The message's isInitialized has no field to check, so build returns the same result as
         * buildPartial.
         */
        public com.calvavo.model.UserRegisterRequest build() {
            com.calvavo.model.UserRegisterRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public com.calvavo.model.UserRegisterRequest buildPartial() {
            com.calvavo.model.UserRegisterRequest result = new com.calvavo.model.UserRegisterRequest(this);
            // Values are copied whether or not their bits are set, and only the mask decides what
            // gets serialized; for example, a bitField0_ of 0x05 gives a message that writes only
            // regionCode and passwordSalt.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.regionCode_ = regionCode_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.phoneNumber_ = phoneNumber_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.passwordSalt_ = passwordSalt_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.passwordVerifier_ = passwordVerifier_;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000010;
            }
            result.smsVerificationCode_ = smsVerificationCode_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Messages of any other type go through the reflection-based merge in the base class.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof com.calvavo.model.UserRegisterRequest) {
                return mergeFrom((com.calvavo.model.UserRegisterRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(com.calvavo.model.UserRegisterRequest other) {
            // The default instance has no bits set and no unknown fields, so merging it would
            // change nothing.
            if (other == com.calvavo.model.UserRegisterRequest.getDefaultInstance())
                return this;
            // Only fields set in other are copied, overwriting this builder's values; fields unset
            // in other leave this builder untouched.
            if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
                bitField0_ |= 0x00000001;
                // Copies the stored Object as it is, whether String or ByteString, without
                // encoding it.
                regionCode_ = other.regionCode_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
                bitField0_ |= 0x00000002;
                phoneNumber_ = other.phoneNumber_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
                // Goes through the setter, which sets the bit and calls onChanged just like the
                // other branches.
                setPasswordSalt(other.passwordSalt_);
            }
            if (((other.bitField0_ & 0x00000008) == 0x00000008)) {
                bitField0_ |= 0x00000008;
                passwordVerifier_ = other.passwordVerifier_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000010) == 0x00000010)) {
                bitField0_ |= 0x00000010;
                smsVerificationCode_ = other.smsVerificationCode_;
                onChanged();
            }
            // Unknown fields are merged with the existing ones, not replaced.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Stays null when parsing throws something other than InvalidProtocolBufferException,
            // and then nothing is merged.
            com.calvavo.model.UserRegisterRequest parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Fields read before the error are merged by the finally block before the
                // exception propagates.
                parsedMessage = (com.calvavo.model.UserRegisterRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Uses the same bit layout as the message's presence mask.
         */
        private int bitField0_;

        // optional string regionCode = 1;
        private Object regionCode_ = "";

        /**
         * Null is rejected with NullPointerException; an empty string is accepted and still marks
         * the field as set.
         */
        public Builder setRegionCode(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            regionCode_ = value;
            onChanged();
            return this;
        }

        // optional string phoneNumber = 2;
        private Object phoneNumber_ = "";

        // optional bytes passwordSalt = 3;
        private ByteString passwordSalt_ = ByteString.EMPTY;

        // optional string passwordVerifier = 4;
        private Object passwordVerifier_ = "";

        // optional string smsVerificationCode = 5;
        private Object smsVerificationCode_ = "";

        public Builder setPhoneNumber(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            phoneNumber_ = value;
            onChanged();
            return this;
        }

        /**
         * Stores the given ByteString reference, and buildPartial passes that same reference to
         * the message.
         */
        public Builder setPasswordSalt(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            passwordSalt_ = value;
            onChanged();
            return this;
        }

        public Builder setPasswordVerifier(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000008;
            passwordVerifier_ = value;
            onChanged();
            return this;
        }

        public Builder setSmsVerificationCode(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            smsVerificationCode_ = value;
            onChanged();
            return this;
        }
    }

    static {
        // The default instance has a zero mask and empty unknown fields, so it serializes to no
        // bytes; initFields keeps its fields from being null.
        defaultInstance = new UserRegisterRequest(true);
        defaultInstance.initFields();
    }
}
