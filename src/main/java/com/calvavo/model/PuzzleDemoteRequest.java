/*
 * Holds a request with two required string fields, puzzleId (field 1) and status (field 2), and
 * converts it to and from the protobuf wire format. Builder collects values through setPuzzleId
 * and setStatus and marks each one with a presence bit. buildPartial copies values and bits into a
 * new instance, and build refuses to finish unless both bits are set. PARSER reads bytes through
 * the private stream constructor and keeps unrecognised fields in unknownFields, so writeTo emits
 * them again. Size and initialization checks are memoized on the instance, which assumes it does
 * not change after construction.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class PuzzleDemoteRequest extends GeneratedMessage implements PuzzleDemoteRequestOrBuilder {

	// <editor-fold defaultstate="collapsed" desc="Mandatory">
	private static final PuzzleDemoteRequest defaultInstance = new PuzzleDemoteRequest();
	/**
	 * Shared empty instance built by the no-argument constructor; Builder.mergeFrom compares
	 * against it by identity to skip merging.
	 */
	public static PuzzleDemoteRequest getDefaultInstance() {
		return defaultInstance;
	}
	@Override
	public PuzzleDemoteRequest getDefaultInstanceForType() {
		return defaultInstance;
	}
	/**
	 * Tri-state cache for isInitialized: -1 means not computed yet, 0 means false, 1 means true.
	 */
	private byte memoizedIsInitialized = -1;
	/**
	 * Stays -1 until getSerializedSize first runs and is never reset, so a later change to a field
	 * would not be reflected in the size.
	 */
	private int memoizedSerializedSize = -1;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="String puzzleId = 1;">
	private int bitField0_;
	/**
	 * Holds a String when set by initFields or a builder, and a ByteString when read by the
	 * parser; getPuzzleIdBytes accepts either form.
	 */
	private Object puzzleId_;

	/**
	 * In bitField0_, bit 0x1 records that puzzleId was present and bit 0x2 that status was; only
	 * parsing and buildPartial set these bits.
	 */
	public boolean hasPuzzleId() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	/**
	 * Encodes a String value to UTF-8 once and stores the ByteString back in puzzleId_, so later
	 * size and write calls reuse the cached bytes.
	 */
	private ByteString getPuzzleIdBytes() {
		Object ref = puzzleId_;
		if (ref instanceof String) {
			final ByteString b;
			puzzleId_ = b = ByteString.copyFromUtf8((String) ref);
			return b;
		} else {
			return (ByteString) ref;
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="String status = 2;">
	private Object status_;

	public boolean hasStatus() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	/**
	 * Same caching as getPuzzleIdBytes, applied to status_.
	 */
	private ByteString getStatusBytes() {
		Object ref = status_;
		if (ref instanceof String) {
			final ByteString b;
			status_ = b = ByteString.copyFromUtf8((String) ref);
			return b;
		} else {
			return (ByteString) ref;
		}
	}
	// </editor-fold>

	private void initFields() {
		// Empty strings are the defaults reported for absent fields; the presence bits stay clear.
		puzzleId_ = "";
		status_ = "";
	}

	// <editor-fold defaultstate="collapsed" desc="Overrides">
	@Override
	public boolean isInitialized() {
		// A cached answer is returned at once; otherwise the checks below run and store 0 or 1.
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) return isInitialized == 1;

		// Both fields are required, so a missing presence bit on either makes the message
		// uninitialized.
		if (!hasPuzzleId()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasStatus()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		// Called first to memoize the size; on a first call this also replaces both Strings with
		// their ByteString forms, so the writes below do not encode them again.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeBytes(1, getPuzzleIdBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeBytes(2, getStatusBytes());
		}
		// Fields the parser did not recognise are written back after the known ones, so they
		// survive a round trip.
		unknownFields.writeTo(output);
	}

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) return size;

		// Each set field costs one tag byte, a length varint and the UTF-8 bytes; for example a
		// puzzleId of "abc" adds 1 + 1 + 3 = 5 bytes.
		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size += CodedOutputStream.computeBytesSize(1, getPuzzleIdBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream.computeBytesSize(2, getStatusBytes());
		}
		size += unknownFields.getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		// Binds the reflective field accessors from the ModelDemotePuzzle descriptor to this class
		// and its Builder.
		return ModelDemotePuzzle.internal_static_PuzzleDemoteRequest_fieldAccessorTable
				.ensureFieldAccessorsInitialized(PuzzleDemoteRequest.class, PuzzleDemoteRequest.Builder.class);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Constructors">
	private final UnknownFieldSet unknownFields;
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Only unknown fields are taken here; buildPartial assigns the field values and bits right
	 * after construction.
	 */
	private PuzzleDemoteRequest(Builder builder) {
		super(builder);
		unknownFields = builder.getUnknownFields();
	}
	/**
	 * Used for the shared default instance, which has no fields set and no unknown fields.
	 */
	private PuzzleDemoteRequest() {
		initFields();
		unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * Starts from empty defaults and then reads tags until the input ends, setting a presence bit
	 * for each known field it reads.
	 */
	private PuzzleDemoteRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		initFields();
		final UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
		boolean done = false;
		try {
			while (!done) {
				// readTag returns 0 once the input is exhausted, which ends the loop.
				final int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// parseUnknownField stores an unrecognised field and returns false on an
						// end-group tag, which also stops parsing.
						if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Tag 10 is (1 << 3) | 2: field 1 with the length-delimited wire type. A
					// repeated occurrence overwrites the earlier value.
					case 10: {
						bitField0_ |= 0x00000001;
						puzzleId_ = input.readBytes();
						break;
					}
					// Tag 18 is (2 << 3) | 2: field 2 with the length-delimited wire type.
					case 18: {
						bitField0_ |= 0x00000002;
						status_ = input.readBytes();
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The half-read message is attached to the exception so that callers such as
			// mergeFromStream can still merge what was parsed.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on failure as well, so the unfinished message also carries the unknown fields
			// read so far.
			unknownFields = unknownFieldsBuilder.build();
			makeExtensionsImmutable();
		}
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Parser<PuzzleDemoteRequest>">
	public static Parser<PuzzleDemoteRequest> PARSER = new AbstractParser<PuzzleDemoteRequest>() {
		@Override
		public PuzzleDemoteRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			// Returns the message without checking required fields; only build and the Parser's
			// non-partial methods enforce them.
			return new PuzzleDemoteRequest(input, extensionRegistry);
		}
	};
	@Override
	public Parser<PuzzleDemoteRequest> getParserForType() {return PuzzleDemoteRequest.PARSER;}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Builder">
	public static PuzzleDemoteRequest.Builder newBuilder() {return new PuzzleDemoteRequest.Builder();}
	@Override
	public PuzzleDemoteRequest.Builder newBuilderForType() {return newBuilder();}
	@Override
	public PuzzleDemoteRequest.Builder toBuilder() {return newBuilder().mergeFrom(this);}
	@Override
	protected PuzzleDemoteRequest.Builder newBuilderForType(BuilderParent parent) {
		return new PuzzleDemoteRequest.Builder(parent);
	}

	public static final class Builder extends GeneratedMessage.Builder<PuzzleDemoteRequest.Builder> implements PuzzleDemoteRequestOrBuilder 
	{
		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelDemotePuzzle.internal_static_PuzzleDemoteRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(
					PuzzleDemoteRequest.class,
					PuzzleDemoteRequest.Builder.class);
		}

		private Builder() {}
		private Builder(BuilderParent parent) {super(parent);}

		@Override
		public Builder clear() {
			// Resets each value to "" and clears its presence bit, so hasPuzzleId and hasStatus
			// report false on the next build.
			super.clear();
			puzzleId_ = "";
			bitField0_ = (bitField0_ & ~0x00000001);
			status_ = "";
			bitField0_ = (bitField0_ & ~0x00000002);
			return this;
		}

		@Override
		public Builder clone() {
			// Snapshots the current state through buildPartial, so the copy and the original can
			// then change independently.
			return new Builder().mergeFrom(buildPartial());
		}

		@Override
		public Descriptors.Descriptor getDescriptorForType() {
			return ModelDemotePuzzle.internal_static_PuzzleDemoteRequest_descriptor;
		}

		@Override
		public PuzzleDemoteRequest getDefaultInstanceForType() {
			return PuzzleDemoteRequest.getDefaultInstance();
		}

		@Override
		public PuzzleDemoteRequest build() {
			// Throws an UninitializedMessageException when puzzleId or status was never set.
			final PuzzleDemoteRequest result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public PuzzleDemoteRequest buildPartial() {
			// Values are copied even when their bit is clear, in which case the empty-string
			// default travels over while hasPuzzleId or hasStatus stays false.
			final PuzzleDemoteRequest result = new PuzzleDemoteRequest(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
				to_bitField0_ |= 0x00000001;
			}
			result.puzzleId_ = puzzleId_;
			if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
				to_bitField0_ |= 0x00000002;
			}
			result.status_ = status_;
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		@Override
		public boolean isInitialized() {
			// Checks the builder's own bits, matching the required-field rule of the message's
			// isInitialized.
			if ((bitField0_ & 0x00000001) != 0x00000001) return false;
			if ((bitField0_ & 0x00000002) != 0x00000002) return false;
			return true;
		}

		// <editor-fold defaultstate="collapsed" desc="Field Accessors">
		private int bitField0_;

		// <editor-fold defaultstate="collapsed" desc="String puzzleId = 1;">
		private Object puzzleId_ = "";

		public Builder setPuzzleId(String value) {
			// Null is rejected before the bit is set, so a failed call leaves the builder
			// unchanged.
			if (value == null) throw new NullPointerException();
			bitField0_ |= 0x00000001;
			puzzleId_ = value;
			// onChanged notifies a parent builder, if there is one, that this nested builder has
			// been modified.
			onChanged();
			return this;
		}
		// </editor-fold>

		// <editor-fold defaultstate="collapsed" desc="String status = 2;">
		private Object status_ = "";

		public Builder setStatus(String value) {
			if (value == null) throw new NullPointerException();
			bitField0_ |= 0x00000002;
			status_ = value;
			onChanged();
			return this;
		}
		// </editor-fold>
		// </editor-fold>

		// <editor-fold defaultstate="collapsed" desc="Parse From">
		@Override
		public Builder mergeFrom(Message other) {
			if (other instanceof PuzzleDemoteRequest) return mergeFrom((PuzzleDemoteRequest) other);
			else {
				super.mergeFrom(other);
				return this;
			}
		}

		@Override
		public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return mergeFromStream(input, extensionRegistry);
		}

		public Builder mergeFrom(PuzzleDemoteRequest other) {
			// Only fields present in other overwrite this builder's values; absent fields keep
			// their current values, and merging the default instance is a no-op.
			if (other != PuzzleDemoteRequest.getDefaultInstance()) {
				if (other.hasPuzzleId()) {
					bitField0_ |= 0x00000001;
					puzzleId_ = other.puzzleId_;
					onChanged();
				}
				if (other.hasStatus()) {
					bitField0_ |= 0x00000002;
					status_ = other.status_;
					onChanged();
				}
				this.mergeUnknownFields(other.unknownFields);
			}
			return this;
		}

		private Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			PuzzleDemoteRequest parsedMessage = null;
			try {
				// On a parse failure, the partial message is merged in the finally block before
				// the exception propagates, so the builder keeps whatever was read.
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (PuzzleDemoteRequest) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}
		// </editor-fold>
	}
	// </editor-fold>
}
