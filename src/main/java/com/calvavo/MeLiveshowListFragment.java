/*
 * Shows a user's puzzle entries in a pull-to-refresh list and opens a live show when an entry is
 * tapped. Refresh and load-more both restart loader 0 with a Bundle built from the adjuster's
 * current boundary values. onLoadFinished then merges the page at the front or back and updates
 * the footer, empty hint and progress view. Tapping an entry records the live show locally, shows
 * a wait hint and runs an AsyncTask that asks the server to view it; onPause cancels that task and
 * hides the hint. Like, report-spam and remove update the local table first and refresh the row
 * only when it changed.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LiveShowViewRequest;
import com.calvavo.model.LiveShowViewResponse;
import com.calvavo.model.Puzzle;

import java.util.List;

public class MeLiveshowListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks, FunhuntItemAdapter.Listener,
		PuzzleContextDialog.ClickListener, XListView.IXListViewListener
{
	public static final String Tag;

	/**
	 * Both are created in onActivityCreated; until then they are null, and loadFront and
	 * onLoadMore read the adjuster's boundary fields.
	 */
	FunhuntItemAdapter adapter;
	FunhuntItemListAdjust adjuster;

	private XListView listView;
	private TextView tvLiveshowEmptyHint;
	private View progress;

	private String userId;

	private boolean isPuzzleEmpty;
	private boolean isNeedLeaved;
	
	/**
	 * Holds the view request most recently started from an entry click; it is replaced on each
	 * click and cancelled and cleared in onPause.
	 */
	private AsyncViewLiveshow asyncViewLiveshow;

	static
	{
		Tag = MeLiveshowListFragment.class.getName();
	}

	public MeLiveshowListFragment()
	{
		adjuster = null;

		isPuzzleEmpty = false;
		asyncViewLiveshow = null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data)
	{
		// Unchecked cast of the loader result; a null list is accepted and treated the same as an
		// empty page.
		List<PuzzleEntry> entries = (List<PuzzleEntry>) data;

		boolean isDataEmpty = (entries == null || entries.size() == 0) ? true
				: false;
		MePuzzleLoader joinloader = (MePuzzleLoader) loader;
		// findBefore is true for pages requested by loadFront and false for pages from onLoadMore,
		// so it decides whether the page is merged at the top or the bottom.
		if (joinloader.findBefore)
		{
			adjuster.adjustFront(entries);
		}
		else
		{
			adjuster.adjustBack(entries);
		}

		// Both indicators are stopped whichever gesture started the load, so neither spinner is
		// left running.
		listView.stopRefresh();
		listView.stopLoadMore();

		// An empty load-more page, or an empty page that leaves the list empty, turns
		// pull-to-load-more off. The next non-empty page of either kind turns it back on.
		if (isDataEmpty)
		{
			if (!joinloader.findBefore || adapter.getCount() <= 0)
			{
				listView.setPullLoadEnable(false);
			}
		}
		else
		{
			listView.setPullLoadEnable(true);
		}

		// The hint follows the adapter's total count after merging, not this page, so an empty
		// refresh on a filled list keeps the hint hidden.
		if (adapter.getCount() <= 0)
		{
			tvLiveshowEmptyHint.setVisibility(View.VISIBLE);
		}
		else
		{
			tvLiveshowEmptyHint.setVisibility(View.GONE);
		}

		setListShown(true);

		// An empty or null page skips the notify call.
		if (null != entries && entries.size() != 0)
		{
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the container with a new fragment whose arguments carry userId under the key read
	 * back in onActivityCreated; the transaction tag appends the id, e.g.
	 * "MeLiveshowListFragment:42".
	 */
	public static void show(Activity act, String userId)
	{
		MeLiveshowListFragment fragment = new MeLiveshowListFragment();
		Bundle arguments = new Bundle();
		arguments.putString("MeLiveshowListFragment::userId", userId);
		fragment.setArguments(arguments);

		act.getFragmentManager().beginTransaction()
				.replace(R.id.MeLiveshowListActivity_container_layout, fragment,
						new StringBuilder("MeLiveshowListFragment:")
								.append(userId).toString()).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getActivity().getIntent();
		String action = intent.getAction();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.me_liveshow_list, container, false);
		listView = (XListView) v
				.findViewById(R.id.NearbyGPSActivity_list_view);
		tvLiveshowEmptyHint = (TextView) v
				.findViewById(R.id.MeLiveshowListFragment_liveshow_empty_hint_tv);
		progress = v.findViewById(R.id.NearbyGPSActivity_progress_container);

		return v;
	}

	/**
	 * The adapter and adjuster must exist before loadFront, which reads the adjuster's boundaries.
	 * Pull-to-load-more starts off and is turned on by the first non-empty page in onLoadFinished.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		Bundle arguments = getArguments();
		userId = arguments.getString("MeLiveshowListFragment::userId");

		adapter = new FunhuntItemAdapter(getActivity(), this);
		adjuster = new FunhuntItemListAdjust(adapter);

		listView.setDivider(null);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listView.setStackFromBottom(false);
		listView.setAdapter(adapter);

		// The progress container stays visible until the first load finishes.
		setListShown(false);

		isPuzzleEmpty = false;
		isNeedLeaved = false;
		loadFront();
	}

	@Override
	public final void onRefresh()
	{
		loadFront();
	}

	@Override
	public final void onLoadMore()
	{

		// Requests entries older than the current oldest one, starting from minLocalScore where
		// loadFront uses maxLocalScore. Both use loader id 0, so restarting it replaces a pending
		// load of the other kind.
		Bundle queryParams = new Bundle();

		queryParams.putBoolean("findBefore", false);

		// minLocalScore
		queryParams.putLong("baseScore", adjuster.minLocalScore);
		queryParams.putString("userId", userId);
		queryParams.putLong("baseUpdateTime",
				adjuster.oldestPuzzleUpdateTime);
		queryParams.putString("startPuzzleId", adjuster.oldestPuzzleId);
		getLoaderManager().restartLoader(0, queryParams, this);
	}

	@Override
	public final int onMeasureHeight(int realHeight)
	{
		return realHeight;
	}

	@Override
	public Loader<List<PuzzleEntry>> onCreateLoader(int id, Bundle args)
	{
		// The query Bundle goes to the loader; onLoadFinished casts the loader back to read its
		// findBefore flag.
		return new MePuzzleLoader(getActivity(), args);
	}

	public void onLoaderReset(Loader loader)
	{
		// Clears the list when the loader's data is released.
		adapter.clear();
	}

	private void loadFront()
	{

		Bundle queryParams = new Bundle();

		queryParams.putBoolean("findBefore", true);

		queryParams.putLong("baseScore", adjuster.maxLocalScore);
		queryParams.putString("userId", userId);
		queryParams.putLong("baseUpdateTime",
				adjuster.latestPuzzleUpdateTime);
		queryParams.putString("startPuzzleId", adjuster.latestPuzzleId);
		getLoaderManager().restartLoader(0, queryParams, this);
	}

	/**
	 * Only the progress container changes; the list view's own visibility is never touched.
	 */
	private void setListShown(boolean visible)
	{
		if (visible)
		{
			progress.setVisibility(View.GONE);
		}
		else
		{
			progress.setVisibility(View.VISIBLE);
		}
	}

	public void onResume()
	{
		super.onResume();
	}

	public void onPause()
	{
		// A cancelled AsyncTask does not run onPostExecute, so the wait hint is hidden here
		// instead. Clearing the field stops a later onPause from cancelling the same task again.
		if (asyncViewLiveshow != null)
		{
			asyncViewLiveshow.cancel(true);
			asyncViewLiveshow = null;
		}
		
		WaitHintFragment.hide(getActivity());
		super.onPause();
	}

	@Override
	public final void onAvatarClick(PuzzleEntry puzzleEntry)
	{
	}

	@Override
	public final void onPuzzleEntryClick(PuzzleEntry puzzleEntry,
			int position)
	{
		// The profile is stored in LiveshowTable before the server is asked to view it.
		LiveShowProfile profile = puzzleEntry.puzzle.getLiveShow();

		LiveshowTable table = new LiveshowTable();
		table.addLiveshow(profile);
		LiveshowTable.close();
		
		Background.updateLiveshow(getActivity(), profile.getLiveShowId());

		String liveshowId = profile.getLiveShowId();
		// The hint stays up until onPostExecute or onPause hides it.
		WaitHintFragment.show(getActivity(),  getString(R.string.MyGroupProfileActivity_wait_for_start));
		asyncViewLiveshow = new AsyncViewLiveshow(liveshowId);
		asyncViewLiveshow.execute();

	}
	
	@Override
	public final void clickOnLike(String puzzleId)
	{
		// markPuzzleLiked reports whether the local table changed; only then is the server told
		// and the row refreshed, so liking an already liked puzzle sends nothing.
		boolean update = PuzzleListTable.markPuzzleLiked(puzzleId);
		if (update)
		{

			Background.markPuzzleLiked(getActivity(), puzzleId);
			adjuster.adjustByPuzzleId(puzzleId);
		}
	}

	@Override
	public final void clickOnComment(Puzzle puzzle)
	{
	}

	@Override
	public final void clickOnReportSpam(String puzzleId, int category)
	{
		boolean update = PuzzleListTable
				.markPuzzleReportSpam(puzzleId);
		if (update)
		{
			// The last item of the report-spam array counts as cancel; with five items, category 4
			// sends nothing to the server and leaves the row as it is.
			int cancel_index = getResources().getStringArray(
					R.array.MyPuzzleScrollActivity_report_spam_array).length - 1;
			if (category != cancel_index)
			{
				Background.markPuzzleReportSpam(getActivity(), puzzleId,
						category);
				adjuster.adjustByPuzzleId(puzzleId);
			}
		}
	}

	@Override
	public final void clickOnRemove(String puzzleId)
	{
		boolean update = PuzzleListTable
				.markPuzzleRemoved(puzzleId);
		if (update)
		{
			adjuster.adjustByPuzzleId(puzzleId);
		}
	}

	@Override
	public final void clickOnShare(Puzzle puzzle)
	{
		Intent startIntent = new Intent(getActivity(), ShareActivity.class);

		startIntent.putExtra("fromAppInner", "fromPuzzleShare");

		startIntent.putExtra("puzzleId", puzzle.getPuzzleId());
		startIntent.putExtra("POIId", "");

		startActivity(startIntent);
	}

	@Override
	public final void clickOnSNSShare(Puzzle puzzle)
	{
		Utility.snsShare(getActivity(), puzzle);
	}

	@Override
	public final void onLongClick(PuzzleEntry entry)
	{
		PuzzleContextDialog dialog = new PuzzleContextDialog(entry.puzzle,
				getActivity(), this);
		// Report and remove are always off here; delete is offered only when the logged-in user
		// wrote the puzzle.
		dialog.reportSpamEnable = false;
		dialog.removeEnable = false;

		String loginId = LoginSession.getUserId();
		String oppositeId = entry.puzzle.getAuthorUserId();
		if (loginId.equals(oppositeId))
		{
			dialog.deleteEnable = true;
		}

		dialog.show();
	}

	@Override
	public final void clickOnAdminPlaceTop(Puzzle puzzle)
	{
	}

	@Override
	public final void clickOnAdminUnPlaceTop(Puzzle puzzle)
	{
	}

	@Override
	public final void clickOnAdminDelete(Puzzle puzzle)
	{
	}

	@Override
	public final void clickOnAuthorDelete(Puzzle puzzle)
	{
		String puzzleId = puzzle.getPuzzleId();
		// The row is removed from the list first so it disappears at once, then the server and the
		// local table are updated.
		adjuster.removePuzzle(puzzleId);
		adapter.notifyDataSetChanged();

		Background.deletePuzzle(getActivity(), puzzleId);

		PuzzleListTable.delPuzzleEntryByPuzzleId(puzzleId);

		Toast.makeText(
				getActivity(),
				getResources().getString(
						R.string.MyPuzzleScrollActivity_delete_toast), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Runs the view request off the main thread and keeps the response in fields that
	 * onPostExecute reads on the main thread.
	 */
	private final class AsyncViewLiveshow extends
			AsyncTask<Void, Void, Boolean>
	{
		String liveshowId;
		LiveShowViewResponse.Result ret = null;
		LiveShowViewResponse res = null;

		protected final Boolean doInBackground(Void... arg)
		{
			String TAG = MeLiveshowListFragment.Tag;

			LiveShowViewRequest.Builder builder = LiveShowViewRequest.newBuilder();
			builder.setUserId(LoginSession.getUserId());
			builder.setLiveShowId(liveshowId);

			String endpoint = new StringBuilder(Utility.getRootUrl())
					.append(getString(R.string.start_liveshowview_endpoint))
					.toString();
			LiveshowViewHelper helper = new LiveshowViewHelper(endpoint,
					builder.build());
			LiveShowViewResponse response = helper.view();

			this.res = response;
			boolean ok = true;
			// The request fails when there is no response or the result is not OK. ret is set only
			// when a response exists, so a null ret falls through to the generic failure toast.
			if (null == response
					|| (response.getResult() != LiveShowViewResponse.Result.OK))
			{
				ok = false;
				if (null != response)
				{
					this.ret = response.getResult();
				}
			}

			return ok;
		}

		protected final void onPostExecute(Boolean success)
		{
			if (!success)
			{
				WaitHintFragment.hide(getActivity());

				if (ret == LiveShowViewResponse.Result.NOT_ALLOWED)
				{
					Toast.makeText(
							getActivity(),
							getResources()
									.getString(
											R.string.MyGroupProfileActivity_wait_for_start_notallowed),
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(
							getActivity(),
							getResources()
									.getString(
											R.string.MyGroupProfileActivity_wait_for_start_notice_for_failure_to_start),
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				WaitHintFragment.hide(getActivity());
				
				// res is non-null here because success needs a response whose result is OK.
				String groupId = res.getLiveShowGroupId();
				long num = res.getViewerNumber();
				
				getActivity();
				// The viewer count from the response is saved locally before the chat screen
				// opens.
				LiveshowTable.markLiveshowViewed(liveshowId, num);
				
				Intent intent = new Intent(getActivity(), GroupLiveshowChatActivity.class);
				intent.putExtra("GroupLiveshowChatActivity::liveshowId", liveshowId);
				intent.putExtra("GroupLiveshowChatActivity::from", 4);
				intent.putExtra("GroupLiveshowChatActivity::groupId", groupId);
				startActivity(intent);
			}
		}

		AsyncViewLiveshow(String liveshowId)
		{
			this.liveshowId = liveshowId;
		}
	}
}
