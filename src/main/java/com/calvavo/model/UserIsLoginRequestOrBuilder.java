/*
 * Shared type for the message and its builder, adding no methods.
 */
package com.calvavo.model;

import com.google.protobuf.MessageOrBuilder;

public interface UserIsLoginRequestOrBuilder extends MessageOrBuilder {

}
