/*
 * Holds an immutable protobuf message with an optional Result status in field 1 and a repeated
 * list of Puzzle messages in field 2, along with parsing, size computation and serialization.
 * Bytes enter through PARSER, which runs the stream constructor. The fields are then read through
 * getResult and the puzzle accessors. writeTo emits field 1 only when its presence bit is set,
 * then each puzzle, then any unknown fields kept from parsing. The nested Builder keeps puzzles
 * either in a plain list or in a RepeatedFieldBuilder and copies its state into a new message in
 * buildPartial.
 */
package com.calvavo.model;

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

/**
 * Protobuf type {@code ListPoiPuzzleResponse}
 */
public final class ListPoiPuzzleResponse extends
	GeneratedMessage
	implements ListPoiPuzzleResponseOrBuilder
{
	private ListPoiPuzzleResponse(
			GeneratedMessage.Builder<?> builder)
	{
		super(builder);
		// Unknown fields gathered by the builder travel into the message so that they are written
		// back out by writeTo.
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Used only by the static block to make the default instance; the boolean just tells this
	 * constructor apart from the others.
	 */
	private ListPoiPuzzleResponse(
			boolean noInit)
	{
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	private static final ListPoiPuzzleResponse defaultInstance;

	public static ListPoiPuzzleResponse getDefaultInstance()
	{
		return defaultInstance;
	}

	@Override
	public ListPoiPuzzleResponse getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	private final UnknownFieldSet
	unknownFields;

	@Override
	public final UnknownFieldSet getUnknownFields()
	{
		return unknownFields;
	}

	private ListPoiPuzzleResponse(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		// Sets the defaults first, so an empty stream yields result OK and an empty puzzle list
		// with no presence bits set.
		initFields();
		// Bit 0x2 here means puzzle_ has been replaced by a fresh ArrayList owned by this parse.
		int mutable_bitField0_ = 0;
		UnknownFieldSet.Builder unknownFields =
				UnknownFieldSet.newBuilder();
		try
		{
			boolean done = false;
			while (! done)
			{
				// Tag 0 marks the end of input. Otherwise a tag is field number shifted left by 3
				// plus the wire type, so field 1 as a varint is 1<<3|0 = 8 and field 2 as a
				// length-delimited message is 2<<3|2 = 18.
				int tag = input.readTag();
				switch (tag)
				{
				case 0:
					done = true;
					break;
				default:
				{
					if (! parseUnknownField(input, unknownFields,
							extensionRegistry, tag))
					{
						done = true;
					}
					break;
				}
				case 8:
				{
					int rawValue = input.readRawVarint32();
					Result value = Result.valueOf(rawValue);
					// An enum number not known to Result, such as 5, is kept as an unknown varint
					// in field 1, so it is written back out and result_ stays OK.
					if (value == null)
					{
						unknownFields.mergeVarintField(1, rawValue);
					}
					else
					{
						bitField0_ |= 0x00000001;
						result_ = value;
					}
					break;
				}
				case 18:
				{
					// The first puzzle swaps the shared empty list from initFields for a mutable
					// list, so that later puzzles can be appended to it.
					if (! ((mutable_bitField0_ & 0x00000002) ==
							0x00000002))
					{
						puzzle_ = new ArrayList<Puzzle>();
						mutable_bitField0_ |= 0x00000002;
					}
					puzzle_.add(input.readMessage(
							Puzzle.PARSER, extensionRegistry));
					break;
				}
				}
			}
		}
		catch (InvalidProtocolBufferException e)
		{
			// Attaches the partly filled message so that callers such as Builder.mergeFrom can
			// still merge what was read.
			throw e.setUnfinishedMessage(this);
		}
		catch (IOException e)
		{
			throw new InvalidProtocolBufferException(
					e.getMessage()).setUnfinishedMessage(this);
		}
		finally
		{
			// Runs even when parsing fails, so a partial message also ends up with an unmodifiable
			// list and built unknown fields.
			if (((mutable_bitField0_ & 0x00000002) ==
					0x00000002))
			{
				puzzle_ = Collections.unmodifiableList(puzzle_);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable
	internalGetFieldAccessorTable()
	{
		return ModelListPoiPuzzle.
				internal_static_ListPoiPuzzleResponse_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						ListPoiPuzzleResponse.class,
						ListPoiPuzzleResponse.Builder.class);
	}

	public static Parser<ListPoiPuzzleResponse> PARSER =
			new AbstractParser<ListPoiPuzzleResponse>()
			{
				@Override
				public ListPoiPuzzleResponse parsePartialFrom(
						CodedInputStream input,
						ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException
				{
					return new ListPoiPuzzleResponse(input, extensionRegistry);
				}
			};

	@Override
	public Parser<ListPoiPuzzleResponse> getParserForType()
	{
		return PARSER;
	}

	/**
	 * Protobuf enum {@code ListPoiPuzzleResponse.Result}
	 */
	public static enum Result
			implements ProtocolMessageEnum
	{
		/** <code>OK = 0;</code> */
		OK(0, 0),
		/** <code>FAIL = 1;</code> */
		FAIL(1, 1),
		;

		private final int value;

		@Override
		public final int getNumber()
		{
			return value;
		}

		public static Result valueOf(int value)
		{
			switch (value)
			{
			case 0:
				return OK;
			case 1:
				return FAIL;
			default:
				return null;
			}
		}

		private static Internal.EnumLiteMap<Result>
		internalValueMap =
			new Internal.EnumLiteMap<Result>()
			{
				public Result findValueByNumber(int number)
				{
					return Result.valueOf(number);
				}
			};

		public final Descriptors.EnumValueDescriptor getValueDescriptor()
		{
			return getDescriptorForType().getValues().get(index);
		}

		public final Descriptors.EnumDescriptor getDescriptorForType()
		{
			return ModelListPoiPuzzle.
					internal_static_ListPoiPuzzleResponse_descriptor.getEnumTypes().get(0);
		}

		/**
		 * Filled from values() in declaration order; no code shown here reads it.
		 */
		private static final Result[] VALUES = values();

		/**
		 * Position of the constant in the descriptor's value list, used by getValueDescriptor;
		 * value holds the wire number, and the two happen to be equal here.
		 */
		private final int index;

		private Result(int index, int value)
		{
			this.index = index;
			this.value = value;
		}
	}

	/**
	 * Bit 0x1 records that result was explicitly set or parsed; getResult returns OK whether or
	 * not it was.
	 */
	int bitField0_;

	// ListPoiPuzzleResponse.Result result = 1;
	private Result result_;

	public final Result getResult()
	{
		return result_;
	}

	// repeated .Puzzle puzzle = 2;
	private List<Puzzle> puzzle_;

	public final int getPuzzleCount()
	{
		return puzzle_.size();
	}

	public final Puzzle getPuzzle(int index)
	{
		return puzzle_.get(index);
	}

	private void initFields()
	{
		result_ = Result.OK;
		puzzle_ = Collections.emptyList();
	}

	/**
	 * Cache with -1 for not yet computed, 0 for false and 1 for true; this is valid because the
	 * message does not change after construction.
	 */
	private byte memoizedIsInitialized = -1;

	public final boolean isInitialized()
	{
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
		{
			return isInitialized == 1;
		}

		isInitialized = 1;
		// The message has no required fields of its own, so it counts as initialized exactly when
		// every nested puzzle does.
		for (int i = 0; i < getPuzzleCount(); i++)
		{
			if (! getPuzzle(i).isInitialized())
			{
				isInitialized = 0;
				break;
			}
		}
		memoizedIsInitialized = isInitialized;
		return isInitialized == 1;
	}

	public final void writeTo(CodedOutputStream output)
			throws IOException
	{
		// Fills the size caches first, so the cached sizes are ready when each length-prefixed
		// puzzle is written.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001))
		{
			output.writeEnum(1, result_.getNumber());
		}
		for (int i = 0; i < puzzle_.size(); i++)
		{
			output.writeMessage(2, puzzle_.get(i));
		}
		unknownFields.writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	public final int getSerializedSize()
	{
		int size = memoizedSerializedSize;
		if (size != -1)
		{
			return size;
		}

		size = 0;
		// Must follow the same presence rule as writeTo; otherwise the computed size would differ
		// from the bytes actually written.
		if (((bitField0_ & 0x00000001) == 0x00000001))
		{
			size += CodedOutputStream.computeEnumSize(1, result_.getNumber());
		}
		for (int i = 0; i < puzzle_.size(); i++)
		{
			size += CodedOutputStream.computeMessageSize(2, puzzle_.get(i));
		}
		size += unknownFields.getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static ListPoiPuzzleResponse parseFrom(InputStream input)
			throws IOException
	{
		return PARSER.parseFrom(input);
	}

	public Builder newBuilderForType() { return Builder.create(); }
	public Builder toBuilder() { return Builder.create().mergeFrom(this); }

	@Override
	protected Builder newBuilderForType(
			BuilderParent parent)
	{
		Builder builder = new Builder(parent);
		return builder;
	}

	/**
	 * Protobuf type {@code ListPoiPuzzleResponse}
	 */
	public static final class Builder
			extends GeneratedMessage.Builder<Builder>
			implements ListPoiPuzzleResponseOrBuilder
	{
		@Override
		protected FieldAccessorTable
		internalGetFieldAccessorTable()
		{
			return ModelListPoiPuzzle.
					internal_static_ListPoiPuzzleResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							ListPoiPuzzleResponse.class,
							ListPoiPuzzleResponse.Builder.class);
		}

		private Builder()
		{
			super();
			maybeForceBuilderInitialization();
		}

		private Builder(
				BuilderParent parent)
		{
			super(parent);
			maybeForceBuilderInitialization();
		}

		private void maybeForceBuilderInitialization()
		{
			if (GeneratedMessage.alwaysUseFieldBuilders)
			{
				getPuzzleFieldBuilder();
			}
		}

		private static Builder create()
		{
			return new Builder();
		}

		@Override
		public Builder clear()
		{
			super.clear();
			result_ = Result.OK;
			// Clearing the presence bit means a cleared builder's result is not serialized.
			bitField0_ = (bitField0_ & ~0x00000001);
			if (puzzleBuilder_ == null)
			{
				puzzle_ = Collections.emptyList();
				bitField0_ = (bitField0_ & ~0x00000002);
			}
			else
			{
				puzzleBuilder_.clear();
			}
			return this;
		}

		@Override
		public Builder clone()
		{
			// Copies by building a partial message and merging it into a fresh builder, so
			// uninitialized puzzles do not make the copy throw.
			return create().mergeFrom(buildPartial());
		}

		@Override
		public
		com.google.protobuf.Descriptors.Descriptor
		getDescriptorForType()
		{
			return ModelListPoiPuzzle.
					internal_static_ListPoiPuzzleResponse_descriptor;
		}

		@Override
		public ListPoiPuzzleResponse getDefaultInstanceForType()
		{
			return ListPoiPuzzleResponse.getDefaultInstance();
		}

		@Override
		public ListPoiPuzzleResponse build()
		{
			ListPoiPuzzleResponse result = buildPartial();
			if (! result.isInitialized())
			{
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public ListPoiPuzzleResponse buildPartial()
		{
			ListPoiPuzzleResponse result =
					new ListPoiPuzzleResponse(this);
			// Only the presence bit is carried over; bit 0x2 is builder-only bookkeeping for list
			// ownership.
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 0x00000001) == 0x00000001))
			{
				to_bitField0_ |= 0x00000001;
			}
			result.result_ = result_;
			if (puzzleBuilder_ == null)
			{
				// After the list is frozen and shared with the message, the ownership bit is
				// cleared, so a later append in mergeFrom copies the list first instead of
				// changing the built message.
				if (((bitField0_ & 0x00000002) == 0x00000002))
				{
					puzzle_ = Collections.unmodifiableList(puzzle_);
					bitField0_ = (bitField0_ & ~0x00000002);
				}
				result.puzzle_ = puzzle_;
			}
			else
			{
				result.puzzle_ = puzzleBuilder_.build();
			}
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		@Override
		public Builder mergeFrom(
				com.google.protobuf.Message other)
		{
			if (other instanceof ListPoiPuzzleResponse)
			{
				return mergeFrom((ListPoiPuzzleResponse)other);
			}
			else
			{
				super.mergeFrom(other);
				return this;
			}
		}

		public Builder mergeFrom(ListPoiPuzzleResponse other)
		{
			// Compares by reference, so merging the shared default instance is a no-op.
			if (other == ListPoiPuzzleResponse.getDefaultInstance())
			{
				return this;
			}
			// An unset result in other leaves this builder's result and its presence bit
			// untouched.
			if (((other.bitField0_ & 0x00000001) == 0x00000001))
			{
				Result otherResult = other.result_;
				if (otherResult == null)
				{
					throw new NullPointerException();
				}
				bitField0_ |= 0x00000001;
				result_ = otherResult;
				onChanged();
			}
			if (puzzleBuilder_ == null)
			{
				if (! other.puzzle_.isEmpty())
				{
					// When this builder holds no puzzles, it shares other's immutable list and
					// marks it as not owned instead of copying it.
					if (puzzle_.isEmpty())
					{
						puzzle_ = other.puzzle_;
						bitField0_ = (bitField0_ & ~0x00000002);
					}
					else
					{
						// Copy the shared list before appending to it
						if (! ((bitField0_ & 0x00000002) == 0x00000002))
						{
							puzzle_ = new ArrayList<Puzzle>(puzzle_);
							bitField0_ |= 0x00000002;
						}
						puzzle_.addAll(other.puzzle_);
					}
					onChanged();
				}
			}
			else
			{
				if (! other.puzzle_.isEmpty())
				{
					// An empty field builder is dropped so that other's list can be shared
					// directly; it is recreated only when field builders are forced.
					if (puzzleBuilder_.isEmpty())
					{
						puzzleBuilder_.dispose();
						puzzleBuilder_ = null;
						puzzle_ = other.puzzle_;
						bitField0_ = (bitField0_ & ~0x00000002);
						puzzleBuilder_ =
								GeneratedMessage.alwaysUseFieldBuilders ?
										getPuzzleFieldBuilder() : null;
					}
					else
					{
						puzzleBuilder_.addAllMessages(other.puzzle_);
					}
				}
			}
			// Unknown fields are merged after the known ones, whichever branch ran.
			this.mergeUnknownFields(other.unknownFields);
			return this;
		}

		@Override
		public final boolean isInitialized()
		{
			// Reads puzzles from whichever store is active; after getPuzzleFieldBuilder runs,
			// puzzle_ is null and only puzzleBuilder_ holds them.
			for (int i = 0; i < (puzzleBuilder_ == null ? puzzle_.size() : puzzleBuilder_.getCount()); i++)
			{
				Puzzle puzzle = puzzleBuilder_ == null ?
						puzzle_.get(i) : puzzleBuilder_.getMessage(i);
				if (! puzzle.isInitialized())
				{
					return false;
				}
			}
			return true;
		}

		@Override
		public Builder mergeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			ListPoiPuzzleResponse parsedMessage = null;
			try
			{
				parsedMessage =
						ListPoiPuzzleResponse.PARSER.parsePartialFrom(input, extensionRegistry);
			}
			catch (InvalidProtocolBufferException e)
			{
				// Whatever was parsed before the error is still merged by the finally block before
				// the exception propagates.
				parsedMessage = (ListPoiPuzzleResponse) e.getUnfinishedMessage();
				throw e;
			}
			finally
			{
				if (parsedMessage != null)
				{
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}
		/**
		 * In the builder, bit 0x1 marks result as set and bit 0x2 marks puzzle_ as a mutable list
		 * owned by this builder.
		 */
		private int bitField0_;

		// ListPoiPuzzleResponse.Result result = 1;
		private Result result_ = Result.OK;

		// repeated .Puzzle puzzle = 2;
		private List<Puzzle> puzzle_ =
				Collections.emptyList();

		private RepeatedFieldBuilder<
				Puzzle, Puzzle.Builder, PuzzleOrBuilder>
				puzzleBuilder_;

		private RepeatedFieldBuilder<
				Puzzle, Puzzle.Builder, PuzzleOrBuilder>
				getPuzzleFieldBuilder()
		{
			if (puzzleBuilder_ == null)
			{
				// Passes whether the current list is owned, so the field builder knows whether it
				// must copy the list before changing it.
				puzzleBuilder_ = new RepeatedFieldBuilder<
						Puzzle, Puzzle.Builder, PuzzleOrBuilder>(
						puzzle_,
						((bitField0_ & 0x00000002) == 0x00000002),
						getParentForChildren(), isClean());
				// From here on, the puzzles live only in puzzleBuilder_, and every list access
				// must check puzzleBuilder_ first.
				puzzle_ = null;
			}
			return puzzleBuilder_;
		}

		// @@protoc_insertion_point(builder_scope:ListPoiPuzzleResponse)
	}

	static
	{
		// The default instance has result OK, no puzzles and no presence bits, so it serializes to
		// zero bytes.
		defaultInstance = new ListPoiPuzzleResponse(true);
		defaultInstance.initFields();
	}

	// @@protoc_insertion_point(class_scope:ListPoiPuzzleResponse)
}
