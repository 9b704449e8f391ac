/*
 * An immutable protocol buffer message with one optional enum field, result (field number 1), plus
 * a set of fields it does not recognise. Bytes enter through PARSER, which runs the private stream
 * constructor. The mutable Builder collects a value and copies it into a new message in
 * buildPartialMessage. Bit 0 of bitField0_ records whether result was present, and only a present
 * value is written by writeTo or counted by getSerializedSize. The serialized size is cached after
 * the first call. Descriptors and field accessors come from the ModelUserRegister holder class.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class UserRegisterResponse extends GeneratedMessage implements UserRegisterResponseOrBuilder {
    /**
     * Shared empty message built in the static block: result is OK and its presence bit is clear.
     * Builder.mergeFrom detects it by identity and skips it.
     */
    private static final UserRegisterResponse defaultInstance;
    /**
     * Every parse path ends in the private stream constructor. A parse error still carries the
     * partly filled message.
     */
    public static Parser<UserRegisterResponse> PARSER = new AbstractParser() {
        @Override
        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserRegisterResponse(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Bit 0 (value 1) is set only when result was read from the wire or copied from a Builder that
     * had it set. writeTo and getSerializedSize test this bit, not the value.
     */
    int bitField0_;
    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed. Any other value is returned as is by later getSerializedSize
     * calls.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Holds OK until a known enum number is read or copied in, so an absent field reads as OK.
     */
    Result result_;
    /**
     * Fields this message does not know, including result values outside 0..4. They are written
     * back out after the known field.
     */
    final UnknownFieldSet unknownFields;

    /**
     * Wire values 0 to 4. index is the position in the descriptor's value list; value is the
     * number written on the wire.
     */
    public enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        REGISTERED(1, 1),
        INVALID_PARAM(2, 2),
        SYS_ERROR(3, 3),
        SMS_VERIFICATION_CODE_NOT_MATCH(4, 4);
        
        /**
         * Number-to-constant lookup that delegates to valueOf, so unknown numbers map to null here
         * too.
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
         * Returns null for any number outside 0..4; for example, 7 gives null. The parsing
         * constructor uses that null to move the raw number into the unknown fields instead of
         * dropping it.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 1:
                    return REGISTERED;
                case 2:
                    return INVALID_PARAM;
                case 3:
                    return SYS_ERROR;
                case 4:
                    return SMS_VERIFICATION_CODE_NOT_MATCH;
                default:
                    return null;
            }
        }

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Uses index, not the wire number, to pick the matching value descriptor.
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The first enum type nested in this message's descriptor, taken from ModelUserRegister.
      return com.calvavo.model.ModelUserRegister.internal_static_UserRegisterResponse_descriptor.getEnumTypes().get(0);
    }
}

    /**
     * The byte argument only gives this constructor a separate signature; it delegates to the
     * parsing constructor.
     */
    UserRegisterResponse(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, byte b) throws InvalidProtocolBufferException {
        this(codedInputStream, extensionRegistryLite);
    }

    /**
     * The byte argument only gives this constructor a separate signature. Used by
     * Builder.buildPartialMessage.
     */
    UserRegisterResponse(com.google.protobuf.GeneratedMessage.Builder builder, byte b) {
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
     * Takes only the unknown fields from the builder. buildPartialMessage assigns result_ and
     * bitField0_ after this returns.
     */
    private UserRegisterResponse(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used once, by the static block, for the shared default instance.
     */
    private UserRegisterResponse() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static UserRegisterResponse getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField returns false. Tag 8 is
     * field 1 with varint wire type (1 << 3 | 0). For example, bytes 08 02 give tag 8 and raw
     * value 2, which yields INVALID_PARAM and sets bit 0. Bytes 08 09 keep result_ at OK and store
     * 9 under field 1 in the unknown fields. A repeated field 1 overwrites the earlier value.
     */
    private UserRegisterResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Set before reading so a stream without field 1 leaves OK.
        this.result_ = Result.OK;
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            int rawValue = input.readRawVarint32();
                            Result value = Result.valueOf(rawValue);
                            if (value != null) {
                                this.bitField0_ |= 1;
                                this.result_ = value;
                                break;
                            } else {
                                unknownFieldsBuilder.mergeVarintField(1, rawValue);
                                break;
                            }
                        default:
                            if (parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                break;
                            } else {
                                done = true;
                                break;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches the partly read message so Builder.mergeFrom can still merge what
                    // was decoded before the error.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e) {
                    // Wraps plain I/O errors in the protocol exception type so callers see one
                    // kind of failure.
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                    invalidProtocolBufferException.setUnfinishedMessage(this);
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable e) {
                // unknownFields is final and must be assigned on every path, including failures,
                // because the partial message escapes through the exception.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserRegister.internal_static_UserRegisterResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UserRegisterResponse.class, Builder.class);
    }

    public final Parser<UserRegisterResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Returns OK both when the field was absent and when OK was read; only bitField0_ tells the
     * two apart.
     */
    public final Result getResult() {
        return this.result_;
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
        // Called for its side effect of filling memoizedSerializedSize before any bytes are
        // written.
        getSerializedSize();
        // An explicitly set OK is written, while the default OK (bit clear) is not.
        if ((this.bitField0_ & 1) == 1) {
            output.writeEnum(1, this.result_.value);
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * Example: result present as SYS_ERROR (3) costs 1 tag byte plus 1 varint byte, so 2 bytes.
     * Unknown fields are then added and the total is cached.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeEnumSize(1, this.result_.value);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Reads the whole stream as one message. It throws InvalidProtocolBufferException on malformed
     * bytes.
     */
    public static UserRegisterResponse parseFrom(InputStream input) throws IOException {
        return  PARSER.parseFrom(input);
    }

    private Builder copyToBuilder() {
        // A fresh Builder takes over the presence bit, result and unknown fields by merging this
        // message.
        return new Builder().mergeFrom(this);
    }

    static {
        // The default instance has empty unknown fields, result OK and bit 0 clear, so it
        // serializes to zero bytes.
        UserRegisterResponse userRegisterResponse = new UserRegisterResponse();
        defaultInstance = userRegisterResponse;
        userRegisterResponse.result_ = Result.OK;
    }

    /**
     * Mutable counterpart of the message. Its own bitField0_ tracks whether result was set, and
     * buildPartialMessage copies both into a new message.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder implements UserRegisterResponseOrBuilder {
        private int bitField0_;
        /**
         * Starts at OK so an untouched builder produces a message equal to the default.
         */
        private Result result_ = Result.OK;

        /**
         * The byte argument only separates the signature. Used by newBuilderForType with a parent.
         */
        Builder(BuilderParent builderParent, byte b) {
            this(builderParent);
        }

        /**
         * Goes through buildChecked. It cannot throw here because isInitialized is always true.
         */
        public final com.google.protobuf.Message build() {
            return buildChecked();
        }

        public final com.google.protobuf.Message buildPartial() {
            return buildPartialMessage();
        }

        /**
         * -2 is every bit except bit 0, so only the result presence bit is cleared, together with
         * the value reset to OK.
         */
        public final com.google.protobuf.GeneratedMessage.Builder clear() {
            super.clear();
            this.result_ = Result.OK;
            this.bitField0_ &= -2;
            return this;
        }

        public final com.google.protobuf.GeneratedMessage.Builder clone() {
            // Copies by building a partial message and merging it into a new Builder. A result
            // whose bit is clear is not carried over and falls back to OK.
            return cloneBuilder();
        }

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserRegister.internal_static_UserRegisterResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UserRegisterResponse.class, Builder.class);
        }

        private Builder() {
            boolean z = UserRegisterResponse.alwaysUseFieldBuilders;
        }

        private Builder(BuilderParent parent) {
            super(parent);
            boolean z = UserRegisterResponse.alwaysUseFieldBuilders;
        }

        private Builder cloneBuilder() {
            return new Builder().mergeFrom(buildPartialMessage());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserRegister.internal_static_UserRegisterResponse_descriptor;
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return UserRegisterResponse.getDefaultInstance();
        }

        /**
         * Throws an uninitialized-message exception if the built message reports itself
         * uninitialized.
         */
        private UserRegisterResponse buildChecked() {
            UserRegisterResponse result = buildPartialMessage();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Always copies result_, but sets bit 0 in the message only when it is set here. onBuilt
         * is the library hook telling the builder a message was produced.
         */
        private UserRegisterResponse buildPartialMessage() {
            UserRegisterResponse result = new UserRegisterResponse(this, (byte) 0);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ = 0 | 1;
            }
            result.result_ = this.result_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Same-type messages take the typed merge below; other message types use the library's
         * descriptor-based merge.
         */
        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof UserRegisterResponse) {
                return mergeFrom((UserRegisterResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * The default instance is skipped by identity check. result is taken only when the other
         * message has bit 0 set, so an absent value never overwrites one set here. Unknown fields
         * are merged rather than replaced.
         */
        public final Builder mergeFrom(UserRegisterResponse other) {
            if (other != UserRegisterResponse.getDefaultInstance()) {
                if ((other.bitField0_ & 1) == 1) {
                    Result value = other.result_;
                    if (value != null) {
                        this.bitField0_ |= 1;
                        this.result_ = value;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                }
                mergeUnknownFields(other.unknownFields);
            }
            return this;
        }

        /**
         * No required fields, so a builder is always buildable.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * On a parse error the partial message attached to the exception is still merged in the
         * finally block before the exception propagates. For example, a valid field 1 followed by
         * truncated bytes leaves that result in the builder.
         */
        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UserRegisterResponse parsedMessage = null;
            try {
                parsedMessage = UserRegisterResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserRegisterResponse) e.getUnfinishedMessage();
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
