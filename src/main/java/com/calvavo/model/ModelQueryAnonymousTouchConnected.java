/*
 * Sets up, on class load, the protobuf descriptors for a request/response pair that checks a
 * connection between two users. The resulting descriptors and accessor tables sit in static fields
 * for message classes in this package. The escaped descriptor data, one dependency descriptor and
 * an assigner callback go to the protobuf library. The callback must store the root before it
 * calls getDescriptor(), because every message lookup goes through that field.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class ModelQueryAnonymousTouchConnected {
	static Descriptors.Descriptor internal_static_QueryAnonymousTouchConnectedRequest_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_QueryAnonymousTouchConnectedRequest_fieldAccessorTable;

	static Descriptors.Descriptor internal_static_QueryAnonymousTouchConnectedResponse_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_QueryAnonymousTouchConnectedResponse_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	static {
		// Escaped binary descriptor that the library parses and validates. Changing its content
		// changes the schema that the messages see at runtime.
		String[] descriptorData = { "\n+model_query_anonymous_touch_connected.proto\032\022model"
				+ "_common.proto\"O\n#QueryAnonymousTouchConnectedRequest\022\023\n\013src"
				+ "_user_id\030\001 \001(\t\022\023\n\013dst_user_id\030\002 \001(\t\"\300\001\n$Que"
				+ "ryAnonymousTouchConnectedResponse\022@\n\006result\030\001"
				+ " \001(\0162,.QueryAnonymousTouchConnectedResponse.Res"
				+ "ult:\002OK\022\021\n\tconnected\030\002 \001(\b\"C\n\006Result\022\006\n\002OK"
				+ "\020\000\022\021\n\rINVALID_PARAM\020\002\022\017\n\013NOT_ALLOWED\020\003\022\r\n\tSY"
				+ "S_ERROR\020\004B\u0015\n\u0011com.calvavo.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				descriptor = root;
				// Message index 0 is the request; the position follows declaration order inside
				// the descriptor data.
				internal_static_QueryAnonymousTouchConnectedRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(0);
				// Both names are camel-case forms whose position matches the request's two fields,
				// in the order source user, then destination user.
				internal_static_QueryAnonymousTouchConnectedRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_QueryAnonymousTouchConnectedRequest_descriptor,
						new String[] { "SrcUserId", "DstUserId" });
				internal_static_QueryAnonymousTouchConnectedResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(1);
				// "Connected" is paired with the response's second field, and "Result" with its
				// first.
				internal_static_QueryAnonymousTouchConnectedResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_QueryAnonymousTouchConnectedResponse_descriptor,
						new String[] { "Result", "Connected" });
				return null;
			}
		};
		// Only one dependency is passed, so the descriptor data must import exactly one file, the
		// one this class returns.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] { com.calvavo.model.ModelCommon
						.getDescriptor(), }, assigner);
	}

	/**
	 * Returns null if read before the static initializer has stored the root.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

}
