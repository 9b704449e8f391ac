/*
 * Read-only view shared by ListFollowedUserRequest and its Builder, adding no methods.
 */
package com.calvavo.model;

public interface ListFollowedUserRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
