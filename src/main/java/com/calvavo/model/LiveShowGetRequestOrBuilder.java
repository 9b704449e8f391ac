/*
 * Common type of the message and its Builder, declaring no members itself.
 */
package com.calvavo.model;

public interface LiveShowGetRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
