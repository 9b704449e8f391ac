/*
 * Represents a protocol buffer message with six optional fields: three strings, two booleans and
 * one 64-bit integer, plus any unrecognised fields it has read. Messages come from two places: the
 * private stream constructor decodes wire tags, or the nested Builder collects values and copies
 * them into a new instance in buildPartialImpl. Both record which fields are present in the
 * bitmask bitField0_. writeTo and getSerializedSize use that mask so that only present fields are
 * emitted. String fields are held as either String or ByteString and are converted lazily in
 * whichever direction a caller needs.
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

public final class GroupMemberProfile extends GeneratedMessage
        implements GroupMemberProfileOrBuilder {
    /**
     * Stream entry point: parsePartialFrom hands the input to the private decoding constructor
     * through the package-private overload, and Builder.mergeFromStream uses this same parser.
     */
    public static Parser<GroupMemberProfile> PARSER = new AbstractParser() {
        public final GroupMemberProfile parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return new GroupMemberProfile(codedInputStream, extensionRegistryLite, (byte) 0);
        }
    };
    /**
     * Shared empty message; its string fields are set to "" only by the static block at the end,
     * because this constructor does not call initFields.
     */
    private static final GroupMemberProfile defaultInstance = new GroupMemberProfile();
    /**
     * -1 means not yet computed for both memo fields; a computed result replaces it and is reused
     * afterwards.
     */
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    /**
     * Holds the fields that no case in the decoding switch recognised, so writeTo can emit them
     * again unchanged.
     */
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits: 1 userId, 2 hasAvatar, 4 nickname, 8 avatarUpdateTime, 16 memberNickname, 32
     * isQuit; a cleared bit keeps a field out of the output even if a value is stored.
     */
    int bitField0_;
    /**
     * Holds either a String or a ByteString; the getters below swap the stored form on demand.
     */
    private Object userId_;
    boolean hasAvatar_;
    private Object nickname_;
    long avatarUpdateTime_;
    private Object memberNickname_;
    boolean isQuit_;

    /**
     * The extra byte only distinguishes this overload from the private constructor, letting PARSER
     * reach decoding without the private signature.
     */
    GroupMemberProfile(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, byte b)
            throws InvalidProtocolBufferException {
        this(codedInputStream, extensionRegistryLite);
    }

    /**
     * The byte argument is unused and only gives Builder a callable signature alongside the
     * private constructor.
     */
    GroupMemberProfile(GeneratedMessage.Builder builder, byte b) {
        this(builder);
    }

    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new Builder();
    }

    protected final com.google.protobuf.Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        return new Builder(builderParent, (byte) 0);
    }

    public final com.google.protobuf.Message.Builder toBuilder() {
        return toBuilderImpl();
    }

    /**
     * Field values and bitField0_ are not set here; buildPartialImpl assigns them right after
     * construction.
     */
    private GroupMemberProfile(GeneratedMessage.Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    private GroupMemberProfile() {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static GroupMemberProfile getDefaultInstance() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Decodes tags until end of input or an end-group tag, setting a presence bit for each known
     * field it reads.
     */
    private GroupMemberProfile(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        int readTag;
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Gives every field its default value first, so absent fields read as "", false or 0
        // rather than null.
        initFields();
        boolean z = false;
        UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
        while (!z) {
            try {
                try {
                    readTag = codedInputStream.readTag();
                    // Each tag is (field number << 3) | wire type; for example, 144 = 18<<3 | 0 is
                    // field 18 as a varint, and 154 = 19<<3 | 2 is field 19 length-delimited.
                    switch (readTag) {
                        case 0:
                            z = true;
                            break;
                        case 10:
                            bitField0_ |= 1;
                            userId_ = codedInputStream.readBytes();
                            break;
                        case 144:
                            bitField0_ |= 2;
                            hasAvatar_ = codedInputStream.readBool();
                            break;
                        case 154:
                            bitField0_ |= 4;
                            nickname_ = codedInputStream.readBytes();
                            break;
                        case 160:
                            bitField0_ |= 8;
                            avatarUpdateTime_ = codedInputStream.readRawVarint64();
                            break;
                        case 170:
                            bitField0_ |= 16;
                            memberNickname_ = codedInputStream.readBytes();
                            break;
                        case 176:
                            bitField0_ |= 32;
                            isQuit_ = codedInputStream.readBool();
                            break;
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message; any other unknown tag is stored in newBuilder.
                        default:
                            if (parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                break;
                            }
                            z = true;
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e2) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                    invalidProtocolBufferException.setUnfinishedMessage(this);
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable th) {
                unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        unknownFields = newBuilder.build();
        makeExtensionsImmutable();
    }

    protected final FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelGroupMemberProfile.internal_static_GroupMemberProfile_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupMemberProfile.class, Builder.class);
    }

    public final Parser<GroupMemberProfile> getParserForType() {
        return PARSER;
    }

    /**
     * Returns the cached String, or decodes the bytes; the decoded text replaces the stored bytes
     * only if they are valid UTF-8, so invalid input keeps its original bytes for
     * re-serialisation.
     */
    public final String getUserId() {
        Object obj = userId_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString byteString = (ByteString) obj;
        String toStringUtf8 = byteString.toStringUtf8();
        if (!byteString.isValidUtf8()) {
            return toStringUtf8;
        }
        userId_ = toStringUtf8;
        return toStringUtf8;
    }

    /**
     * Inverse of getUserId: encodes a stored String once and caches the ByteString so that later
     * size and write calls reuse it.
     */
    private ByteString getUserIdBytes() {
        Object obj = userId_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        userId_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean getHasAvatar() {
        return hasAvatar_;
    }

    public final String getNickname() {
        Object obj = nickname_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString byteString = (ByteString) obj;
        String toStringUtf8 = byteString.toStringUtf8();
        if (!byteString.isValidUtf8()) {
            return toStringUtf8;
        }
        nickname_ = toStringUtf8;
        return toStringUtf8;
    }

    private ByteString getNicknameBytes() {
        Object obj = nickname_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        nickname_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final String getMemberNickname() {
        Object obj = memberNickname_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString byteString = (ByteString) obj;
        String toStringUtf8 = byteString.toStringUtf8();
        if (!byteString.isValidUtf8()) {
            return toStringUtf8;
        }
        memberNickname_ = toStringUtf8;
        return toStringUtf8;
    }

    private ByteString getMemberNicknameBytes() {
        Object obj = memberNickname_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        memberNickname_ = copyFromUtf8;
        return copyFromUtf8;
    }

    /**
     * Defaults that match the builder's cleared state, so an unset field reads the same on both
     * sides.
     */
    private void initFields() {
        userId_ = "";
        hasAvatar_ = false;
        nickname_ = "";
        avatarUpdateTime_ = 0;
        memberNickname_ = "";
        isQuit_ = false;
    }

    /**
     * No field is required, so the first call stores 1 and every later call returns true from the
     * memo.
     */
    public final boolean isInitialized() {
        boolean z = false;
        byte b = memoizedIsInitialized;
        if (b != -1) {
            if (b == 1) {
                z = true;
            }
            return z;
        }
        memoizedIsInitialized = (byte) 1;
        return true;
    }

    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
    	// Fills the size memo before writing; the value itself is not needed here.
    	getSerializedSize();
        if ((bitField0_ & 1) == 1) {
        	// Fields are written in ascending field-number order, 1, 18, 19, 20, 21, 22, followed
        	// by the unknown fields.
        	codedOutputStream.writeBytes(1, getUserIdBytes());
        }
        if ((bitField0_ & 2) == 2) {
        	codedOutputStream.writeBool(18, hasAvatar_);
        }
        if ((bitField0_ & 4) == 4) {
        	codedOutputStream.writeBytes(19, getNicknameBytes());
        }
        if ((bitField0_ & 8) == 8) {
        	codedOutputStream.writeInt64(20, avatarUpdateTime_);
        }
        if ((bitField0_ & 16) == 16) {
        	codedOutputStream.writeBytes(21, getMemberNicknameBytes());
        }
        if ((bitField0_ & 32) == 32) {
        	codedOutputStream.writeBool(22, isQuit_);
        }
        unknownFields.writeTo(codedOutputStream);
    }

    /**
     * Result is computed once and memoised, which relies on the message not changing after it is
     * built.
     */
    public final int getSerializedSize() {
        int i = 0;
        int i2 = memoizedSerializedSize;
        if (i2 != -1) {
            return i2;
        }
        if ((bitField0_ & 1) == 1) {
            i = i + CodedOutputStream.computeBytesSize(1, getUserIdBytes());
        }
        if ((bitField0_ & 2) == 2) {
            // A bool costs its tag plus one byte; tag 144 needs two varint bytes, so field 18 adds
            // 3 bytes in total.
            i += CodedOutputStream.computeTagSize(18) + 1;
        }
        if ((bitField0_ & 4) == 4) {
            i += CodedOutputStream.computeBytesSize(19, getNicknameBytes());
        }
        if ((bitField0_ & 8) == 8) {
            i += CodedOutputStream.computeInt64Size(20, avatarUpdateTime_);
        }
        if ((bitField0_ & 16) == 16) {
            i += CodedOutputStream.computeBytesSize(21, getMemberNicknameBytes());
        }
        if ((bitField0_ & 32) == 32) {
            i += CodedOutputStream.computeTagSize(22) + 1;
        }
        // Unknown fields count toward the size because writeTo emits them as well.
        i += unknownFields.getSerializedSize();
        memoizedSerializedSize = i;
        return i;
    }

    private Builder toBuilderImpl() {
        return new Builder().mergeFrom(this);
    }

    /**
     * Mirrors the message's fields and presence bits; setters are not shown, so values arrive
     * through the mergeFrom overloads and are cleared by clear.
     */
    public static final class Builder extends GeneratedMessage.Builder implements GroupMemberProfileOrBuilder {
        private long avatarUpdateTime_;
        private int bitField0_;
        private boolean hasAvatar_;
        private boolean isQuit_;
        private Object userId_;
        private Object nickname_;
		private Object memberNickname_;

		Builder(GeneratedMessage.BuilderParent builderParent, byte b) {
            this(builderParent);
        }

        public final GroupMemberProfile build() {
            return buildChecked();
        }

        public final com.google.protobuf.Message buildPartial() {
            return buildPartialImpl();
        }

		public final GeneratedMessage.Builder clear() {
            super.clear();
            userId_ = "";
            // Each mask is the complement of one presence bit: -2 is ~1, which clears userId, and
            // -33 is ~32, which clears isQuit.
            bitField0_ &= -2;
            hasAvatar_ = false;
            bitField0_ &= -3;
            nickname_ = "";
            bitField0_ &= -5;
            avatarUpdateTime_ = 0;
            bitField0_ &= -9;
            memberNickname_ = "";
            bitField0_ &= -17;
            isQuit_ = false;
            bitField0_ &= -33;
            return this;
        }

        public final GeneratedMessage.Builder clone() {
            return cloneImpl();
        }

        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return GroupMemberProfile.getDefaultInstance();
        }

        public final AbstractMessage.Builder mergeFrom(CodedInputStream codedInputStream,
                                                       ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return mergeFromStream(codedInputStream, extensionRegistryLite);
        }

        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message message) {
            return mergeFromMessage(message);
        }

        protected final FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelGroupMemberProfile.internal_static_GroupMemberProfile_fieldAccessorTable
                .ensureFieldAccessorsInitialized(GroupMemberProfile.class, Builder.class);
        }

        private Builder() {
            userId_ = "";
            nickname_ = "";
            memberNickname_ = "";
            boolean z = GeneratedMessage.alwaysUseFieldBuilders;
        }

		private Builder(GeneratedMessage.BuilderParent builderParent) {
            super(builderParent);
            userId_ = "";
            nickname_ = "";
            memberNickname_ = "";
            boolean z = GeneratedMessage.alwaysUseFieldBuilders;
        }

        /**
         * Clones by building a snapshot and merging it into a fresh builder, so only present
         * fields and unknown fields carry over.
         */
        private Builder cloneImpl() {
            return new Builder().mergeFrom(buildPartialImpl());
        }

        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelGroupMemberProfile.internal_static_GroupMemberProfile_descriptor;
        }

        /**
         * Cannot currently throw, since isInitialized on the message returns true; the check keeps
         * build consistent with the protobuf contract.
         */
        private GroupMemberProfile buildChecked() {
            GroupMemberProfile buildPartialImpl = buildPartialImpl();
            if (buildPartialImpl.isInitialized()) {
                return buildPartialImpl;
            }
            throw newUninitializedMessageException(buildPartialImpl);
        }

        /**
         * Values are copied unconditionally, but a presence bit is copied only when it is set in
         * the builder; for example, builder bits 0b000101 give message bits 5, so only userId and
         * nickname are serialised.
         */
        private GroupMemberProfile buildPartialImpl() {
            GroupMemberProfile groupMemberProfile = new GroupMemberProfile(this, (byte) 0);
            int i = bitField0_;
            int i2 = 0;
            if ((i & 1) == 1) {
                i2 = 0 | 1;
            }
            groupMemberProfile.userId_ = userId_;
            if ((i & 2) == 2) {
                i2 |= 2;
            }
            groupMemberProfile.hasAvatar_ = hasAvatar_;
            if ((i & 4) == 4) {
                i2 |= 4;
            }
            groupMemberProfile.nickname_ = nickname_;
            if ((i & 8) == 8) {
                i2 |= 8;
            }
            groupMemberProfile.avatarUpdateTime_ = avatarUpdateTime_;
            if ((i & 16) == 16) {
                i2 |= 16;
            }
            groupMemberProfile.memberNickname_ = memberNickname_;
            if ((i & 32) == 32) {
                i2 |= 32;
            }
            groupMemberProfile.isQuit_ = isQuit_;
            groupMemberProfile.bitField0_ = i2;
            onBuilt();
            return groupMemberProfile;
        }

        /**
         * Takes the typed field-by-field path for this message type; any other message goes
         * through the reflective merge in the superclass.
         */
        private Builder mergeFromMessage(com.google.protobuf.Message message) {
            if (message instanceof GroupMemberProfile) {
                return mergeFrom((GroupMemberProfile) message);
            }
            super.mergeFrom(message);
            return this;
        }

        /**
         * Only fields that are present in the source overwrite this builder; absent ones leave the
         * builder's current values alone.
         */
        public final Builder mergeFrom(GroupMemberProfile groupMemberProfile) {
            // Identity check against the shared empty instance, which has no presence bits or
            // unknown fields, so merging it would change nothing.
            if (groupMemberProfile == GroupMemberProfile.getDefaultInstance()) {
                return this;
            }
            if ((groupMemberProfile.bitField0_ & 1) == 1) {
                bitField0_ |= 1;
                userId_ = groupMemberProfile.userId_;
                onChanged();
            }
            if ((groupMemberProfile.bitField0_ & 2) == 2) {
                boolean z = groupMemberProfile.hasAvatar_;
                bitField0_ |= 2;
                hasAvatar_ = z;
                onChanged();
            }
            if ((groupMemberProfile.bitField0_ & 4) == 4) {
                bitField0_ |= 4;
                nickname_ = groupMemberProfile.nickname_;
                onChanged();
            }
            if ((groupMemberProfile.bitField0_ & 8) == 8) {
                long j = groupMemberProfile.avatarUpdateTime_;
                bitField0_ |= 8;
                avatarUpdateTime_ = j;
                onChanged();
            }
            if ((groupMemberProfile.bitField0_ & 16) == 16) {
                bitField0_ |= 16;
                memberNickname_ = groupMemberProfile.memberNickname_;
                onChanged();
            }
            if ((groupMemberProfile.bitField0_ & 32) == 32) {
                boolean z2 = groupMemberProfile.isQuit_;
                bitField0_ |= 32;
                isQuit_ = z2;
                onChanged();
            }
            // Unknown fields are combined with those the builder already holds rather than
            // replacing them.
            mergeUnknownFields(groupMemberProfile.unknownFields);
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a complete message and merges it; on failure the finally block merges the partial
         * result before the exception reaches the caller.
         */
        private Builder mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            GroupMemberProfile groupMemberProfile = null;
            try {
                GroupMemberProfile groupMemberProfile2 = PARSER
                    .parsePartialFrom(codedInputStream, extensionRegistryLite);
                if (groupMemberProfile2 != null) {
                    mergeFrom(groupMemberProfile2);
                }
                return this;
            } catch (InvalidProtocolBufferException e) {
                // keep whatever was parsed before the failure, then report it
                groupMemberProfile = (GroupMemberProfile) e.getUnfinishedMessage();
                throw e;
            } finally {
                // Not null only on the failure path, since the success path returns before this
                // variable is assigned.
                if (groupMemberProfile != null) {
                	mergeFrom(groupMemberProfile);
                }
            }
        }
    }

    static {
        // Runs after defaultInstance is constructed, giving its string fields "" instead of null.
        defaultInstance.initFields();
    }
}
