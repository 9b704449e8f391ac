/*
 * Shows group alerts that pass SystemChatLoader's filters as a list that loads in pages of up to
 * 100 entries. loadTail sends the oldest create time seen so far to the loader as a cutoff.
 * onLoadFinished appends the page, lowers that cutoff, and turns on pull-to-load-more only after a
 * full page, so XListView's onLoadMore can call loadTail again. Every onResume empties the adapter
 * and starts again from Long.MAX_VALUE. A tap on a row opens its group chat, the context menu
 * deletes one alert or opens the group creator's profile, and the clear button deletes every
 * listed alert from AlertTable before leaving the screen.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class SystemChatListActivity extends Activity implements
        LoaderManager.LoaderCallbacks, XListView.IXListViewListener {
    public static final String Tag = SystemChatListActivity.class.getName();

    private View progress;

    private XListView listView;

    SystemChatAdapter adapter;

    /**
     * Smallest message create time among the loaded entries, sent to the loader as the paging
     * cutoff. Long.MAX_VALUE means nothing has loaded yet, because every real create time is at or
     * below it.
     */
    private long baseCreateTime;

    /**
     * Page size sent to the loader. A page of exactly this many entries is taken to mean that more
     * rows may still be stored.
     */
    private final int maxLoadNumber = 100;
    private int loadSeq = 0;
    private boolean isLoading = false;

    /**
     * Receives one page from SystemChatLoader. A null result (the loader caught an exception) or
     * an empty page only turns off load-more. Otherwise each entry is appended and the cutoff
     * drops to the smallest create time seen. Example: entries created at 1000, 900 and 950 leave
     * baseCreateTime at 900, so the next loadTail sends 900 as the cutoff.
     */
    @Override
    public void onLoadFinished(Loader loader, Object objData) {
        List<ConversationEntry> data = (List<ConversationEntry>)objData;
        if (data == null || data.size() == 0)
        {
            listView.setPullLoadEnable(false);
        }
        else
        {
            listView.stopRefresh();
            listView.stopLoadMore();
            for (ConversationEntry entry:data)
            {
                adapter.add(entry);

                long messageCreateTime = DateHelper.parseDateToLong(entry.message.getCreateTime());
                if (baseCreateTime > messageCreateTime)
                {
                    baseCreateTime = messageCreateTime;
                }
            }

            // The loader stops once it has kept maxLoadNumber entries. So 100 entries means the
            // cursor may still hold more rows and load-more is turned on, while 37 entries means
            // the cursor ran out.
            if (data.size() < maxLoadNumber)
            {
                listView.setPullLoadEnable(false);
            }
            else
            {
                listView.setPullLoadEnable(true);
            }

            adapter.notifyDataSetChanged();
        }
        // Hides the progress view whether or not anything arrived, so an empty result does not
        // leave the spinner showing.
        setListShown(true);

        this.loadSeq ++;
        this.isLoading = false;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_chat_list);

        // The progress view stays visible until the first page arrives in onLoadFinished.
        progress = this.findViewById(R.id.v_progress);
        progress.setVisibility(View.VISIBLE);

        adapter = new SystemChatAdapter(this);
        // The first cutoff is at or above every stored create time, so the first page is not cut
        // short by the time bound.
        this.baseCreateTime = Long.MAX_VALUE;

        listView = (XListView)this.findViewById(R.id.lv_result);

        listView.setDivider(null);
        // Pull-to-refresh stays off for good, since onRefresh does nothing. Pull-to-load-more
        // stays off until onLoadFinished sees a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setStackFromBottom(false);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // XListView counts its header views in the positions it reports, so they are
                // subtracted to get the adapter index.
                ConversationEntry conversionEntry = adapter.getItem(
                        position - listView.getHeaderViewsCount());

                // enter group chat window
                Intent intent = new Intent(SystemChatListActivity.this, FriendGroupChatActivity.class);
                // FriendGroupChatActivity receives the group the alert was sent to, the entry's
                // display name, and two markers that it was opened from this system list.
                intent.putExtra("FriendGroupChatActivity::groupId", conversionEntry.message.getReceiverGroupId());
                intent.putExtra("FriendGroupChatActivity::groupName", conversionEntry.displayName);
                intent.putExtra("ChatActivity::from", "ChatActivity::fromAlertSystemChat");
                intent.putExtra("ChatActivity::systemChatValue", 1);
                startActivity(intent);
            }
        });

        // A long press on a row shows the menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(listView);

        // The first page is requested here. onResume clears the list and requests again, and
        // restartLoader on the same id replaces any load still pending.
        this.setListShown(false);
        loadTail();

        //定义标题内容
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llClear = (LinearLayout) findViewById(R.id.ll_clearMessage);

        tvTitle.setText(this.getResources().getString(R.string.label_system_message));

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        llClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Confirming deletes every loaded row's alert from AlertTable one by one on the UI
                // thread. It then shows a toast with the count, asks for the nav drawer state to
                // update, and leaves the screen. Cancel only closes the dialog.
                new AlertDialog.Builder(SystemChatListActivity.this)
                        .setTitle(getString(R.string.alert_system_message_delete).toString())
                        .setView(null)
                        .setPositiveButton(R.string.label_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ConversationEntry conversionEntry;
                                        // The count is taken before deleting because the adapter
                                        // empties during the loop. With 5 rows, the toast reports
                                        // 5.
                                        int total = adapter.getCount();
                                        WaitHintFragment.show(SystemChatListActivity.this,getString(R.string.label_system_message_deleting));
                                        // iterate backwards so removing an entry does not skip the next one
                                        for(int position = adapter.getCount() - 1;position>=0;position--){
                                            conversionEntry = adapter.getItem(position);
                                            // delete alert from Table
                                            String alertKey = AlertTable.genAlertKey(conversionEntry.message);
                                            AlertTable.delMessageByAlertKeyId(alertKey);
                                            adapter.remove(conversionEntry);
                                            adapter.notifyDataSetChanged();
                                        }
                                        WaitHintFragment.hide(SystemChatListActivity.this);
                                        //提示删除成功
                                        Toast.makeText(SystemChatListActivity.this,
                                                getResources().getString(R.string.label_system_message_delete_completed_first)+total+getResources().getString(R.string.label_system_message_delete_completed_last),
                                                Toast.LENGTH_SHORT).show();
                                        // Deleted alerts change what the nav drawer shows, so its
                                        // state is refreshed before leaving.
                                        Background.asyncUpdateNavDrawerState(SystemChatListActivity.this);
                                        //返回到原来的页面
                                        onBackPressed();
                                    }
                                }).setNegativeButton(R.string.label_cancel,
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

    @Override
    public Loader<List<ConversationEntry>> onCreateLoader(int id, Bundle args) {
        // Each restartLoader call builds a new loader from the cutoff and page size packed by
        // loadTail.
        return new SystemChatLoader(this, args);
    }

    @Override
    public void onRefresh() {
        //no need pull head
    }

    @Override
    public void onLoadMore() {
        loadTail();
    }

    /**
     * Returns the height unchanged.
     */
    @Override
    public int onMeasureHeight(int height) {
        return height;
    }

    /**
     * Requests a page bounded by the current cutoff. Loader id 0 is reused, so restartLoader drops
     * the previous loader and only the newest request delivers to onLoadFinished.
     */
    private void loadTail() {
        this.isLoading = true;

        Bundle args = new Bundle();
        args.putLong("baseCreateTime", baseCreateTime);
        args.putInt("maxLoadNumber", this.maxLoadNumber);

        getLoaderManager().restartLoader(0, args, this);
    }

    /**
     * Only the progress view's visibility changes. The list itself stays visible either way.
     */
    private void setListShown(boolean shown) {
        if (shown) {
            progress.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.activity_chat_list_context, menu);

        menu.setHeaderTitle(getString(R.string.label_option));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The long-pressed position is mapped to the adapter the same way as taps, by subtracting
        // the header views.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        ConversationEntry conversionEntry = adapter.getItem(info.position
                - listView.getHeaderViewsCount());
        boolean result = true;

        switch (item.getItemId()) {
            // Removes only this alert, from both AlertTable and the adapter. The other rows stay
            // as loaded.
            case R.id.chat_list_delete_conversation_item:

                // delete alert from Table
                String alertKey = AlertTable
                        .genAlertKey(conversionEntry.message);

                AlertTable.delMessageByAlertKeyId(alertKey);

                adapter.remove(conversionEntry);

                adapter.notifyDataSetChanged();
                break;
            case R.id.chat_list_add_to_blacklist_item:
                // Starts an update of the group creator's user info, then opens
                // MeFollowUserInfoActivity for that user with source value 7.
                Background.asyncUpdateUserInfo(this, conversionEntry.message.getReceiverGroupCreatorId());

                Intent intent = new Intent(this, MeFollowUserInfoActivity.class);
                intent.putExtra("userId", conversionEntry.message.getReceiverGroupCreatorId());
                intent.putExtra("MeFollowUserInfoActivity::from", 7);
                startActivity(intent);
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }
    /**
     * Set on resume so that onPause resets environment value 99 only once for each resume.
     */
    private boolean isNeedLeave = false;
    //定义成员变量
    private TextView tvTitle;
    private LinearLayout llBack;
    private LinearLayout llClear;


    @Override
    public void onResume() {
        super.onResume();

        this.isNeedLeave = true;
        // Registers environment value 99 while this screen is in front. onPause undoes it through
        // resetEnvData.
        CalvaVoApplication.setCurEnvData(99, "");

        // Every resume reloads the list from the newest entries.
        adapter.clear();
        adapter.notifyDataSetChanged();
        // Without resetting the cutoff, the reload would only fetch entries older than the last
        // page and would miss newer ones.
        this.baseCreateTime = Long.MAX_VALUE;
        this.loadTail();
    }

    @Override
    public void onPause() {

        if (this.isNeedLeave)
        {
            CalvaVoApplication.resetEnvData(99, "");
            this.isNeedLeave = false;
        }

        super.onPause();
    }
}
