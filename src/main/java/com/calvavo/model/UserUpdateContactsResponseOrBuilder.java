/*
 * Interface extending protobuf MessageOrBuilder that adds no members of its own.
 */
package com.calvavo.model;

public interface UserUpdateContactsResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
