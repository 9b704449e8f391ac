/*
 * Builds and holds the protobuf file descriptor for a single lottery prize message. It has no
 * dependencies. The assigner stores the root, resolves the message at index 0 and builds its
 * accessor table from six field names.
 */
package com.calvavo.model;

public final class ModelLotteryPrize {
	static com.google.protobuf.Descriptors.Descriptor internal_static_LotteryPrize_descriptor;
	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_LotteryPrize_fieldAccessorTable;

	private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
	static {
		java.lang.String[] descriptorData = { "\n\031model_lottery_prize.proto\"\213\001\n\014LotteryP"
				+ "rize\022\020\n\010prize_id\030\001 \001(\t\022\022\n\nprize_name\030\002 \001("
				+ "\t\022\031\n\021prize_description\030\003 \001(\t\022\016\n\006number\030\004"
				+ " \001(\005\022\021\n\tbean_step\030\005 \001(\005\022\027\n\017is_system_pri"
				+ "ze\030\006 \001(\010B\u0015\n\u0011com.calvavo.modelP\001" };
		com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public com.google.protobuf.ExtensionRegistry assignDescriptors(
					com.google.protobuf.Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_LotteryPrize_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				// The six names must stay in the same order as the prize fields in the serialized
				// descriptor, because the table matches them by position.
				internal_static_LotteryPrize_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_LotteryPrize_descriptor,
						new java.lang.String[] { "PrizeId", "PrizeName",
								"PrizeDescription", "Number", "BeanStep",
								"IsSystemPrize", });
				return null;
			}
		};
		// An empty dependency array, because this file imports no other descriptors.
		com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new com.google.protobuf.Descriptors.FileDescriptor[] {},
				assigner);
	}

	/**
	 * Null until static initialization has stored the root.
	 */
	public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
