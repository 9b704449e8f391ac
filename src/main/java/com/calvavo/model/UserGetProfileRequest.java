/*
 * Holds a protobuf request with four optional string fields (a user id and a target user's id,
 * name and short id) and converts it to and from the protobuf wire format. Callers fill a Builder
 * through its setters, which record presence in a bit mask, and build() copies the values and mask
 * into a new message. PARSER reads bytes through the private stream constructor, which keeps
 * unrecognised fields so writeTo emits them again. Each string field holds either a String or its
 * UTF-8 ByteString, converted and cached on first serialisation, and the serialised size is
 * memoised after the first computation.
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

public final class UserGetProfileRequest extends GeneratedMessage implements UserGetProfileRequestOrBuilder {
    /**
     * Used by getParserForType and by the Builder's stream merge; parsePartialFrom returns
     * whatever the stream constructor reads, with no isInitialized check.
     */
    public static Parser<UserGetProfileRequest> PARSER = new AbstractParser<UserGetProfileRequest>() {
        @Override
        public final UserGetProfileRequest parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new UserGetProfileRequest(codedInputStream, extensionRegistry);
        }
    };
    /**
     * Single empty instance returned by getDefaultInstance; the no-argument constructor leaves its
     * fields null, so the static block below fills them.
     */
    private static final UserGetProfileRequest defaultInstance = new UserGetProfileRequest();
    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means initialised; nothing here
     * ever stores 0.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cache for getSerializedSize, -1 until first computed; the String-to-ByteString swaps done
     * later keep the same encoded bytes, so the cached value stays correct.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Each of the four value fields holds a String (set through the builder) or a ByteString (read
     * from the wire); the get...Bytes helpers replace a String with its UTF-8 bytes.
     */
    private Object targetUserId_;
    private Object targetUserName_;
    private Object targetUserShortId_;
    private Object userId_;
    final UnknownFieldSet unknownFields;
    /**
     * Presence mask: bit 1 is userId_, 2 targetUserId_, 4 targetUserName_ and 8
     * targetUserShortId_; a field is serialised only if its bit is set, even when its value is
     * empty.
     */
    int bitField0_;

    public static final class Builder extends GeneratedMessage.Builder implements UserGetProfileRequestOrBuilder {
        /**
         * Uses the same bit layout as the message's bitField0_; setters and mergeFrom set bits,
         * and clear() removes them.
         */
        public int bitField0_;
        public Object targetUserId_ = "";
        public Object targetUserName_ = "";
        public Object targetUserShortId_ = "";
        public Object userId_ = "";
        /**
         * Builds a partial message from the current state and merges it into a fresh builder, so
         * only fields whose bits are set carry over and the rest stay at the empty default.
         */
        private UserGetProfileRequest.Builder cloneBuilder() {
            return new UserGetProfileRequest.Builder().mergeFrom(buildPartialResult());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserGetProfile.internal_static_UserGetProfileRequest_descriptor;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserGetProfile.internal_static_UserGetProfileRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserGetProfileRequest.class, UserGetProfileRequest.Builder.class);
        }

        /**
         * No field is required, so a builder can always be built.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * The result's isInitialized always returns true, so the exception branch is not reached
         * for this message type.
         */
        public final UserGetProfileRequest build() {
            UserGetProfileRequest result = buildPartialResult();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Values are copied whether or not their bit is set, but only the set bits go into the
         * result's mask; e.g. builder mask 5 gives result mask 5, and targetUserId_ is copied yet
         * never written.
         */
        private UserGetProfileRequest buildPartialResult() {
            UserGetProfileRequest result = new UserGetProfileRequest(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                // 0 | 1 is just 1; this is the first bit, so there is nothing earlier to keep.
                to_bitField0_ = 0 | 1;
            }
            result.userId_ = this.userId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.targetUserId_ = this.targetUserId_;
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 4;
            }
            result.targetUserName_ = this.targetUserName_;
            if ((from_bitField0_ & 8) == 8) {
                to_bitField0_ |= 8;
            }
            result.targetUserShortId_ = this.targetUserShortId_;
            result.bitField0_ = to_bitField0_;
            // Lets the GeneratedMessage.Builder base class track that this builder has produced a
            // message.
            onBuilt();
            return result;
        }

        /**
         * Sends messages of this exact type to the field-by-field merge; any other Message goes to
         * the base class's reflective merge.
         */
        private UserGetProfileRequest.Builder mergeFromMessage(com.google.protobuf.Message other) {
            if (other instanceof UserGetProfileRequest) {
                return mergeFrom((UserGetProfileRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * On success the finally block merges the parsed message before the return completes; on a
         * parse error it merges the part read so far and still rethrows, so the builder keeps the
         * partial data.
         */
        private UserGetProfileRequest.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UserGetProfileRequest parsedMessage = null;
            try {
                parsedMessage = UserGetProfileRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                return this;
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserGetProfileRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
        }

        /**
         * Each step masks off one presence bit (-2, -3, -5 and -9 are ~1, ~2, ~4 and ~8) and
         * resets the value; e.g. a mask of 11 becomes 10, then 8, 8 and 0.
         */
        public final GeneratedMessage.Builder clear() {
            super.clear();
            int i = this.bitField0_ & -2;
            this.userId_ = "";
            this.bitField0_ = i;
            i = this.bitField0_ & -3;
            this.targetUserId_ = "";
            this.bitField0_ = i;
            i = this.bitField0_ & -5;
            this.targetUserName_ = "";
            this.bitField0_ = i;
            i = this.bitField0_ & -9;
            this.targetUserShortId_ = "";
            this.bitField0_ = i;
            return this;
        }

        public final GeneratedMessage.Builder clone() {
            return cloneBuilder();
        }

        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
            return mergeFromMessage(other);
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return UserGetProfileRequest.getDefaultInstance();
        }

        private Builder() {
        }

        private Builder(BuilderParent parent) {
            super(parent);
        }

        /**
         * Skips the shared default instance, which has no bits set; otherwise copies only the
         * fields whose presence bit is set in other, overwriting this builder's values, then
         * merges the unknown fields.
         */
        public final Builder mergeFrom(UserGetProfileRequest other) {
            if (other != UserGetProfileRequest.getDefaultInstance()) {
                if ((other.bitField0_ & 1) == 1) {
                    this.bitField0_ |= 1;
                    this.userId_ = other.userId_;
                    onChanged();
                }
                if ((other.bitField0_ & 2) == 2) {
                    this.bitField0_ |= 2;
                    this.targetUserId_ = other.targetUserId_;
                    onChanged();
                }
                if ((other.bitField0_ & 4) == 4) {
                    this.bitField0_ |= 4;
                    this.targetUserName_ = other.targetUserName_;
                    onChanged();
                }
                if ((other.bitField0_ & 8) == 8) {
                    this.bitField0_ |= 8;
                    this.targetUserShortId_ = other.targetUserShortId_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
            }
            return this;
        }

        public final com.google.protobuf.Message buildPartial() {
            return buildPartialResult();
        }

        /**
         * Rejects null with a NullPointerException; an empty string is accepted and still marks
         * the field present, so it is serialised.
         */
        public final Builder setUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 1;
            userId_ = value;
            onChanged();
            return this;
        }

        /**
         * Same contract as setUserId, using bit 2.
         */
        public final Builder setTargetUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 2;
            targetUserId_ = value;
            onChanged();
            return this;
        }

        /**
         * Same contract as setUserId, using bit 4.
         */
        public final Builder setTargetUserName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 4;
            targetUserName_ = value;
            onChanged();
            return this;
        }

        /**
         * Same contract as setUserId, using bit 8.
         */
        public final Builder setTargetUserShortId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 8;
            targetUserShortId_ = value;
            onChanged();
            return this;
        }
    }

    static {
        // Sets every field of the default instance to the empty string; without this they would
        // stay null.
        UserGetProfileRequest.defaultInstance.initFields();
    }

    /**
     * Takes only the builder's unknown fields; buildPartialResult copies the field values and mask
     * afterwards.
     */
    private UserGetProfileRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only to create defaultInstance.
     */
    private UserGetProfileRequest() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static UserGetProfileRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until the end of input (tag 0) or an end-group tag that parseUnknownField
     * rejects. Tags 10, 18, 26 and 34 are fields 1 to 4 with the length-delimited wire type (field
     * number shifted left three bits, plus 2). A field that repeats overwrites its earlier value.
     */
    private UserGetProfileRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                    case 10:
                        this.bitField0_ |= 1;
                        // Stored as raw bytes, with no UTF-8 decoding here.
                        this.userId_ = input.readBytes();
                        break;
                    case 18:
                        this.bitField0_ |= 2;
                        this.targetUserId_ = input.readBytes();
                        break;
                    case 26:
                        this.bitField0_ |= 4;
                        this.targetUserName_ = input.readBytes();
                        break;
                    case 34:
                        this.bitField0_ |= 8;
                        this.targetUserShortId_ = input.readBytes();
                        break;
                    default:
                        // Unrecognised tags are saved into unknownFields so writeTo emits them
                        // again; a false return means an end-group tag and stops the loop.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            break;
                        }
                        done = true;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partial message lets callers such as the builder's stream merge
            // recover the fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped so callers handle a single exception type that still
            // carries the partial message.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so even an unfinished message has its unknown
            // fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserGetProfile.internal_static_UserGetProfileRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserGetProfileRequest.class, UserGetProfileRequest.Builder.class);
    }

    public final Parser<UserGetProfileRequest> getParserForType() {
        return PARSER;
    }

    /**
     * On the first call, replaces the String with its UTF-8 ByteString so later size and write
     * calls reuse the bytes; the other ...Bytes helpers follow the same pattern.
     */
    private ByteString getTargetUserIdBytes() {
        Object ref = this.targetUserId_;
        if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            this.targetUserId_ = ref;
        }
        return (ByteString) ref;
    }

    private ByteString getTargetUserNameBytes() {
        Object ref = this.targetUserName_;
        if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            this.targetUserName_ = ref;
        }
        return (ByteString) ref;
    }

    private ByteString getTargetUserShortIdBytes() {
        Object ref = this.targetUserShortId_;
        if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            this.targetUserShortId_ = ref;
        }
        return (ByteString) ref;
    }

    private void initFields() {
        this.userId_ = "";
        this.targetUserId_ = "";
        this.targetUserName_ = "";
        this.targetUserShortId_ = "";
    }

    /**
     * With no required fields, the first call stores 1 and returns true, and every later call
     * reads that cache.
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

    public final void writeTo(CodedOutputStream output) throws IOException {
        // The returned size is unused; the call fills the size cache and swaps each set String
        // field for its bytes before writing.
        getSerializedSize();
        // Fields are written in ascending field number and only when their presence bit is set;
        // unknown fields go last.
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getUserIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getTargetUserIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, getTargetUserNameBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBytes(4, getTargetUserShortIdBytes());
        }
        this.unknownFields.writeTo(output);
    }

    private ByteString getUserIdBytes() {
        Object ref = this.userId_;
        if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            this.userId_ = ref;
        }
        return (ByteString) ref;
    }

    /**
     * Adds up each present field's tag, length prefix and bytes, plus the unknown fields, then
     * caches the total; e.g. with only userId_ = "ab" the size is 1 tag byte + 1 length byte + 2 =
     * 4.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getUserIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getTargetUserIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getTargetUserNameBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getTargetUserShortIdBytes());
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies only the present fields into a new builder, through Builder.mergeFrom.
     */
    private UserGetProfileRequest.Builder toBuilderImpl() {
        return new UserGetProfileRequest.Builder().mergeFrom(this);
    }

    public final com.google.protobuf.Message.Builder toBuilder() {
        return toBuilderImpl();
    }

    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Used by the base class when this message is built inside a parent builder.
     */
    protected final com.google.protobuf.Message.Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }
}
