/*
 * Shared type for the request and its builder; declares no own members.
 */
package com.calvavo.model;

public interface UserGetProfileRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
