/*
 * Shows one stored puzzle in a one-item list and routes taps on it to other screens. The puzzle id
 * and the other parameters come from the saved state or the launching Intent. onCreate builds the
 * PuzzleAdapter around the entry and wires the footprint and back buttons. Item taps and the
 * adapter's comment callback both branch on the puzzle's comment mode into a peer chat or a group
 * join, while live-show items first record the show and then ask the server for a view. The two
 * network calls run as AsyncTasks that show a wait hint before starting and hide it in
 * onPostExecute; onPause hides the hint and cancels any task still held.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.GroupJoinResponse;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LiveShowViewRequest;
import com.calvavo.model.LiveShowViewResponse;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's listener and the context dialog's click listener, so likes, comments,
 * avatar taps and media taps from the list rows come back to this activity.
 */
public class PuzzleContentActivity extends Activity
        implements PuzzleAdapter.Listener, PuzzleContextDialog.ClickListener {

    static private final String Tag = PuzzleContentActivity.class.getName();

    private TextView tvTitle;
    private LinearLayout llBack;
    private LinearLayout llToFootprint;

    private ListView lvPuzzleContent;
    /**
     * Holds at most one entry, the puzzle found for puzzleId; when the lookup gives nothing it
     * stays empty, and that switches the screen to the no-puzzle view.
     */
    private List<PuzzleEntry> listViewEntries;
    /**
     * Author of the shown puzzle, set in onCreate; it stays null when no puzzle was found, and
     * isSupportAvatar then returns true.
     */
    private String authorId = null;
    /**
     * Place of the shown puzzle, looked up from the entry's poiId; when it is null, the footprint
     * button is set GONE near the end of onCreate.
     */
    private POIEntry poiEntry;

    /**
     * Keys used both as Intent extras and as saved-state keys; onCreate reads the same names from
     * either source, and onSaveInstanceState writes them back.
     */
    public static String kPuzzleId = "PuzzleContentActivity::puzzleId";
    public static String kFrom = "PuzzleContentActivity::kFrom";
    public static String kPoiId = "PuzzleContentActivity::poiId";
    public static String kPoiName = "PuzzleContentActivity::poiName";
    public static String kPoiLocality = "PuzzleContentActivity::poiLocality";
    public static String kPoiLatitude = "PuzzleContentActivity::poiLalitude";
    public static String kPoiLongitude = "PuzzleContentActivity::poiLongitude";
    public static String kPoiState = "PuzzleContentActivity::poiState";
    /**
     * Possible values of the kFrom extra; onBackPressed compares against kFromPuzzleShare to
     * decide whether to reopen a chat.
     */
    public static String kFromMePuzzleList = "PuzzleContentActivity::kFromMePuzzleList";
    public static String kFromPuzzleShare = "PuzzleContentActivity::kFromPuzzleShare";
    public static String kShareChatType = "PuzzleContentActivity::kShareChatType";
    public static String kShareChatName = "PuzzleContentActivity::kShareChatName";
    public static String kShareChatId = "PuzzleContentActivity::kShareChatId";
    /**
     * Values of kShareChatType, choosing which chat screen onBackPressed reopens after a shared
     * puzzle.
     */
    public static int kShareChatPeer = 1;
    public static int kShareChatGroup = 2;

    private String puzzleId;
    private String poiName;
    private String poiLocality;
    private String poiId;
    private double poiLatitude;
    private double poiLongitude;
    private String from;
    private String chatName;
    private String chatId;
    private int chatType;

    PuzzleAdapter lvAdapter;
    PopupWindow mPopupUserInfo;
    /**
     * Created only when a puzzle entry exists; it reorders the adapter's entries once in onCreate
     * and again after each accepted like.
     */
    PuzzleListAdjust adjuster = null;

    /**
     * Handles to the running network tasks, kept so onPause can cancel them.
     */
    AsyncViewLiveshow asyncViewLiveshow = null;
    private AsyncJoinGroup asyncJoinGroup = null;
    /**
     * Set in onResume and cleared in onPause, so resetEnvData runs once per resume and pause pair
     * and undoes the setCurEnvData call made on resume.
     */
    private boolean isNeedLeave = false;

    // Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout
        setContentView(R.layout.activity_puzzle_content);

        // retrieve parameters from saved state or intent
        if (savedInstanceState != null) {
            // A saved Bundle takes precedence over the Intent, so a recreated activity restores
            // exactly what onSaveInstanceState wrote.
            this.puzzleId = savedInstanceState.getString(kPuzzleId);
            this.poiName = savedInstanceState.getString(kPoiName);
            this.poiLocality = savedInstanceState.getString(kPoiLocality);
            this.poiId = savedInstanceState.getString(kPoiId);
            // Missing coordinates read as 0.
            this.poiLatitude = savedInstanceState.getDouble(kPoiLatitude, 0);
            this.poiLongitude = savedInstanceState.getDouble(kPoiLongitude, 0);
            this.chatId = savedInstanceState.getString(kShareChatId);
            this.chatName = savedInstanceState.getString(kShareChatName);
            this.chatType = savedInstanceState.getInt(kShareChatType);
            this.from = savedInstanceState.getString(kFrom);
        } else {
            Intent i = getIntent();
            this.puzzleId = i.getStringExtra(kPuzzleId);// may be null
            this.poiName = i.getStringExtra(kPoiName);
            this.poiLocality = i.getStringExtra(kPoiLocality);
            this.poiId = i.getStringExtra(kPoiId);
            this.poiLatitude = i.getDoubleExtra(kPoiLatitude, 0);
            this.poiLongitude = i.getDoubleExtra(kPoiLongitude, 0);
            this.chatId = i.getStringExtra(kShareChatId);
            this.chatName = i.getStringExtra(kShareChatName);
            // On the Intent path a missing chat type defaults to kShareChatPeer, so a shared
            // puzzle without that extra returns to a peer chat.
            this.chatType = i.getIntExtra(kShareChatType, kShareChatPeer);
            this.from = i.getStringExtra(kFrom);
        }

        // findViewById
        this.lvPuzzleContent = (ListView) findViewById(R.id.lv_puzzleContent);
        this.llToFootprint = (LinearLayout) findViewById(R.id.ll_to_footprint);
        // OnClickLisnter
        this.llToFootprint.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Opens the place's puzzle list from the fields of poiEntry, under the extra keys
                // PuzzleListActivity uses.
                Intent i = new Intent(PuzzleContentActivity.this, PuzzleListActivity.class);
                i.putExtra("PuzzleListActivity::kPoiName", poiEntry.name);
                i.putExtra("PuzzleListActivity::kPoiLocality", poiEntry.locality);
                i.putExtra("PuzzleListActivity::kPoiId", poiEntry.poiId);
                i.putExtra("PuzzleListActivity::kLatitude", poiEntry.latitude);
                i.putExtra("PuzzleListActivity::kLongitude", poiEntry.longitude);
                // Marks the list screen as opened from this puzzle view.
                i.putExtra("PuzzleListActivity::kFrom", "fromPuzzleContent");
                PuzzleContentActivity.this.startActivity(i);
            }
        });

        // Adding data to ListView
        listViewEntries = new ArrayList<PuzzleEntry>();
        // When this lookup yields null, listViewEntries stays empty and the no-puzzle view is
        // shown below.
        PuzzleEntry firstEntry = PuzzleListTable
                .getPuzzleEntryByPuzzleId(this.puzzleId);
        if (firstEntry != null) {
            // Recorded for isSupportAvatar, which compares it with the logged-in user.
            this.authorId = firstEntry.puzzle.getAuthorUserId();
            if (firstEntry.puzzle.hasWave()) {
                // For a puzzle with a voice clip, waveLength is filled from the wave file stored
                // under the puzzle id before the entry reaches the adapter.
                firstEntry.waveLength = Utility.getWaveLength(FileHelper
                        .getPuzzleWaveFile(firstEntry.puzzle.getPuzzleId()));
            }
            this.listViewEntries.add(firstEntry);

            // could have POI entry
            if (firstEntry != null) {
                // The place comes from the local POI table by the entry's poiId, and the result
                // can be null.
                this.poiEntry = POITable.getPOIEntryByPoiId(firstEntry.poiId);
            } else if (this.poiId != null) {
                this.poiEntry = new POIEntry();
                this.poiEntry.poiId = this.poiId;
                this.poiEntry.name = this.poiName;
                this.poiEntry.locality = this.poiLocality;
                this.poiEntry.latitude = this.poiLatitude;
                this.poiEntry.longitude = this.poiLongitude;
            } else {
                this.poiEntry = null;
            }
        }

        // A non-empty list gets the adapter and the adjuster; an empty one hides the ListView and
        // shows the no-puzzle view instead.
        if ((this.listViewEntries != null) && (this.listViewEntries.size() > 0)) {
            // The activity is passed for both listener arguments, with a DummyListener4Puzzle as
            // the last one.
            DummyListener4Puzzle dummyListener4Puzzle = new DummyListener4Puzzle();
            this.lvAdapter = new PuzzleAdapter(this, PuzzleContentActivity.this,
                    PuzzleContentActivity.this, dummyListener4Puzzle);
            this.lvAdapter.hasListHeader = false;
            this.lvAdapter.addAll(this.listViewEntries);
            this.lvPuzzleContent.setAdapter(this.lvAdapter);
            this.adjuster = new PuzzleListAdjust(lvAdapter);
            // adjustFront runs once on the initial entries; later likes go through
            // adjust(puzzleId) on the same adjuster.
            this.adjuster.adjustFront(this.listViewEntries);

            if (this.poiEntry != null) {
                llToFootprint.setVisibility(View.VISIBLE);
            }

        } else {
            this.lvPuzzleContent.setVisibility(View.GONE);
            findViewById(R.id.ll_no_puzzle).setVisibility(View.VISIBLE);
        }

        // A tap on the item either opens a live show or starts commenting, with the same PEER and
        // GROUP routing that clickOnComment uses.
        this.lvPuzzleContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PuzzleEntry pe = PuzzleContentActivity.this.lvAdapter.getItem(position);

                if (pe.puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
                    // The show is added to LiveshowTable and the table closed before the
                    // background update and the view request start; the view response later marks
                    // it viewed in the same table.
                    LiveShowProfile liveshow = pe.puzzle.getLiveShow();

                    // add liveshow to table
                    LiveshowTable table = new LiveshowTable();
                    table.addLiveshow(liveshow);
                    LiveshowTable.close();
                    Background.updateLiveshow(PuzzleContentActivity.this,
                            liveshow.getLiveShowId());

                    // Shows a wait hint and starts AsyncViewLiveshow; the live chat opens only if
                    // the server answers OK.
                    asyncViewLiveshow(liveshow.getLiveShowId());
                } else {
                    Puzzle puzzle = pe.puzzle;
                    // Comment modes other than PEER and GROUP fall through with no action.
                    Puzzle.HowToComment howToComment = puzzle.getHowToComment();
                    if (howToComment == Puzzle.HowToComment.PEER) {
                        anonymousChat(puzzle);
                    } else if (howToComment == Puzzle.HowToComment.GROUP) {
                        joinGroup(puzzle);
                    }
                }
            }
        });

        // Hides the footprint button whenever no place was found, including the empty-list case.
        if (this.poiEntry == null) {
            this.llToFootprint.setVisibility(View.GONE);
        }
        this.tvTitle = (TextView) findViewById(R.id.action_bar_title); // 返回键，标题
        this.llBack = (LinearLayout) findViewById(R.id.ll_back);
        // OnClickLisnter
        this.tvTitle.setText(this.getResources().getString(R.string.action_bar_puzzle));
        this.llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Goes through onBackPressed so the on-screen back button also takes the
                // shared-chat return path.
                onBackPressed();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes each field that onCreate reads from a saved Bundle, under the same keys.
        super.onSaveInstanceState(outState);
        outState.putString(kPuzzleId, this.puzzleId);
        outState.putString(kFrom, this.from);
        outState.putString(kPoiName, this.poiName);
        outState.putString(kPoiLocality, this.poiLocality);
        outState.putString(kPoiId, this.poiId);
        outState.putString(kFrom, this.from);
        outState.putDouble(kPoiLatitude, this.poiLatitude);
        outState.putDouble(kPoiLongitude, this.poiLongitude);
        outState.putString(kShareChatName, this.chatName);
        outState.putString(kShareChatId, this.chatId);
        outState.putInt(kShareChatType, this.chatType);
    }

    @Override
    public void onBackPressed() {
        // when opened from a shared puzzle, go back to the chat it was shared in
        if (from.equals(kFromPuzzleShare)) {
            if (chatType == kShareChatPeer) {
                Intent i = new Intent(this, FriendPeerChatActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the chat in a fresh task and clears the
                // current one, so back from the chat does not return to this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The peer chat and the group chat read their ids and names under different extra
                // keys.
                i.putExtra("userId", chatId);
                i.putExtra("displayName", chatName);
                startActivity(i);
            } else if (chatType == kShareChatGroup) {
                Intent i = new Intent(this, FriendGroupChatActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("FriendGroupChatActivity::groupId", chatId);
                i.putExtra("FriendGroupChatActivity::groupName", chatName);
                startActivity(i);
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // The action bar's home button behaves like the back button.
        switch (menu.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    // Utilities
    final void anonymousChat(Puzzle puzzle) {
        // Opens a peer chat with the puzzle's author, keyed by the author's user id and tied to
        // this puzzle's id.
        String displayName = puzzle.getAuthorNickname();
        Intent i = new Intent(PuzzleContentActivity.this, PuzzlePeerChatActivity.class);
        i.putExtra("PuzzlePeerChatActivity::displayName", displayName);
        i.putExtra("PuzzlePeerChatActivity::userId", puzzle.getAuthorUserId());
        i.putExtra("PuzzlePeerChatActivity::puzzleId", puzzle.getPuzzleId());
        i.putExtra("chatType", 4);
        PuzzleContentActivity.this.startActivity(i);
    }

    final void joinGroup(Puzzle puzzle) {
        String groupId = puzzle.getGroupId();
        String puzzleId = puzzle.getPuzzleId();

        // A known group id plus a locally stored joined flag for this puzzle skip the server.
        // Otherwise a join request runs, and on success it stores that flag, so later taps on the
        // same puzzle take this shortcut.
        if (groupId != null && Utility.getIsPuzzleGroupJoined(puzzleId)) {
            // jump to puzzle group chat activity
            // from `puzzleId` to group id, name
            jump2PuzzleGroupChat(puzzleId, groupId,
                    Utility.getPuzzleGroupName(puzzle));
        } else {
            // need join group request
            WaitHintFragment.show(this,
                    Utility.getJoinGroupHint(puzzle));
            // The task is kept so onPause can cancel it; the wait hint shown just before is hidden
            // in onPostExecute on both outcomes.
            this.asyncJoinGroup = new AsyncJoinGroup();
            this.asyncJoinGroup.execute(puzzle);
        }
    }

    // helper
    private final class AsyncJoinGroup extends AsyncTask<Puzzle, Void, GroupJoinResponse> {

        /**
         * Set in doInBackground from the task argument and read in onPostExecute, which runs after
         * it on the UI thread.
         */
        private Puzzle puzzle;
        private String puzzleId;

        @Override
        protected final GroupJoinResponse doInBackground(Puzzle... puzzles) {
            GroupJoinResponse ret = null;

            // The endpoint is the root URL followed by the group_join resource string, read
            // through the application context.
            Context context = CalvaVoApplication.getContext();
            String endpoint = Utility.getRootUrl() + context.getString(R.string.group_join);
            this.puzzleId = puzzles[0].getPuzzleId();
            this.puzzle = puzzles[0];
            GroupJoinHelper helper = new GroupJoinHelper(endpoint, LoginSession.getInstance()
                    .getUserId(), this.puzzleId);
            ret = helper.join();

            return ret;
        }

        @Override
        protected final void onPostExecute(GroupJoinResponse response) {
            // Success needs a non-null response with Result.OK. Then the joined flag is stored
            // before the jump, and the group id comes from the response rather than from the
            // puzzle.
            if ((response != null) && response.getResult() == GroupJoinResponse.Result.OK) {
                // jump to puzzle group chat activity
                // from `puzzleId` to group id, name
                WaitHintFragment.hide(PuzzleContentActivity.this);

                Utility.setIsPuzzleGroupJoined(this.puzzleId);
                jump2PuzzleGroupChat(this.puzzleId, response.getGroupId(),
                        Utility.getPuzzleGroupName(this.puzzle));
            } else {
                // Any other outcome, including a null response, hides the hint and shows the
                // generic disconnect toast.
                String text = PuzzleContentActivity.this.getResources().getString(
                        R.string.disconnect_global);

                WaitHintFragment.hide(PuzzleContentActivity.this);

                Toast toast = Toast.makeText(PuzzleContentActivity.this, text, Toast.LENGTH_SHORT);
                // Centers the toast and halves its default x and y offsets.
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }
        }
    }

    /**
     * Opens the puzzle's group chat with group id, name and puzzle id; reached from both the
     * cached-join path and a successful join.
     */
    private void jump2PuzzleGroupChat(String puzzleId, String groupId, String groupName) {
        Intent i = new Intent(this, PuzzleGroupChatActivity.class);

        i.putExtra("PuzzleGroupChatActivity::groupId", groupId);
        i.putExtra("PuzzleGroupChatActivity::groupName", groupName);
        i.putExtra("PuzzleGroupChatActivity::puzzleId", puzzleId);

        this.startActivity(i);
    }

    @Override
    public final void onVideoClick(String videoPath) {
        // Plays the clicked video full screen, passing its path as an extra.
        Intent intent = new Intent(this, FullscreenVideoPlayerActivity.class);
        intent.putExtra("PhotoGalleryActivity:videoFile", videoPath);
        startActivity(intent);
    }

    // PuzzleAdapter.Listener
    @Override
    public final void onImageClick(ArrayList<String> images, int index) {
        // Opens the gallery read-only at the tapped image. The list is copied into a String array
        // of the same size because the extra is passed as an array: for three images and index 1,
        // the gallery gets a three-element array and starts at the second.
        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        intent.putExtra("PhotoGalleryActivity:kId", index);
        intent.putExtra("PhotoGalleryActivity:kReadOnly", true);
        String[] imagePaths = new String[images.size()];
        intent.putExtra("PhotoGalleryActivity:imagePath", images.toArray(imagePaths));
        startActivity(intent);
    }

    @Override
    public final void clickOnLike(String puzzleId) {
        // When markPuzzleLiked returns true, the like is sent in the background and the adjuster
        // repositions the entry; a false result skips both.
        if (PuzzleListTable.markPuzzleLiked(puzzleId)) {
            Background.markPuzzleLiked(this, puzzleId);
            this.adjuster.adjust(puzzleId);
        }
    }

    @Override
    public final void clickOnComment(Puzzle puzzle) {
        // PEER opens the author chat, GROUP enters or joins the puzzle group, and any other mode
        // does nothing.
        Puzzle.HowToComment htc = puzzle.getHowToComment();
        if (htc == Puzzle.HowToComment.PEER) {
            anonymousChat(puzzle);
        } else if (htc == Puzzle.HowToComment.GROUP) {
            joinGroup(puzzle);
        }
    }

    @Override
    public final void clickOnShare(Puzzle puzzle) {
    }

    @Override
    public final void clickOnSNSShare(Puzzle puzzle) {
    }

    @Override
    public final void clickOnReportSpam(String puzzleId, int reason) {
    }

    @Override
    public final void clickOnRemove(String puzzleId) {
    }

    @Override
    public final void onAvatarClick(View v, final PuzzleEntry entry) {
        // Keeps one popup at a time: an open one is dismissed before a new one replaces the field.
        if (mPopupUserInfo != null) {
            mPopupUserInfo.dismiss();
        }
        // get user profile from local
        View view = getLayoutInflater().inflate(R.layout.user_profile_popup_window, null, false);
        // Focusable popup sized to wrap its content.
        mPopupUserInfo = new PopupWindow(view,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupUserInfo.setContentView(view);
        mPopupUserInfo.setTouchable(true);
        mPopupUserInfo.setOutsideTouchable(true);
        // An empty bitmap drawable is set as the background alongside setOutsideTouchable, so
        // touches outside the popup can dismiss it.
        mPopupUserInfo.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupUserInfo.setAnimationStyle(0);
        mPopupUserInfo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // any touch on the popup closes it
        mPopupUserInfo.getContentView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // After dismissing, the field is cleared, so the next avatar tap builds a fresh
                // popup.
                if (mPopupUserInfo != null && mPopupUserInfo.isShowing()) {
                    mPopupUserInfo.dismiss();
                    mPopupUserInfo = null;
                }
                return false;
            }
        });

        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        final TextView tvFollowAction = (TextView) view.findViewById(R.id.tv_follow_action);
        TextView tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        final TextView tvFollowNumber = (TextView) view.findViewById(R.id.tv_follow_number);
        final TextView tvFollowedNumber = (TextView) view.findViewById(R.id.tv_followed_number);

        final String authorUserId = entry.puzzle.getAuthorUserId();
        String url = Utility.getUserAvatarUrl(authorUserId);
        // The avatar is requested at 64 by 64. FixedImageViewAware reports that size to the
        // loader, and DisplayListener fades the image in once it loads.
        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(),
                url,
                ivAvatar,
                64, 64,
                new DisplayListener(ivAvatar),
                new FixedImageViewAware(ivAvatar));

        tvNickname.setText(entry.puzzle.getAuthorNickname());

        // Follow state comes from the local follow table, and an author missing from it is shown
        // as not followed; when present, the table is updated with the counts carried by the
        // puzzle.
        FollowUserEntry fue = FollowUserTable.getFollowUserByUserId(authorUserId);
        boolean isFollowing = false;
        if (fue != null) {
            isFollowing = fue.isFollowed;
            // store the puzzle's follow counts for this user
            FollowUserTable.updateFollowInfo(authorUserId, entry.puzzle.getAuthorNickname(),
                    (int) entry.puzzle.getAuthorFollowedUserNumber(),
                    (int) entry.puzzle.getAuthorFollowUserNumber());
        }
        // The counts shown here are the puzzle's own copies, written into the text views as
        // strings.
        tvFollowNumber.setText("" + entry.puzzle.getAuthorFollowUserNumber());
        tvFollowedNumber.setText("" + entry.puzzle.getAuthorFollowedUserNumber());

        if (isFollowing) {
            tvFollowAction
                    .setBackground(getResources().getDrawable(R.drawable.follow_btn_followed));
            tvFollowAction.setTextColor(getResources().getColor(R.color.follow_text_follow));
            tvFollowAction.setText(getString(R.string.home_user_profile_followed));
        } else {
            tvFollowAction.setBackground(getResources().getDrawable(R.drawable.follow_btn_follow));
            tvFollowAction.setTextColor(getResources().getColor(R.color.follow_text_follow));
            tvFollowAction.setText("+ " + getString(R.string.home_user_profile_can_follow));
        }

        // The button toggles on its current text, so the label set above acts as the follow state.
        tvFollowAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int followedNumber = 0;
                int followNumber = 0;
                // Base counts come from the follow table when the author is in it, and otherwise
                // from the puzzle.
                FollowUserEntry fue = FollowUserTable.getFollowUserByUserId(authorUserId);
                if (fue == null) {
                    followedNumber = (int) entry.puzzle.getAuthorFollowedUserNumber();
                    followNumber = (int) entry.puzzle.getAuthorFollowUserNumber();
                } else {
                    // get the latest
                    followedNumber = (int) fue.userInfo.getFollowedUserCount();
                    followNumber = (int) fue.userInfo.getFollowUserCount();
                }

                if (tvFollowAction.getText().toString()
                        .equals(getString(R.string.home_user_profile_followed))) {
                    tvFollowAction.setBackground(getResources()
                            .getDrawable(R.drawable.follow_btn_follow));
                    tvFollowAction.setTextColor(getResources().getColor(R.color.follow_text_follow));
                    tvFollowAction.setText("+ " + getString(R.string.home_user_profile_can_follow));
                    Background.unfollowUser(PuzzleContentActivity.this, authorUserId);
                    // Unfollowing lowers the shown follower count by one but never below zero:
                    // from 1 it shows 0, and from 0 the text is left unchanged.
                    if (followedNumber > 0) {
                        tvFollowedNumber.setText("" + (followedNumber - 1));
                    }
                } else {
                    tvFollowAction.setBackground(getResources()
                            .getDrawable(R.drawable.follow_btn_followed));
                    tvFollowAction.setTextColor(getResources().getColor(R.color.follow_text_follow));
                    tvFollowAction.setText(getString(R.string.home_user_profile_followed));
                    // Following adds the author to the local table with the base counts before the
                    // background follow and user-info refresh start. The shown count rises by one,
                    // so 5 becomes 6.
                    FollowUserTable fut = new FollowUserTable();
                    fut.initAddFollowUser(authorUserId, entry.puzzle.getAuthorNickname(),
                            followedNumber, followNumber, 0);
                    fut.close();
                    Background.followUser(PuzzleContentActivity.this, authorUserId);
                    Background.asyncUpdateUserInfo(PuzzleContentActivity.this, authorUserId);
                    tvFollowedNumber.setText("" + (followedNumber + 1));
                }
            }
        });

        // Shown centred in the window of the tapped avatar view.
        mPopupUserInfo.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Reacts only to a finished load: a non-null bitmap is faded in over 500 ms, while load start
     * and load failure are ignored.
     */
    private final class DisplayListener extends SimpleImageLoadingListener {
        private ImageView avatar = null;

        public DisplayListener(ImageView avatar) {
            this.avatar = avatar;
        }

        @Override
        public final void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
            }
        }
    }

    /**
     * Reports a fixed 64 by 64 size whatever the view's layout, so the loader sizes the avatar the
     * same even before the ImageView is measured.
     */
    private final class FixedImageViewAware extends ImageViewAware {
        int width = 64;
        int height = 64;

        public FixedImageViewAware(ImageView imageView) {
            super(imageView);
        }

        @Override
        public int getHeight() {
            return this.height;
        }

        @Override
        public int getWidth() {
            return this.width;
        }
    }

    // Liveshow helper
    private void asyncViewLiveshow(String liveshowId) {
        // show waiting
        WaitHintFragment.show(this, getString(R.string.waiting_process_hint));

        // Kept so onPause can cancel the request.
        this.asyncViewLiveshow = new AsyncViewLiveshow(liveshowId);
        this.asyncViewLiveshow.execute();
    }

    private final class AsyncViewLiveshow extends AsyncTask<Void, Void, Boolean> {

        /**
         * ret keeps a non-OK result for onPostExecute to pick the message, and res keeps the whole
         * response for the success path.
         */
        LiveShowViewResponse.Result ret = null;
        LiveShowViewResponse res = null;
        String liveshowId = "";

        AsyncViewLiveshow(String liveshowId) {
            this.liveshowId = liveshowId;
        }

        @Override
        protected final Boolean doInBackground(Void... params) {
            LiveShowViewRequest.Builder builder = LiveShowViewRequest.newBuilder();

            // The request names the logged-in user and the show to view.
            builder.setUserId(LoginSession.getInstance().getUserId());
            builder.setLiveShowId(this.liveshowId);

            String endpoint = Utility.getRootUrl() + getString(R.string.liveshow_view);

            LiveshowViewHelper helper = new LiveshowViewHelper(endpoint, builder.build());
            LiveShowViewResponse response = helper.view();

            this.res = response;

            // The result is OK only with a non-null response whose result is OK. For a non-OK
            // response its result is kept, while a null response leaves ret null.
            boolean ok = (response != null) && (response.getResult() == LiveShowViewResponse.Result.OK);
            if (!ok && response != null) {
                this.ret = response.getResult();
            }
            return ok;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            // On failure, NOT_ALLOWED shows the already-ended message, and any other result or a
            // null response shows the generic view-failed message.
            if (result == false) {
                WaitHintFragment.hide(PuzzleContentActivity.this);

                String errorHint = "";
                if (ret == LiveShowViewResponse.Result.NOT_ALLOWED) {
                    errorHint = getResources().getString(R.string.liveshow_view_is_already_end);
                    Toast toast = Toast.makeText(PuzzleContentActivity.this, errorHint,
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                } else {
                    String text = getResources().getString(R.string.liveshow_view_failed);
                    Toast toast = Toast.makeText(PuzzleContentActivity.this, text,
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }

            } else {
                WaitHintFragment.hide(PuzzleContentActivity.this);

                // On success the viewer count from the response is stored against the show, and
                // the live chat opens with the group id taken from the response.
                String liveshowGroupId = res.getLiveShowGroupId();
                LiveshowTable.markLiveshowViewed(liveshowId, res.getViewerNumber());
                // start group liveshow chat
                Intent intent = new Intent(PuzzleContentActivity.this, GroupLiveshowChatActivity.class);
                intent.putExtra("GroupLiveshowChatActivity::liveshowId", liveshowId);
                intent.putExtra("GroupLiveshowChatActivity::from", 4);
                intent.putExtra("GroupLiveshowChatActivity::groupId", liveshowGroupId);
                PuzzleContentActivity.this.startActivity(intent);
            }
        }
    }

    @Override
    public final boolean isSupportAvatar() {
        // Returns false only when the puzzle's author is the logged-in user; an unknown author, as
        // when no puzzle was found, counts as someone else.
        if (authorId == null) {
            return true;
        } else if (!authorId.equals(LoginSession.getInstance().getUserId())) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onPause() {
        // Leaving the screen hides the wait hint and cancels any pending request, so its
        // onPostExecute does not run and cannot open a chat after the user has left.
        WaitHintFragment.hide(this);
        if (this.asyncViewLiveshow != null) {
            this.asyncViewLiveshow.cancel(true);
            this.asyncViewLiveshow = null;
        }
        if (this.asyncJoinGroup != null) {
            this.asyncJoinGroup.cancel(true);
            this.asyncJoinGroup = null;
        }

        // Undoes the setCurEnvData call from onResume, once, and clears the flag.
        if (this.isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            this.isNeedLeave = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as current environment data; onPause resets it through
        // isNeedLeave.
        this.isNeedLeave = true;
        CalvaVoApplication.setCurEnvData(99, "");
    }

    @Override
    public final void clickOnAdminPlaceTop(Puzzle puzzle) {
    }

    @Override
    public final void clickOnAdminUnPlaceTop(Puzzle puzzle) {
    }

    @Override
    public final void clickOnAdminDelete(Puzzle puzzle) {
    }

    @Override
    public final void clickOnAuthorDelete(Puzzle puzzle) {
    }
}
