/*
 * Builds, at class initialization, the protobuf file descriptor for the request and response
 * messages used to list withdrawals. The schema imports the withdrawal profile file. The static
 * block therefore first calls ModelWithdrawalProfile.getDescriptor, which initializes that class,
 * and passes the result as the dependency. In the assigner callback, the parsed file is stored.
 * The request and response descriptors are then taken from positions 0 and 1, and each gets an
 * accessor table for reflective field access.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelListAllWithdrawal {
	static Descriptors.Descriptor internal_static_ListAllWithdrawalRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_ListAllWithdrawalRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_ListAllWithdrawalResponse_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_ListAllWithdrawalResponse_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = {
				"\n\037model_list_all_withdrawal.proto\032\036model"
						+ "_withdrawal_profile.proto\"Æ\001\n\030ListAllWithd"
						+ "rawalRequest\022\017\n\007user_id\030\001 \001(\t\022)\n\006status\030\002"
						+ " \001(\0162\031.WithdrawalProfile.Status\022 \n\030start_"
						+ "withdrawal_user_id\030\003 \001(\t\022#\n\033start_withdr"
						+ "awal_apply_time\030\004 \001(\003\022\021\n\tpage_size\030\005 \001(\005\022"
						+ "\024\n\014scan_forward\030\006 \001(\b\"ª\001\n\031ListAllWithdraw"
						+ "alResponse\0221\n\006result\030\002 \001(\0162!.ListAllWithd"
						+ "rawalResponse.Result\022&\n\nwithdrawal\030\003 \003(\0132"
						+ "\022.WithdrawalProfile\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\r"
						+ "INVALID_PARAM\020\002\022\r\n\tSYS_ERROR\020\003B\033\n\027com.sh"
						+ "owmepicture.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// Set first, because the lookups below read the file back through getDescriptor.
				descriptor = root;
				internal_static_ListAllWithdrawalRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// Six names, matched by position to the request's fields, so reordering them would
				// attach accessors to the wrong fields.
				internal_static_ListAllWithdrawalRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListAllWithdrawalRequest_descriptor,
						new String[] { "UserId", "Status",
								"StartWithdrawalUserId",
								"StartWithdrawalApplyTime", "PageSize",
								"ScanForward", });
				internal_static_ListAllWithdrawalResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				// The response table has two names, Result and Withdrawal, in the order the
				// response declares its fields.
				internal_static_ListAllWithdrawalResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListAllWithdrawalResponse_descriptor,
						new String[] { "Result", "Withdrawal", });
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new Descriptors.FileDescriptor[] { ModelWithdrawalProfile
						.getDescriptor(), }, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
