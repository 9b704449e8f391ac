/*
 * Defines an immutable protobuf message and the Builder that assembles it. The message carries a
 * user id as field 1 (bytes) and a repeated list of PhoneNumber messages as field 3. Messages come
 * from two places: the private stream constructor, which PARSER calls and which fills fields tag
 * by tag, or Builder.buildPartial, which hands its fields over. Both paths freeze the phone list
 * as unmodifiable, so a message and a builder can hold the same list without either changing it
 * under the other. writeTo relies on getSerializedSize having memoized the size. Bit 1 of
 * bitField0_ records whether the user id is present, and an absent id is never written.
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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserUpdateContactsRequest extends GeneratedMessage implements UserUpdateContactsRequestOrBuilder {
    /**
     * Parsing entry point used by Builder.mergeFrom(CodedInputStream) and by protobuf's parse
     * helpers. Each call builds a new message through the stream constructor, which may throw with
     * a partly filled message attached.
     */
    public static Parser<UserUpdateContactsRequest> PARSER = new AbstractParser<UserUpdateContactsRequest>() {
        public final UserUpdateContactsRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new UserUpdateContactsRequest(input, extensionRegistry);
        }
    };

    /**
     * Shared empty message, built once in the static block. Builder.mergeFrom compares against it
     * by identity and treats it as nothing to merge.
     */
    private static final UserUpdateContactsRequest defaultInstance;

    /**
     * Holds fields read from the wire whose tags this class does not handle. writeTo writes them
     * back, so they survive a round trip.
     */
    final UnknownFieldSet unknownFields;

    /**
     * Bit 1 set means userId_ was present on the wire or set in a builder. When the bit is clear,
     * writeTo and getSerializedSize skip the id.
     */
    int bitField0_;

    /**
     * Used only for the default instance; the static block fills the fields afterwards through
     * initFields.
     */
    private UserUpdateContactsRequest() {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Only the unknown fields come from the builder here; buildPartial assigns the other fields
     * after this constructor returns.
     */
    private UserUpdateContactsRequest(Builder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    static {
        defaultInstance = new UserUpdateContactsRequest();
        defaultInstance.initFields();
    }

    public static UserUpdateContactsRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final UserUpdateContactsRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until end of input (tag 0), or until parseUnknownField reports an end-group tag.
     * Known fields are stored and everything else is collected as unknown fields.
     */
    private UserUpdateContactsRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        initFields();
        // Bit 2 of this local records that friendPhone_ now holds a private ArrayList, which must
        // still be frozen once reading stops.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // field 1: user id
                        case 10:
                            // Tag 10 is field 1 with wire type 2, since 1 << 3 | 2 = 10. The raw
                            // bytes are kept as a ByteString, so getUserIdBytes needs no
                            // conversion when writing.
                            this.bitField0_ |= 1;
                            this.userId_ = input.readBytes();
                            break;
                        // field 3: friend phone numbers
                        case 26:
                            // Tag 26 is 3 << 3 | 2. The first phone read replaces the shared empty
                            // list with an ArrayList and later ones reuse it, so three phones cost
                            // one allocation.
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.friendPhone_ = new ArrayList<>();
                                mutable_bitField0_ |= 2;
                            }
                            this.friendPhone_.add(input.readMessage(PhoneNumber.PARSER, extensionRegistry));
                            break;
                        default:
                            // Unrecognised tags go into the unknown-field builder. A false result
                            // means an end-group tag, which ends this message.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                                break;
                            } else {
                                break;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching the partial message lets Builder.mergeFrom(CodedInputStream) still
                    // merge whatever was read before the error.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e2) {
                    // Other I/O errors are rewrapped, so callers see a single exception type that
                    // carries the partial message.
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                    invalidProtocolBufferException.setUnfinishedMessage(this);
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable th) {
                // On any failure, the partial message still has its phone list frozen and its
                // unknown fields set before the rethrow. This leaves the attached unfinished
                // message in the same shape as a complete one.
                if ((mutable_bitField0_ & 2) == 2) {
                    this.friendPhone_ = Collections.unmodifiableList(this.friendPhone_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        if ((mutable_bitField0_ & 2) == 2) {
            this.friendPhone_ = Collections.unmodifiableList(this.friendPhone_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    /**
     * Returns the reflection accessors keyed by this class and its Builder; they are initialized
     * on first use.
     */
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelUserUpdateContacts.internal_static_UserUpdateContactsRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserUpdateContactsRequest.class, Builder.class);
    }

    public final Parser<UserUpdateContactsRequest> getParserForType() {
        return PARSER;
    }

    /**
     * Holds either a String (from initFields or a builder) or a ByteString (read from the wire);
     * getUserIdBytes converts between them lazily.
     */
    private Object userId_;

    private ByteString getUserIdBytes() {
        Object ref = this.userId_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        // A String is encoded to UTF-8 once and the ByteString replaces it, so later size and
        // write calls reuse the same bytes.
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.userId_ = b;
        return b;
    }

    /**
     * Unmodifiable after construction, and possibly the very list object a builder still holds.
     */
    private List<PhoneNumber> friendPhone_;

    public final int getFriendPhoneCount() {
        return this.friendPhone_.size();
    }

    /**
     * An index outside 0 to count minus 1 throws IndexOutOfBoundsException from List.get.
     */
    public final PhoneNumber getFriendPhone(int index) {
        return this.friendPhone_.get(index);
    }

    /**
     * Runs before parsing, so an absent field reads as an empty string or an empty list.
     */
    private void initFields() {
        this.userId_ = "";
        this.friendPhone_ = Collections.emptyList();
    }

    private byte memoizedIsInitialized;

    /**
     * No field is required, so the first call stores 1 in the memo and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            return isInitialized == (byte) 1;
        } else {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called first so that this message's size, and those of the nested phone messages, are
        // memoized before writing starts.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getUserIdBytes());
        }
        // Each phone is written as a separate field 3 entry, in list order.
        for (int i = 0; i < this.friendPhone_.size(); i++) {
            output.writeMessage(3, this.friendPhone_.get(i));
        }
        this.unknownFields.writeTo(output);
    }

    private int memoizedSerializedSize;

    /**
     * The memo stays valid because the fields never change after construction. The value -1 means
     * the size has not been computed yet.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Worked example: user id "abc" with no phones and no unknown fields gives 1 tag byte + 1
        // length byte + 3 data bytes = 5.
        size = (this.bitField0_ & 1) == 1 ? 0 + CodedOutputStream.computeBytesSize(1, getUserIdBytes()) : 0;
        for (int i = 0; i < this.friendPhone_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(3, this.friendPhone_.get(i));
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public final Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies this message into a new builder. The phone list is taken by reference and only copied
     * once the builder changes it.
     */
    public final Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    protected final Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new Builder(parent);
    }

    public static final class Builder extends GeneratedMessage.Builder<Builder> implements UserUpdateContactsRequestOrBuilder {
        /**
         * Bit 1 means the user id is set. Bit 2 means friendPhone_ is a private ArrayList this
         * builder may modify. When bit 2 is clear, the list may be shared with a built message and
         * must be copied before any change.
         */
        private int bitField0_;
        /**
         * Once created, this owns the phone list and friendPhone_ is null. Every list method
         * branches on which of the two is in use.
         */
        private RepeatedFieldBuilder<PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder> friendPhoneBuilder_;
        private Object userId_ = "";
        private List<PhoneNumber> friendPhone_ = Collections.emptyList();

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelUserUpdateContacts.internal_static_UserUpdateContactsRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserUpdateContactsRequest.class, Builder.class);
        }

        /**
         * When the library flag alwaysUseFieldBuilders is set, the phone list goes straight into a
         * RepeatedFieldBuilder.
         */
        private void maybeForceBuilderInitialization() {
            if (UserUpdateContactsRequest.alwaysUseFieldBuilders) {
                getFriendPhoneFieldBuilder();
            }
        }

        /**
         * Resets both fields and their presence bits. If a field builder exists it is cleared in
         * place rather than replaced.
         */
        public final Builder clear() {
            super.clear();
            this.userId_ = "";
            this.bitField0_ &= ~1;
            if (this.friendPhoneBuilder_ == null) {
                this.friendPhone_ = Collections.emptyList();
                this.bitField0_ &= ~2;
            } else {
                this.friendPhoneBuilder_.clear();
            }
            return this;
        }

        /**
         * Makes the copy by building a partial message and merging it into a new builder.
         */
        public final Builder clone() {
            return new Builder().mergeFrom(buildPartial());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelUserUpdateContacts.internal_static_UserUpdateContactsRequest_descriptor;
        }

        public final UserUpdateContactsRequest getDefaultInstanceForType() {
            return UserUpdateContactsRequest.getDefaultInstance();
        }

        /**
         * The message's isInitialized always returns true, so the exception branch is not reached.
         */
        public final UserUpdateContactsRequest build() {
            UserUpdateContactsRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public final UserUpdateContactsRequest buildPartial() {
            UserUpdateContactsRequest result = new UserUpdateContactsRequest(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            // Only the user id presence bit carries over to the message; bit 2 is bookkeeping that
            // only the builder uses.
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ = 1;
            }
            result.userId_ = this.userId_;
            if (this.friendPhoneBuilder_ == null) {
                if ((this.bitField0_ & 2) == 2) {
                    // Freezing the list and clearing bit 2 lets the message and this builder share
                    // it. A later add first copies it through ensureFriendPhoneIsMutable.
                    this.friendPhone_ = Collections.unmodifiableList(this.friendPhone_);
                    this.bitField0_ &= ~2;
                }
                result.friendPhone_ = this.friendPhone_;
            } else {
                result.friendPhone_ = this.friendPhoneBuilder_.build();
            }
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public final Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof UserUpdateContactsRequest) {
                return mergeFrom((UserUpdateContactsRequest) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public final Builder mergeFrom(UserUpdateContactsRequest other) {
            // Identity check: merging the default instance changes nothing.
            if (other == UserUpdateContactsRequest.getDefaultInstance()) {
                return this;
            }
            if ((other.bitField0_ & 1) == 1) {
                this.bitField0_ |= 1;
                // The id is a single value, so the other message's id overwrites any id already
                // set here.
                this.userId_ = other.userId_;
                onChanged();
            }
            if (this.friendPhoneBuilder_ == null) {
                if (!other.friendPhone_.isEmpty()) {
                    // An empty list here adopts the other message's unmodifiable list by
                    // reference, with bit 2 cleared. Otherwise the entries are appended to a
                    // private copy; for example, merging [a] into [b] gives [b, a].
                    if (this.friendPhone_.isEmpty()) {
                        this.friendPhone_ = other.friendPhone_;
                        this.bitField0_ &= ~2;
                    } else {
                        ensureFriendPhoneIsMutable();
                        this.friendPhone_.addAll(other.friendPhone_);
                    }
                    onChanged();
                }
            } else if (!other.friendPhone_.isEmpty()) {
                // An empty field builder is disposed and the list adopted as on the plain path. A
                // new field builder is created only if the library flag demands one.
                if (this.friendPhoneBuilder_.isEmpty()) {
                    this.friendPhoneBuilder_.dispose();
                    this.friendPhoneBuilder_ = null;
                    this.friendPhone_ = other.friendPhone_;
                    this.bitField0_ &= ~2;
                    this.friendPhoneBuilder_ = UserUpdateContactsRequest.alwaysUseFieldBuilders ? getFriendPhoneFieldBuilder() : null;
                } else {
                    this.friendPhoneBuilder_.addAllMessages(other.friendPhone_);
                }
            }
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * The finally block merges whatever was parsed before the exception propagates, including
         * the partial message taken from a failed parse.
         */
        public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            UserUpdateContactsRequest parsedMessage = null;
            try {
                parsedMessage = UserUpdateContactsRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (UserUpdateContactsRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public final Builder setUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.userId_ = value;
            onChanged();
            return this;
        }

        private void ensureFriendPhoneIsMutable() {
            // Copies the list the first time the builder changes it after sharing, such as after
            // buildPartial or after adopting another message's list.
            if ((this.bitField0_ & 2) != 2) {
                this.friendPhone_ = new ArrayList<>(this.friendPhone_);
                this.bitField0_ |= 2;
            }
        }

        public final int getFriendPhoneCount() {
            return this.friendPhoneBuilder_ == null ? this.friendPhone_.size() : this.friendPhoneBuilder_.getCount();
        }

        public final Builder addFriendPhone(PhoneNumber value) {
            if (this.friendPhoneBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureFriendPhoneIsMutable();
                this.friendPhone_.add(value);
                onChanged();
            } else {
                this.friendPhoneBuilder_.addMessage(value);
            }
            return this;
        }

        private RepeatedFieldBuilder<PhoneNumber, PhoneNumber.Builder, PhoneNumberOrBuilder> getFriendPhoneFieldBuilder() {
            if (this.friendPhoneBuilder_ == null) {
                // Hands over the current list together with whether this builder owns it.
                // friendPhone_ is then set to null, so the field builder is the list's only
                // holder.
                this.friendPhoneBuilder_ = new RepeatedFieldBuilder<>(this.friendPhone_, (this.bitField0_ & 2) == 2,
                        getParentForChildren(), isClean());
                this.friendPhone_ = null;
            }
            return this.friendPhoneBuilder_;
        }
    }
}
