/*
 * Read-only view shared by RewardResponse and its Builder, adding nothing to MessageOrBuilder.
 */
package com.calvavo.model;

public interface RewardResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
