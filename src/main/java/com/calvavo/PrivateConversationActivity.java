/*
 * Shows the user's private conversations under a titled header with a back control and hides the
 * new-chat icon. The list itself is handed to PrivateConversationFragment.show. Both the back
 * control and the system back key update the navigation drawer state before finishing.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivateConversationActivity extends Activity {
	private final static String Tag = PrivateConversationActivity.class.getName();
	
	private TextView tvTitle;
	private LinearLayout llBack;

	private ImageView ivNewFriendChat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_conversation_activity);
		
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		ivNewFriendChat = (ImageView) findViewById(R.id.iv_new_chat);
		
		// Hidden in this screen, so no new chat can be started from here.
		ivNewFriendChat.setVisibility(View.GONE);
		
		String title = getResources().getString(
				R.string.my_conversation);
		
		tvTitle.setText(title);

		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so the drawer update runs for the header control
				// too.
				onBackPressed();
			}

		});
		
		PrivateConversationFragment.show(this, 3);
	}
	
	@Override
	public void onBackPressed() {
		
		// The drawer state is updated before the activity finishes.
		Background.asyncUpdateNavDrawerState(PrivateConversationActivity.this);
		finish();		
	}
}
