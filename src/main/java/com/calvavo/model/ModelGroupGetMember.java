/*
 * Builds the protobuf file descriptor for a request that lists a group's members and for its
 * response. The static initializer parses the serialized descriptor against two dependencies,
 * ModelCommon and ModelGroupMemberProfile. The assigner callback sets the root first, because the
 * lookups that follow read it back through getDescriptor(). It then fills one descriptor and one
 * reflection accessor table per message type, using indexes 0 and 1. These package-private statics
 * are written once during class loading.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelGroupGetMember {
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupGetMemberRequest_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupGetMemberRequest_descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupGetMemberResponse_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupGetMemberResponse_descriptor;
  static {
    String[] descriptorData = {
      "\n\034model_group_get_member.proto\032\022model_comm" +
      "on.proto\032 model_group_member_profile.pro" +
      "to\":\n\025GroupGetMemberRequest\022\017\n\007user_id\030\001 " +
      "\001(\t\022\020\n\010group_id\030\002 \001(\t\"\241\001\n\026GroupGetMemberR" +
      "esponse\022.\n\006result\030\001 \001(\0162\036.GroupGetMemberR" +
      "esponse.Result\022#\n\006member\030\002 \003(\0132\023.GroupMe" +
      "mberProfile\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID" +
      "_PARAM\020\002\022\r\n\tSYS_ERROR\020\003B\033\n\027com.showmepic" +
      "ture.modelP\001"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_GroupGetMemberRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_GroupGetMemberRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupGetMemberRequest_descriptor,
                new String[] { "UserId", "GroupId", });
          internal_static_GroupGetMemberResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_GroupGetMemberResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupGetMemberResponse_descriptor,
                new String[] { "Result", "Member", });
          return null;
        }
      };
    // Both dependency classes are initialized by these calls before parsing, so types this schema
    // takes from them can be resolved when the file is built.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ModelCommon.getDescriptor(),
          ModelGroupMemberProfile.getDescriptor(),
        }, assigner);
  }
}
