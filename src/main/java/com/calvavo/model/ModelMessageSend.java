/*
 * Builds and holds the protobuf file descriptor for the message-send request and response. The
 * serialized descriptor is linked against the ModelMessage and ModelCommon descriptors. Then the
 * assigner records the root and resolves the two top-level messages by index. It builds accessor
 * tables whose name arrays mirror each message's field order. Until the static initializer
 * finishes, every descriptor field here is null.
 */
package com.calvavo.model;

public final class ModelMessageSend {
	static com.google.protobuf.Descriptors.Descriptor internal_static_MessageSendRequest_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_MessageSendRequest_fieldAccessorTable;
	static com.google.protobuf.Descriptors.Descriptor internal_static_MessageSendResponse_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_MessageSendResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		// The serialized descriptor is byte data carried in chars. Its contents define the fields
		// that the accessor arrays below must match.
		java.lang.String[] descriptorData = { "\n\030model_message_send.proto\032\023model_messa"
				+ "ge.proto\032\022model_common.proto\"m\n\022MessageS"
				+ "endRequest\022\031\n\007message\030\001 \001(\0132\010.Message\022$\n\034"
				+ "local_max_private_message_id\030\002 \001(\003\022\026\n\tpag"
				+ "e_size\030\003 \001(\005:\003100\"\304\002\n\023MessageSendRespons"
				+ "e\022/\n\006result\030\001 \001(\0162\033.MessageSendResponse."
				+ "Result:\002OK\022\031\n\007message\030\002 \003(\0132\010.Message\022\035\n"
				+ "\025unreceive_message_num\030\003 \001(\003\022!\n\031anonymous"
				+ "_touch_connected\030\004 \001(\010\022\032\n\022private_messag"
				+ "e_id\030\005 \001(\003\022+\n\025exchange_phone_number\030\006 \001("
				+ "\0132\014.PhoneNumber\"V\n\006Result\022\006\n\002OK\020\000\022\021\n\rINV"
				+ "ALID_PARAM\020\002\022\017\n\013NOT_ALLOWED\020\003\022\r\n\tSYS_ERR"
				+ "OR\020\004\022\021\n\rIN_BLACK_LIST\020\005B\033\n\027com.showmepic"
				+ "ture.modelP\001" };
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				// The request is declared first, so it is at index 0.
				internal_static_MessageSendRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// Request accessors in field order: the message to send, the local max private
				// message id and page size.
				internal_static_MessageSendRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_MessageSendRequest_descriptor,
						new java.lang.String[] { "Message",
								"LocalMaxPrivateMessageId", "PageSize", });
				internal_static_MessageSendResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				// The six response names follow field declaration order. The last field is the
				// phone-number message from ModelCommon, which is why that dependency is needed.
				internal_static_MessageSendResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_MessageSendResponse_descriptor,
						new java.lang.String[] { "Result", "Message",
								"UnreceiveMessageNum",
								"AnonymousTouchConnected", "PrivateMessageId",
								"ExchangePhoneNumber", });
				// Null means this file contributes no extensions.
				return null;
			}
		};
		// Both dependencies are initialized before the build, so their descriptors are available
		// when this file's types are linked.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] {
						com.calvavo.model.ModelMessage.getDescriptor(),
						com.calvavo.model.ModelCommon.getDescriptor(), },
				assigner);
	}

	/**
	 * Gives the root captured by the assigner, or null if called before initialization completes.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
