/*
 * Loads the protobuf schema for listing withdrawals and its response, and stores the file
 * descriptor, message descriptors and reflection accessor tables in static fields. The runtime
 * builds the file from three serialized string pieces and the ModelWithdrawalProfile descriptor,
 * then calls the assigner to fill the fields.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelListUserWithdrawal
{
	static Descriptors.Descriptor internal_static_ListUserWithdrawalRequest_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListUserWithdrawalRequest_fieldAccessorTable = null;

	static Descriptors.Descriptor internal_static_ListUserWithdrawalResponse_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListUserWithdrawalResponse_fieldAccessorTable = null;

	private static Descriptors.FileDescriptor descriptor = null;

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	static
	{
		// The pieces are cut at arbitrary points, and the runtime joins them in order before
		// parsing, so no piece is meaningful alone.
		String[] descriptorData =
		{
				"\n ",
				"model_list_user_withdrawal.proto\032\036model_withdrawal_profile.proto\"\347\001\n\031ListUserWithdrawalRequest\022\017\n\007user_id\030\001 \001(\t\022)\n\006status\030\002 \001(\0162\031.WithdrawalProfile.Status\022#\n\033start_withdrawal_apply_time\030\004 \001(\003\022$\n",
				"\034start_withdrawal_finish_time\030\005 \001(\003\022\021\n\tpage_size\030\006 \001(\005\022\024\n\fscan_forward\030\007 \001(\b\022\032\n\022withdrawal_user_id\030\b \001(\t\"\254\001\n\032ListUserWithdrawalResponse\0222\n\006result\030\002 \001(\0162\".ListUserWithdrawalResponse.Result\022&\n\nwithdrawal\030\003 \003(\0132\022.WithdrawalProfile\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022\r\n\tSYS_ERROR\020\003B\u0015\n\u0011com.calvavo.modelP\001"
		};

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
			{
				// Needed before the next line, which reads message types through getDescriptor().
				descriptor = root;

				internal_static_ListUserWithdrawalRequest_descriptor = getDescriptor().getMessageTypes().get(0);

				// Seven names, one per request field in field order, which must change together
				// with the schema.
				internal_static_ListUserWithdrawalRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListUserWithdrawalRequest_descriptor, new String[]
						{ "UserId", "Status", "StartWithdrawalApplyTime", "StartWithdrawalFinishTime", "PageSize", "ScanForward", "WithdrawalUserId" });

				// The response is the second top-level message, hence index 1.
				internal_static_ListUserWithdrawalResponse_descriptor = getDescriptor().getMessageTypes().get(1);

				internal_static_ListUserWithdrawalResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListUserWithdrawalResponse_descriptor, new String[]
						{ "Result", "Withdrawal" });

				// There are no extensions to re-resolve, hence null.
				return null;
			}
		};

		// Loads ModelWithdrawalProfile first so its descriptor exists to link against.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]
		{ ModelWithdrawalProfile.getDescriptor() }, assigner);
	}
}
