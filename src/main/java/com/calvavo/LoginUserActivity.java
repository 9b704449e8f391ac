/*
 * Runs the phone-number-and-password sign-in screen: it checks and formats the input, then signs
 * in through an SRP-6 exchange run as a chain of background tasks. A login click starts
 * AsyncLoginStep1. Its result starts AsyncLoginStep2, and that starts AsyncUpdateInfo, which loads
 * the avatar through DisplayListener; only when that load ends does MainActivity open. The tasks
 * share the activity's phoneNumber, regionCode and password fields. The jump2MainActivity flag
 * decides whether the end of an avatar load leaves the screen. onPause cancels whichever tasks are
 * running, and a separate path resends an SMS code and opens LoginUserBySMSActivity.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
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
import com.calvavo.model.UserGetProfileResponse;
import com.calvavo.model.UserLoginStep1Request;
import com.calvavo.model.UserLoginStep1Response;
import com.calvavo.model.UserLoginStep2Request;
import com.calvavo.model.UserLoginStep2Response;
import com.calvavo.model.UserRegisterSendSmsVerificationCodeResponse;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginUserActivity extends Activity {
    private static final String Tag = LoginUserActivity.class.getName();

    /**
     * These fields are saved in onSaveInstanceState and restored in onCreate. phoneNumber holds
     * the dashed text while the user types, is stripped to digits when login is clicked, and is
     * then read by AsyncLoginStep1 on its worker thread.
     */
    String nickName, phoneNumber, regionCode, regionName, avatarImageUrl;

    private LinearLayout llBack;

    private TextView tvRegionCode, tvRegionName;

    private TextView tvLoginAction, tvEncounterProblem;
    private TextView tvNickName, tvTitle;
    private LinearLayout llAvatarNick;


    EditText etPhoneNumber, etPassword;

    private ImageView avatar;
    ImageView ivShowPassword;


    /**
     * Spinner over the avatar, shown when DisplayListener starts a load and hidden when the load
     * completes or fails.
     */
    private View progress = null;

    /**
     * Set in onResume so that onPause calls resetEnvData once for each setCurEnvData made in
     * onResume.
     */
    private boolean isNeedLeave = false;

    /**
     * Handles kept so onPause can cancel any running task. Each handle is replaced when a new task
     * of its kind is started.
     */
    private AsyncLoginStep1 asyncLoginStep1 = null;
    private AsyncLoginStep2 asyncLoginStep2 = null;
    private AsyncUpdateInfo asyncUpdateInfo = null;
    private AsyncResendSMS asyncResendSMS = null;

    LinearLayout llRegion;
    View vPhoneNumber, vPassword;
    /**
     * Toggled by the eye icon; true shows the password as plain text.
     */
    private boolean showPassword = false;
    /**
     * Latest password text, copied by the password watcher and read by AsyncLoginStep2 on its
     * worker thread to compute the SRP value x.
     */
    String password;
    /**
     * False until step 2 of the login succeeds. DisplayListener navigates only when it is true, so
     * the avatar loaded for a remembered session at screen open does not leave the screen.
     */
    boolean jump2MainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user);

        // The keys match the ones written in onSaveInstanceState. The "" defaults keep the later
        // equals checks from meeting null.
        if (savedInstanceState != null) {
            nickName = savedInstanceState.getString("RegisterUserActivity::kNickName", "");
            phoneNumber = savedInstanceState.getString("RegisterUserActivity::kPhoneNumber", "");
            regionCode = savedInstanceState.getString("RegisterUserActivity::kRegionCode", "");
            regionName = savedInstanceState.getString("RegisterUserActivity::kRegionName", "");
            avatarImageUrl = savedInstanceState.getString("RegisterUserActivity::kAvatarUrl", "");
        } else {
            nickName = "";
            phoneNumber = "";
            regionCode = "";
            regionName = "";
            avatarImageUrl = "";
        }
        // A parse failure here is only logged, and any region value not yet assigned stays empty.
        try {

            // default to the first hot country when no region is known
            if (regionCode.equals("") || regionName.equals("")) {
                String szCountries = this.getString(R.string.all_countries);
                JSONObject jsonCountries = new JSONObject(szCountries);
                JSONArray hotCountries = jsonCountries.getJSONArray("hot_countries");
                JSONObject hotDefault = hotCountries.getJSONObject(0);
                String name = hotDefault.getString("name");
                String code = hotDefault.getString("code");
                regionName = name;
                // Strips '-', '+' and spaces from the code, so a code written like "+44" is shown
                // and sent as "44". The same rule is applied to codes coming back from
                // SelectRegionActivity.
                regionCode = code.replaceAll("[-+ ]", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        avatar = (ImageView)findViewById(R.id.iv_avatar);
        tvNickName = (TextView)findViewById(R.id.tv_nick_name);
        llAvatarNick = (LinearLayout)findViewById(R.id.ll_avatar_and_nick);

        etPhoneNumber = (EditText)findViewById(R.id.et_phone_num);
        etPassword = (EditText)findViewById(R.id.et_password);
        ivShowPassword = (ImageView)findViewById(R.id.iv_show_password);
        llRegion = (LinearLayout)findViewById(R.id.ll_region);
        tvRegionCode = (TextView)findViewById(R.id.tv_region_code);
        tvRegionName = (TextView)findViewById(R.id.tv_region_name);
        vPhoneNumber = findViewById(R.id.v_line1);
        vPassword = findViewById(R.id.v_line2);

        tvEncounterProblem = (TextView)findViewById(R.id.tv_oh_oo_encounter_problem);

        tvLoginAction = (TextView)findViewById(R.id.tv_generate_phone_number);

        tvTitle = (TextView)findViewById(R.id.tv_title);
        progress = findViewById(R.id.progressbar_avatar_loading);


        etPhoneNumber.setText(phoneNumber);
        tvRegionCode.setText(regionCode);
        tvRegionName.setText(regionName);

        // The button stays disabled until the password watcher sees at least 6 characters.
        tvLoginAction.setEnabled(false);

        llRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginUserActivity.this, SelectRegionActivity.class);
                // Request code 3 is the case matched in onActivityResult.
                startActivityForResult(intent, 3);
            }
        });

        // The filter rejects an entire inserted chunk if it holds anything other than digits or
        // '-'.
        etPhoneNumber.setFilters(new InputFilter[]{phoneNumberFilter});
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    vPhoneNumber.setBackgroundColor(LoginUserActivity.this.getResources().getColor(R.color.green));
                }else {
                    vPhoneNumber.setBackgroundColor(LoginUserActivity.this.getResources().getColor(R.color.very_heavy_gray));
                    // A length of 13 is the full xxx-xxxx-xxxx form: 11 digits plus two dashes.
                    if (etPhoneNumber.getText().toString().length() != 13) {
                        Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_what_is_phone_number), Toast.LENGTH_SHORT);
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

            // keeps the number in the form xxx-xxxx-xxxx
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int cursor;
                int invalidIndex;
                Editable editable = etPhoneNumber.getEditableText();
                // A single character deleted at index 3 or 8 is the user erasing a dash. Without
                // this return, error 2 or 3 below would put the dash straight back and backspace
                // could never pass it.
                if (before == 1 && (start == 3 || start == 8)) {
                    return;
                }

                String szPhoneNumber = editable.toString();
                // Error codes: -1 means the text was null, 0 well formed, 1 a dash outside index 3
                // or 8, 2 no dash at index 3, 3 no dash at index 8, and 4 longer than 13
                // characters.
                int error = -1;
                if (szPhoneNumber != null) {
                    error = 0;
                    for (int i = 0; i < szPhoneNumber.length(); ++i) {
                        if (i != 3 && i != 8) {
                            if (szPhoneNumber.charAt(i) == '-') {
                                error = 1;
                                break;
                            }
                        }
                    }
                    if (error == 0) {
                        // Example: typing "1234" gives length 4 with '4' at index 3, so error 2
                        // inserts a dash and the text becomes "123-4". That edit re-enters this
                        // watcher, which now finds the text well formed.
                        if (szPhoneNumber.length() > 3 && szPhoneNumber.charAt(3) != '-') {
                            error = 2;
                        } else if (szPhoneNumber.length() > 8 && szPhoneNumber.charAt(8) != '-') {
                            error = 3;
                        } else if (szPhoneNumber.length() > 13) {
                            error = 4;
                        }
                    }
                }

                switch (error) {
                    case 0: {
                    } break;
                    case 1: {
                        // The index is found in the same string that set error 1, so it is a real
                        // position and never -1 here. setText runs this watcher again, which
                        // removes any further stray dash one pass at a time.
                        invalidIndex = getOneInvalidSeparatorIndex(editable.toString());
                        editable.delete(invalidIndex, invalidIndex + 1);
                        etPhoneNumber.setText(editable.toString());
                    } break;
                    case 2: {
                        editable.insert(3, "-");
                    } break;
                    case 3: {
                        editable.insert(8, "-");
                    } break;
                    case 4: {
                        // Trims the single extra character, for example 14 characters back to 13.
                        cursor = editable.length();
                        editable.delete(cursor - 1, cursor);
                    } break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the dashes here. The login click is where they are stripped.
                phoneNumber = etPhoneNumber.getText().toString();
            }
        });
        etPassword.setFilters(new InputFilter[]{passwordFilter});
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    vPassword.setBackgroundColor(LoginUserActivity.this.getResources().getColor(R.color.green));
                }else {
                    vPassword.setBackgroundColor(LoginUserActivity.this.getResources().getColor(R.color.very_heavy_gray));
                    // Gives the same 6-character minimum that enables the login button.
                    if (etPassword.getText().toString().length() < 6) {
                        Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_what_is_password), Toast.LENGTH_SHORT);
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
                password = etPassword.getText().toString();
                // Length alone gates the button. The character check happens on click.
                if (password.length() >= 6) {
                    tvLoginAction.setEnabled(true);
                }else {
                    tvLoginAction.setEnabled(false);
                }

                // The eye icon appears only when there is text to reveal, and the hint is cleared
                // so it does not sit behind typed text.
                if (password.length() > 0) {
                    ivShowPassword.setVisibility(View.VISIBLE);
                    etPassword.setHint("");
                }else {
                    ivShowPassword.setVisibility(View.GONE);
                    etPassword.setHint(getString(R.string.okay_enter_your_password));
                }
            }
        });
        ivShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword = !showPassword;
                if (showPassword) {
                    ivShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_open_eye));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    ivShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_closed_eye));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so this puts it back at the end of
                // the text.
                etPassword.setSelection(etPassword.getText().toString().length());
            }
        });

        tvLoginAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = etPhoneNumber.getText().toString();
                // Example: "138-0013-8000" is 13 characters raw and "13800138000" stripped. That
                // is 11 digits starting with a non-zero digit, so it passes the check below.
                phoneNumber = phoneNumber.replaceAll("[-+ ]", "");
                if (etPhoneNumber.getText().toString().length() == 13
                        && phoneNumber.length() == 11 && phoneNumber.matches("[1-9][0-9]+")) {
                    // passwordFilter accepts any Unicode letter or digit, but this regex only lets
                    // ASCII letters and digits reach login, so the password bytes used in step 2
                    // are plain ASCII.
                    if (etPassword.getText().toString().length() >= 6 && etPassword.getText().toString().matches("[a-zA-Z0-9]+")) {
                        // The wait hint stays up across every step of the chain. Each task's
                        // failure branch hides it, and otherwise onPause hides it when
                        // MainActivity takes over.
                        WaitHintFragment.show(LoginUserActivity.this, getString(R.string.logging_in));
                        WaitHintFragment.setTouchToCancel();
                        asyncLoginStep1 = new AsyncLoginStep1();
                        asyncLoginStep1.execute();
                    } else {
                        Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_what_is_password), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                        etPassword.setSelection(etPassword.getText().toString().length());
                        etPassword.requestFocus();
                    }
                }else {
                    Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_you_input_an_invalid_phone_number), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                    etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
                    etPhoneNumber.requestFocus();
                }
            }
        });


        llBack = (LinearLayout)findViewById(R.id.ll_back);

        tvTitle.setText(getResources().getString(R.string.okay_login));
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserActivity.this.onBackPressed();
            }
        });

        tvEncounterProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginUserActivity.this);
                // Formats whatever phoneNumber last held: the dashed text from the watcher, or the
                // stripped digits if login was clicked.
                String szTitle = String.format(getString(R.string.okay_we_will_send_verify_code_to_phone_number), phoneNumber);
                alertDialogBuilder.setTitle(szTitle)
                        .setView(null)
                        .setPositiveButton(R.string.okay_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String rootUrlJson = Utility.getRootUrl();
                                String endPoint = rootUrlJson  + getString(R.string.url_user_register_resend_sms);
                                String szText = String.format(getString(R.string.okay_resend_verification_sms));
                                WaitHintFragment.show(LoginUserActivity.this, szText);
                                asyncResendSMS = new AsyncResendSMS();
                                // The array order (phone, region, endpoint) matches the indexes
                                // read in AsyncResendSMS.doInBackground.
                                asyncResendSMS.execute(new String[]{phoneNumber, regionCode, endPoint});
                            }
                        })
                        .setNegativeButton(R.string.okay_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // A remembered session with a user id, nickname and phone number pre-fills the screen and
        // loads its avatar. jump2MainActivity is false here, so finishing that load does not
        // navigate.
        if (LoginSession.getInstance().getUserId() != null && !LoginSession.getInstance().getUserId().equals("")) {
            if (LoginSession.getInstance().getNickname() != null && !LoginSession.getInstance().getNickname().equals("")) {
                if (LoginSession.getInstance().getPhoneNumber() != null && !LoginSession.getInstance().getPhoneNumber().equals("")) {
                    jump2MainActivity = false;
                    tvNickName.setText(LoginSession.getInstance().getNickname());
                    // setText runs the phone watcher, so the stored number is reformatted into the
                    // dashed form if it lacks dashes.
                    etPhoneNumber.setText(LoginSession.getInstance().getPhoneNumber());
                    phoneNumber = LoginSession.getInstance().getPhoneNumber();
                    nickName = LoginSession.getInstance().getNickname();
                    String avatarUrl = Utility.getUserAvatarUrl(LoginSession.getInstance().getUserId());
                    ImageLoader.getInstance().displayImage(avatarUrl, new NonViewAware(new ImageSize(64, 64), ViewScaleType.fromImageView(avatar)),
                            CalvaVoApplication.getImageLoaderOptions(), new DisplayListener());
                    llAvatarNick.setVisibility(View.VISIBLE);
                }
            }
        }
        // This runs after the pre-fill block above, so the anonymous-login check does not stop
        // that block from reading the session first.
        if (LoginSession.getInstance().getIsAnonymousLogin()) {
            LoginSession.getInstance().clearData();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // The keys must match those read in onCreate.
        savedInstanceState.putString("RegisterUserActivity::kNickName", nickName);
        savedInstanceState.putString("RegisterUserActivity::kPhoneNumber", phoneNumber);
        savedInstanceState.putString("RegisterUserActivity::kRegionCode", regionCode);
        savedInstanceState.putString("RegisterUserActivity::kRegionName", regionName);
        savedInstanceState.putString("RegisterUserActivity::kAvatarUrl", avatarImageUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, leaving the current region in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3: {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Bundle bundle = data.getExtras();
                        // Reads the "name" and "code" extras from the region picker. The code gets
                        // the same separator stripping as the default region in onCreate.
                        String name = bundle.getString("name");
                        String code = bundle.getString("code");
                        code = code.replaceAll("[-+ ]", "");
                        regionName = name;
                        regionCode = code;
                        tvRegionCode.setText(regionCode);
                        tvRegionName.setText(regionName);
                    }
                } break;
                default: break;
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
        // cancel(true) stops AsyncTask from calling onPostExecute, so leaving the screen mid-login
        // drops the rest of the chain. That includes the task that would have opened MainActivity.
        if (asyncLoginStep1 != null) {
            asyncLoginStep1.cancel(true);
            asyncLoginStep1 = null;
        }
        if (asyncLoginStep2 != null) {
            asyncLoginStep2.cancel(true);
            asyncLoginStep2 = null;
        }
        if (asyncUpdateInfo != null) {
            asyncUpdateInfo.cancel(true);
            asyncUpdateInfo = null;
        }
        if (asyncResendSMS != null) {
            asyncResendSMS.cancel(true);
            asyncResendSMS = null;
        }
        // Covers the case where the screen is left while a task still shows the wait hint.
        WaitHintFragment.hide(this);
        if (isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }
        super.onPause();
    }


    /**
     * Loads the avatar for the session user. After a login it also opens MainActivity, so
     * navigation waits until the avatar load has ended.
     */
    public final class DisplayListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Sets only the spinner; the image itself is set in onLoadingComplete.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progress.setVisibility(View.GONE);
            // A failed avatar load still goes on to MainActivity, so a missing avatar does not
            // block a finished login.
            openMainActivityAfterLogin();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
            progress.setVisibility(View.GONE);
            avatar.setImageBitmap(loadedImage);
            // Copies the image loader's cached file for this user into the app's own avatar file.
            final String userId = LoginSession.getInstance().getUserId();
            File userAvatarFile = FileHelper.getUserAvatarFile(userId);
            File userImageLoaderFile = Utility.getUserImageFileFromImageLoader(userId);
            try {
                // The old avatar file is removed first so the copy replaces it. If the copy
                // throws, the catch below only logs it.
                FileUtils.deleteQuietly(userAvatarFile);
                FileUtils.copyFile(userImageLoaderFile, userAvatarFile);
                // The path is kept in avatarImageUrl, which is saved with the instance state.
                avatarImageUrl = userAvatarFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            openMainActivityAfterLogin();
        }

        private void openMainActivityAfterLogin() {
                // False during the pre-fill load in onCreate, so only loads started after a
                // successful step 2 navigate.
                if (jump2MainActivity) {
                    // Starts background refreshes before MainActivity opens. Star and follow lists
                    // are reloaded only when MainActivity says they are due, and each refresh time
                    // is updated right after its load is queued.
                    AlarmService_Service.forcePull();
                    Background.asyncLoadFunhuntPuzzle(LoginUserActivity.this, "", 1);
                    FunhuntItemLoader.setFunhuntRefreshDownloadTime(1);
                    if (MainActivity.isStarListNeedUpdate()) {
                        Background.asyncLoadStarList(LoginUserActivity.this);
                        MainActivity.updateStarListRefreshTime();
                    }
                    if (MainActivity.isFollowUsersNeedUpdate()) {
                        Background.asyncLoadFollowUserList(LoginUserActivity.this, "", 20);
                        MainActivity.updateFollowUsersRefreshTime();
                    }
                    if (MainActivity.isFollowedUsersNeedUpdate()) {
                        Background.asyncLoadFollowedUserList(LoginUserActivity.this, "");
                        MainActivity.updateFollowedUsersRefreshTime();
                    }
                    GeoLocation.getInstance().init();
                    // new Handler() binds to the current thread's Looper. The Intent is fired
                    // after Constants.SECOND_IN_MILLISECONDS, giving the refreshes above a head
                    // start.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                Intent intent = new Intent(LoginUserActivity.this, MainActivity.class);
                                // NEW_TASK plus CLEAR_TASK empties the back stack, so Back from
                                // MainActivity does not return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                Bundle bundle = new Bundle();
                                // Asks MainActivity to open on tab index 3 and tells it the launch
                                // came from the entrance path.
                                bundle.putInt("MainActivity::kSelectedTabIndex", 3);
                                bundle.putString("MainActivity::kFrom", "MainActivity::kFromEntrance");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, Constants.SECOND_IN_MILLISECONDS);
                }
        }
    }

    /**
     * Returning "" drops the whole inserted chunk, and null accepts it unchanged. Example: pasting
     * "138 0013" is rejected entirely because of the space.
     */
    InputFilter phoneNumberFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; ++i) {
                if (!Character.isDigit(source.charAt(i))) {
                    String ch = Character.toString(source.charAt(i));
                    if (!ch.equals("-")) {
                        return "";
                    }
                }
            }
            return null;
        }
    };

    /**
     * Same all-or-nothing rule as the phone filter, but it allows only Character.isLetterOrDigit
     * characters, which includes non-ASCII letters.
     */
    InputFilter passwordFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; ++i) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Asks the server to send an SMS code. On success it records the verify time and opens
     * LoginUserBySMSActivity; on failure it shows a toast.
     */
    private final class AsyncResendSMS extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] parameters) {
            // The raw execute varargs receive the String[] itself as the parameter array, so this
            // cast works.
            String phoneNumber = ((String[]) parameters)[0];
            // Strips separators again, since the dialog may pass the dashed number.
            phoneNumber = phoneNumber.replaceAll("[-+ ]", "");
            String regionCode = ((String[]) parameters)[1];
            regionCode = regionCode.replaceAll("[-+ ]", "");
            String endpoint = ((String[]) parameters)[2];
            RegisterVerifyPhoneHelper helper = new RegisterVerifyPhoneHelper(endpoint, regionCode, phoneNumber);
            return helper.verifyPhone();
        }

        @Override
        protected void onPostExecute(Object result) {
            UserRegisterSendSmsVerificationCodeResponse res = (UserRegisterSendSmsVerificationCodeResponse) result;
            // A null result and any non-OK result both end in the same failure toast.
            if (res != null && res.getResult() == UserRegisterSendSmsVerificationCodeResponse.Result.OK) {
                //notify success
                WaitHintFragment.hide(LoginUserActivity.this);
                LoginSession.getInstance().setPhoneVerifyTime(DateHelper.currentDateTimeLong());
                Intent intent = new Intent(LoginUserActivity.this, LoginUserBySMSActivity.class);
                startActivity(intent);
            }else {
                //notify error
                WaitHintFragment.hide(LoginUserActivity.this);
                Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_we_will_resend_verification_sms_failed), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }
        }
    }

    /**
     * Fetches the current user's profile after step 2. On success it saves the session and starts
     * the avatar load that leads to MainActivity.
     */
    private final class AsyncUpdateInfo extends AsyncTask {
        /**
         * res is written on the worker thread and read in onPostExecute; AsyncTask makes the
         * worker's writes visible there. ret records a non-OK result code when a response arrived.
         */
        UserGetProfileResponse.Result ret = null;
        UserGetProfileResponse res = null;
        @Override
        protected Object doInBackground(Object[] parameters) {
            Boolean success = false;
            Context appContext = CalvaVoApplication.getContext();
            String rootUrlJson = Utility.getRootUrl();
            String endPoint = rootUrlJson  + appContext.getString(R.string.url_user_get_current_profile);
            String userId = LoginSession.getInstance().getUserId();
            String sameId = LoginSession.getInstance().getUserId();
            UserProfileGetHelper helper = new UserProfileGetHelper(endPoint, sameId, userId, "", "");
            UserGetProfileResponse response = helper.get();

            // A null response and a non-OK result both come back as false.
            if (response != null && response.getResult() == UserGetProfileResponse.Result.OK) {
                success = true;
                res = response;
            } else {
                if (response != null) {
                    ret = response.getResult();
                }
                success = false;
            }


            return success;
        }

        protected void onPostExecute(Object result) {
            Boolean success = (Boolean)result;
            // Checked again here as well as relying on cancellation, so a cancelled task never
            // touches the views.
            if (isCancelled() == false) {
                if (success == false) {
                    WaitHintFragment.hide(LoginUserActivity.this);
                    Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_update_information_error), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }else {
                    // Saves the session with the region, the stripped phone number and the
                    // profile's id, nickname and description, with an empty third argument. The
                    // profile is then copied into UserInfoTable, which is closed straight away.
                    LoginSession.getInstance().save(regionCode, phoneNumber, "", res.getUserId(), res.getNickname(), res.getDescription());
                    LoginSession.updateUserInfo(res);
                    UserInfoTable userInfoTable = new UserInfoTable();
                    userInfoTable.updateGiftInfoFollowUser(LoginSession.getInstance().getUserId(), res);
                    userInfoTable.close();
                    Background.asyncGetUserPrize(LoginUserActivity.this, LoginSession.getInstance().getUserId());

                    llAvatarNick.setVisibility(View.VISIBLE);

                    tvNickName.setText(LoginSession.getInstance().getNickname());
                    String avatarUrl = Utility.getUserAvatarUrl(res.getUserId());
                    // jump2MainActivity was set in step 2, so this load's completion or failure
                    // triggers openMainActivityAfterLogin.
                    ImageLoader.getInstance().displayImage(avatarUrl, new NonViewAware(new ImageSize(64, 64), ViewScaleType.fromImageView(avatar)),
                            CalvaVoApplication.getImageLoaderOptions(), new DisplayListener());
                    //notify success
                    String szText = String.format(getString(R.string.okay_xxx_login_success), LoginSession.getInstance().getNickname());
                    // The hint is updated, not hidden; it stays until onPause hides it when
                    // MainActivity opens.
                    WaitHintFragment.updateHint(LoginUserActivity.this, szText);
                    WaitHintFragment.setTouchToCancel();

                }
            }
        }
    }

    /**
     * Runs the client half of SRP-6 with the user id, server public value B and salt from step 1.
     * It sends A and the evidence M1 for the server to check.
     */
    private final class AsyncLoginStep2 extends AsyncTask {
        String userId;
        String srp_big_b;
        ByteString password_salt;
        AsyncLoginStep2(String loginUserId, String srpbigb, ByteString passwordSalt) {
            userId = loginUserId;
            srp_big_b = srpbigb;
            password_salt = passwordSalt;
        }

        @Override
        protected Object doInBackground(Object[] parameters) {
            //compute, generate, construct
            String rootUrlJson = Utility.getRootUrl();
            String endPoint = rootUrlJson + getString(R.string.url_user_login_2);

            // Random private value a, drawn below the modulus N.
            BigInteger privateValue = SRP6Routines.generatePrivateValue(BigIntegerUtils.fromHex(Constants.kSrpN), new SecureRandom());
            // SHA-256 digest shared by the hash steps below. It is reset before each later use so
            // every hash starts empty.
            MessageDigest digest = new SRP6CryptoParams(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, "SHA-256").getMessageDigestInstance();
            // A = g^a mod N, the client public value sent to the server.
            BigInteger publicValue = SRP6Routines.computePublicClientValue(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, privateValue);
            // k is the SRP multiplier derived by hashing N and g.
            BigInteger k = SRP6Routines.computeK(digest, BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG);
            digest.reset();
            // x is derived from the salt and the password bytes. Those bytes are ASCII, because
            // the login click lets only [a-zA-Z0-9] passwords through.
            BigInteger x = SRP6Routines.computeX(digest, password_salt.toByteArray(), password.getBytes());
            BigInteger b = BigIntegerUtils.fromHex(srp_big_b);
            digest.reset();
            // u is the scrambling value hashed from A and B.
            BigInteger u = SRP6Routines.computeU(digest, BigIntegerUtils.fromHex(Constants.kSrpN), publicValue, b);

            // The shared session key S is computed from N, g, k, x, u, a and B. It is stored in
            // hex in LoginSession before the server has confirmed it.
            BigInteger sessionKey = SRP6Routines.computeSessionKey(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, k, x, u, privateValue, b);
            LoginSession.getInstance().setSessionKeyComputer(BigIntegerUtils.toHex(sessionKey));
            digest.reset();
            // Client evidence M1, hashed from A, B and S. The server accepts it only if it derived
            // the same S.
            BigInteger m1 = SRP6Routines.computeClientEvidence(digest, publicValue, b, sessionKey);
            UserLoginStep2Request.Builder builder = UserLoginStep2Request.newBuilder();
            builder.setUserId(userId);
            builder.setSrpBigA(BigIntegerUtils.toHex(publicValue));
            builder.setSrpM1(BigIntegerUtils.toHex(m1));
            // The client time is sent so the response can return the server-client time difference
            // stored in onPostExecute.
            builder.setClientTimeMs(DateHelper.currentDateTimeLong());
            UserLoginStep2Helper helper = new UserLoginStep2Helper(endPoint, builder.build());
            return helper.login2();
        }

        protected void onPostExecute(Object result) {
            UserLoginStep2Response res = (UserLoginStep2Response) result;
            if (res != null && res.getResult() == UserLoginStep2Response.Result.OK) {
                // The user id is stored only on OK, so a failed attempt does not overwrite it with
                // the step-1 id.
                LoginSession.getInstance().setUserId(userId);
            }
            if (res != null && res.getResult() == UserLoginStep2Response.Result.OK) {
                //notify success
                LoginUserActivity.this.jump2MainActivity = true;
                WaitHintFragment.updateHint(LoginUserActivity.this, getString(R.string.okay_preparing_user_environment));
                WaitHintFragment.setTouchToCancel();
                LoginSession.getInstance().setUserMaxMessageId(res.getLocalMaxPrivateMessageId());
                LoginSession.getInstance().setServerCientTimeDiff(res.getServerClientTimeDiffMs());
                asyncUpdateInfo = new AsyncUpdateInfo();
                asyncUpdateInfo.execute();
            }else {
                //notify error
                WaitHintFragment.hide(LoginUserActivity.this);
                if (res != null) {
                    // Bad credentials save a session holding only the region and phone number,
                    // then reveal the "encountered a problem" link so the user can log in by SMS
                    // instead.
                    if (res.getResult() == UserLoginStep2Response.Result.BAD_CREDENTIALS) {
                        Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_bad_credentials), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                        LoginSession.getInstance().save(regionCode, phoneNumber, "", "", "", "");
                        tvEncounterProblem.setVisibility(View.VISIBLE);
                    }else {
                        Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_register_network_error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                }else {
                    Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_register_network_error), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
            }
        }
    }


    /**
     * Sends the phone number and region to the server, which returns the user id, the SRP value B
     * and the password salt. phoneNumber and regionCode are read from the activity fields, already
     * stripped by the click handler.
     */
    private final class AsyncLoginStep1 extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] parameters) {
            //compute, generate, construct
            String rootUrlJson = Utility.getRootUrl();
            String endPoint = rootUrlJson  + getString(R.string.url_user_login_1);

            UserLoginStep1Request.Builder builder = UserLoginStep1Request.newBuilder();
            builder.setPhoneNumber(phoneNumber);
            builder.setRegionCode(regionCode);
            UserLoginStep1Helper helper = new UserLoginStep1Helper(endPoint, builder.build());
            return helper.login1();
        }

        @Override
        protected void onPostExecute(Object result) {
            UserLoginStep1Response res = (UserLoginStep1Response) result;
            // On OK the chain moves straight to step 2, and the wait hint stays up.
            if (res != null && res.getResult() == UserLoginStep1Response.Result.OK) {
                //notify success
                String szUserId = res.getUserId();
                String szSrpBigB = res.getSrpBigB();
                ByteString szPasswordSalt = res.getPasswordSalt();
                asyncLoginStep2 = new AsyncLoginStep2(szUserId, szSrpBigB, szPasswordSalt);
                asyncLoginStep2.execute();
            }else {
                //notify error
                WaitHintFragment.hide(LoginUserActivity.this);
                if (res != null) {
                    // Only USER_NOT_EXIST gets its own message, naming the number. Every other
                    // non-OK result and a null response get the network error toast.
                    if (res.getResult() != UserLoginStep1Response.Result.USER_NOT_EXIST) {
                        Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_login_network_error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }else {
                        Toast toast = Toast.makeText(LoginUserActivity.this, String.format(LoginUserActivity.this.getString(R.string.okay_phone_number_is_not_registered), phoneNumber), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                }else {
                    Toast toast = Toast.makeText(LoginUserActivity.this, LoginUserActivity.this.getResources().getString(R.string.okay_login_network_error), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
            }
        }
    }


    /**
     * Returns the index of the first '-' at any position other than 3 or 8, or -1 if there is none
     * or the text is null. Example: "12-3" returns 2, and "123-4567-8" returns -1.
     */
    private static int getOneInvalidSeparatorIndex(String phone) {
        if (phone == null)
            return -1;
        for (int i = 0; i < phone.length(); ++i) {
            if (i != 3 && i != 8) {
                if (phone.charAt(i) == '-')
                    return i;
            }
        }
        return -1;
    }
}
