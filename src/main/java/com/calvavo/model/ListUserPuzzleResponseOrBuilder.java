/*
 * Shared read view type for ListUserPuzzleResponse and its Builder; declares no accessors.
 */
package com.calvavo.model;

public interface ListUserPuzzleResponseOrBuilder extends
        com.google.protobuf.MessageOrBuilder {
}
