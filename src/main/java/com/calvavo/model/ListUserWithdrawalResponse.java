/*
 * Holds a protocol buffers message with an optional result status (field 2) and a repeated list of
 * withdrawal profiles (field 3), along with its mutable Builder and the Result enum. Bytes enter
 * through PARSER, which runs the stream-reading constructor. Messages assembled in code go through
 * Builder, whose buildPartial hands its list and presence bit to a new read-only instance. Bit 1
 * of bitField0_ records whether result was set, and only then is result written or counted in the
 * size. The serialized size is computed once, cached, and reused by writeTo.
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

public final class ListUserWithdrawalResponse extends GeneratedMessage implements ListUserWithdrawalResponseOrBuilder {
	private ListUserWithdrawalResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		this.initFields();
		// Bit 2 of mutableBitField0 marks that withdrawal_ was swapped for a private ArrayList
		// during this parse, so the finally block knows to wrap it read-only.
		int mutableBitField0 = 0;
		com.google.protobuf.UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
		boolean done = false;
		try {
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				// field 2: result enum, unknown values are kept as unknown fields
				case 16:
					// Tag 16 is field 2 with varint wire type (2 << 3 | 0). For example, a raw
					// value of 1 matches no constant, because valueOf knows only 0, 2 and 3. It is
					// then kept as unknown field 2, while result_ stays OK with its presence bit
					// clear.
					int rawValue = input.readRawVarint32();
					Result value = Result.valueOf(rawValue);
					if (value == null) {
						unknownFieldsBuilder.mergeVarintField(2, rawValue);
					} else {
						bitField0_ |= 1;
						result_ = value;
					}
					break;
				// field 3: repeated withdrawal profiles
				case 26:
					// Tag 26 is field 3, length-delimited (3 << 3 | 2). The first profile replaces
					// the shared empty list with an ArrayList, and later profiles append to it.
					if ((mutableBitField0 & 2) != 2) {
						withdrawal_ = new ArrayList<WithdrawalProfile>();
						mutableBitField0 |= 2;
					}
					WithdrawalProfile profile = input.readMessage(WithdrawalProfile.PARSER, extensionRegistry);
					withdrawal_.add(profile);
					break;
				default:
					// A false return ends the loop early, the same as tag 0.
					if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
						done = true;
					break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaching the partial message lets Builder.mergeFrom keep whatever fields were read
			// before the failure.
			e.setUnfinishedMessage(this);
			throw e;
		} catch (IOException e) {
			InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
			wrapped.setUnfinishedMessage(this);
			throw wrapped;
		} finally {
			// Runs on both success and failure, so even an unfinished message carries a read-only
			// list and built unknown fields.
			if ((mutableBitField0 & 2) == 2)
				withdrawal_ = Collections.unmodifiableList(withdrawal_);
			unknownFields = unknownFieldsBuilder.build();
			makeExtensionsImmutable();
		}
	}

	private ListUserWithdrawalResponse(GeneratedMessage.Builder<?> builder) {
		super(builder);
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		unknownFields = builder.getUnknownFields();
	}

	private ListUserWithdrawalResponse() {
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	private void initFields() {
		// Defaults applied before parsing: OK has wire number 0, and the list is the shared
		// immutable empty list.
		result_ = Result.OK;
		withdrawal_ = Collections.emptyList();
	}

	public Builder newBuilderForType() {
		return Builder.create();
	}

	protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
		return new Builder(parent, (byte) 0);
	}

	public Builder toBuilder() {
		return Builder.create().mergeFrom(this);
	}

	public static ListUserWithdrawalResponse getDefaultInstance() {
		return defaultInstance;
	}

	public ListUserWithdrawalResponse getDefaultInstanceForType() {
		return defaultInstance;
	}

	public UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ModelListUserWithdrawal.internal_static_ListUserWithdrawalResponse_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						ListUserWithdrawalResponse.class, Builder.class);
	}

	public Parser<ListUserWithdrawalResponse> getParserForType() {
		return PARSER;
	}

	public Result getResult() {
		return result_;
	}

	public int getWithdrawalCount() {
		return withdrawal_.size();
	}

	public WithdrawalProfile getWithdrawal(int index) {
		return withdrawal_.get(index);
	}

	/**
	 * The message has no required fields, so the check always succeeds, and the answer is cached
	 * as 1.
	 */
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;
		memoizedIsInitialized = 1;
		return true;
	}

	public void writeTo(CodedOutputStream output) throws IOException {
		// Called for its side effect of computing and caching sizes, including those of nested
		// profiles, before they are written.
		getSerializedSize();
		if ((bitField0_ & 1) == 1)
			output.writeEnum(2, result_.getNumber());
		for (int i = 0; i < withdrawal_.size(); i++)
			output.writeMessage(3, withdrawal_.get(i));

		getUnknownFields().writeTo(output);
	}

	public int getSerializedSize() {
		// -1 means not yet computed. The message is never mutated after construction, so the
		// cached value stays valid.
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		} else {
			size = 0;
			if ((bitField0_ & 1) == 1)
				size += CodedOutputStream.computeEnumSize(2, result_.getNumber());
			for (int j = 0; j < withdrawal_.size(); j++)
				size += CodedOutputStream.computeMessageSize(3,
						withdrawal_.get(j));

			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}
	}

	public static ListUserWithdrawalResponse parseFrom(InputStream input)
			throws IOException {
		return PARSER.parseFrom(input);
	}

	ListUserWithdrawalResponse(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry, byte unused)
			throws InvalidProtocolBufferException {
		this(input, extensionRegistry);
	}

	ListUserWithdrawalResponse(GeneratedMessage.Builder builder, byte unused) {
		this(builder);
	}

	/**
	 * Created with the no-argument constructor. Its fields are filled by initFields in the static
	 * block below, which runs after this initializer.
	 */
	private static final ListUserWithdrawalResponse defaultInstance = new ListUserWithdrawalResponse();
	final UnknownFieldSet unknownFields;
	int bitField0_;
	Result result_;
	private List<WithdrawalProfile> withdrawal_;
	private byte memoizedIsInitialized;
	private int memoizedSerializedSize;
	/**
	 * Each parse goes through the package-private constructor, which delegates to the
	 * stream-reading one.
	 */
	public static Parser<ListUserWithdrawalResponse> PARSER = new AbstractParser<ListUserWithdrawalResponse>() {
		public ListUserWithdrawalResponse parsePartialFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new ListUserWithdrawalResponse(input,
					extensionRegistry, (byte) 0);
		}
	};

	static {
		defaultInstance.initFields();
	}

	/**
	 * Bit 1 of the builder's own bitField0_ records that result was set. Bit 2 means withdrawal_
	 * is an ArrayList owned by this builder and safe to mutate. Once withdrawalBuilder_ exists it
	 * holds the list instead, and withdrawal_ is null.
	 */
	public static final class Builder extends
			GeneratedMessage.Builder<Builder> implements
			ListUserWithdrawalResponseOrBuilder {

		public final Descriptors.Descriptor getDescriptorForType() {
			return ModelListUserWithdrawal.internal_static_ListUserWithdrawalResponse_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ModelListUserWithdrawal.internal_static_ListUserWithdrawalResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							ListUserWithdrawalResponse.class, Builder.class);
		}

		private Builder() {
			result_ = Result.OK;
			withdrawal_ = Collections.emptyList();
			maybeForceBuilderInitialization();
		}

		private Builder(
				GeneratedMessage.BuilderParent parent) {
			super(parent);
			result_ = Result.OK;
			withdrawal_ = Collections.emptyList();
			maybeForceBuilderInitialization();
		}

		Builder(GeneratedMessage.BuilderParent parent, byte unused) {
			this(parent);
		}

		private void maybeForceBuilderInitialization() {
			if (ListUserWithdrawalResponse.alwaysUseFieldBuilders)
				getWithdrawalFieldBuilder();
		}

		private static Builder create() {
			return new Builder();
		}

		public Builder clear() {
			super.clear();
			result_ = Result.OK;
			// -2 clears bit 1 (result presence). -3 clears bit 2, so the next append copies the
			// list first.
			bitField0_ &= -2;
			if (withdrawalBuilder_ == null) {
				withdrawal_ = Collections.emptyList();
				bitField0_ &= -3;
			} else {
				withdrawalBuilder_.clear();
			}
			return this;
		}

		public Builder clone() {
			// Goes through buildPartial, which freezes this builder's list. Both builders then
			// share a read-only list until either one copies it.
			return create().mergeFrom(buildPartial());
		}

		public ListUserWithdrawalResponse getDefaultInstanceForType() {
			return ListUserWithdrawalResponse.getDefaultInstance();
		}

		public ListUserWithdrawalResponse build() {
			ListUserWithdrawalResponse result = buildPartial();
			if (!result.isInitialized())
				throw newUninitializedMessageException(result);
			else
				return result;
		}

		public ListUserWithdrawalResponse buildPartial() {
			ListUserWithdrawalResponse result = new ListUserWithdrawalResponse(
					this);
			// Only bit 1 carries into the message, since bit 2 is a builder-only ownership flag.
			int fromBitField0 = bitField0_;
			int toBitField0 = 0;
			if ((fromBitField0 & 1) == 1)
				toBitField0 |= 1;
			result.result_ = result_;
			if (withdrawalBuilder_ == null) {
				// Wrapping the list read-only and clearing bit 2 hands it to the message. Any
				// later change in this builder copies it first, so the built message never sees
				// edits.
				if ((bitField0_ & 2) == 2) {
					withdrawal_ = Collections.unmodifiableList(withdrawal_);
					bitField0_ &= -3;
				}
				result.withdrawal_ = withdrawal_;
			} else {
				result.withdrawal_ = withdrawalBuilder_
						.build();
			}
			result.bitField0_ = toBitField0;
			onBuilt();
			return result;
		}

		public Builder mergeFrom(com.google.protobuf.Message other) {
			if (other instanceof ListUserWithdrawalResponse)
				return mergeFrom((ListUserWithdrawalResponse) other);
			super.mergeFrom(other);
			return this;
		}

		public Builder mergeFrom(
				ListUserWithdrawalResponse other) {
			// Merging the default instance changes nothing, so it returns at once.
			if (other == ListUserWithdrawalResponse
					.getDefaultInstance())
				return this;
			// Result is copied only when the other message marked it present.
			if ((other.bitField0_ & 1) == 1) {
				Result result = other.result_;
				if (result == null)
					throw new NullPointerException();
				bitField0_ |= 1;
				result_ = result;
				onChanged();
			}
			if (withdrawalBuilder_ == null) {
				if (!other.withdrawal_.isEmpty()) {
					// With no profiles of its own, the builder adopts the other list without
					// copying and clears bit 2. For example, merging a message with 2 profiles
					// into an empty builder shares that list. Merging another message with 1
					// profile then copies to an ArrayList of 2 and appends, giving 3.
					if (withdrawal_.isEmpty()) {
						withdrawal_ = other.withdrawal_;
						bitField0_ &= -3;
					} else {
						if ((bitField0_ & 2) != 2) {
							withdrawal_ = new ArrayList<WithdrawalProfile>(withdrawal_);
							bitField0_ |= 2;
						}
						withdrawal_.addAll(other.withdrawal_);
					}
					onChanged();
				}
			} else if (!other.withdrawal_.isEmpty())
				if (withdrawalBuilder_.isEmpty()) {
					withdrawalBuilder_.dispose();
					withdrawalBuilder_ = null;
					withdrawal_ = other.withdrawal_;
					bitField0_ &= -3;
					withdrawalBuilder_ = ListUserWithdrawalResponse.alwaysUseFieldBuilders ? getWithdrawalFieldBuilder()
							: null;
				} else {
					withdrawalBuilder_.addAllMessages(other.withdrawal_);
				}
			mergeUnknownFields(other.getUnknownFields());
			return this;
		}

		public final boolean isInitialized() {
			return true;
		}

		public Builder mergeFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			// Parses into a temporary message and merges it. On a parse error, the finally block
			// still merges the partial message before the exception propagates.
			ListUserWithdrawalResponse parsedMessage = null;
			try {
				parsedMessage = ListUserWithdrawalResponse.PARSER.parsePartialFrom(
						input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (ListUserWithdrawalResponse) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null)
					mergeFrom(parsedMessage);
			}
			return this;
		}

		private RepeatedFieldBuilder<WithdrawalProfile, WithdrawalProfile.Builder, WithdrawalProfileOrBuilder> getWithdrawalFieldBuilder() {
			if (withdrawalBuilder_ == null) {
				// The field builder takes over the list. The second argument tells it whether the
				// list is already a mutable copy owned here, and nulling withdrawal_ leaves one
				// owner.
				withdrawalBuilder_ = new RepeatedFieldBuilder<WithdrawalProfile, WithdrawalProfile.Builder, WithdrawalProfileOrBuilder>(
						withdrawal_, (bitField0_ & 2) == 2, getParentForChildren(), isClean());
				withdrawal_ = null;
			}
			return withdrawalBuilder_;
		}

		private int bitField0_;
		private Result result_;
		private List<WithdrawalProfile> withdrawal_;
		private RepeatedFieldBuilder<WithdrawalProfile, WithdrawalProfile.Builder, WithdrawalProfileOrBuilder> withdrawalBuilder_;
	}

	/**
	 * index is the position among the descriptor's values, while value is the wire number.
	 * INVALID_PARAM has index 1 but number 2, so wire number 1 has no constant.
	 */
	public static enum Result implements ProtocolMessageEnum {

		OK(0, 0), INVALID_PARAM(1, 2), SYS_ERROR(2, 3);

		public final int getNumber() {
			return value;
		}

		/**
		 * Returns null for any number other than 0, 2 or 3. The parser treats null as an unknown
		 * value.
		 */
		public static Result valueOf(int number) {
			switch (number) {
			case 0:
				return OK;
			case 2:
				return INVALID_PARAM;
			case 3:
				return SYS_ERROR;
			}
			return null;
		}

		private final int index;

		final int value;

		/**
		 * Number lookup shares the same switch as valueOf.
		 */
		private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
                public Result findValueByNumber(int number) {
                    return Result.valueOf(number);
                }
            };
		private static final Result VALUES[] = values();

		private Result(int index, int value) {
			this.index = index;
			this.value = value;
		}

	
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Uses index, not the wire number, because the descriptor's values are listed in declaration
      // order.
      return getDescriptor().getValues().get(index);
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return com.calvavo.model.ModelListUserWithdrawal.internal_static_ListUserWithdrawalResponse_descriptor.getEnumTypes().get(0);
    }
}

}
