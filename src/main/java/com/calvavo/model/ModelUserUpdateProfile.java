/*
 * Builds the protobuf descriptors for an update-profile request and its response when the class is
 * first initialized. The static block passes the serialized definition, split over two strings,
 * with two dependency descriptors to the protobuf runtime. The runtime parses and links it, then
 * calls the assigner, which stores the file descriptor and builds one reflection table for each
 * message. Because ModelUserUpdateContacts is a dependency, its static block always runs before
 * this file is built.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUserUpdateProfile {
    /**
     * Request descriptor, null until the assigner has run.
     */
    static Descriptors.Descriptor
            internal_static_UserUpdateProfileRequest_descriptor;
    /**
     * Request reflection table; its name array must stay aligned with the request's field order.
     */
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserUpdateProfileRequest_fieldAccessorTable;
    static Descriptors.Descriptor
            internal_static_UserUpdateProfileResponse_descriptor;
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserUpdateProfileResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        // Outside callers trigger static initialization first, so they get the stored descriptor,
        // never the initial null.
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;
    // Builds the file descriptor from the serialized .proto definition.
    static {
        // The runtime concatenates both elements before parsing; the break between them falls
        // inside a type name and means nothing.
        java.lang.String[] descriptorData = {
                "\n\037model_user_update_profile.proto\032\022model" +
                        "_common.proto\032 model_user_update_contact" +
                        "s.proto\"\252\002\n\030UserUpdateProfileRequest\022\017\n\007u" +
                        "ser_id\030\001 \001(\t\022\020\n\010nickname\030\002 \001(\t\022\031\n\006avatar\030" +
                        "\003 \001(\0132\t.FileMeta\022\"\n\014friend_phone\030\004 \003(\0132\014." +
                        "PhoneNumber\022\032\n\022baidu_push_user_id\030\005 \001(\t\022\023" +
                        "\n\013description\030\006 \001(\t\022\020\n\010shop_url\030\007 \001(\t\022\025\n" +
                        "\rappstore_type\030\010 \001(\t\022(\n\017mailing_address\030" +
                        "\t \001(\0132\017.MailingAddress\022\021\n\tshop_name\030\n \001(\t" +
                        "\022\025\n\ruser_short_id\030\013 \001(\t\"\361\001\n\031UserUpdatePr",
                "ofileResponse\0221\n\006result\030\001 \001(\0162!.UserUpdat" +
                        "eProfileResponse.Result\0224\n\007contact\030\004 \003(\0132" +
                        "#.UserUpdateContactsResponse.Contact\"k\n\006" +
                        "Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022\r\n\tSYS" +
                        "_ERROR\020\003\022\034\n\030DUPLICATED_USER_SHORT_ID\020\004\022\031" +
                        "\n\025INVALID_USER_SHORT_ID\020\005B\033\n\027com.showmep" +
                        "icture.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    // Invoked once, after linking; root is stored first because the lookups below
                    // read it through getDescriptor.
                    public final ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Position 0 of the top-level messages in declaration order.
                        internal_static_UserUpdateProfileRequest_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Eleven names, one per request field, matched by position;
                        // "BaiduPushUserId" leads to getBaiduPushUserId, and adding a field to the
                        // definition needs a name at the same position here.
                        internal_static_UserUpdateProfileRequest_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserUpdateProfileRequest_descriptor,
                                new java.lang.String[] { "UserId", "Nickname", "Avatar", "FriendPhone", "BaiduPushUserId", "Description", "ShopUrl", "AppstoreType", "MailingAddress", "ShopName", "UserShortId", });
                        // Position 1 is the response message.
                        internal_static_UserUpdateProfileResponse_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        // Two names matching the response's two fields in order.
                        internal_static_UserUpdateProfileResponse_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserUpdateProfileResponse_descriptor,
                                new java.lang.String[] { "Result", "Contact", });
                        // No extension registry is returned, so no re-parse happens.
                        return null;
                    }
                };
        // Dependencies are listed in the definition's declared order, and each getDescriptor call
        // runs that class's static block first.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                com.calvavo.model.ModelCommon.getDescriptor(),
                                com.calvavo.model.ModelUserUpdateContacts.getDescriptor(),
                        }, assigner);
    }
}
