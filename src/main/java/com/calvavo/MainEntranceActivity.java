/*
 * Entry screen that decides from the stored session id and session key whether to offer register,
 * login and guest choices, to prompt for setting a password, to check with the server that the
 * session is still logged in, or to go straight on. Every successful path ends in normalLogin,
 * which starts background loads and posts a runnable that opens MainActivity after two seconds.
 * Two AsyncTasks handle anonymous login and the is-login check, and their results either call
 * normalLogin or show one of the panels. onPause cancels pending tasks and the delayed runnable,
 * and onResume restarts cancelled tasks and reposts the runnable.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.calvavo.model.UserAnonymousLoginResponse;
import com.calvavo.model.UserIsLoginRequest;
import com.calvavo.model.UserIsLoginResponse;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Acts as the capture fragment's listener: audio samples and preview frames go to the
 * VideoRecorder singleton, and the other callbacks do nothing.
 */
public class MainEntranceActivity extends Activity implements VideoCaptureFragment.VideoCaptureFragmentListener, VideoRecorderInterface {

    private static final String Tag = MainEntranceActivity.class.getName();

    /**
     * Milliseconds per second; both navigation delays use 2 * SecondCount, which is 2000 ms.
     */
    private final int SecondCount = 1000;
    private RelativeLayout rlWaitingHint;
    private TextView tvWaitingHint;
    private Handler handler;
    /**
     * Read once in onCreate and, together with the session key, picks which of the three start-up
     * paths runs.
     */
    private String sessionId = null;
    /**
     * Non-null only while a check started from this activity may still be pending; onPause cancels
     * it and clears it.
     */
    private AsyncUserIsLogin asyncUserIsLogin = null;
    AsyncAnonymousLogin asyncAnonymousLogin = null;
    /**
     * Set by normalLogin and reset to null by the runnable itself, so onResume and onPause act
     * only on a navigation that has not yet happened.
     */
    private Runnable toMainRunnable;
    /**
     * Set in onPause only when cancel(true) returned true, meaning the task was stopped before
     * finishing, and consumed by onResume to start a fresh task.
     */
    private boolean restartUserIsLogin = false;
    private boolean restartAnonymousLogin = false;
    private TextView tvRegister;
    private TextView tvLogin;
    private TextView tvLoginByGuest;
    /**
     * Panel offered after an SMS-code login that has a session id but no session key.
     */
    private LinearLayout llPleaseSetPasword;
    /**
     * Panel shown when the server says the session is no longer logged in or the check fails with
     * a response.
     */
    private LinearLayout llLoginOnOtherDevice;
    private LinearLayout llSetPasswordCancel;
    private LinearLayout llSetPasswordConfirm;
    private LinearLayout llLoginOnOtherDeviceCancel;
    private LinearLayout llLoginOnOtherDeviceConfirm;
    RelativeLayout rlLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_entrance);


        sessionId = LoginSession.getSessionId();

        // The capture fragment is shown with all four flags false, and this activity receives its
        // callbacks.
        VideoRecorder.checkCameraPermission();
        VideoCaptureFragment.show(this, false, false, false, false);

        rlLogin = (RelativeLayout)findViewById(R.id.rlLogin);
        tvLogin = (TextView)findViewById(R.id.tvEnterLoginUserActivity);
        tvRegister = (TextView)findViewById(R.id.tvEnterRegistrationActivity);
        tvLoginByGuest = (TextView)findViewById(R.id.tvEnterMainActivityAnonymously);
        llPleaseSetPasword = (LinearLayout)findViewById(R.id.llPleaseSetPassword);
        llLoginOnOtherDevice = (LinearLayout)findViewById(R.id.llLoginOnOtherDevice);
        llSetPasswordCancel = (LinearLayout)findViewById(R.id.llSetPasswordCancel);
        llSetPasswordConfirm = (LinearLayout)findViewById(R.id.llSetPasswordConfirm);
        llLoginOnOtherDeviceCancel = (LinearLayout)findViewById(R.id.llLoginOnOtherDeviceCancel);
        llLoginOnOtherDeviceConfirm = (LinearLayout)findViewById(R.id.llLoginOnOtherDeviceConfirm);
        rlWaitingHint = (RelativeLayout)findViewById(R.id.rlWaiting);
        tvWaitingHint = (TextView)findViewById(R.id.tvWaitDialog);

        //注册
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored session before moving to registration, so the new flow starts
                // with no leftover user data.
                LoginSession.clearData();
                Intent intent = new Intent(MainEntranceActivity.this,RegisterUserActivity.class);
                startActivity(intent);
            }
        });

        //登录
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSession.clearData();

                Intent intent = new Intent(MainEntranceActivity.this, LoginUserActivity.class);
                startActivity(intent);

            }
        });

        //账号已在其他设备登录，取消则关闭页面
        llLoginOnOtherDeviceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLoginOnOtherDevice.setVisibility(View.GONE);
                // rlLogin is made visible and then hidden straight away, so it ends up hidden, and
                // finish closes this screen.
                rlLogin.setVisibility(View.VISIBLE);
                rlLogin.setVisibility(View.GONE);
                finish();
            }
        });

        //当前不在自己的账号登录，回到登录页面，使用账号和密码登录
        llLoginOnOtherDeviceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llLoginOnOtherDevice.setVisibility(View.GONE);
                rlLogin.setVisibility(View.VISIBLE);
                rlLogin.setVisibility(View.GONE);
                //回到登录页面
                Intent intent = new Intent(MainEntranceActivity.this, LoginUserActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen
                // does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        //使用短信CodeID登录，稍后设置密码
        llSetPasswordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                llPleaseSetPasword.setVisibility(View.GONE);

                rlLogin.setVisibility(View.VISIBLE);
                // The waiting hint is shown before normalLogin, which hides rlLogin and after two
                // seconds opens MainActivity.
                showHint(getString(R.string.logging_in));

                normalLogin();

            }
        });

        //使用短信CodeID登录，现在去设置密码
        llSetPasswordConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                llPleaseSetPasword.setVisibility(View.GONE);
                rlLogin.setVisibility(View.VISIBLE);
                rlLogin.setVisibility(View.GONE);
                //跳转短信登录页面
                Intent intent = new Intent(MainEntranceActivity.this, LoginUserBySMSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        //匿名登录
        tvLoginByGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rlLogin is hidden while the dialog is up; the negative button shows it again,
                // and the positive button leads to normalLogin or the anonymous-login task.
                rlLogin.setVisibility(View.GONE);
                new AlertDialog.Builder(MainEntranceActivity.this).setTitle(getString(R.string.ensure_anonymous_login))
                        .setView(null)
                        .setPositiveButton(R.string.login,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        /**
                                         * 之前匿名登录过
                                         */

                                        if (LoginSession.getIsAnonymousLogin() && LoginSession.getUserId() != null && !LoginSession.getUserId().equals("")){
                                            showHint(getString(R.string.common_please_wait));
                                            normalLogin();

                                        }else{
                                            //匿名登录
                                            asyncAnonymousLogin = new AsyncAnonymousLogin();
                                            // No hint is shown here; the task's onPostExecute
                                            // shows it on success or brings rlLogin back with a
                                            // toast on failure.
                                            asyncAnonymousLogin.execute();
                                        }

                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        rlLogin.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        });

        // First path: neither a session id nor a session key is stored, so only the entry choices
        // are shown and nothing else runs.
        if ((sessionId == null || sessionId.equals("")) && (LoginSession.getInstance().getSessionKeyComputer() == null || LoginSession.getInstance().getSessionKeyComputer().equals(""))) {
            rlLogin.setVisibility(View.VISIBLE);
            return;
        }

        // Second path: a session id exists but no key, as after an SMS-code login; a complete
        // profile gets the set-password prompt, otherwise the entry choices.
        if (sessionId != null && !sessionId.equals("") && (LoginSession.getInstance().getSessionKeyComputer() == null || LoginSession.getInstance().getSessionKeyComputer().equals(""))) {
            // 引导登录
            if (verifyProfileInfo()) {
                llPleaseSetPasword.setVisibility(View.VISIBLE);
                rlLogin.setVisibility(View.GONE);
            } else {
                rlLogin.setVisibility(View.VISIBLE);
            }
        } else {
            // Third path: a session key is stored; a complete profile either gets a server check
            // or goes straight to normalLogin, depending on when the last check passed.
            if (verifyProfileInfo()) {
                long currentTime = DateHelper.currentDateTimeLong();

                SharedPreferences pref = CalvaVoApplication.getContext().getSharedPreferences("kMainActivityPreference", MODE_PRIVATE);
                long userIsLoginTimeKey = pref.getLong("kUserIsLoginTimeKey", 0);

                // The stored time defaults to 0 when no check was ever saved, so the difference
                // exceeds the ten-minute window and the server check runs; a check saved five
                // minutes ago skips it.
                if ((currentTime - userIsLoginTimeKey) > (10 * (60 * Constants.SECOND_IN_MILLISECONDS))) {

                    // 超过十分钟未检查，确认是否仍在登录
                    asyncUserIsLogin = new AsyncUserIsLogin();
                    asyncUserIsLogin.execute();

                } else {
                    normalLogin();
                }
            } else {
                rlLogin.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * 检查用户昵称和头像是否合法
     * @return boolean
     */
    private static boolean verifyProfileInfo() {
        boolean verify = true;

        File kFile = FileHelper.getUserAvatarFile(LoginSession.getUserId());
        String kName = LoginSession.getInstance().getNickname();

        if (kName == null || kName.equals("")) {
            verify = false;
        }
        else if (!FileHelper.isFileExists(kFile)) {
            verify = false;
        }

        return verify;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts a check that onPause interrupted, because its result was dropped rather than
        // delivered.
        if (restartUserIsLogin) {
            restartUserIsLogin = false;
            asyncUserIsLogin = new AsyncUserIsLogin();
            asyncUserIsLogin.execute();
        }
        if (restartAnonymousLogin) {
            restartAnonymousLogin = false;
            asyncAnonymousLogin = new AsyncAnonymousLogin();
            asyncAnonymousLogin.execute();
        }
        // Reposts with the full two-second delay, so leaving and returning restarts the countdown
        // rather than resuming it.
        if (handler != null && toMainRunnable != null) {
            handler.removeCallbacks(toMainRunnable);
            handler.postDelayed(toMainRunnable, 2 * SecondCount);
        }
    }

    @Override
    protected void onPause() {

        // Pending tasks are cancelled on pause. cancel(true) stops onPostExecute from running, so
        // a result cannot switch views or start MainActivity after the user has left. Leaving the
        // screen mid-check drops the result, and the task is started again on resume.
        if (asyncUserIsLogin != null) {
            // cancel returns false when the task has already finished or was cancelled, and in
            // that case nothing is restarted on resume.
            restartUserIsLogin = asyncUserIsLogin.cancel(true);
            asyncUserIsLogin = null;
        }
        if (asyncAnonymousLogin != null) {
            restartAnonymousLogin = asyncAnonymousLogin.cancel(true);
            asyncAnonymousLogin = null;
        }
        if (handler != null && toMainRunnable != null) {
            handler.removeCallbacks(toMainRunnable);
        }

        super.onPause();
    }

    @Override
    public final void onVideoCaptureFragmentReady() {
    }

    @Override
    public final void recordSample(java.nio.ShortBuffer samples){
        VideoRecorder.getInstance().recordSample(samples);
    }

    @Override
    public final void onPhotoTaken(String filePath) {
    }

    @Override
    public final void recordImage(byte[] data, int previewViewCanvasWidth, int previewViewCanvasHeight, int orientation) {
        VideoRecorder.getInstance().recordImage(data, previewViewCanvasWidth, previewViewCanvasHeight, orientation);
    }

    @Override
    public final void stopVideoCapture(){
    }

    /**
     * Hides the entry choices, forces a pull, queues the puzzle load, starts location, and for
     * non-anonymous users queues the list and profile refreshes before scheduling the switch to
     * MainActivity.
     */
    final void normalLogin() {
        rlLogin.setVisibility(View.GONE);

        AlarmService_Service.forcePull();

        Background.asyncLoadFunhuntPuzzle(this, "", 1);
        FunhuntItemLoader.setFunhuntRefreshDownloadTime(1);

        /**
         * 匿名登录则不需要下载
         */
        // Anonymous users skip the star and follow list downloads and the user info update. The
        // puzzle load, location and forced pull above and below run for everyone.
        if (!LoginSession.getIsAnonymousLogin()) {
            /**
             * 检查更新所有的明星
             */
            if (MainActivity.isStarListNeedUpdate()) {
                Background.asyncLoadStarList(this);

                // The refresh time is recorded as soon as the load is queued, not when it
                // completes, so a failed load is not retried until the interval checked by
                // isStarListNeedUpdate passes again.
                MainActivity.updateStarListRefreshTime();
            }

            /**
             * 判断是否下载我关注的人
             */
            if (MainActivity.isFollowUsersNeedUpdate()) {
                // Follow lists use the same pattern as the star list: load only when due, then
                // stamp the refresh time straight away.
                Background.asyncLoadFollowUserList(this, "", 20);

                MainActivity.updateFollowUsersRefreshTime();
            }

            /**
             * 判断是否下载关注我的人
             */
            if (MainActivity.isFollowedUsersNeedUpdate()) {
                Background.asyncLoadFollowedUserList(this, "");

                MainActivity.updateFollowedUsersRefreshTime();
            }

            /**
             * 更新用户信息
             */
            Background.asyncUpdateUserInfo(this, LoginSession.getInstance().getUserId());

        }


        /**
         *  定位用户
         */
        GeoLocation.getInstance().init();

        // loading two seconds
        handler = new Handler();
        // Each call creates a new handler and runnable; the runnable opens MainActivity with a
        // cleared task and an extra that marks this screen as the source.
        toMainRunnable = new Runnable() {
            public void run() {
                // Cleared before navigating so a later onResume does not post the navigation
                // again.
                toMainRunnable = null;
                try {
                    Intent intent = new Intent(MainEntranceActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("MainActivity::kFrom", "MainActivity::kFromEntrance");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        handler.postDelayed(toMainRunnable, 2 * SecondCount);

    }

    /**
     * Asks the anonymous-login endpoint for a new guest user id in the background and, on the UI
     * thread, either stores it and continues or reports failure.
     */
    final class AsyncAnonymousLogin extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            // The endpoint is the root URL joined with the path taken from a string resource.
            String endPoint = Utility.getRootUrl() + getString(R.string.util_register_service_anonymous_login_path);

            UserAnonymousLoginHelper helper = new UserAnonymousLoginHelper(endPoint);
            return helper.anonymousLogin();
        }

        @Override
        protected void onPostExecute(Object result) {

            // A null result and a non-OK result are handled the same way: toast, then the entry
            // choices come back.
            UserAnonymousLoginResponse response = (UserAnonymousLoginResponse) result;
            if (response != null && response.getResult() == UserAnonymousLoginResponse.Result.OK) {
                String USER_ID = response.getUserId();

                // Only the fourth argument, the returned user id, is filled; all other session
                // fields are stored as empty strings.
                LoginSession.save("", "", "", USER_ID, "", "");
                LoginSession.setIsAnonymousLogin();

                showHint(getString(R.string.common_please_wait));

                normalLogin();
            } else {
                // 匿名登录失败
                Toast toast = Toast.makeText(MainEntranceActivity.this, MainEntranceActivity.this.getResources().getString(R.string.register_anonymouslogin_fail), Toast.LENGTH_SHORT);
                // Both default toast offsets are halved, with the toast centred.
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();

                rlLogin.setVisibility(View.VISIBLE);

            }

        }

    }

    /**
     * Sets the waiting text and shows the waiting overlay; nothing in this activity hides it
     * again.
     */
    final void showHint(String hint) {
        tvWaitingHint.setText(hint);
        rlWaitingHint.setVisibility(View.VISIBLE);
    }

    /**
     * Proves to the server that the stored session key is still valid and routes the result to
     * normalLogin or the other-device panel.
     */
    private final class AsyncUserIsLogin extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            long clientCurrentTime = DateHelper.currentDateTimeLong();

            // Server time is estimated by adding the stored client-server difference; for example,
            // a client time of 1,000,000 with a difference of -500 gives 999,500.
            long serverCurrentTime = clientCurrentTime + LoginSession.getServerCientTimeDiff();
            String sessionKeyConpute = LoginSession.getSessionKeyComputer();

            String endPoint = Utility.getRootUrl() + getString(R.string.util_register_service_user_is_login_path);

            // SRP6 parameters are used here only to obtain a SHA-256 digest instance.
            SRP6CryptoParams config = new SRP6CryptoParams(BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG, "SHA-256");
            MessageDigest digest = config.getMessageDigestInstance();

            // The digest covers the decimal text of the estimated server time followed by the
            // session key's bytes as returned by toByteArray, in that order; swapping them yields
            // a different hash.
            digest.update(Long.toString(serverCurrentTime).getBytes());
            digest.update(BigIntegerUtils.fromHex(sessionKeyConpute).toByteArray());

            // This local sessionId shadows the field and holds the hex of the digest read as a
            // positive number; the same timestamp is sent alongside it in the request.
            String sessionId = BigIntegerUtils.toHex(new BigInteger(1, digest.digest()));

            UserIsLoginRequest.Builder builder = UserIsLoginRequest.newBuilder();
            builder.setUserId(LoginSession.getUserId());
            builder.setTimestamp(serverCurrentTime);
            builder.setSessionId(sessionId);

            digest.reset();
            UserIsLoginHelper helper = new UserIsLoginHelper(endPoint, builder.build());

            return helper.isLogin();
        }

        @Override
        protected void onPostExecute(Object result) {

            UserIsLoginResponse response = (UserIsLoginResponse) result;
            // Four outcomes: OK and logged in continues; OK but not logged in, or any non-OK
            // response, shows the other-device panel; a null response continues with normalLogin
            // as well.
            if (response != null && response.getResult() == UserIsLoginResponse.Result.OK) {
                if (response.getIsLogin() == true) {
                    // 记录本次检查登录的时间
                    long currentTime = DateHelper.currentDateTimeLong();
                    // The saved time is what onCreate compares against the ten-minute window;
                    // commit writes it synchronously before normalLogin runs.
                    SharedPreferences.Editor editor = CalvaVoApplication.getContext().getSharedPreferences("kMainActivityPreference", MODE_PRIVATE).edit();
                    editor.putLong("kUserIsLoginTimeKey", currentTime);
                    editor.commit();

                    normalLogin();

                } else {
                    // 账号不合法了， 显示登录框
                    llLoginOnOtherDevice.setVisibility(View.VISIBLE);
                    rlLogin.setVisibility(View.GONE);

                }
            } else {
                // 检查失败
                if (response != null) {
                    // 显示登录框
                    llLoginOnOtherDevice.setVisibility(View.VISIBLE);
                    rlLogin.setVisibility(View.GONE);

                } else {
                    // 没有合法连接， 进行默认用户登录
                    normalLogin();

                }

            }

        }
    }
}
