/*
 * Lets the message and its Builder be read through one type.
 */
package com.calvavo.model;

public abstract interface UserStartProcessWithdrawalResponseOrBuilder extends com.google.protobuf.MessageOrBuilder
{
}
