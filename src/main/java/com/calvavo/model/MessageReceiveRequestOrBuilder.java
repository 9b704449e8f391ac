/*
 * The shared type of the message and its Builder; it declares nothing beyond MessageOrBuilder.
 */
package com.calvavo.model;

import com.google.protobuf.MessageOrBuilder;

public interface MessageReceiveRequestOrBuilder
        extends MessageOrBuilder {
}
