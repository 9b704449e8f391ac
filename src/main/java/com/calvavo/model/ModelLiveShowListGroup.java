/*
 * Builds, during class initialization, the protobuf file descriptor for LiveShowListGroupRequest
 * and LiveShowListGroupResponse, linked against the ModelLiveShowProfile descriptor. The static
 * block passes the serialized bytes and that dependency to the protobuf runtime, which calls the
 * assigner. The assigner stores the root, looks up both message descriptors by position, and
 * builds an accessor table for each. Code elsewhere reaches the results through getDescriptor()
 * and the package-private fields.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLiveShowListGroup {
    static Descriptors.Descriptor internal_static_LiveShowListGroupRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowListGroupRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_LiveShowListGroupResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_LiveShowListGroupResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor for the file; the request is declared first and the response
        // second, which is why the assigner reads indexes 0 and 1.
        String[] descriptorData = {
                "\n model_live_show_list_group.proto\032\035mode" +
                        "l_live_show_profile.proto\"\252\001\n\030LiveShowLi" +
                        "stGroupRequest\022\017\n\007user_id\030\001 \001(\t\022\020\n\010group_" +
                        "id\030\002 \001(\t\022\032\n\022start_live_show_id\030\003 \001(\t\022\"\n\032s" +
                        "tart_live_show_begin_time\030\004 \001(\003\022\024\n\014scan_" +
                        "forward\030\005 \001(\010\022\025\n\tpage_size\030\006 \001(\005:\00220\"\270\001\n\031" +
                        "LiveShowListGroupResponse\0221\n\006result\030\001 \001(" +
                        "\0162!.LiveShowListGroupResponse.Result\022#\n\t" +
                        "live_show\030\002 \003(\0132\020.LiveShowProfile\"C\n\006Res" +
                        "ult\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\017\n\013NOT_ALL" +
                        "OWED\020\002\022\r\n\tSYS_ERROR\020\003B\u0015\n\u0011com.calvavo" +
                        ".modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                // Set before the lookups below, because they go through getDescriptor() and would
                // otherwise dereference null.
                descriptor = root;
                internal_static_LiveShowListGroupRequest_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
                // Six names, one per request field in declaration order; adding a field to the
                // serialized descriptor needs a matching name at the same position here.
                internal_static_LiveShowListGroupRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowListGroupRequest_descriptor, new String[]{"UserId", "GroupId", "StartLiveShowId", "StartLiveShowBeginTime", "ScanForward", "PageSize"});
                internal_static_LiveShowListGroupResponse_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
                internal_static_LiveShowListGroupResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_LiveShowListGroupResponse_descriptor, new String[]{"Result", "LiveShow"});
                return null;
            }
        };
        // ModelLiveShowProfile.getDescriptor() initializes that class first, which in turn
        // initializes ModelLotteryPrize, so the whole dependency chain exists before linking.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{ModelLiveShowProfile.getDescriptor()}, assigner);
    }

    /**
     * Returns null only when read before the assigner has run.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
