/*
 * Shows the alert list through AlertListFragment under a title bar with a back button. The from
 * flag, taken from saved state or the launch intent, decides what Back does: 1 restarts
 * MainActivity in a fresh task on tab index 3; any other value finishes this screen.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MeAlertActivity extends Activity {
	private static final String Tag = MeAlertActivity.class.getName();
	
	//--------------------------------------------------------------------------
	private LinearLayout llBack;
	private TextView tvTitle;
	
	/**
	 * Read in onCreate from saved state first, then from the intent, defaulting to 0, and written
	 * back in onSaveInstanceState so it survives recreation.
	 */
	private int from;
	
	//--------------------------------------------------------------------------
	//1.is from MainActivity;0.not from MainActivity
    @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null && savedInstanceState.containsKey("MeFollowUserInfoActivity::from")) { 
			from = savedInstanceState.getInt("MeFollowUserInfoActivity::from"); 
        } else {
        	from = getIntent().getIntExtra("MeFollowUserInfoActivity::from", 0);
        }
		
		setContentView(R.layout.activity_alert);
		
		tvTitle = (TextView)findViewById(R.id.top_title);
		llBack = (LinearLayout)findViewById(R.id.ll_back_btn1);
		
		tvTitle.setText(getResources().getString(R.string.txt_me_notice));

		llBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();		
			}
		});
		
		
		AlertListFragment.show(MeAlertActivity.this);
	}
	
    //--------------------------------------------------------------------------
 	@Override
 	public void onSaveInstanceState(Bundle outState) { 
 		super.onSaveInstanceState(outState); 
 		outState.putInt("MeFollowUserInfoActivity::from", from); 
 	}
 	
   //--------------------------------------------------------------------------
 	@Override
 	public void onBackPressed() {
 		// For example, from = 1 clears the task and opens MainActivity with tab index 3; any other
 		// value finishes this activity.
 		if (from == 1) {
 			Intent intent =new Intent(this,MainActivity.class);
	 		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
	 		intent.putExtra("MainActivity::kSelectedTabIndex", 3);
	 		startActivity(intent);
 		} else {
 			finish();
 		}
 	}

	//--------------------------------------------------------------------------
	
}
