/*
 * Shows one user's stories (puzzles) in an XListView, filled page by page by a MePuzzleLoader
 * through the LoaderManager. onCreate reads the user id and nick, and onActivityCreated builds the
 * adapter and its MePuzzleListAdjust, wires the list callbacks and starts the first loadTail.
 * Every load restarts loader 0 with paging bounds taken from the adjuster. onLoadFinished merges
 * the rows at the front or back, updates the refresh time kept in the activity preferences, and
 * toggles load-more and the empty hint. Tapping a puzzle opens a peer chat, or joins its group
 * through AsyncJoinGroup, which onPause cancels.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.GroupJoinResponse;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class UserStoryListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks, PuzzleAdapter.HotspotSelector, PuzzleAdapter.Listener, PuzzleContextDialog.ClickListener, XListView.IXListViewListener {

    public static final String Tag = UserStoryListFragment.class.getName();

    private static final Logger logger = Logger.getLogger(UserStoryListFragment.class.getName());

    /**
     * Created in onCreateView. Both pulls start disabled, and onLoadFinished turns load-more on
     * when the adjuster reports more rows.
     */
    XListView listView;
    PuzzleAdapter adapter;

    private String userId;
    private String userNick;

    /**
     * Owns the paging bounds (min/max score, oldest/latest id and time) and the is_last flag, and
     * merges loaded rows into the adapter. It must exist before loadTail, which reads its bounds.
     */
    MePuzzleListAdjust adjuster = null;

    private LinearLayout llBack;
    private TextView  tvTitle;
    private TextView tvEmptyHint;

    private View progress;
    /**
     * True while the empty hint is shown for an empty first result. The next non-empty load clears
     * the adapter before merging.
     */
    private boolean isPuzzleEmpty = false;
    private boolean isNeedLeaved;
    /**
     * Kept so that onPause can cancel a group join that is still running.
     */
    private AsyncJoinGroup asyncJoinGroup = null;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader is created by onCreateLoader as a MePuzzleLoader, so the data is a list of
        // PuzzleEntry. A null result becomes an empty list so the size checks below work.
        List<PuzzleEntry> entries = (List<PuzzleEntry>) data;
        if (entries == null) {
            entries = new ArrayList<PuzzleEntry>();
        }
        String now_date = DateHelper.currentDateTime();

        SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);

        // On the first load there is no stored value, so previous_date equals now_date. Each load
        // then overwrites the stored time, so the label shows the span since the previous load.
        String previous_date = sp.getString("UserStoryListFragment::updateDate", now_date);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserStoryListFragment::updateDate", now_date);
        editor.commit();
        logger.fine("onLoadFinished, data: " + data);

        // An empty page means there is nothing further back. is_last then disables load-more
        // further down.
        if (entries == null || entries.size() == 0) {
            adjuster.is_last = true;
        }

        // Empty page on an empty adapter: stop the header/footer spinners, show the hint and
        // return early. Pull-load keeps its current state, which is false after onActivityCreated.
        if (entries == null || entries.size() == 0) {
            if (adapter.isEmpty()) {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(Utility.formatUpdateDate(
                        previous_date, now_date, false));
                setListShown(true);
                adapter.notifyDataSetChanged();
                tvEmptyHint.setVisibility(View.VISIBLE);
                isPuzzleEmpty = true;
                return;
            }
        }

        logger.fine("previousTime=" + previous_date + ",now=" + now_date
                + ",adapter.size=" + adapter.getCount() + ",data.size="
                + entries.size());

        if (isPuzzleEmpty == true && entries.size() > 0) {
            adapter.clear();
            isPuzzleEmpty = false;
        }

        // A front load (onRefresh) sets findBefore, so its rows are merged at the head. loadTail
        // rows go to the tail.
        if (((MePuzzleLoader) loader).findBefore) {
            adjuster.adjustFront(entries);
        } else {
            adjuster.adjustBack(entries);
        }

        listView.stopRefresh();
        listView.stopLoadMore();

        listView.setRefreshTime(Utility.formatUpdateDate(previous_date,
                now_date, false));
        logger.fine("load finished, isLast: " + adjuster.is_last);
        if (adjuster.is_last) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }

        setListShown(true);

        logger.fine("load finished, adapter item count: " + adapter.getCount());
        // The adapter count is checked after merging, so an empty page that follows earlier rows
        // still hides the hint.
        if (adapter.getCount() == 0) {
            tvEmptyHint.setVisibility(View.VISIBLE);
        } else {
            tvEmptyHint.setVisibility(View.GONE);
        }

        // When the page brought nothing, the adapter is not notified.
        if (entries == null || entries.size() == 0) {
            return;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getActivity().getIntent().getAction();
        String type = getActivity().getIntent().getType();
        // Saved state wins over the arguments and uses the same keys that onSaveInstanceState
        // writes. On a fresh start getArguments() must be non-null.
        if (savedInstanceState != null) {
            userId = savedInstanceState
                    .getString("UserStoryListFragment::userId");
            userNick = savedInstanceState.getString(
                    "UserStoryListFragment::userNick");
        } else {
            userId = getArguments().getString("UserStoryListFragment::userId");
            userNick = getArguments().getString(
                    "UserStoryListFragment::userNick");
        }
        logger.fine("UserStoryListFragment onCreate jcl,action: " + action + " type: " + type
                + " kUserId:" + userId + " kUserNick" + userNick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_story_list_fragment,
                container, false);
        // The progress view starts visible until the first load finishes. The layout's own empty
        // view is hidden because tvEmptyHint is used instead.
        this.progress = view.findViewById(R.id.pb_loading);
        progress.setVisibility(View.VISIBLE);
        this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        this.tvEmptyHint = (TextView) view.findViewById(R.id.tv_empty_hint);
        this.llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        this.listView = (XListView) view
                .findViewById(R.id.user_story_list);
        view.findViewById(R.id.user_story_list_empty).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This fragment is passed for all three callback parameters of the adapter.
        adapter = new PuzzleAdapter(getActivity(),
                this,
                this, this);
        adapter.hasListHeader=false;
        adjuster = new MePuzzleListAdjust(adapter);

        listView.setDivider(null);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setStackFromBottom(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> av, View view, int position, long rowid) {
                // The adapter index is the list position minus the header count. For example, with
                // one header, position 1 maps to item 0.
                Puzzle puzzle = adapter.getItem(position-listView.getHeaderViewsCount()).puzzle;
                onPuzzleClicked(puzzle);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PuzzleEntry pe = adapter.getItem(position-listView.getHeaderViewsCount());
                final PuzzleEntry entity = pe;
                // only peer-commented puzzles of the current user count as owned here
                boolean owner = entity.puzzle.getHowToComment() == Puzzle.HowToComment.PEER
                        && LoginSession.getInstance().getUserId().equals(entity.puzzle.getAuthorUserId());
                // A long press opens the context menu only for puzzles that are not the user's own
                // peer puzzles. Remove and report are disabled. Delete is enabled when the user is
                // the author, which in this branch means a non-PEER puzzle they wrote.
                if(!owner) {
                    PuzzleContextDialog contextMenuDialog = new PuzzleContextDialog(entity.puzzle, getActivity(), UserStoryListFragment.this);
                    contextMenuDialog.removeEnable = false;
                    contextMenuDialog.reportSpamEnable = false;
                    if (LoginSession.getInstance().getUserId().equals(pe.puzzle.getAuthorUserId())) {
                        contextMenuDialog.deleteEnable = true;
                    }
                    contextMenuDialog.show();
                }
                // The long press is always consumed, so no item click follows it.
                return true;
            }
        });
        setListShown(false);

        isPuzzleEmpty = false;
        isNeedLeaved = false;
        tvTitle.setText(userNick + getResources().getString(R.string.user_story));
        // The first load pages from the adjuster's initial oldest bounds.
        loadTail();
    }

    /**
     * Asks for rows older than the oldest one held (findBefore false). Front and back loads share
     * loader id 0, so restarting it replaces any load still pending.
     */
    private void loadTail() {
        logger.fine("loadTail,  maxLocalScore: " + adjuster.minLocalScore + ", userId=" + userId);

        Bundle args = new Bundle();
        args.putBoolean("findBefore", false);
        args.putLong("baseScore", adjuster.minLocalScore);
        args.putString("userId", userId);
        args.putLong("baseUpdateTime", adjuster.oldestPuzzleUpdateTime);
        args.putString("startPuzzleId", adjuster.oldestPuzzleId);
        args.putInt("targetPuzzleType", 1);
        getLoaderManager().restartLoader(0, args, UserStoryListFragment.this);
    }

    /**
     * Only the progress indicator is toggled here; the list itself stays visible.
     */
    private void setListShown(boolean shown) {
        if (shown) {
            this.progress.setVisibility(View.GONE);
        } else {
            this.progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("UserStoryListFragment::userId", userId);
        outState.putString("UserStoryListFragment::userNick", userNick);
    }

    @Override
    public Loader<List<PuzzleEntry>> onCreateLoader(int id, Bundle args) {
        return new MePuzzleLoader(getActivity(), args);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // When the loader is reset, its data is dropped from the list.
        adapter.clear();
    }

    /**
     * Mirrors loadTail, but with findBefore true and the newest bounds, so the result is merged at
     * the front.
     */
    @Override
    public final void onRefresh() {
        logger.fine("loadFront,  maxLocalScore: " + adjuster.maxLocalScore + " userid:" + userId);

        Bundle args = new Bundle();
        args.putBoolean("findBefore", true);
        args.putLong("baseScore", adjuster.maxLocalScore);
        args.putString("userId", userId);
        args.putLong("baseUpdateTime", adjuster.latestPuzzleUpdateTime);
        args.putString("startPuzzleId", adjuster.latestPuzzleId);
        args.putInt("targetPuzzleType", 1);
        getLoaderManager().restartLoader(0, args, UserStoryListFragment.this);
    }

    @Override
    public final void onLoadMore() {
        loadTail();
    }

    @Override
    public final int onMeasureHeight(int max) {
        return max;
    }

    /**
     * An anonymous user gets a dialog offering registration instead of a chat. The registration
     * screen starts a new task and clears the current one.
     */
    protected void onPuzzleClicked(Puzzle puzzle) {
        if (LoginSession.getInstance().getIsAnonymousLogin() == true) {
            String title = getString(R.string.register_right_now_when_start_group_chat);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setView(null);
            builder.setPositiveButton(
                    R.string.register_right_now, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            Intent intentEntity = new Intent(getActivity(), com.calvavo.RegisterUserActivity.class);
                            intentEntity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentEntity);
                        }
                    }

            );
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // 关闭对话框
                            dialog.dismiss();
                        }
                    }
            );
            builder.show();
            return ;
        }

        // Only PEER and GROUP puzzles lead anywhere. Any other comment mode is ignored.
        Puzzle.HowToComment htc = puzzle.getHowToComment();
        if (htc == Puzzle.HowToComment.PEER) {
            anonymousChat(puzzle);
        } else if (htc == Puzzle.HowToComment.GROUP) {
            joinGroup(puzzle);
        }
    }

    @Override
    public final void clickOnLike(String puzzleId) {
        // The like is stored locally first. The server sync and the list update run only when the
        // local mark succeeded.
        boolean done = PuzzleListTable.markPuzzleLiked(
                puzzleId);
        if (done) {
            Background.markPuzzleLiked(getActivity(), puzzleId);
            adjuster.adjust(puzzleId);
        }
    }

    @Override
    public final void clickOnComment(Puzzle puzzle) {
        Puzzle.HowToComment htc = puzzle.getHowToComment();
        if (htc == Puzzle.HowToComment.PEER) {
            anonymousChat(puzzle);
        } else if (htc == Puzzle.HowToComment.GROUP) {
            joinGroup(puzzle);
        }
    }

    @Override
    public final void clickOnReportSpam(String puzzleId, int category) {
        boolean done = PuzzleListTable.markPuzzleReportSpam(puzzleId);
        if (done) {
            String[] reportSpamCategories = getResources().getStringArray(R.array.report_spam_category);
            // A category equal to the last index of report_spam_category (for example 4 of 5)
            // keeps the local mark, but sends no server report and leaves the list unchanged.
            if (category != reportSpamCategories.length - 1) {
                Background.markPuzzleReportSpam(getActivity(), puzzleId, category);
                adjuster.adjust(puzzleId);
            }
        }
    }

    @Override
    public final void clickOnRemove(String puzzleId) {
        // The removal is local only, and the list is updated when the mark succeeded.
        boolean done = PuzzleListTable.markPuzzleRemoved(puzzleId);
        if (done) {
            adjuster.adjust(puzzleId);
        }
    }

    @Override
    public final void clickOnAuthorDelete(Puzzle puzzle) {
        // nothing to do
    }

    @Override
    public final void clickOnAdminPlaceTop(Puzzle puzzle) {
        // nothing to do
    }

    @Override
    public final void clickOnAdminUnPlaceTop(Puzzle puzzle) {
        // nothing to do
    }

    @Override
    public final void clickOnAdminDelete(Puzzle puzzle) {
        // nothing to do
    }

    @Override
    public final void clickOnShare(Puzzle puzzle) {
        Intent intentEntity = new Intent(getActivity(), ShareActivity.class);
        intentEntity.putExtra("fromAppInner",
                "fromPuzzleShare");

        intentEntity.putExtra("puzzleId", puzzle.getPuzzleId());
        // The POI id passed to ShareActivity is always empty from this list.
        String poiId = "";
        intentEntity.putExtra("POIId",poiId);

        logger.fine("onShare2Chat, puzzle id=" + puzzle.getPuzzleId() + ", poiId=" + poiId);

        startActivity(intentEntity);
    }

    @Override
    public final void clickOnSNSShare(Puzzle puzzle) {
        Utility.snsShare(getActivity(), puzzle);
    }

    @Override
    public final String poiName() {
        return "";
    }

    @Override
    public final void onImageClick(ArrayList<String> images, final int position) {
        Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
        // The gallery opens read-only at the tapped image's index.
        intent.putExtra("PhotoGalleryActivity:kId", position);
        intent.putExtra("PhotoGalleryActivity:kReadOnly", true);
        intent.putExtra("PhotoGalleryActivity:imagePath", images.toArray(new String[0]));
        intent.putExtra("PhotoGalleryActivity::from", "fromCurrentFootprint");
        startActivity(intent);
    }

    @Override
    public final void onVideoClick(String videoPath) {
        Intent intent = new Intent(getActivity(), FullscreenVideoPlayerActivity.class);
        intent.putExtra("PhotoGalleryActivity:videoFile", videoPath);
        intent.putExtra("FullscreenVideoPlayerActivity::from", "fromCurrentFootprint");
        startActivity(intent);
    }

    @Override
    public final void onAvatarClick(View v, PuzzleEntry pe) {
        // 用户故事页面点击头像之后不跳转
        return;
    }

    /**
     * Reports that avatars are not supported here.
     */
    @Override
    public final boolean isSupportAvatar() {
        return false;
    }

    /**
     * Opens a one-to-one chat with the puzzle's author. The chatType value is passed to the chat
     * screen as is.
     */
    final void anonymousChat(Puzzle puzzle) {
        Intent intent = new Intent(getActivity(), PuzzlePeerChatActivity.class);
        intent.putExtra("PuzzlePeerChatActivity::displayName", puzzle.getAuthorNickname());
        intent.putExtra("PuzzlePeerChatActivity::userId", puzzle.getAuthorUserId());
        intent.putExtra("PuzzlePeerChatActivity::puzzleId", puzzle.getPuzzleId());
        intent.putExtra("chatType", 4);
        startActivity(intent);
    }

    final void joinGroup(Puzzle puzzle) {
        String groupId = puzzle.getGroupId();
        String puzzleId = puzzle.getPuzzleId();

        // If the group is already joined and known, the chat opens directly. Otherwise a wait hint
        // is shown and the join runs in the background.
        if (groupId != null && Utility.getIsPuzzleGroupJoined(puzzleId)) {
            jump2PuzzleGroupChat(puzzleId, groupId, Utility.getPuzzleGroupName(puzzle));
        } else {
            WaitHintFragment.show(getActivity(), Utility.getJoinGroupHint(puzzle));
            asyncJoinGroup = new AsyncJoinGroup();
            asyncJoinGroup.execute(puzzle);
        }
    }

    private void jump2PuzzleGroupChat(String puzzleId, String groupId, String groupName) {
        Intent intent = new Intent(getActivity(), PuzzleGroupChatActivity.class);
        intent.putExtra("PuzzleGroupChatActivity::groupId", groupId);
        intent.putExtra("PuzzleGroupChatActivity::groupName", groupName);
        intent.putExtra("PuzzleGroupChatActivity::puzzleId", puzzleId);
        startActivity(intent);
    }

    /**
     * Joins the puzzle's group off the UI thread, then opens its chat. The puzzle is stored in
     * fields so that onPostExecute can use it.
     */
    private final class AsyncJoinGroup extends AsyncTask<Puzzle, Void, Object> {
        private String puzzleId;
        private Puzzle puzzle;

        @Override
        protected final Object doInBackground(Puzzle... puzzles) {
            // The application context is used here because this method runs on a worker thread.
            Context context = CalvaVoApplication.getContext();
            String endPoint = Utility.getRootUrl() +
                    context.getString(R.string.joingroup_uri_path);

            puzzleId = puzzles[0].getPuzzleId();
            puzzle = puzzles[0];
            GroupJoinHelper helper = new GroupJoinHelper(endPoint, LoginSession.getInstance().getUserId(), puzzleId);
            return helper.join();
        }

        @Override
        protected final void onPostExecute(Object object) {
            GroupJoinResponse response = (GroupJoinResponse) object;
            // A null or non-OK response hides the wait hint and shows a centred failure toast,
            // with the default offsets halved.
            if (response == null || response.getResult() != GroupJoinResponse.Result.OK) {
                WaitHintFragment.hide(getActivity());
                Toast toast = Toast.makeText(getActivity(),
                        getActivity().getString(R.string.join_puzzle_group_failed), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
                return;
            }
            WaitHintFragment.hide(getActivity());
            // The group is marked joined so later taps skip the network call. The group id comes
            // from the response, not from the puzzle.
            Utility.setIsPuzzleGroupJoined(puzzleId);
            jump2PuzzleGroupChat(puzzleId, response.getGroupId(), Utility.getPuzzleGroupName(puzzle));
        }
    }

    @Override
    public void onPause() {
        // Cancelling means onPostExecute will not run, so no chat opens after the user leaves. The
        // wait hint is hidden here instead.
        if (asyncJoinGroup != null) {
            asyncJoinGroup.cancel(true);
            asyncJoinGroup = null;
        }
        WaitHintFragment.hide(getActivity());
        super.onPause();
    }
}
