/*
 * Builds the protobuf file descriptor for a request/response message pair once, when the class
 * loads, and keeps per-message descriptors and field accessor tables in package-visible static
 * fields. The static initializer passes escaped descriptor bytes and the descriptors of two
 * dependency files to the protobuf library. The library then calls back the assigner, which fills
 * all five static fields, so getDescriptor() only has a value after that callback.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class ModelPuzzlePoiAdd {
	/**
	 * Descriptor of message index 0 in the file, whose fields the accessor table below names
	 * UserId and Poi.
	 */
	static Descriptors.Descriptor internal_static_PuzzlePoiAddRequest_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzlePoiAddRequest_fieldAccessorTable;

	static Descriptors.Descriptor internal_static_PuzzlePoiAddResponse_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzlePoiAddResponse_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	static {
		String[] descriptorData = {
				"\n\032model_puzzle_poi_add.proto\032\022model_common.proto\032\026"
						+ "model_puzzle_poi.proto\"?\n\023PuzzlePoiAddRe"
						+ "quest\022\017\n\007user_id\030\001 \001(\t\022\027\n\003poi\030\002 \001(\0132\n.Pu"
						+ "zzlePoi\"x\n\024PuzzlePoiAddResponse\022,\n\006resul"
						+ "t\030\001 \001(\0162\034.PuzzlePoiAddResponse.Result\"2\n"
						+ "\006Result\022\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022\r\n\tSY"
						+ "S_ERROR\020\003B\u0015\n\u0011com.calvavo.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// This must run before the lookups below, because they go through getDescriptor(),
				// which reads this field and would still be null.
				descriptor = root;
				internal_static_PuzzlePoiAddRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(0);
				internal_static_PuzzlePoiAddRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzlePoiAddRequest_descriptor,
						new String[] { "UserId", "Poi" });
				internal_static_PuzzlePoiAddResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(1);
				internal_static_PuzzlePoiAddResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzlePoiAddResponse_descriptor,
						new String[] { "Result" });
				return null;
			}
		};
		// Calling the two getDescriptor() methods forces those classes to initialize first. The
		// array must match the imports declared inside the data in count and order, or the library
		// refuses to build the file.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {
						com.calvavo.model.ModelCommon.getDescriptor(),
						com.calvavo.model.ModelPuzzlePoi.getDescriptor(), },
				assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

}
