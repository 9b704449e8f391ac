/*
 * Holds a protobuf message with three string fields (numbers 1, 2 and 3, stored as userId_,
 * groupId_ and puzzleId_), plus its mutable Builder. Parsing goes through PARSER into the stream
 * constructor, which fills the fields and sets one presence bit in bitField0_ for each field it
 * sees. Building copies the Builder's fields and bits into a new instance. Serialization writes
 * only fields whose bit is set, encoding any stored String as a UTF-8 ByteString on first use and
 * caching it back in the field. Sizes are memoized, and the static initializer gives the shared
 * default instance empty-string fields.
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

public final class GroupJoinRequest extends GeneratedMessage implements GroupJoinRequestOrBuilder {

    /**
     * Each parse creates a new instance through the stream constructor; on failure, the exception
     * carries the partly filled instance.
     */
    public static Parser<GroupJoinRequest> PARSER = new AbstractParser() {

        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new GroupJoinRequest(input, extensionRegistry);
        }
    };
    /**
     * Shared empty instance; its fields stay null until the static block at the end runs
     * initFields.
     */
    private static final GroupJoinRequest defaultInstance = new GroupJoinRequest();
    /**
     * Each of the three field slots holds either a String or a ByteString; the Bytes getters swap
     * a String for its ByteString.
     */
    private Object groupId_;
    /**
     * -1 means not yet checked and 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize stores the computed total.
     */
    private int memoizedSerializedSize = -1;
    private Object puzzleId_;
    private Object userId_;
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits: 1 for userId_, 2 for groupId_ and 4 for puzzleId_.
     */
    int bitField0_;

    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Builder newBuilderForType() {
        return new Builder();
    }

    protected final Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    public final Builder toBuilder() {
        return ( toBuilderImpl() );
    }

    /**
     * Takes only the unknown fields from the builder; buildPartialImpl copies the field values and
     * bits in afterwards.
     */
    private GroupJoinRequest(Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used just for defaultInstance, which therefore has no unknown fields.
     */
    private GroupJoinRequest() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static GroupJoinRequest getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    private GroupJoinRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Starts every field as an empty string, so a field absent from the input reads as "" and
        // not null.
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while ( !done) {
                // A tag packs the field number and wire type as (number << 3) | type, and readTag
                // returns 0 at end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        continue;
                    // Field 1 with length-delimited wire type 2 gives (1 << 3) | 2 = 10, and
                    // fields 2 and 3 give 18 and 26 the same way. If a tag repeats, the later
                    // value overwrites the earlier one.
                    case 10:
                        bitField0_ |= 1;
                        this.userId_ = input.readBytes();
                        continue;
                    case 18:
                        bitField0_ |= 2;
                        this.groupId_ = input.readBytes();
                        continue;
                    case 26:
                        bitField0_ |= 4;
                        this.puzzleId_ = input.readBytes();
                        continue;
                    default:
                        // Any other tag is kept in unknownFields; a false return, such as for an
                        // end-group tag, stops the loop.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            continue;
                        }
                        done = true;
                        continue;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so mergeFromStream can still merge what was read
            // before the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Wraps plain I/O errors so callers deal with a single exception type, again with the
            // partial message attached.
            InvalidProtocolBufferException e1 = new InvalidProtocolBufferException(e.getMessage());
            e1.setUnfinishedMessage(this);
            throw e1;
        } finally {
            // Runs on both success and failure, so even an unfinished message keeps the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelGroupJoin.internal_static_GroupJoinRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupJoinRequest.class, Builder.class);
    }

    public final Parser<GroupJoinRequest> getParserForType() {
        return PARSER;
    }

    /**
     * A String value is encoded to UTF-8 once and the ByteString replaces it in the field, so
     * later calls skip the encoding. The groupId and puzzleId getters below work the same way.
     */
    private ByteString getUserIdBytes() {
        Object ref = this.userId_;
        if ( ref instanceof String ) {
            ref = ByteString.copyFromUtf8((String) ref);
            this.userId_ = ref;
        } else {
            ref = (ByteString) ref;
        }
        return (ByteString) ref;
    }

    private ByteString getGroupIdBytes() {
        Object ref = this.groupId_;
        if ( ref instanceof String ) {
            ref = ByteString.copyFromUtf8((String) ref);
            this.groupId_ = ref;
        } else {
            ref = (ByteString) ref;
        }
        return (ByteString) ref;
    }

    private ByteString getPuzzleIdBytes() {
        Object ref = this.puzzleId_;
        if ( ref instanceof String ) {
            ref = ByteString.copyFromUtf8((String) ref);
            this.puzzleId_ = ref;
        } else {
            ref = (ByteString) ref;
        }
        return (ByteString) ref;
    }

    private void initFields() {
        this.userId_ = "";
        this.groupId_ = "";
        this.puzzleId_ = "";
    }

    /**
     * Nothing ever stores a value other than 1 here, so the first call caches 1 and each call
     * returns true.
     */
    public final boolean isInitialized() {
        boolean result = true;
        byte isInitialized = this.memoizedIsInitialized;
        if ( isInitialized != -1 ) {
            if ( isInitialized != 1 ) {
                result = false;
            }
        } else {
            this.memoizedIsInitialized = 1;
        }
        return result;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the size before writing; fields go out in field-number order,
        // followed by unknown fields.
        getSerializedSize();
        // Fields whose presence bit is clear are not written at all.
        if ( (bitField0_ & 1) == 1 ) {
            output.writeBytes(1, getUserIdBytes());
        }
        if ( (bitField0_ & 2) == 2 ) {
            output.writeBytes(2, getGroupIdBytes());
        }
        if ( (bitField0_ & 4) == 4 ) {
            output.writeBytes(3, getPuzzleIdBytes());
        }
        unknownFields.writeTo(output);
    }

    /**
     * The total is cached after the first call. Example: with userId "ab" as the only field, the
     * size is 1 tag byte + 1 length byte + 2 data bytes = 4.
     */
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if ( size != -1 ) {
            return size;
        }
        size = 0;
        if ( (bitField0_ & 1) == 1 ) {
            // Plain assignment works here because size is still 0.
            size =  (0 + CodedOutputStream.computeBytesSize(1, getUserIdBytes()));
        }
        if ( (bitField0_ & 2) == 2 ) {
            size +=  (CodedOutputStream.computeBytesSize(2, getGroupIdBytes()));
        }
        if ( (bitField0_ & 4) == 4 ) {
            size +=  (CodedOutputStream.computeBytesSize(3, getPuzzleIdBytes()));
        }
        // Counts the unknown fields kept from parsing, since writeTo writes them back out.
        size += unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    public static com.calvavo.model.GroupJoinRequest.Builder newBuilder() {
        return new Builder();
    }

    /**
     * Seeds a fresh builder with this message's present fields and its unknown fields.
     */
    private Builder toBuilderImpl() {
        return new Builder().mergeFrom(this);
    }

    /**
     * Mutable counterpart with the same three field slots and presence bits; build and
     * buildPartial copy them into a new message.
     */
    public static final class Builder extends GeneratedMessage.Builder implements GroupJoinRequestOrBuilder {

        public int bitField0_;
        public Object userId_ = "";
        public Object groupId_ = "";
        public Object puzzleId_ = "";

        public final com.google.protobuf.Message buildPartial() {
            return ( buildPartialImpl() );
        }

        public final GeneratedMessage.Builder clear() {
            super.clear();
            this.userId_ = "";
            // -2 is ~1, so this clears bit 1; -3 and -5 clear bits 2 and 4 the same way.
            bitField0_ &= -2;
            this.groupId_ = "";
            bitField0_ &= -3;
            this.puzzleId_ = "";
            bitField0_ &= -5;
            return this;
        }

        public final GeneratedMessage.Builder clone() {
            return ( cloneImpl() );
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return GroupJoinRequest.getDefaultInstance();
        }

        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return ( mergeFromStream(input, extensionRegistry) );
        }

        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
            return ( mergeFromMessage(other) );
        }

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelGroupJoin.internal_static_GroupJoinRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupJoinRequest.class, Builder.class);
        }

        private Builder() {
            boolean alwaysUseFieldBuilders = GroupJoinRequest.alwaysUseFieldBuilders;
        }

        private Builder(BuilderParent parent) {
            super(parent);
            boolean alwaysUseFieldBuilders = GroupJoinRequest.alwaysUseFieldBuilders;
        }

        private Builder cloneImpl() {
            // Copies the builder into a message first, then merges that message into a new
            // builder, so only present fields carry over.
            return new Builder().mergeFrom(buildPartialImpl());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelGroupJoin.internal_static_GroupJoinRequest_descriptor;
        }

        /**
         * Checks the copy before returning it; the message has no required fields, so the check
         * passes.
         */
        public final com.calvavo.model.GroupJoinRequest build() {
            GroupJoinRequest result = buildPartialImpl();
            if ( result.isInitialized() ) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Field values are copied whether or not their bit is set; only the bits decide which
         * fields count as present when writing or merging.
         */
        private com.calvavo.model.GroupJoinRequest buildPartialImpl() {
            GroupJoinRequest result = new GroupJoinRequest(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            if ( (from_bitField0_ & 1) == 1 ) {
                to_bitField0_ = 1;
            }
            result.userId_ = this.userId_;
            if ( (from_bitField0_ & 2) == 2 ) {
                to_bitField0_ |= 2;
            }
            result.groupId_ = this.groupId_;
            if ( (from_bitField0_ & 4) == 4 ) {
                to_bitField0_ |= 4;
            }
            result.puzzleId_ = this.puzzleId_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        private Builder mergeFromMessage(com.google.protobuf.Message other) {
            if ( other instanceof GroupJoinRequest ) {
                return ( mergeFrom((GroupJoinRequest) other) );
            }

            super.mergeFrom(other);
            return this;
        }

        /**
         * Copies only the fields marked present in other, so an unset field there never overwrites
         * a value already in this builder.
         */
        public final Builder mergeFrom(GroupJoinRequest other) {
            // Merging the shared default instance would change nothing, so the method returns at
            // once.
            if ( other == GroupJoinRequest.getDefaultInstance() ) {
                return this;
            }
            if ( (other.bitField0_ & 1) == 1 ) {
                this.bitField0_ |= 1;
                this.userId_ = other.userId_;
                onChanged();
            }
            if ( (other.bitField0_ & 2) == 2 ) {
                this.bitField0_ |= 2;
                this.groupId_ = other.groupId_;
                onChanged();
            }
            if ( (other.bitField0_ & 4) == 4 ) {
                this.bitField0_ |= 4;
                this.puzzleId_ = other.puzzleId_;
                onChanged();
            }
            // Unknown fields from other are added to this builder's own.
            mergeUnknownFields(other.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it in; if parsing fails, the partial
         * message is still merged before the exception propagates.
         */
        private Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            GroupJoinRequest parsedMessage = null;
            try {
                parsedMessage = GroupJoinRequest.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (GroupJoinRequest) e.getUnfinishedMessage();
                throw e;
            } finally {
                // Runs whether or not the parse succeeded, so fields read before an error stay in
                // this builder.
                if ( parsedMessage != null ) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Rejects null so the field always holds a String or ByteString, and sets bit 1 to mark
         * userId present; setGroupId and setPuzzleId follow the same pattern with bits 2 and 4.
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

        public final Builder setGroupId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 2;
            groupId_ = value;
            onChanged();
            return this;
        }

        public final Builder setPuzzleId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 4;
            puzzleId_ = value;
            onChanged();
            return this;
        }
    }

    static {
        // Runs after defaultInstance is created and gives its fields empty strings instead of
        // null.
        defaultInstance.initFields();
    }
}
