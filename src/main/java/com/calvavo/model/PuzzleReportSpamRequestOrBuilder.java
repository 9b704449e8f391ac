/*
 * Common type for the request message and its builder, adding no accessors.
 */
package com.calvavo.model;

@SuppressWarnings("all")
public interface PuzzleReportSpamRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
