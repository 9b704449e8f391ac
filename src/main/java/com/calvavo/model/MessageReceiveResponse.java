/*
 * Holds a receive-messages reply: a Result status, a repeated list of Message entries and a long
 * count of messages not yet received, and converts it to and from the protobuf wire format.
 * Parsing goes through PARSER into the stream constructor, which reads tags until the input ends.
 * Building goes through Builder, which collects fields and presence bits and then hands them to a
 * new immutable instance in buildPartialResult. The two classes lay out their presence bits
 * differently, so buildPartialResult remaps them. The serialized size and the initialization check
 * are each computed once and then cached on the immutable instance.
 */
package com.calvavo.model;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageReceiveResponse extends GeneratedMessage implements MessageReceiveResponseOrBuilder {
    /**
     * Each parse delegates to the stream constructor. parsePartialFrom does not check that nested
     * messages are initialized, and a parse error carries the partly filled instance with it.
     */
    public static Parser<MessageReceiveResponse> PARSER = new AbstractParser() {
        @Override
        public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new MessageReceiveResponse(input, extensionRegistry, (byte) 0);
        }
    };
    /**
     * Shared empty instance. The no-arg constructor leaves its fields unset, so they are filled
     * only by the static initFields call below.
     */
    private static final MessageReceiveResponse defaultInstance = new MessageReceiveResponse();
    /**
     * Presence bits on the built message: 1 means result was set and 2 means unreceiveMessageNum
     * was set. The list has no bit and is written whenever it is non-empty.
     */
    int bitField0_;
    /**
     * Cached isInitialized answer: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Cached byte count from getSerializedSize, which stays -1 until it is first computed.
     */
    private int memoizedSerializedSize;
    private List<Message> message_;
    Result result_;
    final UnknownFieldSet unknownFields;
    long unreceiveMessageNum_;

    static {
        defaultInstance.initFields();
    }

    public static final class Builder extends GeneratedMessage.Builder implements MessageReceiveResponseOrBuilder {
        /**
         * Builder presence bits: 1 means result was set, 2 means message_ is a private mutable
         * copy this builder may append to, and 4 means unreceiveMessageNum was set.
         */
        private int bitField0_;
        private RepeatedFieldBuilder<Message, Message.Builder, MessageOrBuilder> messageBuilder_;
        private List<Message> message_;
        private long unreceiveMessageNum_;
        private Result result_ = Result.OK;
        /**
         * Switches the list to nested-builder mode on the first call. After that, message_ is null
         * and every access must go through messageBuilder_. Bit 2 tells the field builder whether
         * the current list is already owned and may be mutated.
         */
        private RepeatedFieldBuilder<Message, Message.Builder, MessageOrBuilder> messageBuilder_() {
            if (this.messageBuilder_ == null) {
                this.messageBuilder_ = new RepeatedFieldBuilder<>(this.message_, (this.bitField0_ & 2) == 2, getParentForChildren(), isClean());
                this.message_ = null;
            }
            return this.messageBuilder_;
        }
        /**
         * Works like buildPartialResult but throws when any nested Message is not initialized.
         */
        private MessageReceiveResponse buildChecked() {
            MessageReceiveResponse result = buildPartialResult();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }
        private MessageReceiveResponse buildPartialResult() {
            MessageReceiveResponse result = new MessageReceiveResponse(this, (byte) 0);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;
            // Builder bit 1 (result) maps to message bit 1 and builder bit 4 (count) maps to
            // message bit 2. Builder bit 2 has no counterpart on the message.
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ = 0 | 1;
            }
            // The value is copied even when it was never set, so the message still reports OK.
            // Only the remapped presence bit decides whether it is written.
            result.result_ = this.result_;
            if (this.messageBuilder_ == null) {
                // Freezes an owned list and drops ownership, so the built message and this builder
                // can share it. A later append in mergeFrom copies it first.
                if ((this.bitField0_ & 2) == 2) {
                    this.message_ = Collections.unmodifiableList(this.message_);
                    this.bitField0_ &= -3;
                }
                result.message_ = this.message_;
            } else {
                result.message_ = this.messageBuilder_.build();
            }
            if ((from_bitField0_ & 4) == 4) {
                to_bitField0_ |= 2;
            }
            result.unreceiveMessageNum_ = this.unreceiveMessageNum_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }
        private Builder mergeFromMessage(com.google.protobuf.Message other) {
            Builder mergeFrom = this;
            if (other instanceof MessageReceiveResponse) {
                mergeFrom = mergeFrom((MessageReceiveResponse) other);
            } else {
                super.mergeFrom(other);
            }
            return mergeFrom;
        }
        /**
         * Merges whatever was parsed, even when parsing fails: the finally block merges the
         * unfinished message attached to the exception before it is rethrown, so fields read
         * before the error stay in this builder.
         */
        private Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            MessageReceiveResponse parsedMessage = null;
            try {
                parsedMessage = MessageReceiveResponse.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (MessageReceiveResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        @Override
        public final com.google.protobuf.Message build() {
            return buildChecked();
        }
        @Override
        public final com.google.protobuf.Message buildPartial() {
            return buildPartialResult();
        }
        @Override
        public final GeneratedMessage.Builder clear() {
            super.clear();
            this.result_ = Result.OK;
            this.bitField0_ &= -2;
            if (this.messageBuilder_ == null) {
                this.message_ = Collections.emptyList();
                this.bitField0_ &= -3;
            } else {
                this.messageBuilder_.clear();
            }
            this.unreceiveMessageNum_ = 0;
            this.bitField0_ &= -5;
            return this;
        }
        @Override
        public final GeneratedMessage.Builder clone() {
            // Copies by building a partial message from the current state and merging it into a
            // fresh builder. Afterwards neither builder holds an owned list that the other could
            // mutate.
            return new Builder().mergeFrom(buildPartialResult());
        }
        @Override
        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelMessageReceive.internal_static_MessageReceiveResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(MessageReceiveResponse.class, Builder.class);
        }
        @Override
        public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }
        @Override
        public final AbstractMessage.Builder mergeFrom(com.google.protobuf.Message other) {
            return mergeFromMessage(other);
        }
        private Builder() {
            this.message_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }
        private Builder(GeneratedMessage.BuilderParent parent) {
            super(parent);
            this.message_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }
        Builder(GeneratedMessage.BuilderParent parent, byte unused) {
            this(parent);
        }
        /**
         * The list starts in nested-builder mode only when field builders are forced on. Otherwise
         * it stays a plain list until messageBuilder_() is first called.
         */
        private void maybeForceBuilderInitialization() {
            if (MessageReceiveResponse.alwaysUseFieldBuilders) {
                messageBuilder_();
            }
        }
        @Override
        public final com.google.protobuf.Message getDefaultInstanceForType() {
            return MessageReceiveResponse.getDefaultInstance();
        }
        @Override
        public final Descriptors.Descriptor getDescriptorForType() {
            return ModelMessageReceive.internal_static_MessageReceiveResponse_descriptor;
        }
        @Override
        public final boolean isInitialized() {
            // Reads the list from whichever representation is active. The builder counts as
            // initialized only if every nested Message is.
            for (int i = 0; i < (this.messageBuilder_ == null ? this.message_.size() : this.messageBuilder_.getCount()); i++) {
                if (!(this.messageBuilder_ == null ? (Message) this.message_.get(i) : (Message) this.messageBuilder_.getMessage(i)).isInitialized()) {
                    return false;
                }
            }
            return true;
        }
        public final Builder mergeFrom(MessageReceiveResponse other) {
            // Merging the shared default instance would change nothing, so the method returns
            // early.
            if (other == MessageReceiveResponse.getDefaultInstance()) {
                return this;
            }
            // Only a result that the other message marks as set overwrites this one. An unset
            // result in other leaves this builder's value as it is.
            if ((other.bitField0_ & 1) == 1) {
                Result value = other.getResult();
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.result_ = value;
                onChanged();
            }
            if (this.messageBuilder_ == null) {
                if (!other.message_.isEmpty()) {
                    // An empty local list adopts other's list by reference and marks it unowned. A
                    // non-empty local list is first copied into an owned ArrayList (bit 2) and
                    // then appended to. Example: this builder holds 2 unowned entries and other
                    // holds 3, giving a new owned list of 5.
                    if (this.message_.isEmpty()) {
                        this.message_ = other.message_;
                        this.bitField0_ &= -3;
                    } else {
                        if ((this.bitField0_ & 2) != 2) {
                            this.message_ = new ArrayList<>(this.message_);
                            this.bitField0_ |= 2;
                        }
                        this.message_.addAll(other.message_);
                    }
                    onChanged();
                }
            } else if (!other.message_.isEmpty()) {
                // An empty field builder is discarded so that other's list can be adopted by
                // reference. It is recreated only when field builders are forced on.
                if (this.messageBuilder_.isEmpty()) {
                    this.messageBuilder_.dispose();
                    this.messageBuilder_ = null;
                    this.message_ = other.message_;
                    this.bitField0_ &= -3;
                    this.messageBuilder_ = MessageReceiveResponse.alwaysUseFieldBuilders ? messageBuilder_() : null;
                } else {
                    this.messageBuilder_.addAllMessages(other.message_);
                }
            }
            // Bit 2 on other is the count's presence bit, which this builder records as bit 4.
            if ((other.bitField0_ & 2) == 2) {
                this.unreceiveMessageNum_ = other.unreceiveMessageNum_;
                this.bitField0_ |= 4;
                onChanged();
            }
            mergeUnknownFields(other.unknownFields);
            return this;
        }
    }

    /**
     * Status codes for the reply. The first constructor argument is the declaration index used for
     * descriptor lookup and the second is the wire number; wire number 1 has no constant.
     */
    public enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        INVALID_PARAM(1, 2),
        NOT_ALLOWED(2, 3),
        SYS_ERROR(3, 4);
        
        /**
         * Lets the protobuf runtime map wire numbers back to constants through valueOf.
         */
        private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
                public Result findValueByNumber(int number) {
                    return Result.valueOf(number);
                }
            };
        private static final Result[] VALUES = values();
        private final int index;
        final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }
        /**
         * Maps a wire number to its constant and returns null for any number not listed, such as 1
         * or 5. The parsing constructor keeps such values as unknown fields.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 2:
                    return INVALID_PARAM;
                case 3:
                    return NOT_ALLOWED;
                case 4:
                    return SYS_ERROR;
                default:
                    return null;
            }
        }
        private Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Looks the constant up by declaration index, not by wire number: INVALID_PARAM has index 1
      // but number 2.
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // Result is the first enum type nested in the message descriptor.
      return com.calvavo.model.ModelMessageReceive.internal_static_MessageReceiveResponse_descriptor.getEnumTypes().get(0);
    }
}
    /**
     * Used only for the default instance. Its fields are filled afterwards by initFields in the
     * static block.
     */
    private MessageReceiveResponse() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    MessageReceiveResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused) throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }
    MessageReceiveResponse(GeneratedMessage.Builder builder, byte unused) {
        this(builder);
    }
    /**
     * Takes the unknown fields from the builder; buildPartialResult assigns the declared fields
     * afterwards.
     */
    private MessageReceiveResponse(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }
    public static MessageReceiveResponse getDefaultInstance() {
        return defaultInstance;
    }
    /**
     * Reads fields until tag 0 marks the end of input or parseUnknownField reports the end of a
     * group. A repeated result or count tag overwrites the earlier value, while each tag 18
     * appends one Message.
     */
    private MessageReceiveResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        // Tracks whether message_ has been replaced by a fresh ArrayList during this parse, so the
        // shared empty list from initFields is never appended to.
        int mutable_bitField0_ = 0;
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    // Tags: 8 = result, 18 = repeated message, 24 = unreceived message count
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            int rawValue = input.readRawVarint32();
                            Result value = Result.valueOf(rawValue);
                            if (value == null) {
                                // An unrecognized enum number is kept under field 1 in the unknown
                                // fields rather than dropped. result keeps its default OK and its
                                // presence bit stays clear. Example: a raw value of 1 ends up
                                // there.
                                unknownFieldsBuilder.mergeVarintField(1, rawValue);
                                break;
                            } else {
                                this.bitField0_ |= 1;
                                this.result_ = value;
                                break;
                            }
                        case 18:
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.message_ = new ArrayList<>();
                                mutable_bitField0_ |= 2;
                            }
                            this.message_.add(input.readMessage(Message.PARSER, extensionRegistry));
                            break;
                        case 24:
                            this.bitField0_ |= 2;
                            this.unreceiveMessageNum_ = input.readInt64();
                            break;
                        default:
                            // Fields with any other number are kept in unknownFieldsBuilder, so
                            // writeTo writes them back out.
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                                break;
                            } else {
                                break;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled instance is attached so that callers such as
                    // mergeFromStream can still merge what was read.
                    e.setUnfinishedMessage(this);
                    throw e;
                } catch (IOException e2) {
                    // Any other IO failure is rewrapped so that callers see a single exception
                    // type carrying the unfinished message.
                    InvalidProtocolBufferException e3 = new InvalidProtocolBufferException(e2.getMessage());
                    e3.setUnfinishedMessage(this);
                    throw e3;
                }
            } catch (Throwable th) {
                // Runs on every failure, so the unfinished instance attached to the exception has
                // a frozen list and its unknown fields before it escapes.
                if ((mutable_bitField0_ & 2) == 2) {
                    this.message_ = Collections.unmodifiableList(this.message_);
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        if ((mutable_bitField0_ & 2) == 2) {
            this.message_ = Collections.unmodifiableList(this.message_);
        }
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
    }
    @Override
    public final com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstance;
    }
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelMessageReceive.internal_static_MessageReceiveResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(MessageReceiveResponse.class, Builder.class);
    }
    @Override
    public final com.google.protobuf.Message.Builder newBuilderForType() {
        return new Builder();
    }
    @Override
    protected final com.google.protobuf.Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new Builder(parent, (byte) 0);
    }
    @Override
    public final com.google.protobuf.Message.Builder toBuilder() {
        // Copies this message into a fresh builder, which adopts the list by reference without
        // owning it.
        return new Builder().mergeFrom(this);
    }
    @Override
    public final Parser<MessageReceiveResponse> getParserForType() {
        return PARSER;
    }
    /**
     * Returns OK when the field was never set. The presence bit, not this value, decides whether
     * the field is serialized.
     */
    public final Result getResult() {
        return this.result_;
    }
    public final int getMessageCount() {
        return this.message_.size();
    }
    public final Message getMessage(int index) {
        return this.message_.get(index);
    }
    public final long getUnreceiveMessageNum() {
        return this.unreceiveMessageNum_;
    }
    /**
     * Defaults shared by the default instance and the parsing constructor: OK, an immutable empty
     * list and 0.
     */
    private void initFields() {
        this.result_ = Result.OK;
        this.message_ = Collections.emptyList();
        this.unreceiveMessageNum_ = 0;
    }
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        // Only nested messages are checked. The answer is cached, so repeated calls skip the loop.
        for (int i = 0; i < getMessageCount(); i++) {
            if (!getMessage(i).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called first so that the sizes of this message and its nested messages are cached before
        // writeMessage needs them for length prefixes.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeEnum(1, this.result_.getNumber());
        }
        // Each entry is written as its own field-2 record, in list order.
        for (int i = 0; i < this.message_.size(); i++) {
            output.writeMessage(2, this.message_.get(i));
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeInt64(3, this.unreceiveMessageNum_);
        }
        this.unknownFields.writeTo(output);
    }
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: result SYS_ERROR (number 4) adds 2 bytes, one tag byte and one varint byte. A
        // count of 300 adds 3, one tag byte and two varint bytes. With no messages or unknown
        // fields the total is 5.
        int size2 = 0;
        if ((this.bitField0_ & 1) == 1) {
            size2 = 0 + CodedOutputStream.computeEnumSize(1, this.result_.getNumber());
        }
        for (int i = 0; i < this.message_.size(); i++) {
            size2 += CodedOutputStream.computeMessageSize(2, this.message_.get(i));
        }
        if ((this.bitField0_ & 2) == 2) {
            size2 += CodedOutputStream.computeInt64Size(3, this.unreceiveMessageNum_);
        }
        int size3 = size2 + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size3;
        return size3;
    }
    /**
     * Parses a whole stream and, unlike parsePartialFrom, rejects a result whose nested messages
     * are not initialized.
     */
    public static MessageReceiveResponse parseFrom(InputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }
}
