/*
 * Builds the protobuf FileDescriptor for a single Product message during class initialization. The
 * assigner callback then stores that message's descriptor and FieldAccessorTable in
 * package-private statics. The file has no dependencies, which lets files such as ModelPay list it
 * as one of theirs.
 */
package com.calvavo.model;

public final class ModelProduct {
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_Product_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Product_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\023model_product.proto\"\210\001\n\007Product\022\027\n\002id\030\001" +
      " \001(\0162\013.Product.Id\022\014\n\004name\030\002 \001(\t\022\023\n\013descr" +
      "iption\030\003 \001(\t\022\016\n\006detail\030\004 \001(\t\"1\n\002Id\022\014\n\010BE" +
      "AN1000\020\001\022\r\n\tBEAN10000\020\002\022\016\n\nBEAN100000\020\003B\u0015" +
      "\n\u0011com.calvavo.modelP\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Assigned before the lookup on the next line, which reads it back through
          // getDescriptor().
          descriptor = root;
          internal_static_Product_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Four names, paired by position with the message's four fields.
          internal_static_Product_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Product_descriptor,
              new java.lang.String[] { "Id", "Name", "Description", "Detail", });
          return null;
        }
      };
    // Empty dependency array: this file needs no other descriptor, so it can initialize first
    // without any cycle.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
