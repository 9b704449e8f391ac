/*
 * Builds the protobuf descriptor for a request/response pair that reports a resolved puzzle, when
 * the class is initialized. It keeps the descriptors and accessor tables in static fields for
 * same-package use. No dependency descriptors are passed. The assigner stores the root before
 * doing any lookup, since its calls to getDescriptor() return that field.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class ModelResolvedPuzzle {
	/**
	 * Descriptor of message index 0. Its fields are reached through the accessor names PuzzleId
	 * and ResolveStep.
	 */
	static Descriptors.Descriptor internal_static_PuzzleResolvedRequest_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzleResolvedRequest_fieldAccessorTable;

	static Descriptors.Descriptor internal_static_PuzzleResolvedResponse_descriptor;

	static com.google.protobuf.GeneratedMessage.FieldAccessorTable internal_static_PuzzleResolvedResponse_fieldAccessorTable;

	private static Descriptors.FileDescriptor descriptor;

	static {
		// Escaped binary descriptor handed to the library verbatim; its message order determines
		// the index used for each lookup below.
		String[] descriptorData = { "\n\033model_resolved_puzzle.proto\"?\n\025PuzzleRe"
				+ "solvedRequest\022\020\n\010puzzleId\030\001 \001(\t\022\024\n\014resolv"
				+ "e_step\030\002 \001(\005\"v\n\026PuzzleResolvedResponse\022\020"
				+ "\n\010puzzleId\030\001 \001(\t\022.\n\006result\030\002 \001(\0162\036.Puzzle"
				+ "ResolvedResponse.Result\"\032\n\006Result\022\006\n\002OK\020"
				+ "\000\022\010\n\004FAIL\020\001B\u0015\n\u0011com.calvavo.modelP\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				descriptor = root;
				internal_static_PuzzleResolvedRequest_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(0);
				// "ResolveStep" is the camel-case name paired with the request's second field; the
				// position, not the spelling, ties it to that field.
				internal_static_PuzzleResolvedRequest_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzleResolvedRequest_descriptor,
						new String[] { "PuzzleId", "ResolveStep" });
				internal_static_PuzzleResolvedResponse_descriptor = (Descriptors.Descriptor) getDescriptor()
						.getMessageTypes().get(1);
				// The response reuses PuzzleId as its first name and adds Result second.
				internal_static_PuzzleResolvedResponse_fieldAccessorTable = new com.google.protobuf.GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzleResolvedResponse_descriptor,
						new String[] { "PuzzleId", "Result" });
				return null;
			}
		};
		// An empty array is passed because the data declares no imports.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	/**
	 * Returns the file descriptor set by the assigner.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

}
