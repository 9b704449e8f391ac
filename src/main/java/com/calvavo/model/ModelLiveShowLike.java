/*
 * Builds, during class initialization, the protobuf file descriptor for LiveShowLikeRequest and
 * LiveShowLikeResponse and keeps each message's descriptor and field accessor table in static
 * fields. The static block parses the embedded descriptor against the ModelCommon dependency. The
 * runtime then calls the assigner once, and it fills all five fields, after which getDescriptor()
 * returns a usable root.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLiveShowLike {
    static Descriptors.Descriptor internal_static_LiveShowLikeRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowLikeRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_LiveShowLikeResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowLikeResponse_fieldAccessorTable;
    /**
     * Root descriptor, set only by the assigner; getDescriptor() hands it to this class's own
     * assigner code and to any file that depends on this one.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\032model_live_show_like.proto\032\022model_comm" +
                        "on.proto\"T\n\023LiveShowLikeRequest\022\017\n\007user_" +
                        "id\030\001 \001(\t\022\024\n\flive_show_id\030\002 \001(\t\022\026\n\013like_nu" +
                        "mber\030\003 \001(\005:\0011\"\215\001\n\024LiveShowLikeResponse\022,\n" +
                        "\006result\030\001 \001(\0162\034.LiveShowLikeResponse.Resu" +
                        "lt\022\023\n\013like_number\030\002 \001(\003\"2\n\006Result\022\006\n\002OK\020\000" +
                        "\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_ERROR\020\002B\u0015\n\u0011com" +
                        ".calvavo.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                // Indexes 0 and 1 follow the order in which the two messages appear in the
                // serialized data, so reordering them there requires swapping these lookups.
                internal_static_LiveShowLikeRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
                // Three names for the request's three fields, in declaration order; the runtime
                // resolves getLikeNumber and the other accessors from them.
                internal_static_LiveShowLikeRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowLikeRequest_descriptor, new String[]{"UserId", "LiveShowId", "LikeNumber"});
                internal_static_LiveShowLikeResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
                // The response table is separate from the request table even though both contain
                // LikeNumber, since each table binds names to one message's own fields.
                internal_static_LiveShowLikeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowLikeResponse_descriptor, new String[]{"Result", "LikeNumber"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{ModelCommon.getDescriptor()}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
