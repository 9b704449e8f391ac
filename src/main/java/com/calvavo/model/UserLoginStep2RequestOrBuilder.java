/*
 * Read-side interface shared by UserLoginStep2Request and its Builder.
 */
package com.calvavo.model;

public abstract interface UserLoginStep2RequestOrBuilder extends
		com.google.protobuf.MessageOrBuilder {
}
