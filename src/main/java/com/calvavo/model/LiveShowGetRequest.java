/*
 * Defines a protocol buffer message with an optional user id string (field 1) and a repeated list
 * of live show id strings (field 2), plus a Builder. Parsing goes through PARSER into the stream
 * constructor, which fills the fields and then freezes the list. Building goes through
 * Builder.buildPartial, which creates an instance and then hands over the builder's fields. Bit 1
 * of bitField0_ marks that the user id is present, and the Builder uses bit 2 to mark a list it
 * owns and may change. The serialized size is cached on first use, and writeTo fills that cache
 * before writing.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;

public final class LiveShowGetRequest
        extends GeneratedMessage
        implements LiveShowGetRequestOrBuilder {

    /**
     * Shared empty message set up in the static block; Builder.mergeFrom compares against it by
     * identity and skips it.
     */
    private static final LiveShowGetRequest defaultInstance;
    /**
     * Each parse creates a new message through the stream constructor; the trailing byte argument
     * only selects the package-private overload.
     */
    public static Parser<LiveShowGetRequest> PARSER = new AbstractParser<LiveShowGetRequest>() {
        public final LiveShowGetRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new LiveShowGetRequest(input, extensionRegistry, (byte) 0);
        }
    };

    static {
        defaultInstance = new LiveShowGetRequest();
        // bitField0_ stays 0 here, so the default instance reports no user id even though userId_
        // holds "".
        defaultInstance.initFields();
    }

    final UnknownFieldSet unknownFields;
    /**
     * Only bit 1 (value 1) is used in the message: it is set when a user id was read or set on the
     * builder.
     */
    int bitField0_;
    /**
     * -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 means the size has not been computed yet.
     */
    private int memoizedSerializedSize;
    /**
     * Holds either a String (from a builder) or a ByteString (from parsing); getUserIdBytes swaps
     * a String for its UTF-8 bytes.
     */
    private Object userId_;
    /**
     * Either the shared empty list or an unmodifiable wrapper once construction finishes.
     */
    private LazyStringList liveShowId_;

    /**
     * The byte parameter is ignored and only tells this overload apart from the private one.
     */
    LiveShowGetRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte b)
            throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    LiveShowGetRequest(GeneratedMessage.Builder<?> builder, byte b) {
        this(builder);
    }

    private LiveShowGetRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Defaults are set first, so fields missing from the input keep "" and the empty list.
        initFields();
        // Bit 2 records that liveShowId_ was replaced by a fresh list; the initial shared empty
        // list must never be added to.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // A tag is field number shifted left by 3 OR wire type, so 10 is field 1 and
                    // 18 is field 2, both length-delimited; 0 means end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.bitField0_ |= 1;
                            // Raw bytes are stored without UTF-8 decoding.
                            this.userId_ = input.readBytes();
                            break;
                        case 18:
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.liveShowId_ =
                                        new LazyStringArrayList();
                                mutable_bitField0_ |= 2;
                            }
                            // Each tag-18 entry appends one element, so order and duplicates from
                            // the input are kept.
                            this.liveShowId_.add(input.readBytes());
                            break;
                        default:
                            // Unrecognized fields are kept in unknownFields so writeTo emits them
                            // again; a false return ends the loop.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached so Builder.mergeFrom_5 can still merge
                    // what was read.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e) {
                    InvalidProtocolBufferException ex =
                            new InvalidProtocolBufferException(e.getMessage());
                    ex.setUnfinishedMessage(this);
                    throw ex;
                }
            } catch (Throwable e) {
                if ((mutable_bitField0_ & 2) == 2) {
                    this.liveShowId_ = new UnmodifiableLazyStringList(
                            this.liveShowId_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw e;
            }
        }
        // Only a list created by this parse is wrapped; otherwise it is still the shared empty
        // list.
        if ((mutable_bitField0_ & 2) == 2) {
            this.liveShowId_ = new UnmodifiableLazyStringList(this.liveShowId_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }


    /**
     * Field values are assigned afterward by Builder.buildPartial_2; this only takes the unknown
     * fields.
     */
    private LiveShowGetRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }


    private LiveShowGetRequest() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static LiveShowGetRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final LiveShowGetRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelLiveShowGet.internal_static_LiveShowGetRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(LiveShowGetRequest.class, LiveShowGetRequest.Builder.class);
    }

    public final Parser<LiveShowGetRequest> getParserForType() {
        return PARSER;
    }

    /**
     * For example, a userId_ of "abc" becomes a 3-byte ByteString that replaces the field, so
     * later calls skip the encoding.
     */
    private ByteString getUserIdBytes() {
        Object ref = this.userId_;
        if ((ref instanceof String)) {
            ref = ByteString.copyFromUtf8((String) ref);
            this.userId_ = ref;
        } else {
            ref = (ByteString) ref;
        }
        return (ByteString) ref;
    }

    private void initFields() {
        this.userId_ = "";
        this.liveShowId_ = LazyStringArrayList.EMPTY;
    }

    /**
     * The message has no required fields, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the cached size before any bytes are written.
        getSerializedSize();
        // Written only when bit 1 is set, so an explicitly set "" is written while the default is
        // not.
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getUserIdBytes());
        }
        // Each element goes out as a separate field-2 entry, in list order.
        for (int i = 0; i < this.liveShowId_.size(); i++) {
            output.writeBytes(2, this.liveShowId_.getByteString(i));
        }
        // Unknown fields are written last.
        this.unknownFields.writeTo(output);
    }

    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeBytesSize(1, getUserIdBytes());
        }
        int dataSize = 0;
        for (int i = 0; i < this.liveShowId_.size(); i++) {
            dataSize += CodedOutputStream
                    .computeBytesSizeNoTag(this.liveShowId_.getByteString(i));
        }
        // Each field-2 tag (18) is below 128, so it takes one byte; for ids "a" and "bc", dataSize
        // is (1+1)+(1+2)=5 and the total adds 2 tag bytes for 7.
        size = size + dataSize + 1 * this.liveShowId_.size();
        size += this.unknownFields.getSerializedSize();
        // Cached without invalidation; after construction only userId_'s form changes, never its
        // bytes.
        this.memoizedSerializedSize = size;
        return size;
    }

    public static LiveShowGetRequest.Builder newBuilder() {
        return new LiveShowGetRequest.Builder();
    }

    public final Builder newBuilderForType() {
        return new LiveShowGetRequest.Builder();
    }

    protected final Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new LiveShowGetRequest.Builder(parent, (byte) 0);
    }

    public final Builder toBuilder() {
        return toBuilder_2();
    }

    /**
     * Copies this message into a fresh builder through mergeFrom.
     */
    private Builder toBuilder_2() {
        return new LiveShowGetRequest.Builder().mergeFrom(this);
    }

    /**
     * Mutable counterpart: bit 1 marks a set user id, bit 2 marks that liveShowId_ is a list this
     * builder created and may change.
     */
    public static final class Builder
            extends GeneratedMessage.Builder<LiveShowGetRequest.Builder>
            implements LiveShowGetRequestOrBuilder {

        private int bitField0_;
        private Object userId_ = "";
        private LazyStringList liveShowId_ = LazyStringArrayList.EMPTY;

        Builder(GeneratedMessage.BuilderParent parent, byte b) {
            this(parent);
        }

        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            boolean z = LiveShowGetRequest.alwaysUseFieldBuilders;
        }

        private Builder() {
            boolean z = LiveShowGetRequest.alwaysUseFieldBuilders;
        }

        /**
         * buildPartial_2 freezes this builder's list, so a later add on either builder first
         * copies it.
         */
        private Builder clone_2() {
            return new LiveShowGetRequest.Builder().mergeFrom(buildPartial_2());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelLiveShowGet.internal_static_LiveShowGetRequest_descriptor;
        }

        public final LiveShowGetRequest buildPartial() {
            return buildPartial_2();
        }

        private LiveShowGetRequest buildPartial_2() {
            LiveShowGetRequest result = new LiveShowGetRequest(this, (byte) 0);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            // Only the presence bit carries over; bit 2 is internal to the builder.
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }
            // Copied even when unset, in which case it is the default "".
            result.userId_ = this.userId_;
            // Freezing the list and clearing bit 2 lets the message and builder share one list;
            // the next add on the builder copies it rather than changing the built message.
            if ((this.bitField0_ & 2) == 2) {
                this.liveShowId_ =
                        new UnmodifiableLazyStringList(this.liveShowId_);
                this.bitField0_ &= -3;
            }
            result.liveShowId_ = this.liveShowId_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public final LiveShowGetRequest build() {
            LiveShowGetRequest result = buildPartial_2();
            // isInitialized is always true here, so this check does not throw.
            if (!result.isInitialized()) throw newUninitializedMessageException(result);
            return result;
        }

        public final Builder clear() {
            super.clear();
            this.userId_ = "";
            // -2 is all bits except bit 1, and -3 all bits except bit 2, so each line clears one
            // flag.
            this.bitField0_ &= -2;
            // Reassigned instead of cleared in place, so lists already shared with built messages
            // stay untouched.
            this.liveShowId_ = LazyStringArrayList.EMPTY;
            this.bitField0_ &= -3;
            return this;
        }

        public final Builder clone() {
            return clone_2();
        }

        public final LiveShowGetRequest getDefaultInstanceForType() {
            return LiveShowGetRequest.getDefaultInstance();
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelLiveShowGet.internal_static_LiveShowGetRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(LiveShowGetRequest.class, LiveShowGetRequest.Builder.class);
        }

        public final Builder mergeFrom(CodedInputStream input,
                                       ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return mergeFrom_5(input, extensionRegistry);
        }

        public final Builder mergeFrom(com.google.protobuf.Message other) {
            return mergeFrom_4(other);
        }

        /**
         * Messages of other types go through the superclass's generic merge.
         */
        private Builder mergeFrom_4(com.google.protobuf.Message other) {
            Builder builder = this;
            if ((other instanceof LiveShowGetRequest)) {
                builder = mergeFrom((LiveShowGetRequest) other);
            } else {
                super.mergeFrom(other);
            }
            return builder;
        }

        public final Builder mergeFrom(LiveShowGetRequest other) {
            int i = 1;
            if (other != LiveShowGetRequest.getDefaultInstance()) {
                // i ends as 1 only when other has a user id, which then overwrites this builder's
                // value.
                if ((other.bitField0_ & 1) != 1) {
                    i = 0;
                }
                if (i != 0) {
                    this.bitField0_ |= 1;
                    this.userId_ = other.userId_;
                    onChanged();
                }
                // Lists are concatenated: this [a] merged with other [b, c] gives [a, b, c].
                if (!other.liveShowId_.isEmpty()) {
                    if (this.liveShowId_.isEmpty()) {
                        // Shares other's list and clears bit 2, so a later add copies it before
                        // changing it.
                        this.liveShowId_ = other.liveShowId_;
                        this.bitField0_ &= -3;
                    } else {
                        ensureLiveShowIdIsMutable();
                        this.liveShowId_.addAll(other.liveShowId_);
                    }
                    onChanged();
                }
                // Unknown fields from other are merged into this builder.
                mergeUnknownFields(other.unknownFields);
            }
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        private Builder mergeFrom_5(CodedInputStream input,
                                    ExtensionRegistryLite extensionRegistry)
                throws IOException {
            LiveShowGetRequest parsedMessage = null;
            try {
                parsedMessage =
                        LiveShowGetRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The partial message is recovered so the finally block merges it before the
                // exception propagates.
                parsedMessage = (LiveShowGetRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                // merge whatever was parsed, even when parsing failed part-way
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        public final Builder setUserId(String value) {
            // Null is rejected; any other string, "" included, marks the user id as present.
            if (value == null) {
                throw new NullPointerException();
            }
            this.bitField0_ |= 1;
            this.userId_ = value;
            onChanged();
            return this;
        }

        /**
         * Copy-on-write: before the first change, the current list (shared empty, another
         * message's, or frozen) is copied into a new list this builder owns.
         */
        private void ensureLiveShowIdIsMutable() {
            if ((this.bitField0_ & 2) != 2) {
                this.liveShowId_ = new LazyStringArrayList(
                        this.liveShowId_);
                this.bitField0_ |= 2;
            }
        }

        public final Builder addLiveShowId(String value) {
            // Null is rejected before the list is touched, so a failed call leaves the builder
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLiveShowIdIsMutable();
            this.liveShowId_.add(value);
            onChanged();
            return this;
        }
    }
}
