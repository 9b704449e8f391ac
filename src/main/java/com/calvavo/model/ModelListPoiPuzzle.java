/*
 * Loads the protobuf schema for a request that lists puzzles for a poi and its response, keeping
 * the file descriptor, message descriptors and reflection accessor tables in static fields. The
 * static block hands the serialized schema and two dependency descriptors to the runtime, whose
 * callback fills the fields. Message classes that read those fields need this block to have
 * finished.
 */
package com.calvavo.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class ModelListPoiPuzzle
{
	static Descriptors.Descriptor internal_static_ListPoiPuzzleRequest_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListPoiPuzzleRequest_fieldAccessorTable = null;

	static Descriptors.Descriptor internal_static_ListPoiPuzzleResponse_descriptor = null;

	static GeneratedMessage.FieldAccessorTable internal_static_ListPoiPuzzleResponse_fieldAccessorTable = null;

	private static Descriptors.FileDescriptor descriptor = null;

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	static
	{
		String[] descriptorData =
		{
				"\n\033model_list_poi_puzzle.proto\032\022model_common.proto\032\022model_puzzle.proto\"\245\001\n\024ListPoiPuzzleRequest\022\017\n\007user_id\030\001 \001(\t\022\016\n\006poi_id\030\002 \001(\t\022\027\n\017start_puzzle_id\030\003 \001(\t\022\025\n\tpage_size\030\004 \001(\005:\00210\022\032\n\fscan_forward\030\005 \001(\b:\004true\022 \n\030start_puzzle_create_time\030\006 \001(\003\"{\n\025ListPoiPuzzleResponse\022-\n\006result\030\001 \001(\0162\035.ListPoiPuzzleResponse.Result\022\027\n\006puzzle\030\002 \003(\0132\007.Puzzle\"\032\n\006Result\022\006\n\002OK\020\000\022\b\n\004FAIL\020\001B\u0015\n\u0011com.calvavo.modelP\001" };

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
		{
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
			{
				// Must precede the getDescriptor() calls below, which would otherwise return null.
				descriptor = root;

				internal_static_ListPoiPuzzleRequest_descriptor = getDescriptor().getMessageTypes().get(0);

				// One name per request field, in field order; a mismatch breaks reflective access
				// to the request.
				internal_static_ListPoiPuzzleRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListPoiPuzzleRequest_descriptor, new String[]
						{ "UserId", "PoiId", "StartPuzzleId", "PageSize", "ScanForward", "StartPuzzleCreateTime" });

				internal_static_ListPoiPuzzleResponse_descriptor = getDescriptor().getMessageTypes().get(1);

				internal_static_ListPoiPuzzleResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						internal_static_ListPoiPuzzleResponse_descriptor, new String[]
						{ "Result", "Puzzle" });

				return null;
			}
		};

		// Each getDescriptor() call loads its class, so both dependencies are built before this
		// file is linked against them.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]
		{ ModelCommon.getDescriptor(), ModelPuzzle.getDescriptor() }, assigner);
	}
}
