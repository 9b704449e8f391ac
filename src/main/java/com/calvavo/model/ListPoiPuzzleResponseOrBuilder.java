/*
 * Read-only view shared by the response message and its builder.
 */
package com.calvavo.model;

public interface ListPoiPuzzleResponseOrBuilder
        extends com.google.protobuf.MessageOrBuilder
{
}
