/*
 * Holds the reply to a credential request as a protocol buffer message with five optional fields:
 * a result code, an access key, a secret key, a security token and an expiration value. Bytes are
 * decoded by the parsing constructor, which PARSER and parseFrom call, and messages are written
 * back by writeTo, which is sized by getSerializedSize. A bit mask records which fields were
 * actually present, and only those are written out. New instances are assembled through the nested
 * Builder, whose buildPartial copies values and presence bits into a fresh message.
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

public final class CredentialGetResponse extends GeneratedMessage implements CredentialGetResponseOrBuilder {
    /**
     * Shared empty message that mergeFrom compares by identity to skip work; its field defaults
     * are filled by the static block below, because the constructor it uses does not call
     * initFields.
     */
    private static final CredentialGetResponse defaultInstance = new CredentialGetResponse(true);
    /**
     * Caches the isInitialized answer: -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized;
    /**
     * Caches the encoded length; -1 means it must be computed again.
     */
    private int memoizedSerializedSize;
    private final UnknownFieldSet unknownFields;
    /**
     * Presence mask: 1 result, 2 access key, 4 secret key, 8 security token, 16 expiration date.
     */
    int bitField0_;
    Result result_;
    /**
     * Holds either a String or the raw ByteString read off the wire; the getters swap between the
     * two forms and cache the result.
     */
    private Object accessKey_;
    private Object secretKey_;
    private Object securityToken_;
    long expirationDate_;

    static {
        defaultInstance.initFields();
    }

    private CredentialGetResponse(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    private CredentialGetResponse(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static CredentialGetResponse getDefaultInstance() {
        return defaultInstance;
    }

    public CredentialGetResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0) or an end-group tag, filling fields and setting
     * their presence bits as it goes.
     */
    private CredentialGetResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        // A tag is the field number shifted left by three, ORed with the wire
                        // type; for example 18 is field 2 (2<<3) with length-delimited type 2, and
                        // 40 is field 5 with varint type 0.
                        case 0:
                            done = true;
                            break;
                        case 8:
                            int rawValue = input.readRawVarint32();
                            // Numbers that no Result constant matches, for example 1, make valueOf
                            // return null, so the raw number is kept as an unknown varint field 1
                            // and is written back out unchanged.
                            Result value = Result.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                                break;
                            } else {
                                this.bitField0_ |= 1;
                                this.result_ = value;
                                break;
                            }
                        case 18:
                            this.bitField0_ |= 2;
                            this.accessKey_ = input.readBytes();
                            break;
                        case 26:
                            this.bitField0_ |= 4;
                            this.secretKey_ = input.readBytes();
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.securityToken_ = input.readBytes();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.expirationDate_ = input.readRawVarint64();
                            break;
                        default:
                            // parseUnknownField returns false on an end-group tag, which ends this
                            // message.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching the partly filled message lets Builder.mergeFrom keep whatever was
                    // read before the failure.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e2) {
                    InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                    e3.setUnfinishedMessage(this);
                    throw e3;
                }
            } catch (Throwable th) {
                // Even on failure the unknown fields are sealed before rethrowing, so the
                // unfinished message attached to the exception is still readable.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelCredentialGet.internal_static_CredentialGetResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CredentialGetResponse.class, Builder.class);
    }

    public static Parser<CredentialGetResponse> PARSER = new AbstractParser<CredentialGetResponse>() {
        public CredentialGetResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new CredentialGetResponse(input, extensionRegistry);
        }
    };

    public Parser<CredentialGetResponse> getParserForType() {
        return PARSER;
    }

    public final Result getResult() {
        return this.result_;
    }

    public final String getAccessKey() {
        // Decodes the bytes lazily and caches the String only when they are valid UTF-8; invalid
        // bytes stay stored as they are, so they can be re-encoded exactly.
        Object ref = this.accessKey_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.accessKey_ = s;
        }
        return s;
    }

    /**
     * Used only for writing and sizing; caching the encoded bytes keeps getSerializedSize and
     * writeTo from converting the same string twice.
     */
    private ByteString getAccessKeyBytes() {
        Object ref = this.accessKey_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) ref);
        this.accessKey_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final String getSecretKey() {
        Object ref = this.secretKey_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.secretKey_ = s;
        }
        return s;
    }

    private ByteString getSecretKeyBytes() {
        Object ref = this.secretKey_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) ref);
        this.secretKey_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final String getSecurityToken() {
        Object ref = this.securityToken_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.securityToken_ = s;
        }
        return s;
    }

    private ByteString getSecurityTokenBytes() {
        Object ref = this.securityToken_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) ref);
        this.securityToken_ = copyFromUtf8;
        return copyFromUtf8;
    }

    /**
     * Sets the field defaults without setting presence bits, so a default value counts as absent
     * until parsing or a builder marks it.
     */
    private void initFields() {
        this.result_ = Result.OK;
        this.accessKey_ = "";
        this.secretKey_ = "";
        this.securityToken_ = "";
        this.expirationDate_ = 0;
    }

    /**
     * The message has no required fields, so the check always ends up caching 1 and returning
     * true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first caches the encoded forms of the three strings, which the writes
        // below then reuse.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            // The enum is written by its wire number, not its ordinal; SYS_ERROR goes out as 4.
            output.writeEnum(1, this.result_.getNumber());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getAccessKeyBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, getSecretKeyBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBytes(4, getSecurityTokenBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeInt64(5, this.expirationDate_);
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Each present field contributes a tag plus its encoded value; for example a message with only
     * result set to SYS_ERROR costs 2 bytes (a one-byte tag for field 1 and the one-byte varint
     * 4), plus the size of any unknown fields.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int computeEnumSize;
        if ((this.bitField0_ & 1) == 1) {
            computeEnumSize = 0 + CodedOutputStream.computeEnumSize(1, this.result_.getNumber());
        } else {
            computeEnumSize = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            computeEnumSize += CodedOutputStream.computeBytesSize(2, getAccessKeyBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            computeEnumSize += CodedOutputStream.computeBytesSize(3, getSecretKeyBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            computeEnumSize += CodedOutputStream.computeBytesSize(4, getSecurityTokenBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            computeEnumSize += CodedOutputStream.computeInt64Size(5, this.expirationDate_);
        }
        computeEnumSize += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = computeEnumSize;
        return computeEnumSize;
    }

    /**
     * Reads one message from the stream; the parser throws if the bytes are malformed.
     */
    public static CredentialGetResponse parseFrom(InputStream input) throws IOException {
        return (CredentialGetResponse) PARSER.parseFrom(input);
    }

    public Builder newBuilderForType() {
        return new Builder();
    }

    /**
     * Gives a fresh builder pre-filled with this message's present fields and unknown fields.
     */
    public Builder toBuilder() {
        return toBuilderInternal();
    }

    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new Builder(parent);
    }

    /* synthetic */ CredentialGetResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b) throws InvalidProtocolBufferException {
        // Forwards to the parsing constructor; the extra byte only tells this overload apart.
        this(input, extensionRegistry);
    }

    /* synthetic */ CredentialGetResponse(GeneratedMessage.Builder builder, byte b) {
        // Forwards to the builder constructor, which takes the builder's unknown fields;
        // buildPartial uses this overload.
        this(builder);
    }

    private Builder toBuilderInternal() {
        return new Builder().mergeFrom(this);
    }

    /**
     * Mutable counterpart of the message with its own copies of the fields and presence mask;
     * build and buildPartial copy them into a new message, so later builder changes do not reach
     * messages already built.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements CredentialGetResponseOrBuilder {
        private int bitField0_;
        private long expirationDate_;
        private Result result_ = Result.OK;
        private Object accessKey_ = "";
        private Object secretKey_ = "";
        private Object securityToken_ = "";

        private Builder() {
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelCredentialGet.internal_static_CredentialGetResponse_descriptor;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelCredentialGet.internal_static_CredentialGetResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CredentialGetResponse.class, Builder.class);
        }

        /**
         * Resets every field to its default and clears its presence bit, so a later build writes
         * no fields.
         */
        public final Builder clear() {
            super.clear();
            this.result_ = Result.OK;
            this.bitField0_ &= ~1;
            this.accessKey_ = "";
            this.bitField0_ &= ~2;
            this.secretKey_ = "";
            this.bitField0_ &= ~4;
            this.securityToken_ = "";
            this.bitField0_ &= ~8;
            this.expirationDate_ = 0;
            this.bitField0_ &= ~16;
            return this;
        }

        public final Builder clone() {
            // Copies by building a snapshot and merging it into a new builder, so presence bits
            // carry over.
            return new Builder().mergeFrom(buildPartial());
        }

        public final CredentialGetResponse getDefaultInstanceForType() {
            return CredentialGetResponse.getDefaultInstance();
        }

        public final CredentialGetResponse build() {
            CredentialGetResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies every value but carries only the presence bits that are set, so an unset field
         * keeps its default value without being marked present.
         */
        public final CredentialGetResponse buildPartial() {
            CredentialGetResponse result = new CredentialGetResponse(this, (byte) 0);
            int fromBitField0 = this.bitField0_;
            int toBitField0 = 0;
            if ((fromBitField0 & 1) == 1) {
                toBitField0 = 1;
            }
            result.result_ = this.result_;
            if ((fromBitField0 & 2) == 2) {
                toBitField0 |= 2;
            }
            result.accessKey_ = this.accessKey_;
            if ((fromBitField0 & 4) == 4) {
                toBitField0 |= 4;
            }
            result.secretKey_ = this.secretKey_;
            if ((fromBitField0 & 8) == 8) {
                toBitField0 |= 8;
            }
            result.securityToken_ = this.securityToken_;
            if ((fromBitField0 & 16) == 16) {
                toBitField0 |= 16;
            }
            result.expirationDate_ = this.expirationDate_;
            result.bitField0_ = toBitField0;
            onBuilt();
            return result;
        }

        public final Builder mergeFrom(com.google.protobuf.Message other) {
            // Any other message type falls back to the generic field-by-field merge.
            if (other instanceof CredentialGetResponse) {
                return mergeFrom((CredentialGetResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public final Builder mergeFrom(CredentialGetResponse other) {
            // Merging the shared empty message would change nothing, so it returns early.
            if (other == CredentialGetResponse.getDefaultInstance()) {
                return this;
            }
            // Only fields marked present in other overwrite this builder; absent ones leave
            // current values untouched.
            if ((other.bitField0_ & 1) == 1) {
                Result otherResult = other.result_;
                if (otherResult == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.result_ = otherResult;
                onChanged();
            }
            if ((other.bitField0_ & 2) == 2) {
                this.bitField0_ |= 2;
                this.accessKey_ = other.accessKey_;
                onChanged();
            }
            if ((other.bitField0_ & 4) == 4) {
                this.bitField0_ |= 4;
                this.secretKey_ = other.secretKey_;
                onChanged();
            }
            if ((other.bitField0_ & 8) == 8) {
                this.bitField0_ |= 8;
                this.securityToken_ = other.securityToken_;
                onChanged();
            }
            if ((other.bitField0_ & 16) == 16) {
                this.bitField0_ |= 16;
                this.expirationDate_ = other.expirationDate_;
                onChanged();
            }
            // Unknown fields from other are merged rather than replaced, keeping ones already held
            // by this builder.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            CredentialGetResponse parsedMessage = null;
            try {
                parsedMessage = CredentialGetResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (CredentialGetResponse) e.getUnfinishedMessage();
                // The exception is still rethrown after the finally block merges the partial data.
                throw e;
            } finally {
                // Merge whatever was read, even when parsing failed part-way
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
    }

    /**
     * Each constant has an index, its position in the descriptor's value list, and a value, its
     * wire number; the two differ for every constant after OK.
     */
    public enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        INVALID_PARAM(1, 2),
        NOT_ALLOWED(2, 3),
        SYS_ERROR(3, 4);

        /**
         * Lookup from wire number to constant, backed by valueOf.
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
            return this.value;
        }

        /**
         * Wire numbers 0, 2, 3 and 4 map to constants; any other number, including 1 and
         * negatives, gives null.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 2:
                    return INVALID_PARAM;
                case 3:
                    return NOT_ALLOWED;
                case 4:
                    return SYS_ERROR;
                default:
                    return null;
            }
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Looks up by index because the descriptor's value list is ordered by position, not by
            // wire number.
            return getDescriptor().getValues().get(this.index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static Descriptors.EnumDescriptor getDescriptor() {
            // Takes the first enum type nested in the message descriptor.
            return ModelCredentialGet.internal_static_CredentialGetResponse_descriptor.getEnumTypes().get(0);
        }

        Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }
}
