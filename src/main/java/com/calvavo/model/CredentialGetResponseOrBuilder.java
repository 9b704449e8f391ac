/*
 * Shared supertype of the message and its builder; adds nothing to MessageOrBuilder.
 */
package com.calvavo.model;

import com.google.protobuf.MessageOrBuilder;

public interface CredentialGetResponseOrBuilder extends MessageOrBuilder {
}
