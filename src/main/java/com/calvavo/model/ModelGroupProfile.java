/*
 * Builds the protobuf file descriptor for the group profile schema once, when the class is
 * initialized, and hands it out through getDescriptor. The static block passes the serialized
 * schema to the protobuf runtime. The runtime parses it and calls back into the assigner. The
 * callback stores the parsed file, picks out its single message type and builds the reflection
 * accessor table for that type. The two package-private fields stay null until that callback has
 * run.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelGroupProfile {
	static Descriptors.Descriptor internal_static_GroupProfile_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_GroupProfile_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = {
				"\n\031model_group_profile.proto\"à\002\n\014GroupProfi"
						+ "le\022\020\n\010group_id\030\001 \001(\t\022\022\n\ncreator_id\030\002 \001(\t"
						+ "\022\023\n\013create_time\030\003 \001(\003\022\022\n\ngroup_name\030\004 \001(\t"
						+ "\022\022\n\nhas_avatar\030\005 \001(\010\022#\n\024join_with_permiss"
						+ "ion\030\006 \001(\010:\005false\022\021\n\tpuzzle_id\030\007 \001(\t\022\032\n\022a"
						+ "vatar_update_time\030\010 \001(\003\022\026\n\016is_system_cha"
						+ "t\030\t \001(\010\022\031\n\021is_live_show_chat\030\n \001(\010\022\024\n\fli"
						+ "ve_show_id\030\013 \001(\t\022\027\n\017is_lottery_chat\030\014 \001("
						+ "\010\022\022\n\nlottery_id\030\r \001(\t\022#\n\033is_apply_exchar"
						+ "ge_bean_chat\030\016 \001(\bB\u0015\n\u0011com.calvavo.m"
						+ "odelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// This must come first: the next statement reads the file through getDescriptor,
				// and would throw a NullPointerException if the field were still unset.
				descriptor = root;
				internal_static_GroupProfile_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// Names are matched to the message's fields by position, so their order and count
				// must follow the schema; the runtime derives the reflective getter and setter
				// names from these camel-case names.
				internal_static_GroupProfile_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_GroupProfile_descriptor, new String[] {
								"GroupId", "CreatorId", "CreateTime",
								"GroupName", "HasAvatar", "JoinWithPermission",
								"PuzzleId", "AvatarUpdateTime",
								"IsSystemChat", "IsLiveShowChat",
								"LiveShowId", "IsLotteryChat", "LotteryId",
								"IsApplyExchargeBeanChat", });
				// Returning null tells the runtime there is no extension registry to re-parse the
				// descriptor with.
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	/**
	 * Another class calling this first triggers the static block, so it receives the fully built
	 * file.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
