/*
 * Builds and holds the protobuf file descriptor for the live-show start request and response
 * messages. The static initializer passes the serialized descriptor, along with the descriptors of
 * ModelCommon and ModelLiveShowProfile, to internalBuildGeneratedFileFrom. That call invokes the
 * assigner, which fills the package-private descriptor and accessor-table fields. These fields are
 * therefore usable only after this class has finished static initialization.
 */
package com.calvavo.model;

public final class ModelLiveShowStart {
	/**
	 * Set only inside the assigner, so it stays null until the static initializer below has run.
	 */
	static com.google.protobuf.Descriptors.Descriptor internal_static_LiveShowStartRequest_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_LiveShowStartRequest_fieldAccessorTable;
	static com.google.protobuf.Descriptors.Descriptor internal_static_LiveShowStartResponse_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_LiveShowStartResponse_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		java.lang.String[] descriptorData = { "\n\033model_live_show_start.proto\032\022model_com"
				+ "mon.proto\032\035model_live_show_profile.proto"
				+ "\"\277\001\n\024LiveShowStartRequest\022\017\n\007user_id\030\001 \001"
				+ "(\t\022\027\n\017target_group_id\030\002 \001(\t\022\026\n\016target_u"
				+ "ser_id\030\003 \001(\t\022\014\n\004name\030\004 \001(\t\022\023\n\013descriptio"
				+ "n\030\005 \001(\t\022\031\n\006avatar\030\006 \001(\0132\t.FileMeta\022\024\n\fli"
				+ "ve_show_id\030\007 \001(\t\022\021\n\tpuzzle_id\030\010 \001(\t\"\303\001\n"
				+ "\025LiveShowStartResponse\022-\n\006result\030\001 \001(\0162\035."
				+ "LiveShowStartResponse.Result\022\032\n\022live_sho"
				+ "w_group_id\030\002 \001(\t\"_\n\006Result\022\006\n\002OK\020\000\022\021\n\rI"
				+ "NVALID_PARAM\020\001\022\017\n\013NOT_ALLOWED\020\002\022\032\n\026DUPLI"
				+ "CATE_LIVE_SHOW_ID\020\003\022\r\n\tSYS_ERROR\020\004B\u0015\n\u0011c"
				+ "om.calvavo.modelP\001" };
		// The protobuf runtime calls this back with the linked root descriptor. The assigner
		// stores root first because the lookups below reach it through getDescriptor().
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				// Index 0 is the first message declared in the serialized file, the request. The
				// response is at index 1.
				internal_static_LiveShowStartRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// The table pairs each camel-case name with the descriptor field at the same
				// position. Adding or reordering a field therefore needs the same change in this
				// array.
				internal_static_LiveShowStartRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_LiveShowStartRequest_descriptor,
						new java.lang.String[] { "UserId", "TargetGroupId",
								"TargetUserId", "Name", "Description",
								"Avatar", "LiveShowId", "PuzzleId", });
				internal_static_LiveShowStartResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				internal_static_LiveShowStartResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_LiveShowStartResponse_descriptor,
						new java.lang.String[] { "Result", "LiveShowGroupId", });
				// Returning null tells the runtime there are no extensions to register for this
				// file.
				return null;
			}
		};
		// Calling the dependencies' getDescriptor() here forces those classes to initialize first,
		// so their descriptors exist when this file's imports are resolved.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {
						com.calvavo.model.ModelCommon.getDescriptor(),
						com.calvavo.model.ModelLiveShowProfile
								.getDescriptor(), }, assigner);
	}

	/**
	 * Returns the root stored by the assigner. It is null before the static initializer completes.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
