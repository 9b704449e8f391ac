/*
 * Shared read view implemented by Product and its Builder, adding no members.
 */
package com.calvavo.model;

import com.google.protobuf.MessageOrBuilder;

public interface ProductOrBuilder
    extends MessageOrBuilder
{
}
