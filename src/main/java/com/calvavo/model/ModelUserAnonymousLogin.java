package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUserAnonymousLogin {
    private static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_UserAnonymousLoginRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_UserAnonymousLoginRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_UserAnonymousLoginResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_UserAnonymousLoginResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] data = {"\n model_user_anonymous_login.proto\"\u001b\n\u0019UserAnonymousLoginRequest\"\u0095\u0001\n\u001aUserAnonymousLoginResponse\u00122\n\u0006result\u0018\u0001 \u0001(\u000e2\".UserAnonymousLoginResponse.Result\u0012\u000f\n\u0007user_id\u0018\u0002 \u0001(\t\"2\n\u0006Result\u0012\u0006\n\u0002OK\u0010\u0000\u0012\u0011\n\rINVALID_PARAM\u0010\u0002\u0012\r\n\tSYS_ERROR\u0010\u0003B\u001b\n\u0017com.showmepicture.modelP\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override // com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ModelUserAnonymousLogin.descriptor = root;
                ModelUserAnonymousLogin.internal_static_UserAnonymousLoginRequest_descriptor = ModelUserAnonymousLogin.getDescriptor().getMessageTypes().get(0);
                ModelUserAnonymousLogin.internal_static_UserAnonymousLoginRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUserAnonymousLogin.internal_static_UserAnonymousLoginRequest_descriptor, new String[0]);
                ModelUserAnonymousLogin.internal_static_UserAnonymousLoginResponse_descriptor = ModelUserAnonymousLogin.getDescriptor().getMessageTypes().get(1);
                ModelUserAnonymousLogin.internal_static_UserAnonymousLoginResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUserAnonymousLogin.internal_static_UserAnonymousLoginResponse_descriptor, new String[]{"Result", "UserId"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(data, new Descriptors.FileDescriptor[0], assigner);
    }
}
