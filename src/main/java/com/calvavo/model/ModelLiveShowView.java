/*
 * Builds and holds the protobuf file descriptor for the live-show view request and response,
 * including a viewer type nested inside the response. The static initializer links the serialized
 * descriptor against ModelLiveShowProfile's descriptor. The assigner then resolves the top-level
 * messages by position and resolves the nested type through the response descriptor, building an
 * accessor table for each. All six package-private fields are written only in that callback.
 */
package com.calvavo.model;

public final class ModelLiveShowView {
	static com.google.protobuf.Descriptors.Descriptor internal_static_LiveShowViewRequest_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_LiveShowViewRequest_fieldAccessorTable;
	static com.google.protobuf.Descriptors.Descriptor internal_static_LiveShowViewResponse_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_LiveShowViewResponse_fieldAccessorTable;
	/**
	 * Descriptor of the message nested inside the response. It is reached through the response
	 * descriptor, not the file's top-level list.
	 */
	static com.google.protobuf.Descriptors.Descriptor internal_static_LiveShowViewResponse_Viewer_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_LiveShowViewResponse_Viewer_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		java.lang.String[] descriptorData = { "\n\032model_live_show_view.proto\032\035model_live_s"
				+ "how_profile.proto\"<\n\023LiveShowViewRequest\022"
				+ "\017\n\007user_id\030\001 \001(\t\022\024\n\flive_show_id\030\002 \001(\t\"\320"
				+ "\002\n\024LiveShowViewResponse\022,\n\006result\030\001 \001(\0162\034"
				+ ".LiveShowViewResponse.Result\022\025\n\rviewer_n"
				+ "umber\030\002 \001(\003\022\032\n\022live_show_group_id\030\003 \001(\t\022"
				+ "#\n\tlive_show\030\004 \001(\0132\020.LiveShowProfile\022,\n\006"
				+ "viewer\030\005 \003(\0132\034.LiveShowViewResponse.Viewe"
				+ "r\032?\n\006Viewer\022\017\n\007user_id\030\001 \001(\t\022\020\n\010nickname"
				+ "\030\002 \001(\t\022\022\n\nhas_avatar\030\003 \001(\010\"C\n\006Result\022\006\n\002O"
				+ "K\020\000\022\021\n\rINVALID_PARAM\020\001\022\017\n\013NOT_ALLOWED\020\002\022\r"
				+ "\n\tSYS_ERROR\020\003B\u0015\n\u0011com.calvavo.modelP" + "\001" };
		// The assigner runs once during internalBuildGeneratedFileFrom. It must set descriptor
		// before any getDescriptor() lookup, or those lookups would dereference null.
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_LiveShowViewRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				internal_static_LiveShowViewRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_LiveShowViewRequest_descriptor,
						new java.lang.String[] { "UserId", "LiveShowId", });
				// Index 1 is the second top-level message, the response. The nested viewer is not
				// counted in this list.
				internal_static_LiveShowViewResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				// The five names follow the response's field declaration order: result, viewer
				// count, group id, profile and the repeated viewer list.
				internal_static_LiveShowViewResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_LiveShowViewResponse_descriptor,
						new java.lang.String[] { "Result", "ViewerNumber",
								"LiveShowGroupId", "LiveShow", "Viewer", });
				// This depends on the response descriptor assigned above, so it has to come after
				// that assignment. Index 0 is the only nested message type.
				internal_static_LiveShowViewResponse_Viewer_descriptor = internal_static_LiveShowViewResponse_descriptor
						.getNestedTypes().get(0);
				// The viewer accessor names follow its three fields in declaration order.
				internal_static_LiveShowViewResponse_Viewer_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_LiveShowViewResponse_Viewer_descriptor,
						new java.lang.String[] { "UserId", "Nickname",
								"HasAvatar", });
				return null;
			}
		};
		// ModelLiveShowProfile is the only dependency passed here, and its class initializes
		// before this file is built.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] { com.calvavo.model.ModelLiveShowProfile
						.getDescriptor(), }, assigner);
	}

	/**
	 * Returns the root descriptor captured by the assigner.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
