/*
 * Common read interface for CommentUnlikeResponse and its Builder; declares nothing beyond
 * MessageOrBuilder.
 */
package com.calvavo.model;

@SuppressWarnings("all")
public abstract interface CommentUnlikeResponseOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
