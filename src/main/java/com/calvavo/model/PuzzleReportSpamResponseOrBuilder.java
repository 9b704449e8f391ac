/*
 * Common type for the response message and its builder, adding no accessors.
 */
package com.calvavo.model;

@SuppressWarnings("all")
public interface PuzzleReportSpamResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
