/*
 * Interface extending protobuf MessageOrBuilder that adds no methods of its own.
 */
package com.calvavo.model;

public interface UserUpdateProfileRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
