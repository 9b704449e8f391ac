/*
 * Builds, during class initialization, the protobuf file descriptor for LiveShowRankingRequest and
 * LiveShowRankingResponse. It imports no other file, so nothing else has to initialize first. The
 * runtime parses the embedded bytes and then calls the assigner, which stores the root and each
 * message's descriptor and accessor table.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLiveShowRanking {
    static Descriptors.Descriptor internal_static_LiveShowRankingRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowRankingRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_LiveShowRankingResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowRankingResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor whose message order sets the indexes 0 and 1 used by the assigner.
        String[] descriptorData = {
                "\n\035model_live_show_ranking.proto\"M\n\026LiveSh" +
                        "owRankingRequest\022\017\n\007user_id\030\001 \001(\t\022\024\n\flive" +
                        "_show_id\030\002 \001(\t\022\f\n\004rank\030\003 \001(\002\"\217\001\n\027LiveShow" +
                        "RankingResponse\022/\n\006result\030\001 \001(\0162\037.LiveSho" +
                        "wRankingResponse.Result\"C\n\006Result\022\006\n\002OK\020\000" +
                        "\022\021\n\rINVALID_PARAM\020\001\022\017\n\013NOT_ALLOWED\020\002\022\r\n\tS" +
                        "YS_ERROR\020\003B\u0015\n\u0011com.calvavo.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_LiveShowRankingRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
                // Three names for the request's fields, in declaration order, used by the runtime
                // to find accessor methods such as getRank.
                internal_static_LiveShowRankingRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowRankingRequest_descriptor, new String[]{"UserId", "LiveShowId", "Rank"});
                internal_static_LiveShowRankingResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
                // The response table has a single Result name because that message has one field.
                internal_static_LiveShowRankingResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowRankingResponse_descriptor, new String[]{"Result"});
                return null;
            }
        };
        // An empty dependency array means this file imports no other descriptor, so no other
        // descriptor class is initialized first.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    /**
     * Returns the root stored by the assigner.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
