/*
 * Builds the protobuf descriptors for a start-process-withdrawal request and its response when the
 * class is first initialized. The static block gives the serialized definition and one dependency
 * descriptor to the protobuf runtime, which parses and links them and then calls the assigner. The
 * assigner stores the file descriptor, takes both message descriptors by position and builds a
 * reflection table for each. getDescriptor returns the stored file descriptor.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUserStartProcessWithdrawal {
    /**
     * Request message descriptor; stays null until the assigner callback sets it.
     */
    static Descriptors.Descriptor
            internal_static_UserStartProcessWithdrawalRequest_descriptor;
    /**
     * Request reflection table, derived from the descriptor above.
     */
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserStartProcessWithdrawalRequest_fieldAccessorTable;
    static Descriptors.Descriptor
            internal_static_UserStartProcessWithdrawalResponse_descriptor;
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_UserStartProcessWithdrawalResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        // Any outside call triggers this class's static initialization first, so it returns the
        // descriptor set by the assigner.
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;
    // Builds the file descriptor from the serialized .proto definition.
    static {
        java.lang.String[] descriptorData = {
                "\n)model_user_start_process_withdrawal" +
                        ".proto\032\023model_message.proto\"o\n!UserStartPr" +
                        "ocessWithdrawalRequest\022\017\n\007user_id\030\001 \001(\t\022" +
                        "\032\n\022withdrawal_user_id\030\002 \001(\t\022\035\n\025withdrawal" +
                        "_apply_time\030\003 \001(\003\"\224\001\n\"UserStartProcessWi" +
                        "thdrawalResponse\022:\n\006result\030\001 \001(\0162*.UserS" +
                        "tartProcessWithdrawalResponse.Result\"2\n\006" +
                        "Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS" +
                        "_ERROR\020\003B\u0015\n\u0011com.calvavo.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    // Runs once, after parsing; it stores the root first because the message
                    // lookups below go through getDescriptor.
                    public final ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Position 0 in the definition's message order; changing the message order
                        // there without changing these indexes would bind the tables to the wrong
                        // messages.
                        internal_static_UserStartProcessWithdrawalRequest_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // The three names follow the request's field order; "WithdrawalApplyTime",
                        // for example, leads the runtime to getWithdrawalApplyTime and
                        // setWithdrawalApplyTime.
                        internal_static_UserStartProcessWithdrawalRequest_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserStartProcessWithdrawalRequest_descriptor,
                                new java.lang.String[] { "UserId", "WithdrawalUserId", "WithdrawalApplyTime", });
                        internal_static_UserStartProcessWithdrawalResponse_descriptor =
                                getDescriptor().getMessageTypes().get(1);
                        // The response exposes a single field, so its table holds one name.
                        internal_static_UserStartProcessWithdrawalResponse_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_UserStartProcessWithdrawalResponse_descriptor,
                                new java.lang.String[] { "Result", });
                        // No extension registry is returned, so the definition is not re-parsed
                        // for extensions.
                        return null;
                    }
                };
        // The single dependency's static block runs here, before this file is built, because its
        // descriptor is needed to link this definition.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                com.calvavo.model.ModelMessage.getDescriptor(),
                        }, assigner);
    }
}
