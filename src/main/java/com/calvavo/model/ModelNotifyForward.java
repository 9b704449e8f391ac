/*
 * Builds and holds the protobuf file descriptor for the notify-forward request and response. The
 * static initializer links the serialized descriptor against the ModelMessage and ModelCommon
 * descriptors. The assigner then stores the root, resolves the request at index 0 and the response
 * at index 1, and builds their accessor tables. These package-private fields are filled only once,
 * during class initialization.
 */
package com.calvavo.model;

public final class ModelNotifyForward {
	/**
	 * Request descriptor, assigned in the callback. Any read before class initialization completes
	 * sees null.
	 */
	static com.google.protobuf.Descriptors.Descriptor internal_static_NotifyForwardRequest_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_NotifyForwardRequest_fieldAccessorTable;
	static com.google.protobuf.Descriptors.Descriptor internal_static_NotifyForwardResponse_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_NotifyForwardResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		java.lang.String[] descriptorData = { "\n\032model_notify_forward.proto\032\023model_messa"
				+ "ge.proto\032\022model_common.proto\"\312\001\n\024NotifyF"
				+ "orwardRequest\022\017\n\007user_id\030\001 \001(\t\0227\n\014forwar"
				+ "d_type\030\002 \001(\0162!.NotifyForwardRequest.Forw"
				+ "ardType\022\024\n\flive_show_id\030\003 \001(\t\022\021\n\tpuzzle_"
				+ "id\030\004 \001(\t\"?\n\013ForwardType\022\r\n\tLIVE_SHOW\020\001\022\017"
				+ "\n\013SHOW_ME_APP\020\002\022\020\n\fSTORY_PUZZLE\020\003\"~\n\025Noti"
				+ "fyForwardResponse\0221\n\006result\030\001 \001(\0162\035.Notif"
				+ "yForwardResponse.Result:\002OK\"2\n\006Result\022\006\n"
				+ "\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022\r\n\tSYS_ERROR\020\004B\u0015"
				+ "\n\u0011com.calvavo.modelP\001" };
		// Invoked by the runtime after linking. Storing root first lets the following
		// getDescriptor() calls succeed.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_NotifyForwardRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// The four names follow the request's field order: user id, forward type enum,
				// live show id and puzzle id.
				internal_static_NotifyForwardRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_NotifyForwardRequest_descriptor,
						new java.lang.String[] { "UserId", "ForwardType",
								"LiveShowId", "PuzzleId", });
				internal_static_NotifyForwardResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				// The response has a single field, so its accessor table holds one name.
				internal_static_NotifyForwardResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_NotifyForwardResponse_descriptor,
						new java.lang.String[] { "Result", });
				// No extension registry is required for this file.
				return null;
			}
		};
		// Both dependencies are listed, which causes their classes to initialize before this
		// descriptor is linked.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {
						com.calvavo.model.ModelMessage.getDescriptor(),
						com.calvavo.model.ModelCommon.getDescriptor(), }, assigner);
	}

	/**
	 * Returns the root set by the assigner.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
