/*
 * Shows a titled screen with a back button and opens MeLiveshowListFragment for the signed-in
 * user's id. Like the profile screen, it sets the current environment data in onResume and resets
 * it once in onPause, guarded by isNeedLeave.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MeLiveshowListActivity extends Activity {
	private final static String Tag = MeLiveshowListActivity.class.getName();

	private TextView tvTitle;
	private LinearLayout llBack;

	/**
	 * Makes each resetEnvData call pair with the setCurEnvData call of the last onResume.
	 */
	private boolean isNeedLeave = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_liveshowlist);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llBack = (LinearLayout) findViewById(R.id.ll_back);

		tvTitle.setText(getResources().getString(R.string.me_liveshow_title));
		llBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MeLiveshowListActivity.this.onBackPressed();
			}
		});
		
		MeLiveshowListFragment.show(this, LoginSession.getInstance().getUserId());
	}
	
	@Override
	public void onBackPressed() {
		// Back, including the title-bar back button, just finishes this activity.
		finish();
	}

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
