/*
 * Builds and holds the protobuf file descriptor for the message-receive request and response. The
 * static initializer links the serialized descriptor against ModelMessage's descriptor, because
 * the response refers to that file's message type. The assigner then captures the root and
 * resolves the request at index 0 and the response at index 1. It builds one accessor table per
 * message, and those tables become available once class initialization ends.
 */
package com.calvavo.model;

public final class ModelMessageReceive {
	static com.google.protobuf.Descriptors.Descriptor internal_static_MessageReceiveRequest_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_MessageReceiveRequest_fieldAccessorTable;
	static com.google.protobuf.Descriptors.Descriptor internal_static_MessageReceiveResponse_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_MessageReceiveResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// Serialized descriptor bytes stored one byte per char across concatenated literals. It
		// must not be re-encoded or hand-edited, or parsing fails at class load.
		java.lang.String[] descriptorData = { "\n\033model_message_receive.proto\032\023model_messa"
				+ "ge.proto\"f\n\025MessageReceiveRequest\022\017\n\007use"
				+ "r_id\030\001 \001(\t\022$\n\034local_max_private_message_i"
				+ "d\030\002 \001(\003\022\026\n\tpage_size\030\003 \001(\005:\003100\"\313\001\n\026Messag"
				+ "eReceiveResponse\0222\n\006result\030\001 \001(\0162\036.Messag"
				+ "eReceiveResponse.Result:\002OK\022\031\n\007message\030\002 "
				+ "\003(\0132\010.Message\022\035\n\025unreceive_message_num\030\003 "
				+ "\001(\003\"C\n\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022"
				+ "\017\n\013NOT_ALLOWED\020\003\022\r\n\tSYS_ERROR\020\004B\033\n\027com.sh"
				+ "owmepicture.modelP\001" };
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_MessageReceiveRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// The three request names follow field order: user id, local max private message
				// id and page size.
				internal_static_MessageReceiveRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_MessageReceiveRequest_descriptor,
						new java.lang.String[] { "UserId",
								"LocalMaxPrivateMessageId", "PageSize", });
				internal_static_MessageReceiveResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				// Response accessors in field order. Message names the repeated field, which is
				// typed by the ModelMessage dependency.
				internal_static_MessageReceiveResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_MessageReceiveResponse_descriptor,
						new java.lang.String[] { "Result", "Message",
								"UnreceiveMessageNum", });
				// There are no extensions, so no registry is returned.
				return null;
			}
		};
		// The dependency's getDescriptor() runs first and triggers ModelMessage's own
		// initialization if it has not already happened.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] { com.calvavo.model.ModelMessage
						.getDescriptor(), }, assigner);
	}

	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
