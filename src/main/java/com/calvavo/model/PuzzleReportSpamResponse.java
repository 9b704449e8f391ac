/*
 * Holds a protobuf response with a puzzle identifier (field 1, bytes) and a Result outcome (field
 * 2, an enum of OK and FAIL), with bitField0_ marking which were set. PARSER runs the
 * stream-reading constructor, which maps the raw enum number through Result.valueOf and keeps
 * numbers it does not recognise as unknown fields instead of dropping them. Builder fills a new
 * message through buildPartial, copying presence bits only for fields that were set. Writing emits
 * set fields, then unknown fields, and caches the size on first computation. Result ties each
 * constant to its wire number and to its position in the enum descriptor taken from
 * ModelReportspamPuzzle.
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
import java.io.InputStream;

/**
 * Protobuf type {@code PuzzleReportSpamResponse}
 */
public final class PuzzleReportSpamResponse extends GeneratedMessage implements PuzzleReportSpamResponseOrBuilder {
    /**
     * Empty shared message with no bits set; initFields in the static block makes its result OK,
     * and Builder.mergeFrom skips it by identity.
     */
    private static final PuzzleReportSpamResponse defaultInstance;
    public static Parser<PuzzleReportSpamResponse> PARSER;
    /**
     * Fields whose tags matched neither 10 nor 16, plus field 2 values that named no Result
     * constant; all are written back after the known fields.
     */
    final UnknownFieldSet unknownFields;
    /**
     * Presence bits: 1 for puzzleId_, 2 for result_; serialization skips any field whose bit is
     * clear.
     */
    int bitField0_;
    /**
     * Defaults to OK; stays OK, with bit 2 clear, when the stream carries no field 2 or only an
     * unrecognised number there.
     */
    Result result_;
    private byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize first runs; the cached value is returned afterward, so fields
     * must not change once a size has been asked for.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Holds a String (defaults, builder) or a ByteString (parsing, or after getPuzzleIdBytes).
     */
    private Object puzzleId_;

    private PuzzleReportSpamResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults go in first so absent fields read as an empty identifier and OK.
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at end of input, ending the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1, length-delimited (1 << 3 | 2); a repeated occurrence
                    // overwrites the earlier value.
                    case 10:
                        bitField0_ |= 1;
                        puzzleId_ = input.readBytes();
                        break;
                    // Tag 16 is field 2 as a varint (2 << 3 | 0), carrying the Result number.
                    case 16:
                        int rawValue = input.readRawVarint32();
                        Result value = Result.valueOf(rawValue);
                        // An unknown number such as 5 is kept as unknown varint field 2 instead of
                        // being lost, and getResult still reports OK; writing the message re-emits
                        // that 5 from the unknown set.
                        if (value == null) {
                            unknownFields.mergeVarintField(2, rawValue);
                        } else {
                            bitField0_ |= 2;
                            result_ = value;
                        }
                        break;
                    default:
                        // Other tags go to the unknown set; a false return on an end-group tag
                        // stops parsing.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly parsed message lets Builder.mergeFrom keep what was read before
            // the error.
            e.setUnfinishedMessage(this);
            throw e;
        } catch (IOException e) {
            // Other I/O failures are rewrapped so callers see only InvalidProtocolBufferException.
            InvalidProtocolBufferException e1 =
                    new InvalidProtocolBufferException(e.getMessage());
            e1.setUnfinishedMessage(this);
            throw e1;
        } finally {
            // Runs on failure too, so the unfinished message handed out with the exception has its
            // unknown fields.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Only the unknown fields are set here; buildPartial assigns values and bits right after.
     */
    private PuzzleReportSpamResponse(Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private PuzzleReportSpamResponse() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static PuzzleReportSpamResponse getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public PuzzleReportSpamResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Only fields whose presence bits are set carry over.
     */
    public Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }

    /**
     * Reads a whole message from the stream through PARSER; malformed data raises
     * InvalidProtocolBufferException.
     */
    public static PuzzleReportSpamResponse parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ModelReportspamPuzzle.internal_static_PuzzleReportSpamResponse_fieldAccessorTable
                .ensureFieldAccessorsInitialized(PuzzleReportSpamResponse.class, Builder.class);
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public com.google.protobuf.Parser<PuzzleReportSpamResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Encodes a String identifier to UTF-8 once and caches the ByteString in place, so later calls
     * skip the conversion.
     */
    private ByteString getPuzzleIdBytes() {
        Object ref = puzzleId_;
        if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            puzzleId_ = ref;
        } else {
            ref = (ByteString) ref;
        }
        return (ByteString) ref;
    }

    /**
     * Returns OK when field 2 was never set, so callers cannot tell an explicit OK from a missing
     * one through this getter alone.
     */
    public final Result getResult() {
        return result_;
    }

    private void initFields() {
        puzzleId_ = "";
        result_ = Result.OK;
    }

    /**
     * No required fields: the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == -1) {
            memoizedIsInitialized = 1;
            return true;
        }
        return isInitialized == 1;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size cache before any bytes go out.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            output.writeBytes(1, getPuzzleIdBytes());
        }
        if ((bitField0_ & 2) == 2) {
            // Writes the wire number, so FAIL goes out as 1.
            output.writeEnum(2, result_.value);
        }
        unknownFields.writeTo(output);
    }

    /**
     * For example FAIL alone costs 1 tag byte + 1 varint byte = 2, and identifier "ab" adds 1 + 1
     * + 2 = 4, for 6.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeBytesSize(1, getPuzzleIdBytes());
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeEnumSize(2, result_.value);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    static {

        // Created before PARSER; initFields runs last, giving an empty identifier and OK with no
        // bits set.
        defaultInstance = new PuzzleReportSpamResponse();

        // parsePartialFrom runs the streaming constructor; AbstractParser builds parseFrom, used
        // by parseFrom(InputStream), on top of it.
        PARSER = new AbstractParser() {

            public Object parsePartialFrom(CodedInputStream input,
                                           ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new PuzzleReportSpamResponse(input, extensionRegistry);
            }
        };

        defaultInstance.initFields();
    }

    /**
     * Protobuf type {@code PuzzleReportSpamResponse}
     */
    public static final class Builder extends GeneratedMessage.Builder implements PuzzleReportSpamResponseOrBuilder {
        /**
         * Same bit layout as the message: 1 for puzzleId_, 2 for result_.
         */
        private int bitField0_;
        private Object puzzleId_ = "";
        /**
         * Starts as OK, so a message built without touching the result carries OK rather than
         * null.
         */
        private Result result_ = Result.OK;

        private Builder() {
            maybeForceBuilderInitialization();
        }

        /**
         * With a parent, onChanged notifies that parent when fields here change.
         */
        private Builder(BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }
        }

        private Builder create() {
            return new Builder();
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ModelReportspamPuzzle.internal_static_PuzzleReportSpamResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(PuzzleReportSpamResponse.class, Builder.class);
        }

        public final Descriptors.Descriptor
        getDescriptorForType() {
            return ModelReportspamPuzzle.internal_static_PuzzleReportSpamResponse_descriptor;
        }

        /**
         * Resets each value and clears its bit: -2 is ~1 and -3 is ~2, so bits 3 become 2 and then
         * 0.
         */
        public Builder clear() {
            super.clear();
            puzzleId_ = "";
            bitField0_ = (bitField0_ & -2);
            result_ = Result.OK;
            bitField0_ = (bitField0_ & -3);
            return this;
        }

        /**
         * Snapshots via buildPartial and merges into a new builder, carrying set fields and
         * unknown fields.
         */
        public Builder clone() {
            return create().mergeFrom(buildPartial());
        }

        public PuzzleReportSpamResponse getDefaultInstanceForType() {
            return PuzzleReportSpamResponse.getDefaultInstance();
        }

        /**
         * isInitialized always returns true, so this behaves like buildPartial and never throws.
         */
        public PuzzleReportSpamResponse build() {
            PuzzleReportSpamResponse result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Values are copied even when unset, but only set bits are carried, so an unset field
         * arrives with its default and is not serialized.
         */
        public PuzzleReportSpamResponse buildPartial() {
            PuzzleReportSpamResponse result = new PuzzleReportSpamResponse(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if ((from_bitField0_ & 1) == 1) {
                to_bitField0_ |= 1;
            }
            result.puzzleId_ = puzzleId_;
            if ((from_bitField0_ & 2) == 2) {
                to_bitField0_ |= 2;
            }
            result.result_ = result_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Messages of another type go through the superclass's descriptor-based merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
            if ((other instanceof PuzzleReportSpamResponse)) {
                return mergeFrom((PuzzleReportSpamResponse) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(PuzzleReportSpamResponse other) {
            if (other == PuzzleReportSpamResponse.getDefaultInstance()) {
                return this;
            }
            // Only set fields overwrite this builder's values; unset ones in other leave them
            // alone.
            if ((other.bitField0_ & 1) == 1) {
                bitField0_ |= 1;
                puzzleId_ = other.puzzleId_;
                onChanged();
            }
            if ((other.bitField0_ & 2) == 2) {
                Result result_ = other.result_;
                // A null result is refused before the bit and value change.
                if (result_ == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 2;
                this.result_ = result_;
                onChanged();
            }
            // Unknown fields, including unrecognised Result numbers, are added to this builder's
            // own.
            mergeUnknownFields(other.getUnknownFields());
            return this;
        }

        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            PuzzleReportSpamResponse parsedMessage = null;
            try {
                parsedMessage = (PuzzleReportSpamResponse) PuzzleReportSpamResponse.PARSER
                        .parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The partial message is recovered from the exception, which is rethrown; the
                // finally block still merges it so earlier fields are kept.
                parsedMessage = (PuzzleReportSpamResponse) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
    }

    /**
     * Each constant carries its descriptor position (index) and its wire number (value); both
     * match here, OK 0 and FAIL 1.
     */
    public enum Result implements ProtocolMessageEnum {
        OK(0, 0),
        FAIL(1, 1);

        private static Internal.EnumLiteMap<Result> internalValueMap =
                new Internal.EnumLiteMap<Result>() {
                public Result findValueByNumber(int number) {
                    return Result.valueOf(number);
                }
            };
        private static final Result[] VALUES = values();
        private final int index;
        final int value;

        public final int getNumber() {
            return this.value;
        }

        /**
         * Returns null for any number other than 0 or 1, which the parsing constructor uses to
         * route unknown values into the unknown-field set.
         */
        public static Result valueOf(int value) {
            switch (value) {
                case 0:
                    return OK;
                case 1:
                    return FAIL;
                default:
                    return null;
            }
        }

        Result(int index, int value) {
            this.index = index;
            this.value = value;
        }
    
    /**
     * Looks up the constant's entry by its position in the descriptor's value list.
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
     * Takes the first enum type nested in the response message's descriptor.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.calvavo.model.ModelReportspamPuzzle.internal_static_PuzzleReportSpamResponse_descriptor.getEnumTypes().get(0);
    }
}
}
