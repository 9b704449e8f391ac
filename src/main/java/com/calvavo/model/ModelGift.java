/*
 * Builds the protobuf file descriptor for a schema with no message types and no dependencies. The
 * assigner therefore only records the root and creates no accessor tables; getDescriptor returns
 * it once class initialization has finished.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class ModelGift {
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  private static Descriptors.FileDescriptor descriptor;
  static {
    String[] descriptorData = {
      "\n\020model_gift.proto*+\n\010GiftType\022\n\n\006WALTER\020\001\022" +
      "\t\n\005BREAK\020\002\022\010\n\004WINE\020\003B\033\n\027com.showmepictur" +
      "e.modelP\001"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
          descriptor = root;
          // Returning null tells the library there are no extensions to register.
          return null;
        }
      };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
