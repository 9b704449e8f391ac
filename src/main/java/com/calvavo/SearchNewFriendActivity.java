/*
 * Lets the user type a phone number, enables the search button only when isSearchable accepts the
 * text, and runs a profile lookup on an AsyncTask. On success the contact is stored through
 * Utility.addNonFriend, and its nickname and avatar appear in a result row; tapping that row opens
 * ContactInfoActivity for the found user id. On failure a hint built around the typed number is
 * shown. onResume and onPause set and reset environment data with code 99, and onPause cancels a
 * pending search. isSearchable and searchHelper are protected, so subclasses can change the
 * validation rule and the request.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.UserGetProfileResponse;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SearchNewFriendActivity extends Activity {

    /**
     * Both come from the same dimension resource, so they are equal; FixedImageViewAware reports
     * them so the loader sizes the image to them rather than to the view's layout.
     */
    private int avatarWidth;
    private int avatarHeight;

    private ImageView ivAvatar;
    private ImageView ivSearchLogo;
    private LinearLayout llBack;
    private LinearLayout llSearchResult;
    private TextView tvTitle;
    private TextView tvSearchResultHint;
    private TextView tvNewContactNick;
    private EditText etPhoneNumber;

    /**
     * Static and synchronized, so it is shared by every instance of this activity; the fade-in
     * plays only the first time a URI is shown while the process lives.
     */
    static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    private final static String Tag = SearchNewFriendActivity.class.getName();
    /**
     * Written by doInBackground on the worker thread, then read on the main thread by
     * onPostExecute and the result-row click.
     */
    private String newContactId;
    private String newContactNick;
    /**
     * Set in onResume, so onPause resets the environment data once for each resume.
     */
    private boolean isNeedLeave = false;
    private AsyncSearchContact asyncSearchContact = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activiyt_search_friend);

        tvSearchResultHint = (TextView) super.findViewById(R.id.tv_search_result_hint);
        tvNewContactNick = (TextView) super.findViewById(R.id.tv_new_contact_nick);
        llSearchResult = (LinearLayout) super.findViewById(R.id.ll_search_result);
        ivAvatar = (ImageView) super.findViewById(R.id.iv_avatar);
        ivSearchLogo = (ImageView) super.findViewById(R.id.iv_search);
        etPhoneNumber = (EditText) super.findViewById(R.id.et_search_phone);
        Resources res = getResources();
        avatarWidth = (int) res.getDimension(R.dimen.contact_avatar_size);
        avatarHeight = (int) res.getDimension(R.dimen.contact_avatar_size);

        tvTitle = (TextView) super.findViewById(R.id.tv_title);
        llBack = (LinearLayout) super.findViewById(R.id.ll_back);

        tvTitle.setText(getResources().getString(R.string.search_friend_title));

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        // The button starts disabled and gray until the text passes isSearchable.
        ivSearchLogo.setEnabled(false);
        ivSearchLogo.setBackground(new ColorDrawable(getResources().getColor(R.color.gray_color)));
        ivSearchLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Hides the previous result so a stale contact cannot be opened while the new
                // lookup runs; the new task replaces the field that onPause cancels.
                llSearchResult.setVisibility(View.GONE);

                WaitHintFragment.show(SearchNewFriendActivity.this, SearchNewFriendActivity.this.getString(R.string.wait_hint_searching_contact));
                asyncSearchContact = new AsyncSearchContact();
                asyncSearchContact.execute();

            }
        });

        llSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The row becomes visible only after a successful search, so newContactId holds
                // that search's user id.
                Intent startNewIntent = new Intent(SearchNewFriendActivity.this, ContactInfoActivity.class);
                startNewIntent.putExtra("ContactInfoActivity::userId", newContactId);
                startActivity(startNewIntent);
            }
        });

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {

               // Runs after every edit on the field's full text: 5 characters show the format
               // error and a gray, disabled button, while 11 characters give a green, enabled one.
               if (!isSearchable(etPhoneNumber.getText().toString())) {
                   tvSearchResultHint.setText(getResources().getString(R.string.search_friend_hint_format_error));
                   tvSearchResultHint.setVisibility(View.VISIBLE);

                   ivSearchLogo.setBackground(new ColorDrawable(getResources().getColor(R.color.gray_color)));
                   ivSearchLogo.setEnabled(false);
               } else {
                   tvSearchResultHint.setVisibility(View.GONE);

                   ivSearchLogo.setEnabled(true);
                   ivSearchLogo.setBackground(new ColorDrawable(getResources().getColor(R.color.green_color)));
               }
            }
        });

    }

    /**
     * back key processing
     */

    @Override
    public void onBackPressed() {
        this.finish();
        return;
    }

    /**
     * back navigation support
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        boolean handled = true;
        switch (menu.getItemId()) {
            // The up button behaves like back and finishes the activity.
            case android.R.id.home: {
                onBackPressed();
            }
            break;
            default: {
                handled = super.onOptionsItemSelected(menu);
            }
            break;
        }

        return handled;
    }

    /**
     * Activity Lifecycle routines
     */

    @Override
    public void onPause() {

        // Hidden here so the wait hint does not outlive the visible activity.
        WaitHintFragment.hide(this);

        if (isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }

        if (asyncSearchContact != null) {
            // A task cancelled this way does not reach onPostExecute, so no result is drawn after
            // leaving.
            asyncSearchContact.cancel(true);
            asyncSearchContact = null;
        }

        super.onPause();

        return;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        isNeedLeave = true;

        // Paired with resetEnvData(99, "") in onPause.
        CalvaVoApplication.setCurEnvData(99, "");

        return;
    }

    /// API for ImageView Aware - Specified width & height.

    private final class FixedImageViewAware extends ImageViewAware {

        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override public final int getWidth() {
            return avatarWidth;
        }

        @Override public final int getHeight() {
            return avatarHeight;
        }
    }

    /** Whether the typed text can be searched: an 11-digit phone number here. */
    protected boolean isSearchable(String typed) {
        // Only the length is tested: "12345678901" returns true, while 10 or 12 characters return
        // false.
        return typed.length() == 11;
    }

    /** The profile request for the typed text: a search by phone number here. */
    protected UserProfileGetHelper searchHelper(String endpoint, String regionCode, String typed) {
        // Sends the logged-in user's id, an empty string, the cleaned region code (possibly null)
        // and the typed text.
        return new UserProfileGetHelper(endpoint,
                LoginSession.getInstance().getUserId(),
                "",
                regionCode,
                typed);
    }

    /**
     * search contact by phone number
     */

    private final class AsyncSearchContact extends AsyncTask<Object, Object, Boolean> {

        /**
         * Holds the non-OK result code; it stays null when the response itself is null or the
         * search succeeds.
         */
        UserGetProfileResponse.Result ret = null;

        @Override
        protected final Boolean doInBackground(Object ... params) {

            boolean bRet = false;

            /// issue http getProfile request.
            UserGetProfileResponse resp = null;
            String endpoint = Utility.getRootUrl();

            // The endpoint is the root URL with the API path resource appended.
            endpoint += getString(R.string.server_api_userprofile_get);

            String regionCode = LoginSession.getInstance().getRegionCode();
            if (regionCode != null) {

                // Drops '-', '+' and spaces, so "+1 234" becomes "1234"; a null code is passed on
                // unchanged.
                regionCode = regionCode.replaceAll("[-+ ]", "");
            }

            // Reads the field when the task runs, which may differ from the text when the button
            // was tapped.
            UserProfileGetHelper helper = searchHelper(endpoint, regionCode, etPhoneNumber.getText().toString());

            // A blocking network call, made here because doInBackground runs off the main thread.
            resp = helper.get();

            // Success needs both a response and an OK result; every other case returns false.
            if ((resp != null) && (resp.getResult() == UserGetProfileResponse.Result.OK)) {
                newContactId   = resp.getUserId();
                newContactNick = resp.getNickname();
                bRet = true;
            } else if (null != resp) {
                ret = resp.getResult();
            }

            return bRet;
        }

        @Override
        protected final void onPostExecute(Boolean bRet) {

            // The button is disabled after each search, whatever the result, and enabled again
            // only by a later edit that afterTextChanged accepts.
            ivSearchLogo.setEnabled(false);
            ivSearchLogo.setBackground(new ColorDrawable(getResources().getColor(R.color.gray_color)));

            if (!bRet) {

                WaitHintFragment.hide(SearchNewFriendActivity.this);

                // Hint text is part1, then the typed number, then part2.
                tvSearchResultHint.setText(getResources().getString(R.string.search_friend_hint_part1)
                        + etPhoneNumber.getText().toString() + getResources().getString(R.string.search_friend_hint_part2));

                tvSearchResultHint.setVisibility(View.VISIBLE);
            } else {
                WaitHintFragment.hide(SearchNewFriendActivity.this);

                /// add friend to non-contact array list.

                Utility.addNonFriend(newContactId, 5, newContactNick, "");

                tvNewContactNick.setText(newContactNick);

                String avatarUrl = Utility.getUserAvatarUrl(newContactId);

                // Both size arguments use avatarWidth, which equals avatarHeight because both come
                // from the same resource.
                Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(),
                        avatarUrl,
                        ivAvatar,
                        avatarWidth,
                        avatarWidth,
                        new DisplayListener(ivAvatar),
                        new FixedImageViewAware(ivAvatar));

                llSearchResult.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     *
     *  Image loading listener class
     */

    private final class DisplayListener extends SimpleImageLoadingListener {

        private ImageView avatar = null;

        public DisplayListener(ImageView avatar) {
            this.avatar = avatar;
        }

        /// ImageView display listener routines

        @Override
        public final void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // A missing bitmap gets no fade and is not recorded as displayed.
            if(loadedImage == null) {
                return;
            }
            ImageView imageView = (ImageView) view;
            // contains and add are separate calls on the synchronized list; a URI already present
            // skips the animation.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                // Fades the avatar in over 500 milliseconds.
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
