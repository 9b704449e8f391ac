/*
 * Common type for UserRegisterRequest and its Builder, adding nothing to MessageOrBuilder.
 */
package com.calvavo.model;

public interface UserRegisterRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {

}
