/*
 * Shared protobuf read-only view of the message and its builder.
 */
package com.calvavo.model;

public interface PuzzleDownloadRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
