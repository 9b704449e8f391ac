/*
 * Extends MessageOrBuilder without declaring any members of its own.
 */
package com.calvavo.model;

public interface UserListStarResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {}
