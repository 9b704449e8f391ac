/*
 * Read-only message view for a response type, adding no methods.
 */
package com.calvavo.model;

public interface ListFollowedUserResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
