/*
 * Builds and holds the protobuf descriptors for a remove-black-user request and its response,
 * once, when the class is first initialized. The static block passes the serialized definition and
 * two dependency file descriptors to the protobuf runtime. The runtime parses and links them, then
 * calls back into the assigner, which fills the four package-private fields and the private file
 * descriptor. getDescriptor hands out that stored file descriptor.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUserRemoveBlackUser {
    /**
     * Request message descriptor, null until the assigner callback has run; package-private so
     * only classes in com.calvavo.model can reach it.
     */
    static Descriptors.Descriptor
            internal_static_UserRemoveBlackUserRequest_descriptor;
    /**
     * Reflection table for the request, built from the descriptor above, so it must be created
     * after that descriptor is set.
     */
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserRemoveBlackUserRequest_fieldAccessorTable;
    static Descriptors.Descriptor
            internal_static_UserRemoveBlackUserResponse_descriptor;
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserRemoveBlackUserResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        // Calling this from another class first forces this class's static block to run, so
        // callers outside the class see the value the assigner stored.
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;
    // Builds the file descriptor from the serialized .proto definition.
    static {
        java.lang.String[] descriptorData = {
                "\n\"model_user_remove_black_user.proto\032\022" +
                        "model_common.proto\032\026model_puzzle_poi.prot" +
                        "o\"D\n\032UserRemoveBlackUserRequest\022\017\n\007user_id" +
                        "\030\001 \001(\t\022\025\n\rblack_user_id\030\002 \003(\t\"\206\001\n\033UserRem" +
                        "oveBlackUserResponse\0223\n\006result\030\001 \001(\0162#.Us" +
                        "erRemoveBlackUserResponse.Result\"2\n\006Resu" +
                        "lt\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_ERR" +
                        "OR\020\002B\u0015\n\u0011com.calvavo.modelP\001"
        };
        // The runtime invokes this once, after the definition is parsed and linked; each accessor
        // table is built from the descriptor assigned just before it, so the assignment order
        // matters.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public final ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Index 0 is the first message type in the definition's declaration order;
                        // indexes that don't match that order would pair the request table with
                        // the response descriptor.
                        internal_static_UserRemoveBlackUserRequest_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Camel-case field names, matched by position to the descriptor's fields;
                        // the runtime prefixes them to find accessors, so "BlackUserId" resolves
                        // to getBlackUserId.
                        internal_static_UserRemoveBlackUserRequest_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserRemoveBlackUserRequest_descriptor,
                                new java.lang.String[] { "UserId", "BlackUserId", });
                        internal_static_UserRemoveBlackUserResponse_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        internal_static_UserRemoveBlackUserResponse_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserRemoveBlackUserResponse_descriptor,
                                new java.lang.String[] { "Result", });
                        // Null tells the runtime that no extension registry is needed to re-parse
                        // the definition.
                        return null;
                    }
                };
        // Each dependency's getDescriptor call runs that class's static block first, so both
        // dependency files are built before this one; the array must list the files the definition
        // depends on, in its declared order.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                com.calvavo.model.ModelCommon.getDescriptor(),
                                com.calvavo.model.ModelPuzzlePoi.getDescriptor(),
                        }, assigner);
    }
}
