/*
 * Builds, at class initialization, the protobuf file descriptor for the request and response
 * messages used to list followed users. The schema imports the live show profile file, which is
 * why the static block first calls ModelLiveShowProfile.getDescriptor and passes the result as a
 * dependency. Three descriptors are resolved in the assigner callback: the request and response
 * come from the file's top-level message list, and FollowUserInfo comes from the response's own
 * nested types. Each descriptor gets a reflection accessor table. Because the nested lookup reads
 * the response descriptor, the response must be resolved first.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelListFollowUser {
	static Descriptors.Descriptor internal_static_ListFollowUserRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_ListFollowUserRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_ListFollowUserResponse_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_ListFollowUserResponse_fieldAccessorTable;
	/**
	 * This descriptor sits inside the response message, not at the file's top level, so it is
	 * filled in from the response descriptor.
	 */
	static Descriptors.Descriptor internal_static_ListFollowUserResponse_FollowUserInfo_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_ListFollowUserResponse_FollowUserInfo_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = {
				"\n\034model_list_follow_user.proto\032\035model_li"
						+ "ve_show_profile.proto\"\216\001\n\025ListFollowUserR"
						+ "equest\022\017\n\007user_id\030\001 \001(\t\022\034\n\024start_follow_u"
						+ "ser_id\030\002 \001(\t\022\031\n\021start_follow_time\030\003 \001(\003\022\024"
						+ "\n\014scan_forward\030\004 \001(\b\022\025\n\tpage_size\030\005 \001(\005:\002"
						+ "20\"\234\003\n\026ListFollowUserResponse\022.\n\006result\030\001"
						+ " \001(\0162\036.ListFollowUserResponse.Result\022;\n\013f"
						+ "ollow_user\030\002 \003(\0132&.ListFollowUserResponse"
						+ ".FollowUserInfo\032à\001\n\016FollowUserInfo\022\017\n\007use"
						+ "r_id\030\001 \001(\t\022\020\n\010nickname\030\002 \001(\t\022\023\n\013descripti"
						+ "on\030\003 \001(\t\022\022\n\nhas_avatar\030\004 \001(\010\022\023\n\013follow_ti"
						+ "me\030\005 \001(\003\022\031\n\021follow_user_count\030\006 \001(\003\022\033\n\023fo"
						+ "llowed_user_count\030\007 \001(\003\022\024\n\fliked_number\030\010"
						+ " \001(\003\022\037\n\027live_show_viewer_number\030\t \001(\003\"2\n\006"
						+ "Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_"
						+ "ERROR\020\002B\u0015\n\u0011com.calvavo.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// Assigned before anything else, because the following statements obtain the file
				// through getDescriptor.
				descriptor = root;
				internal_static_ListFollowUserRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// Five names, one per request field, in the request's declared order.
				internal_static_ListFollowUserRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListFollowUserRequest_descriptor,
						new String[] { "UserId", "StartFollowUserId",
								"StartFollowTime", "ScanForward", "PageSize", });
				internal_static_ListFollowUserResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				// FollowUser is the repeated entry list and Result is the status; both follow the
				// response's field order.
				internal_static_ListFollowUserResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListFollowUserResponse_descriptor,
						new String[] { "Result", "FollowUser", });
				// Reads the response descriptor assigned just above, so this line must stay after
				// it; index 0 is the first type declared inside the response.
				internal_static_ListFollowUserResponse_FollowUserInfo_descriptor = (Descriptors.Descriptor) internal_static_ListFollowUserResponse_descriptor
						.getNestedTypes().get(0);
				// Nine names match the nested entry type's fields position by position; adding a
				// field to the schema needs a matching name in the same position here.
				internal_static_ListFollowUserResponse_FollowUserInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListFollowUserResponse_FollowUserInfo_descriptor,
						new String[] { "UserId", "Nickname", "Description",
								"HasAvatar", "FollowTime", "FollowUserCount",
								"FollowedUserCount", "LikedNumber",
								"LiveShowViewerNumber", });
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new Descriptors.FileDescriptor[] { ModelLiveShowProfile
						.getDescriptor(), }, assigner);
	}

	/**
	 * Calling this from another class triggers the static block first, so the caller gets the
	 * built file with all three descriptors set.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
