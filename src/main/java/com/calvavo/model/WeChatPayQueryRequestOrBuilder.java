/*
 * Common type of WeChatPayQueryRequest and its Builder; declares nothing beyond MessageOrBuilder.
 */
package com.calvavo.model;

public interface WeChatPayQueryRequestOrBuilder extends com.google.protobuf.MessageOrBuilder {}
