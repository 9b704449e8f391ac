/*
 * Builds the protobuf descriptors for a withdrawal request message and its response once, when the
 * class initializes, and exposes them through static fields. The static block passes the
 * serialized descriptor text and ModelMessage's file descriptor to the protobuf runtime. The
 * runtime parses the text and then calls the assigner, which fills in descriptor first and then
 * each message descriptor with its accessor table. Every static field stays null until that block
 * has run.
 */
package com.calvavo.model;

public final class ModelUserApplyWithdrawMoney {
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserApplyWithdrawMoneyRequest_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserApplyWithdrawMoneyRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserApplyWithdrawMoneyResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserApplyWithdrawMoneyResponse_fieldAccessorTable;

  /**
   * Any outside call starts class initialization first, so callers get the value the static block
   * assigned.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    String[] descriptorData = {
      "\n%model_user_apply_withdraw_money.proto" +
      "\032\023model_message.proto\"D\n\035UserApplyWithd" +
      "rawMoneyRequest\022\017\n\007user_id\030\001 \001(\t\022\022\n\nmone" +
      "y_cent\030\002 \001(\003\"\312\001\n\036UserApplyWithdrawMoneyR" +
      "esponse\0226\n\006result\030\001 \001(\0162&.UserApplyWithd" +
      "rawMoneyResponse.Result\022\"\n\020excharge_mess" +
      "age\030\002 \001(\0132\010.Message\"L\n\006Result\022\006\n\002OK\020\000\022\021" +
      "\n\rINVALID_PARAM\020\001\022\030\n\024BALANCE_INSUFFICIENT" +
      "\020\002\022\r\n\tSYS_ERROR\020\003B\u0015\n\u0011com.calvavo.mo" +
      "delP\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // This must run first, because the lookups below go through getDescriptor(), which would
          // otherwise still return null.
          descriptor = root;
          // Indexes 0 and 1 follow the order in which the messages are declared in descriptorData,
          // so reordering that data without changing these indexes binds the wrong descriptor.
          internal_static_UserApplyWithdrawMoneyRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names pair with the message's fields by position, so "UserId" belongs to the first
          // declared field and "MoneyCent" to the second.
          internal_static_UserApplyWithdrawMoneyRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserApplyWithdrawMoneyRequest_descriptor,
              new String[] { "UserId", "MoneyCent", });
          internal_static_UserApplyWithdrawMoneyResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_UserApplyWithdrawMoneyResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserApplyWithdrawMoneyResponse_descriptor,
              new String[] { "Result", "ExchargeMessage", });
          // A null return tells the runtime that no extension registry is needed, so the
          // descriptor is not parsed a second time.
          return null;
        }
      };
    // Calling ModelMessage.getDescriptor() also initializes that class, so the imported file's
    // descriptor exists before this one is built against it.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.calvavo.model.ModelMessage.getDescriptor(),
        }, assigner);
  }
}
