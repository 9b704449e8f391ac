/*
 * Declares one boolean query, frozen(), for implementing classes.
 */
package com.calvavo;

public interface PlayInterface {
	boolean frozen();
}
