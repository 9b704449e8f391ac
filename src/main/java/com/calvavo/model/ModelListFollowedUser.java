/*
 * Loads, once per class load, the protobuf schema for a followed-user listing request and its
 * response, and exposes a file descriptor plus message descriptors and reflection accessor tables
 * in static fields. The static block passes the serialized schema and the ModelLiveShowProfile
 * descriptor to the protobuf runtime. The runtime builds the file and then calls the assigner to
 * fill the fields.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelListFollowedUser
{
	static Descriptors.Descriptor internal_static_ListFollowedUserRequest_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListFollowedUserRequest_fieldAccessorTable = null;

	static Descriptors.Descriptor internal_static_ListFollowedUserResponse_FollowedUserInfo_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListFollowedUserResponse_FollowedUserInfo_fieldAccessorTable = null;

	static Descriptors.Descriptor internal_static_ListFollowedUserResponse_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListFollowedUserResponse_fieldAccessorTable = null;

	private static Descriptors.FileDescriptor descriptor = null;

	/**
	 * A first call from another class runs the static block, so the value is filled by the time it
	 * returns.
	 */
	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	static
	{
		String[] descriptorData =
		{
				"\n\036model_list_followed_user.proto\032\035model_live_show_profile.proto\"\224\001\n\027ListFollowedUserRequest\022\017\n\007user_id\030\001 \001(\t\022\036\n\026start_followed_user_id\030\002 \001(\t\022\033\n\023start_followed_time\030\003 \001(\003\022\024\n\fscan_forward\030\004 \001(\b\022\025\n\tpage_size\030\005 \001(\005:\00220\"\252\003\n\030ListFollowedUserResponse\0220\n\006result\030\001 \001(\0162 .ListFollowedUserResponse.Result\022A\n\rfollowed_user\030\002 \003(\0132*.ListFollowedUserResponse.FollowedUserInfo\032\344\001\n\020FollowedUserInfo\022\017\n\007user_id\030\001 \001(\t\022\020\n\bnickname\030\002 \001(\t\022\023\n\013description\030\003 \001(\t\022\022\n\nhas_avatar\030\004 \001(\b\022\025\n\rfollowed_time\030\005 \001(\003\022\031\n\021follow_user_count\030\006 \001(\003\022\033\n\023followed_user_count\030\007 \001(\003\022\024\n\fliked_number\030\b \001(\003\022\037\n\027live_show_viewer_number\030\t",
				" \001(\003\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022\r\n\tSYS_ERROR\020\002B\u0015\n\u0011com.calvavo.modelP\001" };

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
			{
				// Set first because the lines below reach the root through getDescriptor().
				descriptor = root;

				// Top-level messages come back in declaration order, so index 0 is the request and
				// index 1 is the response.
				internal_static_ListFollowedUserRequest_descriptor = getDescriptor().getMessageTypes().get(0);

				// The names match the request's fields one for one, in order, so adding or moving
				// a field means updating this list.
				internal_static_ListFollowedUserRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListFollowedUserRequest_descriptor, new String[]
						{ "UserId", "StartFollowedUserId", "StartFollowedTime", "ScanForward", "PageSize" });

				internal_static_ListFollowedUserResponse_descriptor = getDescriptor().getMessageTypes().get(1);

				internal_static_ListFollowedUserResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListFollowedUserResponse_descriptor, new String[]
						{ "Result", "FollowedUser" });

				// Reads the response descriptor set above, so it must follow that assignment; the
				// info type is taken as the response's first nested type.
				internal_static_ListFollowedUserResponse_FollowedUserInfo_descriptor = (Descriptors.Descriptor) internal_static_ListFollowedUserResponse_descriptor.getNestedTypes().get(0);

				internal_static_ListFollowedUserResponse_FollowedUserInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListFollowedUserResponse_FollowedUserInfo_descriptor, new String[]
						{ "UserId", "Nickname", "Description", "HasAvatar", "FollowedTime", "FollowUserCount", "FollowedUserCount", "LikedNumber", "LiveShowViewerNumber" });

				// Null means no extensions need re-resolving.
				return null;
			}
		};

		// The runtime joins the string pieces in order before parsing, then links against the
		// listed dependency, whose class this call loads.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]
		{ ModelLiveShowProfile.getDescriptor() }, assigner);
	}
}
