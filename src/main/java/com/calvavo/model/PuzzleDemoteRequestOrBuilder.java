/*
 * Marker interface covering a PuzzleDemoteRequest message and its builder; it declares no
 * accessors of its own.
 */
package com.calvavo.model;

import com.google.protobuf.MessageOrBuilder;

public interface PuzzleDemoteRequestOrBuilder extends MessageOrBuilder {
}
