/*
 * Holds a protocol buffer message with two string fields and a 64-bit timestamp, read from or
 * written to the protobuf wire format. Parsing goes through PARSER into the stream constructor,
 * which sets a presence bit for each field it reads. writeTo and getSerializedSize then emit only
 * the fields whose bits are set. New instances are assembled by the nested Builder, which keeps
 * its own values and bitmask and copies them into the message in buildPartialResult. String fields
 * are held as Object so each can be either a String or its UTF-8 ByteString, converted lazily on
 * first serialization.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class UserIsLoginRequest
        extends GeneratedMessage
        implements UserIsLoginRequestOrBuilder {

    /**
     * Every parse, including Builder.mergeFromStream, goes through this parser; the extra byte
     * argument only selects the stream constructor.
     */
    public static Parser<UserIsLoginRequest> PARSER = new AbstractParser() {
        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new UserIsLoginRequest(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Shared empty message with all three fields at their defaults and no presence bits;
     * Builder.mergeFrom returns early when handed this exact instance.
     */
    private static final UserIsLoginRequest defaultInstance;

    static {
        defaultInstance = new UserIsLoginRequest();
        defaultInstance.initFields();
    }

    /**
     * Presence bits are 1 for userId_, 2 for sessionId_ and 4 for timestamp_; a field is
     * serialized only when its bit is set, so an explicitly set empty string or zero still goes on
     * the wire.
     */
    int bitField0_;
    /**
     * Holds either a String, set through the builder, or a ByteString, read from the wire;
     * getUserIdBytes converts a String and caches the bytes back here.
     */
    private Object userId_;
    private Object sessionId_;
    long timestamp_;
    final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet computed; isInitialized stores 1 because no field is required.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; the first getSerializedSize call stores the total and later calls
     * return it, so the message's fields must not change after that call.
     */
    private int memoizedSerializedSize = -1;

    /**
     * The trailing byte only distinguishes this package-visible constructor from the private one
     * it delegates to.
     */
    UserIsLoginRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b)
            throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    UserIsLoginRequest(GeneratedMessage.Builder builder, byte b) {
        this(builder);
    }

    /**
     * Takes only the builder's unknown fields; field values and presence bits are copied in
     * afterwards by Builder.buildPartialResult.
     */
    private UserIsLoginRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private UserIsLoginRequest() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static UserIsLoginRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    private UserIsLoginRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults are set first, so a field absent from the input keeps "" or 0 with its presence
        // bit clear.
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // A tag packs field number and wire type as (number << 3) | type, so 10 is
                    // field 1 length-delimited, 18 is field 2 length-delimited, 24 is field 3
                    // varint, and 0 marks the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            bitField0_ |= 1;
                            // Kept as raw ByteString bytes; no UTF-8 check is made here.
                            userId_ = input.readBytes();
                            break;
                        case 18:
                            bitField0_ |= 2;
                            sessionId_ = input.readBytes();
                            break;
                        case 24:
                            bitField0_ |= 4;
                            timestamp_ = input.readInt64();
                            break;
                        default:
                            // Fields with any other tag are kept in unknownFields so they are
                            // written back out; a false return, as for an end-group tag, ends the
                            // loop.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching the partly filled message lets Builder.mergeFromStream still merge
                    // whatever was read before the failure.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e) {
                    // Plain I/O errors are rewrapped so callers see one exception type, also
                    // carrying the partial message.
                    InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
                    exception.setUnfinishedMessage(this);
                    throw exception;
                }
            } catch (Throwable e) {
                // On failure the unknown fields collected so far are still built into the message
                // before rethrowing, so the unfinished message is usable.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserIsLogin.internal_static_UserIsLoginRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserIsLoginRequest.class, UserIsLoginRequest.Builder.class);
    }

    public final Parser<UserIsLoginRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Converts a String value to UTF-8 once and stores the bytes back, so later size and write
     * calls reuse them; for example "abc" becomes a 3-byte ByteString.
     */
    private ByteString getUserIdBytes() {
        Object ref = userId_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            userId_ = ref;
            return (ByteString) ref;
        }
        return (ByteString) ref;
    }

    private ByteString getSessionIdBytes() {
        Object ref = sessionId_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            sessionId_ = ref;
            return (ByteString) ref;
        }
        return (ByteString) ref;
    }

    private void initFields() {
        userId_ = "";
        sessionId_ = "";
        timestamp_ = 0L;
    }

    /**
     * No field is required, so this always reports true and merely memoizes that answer.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Called first so the lazy String-to-bytes conversions and the cached size exist before
        // any bytes are written.
        getSerializedSize();
        // Fields go out in field-number order 1, 2, 3, followed by the unknown fields kept from
        // parsing.
        if ((bitField0_ & 1) == 1) {
            output.writeBytes(1, getUserIdBytes());
        }
        if ((bitField0_ & 2) == 2) {
            output.writeBytes(2, getSessionIdBytes());
        }
        if ((bitField0_ & 4) == 4) {
            output.writeInt64(3, timestamp_);
        }
        unknownFields.writeTo(output);
    }

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each entry counts tag, length prefix and payload; for example a userId of "abc" adds 1
        // tag byte + 1 length byte + 3 data bytes = 5.
        if ((bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeBytesSize(1, getUserIdBytes());
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getSessionIdBytes());
        }
        if ((bitField0_ & 4) == 4) {
            // int64 is varint-encoded, so a negative timestamp takes 10 bytes plus 1 tag byte.
            size += CodedOutputStream.computeInt64Size(3, timestamp_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Message.Builder newBuilderForType() {
        return new UserIsLoginRequest.Builder();
    }

    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        return new UserIsLoginRequest.Builder(builderParent, (byte) 0);
    }

    public final Message.Builder toBuilder() {
        return toBuilderCopy();
    }

    public static UserIsLoginRequest.Builder newBuilder() {
        return new UserIsLoginRequest.Builder();
    }

    /**
     * Copies this message's values and set bits into a fresh builder through Builder.mergeFrom.
     */
    private UserIsLoginRequest.Builder toBuilderCopy() {
        return new UserIsLoginRequest.Builder().mergeFrom(this);
    }


    /**
     * Mutable counterpart of the message: setters and merges update fields and presence bits, and
     * build or buildPartial copy them into a new message.
     */
    public static final class Builder
            extends GeneratedMessage.Builder
            implements UserIsLoginRequestOrBuilder {
        private int bitField0_;
        private Object userId_ = "";
        private Object sessionId_ = "";
        private long timestamp_;


        Builder(GeneratedMessage.BuilderParent parent, byte b) {
            this(parent);
        }

        private Builder() {
            boolean useFieldBuilders = alwaysUseFieldBuilders;
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            boolean useFieldBuilders = alwaysUseFieldBuilders;
        }

        /**
         * Cloning goes through a built snapshot, so the clone starts with the same values and
         * presence bits yet stays independent of this builder.
         */
        private UserIsLoginRequest.Builder cloneBuilder() {
            return new UserIsLoginRequest.Builder().mergeFrom(buildPartialResult());
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserIsLogin.internal_static_UserIsLoginRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserIsLoginRequest.class, UserIsLoginRequest.Builder.class);
        }

        /**
         * Each mask clears one presence bit: -2 is ~1, -3 is ~2 and -5 is ~4, so a cleared field
         * is no longer serialized.
         */
        public final UserIsLoginRequest.Builder clear() {
            super.clear();
            userId_ = "";
            bitField0_ &= -2;
            sessionId_ = "";
            bitField0_ &= -3;
            timestamp_ = 0L;
            bitField0_ &= -5;
            return this;
        }

        public final UserIsLoginRequest.Builder clone() {
            return cloneBuilder();
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserIsLogin.internal_static_UserIsLoginRequest_descriptor;
        }

        public final UserIsLoginRequest getDefaultInstanceForType() {
            return UserIsLoginRequest.getDefaultInstance();
        }

        public final Message buildPartial() {
            return buildPartialResult();
        }

        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        public final AbstractMessage.Builder mergeFrom(Message other) {
            return mergeFromMessage(other);
        }

        /**
         * Because the message's isInitialized always returns true, this returns the same result as
         * buildPartial.
         */
        public final UserIsLoginRequest build() {
            UserIsLoginRequest result = buildPartialResult();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        private UserIsLoginRequest buildPartialResult() {
            // Values are copied whether or not their bit is set, but only set bits are carried
            // over, so an unset field still serializes as absent.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            UserIsLoginRequest result = new UserIsLoginRequest(this, (byte) 0);
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }
            result.userId_ = userId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.sessionId_ = sessionId_;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }
            result.timestamp_ = timestamp_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        private UserIsLoginRequest.Builder mergeFromMessage(Message other) {
            // Messages of this type merge field by field; any other Message goes to the
            // superclass's generic merge.
            if (other instanceof UserIsLoginRequest) {
                return mergeFrom((UserIsLoginRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public final UserIsLoginRequest.Builder mergeFrom(UserIsLoginRequest other) {
            if (other == UserIsLoginRequest.getDefaultInstance()) {
                return this;
            }
            // Only fields set in other overwrite this builder, so merging {timestamp=5} into a
            // builder holding {userId="a"} leaves both set.
            if ((other.bitField0_ & 1) == 1) {
                bitField0_ |= 1;
                // The value is shared as is, whether String or ByteString.
                userId_ = other.userId_;
                onChanged();
            }
            if ((other.bitField0_ & 2) == 2) {
                bitField0_ |= 2;
                sessionId_ = other.sessionId_;
                onChanged();
            }
            if ((other.bitField0_ & 4) == 4) {
                setTimestamp(other.timestamp_);
            }
            // Unknown fields from other are merged into this builder's set rather than replacing
            // it.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        private UserIsLoginRequest.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // The finally block merges whatever was parsed even on failure, so fields read before
            // a bad byte reach the builder before the exception reaches the caller.
            UserIsLoginRequest parsedMessage = null;
            try {
                parsedMessage = UserIsLoginRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserIsLoginRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Null is rejected because absence is expressed by the presence bit, not by a null value.
         */
        public final UserIsLoginRequest.Builder setUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 1;
            userId_ = value;
            onChanged();
            return this;
        }

        public final UserIsLoginRequest.Builder setSessionId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 2;
            sessionId_ = value;
            onChanged();
            return this;
        }

        /**
         * Any long is accepted, including 0, which still sets the presence bit and is written out.
         */
        public final UserIsLoginRequest.Builder setTimestamp(long value) {
            bitField0_ |= 4;
            timestamp_ = value;
            onChanged();
            return this;
        }
    }
}
