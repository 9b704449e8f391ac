/*
 * Shows the puzzles posted at one point of interest (POI) in a pull-to-refresh list and routes
 * taps to creating, viewing, chatting about and following the authors of those puzzles. onCreate
 * reads the POI from saved state or the launching intent, wires a PuzzleAdapter to a
 * PuzzleListAdjust, and calls loadFront. loadFront and loadTail restart loader 0 with anchors
 * taken from the adjuster, and onLoadFinished merges each result back through the adjuster or
 * shows a placeholder entry when nothing is there. Taps lead to peer chat, group chat (joining
 * first through AsyncJoinGroup) or a live show (viewed first through AsyncViewLiveshow). New
 * puzzles go through capture activities whose results onActivityResult forwards to
 * PuzzleMakeActivity, while a broadcast receiver registered in onResume and removed in onPause
 * reloads the front on new local puzzles.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.GroupJoinResponse;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LiveShowViewRequest;
import com.calvavo.model.LiveShowViewResponse;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as loader callback, listener for both context dialogs, adapter hotspot
 * selector and listener, and XListView listener, so the adapter receives this activity for all
 * four of its constructor arguments.
 */
public class PuzzleListActivity extends Activity implements
		LoaderManager.LoaderCallbacks<List<PuzzleEntry>>,
		NewPuzzleContextDialog.ClickListener,
		PuzzleAdapter.HotspotSelector,
		PuzzleAdapter.Listener,
		PuzzleContextDialog.ClickListener,
		XListView.IXListViewListener
{
	public static final String Tag = PuzzleListActivity.class.getName();
	//parameters
	private static final String kPoiName = "PuzzleListActivity::kPoiName";
	/**
	 * Each key names both an intent extra read in onCreate and a saved-state entry written in
	 * onSaveInstanceState, so the two paths stay symmetric.
	 */
	private static final String kPoiLocality = "PuzzleListActivity::kPoiLocality";
	private static final String kPoiId = "PuzzleListActivity::kPoiId";
	private static final String kFrom = "PuzzleListActivity::kFrom";
	private static final String kLatitude = "PuzzleListActivity::kLatitude";
	private static final String kLongitude = "PuzzleListActivity::kLongitude";
	//parameters leave flag
	private boolean isNeedLeaved = false;
	
	//poi name and hot spot id
	private String poiName;
	private String poiLocality;
	private String poiId;
	private double poiLatitude;
	private double poiLongitude; 
	
	/**
	 * Launch source; onCreate replaces a missing or empty value with "fromOther", and the value
	 * picks both the title (locality or name) and the last argument given to POITable.accessPoiId.
	 */
	private String from = "";
	
	//puzzle controller and rendering
	private PuzzleAdapter adapter;//adapter for puzzles of this poi
	/**
	 * Merges loaded entries into the adapter and tracks the score, update time and id of the
	 * newest and oldest entries, which loadFront and loadTail send as paging anchors.
	 */
	PuzzleListAdjust adjuster = null;
	private View progress;//indicate we are loading
	/**
	 * True while the adapter holds only the placeholder entry, so the next non-empty result clears
	 * the adapter before merging.
	 */
	private boolean isPuzzleEmpty = false;//whether the puzzle list is empty
	XListView listView;// puzzle list view

	/**
	 * Created by the live-show click and later updated or dismissed by
	 * AsyncViewLiveshow.onPostExecute, so the task depends on this field still holding that
	 * dialog.
	 */
	ProgressDialog progressDialog;
	PoiPuzzleBroadcastReceiver poiPuzzleBroadcastReceiver;

	//voice permission polling
	Handler handler;
	/**
	 * Polls the recording permission after the user agrees in the voice dialog; rebuilt on each
	 * onNewPuzzleFromVoice call.
	 */
	Runnable videoPermissionRunnable;
	/**
	 * Incremented on every run of videoPermissionRunnable and compared with
	 * verifyVideoPermissionInterval to decide whether to poll again.
	 */
	int count = 0;
	/**
	 * With 2000 ms and an interval of 2, agreeing in the dialog gives checks at about 2 s (count
	 * 1), 4 s (count 2) and a final one at 6 s (count 3) before the failure toast.
	 */
	private final int videoPermissionSecondCount = 2000;//delay between permission checks, in ms
	private final int verifyVideoPermissionInterval = 2;//number of delayed permission checks

	/**
	 * Stores the update time per POI, then merges the result: the refresh path goes through
	 * adjustFront and the load-more path through adjust, after which the pull indicators stop and
	 * the placeholder appears if nothing is left to show.
	 */
	@Override
	public void onLoadFinished(Loader<List<PuzzleEntry>> loader, List<PuzzleEntry> data) 
	{
		// A null result is treated as an empty list so the size checks below can run.
		List<PuzzleEntry> puzzles = data != null ? data : new ArrayList<PuzzleEntry>();
		
		Loader curLoader = loader;
		
		// The previous refresh time defaults to now, so the first load of a POI formats as an
		// update at the current moment.
		String newDate = DateHelper.currentDateTime();
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		// The key carries the POI id, so each point of interest keeps its own last-update time.
		String previousTime = prefs.getString("PuzzleListActivity::UpdateDate"+poiId,	newDate);
		
		// Update date
		Editor edit = prefs.edit();
		// The new time is written before merging, so the next load compares against this load even
		// if the merge below fails.
		edit.putString("PuzzleListActivity::UpdateDate"+poiId, newDate);
		edit.commit();
		
		Log.d(Tag, "onLoadFinished, data: " + puzzles);
		
		// Enters the merge branch when the result has entries or the adapter already holds
		// something, the placeholder included; only an empty result on an empty adapter falls to
		// the else branch.
		if((puzzles != null && puzzles.size() != 0) || !adapter.isEmpty())
		{
			Log.d(Tag, "previousTime="+previousTime+",now="+newDate+",adapter.size="+adapter.getCount()+",data.size="+puzzles.size());
			
			// Removes the placeholder before real entries are merged so it never sits among them.
			if(isPuzzleEmpty && puzzles.size() > 0)
			{//the no puzzle panel is removed
				adapter.clear();
				isPuzzleEmpty = false;
			}
			
			Utility.setIsPOILoadedPuzzleBefore(poiId);
			
			// onCreateLoader only builds PuzzleLoader, so the cast holds; findBefore tells a
			// pull-to-refresh result (merged at the front) from a load-more result.
			if(((PuzzleLoader)curLoader).findBefore)
			{
				adjuster.adjustFront(puzzles);
			}
			else
			{
				adjuster.adjust(puzzles, false);
			}
			
			// Both indicators are stopped whichever gesture started the load, since one loader id
			// serves both.
			listView.stopRefresh();
			listView.stopLoadMore();
			//set time
			listView.setRefreshTime(Utility.formatUpdateDate(previousTime, newDate, false));
			
			Log.d(Tag, "load finished, isLast: " + adjuster.is_last);
			
			// Load-more stays off once the adjuster reports the oldest page was reached; onCreate
			// starts it off until this first result decides.
			if(adjuster.is_last)
				listView.setPullLoadEnable(false);
			else
				listView.setPullLoadEnable(true);
			
			if(adapter.getCount() > 0)
			{
				setListShown(true);
			}
			else
			{
				// The merge can leave the adapter empty, for example when every entry was filtered
				// out, so the placeholder is added here as well.
				PuzzleEntry e = new PuzzleEntry();
				e.itemType = 2;
				e.extraString = getString(R.string.no_puzzle);
				adapter.add(e);
				isPuzzleEmpty = true;

				setListShown(true);

				adapter.notifyDataSetChanged();
			}
			
			Log.d(Tag, "load finished, adapter item count: " + adapter.getCount());

			if(adapter.getCount() > 0) {
				Background.updatePoiPuzzleInfo(this, poiId);
			}
		}
		else
		{//the list is empty indeed, append an item to indicate a new puzzle is appropriate(aka you are the first)
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(Utility.formatUpdateDate(previousTime, newDate, false));
			
			PuzzleEntry e = new PuzzleEntry();
			e.itemType = 2;
			e.extraString = getString(R.string.no_puzzle);
			adapter.add(e);
			
			setListShown(true);
			
			adapter.notifyDataSetChanged();
			
			isPuzzleEmpty = true;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Saved state wins over the intent; the presence of the name key decides which source is
		// read.
		if(savedInstanceState != null && savedInstanceState.containsKey(kPoiName))
		{
			poiName = savedInstanceState.getString(kPoiName);
			poiLocality = savedInstanceState.getString(kPoiLocality);
			poiId = savedInstanceState.getString(kPoiId);
			poiLatitude = savedInstanceState.getDouble(kLatitude, 0.0);
			poiLongitude = savedInstanceState.getDouble(kLongitude, 0.0);
			
			// The two-argument getString falls back to "fromOther" when the key is absent.
			from = savedInstanceState.getString(kFrom, "fromOther");

			Log.d(Tag, "here xxx1: map=" + from);
		}
		else
		{
			Intent i = getIntent();
			poiName = i.getStringExtra(kPoiName);
			poiLocality = i.getStringExtra(kPoiLocality);
			poiId = i.getStringExtra(kPoiId);
			poiLatitude = i.getDoubleExtra(kLatitude, 0.0);
			poiLongitude = i.getDoubleExtra(kLongitude, 0.0);
			
			from = i.getStringExtra(kFrom);

			Log.d(Tag, "here xxx2: map=" + from);
			
			if(from == null || from.equals(""))
			{
				from = "fromOther";
			}
		}
		
		// An empty or missing locality falls back to the name, so a title from locality is never
		// empty when the name is set.
		if(poiLocality == null || poiLocality.equals(""))
		{
			poiLocality = poiName;
		}
		
		setContentView(R.layout.activity_puzzle_list);

		// The spinner stays visible until setListShown(true) in onLoadFinished.
		progress = findViewById(R.id.loading_progress);
		progress.setVisibility(View.VISIBLE);
		
		//puzzle retrieval and rendering
		adapter = new PuzzleAdapter(this, this, this, this);
		// The adjuster wraps the adapter, so it must be built after it.
		adjuster = new PuzzleListAdjust(adapter);
		adapter.hasListHeader = false;
		
		listView = (XListView) findViewById(R.id.puzzle_list);
		listView.setDivider(null);
		// Load-more is off until a result says whether older puzzles exist; refresh is on so the
		// user can reload at any time.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		// Entries render top-down with no automatic scrolling to the end when data changes.
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		listView.setStackFromBottom(false);
		listView.setAdapter(adapter);
		
		//long press listener-> context dialog, delete enabled if this is your puzzle
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Positions from XListView include header views, so they are shifted to adapter
				// indices before getItem.
				int corrected_pos = position - listView.getHeaderViewsCount();
				PuzzleEntry entry = adapter.getItem(corrected_pos);
				Puzzle puzzle;
				// The placeholder and peer-chat puzzles you wrote yourself get no context dialog;
				// for others, deleting is offered only when you are the author.
				if(entry.itemType != 2 && !isPeerChatSentByYou(entry.puzzle))
				{
					puzzle = entry.puzzle;
					PuzzleContextDialog dlg = new PuzzleContextDialog(puzzle, PuzzleListActivity.this, PuzzleListActivity.this);
					if(LoginSession.getInstance().getUserId().equals(entry.puzzle.getAuthorUserId()))
					{
						dlg.deleteEnable = true;
					}
					dlg.show();
				}
				// Returning true consumes the long press so no item click follows it.
				return true;
			}
		});
		
		//on item click listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				int corrected_pos = position - listView.getHeaderViewsCount();
				
				PuzzleEntry entry = adapter.getItem(corrected_pos);
				// The placeholder entry opens the new-puzzle dialog with voice and text turned
				// off.
				if(entry.itemType == 2)
				{//add puzzle
					NewPuzzleContextDialog new_puzzle_ctx_dialog = new NewPuzzleContextDialog(PuzzleListActivity.this, PuzzleListActivity.this);
					new_puzzle_ctx_dialog.voiceEnable = false;
					new_puzzle_ctx_dialog.textEnable = false;
					new_puzzle_ctx_dialog.show();
				}
				else
				{
					// Live shows are stored locally and re-indexed first, then a non-cancelable
					// progress dialog is shown while AsyncViewLiveshow requests viewing.
					if (entry.puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW){
						LiveShowProfile liveshow = entry.puzzle.getLiveShow();
						
						//先加入(或更新)liveshow到本地数据库
						LiveshowTable table = new LiveshowTable();
						table.addLiveshow(liveshow);
						LiveshowTable.close();
						
						//更新liveshow所有索引
						Background.updateLiveshow(PuzzleListActivity.this, liveshow.getLiveShowId());
						
						//对该liveshow执行一次观看，观看成功后即进入GroupLiveshowChatActivity
						String liveshow_id = liveshow.getLiveShowId();
						progressDialog = new ProgressDialog(PuzzleListActivity.this);
						progressDialog.setMessage(getString(R.string.liveshow_viewing));
						progressDialog.setCancelable(false);
						// A button with a null listener only dismisses the dialog; it is hidden
						// now and shown by onPostExecute when viewing fails.
						progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.another_chat_cancel), (DialogInterface.OnClickListener)null);
						progressDialog.show();
						progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
						new AsyncViewLiveshow(liveshow_id).execute();
					}
					else{
						Puzzle puzzle = entry.puzzle;
						clickOnComment(puzzle);
					}
				}
			}
			
		});
		
		// Keeps the spinner showing until the first load returns.
		setListShown(false);
		isPuzzleEmpty = false;
		isNeedLeaved = false;
		
		if(from.equals("fromChatPoiShare"))
		{
			setTitle(poiLocality);
		}				
		else
		{
			setTitle(poiName);
		}
		
		// The map-select launch records the POI access with a different final argument than every
		// other launch.
		if(from.equals("fromMapSelect"))
		{
			Log.d(Tag, "onCreate: from map, name="+poiName+",locality="+poiLocality+",poiId="+poiId+",latitude="+poiLatitude +",longitude="+poiLongitude);
			
			POITable.accessPoiId(poiId,	poiName, poiLocality, poiLatitude, poiLongitude, 3L);
		}
		else
		{
			Log.d(Tag, "onCreate: from normal, name="+poiName+",locality="+poiLocality+",poiId="+poiId+",latitude="+poiLatitude +",longitude="+poiLongitude);
			
			POITable.accessPoiId(poiId,	poiName, poiLocality, poiLatitude, poiLongitude, 1L);
		}
		
		// Initial load anchored at the newest local entry; the same call serves pull-to-refresh.
		loadFront();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// Stores every value onCreate restores, including from, so a recreated activity keeps the
		// same title and source.
		outState.putString(kPoiName, poiName);
		outState.putString(kPoiLocality, poiLocality);
		outState.putString(kPoiId, poiId);
		outState.putString(kFrom, from);
		outState.putDouble(kLatitude, poiLatitude);
		outState.putDouble(kLongitude, poiLongitude);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent)
	{
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// Cancelled or failed results are ignored; the cases forward captured media to
		// PuzzleMakeActivity under request code 4, which this switch does not handle.
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
			case 8:
			{
				// Photos come back as a path array; a null array starts nothing.
				String[] imagePath =  resultIntent.getStringArrayExtra("PhotoSelectActivity::resultImage");
				if(imagePath != null)
				{
					Intent intent = new Intent(this, PuzzleMakeActivity.class);
					intent.putExtra("PuzzleMakeActivity::imagePath", imagePath);
					intent.putExtra("PuzzleMakeActivity::poiId", poiId);
					intent.putExtra("PuzzleMakeActivity::poiName", poiName);
					intent.putExtra("PuzzleMakeActivity::poiLocality", poiLocality);
					intent.putExtra("PuzzleMakeActivity::poiLatitude", poiLatitude);
					intent.putExtra("PuzzleMakeActivity::poiLongitude", poiLongitude);
					startActivityForResult(intent, 4);
				}
				break;
			}
			case 9:
			{
				// The video path is forwarded as it is, without a null check.
				String videoPath = resultIntent.getStringExtra("VideoCaptureActivity::kResultPath");
				Intent intent = new Intent(this, PuzzleMakeActivity.class);
				intent.putExtra("PuzzleMakeActivity::videoPath", videoPath);
				intent.putExtra("PuzzleMakeActivity::poiId", poiId);
				intent.putExtra("PuzzleMakeActivity::poiName", poiName);
				intent.putExtra("PuzzleMakeActivity::poiLocality", poiLocality);
				intent.putExtra("PuzzleMakeActivity::poiLatitude", poiLatitude);
				intent.putExtra("PuzzleMakeActivity::poiLongitude", poiLongitude);
				startActivityForResult(intent, 4);
				break;
			}
			case 10:
			{
				String voicePath = resultIntent.getStringExtra("VoiceCaptureActivity::kResultPath");
				Intent intent = new Intent(this, PuzzleMakeActivity.class);
				intent.putExtra("PuzzleMakeActivity::poiId", poiId);
				intent.putExtra("PuzzleMakeActivity::poiName", poiName);
				intent.putExtra("PuzzleMakeActivity::poiLocality", poiLocality);
				intent.putExtra("PuzzleMakeActivity::poiLatitude", poiLatitude);
				intent.putExtra("PuzzleMakeActivity::poiLongitude", poiLongitude);
				intent.putExtra("PuzzleMakeActivity::voicePath", voicePath);
				startActivityForResult(intent, 4);
				break;
			}
			case 11:
			{
				// Replaces the POI fields in place; the title and the loaded list are not changed
				// here.
				poiName = resultIntent.getStringExtra("HotspotSelectActivity::kResultPoiName");
				poiId = resultIntent.getStringExtra("HotspotSelectActivity::kResultPoiId");
				poiLatitude = resultIntent.getDoubleExtra("HotspotSelectActivity::kResultLatitude", 0.0);
				poiLongitude = resultIntent.getDoubleExtra("HotspotSelectActivity::kResultLongitude", 0.0);
				
				break;
			}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu_puzzle_list, menu);
		// The voice item is hidden when the menu defines it.
		if(menu.findItem(R.id.action_voice_make_puzzle) != null) {
			menu.findItem(R.id.action_voice_make_puzzle).setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean res = true;
		switch(item.getItemId())
		{
		case R.id.action_new_puzzle:
		{
			NewPuzzleContextDialog new_puzzle_ctx_dialog = new NewPuzzleContextDialog(PuzzleListActivity.this, PuzzleListActivity.this);
			new_puzzle_ctx_dialog.voiceEnable = false;
			new_puzzle_ctx_dialog.textEnable = false;
			new_puzzle_ctx_dialog.show();
			break;
		}
		case android.R.id.home:
		{
			// Up navigation reports RESULT_OK to the caller before finishing.
			setResult(RESULT_OK);
			onBackPressed();
			break;
		}
		default:
		{
			res = super.onOptionsItemSelected(item);
			break;
		}
		}
		return res;
	}
	
	/*
	 * new puzzle from voice: start voice capture unless the create limit is hit
	 */
	final boolean onClickNewPuzzleFromVoice()
	{
		// Creation outside the current location POI is capped per POI; under the cap, voice
		// capture starts and returns under request code 10.
		if(isExceedPuzzleCreateLimit()) {
			showExceedPuzzleCreateLimit();
		}
		else {
			Intent intent = new Intent(this, VoiceCaptureActivity.class);
			startActivityForResult(intent, 10);
		}
		return true;
	}
	
	/*
	 * puzzle listener
	 */
	@Override
	public final void onVideoClick(String path)
	{
		// Passes the POI so the player can link back, and marks the launch as coming from the
		// puzzle list.
		Intent intent = new Intent(this, FullscreenVideoPlayerActivity.class);
		intent.putExtra("PhotoGalleryActivity:videoFile", path);
		intent.putExtra("FullscreenVideoPlayerActivity::poiId", poiId);
		intent.putExtra("FullscreenVideoPlayerActivity::poiName", poiName);
		intent.putExtra("FullscreenVideoPlayerActivity::poiLocality", poiLocality);
		intent.putExtra("FullscreenVideoPlayerActivity::poiLatitude", poiLatitude);
		intent.putExtra("FullscreenVideoPlayerActivity::poiLongitude", poiLongitude);
		intent.putExtra("FullscreenVideoPlayerActivity::from", "fromPuzzleList");
		startActivity(intent);
	}
	
	/*
	 * puzzle listener
	 */
	@Override
	public final void onImageClick(ArrayList<String> path, int id)
	{
		Intent intent = new Intent(this, PhotoGalleryActivity.class);
		intent.putExtra("PhotoGalleryActivity:kId", id);
		intent.putExtra("PhotoGalleryActivity:kReadOnly", true);
		
		// The gallery takes a String array, so the list is copied into one.
		intent.putExtra("PhotoGalleryActivity:imagePath", path.toArray(new String[0]));
		intent.putExtra("PhotoGalleryActivity::poiId", poiId);
		intent.putExtra("PhotoGalleryActivity::poiName", poiName);
		intent.putExtra("PhotoGalleryActivity::poiLocality", poiLocality);
		intent.putExtra("PhotoGalleryActivity::poiLatitude", poiLatitude);
		intent.putExtra("PhotoGalleryActivity::poiLongitude", poiLongitude);
		intent.putExtra("PhotoGalleryActivity::from", "fromPuzzleList");
		startActivity(intent);
	}

	/*
	 * PuzzleLoader for Puzzle within certain POI
	 */
	@Override
	public Loader<List<PuzzleEntry>> onCreateLoader(int id, Bundle args)
	{
		// The bundle from loadFront or loadTail goes straight to the loader; the id is ignored
		// since only id 0 is used.
		return new PuzzleLoader(this, args);
	}
	
	@Override
	public void onLoaderReset(Loader<List<PuzzleEntry>> loader)
	{
		// Clearing the adapter on reset keeps it from showing entries of a discarded loader.
		adapter.clear();
	}
	
	/*
	 * self refresh and load more
	 */
	@Override
	public final void onRefresh()
	{
		// Pull-to-refresh fetches entries newer than the newest one shown.
		loadFront();
	}
	@Override
	public final void onLoadMore()
	{
		// Pull-up fetches entries older than the oldest one shown.
		loadTail();
	}
	
	@Override
	public final int onMeasureHeight(int h)
	{
		// Heights pass through unchanged.
		return h;
	}
	
	private void loadTail()
	{
		Log.d(Tag, "loadTail,  maxLocalScore: " + adjuster.minLocalScore + ", poiId=" + poiId + ", latitude=" + poiLatitude + ", longitude=" + poiLongitude);

		// Anchors the request on the oldest shown entry (lowest score, oldest update time and id)
		// with findBefore false, which onLoadFinished reads back to choose adjust.
		Bundle bundle = new Bundle();
		bundle.putBoolean("findBefore", false);
		bundle.putLong("baseScore", adjuster.minLocalScore);		
		bundle.putDouble("hotspotLatitude", poiLatitude);
		bundle.putDouble("hotspotLongitude", poiLongitude);
		bundle.putString("poiId", poiId);
		bundle.putLong("baseUpdateTime", adjuster.oldestPuzzleUpdateTime);
		bundle.putString("startPuzzleId", adjuster.oldestPuzzleId);
		// The current count includes the placeholder entry when it is shown.
		bundle.putInt("currentPuzzleSize", adapter.getCount());
		// restartLoader on id 0 discards any load in progress, so only the latest refresh or
		// load-more delivers to onLoadFinished.
		getLoaderManager().restartLoader(0, bundle, this);
	}
	
	public final void loadFront()
	{
		Log.d(Tag, "loadFront,  maxLocalScore: " + adjuster.maxLocalScore + ", poiId=" + poiId + ", latitude=" + poiLatitude + ", longitude=" + poiLongitude);
		
		// Anchors on the newest shown entry (highest score, latest update time and id) with
		// findBefore true.
		Bundle bundle = new Bundle();
		bundle.putBoolean("findBefore", true);
		bundle.putLong("baseScore", adjuster.maxLocalScore);
		bundle.putDouble("hotspotLatitude", poiLatitude);
		bundle.putDouble("hotspotLongitude", poiLongitude);
		bundle.putString("poiId", poiId);
		bundle.putLong("baseUpdateTime", adjuster.latestPuzzleUpdateTime);
		bundle.putString("startPuzzleId", adjuster.latestPuzzleId);
		
		bundle.putInt("currentPuzzleSize", adapter.getCount());
		getLoaderManager().restartLoader(0, bundle, this);
	}
	
	/*
	 * Puzzle Listener(listening to the rendering engine) 
	 */
	@Override
	public final void clickOnLike(String puzzle_id) 
	{
		// The server call and list update happen only when the local table reports the puzzle as
		// newly marked.
		if(PuzzleListTable.markPuzzleLiked(puzzle_id))
		{
			Background.markPuzzleLiked(this, puzzle_id);
			adjuster.adjust(puzzle_id);
		}
	}
	
	@Override
	public final void clickOnComment(Puzzle puzzle)
	{
		// Peer puzzles open a one-to-one chat with the author, group puzzles open or join the
		// group chat, and any other comment mode does nothing.
		Puzzle.HowToComment htc = puzzle.getHowToComment();
		
		if(htc == Puzzle.HowToComment.PEER) {
			// Your own peer puzzle opens nothing, matching the long-press rule.
			if(!isPeerChatSentByYou(puzzle)) {//sent by others, go to peer chat activity
				Intent intent = new Intent(this, PuzzlePeerChatActivity.class);
				intent.putExtra("PuzzlePeerChatActivity::displayName", puzzle.getAuthorNickname());
				intent.putExtra("PuzzlePeerChatActivity::userId", puzzle.getAuthorUserId());
				intent.putExtra("PuzzlePeerChatActivity::puzzleId", puzzle.getPuzzleId());
				intent.putExtra("chatType", 4);	
				
				intent.putExtra("PuzzlePeerChatActivity::poiId", poiId);
				intent.putExtra("PuzzlePeerChatActivity::poiName", poiName);
				intent.putExtra("PuzzlePeerChatActivity::poiLocality", poiLocality);
				intent.putExtra("PuzzlePeerChatActivity::latitude", poiLatitude);
				intent.putExtra("PuzzlePeerChatActivity::longitude", poiLongitude);
				intent.putExtra("PuzzlePeerChatActivity::from", "PuzzlePeerChatActivity::fromPuzzleList");
				
				// The POI is marked as engaged before the chat starts.
				POITable.engagePuzzlePoiId(poiId);//engage the puzzle
				
				startActivity(intent);
			}
		}
		else if(htc == Puzzle.HowToComment.GROUP) {
			String group_id = puzzle.getGroupId();
			String puzzle_id = puzzle.getPuzzleId();
			// Both a group id and the stored joined flag are needed to skip joining; otherwise a
			// wait hint shows and AsyncJoinGroup joins, then opens the chat.
			if(group_id != null && Utility.getIsPuzzleGroupJoined(puzzle_id)) {//already joined the group
				String group_name = Utility.getPuzzleGroupName(puzzle);
				//go into the group
				jump2PuzzleGroupChat(puzzle_id, group_id, group_name);
			}
			else {
				//help the user join group
				WaitHintFragment.show(this, Utility.getJoinGroupHint(puzzle));
				new AsyncJoinGroup().execute(puzzle);
			}
		}
	}
	
	@Override
	public final void clickOnReportSpam(String puzzle_id, int category)
	{
		// The local mark happens for any category, but the last entry of the spam_type array is
		// not reported; with five entries, category 4 stays local.
		if(PuzzleListTable.markPuzzleReportSpam(puzzle_id))
		{
			//get category string array
			Resources res = getResources();
			String[] categories = res.getStringArray(R.array.spam_type);
			//mark "others" as non-spam
			if(category != categories.length - 1)
			{
				Background.markPuzzleReportSpam(this, puzzle_id, category);
				adjuster.adjust(puzzle_id);
			}
		}
	}
	
	@Override
	public final void clickOnRemove(String puzzle_id) 
	{
		// Removal is recorded only in the local table, then the adjuster updates that entry in the
		// list.
		if(PuzzleListTable.markPuzzleRemoved(puzzle_id))
		{
			adjuster.adjust(puzzle_id);
		}
	}
	
	@Override
	public final void clickOnShare(Puzzle puzzle)
	{
		//share the puzzle to an in-app contact
		Intent intent = new Intent(this, ShareActivity.class);
		// The share screen receives the puzzle id and POI id, not the puzzle itself.
		intent.putExtra("fromAppInner", "fromPuzzleShare");
		intent.putExtra("puzzleId", puzzle.getPuzzleId());
		intent.putExtra("POIId", poiId);
		
		Log.d(Tag, "onShare2Chat, puzzle id=" + puzzle.getPuzzleId() + ", poiId=" + poiId);
		
		startActivity(intent);
	}
	
	@Override
	public final void clickOnSNSShare(Puzzle puzzle) {
		// Sharing to outside networks is left to Utility.snsShare.
		Utility.snsShare(this, puzzle);
	}
	
	/*
	 * jump to puzzle group chat activity
	 */
	private void jump2PuzzleGroupChat(String puzzle_id, String group_id, String group_name) {
		// Shared by clickOnComment and AsyncJoinGroup so both routes open the group chat with the
		// same extras.
		final Intent intent = new Intent(this, PuzzleGroupChatActivity.class);
		intent.putExtra("PuzzleGroupChatActivity::groupId", group_id);
		intent.putExtra("PuzzleGroupChatActivity::groupName", group_name);
		intent.putExtra("PuzzleGroupChatActivity::puzzleId", puzzle_id);
		intent.putExtra("PuzzleGroupChatActivity::poiId", poiId);
		intent.putExtra("PuzzleGroupChatActivity::poiName", poiName);
		intent.putExtra("PuzzleGroupChatActivity::poiLocality", poiLocality);
		intent.putExtra("PuzzleGroupChatActivity::latitude", poiLatitude);
		intent.putExtra("PuzzleGroupChatActivity::longitude", poiLongitude);
		intent.putExtra("PuzzleGroupChatActivity::from", "PuzzleGroupChatActivity::fromPuzzleList");
		
		POITable.engagePuzzlePoiId(poiId);//engage the puzzle
		
		startActivity(intent);
	}
	/*
	 * get the name of this hot spot
	 */
	@Override
	public final String poiName()
	{
		// Gives the adapter the POI name for rendering.
		return poiName;
	}
	/*
	 * whether the puzzle asks for peer chat and you are its author
	 */
	public static boolean isPeerChatSentByYou(Puzzle p)
	{
		// True only for peer-comment puzzles whose author id equals the logged-in user id; group
		// puzzles always return false.
		if(p.getHowToComment() == Puzzle.HowToComment.PEER)
		{
			if((LoginSession.getInstance().getUserId()).equals(p.getAuthorUserId()))
			{
				return true;
			}
		}
		return false;
	}
	/*
	 * set visibility
	 */
	private void setListShown(boolean shown)
	{
		// Only the spinner is toggled; the list view itself stays visible.
		if(shown)
			progress.setVisibility(View.GONE);
		else
			progress.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() 
	{
		// Finishes directly instead of using the default back handling.
		this.finish();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Set on each resume so onPause runs its cleanup once per resume.
		isNeedLeaved = true;
		
		CalvaVoApplication.setCurEnvData(13, poiId);
		
		// A new receiver is registered on each resume and unregistered in the matching onPause.
		poiPuzzleBroadcastReceiver = new PoiPuzzleBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.calvavo.poipuzzle");
		registerReceiver(poiPuzzleBroadcastReceiver, intentFilter);
		}	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Hides any join-group wait hint left over when leaving the screen.
		WaitHintFragment.hide(this);
		
		Log.d(Tag, "onPause, leaveflag="+isNeedLeaved);
		
		if(isNeedLeaved) 
		{
			// The newest local puzzle id is saved with a new-puzzle count of 0, so this POI shows
			// no unread puzzles after the visit; with no entry the id is empty.
			PuzzleEntry entry = PuzzleListTable.findLatestPuzzleByPoiId(poiId);
			String lastPuzzleId = "";
			if((entry!=null)&&(entry.puzzle!=null)) {
				lastPuzzleId = entry.puzzle.getPuzzleId();
			}
			
			POITable.updateNewPuzzleCountPoiId(poiId, 0, lastPuzzleId);
			
			CalvaVoApplication.resetEnvData(13, poiId);
			
			// The null check and reset prevent unregistering the same receiver twice.
			if(poiPuzzleBroadcastReceiver!=null)
			{
				this.unregisterReceiver(poiPuzzleBroadcastReceiver);
				poiPuzzleBroadcastReceiver = null;	
			}
					
			isNeedLeaved = false;
		}
	}	
	@Override
	public final boolean onNewPuzzleFromText() 
	{
		// Text puzzles go straight to PuzzleMakeActivity with only the POI extras, under request
		// code 4.
		if(isExceedPuzzleCreateLimit()) {
			showExceedPuzzleCreateLimit();
		}
		else {
			Intent intent = new Intent(this, PuzzleMakeActivity.class);
			intent.putExtra("PuzzleMakeActivity::poiId", poiId);
			intent.putExtra("PuzzleMakeActivity::poiName", poiName);
			intent.putExtra("PuzzleMakeActivity::poiLocality", poiLocality);
			intent.putExtra("PuzzleMakeActivity::poiLatitude", poiLatitude);
			intent.putExtra("PuzzleMakeActivity::poiLongitude", poiLongitude);
			startActivityForResult(intent, 4);
		}
		return true;
	}
	
	@Override
	public final boolean onNewPuzzleFromPhoto() 
	{
		if(isExceedPuzzleCreateLimit()) {
			showExceedPuzzleCreateLimit();
		}
		else {
			Intent intent = new Intent(this, PhotoSelectActivity.class);
			// Allows at most 9 photos; the result comes back as request code 8.
			intent.putExtra("PhotoSelectActivity::kLimit", 1 + 8);		//至多9张图片
			startActivityForResult(intent, 8);
		}
		return true;
	}
	
	@Override
	public final boolean onNewPuzzleFromVideo()
	{
		return true;
	}
	
	@Override
	public final boolean onNewPuzzleFromVoice() 
	{
		// Builds the permission-polling runnable, then either starts voice capture at once or asks
		// the user to grant recording first.
		Log.d(Tag, "promoteVoiceTakePermissionInfo, " + LoginSession.getInstance().getVoiceTakeSystemOption() + "|" + LoginSession.getInstance().getVoiceTakeUserOption());

		handler = new Handler();
		videoPermissionRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					count++;
					// Counts 1 and 2 check and repost when not granted; from count 3 a last check
					// either starts capture or shows the failure toast.
					if (count <= verifyVideoPermissionInterval) {
						//是否已经授权改变了
						if (VoiceRecorder.checkPermission()) {
							Log.d(Tag,"系统设置录音权限改变了");
							Toast.makeText(PuzzleListActivity.this,getResources().getString(R.string.open_permission),
									Toast.LENGTH_SHORT).show();
							LoginSession.getInstance().setVoiceTakeSystemOption();
							// Once permission shows up, the system option is stored and capture
							// starts through the same limit check as a direct start.
							onClickNewPuzzleFromVoice();
						} else {
							//去第二次延迟请求
							handler.postDelayed(this,videoPermissionSecondCount);
						}
					} else {
						//最后一次查询录音权限
						if (VoiceRecorder.checkPermission()) {
							Log.d(Tag,"第一次录音");
							Toast.makeText(PuzzleListActivity.this,getResources().getString(R.string.open_permission),
									Toast.LENGTH_SHORT).show();
							LoginSession.getInstance().setVoiceTakeSystemOption();
							onClickNewPuzzleFromVoice();
						} else {
							Toast.makeText(PuzzleListActivity.this,getResources().getString(R.string.open_permission_Failed),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e){e.printStackTrace();}
			}
		};
		// Both the user and system options must be set to skip the dialog.
		if (LoginSession.getInstance().getVoiceTakeUserOption() && LoginSession.getInstance().getVoiceTakeSystemOption()){
			onClickNewPuzzleFromVoice();
		} else{
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.record_permission_title))
					.setView(null)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,	int whichButton)
								{
									Log.d(Tag,"sure to open permission");
									//可以在这个时候进行存起来
									LoginSession.getInstance().setVoiceTakeUserOption();
									//延迟2秒再查询录音权限，不能立刻查询
									VoiceRecorder.checkPermission();
									// The first check waits videoPermissionSecondCount ms rather
									// than running at once.
									handler.postDelayed(videoPermissionRunnable,videoPermissionSecondCount);
								}
							})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,	int whichButton)
								{
									// Cancelling only shows a toast; no polling starts.
									Toast.makeText(PuzzleListActivity.this, getResources().getString(R.string.not_permission),
											Toast.LENGTH_SHORT).show();
									dialog.dismiss();
								}
							}).show();

		}
		return true;
	}
	/**
	 * The cap applies only when this POI differs from the current location POI; at the current POI
	 * creation is never capped here.
	 */
	private boolean isExceedPuzzleCreateLimit() {
		Log.d(Tag, "cur location poi id=" + CurrentPoiInfo.getInstance().getPoiId() + ", this poi id=" + poiId);
		if(!CurrentPoiInfo.getInstance().getPoiId().equals(poiId)) {
			Log.d(Tag, "the number of puzzles you create today is " + Utility.getPOICreatePuzzleCount(poiId));
			if(Utility.getPOICreatePuzzleCount(poiId) >= Constants.NO_CURRENT_POI_PUZZLE_CREATE_LIMIT) {
				return true;
			}
		}
		return false;
	}
	
	private void showExceedPuzzleCreateLimit() {
		// The message is the two strings with the limit value between them.
		Toast.makeText(this, getResources().getString(R.string.no_current_poi_puzzle_create_limit_detail1)+ Constants.NO_CURRENT_POI_PUZZLE_CREATE_LIMIT +getResources().getString(R.string.no_current_poi_puzzle_create_limit_detail2), Toast.LENGTH_SHORT).show();
	}

	//用户信息浮动框 ProfileAdd
	PopupWindow mPopupUserInfo;
	@Override
	public final void onAvatarClick(View v, final PuzzleEntry entry)
	{
		// Only one profile popup is shown at a time; an open one is dismissed first.
		if(mPopupUserInfo != null)
		{
			mPopupUserInfo.dismiss();
		}

		View view = getLayoutInflater().inflate(
				R.layout.pop_peerchat_follow, null, false);

		// Focusable popup with touches inside and outside enabled.
		mPopupUserInfo = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				true);
		mPopupUserInfo.setContentView(view);
		mPopupUserInfo.setTouchable(true);
		mPopupUserInfo.setOutsideTouchable(true);
		// A non-null background drawable lets outside touches dismiss the popup while drawing
		// nothing.
		mPopupUserInfo.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupUserInfo.setAnimationStyle(0);

		mPopupUserInfo.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// Fires only for touches no child consumes, so taps on follow_tv still reach its click
		// listener; other touches dismiss the popup.
		mPopupUserInfo.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//dismiss pop-window on touch
				if (mPopupUserInfo != null && mPopupUserInfo.isShowing()) {
					mPopupUserInfo.dismiss();
					mPopupUserInfo = null;
				}
				return false;
			}
		});

		ImageView avatar_iv = (ImageView) view.findViewById(R.id.avatar_iv);
		final TextView follow_tv = (TextView) view.findViewById(R.id.follow_tv);
		TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
		TextView followUserNum_tv = (TextView) view.findViewById(R.id.followUserNum_tv);
		final TextView followedUserNum_tv = (TextView) view.findViewById(R.id.followedUserNum_tv);

		final String authorUserId=entry.puzzle.getAuthorUserId();
		String avatarUrl = Utility.getUserAvatarUrl(authorUserId);
		// The avatar loads at 64x64; FixedImageViewAware reports that size so the loader does not
		// depend on the view's layout.
		Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(),avatarUrl, avatar_iv, 64, 64, new DisplayListener(avatar_iv),
				new FixedImageViewAware(avatar_iv));
		name_tv.setText(entry.puzzle.getAuthorNickname());

		//if this user is followed
		int followed = 0;
		// A known local follow entry gets its counts refreshed from the puzzle, and its followed
		// flag picks the button style.
		FollowUserEntry followUserEntry = FollowUserTable.getFollowUserByUserId(authorUserId);
		if(followUserEntry != null) {
			FollowUserTable.updateFollowInfo(authorUserId, entry.puzzle.getAuthorNickname(), (int)entry.puzzle.getAuthorFollowedUserNumber(), (int)entry.puzzle.getAuthorFollowUserNumber());
			if(followUserEntry.isFollowed) {
				followed = 1;
			}
		}
		followUserNum_tv.setText("" + entry.puzzle.getAuthorFollowUserNumber());
		followedUserNum_tv.setText("" + entry.puzzle.getAuthorFollowedUserNumber());
		if(followed != 0) {
			follow_tv.setBackground(getResources().getDrawable(R.drawable.follow_conversation_list_item_shape_red));
			follow_tv.setTextColor(getResources().getColor(R.color.actionbar_text_color));
			follow_tv.setText(getString(R.string.unfollow));
		}
		else {
			follow_tv.setBackground(getResources().getDrawable(R.drawable.follow_conversation_list_item_shape_white));
			follow_tv.setTextColor(getResources().getColor(R.color.actionbar_text_color));
			follow_tv.setText("+ " + getString(R.string.follow));
		}
		follow_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Counts come from the local follow entry when one exists, otherwise from the
				// puzzle.
				FollowUserEntry followUserEntry = FollowUserTable.getFollowUserByUserId(authorUserId);
				int follwedUserNumber;
				int follwUserNumber;
				if(followUserEntry == null) {
					follwedUserNumber = (int)entry.puzzle.getAuthorFollowedUserNumber();
					follwUserNumber = (int)entry.puzzle.getAuthorFollowUserNumber();
				}
				else {
					follwedUserNumber = (int)followUserEntry.userInfo.getFollowedUserCount();
					follwUserNumber = (int)followUserEntry.userInfo.getFollowUserCount();
				}
				// The button's current label decides the direction of the toggle, so label and
				// action stay in step.
				if(follow_tv.getText().toString().equals(getString(R.string.unfollow))) {
					follow_tv.setBackground(getResources().getDrawable(R.drawable.follow_conversation_list_item_shape_white));
					follow_tv.setTextColor(getResources().getColor(R.color.actionbar_text_color));
					follow_tv.setText("+ " + getString(R.string.follow));
					Background.unfollowUser(PuzzleListActivity.this, authorUserId);
					// The shown count goes down only when it is above 0, so it never turns
					// negative.
					if(follwedUserNumber > 0) {
						followedUserNum_tv.setText("" + (follwedUserNumber-1));
					}
				}
				else {
					follow_tv.setBackground(getResources().getDrawable(R.drawable.follow_conversation_list_item_shape_red));
					follow_tv.setTextColor(getResources().getColor(R.color.actionbar_text_color));
					follow_tv.setText(getString(R.string.unfollow));
					//初始化followUserTable
					FollowUserTable table = new FollowUserTable();
					// A local follow entry is written before the follow request so later popups
					// show the followed state.
					table.initAddFollowUser(authorUserId, entry.puzzle.getAuthorNickname(), follwedUserNumber, follwUserNumber, 0);
					table.close();
					Background.followUser(PuzzleListActivity.this, authorUserId);
					// The shown follower count rises by one at once; asyncUpdateUserInfo then
					// refreshes the stored user info.
					followedUserNum_tv.setText("" + (follwedUserNumber+1));
					Background.asyncUpdateUserInfo(PuzzleListActivity.this, authorUserId);
				}
			}
		});
		mPopupUserInfo.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public final boolean isSupportAvatar() {
		return true;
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

	/**
	 * Logs load events and fades in a loaded avatar over 500 ms.
	 */
	private final class DisplayListener extends SimpleImageLoadingListener {
		private ImageView avatar = null;
		public DisplayListener(ImageView avatar){
			this.avatar= avatar;
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			Log.d(Tag, "loading started");
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Log.d(Tag, "loading failed");
		}
		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			if(loadedImage==null){
				Log.d(Tag, " loaded image is null");
			} else {
				ImageView iv = (ImageView) view;
				FadeInBitmapDisplayer.animate(iv, 500);
			}
		}
	}
	/**
	 * Reports a fixed 64x64 size to the image loader for the popup avatar.
	 */
	private final class FixedImageViewAware extends com.nostra13.universalimageloader.core.imageaware.ImageViewAware {
		int width = 64;
		int height = 64;
		@Override
		public int getHeight() {
			return height;
		}
		@Override
		public int getWidth() {
			return width;
		}

		public FixedImageViewAware(ImageView imageView) {
			super(imageView);
		}
	}

	/**
	 * Asks the server to let the current user view a live show, then opens its group chat or
	 * reports the failure in the progress dialog.
	 */
	private final class AsyncViewLiveshow extends AsyncTask<Void, Void, Boolean>
	{
		LiveShowViewResponse.Result ret = null;
		LiveShowViewResponse res = null;
		String liveshowId = "";
		@Override
		protected Boolean doInBackground(Void... params) {
			Log.d(Tag, "doInBackground: now doInBackground");

			//构造AsyncLiveshowViewHelper:
			final LiveShowViewRequest.Builder req_builder = LiveShowViewRequest.newBuilder();
			req_builder.setUserId(LoginSession.getInstance().getUserId());
			req_builder.setLiveShowId(liveshowId);
			String endpoint = Utility.getRootUrl() + getString(R.string.view_liveshow_endpoint);
			LiveshowViewHelper alvh = new LiveshowViewHelper(endpoint, req_builder.build());
			// Runs the network request on the background thread.
			final LiveShowViewResponse response = alvh.view();

			Log.d(Tag, "endpoint =" + endpoint + ", AsyncStartLiveshow response: " + (response == null ? " null " : response.getResult()));
			res = response;
			// Only an OK result succeeds; ret is set only for a non-null, non-OK response, so a
			// null response leaves it null and shows the generic failure.
			boolean ok = response != null && response.getResult() == LiveShowViewResponse.Result.OK;
			if (!ok && response != null) {
				ret = response.getResult();
			}
			return ok;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			Boolean ok = result;

			if (!ok) {
				//对话框改显失败
				if (ret == LiveShowViewResponse.Result.NOT_ALLOWED) {
					// The not-allowed case gets its own message; both failure paths reveal the
					// dismiss button hidden at creation.
					progressDialog.setMessage(getString(R.string.liveshow_not_allowed));
					progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
				} else {
					progressDialog.setMessage(getString(R.string.liveshow_viewing_fail));
					progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
				}

			} else {//开始群聊

				//取消对话框
				if (progressDialog != null) progressDialog.dismiss();

				// The group id comes from the view response, and the local table stores the
				// returned viewer count.
				String group_id = res.getLiveShowGroupId();
				LiveshowTable.markLiveshowViewed(liveshowId, res.getViewerNumber());
				//跳转
				Intent intent = new Intent(PuzzleListActivity.this, GroupLiveshowChatActivity.class);
				intent.putExtra("GroupLiveshowChatActivity::liveshowId", liveshowId);
				intent.putExtra("GroupLiveshowChatActivity::from", 4);
				intent.putExtra("GroupLiveshowChatActivity::groupId", group_id);
				startActivity(intent);

			}
		}
		AsyncViewLiveshow(String liveshow_id) {
			liveshowId = liveshow_id;
		}
	}

	/**
	 * On each broadcast, reloads the front only when the local table holds puzzles for this POI
	 * newer than the newest one shown.
	 */
	public final class PoiPuzzleBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(Tag, "OnReceive random update list-");

			if(PuzzleListTable.getNewPOIPuzzle(poiId, adjuster.latestPuzzleUpdateTime) > 0 ) {
				loadFront();
			}
		}
	}
	
	/**
	 * Joins the group of one puzzle, then opens its chat or asks the user to try again later.
	 */
	private final class AsyncJoinGroup extends AsyncTask<Puzzle, Void, GroupJoinResponse>
	{
		private String puzzleId;
		private Puzzle puzzle;
		
		@Override
		protected GroupJoinResponse doInBackground(Puzzle... puzzles)
		{
			// The application context supplies the endpoint string.
			final Context context = CalvaVoApplication.getContext();
			final String endpoint = Utility.getRootUrl() + context.getString(R.string.join_group_endpoint);
			
			Log.d(Tag, "PuzzleListActivity::AsyncJoinGroup");
			
			puzzleId = puzzles[0].getPuzzleId();
			// Only the first puzzle passed in is joined.
			puzzle = puzzles[0];//we only support one at a time
			final GroupJoinHelper helper = new GroupJoinHelper(endpoint, LoginSession.getInstance().getUserId(), puzzleId);
			final GroupJoinResponse response = helper.join();
			
			return response;
		}

		@Override
		protected void onPostExecute(GroupJoinResponse response)
		{
			// A null response or any non-OK result counts as failure; the wait hint is hidden in
			// both branches.
			if(response == null || response.getResult() != GroupJoinResponse.Result.OK) {
				WaitHintFragment.hide(PuzzleListActivity.this);
				//let the user try again later
				Toast toast = Toast.makeText(PuzzleListActivity.this, getResources().getString(R.string.join_group_later), Toast.LENGTH_SHORT);
				// Halves the default toast offsets while centering it.
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
				toast.show();
			}
			else {
				// Storing the joined flag lets the next tap on this puzzle open the chat without
				// joining again.
				WaitHintFragment.hide(PuzzleListActivity.this);
				//mark this puzzle as a puzzle to join group
				Utility.setIsPuzzleGroupJoined(puzzleId);
				String group_name = Utility.getPuzzleGroupName(puzzle);
				//go into the group
				jump2PuzzleGroupChat(puzzleId, response.getGroupId(), group_name);
			}
			
			return;
		}
	}
}
