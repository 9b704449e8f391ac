/*
 * Common read-only type of Friend and its Builder, adding no methods.
 */
package com.calvavo.model;

public interface FriendOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
