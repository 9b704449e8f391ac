/*
 * Read-only view of GroupJoinRequest and its Builder; declares no accessors of its own.
 */
package com.calvavo.model;

public abstract interface GroupJoinRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
