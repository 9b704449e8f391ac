/*
 * Shows the people who follow the signed-in user as a paged list, filled by MeFollowedUserLoader
 * through loader id 0. The first page is requested in onActivityCreated. After that, onLoadMore
 * asks for older rows and onRefresh asks for newer ones; each builds a Bundle from the bounds
 * tracked by FollowedUserListAdjust and restarts the loader. onLoadFinished hands each page to the
 * adjuster, which merges it at the front or the back of the shared adapter, then updates the
 * spinner, the end marker, the empty hint and a new-followers banner. The context menu and row
 * callbacks follow, unfollow, delete or open a chat, updating the local tables, the adapter and
 * background requests together.
 */
package com.calvavo;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class MeFollowedUserListFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<List<FollowedUserEntry>>, FollowedUserAdapter.ClickListener, UserContextDialog.ClickListener,
        XListView.IXListViewListener {

    public static final String Tag = MeFollowedUserListFragment.class.getName();

    /**
     * The adapter is created in onActivityCreated and is also wrapped by the adjuster, so pages
     * merged by the adjuster appear directly in the list.
     */
    FollowedUserAdapter adapter;
    /**
     * Holds the paging state: the newest and oldest followed time and user id already shown, plus
     * is_last. It stays null until onActivityCreated, so loads can only start after that point.
     */
    FollowedUserListAdjust adjuster = null;

    private XListView listView;
    private View progress;
    private TextView tvNoFollowedHint;

    private LinearLayout llTopMsg;
    private TextView tvTopMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's action and type are only logged here and are not used anywhere else.
        String action = getActivity().getIntent().getAction();
        String type = getActivity().getIntent().getType();
        Log.d(Tag, "jcl-test followed,onCreate,action: " + action + " type: " + type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_followed_list, container, false);
        listView = (XListView) v.findViewById(R.id.list_view);
        progress = v.findViewById(R.id.progress_bar);
        tvNoFollowedHint = (TextView)v.findViewById(R.id.tv_no_followed_user_hint);

        // Top message background
        llTopMsg = (LinearLayout) v.findViewById(R.id.top_message_background);
        tvTopMsg = (TextView) v.findViewById(R.id.top_message);
        // Tapping the new-followers banner simply hides it until a later load shows it again.
        llTopMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTopMsg.setVisibility(View.GONE);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FollowedUserAdapter(getActivity(), this);
        adjuster = new FollowedUserListAdjust(this.adapter);

        listView.setDivider(null);
        // Both pull gestures start disabled. onLoadFinished turns pull-up loading on only when the
        // adjuster reports that more pages may exist.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setStackFromBottom(false);
        listView.setAdapter(adapter);

        setListShown(false);
        // The flag is set before the first load so that onResume, which runs after this method,
        // does not start a second tail load at the same time.
        this.isLoading = true;
        loadTail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload on resume happens only when no load is pending. isLoading is cleared only after
        // a non-empty page, so if the first result was empty the flag stays true and resuming does
        // not query again.
        if (!this.isLoading) {
            setListShown(false);
            loadTail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public Loader<List<FollowedUserEntry>> onCreateLoader(int id, Bundle args) {
        // The single loader id 0 is used for both directions. Its params come from onRefresh or
        // loadTail, and restartLoader replaces any query that is still running.
        return new MeFollowedUserLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<List<FollowedUserEntry>> loader, List<FollowedUserEntry> data) {
        // The previous update time defaults to now, so on the first run the label is built from
        // two equal times. The current time is then saved synchronously for the next load.
        String now = DateHelper.currentDateTime();
        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        String prev = prefs.getString("MeFollowUserListFragment::puzzleListFragmentUpdateDate", now);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MeFollowUserListFragment::puzzleListFragmentUpdateDate", now);
        editor.commit();

        Log.d(Tag, "onLoadFinished, data: " + data);

        // An empty page means nothing is left in this direction. If rows are already shown, an end
        // marker is added instead of the empty hint, and loading stops with pull-up loading off.
        if (data == null || data.size() == 0) {
            adjuster.is_last = true;
            if (adapter.isEmpty()) {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(Utility.formatUpdateDate(prev, now, false));
                tvNoFollowedHint.setVisibility(View.VISIBLE);
            } else {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setPullLoadEnable(false);
                adapter.addNoMoreContentEntry();
            }
            setListShown(true);
        } else {
            Log.d(Tag, "previousTime=" + prev + ",now=" + now + ",adapter.size=" + adapter.getCount() + ",data.size=" + data.size());
            // The loader records which direction it queried: pages of newer rows go to the front
            // of the list and pages of older rows go to the back.
            if (((MeFollowedUserLoader) loader).findBefore) {
                adjuster.adjustFront(data);
            } else {
                adjuster.adjustBack(data);
            }

            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(Utility.formatUpdateDate(prev, now, false));

            Log.d(Tag, "load finished, isLast: " + adjuster.is_last);
            // is_last comes from the adjuster after merging. When it is set, an end marker is
            // appended and pull-up loading is disabled so no further tail requests are made.
            if (adjuster.is_last) {
                listView.setPullLoadEnable(false);
                adapter.addNoMoreContentEntry();
            } else {
                listView.setPullLoadEnable(true);
            }

            if (adapter.getCount() > 0) {
                tvNoFollowedHint.setVisibility(View.GONE);
                // set top message
                int count = FollowedUserTable.getNewFollowedUserCount(Utility.getLatestFollowedTime());
                if (count > 0) {
                    tvTopMsg.setText(getActivity().getString(R.string.top_message_left) + count +
                            getActivity().getString(R.string.top_message_right));
                    Utility.setLatestFollowedTime(DateHelper.currentDateTimeLong());
                    llTopMsg.setVisibility(View.VISIBLE);
                } else {
                    llTopMsg.setVisibility(View.GONE);
                }
                setListShown(true);
            } else {
                tvNoFollowedHint.setVisibility(View.VISIBLE);
                setListShown(true);
            }

            Log.d(Tag, "load finished, adapter item count: " + adapter.getCount());
            // A single notify is sent after every adapter change for this page, including the
            // merge and the end marker.
            adapter.notifyDataSetChanged();
            this.isLoading = false;
        }
    }

    @Override
    public void onLoaderReset(Loader<List<FollowedUserEntry>> loader) {
        // When the loader is reset, the adapter is cleared so it no longer holds that loader's
        // rows.
        adapter.clear();
    }

    @Override
    public final void onRefresh() {
        Log.d(Tag, "loadFront,  latestFollowedUserId: " + adjuster.latestFollowedUserId + " latestFollowedTime: " + adjuster.latestFollowedTime +
                " userid:" + LoginSession.getInstance().getUserId());
        Bundle params = new Bundle();
        params.putBoolean("findBefore", true);
        // A refresh anchors on the newest row shown (latest time and id) and sets findBefore to
        // true.
        params.putLong("baseFollowedTime", adjuster.latestFollowedTime);
        params.putString("userId", LoginSession.getInstance().getUserId());
        params.putString(MeFollowedUserLoader.FOLLOWED_USER_ID_KEY, adjuster.latestFollowedUserId);
        getLoaderManager().restartLoader(0, params, this);
    }

    @Override
    public final void onLoadMore() {
        this.loadTail();
    }

    @Override
    public final int onMeasureHeight(int realListHeight) {
        return realListHeight;
    }

    /**
     * This flag guards the reload in onResume. It is set true before the first load and set false
     * only after a non-empty page.
     */
    private boolean isLoading = false;

    private void loadTail() {
        Log.d(Tag, "loadTail, oldestFollowedUserId: " + adjuster.oldestFollowedUserId + " oldestFollowTime: " + adjuster.oldestFollowedTime +
                ", userId=" + LoginSession.getInstance().getUserId());

        Bundle params = new Bundle();
        params.putBoolean("findBefore", false);
        // A tail load anchors on the oldest row shown and sets findBefore to false.
        params.putLong("baseFollowedTime", adjuster.oldestFollowedTime);
        params.putString("userId", LoginSession.getInstance().getUserId());
        params.putString(MeFollowedUserLoader.FOLLOWED_USER_ID_KEY, adjuster.oldestFollowedUserId);
        getLoaderManager().restartLoader(0, params, this);
    }

    /**
     * Only the progress spinner is toggled here; the list view itself stays visible in both
     * states.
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
        getActivity().getMenuInflater().inflate(R.menu.followed_user_longclick, menu);
        AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Menu positions include the XListView header rows, so the header count is subtracted to
        // get the adapter index. For example, with one header, position 3 maps to adapter item 2.
        FollowedUserEntry user = adapter.getItem(menuinfo.position - listView.getHeaderViewsCount());

        // controlling menu item display, follow / unfollow
        FollowUserEntry entry = FollowUserTable.getFollowUserByUserId(user.userId);
        // Follow or unfollow is offered based on the local FollowUserTable row. If the user has no
        // row, they are treated as not followed, so the unfollow item is removed.
        if (entry != null && entry.isFollowed) {
            menu.removeItem(R.id.menu_item_follow);
        } else {
            menu.removeItem(R.id.menu_item_unfollow);
        }

        menu.setHeaderTitle(user.userInfo.getNickname());
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        FollowedUserEntry user = adapter.getItem(info.position - listView.getHeaderViewsCount());

        switch (menuItem.getItemId()) {
            case R.id.follow_private_chat:
                toPrivateChat(user);
                return true;
            case R.id.follow_delete:
                // The row is removed from the adapter and the screen is refreshed before the user
                // is deleted from FollowedUserTable.
                adapter.remove(user);
                adapter.notifyDataSetChanged();
                FollowedUserTable.delByUserId(user.userId);
                return true;
            case R.id.menu_item_unfollow:
                // This menu path only issues the background request and redraws the list. Unlike
                // onClickUnFollow, it does not update either local table or the adapter's action
                // map.
                Background.unfollowUser(getActivity(), user.userId);
                adapter.notifyDataSetChanged();
                return true;
            case R.id.menu_item_follow:
                Background.followUser(getActivity(), user.userId);
                adapter.notifyDataSetChanged();
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    private void toPrivateChat(FollowedUserEntry user) {
        Intent intent = new Intent(getActivity(), FriendPeerSnapChatActivity.class);
        intent.putExtra("displayName", user.userInfo.getNickname());
        intent.putExtra("userId", user.userId);
        startActivity(intent);
    }

    @Override
    public final boolean onClickPrivateChat(String userId) {
        // If the user is no longer in the adapter, nothing happens. The method returns true in
        // every case.
        FollowedUserEntry entry = adapter.getUserByUserId(userId);
        if (entry != null)
            toPrivateChat(entry);
        return true;
    }

    @Override
    public final boolean onClickDelete(String userId) {
        FollowedUserEntry entry = adapter.getUserByUserId(userId);
        if (entry != null) {
            adapter.remove(entry);
            adapter.notifyDataSetChanged();
            FollowedUserTable.delByUserId(entry.userId);
        }
        return true;
    }

    @Override
    public final boolean onClickFollow(String userId) {
        // The user is looked up in FollowedUserTable, not in the adapter. Following then updates
        // that table's flag, records the action in the adapter's map, copies the user into
        // FollowUserTable with the counts narrowed to int, sends the request, refreshes the user
        // info, and sets MeFollowFragment's notify flag.
        FollowedUserEntry entry = FollowedUserTable.getFollowedUserByUserId(userId);
        if (entry != null) {
            FollowedUserTable.doFollowAction(entry.userId, true);
            adapter.addFollowAction2Map(entry.userId, true);

            FollowUserTable followDb = new FollowUserTable();
            followDb.initAddFollowUser(userId,
                    entry.userInfo.getNickname(),
                    (int) entry.userInfo.getFollowedUserCount(),
                    (int) entry.userInfo.getFollowUserCount(),
                    1);
            followDb.close();

            Background.followUser(getActivity(), userId);
            adapter.notifyDataSetChanged();

            Background.asyncUpdateUserInfo(getActivity(), userId);

            MeFollowFragment.setFollowNotifyFlag(true);
        }
        return true;
    }

    @Override
    public final boolean onClickUnFollow(String userId) {
        FollowedUserEntry entry = FollowedUserTable.getFollowedUserByUserId(userId);
        if (entry != null) {
            // Unfollowing mirrors onClickFollow: it clears the flag, records the action in the
            // adapter, deletes the FollowUserTable row, then sends the background request.
            FollowedUserTable.doFollowAction(entry.userId, false);
            adapter.addFollowAction2Map(entry.userId, false);
            FollowUserTable.delByUserId(userId);

            Background.unfollowUser(getActivity(), entry.userId);
            adapter.notifyDataSetChanged();

            MeFollowFragment.setFollowNotifyFlag(true);
        }
        return true;
    }

    @Override
    public final void onLongClick(boolean followed, FollowedUserEntry entry) {
        // The dialog hides follow for users already followed and hides unfollow otherwise. Delete
        // is hidden in both cases.
        if (followed) {
            UserContextDialog dialog = new UserContextDialog(getActivity(), this,
                    entry.userInfo.getNickname(), entry.userId);
            dialog.followEnable = false;
            dialog.deleteEnable = false;
            dialog.show();
        } else {
            UserContextDialog dialog = new UserContextDialog(getActivity(), this,
                    entry.userInfo.getNickname(), entry.userId);
            dialog.unfollowEnable = false;
            dialog.deleteEnable = false;
            dialog.show();
        }
    }

    @Override
    public final void onClick(FollowedUserEntry entry) {
        Intent intent = new Intent(getActivity(), MeFollowUserInfoActivity.class);
        intent.putExtra("userId", entry.userId);
        intent.putExtra("MeFollowUserInfoActivity::from", 2);
        startActivity(intent);
    }
}
