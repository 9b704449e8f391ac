package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUnlikePuzzle {
    private static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_PuzzleUnlikeRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_PuzzleUnlikeRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_PuzzleUnlikeResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_PuzzleUnlikeResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] data = {"\n\u0019model_unlike_puzzle.proto\"'\n\u0013PuzzleUnlikeRequest\u0012\u0010\n\bpuzzleId\u0018\u0001 \u0001(\t\"r\n\u0014PuzzleUnlikeResponse\u0012\u0010\n\bpuzzleId\u0018\u0001 \u0001(\t\u0012,\n\u0006result\u0018\u0002 \u0001(\u000e2\u001c.PuzzleUnlikeResponse.Result\"\u001a\n\u0006Result\u0012\u0006\n\u0002OK\u0010\u0000\u0012\b\n\u0004FAIL\u0010\u0001B\u001b\n\u0017com.showmepicture.modelP\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override // com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ModelUnlikePuzzle.descriptor = root;
                ModelUnlikePuzzle.internal_static_PuzzleUnlikeRequest_descriptor = ModelUnlikePuzzle.getDescriptor().getMessageTypes().get(0);
                ModelUnlikePuzzle.internal_static_PuzzleUnlikeRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUnlikePuzzle.internal_static_PuzzleUnlikeRequest_descriptor, new String[]{"PuzzleId"});
                ModelUnlikePuzzle.internal_static_PuzzleUnlikeResponse_descriptor = ModelUnlikePuzzle.getDescriptor().getMessageTypes().get(1);
                ModelUnlikePuzzle.internal_static_PuzzleUnlikeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUnlikePuzzle.internal_static_PuzzleUnlikeResponse_descriptor, new String[]{"PuzzleId", "Result"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(data, new Descriptors.FileDescriptor[0], assigner);
    }
}
