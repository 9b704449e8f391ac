/*
 * Holds one withdrawal request as a protobuf message: who asked, the amount in cents, the apply
 * and finish times, the status and result, and who handled it. Bytes are read by the stream
 * constructor, which PARSER calls. That constructor marks each field it finds with a bit in
 * bitField0_, and writeTo and getSerializedSize emit only the fields whose bits are set, followed
 * by the unknown fields kept from parsing. Builder gathers values and presence bits and copies
 * them into a new instance in buildPartial. String fields hold either a String or a ByteString and
 * switch between the two forms lazily.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Protobuf type {@code WithdrawalProfile}
 */
public final class WithdrawalProfile extends
        GeneratedMessage implements WithdrawalProfileOrBuilder {
    /**
     * Takes the unknown fields from the builder here; buildPartial assigns the field values and
     * presence bits right after this constructor returns.
     */
    private WithdrawalProfile(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance; the flag is ignored, and the fields keep Java defaults
     * (null strings and enums) until the static block calls initFields.
     */
    private WithdrawalProfile(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Assigned once in the static block at the end of the class.
     */
    private static final WithdrawalProfile defaultInstance;
    public static WithdrawalProfile getDefaultInstance() {
        return defaultInstance;
    }

    public WithdrawalProfile getDefaultInstanceForType() {
        return defaultInstance;
    }

    final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Reads a full message from the stream, keeping the last value of any field that appears more
     * than once.
     */
    private WithdrawalProfile(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Must run before the loop so that fields missing from the input hold proto defaults
        // (empty string, 0, PENDING, PAIED) instead of null.
        initFields();
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left by three, ORed with the wire type: 10 is
                // field 1 length-delimited, 16 is field 2 varint, 82 is field 10 length-delimited.
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Switch cases match by value, so listing default before the known tags does
                    // not change dispatch. Unrecognised tags go into unknownFields, and a false
                    // return (an end-group tag) stops parsing.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // String fields are kept as raw ByteString here; decoding to UTF-8 waits until
                    // a getter is called.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        userId_ = input.readBytes();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        moneyCent_ = input.readInt64();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        applyTime_ = input.readInt64();
                        break;
                    }
                    case 32: {
                        // A number that Status does not define (for example 7) makes valueOf
                        // return null. It is then kept as unknown varint field 4 so it survives
                        // reserialisation, while status_ stays at its default and bit 0x8 stays
                        // clear.
                        int rawValue = input.readEnum();
                        Status value = Status.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(4, rawValue);
                        } else {
                            bitField0_ |= 0x00000008;
                            status_ = value;
                        }
                        break;
                    }
                    case 40: {
                        // Same handling as status, with out-of-range numbers kept as unknown field
                        // 5.
                        int rawValue = input.readEnum();
                        Result value = Result.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(5, rawValue);
                        } else {
                            bitField0_ |= 0x00000010;
                            result_ = value;
                        }
                        break;
                    }
                    case 48: {
                        bitField0_ |= 0x00000020;
                        finishTime_ = input.readInt64();
                        break;
                    }
                    case 58: {
                        bitField0_ |= 0x00000040;
                        operator_ = input.readBytes();
                        break;
                    }
                    case 66: {
                        bitField0_ |= 0x00000080;
                        operatorComment_ = input.readBytes();
                        break;
                    }
                    case 74: {
                        bitField0_ |= 0x00000100;
                        userNickname_ = input.readBytes();
                        break;
                    }
                    case 82: {
                        bitField0_ |= 0x00000200;
                        operatorNickname_ = input.readBytes();
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that Builder.mergeFrom can still merge
            // whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Wraps other I/O failures in the protobuf exception type, again carrying the partial
            // message.
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so a partial message also carries the unknown fields
            // gathered so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Links descriptor fields to the reflection accessors of this class and Builder; the table is
     * filled on the first call.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ModelWithdrawalProfile.internal_static_WithdrawalProfile_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        WithdrawalProfile.class, WithdrawalProfile.Builder.class);
    }

    /**
     * Every parse builds a fresh message through the stream constructor; parsePartialFrom does not
     * check required fields.
     */
    public static Parser<WithdrawalProfile> PARSER =
            new AbstractParser<WithdrawalProfile>() {
                public WithdrawalProfile parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new WithdrawalProfile(input, extensionRegistry);
                }
            };

    @Override
    public Parser<WithdrawalProfile> getParserForType() {
        return PARSER;
    }

    /**
     * Protobuf enum {@code WithdrawalProfile.Status}
     */
    public enum Status
            implements ProtocolMessageEnum {
        /**
         * <code>PENDING = 1;</code>
         */
        PENDING(0, 1),
        /**
         * <code>PROCESSING = 2;</code>
         */
        PROCESSING(1, 2),
        /**
         * <code>FINISHED = 3;</code>
         */
        FINISHED(2, 3),
        /**
         * index is the position in the descriptor's value list and value is the wire number, so
         * each constant's index is one less than its number.
         */
        ;

        public final int getNumber() { return value; }

        /**
         * Maps a wire number to its constant, or returns null for any other number; the parser
         * relies on that null to route the value into unknown fields.
         */
        public static Status valueOf(int value) {
            switch (value) {
                case 1: return PENDING;
                case 2: return PROCESSING;
                case 3: return FINISHED;
                default: return null;
            }
        }

        private static Internal.EnumLiteMap<Status>
                internalValueMap =
                new Internal.EnumLiteMap<Status>() {
                    public Status findValueByNumber(int number) {
                        return Status.valueOf(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // Looks up by index, not wire number: FINISHED has index 2 and number 3.
            return getDescriptorForType().getValues().get(index);
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            // Status is enum type 0 and Result is enum type 1 of the message descriptor; these
            // positions must match the declaration order in ModelWithdrawalProfile.
            return ModelWithdrawalProfile.internal_static_WithdrawalProfile_descriptor.getEnumTypes().get(0);
        }

        private static final Status[] VALUES = values();

        private final int index;
        final int value;

        private Status(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Protobuf enum {@code WithdrawalProfile.Result}
     */
    public enum Result
            implements ProtocolMessageEnum {
        /**
         * <code>PAIED = 1;</code>
         */
        PAIED(0, 1),
        /**
         * <code>REJECTED = 2;</code>
         */
        REJECTED(1, 2),
        ;

        public final int getNumber() { return value; }

        /**
         * Returns null for any number other than 1 or 2, which the parser treats as unknown.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 1: return PAIED;
                case 2: return REJECTED;
                default: return null;
            }
        }

        private static Internal.EnumLiteMap<Result>
                internalValueMap =
                new Internal.EnumLiteMap<Result>() {
                    public Result findValueByNumber(int number) {
                        return Result.valueOf(number);
                    }
                };

        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptorForType().getValues().get(index);
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            // Position 1 in the message descriptor's enum list, after Status.
            return ModelWithdrawalProfile.internal_static_WithdrawalProfile_descriptor.getEnumTypes().get(1);
        }

        private static final Result[] VALUES = values();

        private final int index;
        final int value;

        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Presence bits in field-number order: 0x1 for userId up to 0x200 for operatorNickname.
     * Getters ignore these bits and return the stored value or its default.
     */
    int bitField0_;
    /**
     * Holds a String after a getter or builder has set it, or a ByteString straight from parsing.
     */
    private Object userId_;
    /**
     * <code>optional string userId = 1;</code>
     *
     * <pre>
     * 申请提现的用户ID
     * </pre>
     */
    public String getUserId() {
        // When raw bytes are held, they are decoded, and the String replaces the bytes only if
        // they are valid UTF-8. Invalid input therefore keeps its original bytes for writeTo,
        // while the caller still gets a decoded string that may not match them.
        Object ref = userId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                userId_ = s;
            }
            return s;
        }
    }
    /**
     * The reverse conversion: encodes a held String once and caches the bytes, so repeated size
     * and write calls do not re-encode.
     */
    private ByteString getUserIdBytes() {
        Object ref = userId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            userId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    long moneyCent_;
    /**
     * <code>optional int64 moneyCent = 2;</code>
     *
     * <pre>
     * 提现金额, 以分为单位
     * </pre>
     */
    public long getMoneyCent() {
        return moneyCent_;
    }

    long applyTime_;
    /**
     * <code>optional int64 applyTime = 3;</code>
     *
     * <pre>
     * 申请时间
     * </pre>
     */
    public long getApplyTime() {
        return applyTime_;
    }

    /**
     * Never null in instances made by the parser or by initFields, since unknown numbers never
     * reach this field.
     */
    Status status_;
    /**
     * <code>optional .WithdrawalProfile.Status status = 4;</code>
     */
    public Status getStatus() {
        return status_;
    }

    Result result_;
    /**
     * <code>optional .WithdrawalProfile.Result result = 5;</code>
     *
     * <pre>
     * 如果申请提现的金额处理好了, 结果如何
     * </pre>
     */
    public Result getResult() {
        return result_;
    }

    long finishTime_;
    /**
     * <code>optional int64 finishTime = 6;</code>
     *
     * <pre>
     * 提现操作完成的时间
     * </pre>
     */
    public long getFinishTime() {
        return finishTime_;
    }

    /**
     * Read only through getOperatorBytes in this class, which the size and write methods use.
     */
    private Object operator_;
    /**
     * <code>optional string operator = 7;</code>
     *
     * <pre>
     * 处理该提现操作的人
     * </pre>
     */
    private ByteString getOperatorBytes() {
        Object ref = operator_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            operator_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private Object operatorComment_;
    /**
     * <code>optional string operatorComment = 8;</code>
     *
     * <pre>
     * 处理该提现操作者的备注
     * </pre>
     */
    public String getOperatorComment() {
        // Same lazy decoding and caching as getUserId, applied to field 8.
        Object ref = operatorComment_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                operatorComment_ = s;
            }
            return s;
        }
    }
    private ByteString getOperatorCommentBytes() {
        Object ref = operatorComment_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            operatorComment_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private Object userNickname_;
    /**
     * <code>optional string userNickname = 9;</code>
     *
     * <pre>
     * 发起提现的用户昵称
     * </pre>
     */
    public String getUserNickname() {
        // Same lazy decoding and caching as getUserId, applied to field 9.
        Object ref = userNickname_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                userNickname_ = s;
            }
            return s;
        }
    }
    private ByteString getUserNicknameBytes() {
        Object ref = userNickname_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            userNickname_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private Object operatorNickname_;
    /**
     * <code>optional string operatorNickname = 10;</code>
     *
     * <pre>
     * 处理该提现操作者的昵称
     * </pre>
     */
    public String getOperatorNickname() {
        // Same lazy decoding and caching as getUserId, applied to field 10.
        Object ref = operatorNickname_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                operatorNickname_ = s;
            }
            return s;
        }
    }
    private ByteString getOperatorNicknameBytes() {
        Object ref = operatorNickname_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            operatorNickname_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * The enum defaults are the first declared constants. Called by the parsing constructor and by
     * the static block that builds the default instance.
     */
    private void initFields() {
        userId_ = "";
        moneyCent_ = 0L;
        applyTime_ = 0L;
        status_ = Status.PENDING;
        result_ = Result.PAIED;
        finishTime_ = 0L;
        operator_ = "";
        operatorComment_ = "";
        userNickname_ = "";
        operatorNickname_ = "";
    }
    /**
     * -1 means not yet computed and 1 means true. With no required fields the check always ends up
     * true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computed first so that memoizedSerializedSize is filled and every string is cached as
        // bytes before writing starts.
        getSerializedSize();
        // Fields are written in field-number order, each only when its bit is set. A message with
        // only moneyCent set writes just tag 16 and its varint.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getUserIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeInt64(2, moneyCent_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeInt64(3, applyTime_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            // The wire number (for example 3 for FINISHED) is written, not the index or ordinal.
            output.writeEnum(4, status_.getNumber());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeEnum(5, result_.getNumber());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeInt64(6, finishTime_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeBytes(7, getOperatorBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeBytes(8, getOperatorCommentBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            output.writeBytes(9, getUserNicknameBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            output.writeBytes(10, getOperatorNicknameBytes());
        }
        // Unknown fields come last, including enum numbers that the parser could not map.
        getUnknownFields().writeTo(output);
    }

    /**
     * Caching is valid because a built message's fields are not reassigned afterwards; -1 means
     * the size has not been computed yet.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Tag byte plus length prefix plus payload: a userId of "abc" adds 1 + 1 + 3 = 5.
            size += CodedOutputStream
                    .computeBytesSize(1, getUserIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // Int64 values are varints, so a negative amount such as -1 takes 10 bytes plus the
            // 1-byte tag, 11 in total.
            size += CodedOutputStream
                    .computeInt64Size(2, moneyCent_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeInt64Size(3, applyTime_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeEnumSize(4, status_.getNumber());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeEnumSize(5, result_.getNumber());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream
                    .computeInt64Size(6, finishTime_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += CodedOutputStream
                    .computeBytesSize(7, getOperatorBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += CodedOutputStream
                    .computeBytesSize(8, getOperatorCommentBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += CodedOutputStream
                    .computeBytesSize(9, getUserNicknameBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += CodedOutputStream
                    .computeBytesSize(10, getOperatorNicknameBytes());
        }
        // Adds the unknown fields' size so the total matches exactly what writeTo emits.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public WithdrawalProfile.Builder newBuilderForType() {
        // Returns an empty builder with default values, not a copy of this message.
        return WithdrawalProfile.Builder.create();
    }

    @Override
    protected WithdrawalProfile.Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message is nested in another builder; the parent is notified through
        // onChanged.
        WithdrawalProfile.Builder builder = new WithdrawalProfile.Builder(parent);
        return builder;
    }

    @Override
    public WithdrawalProfile.Builder toBuilder() {
        // The new builder receives only the fields whose bits are set here, plus the unknown
        // fields.
        return WithdrawalProfile.Builder.create().mergeFrom(this);
    }

    /**
     * Protobuf type {@code WithdrawalProfile}
     */
    public static final class Builder extends
            GeneratedMessage.Builder
            implements WithdrawalProfileOrBuilder {
        /**
         * Same accessor table as the message, so reflection works on both.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ModelWithdrawalProfile.internal_static_WithdrawalProfile_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            WithdrawalProfile.class, WithdrawalProfile.Builder.class);
        }

        private Builder() {
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
        }
        private static Builder create() {
            return new Builder();
        }

        /**
         * After the base reset, each field returns to the same default as in initFields and its
         * presence bit is cleared.
         */
        public Builder clear() {
            super.clear();
            userId_ = "";
            bitField0_ = (bitField0_ & ~0x00000001);
            moneyCent_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000002);
            applyTime_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000004);
            status_ = Status.PENDING;
            bitField0_ = (bitField0_ & ~0x00000008);
            result_ = Result.PAIED;
            bitField0_ = (bitField0_ & ~0x00000010);
            finishTime_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000020);
            operator_ = "";
            bitField0_ = (bitField0_ & ~0x00000040);
            operatorComment_ = "";
            bitField0_ = (bitField0_ & ~0x00000080);
            userNickname_ = "";
            bitField0_ = (bitField0_ & ~0x00000100);
            operatorNickname_ = "";
            bitField0_ = (bitField0_ & ~0x00000200);
            return this;
        }

        /**
         * Snapshots the current state through buildPartial and merges it into a fresh builder, so
         * the presence bits carry over.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public Descriptors.Descriptor
        getDescriptorForType() {
            return ModelWithdrawalProfile.internal_static_WithdrawalProfile_descriptor;
        }

        public WithdrawalProfile getDefaultInstanceForType() {
            return WithdrawalProfile.getDefaultInstance();
        }

        /**
         * Cannot throw in practice, because isInitialized always returns true for this message.
         */
        public WithdrawalProfile build() {
            WithdrawalProfile result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Every value is copied whether or not its bit is set, but only the set bits are carried
         * into result.bitField0_. An unset field therefore holds the builder's value yet is
         * neither serialised nor merged.
         */
        public WithdrawalProfile buildPartial() {
            // This constructor copies the builder's unknown fields before the field values are
            // assigned below.
            WithdrawalProfile result = new WithdrawalProfile(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                to_bitField0_ |= 0x00000001;
            }
            result.userId_ = userId_;
            if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                to_bitField0_ |= 0x00000002;
            }
            result.moneyCent_ = moneyCent_;
            if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                to_bitField0_ |= 0x00000004;
            }
            result.applyTime_ = applyTime_;
            if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                to_bitField0_ |= 0x00000008;
            }
            result.status_ = status_;
            if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                to_bitField0_ |= 0x00000010;
            }
            result.result_ = result_;
            if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                to_bitField0_ |= 0x00000020;
            }
            result.finishTime_ = finishTime_;
            if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                to_bitField0_ |= 0x00000040;
            }
            result.operator_ = operator_;
            if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                to_bitField0_ |= 0x00000080;
            }
            result.operatorComment_ = operatorComment_;
            if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                to_bitField0_ |= 0x00000100;
            }
            result.userNickname_ = userNickname_;
            if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                to_bitField0_ |= 0x00000200;
            }
            result.operatorNickname_ = operatorNickname_;
            result.bitField0_ = to_bitField0_;
            // Tells the base builder that a message has been built from its current state.
            onBuilt();
            return result;
        }

        /**
         * Messages of another type fall back to the base class's descriptor-driven merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof WithdrawalProfile) {
                return mergeFrom((WithdrawalProfile)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(WithdrawalProfile other) {
            // The default instance has no bits set, so merging it would change nothing; the
            // identity check skips that work.
            if (other == WithdrawalProfile.getDefaultInstance()) return this;
            if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
                bitField0_ |= 0x00000001;
                // The source's current form is shared by assignment; String and ByteString are
                // both immutable, so no copy is made.
                userId_ = other.userId_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000002) == 0x00000002)) {
                bitField0_ |= 0x00000002;
                moneyCent_ = other.moneyCent_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000004) == 0x00000004)) {
                bitField0_ |= 0x00000004;
                applyTime_ = other.applyTime_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000008) == 0x00000008)) {
                // Throws only when the source has the status bit set but holds a null enum.
                if (other.status_ == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                status_ = other.status_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000010) == 0x00000010)) {
                if (other.result_ == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                result_ = other.result_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000020) == 0x00000020)) {
                bitField0_ |= 0x00000020;
                finishTime_ = other.finishTime_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000040) == 0x00000040)) {
                bitField0_ |= 0x00000040;
                operator_ = other.operator_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000080) == 0x00000080)) {
                bitField0_ |= 0x00000080;
                operatorComment_ = other.operatorComment_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000100) == 0x00000100)) {
                bitField0_ |= 0x00000100;
                userNickname_ = other.userNickname_;
                onChanged();
            }
            if (((other.bitField0_ & 0x00000200) == 0x00000200)) {
                bitField0_ |= 0x00000200;
                operatorNickname_ = other.operatorNickname_;
                onChanged();
            }
            // Unknown fields are merged too, so out-of-range enum numbers are kept.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * The parsed message is merged in the finally block even when parsing fails. If the stream
         * breaks after field 2, userId and moneyCent are still merged before the exception
         * propagates.
         */
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            WithdrawalProfile parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (WithdrawalProfile) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * The builder's own presence bits, in the same layout as the message's bitField0_.
         */
        private int bitField0_;

        /**
         * Initial values mirror initFields, so a new builder and the default instance agree.
         */
        private Object userId_ = "";

        private long moneyCent_ ;

        private long applyTime_ ;

        private Status status_ = Status.PENDING;

        private Result result_ = Result.PAIED;

        private long finishTime_ ;

        private Object operator_ = "";

        private Object operatorComment_ = "";

        private Object userNickname_ = "";

        private Object operatorNickname_ = "";
    }

    static {
        // No bits are set after this, so the default instance serialises to zero bytes.
        defaultInstance = new WithdrawalProfile(true);
        defaultInstance.initFields();
    }
}
