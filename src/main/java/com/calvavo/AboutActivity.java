/*
 * Shows the About screen: the installed version, links to the feature introduction page and the
 * usage agreement, an update row, an entry into the system (customer service) chat, and, for super
 * admins, a dialog that opens daily statistics for a chosen date. The system chat group ID is
 * cached in LoginSession; when no ID is cached yet, an AsyncTask fetches the group profile in the
 * background and stores it in a shared field, and onPostExecute caches the ID and opens the chat.
 * The update row queues ClientConfigExecutor.checkUpdate on SequenceExecutor. While the screen is
 * resumed, two broadcast receivers react to the update and install actions. onResume and onPause
 * pair receiver registration with unregistration through the isNeedLeave flag, and onPause also
 * cancels a pending fetch and hides the wait hint.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.GetSystemChatGroupProfileResponse;
import com.calvavo.model.GroupProfile;

/**
 * Everything here runs on the main thread except doInBackground, whose result reaches the UI only
 * through the systemChatGroupProfile field and onPostExecute.
 */
public class AboutActivity extends Activity {
    private static final String Tag = AboutActivity.class.getName();

    private LinearLayout llBack;
    private TextView tvTitle;

    TextView tvCurrentVersion;
    TextView tvFeatureIntroduction;
    /**
     * 点击可进入
     * 系统聊天(客服)。
     * 点击该项目调用{@link GetSystemChatGroupProfileHelper}接口获取系统聊天群组ID,方法：
     * 本地保存群ID为空，表明第一次使用，调用接口获取群ID并跳转到对应聊天界面；
     * 本地保存群ID不为空，表明曾经获取过，直接跳转到对应聊天界面。
     */
    TextView tvSystemChat;
    TextView tvHasNewVersion;
    TextView tvNewVersionCode;
    /**
     * 点击可进入
     * 服务协议
     */
    TextView tvProtoLink;

    /**
     * show日常统计
     */
    RelativeLayout rlDailyStatics;
    /**
     * 修改sessionKey等
     */
    RelativeLayout rlDebugPannel;
    /**
     * 点击，修改sessionKey
     */
    TextView tvChangeSessionKey;
    /**
     * 点击，删除sessionKey
     */
    TextView tvDeleteSessionKey;

    /**
     * Both receivers are non-null only between their registration in onResume and their
     * unregistration in onPause.
     */
    private NeedUpdateApkBroadcastReceiver needUpdateApkBroadcastReceiver;
    private NeedInstallApkBroadcastReceiver needInstallApkBroadcastReceiver;
    /**
     * Row whose click either starts an update check or shows a toast saying the installed version
     * is already the latest.
     */
    View updateAPP;
    boolean hasNewVersion = false;

    /** 获取系统聊天群profile */
    GroupProfile systemChatGroupProfile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        tvCurrentVersion = (TextView) findViewById(R.id.tvCurrentVersion);
        tvFeatureIntroduction = (TextView) findViewById(R.id.tvFeatureIntroduction);
        tvSystemChat = (TextView) findViewById(R.id.tvSystemChat);
        tvHasNewVersion = (TextView) findViewById(R.id.tvHasNewVersion);
        tvNewVersionCode = (TextView) findViewById(R.id.tvNewVersionCode);
        updateAPP = findViewById(R.id.updateAPP);
        tvProtoLink = (TextView) findViewById(R.id.tvProtoLink);
        rlDailyStatics = (RelativeLayout) findViewById(R.id.rlDailyStatics);
        rlDebugPannel = (RelativeLayout) findViewById(R.id.rlDebugPannel);
        tvDeleteSessionKey = (TextView) findViewById(R.id.tvDeleteSessionKey);
        tvChangeSessionKey = (TextView) findViewById(R.id.tvChangeSessionKey);

        tvCurrentVersion.setText(Utility.getVersionName());
        tvFeatureIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("WebViewActivity::kTargetWebViewUrl",
                        getString(R.string.app_introduction_url));
                startActivity(intent);
            }
        });

        tvSystemChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null ID means no profile has been fetched and cached in this session, so the
                // network path is taken; any non-null ID, even an empty one, goes straight to the
                // chat.
                String systemChatGroupId = LoginSession.getInstance().getSystemChatId();
                if (systemChatGroupId == null) {
                    // The wait hint shown here is hidden in onPostExecute on both branches, or in
                    // onPause if the user leaves before the fetch ends.
                    WaitHintFragment.show(AboutActivity.this, getString(R.string.loading_general));
                    // The current user's ID is passed both as the requester and as the target.
                    asyncGetSystemChatProfile = new AsyncGetSystemChatProfile(
                            LoginSession.getInstance().getUserId(),
                            LoginSession.getInstance().getUserId());
                    asyncGetSystemChatProfile.execute();
                } else {
                    jump2SystemChat(systemChatGroupId);
                }
            }
        });

        // The badge and the new version name are set only in onCreate, so they do not change while
        // the screen stays open.
        if (ClientConfigExecutor.getNeedUpdateApp()) {
            tvHasNewVersion.setVisibility(View.VISIBLE);
            tvNewVersionCode.setText(ClientConfigExecutor.getApkVersionName());
            tvNewVersionCode.setVisibility(View.VISIBLE);
        }
        updateAPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClientConfigExecutor.getNeedUpdateApp()) {
                    // 检查更新
                    WaitHintFragment.show(
                            AboutActivity.this,
                            getString(R.string.update_promotion_checking));
                    // checkUpdate runs on the SequenceExecutor queue rather than in the click
                    // handler; the wait hint stays up until NeedUpdateApkBroadcastReceiver hides
                    // it or onPause does.
                    SequenceExecutor.getInstance().pushTask(new Runnable() {
                        @Override
                        public void run() {
                            ClientConfigExecutor.checkUpdate();
                        }
                    });
                } else {
                    Toast hint = Toast.makeText(
                            AboutActivity.this,
                            getResources().getString(R.string.update_is_already_latest_version),
                            Toast.LENGTH_SHORT);
                    // The default offsets are halved with integer division, so an offset of 25
                    // becomes 12; the same placement is used by every toast in this class.
                    hint.setGravity(
                            Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
                            hint.getXOffset() / 2, hint.getYOffset() / 2);
                    hint.show();
                }
            }
        });

        tvProtoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this,
                        UsageAgreementActivity.class));
            }
        });

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tvTitle.setText(getResources().getString(R.string.title_activity_about));

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only super admins see the daily statistics row; for everyone else it is GONE and takes
        // no layout space.
        if (LoginSession.getInstance().getIsSuperAdmin()) {
            rlDailyStatics.setVisibility(View.VISIBLE);
        } else {
            rlDailyStatics.setVisibility(View.GONE);
        }

        if ("qihu".equals("exp")) {
            rlDebugPannel.setVisibility(View.VISIBLE);
        } else {
            rlDebugPannel.setVisibility(View.GONE);
        }

        tvChangeSessionKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // session id computer
                LoginSession.getInstance().setSessionKeyComputer(
                        LoginSession.getInstance().getSessionKeyComputer() + "fuckyou"
                );

                Toast hint = Toast.makeText(
                        AboutActivity.this,
                        "change session key successfully",
                        Toast.LENGTH_SHORT);
                hint.setGravity(
                        Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
                        hint.getXOffset() / 2, hint.getYOffset() / 2);
                hint.show();
            }
        });

        tvDeleteSessionKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // session id computer
                LoginSession.getInstance().setSessionKeyComputer("");

                // session id
                LoginSession.getInstance().setSessionId("fuckyou");
                Toast hint = Toast.makeText(
                        AboutActivity.this,
                        "delete session key successfully",
                        Toast.LENGTH_SHORT);
                hint.setGravity(
                        Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
                        hint.getXOffset() / 2, hint.getYOffset() / 2);
                hint.show();
            }
        });

        rlDailyStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = getLayoutInflater();
                // Inflated with a null parent because the AlertDialog supplies the container
                // through setView.
                final View statsView = li.inflate(R.layout.dialog_show_daily_stats, null);

                final EditText text = (EditText) statsView.findViewById(R.id.etDate);
                text.setText(DateHelper.getYesterdayDateString());
                // Puts the cursor after the prefilled text; for a 10-character date string the
                // selection index is 10.
                text.setSelection(text.getText().toString().length());
                new AlertDialog.Builder(AboutActivity.this).setTitle(
                        getString(R.string.pick_date_for_showme_daily_stats)).setView(
                        statsView).setPositiveButton(
                        R.string.OK_button_hint_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only a date accepted by DateHelper opens the page; invalid text
                                // is echoed in the error toast, and the dialog is dismissed in
                                // both cases.
                                if (DateHelper
                                        .isValidDate4ShowmeDailyStatics(text
                                                .getText().toString())) {
                                    Intent intent = new Intent(
                                            AboutActivity.this,
                                            WebViewActivity.class);
                                    // String.format puts the entered date into the placeholder of
                                    // the statistics URL template.
                                    intent.putExtra(
                                            "WebViewActivity::kTargetWebViewUrl",
                                            String.format(
                                                    getString(R.string.showme_daily_stats_url),
                                                    text.getText().toString()));
                                    startActivity(intent);
                                } else {
                                    Toast hint = Toast.makeText(
                                            AboutActivity.this,
                                            String.format(
                                                    getResources().getString(
                                                            R.string.invalid_date_format_prompt),
                                                    text.getText().toString()),
                                            Toast.LENGTH_SHORT);
                                    hint.setGravity(
                                            Gravity.CENTER_VERTICAL
                                                    | Gravity.CENTER_HORIZONTAL,
                                            hint.getXOffset() / 2,
                                            hint.getYOffset() / 2);
                                    hint.show();
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton(
                        R.string.Cancel_button_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

    }

    /**
     * 跳转到系统聊天，打开对应群聊天界面。
     *
     * @param systemChatGroupId 系统聊天群组ID
     */
    private void jump2SystemChat(String systemChatGroupId) {
        // Opens the group chat for the given ID with the localized system chat name and a
        // from-marker saying the chat was opened from this screen.
        Intent intent = new Intent(AboutActivity.this,
                FriendGroupChatActivity.class);
        intent.putExtra("FriendGroupChatActivity::groupId", systemChatGroupId);
        intent.putExtra("FriendGroupChatActivity::groupName", getResources().getString(R.string.system_chat_group_name));
        intent.putExtra("ChatActivity::from", "ChatActivity::kFromAbout");
        // Passes the fixed value 2 under the systemChatValue key.
        intent.putExtra("ChatActivity::systemChatValue", 2);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stops a second registration of the receivers when onResume runs again without
        // an onPause in between.
        if (!isNeedLeave) {
            isNeedLeave = true;


            /** 注册需要更新APK的消息监听器 */
            needUpdateApkBroadcastReceiver = new NeedUpdateApkBroadcastReceiver();
            IntentFilter makeDownloadingFilter = new IntentFilter();
            makeDownloadingFilter.addAction("com.calvavo.needupdateapk");
            registerReceiver(needUpdateApkBroadcastReceiver, makeDownloadingFilter);

            /** 注册需要安装APK的消息监听器 */
            needInstallApkBroadcastReceiver = new NeedInstallApkBroadcastReceiver();
            IntentFilter makeInstallFilter = new IntentFilter();
            makeInstallFilter.addAction("com.calvavo.needinstallapk");
            registerReceiver(needInstallApkBroadcastReceiver, makeInstallFilter);
        }
    }

    /**
     * True while the receivers are registered; set in onResume and cleared in onPause.
     */
    boolean isNeedLeave = false;
    @Override
    protected void onPause() {
        // The null checks mean unregisterReceiver is only called on receivers this activity
        // actually registered; it throws IllegalArgumentException for an unregistered one.
        if (isNeedLeave) {
            if (needUpdateApkBroadcastReceiver != null) {
                unregisterReceiver(needUpdateApkBroadcastReceiver);
                needUpdateApkBroadcastReceiver = null;
            }
            if (needInstallApkBroadcastReceiver != null) {
                unregisterReceiver(needInstallApkBroadcastReceiver);
                needInstallApkBroadcastReceiver = null;
            }

            isNeedLeave = false;
        }

        // A cancelled AsyncTask does not call onPostExecute, so the ID is not cached and the next
        // tap on the system chat row fetches again.
        if (asyncGetSystemChatProfile != null) {
            asyncGetSystemChatProfile.cancel(true);
            asyncGetSystemChatProfile = null;
        }
        WaitHintFragment.hide(AboutActivity.this);

        super.onPause();
    }

    /**
     * Inner class holding a reference to the activity; on the update action it hides the
     * update-check wait hint and prompts the user to download.
     */
    public final class NeedUpdateApkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WaitHintFragment.hide(AboutActivity.this);
            ClientConfigExecutor.promoteForDownload(AboutActivity.this);
        }
    } // end instance class

    /**
     * On the install action, it hands installation of the downloaded APK to ClientConfigExecutor
     * with this activity as the context.
     */
    public final class NeedInstallApkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ClientConfigExecutor.installApk(AboutActivity.this);
        }
    } // end instance class


    private AsyncGetSystemChatProfile asyncGetSystemChatProfile = null;
    /**
     * Fetches the system chat group profile off the main thread; the Boolean result tells
     * onPostExecute whether systemChatGroupProfile was filled by this run.
     */
    private final class AsyncGetSystemChatProfile extends
            AsyncTask<Void, Void, Boolean> {
        private String userId;
        private String targetUserId;
        private boolean needCreate;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Reads the constructor-set fields into locals before building the request.
            String userIdInner = this.userId;
            String targetUserIdInner = this.targetUserId;
            boolean needCreateInner = this.needCreate;

            GetSystemChatGroupProfileResponse response = null;
            String strUrl = Utility.getRootUrl() + CalvaVoApplication.
                    getContext().getString(R.string.get_system_chat_group_profile_url_suffix);

            GetSystemChatGroupProfileHelper request =
                    new GetSystemChatGroupProfileHelper(
                            strUrl,
                            userIdInner,
                            targetUserIdInner,
                            needCreateInner);
            // Blocks the background thread until the request finishes; a null response counts as
            // failure below.
            response = request.getProfile();

            boolean success = false;

            // Success needs both a non-null response and an OK result; any other result leaves the
            // shared profile untouched and returns false.
            if ((null != response) && (GetSystemChatGroupProfileResponse.Result.OK== response.getResult())) {
                // Written on the background thread and read in onPostExecute on the main thread.
                systemChatGroupProfile = response.getGroupProfile();
                success = true;
            }
            return Boolean.valueOf(success);
        }

        /**
         * needCreate is always true for tasks built here.
         */
        public AsyncGetSystemChatProfile(String userId, String targetUserId) {
            this.userId = userId;
            this.targetUserId = targetUserId;
            needCreate = true;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // success comes from Boolean.valueOf and is never null, so unboxing it cannot throw;
            // the profile check guards against a response that was OK but carried no profile.
            if (success && systemChatGroupProfile != null) {
                String logPrefix = "onGetSystemChatProfileResult, profile: ";
                String logContent = "";
                logContent += "groupId=" + systemChatGroupProfile.getGroupId() + ",";
                logContent += "creatorId=" + systemChatGroupProfile.getCreatorId() + ",";
                logContent += "groupName=" + systemChatGroupProfile.getGroupName() + ",";
                logContent += "is_system_chat=" + systemChatGroupProfile.getIsSystemChat();

                // Caching the ID lets later taps on the system chat row skip the network request
                // and jump straight to the chat.
                LoginSession.getInstance().setSystemChatId(systemChatGroupProfile.getGroupId());
                jump2SystemChat(systemChatGroupProfile.getGroupId());

                WaitHintFragment.hide(AboutActivity.this);
            } else {
                // On failure nothing is cached, so the user can tap again to retry the fetch.
                WaitHintFragment.hide(AboutActivity.this);
                Toast hint = Toast.makeText(
                        AboutActivity.this,
                        getResources().getString(R.string.get_system_chat_profile_fail_prompt),
                        Toast.LENGTH_SHORT);
                hint.setGravity(
                        Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
                        hint.getXOffset() / 2, hint.getYOffset() / 2);
                hint.show();
            }
        }

    } // end AsyncGetSystemChatProfile

}
