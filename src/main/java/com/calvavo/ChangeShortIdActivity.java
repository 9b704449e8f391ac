/*
 * Lets the user pick a new short id and uploads it to the server. An input filter rejects
 * non-alphanumeric typing. After each edit, a watcher checks the id against the same length and
 * pattern rules the confirm click uses, and enables confirm only for a valid id. Confirm shows a
 * wait hint and starts AsyncUploadProfile with the user id, session id and URLs. onPostExecute
 * hides the hint, stores the id in LoginSession on success, and otherwise maps the server result
 * to a toast. onPause hides the wait hint as well.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.UserUpdateProfileResponse;

public class ChangeShortIdActivity extends Activity {

    private static final String Tag = ChangeShortIdActivity.class.getName();
    private boolean isNeedLeave = false;

    /**
     * Holds the last started upload. The listener creates a new task on each confirm click.
     */
    private AsyncUploadProfile asyncUploadProfile = null;

    Button bn_confirm;
    EditText tv_shortId;

    private LinearLayout llBack;
    private TextView tvTitle;
    private View vShortId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        setContentView(R.layout.activity_change_shortid);
        tv_shortId = (EditText)findViewById(R.id.tv_shortId);
        bn_confirm = (Button)findViewById(R.id.title_bn_finish_bottom);

        tvTitle = (TextView) findViewById(R.id.tv_title_bar_back);
        llBack = (LinearLayout) findViewById(R.id.ll_title_bar_back);
        vShortId = findViewById(R.id.view_shortId);

        tvTitle.setText(getResources().getString(R.string.short_id));

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bn_confirm.setEnabled(false);
        bn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String shortId = tv_shortId.getText().toString();
                boolean validShortId = true;
                // Needs at least 3 characters and then a lowercase letter followed by lowercase
                // letters or digits. For example "ab" fails on length, "1ab" and "aBc" fail the
                // pattern, and "a1b" passes.
                if (shortId.length() < 3) {
                    validShortId = false;
                    Toast toast = Toast.makeText(ChangeShortIdActivity.this,
                            getResources().getString(R.string.shortid_fail_hint),
                            Toast.LENGTH_SHORT);
                    // Centers the toast and halves its default offsets. The same placement is used
                    // for every toast in this class.
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }  else if (!shortId.matches("[a-z][a-z0-9]+")) {
                    validShortId = false;
                    Toast toast = Toast.makeText(ChangeShortIdActivity.this,
                            getResources().getString(R.string.shortid_fail_hint),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }

                if (validShortId) {
                    // Both URLs are the root URL plus a resource path. They are passed after the
                    // user and session ids, in the order doInBackground reads its arguments.
                    String uploadUrl = Utility.getRootUrl() +
                            ChangeShortIdActivity.this.getString(R.string.user_task_update_profile_url);

                    String user_detail_query_url = Utility.getRootUrl() +
                            ChangeShortIdActivity.this.getString(R.string.user_task_query_detail_url);

                    WaitHintFragment.show(ChangeShortIdActivity.this,
                            ChangeShortIdActivity.this.getString(R.string.hint_updating_profile));
                    WaitHintFragment.setTouchToCancel();

                    asyncUploadProfile = new AsyncUploadProfile();
                    // Set before execute, so the value is in place when doInBackground reads it on
                    // the worker thread.
                    asyncUploadProfile.shortId = shortId;
                    asyncUploadProfile.execute(LoginSession.getInstance().getUserId(),
                                            LoginSession.getInstance().getSessionId(),
                                            uploadUrl, user_detail_query_url);
                }
            }
        });


        // The field starts empty, so this puts the cursor at the start.
        tv_shortId.setSelection(0);
        // The filter only blocks non-alphanumeric input. Case and the leading-letter rule are left
        // to the checks in the watcher and the click handler.
        tv_shortId.setFilters(new InputFilter[]{shortIdFilter});


        tv_shortId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    vShortId.setBackgroundColor(getResources().getColor(R.color.green));
                }else{
                    vShortId.setBackgroundColor(getResources().getColor(R.color.grey_segment_dark));
                }
            }
        });

        tv_shortId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the confirm-time checks on every edit. A short or malformed id shows the
                // hint toast right away, even while it is still being typed.
                String shortId = tv_shortId.getText().toString();
                boolean validShortId = true;
                if (shortId.length() < 3) {
                    validShortId = false;
                    Toast toast = Toast.makeText(ChangeShortIdActivity.this,
                            getResources().getString(R.string.shortid_fail_hint),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }  else if (!shortId.matches("[a-z][a-z0-9]+")) {
                    validShortId = false;
                    Toast toast = Toast.makeText(ChangeShortIdActivity.this,
                            getResources().getString(R.string.shortid_fail_hint),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }

                if (validShortId != true) {
                    bn_confirm.setEnabled(false);
                } else {
                    bn_confirm.setEnabled(true);
                }
            }
        });
    }

    /**
     * Returning "" drops the whole inserted chunk when any of its characters is not a letter or
     * digit, so pasting "ab-c" inserts nothing. Returning null keeps the input as typed.
     * Character.isLetterOrDigit also accepts non-ASCII letters, which the pattern check then
     * rejects.
     */
    InputFilter shortIdFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }

            return null;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        isNeedLeave = true;
        CalvaVoApplication.setCurEnvData(99, "");
    }

    @Override
    public void onPause() {
        if (isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }

        // Hides the wait hint here too, so it is not left on screen if the activity pauses during
        // an upload.
        WaitHintFragment.hide(this);
        super.onPause();

    }

    /**
     * Uploads the short id validated at the confirm click and returns true only when the server
     * answers OK. res stays set so onPostExecute can pick the failure message. Its messages name
     * that id too.
     */
    private final class AsyncUploadProfile extends AsyncTask<String, Integer, Boolean> {

        UserUpdateProfileResponse res;
        String shortId;

        @Override
        protected Boolean doInBackground(String... arrStr) {
            // Uses only the first three arguments: user id, session id and update URL.
            String userId = arrStr[0];
            String sessionId = arrStr[1];
            String updateUrl = arrStr[2];

            UserProfileUploadHelper uploader = new UserProfileUploadHelper(
                    updateUrl, userId, null, null, sessionId, "qihu");

            // Builds a request without an avatar that changes only the short id, and sends it. A
            // null response counts as failure below.
            res = uploader.withUploadAvatar(false).updateShortId(shortId).upload();
            if (res != null  && res.getResult() == UserUpdateProfileResponse.Result.OK) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after the upload, so it hides the wait hint before any toast
            // appears.
            WaitHintFragment.hide(ChangeShortIdActivity.this);
            Toast toast;
            if (result) {
                // Updates the local session only after the server answered OK.
                LoginSession.getInstance().setShortId(shortId);

                // Disables confirm again, so the same id is not sent twice until the field is
                // edited.
                bn_confirm.setEnabled(false);

                toast = Toast.makeText(ChangeShortIdActivity.this,
                        String.format(getResources().getString(R.string.update_shortid_ok),
                                shortId),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            } else {

                // A null response, a parameter error and a system error all share the generic
                // failure message. Duplicate and invalid ids get messages that include the
                // rejected id.
                if (res == null || res.getResult() == UserUpdateProfileResponse.Result.INVALID_PARAM ||
                        res.getResult() == UserUpdateProfileResponse.Result.SYS_ERROR) {

                    toast = Toast.makeText(ChangeShortIdActivity.this,
                            getResources().getString(R.string.update_profile_fail),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                } else if (res.getResult() == UserUpdateProfileResponse.Result.DUPLICATED_USER_SHORT_ID) {

                    toast = Toast.makeText(ChangeShortIdActivity.this,
                            String.format(getResources().getString(R.string.duplicate_shortid),
                                    shortId),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                } else if (res.getResult() == UserUpdateProfileResponse.Result.INVALID_USER_SHORT_ID) {

                    toast = Toast.makeText(ChangeShortIdActivity.this,
                            String.format(getResources().getString(R.string.invalid_shortid),
                                    shortId),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
            }
        }
    }
}
