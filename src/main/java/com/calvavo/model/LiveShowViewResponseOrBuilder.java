/*
 * Empty interface extending MessageOrBuilder that declares no methods of its own.
 */
package com.calvavo.model;

public interface LiveShowViewResponseOrBuilder extends
				com.google.protobuf.MessageOrBuilder {
}
