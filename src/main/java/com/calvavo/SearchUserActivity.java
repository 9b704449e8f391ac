package com.calvavo;

/**
 * The user search that the home, conversation and me tabs open: the search by phone number of
 * SearchNewFriendActivity, under the name these callers use.
 */
public class SearchUserActivity extends SearchNewFriendActivity {
}
