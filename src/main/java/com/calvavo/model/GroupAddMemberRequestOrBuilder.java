/*
 * Type shared by the request message and its Builder, adding nothing beyond MessageOrBuilder.
 */
package com.calvavo.model;

import com.google.protobuf.MessageOrBuilder;

public interface GroupAddMemberRequestOrBuilder extends MessageOrBuilder {
}
