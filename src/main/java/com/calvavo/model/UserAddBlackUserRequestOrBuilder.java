/*
 * Marker interface for UserAddBlackUserRequest and its Builder; it declares nothing.
 */
package com.calvavo.model;

public interface UserAddBlackUserRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
