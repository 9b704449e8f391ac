/*
 * Read-side interface shared by FollowUserResponse and its Builder.
 */
package com.calvavo.model;

public interface FollowUserResponseOrBuilder
		extends com.google.protobuf.MessageOrBuilder {
}
