/*
 * Common supertype of the request and its Builder; declares no members beyond MessageOrBuilder.
 */
package com.calvavo.model;

import com.google.protobuf.MessageOrBuilder;

public interface GetSystemChatGroupProfileRequestOrBuilder extends MessageOrBuilder {
}
