/*
 * Builds, during class initialization, the protobuf file descriptor for the LiveShowFinishRequest
 * and LiveShowFinishResponse messages, and caches each message's descriptor and field accessor
 * table in static fields. The static block hands the embedded serialized descriptor, together with
 * the ModelCommon descriptor it depends on, to the protobuf runtime. The runtime parses and links
 * them, then calls the assigner to fill the fields.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLiveShowFinish {
    static Descriptors.Descriptor internal_static_LiveShowFinishRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowFinishRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_LiveShowFinishResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowFinishResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\034model_live_show_finish.proto\032\022model_co" +
                        "mmon.proto\">\n\025LiveShowFinishRequest\022\017\n\007u" +
                        "ser_id\030\001 \001(\t\022\024\n\flive_show_id\030\002 \001(\t\"|\n\026Li" +
                        "veShowFinishResponse\022.\n\006result\030\001 \001(\0162\036.L" +
                        "iveShowFinishResponse.Result\"2\n\006Result\022\006\n" +
                        "\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_ERROR\020\002B" +
                        "\u0015\n\u0011com.calvavo.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                // This assignment must come first, because the next lines read the root back
                // through getDescriptor(), which returns null until it is set.
                descriptor = root;
                internal_static_LiveShowFinishRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
                // The names must follow the message's field declaration order, because the runtime
                // derives accessor method names from them: for example, UserId leads to getUserId
                // and setUserId.
                internal_static_LiveShowFinishRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowFinishRequest_descriptor, new String[]{"UserId", "LiveShowId"});
                internal_static_LiveShowFinishResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
                internal_static_LiveShowFinishResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowFinishResponse_descriptor, new String[]{"Result"});
                return null;
            }
        };
        // Calling ModelCommon.getDescriptor() initializes that class first, so the dependency's
        // descriptor already exists when this one is linked against it.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{ModelCommon.getDescriptor()}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
