/*
 * Builds the descriptor for a single user summary message once, when the class is loaded, and
 * publishes it with its accessor table. The message is built against three imported files, and
 * asking for ModelUserGetProfile's descriptor also initializes ModelCommon and ModelGift through
 * that class's own static block. JVM class initialization runs only once, so ModelGift is set up a
 * single time even though it is reached along two paths.
 */
package com.calvavo.model;

public final class ModelUserInfo {
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_UserInfo_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_UserInfo_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Two array elements are joined into one serialized descriptor before the runtime parses it.
    String[] descriptorData = {
      "\n\025model_user_info.proto\032\020model_gift.proto" +
      "\032\031model_lottery_prize.proto\032\034model_user_" +
      "get_profile.proto\"\305\002\n\010UserInfo\022\017\n\007user_i" +
      "d\030\001 \001(\t\022\032\n\022follow_user_number\030\002 \001(\003\022\034\n\024fo" +
      "llowed_user_number\030\003 \001(\003\022\024\n\fliked_number" +
      "\030\004 \001(\003\022\037\n\027live_show_viewer_number\030\005 \001(\003\022*" +
      "\n\004gift\030\006 \003(\0132\034.UserGetProfileResponse.Gi" +
      "ft\022\020\n\010shop_url\030\007 \001(\t\022\034\n\024is_shop_url_revi" +
      "ewed\030\010 \001(\b\022\034\n\005prize\030\t \003(\0132\r.LotteryPrize" +
      "\022\023\n\013bean_number\030\n \001(\003\022\021\n\tshop_name\030\013 \001(",
      "\t\022\025\n\ruser_short_id\030\014 \001(\tB\033\n\027com.showmepic" +
      "ture.modelP\001"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Only one top-level message exists here, so index 0 is the only valid lookup.
          internal_static_UserInfo_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Twelve names match the message's twelve fields by position, which means "Gift" and
          // "Prize" must stay in the slots of the fields that use the imported types.
          internal_static_UserInfo_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_UserInfo_descriptor,
              new String[] { "UserId", "FollowUserNumber", "FollowedUserNumber", "LikedNumber", "LiveShowViewerNumber", "Gift", "ShopUrl", "IsShopUrlReviewed", "Prize", "BeanNumber", "ShopName", "UserShortId", });
          // No extension registry is returned, so no second parse takes place.
          return null;
        }
      };
    // This dependency list triggers the initialization of three classes, and the runtime checks it
    // against the imports declared in the serialized data.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.calvavo.model.ModelGift.getDescriptor(),
          com.calvavo.model.ModelLotteryPrize.getDescriptor(),
          com.calvavo.model.ModelUserGetProfile.getDescriptor(),
        }, assigner);
  }
}
