/*
 * Builds the protobuf file descriptor for a group join request and its response, parsing it once
 * in the static initializer and linking it to ModelCommon's descriptor. Inside the assigner
 * callback the root is stored first, then each message descriptor is fetched by position and given
 * a reflection accessor table. The response table has three names, so the response carries more
 * than a result code. The statics are filled only while the class loads.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelGroupJoin {
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupJoinRequest_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupJoinRequest_descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupJoinResponse_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupJoinResponse_descriptor;
  static {
    String[] descriptorData = {
      "\n\026model_group_join.proto\032\022model_common.pro" +
      "to\"H\n\020GroupJoinRequest\022\017\n\007user_id\030\001 \001(\t\022" +
      "\020\n\010group_id\030\002 \001(\t\022\021\n\tpuzzle_id\030\003 \001(\t\"\252\001\n" +
      "\021GroupJoinResponse\022)\n\006result\030\001 \001(\0162\031.Grou" +
      "pJoinResponse.Result\022\020\n\010group_id\030\002 \001(\t\022\022" +
      "\n\ngroup_name\030\003 \001(\t\"D\n\006Result\022\006\n\002OK\020\000\022\020\n\f" +
      "WAIT_APPROVE\020\001\022\021\n\rINVALID_PARAM\020\002\022\r\n\tSYS" +
      "_ERROR\020\003B\u0015\n\u0011com.calvavo.modelP\001"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_GroupJoinRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_GroupJoinRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupJoinRequest_descriptor,
                new String[] { "UserId", "GroupId", "PuzzleId", });
          internal_static_GroupJoinResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_GroupJoinResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupJoinResponse_descriptor,
                new String[] { "Result", "GroupId", "GroupName", });
          return null;
        }
      };
    // The single dependency is initialized through its getDescriptor() call before this file's
    // descriptor is built from the data.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ModelCommon.getDescriptor(),
        }, assigner);
  }
}
