/*
 * Holds a request with two string user identifiers and a create-if-not-exist flag, and reads and
 * writes it in the protocol buffers wire format. Parsing goes through PARSER into the stream
 * constructor, which fills fields tag by tag and records each field it sees in bitField0_. The
 * Builder collects values through setters or merges, and buildPartialResult copies them, with the
 * same presence bits, into a new instance. Serialization writes only fields whose bit is set, then
 * any unknown fields kept from parsing. The string fields hold either a String or a ByteString and
 * are turned into bytes lazily when sized or written.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class GetSystemChatGroupProfileRequest extends GeneratedMessage implements GetSystemChatGroupProfileRequestOrBuilder {
   /**
    * Shared empty instance with no presence bits; Builder.mergeFrom skips it outright, and the
    * static block below gives it its default field values.
    */
   private static final GetSystemChatGroupProfileRequest defaultInstance = new GetSystemChatGroupProfileRequest();
   final UnknownFieldSet unknownFields;
   /**
    * Presence bits: 1 = userId_, 2 = destUserId_, 4 = createIfNotExist_. A field explicitly set to
    * its default value still has its bit and is still written.
    */
   int bitField0_;
   /**
    * Holds a String (from a builder setter) or a ByteString (from parsing) until getUserIdBytes
    * converts it.
    */
   private Object userId_;
   private Object destUserId_;
   boolean createIfNotExist_;
   /**
    * -1 means not yet computed; 1 means initialized.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * -1 means not yet computed; after the first getSerializedSize call it caches the byte count.
    */
   private int memoizedSerializedSize = -1;
   /**
    * Each parse builds a new instance through the stream constructor; Builder.mergeFromStream uses
    * it.
    */
   public static Parser<GetSystemChatGroupProfileRequest> PARSER = new AbstractParser() {
      @Override
      public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new GetSystemChatGroupProfileRequest(input, extensionRegistry, (byte)0);
      }
   };

   static {
      defaultInstance.initFields();
   }

   /**
    * The byte argument only gives this bridge a distinct signature from the private constructor.
    */
   GetSystemChatGroupProfileRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte unused) throws InvalidProtocolBufferException {
      this(input, extensionRegistry);
   }

   GetSystemChatGroupProfileRequest(GeneratedMessage.Builder builder, byte unused) {
      this(builder);
   }

   public final Message getDefaultInstanceForType() {
      return defaultInstance;
   }

   public final Message.Builder newBuilderForType() {
      return new GetSystemChatGroupProfileRequest.Builder();
   }

   protected final Message.Builder newBuilderForType(BuilderParent parent) {
      return new GetSystemChatGroupProfileRequest.Builder(parent, (byte)0);
   }

   public final Message.Builder toBuilder() {
      return this.toBuilderCopy();
   }

   private GetSystemChatGroupProfileRequest(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   private GetSystemChatGroupProfileRequest() {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   public static GetSystemChatGroupProfileRequest getDefaultInstance() {
      return defaultInstance;
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads fields until end of input, setting the matching presence bit for each field found; a
    * repeated tag overwrites the earlier value.
    */
   private GetSystemChatGroupProfileRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.initFields();
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      boolean done = false;

      try {
         while(true) {
            if(done) {
               return;
            }

            // Tags: 10 = user id, 18 = destination user id, 24 = create-if-not-exist flag
            int tag = input.readTag();
            // A tag is the field number shifted left by 3 OR the wire type: 10 = 1<<3|2 and 18 =
            // 2<<3|2 are length-delimited, 24 = 3<<3|0 is a varint. Tag 0 means the input is
            // exhausted.
            switch(tag) {
            case 0:
               done = true;
               break;
            case 10:
               this.bitField0_ |= 1;
               this.userId_ = input.readBytes();
               break;
            case 18:
               this.bitField0_ |= 2;
               this.destUserId_ = input.readBytes();
               break;
            case 24:
               this.bitField0_ |= 4;
               this.createIfNotExist_ = input.readBool();
               break;
            default:
               // Unrecognised fields go into unknownFieldsBuilder so writeTo can emit them again;
               // a false return ends the loop.
               if(!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                  done = true;
               }
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // Attaches the partly filled message so Builder.mergeFromStream can still merge what was
         // read before the error.
         e.setUnfinishedMessage(this);
         throw e;
      } catch (IOException e) {
         // Other I/O failures are rethrown as InvalidProtocolBufferException so callers handle a
         // single type, again carrying the partial message.
         InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
         wrapped.setUnfinishedMessage(this);
         throw wrapped;
      } finally {
         // Runs on success and on failure, so even a partial message ends up with the unknown
         // fields read so far.
         this.unknownFields = unknownFieldsBuilder.build();
         this.makeExtensionsImmutable();
      }

   }

   protected final FieldAccessorTable internalGetFieldAccessorTable() {
      return ModelGetSystemChatGroupProfile.internal_static_GetSystemChatGroupProfileRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetSystemChatGroupProfileRequest.class, GetSystemChatGroupProfileRequest.Builder.class);
   }

   public final Parser<GetSystemChatGroupProfileRequest> getParserForType() {
      return PARSER;
   }

   /**
    * Converts a String to UTF-8 bytes once and stores the result back into the field, so later
    * sizing and writing reuse it; "ab" becomes a 2-byte ByteString.
    */
   private ByteString getUserIdBytes() {
      Object ref = this.userId_;
      if(ref instanceof String) {
         this.userId_ = ref = ByteString.copyFromUtf8((String)ref);
      }

      return (ByteString)ref;
   }

   private ByteString getDestUserIdBytes() {
      Object ref = this.destUserId_;
      if(ref instanceof String) {
         this.destUserId_ = ref = ByteString.copyFromUtf8((String)ref);
      }

      return (ByteString)ref;
   }

   private void initFields() {
      this.userId_ = "";
      this.destUserId_ = "";
      this.createIfNotExist_ = false;
   }

   /**
    * Caches the answer in memoizedIsInitialized; there is no check that could fail, so the first
    * call stores 1.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      boolean result;
      if(isInitialized != -1) {
         result = isInitialized == 1;
      } else {
         this.memoizedIsInitialized = 1;
         result = true;
      }

      return result;
   }

   public final void writeTo(CodedOutputStream output) throws IOException {
      this.getSerializedSize();
      // Fields go out in number order 1, 2, 3, and only when their presence bit is set.
      if((this.bitField0_ & 1) == 1) {
         output.writeBytes(1, this.getUserIdBytes());
      }

      if((this.bitField0_ & 2) == 2) {
         output.writeBytes(2, this.getDestUserIdBytes());
      }

      if((this.bitField0_ & 4) == 4) {
         output.writeBool(3, this.createIfNotExist_);
      }

      // Unknown fields are appended after the known ones, so they survive a parse-and-write round
      // trip.
      this.unknownFields.writeTo(output);
   }

   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            // computeBytesSize counts tag, length prefix and payload: a user id "abc" takes 1 + 1
            // + 3 = 5 bytes.
            size = 0 + CodedOutputStream.computeBytesSize(1, this.getUserIdBytes());
         }

         if((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, this.getDestUserIdBytes());
         }

         if((this.bitField0_ & 4) == 4) {
            // A boolean is a one-byte varint, and the tag for field 3 is one byte, so this adds 2.
            size += CodedOutputStream.computeTagSize(3) + 1;
         }

         size += this.unknownFields.getSerializedSize();
         // Cached permanently; the instance must not change after this first call or writeTo and
         // the cached size would disagree.
         this.memoizedSerializedSize = size;
      }

      return size;
   }

   public static GetSystemChatGroupProfileRequest.Builder newBuilder() {
      return new GetSystemChatGroupProfileRequest.Builder();
   }

   private GetSystemChatGroupProfileRequest.Builder toBuilderCopy() {
      // Copies only the fields whose bits are set, plus unknown fields, into a fresh builder.
      return (new GetSystemChatGroupProfileRequest.Builder()).mergeFrom(this);
   }

   /**
    * Mutable counterpart of the message with the same presence-bit layout; buildPartialResult
    * turns it into an instance.
    */
   public static final class Builder extends GeneratedMessage.Builder implements GetSystemChatGroupProfileRequestOrBuilder {
      public int bitField0_;
      public Object userId_ = "";
      public Object destUserId_ = "";
      private boolean createIfNotExist_;

      Builder(BuilderParent parent, byte unused) {
         this(parent);
      }

      /**
       * Throws newUninitializedMessageException only if the built result reports itself
       * uninitialized.
       */
      public final GetSystemChatGroupProfileRequest build() {
         GetSystemChatGroupProfileRequest result = this.buildPartialResult();
         if(!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      public final Message buildPartial() {
         return this.buildPartialResult();
      }

      public final GeneratedMessage.Builder clear() {
         super.clear();
         this.userId_ = "";
         // -2 is ~1, so only the userId_ bit is cleared; likewise -3 clears bit 2 and -5 clears
         // bit 4 below.
         this.bitField0_ &= -2;
         this.destUserId_ = "";
         this.bitField0_ &= -3;
         this.createIfNotExist_ = false;
         this.bitField0_ &= -5;
         return this;
      }

      public final GeneratedMessage.Builder clone() {
         return this.cloneBuilder();
      }

      public final Message getDefaultInstanceForType() {
         return GetSystemChatGroupProfileRequest.getDefaultInstance();
      }

      public final AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return this.mergeFromStream(input, extensionRegistry);
      }

      public final AbstractMessage.Builder mergeFrom(Message other) {
         return this.mergeFromMessage(other);
      }

      protected final FieldAccessorTable internalGetFieldAccessorTable() {
         return ModelGetSystemChatGroupProfile.internal_static_GetSystemChatGroupProfileRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GetSystemChatGroupProfileRequest.class, GetSystemChatGroupProfileRequest.Builder.class);
      }

      private Builder() {
         boolean useFieldBuilders = GeneratedMessage.alwaysUseFieldBuilders;
      }

      private Builder(BuilderParent parent) {
         super(parent);
         boolean useFieldBuilders = GeneratedMessage.alwaysUseFieldBuilders;
      }

      private GetSystemChatGroupProfileRequest.Builder cloneBuilder() {
         // Takes a snapshot with buildPartialResult and merges it into a new builder, so the copy
         // shares no mutable state with this one.
         return (new GetSystemChatGroupProfileRequest.Builder()).mergeFrom(this.buildPartialResult());
      }

      public final Descriptors.Descriptor getDescriptorForType() {
         return ModelGetSystemChatGroupProfile.internal_static_GetSystemChatGroupProfileRequest_descriptor;
      }

      /**
       * Values are always copied, but only the bits decide presence: builder bits 5 (user id and
       * flag) give result bits 5, and destUserId_ is copied as "" but never written.
       */
      private GetSystemChatGroupProfileRequest buildPartialResult() {
         GetSystemChatGroupProfileRequest result = new GetSystemChatGroupProfileRequest(this, (byte)0);
         int fromBitField = this.bitField0_;
         int toBitField = 0;
         if((fromBitField & 1) == 1) {
            toBitField = 1;
         }

         result.userId_ = this.userId_;
         if((fromBitField & 2) == 2) {
            toBitField |= 2;
         }

         result.destUserId_ = this.destUserId_;
         if((fromBitField & 4) == 4) {
            toBitField |= 4;
         }

         result.createIfNotExist_ = this.createIfNotExist_;
         result.bitField0_ = toBitField;
         // Calls onBuilt after the result is complete.
         this.onBuilt();
         return result;
      }

      private GetSystemChatGroupProfileRequest.Builder mergeFromMessage(Message other) {
         GetSystemChatGroupProfileRequest.Builder builder;
         if(other instanceof GetSystemChatGroupProfileRequest) {
            builder = this.mergeFrom((GetSystemChatGroupProfileRequest)other);
         } else {
            // Messages of other types are merged field by field through the descriptor by the
            // superclass.
            super.mergeFrom(other);
            builder = this;
         }

         return builder;
      }

      public final GetSystemChatGroupProfileRequest.Builder mergeFrom(GetSystemChatGroupProfileRequest other) {
         // Fields set in other replace this builder's values; fields not set in other leave this
         // builder's values unchanged.
         if(other != GetSystemChatGroupProfileRequest.getDefaultInstance()) {
            if((other.bitField0_ & 1) == 1) {
               this.bitField0_ |= 1;
               this.userId_ = other.userId_;
               this.onChanged();
            }

            if((other.bitField0_ & 2) == 2) {
               this.bitField0_ |= 2;
               this.destUserId_ = other.destUserId_;
               this.onChanged();
            }

            if((other.bitField0_ & 4) == 4) {
               // Goes through the setter so the presence bit and onChanged are handled there.
               this.setCreateIfNotExist(other.createIfNotExist_);
            }

            // Unknown fields from other are combined with this builder's rather than replacing
            // them.
            this.mergeUnknownFields(other.unknownFields);
         }

         return this;
      }

      public final boolean isInitialized() {
         return true;
      }

      /**
       * On a parse error the partial message is still merged in the finally block before the
       * exception propagates, so the builder keeps everything read up to the failure.
       */
      private GetSystemChatGroupProfileRequest.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         GetSystemChatGroupProfileRequest parsedMessage = null;

         try {
            parsedMessage = GetSystemChatGroupProfileRequest.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (GetSystemChatGroupProfileRequest)e.getUnfinishedMessage();
            throw e;
         } finally {
            if(parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Each setter marks the field present and calls onChanged so a parent builder learns of the
       * change.
       */
      public final GetSystemChatGroupProfileRequest.Builder setCreateIfNotExist(boolean value) {
         this.bitField0_ |= 4;
         this.createIfNotExist_ = value;
         this.onChanged();
         return this;
      }

      public final Builder setUserId(String value) {
         // A null is rejected before any state changes, so the builder is left as it was.
         if (value == null) {
            throw new NullPointerException();
         }
         bitField0_ |= 1;
         userId_ = value;
         onChanged();
         return this;
      }

      public final Builder setDestUserId(String value) {
         if (value == null) {
            throw new NullPointerException();
         }
         bitField0_ |= 2;
         destUserId_ = value;
         onChanged();
         return this;
      }
   }
}
