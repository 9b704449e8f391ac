/*
 * Read interface shared by UserListStarRequest and its Builder; it declares no members beyond
 * MessageOrBuilder.
 */
package com.calvavo.model;

public interface UserListStarRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {}
