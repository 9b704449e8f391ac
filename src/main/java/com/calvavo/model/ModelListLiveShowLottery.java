/*
 * Loads the protobuf schema for a live-show lottery listing request and response, and stores the
 * file descriptor, each message's descriptor and reflection accessor tables in static fields. The
 * runtime builds the file from the serialized strings and the ModelLiveShowLottery descriptor,
 * then calls the assigner. The assigner must set the root before it reads message types through
 * it.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelListLiveShowLottery
{
	static Descriptors.Descriptor internal_static_ListLiveShowLotteryRequest_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListLiveShowLotteryRequest_fieldAccessorTable = null;

	static Descriptors.Descriptor internal_static_ListLiveShowLotteryResponse_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListLiveShowLotteryResponse_fieldAccessorTable = null;

	private static Descriptors.FileDescriptor descriptor = null;

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	static
	{
		// The second element is itself built with +, and only the joined sequence matters, because
		// the runtime concatenates all elements before parsing.
		String[] descriptorData =
		{
				"\n\"model_list_live_show_lottery.proto\032\035model_live_show_lottery.proto\"C\n\032ListLiveShowLotteryRequest\022\017\n\007user_id\030\001 \001(\t\022\024\n\flive_show_id\030\002 \001(\t",
				"\"\251\001\n\033ListLiveShowLotteryResponse\0223\n\006result\030\001 \001(\0162#.ListLiveShowLotteryResponse.Result\022!\n\007lottery\030\002 \003(\0132\020.LiveShowLottery\"2\n\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\001\022"
						+ "\r\n\tSYS_ERROR\020\002B\u0015\n\u0011com.calvavo.modelP\001" };

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
			{
				// Assigned before the reads below, since getDescriptor() would otherwise return
				// null there.
				descriptor = root;

				internal_static_ListLiveShowLotteryRequest_descriptor = getDescriptor().getMessageTypes().get(0);

				internal_static_ListLiveShowLotteryRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListLiveShowLotteryRequest_descriptor, new String[]
						{ "UserId", "LiveShowId" });

				// Index 1 is the response because top-level messages are listed in declaration
				// order.
				internal_static_ListLiveShowLotteryResponse_descriptor = getDescriptor().getMessageTypes().get(1);

				internal_static_ListLiveShowLotteryResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListLiveShowLotteryResponse_descriptor, new String[]
						{ "Result", "Lottery" });

				// There are no extensions, so there is nothing to re-resolve.
				return null;
			}
		};

		// Loading ModelLiveShowLottery here makes its descriptor ready as a dependency before this
		// file is linked.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]
		{ ModelLiveShowLottery.getDescriptor() }, assigner);
	}
}
