/*
 * Displays the logged-in user's followed users in an XListView, paging them through a
 * MeFollowUserLoader that is restarted with a Bundle giving direction, base follow time, start
 * user id and current user id. loadTail asks for entries from the adjuster's oldest bounds and
 * onRefresh from its latest bounds; onLoadFinished merges each result through FollowUserListAdjust
 * into the shared adapter, then updates pull-to-load state, the refresh time label and the
 * empty-state hints. The adapter and adjuster are created in onActivityCreated and the views in
 * onCreateView, so every load relies on that lifecycle order having run first. Click, long-click
 * and context-menu handlers act on adapter entries to open chats, unfollow or delete users.
 */
package com.calvavo;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

public class MeFollowUserListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<List<FollowUserEntry>>,
        FollowUserAdapter.ClickListener,
        UserContextDialog.ClickListener,
        XListView.IXListViewListener {

    public static final String Tag = MeFollowUserListFragment.class.getName();

    /**
     * Bundle keys shared with MeFollowUserLoader, which reads them back in its constructor.
     */
    static final String kStartFollowUserId = "kStartFollowUserId";
    static final String kUserId = "userId";
    static final String kFindBefore = "findBefore";
    static final String kBaseFollowTime = "baseFollowTime";
    FollowUserAdapter adapter;
    /**
     * Holds the oldest and latest follow bounds that loadTail and onRefresh read, and the is_last
     * flag that decides whether more pages may exist.
     */
    FollowUserListAdjust adjuster = null;
    private View progress;
    private XListView listView;
    private TextView tvNoFollowHint;
    private TextView tvFunhuntEmptyFollowAction;
    /**
     * Set while a load is in flight so onResume does not start a second one; onLoadFinished clears
     * it at both of its exits.
     */
    private boolean isLoading = false;

    @Override
    public void onLoadFinished(Loader<List<FollowUserEntry>> loader, List<FollowUserEntry> data) {
        List<FollowUserEntry> entries = data;
        String now = DateHelper.currentDateTime();
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        // The stored time from the previous finished load (or now on first use) feeds the
        // refresh-time label; it is overwritten with now before any branch, so every finished load
        // counts as an update.
        String previousTime = preferences.getString("MeFollowUserListFragment::puzzleListFragmentUpdateDate", now);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MeFollowUserListFragment::puzzleListFragmentUpdateDate", now);
        editor.commit();
        CalvaVoApplication.verbose("MeFollowUserListFragment onLoadFinished, data: " + data);
        // A null or empty result means nothing more in this direction. With an empty adapter the
        // empty-state hints are shown; otherwise loading stops, pull-up loading is turned off and
        // the no-more-content row is (re)appended.
        if (entries == null || entries.size() == 0) {
            // A null or empty result always ends paging in this direction, even after a refresh
            // request.
            adjuster.is_last = true;
            if (adapter.isEmpty()) {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(Utility.formatUpdateDate(previousTime, now, false));
                tvNoFollowHint.setVisibility(View.VISIBLE);
                tvFunhuntEmptyFollowAction.setVisibility(View.VISIBLE);
            } else {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setPullLoadEnable(false);
                adapter.addNoMoreContentEntry();
            }
            setListShown(true);
            isLoading = false;
            return;
        }
        CalvaVoApplication.verbose("MeFollowUserListFragment previousTime="
                + previousTime + ",now=" + now
                + ",adapter.size=" + adapter.getCount()
                + ",data.size="+entries.size());
        // The loader keeps its own direction flag, so results from onRefresh (latest bounds) are
        // merged at the front and those from loadTail (oldest bounds) at the back.
        if (((MeFollowUserLoader) loader).findBefore) {
            adjuster.adjustFront(entries);
        } else {
            adjuster.adjustBack(entries);
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Utility.formatUpdateDate(previousTime, now, false));
        CalvaVoApplication.verbose("MeFollowUserListFragment load finished, isLast: " + adjuster.is_last);
        // The adjuster sets is_last from the merged page; when set, a no-more-content row closes
        // the list and pull-up loading is turned off, otherwise it is re-enabled for the next
        // page.
        if (adjuster.is_last == true) {
            adapter.addNoMoreContentEntry();
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        // The empty-state hints follow the adapter's total count after merging, not the size of
        // this page.
        if (adapter.getCount() > 0) {
            tvNoFollowHint.setVisibility(View.GONE);
            tvFunhuntEmptyFollowAction.setVisibility(View.GONE);
            setListShown(true);
        } else {
            tvNoFollowHint.setVisibility(View.VISIBLE);
            tvFunhuntEmptyFollowAction.setVisibility(View.VISIBLE);
            setListShown(true);
        }
        CalvaVoApplication.verbose("MeFollowUserListFragment load finished, adapter item count: " + adapter.getCount());
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This callback is called only when the fragment is first created.
        String action = getActivity().getIntent().getAction();
        String type = getActivity().getIntent().getType();
        CalvaVoApplication.verbose("jcl-test follow,onCreate,action: " + action + " type: " + type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_me_follow_user_list, container, false);
        listView = (XListView) view.findViewById(R.id.follow_list);
        progress = view.findViewById(R.id.pLoadingIndicator);
        tvNoFollowHint = (TextView) view.findViewById(R.id.tvNoFollowHint);
        tvFunhuntEmptyFollowAction = (TextView) view.findViewById(R.id.tvFunhuntEmptyFollowAction);
        tvFunhuntEmptyFollowAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //move to star list
                Intent intent = new Intent(getActivity(), StarListActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips reloading while a load is still running; otherwise each return to the screen shows
        // the progress indicator and requests the next page from the oldest bounds.
        if (isLoading == false) {
            setListShown(false);
            loadTail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreate because the adapter is attached to listView, which
        // exists only after onCreateView.
        adapter = new FollowUserAdapter(getActivity(), this);
        adjuster = new FollowUserListAdjust(adapter);
        listView.setDivider(null);
        // Both pull gestures start disabled; onLoadFinished enables pull-up loading only when more
        // pages may exist, and pull-refresh is never enabled in this class.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setStackFromBottom(false);
        listView.setAdapter(adapter);
        setListShown(false);
        // Marks the initial load as in flight so the onResume that follows does not start a
        // duplicate.
        isLoading = true;
        loadTail();
    }

    @Override
    public Loader<List<FollowUserEntry>> onCreateLoader(int id, Bundle bundle) {
        // The bundle built by loadTail or onRefresh fixes the loader's direction and bounds for
        // its whole life.
        return new MeFollowUserLoader(getActivity(), bundle);
    }

    @Override
    public void onLoaderReset(Loader<List<FollowUserEntry>> loader) {
        adapter.clear();
    }

    public final void onRefresh() {
        CalvaVoApplication.verbose("MeFollowUserListFragment loadFront, "
                + " latestFollowUserId: " + adjuster.latestFollowUserId
                + " latestFollowTime: " + adjuster.latestFollowTime
                + " userid:" + LoginSession.getInstance().getUserId());
        Bundle bundle = new Bundle();
        bundle.putBoolean(kFindBefore, true);
        bundle.putLong(kBaseFollowTime, adjuster.latestFollowTime);
        bundle.putString(kUserId, LoginSession.getInstance().getUserId());
        bundle.putString(kStartFollowUserId, adjuster.latestFollowUserId);
        // Loader id 0 is shared with loadTail, so restarting replaces any request still pending
        // and only this bundle's result is delivered.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    public final void onLoadMore() {
        loadTail();
    }

    /**
     * Returns the height unchanged, leaving the list's measurement as given.
     */
    public final int onMeasureHeight(int height) {
        return height;
    }

    /**
     * Requests entries from the adjuster's oldest bounds, used for the first load, each resume,
     * pull-up loading and refreshFollowList.
     */
    private void loadTail() {
        CalvaVoApplication.verbose("MeFollowUserListFragment loadTail, "
                + " oldestFollowUserId: " + adjuster.oldestFollowUserId
                + " oldestFollowTime: " + adjuster.oldestFollowTime
                + ", userId="+ LoginSession.getInstance().getUserId());
        Bundle bundle = new Bundle();
        bundle.putBoolean(kFindBefore, false);
        bundle.putLong(kBaseFollowTime, adjuster.oldestFollowTime);
        bundle.putString(kUserId, LoginSession.getInstance().getUserId());
        bundle.putString(kStartFollowUserId, adjuster.oldestFollowUserId);
        getLoaderManager().restartLoader(0, bundle, this);
    }


    /**
     * Only toggles the progress indicator; the list itself stays visible either way.
     */
    private void setListShown(boolean shown) {
        if (shown) {
            progress.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.actionbar_follow, menu);
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Context-menu positions include list header rows, so they are subtracted to get the
        // adapter index; e.g. position 3 with one header maps to adapter item 2.
        FollowUserEntry entry = adapter.getItem(acmi.position - listView.getHeaderViewsCount());
        if (entry.isFollowed == true) {
            //if it is followed, remove follow action
            menu.removeItem(R.id.actionbar_follow_menu_follow);
        } else {
            //if it is not followed, remove unfollow action
            menu.removeItem(R.id.actionbar_follow_menu_unfollow);
        }
        // The menu header shows the long-pressed user's nickname.
        menu.setHeaderTitle(entry.userInfo.getNickname());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        FollowUserEntry entry;
        boolean ret = true;
        entry = adapter.getItem(acmi.position - listView.getHeaderViewsCount());
        switch (item.getItemId()) {
            case R.id.actionbar_follow_menu_chat:
                toPrivateChat(entry);
                break;
            // Follow has no action here; the item is reported as handled and nothing changes.
            case R.id.actionbar_follow_menu_follow:
                break;
            case R.id.actionbar_follow_menu_unfollow:
                Background.unfollowUser(getActivity(), entry.userId);
                adapter.remove(entry);
                adapter.notifyDataSetChanged();
                break;
            // Delete removes the row, requests the unfollow through Background and also deletes
            // the user's local table row, unlike unfollow which leaves the table untouched.
            case R.id.actionbar_follow_menu_delete:
                adapter.remove(entry);
                adapter.notifyDataSetChanged();
                Background.unfollowUser(getActivity(), entry.userId);
                FollowUserTable.delByUserId(entry.userId);
                break;
            default:
                // Unknown items fall through to the fragment's default handling and its result is
                // returned.
                ret = super.onContextItemSelected(item);
        }
        return ret;
    }

    private void toPrivateChat(FollowUserEntry entry) {
        // The chat screen receives the nickname as its display name and the user's id.
        Intent intent = new Intent(getActivity(), FriendPeerSnapChatActivity.class);
        intent.putExtra("displayName", entry.userInfo.getNickname());
        intent.putExtra("userId", entry.userId);
        startActivity(intent);
    }

    /**
     * Looks the user up in the adapter; an unknown id does nothing, but the click is still
     * reported as handled.
     */
    public final boolean onClickPrivateChat(String userId) {
        FollowUserEntry entry;
        entry = adapter.getUserByUserId(userId);
        if (entry != null) {
            toPrivateChat(entry);
        }
        return true;
    }

    /**
     * Removes the user from the list and the local table only; no unfollow request is sent from
     * this path.
     */
    public final boolean onClickDelete(String userId) {
        FollowUserEntry entry;
        entry = adapter.getUserByUserId(userId);
        if (entry != null) {
            adapter.remove(entry);
            adapter.notifyDataSetChanged();
            FollowUserTable.delByUserId(entry.userId);
        }
        return true;
    }

    /**
     * Only looks the entry up; nothing changes and true is returned.
     */
    public final boolean onClickFollow(String userId) {
        adapter.getUserByUserId(userId);
        return true;
    }

    public final boolean onClickUnFollow(String userId) {
        FollowUserEntry entry;
        entry = adapter.getUserByUserId(userId);
        if (entry != null) {
            Background.unfollowUser(getActivity(), entry.userId);
            adapter.remove(entry);
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * When isMine is true the dialog has follow and delete disabled, otherwise unfollow and
     * delete, so delete is never offered from a long press.
     */
    public final void onLongClick(boolean isMine, FollowUserEntry entry) {
        if (isMine) {
            UserContextDialog dialog = new UserContextDialog(getActivity(),
                    this, entry.userInfo.getNickname(), entry.userId);
            dialog.followEnable = false;
            dialog.deleteEnable = false;
            dialog.show();
        } else {
            UserContextDialog dialog = new UserContextDialog(getActivity(),
                    this, entry.userInfo.getNickname(), entry.userId);
            dialog.unfollowEnable = false;
            dialog.deleteEnable = false;
            dialog.show();
        }
    }

    public final void onClick(FollowUserEntry entry) {
        CalvaVoApplication.verbose("MeFollowUserListFragment onListItemClick: new puzzleCount" + entry.newPuzzleCount);
        Intent intent = new Intent(getActivity(), MeFollowUserInfoActivity.class);
        intent.putExtra("userId", entry.userId);
        // The extra value 1 tells MeFollowUserInfoActivity which screen opened it.
        intent.putExtra("MeFollowUserInfoActivity::from", 1);
        startActivity(intent);
    }

    /**
     * Redraws the current rows, then marks a load in flight and requests the next page from the
     * oldest bounds; existing entries stay and the adjuster merges the new ones.
     */
    public final void refreshFollowList() {
        adapter.notifyDataSetChanged();
        isLoading = true;
        loadTail();
    }
}
