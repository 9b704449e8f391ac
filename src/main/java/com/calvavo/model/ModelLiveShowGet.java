/*
 * Builds, when the class is first initialized, the protobuf file descriptor for LiveShowGetRequest
 * and LiveShowGetResponse, linking it against the ModelLiveShowProfile descriptor. The assigner
 * callback stores the root and, for each message, its descriptor and a field accessor table keyed
 * by camel-case field names.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLiveShowGet {
    /**
     * These package-private static fields stay null until the assigner runs; they are written
     * once, inside class initialization, and only read afterwards.
     */
    static Descriptors.Descriptor internal_static_LiveShowGetRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowGetRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_LiveShowGetResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowGetResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor for the whole file; the position of each message in it fixes the
        // getMessageTypes() indexes 0 and 1 used in the assigner.
        String[] descriptorData = {
                "\n\031model_live_show_get.proto\032\035model_live_s" +
                        "how_profile.proto\";\n\022LiveShowGetRequest\022" +
                        "\017\n\007user_id\030\001 \001(\t\022\024\n\flive_show_id\030\002 \003(\t\"" +
                        "\233\001\n\023LiveShowGetResponse\022+\n\006result\030\001 \001(\0162\033" +
                        ".LiveShowGetResponse.Result\022#\n\tlive_show" +
                        "\030\002 \003(\0132\020.LiveShowProfile\"2\n\006Result\022\006\n\002OK" +
                        "\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_ERROR\020\002B" +
                        "\u0015\n\u0011com.calvavo.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_LiveShowGetRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
                internal_static_LiveShowGetRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowGetRequest_descriptor, new String[]{"UserId", "LiveShowId"});
                internal_static_LiveShowGetResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
                // Two names for the response's two fields, in declaration order; names that differ
                // in count or order from the descriptor would make accessor lookup fail.
                internal_static_LiveShowGetResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowGetResponse_descriptor, new String[]{"Result", "LiveShow"});
                // Returning null tells the runtime there are no extensions to register.
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{ModelLiveShowProfile.getDescriptor()}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
