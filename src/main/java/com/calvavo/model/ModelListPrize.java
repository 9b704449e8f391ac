/*
 * Loads the protobuf schema for a prize listing request, whose only accessor name is UserId, and
 * its response of a result plus prizes. It stores descriptors and reflection accessor tables in
 * static fields. The runtime builds the file from the serialized string and the ModelLotteryPrize
 * descriptor, then runs the assigner to fill them.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelListPrize
{
	static Descriptors.Descriptor internal_static_ListPrizeRequest_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListPrizeRequest_fieldAccessorTable = null;

	static Descriptors.Descriptor internal_static_ListPrizeResponse_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListPrizeResponse_fieldAccessorTable = null;

	private static Descriptors.FileDescriptor descriptor = null;

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	static
	{
		String[] descriptorData =
		{
				"\n\026model_list_prize.proto\032\031model_lottery_prize.proto\"#\n\020ListPrizeRequest\022\017\n\007user_id\030\001 \001(\t\"\220\001\n\021ListPrizeResponse\022)\n\006result\030\002 \001(\0162\031.ListPrizeResponse.Result\022\034\n\005prize\030\003 \003(\0132\r.LotteryPrize\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022\r\n\tSYS_ERROR\020\003B\u0015\n\u0011com.calvavo.modelP\001" };

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
			{
				descriptor = root;

				// Index 0 is the first top-level message, the request; the response follows at
				// index 1.
				internal_static_ListPrizeRequest_descriptor = getDescriptor().getMessageTypes().get(0);

				// A single-name list, because the request is given one field here.
				internal_static_ListPrizeRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListPrizeRequest_descriptor, new String[]
						{ "UserId" });

				internal_static_ListPrizeResponse_descriptor = getDescriptor().getMessageTypes().get(1);

				internal_static_ListPrizeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListPrizeResponse_descriptor, new String[]
						{ "Result", "Prize" });

				// Returning null tells the runtime there are no extensions to re-resolve.
				return null;
			}
		};

		// ModelLotteryPrize.getDescriptor() runs that class's static block first.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]
		{ ModelLotteryPrize.getDescriptor() }, assigner);
	}
}
