/*
 * Shows the cached list of starred users, opens a user's profile when a row is tapped, and marks
 * an app-wide environment value while the screen is visible. show() swaps this fragment into the
 * content container. onCreateView builds the adapter and starts loader 0, which is a
 * StarUserLoader. onLoadFinished copies the loaded list into the adapter and switches the empty
 * hint. Changes to the search text restart the same loader. onResume and onPause set and reset the
 * environment value as a pair.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.List;

public class StarListFragment extends Fragment implements LoaderManager.LoaderCallbacks, SearchView.OnCloseListener, SearchView.OnQueryTextListener {

	private static final String Tag = StarListFragment.class.getName();

	private ListView lv_star_list;
	private TextView tvEmptyHint;

	StarUserAdapter mAdapter;
	SearchView mSearchView;
	String mCurFilter;

	private boolean isNeedLeave = false;
	

	public static void show(Activity act) {
		FragmentTransaction ft = act.getFragmentManager().beginTransaction();
		StarListFragment newFrag = new StarListFragment();
		// Adding to the back stack lets the back key return to the screen that was showing before.
		ft.replace(R.id.content, newFrag).addToBackStack(null).commit();
	}
	
	/**
	 * The data is the List<StarEntry> from StarUserLoader. A null result keeps the rows already
	 * shown, but the empty hint is still worked out again from the adapter's count.
	 */
	public void onLoadFinished(Loader loader, Object data) {
		List<StarEntry> entries = (List<StarEntry>) data;
		if (entries != null) {
			mAdapter.clear();
			mAdapter.addAll(entries);
			mAdapter.notifyDataSetChanged();
		}
		
		if(mAdapter.getCount() > 0){
			tvEmptyHint.setVisibility(View.GONE);
		}else{
			tvEmptyHint.setVisibility(View.VISIBLE);
		}		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_star_list, container, false);
		
		lv_star_list = (ListView)view.findViewById(R.id.lv_star_list);
		tvEmptyHint = (TextView)view.findViewById(R.id.tvEmptyHint);
		
		
		// The adapter has to exist before initLoader runs, because a loader that already holds
		// data hands it straight to onLoadFinished, which uses mAdapter and tvEmptyHint.
		mAdapter = new StarUserAdapter(getActivity());
		lv_star_list.setDivider(null);
		lv_star_list.setAdapter(mAdapter);

		lv_star_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StarEntry entry = mAdapter.getItem(position);

				Intent userInfoIntent = new Intent(getActivity(), MeFollowUserInfoActivity.class);
				// The profile activity gets the tapped row's userId and the fixed value 3 under
				// the "::from" key.
				userInfoIntent.putExtra("userId", entry.userId);
				userInfoIntent.putExtra("MeFollowUserInfoActivity::from", 3);
				startActivity(userInfoIntent);
			}
		});

		// Id 0 is the same id that onQueryTextChange restarts.
		getLoaderManager().initLoader(0, null, this);		
		return view;
	}

	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);		
	}
	
	public boolean onQueryTextChange(String newText) {
		// Empty text counts as null, so the loader restarts only when the filter really changes.
		// For example, typing "a" changes null to "a" and restarts it; deleting the "a" changes it
		// back to null and restarts it again; a second empty change does nothing.
		String newFilter = !TextUtils.isEmpty(newText) ? newText : null;
		if ((mCurFilter == null) && (newFilter == null)) return true;
		if ((mCurFilter != null) && (mCurFilter.equals(newFilter))) return true;
		mCurFilter = newFilter;
		getLoaderManager().restartLoader(0, null, this);
		return true;
	}

	public boolean onQueryTextSubmit(String query) {

		return true;
	}

	
	public boolean onClose() {
		// Setting the query to null with submit enabled clears the box. The resulting text change
		// resets mCurFilter through onQueryTextChange.
		if (!TextUtils.isEmpty(mSearchView.getQuery())) mSearchView.setQuery(null, true);
		return true;
	}

	public Loader<List<StarEntry>> onCreateLoader(int id, Bundle args) {
		Uri baseUri;
		if (mCurFilter != null) baseUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(mCurFilter)); else 
			baseUri = ContactsContract.Contacts.CONTENT_URI;

		return new StarUserLoader(getActivity());
	}


	public void onLoaderReset(Loader loader) {
		mAdapter.clear();		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag pairs each setCurEnvData call with exactly one resetEnvData in onPause.
		isNeedLeave = true;
		CalvaVoApplication.setCurEnvData(99, "");
	}

	@Override
	public void onPause() {
		// The wait hint is hidden on every pause, even when the flag is already clear.
		WaitHintFragment.hide(getActivity());
		if(isNeedLeave){
			CalvaVoApplication.resetEnvData(99, "");
			isNeedLeave = false;
		}
		super.onPause();
		
	}

}
