/*
 * Runs the screen for one group live show in one of three modes: broadcasting from the camera,
 * watching a show that is still running, or replaying a finished one. onCreate reads the ids and
 * the mode from saved state or the launching intent. Each onResume registers seven broadcast
 * receivers and calls initLiveshow, which binds the views, sets their visibility for the mode and
 * starts capture, playback or the summary. Once the capture or player fragment reports ready, a
 * Handler runnable ticks once per second on the shared count field, redrawing the clock and the
 * viewer, like and reward figures from LiveshowTable, sending queued likes and ending the session
 * when the show stops. Rewards and lottery draws go to the server through AsyncTask subclasses,
 * and pushed like, reward, lottery and status broadcasts update the same progress and notice
 * views; stopping capture or playback calls showLiveshowSummary.
 */
package com.calvavo;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.GiftType;
import com.calvavo.model.ListLiveShowLotteryResponse;
import com.calvavo.model.LiveShowLottery;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LotteryPrize;
import com.calvavo.model.Message;
import com.calvavo.model.RewardRequest;
import com.calvavo.model.RewardResponse;
import com.calvavo.model.StartLotteryRequest;
import com.calvavo.model.StartLotteryResponse;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The class is also the capture fragment's listener and the recorder sink: recordSample and
 * recordImage pass camera audio and preview frames straight to the LiveshowRecorder singleton,
 * which initLiveshow starts for the launcher.
 */
public class GroupLiveshowChatActivity extends LiveshowChatActivity
        implements ShowFragment.Listener, VideoCaptureFragment.VideoCaptureFragmentListener, VideoRecorderInterface
{
    final static String Tag = GroupLiveshowChatActivity.class.getName();

    /**
     * These keys serve both the launching intent's extras and the saved-instance bundle. onCreate
     * reads the same key from whichever source it uses, so a restored instance gets back the
     * values the intent first supplied.
     */
    private final static String kGroupId = "GroupLiveshowChatActivity::groupId";
    private final static String kGroupName = "GroupLiveshowChatActivity::groupName";
    private final static String kLiveshowId = "GroupLiveshowChatActivity::liveshowId";
    private final static String kIsStartLiveshow = "GroupLiveshowChatActivity::startliveshow";
    private final static String kFrom = "GroupLiveshowChatActivity::from";
    private  final static  String kUseFrontCamera = "GroupLiveshowChatActivity::kUseFrontCamera";
    private  final static  String kShare2SNS = "GroupLiveshowChatActivity::kShare2SNS";
    private  final static String kLiveshowEnd = "GroupLiveshowChatActivity::kLiveshowEnd";
    /**
     * Period of both tick loops in milliseconds. count goes up by one per tick, so tick counts
     * also serve as elapsed seconds, and finishCaptureRunnable is posted with this same delay.
     */
    private  final int SecondCount = 1000;

    /**
     * groupId is the chat receiver that getReceiverId returns and the scope for nickname lookups.
     * groupName is replaced by the show's own name once initLiveshow finds the stored row.
     */
    protected String groupId;
    protected String groupName;
    String liveshowId;
    private int from;

    /**
     * isStartLiveshow comes from the intent or from saved state. initLiveshow derives the other
     * two from the show's state, and only when not launching; showLiveshowSummary sets both back
     * to false.
     */
    boolean isReceiveLiveshow;
    boolean isReplayLiveshow;
    boolean isStartLiveshow;
    /**
     * Local row for the show. Every tick reloads it from LiveshowTable, and its liveshow field
     * supplies the state, counts, times and prize.
     */
    LiveshowEntry liveshowEntry;

    private LinearLayout llSummaryShare;
    private LinearLayout llSummaryRewatch;
    ImageView ivLiveshowFlash;
    ImageView ivLiveshowMute;
    ImageView ivLiveshowMsgOff;
    private ImageView ivCameraSwitch;
    private ImageView ivLiveshowOff;

    private ChatMessageBroadcastReceiver chatMessageReceiver;
    private NewMemberMessageBroadcastReceiver newMemberMessageReceiver ;
    private LiveshowLikeMessageBroadcastReceiver liveshowLikeMessageReceiver ;
    private LiveshowRewardMessageBroadcastReceiver liveshowRewardMessageBroadcastReceiver;
    private LotteryResultMessageBroadcastReceiver lotteryResultMessageBroadcastReceiver;
    private LotterySatisfiedMessageBroadcastReceiver lotterySatisfiedMessageBroadcastReceiver;
    private LiveshowStatusMessageBroadcastReceiver liveshowStatusMessageBroadcastReceiver;

    /**
     * One Handler per loop: the watch loop drives playback ticks and the launch loop drives
     * capture ticks. Each Handler is created only when its loop first starts.
     */
    private Handler watchLiveshowHandler;
    private Handler launchLiveshowHandler;
    /**
     * Holds whichever tick loop was built last, by onVideoReady or by onVideoCaptureFragmentReady.
     * finishCaptureRunnable leaves the screen one tick after capture stops.
     */
    private Runnable liveshowRunnable;
    private Runnable finishCaptureRunnable;

    /**
     * Checked at the top of each tick. Once a flag is true, the next posted tick runs its stop
     * branch and does not post itself again, which ends the loop.
     */
    private boolean stopViewRunnable = false;
    private boolean stopCaptureRunnable = false;
    /**
     * These guards keep a second ready callback from starting a second tick loop. The rewatch
     * button clears isVideoShowReady so that a new player can start a fresh loop.
     */
    private boolean isVideoShowReady = false;
    private boolean isVideoCaptureReady = false;
    private boolean isNeedRetryWatch = false;
    private long liveshowLenSecond; //视频时长，单位s
    /**
     * Ticks since the current loop started. Both loops share it and reset it to 0 when either
     * starts. The modulo checks on it schedule overlay hiding, server refreshes and like flushes.
     */
    private int count = 0;
    /**
     * Likes tapped here that have not yet gone to the server. Each flush passes the total to
     * Background.likeLiveshow and then sets it back to 0.
     */
    private int likeCount = 0; //喜欢次数
    /**
     * Highest like total shown so far. updateLiveshowInfo never shows less than this, so the
     * figure does not drop when a refresh arrives before the queued likes reach the server.
     */
    private int previousLikeCount = 0; //喜欢次数
    private int retryWatchCount = 0;
    /**
     * Toggled by the message-off button and passed to showMsgList.
     */
    boolean isMsgShow = true;

    /**
     * Set only from the intent and never saved. The share in onCreate therefore runs on a first
     * start but not when the activity is rebuilt from saved state.
     */
    private boolean share2SNS = false;

    private FrameLayout flStartWaiting;
    private FrameLayout flStartWaiting_3;
    private FrameLayout flWatchWaiting;
    private FrameLayout flLiveshowAvatar;
    private ImageView ivAuthorAvatar;
    private ImageView ivLiveshowState;
    private TextView tvLiveshowStartedTime;
    private TextView tvLiveshowName;
    private TextView tvLiveshowState;
    private LinearLayout llLiveshowCaptureController;
    private LinearLayout llLiveshowShowController;

    RelativeLayout rlAuthorPopup;
    TextView tvFollowAction;
    private TextView tvFollowNumber;
    TextView tvFollowedNumber;
    private TextView tvAuthorPopupNickName;

    private TextView tvLiveshowLikeNumber;
    private TextView tvLiveshowViewerNumber;
    private TextView tvLiveshowNotice;

    private String authorAvatarUrl;
    private FrameLayout flLiveshowViewer;
    private FrameLayout flReplayLike;
    private TextView tvReplayLikeNumber;
    private TextView tvReplayRewardNumber;
    private FrameLayout flReplayReward;

    GridViewWithScrollView gvNewMember;
    NewMemberGridAdapter mNewMemberAdapter;
    private GridViewWithScrollView gvLotteryMember;
    LotteryMemberGridAdapter mLotteryMemberGridAdapter;

    PopupWindow mPopupUserInfo;

    FrameLayout flRewardGiftInfo;
    private FrameLayout flRewardGiftWine;
    private FrameLayout flRewardGiftBread;
    private FrameLayout flRewardGiftWalter;

    private  FrameLayout flPrizeInfo;
    ProgressBar lotteryStepProgressBar;
    TextView tvLotteryStepProgress;
    TextView tvPrizeName;
    ImageView ivLotterySatisfisedStatus;

    private ImageView ivShare2Friend;
    FrameLayout flLiveshowSummary;

    private RelativeLayout rlChatPannel;
    private FrameLayout flViewerInfo;
    RelativeLayout rlWaitHint;
    RelativeLayout rlLotterySatisfied;
    private ImageView ivStartLottery2;
    private TextView tvWaitHint;

    ImageView ivStar1;
    ImageView ivStar2;
    ImageView ivStar3;
    ImageView ivStar4;
    ImageView ivStar5;
    ImageView ivStar6;
    ImageView ivStar7;
    ImageView ivStar8;
    ImageView ivStar9;
    ImageView ivStar10;
    ImageView ivStar11;
    ImageView ivStar12;
    ImageView ivStar13;
    ImageView ivStar14;
    ImageView ivStar15;
    ImageView ivStar16;

    private TextView tvSummaryLiveshowName;
    private TextView tvSummaryLikeNumber;
    private TextView tvSummaryViewerNumber;
    private TextView tvSummaryPrizeNumber;
    private TextView tvSummaryBeanNumber;
    private TextView tvSummaryComments;

    /**
     * Upper bound on the new-member messages read per broadcast. It is also the initial capacity
     * of the list that loadNewMemberMessage builds.
     */
    private int newMemberDisplayCount = 6;
    private FrameLayout flStartReward;
    private TextView tvRewardNumber;

    /**
     * receiveLiveshowCount is -1 while no received-like animation is pending and 0 while one is
     * scheduled. A burst of like broadcasts therefore yields one animation per 300 ms window.
     */
    Handler receiveLikeHandler;
    int receiveLiveshowCount = -1;


    /**
     * One flag per star view. A flag is true from the start of its star's animation to the end,
     * and startLikeAnimation uses the first star whose flag is false.
     */
    boolean animationStarting1 = false;
    boolean animationStarting2 = false;
    boolean animationStarting3 = false;
    boolean animationStarting4 = false;
    boolean animationStarting5 = false;
    boolean animationStarting6 = false;
    boolean animationStarting7 = false;
    boolean animationStarting8 = false;
    boolean animationStarting9 = false;
    boolean animationStarting10 = false;
    boolean animationStarting11 = false;
    boolean animationStarting12 = false;
    boolean animationStarting13 = false;
    boolean animationStarting14 = false;
    boolean animationStarting15 = false;
    boolean animationStarting16 = false;

    /**
     * Set when the capture loop stops. From then on onBackPressed no longer falls through to the
     * default back while finishCaptureRunnable is leaving the screen.
     */
    boolean disableBackButton = false;


    /**
     * The lottery-satisfied broadcast sets currentBeanNumber and enableStartLottery, and a
     * successful draw clears enableStartLottery, so each satisfied notice allows one draw.
     * liveshowEnd is saved with the instance state.
     */
    int currentBeanNumber = 0;
    boolean enableStartLottery = false;
    boolean liveshowEnd = false;

    /**
     * The tasks are kept in fields so that onPause can cancel one that is running. Each new
     * request replaces the field.
     */
    private AsyncLoadLiveshowLottery asyncLoadLiveshowLottery = null;
    ArrayList<LiveShowLottery> liveShowLotteries;

    /**
     * initLiveshow chooses this prize. Both strings are empty when neither the show nor its
     * launcher has a prize, and the id is sent with every lottery and reward request.
     */
    String liveshowPrizeId;
    String liveshowPrizeName;
    private boolean useFrontCamera;
    AsyncStartLottery asyncStartLottery = null;
    AsyncStartReward asyncStartReward = null;

    Random rand = new Random();
    /**
     * Latched on the first failed status broadcast so that the stop runs only once. A success
     * broadcast clears it.
     */
    boolean liveshowStatusError = false;

    int liveshowStatusWaitCount = 0;

    public GroupLiveshowChatActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Times onCreate for logging; the watcher is stopped at the end of the method.
        TimeWatcher w = TimeWatcher.start("GroupLiveShowChatActivity.onCreate");

        // A bundle counts as saved state only when it carries the group id. Otherwise the intent
        // is read, as on a first start.
        if(savedInstanceState != null && savedInstanceState.getString(kGroupId) != null){
            //saved instance
            groupId = savedInstanceState.getString(kGroupId);
            groupName = savedInstanceState.getString(kGroupName);
            liveshowId = savedInstanceState.getString(kLiveshowId);
            isStartLiveshow = savedInstanceState.getBoolean(kIsStartLiveshow, false);
            from = savedInstanceState.getInt(kFrom, 0);
            // The front camera is the default when the key is absent.
            useFrontCamera = savedInstanceState.getBoolean(kUseFrontCamera, true);
            liveshowEnd = savedInstanceState.getBoolean(kLiveshowEnd, false);
        }
        else{
            Intent intent = getIntent();
            groupId = intent.getStringExtra(kGroupId);
            groupName = intent.getStringExtra(kGroupName);
            liveshowId = intent.getStringExtra(kLiveshowId);
            isStartLiveshow = intent.getBooleanExtra(kIsStartLiveshow, false);
            from = intent.getIntExtra(kFrom, 0);
            useFrontCamera = intent.getBooleanExtra(kUseFrontCamera, true);
            share2SNS = intent.getBooleanExtra(kShare2SNS, false);
            // A fresh start never opens on the summary. Only a restored instance can, through the
            // saved flag.
            liveshowEnd = false;
        }

        // Set before the base onCreate runs, so the flag is already true during the base class's
        // setup.
        isNeedLoad = true;

        // Runs after the ids are read, so getReceiverId and getGroupName already return them if
        // the base class asks for them while it creates.
        super.onCreate(savedInstanceState);

        // The capture loop's stop branch posts this runnable. Any exception from leaving the
        // screen is printed and dropped.
        finishCaptureRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    jump2otherActivity();
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // Only a launcher who asked for sharing shares on entry. Viewers reach the same share call
        // later through the summary and share buttons.
        if(isStartLiveshow && share2SNS){
            Utility.snsShare(GroupLiveshowChatActivity.this, liveshowId);
        }

        if(LogEx.common() || LogEx.liveshow())
            LogEx.i(Tag, "onCreate, enterActivity, groupId=" + groupId + " groupName=" + groupName + " liveshowId=" + liveshowId
                    + " isStartLiveshow=" + isStartLiveshow + " isReceiveLiveshow=" + isReceiveLiveshow
                    + " isReplayLiveshow" + isReplayLiveshow);

        w.stop();
    }

    /**
     * Binds the views, wires the listeners, picks the mode from the stored show, and then starts
     * capture, playback or the summary. onResume calls it on every resume and the rewatch button
     * calls it again, so views are looked up and listeners replaced each time it runs.
     */
    final void initLiveshow(){
        // Without an id or a stored row, nothing is bound and nothing starts.
        if(liveshowId == null || liveshowId.equals("")) {
            return;
        }

        liveshowEntry = LiveshowTable.getLiveshowByLiveshowId(liveshowId);
        if(liveshowEntry == null) {
            return;
        }

        if(LogEx.liveshow()) {
            LogEx.d(Tag, "initLiveshow, " + this.liveshowEntry.toString());
        }

        // A launcher keeps isStartLiveshow only. A viewer watches live when the show is STARTED
        // and replays when it is FINISHED; any other state leaves both flags false.
        if(!isStartLiveshow) {
            isReceiveLiveshow = false;
            isReplayLiveshow = false;
            if (liveshowEntry.liveshow.getState() == LiveShowProfile.State.STARTED) {
                isReceiveLiveshow = true;
            }
            if (liveshowEntry.liveshow.getState() == LiveShowProfile.State.FINISHED) {
                isReplayLiveshow = true;
            }
        }

        // The title shows the show's stored name, not the group name passed in.
        groupName = liveshowEntry.name;

        // prize of the liveshow, otherwise the launcher's own prize
        LotteryPrize prize = null;
        if (liveshowEntry.liveshow.hasLotteryPrize()) {
            prize = liveshowEntry.liveshow.getLotteryPrize();
        }
        if(prize == null){
            prize = UserInfoTable.getUserPrizeByUserId(liveshowEntry.liveshow.getLauncherId());
        }
        // With no prize, the empty id still goes out with lottery and reward requests, and the
        // prize label stays blank.
        if(prize == null){
            liveshowPrizeId = "";
            liveshowPrizeName = "";
        }
        else{
            liveshowPrizeId = prize.getPrizeId();
            liveshowPrizeName = prize.getPrizeName();
        }

        // The summary views further down are looked up inside flLiveshowSummary; all the other
        // views come from the activity layout.
        flStartWaiting = (FrameLayout)findViewById(R.id.fl_start_waiting);
        flStartWaiting_3 = (FrameLayout)findViewById(R.id.fl_start_waiting_3);
        flWatchWaiting = (FrameLayout)findViewById(R.id.fl_watch_waiting);
        flLiveshowAvatar = (FrameLayout)findViewById(R.id.fl_liveshow_avatar);
        ivAuthorAvatar = (ImageView)findViewById(R.id.iv_liveshow_avatar);
        ivLiveshowState = (ImageView)findViewById(R.id.iv_liveshow_state);
        tvLiveshowStartedTime = (TextView)findViewById(R.id.tv_liveshow_started_time);
        tvLiveshowName = (TextView)findViewById(R.id.tv_groupname);
        tvLiveshowState = (TextView)findViewById(R.id.tv_liveshow_state);
        tvLiveshowLikeNumber = (TextView)findViewById(R.id.tv_liveshow_like_number);
        tvLiveshowViewerNumber = (TextView)findViewById(R.id.tv_viewer_number);
        flLiveshowViewer = (FrameLayout)findViewById(R.id.fl_liveshow_viewer);
        flReplayLike = (FrameLayout)findViewById(R.id.fl_like);
        flReplayReward = (FrameLayout)findViewById(R.id.fl_replay_reward);
        tvReplayLikeNumber = (TextView)findViewById(R.id.tv_replay_like_number);
        tvReplayRewardNumber = (TextView)findViewById(R.id.tv_replay_reward_number);


        flPrizeInfo = (FrameLayout)findViewById(R.id.fl_prize_info);
        lotteryStepProgressBar = (ProgressBar)findViewById(R.id.pb_step);
        tvLotteryStepProgress = (TextView)findViewById(R.id.tv_step_progress);
        tvPrizeName = (TextView)findViewById(R.id.tv_prize_name);
        ivLotterySatisfisedStatus = (ImageView)findViewById(R.id.iv_lottery_status);


        llLiveshowCaptureController = (LinearLayout)findViewById(R.id.ll_capture_controller);
        ivCameraSwitch = (ImageView)findViewById(R.id.iv_camera_switch);
        ivLiveshowFlash = (ImageView)findViewById(R.id.iv_liveshow_flash);
        // The flash button stays hidden until a capture fragment reports the back camera through
        // updateLiveshowFlashView.
        ivLiveshowFlash.setVisibility(View.GONE);
        llLiveshowShowController = (LinearLayout)findViewById(R.id.ll_show_controller);
        ivLiveshowOff = (ImageView)findViewById(R.id.iv_liveshow_off);
        ivLiveshowMsgOff = (ImageView)findViewById(R.id.iv_liveshow_msg_off);
        ivLiveshowMute = (ImageView)findViewById(R.id.iv_liveshow_mute);

        rlAuthorPopup = (RelativeLayout)findViewById(R.id.rl_author_popup);
        tvFollowAction = (TextView)findViewById(R.id.tv_follow_action);
        tvFollowNumber = (TextView)findViewById(R.id.tv_follow_number);
        tvFollowedNumber = (TextView)findViewById(R.id.tv_followed_number);
        tvAuthorPopupNickName = (TextView)findViewById(R.id.tv_liveshow_author);

        tvLiveshowNotice = (TextView)findViewById(R.id.tv_lottery_notice);
        tvRewardNumber = (TextView)findViewById(R.id.tv_reward_number);
        flStartReward = (FrameLayout)findViewById(R.id.fl_start_reward);

        flRewardGiftInfo = (FrameLayout)findViewById(R.id.fl_reward_gift_info);
        flRewardGiftWine = (FrameLayout)findViewById(R.id.fl_reward_gift_wine);
        flRewardGiftBread = (FrameLayout)findViewById(R.id.fl_reward_gift_bread);
        flRewardGiftWalter = (FrameLayout)findViewById(R.id.fl_reward_gift_walter);

        flLiveshowSummary = (FrameLayout)findViewById(R.id.fl_liveshow_summary);
        tvSummaryLiveshowName = (TextView)flLiveshowSummary.findViewById(R.id.tv_summary_liveshow_name);
        tvSummaryViewerNumber = (TextView)flLiveshowSummary.findViewById(R.id.tv_summary_viewer_number);
        tvSummaryLikeNumber = (TextView)flLiveshowSummary.findViewById(R.id.tv_summary_like_number);
        tvSummaryComments = (TextView)flLiveshowSummary.findViewById(R.id.tv_summary_comments);
        tvSummaryPrizeNumber = (TextView)flLiveshowSummary.findViewById(R.id.tv_summary_prize_number);
        tvSummaryBeanNumber = (TextView)flLiveshowSummary.findViewById(R.id.tv_summary_reward_number);
        llSummaryRewatch = (LinearLayout)flLiveshowSummary.findViewById(R.id.ll_summary_rewatch);
        llSummaryShare = (LinearLayout)flLiveshowSummary.findViewById(R.id.ll_summary_share);

        // The summary stays hidden until showLiveshowSummary shows it.
        flLiveshowSummary.setVisibility(View.GONE);


        ivStar1 = (ImageView)findViewById(R.id.iv_star_1);
        ivStar2 = (ImageView)findViewById(R.id.iv_star_2);
        ivStar3 = (ImageView)findViewById(R.id.iv_star_3);
        ivStar4 = (ImageView)findViewById(R.id.iv_star_4);
        ivStar5 = (ImageView)findViewById(R.id.iv_star_5);
        ivStar6 = (ImageView)findViewById(R.id.iv_star_6);
        ivStar7 = (ImageView)findViewById(R.id.iv_star_7);
        ivStar8 = (ImageView)findViewById(R.id.iv_star_8);
        ivStar9 = (ImageView)findViewById(R.id.iv_star_9);
        ivStar10 = (ImageView)findViewById(R.id.iv_star_10);
        ivStar11 = (ImageView)findViewById(R.id.iv_star_11);
        ivStar12 = (ImageView)findViewById(R.id.iv_star_12);
        ivStar13 = (ImageView)findViewById(R.id.iv_star_13);
        ivStar14 = (ImageView)findViewById(R.id.iv_star_14);
        ivStar15 = (ImageView)findViewById(R.id.iv_star_15);
        ivStar16 = (ImageView)findViewById(R.id.iv_star_16);

        ivShare2Friend = (ImageView)findViewById(R.id.iv_share_2_friend);

        rlChatPannel = (RelativeLayout)findViewById(R.id.rl_chat_pannel);
        flViewerInfo = (FrameLayout)findViewById(R.id.fl_viewer_info);
        rlWaitHint = (RelativeLayout)findViewById(R.id.rl_wait_hint);
        tvWaitHint = (TextView)findViewById(R.id.tv_wait_hint);

        rlLotterySatisfied = (RelativeLayout)findViewById(R.id.rl_lottery_satisfied);
        ivStartLottery2 = (ImageView)findViewById(R.id.iv_start_lottery2);

        // The lottery panel starts empty, with no step count, the undone icon and zero progress,
        // until a reward updates it.
        tvPrizeName.setText(liveshowPrizeName);
        tvLotteryStepProgress.setText("--/--");
        ivLotterySatisfisedStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_prize_lottery_undo));
        lotteryStepProgressBar.setProgress(0);


        // A tap on the hint dismisses it; touches elsewhere do the same through setupUI.
        rlWaitHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWainHint();
            }
        });

        // An empty listener makes the panel clickable, so taps on it are consumed and do not reach
        // the views behind it.
        rlLotterySatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //Set up touch listener for non-text box views to hide keyboard.
        setupUI(llLiveshowCaptureController);
        // setupUI walks each whole subtree, so every non-text view inside gets the dismissing
        // touch listener.
        setupUI(llLiveshowShowController);
        setupUI(listView);
        setupUI(rlChatPannel);

        llSummaryShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.snsShare(GroupLiveshowChatActivity.this, liveshowId);
            }
        });

        // Rewatching clears liveshowEnd and isVideoShowReady before initLiveshow runs again. The
        // first lets its final branch start playback instead of the summary; the second lets
        // onVideoReady start a new tick loop.
        llSummaryRewatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveshowEnd = false;
                isVideoShowReady = false;
                initLiveshow();
            }
        });

        ivShare2Friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.snsShare(GroupLiveshowChatActivity.this, liveshowId);
            }
        });

        // After the switch, the camera in use is read back from the fragment and stored, so the
        // choice is saved with the instance state. The flash button shows only for the back
        // camera.
        ivCameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCaptureFragment() == null)
                    return;

                getCaptureFragment().switchCamera();
                useFrontCamera = getCaptureFragment().useFrontCamera();
                updateLiveshowFlashView(getCaptureFragment().useFrontCamera());
                ivCameraSwitch.setSelected(getCaptureFragment().useFrontCamera());

            }
        });

        // The same button ends a broadcast for the launcher and ends watching for a viewer. Both
        // paths end on the summary.
        ivLiveshowOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStartLiveshow){
                    stopVideoCapture();
                }
                else{
                    stopVideoShow();
                }
            }
        });

        // GroupLiveshowChatActivity.super reaches the base class's showMsgList from inside the
        // anonymous listener.
        ivLiveshowMsgOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMsgShow = !isMsgShow;
                GroupLiveshowChatActivity.super.showMsgList(isMsgShow);
            }
        });

        // The selected state is set to the opposite of the current flash mode before the fragment
        // switches it, so the button shows the mode that follows the tap.
        ivLiveshowFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCaptureFragment() == null)
                    return;

                ivLiveshowFlash.setSelected(!getCaptureFragment().hasFlashMode());
                getCaptureFragment().switchLiveshowFlashMode(ivLiveshowFlash);
            }
        });

        // The icon shows the state the toggle leaves behind: turning mute off shows the off icon,
        // and turning it on shows the on icon.
        ivLiveshowMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getVideoShowFragment() == null)
                    return;

                if(getVideoShowFragment().isMuteOn()) {
                    ivLiveshowMute.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_mute_off));
                    getVideoShowFragment().offMute();
                }
                else {
                    ivLiveshowMute.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_mute_on));
                    getVideoShowFragment().onMute();
                }
            }
        });

        // The avatar toggles the author popup; a tap on the video or a touch on other views hides
        // it again.
        flLiveshowAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rlAuthorPopup.getVisibility() == View.VISIBLE){
                    rlAuthorPopup.setVisibility(View.GONE);
                }
                else{
                    rlAuthorPopup.setVisibility(View.VISIBLE);
                }
            }
        });

        flLiveshowViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flViewerInfo.getVisibility() == View.VISIBLE){
                    flViewerInfo.setVisibility(View.GONE);
                } else {
                    flViewerInfo.setVisibility(View.VISIBLE);
                }
            }
        });

        // This like button appears only in replay and queues likes through onLikeLiveshow, like
        // the live like control.
        flReplayLike.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onLikeLiveshow();
            }
        });


        // Both controllers are reset first, and the mode blocks below then show the one that
        // applies.
        llLiveshowCaptureController.setVisibility(View.GONE);
        llLiveshowShowController.setVisibility(View.GONE);
        ivLiveshowState.setVisibility(View.VISIBLE);
        tvLiveshowStartedTime.setVisibility(View.VISIBLE);


        // Launcher: the prize panel, the capture controls and the reward button are shown.
        if(isStartLiveshow){
            flPrizeInfo.setVisibility(View.VISIBLE);
            llLiveshowCaptureController.setVisibility(View.VISIBLE);
            llLiveshowShowController.setVisibility(View.GONE);
            flStartReward.setVisibility(View.VISIBLE);
            flReplayLike.setVisibility(View.GONE);
            flReplayReward.setVisibility(View.GONE);
            tvLiveshowNotice.setText(this.getString(R.string.lottery_notice));
        }
        // Live viewer: the prize panel, the player controls and the reward button are shown.
        if(isReceiveLiveshow){
            flPrizeInfo.setVisibility(View.VISIBLE);
            llLiveshowShowController.setVisibility(View.VISIBLE);
            llLiveshowCaptureController.setVisibility(View.GONE);
            flStartReward.setVisibility(View.VISIBLE);
            flReplayLike.setVisibility(View.GONE);
            flReplayReward.setVisibility(View.GONE);
            tvLiveshowNotice.setText(this.getString(R.string.lottery_notice));
        }
        // Replay: no lottery panel, share icon or message toggle, messages hidden, and the like
        // and reward buttons in their replay positions.
        if(isReplayLiveshow){
            flPrizeInfo.setVisibility(View.GONE);
            llLiveshowCaptureController.setVisibility(View.GONE);
            llLiveshowShowController.setVisibility(View.VISIBLE);
            flStartReward.setVisibility(View.GONE);

            ivLiveshowMsgOff.setVisibility(View.GONE);
            ivShare2Friend.setVisibility(View.GONE);

            flReplayLike.setVisibility(View.VISIBLE);
            flReplayReward.setVisibility(View.VISIBLE);
            super.showMsgList(false);
            tvLiveshowNotice.setText(this.getString(R.string.replay_notice));
        }

        tvLiveshowName.setText(groupName);
        // A finished show has no running clock and no chat input. Any other state shows the
        // started label and the chat panel.
        if(liveshowEntry.liveshow.getState() == LiveShowProfile.State.FINISHED){
            tvLiveshowStartedTime.setVisibility(View.VISIBLE);
            tvLiveshowState.setText(getString(R.string.liveshow_over));

            ivLiveshowState.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_pause));
            rlChatPannel.setVisibility(View.GONE);

            tvLiveshowStartedTime.setText("--");

        }
        else{
            tvLiveshowStartedTime.setVisibility(View.VISIBLE);
            tvLiveshowState.setText(getString(R.string.liveshow_started));
            ivLiveshowState.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_video));
            rlChatPannel.setVisibility(View.VISIBLE);
        }


        // The launcher is the author shown in the header and in the author popup.
        final String authorId = liveshowEntry.liveshow.getLauncherId();
        final String authorName = Utility.getGroupNickname(authorId, groupId);
        authorAvatarUrl = Utility.getUserAvatarUrl(authorId);
        // The avatar is decoded at the group avatar size read from the dimension resources.
        int dstWidth = (int)getResources().getDimension(R.dimen.group_avatar_size);
        int dstHeight = (int)getResources().getDimension(R.dimen.group_avatar_size);
        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), authorAvatarUrl,
                ivAuthorAvatar, dstWidth, dstHeight, new DisplayListener(ivAuthorAvatar),
                new FixedImageViewAware(ivAuthorAvatar, dstWidth, dstHeight));

        //Liveshow author popup
        // The author popup with follow controls is set up only when the viewer is not the author.
        if (!authorId.equals(LoginSession.getUserId())) {
            // The author's follow row, if one exists, decides which label the follow button starts
            // with.
            FollowUserEntry friend = FollowUserTable.getFollowUserByUserId(authorId);

            tvAuthorPopupNickName.setText(authorName);

            boolean isFriend = false;
            if(friend != null){
                // A stored follow row has its counts refreshed from the show's own figures.
                FollowUserTable.updateFollowInfo(authorId,
                        authorName,
                        (int)liveshowEntry.liveshow.getLauncherFollowedUserNumber(),
                        (int)liveshowEntry.liveshow.getLauncherFollowUserNumber());
                isFriend = friend.isFollowed ;
            }
            tvFollowNumber.setText("" + liveshowEntry.liveshow.getLauncherFollowUserNumber());
            tvFollowedNumber.setText("" + liveshowEntry.liveshow.getLauncherFollowedUserNumber());
            if (isFriend){
                tvFollowAction.setBackground(getResources().getDrawable(R.drawable.unfollow_action_bk));
                tvFollowAction.setTextColor(getResources().getColor(R.color.follow_action));
                tvFollowAction.setText(getString(R.string.unfollow_action));
            }
            else {
                tvFollowAction.setBackground(getResources().getDrawable(R.drawable.follow_action_bk));
                tvFollowAction.setTextColor(getResources().getColor(R.color.follow_action));
                tvFollowAction.setText("+ " + getString(R.string.add_friend));
            }
            // The follow state and follower count are read again at tap time, not taken from when
            // the popup was built. The count falls back to the show's figure when Utility has none
            // (-1), and the shown count moves by one straight away: 120 becomes 119 on unfollow or
            // 121 on follow.
            tvFollowAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowUserEntry friend = FollowUserTable.getFollowUserByUserId(authorId);
                    int followedUserNumber = Utility.getFollowedCount(authorId);
                    if(followedUserNumber == -1){
                        followedUserNumber = (int)liveshowEntry.liveshow.getLauncherFollowedUserNumber();
                    }

                    if (friend != null && friend.isFollowed){
                        tryToUnFollow(authorId, authorName, v, followedUserNumber, authorName);
                        tvFollowedNumber.setText(String.valueOf(followedUserNumber - 1));
                    }
                    else {
                        tryToFollow(authorId, authorName, v, followedUserNumber, authorName);
                        tvFollowedNumber.setText(String.valueOf(followedUserNumber + 1));
                    }
                }
            });
        }

        // Grid items are user ids. messageMap gives the new-member message for each id, and the
        // popup uses it for fallback counts.
        gvNewMember = (GridViewWithScrollView)findViewById(R.id.gv_new_member);
        mNewMemberAdapter = new NewMemberGridAdapter(this);
        gvNewMember.setAdapter(mNewMemberAdapter);
        gvNewMember.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a group id, taps open nothing.
                if(groupId == null || groupId.equals(""))
                    return;

                Message message = mNewMemberAdapter.messageMap.get(mNewMemberAdapter.getItem(position));

                if(message == null){
                    if(LogEx.common()) LogEx.d(Tag, "click member position " + position + ", find message error and return !");
                    return;
                }

                // The base class decides whether avatar taps open a popup.
                if(isSupportAvatarClick()){
                    onPopupUserInfo(view, mNewMemberAdapter.getItem(position), message);
                }
            }
        });

        // Lottery winners grid. Its items carry only the winner id, so the popup opened from it
        // has no message to fall back on.
        gvLotteryMember = (GridViewWithScrollView)findViewById(R.id.gv_lottery_menber);
        mLotteryMemberGridAdapter = new LotteryMemberGridAdapter(this);
        gvLotteryMember.setAdapter(mLotteryMemberGridAdapter);
        gvLotteryMember.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(groupId == null || groupId.equals(""))
                    return;

                LotteryMemberInfo memberInfo = mLotteryMemberGridAdapter.getItem(position);
                if(memberInfo == null){
                    if(LogEx.common()) LogEx.d(Tag, "click lottery member position " + position + ", find message error and return !");
                    return;
                }

                if(isSupportAvatarClick()){
                    onPopupUserInfo(view, memberInfo.winnerId);
                }
            }
        });

        // The draw button sits inside the satisfied overlay, which the lottery-satisfied broadcast
        // shows.
        ivStartLottery2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLottery();
            }
        });


        // The reward button and its replay twin both toggle the same gift panel.
        flStartReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flRewardGiftInfo.getVisibility() == View.VISIBLE){
                    flRewardGiftInfo.setVisibility(View.GONE);
                }
                else{
                    flRewardGiftInfo.setVisibility(View.VISIBLE);
                    if(LogEx.liveshow()) LogEx.d(Tag, "start reward clicked!");
                }
            }
        });

        flReplayReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flRewardGiftInfo.getVisibility() == View.VISIBLE){
                    flRewardGiftInfo.setVisibility(View.GONE);
                }
                else{
                    flRewardGiftInfo.setVisibility(View.VISIBLE);
                    if(LogEx.liveshow()) LogEx.d(Tag, "replay reward clicked!");
                }
            }
        });

        // Each gift tap sends one gift through a new task. The field keeps only the latest task,
        // so onPause cancels only that one.
        flRewardGiftWine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncStartReward = new AsyncStartReward(GiftType.WINE);
                asyncStartReward.execute();
            }
        });

        flRewardGiftWalter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncStartReward = new AsyncStartReward(GiftType.WALTER);
                asyncStartReward.execute();
            }
        });

        flRewardGiftBread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncStartReward = new AsyncStartReward(GiftType.BREAK);
                asyncStartReward.execute();
            }
        });

        // The summary takes precedence over every mode, so a restored instance whose show has
        // ended does not restart playback or capture.
        if(liveshowEnd){
            showLiveshowSummary();
        }
        else if(isReceiveLiveshow){
            watchLiveshow();
        }
        else if(isStartLiveshow){
            // The recorder is fed this show's id and started before the capture fragment appears.
            // The fragment's ready callback then starts the capture tick loop.
            flStartWaiting.setVisibility(View.VISIBLE);
            LiveshowRecorder.getInstance().feed = liveshowId;
            LiveshowRecorder.getInstance().start();
            VideoCaptureFragment.show(this, useFrontCamera, true, false ,false);
        }
        else if(isReplayLiveshow){
            watchLiveshow();
        }
    }

    @Override
    public void onResume() {
        TimeWatcher w = TimeWatcher.start("GroupLiveShowChatActivity.onResume");
        super.onResume();

        // Marks the receivers as registered so that the next onPause tears them down.
        isNeedLeaved = true;

        // Puts back the chat text that the previous onPause saved.
        super.restoreConversationEdittingText();

        if(LogEx.common()) LogEx.d(Tag, "GroupLiveshowChat set current env data, groupId: " + groupId);
        // Paired with resetEnvData in onPause, using the same key and id.
        CalvaVoApplication.setCurEnvData(6, groupId);

        //ChatMessage Receiver
        chatMessageReceiver = new ChatMessageBroadcastReceiver();
        newMemberMessageReceiver = new NewMemberMessageBroadcastReceiver();//NEW_GROUP_MEMBER
        liveshowLikeMessageReceiver = new LiveshowLikeMessageBroadcastReceiver();
        liveshowRewardMessageBroadcastReceiver = new LiveshowRewardMessageBroadcastReceiver();
        lotteryResultMessageBroadcastReceiver = new LotteryResultMessageBroadcastReceiver();
        lotterySatisfiedMessageBroadcastReceiver = new LotterySatisfiedMessageBroadcastReceiver();
        liveshowStatusMessageBroadcastReceiver = new LiveshowStatusMessageBroadcastReceiver();

        // Each receiver has its own filter with a single action, so each broadcast type goes to
        // one handler here.
        IntentFilter messageIntentFilter = new IntentFilter();
        IntentFilter newMemberIntentFilter = new IntentFilter();
        IntentFilter likeIntentFilter = new IntentFilter();
        IntentFilter rewardIntentFilter = new IntentFilter();
        IntentFilter lotteryResultIntentFilter = new IntentFilter();
        IntentFilter lotterySatisfiedIntentFilter = new IntentFilter();
        IntentFilter liveshowStatusIntentFilter = new IntentFilter();

        messageIntentFilter.addAction("com.calvavo.groupchat");
        newMemberIntentFilter.addAction("com.calvavo.groupnewmember");
        likeIntentFilter.addAction("com.calvavo.liveshow_like");
        rewardIntentFilter.addAction("com.calvavo.liveshow_reward");
        lotteryResultIntentFilter.addAction("com.calvavo.liveshow_lottery_result");
        lotterySatisfiedIntentFilter.addAction("com.calvavo.liveshow_lottery_satisfied");
        liveshowStatusIntentFilter.addAction("com.calvavo.broadcast_action_liveshow_status");

        // New receivers are created and registered on each resume. onPause unregisters them and
        // sets the fields to null.
        registerReceiver(chatMessageReceiver, messageIntentFilter);
        registerReceiver(newMemberMessageReceiver, newMemberIntentFilter); //new_group_member
        registerReceiver(liveshowLikeMessageReceiver, likeIntentFilter);
        registerReceiver(liveshowRewardMessageBroadcastReceiver, rewardIntentFilter);
        registerReceiver(lotteryResultMessageBroadcastReceiver, lotteryResultIntentFilter);
        registerReceiver(lotterySatisfiedMessageBroadcastReceiver, lotterySatisfiedIntentFilter);
        registerReceiver(liveshowStatusMessageBroadcastReceiver, liveshowStatusIntentFilter);


        // initLiveshow runs after the receivers are in place, so broadcasts sent once playback or
        // capture starts can reach them.
        initLiveshow();

        w.stop();
    }

    @Override
    public void onPause() {
        TimeWatcher w = TimeWatcher.start("GroupLiveShowChatActivity.onPause");
        if(LogEx.common()) LogEx.d(Tag, "onPause, leaveflag=" + isNeedLeaved);
        // The wait hint never survives a pause.
        hideWainHint();
        // Teardown runs only when onResume has armed the flag, and the flag is cleared afterwards,
        // so a second pause without a resume skips this block.
        if(isNeedLeaved == true) {
            super.hideSoftinputAndPanel();

            super.saveConversationEdittingText();

            CalvaVoApplication.resetEnvData(6, groupId);

            if (chatMessageReceiver != null) {
                unregisterReceiver(chatMessageReceiver);
                chatMessageReceiver = null;
            }
            if (newMemberMessageReceiver != null) {
                unregisterReceiver(newMemberMessageReceiver);
                newMemberMessageReceiver = null;
            }
            if (liveshowLikeMessageReceiver!= null) {
                unregisterReceiver(liveshowLikeMessageReceiver);
                liveshowLikeMessageReceiver = null;
            }
            if (liveshowRewardMessageBroadcastReceiver != null) {
                unregisterReceiver(liveshowRewardMessageBroadcastReceiver);
                liveshowRewardMessageBroadcastReceiver = null;
            }
            if (lotteryResultMessageBroadcastReceiver != null) {
                unregisterReceiver(lotteryResultMessageBroadcastReceiver);
                lotteryResultMessageBroadcastReceiver = null;
            }
            if (lotterySatisfiedMessageBroadcastReceiver != null) {
                unregisterReceiver(lotterySatisfiedMessageBroadcastReceiver);
                lotterySatisfiedMessageBroadcastReceiver = null;
            }
            if (liveshowStatusMessageBroadcastReceiver != null) {
                unregisterReceiver(liveshowStatusMessageBroadcastReceiver);
                liveshowStatusMessageBroadcastReceiver = null;
            }

            isNeedLeaved = false;
        }

        // Running network tasks are cancelled on every pause, even when the receivers stay
        // registered. cancel(true) also interrupts the worker thread, and the fields are cleared
        // so that later requests start fresh.
        if(asyncStartReward != null) {
            asyncStartReward.cancel(true);
            asyncStartReward = null;
        }

        if(asyncLoadLiveshowLottery != null) {
            asyncLoadLiveshowLottery.cancel(true);
            asyncLoadLiveshowLottery = null;
        }

        if(asyncStartLottery != null) {
            asyncStartLottery.cancel(true);
            asyncStartLottery = null;
        }

        super.onPause();
        w.stop();
    }

    /**
     * These three overrides point the base chat at this group: messages go to groupId as group
     * messages.
     */
    @Override
    protected final String getGroupName(){
        return this.groupName;
    }

    @Override
    protected final String getReceiverId() {
        return this.groupId;
    }

    @Override
    protected final Message.Type getMessageType() {
        return Message.Type.TO_GROUP;
    }


    /**
     * share2SNS is left out, so a rebuilt activity does not share again. liveshowEnd is kept, so
     * it reopens on the summary.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(kGroupId, groupId);
        outState.putString(kGroupName, groupName);
        outState.putString(kLiveshowId, liveshowId);
        outState.putBoolean(kIsStartLiveshow, isStartLiveshow);
        outState.putInt(kFrom, from);
        outState.putBoolean(kUseFrontCamera, useFrontCamera);
        outState.putBoolean(kLiveshowEnd, liveshowEnd);

        super.onSaveInstanceState(outState);
    }

    /**
     * Writes the clock, viewer, reward, like and prize figures from the given row; count is the
     * tick number of the running loop. A null row or a row without a show changes nothing.
     */
    private void updateLiveshowInfo(LiveshowEntry liveshowEntry, int count){
        if(liveshowEntry!=null && liveshowEntry.liveshow!=null){

            if("qihu".equals("exp"))
            {
                if(LogEx.liveshow()) LogEx.d(Tag, "updateLiveshowInfo, count=" + count + ", liveshow=" + liveshowEntry.toString());
            }

            // The launcher's clock is its own tick count, so count 75 shows 00:01:15. Replay shows
            // the time left: with a 600 s length at tick 45 the label reads -00:09:15.
            if(isStartLiveshow){
                tvLiveshowStartedTime.setText(this.formatStartedTime(count));
            }
            else if(isReceiveLiveshow){
                // A live viewer's clock is the wall time since the stored begin time when that
                // time is in the past. It falls back to the tick count otherwise, or when no begin
                // time is stored.
                if(liveshowEntry.liveshow.hasBeginTime()){
                    long currentTime = DateHelper.currentDateTimeLong();
                    long beginTime = liveshowEntry.liveshow.getBeginTime();

                    if(currentTime > beginTime){
                        // Milliseconds become seconds: 125500 ms since the begin time shows
                        // 00:02:05.
                        tvLiveshowStartedTime.setText(this.formatStartedTime((int)(currentTime - beginTime)/1000));
                    }
                    else {
                        tvLiveshowStartedTime.setText(this.formatStartedTime(count));
                    }

                }
                else {
                    tvLiveshowStartedTime.setText(this.formatStartedTime(count));
                }
            }
            else if(isReplayLiveshow)
                tvLiveshowStartedTime.setText("-" + this.formatStartedTime((int)(liveshowLenSecond - count)));

            // Counts missing from the row show as 0.
            if(liveshowEntry.liveshow.hasViewerNumber()){
                tvLiveshowViewerNumber.setText("" + liveshowEntry.liveshow.getViewerNumber());
            }
            else {
                tvLiveshowViewerNumber.setText("0");
            }

            // The reward total goes to both the live and the replay counters; only the one for the
            // current mode is visible.
            if(liveshowEntry.liveshow.hasRewardBeanNumber()){
                tvRewardNumber.setText("" + liveshowEntry.liveshow.getRewardBeanNumber());
                tvReplayRewardNumber.setText("" + liveshowEntry.liveshow.getRewardBeanNumber());
            }
            else {
                tvRewardNumber.setText("0");
                tvReplayRewardNumber.setText("0");
            }

            // Displayed likes are the stored total plus the likes queued here, held at the highest
            // value already shown. Stored 40 with 3 queued shows 43; if the next tick reads 41
            // with 0 queued, 43 stays.
            int likeNumber;
            if(liveshowEntry.liveshow.hasLikeNumber()){
                likeNumber = (int)liveshowEntry.liveshow.getLikeNumber() + likeCount;
            }
            else {
                likeNumber = likeCount;
            }

            if(likeNumber > previousLikeCount){
                previousLikeCount = likeNumber;
            }
            else {
                likeNumber = previousLikeCount;
            }
            // Replay shows likes on its own button; otherwise the chatting panel's counter is
            // used.
            if(isReplayLiveshow){
                tvReplayLikeNumber.setText(String.valueOf(likeNumber));
            }
            else{
                chattingPanelFragment.tvLiveshowLike.setText(String.valueOf(likeNumber));
            }

            // The prize label changes only while the show runs. A system prize or a prize with
            // stock left shows its name; an empty user prize shows the no-prize text.
            if(this.liveshowEntry.liveshow.getState() == LiveShowProfile.State.STARTED) {
                LotteryPrize prize = this.liveshowEntry.liveshow.getLotteryPrize();
                if(prize != null){
                    if (prize.getIsSystemPrize() || prize.getNumber() > 0) {
                        tvPrizeName.setText(prize.getPrizeName());
                    }
                    else {
                        tvPrizeName.setText(this.getString(R.string.no_prize));
                    }
                }
            }
        }
        else {
            if("qihu".equals("exp"))
            {
                if(LogEx.liveshow()) LogEx.e(Tag, "updateLiveshowInfo, liveshowEntry error!");
            }
        }
    }


    /**
     * Starts playback for a viewer: a replay URL goes into VideoShowFragment and the live URL into
     * LiveShowFragment. The waiting overlay stays up until the tick loop hides it, and the past
     * lottery winners are then loaded.
     */
    private void watchLiveshow(){
        flWatchWaiting.setVisibility(View.VISIBLE);

        String videoUrl;
        if(isReplayLiveshow) {
            videoUrl = Utility.getLiveshowReplayUrl(liveshowId);
            VideoShowFragment.show(this, videoUrl);

            // Fills in the figures at once, before the first tick.
            updateLiveshowInfo(liveshowEntry, 0);
        }
        else {
            videoUrl = Utility.getLiveshowDownloadUrl(liveshowId);
            LiveShowFragment.show(this, videoUrl);

            updateLiveshowInfo(liveshowEntry, 0);
        }

        // Each call starts a new load. LotteryMemberGridAdapter.add drops winners whose lottery id
        // is already in the grid.
        asyncLoadLiveshowLottery = new AsyncLoadLiveshowLottery();
        asyncLoadLiveshowLottery.execute();
    }

    /**
     * A tap on the video closes the author popup if it is open.
     */
    @Override
    public final void onVideoClick() {
        if(rlAuthorPopup.getVisibility() == View.VISIBLE){
            rlAuthorPopup.setVisibility(View.GONE);
        }
    }

    /**
     * The player calls this once it can play. It builds the viewer tick loop and starts playback
     * muted; on the first call only, it also computes the replay length and posts the first tick
     * one second later.
     */
    @Override
    public final void onVideoReady() {
        liveshowRunnable = new Runnable()
        {
            public void run()
            {
                try{
                    // Stop branch: hides the overlay, asks for a final refresh and flushes queued
                    // likes. It does not repost, so the loop ends here.
                    if(stopViewRunnable == true){
                        if(LogEx.liveshow()) LogEx.d(Tag, "liveshowRunnable, ready to jump otherActivity from video");
                        flWatchWaiting.setVisibility(View.GONE);

                        Background.updateLiveshow(GroupLiveshowChatActivity.this, liveshowId);
                        if(likeCount > 0){
                            Background.likeLiveshow(GroupLiveshowChatActivity.this, liveshowId, likeCount);
                            likeCount = 0;
                        }
                    }
                    else {
                        count++;

                        // The waiting overlay goes away at tick 5, or at any later multiple of 5
                        // if it has been shown again.
                        if(count % 5 == 0){
                            flWatchWaiting.setVisibility(View.GONE);
                        }

                        if(isReceiveLiveshow) {
                            // The row is reloaded on each tick so that broadcasts and background
                            // refreshes written to the table show up.
                            liveshowEntry = LiveshowTable.getLiveshowByLiveshowId(liveshowId);
                            if(liveshowEntry!=null){
                                updateLiveshowInfo(liveshowEntry, count);
                                // Live viewing goes on only while the stored show is STARTED. Any
                                // other state ends it through onVideoComplete.
                                if(liveshowEntry.liveshow.getState() == LiveShowProfile.State.STARTED){
                                    watchLiveshowHandler.postDelayed(this, SecondCount);
                                }
                                else{
                                    String msg = "直播已经结束!";
                                    if(LogEx.liveshow()) LogEx.d(Tag, "liveshowRunnable, " + msg);
                                    onVideoComplete();
                                }

                                if(count%300 == 0) { //updateLiveshow every 5 min
                                    Background.updateLiveshow(GroupLiveshowChatActivity.this, liveshowId);
                                }

                                // Queued likes go out every 6 ticks: likes tapped during ticks 1
                                // to 5 are sent on tick 6.
                                if(count%6 == 0 && likeCount > 0) {
                                    if(LogEx.liveshow()) LogEx.d(Tag, "liveshowRunnable, likeLiveshow count=" + count + ",likeCount=" + likeCount);
                                    Background.likeLiveshow(GroupLiveshowChatActivity.this, liveshowId, likeCount);
                                    likeCount = 0;
                                }
                            }
                            else {
                                // With the row gone, the loop stops and flushes the likes before
                                // showing the summary.
                                stopViewRunnable = true;

                                if(likeCount > 0) {
                                    Background.likeLiveshow(GroupLiveshowChatActivity.this, liveshowId, likeCount);
                                    likeCount = 0;
                                }

                                showLiveshowSummary();
                            }
                        }
                        else {
                            // Replay branch. The loop ends once the tick count passes the computed
                            // length.
                            liveshowEntry = LiveshowTable.getLiveshowByLiveshowId(liveshowId);
                            if(liveshowEntry!=null){
                                updateLiveshowInfo(liveshowEntry, count);

                                // With a length of 600 s, onReplayComplete runs on tick 601. Until
                                // then, each tick posts the next one.
                                if(count > liveshowLenSecond){
                                    if(LogEx.liveshow()) LogEx.d(Tag, "liveshowRunnable, replay end. count is " + count);
                                    onReplayComplete();
                                }
                                else{
                                    watchLiveshowHandler.postDelayed(this, SecondCount);
                                }

                                if(count%300 == 0) { //updateLiveshow every 5 min
                                    Background.updateLiveshow(GroupLiveshowChatActivity.this, liveshowId);

                                    if(LogEx.liveshow()) LogEx.d(Tag, "liveshowRunnable, updateLiveshow count=" + count);
                                }

                                if(count%6 == 0 && likeCount > 0) {
                                    if(LogEx.liveshow()) LogEx.d(Tag, "liveshowRunnable, likeLiveshow count=" + count + ",likeCount=" + likeCount);
                                    Background.likeLiveshow(GroupLiveshowChatActivity.this, liveshowId, likeCount);
                                    likeCount = 0;
                                }
                            }
                            else {
                                stopViewRunnable = true;

                                if(likeCount > 0) {
                                    Background.likeLiveshow(GroupLiveshowChatActivity.this, liveshowId, likeCount);
                                    likeCount = 0;
                                }

                                showLiveshowSummary();
                            }
                        }
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        };


        if(LogEx.liveshow()) LogEx.i(Tag, "onVideoReady isReplayLiveshow=" + isReplayLiveshow + " ,isReceiveLiveshow="
                + isReceiveLiveshow + " ,isVideoShowReady=" + isVideoShowReady);

        // Playback starts muted, and the mute button appears with the muted icon.
        getVideoShowFragment().onMute();
        ivLiveshowMute.setVisibility(View.VISIBLE);
        ivLiveshowMute.setImageDrawable(getResources().getDrawable(R.drawable.ic_live_mute_on));

        // Only the first ready call per session starts the loop; later calls only reapply the mute
        // state.
        if(isVideoShowReady == false) {
            stopViewRunnable = false;
            liveshowLenSecond = 0;

            if(isReplayLiveshow) {
                // The replay length is the last upload time minus the begin time, in seconds:
                // 754300 ms apart gives 754 s.
                liveshowLenSecond = (liveshowEntry.liveshow.getLastUploadTime() - liveshowEntry.liveshow.getBeginTime())/1000;
                if(liveshowLenSecond <= 0){
                    // A zero or negative span falls back to ten minutes, 600 s.
                    liveshowLenSecond = 10*60;
                }
                if(LogEx.liveshow()) LogEx.d(Tag, "onVideoReady, replay, video len is " + liveshowLenSecond);

                tvLiveshowStartedTime.setText("-" + this.formatStartedTime((int)liveshowLenSecond));
            }

            // A server refresh is requested before the first figures are drawn from the table.
            Background.updateLiveshow(this, liveshowId);
            updateLiveshowInfo(liveshowEntry, 0);

            // The first tick runs one second after ready, with count starting from 0.
            watchLiveshowHandler = new Handler();
            count = 0;
            watchLiveshowHandler.postDelayed(liveshowRunnable, SecondCount);

            isVideoShowReady = true;
        }
    }

    /**
     * Player callback when playback ends. Replay goes to onReplayComplete. Live viewing stops the
     * loop, shows a toast and the summary, and marks the stored show as over.
     */
    @Override
    public final void onVideoComplete() {
        if(isReplayLiveshow) {
            onReplayComplete();
        }
        else {
            if(LogEx.liveshow()) LogEx.d(Tag, "onVideoComplete isReceiveLiveshow=True, liveshow state=" + liveshowEntry.liveshow.getState());
            stopViewRunnable = true;

            flWatchWaiting.setVisibility(View.GONE);
            Toast toast = Toast.makeText(GroupLiveshowChatActivity.this,
                    getResources().getString(R.string.liveshow_ended_toast), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();

            showLiveshowSummary();

            LiveshowTable.markLiveshowState(liveshowId, LiveshowTable.kLiveshowStateOver);
        }
    }

    public final void onReplayComplete(){
        // Stops the tick loop, stops and removes the player, then shows the summary.
        stopViewRunnable = true;

        flWatchWaiting.setVisibility(View.GONE);
        Toast toast = Toast.makeText(GroupLiveshowChatActivity.this,
                getResources().getString(R.string.liveshow_replay_over), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();

        if(getVideoShowFragment() != null) {
            getVideoShowFragment().stopVideo();
            getFragmentManager().beginTransaction().remove(getVideoShowFragment()).commit();
        }

        showLiveshowSummary();
    }

    /**
     * Photos are not used on this screen, so the callback does nothing.
     */
    @Override
    public final void onPhotoTaken(String path) { }

    /**
     * The capture fragment calls this once the camera is up. It builds the launcher tick loop and
     * syncs the flash button to the camera; on the first call it also swaps the waiting overlays
     * and posts the first tick.
     */
    @Override
    public final void onVideoCaptureFragmentReady() {
        if(LogEx.liveshow()) LogEx.d(Tag, "onVideoCaptureFragmentReady, isVideoCaptureReady=" + isVideoCaptureReady);
        liveshowRunnable = new Runnable()
        {
            public void run()
            {
                try {
                    // Stop branch, reached on the tick after stopVideoCapture sets the flag. It
                    // hides the overlays, marks the show over, requests a refresh, disables back
                    // and leaves the screen one second later.
                    if(stopCaptureRunnable == true){
                        if(LogEx.liveshow()) LogEx.d(Tag, "onVideoCaptureFragmentReady, ready to jump otherActivity from capture");
                        flStartWaiting.setVisibility(View.GONE);
                        flStartWaiting_3.setVisibility(View.GONE);
                        launchLiveshowHandler.postDelayed(finishCaptureRunnable, SecondCount);
                        disableBackButton = true;
                        LiveshowTable.markLiveshowState(liveshowId, LiveshowTable.kLiveshowStateOver);
                        Background.updateLiveshow(GroupLiveshowChatActivity.this, liveshowId);
                    } else {
                        count++;

                        // Both waiting overlays are hidden at tick 3.
                        if(count % 3 == 0){
                            flStartWaiting.setVisibility(View.GONE);
                            flStartWaiting_3.setVisibility(View.GONE);
                        }

                        // A server refresh every 300 ticks, which is about five minutes.
                        if(count%300 == 0) {
                            Background.updateLiveshow(GroupLiveshowChatActivity.this, liveshowId);
                        }

                        liveshowEntry = LiveshowTable.getLiveshowByLiveshowId(liveshowId);
                        if(liveshowEntry!=null){
                            updateLiveshowInfo(liveshowEntry, count);
                            // The loop goes on while the stored show is STARTED. If the show has
                            // ended elsewhere, it is marked over and refreshed, and the loop stops
                            // without leaving the screen.
                            if(liveshowEntry.liveshow.getState() == LiveShowProfile.State.STARTED){
                                launchLiveshowHandler.postDelayed(this, SecondCount);
                            }
                            else{
                                LiveshowTable.markLiveshowState(liveshowId, LiveshowTable.kLiveshowStateOver);
                                Background.updateLiveshow(GroupLiveshowChatActivity.this, liveshowId);
                            }
                        }
                        else {
                            // A missing row only sets the flag. Nothing is reposted, so the stop
                            // branch itself does not run from here.
                            stopCaptureRunnable = true;
                        }

                    }

                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // The flash button starts unselected and shows only for the back camera.
        ivLiveshowFlash.setSelected(false);
        updateLiveshowFlashView(getCaptureFragment().useFrontCamera());

        // Only the first ready call starts the loop.
        if(isVideoCaptureReady == false) {
            stopCaptureRunnable = false;

            updateLiveshowInfo(liveshowEntry, 0);

            launchLiveshowHandler = new Handler();
            count = 0;
            flStartWaiting.setVisibility(View.GONE);
            // The first overlay is swapped for the second, which stays until tick 3 hides it.
            flStartWaiting_3.setVisibility(View.VISIBLE);
            Background.updateLiveshow(GroupLiveshowChatActivity.this, liveshowId);
            launchLiveshowHandler.postDelayed(liveshowRunnable, SecondCount);

            isVideoCaptureReady = true;
        }
    }

    // the flash is only offered for the back camera
    private void updateLiveshowFlashView(boolean useFrontCamera) {
        if(LogEx.liveshow()) LogEx.d(Tag, "updateLiveshowFlashView, useFrontCamera=" + useFrontCamera);
        if(useFrontCamera) {
            ivLiveshowFlash.setVisibility(View.GONE);
        }
        else {
            ivLiveshowFlash.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the fragment up by its tag, so the result is null when no fragment with that tag is
     * present.
     */
    final VideoCaptureFragment getCaptureFragment() {
        return (VideoCaptureFragment)getFragmentManager().findFragmentByTag("VideoCaptureFragment::kFragmentTag");
    }

    /**
     * The player fragment, looked up the same way under its own tag.
     */
    final ShowFragment getVideoShowFragment() {
        return (ShowFragment)getFragmentManager().findFragmentByTag("VideoShowFragment::kFragmentTag");
    }

    /**
     * Ends a broadcast. It tells the server, shows the summary, stops the recorder and detaches
     * the capture fragment, then sets the flag so that the next capture tick leaves the screen.
     */
    @Override
    public final void stopVideoCapture() {
        Background.finishLiveshow(GroupLiveshowChatActivity.this, liveshowId);
        showLiveshowSummary();

        LiveshowRecorder.getInstance().stop();
        if(getCaptureFragment() != null) {
            getFragmentManager().beginTransaction().detach(getCaptureFragment()).commit();
        }
        stopCaptureRunnable = true;
    }

    /**
     * The player is stopped and removed before the flag is set. The summary also clears the watch
     * mode flags.
     */
    public final void stopVideoShow(){
        if(getVideoShowFragment() != null) {
            getVideoShowFragment().stopVideo();
            getFragmentManager().beginTransaction().remove(getVideoShowFragment()).commit();
        }
        stopViewRunnable = true;

        showLiveshowSummary();
    }

    /**
     * The launcher goes to MainActivity in a fresh task that clears this one; a viewer simply
     * finishes.
     */
    @Override
    public final void jump2otherActivity () {
        if(isStartLiveshow){
            Intent intent = new Intent(GroupLiveshowChatActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else {
            finish();
        }
    }

    /**
     * Back is handled by mode. A visible capture fragment asks before ending the broadcast, and a
     * visible player asks before ending viewing; otherwise the default back runs unless it has
     * been disabled.
     */
    @Override
    public void onBackPressed() {

        VideoCaptureFragment captureFragment = getCaptureFragment();
        ShowFragment showFragment = getVideoShowFragment();

        if(LogEx.common()) LogEx.d(Tag, "onBackPressed, leaveActivity, to MainActivity, state=" + (captureFragment!=null) + "|" + isStartLiveshow
                + ", " + (showFragment!=null) +"|" + isReceiveLiveshow);

        if(isStartLiveshow && captureFragment!=null && captureFragment.isVisible()){

            // An open input panel is closed first. The end dialog appears only on a back press
            // while the panel is closed.
            if (super.isChattingPannelOn()) {
                super.hideSoftinputAndPanel();
            } else {
                new AlertDialog.Builder(GroupLiveshowChatActivity.this)
                        .setTitle(getString(R.string.liveshow_end))
                        .setView(null)
                        .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialog, final int id) {
                                stopVideoCapture();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
        else if(!(isReceiveLiveshow || isReplayLiveshow) || getVideoShowFragment()==null || !getVideoShowFragment().isVisible()){
            // Reached when not watching or when no player is visible. After capture stops,
            // disableBackButton makes back do nothing while the screen leaves on its own.
            if(!disableBackButton) {
                super.onBackPressed();
            }
        }
        else{
            if (super.isChattingPannelOn()) {
                super.hideSoftinputAndPanel();
            } else {
                new AlertDialog.Builder(GroupLiveshowChatActivity.this)
                        .setTitle(getString(R.string.liveshow_view_end))
                        .setView(null)
                        .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialog, final int id) {
                                stopVideoShow();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public final boolean isStartLiveshow() {
        return isStartLiveshow;
    }

    /**
     * Audio samples and preview frames go straight to the shared recorder that initLiveshow
     * started for this show.
     */
    @Override
    public final void recordSample(ShortBuffer sbuf) {
        LiveshowRecorder.getInstance().recordSample(sbuf);
    }

    @Override
    public final void recordImage(byte[] data, int previewWidth, int previewHeight, int rotateType) {
        LiveshowRecorder.getInstance().recordImage(data, previewWidth, previewHeight, rotateType);
    }

    /**
     * Splits seconds into hours, minutes and seconds, two digits each: 3725 gives 01:02:05, and
     * hours past 99 print with more digits.
     */
    public static String formatStartedTime(int seconds){
        int hours = seconds / 3600;
        int minutes = (seconds - hours*3600)/60;
        int remain = seconds - hours*3600 - minutes*60;

        return String.format("%02d:%02d:%02d", hours, minutes, remain);
    }

    /**
     * Opens the profile popup for a tapped chat avatar, but not for local tips or the user's own
     * messages, and only if the base class allows avatar clicks.
     */
    @Override
    public final void onAvatarClick(View view, String messageId){
        Message message = MessageTable.getMessageByMessageId(messageId);

        if(!message.getIsLocal() && !LiveshowMessageAdapter.isMessageSentByYou(message) && super.isSupportAvatarClick()) {
            onPopupUserInfo(view, message.getUserId(), message);
        }
    }

    /**
     * Recursively attaches a touch listener that hides the keyboard, the author popup, the gift
     * panel, the wait hint and the satisfied overlay. The view with id lv_text is skipped along
     * with its whole subtree, and EditText views get no listener.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if(view.getId() != R.id.lv_text) {
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideSoftinputAndPanel();
                        if (rlAuthorPopup.getVisibility() == View.VISIBLE) {
                            rlAuthorPopup.setVisibility(View.GONE);
                        }
                        flRewardGiftInfo.setVisibility(View.GONE);
                        hideWainHint();
                        rlLotterySatisfied.setVisibility(View.GONE);

                        // Returning false lets the touch go on to the view's own handling, so
                        // buttons still work.
                        return false;
                    }
                });
            }

            //If a layout container, iterate over children and seed recursion.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);

                    setupUI(innerView);
                }
            }
        }
    }

    // popup for a user without a chat message, e.g. a lottery winner
    private void onPopupUserInfo(View view, final String userId) {
        // Any open popup is dismissed first, so at most one exists at a time; its dismiss listener
        // clears the field.
        if(mPopupUserInfo !=null ) {
            mPopupUserInfo.dismiss();
        }

        View layout = getLayoutInflater().inflate(R.layout.liveshow_user_popup_window_info, null, false);
        // Focusable, so the popup takes input while it is open.
        mPopupUserInfo = new PopupWindow(layout, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopupUserInfo.setContentView(layout);
        mPopupUserInfo.setTouchable(true);
        mPopupUserInfo.setOutsideTouchable(true);
        mPopupUserInfo.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        mPopupUserInfo.setAnimationStyle(0);
        mPopupUserInfo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                mPopupUserInfo = null;
            }
        });

        // A touch outside the content closes the popup, and that touch is consumed.
        mPopupUserInfo.getContentView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupUserInfo.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The avatar decodes at 64 by 64 pixels.
        int pxWidth = 64;
        int pxHeight = 64;
        ImageView ivAvatar = (ImageView)layout.findViewById(R.id.iv_liveshow_avatar);
        final TextView tvFollowAction = (TextView)layout.findViewById(R.id.tv_follow_action);
        TextView tvNicknameInfo = (TextView)layout.findViewById(R.id.tv_liveshowuser_info_nicknamelabel);
        TextView tvFollowCount = (TextView)layout.findViewById(R.id.tv_follow_number);
        final TextView tvFollowedCount = (TextView)layout.findViewById(R.id.tv_followed_number);

        String avatarUrl = Utility.getUserAvatarUrl(userId);
        final String nickname = Utility.getGroupNickname(userId, groupId);

        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarUrl,
                ivAvatar, pxWidth, pxHeight, new DisplayListener(ivAvatar),
                new FixedImageViewAware(ivAvatar, pxWidth, pxHeight));
        tvNicknameInfo.setText(nickname);

        boolean isFollow = false;
        FollowUserEntry friend = FollowUserTable.getFollowUserByUserId(userId);
        if(friend != null && friend.isFollowed){
            isFollow = true;
        }
        // Utility returns -1 for an unknown count; this popup shows 0 in that case.
        int followedUserNumber = Utility.getFollowedCount(userId);
        if(followedUserNumber == -1){
            followedUserNumber = 0;
        }
        int followUserNumber = Utility.getFollowCount(userId);
        if(followUserNumber == -1){
            followUserNumber = 0;
        }

        tvFollowCount.setText(String.valueOf(followUserNumber));
        tvFollowedCount.setText(String.valueOf(followedUserNumber));
        if (isFollow){
            tvFollowAction.setBackground(getResources().getDrawable(R.drawable.unfollow_action_bk));
            tvFollowAction.setTextColor(getResources().getColor(R.color.follow_action));
            tvFollowAction.setText(getString(R.string.unfollow_action));
        }
        else {
            tvFollowAction.setBackground(getResources().getDrawable(R.drawable.follow_action_bk));
            tvFollowAction.setTextColor(getResources().getColor(R.color.follow_action));
            tvFollowAction.setText("+ " + getString(R.string.add_friend));
        }

        // A tap reads the follow state and the count again, then shows the count one lower or one
        // higher at once, while the server call runs in the background.
        tvFollowAction.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowUserEntry friend = FollowUserTable.getFollowUserByUserId(userId);
                int followedUserNumber = Utility.getFollowedCount(userId);
                if(followedUserNumber == -1){
                    followedUserNumber = 0;
                }

                if (friend != null && friend.isFollowed){
                    tryToUnFollow(userId, nickname, v, followedUserNumber, nickname);
                    tvFollowedCount.setText(String.valueOf(followedUserNumber - 1));
                }
                else {
                    tryToFollow(userId, nickname, v, followedUserNumber, nickname);
                    tvFollowedCount.setText(String.valueOf(followedUserNumber + 1));
                }
            }
        });

        // Shown centred in the window of the tapped view.
        mPopupUserInfo.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Fetches fresh user info in the background; the open popup keeps the numbers it already
        // shows.
        Background.asyncUpdateUserInfo(GroupLiveshowChatActivity.this, userId);
    }

    /**
     * The same popup for a chat or new-member avatar, except that unknown counts fall back to the
     * figures carried in the message rather than 0.
     */
    final void onPopupUserInfo(View view, final String userId, final Message message) {
        if(mPopupUserInfo !=null ) {
            mPopupUserInfo.dismiss();
        }

        View layout = getLayoutInflater().inflate(R.layout.liveshow_user_popup_window_info, null, false);
        mPopupUserInfo = new PopupWindow(layout, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopupUserInfo.setContentView(layout);
        mPopupUserInfo.setTouchable(true);
        mPopupUserInfo.setOutsideTouchable(true);
        mPopupUserInfo.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        mPopupUserInfo.setAnimationStyle(0);
        mPopupUserInfo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                mPopupUserInfo = null;
            }
        });

        mPopupUserInfo.getContentView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupUserInfo.dismiss();
                    return true;
                }
                return false;
            }
        });
        int pxWidth = 64;
        int pxHeight = 64;
        ImageView ivAvatar = (ImageView)layout.findViewById(R.id.iv_liveshow_avatar);
        final TextView tvFollowAction = (TextView)layout.findViewById(R.id.tv_follow_action);
        TextView tvNicknameInfo = (TextView)layout.findViewById(R.id.tv_liveshowuser_info_nicknamelabel);
        TextView tvFollowCount = (TextView)layout.findViewById(R.id.tv_follow_number);
        final TextView tvFollowedCount = (TextView)layout.findViewById(R.id.tv_followed_number);

        String avatarUrl = Utility.getUserAvatarUrl(userId);
        final String nickname = Utility.getGroupNickname(userId, groupId);

        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarUrl,
                ivAvatar, pxWidth, pxHeight, new DisplayListener(ivAvatar),
                new FixedImageViewAware(ivAvatar, pxWidth, pxHeight));
        tvNicknameInfo.setText(nickname);

        boolean isFollow = false;
        FollowUserEntry friend = FollowUserTable.getFollowUserByUserId(userId);
        if(friend != null && friend.isFollowed){
            isFollow = true;
        }
        int followedUserNumber = Utility.getFollowedCount(userId);
        if(followedUserNumber == -1){
            followedUserNumber = (int)message.getUserFollowedUserNumber();
        }
        int followUserNumber = Utility.getFollowCount(userId);
        if(followUserNumber == -1){
            followUserNumber = (int)message.getUserFollowUserNumber();
        }

        tvFollowCount.setText(String.valueOf(followUserNumber));
        tvFollowedCount.setText(String.valueOf(followedUserNumber));
        if (isFollow){
            tvFollowAction.setBackground(getResources().getDrawable(R.drawable.unfollow_action_bk));
            tvFollowAction.setTextColor(getResources().getColor(R.color.follow_action));
            tvFollowAction.setText(getString(R.string.unfollow_action));
        }
        else {
            tvFollowAction.setBackground(getResources().getDrawable(R.drawable.follow_action_bk));
            tvFollowAction.setTextColor(getResources().getColor(R.color.follow_action));
            tvFollowAction.setText("+ " + getString(R.string.add_friend));
        }

        tvFollowAction.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFollow = false;
                FollowUserEntry friend = FollowUserTable.getFollowUserByUserId(userId);
                if(friend != null && friend.isFollowed){
                    isFollow = true;
                }

                // At tap time the message is reloaded by its global id, so its stored follower
                // count is used when Utility has none.
                Message latestMessage = MessageTable.getMessageByMessageId(message.getGlobalMessageId());
                int followedUserNumber = Utility.getFollowedCount(userId);
                if(followedUserNumber == -1){
                    followedUserNumber = (int)latestMessage.getUserFollowedUserNumber();
                }

                if (isFollow){
                    tryToUnFollow(userId, nickname, v, followedUserNumber, nickname);
                    tvFollowedCount.setText(String.valueOf(followedUserNumber - 1));
                }
                else {
                    tryToFollow(userId, nickname, v, followedUserNumber, nickname);
                    tvFollowedCount.setText(String.valueOf(followedUserNumber + 1));
                }
            }
        });

        mPopupUserInfo.showAtLocation(view, Gravity.CENTER, 0, 0);

        Background.asyncUpdateUserInfo(GroupLiveshowChatActivity.this, userId);
    }

    /**
     * v is the tapped follow button, which takes the followed look at once. The row is stored with
     * the current counts, and Background marks it followed once the server answers OK. The callers
     * pass the nickname twice; the row takes the first.
     */
    private void tryToFollow(String userId, String nickname, View v, int followedUserNumber, String followNickName) {
        v.setBackground(getResources().getDrawable(R.drawable.unfollow_action_bk));
        ((TextView)v).setText(getString(R.string.unfollow_action));
        FollowUserTable followUserTable = new FollowUserTable();
        // Math.max turns an unknown follow count of -1 into 0 before it is stored.
        followUserTable.initAddFollowUser(userId, nickname, followedUserNumber, Math.max(Utility.getFollowCount(userId), 0), 0);
        followUserTable.close();
        Background.followUser(GroupLiveshowChatActivity.this, userId);
    }

    /**
     * The button takes the follow look at once; Background removes the row once the server
     * answers OK.
     */
    private void tryToUnFollow(String userId, String nickname, View v, int followedUserNumber, String followNickName) {
        v.setBackground(getResources().getDrawable(R.drawable.follow_action_bk));
        ((TextView)v).setText("+ " + getString(R.string.add_friend));
        Background.unfollowUser(GroupLiveshowChatActivity.this, userId);
    }

    /**
     * Only the launcher can draw, and only after a satisfied broadcast has enabled it; replay
     * never draws. The drawing hint shows while the request runs, and the task's result replaces
     * it.
     */
    private void startLottery() {
        if(isReplayLiveshow) {
            Toast toast = Toast.makeText(GroupLiveshowChatActivity.this,
                    getResources().getString(R.string.lottery_not_in_replay), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            return;
        }

        String launcherId = liveshowEntry.liveshow.getLauncherId();
        // A launcher whose lottery is not yet enabled also gets the host-only toast.
        if(launcherId.equals(LoginSession.getUserId()) && enableStartLottery) {
            asyncStartLottery = new AsyncStartLottery();
            asyncStartLottery.execute();
            showWainHint(getString(R.string.lottery_drawing));
        }
        else {
            Toast toast = Toast.makeText(GroupLiveshowChatActivity.this,
                    getResources().getString(R.string.lottery_only_host), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        }
    }

    /**
     * OK opens MoneyDepositActivity, Cancel only dismisses. The title places the number between two strings.
     */
    private void alertRewardConfirm(int number) {
        new AlertDialog.Builder(GroupLiveshowChatActivity.this)
                .setTitle(getString(R.string.reward_confirm_prefix) + number + getString(R.string.reward_confirm_suffix))
                .setView(null)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(GroupLiveshowChatActivity.this, MoneyDepositActivity.class));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Reads up to newMemberDisplayCount new-member messages for this group from MessageTable, with
     * the query starting one past the highest global sequence number. It returns null, not an
     * empty list, when the query yields no cursor or no rows.
     */
    private List<Message> loadNewMemberMessage(){
        List<Message> messageList = null;

        MessageTable tbl = new MessageTable();
        try {
            long currentSeq = MessageTable.getMaxGlobalSequenceNumber() + 1;
            Cursor cur = tbl.findByIdAndTypeDirection(LoginSession.getUserId(), groupId, currentSeq,
                    MessageTable.convertMessageType(Message.Type.NEW_GROUP_MEMBER, Message.MediaType.TEXT, false));
            if (cur == null) {
                return messageList;
            }

            if (cur.getCount() == 0) {
                cur.close();
                return messageList;
            }

            messageList = new ArrayList<Message>(newMemberDisplayCount);
            if(LogEx.common()) LogEx.d(Tag, "loadNewMemberMessage find message, count: " + cur.getCount());
            int count = 0;
            while (cur.moveToNext()) {
                Message message = MessageTable.getMessageFromCursor(cur);

                messageList.add(message);

                count++;
                // With the cap at 6, a cursor of 10 rows yields only its first 6 messages.
                if(count>=newMemberDisplayCount){
                    break;
                }
            }
            cur.close();
        } finally {
            // The static close runs on every exit from the try, including the early returns.
            MessageTable.close();
        }

        return messageList;
    }


    /**
     * Floats a heart on the first idle star of sixteen, each with its own sideways drift, growth
     * and duration; when all sixteen are running, the call does nothing. isReceiveLike picks the
     * received-like icon, otherwise the own-like icon.
     */
    final void startLikeAnimation(boolean isReceiveLike){

        // Star 1 rises straight up and grows to 2× over 2000 ms.
        if(animationStarting1 == false){

            // Received likes and the user's own likes use different heart images.
            if(isReceiveLike){
                ivStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar1.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }


            TranslateAnimation translateAnimation;
            // Each star rises six of its own heights. Before layout its size is 0, so fixed
            // numbers based on 48 pixels are used instead: 6 × 48 = 288.
            if(ivStar1.getWidth()>0 && ivStar1.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, 0, 0, ivStar1.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 0, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            // AnimationSet(true) shares the decelerating interpolator, so the fade, rise and
            // growth all slow down together; the scale pivots on the view's top-left corner.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            // The busy flag is set when the set actually starts and cleared when it ends, which
            // frees the star for the next call.
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting1 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting1 = false;
                    ivStar1.setVisibility(View.GONE);
                }
            });

            // fillAfter keeps the end state, so the star stays faded out after the animation.
            set.setFillAfter(true);
            ivStar1.startAnimation(set);

            ivStar1.setVisibility(View.GONE);
        }
        else if(animationStarting2 == false){

            // Star 2 drifts one width to the right (48 px before layout) and grows to 2.5× over
            // 2500 ms.
            if(isReceiveLike){
                ivStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar2.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar2.getWidth()>0 && ivStar2.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, ivStar2.getWidth() * 1f, 0, ivStar2.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 48, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2.5f, 1f, 2.5f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2500);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting2 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting2 = false;
                    ivStar2.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar2.startAnimation(set);

            ivStar2.setVisibility(View.GONE);
        }

        else if(animationStarting3 == false){

            // Star 3 drifts one width to the left (-48 px before layout) and grows to 2× over 2000
            // ms.
            if(isReceiveLike){
                ivStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar3.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar3.getWidth()>0 && ivStar3.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, -1 * ivStar3.getWidth(), 0, ivStar3.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, -48, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting3 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting3 = false;
                    ivStar3.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar3.startAnimation(set);

            ivStar3.setVisibility(View.GONE);
        }

        else if(animationStarting4 == false){
            // Star 4 repeats star 1's straight rise, growing to 2× over 2000 ms.
            if(isReceiveLike){
                ivStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar4.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar4.getWidth()>0 && ivStar4.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, 0, 0, ivStar4.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 0, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting4 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting4 = false;
                    ivStar4.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar4.startAnimation(set);

            ivStar4.setVisibility(View.GONE);
        }

        else if(animationStarting5 == false){
            // Star 5 drifts half a width to the right (0.5 × 48 = 24 px before layout) and grows
            // to 1.5× over a slower 3000 ms.
            if(isReceiveLike){
                ivStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar5.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar5.getWidth()>0 && ivStar5.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, ivStar5.getWidth() * 0.5f, 0, ivStar5.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 24, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(3000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting5 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting5 = false;
                    ivStar5.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar5.startAnimation(set);

            ivStar5.setVisibility(View.GONE);
        }


        else if(animationStarting6 == false){
            // Star 6 drifts 1.1 widths to the left (-1.1 × 48 = -52.8 px before layout) and grows
            // to 2× over 2000 ms.
            if(isReceiveLike){
                ivStar6.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar6.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar6.getWidth()>0 && ivStar6.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, -1.1f * ivStar6.getWidth(), 0, ivStar6.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, -52.8f, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting6 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting6 = false;
                    ivStar6.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar6.startAnimation(set);

            ivStar6.setVisibility(View.GONE);
        }


        else if(animationStarting7 == false){
            // Star 7 rises straight up and grows to 2.5× over 2500 ms.
            if(isReceiveLike){
                ivStar7.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar7.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar7.getWidth()>0 && ivStar7.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, 0, 0, ivStar7.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 0, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2.5f, 1f, 2.5f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2500);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting7 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting7 = false;
                    ivStar7.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar7.startAnimation(set);

            ivStar7.setVisibility(View.GONE);
        }

        else if(animationStarting8 == false){
            // Star 8 drifts 0.7 widths to the right (0.7 × 48 = 33.6 px before layout) and grows
            // to 2× over 2000 ms.
            if(isReceiveLike){
                ivStar8.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar8.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar8.getWidth()>0 && ivStar8.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, ivStar8.getWidth() * 0.7f, 0, ivStar8.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 33.6f, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting8 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting8 = false;
                    ivStar8.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar8.startAnimation(set);

            ivStar8.setVisibility(View.GONE);
        }

        else if(animationStarting9 == false){
            // Star 9 drifts 1.3 widths to the left (-1.3 × 48 = -62.4 px before layout) and grows
            // to 2× over 2000 ms.
            if(isReceiveLike){
                ivStar9.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar9.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar9.getWidth()>0 && ivStar9.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, -1.3f * ivStar9.getWidth(), 0, ivStar9.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, -62.4f, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting9 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting9 = false;
                    ivStar9.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar9.startAnimation(set);

            ivStar9.setVisibility(View.GONE);
        }

        else if(animationStarting10 == false){
            // Star 10 rises straight up and grows to 1.5× over 3000 ms.
            if(isReceiveLike){
                ivStar10.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar10.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar10.getWidth()>0 && ivStar10.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, 0, 0, ivStar10.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 0, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(3000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting10 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting10 = false;
                    ivStar10.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar10.startAnimation(set);

            ivStar10.setVisibility(View.GONE);
        }


        else if(animationStarting11 == false){
            // Star 11 drifts 0.9 widths to the right (0.9 × 48 = 43.2 px before layout) and grows
            // to 2× over 2000 ms.
            if(isReceiveLike){
                ivStar11.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar11.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar11.getWidth()>0 && ivStar11.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, ivStar11.getWidth() *0.9f, 0, ivStar11.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 43.2f, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting11 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting11 = false;
                    ivStar11.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar11.startAnimation(set);

            ivStar11.setVisibility(View.GONE);
        }


        else if(animationStarting12 == false){
            // Star 12 drifts 1.3 widths to the left (-62.4 px before layout) and grows to 1.5×
            // over 3000 ms.
            if(isReceiveLike){
                ivStar12.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar12.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar12.getWidth()>0 && ivStar12.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, -1.3f * ivStar12.getWidth(), 0, ivStar12.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, -62.4f, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(3000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting12 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting12 = false;
                    ivStar12.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar12.startAnimation(set);

            ivStar12.setVisibility(View.GONE);
        }

        else if(animationStarting13 == false){
            // Star 13 drifts 0.6 widths to the right (0.6 × 48 = 28.8 px before layout) and grows
            // to 2× over 2000 ms.
            if(isReceiveLike){
                ivStar13.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar13.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar13.getWidth()>0 && ivStar13.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, ivStar13.getWidth() *0.6f, 0, ivStar13.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 28.8f, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting13 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting13 = false;
                    ivStar13.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar13.startAnimation(set);

            ivStar13.setVisibility(View.GONE);
        }

        else if(animationStarting14 == false){
            // Star 14 rises straight up and grows to 1.5× over 3000 ms.
            if(isReceiveLike){
                ivStar14.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar14.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar14.getWidth()>0 && ivStar14.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, 0, 0, ivStar14.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 0, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(3000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting14 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting14 = false;
                    ivStar14.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar14.startAnimation(set);

            ivStar14.setVisibility(View.GONE);
        }

        else if(animationStarting15 == false){
            // Star 15 drifts 1.3 widths to the left (-62.4 px before layout) and grows to 2× over
            // 2000 ms.
            if(isReceiveLike){
                ivStar15.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar15.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar15.getWidth()>0 && ivStar15.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, -1.3f * ivStar15.getWidth(), 0, ivStar15.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, -62.4f, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting15 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting15 = false;
                    ivStar15.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar15.startAnimation(set);

            ivStar15.setVisibility(View.GONE);
        }


        else if(animationStarting16 == false){
            // Star 16 drifts 0.7 widths to the right (33.6 px before layout) and grows to 1.5×
            // over 3000 ms. If this star is also busy, the call shows nothing.
            if(isReceiveLike){
                ivStar16.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_2));
            }
            else {
                ivStar16.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red_1));
            }

            TranslateAnimation translateAnimation;
            if(ivStar16.getWidth()>0 && ivStar16.getHeight()>0){
                translateAnimation = new TranslateAnimation(0, ivStar16.getWidth() *0.7f, 0, ivStar16.getHeight()*(-6));
            }
            else {
                translateAnimation = new TranslateAnimation(0, 33.6f, 0, -288);
            }

            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(translateAnimation);
            set.addAnimation(scaleAnimation);
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(3000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation start");
                    animationStarting16 = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation repeat");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(LogEx.liveshow()) LogEx.e(Tag, "startLikeAnimation, animation end");
                    animationStarting16 = false;
                    ivStar16.setVisibility(View.GONE);
                }
            });

            set.setFillAfter(true);
            ivStar16.startAnimation(set);

            ivStar16.setVisibility(View.GONE);
        }
    }

    /**
     * On a new-member broadcast, reloads recent new-member messages and puts members not yet shown
     * at the front of the grid, skipping the user. The adapter is updated quietly and redrawn once
     * at the end.
     */
    public final class NewMemberMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(LogEx.liveshow()) LogEx.d(Tag, "NewMemberMessageBroadcastReceiver::onReceive receive new group member broadcast");

            List<Message> messageList = loadNewMemberMessage();
            if(messageList==null) return;

            if(LogEx.liveshow()) LogEx.d(Tag, "updateNewMemberView, message count: " + messageList.size());
            // Notifications are held back while inserting. The single notifyDataSetChanged below
            // redraws the grid and, as ArrayAdapter documents, turns automatic notifying back on.
            mNewMemberAdapter.setNotifyOnChange(false);
            boolean refreshScreen = false;
            for (Message message : messageList) {
                if(LogEx.liveshow()) LogEx.d(Tag, "updateNewMemberView message id:" + message.getGlobalMessageId()
                        + ", messate type=" + message.getType());
                List<Message.NewGroupMemberMessage.Member> members = message.getNewGroupMemberMessage().getNewMemberList();
                for(Message.NewGroupMemberMessage.Member member : members) {
                    String userId = member.getUserId();

                    if(userId.equals(LoginSession.getUserId())){
                        continue; //yourself
                    }

                    // messageMap also serves as the set of members already shown.
                    boolean isExist = mNewMemberAdapter.messageMap.get(userId) != null;
                    // Meeting a member who is already shown skips the rest of this message's
                    // members, but the other messages are still read.
                    if(isExist) {
                        if(LogEx.liveshow()) LogEx.d(Tag, "updateNewMemberView member id:" + userId + " already in gridview");
                        break; //message has in the gridview already
                    }

                    // Position 0 puts the newest member first.
                    mNewMemberAdapter.insert(userId, 0);
                    mNewMemberAdapter.messageMap.put(userId, message);

                    refreshScreen = true;
                }
            }

            if(refreshScreen){
                mNewMemberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Anonymous users are asked to register, and the launcher's own likes are ignored. A viewer's
     * like animates a star and is queued for the next flush.
     */
    @Override
    public final void onLikeLiveshow() {
        if(LoginSession.getIsAnonymousLogin()){
            this.alertAnonymousLogin(getString(R.string.tip_login_like));
        }
        else {
            if (!isStartLiveshow) {
                this.startLikeAnimation(false);
                likeCount++;
            }
        }
    }

    /**
     * Any group chat broadcast reloads the tail of the conversation and scrolls to the bottom.
     */
    public final class ChatMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            loadScrollToBottom = true;
            loadData(LoadType.kTail);
        }
    }

    /**
     * Fills the summary from the stored row, hides the messages and shows the panel. With no row,
     * the panel shows whatever texts it already had.
     */
    public final void showLiveshowSummary(){
        LiveshowEntry entry = LiveshowTable.getLiveshowByLiveshowId(liveshowId);
        if(entry != null) {
            String sponsorId = entry.liveshow.getLauncherId();

            tvSummaryLiveshowName.setText(entry.liveshow.getName());
            tvSummaryLikeNumber.setText("" + entry.liveshow.getLikeNumber());
            tvSummaryViewerNumber.setText("" + entry.liveshow.getViewerNumber());
            tvSummaryPrizeNumber.setText("" + entry.liveshow.getLotteryTimes());
            tvSummaryBeanNumber.setText("" + entry.liveshow.getRewardBeanNumber());

            // The launcher sees a success line and a viewer sees an encouragement line.
            if(sponsorId.equals(LoginSession.getUserId())){
                tvSummaryComments.setText(getString(R.string.liveshow_sucess));
            }
            else{
                tvSummaryComments.setText(getString(R.string.keep_on));
            }
        }

        showMsgList(false);

        // The launcher gets no rewatch or share buttons.
        if(isStartLiveshow){
            llSummaryRewatch.setVisibility(View.GONE);
            llSummaryShare.setVisibility(View.GONE);
        }

        flLiveshowSummary.setVisibility(View.VISIBLE);

        // Ending a session clears the watch flags and sets liveshowEnd. onSaveInstanceState keeps
        // that flag, so a rebuilt screen opens on the summary.
        isReceiveLiveshow = false;
        isReplayLiveshow = false;
        liveshowEnd = true;
    }

    /**
     * The hint stays until a tap on it, a touch elsewhere, a successful reward or the next pause.
     */
    final void showWainHint(String notice){

        tvWaitHint.setText(notice);
        rlWaitHint.setVisibility(View.VISIBLE);
    }

    private void hideWainHint(){
        rlWaitHint.setVisibility(View.GONE);
    }

    /**
     * OK clears the task and opens registration; Cancel only dismisses the dialog.
     */
    final void alertAnonymousLogin(String tip) {
        new AlertDialog.Builder(GroupLiveshowChatActivity.this)
                .setTitle(tip)
                .setView(null)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(GroupLiveshowChatActivity.this, RegisterUserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Image loader callback for avatars: starts and failures are only logged, and a finished
     * bitmap fades in over 500 ms.
     */
    private final class DisplayListener extends SimpleImageLoadingListener {

        private ImageView avatar = null;

        public DisplayListener(ImageView avatar) {
            this.avatar = avatar;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
            if(LogEx.common()) LogEx.i(Tag, "onLoadingStarted, uri=" + imageUri);

        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if(LogEx.common()) LogEx.i(Tag, "onLoadingFailed, uri=" + imageUri);
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A completion without a bitmap is logged and gets no fade.
            if(loadedImage == null){
                if(LogEx.common()) LogEx.e(Tag, "onLoadingComplete error, uri=" + imageUri);
                return;
            }

            FadeInBitmapDisplayer.animate((ImageView) view, 500);
        }

    }

    /**
     * Reports a fixed size to the image loader instead of the view's measured size, so avatars
     * decode at the requested size even before layout.
     */
    private final  class FixedImageViewAware extends ImageViewAware {
        int width;
        int height;

        public FixedImageViewAware(ImageView imageView, int width, int height) {
            super(imageView);

            this.width = width;
            this.height = height;
        }

        @Override
        public final int getHeight() {
            return height;
        }

        @Override
        public final int getWidth() {
            return width;
        }
    }

    /**
     * Grid of new members whose items are user ids; messageMap keeps the message each id came
     * from.
     */
    final class NewMemberGridAdapter extends ArrayAdapter<String> {
        private final LayoutInflater mInflater;
        private int avatarWidth;
        private int avatarHeight;
        HashMap<String, Message> messageMap = new HashMap<String, Message>();

        public NewMemberGridAdapter(Context context) {
            super(context, R.layout.user_item);

            mInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Grid avatars decode at 32 by 32 pixels.
            avatarWidth = 32;
            avatarHeight = 32;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if(LogEx.common()) LogEx.d(Tag, "");

            // A fresh row is inflated for every position; convertView is not reused.
            View view = mInflater.inflate(R.layout.user_item, parent, false);

            ImageView icon = (ImageView)view.findViewById(R.id.iv_liveshow_avatar);

            String avatarUrl = Utility.getUserAvatarUrl(getItem(position));

            Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarUrl,
                    icon, avatarWidth, avatarHeight, new DisplayListener(icon),
                    new FixedImageViewAware(icon, avatarWidth, avatarHeight));

            return view;
        }
    }

    /**
     * Grid of lottery winners; lotteryIdSet remembers which draws are already listed.
     */
    final class LotteryMemberGridAdapter extends ArrayAdapter<LotteryMemberInfo> {
        private final LayoutInflater mInflater;
        private int avatarWidth;
        private int avatarHeight;

        private HashSet<String> lotteryIdSet = new HashSet<>();

        public LotteryMemberGridAdapter(Context context) {
            super(context, R.layout.user_item);

            mInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            avatarWidth = 32;
            avatarHeight = 32;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if(LogEx.common()) LogEx.d(Tag, "");

            View view = mInflater.inflate(R.layout.user_item, parent, false);

            ImageView icon = (ImageView) view.findViewById(R.id.iv_liveshow_avatar);

            LotteryMemberInfo memberInfo = getItem(position);
            String avatarUrl = Utility.getUserAvatarUrl(memberInfo.winnerId);

            Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarUrl,
                    icon, avatarWidth, avatarHeight, new DisplayListener(icon),
                    new FixedImageViewAware(icon, avatarWidth, avatarHeight));

            return view;
        }

        /**
         * Adds the winner only when the lottery id is new. The list load and the result broadcast
         * can both report the same draw, and the second report is dropped.
         */
        public final void add(LotteryMemberInfo memberInfo, String lotteryId) {
            boolean isExist = false;
            if (lotteryIdSet.size() > 0) {
                if (lotteryIdSet.contains(lotteryId)) {
                    isExist = true;
                } else {
                    isExist = false;
                }
            } else {
                isExist = false;
            }
            if (!isExist) {
                this.add(memberInfo);
                lotteryIdSet.add(lotteryId);
            }
        }
    }


    /**
     * Winner entry built from a pushed result or from the loaded list; entries from the list have
     * an empty nickname.
     */
    final class LotteryMemberInfo {
        LotteryMemberInfo(Message.LiveShowLotteryResultNoticeMessage message) {
            this.winnerId = message.getWinnerId();
            this.winnerNickname = message.getWinnerNickname();
            this.lotteryId = message.getLotteryId();
            this.lotteryPrize = message.getPrize();
        }

        LotteryMemberInfo(LiveShowLottery lottery) {
            this.winnerId = lottery.getWinnerId();
            this.winnerNickname = "";
            this.lotteryId = lottery.getLotteryId();
            this.lotteryPrize = lottery.getPrize();
        }

        public String winnerId;
        public String winnerNickname;
        public String lotteryId;
        public LotteryPrize lotteryPrize;
    }



    /**
     * Fetches the past draws for this show on a worker thread and returns Boolean true only for an
     * OK response. The UI update happens in onPostExecute.
     */
    public final class AsyncLoadLiveshowLottery extends AsyncTask {
        ListLiveShowLotteryResponse res = null;

        @Override
        protected final Object doInBackground(Object[] params) {
            String url = Utility.getRootUrl() + getString(R.string.api_home_get_liveshow_lottery);

            final String userId = LoginSession.getUserId();

            final LiveshowLotteryGetHelper handler = new LiveshowLotteryGetHelper(url, userId, liveshowId);
            final ListLiveShowLotteryResponse response = handler.get();

            if(LogEx.liveshow()) LogEx.d(Tag, "endpoint =" + url + ", AsyncLoadLiveshowLottery response: " + (response==null?" null ":response.getResult()));

            // The response is kept for onPostExecute, which reads it only on success.
            res = response;

            if (response != null && response.getResult() == ListLiveShowLotteryResponse.Result.OK) {
                return true;
            }
            else {
                return false;
            }

        }

        @Override
        protected final void onPostExecute(Object result) {
            if ((Boolean)result) {
                // liveShowLotteries is rebuilt from scratch on each load, while the grid keeps its
                // earlier entries and skips repeats.
                liveShowLotteries = new ArrayList<>();

                for(int i=0; i<res.getLotteryCount(); i++) {
                    liveShowLotteries.add(res.getLottery(i));
                    LotteryMemberInfo memberInfo = new LotteryMemberInfo(res.getLottery(i));
                    mLotteryMemberGridAdapter.add(memberInfo, res.getLottery(i).getLotteryId());

                    // Winners whose follow count is unknown (-1) get a background user-info fetch.
                    if (Utility.getFollowCount(memberInfo.winnerId) == -1) {
                        Background.asyncUpdateUserInfo(GroupLiveshowChatActivity.this, memberInfo.winnerId);
                    }
                }

                if(LogEx.liveshow()) LogEx.d(Tag, "onLoadLiveshowLotteryResult get lottery size=" + liveShowLotteries.size());

                mLotteryMemberGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the server to draw for this show's prize. onPostExecute maps the result to a hint and,
     * on success, resets the progress panel.
     */
    public final class AsyncStartLottery extends AsyncTask {
        StartLotteryResponse res = null;
        StartLotteryResponse.Result ret = null;

        @Override
        protected final Object doInBackground(Object[] params) {

            final StartLotteryRequest.Builder builder = StartLotteryRequest.newBuilder();
            builder.setUserId(LoginSession.getUserId());
            builder.setLiveShowId(liveshowId);

            // The prize id may be empty when no prize was found.
            builder.setPrizeId(liveshowPrizeId);


            String url = Utility.getRootUrl() + getString(R.string.api_home_start_lottery);

            if(LogEx.liveshow()) LogEx.d(Tag, "AsyncStartLottery endpoint =" + url + ", setLiveShowId=" + liveshowId + ", prizeId=" + liveshowPrizeId);

            final StartLotteryHelper handler = new StartLotteryHelper(url, builder.build());
            final StartLotteryResponse response = handler.lottery();


            if(LogEx.liveshow()) LogEx.d(Tag, "endpoint =" + url + ", AsyncStartLottery response: " + (response==null?" null ":response.getResult()));


            res = response;

            if (response != null && response.getResult() == StartLotteryResponse.Result.OK) {

                return true;
            }
            else {
                // ret stays null when no response came back, and that falls through to the generic
                // error hint.
                if(response != null)
                    ret = response.getResult();
                return false;
            }

        }

        @Override
        protected final void onPostExecute(Object result) {
            if(!((Boolean)result)) {
                if(ret == StartLotteryResponse.Result.NOT_QUALIFIED){
                    showWainHint(getString(R.string.lottery_unqualified));
                }
                else if(ret == StartLotteryResponse.Result.NOT_LOTTERY){
                    showWainHint(getString(R.string.lottery_unactive));
                }
                else {
                    showWainHint(getString(R.string.lottery_error));
                }
            } else {
                // A draw uses up the permission, so the next draw needs another satisfied
                // broadcast.
                enableStartLottery = false;
                String sysPrizeDescription = res.getSystemLotteryDescription();
                // The system prize description is appended after a dash when the response has one.
                if(sysPrizeDescription != null) {
                    showWainHint(getString(R.string.lottery_drawed) + res.getWinnerNickname()
                            + getString(R.string.lottery_prize) + "-" + sysPrizeDescription);
                }
                else {
                    showWainHint(getString(R.string.lottery_drawed) + res.getWinnerNickname()
                            + getString(R.string.lottery_prize));
                }
                // Progress resets after a draw, matching the reset made when a result broadcast
                // arrives.
                tvLotteryStepProgress.setText("--/--");
                ivLotterySatisfisedStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_prize_lottery_undo));
                lotteryStepProgressBar.setProgress(0);
            }
        }
    }

    /**
     * Enables drawing and shows the satisfied overlay when a pushed message says this show has met
     * its lottery condition. If any check on the message id, the stored message, its payload or
     * the show id fails, the broadcast is dropped.
     */
    public final class LotterySatisfiedMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(LogEx.liveshow()) LogEx.d(Tag, "LotterySatisfiedMessageBroadcastReceiver::onReceive receive broadcast");
            final String msgId = intent.getStringExtra("messageUpdate");
            if(msgId == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LotterySatisfiedMessageBroadcastReceiver::onReceive we get null message id!");
                return;
            }

            final Message message = MessageTable.getMessageByMessageId(msgId);
            if(message == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LotterySatisfiedMessageBroadcastReceiver::onReceive no existed message id=" + msgId + ", error!");
                return;
            }

            Message.LiveShowLotterySatisfiedMessage prepareLotteryMessage = message.getLiveShowLotterySatisfiedMessage();
            if(prepareLotteryMessage == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LotterySatisfiedMessageBroadcastReceiver::onReceive we get null liveshow message id=" + msgId + ", error!");
                return;
            }

            // Messages for another show are ignored.
            if(!prepareLotteryMessage.getLiveShowId().equals(liveshowId)){
                if(LogEx.liveshow()) LogEx.e(Tag, "LotterySatisfiedMessageBroadcastReceiver::onReceive reward message liveshowId error, liveshowId=" + prepareLotteryMessage.getLiveShowId());
                return ;
            }

            currentBeanNumber = (int)prepareLotteryMessage.getBeanNumber();
            enableStartLottery = true;

            if(LogEx.liveshow()) LogEx.d(Tag, "LotterySatisfiedMessageBroadcastReceiver::onReceive current bean number=" + currentBeanNumber + ", the BeanNumber limit of prize=1000");

            rlLotterySatisfied.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reacts to connection status broadcasts. The first failure shows the network hint and stops
     * capture or viewing; later failures do nothing until a success clears the latch.
     */
    public final class LiveshowStatusMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final String msg = intent.getStringExtra("kBroadcastLiveshowStatus");
            if(LogEx.liveshow()) LogEx.d(Tag, "LiveshowStatusMessageBroadcastReceiver::onReceive, status:" + msg + ", liveshowStatusError=" + liveshowStatusError);

            if(msg.equals("kBroadcastLiveshowStatusFail")){
                if(liveshowStatusError == false) {
                    liveshowStatusError = true;
                    showWainHint(getString(R.string.network_problem));
                    if(isStartLiveshow)
                        stopVideoCapture();
                    else
                        stopVideoShow();
                }
            }
            else if(msg.equals("kBroadcastLiveshowStatusSucceed")){
                if(liveshowStatusError == true){
                    liveshowStatusError = false;
                }
            }
        }
    }

    /**
     * Adds a pushed lottery result to the winners grid, posts a notice in the chat and the notice
     * bar, and resets the progress panel.
     */
    public final class LotteryResultMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(LogEx.liveshow()) LogEx.d(Tag, "LotteryResultMessageBroadcastReceiver::onReceive receive broadcast");
            final String msgId = intent.getStringExtra("messageUpdate");
            if(msgId == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LotteryResultMessageBroadcastReceiver::onReceive we get null message id!");
                return;
            }

            final Message message = MessageTable.getMessageByMessageId(msgId);
            if(message == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LotteryResultMessageBroadcastReceiver::onReceive no existed message id=" + msgId + ", error!");
                return;
            }

            Message.LiveShowLotteryResultNoticeMessage prepareLotteryMessage = message.getLiveShowLotteryResultNoticeMessage();
            if(prepareLotteryMessage == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LotteryResultMessageBroadcastReceiver::onReceive we get null liveshow message id=" + msgId + ", error!");
                return;
            }

            if(!prepareLotteryMessage.getLiveShowId().equals(liveshowId)){
                if(LogEx.liveshow()) LogEx.e(Tag, "LotteryResultMessageBroadcastReceiver::onReceive reward message liveshowId error, liveshowId=" + prepareLotteryMessage.getLiveShowId());

                return;
            }

            LotteryMemberInfo memberInfo = new LotteryMemberInfo(prepareLotteryMessage);
            // add skips a draw that is already listed.
            mLotteryMemberGridAdapter.add(memberInfo, memberInfo.lotteryId);
            mLotteryMemberGridAdapter.notifyDataSetChanged();

            String lotteryNotice = "";
            LotteryPrize lotteryPrize = prepareLotteryMessage.getPrize();
            // System prizes show the system lottery name and description; user prizes show the
            // prize name.
            if(lotteryPrize.getIsSystemPrize()){
                lotteryNotice = getString(R.string.prize_lottery_notice)
                        + "@" + prepareLotteryMessage.getWinnerNickname()
                        + "@ " + getString(R.string.prize_lottery_got)
                        + prepareLotteryMessage.getSystemLotteryName()
                        + "-" + prepareLotteryMessage.getSystemLotteryDescription();
            }
            else {
                lotteryNotice = getString(R.string.prize_lottery_notice)
                        + "@" + prepareLotteryMessage.getWinnerNickname()
                        + "@ " + getString(R.string.prize_lottery_got)
                        + prepareLotteryMessage.getPrize().getPrizeName();
            }

            showNoticeMsg(lotteryNotice);
            tvLiveshowNotice.setText(lotteryNotice);


            // A user prize with no stock left switches the label to the no-prize text and shows
            // the hint.
            if(!lotteryPrize.getIsSystemPrize() && lotteryPrize.getNumber() <= 0) {
                showWainHint(getString(R.string.no_prize));
                tvPrizeName.setText(getString(R.string.no_prize));
            }

            if(LogEx.liveshow()) LogEx.d(Tag, "LotteryResultMessageBroadcastReceiver::onReceive prize info: getIsSystemPrize"
                            + lotteryPrize.getIsSystemPrize() + ",prizename=" + lotteryPrize.getPrizeName()
                            + ",prizeNumber=" + lotteryPrize.getNumber() + ",systemPrizeName=" + prepareLotteryMessage.getSystemLotteryName()
                            + ",systemPrizeDesction" + prepareLotteryMessage.getSystemLotteryDescription()
            );

            //Reset prize info
            tvLotteryStepProgress.setText("--/--");
            ivLotterySatisfisedStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_prize_lottery_undo));
            lotteryStepProgressBar.setProgress(0);
        }
    }


    /**
     * On a pushed like update, stores the new view and like totals for this show and schedules at
     * most one received-like animation per 300 ms.
     */
    public  final class LiveshowLikeMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(LogEx.liveshow()) LogEx.d(Tag, "LiveshowLikeMessageBroadcastReceiver::onReceive receive broadcast");
            final String msgId = intent.getStringExtra("messageUpdate");
            if(msgId == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LiveshowLikeMessageBroadcastReceiver::onReceive we get null message id!");
                return;
            }

            final Message message = MessageTable.getMessageByMessageId(msgId);
            if(message == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LiveshowLikeMessageBroadcastReceiver::onReceive no existed message id=" + msgId + ", error!");
                return;
            }

            // Counts missing from the message stay 0 when written.
            Message.LiveShowLikeMessage liveshowInfo = message.getLiveShowLikeMessage();

            int likeNumber = 0;
            int viewNumber = 0;

            if(liveshowInfo.hasLikeNumber()){
                likeNumber = (int)liveshowInfo.getLikeNumber();
            }

            if(liveshowInfo.hasViewerNumber()){
                viewNumber = (int)liveshowInfo.getViewerNumber();
            }

            //更新数据库
            LiveshowTable.updateLiveshowData(liveshowId, viewNumber, likeNumber, 0);

            // The current like figure is read only for the log line.
            int curLikeNumber = 0;
            if(liveshowEntry.liveshow.hasLikeNumber()){
                curLikeNumber = (int)liveshowEntry.liveshow.getLikeNumber();
            }



            if(LogEx.liveshow()) LogEx.d(Tag, "LiveshowLikeMessageBroadcastReceiver::do update by message with Id=" + msgId
                    + ", like number=" + liveshowInfo.getLikeNumber() + ", view number=" + liveshowInfo.getViewerNumber()
                    + ", current like number=" + curLikeNumber);

            // Debounce: the first broadcast schedules one star 300 ms later, and broadcasts in
            // between find 0 and add nothing. Five broadcasts within 300 ms give one star.
            if(receiveLiveshowCount == -1){
                receiveLiveshowCount = 0;
                final Runnable receiveLikeRunnable = new Runnable() {
                    public void run() {
                        startLikeAnimation(true);
                        receiveLiveshowCount = -1;
                    }
                };

                receiveLikeHandler = new Handler();
                receiveLikeHandler.postDelayed(receiveLikeRunnable, 300);
            }

        }
    }

    /**
     * Shows a pushed reward notice for this show, stores the new bean total and moves the lottery
     * progress to the step numbers in the message.
     */
    public final class LiveshowRewardMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(LogEx.liveshow()) LogEx.d(Tag, "LiveshowRewardMessageBroadcastReceiver::onReceive receive broadcast");
            final String msgId = intent.getStringExtra("messageUpdate");
            if(msgId == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LiveshowRewardMessageBroadcastReceiver::onReceive we get null message id!");
                return;
            }

            final Message message = MessageTable.getMessageByMessageId(msgId);
            if(message == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LiveshowRewardMessageBroadcastReceiver::onReceive no existed message id=" + msgId + ", error!");
                return;
            }

            Message.LiveShowRewardMessage rewardMessage = message.getLiveShowRewardMessage();
            if(rewardMessage == null) {
                if(LogEx.liveshow()) LogEx.e(Tag, "LiveshowRewardMessageBroadcastReceiver::onReceive we get null liveshow message id=" + msgId + ", error!");
                return;
            }

            if(!rewardMessage.getLiveShowId().equals(liveshowId)){
                if(LogEx.liveshow()) LogEx.e(Tag, "LiveshowRewardMessageBroadcastReceiver::onReceive reward message liveshowId error, liveshowId=" + rewardMessage.getLiveShowId());

                return;
            }

            // The notice is the sender's nickname between @ signs, the reward text, the gift
            // count, then the gift's quantifier and name.
            String rewardBeanNotice = "@" + rewardMessage.getUserNickname()
                    + "@ " + getString(R.string.notif_reward)
                    + " " + rewardMessage.getGiftNumber() + UserInfoTable.getGiftTypeQuantifier(rewardMessage.getGiftType())
                    + UserInfoTable.getGiftTypeName(rewardMessage.getGiftType());

            tvLiveshowNotice.setText(rewardBeanNotice);
            showNoticeMsg(rewardBeanNotice);

            int newBeanNumberInStep = rewardMessage.getNewBeanNumber();
            int lotteryBeanNumberStep = rewardMessage.getLotteryBeanStep();
            int beanNumber = rewardMessage.getBeanNumber();

            // Only the bean total is given here; zeros are passed for the other two figures.
            LiveshowTable.updateLiveshowData(liveshowId, 0, 0, beanNumber);

            //更新显示
            tvLotteryStepProgress.setText(newBeanNumberInStep + "/" + lotteryBeanNumberStep);
            // Reaching the step shows the done icon.
            if(newBeanNumberInStep >= lotteryBeanNumberStep) {
                ivLotterySatisfisedStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_prize_lottery_do));
            }
            else {
                ivLotterySatisfisedStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_prize_lottery_undo));
            }
            // Integer percent: 350 of a 1000 step gives 35, and at or past the step it gives 100
            // or more.
            lotteryStepProgressBar.setProgress(newBeanNumberInStep*100/lotteryBeanNumberStep);

            if(LogEx.liveshow()) LogEx.d(Tag, "LiveshowRewardMessageBroadcastReceiver::onReceive beanNumber=" + beanNumber + ",newBeanNumberInStep=" + newBeanNumberInStep + ",lotteryBeanNumberStep=" + lotteryBeanNumberStep);
        }
    }

    /**
     * Adds a local tip line to the chat list without sending it; the message carries only an id, a
     * time and the local flag.
     */
    public final void showNoticeMsg(final String notice){
        final MessageEntry entry = new MessageEntry();
        entry.ownType = MessageEntry.OwnType.TIPS;
        entry.extraText = notice;

        final Message.Builder builder = Message.newBuilder();

        // A random UUID with its dashes removed gives a 32-character id.
        String messageId = UUID.randomUUID().toString().replaceAll("-", "");
        builder.setGlobalMessageId(messageId);
        String currentDate = DateHelper.currentDateTime();
        builder.setCreateTime(currentDate);
        builder.setIsLocal(true);

        entry.message = builder.build();
        entry.state = MessageEntry.State.DOWNLOADING;
        // Scrolls first, then appends the tip and redraws.
        scrollToBottom();
        adapter.addMessageEntries(Arrays.asList(entry), false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends one gift of the chosen type to this show. On success it refreshes the user and the
     * show, updates the progress panel and posts a notice; on failure it shows a hint and offers a
     * deposit when the user is short of beans.
     */
    public final class AsyncStartReward extends AsyncTask {
        RewardResponse res = null;
        RewardResponse.Result ret = null;
        int giftNumber;
        GiftType giftType;

        public AsyncStartReward(GiftType giftType){
            this.giftType = giftType;
            // Each reward is a single gift.
            this.giftNumber = 1;
        }

        @Override
        protected final Object doInBackground(Object[] params) {

            final RewardRequest.Builder builder = RewardRequest.newBuilder();

            builder.setUserId(LoginSession.getUserId());
            builder.setLiveShowId(liveshowId);
            builder.setGiftNumber(giftNumber);
            builder.setGiftType(giftType);

            builder.setRewardType(RewardRequest.RewardType.LIVE_SHOW);
            builder.setPrizeId(liveshowPrizeId);

            String url = Utility.getRootUrl() + getString(R.string.api_home_reward);
            final DoRewardHelper handler = new DoRewardHelper(url, builder.build());
            final RewardResponse response = handler.reward();

            if(LogEx.liveshow()) LogEx.d(Tag, "endpoint =" + url + ", AsyncStartReward response: " + (response==null?" null ":response.getResult()));

            res = response;

            if (response != null && response.getResult() == RewardResponse.Result.OK) {
                return true;
            }
            else {
                if(response != null)
                    ret = response.getResult();
                return false;
            }

        }

        @Override
        protected final void onPostExecute(Object result) {
            if ((Boolean)result) {
                // A success clears any open hint.
                hideWainHint();

                Toast toast = Toast.makeText(GroupLiveshowChatActivity.this,
                        getResources().getString(R.string.start_reward_success), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();

                // The user's own info and the show are refreshed in the background.
                Background.asyncUpdateUserInfo(GroupLiveshowChatActivity.this, LoginSession.getUserId());

                Background.updateLiveshow(GroupLiveshowChatActivity.this, liveshowId);

                // Progress uses the numbers in the response, as the broadcast path does: 600 of
                // 1000 shows 600/1000 and 60%.
                int newBeanNumberInStep = res.getNewBeanNumber();
                int lotteryBeanNumberStep = res.getLotteryBeanStep();
                int beanNumber = res.getBeanNumber();

                LiveshowTable.updateLiveshowData(liveshowId, 0, 0, beanNumber);

                //更新显示
                tvLotteryStepProgress.setText(newBeanNumberInStep + "/" + lotteryBeanNumberStep);
                if(newBeanNumberInStep >= lotteryBeanNumberStep) {
                    ivLotterySatisfisedStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_prize_lottery_do));
                }
                else {
                    ivLotterySatisfisedStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_prize_lottery_undo));
                }
                lotteryStepProgressBar.setProgress(newBeanNumberInStep*100/lotteryBeanNumberStep);

                String notice = "@" + LoginSession.getNickname() + "@ " + getString(R.string.notif_reward) + " " + giftNumber
                        + UserInfoTable.getGiftTypeQuantifier(giftType) + UserInfoTable.getGiftTypeName(giftType);
                tvLiveshowNotice.setText(notice);
                showNoticeMsg(notice);

            }
            else {
                // Short of beans: a hint plus a dialog showing the current bean count, whose OK
                // opens the deposit screen.
                if(ret == RewardResponse.Result.INSUFFICIENT_BEAN) {
                    showWainHint(getString(R.string.reward_nonsufficient));
                    alertRewardConfirm(LoginSession.getShowBeanNumber());
                } else {
                    showWainHint(getString(R.string.start_reward_fail));
                }
            }
        }
    }
}
