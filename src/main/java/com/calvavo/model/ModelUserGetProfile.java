/*
 * Creates the descriptors for a profile lookup request, its response, and a message nested inside
 * that response, once, while the class initializes. The runtime parses the serialized text against
 * the descriptors of ModelCommon and ModelGift and then calls the assigner. The assigner resolves
 * the two top-level messages by index and reaches the nested one through the response's
 * descriptor, so the order of its steps matters. Each message descriptor is stored next to an
 * accessor table whose names match its fields by position.
 */
package com.calvavo.model;

public final class ModelUserGetProfile {
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserGetProfileRequest_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserGetProfileRequest_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserGetProfileResponse_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserGetProfileResponse_fieldAccessorTable;
  /**
   * This message is nested, not top-level, so it is found among the response's nested types rather
   * than through getMessageTypes().
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserGetProfileResponse_Gift_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserGetProfileResponse_Gift_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The descriptor text spans three elements that the runtime concatenates, and a split can fall
    // in the middle of a name without effect.
    String[] descriptorData = {
      "\n\034model_user_get_profile.proto\032\022model_com" +
      "mon.proto\032\020model_gift.proto\"x\n\025UserGetPr" +
      "ofileRequest\022\017\n\007user_id\030\001 \001(\t\022\026\n\016target_" +
      "user_id\030\002 \001(\t\022\030\n\020target_user_name\030\003 \001(\t\022" +
      "\034\n\024target_user_short_id\030\004 \001(\t\"\266\005\n\026UserGe" +
      "tProfileResponse\022.\n\006result\030\001 \001(\0162\036.UserG" +
      "etProfileResponse.Result\022\020\n\010nickname\030\002 \001" +
      "(\t\022\023\n\013description\030\003 \001(\t\022\032\n\022avatar_update" +
      "_time\030\004 \001(\003\022\017\n\007user_id\030\005 \001(\t\022\032\n\022follow_u",
      "ser_number\030\006 \001(\003\022\034\n\024followed_user_number" +
      "\030\007 \001(\003\022\024\n\fliked_number\030\010 \001(\003\022\037\n\027live_show" +
      "_viewer_number\030\t \001(\003\022\023\n\013bean_number\030\n \001(" +
      "\003\022*\n\004gift\030\013 \003(\0132\034.UserGetProfileRespons" +
      "e.Gift\022\020\n\010shop_url\030\014 \001(\t\022\034\n\024is_shop_url_" +
      "reviewed\030\r \001(\b\022\026\n\016is_super_admin\030\016 \001(\b\022(" +
      "\n\017mailing_address\030\017 \001(\0132\017.MailingAddress" +
      "\022\021\n\tshop_name\030\020 \001(\t\022\025\n\ruser_short_id\030\021 \001" +
      "(\t\022\025\n\rtotal_balance\030\022 \001(\003\022 \n\030valid_withd" +
      "rawal_balance\030\023 \001(\003\022\035\n\025history_total_bal",
      "ance\030\024 \001(\003\032/\n\004Gift\022\027\n\004type\030\001 \001(\0162\t.GiftT" +
      "ype\022\016\n\006number\030\002 \001(\003\"A\n\006Result\022\006\n\002OK\020\000\022\r\n" +
      "\tNOT_EXIST\020\001\022\021\n\rINVALID_PARAM\020\002\022\r\n\tSYS_ER" +
      "ROR\020\003B\u0015\n\u0011com.calvavo.modelP\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Set first, because each lookup that follows depends on getDescriptor() returning this
          // root.
          descriptor = root;
          internal_static_UserGetProfileRequest_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Four names for the request's four fields, matched in declaration order, so "UserId"
          // belongs to the first field and "TargetUserShortId" to the fourth.
          internal_static_UserGetProfileRequest_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserGetProfileRequest_descriptor,
              new String[] { "UserId", "TargetUserId", "TargetUserName", "TargetUserShortId", });
          internal_static_UserGetProfileResponse_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Twenty names follow the response's twenty fields in order. Inserting a name anywhere
          // except the matching position shifts every later pairing, so "HistoryTotalBalance"
          // would no longer sit in the twentieth slot next to the last field.
          internal_static_UserGetProfileResponse_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserGetProfileResponse_descriptor,
              new String[] { "Result", "Nickname", "Description", "AvatarUpdateTime", "UserId", "FollowUserNumber", "FollowedUserNumber", "LikedNumber", "LiveShowViewerNumber", "BeanNumber", "Gift", "ShopUrl", "IsShopUrlReviewed", "IsSuperAdmin", "MailingAddress", "ShopName", "UserShortId", "TotalBalance", "ValidWithdrawalBalance", "HistoryTotalBalance", });
          // This reads the response descriptor assigned above, so moving this step ahead of it
          // would dereference null. Index 0 is the first message nested in the response.
          internal_static_UserGetProfileResponse_Gift_descriptor =
            internal_static_UserGetProfileResponse_descriptor.getNestedTypes().get(0);
          // The nested table holds two names, "Type" and "Number", which pair in order with that
          // message's two fields.
          internal_static_UserGetProfileResponse_Gift_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserGetProfileResponse_Gift_descriptor,
              new String[] { "Type", "Number", });
          return null;
        }
      };
    // Both imports are initialized before building. The runtime checks this array against the
    // imports recorded in descriptorData, so entries must be added or removed in both places
    // together.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.calvavo.model.ModelCommon.getDescriptor(),
          com.calvavo.model.ModelGift.getDescriptor(),
        }, assigner);
  }
}
