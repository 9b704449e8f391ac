/*
 * Turns the friend chat into a snap chat: getIsSnap and isDelReadedMessage both answer true, the
 * settings menu and action are switched off after the parent's onCreate, and back navigation
 * either finishes or, when opened from a notification, goes to a fresh MainActivity task on tab 2.
 */
package com.calvavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public class FriendPeerSnapChatActivity extends FriendPeerChatActivity {
	private static final String Tag = FriendPeerSnapChatActivity.class.getName();	
	
	@Override
	public final boolean getIsSnap(){
		return true;
	}  
	
	@Override
	public final boolean isDelReadedMessage(){
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.isNeedLoad = true;
		super.onCreate(savedInstanceState);
		
		// Cleared after super.onCreate, where the parent sets it to true; the options menu is
		// created later, so no settings menu is inflated.
		super.showSettingMenu = false;		
		super.unShowActionbarLiveshowList();
		super.unShowActionbarSetting();		
	}  
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {		
		default:
			return super.onOptionsItemSelected(item);	
		}
	}
	 
	/**
	 * Overrides the parent's origin checks: only isFromNotification leads to MainActivity, and
	 * every other case just finishes.
	 */
	@Override
	public final void jump2otherActivity() {
		if(isFromNotification) {  
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("MainActivity::kSelectedTabIndex", 2);			
			startActivity(intent);
		} else {
			finish();
		}
	}
}
