/*
 * Shared read interface for the message and its Builder; declares nothing extra.
 */
package com.calvavo.model;

public interface WithdrawalProfileOrBuilder
        extends com.google.protobuf.MessageOrBuilder {
}
