package com.calvavo;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

/**
 * The user search that the home, conversation and me tabs open: the search by phone number of
 * SearchNewFriendActivity, and by short id for what starts with a letter (the short id's rule,
 * see ChangeShortIdActivity).
 */
public class SearchUserActivity extends SearchNewFriendActivity {

    private static boolean isShortId(String typed) {
        return typed.matches("[a-z][a-z0-9]{2,}");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // letters too, for a short id
        EditText typed = (EditText) findViewById(R.id.et_search_phone);
        typed.setInputType(InputType.TYPE_CLASS_TEXT);
        typed.setHint(R.string.search_user_hint);
    }

    @Override
    protected boolean isSearchable(String typed) {
        return isShortId(typed) || super.isSearchable(typed);
    }

    @Override
    protected UserProfileGetHelper searchHelper(String endpoint, String regionCode, String typed) {
        if (!isShortId(typed)) {
            return super.searchHelper(endpoint, regionCode, typed);
        }
        return new UserProfileGetHelper(endpoint, LoginSession.getInstance().getUserId(), "", regionCode, "")
                .searchByShortId(typed);
    }
}
