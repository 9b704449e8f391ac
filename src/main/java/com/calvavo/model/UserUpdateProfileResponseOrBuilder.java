/*
 * Read-side type shared by the profile response message and its builder.
 */
package com.calvavo.model;

public interface UserUpdateProfileResponseOrBuilder
        extends com.google.protobuf.MessageOrBuilder
{
}
