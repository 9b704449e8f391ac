/*
 * Builds, during class initialization, the protobuf descriptor for a request/response pair about
 * reporting a comment. It stores the descriptor of each message and its accessor table in static
 * fields. Unlike files that import others, it passes an empty dependency array, so the data must
 * declare no imports. The assigner callback fills the fields in order: root first, then index 0
 * and index 1.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class ModelReportspamComment {
	/**
	 * Descriptor for message index 0; its accessor names are CommentId and Category.
	 */
	static Descriptors.Descriptor internal_static_CommentReportSpamRequest_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_CommentReportSpamRequest_fieldAccessorTable;

	static Descriptors.Descriptor internal_static_CommentReportSpamResponse_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_CommentReportSpamResponse_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	static {
		// Serialized file descriptor data kept verbatim. The library decodes it as bytes, so
		// escapes must not be altered.
		String[] descriptorData = { "\n\036model_reportspam_comment.proto\"?\n\030Comme"
				+ "ntReportSpamRequest\022\021\n\tcommentId\030\001 \001(\t\022\020\n"
				+ "\010category\030\002 \001(\005\"}\n\031CommentReportSpamResp"
				+ "onse\022\021\n\tcommentId\030\001 \001(\t\0221\n\006result\030\002 \001(\0162"
				+ "!.CommentReportSpamResponse.Result\"\032\n\006Res"
				+ "ult\022\006\n\002OK\020\000\022\010\n\004FAIL\020\001B\033\n\027com.showmepictur"
				+ "e.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// Set before the message lookups because getDescriptor() reads this field.
				descriptor = root;
				internal_static_CommentReportSpamRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(0);
				internal_static_CommentReportSpamRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_CommentReportSpamRequest_descriptor,
						new String[] { "CommentId", "Category" });
				internal_static_CommentReportSpamResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(1);
				// Both messages start with a field named CommentId, so each accessor table is
				// built separately from its own descriptor.
				internal_static_CommentReportSpamResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_CommentReportSpamResponse_descriptor,
						new String[] { "CommentId", "Result" });
				return null;
			}
		};
		// Empty dependency array: building fails if the data names any import.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	/**
	 * Returns the file descriptor once the static initializer has run.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

}
