/*
 * Models a response as a protobuf message with one optional enum field, result (field 1), taking
 * the values OK, INVALID_PARAM or SYS_ERROR. The parsing constructor reads a varint for tag 8 and
 * maps it through Result.valueOf. Numbers outside the enum are moved into unknown fields. Builder
 * sets and merges the value, and buildPartial copies it and its presence bit into a new message.
 * writeTo emits the field only when that bit is set, and getResult reports OK when it is not.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class UserAddBlackUserResponse extends GeneratedMessage implements UserAddBlackUserResponseOrBuilder {

   private UserAddBlackUserResponse(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   private UserAddBlackUserResponse() {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   /**
    * result_ starts at OK so an absent field reads as OK. Tag 8 is field 1 with wire type 0
    * ((1<<3)|0).
    */
   private UserAddBlackUserResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.result_ = Result.OK;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

      try {
         boolean done = false;
         while(!done) {
            int tag = input.readTag();
            switch(tag) {
            case 0:
               done = true;
               break;
            default:
               if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
               }
               break;
            // The position of this case after default does not matter. A switch jumps straight to
            // the matching label.
            case 8:
               int rawValue = input.readRawVarint32();
               Result value = Result.valueOf(rawValue);
               // unknown enum numbers are kept as unknown fields
               if(value == null) {
                  // Example: raw value 5 gives null from valueOf. The number is kept as varint
                  // field 1 in unknownFields, and the presence bit stays clear, so writeTo
                  // re-emits it only through unknownFields.
                  unknownFields.mergeVarintField(1, rawValue);
                  break;
               }

               // The presence bit is set only for a known enum value, which decides whether
               // writeTo writes result_.
               this.bitField0_ |= 1;
               this.result_ = value;
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // The partial message is attached so Builder.mergeFrom can merge what was read before the
         // error.
         e.setUnfinishedMessage(this);
         throw e;
      } catch (IOException e) {
         // Other I/O failures are rethrown as InvalidProtocolBufferException with the partial
         // message attached.
         InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
         wrapped.setUnfinishedMessage(this);
         throw wrapped;
      } finally {
         // This runs on failure as well, so a partial message always has its unknown fields built.
         this.unknownFields = unknownFields.build();
         this.makeExtensionsImmutable();
      }

   }

   UserAddBlackUserResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused) throws InvalidProtocolBufferException {
      this(input, extensionRegistry);
   }

   UserAddBlackUserResponse(GeneratedMessage.Builder<?> builder, byte unused) {
      this(builder);
   }

   public static UserAddBlackUserResponse getDefaultInstance() {
      return defaultInstance;
   }

   public UserAddBlackUserResponse getDefaultInstanceForType() {
      return defaultInstance;
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   public Parser<UserAddBlackUserResponse> getParserForType() {
      return PARSER;
   }

   public Builder newBuilderForType() {
      return Builder.create();
   }

   protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      return new Builder(parent, (byte)0);
   }

   public Builder toBuilder() {
      return this.toBuilderCopy();
   }

   /**
    * Returns OK when the field was never set, because both the default instance and the parsing
    * constructor start at OK.
    */
   public final Result getResult() {
      return this.result_;
   }

   /**
    * A memo value of -1 means not yet computed. With no required field, the first call stores 1
    * and every call returns true.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      boolean initialized = true;
      if(isInitialized != -1) {
         boolean result;
         if(isInitialized == 1) {
            result = initialized;
         } else {
            result = false;
         }

         return result;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   /**
    * Size is computed first to fill the memo. The enum goes out as its wire number, followed by
    * any unknown fields.
    */
   public final void writeTo(CodedOutputStream output) throws IOException {
      this.getSerializedSize();
      if((this.bitField0_ & 1) == 1) {
         output.writeEnum(1, this.result_.getNumber());
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * Memoized after the first call. Example: SYS_ERROR set costs 1 tag byte + 1 varint byte = 2.
    * An explicitly set OK also costs 2, since presence, not value, decides whether it is counted.
    */
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeEnumSize(1, this.result_.getNumber());
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
      }

      return size;
   }

   protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ModelUserAddBlackUser.internal_static_UserAddBlackUserResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UserAddBlackUserResponse.class, Builder.class);
   }

   /**
    * Reads the whole stream as one message through PARSER. Malformed data raises
    * InvalidProtocolBufferException.
    */
   public static UserAddBlackUserResponse parseFrom(InputStream input) throws IOException {
      return PARSER.parseFrom(input);
   }

   private Builder toBuilderCopy() {
      return Builder.create().mergeFrom(this);
   }

   final UnknownFieldSet unknownFields;
   Result result_;
   int bitField0_;
   private byte memoizedIsInitialized = -1;
   private int memoizedSerializedSize = -1;
   private static final UserAddBlackUserResponse defaultInstance = new UserAddBlackUserResponse();
   public static Parser<UserAddBlackUserResponse> PARSER = new AbstractParser<UserAddBlackUserResponse>() {
      public UserAddBlackUserResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new UserAddBlackUserResponse(input, extensionRegistry, (byte)0);
      }
   };

   static {
      // The default instance's result is set here because its constructor leaves result_ null.
      defaultInstance.result_ = Result.OK;
   }

   public static final class Builder extends GeneratedMessage.Builder<Builder> implements UserAddBlackUserResponseOrBuilder {

      private Builder() {
         this.maybeForceBuilderInitialization();
      }

      Builder(GeneratedMessage.BuilderParent parent, byte unused) {
         this(parent);
      }

      private Builder(GeneratedMessage.BuilderParent parent) {
         super(parent);
         this.maybeForceBuilderInitialization();
      }

      static Builder create() {
         return new Builder();
      }

      private void maybeForceBuilderInitialization() {
         if(UserAddBlackUserResponse.alwaysUseFieldBuilders) {
            ;
         }

      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return ModelUserAddBlackUser.internal_static_UserAddBlackUserResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UserAddBlackUserResponse.class, Builder.class);
      }

      /**
       * Resets to OK and clears bit 1, so a build after clear leaves the field out on the wire.
       */
      public Builder clear() {
         super.clear();
         this.result_ = Result.OK;
         this.bitField0_ &= -2;
         return this;
      }

      /**
       * Builds a snapshot of the current state and merges it into a fresh builder.
       */
      public Builder clone() {
         return new Builder().mergeFrom(this.buildPartial());
      }

      public UserAddBlackUserResponse getDefaultInstanceForType() {
         return UserAddBlackUserResponse.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return ModelUserAddBlackUser.internal_static_UserAddBlackUserResponse_descriptor;
      }

      public final boolean isInitialized() {
         return true;
      }

      public UserAddBlackUserResponse build() {
         UserAddBlackUserResponse result = this.buildPartial();
         if(result.isInitialized()) {
            return result;
         } else {
            throw newUninitializedMessageException(result);
         }
      }

      /**
       * result_ is always copied, even when unset, where it holds OK from construction or clear.
       * Only the presence bit decides whether the message writes it.
       */
      public UserAddBlackUserResponse buildPartial() {
         UserAddBlackUserResponse result = new UserAddBlackUserResponse(this, (byte)0);
         boolean hasResult;
         if((this.bitField0_ & 1) == 1) {
            hasResult = true;
         } else {
            hasResult = false;
         }

         int toBitField0 = 0;
         if(hasResult) {
            toBitField0 = 0 | 1;
         }

         result.result_ = this.result_;
         result.bitField0_ = toBitField0;
         this.onBuilt();
         return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
         if(other instanceof UserAddBlackUserResponse) {
            return this.mergeFrom((UserAddBlackUserResponse)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         UserAddBlackUserResponse parsedMessage = null;

         try {
            parsedMessage = UserAddBlackUserResponse.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (UserAddBlackUserResponse)e.getUnfinishedMessage();
            throw e;
         } finally {
            if(parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Merging the default instance changes nothing and returns at once.
       */
      public Builder mergeFrom(UserAddBlackUserResponse other) {
         if(other == UserAddBlackUserResponse.getDefaultInstance()) {
            return this;
         } else {
            boolean hasResult;
            if((other.bitField0_ & 1) == 1) {
               hasResult = true;
            } else {
               hasResult = false;
            }

            // The value is taken only when the other message has it set. An unset result never
            // overwrites this builder's value.
            if(hasResult) {
               Result otherResult = other.result_;
               if(otherResult == null) {
                  throw new NullPointerException();
               }

               this.bitField0_ |= 1;
               this.result_ = otherResult;
               this.onChanged();
            }

            this.mergeUnknownFields(other.unknownFields);
            return this;
         }
      }

      /**
       * Bit 1 means result was set. result_ holds OK until a merge or clear changes it.
       */
      private int bitField0_;
      private Result result_ = Result.OK;
   }

   /**
    * Each constant carries its position in the descriptor's value list (index) and its wire number
    * (value). For these three constants the two are equal.
    */
   public static enum Result implements ProtocolMessageEnum {

      OK(0, 0),
      INVALID_PARAM(1, 1),
      SYS_ERROR(2, 2);

      public final int getNumber() {
         return this.value;
      }

      /**
       * Looks the descriptor up by index, so the constant order must match the descriptor's value
       * order.
       */
      public final Descriptors.EnumValueDescriptor getValueDescriptor() {
         return this.getDescriptorForType().getValues().get(this.index);
      }

      public final Descriptors.EnumDescriptor getDescriptorForType() {
         return ModelUserAddBlackUser.internal_static_UserAddBlackUserResponse_descriptor.getEnumTypes().get(0);
      }

      /**
       * Returns null for any number other than 0, 1 or 2. The parsing constructor checks for that
       * null before storing.
       */
      public static Result valueOf(int value) {
         Result result;
         switch(value) {
         case 0:
            result = OK;
            return result;
         case 1:
            result = INVALID_PARAM;
            return result;
         case 2:
            result = SYS_ERROR;
            return result;
         default:
            result = null;
            return result;
         }
      }

      private Result(int index, int value) {
         this.index = index;
         this.value = value;
      }

      private final int index;
      final int value;
      /**
       * Maps a wire number to a constant by delegating to valueOf, so it too yields null for
       * unknown numbers.
       */
      private static Internal.EnumLiteMap<Result> internalValueMap = new Internal.EnumLiteMap<Result>() {
         public Result findValueByNumber(int number) {
            return Result.valueOf(number);
         }
      };
      private static final Result[] VALUES = values();
   }
}
