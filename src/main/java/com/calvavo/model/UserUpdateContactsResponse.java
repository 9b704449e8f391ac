/*
 * Defines an immutable protocol buffer message that holds a result code and a repeated list of
 * contact entries. Each contact has a user id, a nested PhoneNumber message, a nickname and a
 * description. Incoming bytes go through PARSER, whose private constructors read one tag at a
 * time, set presence bits in bitField0 and keep unrecognised data in an UnknownFieldSet. writeTo
 * and getSerializedSize emit only fields whose bit is set, then the unknown fields. Builders
 * collect values and merge from other messages or streams, and buildPartial copies presence bits
 * and values into a fresh message. Descriptors and field accessor tables come from
 * ModelUserUpdateContacts and serve reflection.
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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserUpdateContactsResponse extends GeneratedMessage implements UserUpdateContactsResponseOrBuilder
{
    /**
     * Result codes. The first constructor argument is the constant's position among the enum
     * descriptor's values, and the second is the number sent on the wire, so INVALID_PARAM sits at
     * position 1 but is written as 2.
     */
    public enum Result implements ProtocolMessageEnum
    {
        OK(0, 0),
        INVALID_PARAM(1, 2),
        SYS_ERROR(2, 3)
        ;

        /**
         * Returns the wire number, not the ordinal: SYS_ERROR gives 3.
         */
        @Override
        public final int getNumber()
        {
            return this.value;
        }

        /**
         * Maps a wire number back to a constant. The number 1, and any number other than 0, 2 and
         * 3, gives null, which the parser uses to send the value into unknown fields instead of
         * the result.
         */
        public static Result valueOf(int value)
        {
            switch(value)
            {
                case 0: return OK;
                case 2: return INVALID_PARAM;
                case 3: return SYS_ERROR;
                default: return null;
            }
        }

        /**
         * Lookup the protobuf runtime uses to resolve enum numbers. It delegates to valueOf, so it
         * returns null for the same numbers.
         */
        private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>()
        {
            public Result findValueByNumber(int number)
            {
                return Result.valueOf(number);
            }
        };

        private static final Result[] VALUES = values();
        private final int index;
        final int value;

        private Result(int index, int value)
        {
            this.index = index;
            this.value = value;
        }
    
    /**
     * Uses index rather than value because descriptor values are listed in declaration order: OK
     * is 0, INVALID_PARAM is 1, SYS_ERROR is 2. Looking up by value would fetch the wrong entry
     * for 2 and fail for 3.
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
     * Resolves to the first enum type declared inside the UserUpdateContactsResponse message
     * descriptor.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.calvavo.model.ModelUserUpdateContacts.internal_static_UserUpdateContactsResponse_descriptor.getEnumTypes().get(0);
    }
}

    /**
     * Nested message with four optional fields numbered 1 to 4. Their presence is tracked by bits
     * 0x1, 0x2, 0x4 and 0x8 of bitField0, and only fields whose bit is set are serialized.
     */
    public static final class Contact extends GeneratedMessage implements ContactOrBuilder
    {
        /**
         * Keeps the builder's unknown fields. Field values and presence bits are filled in
         * afterwards by Builder.buildPartial.
         */
        private Contact(GeneratedMessage.Builder<?> builder)
        {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for the default instance. Its fields stay null until the static block below
         * runs initFields.
         */
        private Contact(boolean noInit)
        {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        private static final Contact defaultInstance = new Contact(true);

        /**
         * Runs initFields after construction, so the shared default instance holds empty strings
         * and PhoneNumber's default instance rather than nulls.
         */
        static
        {
            defaultInstance.initFields();
        }

        public static Contact getDefaultInstance()
        {
            return defaultInstance;
        }

        @Override
        public final Contact getDefaultInstanceForType()
        {
            return defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields()
        {
            return this.unknownFields;
        }

        /**
         * Assigned in the parsing constructor's finally block, so a partly parsed message still
         * carries the unknown fields read before an error.
         */
        final UnknownFieldSet unknownFields;

        // Reads the fields from the stream; unrecognised tags are kept as unknown fields.
        private Contact(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            // Defaults are set first, so fields absent from the stream read as empty strings and
            // the default PhoneNumber, with their presence bits clear.
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try
            {
                boolean done = false;
                while(!done)
                {
                    // readTag returns 0 at the end of input, which ends the loop.
                    int tag = input.readTag();
                    switch(tag)
                    {
                        case 0:
                            done = true;
                            break;
                        // Although it is placed before the other labels, default only runs for
                        // tags that match no case. parseUnknownField returns false on an end-group
                        // tag, which also stops the loop.
                        default:
                        {
                            if(!parseUnknownField(input, unknownFields, extensionRegistry, tag))
                            {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). The user id is kept as
                        // a raw ByteString and decoded lazily by getUserId.
                        case 10:
                            this.bitField0 |= 0x00000001;
                            this.userId = input.readBytes();
                            break;
                        // Tag 18 is field 2, length-delimited. If a phone number already appeared
                        // earlier in the same stream, the new one is merged into it rather than
                        // replacing it.
                        case 18:
                        {
                            PhoneNumber.Builder subBuilder = null;
                            if ((this.bitField0 & 0x00000002) == 0x00000002)
                            {
                                subBuilder = this.phoneNumber.toBuilder();
                            }
                            this.phoneNumber = input.readMessage(PhoneNumber.PARSER, extensionRegistry);
                            if (subBuilder != null)
                            {
                                subBuilder.mergeFrom(this.phoneNumber);
                                this.phoneNumber = subBuilder.buildPartial();
                            }
                            this.bitField0 |= 0x00000002;
                            break;
                        }
                        // Tag 26 is field 3 (3 << 3 | 2) and tag 34 is field 4 (4 << 3 | 2).
                        case 26:
                            this.bitField0 |= 0x00000004;
                            this.nickName = input.readBytes();
                            break;
                        case 34:
                            this.bitField0 |= 0x00000008;
                            this.description = input.readBytes();
                            break;
                    }
                }
            }
            catch (InvalidProtocolBufferException e)
            {
                // Attaches the partly filled message so Builder.mergeFrom can still merge the
                // fields read before the error.
                e.setUnfinishedMessage(this);
                throw e;
            }
            catch (IOException e)
            {
                // Other I/O failures are wrapped, so the parser only ever throws
                // InvalidProtocolBufferException.
                InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
                ex.setUnfinishedMessage(this);
                throw ex;
            }
            finally
            {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
        {
            return ModelUserUpdateContacts.internal_static_UserUpdateContactsResponse_Contact_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(Contact.class, Builder.class);
        }

        /**
         * Shared parser used by the outer message and by the builder. parsePartialFrom does not
         * check isInitialized, and AbstractParser's parseFrom methods build on it.
         */
        public static Parser<Contact> PARSER = new AbstractParser<Contact>()
        {
            public Contact parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
            {
                return new Contact(input, extensionRegistry);
            }
        };

        @Override
        public final Parser<Contact> getParserForType()
        {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 user id, 0x2 phone number, 0x4 nickname, 0x8 description.
         */
        int bitField0;
        private Object userId;
        /**
         * The field holds either a String or a ByteString. Bytes are decoded as UTF-8, and the
         * String is cached only if the bytes are valid UTF-8. Invalid bytes therefore stay as a
         * ByteString, are written back unchanged on serialization, and are decoded again on each
         * call.
         */
        public final String getUserId()
        {
            Object ref = this.userId;
            if(ref instanceof String)
            {
                return (String)ref;
            }
            else
            {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8())
                {
                    this.userId = s;
                }
                return s;
            }
        }

        /**
         * Reverse conversion: a cached String is encoded once and the ByteString is stored, so
         * writeTo and getSerializedSize don't re-encode it. The field flips between the two forms
         * depending on which accessor ran last.
         */
        private ByteString getUserIdBytes()
        {
            Object ref = this.userId;
            if(ref instanceof String)
            {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.userId = b;
                return b;
            }
            else
            {
                return (ByteString) ref;
            }
        }

        PhoneNumber phoneNumber;
        /**
         * Returns PhoneNumber's default instance, not null, when the field was never set.
         */
        public final PhoneNumber getPhoneNumber()
        {
            return this.phoneNumber;
        }

        private Object nickName;
        /**
         * Same lazy String/ByteString handling as getUserId, for field 3.
         */
        public final String getNickName()
        {
            Object ref = this.nickName;
            if(ref instanceof String)
            {
                return (String) ref;
            }
            else
            {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8())
                {
                    this.nickName = s;
                }
                return s;
            }
        }

        private ByteString getNickNameBytes()
        {
            Object ref = this.nickName;
            if(ref instanceof String)
            {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.nickName = b;
                return b;
            }
            else
            {
                return (ByteString) ref;
            }
        }

        private Object description;
        /**
         * Same lazy String/ByteString handling as getUserId, for field 4.
         */
        public final String getDescription()
        {
            Object ref = this.description;
            if(ref instanceof String)
            {
                return (String) ref;
            }
            else
            {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8())
                {
                    this.description = s;
                }
                return s;
            }
        }

        private ByteString getDescriptionBytes()
        {
            Object ref = this.description;
            if(ref instanceof String)
            {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.description = b;
                return b;
            }
            else
            {
                return (ByteString) ref;
            }
        }

        /**
         * Presence bits are left clear, so these default values are never written out.
         */
        private void initFields()
        {
            this.userId = "";
            this.phoneNumber = PhoneNumber.getDefaultInstance();
            this.nickName = "";
            this.description = "";
        }

        /**
         * -1 means not computed yet and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized()
        {
            // No field is required, so the first call stores 1 and every call returns true.
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) return true;
            if(isInitialized == 0) return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException
        {
            // Computes and caches this message's size and, through computeMessageSize, the nested
            // phone number's size. The length prefix that writeMessage needs is then already
            // memoized.
            getSerializedSize();
            if((this.bitField0 & 0x00000001) == 0x00000001)
            {
                output.writeBytes(1, getUserIdBytes());
            }
            if((this.bitField0 & 0x00000002) == 0x00000002)
            {
                output.writeMessage(2, this.phoneNumber);
            }
            if((this.bitField0 & 0x00000004) == 0x00000004)
            {
                output.writeBytes(3, getNickNameBytes());
            }
            if((this.bitField0 & 0x00000008) == 0x00000008)
            {
                output.writeBytes(4, getDescriptionBytes());
            }
            // Unknown fields are appended after the known ones, so data this class does not
            // recognise survives a parse and re-serialize round trip.
            this.unknownFields.writeTo(output);
        }

        /**
         * Never reset once computed, so it relies on the fields not changing after the message has
         * been built or parsed.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public final int getSerializedSize()
        {
            int size = this.memoizedSerializedSize;
            if(size != -1) return size;

            size = 0;
            if((this.bitField0 & 0x00000001) == 0x00000001)
            {
                // computeBytesSize counts the tag, the length varint and the bytes: a 5-byte user
                // id costs 1 + 1 + 5 = 7.
                size += CodedOutputStream.computeBytesSize(1, getUserIdBytes());
            }
            if((this.bitField0 & 0x00000002) == 0x00000002)
            {
                size += CodedOutputStream.computeMessageSize(2, this.phoneNumber);
            }
            if((this.bitField0 & 0x00000004) == 0x00000004)
            {
                size += CodedOutputStream.computeBytesSize(3, getNickNameBytes());
            }
            if((this.bitField0 & 0x00000008) == 0x00000008)
            {
                size += CodedOutputStream.computeBytesSize(4, getDescriptionBytes());
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final Builder newBuilderForType()
        {
            return Builder.create();
        }

        @Override
        public final Builder toBuilder()
        {
            // Copies the current values into a fresh builder, so later edits to the builder leave
            // this message unchanged.
            return Builder.create().mergeFrom(this);
        }

        /**
         * A builder with a parent is used when this message is edited as a nested field of another
         * builder, so its changes notify the parent.
         */
        @Override
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
        {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of Contact. Its own bitField0 uses the same four presence bits.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements ContactOrBuilder
        {
            @Override
            public final Builder clear()
            {
                // Each field is reset and its presence bit cleared. The phone number is reset on
                // whichever of the plain field or the nested builder currently holds it.
                super.clear();
                this.userId = "";
                this.bitField0 &= (~0x00000001);
                if(this.phoneNumberBuilder == null)
                {
                    this.phoneNumber = PhoneNumber.getDefaultInstance();
                }
                else
                {
                    this.phoneNumberBuilder.clear();
                }
                this.bitField0 &= (~0x00000002);
                this.nickName = "";
                this.bitField0 &= (~0x00000004);
                this.description = "";
                this.bitField0 &= (~0x00000008);
                return this;
            }

            @Override
            public final Builder clone()
            {
                // Builds a partial snapshot and merges it into a new builder, so the clone does
                // not share a nested phone builder with this one.
                return create().mergeFrom(buildPartial());
            }

            @Override
            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
            {
                return ModelUserUpdateContacts.internal_static_UserUpdateContactsResponse_Contact_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(Contact.class, Builder.class);
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType()
            {
                return ModelUserUpdateContacts.internal_static_UserUpdateContactsResponse_Contact_descriptor;
            }

            @Override
            public final Contact getDefaultInstanceForType()
            {
                return Contact.getDefaultInstance();
            }

            @Override
            public final Contact build()
            {
                // Contact's isInitialized always returns true, so build behaves like buildPartial.
                Contact result = buildPartial();
                if(!result.isInitialized()) throw newUninitializedMessageException(result);

                return result;
            }

            @Override
            public final Contact buildPartial()
            {
                // Values are copied whether or not their bit is set; only the copied bits decide
                // what the message serializes.
                Contact result = new Contact(this);
                int from_bitField0 = this.bitField0;
                int to_bitField0 = 0x00000000;
                if((from_bitField0 & 0x00000001) == 0x00000001)
                {
                    to_bitField0 |= 0x00000001;
                }
                result.userId = this.userId;
                if((from_bitField0 & 0x00000002) == 0x00000002)
                {
                    to_bitField0 |= 0x00000002;
                }
                // With a nested builder in use, it is built into a message; otherwise the plain
                // phone number is shared as is.
                if(this.phoneNumberBuilder == null)
                {
                    result.phoneNumber = this.phoneNumber;
                }
                else
                {
                    result.phoneNumber = this.phoneNumberBuilder.build();
                }
                if((from_bitField0 & 0x00000004) == 0x00000004)
                {
                    to_bitField0 |= 0x00000004;
                }
                result.nickName = this.nickName;
                if((from_bitField0 & 0x00000008) == 0x00000008)
                {
                    to_bitField0 |= 0x00000008;
                }
                result.description = this.description;
                result.bitField0 = to_bitField0;
                onBuilt();
                return result;
            }

            /**
             * Messages of other types fall back to the base class's reflective field-by-field
             * merge.
             */
            public final Builder mergeFrom(final com.google.protobuf.Message other)
            {
                if(other instanceof Contact)
                {
                    return mergeFrom((Contact)other);
                }
                else
                {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Merging the default instance changes nothing. Strings set in other overwrite ours,
             * the phone number is merged field by field, and fields unset in other leave ours
             * untouched.
             */
            public final Builder mergeFrom(Contact other)
            {
                if(other == Contact.getDefaultInstance())
                {
                    return this;
                }
                if((other.bitField0 & 0x00000001) == 0x00000001)
                {
                    this.bitField0 |= 0x00000001;
                    this.userId = other.userId;
                    onChanged();
                }
                if((other.bitField0 & 0x00000002) == 0x00000002)
                {
                    PhoneNumber value = other.phoneNumber;
                    if(this.phoneNumberBuilder == null)
                    {
                        // Merge into an already set phone number, otherwise take the other one as is.
                        if((this.bitField0 & 0x00000002) == 0x00000002 && this.phoneNumber != PhoneNumber.getDefaultInstance())
                        {
                            this.phoneNumber = PhoneNumber.newBuilder(this.phoneNumber).mergeFrom(value).buildPartial();
                        }
                        else
                        {
                            this.phoneNumber = value;
                        }
                        onChanged();
                    }
                    else
                    {
                        // The nested builder performs the merge and notifies the parent itself, so
                        // onChanged is not called in this branch.
                        this.phoneNumberBuilder.mergeFrom(value);
                    }
                    this.bitField0 |= 0x00000002;
                }
                if((other.bitField0 & 0x00000004) == 0x00000004)
                {
                    this.bitField0 |= 0x00000004;
                    this.nickName = other.nickName;
                    onChanged();
                }
                if((other.bitField0 & 0x00000008) == 0x00000008)
                {
                    this.bitField0 |= 0x00000008;
                    this.description = other.description;
                    onChanged();
                }
                // Both sets of unknown fields are combined.
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized()
            {
                return true;
            }

            /**
             * Parses a whole Contact and merges it. On a parse failure the partly read message is
             * still merged in the finally block before the exception propagates, so the builder
             * keeps everything read up to the error.
             */
            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException
            {
                Contact parsedMessage = null;
                try
                {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e)
                {
                    parsedMessage = (Contact)e.getUnfinishedMessage();
                    throw e;
                }
                finally
                {
                    if(parsedMessage != null)
                    {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0;
            private Object userId = "";

            private PhoneNumber phoneNumber = PhoneNumber.getDefaultInstance();
            /**
             * When non-null, this owns the phone number and phoneNumber is null, which is why
             * every access checks it first.
             */
            private SingleFieldBuilder<PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder> phoneNumberBuilder;

            private Object nickName = "";

            private Object description = "";

            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent)
            {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the runtime flag alwaysUseFieldBuilders is set, the phone number moves into a
             * SingleFieldBuilder at construction and the plain field is set to null.
             */
            private void maybeForceBuilderInitialization()
            {
                if(GeneratedMessage.alwaysUseFieldBuilders && this.phoneNumberBuilder == null)
                {
                    this.phoneNumberBuilder = new SingleFieldBuilder<PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder>(this.phoneNumber, getParentForChildren(), isClean());
                    this.phoneNumber = null;
                }
            }

            private static Builder create()
            {
                return new Builder();
            }
        }
    }

    /**
     * Marker interface shared by Contact and its builder. It adds nothing to MessageOrBuilder.
     */
    public interface ContactOrBuilder extends com.google.protobuf.MessageOrBuilder { }

    private UserUpdateContactsResponse(GeneratedMessage.Builder<?> builder)
    {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance. initFields runs in the static block below, so the result
     * is OK and the contact list is empty rather than null.
     */
    private UserUpdateContactsResponse(boolean noInit)
    {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final UserUpdateContactsResponse defaultInstance = new UserUpdateContactsResponse(true);

    static
    {
        defaultInstance.initFields();
    }

    public static UserUpdateContactsResponse getDefaultInstance()
    {
        return defaultInstance;
    }

    @Override
    public final UserUpdateContactsResponse getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields()
    {
        return this.unknownFields;
    }

    /**
     * Assigned in the parsing constructor's finally block, so a partly parsed message still
     * carries the unknown fields read so far.
     */
    final UnknownFieldSet unknownFields;

    // Reads the fields from the stream; unknown enum values and tags are kept as unknown fields.
    private UserUpdateContactsResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
        initFields();
        // This local bit records whether contact has been replaced by a private ArrayList during
        // this parse. It is separate from bitField0, in which the message never sets bit 0x2.
        int mutable_bitField0 = 0x00000000;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try
        {
            boolean done = false;
            while(!done)
            {
                int tag = input.readTag();
                switch(tag)
                {
                    case 0:
                        done = true;
                        break;
                    default:
                    {
                        if(!parseUnknownField(input, unknownFields, extensionRegistry, tag))
                        {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 as a varint (1 << 3 | 0). A number with no Result constant,
                    // such as 1, is stored as an unknown varint under field 1. The result then
                    // stays OK with its bit clear, and the raw number is written back out through
                    // the unknown fields.
                    case 8:
                        int rawValue = input.readEnum();
                        Result value = Result.valueOf(rawValue);
                        if(value == null)
                        {
                            unknownFields.mergeVarintField(1, rawValue);
                        }
                        else
                        {
                            this.bitField0 |= 0x00000001;
                            this.result = value;
                        }
                        break;
                    // Tag 18 is field 2, and each occurrence appends one Contact. The first
                    // occurrence swaps the shared empty list for a new ArrayList, so three contact
                    // records cause one allocation and three adds.
                    case 18:
                    {
                        if((mutable_bitField0 & 0x00000002) != 0x00000002)
                        {
                            this.contact = new ArrayList<Contact>();
                            mutable_bitField0 |= 0x00000002;
                        }
                        this.contact.add(input.readMessage(Contact.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e)
        {
            e.setUnfinishedMessage(this);
            throw e;
        }
        catch (IOException e)
        {
            InvalidProtocolBufferException ex = new InvalidProtocolBufferException(e.getMessage());
            ex.setUnfinishedMessage(this);
            throw ex;
        }
        finally
        {
            // Only a list allocated here is wrapped read-only; otherwise the empty list from
            // initFields stays. This runs in finally, so a partial message handed to the exception
            // also gets a read-only list.
            if((mutable_bitField0 & 0x00000002) == 0x00000002)
            {
                this.contact = Collections.unmodifiableList(this.contact);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
        return ModelUserUpdateContacts.internal_static_UserUpdateContactsResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(UserUpdateContactsResponse.class, Builder.class);
    }

    public static Parser<UserUpdateContactsResponse> PARSER =
            new AbstractParser<UserUpdateContactsResponse>()
            {
                public UserUpdateContactsResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
                {
                    return new UserUpdateContactsResponse(input, extensionRegistry);
                }
            };

    @Override
    public final Parser<UserUpdateContactsResponse> getParserForType()
    {
        return PARSER;
    }

    int bitField0;
    Result result;
    /**
     * Returns OK when the stream carried no recognised result, even though the presence bit is
     * then clear.
     */
    public final Result getResult()
    {
        return this.result;
    }

    private List<Contact> contact;
    public final int getContactCount()
    {
        return this.contact.size();
    }

    /**
     * For an index outside 0 to getContactCount() - 1, List.get throws IndexOutOfBoundsException.
     */
    public final Contact getContact(int index)
    {
        return this.contact.get(index);
    }

    private void initFields()
    {
        this.result = Result.OK;
        this.contact = Collections.emptyList();
    }

    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized()
    {
        byte isInitialized = this.memoizedIsInitialized;
        if(isInitialized == 1) return true;
        if(isInitialized == 0) return false;
        this.memoizedIsInitialized = 1;
        return true;
    }

    public final void writeTo(CodedOutputStream output) throws IOException
    {
        getSerializedSize();
        // The result is written only when its presence bit is set, so a default OK that was never
        // set produces no bytes.
        if((this.bitField0 & 0x00000001) == 0x00000001)
        {
            // Writes the wire number, not the index: INVALID_PARAM writes 2.
            output.writeEnum(1, this.result.value);
        }
        // Each contact is written as a separate field-2 record in list order, with no presence
        // bit. An empty list writes nothing.
        for(int i = 0; i < this.contact.size(); i++)
        {
            output.writeMessage(2, this.contact.get(i));
        }
        this.unknownFields.writeTo(output);
    }

    private int memoizedSerializedSize = -1;

    @Override
    public final int getSerializedSize()
    {
        int size = this.memoizedSerializedSize;
        if(size != -1) return size;

        size = 0;
        if((this.bitField0 & 0x00000001) == 0x00000001)
        {
            // Counts the tag plus the varint of the number: SYS_ERROR costs 1 + 1 = 2 bytes.
            size += CodedOutputStream.computeEnumSize(1, this.result.value);
        }
        for(int i = 0; i < this.contact.size(); i++)
        {
            size += CodedOutputStream.computeMessageSize(2, this.contact.get(i));
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Reads to the end of the stream. AbstractParser.parseFrom also checks isInitialized, which
     * always passes here.
     */
    public static UserUpdateContactsResponse parseFrom(InputStream input) throws IOException
    {
        return PARSER.parseFrom(input);
    }

    @Override
    public final Builder newBuilderForType()
    {
        return Builder.create();
    }

    @Override
    public final Builder toBuilder()
    {
        return Builder.create().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * In this builder, bit 0x2 of bitField0 does not mean presence. It marks that contact is a
     * private mutable ArrayList this builder may modify in place.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements UserUpdateContactsResponseOrBuilder
    {
        @Override
        public final Builder clear()
        {
            super.clear();
            this.result = Result.OK;
            this.bitField0 &= (~0x00000001);
            // The contact list is reset either way, but bit 0x2 is cleared only in the plain-list
            // branch, since the field builder keeps its own state.
            if(this.contactBuilder == null)
            {
                this.contact = Collections.emptyList();
                this.bitField0 &= (~0x00000002);
            }
            else
            {
                this.contactBuilder.clear();
            }
             return this;
        }

        @Override
        public final Builder clone()
        {
            return create().mergeFrom(buildPartial());
        }

        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
        {
            return ModelUserUpdateContacts.internal_static_UserUpdateContactsResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(UserUpdateContactsResponse.class, Builder.class);
        }

        @Override
        public final Descriptors.Descriptor getDescriptorForType()
        {
            return ModelUserUpdateContacts.internal_static_UserUpdateContactsResponse_descriptor;
        }

        @Override
        public final UserUpdateContactsResponse getDefaultInstanceForType()
        {
            return UserUpdateContactsResponse.getDefaultInstance();
        }

        @Override
        public final UserUpdateContactsResponse build()
        {
            UserUpdateContactsResponse result = buildPartial();
            // isInitialized always returns true for this message, so build never throws here.
            if(!result.isInitialized()) throw newUninitializedMessageException(result);

            return result;
        }

        @Override
        public final UserUpdateContactsResponse buildPartial()
        {
            UserUpdateContactsResponse result = new UserUpdateContactsResponse(this);
            int from_bitField0 = this.bitField0;
            int to_bitField0 = 0x00000000;
            if((from_bitField0 & 0x00000001) == 0x00000001)
            {
                to_bitField0 |= 0x00000001;
            }
            result.result = this.result;
            // Before the list is handed to the message, it is wrapped read-only and bit 0x2 is
            // cleared. Any later append in this builder then copies first instead of altering the
            // built message.
            if(this.contactBuilder == null)
            {
                if((this.bitField0 & 0x00000002) == 0x00000002)
                {
                    this.contact = Collections.unmodifiableList(this.contact);
                    this.bitField0 = (this.bitField0 & (~ 0x00000002));
                }
                result.contact = this.contact;
            }
            else
            {
                result.contact = this.contactBuilder.build();
            }
            // Only bit 0x1 is carried over; the message has no presence bit for the repeated
            // field.
            result.bitField0 = to_bitField0;
            onBuilt();
            return result;
        }

        public final Builder mergeFrom(final com.google.protobuf.Message other)
        {
            if(other instanceof UserUpdateContactsResponse)
            {
                return mergeFrom((UserUpdateContactsResponse)other);
            }
            else
            {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merging the default instance changes nothing. A result set in other overwrites ours, and
         * other's contacts are appended after ours.
         */
        public final Builder mergeFrom(UserUpdateContactsResponse other)
        {
            if(other == UserUpdateContactsResponse.getDefaultInstance())
            {
                return this;
            }
            if((other.bitField0 & 0x00000001) == 0x00000001)
            {
                Result value = other.result;
                // Rejects a null result before touching this builder's state.
                if(value == null) throw new NullPointerException();
                this.bitField0 |= 0x00000001;
                this.result = value;
                onChanged();
            }
            if(this.contactBuilder == null)
            {
                if(!other.contact.isEmpty())
                {
                    // Share the other list while ours is empty; copy it on the first real append.
                    if(this.contact.isEmpty())
                    {
                        this.contact = other.contact;
                        this.bitField0 = (this.bitField0 & (~0x00000002));
                    }
                    else
                    {
                        // For example, ours holds 1 contact shared from another message with the
                        // bit clear, and other holds 2. Ours is copied into a new ArrayList of 1,
                        // the bit is set, and addAll brings it to 3 without touching the shared
                        // list.
                        if((this.bitField0 & 0x00000002) != 0x00000002)
                        {
                            this.contact = new ArrayList<Contact>(this.contact);
                            this.bitField0 |= 0x00000002;
                        }
                        this.contact.addAll(other.contact);
                    }
                    onChanged();
                }
            }
            else
            {
                if(!other.contact.isEmpty())
                {
                    // An empty field builder is discarded and other's list is shared directly. The
                    // builder is recreated only when alwaysUseFieldBuilders is set; otherwise
                    // other's contacts are appended to the existing builder.
                    if(this.contactBuilder.isEmpty())
                    {
                        this.contactBuilder.dispose();
                        this.contactBuilder = null;
                        this.contact = other.contact;
                        this.bitField0 = (this.bitField0 & (~0x00000002));
                        this.contactBuilder = alwaysUseFieldBuilders ? getContactFieldBuilder() : null;
                    }
                    else
                    {
                        this.contactBuilder.addAllMessages(other.contact);
                    }
                }
            }
            mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        @Override
        public final boolean isInitialized()
        {
            return true;
        }

        /**
         * Parses a whole message and merges it. On a parse failure the partly read message is
         * merged before the exception propagates, so contacts and the result read so far are kept.
         */
        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
        {
            UserUpdateContactsResponse parsedMessage = null;
            try
            {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException e)
            {
                parsedMessage = (UserUpdateContactsResponse)e.getUnfinishedMessage();
                throw e;
            }
            finally
            {
                if(parsedMessage != null)
                {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int bitField0;
        private Result result = Result.OK;

        /**
         * Starts as the shared empty list with bit 0x2 clear, so the first append must allocate a
         * private list.
         */
        private List<Contact> contact = Collections.emptyList();
        private RepeatedFieldBuilder<Contact, Contact.Builder, ContactOrBuilder> contactBuilder;

        /**
         * Lazily moves the contact list into a RepeatedFieldBuilder and tells it, through bit 0x2,
         * whether the list is already a private mutable copy. Afterwards contact is null and
         * contactBuilder holds the data.
         */
        private RepeatedFieldBuilder<Contact, Contact.Builder, ContactOrBuilder> getContactFieldBuilder()
        {
            if(this.contactBuilder == null)
            {
                this.contactBuilder =
                        new RepeatedFieldBuilder<Contact, Contact.Builder, ContactOrBuilder>(
                                this.contact,
                                (this.bitField0 & 0x00000002) == 0x00000002,
                                getParentForChildren(),
                                isClean());

                this.contact = null;
            }
            return this.contactBuilder;
        }

        private Builder()
        {
            maybeForceBuilderInitialization();
        }

        private Builder(BuilderParent parent)
        {
            super(parent);

            maybeForceBuilderInitialization();
        }

        /**
         * When alwaysUseFieldBuilders is set, the contact list moves into a field builder as soon
         * as the builder is created.
         */
        private void maybeForceBuilderInitialization()
        {
            if(GeneratedMessage.alwaysUseFieldBuilders)
            {
                getContactFieldBuilder();
            }
        }

        private static Builder create()
        {
            return new Builder();
        }
    }
}
