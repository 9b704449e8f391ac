/*
 * Read-only view shared by the reply message and its builder.
 */
package com.calvavo.model;

public interface AliPayQueryResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {

}
