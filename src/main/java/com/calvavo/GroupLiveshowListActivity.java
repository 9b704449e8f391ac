/*
 * Lists a group's live shows in a grid and opens one when it is tapped. onCreate reads the group
 * id, the group name and a filter flag from the Intent, wires up the views, and restarts a
 * LiveshowLoader. The loader's results arrive in onLoadFinished, which refills the adapter,
 * optionally keeping only STARTED shows, and toggles an empty-list hint. A tap shows a wait hint
 * and runs AsyncViewLiveshow, which asks the server for permission to view and, on OK, records the
 * view and opens GroupLiveshowChatActivity. onPause hides the hint and cancels that task.
 */
package com.calvavo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LiveShowViewRequest;
import com.calvavo.model.LiveShowViewResponse;

import java.util.List;
import java.util.logging.Logger;

public class GroupLiveshowListActivity extends Activity implements LoaderManager.LoaderCallbacks <List<LiveshowEntry>>{
    public static final String Tag = GroupLiveshowListActivity.class.getName();
    private static final Logger logger = Logger.getLogger(GroupLiveshowListActivity.class.getName());

    private String groupId;
    private LinearLayout llBack;
    private String chatFromString;
    private int systemChatValue;
    private TextView tvTitle;
    private String groupName;

    private TextView tvLiveshowEmptyHint;
    private GridViewWithScrollView gvLiveshow;
    private LiveshowAdapter liveshowAdapter;
    /**
     * When true, onLoadFinished skips every entry whose state is not STARTED. It is set from an
     * Intent extra in onCreate.
     */
    boolean onlyStartingLiveshow = false;

    @Override
    public void onLoadFinished(Loader<List<LiveshowEntry>> loader, List<LiveshowEntry> data) {
        logger.fine("onLoadFinished, data: "+data);
        // Null and empty results both take the else branch, which clears the grid and shows the
        // empty hint.
        if (data != null && data.size() != 0) {
            // The adapter is cleared before refilling, so a repeated load replaces entries instead
            // of duplicating them.
            this.liveshowAdapter.clear();
            DateHelper.currentDateTimeLong();
            for (LiveshowEntry entry : data) {
                if (onlyStartingLiveshow && entry.liveshow.getState() != LiveShowProfile.State.STARTED ) {
                    continue;
                }
                this.liveshowAdapter.add(entry);
            }
            // Visibility is decided after filtering. For example, three entries that have all
            // ended, with the filter on, leave a count of 0, so the hint is shown.
            if (this.liveshowAdapter.getCount()>0) {
                this.tvLiveshowEmptyHint.setVisibility(View.GONE);
            } else {
                this.tvLiveshowEmptyHint.setVisibility(View.VISIBLE);
            }
        } else {
            this.liveshowAdapter.clear();
            this.tvLiveshowEmptyHint.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        // The group id comes only from the Intent and is passed on to the loader as it is, null if
        // the extra is absent.
        groupId = intent.getStringExtra("GroupLiveshowListActivity::groupId");
        groupName = intent.getStringExtra("GroupLiveshowListActivity::groupName");
        chatFromString = intent.getStringExtra("ChatActivity::from");
        systemChatValue = intent.getIntExtra("ChatActivity::systemChatValue", 0);
        onlyStartingLiveshow = intent.getBooleanExtra("GroupLiveshowListActivity::kOnlyStartingLiveshow", false);

        setContentView(R.layout.group_liveshow_list);
        this.gvLiveshow = (GridViewWithScrollView) this.findViewById(R.id.gvGroupLiveshow);
        this.tvLiveshowEmptyHint = (TextView) this.findViewById(R.id.tvEmptyLiveshow);
        this.liveshowAdapter = new LiveshowAdapter(this);
        this.gvLiveshow.setAdapter(this.liveshowAdapter);
        this.gvLiveshow.setOnItemClickListener(new AdapterView.OnItemClickListener () {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Liveshow click, go to liveshow page
                LiveshowEntry liveshowEntry = liveshowAdapter.getItem(pos);
                // The grid position indexes straight into the adapter, which holds only the
                // entries that passed the filter.
                gotoViewLiveshow(liveshowEntry.liveshow.getLiveShowId());
            }});

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.group_liveshow_list_text));
        llBack = (LinearLayout) findViewById(R.id.llBack);
         llBack.setOnClickListener(new View.OnClickListener() {
         	
         	@Override
         	public void onClick(View v) {
         		onBackPressed();
         	}
         });

        // Loading starts only after the adapter and the hint view exist, because onLoadFinished
        // uses both.
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putString("GroupLiveshowListActivity::groupId", this.groupId);
    }

    private void loadData() {
        logger.fine("loadData,  groupId:"+this.groupId);
        final int LOADER_LIVESHOW_LIST_ID = 0;
        Bundle args = new Bundle();
        args.putString("LiveshowLoader::liveshowGroupId", this.groupId);
        args.putInt("LiveshowLoader::from", 3);
        // restartLoader discards any loader already using id 0 and builds a new one through
        // onCreateLoader, so each call re-queries instead of reusing cached results.
        getLoaderManager().restartLoader(LOADER_LIVESHOW_LIST_ID, args, this);
    }

    @Override
    public Loader<List<LiveshowEntry>> onCreateLoader(int id, Bundle args) {
        // args carries the group id and the source key set in loadData.
        return new LiveshowLoader(this, args);
    }

    @Override
    public void onLoaderReset(Loader<List<LiveshowEntry>> loader) {
        // Clearing the adapter drops the entries that came from the reset loader's data.
        this.liveshowAdapter.clear();
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button reports RESULT_OK before finishing, while the back button finishes
                // without setting a result.
                setResult(RESULT_OK);
                this.onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    AsyncViewLiveshow asyncViewLiveshow = null;
    /**
     * ret holds the server's result only when it is not OK, and res holds the whole response. Both
     * are written in doInBackground and read in onPostExecute on the UI thread.
     */
    private final class AsyncViewLiveshow extends AsyncTask<Void, Void, Boolean> {
        LiveShowViewResponse.Result ret = null;
        LiveShowViewResponse res = null;
        String liveshowId = "";
        @Override
        protected Boolean doInBackground(Void... params) {

            LiveShowViewRequest.Builder builder =
                    LiveShowViewRequest.newBuilder();
            builder.setUserId(LoginSession.getInstance().getUserId());
            builder.setLiveShowId(this.liveshowId);
            String endPoint = Utility.getRootUrl()
                    + GroupLiveshowListActivity.this.getString(R.string.LiveshowView);

            LiveshowViewHelper helper = new LiveshowViewHelper(endPoint, builder.build());
            LiveShowViewResponse response = helper.view();
            logger.fine("endpoint =" + endPoint
                    + ", AsyncStartLiveshow response: "
                            + (response == null ? " null " : response.getResult()));


            res = response;
            // Success needs a non-null response with result OK. When the response is null, ret
            // stays null, so onPostExecute shows the generic failure text.
            boolean ret = response != null && response.getResult() == LiveShowViewResponse.Result.OK;
            if(!ret && response != null) {
                this.ret = response.getResult();
            }
            return Boolean.valueOf(ret);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            WaitHintFragment.hide(GroupLiveshowListActivity.this);
            if (!result.booleanValue()) {
                String errorHint = getResources().getString(R.string.view_liveshow_fail_text);
                // Only NOT_ALLOWED gets its own message. Every other failure, including no
                // response at all, uses the generic one.
                if (ret == LiveShowViewResponse.Result.NOT_ALLOWED) {
                    errorHint = getResources().getString(R.string.not_allowed_view_liveshow_text);
                }
                Toast.makeText(GroupLiveshowListActivity.this, errorHint, Toast.LENGTH_SHORT).show();
            } else {
                String liveshowGroupId = res.getLiveShowGroupId();
                // The view and the server's viewer count are recorded locally before the chat
                // screen opens.
                LiveshowTable.markLiveshowViewed(this.liveshowId, res.getViewerNumber());
                Intent intent = new Intent(GroupLiveshowListActivity.this,
                        GroupLiveshowChatActivity.class);
                intent.putExtra("GroupLiveshowChatActivity::liveshowId", this.liveshowId);
                intent.putExtra("GroupLiveshowChatActivity::from", 2);

                // The group id comes from the server's response, not from this screen's groupId.
                intent.putExtra("GroupLiveshowChatActivity::groupId", liveshowGroupId);
                GroupLiveshowListActivity.this.startActivity(intent);
            }
        }

        AsyncViewLiveshow(String liveshowId) {
            this.liveshowId = liveshowId;
        }

    }
    private void gotoViewLiveshow(String liveshowId) {
        WaitHintFragment.show(GroupLiveshowListActivity.this,
                getString(R.string.please_wait_view_liveshow));

        // Each tap replaces the stored reference, so onPause can cancel only the most recent task.
        this.asyncViewLiveshow = new AsyncViewLiveshow(liveshowId);
        asyncViewLiveshow.execute();

    }
    @Override
    public void onPause() {
        WaitHintFragment.hide(this);
        if (this.asyncViewLiveshow != null) {
            // A cancelled AsyncTask does not run onPostExecute, so no chat screen opens after the
            // activity has paused.
            this.asyncViewLiveshow.cancel(true);
            this.asyncViewLiveshow = null;
        }
        super.onPause();
    }

}
