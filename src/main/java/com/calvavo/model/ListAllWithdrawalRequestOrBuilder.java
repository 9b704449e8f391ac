/*
 * Common type that both the message and its Builder implement.
 */
package com.calvavo.model;

public interface ListAllWithdrawalRequestOrBuilder extends
		com.google.protobuf.MessageOrBuilder {
}
