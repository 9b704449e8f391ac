/*
 * Lets the user edit and upload their shop name and shop URL. onCreate fills both fields from
 * LoginSession and keeps shopName and shopUrl in step with the fields as the user types. The
 * confirm button validates the input, shows a wait hint and starts AsyncUploadProfile with the
 * user id, session id and two server URLs. The task returns a Boolean; on success onPostExecute
 * writes the field text back to LoginSession and disables confirm until the next edit. onPause
 * cancels any running upload, and a link frame opens the current URL in WebViewActivity once the
 * URL is long enough.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.UserUpdateProfileResponse;

public class MeShowShopActivity extends Activity {
    private final static String Tag = MeShowShopActivity.class.getName();

    private TextView tvTitle;
    private LinearLayout llBack;

    private AsyncUploadProfile asyncUploadProfile = null;

    /**
     * Two checks use this bound differently: confirm rejects a length of 3 or less, while the link
     * frame shows at 3 or more. So "abc" shows the link but cannot be uploaded, and "abcd" passes
     * both.
     */
    public static int kMinShopUrlLen = 3;

    /**
     * Both fields start from LoginSession and then mirror the text boxes; the upload task reads
     * them on its background thread.
     */
    String shopName;
    String shopUrl;
    Button bn_confirm;
    EditText etShopName;
    EditText etShopUrl;
    TextView tvShowShopNotCertifiedHint;
    View vShopName;
    View vShopUrl;

    FrameLayout flJumpShopUrl;

    /**
     * Pairs setCurEnvData in onResume with a single resetEnvData in onPause, so a pause without a
     * matching resume does not reset twice.
     */
    private boolean isNeedLeave = false;

    public void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_shop);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        llBack = (LinearLayout) findViewById(R.id.ll_title_back);

        tvTitle.setText(getResources().getString(R.string.me_title_show_shop));

        llBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        etShopName = (EditText)findViewById(R.id.et_show_shop_name);
        etShopUrl = (EditText)findViewById(R.id.et_show_shop_url);
        tvShowShopNotCertifiedHint = (TextView)findViewById(R.id.tv_show_shop_not_certified_hint);
        etShopName.setHint( getString(R.string.me_default_shop_name) );
        etShopUrl.setHint( getString(R.string.me_default_shop_url) );
        vShopName = findViewById(R.id.show_shop_name_hint_bar);
        vShopUrl = findViewById(R.id.show_shop_url_hint_bar);

        shopName = LoginSession.getInstance().getShowShopName();
        shopUrl = LoginSession.getInstance().getShowShopUrl();
        bn_confirm = (Button)(findViewById(R.id.bn_confirm));

        flJumpShopUrl = (FrameLayout)findViewById(R.id.fl_show_shop_jump_parent);

        if(LoginSession.getInstance().getIsShopReviewed()) {
            tvShowShopNotCertifiedHint.setText( getString(R.string.show_shop_certified_hint));
        } else {
            tvShowShopNotCertifiedHint.setText( getString(R.string.show_shop_not_certified_hint));
        }


        etShopName.setSelection(0);
        // Only a non-empty stored value is put in the box; otherwise the hint stays visible. The
        // text watcher is added after this, so filling the box does not trigger it.
        if (shopName != null && !shopName.equals(""))
            etShopName.setText(shopName);
        //add the following two indicator codes
        etShopName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The bar under the box takes the input color while the box has focus and the
                // divider color otherwise.
                if (hasFocus) {
                    vShopName.setBackgroundColor(getResources().getColor(R.color.puzzle_shop_name_input_normal));
                } else {
                    vShopName.setBackgroundColor(getResources().getColor(R.color.citizen_div_line));
                }
            }
        });
        etShopName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                shopName = etShopName.getText().toString();
                // Any user edit re-enables confirm after a successful upload has disabled it.
                bn_confirm.setEnabled(true);
            }
        });


        if (shopUrl != null && !shopUrl.equals(""))
            etShopUrl.setText(shopUrl);
        //add the following two indicator codes
        etShopUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    vShopUrl.setBackgroundColor(getResources().getColor(R.color.puzzle_shop_name_input_normal));
                } else {
                    vShopUrl.setBackgroundColor(getResources().getColor(R.color.citizen_div_line));
                }
            }
        });
        etShopUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                shopUrl = etShopUrl.getText().toString();
                bn_confirm.setEnabled(true);
            }
        });

        bn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shop name stops the upload with a centered toast.
                if (etShopName.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(MeShowShopActivity.this, getResources().getString(R.string.please_input_shop_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                    return;
                }
                // Anything of length kMinShopUrlLen or less, including empty, is rejected with its
                // own toast.
                if (etShopUrl.getText().toString().equals("") || etShopUrl.getText().toString().length() <= kMinShopUrlLen ) {
                    Toast toast = Toast.makeText(MeShowShopActivity.this, getResources().getString(R.string.please_input_shop_url), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                    return;
                }
                // Both URLs are the root URL plus a string resource. They are passed to execute in
                // the order doInBackground reads them: user id, session id, upload URL, profile
                // URL.
                String serverUrl = Utility.getRootUrl() + MeShowShopActivity.this.getString(R.string.user_upload_profile);
                String avatarUrl = Utility.getRootUrl() + MeShowShopActivity.this.getString(R.string.user_profile_url);

                // The wait hint is hidden again in onPostExecute or in onPause.
                WaitHintFragment.show(MeShowShopActivity.this, MeShowShopActivity.this.getString(R.string.uploadinguser));
                asyncUploadProfile = new AsyncUploadProfile();
                asyncUploadProfile.execute(LoginSession.getInstance().getUserId(),
                        LoginSession.getInstance().getSessionId(), serverUrl, avatarUrl);

            }
        });

        updateShopUrlJump();

        flJumpShopUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent targetShopWebView = new Intent(MeShowShopActivity.this, WebViewActivity.class);
                String urlToJump = shopUrl;
                if(!urlToJump.startsWith("http://") && !urlToJump.startsWith("https://") ) {
                    urlToJump = "http://" + urlToJump;
                }

                targetShopWebView.putExtra("WebViewActivity::kTargetWebViewUrl", urlToJump);
                targetShopWebView.putExtra("WebViewActivity::kTargetWebViewTitle", shopName);
                MeShowShopActivity.this.startActivity(targetShopWebView);
            }
        });
    }

    @Override
    public  void onResume() {
        super.onResume();

        isNeedLeave = true;
        // Runs on every resume; the flag set just above lets onPause undo this exactly once.
        CalvaVoApplication.setCurEnvData(99, "");

        updateShopUrlJump();
    }

    private void updateShopUrlJump() {
        // Reads the box text rather than shopUrl, so it reflects what is currently typed whenever
        // it is called from onCreate, onResume or after an upload.
        if(etShopUrl.getText().toString().length() >= kMinShopUrlLen) {
            flJumpShopUrl.setVisibility(View.VISIBLE);
        } else {
            flJumpShopUrl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        // cancel(true) asks the task to stop, and a cancelled AsyncTask gets no onPostExecute, so
        // the wait hint is hidden here instead.
        if(asyncUploadProfile != null) {
            asyncUploadProfile.cancel(true);
            asyncUploadProfile = null;
        }
        WaitHintFragment.hide(this);

        if(isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    private final class AsyncUploadProfile extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params){
            // The raw AsyncTask receives its arguments as an Object array in the order passed to
            // execute.
            String userId = (String) params[0];
            String sessionId = (String) params[1];
            String uploadProfileUrl = (String) params[2];
            String profileBaseUrl = (String) params[3];

            UserUpdateProfileResponse uploadProfileResult = null;

            // Sends no avatar, only the shop URL and name, read from the activity fields as they
            // stand when the background work runs.
            uploadProfileResult = new UserProfileUploadHelper(uploadProfileUrl, userId, null, null, sessionId, "qihu")
                    .withUploadAvatar(false)
                    .updateShopUrl(MeShowShopActivity.this.shopUrl, MeShowShopActivity.this.shopName)
                    .upload();

            // A null response and a non-OK result are both reported as failure.
            if(uploadProfileResult == null || uploadProfileResult.getResult() != UserUpdateProfileResponse.Result.OK ) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // The Boolean returned by doInBackground is unboxed here; every failure, whatever its
            // cause, shows the timeout message.
            Boolean resultValue = (Boolean)result;

            if(!resultValue) {
                WaitHintFragment.hide(MeShowShopActivity.this);
                Toast toast = Toast.makeText(MeShowShopActivity.this, getResources().getString(R.string.profile_update_timeout), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            } else {
                WaitHintFragment.hide(MeShowShopActivity.this);
                // Stores the current box text in LoginSession, so the next time this screen opens
                // it starts from the saved values, and disables confirm until another edit.
                LoginSession.getInstance().setShopName(etShopName.getText().toString());
                LoginSession.getInstance().setShopUrl(etShopUrl.getText().toString());
                MeShowShopActivity.this.bn_confirm.setEnabled(false);
                Toast toast = Toast.makeText(MeShowShopActivity.this, getResources().getString(R.string.profile_update_success), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
                updateShopUrlJump();
            }
        }
    }

}
