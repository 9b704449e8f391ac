/*
 * Interface shared by LotteryPrize and its Builder, declaring no members of its own.
 */
package com.calvavo.model;

public abstract interface LotteryPrizeOrBuilder extends
		com.google.protobuf.MessageOrBuilder {
}
