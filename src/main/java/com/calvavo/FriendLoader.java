/*
 * Loads the friend entries through Utility.loadFriendEntry on a background thread.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.net.Uri;

public class FriendLoader extends AsyncTaskLoader {

	private static final String Tag = FriendLoader.class.getName();

	@Override
	public Object loadInBackground() {
		return Utility.loadFriendEntry();
	}

	private Uri baseUri;

	public FriendLoader(Context context, Uri uri) {
		super(context);

		baseUri = uri;
	}

	@Override
	protected void onStartLoading() {
		// Each start forces a new load, so no earlier result is reused.
		forceLoad();
	}
}
