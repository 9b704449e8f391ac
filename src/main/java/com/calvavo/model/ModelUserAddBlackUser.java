package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUserAddBlackUser {
    private static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_UserAddBlackUserRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_UserAddBlackUserRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_UserAddBlackUserResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_UserAddBlackUserResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] data = {"\n\u001fmodel_user_add_black_user.proto\u001a\u0012model_common.proto\u001a\u0016model_puzzle_poi.proto\"A\n\u0017UserAddBlackUserRequest\u0012\u000f\n\u0007user_id\u0018\u0001 \u0001(\t\u0012\u0015\n\rblack_user_id\u0018\u0002 \u0003(\t\"\u0080\u0001\n\u0018UserAddBlackUserResponse\u00120\n\u0006result\u0018\u0001 \u0001(\u000e2 .UserAddBlackUserResponse.Result\"2\n\u0006Result\u0012\u0006\n\u0002OK\u0010\u0000\u0012\u0011\n\rINVALID_PARAM\u0010\u0001\u0012\r\n\tSYS_ERROR\u0010\u0002B\u001b\n\u0017com.showmepicture.modelP\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override // com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ModelUserAddBlackUser.descriptor = root;
                ModelUserAddBlackUser.internal_static_UserAddBlackUserRequest_descriptor = ModelUserAddBlackUser.getDescriptor().getMessageTypes().get(0);
                ModelUserAddBlackUser.internal_static_UserAddBlackUserRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUserAddBlackUser.internal_static_UserAddBlackUserRequest_descriptor, new String[]{"UserId", "BlackUserId"});
                ModelUserAddBlackUser.internal_static_UserAddBlackUserResponse_descriptor = ModelUserAddBlackUser.getDescriptor().getMessageTypes().get(1);
                ModelUserAddBlackUser.internal_static_UserAddBlackUserResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUserAddBlackUser.internal_static_UserAddBlackUserResponse_descriptor, new String[]{"Result"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(data, new Descriptors.FileDescriptor[]{ModelCommon.getDescriptor(), ModelPuzzlePoi.getDescriptor()}, assigner);
    }
}
