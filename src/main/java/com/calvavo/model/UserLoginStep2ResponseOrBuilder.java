/*
 * Read-only view type shared by UserLoginStep2Response and its Builder.
 */
package com.calvavo.model;

public interface UserLoginStep2ResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
