/*
 * Empty view interface shared by the message and its Builder, adding nothing to MessageOrBuilder.
 */
package com.calvavo.model;

public abstract interface ListUserPuzzleRequestOrBuilder
        extends com.google.protobuf.MessageOrBuilder {
}
