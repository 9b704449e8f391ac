/*
 * Read view extending MessageOrBuilder; it declares no members of its own.
 */
package com.calvavo.model;

public abstract interface LiveShowProfileOrBuilder
  extends com.google.protobuf.MessageOrBuilder
{}
