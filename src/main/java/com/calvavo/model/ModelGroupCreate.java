/*
 * Builds the protobuf file descriptor for a group creation request and its response, parsed once
 * in the static initializer against ModelCommon's descriptor. The assigner callback first records
 * the root so that getDescriptor() works inside it. It then stores the request and response
 * descriptors by index and builds a reflection accessor table for each. The resulting
 * package-private statics are set only during class loading.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelGroupCreate {
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupCreateRequest_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupCreateRequest_descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_GroupCreateResponse_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_GroupCreateResponse_descriptor;
  static {
    String[] descriptorData = {
      "\n\030model_group_create.proto\032\022model_common.pr" +
      "oto\"y\n\022GroupCreateRequest\022\017\n\007user_id\030\001 \001(" +
      "\t\022\020\n\010group_id\030\002 \001(\t\022\021\n\tmember_id\030\003 \003(\t\022\022\n" +
      "\ngroup_name\030\004 \001(\t\022\031\n\006avatar\030\005 \001(\0132\t.FileM" +
      "eta\"v\n\023GroupCreateResponse\022+\n\006result\030\001 \001(" +
      "\0162\033.GroupCreateResponse.Result\"2\n\006Result\022" +
      "\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_ERROR\020" +
      "\002B\u0015\n\u0011com.calvavo.modelP\001"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_GroupCreateRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_GroupCreateRequest_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupCreateRequest_descriptor,
                new String[] { "UserId", "GroupId", "MemberId", "GroupName", "Avatar", });
          internal_static_GroupCreateResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_GroupCreateResponse_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_GroupCreateResponse_descriptor,
                new String[] { "Result", });
          // Returning null means no extension registry is supplied, because this schema registers
          // no extensions.
          return null;
        }
      };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ModelCommon.getDescriptor(),
        }, assigner);
  }
}
