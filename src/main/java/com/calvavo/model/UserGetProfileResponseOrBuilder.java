/*
 * Declares no members beyond those inherited from protobuf's MessageOrBuilder.
 */
package com.calvavo.model;

public interface UserGetProfileResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
