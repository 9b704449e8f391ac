/*
 * Shows the conversation list, hosted through ConversationFragment.show, under a titled header.
 * The new-chat row opens CreateFriendChatActivity on top of this screen. The header back row and
 * the system back key both start an asynchronous update of the navigation drawer state, then
 * finish this activity.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FriendConversationActivity extends Activity
{
	private static final String Tag = FriendConversationActivity.class.getName();

	private TextView tvTitle;
	private LinearLayout llBack;
	private LinearLayout llNewFriendChat;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friend_conversation);

		tvTitle = (TextView)findViewById(R.id.tvTitle);
		llBack = (LinearLayout)findViewById(R.id.llBack);
		llNewFriendChat = (LinearLayout)findViewById(R.id.llNewFriendChat);

		tvTitle.setText(getResources().getString(R.string.conversations));

		llBack.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onBackPressed();
					}
				}
		);

		llNewFriendChat.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// go to select target users for new conversation
						Intent newFriendChatIntent = new Intent(FriendConversationActivity.this, CreateFriendChatActivity.class);
						FriendConversationActivity.this.startActivity(newFriendChatIntent);
					}
				}
		);

		ConversationFragment.show(this);
	}

	@Override
	public void onBackPressed()
	{
		// Both the header back row and the system back key end up here.
		Background.asyncUpdateNavDrawerState(this);
		this.finish();
	}
}
