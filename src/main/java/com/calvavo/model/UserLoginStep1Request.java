/*
 * Holds a protocol buffer message with two optional length-delimited fields, a region code as
 * field 1 and a phone number as field 2. Instances come either from the Builder, whose setters
 * record set fields in a bit mask that buildPartial copies over, or from PARSER, which reads tags
 * from a CodedInputStream until tag 0. Serialization uses the same bit mask: getSerializedSize
 * computes and caches the total, and writeTo emits only fields whose bit is set, followed by
 * unknown fields kept from parsing. String values are encoded to UTF-8 ByteStrings on first use
 * and stored back in place.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class UserLoginStep1Request extends GeneratedMessage implements UserLoginStep1RequestOrBuilder {
    /**
     * Each parse goes through the stream-reading constructor; Builder.mergeFrom(CodedInputStream)
     * delegates to this parser too.
     */
    public static Parser<UserLoginStep1Request> PARSER = new AbstractParser() {
        @Override
        public UserLoginStep1Request parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new UserLoginStep1Request(input, extensionRegistry);
        }
    };
    /**
     * The no-argument constructor leaves both value fields null, so the static block must run
     * initFields to give the shared default instance empty strings and no presence bits.
     */
    private static final UserLoginStep1Request defaultInstance = new UserLoginStep1Request();

    static {
        defaultInstance.initFields();
    }

    public static UserLoginStep1Request.Builder newBuilder() {
        return new UserLoginStep1Request.Builder();
    }
    public static UserLoginStep1Request getDefaultInstance() {
        return defaultInstance;
    }
    public com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }
    public Parser<UserLoginStep1Request> getParserForType() {
        return PARSER;
    }
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }
    /**
     * Only unknown fields are taken here; buildPartial assigns the field values and presence bits
     * right after construction.
     */
    private UserLoginStep1Request(GeneratedMessage.Builder<?> builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }
    private final UnknownFieldSet unknownFields;

    /**
     * Reads tag by tag, so a field that appears twice keeps its last value while its presence bit
     * stays set.
     */
    private UserLoginStep1Request(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.initFields();
        com.google.protobuf.UnknownFieldSet.Builder unknownFields = UnknownFieldSet
                .newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left by three, ORed with the wire type: 10 is
                // field 1 with wire type 2 (1<<3|2), and 18 is field 2 with wire type 2 (2<<3|2).
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input has ended.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognized tags are kept in the unknown-field set so they are written
                        // back out; a false result, such as at an end-group tag, stops reading.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        this.bitField0_ |= 0x00000001;
                        this.regionCode_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        this.bitField0_ |= 0x00000002;
                        this.phoneNumber_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets a caller such as Builder.mergeFrom still
            // merge what was read before the failure.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Other I/O errors are rewrapped so callers see a single exception type that carries
            // the unfinished message.
            InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw wrapped;
        } finally {
            // Runs on failure as well, so an unfinished message still has a non-null unknown-field
            // set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserLoginStep1.internal_static_UserLoginStep1Request_fieldAccessorTable
                .ensureFieldAccessorsInitialized(UserLoginStep1Request.class, UserLoginStep1Request.Builder.class);
    }

    /**
     * Cache with -1 meaning not yet computed and 1 meaning initialized; with no required fields
     * the check always ends in true.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Fields are written in field-number order, then unknown fields, matching the size summed in
     * getSerializedSize.
     */
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the serialized size before writing.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getRegionCodeBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getPhoneNumberBytes());
        }
        unknownFields.writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    private UserLoginStep1Request() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Summed once and cached, since the message is not changed after it is built. For example, a
     * region code of "US" adds 4 bytes: one tag byte, one length byte and two data bytes.
     */
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getRegionCodeBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBytesSize(2, getPhoneNumberBytes());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies every set field into a fresh builder, so changes to the builder leave this message
     * untouched.
     */
    public Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    protected Builder newBuilderForType(BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    public static final class Builder extends GeneratedMessage.Builder<Builder>
            implements UserLoginStep1RequestOrBuilder {
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserLoginStep1.internal_static_UserLoginStep1Request_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(com.calvavo.model.UserLoginStep1Request.class,
                            com.calvavo.model.UserLoginStep1Request.Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * Clears the values and their presence bits together, so a later build writes neither
         * field.
         */
        public Builder clear() {
            super.clear();
            regionCode_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            phoneNumber_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        /**
         * Snapshots the current state through buildPartial, so the clone and this builder change
         * independently.
         */
        public Builder clone() {
            return new Builder().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return ModelUserLoginStep1.internal_static_UserLoginStep1Request_descriptor;
        }

        public com.calvavo.model.UserLoginStep1Request getDefaultInstanceForType() {
            return com.calvavo.model.UserLoginStep1Request.getDefaultInstance();
        }

        /**
         * The builder reports itself always initialized, so the exception branch is not reached
         * for this message.
         */
        public com.calvavo.model.UserLoginStep1Request build() {
            com.calvavo.model.UserLoginStep1Request result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Values are copied whether set or not (an unset one is the empty string); only the
         * presence bits decide what is serialized.
         */
        public com.calvavo.model.UserLoginStep1Request buildPartial() {
            com.calvavo.model.UserLoginStep1Request result = new com.calvavo.model.UserLoginStep1Request(
                    this);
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
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof com.calvavo.model.UserLoginStep1Request) {
                return mergeFrom((com.calvavo.model.UserLoginStep1Request) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(com.calvavo.model.UserLoginStep1Request other) {
            // Merging the default instance is skipped because it has no set fields to copy.
            if (other == com.calvavo.model.UserLoginStep1Request.getDefaultInstance()) return this;
            // Only fields set in the other message overwrite this builder's values; unset ones
            // leave existing values in place.
            if ((other.bitField0_ & 0x00000001) == 0x00000001) {
                bitField0_ |= 0x00000001;
                regionCode_ = other.regionCode_;
                onChanged();
            }
            if ((other.bitField0_ & 0x00000002) == 0x00000002) {
                bitField0_ |= 0x00000002;
                phoneNumber_ = other.phoneNumber_;
                onChanged();
            }
            this.mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * On a parse error the partly read message is still merged in the finally block before the
         * exception propagates.
         */
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            com.calvavo.model.UserLoginStep1Request parsedMessage = null;
            try {
                parsedMessage = com.calvavo.model.UserLoginStep1Request.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (com.calvavo.model.UserLoginStep1Request) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0_;

        /**
         * Null is rejected, but an empty string still sets the presence bit, so it is written as
         * field 1 with length 0.
         */
        public Builder setRegionCode(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000001;
            regionCode_ = value;
            onChanged();
            return this;
        }

        /**
         * Like setRegionCode, an empty value is still marked as present and serialized.
         */
        public Builder setPhoneNumber(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            phoneNumber_ = value;
            onChanged();
            return this;
        }

        /**
         * Holds either a String from a setter or a ByteString from parsing.
         */
        private Object regionCode_ = "";

        private Object phoneNumber_ = "";

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessage.alwaysUseFieldBuilders) {
            }
        }
    }

    private int bitField0_;

    /**
     * Encodes a String value to UTF-8 once and stores the ByteString back, so later size and write
     * calls reuse it; parsed values are already ByteStrings.
     */
    private com.google.protobuf.ByteString getRegionCodeBytes() {
        java.lang.Object ref = regionCode_;
        if (ref instanceof java.lang.String) {
            ref = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
            regionCode_ = ref;
        }
        return (com.google.protobuf.ByteString) ref;
    }

    private com.google.protobuf.ByteString getPhoneNumberBytes() {
        java.lang.Object ref = phoneNumber_;
        if (ref instanceof java.lang.String) {
            ref = com.google.protobuf.ByteString.copyFromUtf8((java.lang.String) ref);
            phoneNumber_ = ref;
        }
        return (com.google.protobuf.ByteString) ref;
    }

    /**
     * Holds either a String or a ByteString, whichever was last stored; getRegionCodeBytes
     * replaces a String with its encoding.
     */
    private Object regionCode_;

    private Object phoneNumber_;

    /**
     * Called first by the parsing constructor and by the static block, so fields absent from the
     * input stay empty strings.
     */
    private void initFields() {
        regionCode_ = "";
        phoneNumber_ = "";
    }

}
