/*
 * Marker interface for UserAddBlackUserResponse and its Builder; it declares nothing.
 */
package com.calvavo.model;

public interface UserAddBlackUserResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
