/*
 * Loads the protobuf schema for listing a user's puzzles and its response, holding descriptors and
 * reflection accessor tables in static fields. It has the same shape as ModelListPoiPuzzle but
 * lacks the PoiId field. The runtime builds it from the serialized string and the ModelCommon and
 * ModelPuzzle descriptors, then calls the assigner.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelListUserPuzzle
{
	static Descriptors.Descriptor internal_static_ListUserPuzzleRequest_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListUserPuzzleRequest_fieldAccessorTable = null;

	static Descriptors.Descriptor internal_static_ListUserPuzzleResponse_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListUserPuzzleResponse_fieldAccessorTable = null;

	private static Descriptors.FileDescriptor descriptor = null;

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	static
	{
		String[] descriptorData =
		{
				"\n\034model_list_user_puzzle.proto\032\022model_common.proto\032\022model_puzzle.proto\"\226\001\n\025ListUserPuzzleRequest\022\017\n\007user_id\030\001 \001(\t\022\027\n\017start_puzzle_id\030\002 \001(\t\022\025\n\tpage_size\030\003 \001(\005:\00210\022\032\n\fscan_forward\030\004 \001(\b:\004true\022 \n\030start_puzzle_create_time\030\005 \001(\003\"}\n\026ListUserPuzzleResponse\022.\n\006result\030\001 \001(\0162\036.ListUserPuzzleResponse.Result\022\027\n\006puzzle\030\002 \003(\0132\007.Puzzle\"\032\n\006Result\022\006\n\002OK\020\000\022\b\n\004FAIL\020\001B\u0015\n\u0011com.calvavo.modelP\001" };

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
			{
				// Assigned first so that getDescriptor() below sees the built root.
				descriptor = root;

				internal_static_ListUserPuzzleRequest_descriptor = getDescriptor().getMessageTypes().get(0);

				// The names line up in order with the request's fields; the accessor table uses
				// them to resolve each field's accessor methods.
				internal_static_ListUserPuzzleRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListUserPuzzleRequest_descriptor, new String[]
						{ "UserId", "StartPuzzleId", "PageSize", "ScanForward", "StartPuzzleCreateTime" });

				internal_static_ListUserPuzzleResponse_descriptor = getDescriptor().getMessageTypes().get(1);

				internal_static_ListUserPuzzleResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListUserPuzzleResponse_descriptor, new String[]
						{ "Result", "Puzzle" });

				// Null means there are no extensions to re-resolve.
				return null;
			}
		};

		// Both dependency classes are loaded by these calls before this file is linked.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]
		{ ModelCommon.getDescriptor(), ModelPuzzle.getDescriptor() }, assigner);
	}
}
