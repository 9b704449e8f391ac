/*
 * Builds, during class initialization, the protobuf file descriptor holding a single message,
 * LiveShowLottery, linked against the ModelLotteryPrize descriptor. Unlike the request/response
 * files, it has just one message descriptor and one accessor table. The runtime calls the
 * assigner, which stores those two fields and the root.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLiveShowLottery {
    /**
     * Both fields are null until the assigner runs, and they are read by classes in the same
     * package.
     */
    static Descriptors.Descriptor internal_static_LiveShowLottery_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowLottery_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\035model_live_show_lottery.proto\032\031model_l" +
                        "ottery_prize.proto\"\247\001\n\017LiveShowLottery\022\022" +
                        "\n\nlottery_id\030\001 \001(\t\022\024\n\flive_show_id\030\002 \001(\t" +
                        "\022\023\n\013launcher_id\030\003 \001(\t\022\021\n\twinner_id\030\004 \001(\t" +
                        "\022\034\n\005prize\030\005 \001(\0132\r.LotteryPrize\022\022\n\nstart_" +
                        "time\030\006 \001(\003\022\020\n\010group_id\030\007 \001(\tB\033\n\027com.showm" +
                        "epicture.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                // Only one message type is declared, so only index 0 exists; asking for index 1
                // here would fail.
                internal_static_LiveShowLottery_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
                // Seven names, matching the seven fields in declaration order, from which the
                // runtime resolves each accessor method.
                internal_static_LiveShowLottery_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowLottery_descriptor, new String[]{"LotteryId", "LiveShowId", "LauncherId", "WinnerId", "Prize", "StartTime", "GroupId"});
                return null;
            }
        };
        // ModelLotteryPrize.getDescriptor() forces that class to initialize first, so its
        // descriptor is ready for linking.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{ModelLotteryPrize.getDescriptor()}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
