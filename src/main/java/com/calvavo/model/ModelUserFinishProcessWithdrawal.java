/*
 * Sets up the descriptors for a request that records how a withdrawal was handled, and for its
 * response, once at class initialization. The static block gives the runtime the serialized
 * descriptor together with ModelWithdrawalProfile's descriptor, and then the assigner publishes
 * the file descriptor, two message descriptors and two accessor tables. The static fields are
 * package-private, so other classes in com.calvavo.model can read them once initialization is
 * complete.
 */
package com.calvavo.model;

public final class ModelUserFinishProcessWithdrawal {
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserFinishProcessWithdrawalRequest_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserFinishProcessWithdrawalRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserFinishProcessWithdrawalResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserFinishProcessWithdrawalResponse_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized text is split across two array elements, and the runtime joins every element
    // before parsing, so the point where the split falls carries no meaning.
    String[] descriptorData = {
      "\n*model_user_finish_process_withdrawal.pr" +
      "oto\032\036model_withdrawal_profile.proto\"\254\001\n\"U" +
      "serFinishProcessWithdrawalRequest\022\017\n\007use" +
      "r_id\030\001 \001(\t\022\032\n\022withdrawal_user_id\030\002 \001(\t\022\035" +
      "\n\025withdrawal_apply_time\030\003 \001(\003\022)\n\006result\030" +
      "\004 \001(\0162\031.WithdrawalProfile.Result\022\017\n\007comm" +
      "ent\030\005 \001(\t\"\226\001\n#UserFinishProcessWithdrawa" +
      "lResponse\022;\n\006result\030\001 \001(\0162+.UserFinishPr" +
      "ocessWithdrawalResponse.Result\"2\n\006Result" +
      "\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_ERR",
      "OR\020\003B\u0015\n\u0011com.calvavo.modelP\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Assigned before the lookups below, which read it back through getDescriptor().
          descriptor = root;
          internal_static_UserFinishProcessWithdrawalRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // There are five names for five fields, matched by position. If a field is added to the
          // request, its name has to go into the same slot here, or later names pair with the
          // wrong fields.
          internal_static_UserFinishProcessWithdrawalRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserFinishProcessWithdrawalRequest_descriptor,
              new String[] { "UserId", "WithdrawalUserId", "WithdrawalApplyTime", "Result", "Comment", });
          // Index 1 is the second top-level message declared in the data, and that message is the
          // response.
          internal_static_UserFinishProcessWithdrawalResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // The response table holds a single name, so the response has exactly one field to pair
          // with.
          internal_static_UserFinishProcessWithdrawalResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserFinishProcessWithdrawalResponse_descriptor,
              new String[] { "Result", });
          // No extensions are registered, so the runtime keeps the descriptor it has already
          // built.
          return null;
        }
      };
    // Initializing ModelWithdrawalProfile through this call makes its descriptor available as the
    // single import this file is built against.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.calvavo.model.ModelWithdrawalProfile.getDescriptor(),
        }, assigner);
  }
}
