package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelCreateLotteryGroup {
    static Descriptors.Descriptor internal_static_CreateLotteryGroupRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CreateLotteryGroupRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_CreateLotteryGroupResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CreateLotteryGroupResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n model_create_lottery_group.proto\u001a\u001dmodel_live_show_lottery." + "proto\u001a\u0019model_lottery_prize.proto\"@\n\u0019CreateLotteryGroupRe" + "quest\u0012\u000f\n\u0007user_id\u0018\u0001 \u0001(\t\u0012\u0012\n\nlottery_id\u0018\u0002" + " \u0001(\t\"\u00b9\u0001\n\u001aCreateLotteryGroupResponse\u00122\n\u0006result\u0018\u0001 \u0001" + "(\u000e2\".CreateLotteryGroupResponse.Result\u0012\u0010\n\bgroup_id\u0018\u0002 " + "\u0001(\t\u0012!\n\u0007lottery\u0018\u0003 \u0001(\u000b2\u0010.LiveShowLottery\"2\n\u0006Result\u0012" + "\u0006\n\u0002OK\u0010\u0000\u0012\u0011\n\rINVALID_PARAM\u0010\u0002\u0012\r\n\tSYS_ERROR\u0010\u0003B\u0015\n\u0011co" + "m.calvavo.modelP\u0001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_CreateLotteryGroupRequest_descriptor = getDescriptor().getMessageTypes().get(0);
                internal_static_CreateLotteryGroupRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CreateLotteryGroupRequest_descriptor, new String[]{
                        "UserId", "LotteryId"
                });
                internal_static_CreateLotteryGroupResponse_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_CreateLotteryGroupResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CreateLotteryGroupResponse_descriptor, new String[]{
                        "Result", "GroupId", "Lottery"
                });
                return null;
            }
        };

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{ModelLiveShowLottery.getDescriptor(),
                        ModelLotteryPrize.getDescriptor()}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

}
