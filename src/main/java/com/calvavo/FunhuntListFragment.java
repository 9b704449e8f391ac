/*
 * Shows a pull-to-refresh, paged list of puzzle entries for one funhunt type, which is read from
 * the fragment arguments with a default of 1. loadFront and forceLoadFront ask the loader for
 * newer entries, and onLoadMore asks for older ones, using the score, time and id bounds that the
 * adjuster keeps. onLoadFinished merges each result through the adjuster, then updates the refresh
 * time, the new-item banner and the empty hints. Preference keys suffixed with the type hold the
 * last update date, the last clicked position and its time, and the latest load time. A receiver
 * registered in onResume and unregistered in onPause forces a refresh when new entries are
 * counted.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LiveShowViewRequest;
import com.calvavo.model.LiveShowViewResponse;
import com.calvavo.model.Puzzle;

import java.util.Arrays;
import java.util.List;

public class FunhuntListFragment extends Fragment
    implements LoaderManager.LoaderCallbacks<List<PuzzleEntry>>,
                FunhuntItemAdapter.Listener,
                PuzzleContextDialog.ClickListener,
                XListView.IXListViewListener
{
	public static final String Tag = FunhuntListFragment.class.getName();

	private MainActivity act = null;

	/**
	 * Both are created in onActivityCreated. The adjuster wraps the adapter and supplies the
	 * paging bounds (max/min score, latest/oldest time and id) and the is_last flag read by the
	 * load methods.
	 */
	FunhuntItemAdapter     adapter;
	FunhuntItemListAdjust  adjuster = null;
	private XListView      listView;
	private LinearLayout   llTopMsg;
	private TextView       tvTopMsg;
	private TextView       tvFunhuntEmptyHint;
	private TextView       tvEmptyGEOAction;
	private TextView       tvEmptyFollowMoreAction;

	/**
	 * Spinner shown while loading; setListShown(true) hides it and setListShown(false) shows it.
	 */
	private View progress;

	/**
	 * Snapshot of the current POI taken in onActivityCreated; verifyEnv checks locality and
	 * coordinates for type 3, and clickOnShare sends poiId.
	 */
	private String name;
	private String locality;
	private String poiId;
	private double latitude;
	private double longitude;

	/**
	 * Set in onResume so that onPause resets the env data and unregisters the receiver once per
	 * resume, not twice.
	 */
	private boolean leaveflag;
	/**
	 * Set when a load returned nothing while the adapter was empty; the next non-empty result
	 * clears the adapter before merging.
	 */
	private boolean isPuzzleEmpty = false;
	private boolean showWaitFragment = false;

	FunhuntPuzzleBroadcastReceiver funhuntPuzzleBroadcastReceiver;

	/**
	 * Created anew on each tap of the GEO action; the runnable reposts itself on this handler once
	 * per second while polling.
	 */
	Handler handler;
	Runnable geoInitRunnable;
	// GEO 定位重试计数
	int count = 0;

	/**
	 * Counts consecutive empty results while the adapter is empty; reset to 0 whenever verifyEnv
	 * passes before an initial load. The first two empty results trigger another loadFront, and
	 * the third shows the final hint instead.
	 */
	private int retryCnt = 0;
	/**
	 * Number of one-second polls the GEO runnable makes before its last check; SecondCount is the
	 * poll delay in milliseconds.
	 */
	private final int verifyPermissionInterval = 8;
	private final int SecondCount = 1000;

	@Override
	public void onLoadFinished(Loader<List<PuzzleEntry>> loader, List<PuzzleEntry> data) {
		String now          = DateHelper.currentDateTime();
		// Defaults to now, so on the first load for a type both times passed to formatUpdateDate
		// are the same.
		String previousTime = now;

		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		{
            // Reads the previous update date for this type and immediately overwrites it with now,
            // so the next load formats against this one.
            previousTime = prefs.getString("FunhuntListFragment::UpdateDate" + getArguments().getInt("FunhuntListFragment::funhuntType", 1), previousTime);

            SharedPreferences.Editor editor = prefs.edit();
			editor.putString("FunhuntListFragment::UpdateDate" + getArguments().getInt("FunhuntListFragment::funhuntType", 1), now);
			editor.commit();
		}

		// Taken only when the result is empty and the adapter is empty too; an empty result with
		// items still listed goes to the else branch and restores the saved position.
		if ((data == null || data.size() == 0) && adapter.isEmpty()) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(Utility.formatUpdateDate(previousTime, now, false));
            setListShown(true);
            retryCnt ++;
            // With retryCnt at 3 the reload stops: both action links are hidden, and the hint is
            // rewritten and shown only for types 3 and 4.
            if(retryCnt >= 3){
            	tvEmptyGEOAction.setVisibility(View.GONE);
            	tvEmptyFollowMoreAction.setVisibility(View.GONE);
            	int funhuntType = getArguments().getInt("FunhuntListFragment::funhuntType", 1);
            	// Only types 3 and 4 change the hint text and show the hint. Any other type keeps
            	// the hint hidden.
            	if(3 == funhuntType){
            		// Hint built as the first format string, then the city from GeoLocation, then
            		// the second format string.
            		tvFunhuntEmptyHint.setText(getString(R.string.string_funhunt_hint_local_fomat) + GeoLocation.getInstance().getCity() + getString(R.string.string_funhunt_hint_local_fomat_1));
            	}else if(4 == funhuntType){
            		tvFunhuntEmptyHint.setText(getString(R.string.string_funhunt_hint_follow));
            		tvEmptyFollowMoreAction.setVisibility(View.VISIBLE);
            	}
            	tvFunhuntEmptyHint.setVisibility((3 == funhuntType || 4 == funhuntType) ? View.VISIBLE : View.GONE);
            }else{
            	// Below three tries, the loading text and spinner are shown and a new load is
            	// requested, which comes back into this method.
            	tvFunhuntEmptyHint.setText(getString(R.string.string_funhunt_loading));
            	setListShown(false);
            	loadFront();
            }
            isPuzzleEmpty = true;
		} else {
			// Non-empty data or a non-empty adapter: all empty-state hints and links are hidden.
			tvFunhuntEmptyHint.setVisibility(View.GONE);
			tvEmptyGEOAction.setVisibility(View.GONE);
			tvEmptyFollowMoreAction.setVisibility(View.GONE);
			if(data != null && data.size() != 0){
	        	if (isPuzzleEmpty && data.size() > 0) {
	    			adapter.clear();
	    			isPuzzleEmpty = false;
	    		}

	        	// The loader that produced this data tells whether it was a front (newer) or back
	        	// (older) request, and that decides where the adjuster merges it.
	        	FunhuntItemLoader funhuntItemLoader = (FunhuntItemLoader)loader;
	    		if(funhuntItemLoader.findBefore){
	    			adjuster.adjustFront(data);
	    		} else {
	    			adjuster.adjustBack(data);
	    		}

			    if(funhuntItemLoader.findBefore){
				    // Counts entries newer than the stored load time. If any exist, the banner
				    // shows the count and the stored time moves to the later of now and the
				    // adjuster's latest update time. For example, with now 1000 and latest 1200,
				    // 1200 is stored, so the next count starts after the newest entry.
				    final int newPuzzleCnt = getNewPuzzleCnt(getLatestItemLoadTime(), getArguments().getInt("FunhuntListFragment::funhuntType", 1));
				    if(newPuzzleCnt > 0){
                        tvTopMsg.setText(getActivity().getString(R.string.str_puzzle_recent_message_top_msg_new) + newPuzzleCnt + getActivity().getString(R.string.str_puzzle_recent_message_top_msg_new_end));
                        llTopMsg.setVisibility(View.VISIBLE);

                        final long now1 = DateHelper.currentDateTimeLong();
	                    if(now1 > adjuster.latestPuzzleUpdateTime){
		                    setLatestItemLoadTime(now1);
	                    }else{
		                    setLatestItemLoadTime(adjuster.latestPuzzleUpdateTime);
	                    }
	                }else{
						llTopMsg.setVisibility(View.GONE);
					}
			    }
			} else {
				// Result was empty but the list still has items, so only the saved reading
				// position is restored.
				adjustCurrentItemPosition();
			}

			listView.setRefreshTime(Utility.formatUpdateDate(previousTime, now, false));

			listView.stopRefresh();
			listView.stopLoadMore();

			// When the adjuster reports the last page was reached, pull-up loading is turned off;
			// otherwise it is re-enabled.
			if (adjuster.is_last) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}

			// The background puzzle-info update runs only when the list has at least one item.
			if(adapter.getCount() > 0){
				Background.updateFunhuntPuzzleInfo(getActivity());
			}
			setListShown(true);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getActivity().getIntent();
		String action = intent.getAction();
		String type = intent.getType();
	}


	/**
	 * Inflates the layout and binds the views used by the other methods; tapping the new-item
	 * banner hides it.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_funhunt_list, container, false);

		listView = (XListView) rootView.findViewById(R.id.lvMessage);
		llTopMsg = (LinearLayout) rootView.findViewById(R.id.llTopMsg);
		tvTopMsg = (TextView) rootView.findViewById(R.id.tvTopMsg);
		tvFunhuntEmptyHint = (TextView) rootView.findViewById(R.id.tvFunhuntEmptyHint);
		tvEmptyGEOAction = (TextView)rootView.findViewById(R.id.tv_empty_geo_action);
		tvEmptyFollowMoreAction = (TextView) rootView.findViewById(R.id.tv_empty_follow_more_action);

		progress = rootView.findViewById(R.id.pgPuzzleList);

        llTopMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTopMsg.setVisibility(View.GONE);
            }
        });

		return rootView;
	}

	/**
	 * Builds the adapter and adjuster before any load, because every load method reads the
	 * adjuster's bounds. Pull-up loading stays off until a result reports whether more pages
	 * exist. The initial load runs only if verifyEnv passes.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		adapter = new FunhuntItemAdapter(getActivity(), this);
		adjuster = new FunhuntItemListAdjust(adapter);
		listView.setDivider(null);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
        // Transcript mode off and top-down stacking, so newly merged data does not auto-scroll the
        // list.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setStackFromBottom(false);

		listView.setAdapter(adapter);
		setListShown(false);
		isPuzzleEmpty = false;
		leaveflag = false;

		//获取poi id
		name = CurrentPoiInfo.getInstance().getPoiName();
		locality = CurrentPoiInfo.getInstance().getPoiLocality();
		poiId = CurrentPoiInfo.getInstance().getPoiId();
		latitude = CurrentPoiInfo.getInstance().getPoiLatitude();
		longitude = CurrentPoiInfo.getInstance().getPoiLongitude();

		tvEmptyFollowMoreAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StarListActivity.class);
				startActivity(intent);
			}
		});

		// If both GEO options are already set, this tap loads at once. Otherwise a dialog asks
		// first, and OK starts polling the locality once per second.
		tvEmptyGEOAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler = new Handler();
				count = 0;
				geoInitRunnable = new Runnable() {
					@Override
					public void run() {
						try {
							// count is reset on each tap, so every tap gets up to eight polls
							// before the final-check branch runs.
							count ++;
							// Locality counts as found when it is not null, not empty and not the
							// text "null". On polls 1 to 8, a found locality toasts, sets the
							// system option and loads; otherwise the runnable reposts. On poll 9
							// it loads or shows the no-location toast, and does not repost.
							if (count <= verifyPermissionInterval) {
								if (GeoLocation.getInstance().getLocality() != null && !GeoLocation.getInstance().getLocality().equals("") && !GeoLocation.getInstance().getLocality().equals("null")) {
									Toast.makeText(getActivity(), getResources().getString(R.string.string_get_location_success_is_locating), Toast.LENGTH_SHORT).show();
									LoginSession.getInstance().setGEOSystemOption();
									loadFront();
								} else {
									handler.postDelayed(this, SecondCount);
								}
							} else {
								if (GeoLocation.getInstance().getLocality() != null && !GeoLocation.getInstance().getLocality().equals("") && !GeoLocation.getInstance().getLocality().equals("null")) {
									Toast.makeText(getActivity(), getResources().getString(R.string.string_get_location_success_is_locating), Toast.LENGTH_SHORT).show();
									LoginSession.getInstance().setGEOSystemOption();
									loadFront();
								} else {
									Toast.makeText(getActivity(), getResources().getString(R.string.string_get_location_no_prompt), Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				//验证GEO功能是否开启
				if(LoginSession.getInstance().getGEOSystemOption() && LoginSession.getInstance().getGEOUserOption()){
					loadFront();
					return;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).
						setTitle(getString(R.string.string_alert_dlgtitle_is_loc_serv)).
						setView(null);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					// 确定就是重新加载数据，重新刷新
					public void onClick(DialogInterface dialog, int which) {
						LoginSession.getInstance().setGEOUserOption();
						GeoLocation.getInstance().init();
						// The handler was assigned at the start of this tap, before the dialog was
						// built, so it exists when OK is pressed.
						handler.postDelayed(geoInitRunnable, SecondCount);
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only tells the user to configure location by hand; no polling is
						// started.
						Toast.makeText(getActivity(),getResources().getString(R.string.string_loc_manual_config), Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});

		if(verifyEnv(true)){
			retryCnt = 0;
			loadFront();
		}
	}

	/**
	 * Type 3 needs a locality that is not null and not "null", and nonzero coordinates. Type 4
	 * needs at least one followed user. Other types always pass. On failure the spinner is hidden
	 * even when updateUI is false, and false stops the caller from loading. Pull gestures pass
	 * false so the current hint stays as it is.
	 */
	private boolean verifyEnv(boolean updateUI){
		int funhuntType = getArguments().getInt("FunhuntListFragment::funhuntType", 1);
		if(3 == funhuntType){
			if(locality == null || locality.equals("null") || latitude == 0 || longitude == 0){
				if(updateUI) {
					tvFunhuntEmptyHint.setText(getString(R.string.string_funhunt_hint_local));
					tvFunhuntEmptyHint.setVisibility(View.VISIBLE);
					tvEmptyGEOAction.setVisibility(View.VISIBLE);
					tvEmptyFollowMoreAction.setVisibility(View.GONE);
				}
				setListShown(true);
				return false;
			}
		}else if(4 == funhuntType){
			if(FollowUserTable.getFollowUserCount() == 0){
				if(updateUI) {
					tvFunhuntEmptyHint.setText(getString(R.string.string_funhunt_hint_follow_me));
					tvFunhuntEmptyHint.setVisibility(View.VISIBLE);
					tvEmptyFollowMoreAction.setVisibility(View.VISIBLE);
					tvEmptyGEOAction.setVisibility(View.GONE);
				}
				setListShown(true);
				return false;
			}
		}

		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The fragment needs a MainActivity host; any other activity is rejected with a
			// ClassCastException that names it.
			act = (MainActivity) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString() + " must be MainActivity");
		}
	}

	@Override
	public void onRefresh() {
		// When verifyEnv fails the refresh header must be stopped here, because no load will come
		// back to stop it.
		if(verifyEnv(false)) {
			forceLoadFront();
		} else {
			listView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		if(verifyEnv(false)) {
			// Requests older entries anchored at the adjuster's lowest score, oldest time and
			// oldest id. findBefore false routes the result to adjustBack. hasItemsInList is only
			// put when items exist; otherwise the key is absent.
			Bundle args = new Bundle();
			args.putBoolean("findBefore", false);
			args.putLong("baseScore", adjuster.minLocalScore);
			args.putLong("baseUpdateTime", adjuster.oldestPuzzleUpdateTime);
			args.putString("startPuzzleId", adjuster.oldestPuzzleId);
			args.putInt("targetItemType", getArguments().getInt("FunhuntListFragment::funhuntType", 1));
			if(adapter.getCount() > 0){
				args.putBoolean("hasItemsInList", true);
			}
			args.putBoolean("forceLoadFlag", true);
			// Loader id 0 is shared by every request, so restartLoader replaces any load still in
			// flight.
			getLoaderManager().restartLoader(0, args, this);
        } else {
			listView.stopLoadMore();
		}
	}

	@Override
	public int onMeasureHeight(int height) {
		return height;
	}

	@Override
	public Loader<List<PuzzleEntry>> onCreateLoader(int id, Bundle args) {
		// The request bundle goes to the loader unchanged.
		return new FunhuntItemLoader(getActivity(), args);
	}

	@Override
	public void onLoaderReset(Loader<List<PuzzleEntry>> loader) {
		// Empties the list when the loader is reset.
		adapter.clear();
	}

	/**
	 * Same newer-entry request as forceLoadFront, except that forceLoadFlag is not set.
	 */
	public void loadFront() {
		Bundle args = new Bundle();
		args.putBoolean("findBefore", true);
		args.putLong("baseScore", adjuster.maxLocalScore);
		args.putLong("baseUpdateTime", adjuster.latestPuzzleUpdateTime);
		args.putString("startPuzzleId", adjuster.latestPuzzleId);
		args.putInt("targetItemType", getArguments().getInt("FunhuntListFragment::funhuntType", 1));
		if(adapter.getCount() > 0){
			args.putBoolean("hasItemsInList", true);
		}

		getLoaderManager().restartLoader(0, args, this);
	}

	/**
	 * Used by pull-to-refresh and the receiver; differs from loadFront only by forceLoadFlag true.
	 */
	public void forceLoadFront() {
		Bundle args = new Bundle();
		args.putBoolean("findBefore", true);
		args.putLong("baseScore", adjuster.maxLocalScore);
		args.putLong("baseUpdateTime", adjuster.latestPuzzleUpdateTime);
		args.putString("startPuzzleId", adjuster.latestPuzzleId);
		args.putInt("targetItemType", getArguments().getInt("FunhuntListFragment::funhuntType", 1));
		if(adapter.getCount() > 0){
			args.putBoolean("hasItemsInList", true);
		}
		args.putBoolean("forceLoadFlag", true);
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

		// leaveflag pairs this registration with the unregister in onPause. A new receiver is
		// created on each resume.
		leaveflag = true;
		CalvaVoApplication.setCurEnvData(20, "");

		funhuntPuzzleBroadcastReceiver = new FunhuntPuzzleBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.calvavo.funhunt_puzzle");
		getActivity().registerReceiver(funhuntPuzzleBroadcastReceiver, intentFilter);

		if(verifyEnv(true)){
			retryCnt = 0;
			loadFront();
		}
		// Runs even when no load starts, so a returning user lands on the saved entry.
		adjustCurrentItemPosition();
	}


	@Override
	public void onPause() {
		super.onPause();

		//取消Asyncview liveshoww
		if(asyncViewLiveshow != null)
		{
			// Cancelling the pending live-show task keeps its result from opening the chat screen
			// after the fragment is paused.
			asyncViewLiveshow.cancel(true);
			asyncViewLiveshow = null;
		}

		WaitHintFragment.hide(getActivity());

		// Resets env data and unregisters only if onResume ran since the last pause.
		if(leaveflag) {
			CalvaVoApplication.resetEnvData(20, "");
			if(funhuntPuzzleBroadcastReceiver != null) {
				getActivity().unregisterReceiver(funhuntPuzzleBroadcastReceiver);
				funhuntPuzzleBroadcastReceiver = null;
			}
			leaveflag = false;
		}
	}

	@Override
	public void onAvatarClick(final PuzzleEntry puzzleEntry) {
		// Records the author through Utility.addNonFriend, then opens the author's profile screen
		// with the from value 8.
		String userId = puzzleEntry.puzzle.getAuthorUserId();
		String nickname = puzzleEntry.puzzle.getAuthorNickname();
		Utility.addNonFriend(userId, 2, nickname, "");

		Intent intent = new Intent(CalvaVoApplication.getContext(), MeFollowUserInfoActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("MeFollowUserInfoActivity::from", 8);
		startActivity(intent);
	}

	/**
	 * Asks the server to view one live show; liveshowId and endPoint come from the constructor.
	 * doInBackground returns true only for an OK result. On any other non-null response ret holds
	 * the result; a null response leaves ret null. onPostExecute runs on the UI thread and either
	 * shows a toast or opens the chat screen. The TimeWatcher tags the timing of each stage.
	 */
	private final class AsyncViewLiveshow extends AsyncTask<Void, Void, Boolean>
	{
		LiveShowViewResponse.Result ret = null;
		LiveShowViewResponse   res = null;
		String liveshowId = "";
		String endPoint = "";

		TimeWatcher w = null;

		@Override
		protected Boolean doInBackground(Void... params) {
			w = TimeWatcher.start("FunhuntListFragment.doInBackground");

			LiveShowViewRequest.Builder requestBuilder = LiveShowViewRequest.newBuilder();
			requestBuilder.setUserId(LoginSession.getInstance().getUserId());
			requestBuilder.setLiveShowId(liveshowId);

			w.tag("before request");

			LiveshowViewHelper liveshowViewHelper = new LiveshowViewHelper(endPoint,requestBuilder.build());
			LiveShowViewResponse viewLiveshowRes =  liveshowViewHelper.view();

			w.tag("after request");

			res = viewLiveshowRes;
			if (viewLiveshowRes != null && viewLiveshowRes.getResult() == LiveShowViewResponse.Result.OK) {
				return true;
			}

			if(viewLiveshowRes != null){
				this.ret = viewLiveshowRes.getResult();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			w.tag("before onviewresult");
			WaitHintFragment.hide(getActivity());
			if (!result) {
				// NOT_ALLOWED shows the ended message; any other failure, including a null
				// response, shows the generic failure message.
				if ( ret == LiveShowViewResponse.Result.NOT_ALLOWED) {
					Toast.makeText(getActivity(), getResources().getString(R.string.string_liveshow_ended), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.string_liveshow_failed_view), Toast.LENGTH_SHORT).show();
				}

				w.stop();
				return;
			}

			WaitHintFragment.hide(getActivity());

			// On success the viewer count is saved against the live show before the chat screen
			// opens with its group id.
			final String groupId = res.getLiveShowGroupId();

			final long viewerNumber = res.getViewerNumber();
			{
				LiveshowTable.markLiveshowViewed(liveshowId, viewerNumber);
			}

			//开始view liveshow
			Intent intent = new Intent(getActivity(), GroupLiveshowChatActivity.class);
			intent.putExtra("GroupLiveshowChatActivity::from", 4);
			intent.putExtra("GroupLiveshowChatActivity::liveshowId", liveshowId);
			intent.putExtra("GroupLiveshowChatActivity::groupId", groupId);
			startActivity(intent);

			w.stop();
		}

		AsyncViewLiveshow(String liveshowId, String endPoint){
			this.liveshowId = liveshowId;
			this.endPoint = endPoint;
		}
	};
	private AsyncViewLiveshow asyncViewLiveshow = null;

	@Override
	public void onPuzzleEntryClick(PuzzleEntry puzzleEntry, int position) {
		// A live-show entry is stored locally and refreshed in the background, then the wait hint
		// is shown and the view task started. For every entry, the clicked position and the time
		// are saved per type, for adjustCurrentItemPosition.
		Puzzle puzzle = puzzleEntry.puzzle;
		if (puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
			LiveShowProfile liveShowProfile = puzzle.getLiveShow();
			new LiveshowTable().addLiveshow(liveShowProfile);
			LiveshowTable.close();

			   Background.updateLiveshow(getActivity(), liveShowProfile.getLiveShowId());
               Background.asyncUpdateUserInfo(getActivity(), puzzle.getAuthorUserId());

			   final String liveshowId = liveShowProfile.getLiveShowId();
			   WaitHintFragment.show(getActivity(), getString(R.string.string_liveshow_wait));
			   String endPoint = Utility.getRootUrl() + getString(R.string.end_point_liveshow_view);

			   asyncViewLiveshow = new AsyncViewLiveshow(liveshowId,endPoint);
			   asyncViewLiveshow.execute();
			   //End Liveshow
		}

		//保存当前看到哪条消息
		{
			SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
			editor.putInt("FunhuntListFragment::kLatestItemIndex"+getArguments().getInt("FunhuntListFragment::funhuntType", 1), position);
			editor.commit();
		}
		{
			long now = DateHelper.currentDateTimeLong();
			SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
			editor.putLong("FunhuntListFragment::kLatestItemIndexTime"+getArguments().getInt("FunhuntListFragment::funhuntType", 1), now);
			editor.commit();
		}
	}

	@Override
	public void clickOnLike(String puzzleId) {
		// Syncing and list refresh happen only when the local table reports the like was newly
		// marked.
		if(PuzzleListTable.markPuzzleLiked(puzzleId)) {
			Background.markPuzzleLiked(getActivity(), puzzleId);
			adjuster.adjustByPuzzleId(puzzleId);
		}
	}

	@Override
	public void clickOnComment(Puzzle puzzle) {
	}

	@Override
	public void clickOnReportSpam(String puzzleId, int checkedItem) {
		if(PuzzleListTable.markPuzzleReportSpam(puzzleId)){
			final String[] choices = getResources().getStringArray(R.array.report_spam_options);
			// Every option is marked locally, but the last option in the array is not sent to the
			// server or reflected in the list.
			if(checkedItem != choices.length - 1) {
				Background.markPuzzleReportSpam(getActivity(), puzzleId, checkedItem);
				adjuster.adjustByPuzzleId(puzzleId);
			}
		}
	}

	@Override
	public void clickOnRemove(String puzzleId) {
		if(PuzzleListTable.markPuzzleRemoved(puzzleId)){
			adjuster.adjustByPuzzleId(puzzleId);
		}
	}

	@Override
	public void clickOnAdminPlaceTop(Puzzle puzzle) {
		// Moves the entry to the top: it is removed from the list, its status is changed, it is
		// reloaded from the table, it is re-merged with flag true, and the server is told.
		String puzzleId = puzzle.getPuzzleId();
		adjuster.removePuzzle(puzzleId);
		PuzzleListTable.updatePuzzleStatus(puzzleId, "placeTop");
		PuzzleEntry cEntry = PuzzleListTable.getPuzzleEntryByPuzzleId(puzzleId);
		adjuster.adjustEntries(Arrays.asList(new PuzzleEntry[]{cEntry}), true);
		Background.demotePuzzle(getActivity(), puzzleId, "placeTop");
		Toast.makeText(getActivity(), getResources().getString(R.string.admin_puzzle_placed_top), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void clickOnAdminUnPlaceTop(Puzzle puzzle) {
		// Mirrors clickOnAdminPlaceTop with status "normal" and the adjustEntries flag false.
		String puzzleId = puzzle.getPuzzleId();
		adjuster.removePuzzle(puzzleId);
		PuzzleListTable.updatePuzzleStatus(puzzleId, "normal");
		PuzzleEntry cEntry = PuzzleListTable.getPuzzleEntryByPuzzleId(puzzleId);
		adjuster.adjustEntries(Arrays.asList(new PuzzleEntry[]{cEntry}), false);
		Background.demotePuzzle(getActivity(), puzzleId, "normal");
		Toast.makeText(getActivity(), getResources().getString(R.string.string_partner_admin_puzzle_has_top), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void clickOnAdminDelete(Puzzle puzzle) {
		String puzzleId = puzzle.getPuzzleId();
		// The status is written before adjustByPuzzleId, so the adjuster sees the "delete" state
		// when it updates the entry.
		PuzzleListTable.updatePuzzleStatus(puzzleId, "delete");
		adjuster.adjustByPuzzleId(puzzleId);
		Background.demotePuzzle(getActivity(), puzzleId, "delete");
		Toast.makeText(getActivity(), getResources().getString(R.string.string_puzzle_has_delete), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void clickOnShare(Puzzle puzzle) {
		Intent intent = new Intent(getActivity(), ShareActivity.class);
		intent.putExtra("fromAppInner", "fromPuzzleShare");
		intent.putExtra("puzzleId", puzzle.getPuzzleId());
		intent.putExtra("POIId", poiId);
		startActivity(intent);
	}

	@Override
	public void clickOnSNSShare(Puzzle puzzle) {
		Utility.snsShare(getActivity(), puzzle);
	}

	@Override
	public void clickOnAuthorDelete(Puzzle puzzle) {
		String puzzleId = puzzle.getPuzzleId();
		// The entry is removed from the list and the adapter notified before the server delete and
		// the local row removal.
		adjuster.removePuzzle(puzzleId);
		adapter.notifyDataSetChanged();
		Background.deletePuzzle(getActivity(), puzzleId);
		PuzzleListTable.delPuzzleEntryByPuzzleId(puzzleId);
		Toast.makeText(getActivity(), getResources().getString(R.string.string_puzzle_has_delete), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLongClick(PuzzleEntry puzzleEntry) {
		// Flags are set in order: super-admin actions, then author overrides, then anonymous login
		// last. For example, an anonymous super admin gets no admin, delete, remove or spam
		// actions.
		PuzzleContextDialog dialog = new PuzzleContextDialog(puzzleEntry.puzzle, getActivity(), this);
		if(LoginSession.getInstance().getIsSuperAdmin()){
			if("placeTop".equals(puzzleEntry.puzzle.getDemotedStatus())){
				dialog.adminUnplaceTopEnable = true;
			} else {
				dialog.adminPlaceTopEnable = true;
			}
			dialog.adminDeleteEnable = true;
		}

		if(LoginSession.getInstance().getUserId().equals(puzzleEntry.puzzle.getAuthorUserId())){
			dialog.removeEnable = false;
			dialog.reportSpamEnable = false;
			dialog.deleteEnable = true;
		}

		if(LoginSession.getInstance().getIsAnonymousLogin()) {
			dialog.reportSpamEnable = false;
			dialog.removeEnable = false;
			dialog.conversationShareEnable = false;
			dialog.deleteEnable = false;
			dialog.adminPlaceTopEnable = false;
			dialog.adminUnplaceTopEnable = false;
			dialog.adminDeleteEnable = false;
		}
		dialog.show();
	}

	public final class FunhuntPuzzleBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Counts entries newer than the stored load time for this type and forces a front load
			// only if there is at least one.
			long localScore = getLatestItemLoadTime();
			int newPuzzleCnt = getNewPuzzleCnt(localScore, getArguments().getInt("FunhuntListFragment::funhuntType", 1));
			if(newPuzzleCnt > 0){
				forceLoadFront();
			}
		}
	}

	/**
	 * Sums the table counts of several item types per funhunt type: type 1 sums 4, 6, 5 and 7,
	 * type 4 sums 6 and 7, and type 3 sums 5 and 7. Any other type returns 0. For example, type 4
	 * with counts 2 and 1 gives 3.
	 */
	private static int getNewPuzzleCnt(long localScore, int funhuntType) {
		int newPuzzleCnt = 0;
		if(funhuntType == 1) {
			newPuzzleCnt += PuzzleListTable.getNewFunhuntPuzzle(localScore, 4);
			newPuzzleCnt += PuzzleListTable.getNewFunhuntPuzzle(localScore, 6);
			newPuzzleCnt += PuzzleListTable.getNewFunhuntPuzzle(localScore, 5);
			newPuzzleCnt += PuzzleListTable.getNewFunhuntPuzzle(localScore, 7);
		} else if(funhuntType == 4) {
			newPuzzleCnt += PuzzleListTable.getNewFunhuntPuzzle(localScore, 6);
			newPuzzleCnt += PuzzleListTable.getNewFunhuntPuzzle(localScore, 7);
		} else if(funhuntType == 3) {
			newPuzzleCnt += PuzzleListTable.getNewFunhuntPuzzle(localScore, 5);
			newPuzzleCnt += PuzzleListTable.getNewFunhuntPuzzle(localScore, 7);
		}
		return newPuzzleCnt;
	}

	/**
	 * Writes the time under a per-type key. getLatestItemLoadTime defaults to 0, so before the
	 * first write every entry counts as new.
	 */
	private void setLatestItemLoadTime(long time){
		SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
		editor.putLong("FunhuntListFragment::kLatestItemLoadTime"+getArguments().getInt("FunhuntListFragment::funhuntType", 1), time);
		editor.commit();
	}

	private long getLatestItemLoadTime(){
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		return prefs.getLong("FunhuntListFragment::kLatestItemLoadTime"+getArguments().getInt("FunhuntListFragment::funhuntType", 1), 0);
	}

	/**
	 * Needs at least three items and a click saved less than 600 seconds ago with an index inside
	 * the adapter. The index is offset by the header count. The selection is set again after
	 * posting, so it still holds once the pending layout pass has run.
	 */
	private void adjustCurrentItemPosition(){
		if(adapter.getCount() >= 3){
			long now = DateHelper.currentDateTimeLong();
			long latestItemIndexTime = getActivity().getPreferences(Context.MODE_PRIVATE).getLong("FunhuntListFragment::kLatestItemIndexTime"+getArguments().getInt("FunhuntListFragment::funhuntType", 1), 0);
			if(now - latestItemIndexTime < Constants.SECOND_IN_MILLISECONDS * 600){
				final int latestItemIndex = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("FunhuntListFragment::kLatestItemIndex"+getArguments().getInt("FunhuntListFragment::funhuntType", 1), -1);
				if(latestItemIndex != -1 && latestItemIndex < adapter.getCount()){
					listView.setSelection(latestItemIndex + listView.getHeaderViewsCount());
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(latestItemIndex + listView.getHeaderViewsCount());
						}
					});
				}
			}
		}
	}
}
