/*
 * Shows a one-to-one chat with one friend on top of the shared ChatActivity screen. onCreate picks
 * up the friend's display name, user id and origin, from saved state or the launch intent.
 * onResume and onPause work as a pair: one marks the friend's conversation as the current one and
 * registers a broadcast receiver that reloads the tail of the chat, the other undoes both. The
 * settings action and the settings menu item open FriendChatSettingActivity with the same extras,
 * and jump2otherActivity decides where back navigation goes.
 */
package com.calvavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.calvavo.model.Message;

/**
 * Carries the peer id that getReceiverId hands to the base class, and sets up the settings menu
 * used by the snap subclass.
 */
public class FriendPeerChatActivity extends ChatActivity {
	private static final String Tag = FriendPeerChatActivity.class.getName();
	private ChatMessageBroadcastReceiver msgReceiver;
	private String displayName;

	/**
	 * Read by onCreateOptionsMenu and onPrepareOptionsMenu, so it must be set before the menu is
	 * built; the snap subclass sets it to false.
	 */
	public boolean showSettingMenu;   
	
	/**
	 * After any restore it always holds "FriendPeerChatActivity::fromAlert", because
	 * onSaveInstanceState writes that constant.
	 */
	private String from;

	private String userId;               //  receiver Id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved state takes priority over the intent, since the restored Intent may not match what
		// was saved.
		if (savedInstanceState != null) {  					// for resume	
			if(savedInstanceState.containsKey("displayName")){
				displayName = savedInstanceState.getString("displayName");
			}
			if(savedInstanceState.containsKey("userId")){
				userId = savedInstanceState.getString("userId");
			}
			if (savedInstanceState.containsKey("FriendPeerChatActivity::from")) {
				from = savedInstanceState.getString("FriendPeerChatActivity::from");
			}
		} else {																// for normal
			Intent intent = getIntent();
			displayName = intent.getStringExtra("displayName");
			userId = intent.getStringExtra("userId");
			from = intent.getStringExtra("FriendPeerChatActivity::from");		
		}

		// These fields are assigned before super.onCreate runs, so anything the base onCreate does
		// already sees them; the action bar calls come after because they change views the base
		// class sets up.
		showSettingMenu = true;
		super.isNeedLoad = true;
		super.onCreate(savedInstanceState);

		super.setActionbarTitle(displayName);
		super.unShowActionbarLiveshowList();
		super.showActionbarSetting();

	}

	@Override
	public void onResume() {
		super.onResume();
		new StringBuilder("enterActivity, before, ").append(CalvaVoApplication.curEnvData2String()).toString();	

		// This flag guards onPause, so the leave steps run once for each resume even if onPause is
		// delivered more than once.
		isNeedLeaved = true;
		super.restoreConversationEdittingText();
		// The same key and userId must be passed to resetEnvData in onPause, or the app keeps this
		// chat marked as the current one.
		CalvaVoApplication.setCurEnvData(5, userId);		
		new StringBuilder("enterActivity, after, ").append(CalvaVoApplication.curEnvData2String()).toString();	

		// A new receiver is registered on each resume, and onPause unregisters it and sets it to
		// null.
		msgReceiver = new ChatMessageBroadcastReceiver();
		IntentFilter mCustomFilter = new IntentFilter();
		mCustomFilter.addAction("com.calvavo.peerchat"); 
		registerReceiver(msgReceiver, mCustomFilter);				// must call unregisterReceiver(msgReceiver) to release it
	}

	@Override 
	public void onPause() {
		super.onPause();

		if (isNeedLeaved) {
			new StringBuilder ("leaveActivity, before, ").append(CalvaVoApplication.curEnvData2String()).toString();

			super.hideSoftinputAndPanel();					
			super.saveConversationEdittingText();
			CalvaVoApplication.resetEnvData(5, userId);
			new StringBuilder ("leaveActivity, after, ").append(CalvaVoApplication.curEnvData2String()).toString();

			// The null check stops a second unregisterReceiver for the same receiver, which would
			// throw IllegalArgumentException.
			if (msgReceiver != null) {
				unregisterReceiver(msgReceiver);
				msgReceiver = null;	
			}	

			isNeedLeaved = false;
		}
	}    	

	@Override
	protected final String getReceiverId(){		
		return userId;		
	}

	@Override
	protected final Message.Type getMessageType(){		
		return Message.Type.COMMON_P2P;
	}

	/**
	 * Reacts to every "com.calvavo.peerchat" broadcast without looking at the intent, so any
	 * peer message reloads this conversation's tail.
	 */
	public final class ChatMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {			
			// Sets scroll-to-bottom before loadData, so the view jumps to the newest message after
			// the reload.
			loadScrollToBottom = true;
			loadData(ChatActivity.LoadType.kTail);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("displayName", displayName);	
		outState.putString("userId", userId); 
		// Stores the constant instead of the current value, so a restored activity takes the
		// finish() branch in jump2otherActivity. For example, after the process is killed and
		// restored, back closes this screen instead of opening MainActivity.
		outState.putString("FriendPeerChatActivity::from", "FriendPeerChatActivity::fromAlert");	
		outState.putString("ChatActivity::from", super.from);
		outState.putInt("ChatActivity::systemChatValue", systemChatValue);
		super.onSaveInstanceState(outState);		
	} 

	@Override
	public final void onClickSetting(){
		Intent intent = new Intent(this, FriendChatSettingActivity.class);
		intent.putExtra("FriendChatSettingActivity::userId", userId);
		intent.putExtra("FriendChatSettingActivity::userName", displayName);
		intent.putExtra("ChatActivity::from", super.from);		
		intent.putExtra("ChatActivity::systemChatValue", systemChatValue);
		// The extras match the ones onOptionsItemSelected sends, so both ways of opening settings
		// give the same screen state.
		intent.putExtra("chatType", 1);
		super.startActivity(intent);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// When the flag is false nothing is inflated, so onPrepareOptionsMenu must also skip
		// findItem, which would return null on the empty menu.
		if (showSettingMenu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.friend_chat_actionbar_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);			
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (showSettingMenu) {
			menu.findItem(R.id.menu_item_invite_to_video_chat).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {		
		case R.id.menu_item_friend_setting:
			Intent intent = new Intent(this, FriendChatSettingActivity.class);
			intent.putExtra("FriendChatSettingActivity::userId", userId);
			intent.putExtra("FriendChatSettingActivity::userName", displayName);
			intent.putExtra("ChatActivity::from", super.from);
			intent.putExtra("ChatActivity::systemChatValue", systemChatValue);
			intent.putExtra("chatType", 1);
			startActivity(intent);
			return true;		
		default:
			return super.onOptionsItemSelected(item);	
		}
	}

	@Override
	public void jump2otherActivity() {
		// Checks run in order: a restored or alert origin closes the screen, the screenshot, share
		// or main flags also just finish, and any other origin starts MainActivity on tab 2 in a
		// cleared task.
		if(from !=null && from.equals("FriendPeerChatActivity::fromAlert")){
			finish();
		} else if(isFromScreenShot || isFromShare2Chat || isFromMain) {
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("MainActivity::kSelectedTabIndex", 2);			
			startActivity(intent);
		}
	}
}
