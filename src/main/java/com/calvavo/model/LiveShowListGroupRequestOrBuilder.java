/*
 * Marker interface, MessageOrBuilder, shared by the message and its Builder.
 */
package com.calvavo.model;

public interface LiveShowListGroupRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
