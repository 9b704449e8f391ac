/*
 * Marker type shared by the response message and its Builder.
 */
package com.calvavo.model;

public interface UserRegisterResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
