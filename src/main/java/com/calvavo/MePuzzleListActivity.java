/*
 * Shows one user's puzzles in an XListView and hosts the flows for creating and deleting puzzles.
 * The user comes from saved state, then the launching intent, then the login session. Pages are
 * fetched by restarting loader 0 with a bundle built from the MePuzzleListAdjust boundary values.
 * onLoadFinished hands each page to the adjuster, which fills the shared MePuzzleAdapter, and then
 * inserts a prompt entry (item type 2) at the top when the list is empty or has no puzzle from
 * today. Tapping the prompt starts a chain of activity results that goes through
 * PuzzleMakeActivity and ends in a toast.
 */
package com.calvavo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.Puzzle;

import java.util.ArrayList;
import java.util.List;

public class MePuzzleListActivity extends Activity implements LoaderManager.LoaderCallbacks,
        MePuzzleAdapter.Listener,NewPuzzleContextDialog.ClickListener, PuzzleContextDialog.ClickListener, XListView.IXListViewListener {
	
	 /**
	  * Request code for photo selection; the video capture and puzzle-make flows use the literal
	  * codes 9 and 4, and 10 is handled for a voice result.
	  */
	 private static final int kActivity_Request_Code_NewPuzzleFromPhoto = 8;
	 
	 public static final String Tag = MePuzzleListActivity.class.getName();
    private String userId;
    
    private TextView tvTitle;
    private LinearLayout llBack;
    
    private View progress;
    private XListView listView;
    MePuzzleAdapter adapter;
    /**
     * Holds the list bounds (oldest and latest id, update time, score) that load requests start
     * from, and the is_last flag that switches off loading more.
     */
    MePuzzleListAdjust adjuster = null;
    /**
     * True while the adapter shows only the prompt, so the next non-empty load clears it before
     * merging.
     */
    private boolean isPuzzleEmpty = false;
    private boolean isNeedLeaved;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // A null result is treated as an empty page.
        List<PuzzleEntry> puzzleList = (List<PuzzleEntry>) data;
        if (puzzleList == null) {
            puzzleList = new ArrayList<PuzzleEntry>();
        }

        // The stored time, or now on the first load, is read before now is saved, so the refresh
        // label spans the gap between two loads.
        String now = DateHelper.currentDateTime();
        SharedPreferences sysSetting = getPreferences(Context.MODE_PRIVATE);
        String previousTime = sysSetting.getString("puzzleListFragmentUpdateDate", now);
        SharedPreferences.Editor editor = sysSetting.edit();
        editor.putString("puzzleListFragmentUpdateDate", now);
        editor.commit();

        // An empty page marks the list as complete in the adjuster.
        if (puzzleList == null || puzzleList.size() == 0) {
            adjuster.is_last = true;
           
        }
        // Nothing loaded and nothing shown: stop both spinners, show the prompt alone and skip the
        // merge.
        if ((puzzleList == null || puzzleList.size() == 0) && adapter.isEmpty()) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(Utility.formatUpdateDate(previousTime, now,false));
            
            
            PuzzleEntry prompt = new PuzzleEntry();
            prompt.itemType = 2;
            prompt.extraString = getString(R.string.puzzle_list_empty_prompt);
            adapter.add(prompt);
            setListShown(true);
            adapter.notifyDataSetChanged();
            isPuzzleEmpty =true;
            return;

        }

        // Data has arrived after the prompt-only state, so the prompt is cleared before the new
        // puzzles are merged.
        if (isPuzzleEmpty && puzzleList.size() > 0) {
        	 adapter.clear();
        	 isPuzzleEmpty = false;
             
        }
        
        
        // onCreateLoader only builds MePuzzleLoader, so the cast holds; its findBefore flag picks
        // merging at the front or at the back of the list.
        if (((MePuzzleLoader) loader).findBefore) {
            adjuster.adjustFront(puzzleList);
           
        } else {
            adjuster.adjustBack(puzzleList);
            
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(Utility.formatUpdateDate(previousTime, now,false));

        // Loading more stays possible until a load returns an empty page.
        if (adjuster.is_last) {
        	listView.setPullLoadEnable(false);
        } else {
        	listView.setPullLoadEnable(true);
        }

        if (adapter.getCount() > 0) {
            // If the first entry is a puzzle created today, the latest story date is recorded.
            // Otherwise a prompt is inserted at position 0, unless the first entry is already the
            // prompt.
            if (adapter.getItem(0).puzzle != null && Utility.isSameDate(DateHelper.currentDateTime(), DateHelper.parseLongToString(adapter.getItem(0).puzzle.getCreateTime())) ) {
                MeFollowFragment.setLatestMyStoryDate();
               
            } else if (adapter.getItem(0).itemType != 2) {
                PuzzleEntry prompt = new PuzzleEntry();
                prompt.itemType = 2;
                prompt.extraString = getString(R.string.puzzle_list_empty_prompt);
                adapter.insert(prompt, 0);
               
            }
           
            setListShown(true);
        } else {
            // The merge left the adapter empty, so the prompt becomes the only item and the next
            // non-empty load clears it.
            PuzzleEntry prompt = new PuzzleEntry();
            prompt.itemType = 2;
            prompt.extraString = getString(R.string.puzzle_list_empty_prompt);
            adapter.insert(prompt, 0);
        
            isPuzzleEmpty = true;
            setListShown(true);
           
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, so a recreated activity shows the same user.
        if (savedInstanceState != null)
        	userId = savedInstanceState.getString("userId");
        else
        	userId = getIntent().getStringExtra("userId");

        // fall back to the logged-in user
        if (this.userId == null)
        	userId =LoginSession.getInstance().getUserId();

        setContentView(R.layout.me_puzzle_list_activity);

        progress = findViewById(R.id.progressBar_comment);
        // The progress bar stays visible until a load finishes and setListShown(true) hides it.
        progress.setVisibility(View.VISIBLE);
        
        adapter = new MePuzzleAdapter(this, this);
        adjuster = new MePuzzleListAdjust(adapter);


        listView = (XListView) findViewById(R.id.list_view_puzzle_list);
   
        this.listView.setDivider(null);
        // Pull to load more stays off until a load reports more data; pull to refresh stays off.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.listView.setXListViewListener(this);
        this.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        this.listView.setStackFromBottom(false);
        this.listView.setAdapter(adapter);
        
        
        tvTitle = (TextView) findViewById(R.id.title_bar_name);
		llBack = (LinearLayout) findViewById(R.id.title_bar_back);
        tvTitle.setText(getResources().getString(R.string.me_puzzle_list_title));
		
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MePuzzleListActivity.this.onBackPressed();
			}
		});
        
        setListShown(false);
        this.isPuzzleEmpty =  false;
        this.isNeedLeaved = false;

        
        // The first load is a tail load from whatever oldest bounds the fresh adjuster holds.
        loadTail();
    }
    
   
    
    
	@Override
	 public void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		 outState.putString("userId", this.userId);
	 }

    @Override
    public Loader<List<PuzzleEntry>> onCreateLoader(int id, Bundle bundle) {
        // Every load uses this loader, configured from the request bundle.
        return new MePuzzleLoader(this, bundle);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.clear();
    }

    @Override
    public final void onRefresh() {

        // Asks for puzzles newer than the newest one shown, from the adjuster's latest id, update
        // time and highest score; restarting loader 0 drops any load still in progress.
        Bundle bundle = new Bundle();
        bundle.putBoolean("findBefore", true);
        bundle.putLong("baseScore", adjuster.maxLocalScore);
        bundle.putString("userId", this.userId);
        bundle.putLong("baseUpdateTime", adjuster.latestPuzzleUpdateTime);
        bundle.putString("startPuzzleId", adjuster.latestPuzzleId);
        bundle.putInt("targetPuzzleType", 1);

        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public final void onLoadMore() {
       loadTail();
    }

    @Override
    public final int onMeasureHeight(int h) {
        return h;
    }

    /**
     * Counterpart of onRefresh for older puzzles: starts from the oldest id, update time and
     * lowest score.
     */
    private void loadTail() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("findBefore", false);
        bundle.putLong("baseScore", adjuster.minLocalScore);
        bundle.putString("userId", userId);
        bundle.putLong("baseUpdateTime", adjuster.oldestPuzzleUpdateTime);
        bundle.putString("startPuzzleId", adjuster.oldestPuzzleId);
        bundle.putInt("targetPuzzleType", 1);

        getLoaderManager().restartLoader(0, bundle, this);
    }

    /**
     * Only toggles the progress bar; the list itself stays visible.
     */
    private void setListShown(boolean isShow) {
        if (isShow) {
        	this.progress.setVisibility(View.GONE);
        } else {
        	this.progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the data extras below are read only on
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

		 // Selected image paths and the current POI details go to PuzzleMakeActivity; nothing
		 // happens when no paths come back.
		 case kActivity_Request_Code_NewPuzzleFromPhoto:
		        String[] imagePaths = data.getStringArrayExtra("PhotoSelectActivity::resultImage");

		        if (imagePaths != null) {
		            Intent intent = new Intent(this, PuzzleMakeActivity.class);
		            intent.putExtra("PuzzleMakeActivity::imagePath", imagePaths);
		            
		            intent.putExtra("PuzzleMakeActivity::poiId", CurrentPoiInfo.getInstance().getPoiId());
		    		intent.putExtra("PuzzleMakeActivity::poiName", CurrentPoiInfo.getInstance().getPoiName());
		    		intent.putExtra("PuzzleMakeActivity::poiLocality", CurrentPoiInfo.getInstance().getPoiLocality());
		    		intent.putExtra("PuzzleMakeActivity::poiLatitude", CurrentPoiInfo.getInstance()
		    				.getPoiLatitude());
		    		intent.putExtra("PuzzleMakeActivity::poiLongitude", CurrentPoiInfo.getInstance()
		    				.getPoiLongitude());
		            
		            startActivityForResult(intent, 4);
		        }
		        break;
		        

			// Video capture result: the same hand-off, carrying the recorded video path.
			case 9:
				String path = data.getStringExtra("VideoCaptureActivity::kResultPath");
				Intent intent = new Intent(this, PuzzleMakeActivity.class);
				intent.putExtra("PuzzleMakeActivity::videoPath", path);
				
				intent.putExtra("PuzzleMakeActivity::poiId", CurrentPoiInfo.getInstance().getPoiId());
	    		intent.putExtra("PuzzleMakeActivity::poiName", CurrentPoiInfo.getInstance().getPoiName());
	    		intent.putExtra("PuzzleMakeActivity::poiLocality", CurrentPoiInfo.getInstance().getPoiLocality());
	    		intent.putExtra("PuzzleMakeActivity::poiLatitude", CurrentPoiInfo.getInstance()
	    				.getPoiLatitude());
	    		intent.putExtra("PuzzleMakeActivity::poiLongitude", CurrentPoiInfo.getInstance()
	    				.getPoiLongitude());
	    		
				startActivityForResult(intent, 4);
				break;
			// Voice capture result: the same hand-off, carrying the voice file path.
			case 10:
				String path1 = data.getStringExtra("VoiceCaptureActivity::kResultPath");
				Intent intent1 = new Intent(this, PuzzleMakeActivity.class);
				
			
				intent1.putExtra("PuzzleMakeActivity::poiId", CurrentPoiInfo.getInstance().getPoiId());
	    		intent1.putExtra("PuzzleMakeActivity::poiName", CurrentPoiInfo.getInstance().getPoiName());
	    		intent1.putExtra("PuzzleMakeActivity::poiLocality", CurrentPoiInfo.getInstance().getPoiLocality());
	    		intent1.putExtra("PuzzleMakeActivity::poiLatitude", CurrentPoiInfo.getInstance()
	    				.getPoiLatitude());
	    		intent1.putExtra("PuzzleMakeActivity::poiLongitude", CurrentPoiInfo.getInstance()
	    				.getPoiLongitude());
	    		intent1.putExtra("PuzzleMakeActivity::voicePath", path1);
	    		
				startActivityForResult(intent1, 4);
				break;
				
			// PuzzleMakeActivity result: a true flag records today's story date and shows a
			// success toast, and anything else shows a failure toast; both toasts are centred with
			// halved offsets.
			case 4:
				 if (data.getBooleanExtra("PuzzleMakeActivity::kResultFlag", false) == true) {
		                MeFollowFragment.setLatestMyStoryDate();

		                Toast toast = Toast.makeText(this,
		                	getResources().getString(R.string.puzzle_make_success),
		                		Toast.LENGTH_SHORT);
		                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
		                		toast.getYOffset() / 2);
		                toast.show();

		            } else {
		                Toast toast = Toast.makeText(this,
		                		getResources().getString(R.string.puzzle_make_fail),
		                		Toast.LENGTH_SHORT);
		                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
		                		toast.getYOffset() / 2);
		                toast.show();
		            }
				break;
        }
    }

	@Override
	public final boolean onNewPuzzleFromText() {
		return true;
	}

	@Override
	public final boolean onNewPuzzleFromPhoto() {
		Intent intent = new Intent(this, PhotoSelectActivity.class);
        // Photo selection is limited to nine images.
        intent.putExtra("PhotoSelectActivity::kLimit", 9);
        startActivityForResult(intent, kActivity_Request_Code_NewPuzzleFromPhoto);
		return true;
	}

	@Override
	public final boolean onNewPuzzleFromVideo() {
		Intent intent = new Intent(this, VideoCaptureActivity.class);
		startActivityForResult(intent, 9);
		return true;
	}

	@Override
	public final boolean onNewPuzzleFromVoice() {
		return true;
	}
	
	

	@Override
	public final void clickOnLike(String puzzle_id) {
		
	}

	@Override
	public final void clickOnComment(Puzzle puzzle) {
		
	}

	@Override
	public final void clickOnReportSpam(String puzzle_id, int content_type) {
		
	}

	@Override
	public final void clickOnRemove(String puzzle_id) {
		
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
	public final void clickOnShare(Puzzle puzzle) {
		 Intent intent = new Intent(this, ShareActivity.class);
		 intent.putExtra("fromAppInner", "fromPuzzleShare");
		 intent.putExtra("puzzleId", puzzle.getPuzzleId());
		 intent.putExtra("POIId", "");
		 startActivity(intent);
		
		
	}

	@Override
	public final void clickOnSNSShare(Puzzle puzzle) {
		Utility.snsShare(this, puzzle);
		
	}

	@Override
	public final void clickOnAuthorDelete(Puzzle puzzle) {
		// Both the adjuster's map entry and the database row are looked up; the adapter and the
		// map lose the item only when both exist and the row holds a puzzle.
		PuzzleEntry del = adjuster.puzzleMap.get(puzzle.getPuzzleId());

        Context context = CalvaVoApplication.getContext();
        String puzzleId = puzzle.getPuzzleId();
        PuzzleEntry dbEntry = PuzzleListTable.getPuzzleEntryByPuzzleId(puzzleId);
        
        if (del != null && dbEntry != null && dbEntry.puzzle!=null){
        	adjuster.adapter.remove(del);
        	adjuster.puzzleMap.remove(puzzleId);
        }
        
        // When the deleted puzzle was created today and the list is now empty, or starts with a
        // puzzle from another day rather than the prompt, today's story state is cleared and the
        // prompt is put back at the top. Example: deleting today's only puzzle leaves an older
        // puzzle first, so the prompt is inserted.
        if(Utility.isSameDate(DateHelper.parseLongToString(puzzle.getCreateTime()),DateHelper.currentDateTime()))
        {
        	if (!(adapter.getCount() > 0)
		        	|| (adapter.getItem(0).itemType != 2 && !Utility
		        			.isSameDate(DateHelper.currentDateTime(),
		        					DateHelper.parseLongToString(adapter.getItem(0).puzzle.getCreateTime())))) {
		
		            adjuster.isPuzzleToday = false;
		            
		            
		            PuzzleEntry prompt = new PuzzleEntry();
		            prompt.itemType = 2;
		            prompt.extraString = getString(R.string.puzzle_list_empty_prompt);
		            adapter.insert(prompt, 0);
		            MeFollowFragment.clearLatestMyStoryDate();
		    }
        }
        
        
        // The table row is deleted and Background.deletePuzzle is called even when the item was
        // not found in the list.
        adapter.notifyDataSetChanged();
        PuzzleListTable.delPuzzleEntryByPuzzleId(puzzleId);
        Background.deletePuzzle(this, puzzleId);
       

        Toast toast = Toast.makeText(this, getResources().getString(R.string.puzzle_my_delete), Toast.LENGTH_SHORT);
        toast.show();
		
	}

	@Override
	public final void onPuzzleEntryClick(PuzzleEntry entry) {
		// Item type 2 is the prompt entry; tapping it opens the new-puzzle dialog with text, voice
		// and live-show creation disabled.
		if (entry.itemType == 2) {
			NewPuzzleContextDialog newPuzzleContextDialog = new NewPuzzleContextDialog(this, this);
			newPuzzleContextDialog.textEnable = false;
			newPuzzleContextDialog.voiceEnable = false;
			newPuzzleContextDialog.liveshowEnable = false;
			
			newPuzzleContextDialog.show();
            return;
        } else {
        	 // Any other entry opens its puzzle, tagging this list as the origin.
        	 Puzzle puzzle = entry.puzzle;
        	 Intent i = new Intent(this, PuzzleContentActivity.class);
        	 i.putExtra(PuzzleContentActivity.kPuzzleId, puzzle.getPuzzleId());
        	  
        	 i.putExtra(PuzzleContentActivity.kFrom,PuzzleContentActivity.kFromMePuzzleList );
       	  
        	 startActivity(i);
        	
        }
        
		
	}

	@Override
	public final void onLongClick(PuzzleEntry entry) {
		 // Spam reporting and removal are disabled; delete is enabled here only when the logged-in
		 // user wrote the puzzle.
		 PuzzleContextDialog puzzleContextDialog = new PuzzleContextDialog(entry.puzzle, this, this);
		 puzzleContextDialog.reportSpamEnable = false;
		 puzzleContextDialog.removeEnable = false;
		 
		 if(LoginSession.getInstance().getUserId().equals(entry.puzzle.getAuthorUserId()))
	        {
			 puzzleContextDialog.deleteEnable = true;
	        }
		 
		
		 puzzleContextDialog.show();
	}
	
	
    /**
     * Set on each resume, so the following onPause resets the environment data that onResume set.
     */
    private boolean isNeedLeave =false;

	   @Override
	    public void onPause() {
	        if (isNeedLeave) {
	            CalvaVoApplication.resetEnvData(99, "");
	            isNeedLeave = false;
	        }
	        super.onPause();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        isNeedLeave = true;
	        CalvaVoApplication.setCurEnvData(99, "");
	    }

}
