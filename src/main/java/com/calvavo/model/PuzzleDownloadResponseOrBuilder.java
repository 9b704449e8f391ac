/*
 * Common read type for the message and its Builder, adding nothing to MessageOrBuilder.
 */
package com.calvavo.model;

public interface PuzzleDownloadResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {

}
