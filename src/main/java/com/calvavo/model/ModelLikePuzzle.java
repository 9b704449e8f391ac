/*
 * Builds the protobuf file descriptor for a puzzle-like request and response once, during class
 * initialization, with no other schema files as dependencies. The runtime parses the serialized
 * schema and invokes the assigner. The assigner keeps the parsed file and then resolves message 0
 * and message 1 into descriptors. Each descriptor is paired with an accessor table whose name list
 * follows that message's field order.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelLikePuzzle {
	static Descriptors.Descriptor internal_static_PuzzleLikeRequest_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_PuzzleLikeRequest_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_PuzzleLikeResponse_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_PuzzleLikeResponse_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = {
				"\n\027model_like_puzzle.proto\"%\n\021PuzzleLikeRe"
						+ "quest\022\020\n\010puzzleId\030\001 \001(\t\"n\n\022PuzzleLikeRes"
						+ "ponse\022\020\n\010puzzleId\030\001 \001(\t\022*\n\006result\030\002 \001(\0162\032"
						+ ".PuzzleLikeResponse.Result\"\032\n\006Result\022\006\n\002"
						+ "OK\020\000\022\010\n\004FAIL\020\001B\u0015\n\u0011com.calvavo.model"
						+ "P\001" };
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(
					Descriptors.FileDescriptor root) {
				// Must happen before the getDescriptor calls below; they would otherwise see null.
				descriptor = root;
				internal_static_PuzzleLikeRequest_descriptor = getDescriptor()
						.getMessageTypes().get(0);
				internal_static_PuzzleLikeRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzleLikeRequest_descriptor,
						new String[] { "PuzzleId", });
				internal_static_PuzzleLikeResponse_descriptor = getDescriptor()
						.getMessageTypes().get(1);
				// PuzzleId comes before Result here because that is the order of the response's
				// fields in the schema.
				internal_static_PuzzleLikeResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_PuzzleLikeResponse_descriptor,
						new String[] { "PuzzleId", "Result", });
				// With a null return, the runtime does no extension re-parse.
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
