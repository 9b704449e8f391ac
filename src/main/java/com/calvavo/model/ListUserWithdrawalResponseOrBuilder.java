/*
 * Interface for both the message and its Builder, adding nothing to MessageOrBuilder.
 */
package com.calvavo.model;

public interface ListUserWithdrawalResponseOrBuilder extends
		com.google.protobuf.MessageOrBuilder {
}
