/*
 * Common type of WeChatPayQueryResponse and its Builder; declares nothing beyond MessageOrBuilder.
 */
package com.calvavo.model;

public interface WeChatPayQueryResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {}
