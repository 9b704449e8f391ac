/*
 * Request message for a paged listing of a group's live shows, holding a user id, a group id, a
 * starting live show id, a starting begin time, a scan-direction flag and a page size that
 * defaults to 20. Bytes are decoded by the private streaming constructor through PARSER, and
 * messages are assembled through the nested Builder, whose buildPartial copies its fields and
 * presence bits across. Presence is tracked in bitField0_, where bits 1, 2, 4, 8, 16 and 32 mark
 * fields 1 to 6. writeTo and getSerializedSize only emit fields whose bit is set, followed by any
 * unknown fields kept from parsing.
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

public final class LiveShowListGroupRequest extends GeneratedMessage implements LiveShowListGroupRequestOrBuilder {
    private static final LiveShowListGroupRequest defaultInstance;
    /**
     * Every parse goes through the private streaming constructor, and "partial" means no
     * initialization check is made here.
     */
    public static Parser<LiveShowListGroupRequest> PARSER = new AbstractParser<LiveShowListGroupRequest>() {
        public final LiveShowListGroupRequest parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return new LiveShowListGroupRequest(codedInputStream, extensionRegistryLite);
        }
    };
    /**
     * Presence mask: userId 1, groupId 2, startLiveShowId 4, startLiveShowBeginTime 8, scanForward
     * 16, pageSize 32, so a value equal to its default is still written when its bit is set.
     */
    int bitField0_;
    /**
     * Holds either a String (from a builder or the defaults) or a ByteString (from parsing or
     * after first serialization), so readers must handle both.
     */
    private Object groupId_;
    long startLiveShowBeginTime_;
    private Object startLiveShowId_;
    private Object userId_;
    /**
     * Tri-state cache: -1 means not yet checked, 1 means initialized, and any other value means
     * not initialized.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means not yet computed, and any other value is returned as is by getSerializedSize.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Assigned in every constructor, including the parse path's finally block, so this final field
     * is set even when parsing throws.
     */
    final UnknownFieldSet unknownFields;
    boolean scanForward_;
    int pageSize_;

    static {
        // The shared default instance gets its defaults from initFields, and Builder.mergeFrom
        // compares against it by identity to skip it.
        LiveShowListGroupRequest liveShowListGroupRequest = new LiveShowListGroupRequest();
        defaultInstance = liveShowListGroupRequest;
        liveShowListGroupRequest.initFields();
    }

    public final LiveShowListGroupRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static LiveShowListGroupRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tag after tag until readTag returns 0 at end of input or until parseUnknownField
     * declines a tag. Each known tag sets its presence bit and overwrites the field, so a repeated
     * tag keeps the last value.
     */
    private LiveShowListGroupRequest(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is (field number << 3) | wire type. For example 26 = 3<<3|2 is field 3
                // length-delimited, and 48 = 6<<3|0 is field 6 as a varint.
                int readTag = codedInputStream.readTag();
                switch (readTag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        this.bitField0_ |= 1;
                        // The raw ByteString is kept without UTF-8 decoding, so getUserIdBytes can
                        // return it without conversion.
                        this.userId_ = codedInputStream.readBytes();
                        break;
                    case 18:
                        this.bitField0_ |= 2;
                        this.groupId_ = codedInputStream.readBytes();
                        break;
                    case 26:
                        this.bitField0_ |= 4;
                        this.startLiveShowId_ = codedInputStream.readBytes();
                        break;
                    case 32:
                        this.bitField0_ |= 8;
                        // Varint decoding matches the writeInt64 encoding that writeTo uses for
                        // field 4.
                        this.startLiveShowBeginTime_ = codedInputStream.readRawVarint64();
                        break;
                    case 40:
                        this.bitField0_ |= 16;
                        this.scanForward_ = codedInputStream.readBool();
                        break;
                    case 48:
                        this.bitField0_ |= 32;
                        this.pageSize_ = codedInputStream.readRawVarint32();
                        break;
                    default:
                        // Unrecognized tags are copied into the unknown-field builder so they
                        // survive re-serialization, and a false return stops the loop.
                        if (parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                            break;
                        }
                        done = true;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partially filled message rides on the exception so Builder.mergeFrom can still
            // merge what was read.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e2) {
            // Any other I/O failure is rewrapped so callers only see
            // InvalidProtocolBufferException, again carrying the partial message.
            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
            invalidProtocolBufferException.setUnfinishedMessage(this);
            throw invalidProtocolBufferException;
        } finally {
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelLiveShowListGroup.internal_static_LiveShowListGroupRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LiveShowListGroupRequest.class, Builder.class);
    }

    public final Parser<LiveShowListGroupRequest> getParserForType() {
        return PARSER;
    }

    public final Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    protected final Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    public final Builder toBuilder() {
        // Only fields whose presence bit is set are copied into the new builder, along with the
        // unknown fields.
        return newBuilder().mergeFrom(this);
    }

    private LiveShowListGroupRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Field values are not copied here, because buildPartial assigns them directly after this
        // constructor returns.
        this.unknownFields = builder.getUnknownFields();
    }

    private LiveShowListGroupRequest() {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private void initFields() {
        this.userId_ = "";
        this.groupId_ = "";
        this.startLiveShowId_ = "";
        this.startLiveShowBeginTime_ = 0;
        this.scanForward_ = false;
        // Page size starts at 20, while its presence bit stays clear, so 20 is not serialized
        // unless set explicitly.
        this.pageSize_ = 20;
    }

    /**
     * The message has no required fields, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b != (byte) -1) {
            return b == (byte) 1;
        } else {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
    }

    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Called first to fill the size cache and convert String fields into cached ByteStrings
        // before the write steps below.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.writeBytes(1, getUserIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeBytes(2, getGroupIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeBytes(3, getStartLiveShowIdBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.writeInt64(4, this.startLiveShowBeginTime_);
        }
        if ((this.bitField0_ & 16) == 16) {
            codedOutputStream.writeBool(5, this.scanForward_);
        }
        if ((this.bitField0_ & 32) == 32) {
            codedOutputStream.writeInt32(6, this.pageSize_);
        }
        // Unknown fields kept from parsing are appended after the known fields 1 through 6.
        this.unknownFields.writeTo(codedOutputStream);
    }

    public final int getSerializedSize() {
        // Each call after the first returns the cached total without re-adding the field sizes.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0_ & 1) == 1) {
            i = 0 + CodedOutputStream.computeBytesSize(1, getUserIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            i += CodedOutputStream.computeBytesSize(2, getGroupIdBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            i += CodedOutputStream.computeBytesSize(3, getStartLiveShowIdBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            i += CodedOutputStream.computeInt64Size(4, this.startLiveShowBeginTime_);
        }
        if ((this.bitField0_ & 16) == 16) {
            i += CodedOutputStream.computeBoolSize(5, this.scanForward_);
        }
        if ((this.bitField0_ & 32) == 32) {
            // For example, the default page size 20 costs 2 bytes: one tag byte (48) plus one
            // varint byte.
            i += CodedOutputStream.computeInt32Size(6, this.pageSize_);
        }
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    /**
     * Converts a String value to UTF-8 once and stores the ByteString back, so later size and
     * write calls reuse it. A value that is already a ByteString is returned unchanged.
     */
    private ByteString getUserIdBytes() {
        Object obj = this.userId_;
        if (obj instanceof String) {
            obj = ByteString.copyFromUtf8((String) obj);
            this.userId_ = obj;
        }
        return (ByteString) obj;
    }

    private ByteString getGroupIdBytes() {
        Object obj = this.groupId_;
        if (obj instanceof String) {
            obj = ByteString.copyFromUtf8((String) obj);
            this.groupId_ = obj;
        }
        return (ByteString) obj;
    }

    private ByteString getStartLiveShowIdBytes() {
        Object obj = this.startLiveShowId_;
        if (obj instanceof String) {
            obj = ByteString.copyFromUtf8((String) obj);
            this.startLiveShowId_ = obj;
        }
        return (ByteString) obj;
    }

    /**
     * Mutable counterpart of the message that uses the same presence-bit layout. Each setter sets
     * its bit and calls onChanged, and buildPartial copies the values out.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements LiveShowListGroupRequestOrBuilder {
        public int bitField0_;
        private boolean scanForward_;
        private long startLiveShowBeginTime_;
        public Object userId_ = "";
        public Object groupId_ = "";
        public Object startLiveShowId_ = "";
        private int pageSize_ = 20;

        private Builder() {
        }

        private Builder(GeneratedMessage.BuilderParent builderParent) {
            super(builderParent);
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelLiveShowListGroup.internal_static_LiveShowListGroupRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(LiveShowListGroupRequest.class, Builder.class);
        }

        /**
         * Restores each field to the same defaults as initFields and clears all six presence bits.
         */
        public final Builder clear() {
            super.clear();
            this.userId_ = "";
            this.bitField0_ &= ~1;
            this.groupId_ = "";
            this.bitField0_ &= ~2;
            this.startLiveShowId_ = "";
            this.bitField0_ &= ~4;
            this.startLiveShowBeginTime_ = 0;
            this.bitField0_ &= ~8;
            this.scanForward_ = false;
            this.bitField0_ &= ~16;
            this.pageSize_ = 20;
            this.bitField0_ &= ~32;
            return this;
        }

        public final Builder clone() {
            // Round-trips through buildPartial and mergeFrom, so the copy carries only fields
            // whose presence bit is set.
            return new Builder().mergeFrom(buildPartial());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelLiveShowListGroup.internal_static_LiveShowListGroupRequest_descriptor;
        }

        public final LiveShowListGroupRequest getDefaultInstanceForType() {
            return LiveShowListGroupRequest.getDefaultInstance();
        }

        public final LiveShowListGroupRequest build() {
            LiveShowListGroupRequest result = buildPartial();
            // isInitialized always returns true here, so build never throws and behaves like
            // buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies all six values unconditionally but translates only the set presence bits, so
         * unset fields keep their current builder values without being marked present. String
         * fields share the same object reference.
         */
        public final LiveShowListGroupRequest buildPartial() {
            LiveShowListGroupRequest result = new LiveShowListGroupRequest(this);
            int fromBitField = this.bitField0_;
            int toBitField = 0;
            if ((fromBitField & 1) == 1) {
                toBitField = 1;
            }
            result.userId_ = this.userId_;
            if ((fromBitField & 2) == 2) {
                toBitField |= 2;
            }
            result.groupId_ = this.groupId_;
            if ((fromBitField & 4) == 4) {
                toBitField |= 4;
            }
            result.startLiveShowId_ = this.startLiveShowId_;
            if ((fromBitField & 8) == 8) {
                toBitField |= 8;
            }
            result.startLiveShowBeginTime_ = this.startLiveShowBeginTime_;
            if ((fromBitField & 16) == 16) {
                toBitField |= 16;
            }
            result.scanForward_ = this.scanForward_;
            if ((fromBitField & 32) == 32) {
                toBitField |= 32;
            }
            result.pageSize_ = this.pageSize_;
            result.bitField0_ = toBitField;
            onBuilt();
            return result;
        }

        public final Builder mergeFrom(com.google.protobuf.Message other) {
            // A message of this exact type takes the typed path, and any other message falls back
            // to the reflective generic merge.
            if (other instanceof LiveShowListGroupRequest) {
                return mergeFrom((LiveShowListGroupRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public final Builder mergeFrom(LiveShowListGroupRequest other) {
            // Merging the default instance is a no-op. Otherwise each field set in other
            // overwrites this builder's value and marks it present, and unset fields leave this
            // builder untouched.
            if (other != LiveShowListGroupRequest.getDefaultInstance()) {
                if ((other.bitField0_ & 1) == 1) {
                    this.bitField0_ |= 1;
                    this.userId_ = other.userId_;
                    onChanged();
                }
                if ((other.bitField0_ & 2) == 2) {
                    this.bitField0_ |= 2;
                    this.groupId_ = other.groupId_;
                    onChanged();
                }
                if ((other.bitField0_ & 4) == 4) {
                    this.bitField0_ |= 4;
                    this.startLiveShowId_ = other.startLiveShowId_;
                    onChanged();
                }
                if ((other.bitField0_ & 8) == 8) {
                    setStartLiveShowBeginTime(other.startLiveShowBeginTime_);
                }
                if ((other.bitField0_ & 16) == 16) {
                    setScanForward(other.scanForward_);
                }
                if ((other.bitField0_ & 32) == 32) {
                    setPageSize(other.pageSize_);
                }
                mergeUnknownFields(other.unknownFields);
            }
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a full message and merges it. On a parse failure, the finally block still merges
         * the partial message before the exception propagates.
         */
        public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            LiveShowListGroupRequest parsedMessage = null;
            try {
                parsedMessage = LiveShowListGroupRequest.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                // keep whatever was read before the failure
                parsedMessage = (LiveShowListGroupRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public final Builder setStartLiveShowBeginTime(long value) {
            // Marks field 4 as present, so even a value of 0 is serialized.
            this.bitField0_ |= 8;
            this.startLiveShowBeginTime_ = value;
            onChanged();
            return this;
        }

        public final Builder setScanForward(boolean value) {
            this.bitField0_ |= 16;
            this.scanForward_ = value;
            onChanged();
            return this;
        }

        public final Builder setPageSize(int value) {
            this.bitField0_ |= 32;
            this.pageSize_ = value;
            onChanged();
            return this;
        }

        public final Builder setUserId(String value) {
            // Null is rejected, since the String value is later converted to a ByteString on
            // serialization.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 1;
            userId_ = value;
            onChanged();
            return this;
        }

        public final Builder setGroupId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 2;
            groupId_ = value;
            onChanged();
            return this;
        }

        public final Builder setStartLiveShowId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 4;
            startLiveShowId_ = value;
            onChanged();
            return this;
        }
    }
}
