/*
 * Models a request as a protobuf message with an optional userId string (field 1) and a repeated
 * blackUserId string list (field 2). Bytes are read by the parsing constructor, which PARSER
 * calls. Values are set through Builder, whose buildPartial hands its state to a new immutable
 * message. Bit 1 of bitField0_ records whether userId was set. In the Builder, bit 2 records
 * whether blackUserId_ is a private mutable copy. writeTo relies on getSerializedSize, which
 * memoizes the byte count.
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

public final class UserAddBlackUserRequest extends GeneratedMessage implements UserAddBlackUserRequestOrBuilder {

   private UserAddBlackUserRequest(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   private UserAddBlackUserRequest() {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   /**
    * Reads tags until tag 0 (end of input) or an end-group tag. Tag 10 is field 1 with wire type 2
    * ((1<<3)|2), and tag 18 is field 2 with wire type 2 ((2<<3)|2).
    */
   private UserAddBlackUserRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.initFields();
      int mutableBitField0 = 0;
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

      try {
         boolean done = false;
         while(!done) {
            int tag = input.readTag();
            switch(tag) {
            case 0:
               done = true;
               break;
            case 10:
               // Setting bit 1 is what makes writeTo and getSerializedSize emit field 1. The value
               // stays a ByteString until getUserIdBytes or a string conversion needs it.
               this.bitField0_ |= 1;
               this.userId_ = input.readBytes();
               break;
            case 18:
               // the repeated list is made mutable on its first element
               if((mutableBitField0 & 2) != 2) {
                  this.blackUserId_ = new LazyStringArrayList();
                  mutableBitField0 |= 2;
               }

               // Each occurrence of tag 18 appends one element, so duplicates are kept in wire
               // order.
               this.blackUserId_.add(input.readBytes());
               break;
            default:
               // Unrecognised fields are kept in unknownFields so writeTo can write them back out.
               // A false return means an end-group tag ended this message.
               if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
               }
               break;
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // The partly filled message is attached so that Builder.mergeFrom can still merge
         // whatever was read before the error.
         e.setUnfinishedMessage(this);
         throw e;
      } catch (IOException e) {
         // Any other I/O failure is rethrown as InvalidProtocolBufferException, so callers handle
         // one exception type.
         InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
         wrapped.setUnfinishedMessage(this);
         throw wrapped;
      } finally {
         // This runs on failure too, so even a partial message gets an unmodifiable list and built
         // unknown fields.
         if((mutableBitField0 & 2) == 2) {
            this.blackUserId_ = new UnmodifiableLazyStringList(this.blackUserId_);
         }

         this.unknownFields = unknownFields.build();
         this.makeExtensionsImmutable();
      }
   }

   UserAddBlackUserRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused) throws InvalidProtocolBufferException {
      this(input, extensionRegistry);
   }

   UserAddBlackUserRequest(GeneratedMessage.Builder<?> builder, byte unused) {
      this(builder);
   }

   public static UserAddBlackUserRequest getDefaultInstance() {
      return defaultInstance;
   }

   /**
    * Sets defaults: an empty string and the shared empty list. Both the parsing constructor and
    * the static block rely on this before any field is read.
    */
   private void initFields() {
      this.userId_ = "";
      this.blackUserId_ = LazyStringArrayList.EMPTY;
   }

   public UserAddBlackUserRequest getDefaultInstanceForType() {
      return defaultInstance;
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ModelUserAddBlackUser.internal_static_UserAddBlackUserRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserAddBlackUserRequest.class, Builder.class);
   }

   public Parser<UserAddBlackUserRequest> getParserForType() {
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
    * A memo value of -1 means not yet computed. With no required fields, the first call stores 1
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
    * getSerializedSize runs first so the memoized size is filled before bytes go out. Field 1 is
    * written only when its bit is set. Each list element becomes its own field 2 entry, and
    * unknown fields come last.
    */
   public final void writeTo(CodedOutputStream output) throws IOException {
      this.getSerializedSize();
      if((this.bitField0_ & 1) == 1) {
         output.writeBytes(1, this.getUserIdBytes());
      }

      for(int i = 0; i < this.blackUserId_.size(); ++i) {
         output.writeBytes(2, this.blackUserId_.getByteString(i));
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * Encodes a String userId as UTF-8 once and stores the ByteString back into userId_, so later
    * size and write calls reuse it.
    */
   private ByteString getUserIdBytes() {
      Object ref = this.userId_;
      if(ref instanceof String) {
         ref = ByteString.copyFromUtf8((String)ref);
         this.userId_ = ref;
      } else {
         ref = (ByteString)ref;
      }

      return (ByteString)ref;
   }

   /**
    * Computed on the first call and memoized. Example: userId "ab" costs 1 tag byte + 1 length
    * byte + 2 data bytes = 4. The list ["x","yz"] costs dataSize (1+1)+(1+2) = 5 plus 2 tag bytes
    * = 7. The total is 11 plus the unknown fields.
    */
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, this.getUserIdBytes());
         }

         int dataSize = 0;

         for(int i = 0; i < this.blackUserId_.size(); ++i) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(this.blackUserId_.getByteString(i));
         }

         // Counts one tag byte per list element, because tag 18 fits in a single varint byte.
         size = size + dataSize + this.blackUserId_.size() * 1 + this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
      }

      return size;
   }

   public static Builder newBuilder() {
      return Builder.create();
   }

   private Builder toBuilderCopy() {
      return Builder.create().mergeFrom(this);
   }

   final UnknownFieldSet unknownFields;
   int bitField0_;
   private Object userId_;
   private LazyStringList blackUserId_;
   private byte memoizedIsInitialized = -1;
   private int memoizedSerializedSize = -1;
   /**
    * The default instance's fields are filled by the static block below, since this constructor
    * leaves them unset.
    */
   private static final UserAddBlackUserRequest defaultInstance = new UserAddBlackUserRequest();
   /**
    * Each parse creates a fresh message through the parsing constructor.
    */
   public static Parser<UserAddBlackUserRequest> PARSER = new AbstractParser<UserAddBlackUserRequest>() {
      public UserAddBlackUserRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new UserAddBlackUserRequest(input, extensionRegistry, (byte)0);
      }
   };

   static {
      defaultInstance.initFields();
   }

   /**
    * Collects userId and blackUserId values. Each setter calls onChanged so a parent builder, if
    * any, is told of the change.
    */
   public static final class Builder extends GeneratedMessage.Builder<Builder> implements UserAddBlackUserRequestOrBuilder {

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
         if(UserAddBlackUserRequest.alwaysUseFieldBuilders) {
            ;
         }

      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return ModelUserAddBlackUser.internal_static_UserAddBlackUserRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(UserAddBlackUserRequest.class, Builder.class);
      }

      /**
       * Bit 2 is cleared because the list is now the shared empty list, so the next add must copy
       * it first.
       */
      public Builder clear() {
         super.clear();
         this.userId_ = "";
         this.bitField0_ &= -2;
         this.blackUserId_ = LazyStringArrayList.EMPTY;
         this.bitField0_ &= -3;
         return this;
      }

      /**
       * Builds a snapshot and merges it into a fresh builder. As a side effect, buildPartial
       * leaves this builder's list unmodifiable, so its next add copies the list.
       */
      public Builder clone() {
         return new Builder().mergeFrom(this.buildPartial());
      }

      public UserAddBlackUserRequest getDefaultInstanceForType() {
         return UserAddBlackUserRequest.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return ModelUserAddBlackUser.internal_static_UserAddBlackUserRequest_descriptor;
      }

      public final boolean isInitialized() {
         return true;
      }

      public UserAddBlackUserRequest build() {
         UserAddBlackUserRequest result = this.buildPartial();
         if(result.isInitialized()) {
            return result;
         } else {
            throw newUninitializedMessageException(result);
         }
      }

      /**
       * Only bit 1 is carried to the message. The list is wrapped unmodifiable and bit 2 cleared,
       * so message and builder can share it, and a later addBlackUserId copies it before changing
       * it.
       */
      public UserAddBlackUserRequest buildPartial() {
         UserAddBlackUserRequest result = new UserAddBlackUserRequest(this, (byte)0);
         int toBitField0 = 0;
         int fromBitField0 = this.bitField0_;
         if((fromBitField0 & 1) == 1) {
            toBitField0 = 1;
         }

         result.userId_ = this.userId_;
         if((this.bitField0_ & 2) == 2) {
            this.blackUserId_ = new UnmodifiableLazyStringList(this.blackUserId_);
            this.bitField0_ &= -3;
         }

         result.blackUserId_ = this.blackUserId_;
         result.bitField0_ = toBitField0;
         this.onBuilt();
         return result;
      }

      /**
       * A message of this type takes the typed merge below. Any other message goes through the
       * superclass's descriptor-based merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
         if(other instanceof UserAddBlackUserRequest) {
            return this.mergeFrom((UserAddBlackUserRequest)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * If parsing fails, the partial message taken from the exception is still merged in the
       * finally block before the exception propagates.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         UserAddBlackUserRequest parsedMessage = null;

         try {
            parsedMessage = UserAddBlackUserRequest.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (UserAddBlackUserRequest)e.getUnfinishedMessage();
            throw e;
         } finally {
            if(parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      public Builder mergeFrom(UserAddBlackUserRequest other) {
         // Merging the default instance changes nothing, so it returns at once.
         if(other == UserAddBlackUserRequest.getDefaultInstance()) {
            return this;
         } else {
            boolean hasUserId;
            if((other.bitField0_ & 1) == 1) {
               hasUserId = true;
            } else {
               hasUserId = false;
            }

            // userId is overwritten only when the other message has it set. An unset userId in the
            // other message leaves this builder's value alone.
            if(hasUserId) {
               this.bitField0_ |= 1;
               this.userId_ = other.userId_;
               this.onChanged();
            }

            if(!other.blackUserId_.isEmpty()) {
               // An empty list here adopts the other message's list by reference and clears bit 2,
               // so it is copied before any later change. Otherwise the other's elements are
               // appended after the existing ones.
               if(this.blackUserId_.isEmpty()) {
                  this.blackUserId_ = other.blackUserId_;
                  this.bitField0_ &= -3;
               } else {
                  this.ensureBlackUserIdIsMutable();
                  this.blackUserId_.addAll(other.blackUserId_);
               }

               this.onChanged();
            }

            this.mergeUnknownFields(other.unknownFields);
            return this;
         }
      }

      /**
       * Copy-on-write: the list is copied only the first time it is changed since it was last
       * shared or replaced, and bit 2 marks the copy as owned.
       */
      public final void ensureBlackUserIdIsMutable() {
         if((this.bitField0_ & 2) != 2) {
            this.blackUserId_ = new LazyStringArrayList(this.blackUserId_);
            this.bitField0_ |= 2;
         }

      }

      /**
       * Bit 1 means userId was set, and bit 2 means blackUserId_ is this builder's own mutable
       * list.
       */
      public int bitField0_;
      public Object userId_ = "";
      public LazyStringList blackUserId_ = LazyStringArrayList.EMPTY;

      /**
       * A null value is rejected, while an empty string is accepted and still marks userId as set.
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

      /**
       * A null value is rejected before the list is touched, so a failed call leaves the list
       * unchanged.
       */
      public final Builder addBlackUserId(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         ensureBlackUserIdIsMutable();
         blackUserId_.add(value);
         onChanged();
         return this;
      }
   }
}
