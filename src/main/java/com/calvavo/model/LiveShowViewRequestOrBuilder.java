/*
 * Marker interface implemented by both LiveShowViewRequest and its Builder, declaring no
 * accessors.
 */
package com.calvavo.model;

public interface LiveShowViewRequestOrBuilder extends
				com.google.protobuf.MessageOrBuilder {
}
