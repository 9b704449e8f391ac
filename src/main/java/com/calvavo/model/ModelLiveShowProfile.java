/*
 * Builds, during class initialization, the protobuf file descriptor for LiveShowProfile, the
 * largest message in these files, linked against ModelLotteryPrize. The assigner stores the root,
 * the message descriptor and its accessor table. ModelLiveShowGet and ModelLiveShowListGroup call
 * getDescriptor() while building their own descriptors, so this class always initializes before
 * them.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLiveShowProfile {
    /**
     * Package-private; null until the assigner has run.
     */
    static Descriptors.Descriptor internal_static_LiveShowProfile_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowProfile_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor; any field added to it needs a matching name in the accessor table
        // below.
        String[] descriptorData = {
                "\n\035model_live_show_profile.proto\032\031model_l" +
                        "ottery_prize.proto\"\363\004\n\017LiveShowProfile\022\024\n" +
                        "\flive_show_id\030\001 \001(\t\022\023\n\013launcher_id\030\002 \001(\t" +
                        "\022\027\n\017target_group_id\030\003 \001(\t\022\026\n\016target_user" +
                        "_id\030\024 \001(\t\022\032\n\022live_show_group_id\030\026 \001(\t\022\022\n" +
                        "\nbegin_time\030\004 \001(\003\022\020\n\010end_time\030\005 \001(\003\022\030\n\020la" +
                        "st_upload_time\030\010 \001(\003\022\014\n\004name\030\n \001(\t\022\023\n\013de" +
                        "scription\030\013 \001(\t\022\022\n\nhas_avatar\030\014 \001(\010\022\017\n\007ra" +
                        "nking\030\r \001(\002\022.\n\005state\030\016 \001(\0162\026.LiveShowPro" +
                        "file.State:\007PENDING\022\025\n\rviewer_number\030\020 \001" +
                        "(\003\022\033\n\023last_piece_end_time\030\023 \001(\003\022\021\n\tpuzzl" +
                        "e_id\030\025 \001(\t\022\023\n\013like_number\030\027 \001(\003\022#\n\033launc" +
                        "her_follow_user_number\030\030 \001(\003\022%\n\035launcher" +
                        "_followed_user_number\030\031 \001(\003\022\032\n\022reward_bea" +
                        "n_number\030\032 \001(\003\022\025\n\rlottery_times\030\033 \001(\005\022$\n" +
                        "\rlottery_prize\030\034 \001(\0132\r.LotteryPrize\"/\n\005S" +
                        "tate\022\013\n\007PENDING\020\001\022\013\n\007STARTED\020\002\022\014\n\010FINISHE" +
                        "D\020\003B\u0015\n\u0011com.calvavo.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_LiveShowProfile_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
                // Twenty-two names, one per field, in declaration order. Because the table pairs
                // names with fields by position, inserting a name in the middle would pair every
                // later field with the wrong name and break method lookup.
                internal_static_LiveShowProfile_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowProfile_descriptor, new String[]{"LiveShowId", "LauncherId", "TargetGroupId", "TargetUserId", "LiveShowGroupId", "BeginTime", "EndTime", "LastUploadTime", "Name", "Description", "HasAvatar", "Ranking", "State", "ViewerNumber", "LastPieceEndTime", "PuzzleId", "LikeNumber", "LauncherFollowUserNumber", "LauncherFollowedUserNumber", "RewardBeanNumber", "LotteryTimes", "LotteryPrize"});
                return null;
            }
        };
        // The dependency array must list every file this descriptor imports; here that is
        // ModelLotteryPrize alone.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{ModelLotteryPrize.getDescriptor()}, assigner);
    }

    /**
     * Dependent files read this while they initialize, so it is set by the time they use it.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
