package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelComment {
    static Descriptors.Descriptor internal_static_Comment_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Comment_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\u0013model_comment.proto\u001a\u0012model_common.proto\"\u00b2\u0005\n\u0007Comment\u0012\u0012\n\ncomme" + "nt_id\u0018\u0001 \u0001(\t\u0012\u0011\n\tpuzzle_id\u0018\u0002 \u0001(\t\u0012\u0014\n\fcomment" + "_word\u0018\u0003 \u0001(\t\u0012\u0013\n\u000bcreate_date\u0018\u0005 \u0001(\t\u0012\u0013\n\u000bupdate" + "_date\u0018\u0006 \u0001(\t\u0012\u0012\n\nlike_count\u0018\u0007 \u0001(\u0003\u0012\u0014\n\funlike_cou" + "nt\u0018\b \u0001(\u0003\u0012\u0018\n\u0005image\u0018\t \u0001(\u000b2\t.FileMeta\u0012\u0017\n\u0004wav" + "e\u0018\n \u0001(\u000b2\t.FileMeta\u0012\u0018\n\u0005video\u0018\u000b \u0001(\u000b2\t.FileMet" + "a\u0012\u0014\n\u0005liked\u0018\f \u0001(\b:\u0005false\u0012\u0016\n\u0007unliked\u0018\r \u0001(\b:\u0005" + "false\u0012\u001a\n\u000breport_spam\u0018\u000e \u0001(\b:\u0005false\u0012\u0013\n\u000blocal_s" + "core\u0018\u000f \u0001(\u0003\u0012\u001b\n\fmark_as_spam\u0018\u0010 \u0001(\b:\u0005false\u0012",
                "\u0017\n\bis_local\u0018\u0011 \u0001(\b:\u0005false\u0012\u001b\n\fis_uploading\u0018\u0012 \u0001(" + "\b:\u0005false\u0012\u001a\n\u000bupload_fail\u0018\u0013 \u0001(\b:\u0005false\u0012\u0019\n\n" + "is_removed\u0018\u0014 \u0001(\b:\u0005false\u0012\u0017\n\fresolve_step\u0018\u0015 \u0001(\u0005:" + "\u00010\u0012\u001b\n\u000fsequence_number\u0018\u0016 \u0001(\u0003:\u0002-1\u0012 \n\u0011is_autho" + "r_comment\u0018\u0017 \u0001(\b:\u0005false\u0012\u0016\n\u0007is_snap\u0018\u0018 \u0001(\b:\u0005" + "false\"p\n\u0004Type\u0012\r\n\tTEXT_SNAP\u0010\u0001\u0012\b\n\u0004TEXT\u0010\u0002\u0012\u000e\n\nVOICE_SN" + "AP\u0010\u0003\u0012\t\n\u0005VOICE\u0010\u0004\u0012\u000e\n\nIMAGE_SNAP\u0010\u0005\u0012\t\n\u0005IMAGE\u0010\u0006\u0012\u000e" + "\n\nVIDEO_SNAP\u0010\u0007\u0012\t\n\u0005VIDEO\u0010\bB\u001b\n\u0017com.showmepicture.mode" + "lP\u0001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_Comment_descriptor = getDescriptor().getMessageTypes().get(0);
                internal_static_Comment_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Comment_descriptor, new String[]{
                        "CommentId",
                        "PuzzleId",
                        "CommentWord",
                        "CreateDate",
                        "UpdateDate",
                        "LikeCount",
                        "UnlikeCount",
                        "Image",
                        "Wave",
                        "Video",
                        "Liked",
                        "Unliked",
                        "ReportSpam",
                        "LocalScore",
                        "MarkAsSpam",
                        "IsLocal",
                        "IsUploading",
                        "UploadFail",
                        "IsRemoved",
                        "ResolveStep",
                        "SequenceNumber",
                        "IsAuthorComment",
                        "IsSnap"
                });
                return null;
            }
        };

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{ModelCommon.getDescriptor()}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

}
