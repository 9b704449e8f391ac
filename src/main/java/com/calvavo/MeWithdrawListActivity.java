/*
 * Screen listing the logged-in user's withdrawal records page by page. onCreate shows the session
 * balances, builds the adapter and the MeWithdrawListAdjust merger, and starts the first load
 * through loadTail. Each load result reaches onLoadFinished, which removes the old summary row,
 * merges the new records through adjust, turns pull-to-load on or off from the loader's isLast
 * flag, and then appends a fresh summary row carrying the row count. Pulling to load more calls
 * loadTail again, which resumes from the oldest times that adjust has seen so far.
 */
package com.calvavo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

//CHECKSTYLE:OFF

public class MeWithdrawListActivity extends Activity implements LoaderManager.LoaderCallbacks<List<WithdrawEntry>>,
        XListView.IXListViewListener {

	public static final String Tag = com.calvavo.MeWithdrawListActivity.class.getName();
	 private final int maxLoadNumber = 100;
	
	MeWithdrawListAdjust adjust;
	MeWithdrawAdapter adapter;

	private XListView listView;
	private TextView tvTitle;
	private LinearLayout llBack;
	private TextView tvTotalWithdrawBanlance;
	private TextView tvValidWithdrawBanlance;
	
	
	private boolean isNeedLeave = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_withdrawlist);

		progress = findViewById(R.id.progressBar);
		tvTotalWithdrawBanlance = (TextView) findViewById(R.id.tv_account_total);
		tvValidWithdrawBanlance = (TextView) findViewById(R.id.tv_account_valid);
		
		progress.setVisibility(View.VISIBLE);
		// Balances are held in cents and shown in units, so 12345 is displayed as "123.45".
		tvTotalWithdrawBanlance.setText("" + LoginSession.getInstance().getTotalBalance()/100.0);
		tvValidWithdrawBanlance.setText("" + LoginSession.getInstance().getValidWithdrawBalance()/100.0);

		adapter = new MeWithdrawAdapter(this);
		adjust = new MeWithdrawListAdjust(adapter);

		listView = (XListView) findViewById(R.id.lv_withdraw_list);
		listView.setDivider(null);
		// Pull-to-load stays off until onLoadFinished learns that more pages exist.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setTranscriptMode(XListView.TRANSCRIPT_MODE_DISABLED);
		listView.setStackFromBottom(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
		});

		setListShown(false);
		// On this first call adjust has merged nothing yet, so both start times sent to the loader
		// are Long.MAX_VALUE.
		loadTail();
		
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
        llBack = (LinearLayout) this.findViewById(R.id.ll_back);
        tvTitle.setText(getResources().getString(R.string.withdraw_list_title));
        
        llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				onBackPressed();
			}
		});
	}

    @Override
    public Loader<List<WithdrawEntry>> onCreateLoader(int id, Bundle args) {
    	
        return new MeWithdrawListLoader(this, args);
    }

    
    @Override
    public void onLoadFinished(Loader<List<WithdrawEntry>> loader, List<WithdrawEntry> data) {
    	// An empty or null result turns off further loading and removes the summary; the code
    	// after this block still appends a new summary.
    	if(data == null || data.size() == 0 ) {
    		listView.setPullLoadEnable(false);
    		adapter.removeWithdrawExtraEntry();
    	} else {    		
    		listView.stopRefresh();
            listView.stopLoadMore();
    		
    		MeWithdrawListLoader withdrawlistloader = (MeWithdrawListLoader) loader;
    		adapter.removeWithdrawExtraEntry();
    		
    		// loadTail always sets findBefore to false, so results loaded through it are appended
    		// rather than placed at the front.
    		if (withdrawlistloader.findBefore) {
    			adjust.adjust(data,true);    			
			} else {
				adjust.adjust(data,false);	
			}
    		
    		// The loader flags the last page when it got fewer records than it asked for.
    		if (withdrawlistloader.isLast) {
    			listView.setPullLoadEnable(false);
			} else {
    			listView.setPullLoadEnable(true);
			}
    		
            adapter.notifyDataSetChanged();
    	}

        // summary entry appended after the list
        WithdrawEntry entry = new WithdrawEntry(null);
        entry.type = 2;
        // The count is read before the summary row is added. The old summary is already gone,
        // so 20 record rows give 20 here.
        entry.extraText = getString(R.string.withdraw_splite_start) + adapter.getCount() + getString(R.string.withdraw_splite_end);
        adapter.add(entry);

        setListShown(true);
    }
    
    @Override
    public void onLoaderReset(Loader<List<WithdrawEntry>> loader) {
        // Clears every row, including the summary row.
        adapter.clear();
    }

    private View progress;


    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        loadTail();
    }

    @Override
    public final int onMeasureHeight(int height){

        return height;
    }

    private void loadTail() {

        Bundle args = new Bundle();
        args.putBoolean("findBefore", false);
        // The smallest apply and finish times merged so far mark where the next page starts, so
        // each load continues past the oldest row already shown.
        args.putLong("kStartApplyTime", adjust.minStartApplyTime);
        args.putLong("kStartFinishTime", adjust.minStartFinishTime);
        args.putString("userId", LoginSession.getInstance().getUserId());
        // Restarting loader 0 discards the previous loader and builds a new one in onCreateLoader
        // from these arguments.
        getLoaderManager().restartLoader(0, args, this);
    }

    private void setListShown(boolean shown) {
        if (shown) {
            progress.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
	public void onResume() {
		super.onResume();
		// The flag makes onPause reset the environment data only once for each onResume that set
		// it.
		isNeedLeave = true;
        CalvaVoApplication.setCurEnvData(99, "");
	}
	
	@Override
	public void onPause() {

        if(isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }
        super.onPause();
	}
}
