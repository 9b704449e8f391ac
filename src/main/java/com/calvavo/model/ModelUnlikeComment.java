package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelUnlikeComment {
    private static Descriptors.FileDescriptor descriptor;
    static Descriptors.Descriptor internal_static_CommentUnlikeRequest_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CommentUnlikeRequest_fieldAccessorTable;
    static Descriptors.Descriptor internal_static_CommentUnlikeResponse_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CommentUnlikeResponse_fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] data = {"\n\u001amodel_unlike_comment.proto\")\n\u0014CommentUnlikeRequest\u0012\u0011\n\tcommentId\u0018\u0001 \u0001(\t\"u\n\u0015CommentUnlikeResponse\u0012\u0011\n\tcommentId\u0018\u0001 \u0001(\t\u0012-\n\u0006result\u0018\u0002 \u0001(\u000e2\u001d.CommentUnlikeResponse.Result\"\u001a\n\u0006Result\u0012\u0006\n\u0002OK\u0010\u0000\u0012\b\n\u0004FAIL\u0010\u0001B\u001b\n\u0017com.showmepicture.modelP\u0001"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override // com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ModelUnlikeComment.descriptor = root;
                ModelUnlikeComment.internal_static_CommentUnlikeRequest_descriptor = ModelUnlikeComment.getDescriptor().getMessageTypes().get(0);
                ModelUnlikeComment.internal_static_CommentUnlikeRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUnlikeComment.internal_static_CommentUnlikeRequest_descriptor, new String[]{"CommentId"});
                ModelUnlikeComment.internal_static_CommentUnlikeResponse_descriptor = ModelUnlikeComment.getDescriptor().getMessageTypes().get(1);
                ModelUnlikeComment.internal_static_CommentUnlikeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ModelUnlikeComment.internal_static_CommentUnlikeResponse_descriptor, new String[]{"CommentId", "Result"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(data, new Descriptors.FileDescriptor[0], assigner);
    }
}
