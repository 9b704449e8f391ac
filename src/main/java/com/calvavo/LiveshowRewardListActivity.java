/*
 * Shows the list of live-show reward messages, paged by creation time. loadTail restarts loader 0
 * with baseCreateTime and maxLoadNumber. onLoadFinished appends the entries, lowers baseCreateTime
 * to the oldest creation time seen, and enables load-more only when a full page arrived; load-more
 * then calls loadTail again. Tapping a row offers a chat with the rewarding user, and the context
 * menu opens that user's profile; both then delete the alert and its row and clear the
 * notification. onResume clears the list and reloads it, and pairs the environment data it sets
 * with a reset in onPause.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.Message;

import java.util.List;

public class LiveshowRewardListActivity extends Activity implements LoaderManager.LoaderCallbacks<List<ConversationEntry>>,
        XListView.IXListViewListener {
    public static final String Tag = LiveshowRewardListActivity.class.getName();

    LiveshowRewardAdapter adapter;

    private View progress;
    private XListView listView;

    private final int maxLoadNumber = 100; // 一次加载消息条数
    private TextView tvTitle;
    private LinearLayout llBack;
    private LinearLayout llClear;

    private long baseCreateTime;  // 当前消费者维护的一个加载时间
    /**
     * Counts finished loads; it is only used in log lines.
     */
    private int loadSeq = 0;
    private boolean isLoading = false;
    /**
     * Set in onResume so that onPause resets the environment data once per resume.
     */
    private boolean isNeedLeave = false;

    @Override
    public void onLoadFinished(Loader<List<ConversationEntry>> loader, List<ConversationEntry> data) {
        // A null or empty page disables load-more and leaves the adapter and baseCreateTime
        // untouched.
        if (data == null ||  data.size() == 0) {
            Log.e(Tag, "onLoadFinished,  baseCreateTime: " + baseCreateTime + ", sequence=" + loadSeq + ", data is null");
            listView.setPullLoadEnable(false);
        }else {
            Log.e(Tag, "onLoadFinished,  baseCreateTime: " + baseCreateTime + ", sequence=" + loadSeq + ", data size="+data.size());
            listView.stopRefresh();
            listView.stopLoadMore();
            for (ConversationEntry entry : data) {
                adapter.add(entry);
                // Keeps the minimum creation time across all loaded entries. For example, starting
                // from Long.MAX_VALUE, entries created at 500 and 300 leave 300 for the next
                // request.
                long createTime = DateHelper.parseDateToLong(entry.message.getCreateTime());
                if (baseCreateTime > createTime) {
                    baseCreateTime = createTime;
                }
            }
            // With maxLoadNumber 100, a page of 40 turns load-more off and a page of 100 keeps it
            // on.
            if (data.size() < maxLoadNumber) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            adapter.notifyDataSetChanged();
        }
        Log.e(Tag, "onLoadFinished, after update, new baseCreateTime: " + baseCreateTime);
        setListShown(true);
        // The count goes up and isLoading is cleared on every finish, empty or not.
        loadSeq++;
        isLoading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_liveshow_reward);

        progress = findViewById(R.id.pb_loading);
        progress.setVisibility(View.VISIBLE);

        adapter = new LiveshowRewardAdapter(this);
        // Any real creation time is smaller than Long.MAX_VALUE, so the first entry loaded always
        // replaces it.
        baseCreateTime = Long.MAX_VALUE;

        listView = (XListView) findViewById(R.id.lv_reward_messages);
        listView.setDivider(null);
        listView.setPullLoadEnable(false);
        // Pull-to-refresh stays off; load-more is only switched on in onLoadFinished after a full
        // page.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setStackFromBottom(false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // Row positions include XListView header views, so the header count is subtracted
                // to get the adapter index.
                final ConversationEntry entry = adapter.getItem(position - listView.getHeaderViewsCount());

                // Rows without a reward payload ignore the tap.
                if (entry.message == null || entry.message.getLiveShowRewardMessage() == null) {
                    return ;
                }

                final Message message = entry.message;
                final String userId = entry.message.getLiveShowRewardMessage().getUserId();
                final String userNick = entry.message.getLiveShowRewardMessage().getUserNickname();

                String notification_tag = NotificationMgr.genNotificationTag(message);
                NotificationMgr.clearNotification(notification_tag);

                AlertDialog.Builder builder = new AlertDialog.Builder(LiveshowRewardListActivity.this)
                        .setTitle(String.format(LiveshowRewardListActivity.this.getString(R.string.chat_nonfriend_add_alert_title), userNick))
                        .setView(null)
                        .setPositiveButton(R.string.friend_chat, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Intent intent = new Intent(LiveshowRewardListActivity.this, FriendPeerSnapChatActivity.class);
                                intent.putExtra("displayName", userNick);
                                intent.putExtra("userId", userId);
                                LiveshowRewardListActivity.this.startActivity(intent);

                                // Passes the user id and nickname to Utility.addNonFriend before
                                // the reward row is deleted.
                                Utility.addNonFriend(userId, 2, userNick, "");

                                dialog.dismiss();

                                // The chat is started before the row is deleted, so it opens even
                                // though this entry leaves the list.
                                LiveshowRewardListActivity.this.deleteAlertMessage(entry);

                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
        registerForContextMenu(listView);
        // Shows the progress bar until onLoadFinished hides it.
        setListShown(false);

        // onResume also clears the list and calls loadTail after onCreate; restartLoader replaces
        // any earlier load for id 0.
        loadTail();

        tvTitle = (TextView) findViewById(R.id.tv_center_title);
        llBack = (LinearLayout) findViewById(R.id.ll_title_left_back);
        llClear = (LinearLayout) findViewById(R.id.ll_title_right_clear);
        tvTitle.setText(getResources().getString(R.string.tv_reward));
        llBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llClear.setVisibility(View.INVISIBLE);
    }


    public Loader<List<ConversationEntry>> onCreateLoader(int id, Bundle args) {
        // Every id gets a LiveshowRewardLoader built from the paging arguments in args.
        return (Loader) new LiveshowRewardLoader(this, args);
    }


    public void onLoaderReset(Loader<List<ConversationEntry>> loader) {
        // Drops all rows when the loader's data is reset.
        adapter.clear();
    }



    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // Asks for the next page, starting from the current baseCreateTime.
        loadTail();
    }

    public final int onMeasureHeight(int maxHeight) {
        return maxHeight;
    }

    private void loadTail() {
        Log.e(Tag, "loadTail,  baseCreateTime: " + baseCreateTime + ", sequence=" + loadSeq);
        isLoading = true;
        // Create some bundle arguments
        Bundle args = new Bundle();
        // The loader receives the oldest creation time loaded so far and the page size.
        args.putLong("baseCreateTime", baseCreateTime);
        args.putInt("maxLoadNumber", maxLoadNumber);

        // Start our loader.
        getLoaderManager().restartLoader(0, args, this);
    }

    /**
     * Toggles only the progress bar; the list itself stays visible.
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

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.conversionlist_context_menu, menu);
        menu.setHeaderTitle(getString(R.string.conversionlist_context_title));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Uses the same header offset as the click handler.
        final ConversationEntry entry = adapter.getItem(info.position - listView.getHeaderViewsCount());

        switch (item.getItemId()) {
            case R.id.conversion_check_user_info: {
                if (entry.message == null || entry.message.getLiveShowRewardMessage() == null) {
                    return true;
                }
                Message message = entry.message;
                final String userId = entry.message.getLiveShowRewardMessage().getUserId();
                // Starts a background refresh of the user's info before the profile screen opens.
                Background.asyncUpdateUserInfo(LiveshowRewardListActivity.this, userId);
                Intent intent = new Intent(this, MeFollowUserInfoActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("MeFollowUserInfoActivity::from", 9);
                startActivity(intent);
                deleteAlertMessage(entry);


                String notification_tag = NotificationMgr.genNotificationTag(message);
                NotificationMgr.clearNotification(notification_tag);

                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Removes a reward from storage and from the list. It deletes the alert row keyed by
     * AlertTable.genAlertKey, removes the entry from the adapter, then asks Background to delete
     * the message by its global id when a message exists.
     */
    private void deleteAlertMessage(ConversationEntry entry) {
        String idMD5 = AlertTable.genAlertKey(entry.message);
        AlertTable.delMessageByAlertKeyId(idMD5);
        adapter.remove(entry);
        adapter.notifyDataSetChanged();
        if (entry.message != null) {
            Background.asyncDeleteMessage(this, entry.message.getGlobalMessageId(), false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isNeedLeave = true;
        CalvaVoApplication.setCurEnvData(99, "");
        // Each resume reloads the list from the newest entries.
        adapter.clear();
        adapter.notifyDataSetChanged();
        // Reset so that the next onLoadFinished computes the minimum afresh.
        baseCreateTime = Long.MAX_VALUE;
        loadTail();
    }

    @Override
    public void onPause() {
        // The guard keeps resetEnvData from running on a pause that had no matching onResume.
        if (isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }
        super.onPause();
    }
}
