/*
 * Collects a nickname, avatar, formatted phone number, region, password and SMS code, then
 * registers the user and logs straight in. Region selection, photo picking and cropping return
 * through onActivityResult with request codes 3, 1 and 2. A send tap runs AsyncResendSMS and
 * starts a one-second countdown Runnable on the shared handler. A register tap runs AsyncRegister;
 * an OK or REGISTERED result chains into AsyncLoginStep1, then AsyncLoginStep2 (SRP-6 over
 * SHA-256), then makeAvatar and updateUserProfile, whose AsyncUploadProfile finally opens
 * MainActivity. The text watchers and this task chain share the activity's String fields, and
 * onPause cancels every task held in the async fields.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Routines;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.UserLoginStep1Request;
import com.calvavo.model.UserLoginStep1Response;
import com.calvavo.model.UserLoginStep2Request;
import com.calvavo.model.UserLoginStep2Response;
import com.calvavo.model.UserRegisterRequest;
import com.calvavo.model.UserRegisterResponse;
import com.calvavo.model.UserRegisterSendSmsVerificationCodeResponse;
import com.calvavo.model.UserRegisterVerifyResponse;
import com.calvavo.model.UserUpdateProfileResponse;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterUserActivity extends Activity {
    private final static String Tag = RegisterUserActivity.class.getName();

    /**
     * Set in onResume and cleared in onPause, so resetEnvData runs at most once for each
     * setCurEnvData call.
     */
    private boolean isNeedLeave = false;
    private LinearLayout llBack;
    private TextView tvTitle;

    /**
     * Handles for running tasks; each chain step overwrites its slot when it starts the next task,
     * and onPause cancels and nulls every non-null slot.
     */
    private AsyncVerify asyncVerify = null;
    private AsyncUploadProfile asyncUploadProfile = null;
    private AsyncResendSMS asyncResendSMS = null;
    private AsyncRegister asyncRegister = null;
    private AsyncLoginStep1 asyncLoginStep1 = null;
    private AsyncLoginStep2 asyncLoginStep2 = null;

    private ImageView avatar;
    private TextView tvRegisterAction;
    private TextView tvVerifyCodeHint;

    EditText etNickName;
    EditText etPhoneNumber;
    EditText etPassword;
    EditText etVerifyCode;

    LinearLayout llRegion;
    private TextView tvRegionCode;
    private TextView tvRegionName;

    private TextView tvSendVerifyCode;
    ImageView ivShowPassword;
    private TextView tvProtoLink;

    private View progress;

    /**
     * Plain copies of the inputs, kept current by the text watchers and read by the background
     * tasks. Only nickName, phoneNumber, regionCode, regionName and avatarImageUrl survive
     * recreation; password and verifyCode do not. The phone watcher stores the dashed text, while
     * the register click overwrites phoneNumber with digits only.
     */
    String nickName;
    String phoneNumber;
    String password;
    String regionCode;
    String regionName;
    String verifyCode;
    /**
     * Empty until a crop result arrives, and the register click refuses to go on while it is
     * empty; makeAvatar later replaces it with a plain absolute path.
     */
    String avatarImageUrl;
    /**
     * Set by a crop result and again by makeAvatar, then passed to withUploadAvatar on the profile
     * upload.
     */
    private boolean isAvatarChanged = false;

    /**
     * Countdown length in ticks; with SecondCount at 1000 ms per tick, sending stays disabled for
     * 60 seconds.
     */
    private int reSendInterval = 60;
    private final int SecondCount = 1000;
    /**
     * Ticks since the last SMS send; 0 means no countdown is running, which the phone watcher
     * requires before it enables sending.
     */
    private int count = 0;
    private boolean showPassword = false;
    Handler handler = new Handler();
    /**
     * Each run advances count by one and, while count is at most reSendInterval, reposts itself
     * one second later and shows the seconds left, e.g. count 25 shows 35. Once count passes
     * reSendInterval it re-enables sending, resets count to 0, clears the hint and stops
     * reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                count++;
                if( count <= reSendInterval ){
                    // Reposting before the setText keeps the ticks going even if the text update
                    // throws into the catch below.
                    handler.postDelayed(this, SecondCount);
                    tvVerifyCodeHint.setText(getString(R.string.notice_verify_code_sent)+(reSendInterval-count)+getString(R.string.notice_resend_sms_wait));
                }else{
                    Log.d(Tag, "verify code send interval exceed, enable tvSendVerifyCode");
                    tvSendVerifyCode.setEnabled(true);
                    count = 0;
                    tvVerifyCodeHint.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Underline views beneath each field; the focus listeners recolour them.
     */
    View vPhoneNumber;
    View vNickName;
    View vPassword;
    View vVerifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);

        // Only these five keys are restored; on a fresh start they are set to empty strings so the
        // equals("") checks below work.
        if( savedInstanceState != null ){
            nickName = savedInstanceState.getString("RegisterUserActivity::kNickName", "");
            phoneNumber = savedInstanceState.getString("RegisterUserActivity::kPhoneNumber", "");
            regionCode = savedInstanceState.getString("RegisterUserActivity::kRegionCode", "");
            regionName = savedInstanceState.getString("RegisterUserActivity::kRegionName", "");
            avatarImageUrl = savedInstanceState.getString("RegisterUserActivity::kAvatarUrl", "");
        }else{
            nickName = "";
            phoneNumber = "";
            regionCode = "";
            regionName = "";
            avatarImageUrl = "";
        }

        try {
            // Without a restored region the default comes from the first "hot_countries" entry of
            // the JSON string resource, with '-', '+' and spaces removed, e.g. "+12" becomes "12".
            // A parse failure is only printed and leaves both strings empty.
            if( regionCode.equals("") || regionName.equals("") ){
                JSONObject result = new JSONObject(getString(R.string.res_country_code));
                JSONArray resultArray = result.getJSONArray("hot_countries");
                JSONObject inter = resultArray.getJSONObject(0);
                String name = inter.getString("name");
                String code = inter.getString("code");
                Log.d(Tag, "name: "+name+" code: "+code);
                regionName = name;
                regionCode = code.replaceAll("[-+ ]", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        avatar = (ImageView)this.findViewById(R.id.user_avatar);
        etNickName = (EditText)this.findViewById(R.id.nick_name);
        etPhoneNumber = (EditText)this.findViewById(R.id.phone_number);
        etPassword = (EditText)this.findViewById(R.id.password);
        etVerifyCode = (EditText)this.findViewById(R.id.verify_code);

        tvVerifyCodeHint = (TextView)this.findViewById(R.id.tv_manual_verify_code);
		tvRegisterAction = (TextView) this.findViewById(R.id.register_action);
        llRegion = (LinearLayout)this.findViewById(R.id.region);
        tvRegionCode = (TextView)this.findViewById(R.id.tv_region_code);
        tvRegionName = (TextView)this.findViewById(R.id.tv_region_name);
        ivShowPassword = (ImageView)this.findViewById(R.id.iv_show_password);
        tvSendVerifyCode = (TextView)this.findViewById(R.id.send_verify_code);
        tvProtoLink = (TextView)this.findViewById(R.id.user_protocol_link);

        vNickName = this.findViewById(R.id.v_nick_name);
        vPhoneNumber = this.findViewById(R.id.v_phone_number);
        vPassword = this.findViewById(R.id.v_password);
        vVerifyCode = this.findViewById(R.id.v_verify_code);
        tvTitle = (TextView)this.findViewById(R.id.title);
        progress = this.findViewById(R.id.progress);

        // These setText calls run before the filters and watchers are attached, so restored text
        // is not filtered, reformatted or copied back into the fields.
        etNickName.setText(nickName);
        etPhoneNumber.setText(phoneNumber);
        tvRegionCode.setText(regionCode);
        tvRegionName.setText(regionName);
        // Both actions start disabled; the countdown check below and the phone and verify-code
        // watchers turn them on.
        tvSendVerifyCode.setEnabled(false);
        tvRegisterAction.setEnabled(false);
        // Applies the initial masked input type and the matching icon.
        doShowPasswordAction(showPassword);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterUserActivity.this, PhotoSelectActivity.class);
                intent.putExtra("PhotoSelectActivity::kLimit", 1);
                // Request code 1 opens the picker limited to one image; onActivityResult passes
                // the pick on to the crop screen.
                startActivityForResult(intent, 1);
            }
        });

        llRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterUserActivity.this, SelectRegionActivity.class);
                // Request code 3; onActivityResult copies the returned name and code.
                startActivityForResult(intent, 3);
            }
        });

        // The target is a NonViewAware 64x64 size, so the bitmap reaches the avatar view only
        // through DisplayListener.onLoadingComplete.
        if( !avatarImageUrl.equals("") ) {
            // if this is resume, still display user selected image
            ImageLoader.getInstance().displayImage(avatarImageUrl, new NonViewAware(new ImageSize(64, 64), ViewScaleType.fromImageView(avatar)), CalvaVoApplication.getImageLoaderOptions(), new DisplayListener());
        }

        // Milliseconds since the last successful send recorded in LoginSession, which lets the
        // countdown carry over when the activity is recreated.
        long verifyCodeTerm = DateHelper.currentDateTimeLong() - LoginSession.getInstance().getPhoneVerifyTime();
        // Sent 60 or more seconds ago: no countdown, and sending is enabled only for a complete
        // 13-character number.
        if( verifyCodeTerm >= 60L * Constants.SECOND_IN_MILLISECONDS ){
            tvVerifyCodeHint.setText("");
            Log.d(Tag, "verifyCodeTerm "+verifyCodeTerm+", latest sent before 60 second");
            if( etPhoneNumber.getText().toString().length() == 13 ) {
                tvSendVerifyCode.setEnabled(true);
            }else{
                tvSendVerifyCode.setEnabled(false);
            }
            count = 0;
        }else{
            // Resumes from the whole seconds elapsed, e.g. 25,400 ms gives count 25 and a hint of
            // 35 seconds, then the Runnable ticks on from there.
            count = (int)(verifyCodeTerm / Constants.SECOND_IN_MILLISECONDS);
            Log.d(Tag, "verifyCodeTerm "+verifyCodeTerm+", latest sent in 60 second, disable tvSendVerifyCode");
            tvSendVerifyCode.setEnabled(false);
            tvVerifyCodeHint.setText(getString(R.string.notice_verify_code_sent)+(reSendInterval-count)+getString(R.string.notice_resend_sms_wait));
            handler.postDelayed(runnable, SecondCount);
        }

        etNickName.setSelection(0);
        etNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    vNickName.setBackgroundColor(getResources().getColor(R.color.bar_color));
                } else {
                    vNickName.setBackgroundColor(getResources().getColor(R.color.txt_hint_color));
                }
            }
        });

        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps nickName in step with every edit, including the restore path, which never
                // reaches here.
                nickName = etNickName.getText().toString();
            }
        });

        // The filter admits only digits and '-', and the watcher below arranges them as three
        // digits, '-', four digits, '-', four digits; 11 digits plus 2 dashes make the full length
        // of 13 checked throughout.
        etPhoneNumber.setFilters(new InputFilter[]{phoneNumberFilter});
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus ) {
                    vPhoneNumber.setBackgroundColor(getResources().getColor(R.color.bar_color));
                }else{
                    vPhoneNumber.setBackgroundColor(getResources().getColor(R.color.bar_line_color));
                    // Leaving the field with any length other than 13 only shows a toast; nothing
                    // is blocked here.
                    if( etPhoneNumber.getText().toString().length() != 13 ) {
                        Toast toast = Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.error_invalid_phone_number), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                }
            }
        });

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edits below change the Editable while this watcher is running, so each one
                // re-enters onTextChanged and afterTextChanged before this call returns.
                Editable editable = etPhoneNumber.getEditableText();
                // Deleting the single character at index 3 or 8 removes a separator; returning
                // here stops it being reinserted at once, so backspace can move past it.
                if( before == 1 && (start == 3 || start == 8) )
                    return;
                // One correction per call; the nested call caused by the edit applies the next.
                // Typing "1234" returns k1stMissSeparator and becomes "123-4"; typing 8 onto
                // "123-4567" becomes "123-4567-8". kNone and kValid change nothing.
                switch( checkSeparatorType(editable) ){
                    case kExtraSeparator: {
                        // checkSeparatorType reports kExtraSeparator only when this search finds a
                        // dash, so index is never -1 here. setText replaces the whole text, so the
                        // caret is placed back at the removed position, capped at the new length.
                        int index = getOneInvalidSeparatorIndex(editable.toString());
                        editable.delete(index, index + 1);
                        etPhoneNumber.setText(editable.toString());
                        etPhoneNumber.setSelection(Math.min(index, etPhoneNumber.length()));
                        break;
                    }
                    case k1stMissSeparator:{
                        editable.insert(3, "-");
                        break;
                    }
                    case k2ndMissSeparator:{
                        editable.insert(8, "-");
                        break;
                    }
                    case kExceedLength:{
                        // A 14th character is dropped from the end, wherever it was typed.
                        editable.delete(editable.length() - 1, editable.length());
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here count is the countdown field, not the onTextChanged parameter; sending is
                // offered only when no countdown runs and the number has 13 characters.
                if( count == 0 &&
                    etPhoneNumber.getText().toString().length() == 13 ){
                    Log.d(Tag, "verify code reSendInterval exceed, enable tvSendVerifyCode");
                    tvSendVerifyCode.setEnabled(true);
                }
                else
                    tvSendVerifyCode.setEnabled(false);

                phoneNumber = etPhoneNumber.getText().toString();
            }
        });

        // The filter drops any inserted run holding a character that is not a letter or digit.
        // Character.isLetterOrDigit also accepts non-ASCII letters, which the register click's
        // [a-zA-Z0-9] check rejects.
        etPassword.setFilters(new InputFilter[]{passwordFilter});
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus ) {
                    vPassword.setBackgroundColor(getResources().getColor(R.color.bar_color));
                }else{
                    vPassword.setBackgroundColor(getResources().getColor(R.color.bar_line_color));
                    // Below six characters leaving the field only warns; the register click
                    // enforces the rule.
                    if (etPassword.getText().toString().length() < 6) {
                        Toast toast = Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.error_invalid_password), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The show/hide icon appears only while there is text; an empty field shows the
                // length hint instead.
                if( etPassword.getText().toString().length() > 0 ) {
                    ivShowPassword.setVisibility(View.VISIBLE);
                    etPassword.setHint("");
                }else {
                    ivShowPassword.setVisibility(View.GONE);
                    etPassword.setHint(getString(R.string.register_password_limit));
                }
                password = etPassword.getText().toString();
            }
        });

        ivShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword = !showPassword;
                doShowPasswordAction(showPassword);
                // Changing the input type moves the caret, so it is put back at the end of the
                // text.
                etPassword.setSelection(etPassword.getText().toString().length());
            }
        });

        etVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    vVerifyCode.setBackgroundColor(getResources().getColor(R.color.bar_color));
                } else {
                    vVerifyCode.setBackgroundColor(getResources().getColor(R.color.bar_line_color));
                    // A length other than six only warns here; the register button itself is gated
                    // by the watcher below.
                    if( etVerifyCode.getText().toString().length() != 6 ){
                        Toast toast = Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.error_verify_code_length_not_match), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                }
            }
        });

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims to six characters one at a time: each delete re-enters this watcher, so
                // pasting eight characters into an empty field takes two nested deletions.
                Editable editable = etVerifyCode.getEditableText();
                if (editable.length() > 6) {
                    editable.delete(editable.length() - 1, editable.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The register button is enabled exactly when six characters are present; the
                // click handler re-checks every other field.
                if( etVerifyCode.getText().toString().length() == 6 )
                    tvRegisterAction.setEnabled(true);
                else
                    tvRegisterAction.setEnabled(false);

                verifyCode = etVerifyCode.getText().toString();
            }
        });

        tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the number for confirmation before sending; the wait hint opened on OK
                // stays up until AsyncResendSMS.onPostExecute hides it.
                new AlertDialog.Builder(RegisterUserActivity.this)
                        .setTitle(getString(R.string.register_notice_phone)+etPhoneNumber.getText().toString()+getString(R.string.register_notice_maa))
                        .setView(null)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        String url = Utility.getRootUrl() + getString(R.string.register_resend_sms_url);
                                        WaitHintFragment.show(RegisterUserActivity.this, String.format(getString(R.string.register_decode_num)));
                                        asyncResendSMS = new AsyncResendSMS();
                                        // The task strips '-', '+' and spaces from the phone and
                                        // region, so the dashed text stored by the watcher can be
                                        // passed as is.
                                        asyncResendSMS.execute(new String[]{phoneNumber, regionCode, url});
                                    }
                                })
                        .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        tvRegisterAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: avatar, nickname, phone,
                // password, verify code; each failure after the avatar focuses its field.
                if( avatarImageUrl.equals("") ){
                    Toast toast = Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.error_invalid_avatar), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
                else if( etNickName.getText().toString().equals("") ){
                    Toast toast = Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.error_invalid_nick_name), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
                    toast.show();
                    etNickName.setSelection(0);
                    etNickName.requestFocus();
                } else {
                    phoneNumber = etPhoneNumber.getText().toString();
                    // From here phoneNumber holds digits only, while the field keeps its dashed
                    // text.
                    phoneNumber = phoneNumber.replaceAll("[-+ ]", "");

                    // Example: "123-4567-8901" passes as 13 characters that strip to 11 digits
                    // with a leading 1-9; "023-4567-8901" fails the leading-digit test.
                    if( etPhoneNumber.getText().toString().length() != 13 ||
                            phoneNumber.length() != 11 ||
                            !phoneNumber.matches("[1-9][0-9]+") ) {
                        Toast toast = Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.register_invalid_phone_number), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                        etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
                        etPhoneNumber.requestFocus();
                    }
                    else if( etPassword.getText().toString().length() < 6 ||
                             !etPassword.getText().toString().matches("[a-zA-Z0-9]+")){
                        Toast toast = Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.error_invalid_password), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                        etPassword.setSelection(etPassword.getText().toString().length());
                        etPassword.requestFocus();
                    }
                    else if( etVerifyCode.getText().toString().length() != 6 ){
                        Toast toast = Toast.makeText(RegisterUserActivity.this, getResources().getString(R.string.register_invalid_verify_code), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                        etVerifyCode.setSelection(etVerifyCode.getText().toString().length());
                        etVerifyCode.requestFocus();
                    }
                    else
                    {
                        // The wait hint stays up through the whole register and login chain; each
                        // failing step hides it.
                        WaitHintFragment.show(RegisterUserActivity.this, getString(R.string.register_checking));
                        WaitHintFragment.setTouchToCancel();
                        asyncRegister = new AsyncRegister();
                        // AsyncRegister takes no parameters; it reads phoneNumber, regionCode,
                        // verifyCode and password from the fields.
                        asyncRegister.execute(new String[]{});
                    }
                }
            }
        });

        tvProtoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterUserActivity.this, UsageAgreementActivity.class));
            }
        });

        llBack = (LinearLayout) findViewById(R.id.back);
        tvTitle.setText(getResources().getString(R.string.register_person_user));
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterUserActivity.this.onBackPressed();
            }
        });

        // An anonymous session is cleared before the flow writes its own login data into
        // LoginSession.
        if(LoginSession.getInstance().getIsAnonymousLogin())
            LoginSession.getInstance().clearData();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The same keys onCreate reads; the stored phone may be either dashed or digits only,
        // depending on whether the register click ran.
        savedInstanceState.putString("RegisterUserActivity::kNickName", nickName);
        savedInstanceState.putString("RegisterUserActivity::kPhoneNumber", phoneNumber);
        savedInstanceState.putString("RegisterUserActivity::kRegionCode", regionCode);
        savedInstanceState.putString("RegisterUserActivity::kRegionName", regionName);
        savedInstanceState.putString("RegisterUserActivity::kAvatarUrl", avatarImageUrl);
    }

    /**
     * Receives loads aimed at a NonViewAware target, so completion is the only route by which the
     * bitmap reaches the avatar view; it also hides the progress view shown at start.
     */
    public final class DisplayListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.d(Tag, "onLoadingStarted");
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Log.d(Tag, "onLoadingFailed");
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.d(Tag, "onLoadingComplete");

            progress.setVisibility(View.GONE);
            avatar.setImageBitmap(loadedImage);
        }
    }

    /**
     * Returns the first '-' that is not at index 3 or 8, or -1 for null or none; e.g. "12-3" gives
     * 2 and "123-4567" gives -1.
     */
    private static int getOneInvalidSeparatorIndex(String phoneNumber){
        if( phoneNumber != null ){
            for( int i = 0; i < phoneNumber.length(); ++i ){
                if( i != 3 && i != 8 && phoneNumber.charAt(i) == '-' )
                    return i;
            }
        }
        return -1;
    }

    /**
     * Results of checkSeparatorType; the phone watcher acts on kExtraSeparator, both
     * missing-separator cases and kExceedLength.
     */
    private final static int kNone          = -1;
    private final static int kValid         = 0;
    private final static int kExtraSeparator = 1;
    private final static int k1stMissSeparator = 2;
    private final static int k2ndMissSeparator = 3;
    private final static int kExceedLength = 4;
    /**
     * Checks in priority order: a stray dash, then a missing dash at index 3, then at index 8,
     * then a length over 13. "12345" returns k1stMissSeparator, "123-45678" returns
     * k2ndMissSeparator, and null returns kNone.
     */
    private static int checkSeparatorType(Editable editable){
        if( editable != null ){
            String phoneNumber = editable.toString();
            int index = -1;
            if( phoneNumber != null ){
                if( (index = getOneInvalidSeparatorIndex(phoneNumber)) != -1 )
                    return kExtraSeparator;
                else{
                    if( phoneNumber.length() > 3 && phoneNumber.charAt(3) != '-' )
                        return k1stMissSeparator;
                    else if( phoneNumber.length() > 8 && phoneNumber.charAt(8) != '-' )
                        return k2ndMissSeparator;
                    else if( phoneNumber.length() > 13 )
                        return kExceedLength;
                    else
                        return kValid;
                }
            }
        }
        return kNone;
    }

    /**
     * Switches the icon and the input type together; the two variations differ in whether the
     * characters are masked.
     */
    private void doShowPasswordAction(boolean showPassword){
        if( showPassword ){
            ivShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_password));
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            ivShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_password));
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
     	super.onActivityResult(requestCode, resultCode, resultIntent);
         // Cancelled or failed results are ignored for all three request codes.
         if( resultCode == RESULT_OK ){
            switch ( requestCode ){
                case 3:{
                    if (resultCode == Activity.RESULT_OK && resultIntent != null) {
                        // The code is stripped the same way as the default in onCreate, so it is
                        // kept as digits.
                        String name = resultIntent.getExtras().getString("name");
                        String code = resultIntent.getExtras().getString("code");
                        regionName = name;
                        regionCode = code.replaceAll("[-+ ]", "");
                        tvRegionCode.setText(regionCode);
                        tvRegionName.setText(regionName);
                    }
                    break;
                }
                /**
                 * 选择头像
                 */
                case 1:
                    // Only the first selected path is used; it goes to the crop screen as a file
                    // URI string under request code 2.
                    String[] fileTosTrings = resultIntent.getStringArrayExtra("PhotoSelectActivity::resultImage");
                    if(fileTosTrings != null && fileTosTrings.length > 0) {
                        String localPath = fileTosTrings[0];
                        File tempFile = new File(localPath);
                        Uri inputUri = Uri.fromFile(tempFile);
                        Intent it = new Intent(this, PuzzleCropActivity.class);
                        Log.d(Tag, "crop image file: " + tempFile.exists() + " length: " + tempFile.length());
                        it.putExtra("imagePath", inputUri.toString());
                        this.startActivityForResult(it, 2);
                    }
                    break;
                case 2:
                {
                    // The crop screen returns a URI string; its path is turned back into a file
                    // URI, the form makeAvatar parses later.
                    String outputImagePath = resultIntent.getStringExtra("outputImagePath");
                    if( outputImagePath != null ){
                        File file = new File(Uri.parse(outputImagePath).getPath());
                        Uri uri = Uri.fromFile(file);
                        ImageLoader.getInstance().displayImage(uri.toString(), new NonViewAware(new ImageSize(64, 64), ViewScaleType.fromImageView(avatar)), CalvaVoApplication.getImageLoaderOptions(), new DisplayListener());
                        // Recorded only once display has started; makeAvatar later copies this
                        // file into the user's avatar file.
                        avatarImageUrl = uri.toString();
                        Log.d(Tag, "kRequestCropImage avatarImageUrl is "+avatarImageUrl);
                        isAvatarChanged = true;
                    }
                    break;
                }
            }
        }

     }

    @Override
    public void onResume() {
        super.onResume();
        isNeedLeave = true;
        // Paired with resetEnvData in onPause through isNeedLeave.
        CalvaVoApplication.setCurEnvData(99, "");
    }

    @Override
    public void onPause() {
        // Tasks cancelled here never reach onPostExecute, so an interrupted register, login or
        // upload chain does not continue on resume; the wait hint is hidden as well.
        if( asyncUploadProfile != null ){
            asyncUploadProfile.cancel(true);
            asyncUploadProfile = null;
        }

        if( asyncResendSMS != null ){
            asyncResendSMS.cancel(true);
            asyncResendSMS = null;
        }

        if( asyncVerify != null ){
            asyncVerify.cancel(true);
            asyncVerify = null;
        }
        if( asyncRegister != null ){
            asyncRegister.cancel(true);
            asyncRegister = null;
        }

        if( asyncLoginStep1 != null ){
            asyncLoginStep1.cancel(true);
            asyncLoginStep1 = null;
        }

        if( asyncLoginStep2 != null ){
            asyncLoginStep2.cancel(true);
            asyncLoginStep2 = null;
        }

        WaitHintFragment.hide(this);
        if(isNeedLeave){
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the countdown Runnable so it cannot tick after destruction.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Verifies an SMS code with RegisterVerifyCodeHelper from four string params: phone, region,
     * code and endpoint, the first two stripped of '-', '+' and spaces. On OK it saves the session
     * for new and existing users alike, the latter also with the max message id, then runs
     * makeAvatar and updateUserProfile.
     */
    private final class AsyncVerify extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String[] strParams = (String[])params;
            String phoneNumber = strParams[0].replaceAll("[-+ ]", "");
            String regionCode = strParams[1].replaceAll("[-+ ]", "");
            String verifyCode = strParams[2];
            String endPoint = strParams[3];

            Log.d(Tag, "phoneNumber: "+phoneNumber+" regionCode: "+regionCode+" endPoint: "+endPoint);
            RegisterVerifyCodeHelper helper =
                    new RegisterVerifyCodeHelper(endPoint, regionCode, phoneNumber, verifyCode);
            return helper.verifyCode();
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null result takes the error branch and shows the invalid-code toast without
            // logging a result.
            UserRegisterVerifyResponse result = (UserRegisterVerifyResponse)o;

            if( result != null && result.getResult() == UserRegisterVerifyResponse.Result.OK ) {
                WaitHintFragment.hide(RegisterUserActivity.this);

                if (!result.getIsNewUser()) {
                    LoginSession.getInstance().save(regionCode, phoneNumber, result.getSessionId(), result.getUserId(), "", "");
                    LoginSession.getInstance().setUserMaxMessageId(result.getLocalMaxPrivateMessageId());
                    Log.d(Tag, "onVerifyCodeResult, old user login, userid= " + result.getUserId()
                            + ", user_max_message_id=" + result.getLocalMaxPrivateMessageId()
                            + ",nickname=" + result.getNickname()
                            + ",description=" + result.getDescription());
                } else {
                    LoginSession.getInstance().save(regionCode, phoneNumber, result.getSessionId(), result.getUserId(), "", "");
                }

                makeAvatar(avatarImageUrl);
                updateUserProfile();

            }else{
                WaitHintFragment.hide(RegisterUserActivity.this);
                Toast toast = Toast.makeText(RegisterUserActivity.this, getString(R.string.error_invalid_verify_code), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
                toast.show();
                if( result != null )
                    Log.d(Tag, "onVerifyCodeResult, fail: "+result.getResult());
            }
        }
    }

    /**
     * Reads user id, nickname, description, session id and endpoint in that order and returns true
     * only for an OK response.
     */
    private final class AsyncUploadProfile extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            String[] stringArrayParams = (String[])params;
            String userId = stringArrayParams[0];
            String nickname = stringArrayParams[1];
            String description = stringArrayParams[2];
            String sessionId = stringArrayParams[3];
            String endpoint = stringArrayParams[4];

            UserProfileUploadHelper helper = new UserProfileUploadHelper(
                endpoint, userId, nickname, description, sessionId, "qihu");

            // makeAvatar runs just before updateUserProfile, so the flag here reflects whether
            // copying the avatar file succeeded.
            UserUpdateProfileResponse result = helper.withUploadAvatar(isAvatarChanged).upload();
            boolean updateOk = false;
            if( result != null && result.getResult() == UserUpdateProfileResponse.Result.OK ){
                updateOk = true;
            }else{
                if( result != null )
                    Log.d(Tag, "onResendSMSResult, fail: "+result.getResult());
                else
                    Log.d(Tag, "onResendSMSResult, fail: ");
            }
            return updateOk;
        }

        @Override
        protected void onPostExecute(Object o) {
            Boolean updateOk = (Boolean)o;
            if( !updateOk )  {
                WaitHintFragment.hide(RegisterUserActivity.this);
                Toast toast = Toast.makeText(RegisterUserActivity.this, getString(R.string.register_cannot_login), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
                toast.show();
            } else {
                // Saves the session again with the stripped phone and region, the nickname and the
                // default description, keeping the session id and user id set by the login steps.
                String description = getString(R.string.user_default_description);
                LoginSession.getInstance().save(regionCode.replaceAll("[-+ ]", ""),
                        phoneNumber.replaceAll("[-+ ]", ""),
                        LoginSession.getInstance().getSessionId(), LoginSession.getInstance().getUserId(),
                        nickName, description);

                InputMethodManager imm = (InputMethodManager) RegisterUserActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etNickName.getWindowToken(), 0);

                WaitHintFragment.updateHint(RegisterUserActivity.this, String.format(getString(R.string.register_register_success), nickName));
                WaitHintFragment.setTouchToCancel();

                // Starts background refreshes for the main screen; each of the three list loads
                // runs only when MainActivity reports it due and then records its refresh time.
                AlarmService_Service.forcePull();
                Background.asyncLoadFunhuntPuzzle(RegisterUserActivity.this, "", 1);
                FunhuntItemLoader.setFunhuntRefreshDownloadTime(1);

                if (MainActivity.isStarListNeedUpdate()) {
                    Background.asyncLoadStarList(RegisterUserActivity.this);
                    MainActivity.updateStarListRefreshTime();
                }

                if (MainActivity.isFollowUsersNeedUpdate()) {
                    Background.asyncLoadFollowUserList(RegisterUserActivity.this, "", 20);
                    MainActivity.updateFollowUsersRefreshTime();
                }

                if (MainActivity.isFollowedUsersNeedUpdate()) {
                    Background.asyncLoadFollowedUserList(RegisterUserActivity.this, "");
                    MainActivity.updateFollowedUsersRefreshTime();
                }

                GeoLocation.getInstance().init();

                // A separate local Handler, not the countdown one, waits one second while the
                // success hint shows, then opens MainActivity on tab 3.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        try{
                            Intent intent = new Intent(RegisterUserActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK removes this activity and everything
                            // beneath it from the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("MainActivity::kSelectedTabIndex", 3);
                            intent.putExtra("MainActivity::kFrom", "MainActivity::kFromEntrance");
                            startActivity(intent);
                            RegisterUserActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, Constants.SECOND_IN_MILLISECONDS);
            }
        }
    }

    private final class AsyncResendSMS extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {
            String[] stringParams = (String[]) params;
            // Stripping here lets callers pass the dashed field text.
            String phoneNumber = stringParams[0].replaceAll("[-+ ]", "");
            String regionCode = stringParams[1].replaceAll("[-+ ]", "");
            String endPoint = stringParams[2];

            Log.d(Tag, "phoneNumber: "+phoneNumber+" regionCode: "+regionCode+" endPoint: "+endPoint);
            RegisterVerifyPhoneHelper helper =
                    new RegisterVerifyPhoneHelper(endPoint, regionCode, phoneNumber);
            return helper.verifyPhone();
        }

        @Override
        protected void onPostExecute(Object response) {
            UserRegisterSendSmsVerificationCodeResponse result = (UserRegisterSendSmsVerificationCodeResponse)response;
            if( result != null && result.getResult() == UserRegisterSendSmsVerificationCodeResponse.Result.OK ) {
                WaitHintFragment.hide(RegisterUserActivity.this);

                // The countdown starts only after the server confirms the send, and the recorded
                // time is what onCreate uses to resume it. count is 0 at this point because
                // sending is enabled only then.
                tvSendVerifyCode.setEnabled(false);
                handler.postDelayed(runnable, SecondCount);
                LoginSession.getInstance().setPhoneVerifyTime(DateHelper.currentDateTimeLong());
            }else{
                WaitHintFragment.hide(RegisterUserActivity.this);
                Toast toast = Toast.makeText(RegisterUserActivity.this, getString(R.string.error_no_user), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
                toast.show();
                if( result != null )
                    Log.d(Tag, "onResendSMSResult, fail: "+result.getResult());
            }
        }
    }

    private final class AsyncRegister extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            String endPoint = Utility.getRootUrl() + getString(R.string.register_register_url);
            Log.d(Tag, "AsyncRegister phoneNumber: "+phoneNumber+" regionCode: "+regionCode+" endPoint: "+endPoint);
            UserRegisterRequest.Builder userRegisterBuilder = UserRegisterRequest.newBuilder();

            // Stripped again because the fields may still hold dashed text.
            userRegisterBuilder.setPhoneNumber(phoneNumber.replaceAll("[-+ ]", ""));
            userRegisterBuilder.setRegionCode(regionCode.replaceAll("[-+ ]", ""));
            userRegisterBuilder.setSmsVerificationCode(verifyCode);

            // Registration data for SRP: a fresh 16-byte salt, x hashed from the salt and password
            // bytes with SHA-256, and the verifier v = g^x mod N over the constant group. Only the
            // salt and the hex verifier go into the request, not the password.
            byte[] s = SRP6Routines.generateRandomSalt(16);
            SRP6CryptoParams config =
                    new SRP6CryptoParams(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, "SHA-256");
            MessageDigest digest = config.getMessageDigestInstance();
            // getBytes uses the default charset; login step 2 repeats the same call so it
            // reproduces the same x.
            BigInteger x = SRP6Routines.computeX(digest, s, password.getBytes());
            BigInteger v = SRP6Routines.computeVerifier(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, x);
            String verifier = BigIntegerUtils.toHex(v);

            userRegisterBuilder.setPasswordSalt(ByteString.copyFrom(s));
            userRegisterBuilder.setPasswordVerifier(verifier);
            digest.reset();
            UserRegisterHelper helper = new UserRegisterHelper(endPoint, userRegisterBuilder.build());
            return helper.register();
        }

        @Override
        protected void onPostExecute(Object response) {
            UserRegisterResponse result = (UserRegisterResponse)response;
            // REGISTERED also continues to login, so an already registered number proceeds with
            // the entered password.
            if( result != null && result.getResult() == UserRegisterResponse.Result.OK ) {
                asyncLoginStep1 = new AsyncLoginStep1();
                asyncLoginStep1.execute();
            }else{
                if( result != null )
                    Log.d(Tag, "onRegisterResult, fail: "+result.getResult());
                // Null, INVALID_PARAM and SYS_ERROR share the cannot-register toast.
                if( result == null || result.getResult() == UserRegisterResponse.Result.INVALID_PARAM ||
                        result.getResult() == UserRegisterResponse.Result.SYS_ERROR ) {
                    WaitHintFragment.hide(RegisterUserActivity.this);
                    Toast toast = Toast.makeText(RegisterUserActivity.this, String.format(getString(R.string.register_cannot_register), regionCode, phoneNumber), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
                else if( result.getResult() == UserRegisterResponse.Result.SMS_VERIFICATION_CODE_NOT_MATCH ){
                    WaitHintFragment.hide(RegisterUserActivity.this);
                    Toast toast = Toast.makeText(RegisterUserActivity.this, getString(R.string.register_code_error), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
                else if( result.getResult() == UserRegisterResponse.Result.REGISTERED ){
                    asyncLoginStep1 = new AsyncLoginStep1();
                    asyncLoginStep1.execute();
                }
            }
        }
    }

    private final class AsyncLoginStep1 extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {
            // Sends only the stripped phone and region; the response carries the user id, the
            // server value B and the stored salt.
            String endPoint = Utility.getRootUrl() + getString(R.string.register_login_step1_url);
            Log.d(Tag, "AsyncLoginStep1 phoneNumber: "+phoneNumber+" regionCode: "+regionCode+" endPoint: "+endPoint);

            UserLoginStep1Request.Builder userLoginStep1Builder = UserLoginStep1Request.newBuilder();
            userLoginStep1Builder.setPhoneNumber(phoneNumber.replaceAll("[-+ ]", ""));
            userLoginStep1Builder.setRegionCode(regionCode.replaceAll("[-+ ]", ""));

            UserLoginStep1Helper helper = new UserLoginStep1Helper(endPoint, userLoginStep1Builder.build());
            return helper.login1();
        }

        @Override
        protected void onPostExecute(Object response) {
            UserLoginStep1Response result = (UserLoginStep1Response)response;
            if( result != null && result.getResult() == UserLoginStep1Response.Result.OK ) {
                // Saves the user id with an empty session id before step 2 runs.
                LoginSession.getInstance().save(regionCode.replaceAll("[-+ ]", ""), phoneNumber.replaceAll("[-+ ]", ""),
                        "", result.getUserId(), "", "");
                String userId = result.getUserId();
                String srpBigB = result.getSrpBigB();
                ByteString passwordSalt = result.getPasswordSalt();
                asyncLoginStep2 = new AsyncLoginStep2(userId, srpBigB, passwordSalt);
                asyncLoginStep2.execute();
            }else{
                if( result != null )
                    Log.d(Tag, "onLoginStep1Result, fail: "+result.getResult());
                WaitHintFragment.hide(RegisterUserActivity.this);
                Toast toast = Toast.makeText(RegisterUserActivity.this, String.format(getString(R.string.register_cannot_login), regionCode, phoneNumber), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }
        }
    }

    /**
     * Second SRP login step, built from the user id, B and salt returned by step 1.
     */
    private final class AsyncLoginStep2 extends AsyncTask{
        String userId;
        String srp_big_b;
        ByteString password_salt;

        AsyncLoginStep2(String userId, String srp_big_b, ByteString password_salt){
            this.userId = userId;
            this.srp_big_b = srp_big_b;
            this.password_salt = password_salt;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String endPoint = Utility.getRootUrl() + getString(R.string.register_login_step2_url);
            Log.d(Tag, "AsyncLoginStep2 userId: "+userId+" srp_big_b: "+srp_big_b+" endPoint: "+endPoint);
            // Use a secure random generator
            SecureRandom random = new SecureRandom();

            // Generate the secret ephemeral value 'a'
            BigInteger srpN = BigIntegerUtils.fromHex(Constants.kSrpN);
            // a is drawn from SecureRandom and stays on the device; only A = g^a mod N is sent.
            BigInteger a = SRP6Routines.generatePrivateValue(srpN, random);

            SRP6CryptoParams config = new SRP6CryptoParams(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, "SHA-256");

            // One MessageDigest serves every hash below, so it is reset before each routine so
            // that no earlier input carries over.
            MessageDigest digest = config.getMessageDigestInstance();

            // The public client value 'A'
            BigInteger A = SRP6Routines.computePublicClientValue(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, a);

            // The multiplier 'k'
            BigInteger k = SRP6Routines.computeK(digest, BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG);

            // Compute x from the salt and the password
            digest.reset();
            // Uses the salt returned by step 1 and the same password encoding as registration, so
            // x matches the one behind the stored verifier.
            BigInteger x = SRP6Routines.computeX(digest, password_salt.toByteArray(), password.getBytes());

            BigInteger B = BigIntegerUtils.fromHex(srp_big_b);

            digest.reset();
            // u hashes A and B together with N.
            BigInteger u = SRP6Routines.computeU(digest, BigIntegerUtils.fromHex(Constants.kSrpN), A, B);

            // The client premaster secret 'S'
            BigInteger S = SRP6Routines.computeSessionKey(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, k, x, u, a, B);

            // The hex of S is kept in LoginSession before the request is sent.
            LoginSession.getInstance().setSessionKeyComputer(BigIntegerUtils.toHex(S));
            digest.reset();
            // M1 is derived from A, B and S and is sent with A, the user id and the client clock.
            BigInteger M1 = SRP6Routines.computeClientEvidence(digest, A, B, S);
            String srp_big_m1 =  BigIntegerUtils.toHex(M1);
            UserLoginStep2Request.Builder userLoginStep2Builder = UserLoginStep2Request.newBuilder();
            userLoginStep2Builder.setUserId(userId);
            userLoginStep2Builder.setSrpBigA(BigIntegerUtils.toHex(A));
            userLoginStep2Builder.setSrpM1(srp_big_m1);
            userLoginStep2Builder.setClientTimeMs(DateHelper.currentDateTimeLong());

            UserLoginStep2Helper helper = new UserLoginStep2Helper(endPoint, userLoginStep2Builder.build());
            return helper.login2();
        }

        @Override
        protected void onPostExecute(Object response) {
            UserLoginStep2Response result = (UserLoginStep2Response)response;
            // On OK the user id from step 1 is stored, then the max message id and the
            // server-client time difference, followed by the same avatar and profile steps as
            // AsyncVerify.
            if( result != null && result.getResult() == UserLoginStep2Response.Result.OK )
                LoginSession.getInstance().setUserId(userId);

            if( result != null && result.getResult() == UserLoginStep2Response.Result.OK ) {
                LoginSession.getInstance().setUserMaxMessageId(result.getLocalMaxPrivateMessageId());
                LoginSession.getInstance().setServerCientTimeDiff(result.getServerClientTimeDiffMs());

                makeAvatar(avatarImageUrl);
                updateUserProfile();
            }else{
                WaitHintFragment.hide(RegisterUserActivity.this);
                if( result != null )
                    Log.d(Tag, "onLoginStep2Result, fail: "+result.getResult());
                Toast toast = Toast.makeText(RegisterUserActivity.this, String.format(getString(R.string.register_cannot_login), regionCode, phoneNumber), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }
        }
    }

    /**
     * Copies the cropped image over the avatar file for the current LoginSession user id, deleting
     * any existing one first, unless the image already is that file. It then points avatarImageUrl
     * at that file's absolute path. On IOException it clears isAvatarChanged and returns early,
     * leaving avatarImageUrl as it was.
     */
    private void makeAvatar(String avatarImageUrl){
        // The parameter shadows the field, so the field is written through this at the end.
        Log.d(Tag, "makeAvatar: imageUrl="+avatarImageUrl+",filepath="+Uri.parse(avatarImageUrl).getPath());
        File avatarFile = FileHelper.getUserAvatarFile(LoginSession.getInstance().getUserId());
        File file = new File(Uri.parse(avatarImageUrl).getPath());
        try {
            // Comparing paths keeps the delete below from removing the source when the image
            // already is the avatar file.
            if( !file.getAbsolutePath().equals(avatarFile.getAbsolutePath()) ) {
                if( FileHelper.isFileExists(avatarFile) )
                    FileUtils.deleteQuietly(avatarFile);
                FileUtils.copyFile(file, avatarFile);
            }
            this.avatarImageUrl = avatarFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            isAvatarChanged = false;
            return;
        }
        isAvatarChanged = true;
    }

    /**
     * Uses the user id and session id held in LoginSession after login and the default description
     * resource; AsyncUploadProfile reads the first five of the six values passed.
     */
    private void updateUserProfile(){
        String description = getString(R.string.user_default_description);
        String endPoint = Utility.getRootUrl() + getString(R.string.register_set_profile_url);
        String fakeEndPoint = Utility.getRootUrl() + getString(R.string.register_fake_set_profile_url);
        asyncUploadProfile = new AsyncUploadProfile();
        asyncUploadProfile.execute(new String[]{LoginSession.getInstance().getUserId(), nickName, description, LoginSession.getInstance().getSessionId(), endPoint, fakeEndPoint});
    }

    /**
     * Returning "" drops the whole inserted run and null keeps it unchanged, so pasting "12a"
     * inserts nothing while "12-3" goes in whole.
     */
    InputFilter phoneNumberFilter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for( int i = start; i < end; ++i ){
                if( !Character.isDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("-") ) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Same rule as the phone filter: one character that is not a letter or digit rejects the
     * entire insertion.
     */
    InputFilter passwordFilter = new InputFilter(){
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for( int i = start; i < end; ++i ){
                if( !Character.isLetterOrDigit(source.charAt(i)) ) {
                    return "";
                }
            }
            return null;
        }
    };
}
