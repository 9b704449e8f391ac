/*
 * Builds the protobuf file descriptor for a request/response pair that fetches a system chat group
 * profile. The static initializer parses the serialized descriptor against the ModelCommon and
 * ModelGroupProfile descriptors. The assigner callback records the root and, for each of the two
 * message types, stores its descriptor and a reflection accessor table whose names follow the
 * field order. All of this is set once during class loading and read afterwards through
 * package-private statics.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelGetSystemChatGroupProfile {
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GetSystemChatGroupProfileRequest_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GetSystemChatGroupProfileRequest_descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GetSystemChatGroupProfileResponse_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GetSystemChatGroupProfileResponse_descriptor;
  static {
    // Serialized descriptor bytes held as string literals; internalBuildGeneratedFileFrom parses
    // them, so changing any character breaks parsing or changes the schema.
    String[] descriptorData = {
      "\n)model_get_system_chat_group_profile.proto\032\022model" +
      "_common.proto\032\031model_group_profile.proto" +
      "\"f\n GetSystemChatGroupProfileRequest\022\017\n\007" +
      "user_id\030\001 \001(\t\022\024\n\014dest_user_id\030\002 \001(\t\022\033\n\023c" +
      "reate_if_not_exist\030\003 \001(\b\"\270\001\n!GetSystemCh" +
      "atGroupProfileResponse\0229\n\006result\030\001 \001(\0162)" +
      ".GetSystemChatGroupProfileResponse.Resu" +
      "lt\022$\n\rgroup_profile\030\002 \001(\0132\r.GroupProfile" +
      "\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022\r" +
      "\n\tSYS_ERROR\020\003B\u0015\n\u0011com.calvavo.model" +
      "P\001"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_GetSystemChatGroupProfileRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_GetSystemChatGroupProfileRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GetSystemChatGroupProfileRequest_descriptor,
                new String[] { "UserId", "DestUserId", "CreateIfNotExist", });
          internal_static_GetSystemChatGroupProfileResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_GetSystemChatGroupProfileResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GetSystemChatGroupProfileResponse_descriptor,
                new String[] { "Result", "GroupProfile", });
          return null;
        }
      };
    // Passing each dependency through its getDescriptor() forces that class to initialize first,
    // so its descriptor exists when the types it defines are resolved during parsing.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ModelCommon.getDescriptor(),
          ModelGroupProfile.getDescriptor(),
        }, assigner);
  }
}
