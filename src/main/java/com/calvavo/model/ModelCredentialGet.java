package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelCredentialGet {
    static Descriptors.Descriptor internal_static_CredentialGetRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CredentialGetRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_CredentialGetResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CredentialGetResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\u001amodel_credential_get.proto\"C\n\u0014CredentialGetRequest\u0012" + "\u000f\n\u0007user_id\u0018\u0001 \u0001(\t\u0012\u001a\n\u0012private_message_id\u0018\u0002" + " \u0003(\u0003\"\u00e8\u0001\n\u0015CredentialGetResponse\u00121\n\u0006result\u0018\u0001 " + "\u0001(\u000e2\u001d.CredentialGetResponse.Result:\u0002OK\u0012\u0012\n\naccess_k" + "ey\u0018\u0002 \u0001(\t\u0012\u0012\n\nsecret_key\u0018\u0003 \u0001(\t\u0012\u0016\n\u000esecurit" + "y_token\u0018\u0004 \u0001(\t\u0012\u0017\n\u000fexpiration_date\u0018\u0005 \u0001(\u0003\"C" + "\n\u0006Result\u0012\u0006\n\u0002OK\u0010\u0000\u0012\u0011\n\rINVALID_PARAM\u0010\u0002\u0012\u000f\n\u000bNOT" + "_ALLOWED\u0010\u0003\u0012\r\n\tSYS_ERROR\u0010\u0004B\u001b\n\u0017com.showmepicture" + ".modelP\u0001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_CredentialGetRequest_descriptor = getDescriptor().getMessageTypes().get(0);
                internal_static_CredentialGetRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CredentialGetRequest_descriptor, new String[]{
                        "UserId", "PrivateMessageId"
                });
                internal_static_CredentialGetResponse_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_CredentialGetResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CredentialGetResponse_descriptor, new String[]{
                        "Result", "AccessKey", "SecretKey", "SecurityToken", "ExpirationDate"
                });
                return null;
            }
        };

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

}
