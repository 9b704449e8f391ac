/*
 * Type shared by the message and its Builder for reading fields.
 */
package com.calvavo.model;

public interface GroupMemberProfileOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
