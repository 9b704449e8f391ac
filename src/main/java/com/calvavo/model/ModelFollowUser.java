package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelFollowUser {
    static Descriptors.Descriptor internal_static_FollowUserRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_FollowUserRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_FollowUserResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_FollowUserResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;
    static {
        String[] descriptorData = {
                "\n\u0017model_follow_user.proto\"<\n\u0011FollowUserRequest\u0012\u000f\n\u0007u" + "ser_id\u0018\u0001 \u0001(\t\u0012\u0016\n\u000etarget_user_id\u0018\u0002 \u0001(\t\"" + "\u0085\u0001\n\u0012FollowUserResponse\u0012*\n\u0006result\u0018\u0001 \u0001(\u000e2\u001a.Fol" + "lowUserResponse.Result\"C\n\u0006Result\u0012\u0006\n\u0002OK\u0010\u0000\u0012\u0011\n\rINVALI" + "D_PARAM\u0010\u0001\u0012\u000f\n\u000bNOT_ALLOWED\u0010\u0002\u0012\r\n\tSYS_ERROR\u0010\u0003B\u0015\n\u0011c" + "om.calvavo.modelP\u0001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_FollowUserRequest_descriptor = getDescriptor().getMessageTypes().get(0);
                internal_static_FollowUserRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_FollowUserRequest_descriptor, new String[]{
                        "UserId", "TargetUserId"
                });
                internal_static_FollowUserResponse_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_FollowUserResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_FollowUserResponse_descriptor, new String[]{
                        "Result"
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
