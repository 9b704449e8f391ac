/*
 * Holds a protobuf message with two optional string fields, a user id and a group id, and a
 * repeated list of member ids, and converts it to and from the wire format. Messages come from the
 * static PARSER, which runs the stream-reading constructor, or from the nested Builder, whose
 * buildPartial copies its fields and presence bits into a new instance. Bits 1 and 2 of bitField0_
 * record whether the user and group ids were set. Bit 4 is used only while a member list is
 * privately owned and still growable. writeTo calls getSerializedSize first, so the size is
 * memoized before any bytes are written.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;

public final class GroupAddMemberRequest extends GeneratedMessage implements GroupAddMemberRequestOrBuilder {
   /**
    * Assigned in the static block before defaultInstance; each parse goes through it.
    */
   public static Parser<GroupAddMemberRequest> PARSER;
   /**
    * Shared empty message; mergeFrom compares against it by identity to skip work.
    */
   private static final GroupAddMemberRequest defaultInstance;
   final UnknownFieldSet unknownFields;
   /**
    * Presence bits: 1 means userId_ was set and 2 means groupId_ was set; writeTo and
    * getSerializedSize emit a field only when its bit is on.
    */
   int bitField0_;
   /**
    * Holds either a String or a ByteString; the byte getter replaces a String with its UTF-8
    * ByteString so later writes reuse it.
    */
   private Object userId_;
   private Object groupId_;
   /**
    * Read-only once construction finishes, because parsing and buildPartial wrap it in
    * UnmodifiableLazyStringList.
    */
   private LazyStringList memberId_;
   /**
    * -1 means not yet computed and 1 means initialized; no field is required, so it becomes 1 on
    * the first call.
    */
   private byte memoizedIsInitialized = (byte)-1;
   /**
    * -1 marks the size as not yet computed; after that the stored value is reused.
    */
   private int memoizedSerializedSize = -1;

   private GroupAddMemberRequest(Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   /**
    * Used only for defaultInstance; it skips initFields, which the static block calls afterwards.
    */
   private GroupAddMemberRequest() {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   public static GroupAddMemberRequest getDefaultInstance() {
      return defaultInstance;
   }

   public final Message getDefaultInstanceForType() {
      return defaultInstance;
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads tag by tag until tag 0 or until parseUnknownField returns false. A tag packs field
    * number and wire type as field*8+type, so 10, 18 and 26 are fields 1, 2 and 3 as
    * length-delimited values. On failure the partly filled message is attached to the exception so
    * callers can still merge what was read.
    */
   private GroupAddMemberRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.initFields();
      // Local bit 4 records whether this parse has replaced the shared empty list with its own
      // growable one.
      int mutable_bitField0_ = 0;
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
               this.bitField0_ |= 1;
               this.userId_ = input.readBytes();
               break;
            case 18:
               this.bitField0_ |= 2;
               this.groupId_ = input.readBytes();
               break;
            case 26:
               // The first member id swaps LazyStringArrayList.EMPTY for a fresh list, so the
               // shared empty list is never modified; later ids append to that fresh list.
               if ((mutable_bitField0_ & 4) != 4) {
                  this.memberId_ = new LazyStringArrayList();
                  mutable_bitField0_ |= 4;
               }

               this.memberId_.add(input.readBytes());
               break;
            default:
               // Unrecognised fields are kept in unknownFields and written back out by writeTo.
               if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
               }
            }
         }
      } catch (InvalidProtocolBufferException e) {
         e.setUnfinishedMessage(this);
         throw e;
      } catch (IOException ioException) {
         // Plain I/O errors are rewrapped so every failure carries the unfinished message in the
         // same way.
         InvalidProtocolBufferException e = new InvalidProtocolBufferException(ioException.getMessage());
         e.setUnfinishedMessage(this);
         throw e;
      } finally {
         // Runs even on failure, so the partial message attached to the exception also gets a
         // read-only member list and built unknown fields.
         if ((mutable_bitField0_ & 4) == 4) {
            this.memberId_ = new UnmodifiableLazyStringList(this.memberId_);
         }

         this.unknownFields = unknownFields.build();
         this.makeExtensionsImmutable();
      }

   }

   protected final FieldAccessorTable internalGetFieldAccessorTable() {
      return ModelGroupAddMember.internal_static_GroupAddMemberRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupAddMemberRequest.class, Builder.class);
   }

   public final Parser<GroupAddMemberRequest> getParserForType() {
      return PARSER;
   }

   /**
    * The first call on a String value converts it once and stores the ByteString back in userId_.
    * For example, "ab" becomes the two bytes 0x61 0x62.
    */
   private ByteString getUserIdBytes() {
      Object ref = this.userId_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.userId_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   private ByteString getGroupIdBytes() {
      Object ref = this.groupId_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.groupId_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * The empty list here is the shared constant, which is why the parser creates its own list
    * before adding ids.
    */
   private void initFields() {
      this.userId_ = "";
      this.groupId_ = "";
      this.memberId_ = LazyStringArrayList.EMPTY;
   }

   /**
    * With no required fields the check always succeeds, and the result is memoized as 1.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
         return isInitialized == 1;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public final void writeTo(CodedOutputStream output) throws IOException {
      // Called for its side effects of memoizing the size and converting string ids to ByteString
      // before any bytes are written.
      this.getSerializedSize();
      if ((this.bitField0_ & 1) == 1) {
         output.writeBytes(1, this.getUserIdBytes());
      }

      if ((this.bitField0_ & 2) == 2) {
         output.writeBytes(2, this.getGroupIdBytes());
      }

      // Writes each member id as its own field-3 entry in list order; an empty list writes
      // nothing.
      for(int i = 0; i < this.memberId_.size(); ++i) {
         output.writeBytes(3, this.memberId_.getByteString(i));
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * Sums the encoded length of exactly the fields writeTo emits, then memoizes the total.
    */
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if ((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeBytesSize(1, this.getUserIdBytes());
         }

         if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, this.getGroupIdBytes());
         }

         int dataSize = 0;

         for(int i = 0; i < this.memberId_.size(); ++i) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(this.memberId_.getByteString(i));
         }

         size += dataSize;
         // Adds one tag byte per member id, because field 3 with wire type 2 encodes as the single
         // byte 26. With members "a" and "bc", dataSize is 2+3=5, and 2 tag bytes give 7.
         size += 1 * this.memberId_.size();
         size += this.unknownFields.getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   public static GroupAddMemberRequest.Builder newBuilder() {
      return new GroupAddMemberRequest.Builder();
   }

   public final GroupAddMemberRequest.Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * The new builder shares this message's member list until the builder needs to add to it.
    */
   public final GroupAddMemberRequest.Builder toBuilder() {
      return newBuilder().mergeFrom(this);
   }

   protected final GroupAddMemberRequest.Builder newBuilderForType(BuilderParent parent) {
      GroupAddMemberRequest.Builder builder = new GroupAddMemberRequest.Builder(parent);
      return builder;
   }

   static {
      // Each parse creates a new message through the private stream constructor.
      PARSER = new AbstractParser<GroupAddMemberRequest>() {
         public final GroupAddMemberRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new GroupAddMemberRequest(input, extensionRegistry);
         }
      };
      defaultInstance = new GroupAddMemberRequest();
      // The no-arg constructor skips initFields, so the default values are set here.
      defaultInstance.initFields();
   }

   /**
    * Keeps its own presence bits. Here bit 4 means memberId_ is a private, growable list that may
    * be changed in place.
    */
   public static final class Builder extends GeneratedMessage.Builder<GroupAddMemberRequest.Builder> implements GroupAddMemberRequestOrBuilder {
      private int bitField0_;
      private Object userId_;
      private Object groupId_;
      private LazyStringList memberId_;

      protected final FieldAccessorTable internalGetFieldAccessorTable() {
         return ModelGroupAddMember.internal_static_GroupAddMemberRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(GroupAddMemberRequest.class, Builder.class);
      }

      private Builder() {
         this.userId_ = "";
         this.groupId_ = "";
         this.memberId_ = LazyStringArrayList.EMPTY;
         boolean useFieldBuilders = GroupAddMemberRequest.alwaysUseFieldBuilders;
      }

      private Builder(BuilderParent parent) {
         super(parent);
         this.userId_ = "";
         this.groupId_ = "";
         this.memberId_ = LazyStringArrayList.EMPTY;
         boolean useFieldBuilders = GroupAddMemberRequest.alwaysUseFieldBuilders;
      }

      public final GroupAddMemberRequest.Builder clear() {
         super.clear();
         this.userId_ = "";
         // -2, -3 and -5 are masks with only bit 1, 2 or 4 cleared, so each line drops one
         // presence or ownership bit.
         this.bitField0_ &= -2;
         this.groupId_ = "";
         this.bitField0_ &= -3;
         this.memberId_ = LazyStringArrayList.EMPTY;
         this.bitField0_ &= -5;
         return this;
      }

      public final GroupAddMemberRequest.Builder clone() {
         // Copies by building a snapshot and merging it into a fresh builder. Because buildPartial
         // freezes the member list, both builders copy it again before their next add.
         return new GroupAddMemberRequest.Builder().mergeFrom(this.buildPartial());
      }

      public final Descriptors.Descriptor getDescriptorForType() {
         return ModelGroupAddMember.internal_static_GroupAddMemberRequest_descriptor;
      }

      public final GroupAddMemberRequest getDefaultInstanceForType() {
         return GroupAddMemberRequest.getDefaultInstance();
      }

      /**
       * Behaves the same as buildPartial, since isInitialized always returns true for this
       * message.
       */
      public final GroupAddMemberRequest build() {
         GroupAddMemberRequest result = this.buildPartial();
         if (result.isInitialized()) {
            return result;
         } else {
            throw newUninitializedMessageException(result);
         }
      }

      public final GroupAddMemberRequest buildPartial() {
         GroupAddMemberRequest result = new GroupAddMemberRequest(this);
         // Only bits 1 and 2 are carried into the message; bit 4 is the builder's list-ownership
         // flag.
         int from_bitField0_ = this.bitField0_;
         int to_bitField0_ = 0;
         if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
         }

         // The id values are copied whatever their bits say; an id that was never set still holds
         // "".
         result.userId_ = this.userId_;
         if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
         }

         result.groupId_ = this.groupId_;
         // The built message and this builder then share the same read-only list. Clearing bit 4
         // makes the next addMemberId copy the list instead of changing the message.
         if ((this.bitField0_ & 4) == 4) {
            this.memberId_ = new UnmodifiableLazyStringList(this.memberId_);
            this.bitField0_ &= -5;
         }

         result.memberId_ = this.memberId_;
         result.bitField0_ = to_bitField0_;
         this.onBuilt();
         return result;
      }

      public final GroupAddMemberRequest.Builder mergeFrom(Message other) {
         return other instanceof GroupAddMemberRequest?this.mergeFrom((GroupAddMemberRequest)other):super.mergeFrom(other);
      }

      public final GroupAddMemberRequest.Builder mergeFrom(GroupAddMemberRequest other) {
         // The shared default has nothing set, so merging it would change nothing.
         if (other == GroupAddMemberRequest.getDefaultInstance()) {
            return this;
         } else {
            boolean hasUserId = (other.bitField0_ & 1) == 1;
            if (hasUserId) {
               this.bitField0_ |= 1;
               // A field set in other overwrites ours, and an unset one leaves ours as it is.
               this.userId_ = other.userId_;
               this.onChanged();
            }

            boolean hasGroupId = (other.bitField0_ & 2) == 2;
            if (hasGroupId) {
               this.bitField0_ |= 2;
               this.groupId_ = other.groupId_;
               this.onChanged();
            }

            // Member ids are appended, never replaced. If ours is empty, other's list is shared
            // rather than copied, and bit 4 is cleared so a later add copies it first. For
            // example, ours ["a"] merged with other's ["b"] gives ["a","b"].
            if (!other.memberId_.isEmpty()) {
               if (this.memberId_.isEmpty()) {
                  this.memberId_ = other.memberId_;
                  this.bitField0_ &= -5;
               } else {
                  this.ensureMemberIdIsMutable();
                  this.memberId_.addAll(other.memberId_);
               }

               this.onChanged();
            }

            this.mergeUnknownFields(other.unknownFields);
            return this;
         }
      }

      public final boolean isInitialized() {
         return true;
      }

      /**
       * Parses the stream into a temporary message and merges it. If parsing fails, whatever was
       * read is still merged before the exception propagates.
       */
      public final GroupAddMemberRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         GroupAddMemberRequest parsedMessage = null;

         try {
            parsedMessage = GroupAddMemberRequest.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (GroupAddMemberRequest)e.getUnfinishedMessage();
            throw e;
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Stores the String as given; it is turned into bytes only when a built message first
       * serializes it.
       */
      public final GroupAddMemberRequest.Builder setUserId(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 1;
            this.userId_ = value;
            this.onChanged();
            return this;
         }
      }

      public final GroupAddMemberRequest.Builder setGroupId(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 2;
            this.groupId_ = value;
            this.onChanged();
            return this;
         }
      }

      /**
       * Copy-on-write: replaces a shared or read-only list with a private copy once, and bit 4
       * lets later adds skip the copy.
       */
      private void ensureMemberIdIsMutable() {
         if ((this.bitField0_ & 4) != 4) {
            this.memberId_ = new LazyStringArrayList(this.memberId_);
            this.bitField0_ |= 4;
         }

      }

      /**
       * Duplicates are kept, and ids are written in the order they were added.
       */
      public final GroupAddMemberRequest.Builder addMemberId(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.ensureMemberIdIsMutable();
            this.memberId_.add(value);
            this.onChanged();
            return this;
         }
      }
   }
}
