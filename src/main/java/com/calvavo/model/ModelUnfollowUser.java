package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUnfollowUser {
    private static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_UnfollowUserRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_UnfollowUserRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_UnfollowUserResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_UnfollowUserResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] data = {"\n\u0019model_unfollow_user.proto\">\n\u0013UnfollowUserRequest\u0012\u000f\n\u0007user_id\u0018\u0001 \u0001(\t\u0012\u0016\n\u000etarget_user_id\u0018\u0002 \u0003(\t\"\u0089\u0001\n\u0014UnfollowUserResponse\u0012,\n\u0006result\u0018\u0001 \u0001(\u000e2\u001c.UnfollowUserResponse.Result\"C\n\u0006Result\u0012\u0006\n\u0002OK\u0010\u0000\u0012\u0011\n\rINVALID_PARAM\u0010\u0001\u0012\u000f\n\u000bNOT_ALLOWED\u0010\u0002\u0012\r\n\tSYS_ERROR\u0010\u0003B\u001b\n\u0017com.showmepicture.modelP\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override // com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ModelUnfollowUser.descriptor = root;
                ModelUnfollowUser.internal_static_UnfollowUserRequest_descriptor = ModelUnfollowUser.getDescriptor().getMessageTypes().get(0);
                ModelUnfollowUser.internal_static_UnfollowUserRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUnfollowUser.internal_static_UnfollowUserRequest_descriptor, new String[]{"UserId", "TargetUserId"});
                ModelUnfollowUser.internal_static_UnfollowUserResponse_descriptor = ModelUnfollowUser.getDescriptor().getMessageTypes().get(1);
                ModelUnfollowUser.internal_static_UnfollowUserResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUnfollowUser.internal_static_UnfollowUserResponse_descriptor, new String[]{"Result"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(data, new Descriptors.FileDescriptor[0], assigner);
    }
}
