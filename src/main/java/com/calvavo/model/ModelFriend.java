/*
 * Builds and holds the protobuf file descriptor for one message type, parsing the embedded
 * serialized descriptor once in the static initializer and linking it to ModelCommon's descriptor.
 * The assigner callback stores the root, picks out the message descriptor and builds the
 * reflection accessor table that pairs its nine fields with camel-case names. Other classes in the
 * package read these package-private statics after class loading.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelFriend {
  /**
   * Calling this static method from outside first runs the static initializer, so those callers
   * get the built descriptor rather than the initial null.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static GeneratedMessage.FieldAccessorTable
      internal_static_Friend_fieldAccessorTable;
  static Descriptors.Descriptor internal_static_Friend_descriptor;
  static {
    String[] descriptorData = {
      "\n\022model_friend.proto\032\022model_common.proto\"\327\001\n\006" +
      "Friend\022\n\n\002id\030\001 \001(\003\022\017\n\007user_id\030\002 \001(\t\022\"\n\014ph" +
      "one_number\030\003 \001(\0132\014.PhoneNumber\022\024\n\014displa" +
      "y_name\030\004 \001(\t\022\021\n\tnick_name\030\005 \001(\t\022\024\n\014data_" +
      "version\030\006 \001(\005\022\027\n\014need_to_sync\030\007 \001(\005:\0010\022\037" +
      "\n\024download_from_server\030\010 \001(\005:\0010\022\023\n\013descr" +
      "iption\030\t \001(\tB\u0015\n\u0011com.calvavo.modelP\001"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          // Must be assigned before the next statement, which reads it back through
          // getDescriptor().
          descriptor = root;
          internal_static_Friend_descriptor =
            getDescriptor().getMessageTypes().get(0);
          internal_static_Friend_fieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(internal_static_Friend_descriptor,
                new String[] { "Id", "UserId", "PhoneNumber", "DisplayName", "NickName", "DataVersion", "NeedToSync", "DownloadFromServer", "Description", });
          return null;
        }
      };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          ModelCommon.getDescriptor(),
        }, assigner);
  }
}
