/*
 * Builds the protobuf file descriptor for a group add-member request and its response, parsing it
 * once in the static initializer and linking it to ModelCommon's descriptor. The assigner callback
 * stores the root. Then, for message types 0 and 1 in turn, it stores the descriptor and a
 * reflection accessor table built from camel-case field names in descriptor order. Code in the
 * package reads these statics after class loading, and nothing here reassigns them.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelGroupAddMember {
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupAddMemberRequest_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupAddMemberRequest_descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupAddMemberResponse_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupAddMemberResponse_descriptor;
  static {
    String[] descriptorData = {
      "\n\034model_group_add_member.proto\032\022model_comm" +
      "on.proto\"M\n\025GroupAddMemberRequest\022\017\n\007use" +
      "r_id\030\001 \001(\t\022\020\n\010group_id\030\002 \001(\t\022\021\n\tmember_i" +
      "d\030\003 \003(\t\"|\n\026GroupAddMemberResponse\022.\n\006resu" +
      "lt\030\001 \001(\0162\036.GroupAddMemberResponse.Result" +
      "\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022\r\n" +
      "\tSYS_ERROR\020\003B\u0015\n\u0011com.calvavo.modelP" +
      "\001"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_GroupAddMemberRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_GroupAddMemberRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupAddMemberRequest_descriptor,
                new String[] { "UserId", "GroupId", "MemberId", });
          internal_static_GroupAddMemberResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_GroupAddMemberResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupAddMemberResponse_descriptor,
                new String[] { "Result", });
          return null;
        }
      };
    // ModelCommon.getDescriptor() runs ModelCommon's initialization before parsing starts, so its
    // descriptor is ready to link against.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ModelCommon.getDescriptor(),
        }, assigner);
  }
}
