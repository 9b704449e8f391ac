/*
 * Builds the protobuf descriptor for a single withdrawal-profile message when the class is first
 * initialized. The static block gives the serialized definition to the protobuf runtime with no
 * dependencies, so building it loads no other descriptor class. The runtime calls the assigner,
 * which stores the file descriptor, the message descriptor and its reflection table. getDescriptor
 * returns the stored file descriptor.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelWithdrawalProfile {
    /**
     * Descriptor of the only message in the file; null until the assigner sets it.
     */
    static Descriptors.Descriptor
            internal_static_WithdrawalProfile_descriptor;
    /**
     * Reflection table built from that descriptor.
     */
    static
            GeneratedMessage.FieldAccessorTable
            internal_static_WithdrawalProfile_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        // Calling this from another class first runs the static block, so the assigner's value is
        // returned.
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;
    // Builds the file descriptor from the serialized .proto definition.
    static {
        // The runtime joins both elements into one definition before parsing.
        java.lang.String[] descriptorData = {
                "\n\036model_withdrawal_profile.proto\"\366\002\n\021Wi" +
                        "thdrawalProfile\022\017\n\007user_id\030\001 \001(\t\022\022\n\nmoney" +
                        "_cent\030\002 \001(\003\022\022\n\napply_time\030\003 \001(\003\0222\n\006status" +
                        "\030\004 \001(\0162\031.WithdrawalProfile.Status:\007PENDIN" +
                        "G\022)\n\006result\030\005 \001(\0162\031.WithdrawalProfile.Re" +
                        "sult\022\023\n\013finish_time\030\006 \001(\003\022\020\n\boperator\030\007 " +
                        "\001(\t\022\030\n\020operator_comment\030\010 \001(\t\022\025\n\ruser_ni" +
                        "ckname\030\t \001(\t\022\031\n\021operator_nickname\030\n \001(\t\"" +
                        "3\n\006Status\022\013\n\007PENDING\020\001\022\016\n\nPROCESSING\020\002\022\f" +
                        "\n\010FINISHED\020\003\"!\n\006Result\022\t\n\005PAIED\020\001\022\014\n\010R",
                "EJECTED\020\002B\u0015\n\u0011com.calvavo.modelP\001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    // Called once after parsing; root must be stored before getDescriptor is used
                    // just below.
                    public final ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Index 0 is the file's only top-level message.
                        internal_static_WithdrawalProfile_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Ten camel-case names, matched to the fields by position; "MoneyCent"
                        // resolves to getMoneyCent and setMoneyCent, and "Status" and "Result"
                        // name fields, not the enum types.
                        internal_static_WithdrawalProfile_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_WithdrawalProfile_descriptor,
                                new java.lang.String[] { "UserId", "MoneyCent", "ApplyTime", "Status", "Result", "FinishTime", "Operator", "OperatorComment", "UserNickname", "OperatorNickname", });
                        // Null means the definition is not re-parsed for extensions.
                        return null;
                    }
                };
        // The empty array means this file imports no other definition, so building it forces no
        // other class to initialize.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
    }
}
