/*
 * Common read interface for the response and its builder; it declares nothing new.
 */
package com.calvavo.model;

public interface MessageReceiveResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
