/*
 * Common interface implemented by LiveShowStartRequest and its Builder; declares no methods.
 */
package com.calvavo.model;

public interface LiveShowStartRequestOrBuilder extends com.google.protobuf.MessageOrBuilder
{
}
