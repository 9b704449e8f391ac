package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelDemotePuzzle {
    static Descriptors.Descriptor internal_static_PuzzleDemoteRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_PuzzleDemoteRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_PuzzleDemoteResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_PuzzleDemoteResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\u0019model_demote_puzzle.proto\"7\n\u0013PuzzleDemoteRequest\u0012\u0010" + "\n\bpuzzleId\u0018\u0001 \u0002(\t\u0012\u000e\n\u0006status\u0018\u0002 \u0002(\t\"`\n\u0014P" + "uzzleDemoteResponse\u0012,\n\u0006result\u0018\u0002 \u0001(\u000e2\u001c.PuzzleDe" + "moteResponse.Result\"\u001a\n\u0006Result\u0012\u0006\n\u0002OK\u0010\u0000\u0012\b\n\u0004FAIL\u0010\u0001B\u001b\n" + "\u0017com.showmepicture.modelP\u0001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_PuzzleDemoteRequest_descriptor = getDescriptor().getMessageTypes().get(0);
                internal_static_PuzzleDemoteRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PuzzleDemoteRequest_descriptor, new String[]{
                        "PuzzleId", "Status"
                });
                internal_static_PuzzleDemoteResponse_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_PuzzleDemoteResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PuzzleDemoteResponse_descriptor, new String[]{
                        "Result"
                });
                return null;
            }
        };

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

}
