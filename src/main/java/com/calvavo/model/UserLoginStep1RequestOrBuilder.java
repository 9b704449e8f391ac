/*
 * Common type for the message and its Builder, adding no accessors.
 */
package com.calvavo.model;

public interface UserLoginStep1RequestOrBuilder
        extends com.google.protobuf.MessageOrBuilder {
}
