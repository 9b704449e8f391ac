/*
 * Builds the protobuf file descriptor for a comment-like request and its response when the class
 * is initialized; this schema depends on no other file. internalBuildGeneratedFileFrom parses the
 * serialized schema and hands the result to the assigner. The assigner stores the file and fills
 * in the request and response descriptor fields, along with their reflection accessor tables.
 * getDescriptor simply returns the stored file.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLikeComment {
	static Descriptors.Descriptor internal_static_CommentLikeRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_CommentLikeRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_CommentLikeResponse_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_CommentLikeResponse_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = {
				"\n\030model_like_comment.proto\"'\n\022CommentLik"
						+ "eRequest\022\021\n\tcommentId\030\001 \001(\t\"q\n\023CommentLik"
						+ "eResponse\022\021\n\tcommentId\030\001 \001(\t\022+\n\006result\030\002 "
						+ "\001(\0162\033.CommentLikeResponse.Result\"\032\n\006Resul"
						+ "t\022\006\n\002OK\020\000\022\010\n\004FAIL\020\001B\u0015\n\u0011com.calvavo"
						+ ".modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// Stored before the lookups that follow, since they read the file back through
				// getDescriptor.
				descriptor = root;
				internal_static_CommentLikeRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				internal_static_CommentLikeRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_CommentLikeRequest_descriptor,
						new String[] { "CommentId", });
				internal_static_CommentLikeResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				// Two names, because the response carries two fields in schema order, while the
				// request table above lists one.
				internal_static_CommentLikeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_CommentLikeResponse_descriptor,
						new String[] { "CommentId", "Result", });
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
