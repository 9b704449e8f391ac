/*
 * Builds, at class initialization, the protobuf file descriptor holding the group profile update
 * request and response messages. This schema imports another file. The static block therefore
 * first calls ModelCommon.getDescriptor, which initializes that class, and passes the result as a
 * dependency. The runtime then calls the assigner, which records the parsed file, looks up both
 * message types by their position in the schema and builds an accessor table for each.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelGroupUpdateProfile {
	static Descriptors.Descriptor internal_static_GroupUpdateProfileRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_GroupUpdateProfileRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_GroupUpdateProfileResponse_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_GroupUpdateProfileResponse_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = {
				"\n model_group_update_profile.proto\032\022mode"
						+ "l_common.proto\"\206\001\n\031GroupUpdateProfileRequ"
						+ "est\022\017\n\007user_id\030\001 \001(\t\022\020\n\010group_id\030\002 \001(\t\022\022"
						+ "\n\ngroup_name\030\003 \001(\t\022\031\n\006avatar\030\004 \001(\0132\t.File"
						+ "Meta\022\027\n\017member_nickname\030\005 \001(\t\"\204\001\n\032GroupU"
						+ "pdateProfileResponse\0222\n\006result\030\001 \001(\0162\".Gr"
						+ "oupUpdateProfileResponse.Result\"2\n\006Resul"
						+ "t\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_ERROR"
						+ "\020\002B\u0015\n\u0011com.calvavo.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// Assigned before the lookups below, because they go through getDescriptor.
				descriptor = root;
				internal_static_GroupUpdateProfileRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// Five names, one for each request field, in schema order; the list must match the
				// message's fields position by position.
				internal_static_GroupUpdateProfileRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_GroupUpdateProfileRequest_descriptor,
						new String[] { "UserId", "GroupId", "GroupName",
								"Avatar", "MemberNickname", });
				// Index 1 is the second message declared in the serialized schema; swapping the
				// indices would pair each accessor table with the wrong message.
				internal_static_GroupUpdateProfileResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				internal_static_GroupUpdateProfileResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_GroupUpdateProfileResponse_descriptor,
						new String[] { "Result", });
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new Descriptors.FileDescriptor[] { ModelCommon
						.getDescriptor(), }, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
