package com.calvavo;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.google.protobuf.Message;

/**
 * Sends one protobuf request off the UI thread while a wait hint covers the screen. Afterwards a
 * failed call (as isFailed judges it) shows the error hint, and a good one runs onSucceed.
 */
public abstract class AsyncNetExecutor<RequestType extends Message, ResponseType extends Message>
		extends NetFetcher<RequestType, ResponseType> {

	protected RequestType request;
	/**
	 * Null until the call is done, and null after it when no reply was parsed.
	 */
	protected ResponseType response = null;

	private final String waitTitle;
	private final String errorHint;

	public AsyncNetExecutor(Message.Builder builder, String endPoint, String waitTitle,
			String errorHint, RequestType request) {
		super(builder, endPoint, request);
		this.request = request;
		this.waitTitle = waitTitle;
		this.errorHint = errorHint;
	}

	protected abstract void onSucceed();

	protected abstract boolean isFailed();

	public final void execute(final Activity activity) {
		WaitHintFragment.show(activity, waitTitle);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return fetch();
			}

			@Override
			protected void onPostExecute(Boolean fetched) {
				WaitHintFragment.hide(activity);
				response = fetched ? AsyncNetExecutor.super.response : null;
				if (isFailed()) {
					Toast toast = Toast.makeText(activity, errorHint, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.show();
				} else {
					onSucceed();
				}
			}
		}.execute();
	}
}
