/*
 * Accessor interface that UserUpdateContactsRequest and its Builder implement; it declares no
 * members.
 */
package com.calvavo.model;

public interface UserUpdateContactsRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
