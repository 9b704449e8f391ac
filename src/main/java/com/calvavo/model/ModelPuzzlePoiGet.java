/*
 * Registers the protobuf schema of a second request/response pair at class load and exposes its
 * descriptors and accessor tables to same-package message classes through static fields. The flow
 * is the same: escaped descriptor data and two dependency descriptors go to the protobuf library,
 * and its assigner callback records the root and derives each message's descriptor by position.
 * The descriptor is readable through getDescriptor() only after the static initializer has
 * finished.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class ModelPuzzlePoiGet {
	/**
	 * Filled by the assigner from message index 0; stays null until this class has been
	 * initialized.
	 */
	static Descriptors.Descriptor internal_static_PuzzlePoiGetRequest_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzlePoiGetRequest_fieldAccessorTable;

	static Descriptors.Descriptor internal_static_PuzzlePoiGetResponse_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzlePoiGetResponse_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	static {
		// Serialized file descriptor written as escaped string literals. Each byte must stay
		// exactly as written, since the library parses the concatenation as binary.
		String[] descriptorData = {
				"\n\032model_puzzle_poi_get.proto\032\022model_commo"
						+ "n.proto\032\026model_puzzle_poi.proto\"6\n\023Puzzle"
						+ "PoiGetRequest\022\017\n\007user_id\030\001 \001(\t\022\016\n\006poi_id"
						+ "\030\002 \001(\t\"\230\001\n\024PuzzlePoiGetResponse\022,\n\006resul"
						+ "t\030\001 \001(\0162\034.PuzzlePoiGetResponse.Result\022\036\n"
						+ "\npuzzle_poi\030\002 \001(\0132\n.PuzzlePoi\"2\n\006Result\022"
						+ "\006\n\002OK\020\000\022\021\n\rINVALID_PARAM\020\002\022\r\n\tSYS_ERROR\020\003B"
						+ "\u0015\n\u0011com.calvavo.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_PuzzlePoiGetRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(0);
				internal_static_PuzzlePoiGetRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzlePoiGetRequest_descriptor,
						new String[] { "UserId", "PoiId" });
				internal_static_PuzzlePoiGetResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(1);
				// Accessor names pair with the message's fields by position, so "Result" maps to
				// field 0 and "PuzzlePoi" to field 1. Reordering them would bind accessors to the
				// wrong fields.
				internal_static_PuzzlePoiGetResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzlePoiGetResponse_descriptor,
						new String[] { "Result", "PuzzlePoi" });
				// Returning null tells the library no extension registry is needed to re-read the
				// data.
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {
						com.calvavo.model.ModelCommon.getDescriptor(),
						com.calvavo.model.ModelPuzzlePoi.getDescriptor(), },
				assigner);
	}

	/**
	 * Returns the root stored by the assigner during class initialization.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

}
