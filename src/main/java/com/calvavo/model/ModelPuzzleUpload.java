/*
 * Loads the schema of a single response message at class initialization and keeps its descriptor
 * and accessor table in static fields. It depends on one other descriptor file, whose class is
 * initialized first through its getDescriptor() call.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class ModelPuzzleUpload {
	static Descriptors.Descriptor internal_static_PuzzleUploadResponse_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzleUploadResponse_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	static {
		String[] descriptorData = {
				"\n\031model_puzzle_upload.proto\032\022model_puzzle."
						+ "proto\"\250\001\n\024PuzzleUploadResponse\022\027\n\006puzzle\030"
						+ "\001 \001(\0132\007.Puzzle\022,\n\006result\030\002 \001(\0162\034.PuzzleUp"
						+ "loadResponse.Result\"I\n\006Result\022\006\n\002OK\020\000\022\010\n\004F"
						+ "AIL\020\001\022\021\n\rINVALID_PARAM\020\002\022\032\n\026DUPLICATE_LIV"
						+ "E_SHOW_ID\020\003B\u0015\n\u0011com.calvavo.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				descriptor = root;
				// The file declares one message type, so index 0 is the only valid lookup here.
				internal_static_PuzzleUploadResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(0);
				// "Puzzle" and "Result" follow the message's field order, and each name is used to
				// find that field's accessor methods.
				internal_static_PuzzleUploadResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzleUploadResponse_descriptor,
						new String[] { "Puzzle", "Result" });
				return null;
			}
		};
		// The single dependency must correspond to the one import inside the descriptor data.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] { com.calvavo.model.ModelPuzzle
						.getDescriptor(), }, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

}
