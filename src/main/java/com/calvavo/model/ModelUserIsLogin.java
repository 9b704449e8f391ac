/*
 * Sets up descriptors for a request that asks whether a user is logged in, and for the answer,
 * once at class initialization. Unlike the other model classes, this file imports nothing, so its
 * static block passes an empty dependency array and starts no other class's initialization. The
 * assigner stores the file descriptor first and then resolves the two messages by their index in
 * the data, giving each an accessor table.
 */
package com.calvavo.model;

public final class ModelUserIsLogin {
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserIsLoginRequest_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserIsLoginRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserIsLoginResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserIsLoginResponse_fieldAccessorTable;

  /**
   * The static block has already run by the time an outside caller reaches this method, so the
   * result is the parsed root.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The whole serialized descriptor fits in a single array element here.
    String[] descriptorData = {
      "\n\031model_user_is_login.proto\"L\n\022UserIsLog" +
      "inRequest\022\017\n\007user_id\030\001 \001(\t\022\022\n\nsession_id" +
      "\030\002 \001(\t\022\021\n\ttimestamp\030\003 \001(\003\"\237\001\n\023UserIsLogi" +
      "nResponse\022+\n\006result\030\001 \001(\0162\033.UserIsLoginR" +
      "esponse.Result\022\020\n\010is_login\030\002 \001(\b\"I\n\006Resu" +
      "lt\022\006\n\002OK\020\000\022\025\n\021INVALID_TIMESTAMP\020\001\022\021\n\rINV" +
      "ALID_PARAM\020\002\022\r\n\tSYS_ERROR\020\003B\033\n\027com.showm" +
      "epicture.modelP\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Other lookups in this method read through getDescriptor(), so this assignment has to
          // come before them.
          descriptor = root;
          internal_static_UserIsLoginRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // "UserId", "SessionId" and "Timestamp" pair with the request's three fields in the
          // order they are declared.
          internal_static_UserIsLoginRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserIsLoginRequest_descriptor,
              new String[] { "UserId", "SessionId", "Timestamp", });
          internal_static_UserIsLoginResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Two names pair with the response's two fields, "Result" first and "IsLogin" second.
          internal_static_UserIsLoginResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserIsLoginResponse_descriptor,
              new String[] { "Result", "IsLogin", });
          // A null result means no extensions need to be registered for this file.
          return null;
        }
      };
    // The dependency array is empty because the data declares no imports, and a non-empty array
    // would not match them.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
