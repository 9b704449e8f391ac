/*
 * Registers a protobuf schema for a request/response pair about reporting a puzzle, once, when the
 * class first loads. The file has no dependencies. The protobuf library parses the escaped data,
 * then calls the assigner, which records the root and pulls message descriptors by index 0 and 1
 * to build their field accessor tables. Other classes in the package read those static fields
 * afterwards.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class ModelReportspamPuzzle {
	static Descriptors.Descriptor internal_static_PuzzleReportSpamRequest_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzleReportSpamRequest_fieldAccessorTable;

	/**
	 * Descriptor of message index 1, the response, whose accessor names are PuzzleId and Result.
	 */
	static Descriptors.Descriptor internal_static_PuzzleReportSpamResponse_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzleReportSpamResponse_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	static {
		// Raw descriptor bytes in escaped form, which the library parses and validates as a
		// descriptor.
		String[] descriptorData = { "\n\035model_reportspam_puzzle.proto\"=\n\027PuzzleR"
				+ "eportSpamRequest\022\020\n\010puzzleId\030\001 \001(\t\022\020\n\010cat"
				+ "egory\030\002 \001(\005\"z\n\030PuzzleReportSpamResponse\022"
				+ "\020\n\010puzzleId\030\001 \001(\t\0220\n\006result\030\002 \001(\0162 .Puzzl"
				+ "eReportSpamResponse.Result\"\032\n\006Result\022\006\n\002O"
				+ "K\020\000\022\010\n\004FAIL\020\001B\u0015\n\u0011com.calvavo.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_PuzzleReportSpamRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(0);
				// The names line up by position with the request's fields: "PuzzleId" first,
				// "Category" second.
				internal_static_PuzzleReportSpamRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzleReportSpamRequest_descriptor,
						new String[] { "PuzzleId", "Category" });
				internal_static_PuzzleReportSpamResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(1);
				internal_static_PuzzleReportSpamResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzleReportSpamResponse_descriptor,
						new String[] { "PuzzleId", "Result" });
				// Null means no extension registry is used to reparse the descriptor data.
				return null;
			}
		};
		// No other descriptor files are passed, matching data that imports nothing.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

}
