/*
 * Builds the protobuf descriptors for an update-contacts request, its response and a Contact
 * message nested inside that response. The static block passes a serialized definition, split over
 * two strings, and the descriptor of one dependency to the protobuf runtime. After linking, the
 * runtime calls the assigner, which stores the file descriptor and fills three descriptor and
 * accessor-table pairs: two top-level messages by position, then the nested type taken from the
 * response. getDescriptor returns the stored file descriptor.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUserUpdateContacts {
    static Descriptors.Descriptor
            internal_static_UserUpdateContactsRequest_descriptor;
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserUpdateContactsRequest_fieldAccessorTable;
    /**
     * Response descriptor; the nested Contact descriptor is read from it, so it has to be set
     * before the Contact fields below.
     */
    static Descriptors.Descriptor
            internal_static_UserUpdateContactsResponse_descriptor;
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserUpdateContactsResponse_fieldAccessorTable;
    /**
     * Descriptor of the message nested in the response, not a top-level type of the file.
     */
    static Descriptors.Descriptor
            internal_static_UserUpdateContactsResponse_Contact_descriptor;
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserUpdateContactsResponse_Contact_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        // Calling this from another class runs the static block first, so the returned value is
        // the one the assigner stored.
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;
    // Builds the file descriptor from the serialized .proto definition.
    static {
        // The runtime joins the array elements into one definition before parsing, so the split
        // between the two strings only limits string length and carries no meaning.
        java.lang.String[] descriptorData = {
                "\n model_user_update_contacts.proto\032\022mod" +
                        "el_common.proto\"P\n\031UserUpdateContactsReq" +
                        "uest\022\017\n\007user_id\030\001 \001(\t\022\"\n\014friend_phone\030\003 \003" +
                        "(\0132\014.PhoneNumber\"\242\002\n\032UserUpdateContactsR" +
                        "esponse\0222\n\006result\030\001 \001(\0162\".UserUpdateCont" +
                        "actsResponse.Result\0224\n\007contact\030\002 \003(\0132#.U" +
                        "serUpdateContactsResponse.Contact\032f\n\007Con" +
                        "tact\022\017\n\007user_id\030\001 \001(\t\022\"\n\014phone_number\030\002 \001" +
                        "(\0132\014.PhoneNumber\022\021\n\tnick_name\030\003 \001(\t\022\023\n\013d" +
                        "escription\030\004 \001(\t\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\rI",
                "NVALID_PARAM\020\002\022\r\n\tSYS_ERROR\020\003B\033\n\027com.sho" +
                        "wmepicture.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    // Called once by the runtime after parsing; the order of steps below follows
                    // the dependencies between them.
                    public final ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Index 0 is the first top-level message in declaration order.
                        internal_static_UserUpdateContactsRequest_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // "FriendPhone" maps to the request's second field by position, whatever
                        // its field number in the definition.
                        internal_static_UserUpdateContactsRequest_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserUpdateContactsRequest_descriptor,
                                new java.lang.String[] { "UserId", "FriendPhone", });
                        // Index 1 is the second top-level message; nested types are not counted in
                        // getMessageTypes.
                        internal_static_UserUpdateContactsResponse_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        // "Contact" here names the response's repeated field, not the nested type
                        // itself.
                        internal_static_UserUpdateContactsResponse_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserUpdateContactsResponse_descriptor,
                                new java.lang.String[] { "Result", "Contact", });
                        // Nested types are indexed separately within their parent, so Contact is
                        // index 0 of the response even though it is the third descriptor in this
                        // file.
                        internal_static_UserUpdateContactsResponse_Contact_descriptor =
                                internal_static_UserUpdateContactsResponse_descriptor.getNestedTypes().get(0);
                        // Four names for the nested message's fields, in order; "NickName"
                        // resolves to getNickName and setNickName.
                        internal_static_UserUpdateContactsResponse_Contact_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserUpdateContactsResponse_Contact_descriptor,
                                new java.lang.String[] { "UserId", "PhoneNumber", "NickName", "Description", });
                        // Null means no extension registry is needed for a second parse.
                        return null;
                    }
                };
        // ModelCommon's static block runs before this file is built, because its descriptor is
        // needed to link this one.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                com.calvavo.model.ModelCommon.getDescriptor(),
                        }, assigner);
    }
}
