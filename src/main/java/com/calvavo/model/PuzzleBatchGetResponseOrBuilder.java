/*
 * Read interface shared by PuzzleBatchGetResponse and its Builder; it declares nothing of its own.
 */
package com.calvavo.model;

public interface PuzzleBatchGetResponseOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
