package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavo.model.UserGetProfileResponse;

/**
 * Finds a user by phone number (11 digits, in my own region) or else by short id, and opens the
 * found user's profile.
 */
public class SearchUserActivity extends Activity {
    private static final String Tag = SearchUserActivity.class.getName();

    private EditText etSearch;
    private TextView tvHint;
    private AsyncSearchUser asyncSearchUser = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.search_user_title);
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etSearch = (EditText) findViewById(R.id.search_user_input);
        tvHint = (TextView) findViewById(R.id.search_user_hint);
        findViewById(R.id.search_user_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = etSearch.getText().toString().trim();
                if (input.equals("")) {
                    return;
                }
                tvHint.setVisibility(View.GONE);
                WaitHintFragment.show(SearchUserActivity.this, getString(R.string.wait_hint_searching_contact));
                asyncSearchUser = new AsyncSearchUser(input);
                asyncSearchUser.execute();
            }
        });
    }

    @Override
    public void onPause() {
        WaitHintFragment.hide(this);
        // A cancelled search skips onPostExecute, so nothing opens after leaving.
        if (asyncSearchUser != null) {
            asyncSearchUser.cancel(true);
            asyncSearchUser = null;
        }
        super.onPause();
    }

    private final class AsyncSearchUser extends AsyncTask<Object, Object, Boolean> {
        private final String input;
        private String foundUserId;
        private String foundNickname;

        AsyncSearchUser(String input) {
            this.input = input;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            String endpoint = Utility.getRootUrl() + getString(R.string.server_api_userprofile_get);
            String myUserId = LoginSession.getInstance().getUserId();
            UserProfileGetHelper helper;
            if (input.matches("[0-9]{11}")) {
                // The phone number is looked up in my own region, e.g. "86-13800000000".
                String regionCode = LoginSession.getInstance().getRegionCode();
                if (regionCode != null) {
                    regionCode = regionCode.replaceAll("[-+ ]", "");
                }
                helper = new UserProfileGetHelper(endpoint, myUserId, "", regionCode, input);
            } else {
                helper = new UserProfileGetHelper(endpoint, myUserId, "", "", "").searchByShortId(input);
            }
            UserGetProfileResponse response = helper.get();
            if (response != null && response.getResult() == UserGetProfileResponse.Result.OK
                    && !response.getUserId().equals("")) {
                foundUserId = response.getUserId();
                foundNickname = response.getNickname();
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean found) {
            WaitHintFragment.hide(SearchUserActivity.this);
            asyncSearchUser = null;
            if (!found) {
                tvHint.setText(getString(R.string.search_user_not_found, input));
                tvHint.setVisibility(View.VISIBLE);
                return;
            }
            // Kept as a known user, so the profile shows the nickname before its own fetch ends.
            Utility.addNonFriend(foundUserId, 5, foundNickname, "");
            Intent intent = new Intent(SearchUserActivity.this, MeFollowUserInfoActivity.class);
            intent.putExtra("userId", foundUserId);
            intent.putExtra("MeFollowUserInfoActivity::from", 5);
            startActivity(intent);
        }
    }
}
