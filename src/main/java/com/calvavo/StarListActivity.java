/*
 * Screen that hosts the star list. It sets the title, lets the back button finish the activity,
 * and shows the list through StarListFragment.show(this).
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StarListActivity extends Activity {

	private static final String Tag = StarListActivity.class.getName();

	private TextView tvTitle;
	private LinearLayout llBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_list);
		tvTitle = (TextView) findViewById(R.id.top_title);
		llBack = (LinearLayout) findViewById(R.id.back);
		tvTitle.setText(getResources().getString(R.string.star_list_title));
		llBack.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        StarListFragment.show(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
