/*
 * Lets the user pick a chat to send shared content to. Content comes either from another app
 * through ACTION_SEND or ACTION_SEND_MULTIPLE (text, one image, one video or several images) or
 * from inside the app through a "fromAppInner" extra naming a POI, puzzle or chat-message share. A
 * loader fills Share2ChatAdapter with chat targets; tapping one opens a peer or group chat with
 * the content in extras, then clears the outside content or lowers the in-app flag.
 * consumedSharedIntent is saved with the instance state so the same outside intent is not read
 * again after the activity is recreated.
 */
package com.calvavo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw LoaderCallbacks type, so onLoadFinished receives an Object and casts it to the
 * entry list.
 */
public class ShareActivity extends Activity implements LoaderManager.LoaderCallbacks {
	
	private static final String Tag = ShareActivity.class.getName();

	/***
	 * Whether the incoming share intent has already been consumed.
	 */
	private boolean consumedSharedIntent = false;
	/**
	 * Set true by initShare only when it pulled non-null content from the intent; clear() sets it
	 * back to false.
	 */
	private boolean isFromAPPOuter = false;
	/**
	 * These flags mark the in-app share kinds; each is lowered after its chat is started, so a
	 * second tap does not send it again.
	 */
	boolean isPOIShare = false;
	boolean isPuzzleShare = false;
	boolean isChatMessageShare = false;
	
	private LinearLayout llBack;
	private TextView tvTitle;
	
	private TextView tvShareEmptyHint;
	
	Share2ChatAdapter mAdapter;
	ListView list;
	
	String sharedText;
	Uri sharedVideoUri;
	Uri sharedImageUri;
	ArrayList<Uri> sharedImageUris;
	String poiName;
	String poiLocality;
	/**
	 * Coordinates and puzzle count fall back to 0 when the extras are missing.
	 */
	double poiLatitude;
	double poiLongitude;
	int poiPuzzleNumber;
	String poiId;
	String puzzleId;
	String chatMessageId;
	
	/***
	 * MUST call this method after intent processed.
	 */
	public final void clear() {
		// Drops only the outside-app content; POI, puzzle and chat-message fields are governed by
		// their own flags.
		sharedText = null;
		sharedImageUri = null;
		sharedVideoUri = null;
		sharedImageUris = null;
		// Saved in onSaveInstanceState, so a recreated activity skips initShare and does not
		// resend the content.
		consumedSharedIntent = true;
		isFromAPPOuter = false;
	}
	
	/**
	 * Fills at most one of the shared fields, chosen by action and MIME prefix; for example,
	 * ACTION_SEND with "image/jpeg" reads EXTRA_STREAM into sharedImageUri, while a type such as
	 * "application/pdf" leaves every field null.
	 */
	private void initShare(Intent intent) {
		String action = intent.getAction();
		String type = intent.getType();

		if (Intent.ACTION_SEND.equals(action) && type != null) {
			
			if (type.startsWith("text/")) {
				sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				if (sharedText != null) {
					isFromAPPOuter = true;
				}
			} else if (type.startsWith("image/")) {
				sharedImageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (sharedImageUri != null) {					
					isFromAPPOuter = true;
				}
			} else if (type.startsWith("video/")) {
				sharedVideoUri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (sharedVideoUri != null) {
					isFromAPPOuter = true;
				}
			}
			
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			// For multiple items only image types are taken; other types leave sharedImageUris
			// null.
			if (type.startsWith("image/")) {
				sharedImageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				if (sharedImageUris != null) {
					for (Uri uri : sharedImageUris) {
						new StringBuilder().append("initShare, image=").append(uri.toString());
					}
					
					isFromAPPOuter = true;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action =getIntent().getAction();
		String type =getIntent().getType();
		
		// Flags start false, then the saved consumed state, if any, overrides the first one.
		consumedSharedIntent = false;
		isFromAPPOuter = false;
		isPOIShare = false;
		isPuzzleShare = false;
	
		
		/***
		 * Restore the consumed state on re-initialization, such as activity rotated.
		 */
		if (savedInstanceState != null) {
			consumedSharedIntent = savedInstanceState.getBoolean("kConsumedShareIntent");
		}
		
		/***
		 * Only use the intent to initialize app's state when it has not been consumed yet.
		 */
		if (!consumedSharedIntent) {
			initShare(getIntent());
		}
		
		Intent curIntent = getIntent();
		// In-app shares are read whether or not the outside intent was consumed, so they survive
		// recreation.
		String from = curIntent.getStringExtra("fromAppInner");
		if(from != null){
			if(from.equals("fromPOIShare")){
				this.poiName = curIntent.getStringExtra("POIName");
				// An empty POI name is shown as the private-address string instead.
				if(poiName.equals("")){
					poiName = this.getString(R.string.privateaddresstext);
				}
				this.poiLocality = curIntent.getStringExtra("POILocality");
				this.poiLatitude= curIntent.getDoubleExtra("POILatitude", 0);
				this.poiLongitude = curIntent.getDoubleExtra("POILongitude", 0);
				this.poiPuzzleNumber = curIntent.getIntExtra("POIPuzzleNumber", 0);
				this.poiId = curIntent.getStringExtra("POIId");
				isPOIShare = true;
			}else if(from.equals("fromPuzzleShare")){
				this.puzzleId = curIntent.getStringExtra("puzzleId");
				isPuzzleShare = true;
			}else if(from.equals("fromChatMessageShare")){
				this.chatMessageId = curIntent.getStringExtra("chatMessageId");
				isChatMessageShare = true;
			}
		}
		
		setContentView(R.layout.share_activity);
		this.list = (ListView) findViewById(R.id.list);
		
		mAdapter = new Share2ChatAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				 // A COMMON_P2P entry opens the peer chat with chatType 1; every other type opens
				 // the group chat keyed by group id and name.
				 Share2ChatEntry entry = mAdapter.getItem(position);
				 Intent intent = null;
				 
				 if (entry.share2ChatType == Message.Type.COMMON_P2P) {
					intent = new Intent(ShareActivity.this, FriendPeerChatActivity.class);
					intent.putExtra("displayName", entry.targetName);
					intent.putExtra("userId", entry.targetId);
					intent.putExtra("chatType", 1);
				 } else {
					 intent = new Intent(ShareActivity.this, FriendGroupChatActivity.class);
					 intent.putExtra("FriendGroupChatActivity::groupId", entry.targetId);
					 intent.putExtra("FriendGroupChatActivity::groupName", entry.targetName);
				 }

				 intent.putExtra("ChatActivity::from", "ChatActivity::fromShare2Chat");
				 // Only the first pending item is sent, in this order: text, single image, video,
				 // image list, POI, puzzle, chat message; if none is pending, no chat is started.
				 if(sharedText != null){
					 intent.putExtra("ChatActivity::sharedText", sharedText);
					 // Cleared before starting the chat, so returning here and tapping again sends
					 // nothing.
					 clear();
					 startActivity(intent);
				 }else if(sharedImageUri != null){
					 intent.putExtra("ChatActivity::sharedImage", sharedImageUri);
					 clear();
					 startActivity(intent);	
				 }else if(sharedVideoUri != null){
					 intent.putExtra("ChatActivity::sharedVideo", sharedVideoUri);
					 clear();
					 startActivity(intent);
				 }else if(sharedImageUris != null){
					 intent.putExtra("ChatActivity::sharedImageUris", sharedImageUris);
					 clear();
					 startActivity(intent);
				 }else if(isPOIShare == true){
					 intent.putExtra("ChatActivity::sharedPOILatitude", poiLatitude);
					 intent.putExtra("ChatActivity::sharedPOILongtitude", poiLongitude);
					 intent.putExtra("ChatActivity::sharedPOIPuzzleCount", poiPuzzleNumber);
					 intent.putExtra("ChatActivity::sharedPOILocality", poiLocality);
					 intent.putExtra("ChatActivity::sharedPOIId", poiId);
					 
					 startActivity(intent);
					 // The flag drops after the chat starts; the POI fields stay set but are no
					 // longer sent.
					 isPOIShare = false;
				 }else if(isPuzzleShare == true){
					 intent.putExtra("ChatActivity::sharedPuzzleId", puzzleId);
					 startActivity(intent); 
					 isPuzzleShare = false;
				 }else if( isChatMessageShare == true){
					 intent.putExtra("ChatActivity::sharedChatMessageId", chatMessageId);
					 startActivity(intent); 
					 isChatMessageShare = false;
				 }
			}
		});
		// Loader id 0; onCreateLoader supplies a Share2ChatLoader and its result arrives in
		// onLoadFinished.
		getLoaderManager().initLoader(0, null, this);

		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llBack = (LinearLayout) findViewById(R.id.back);
		
		tvTitle.setText(getResources().getString(R.string.sendfriends));
		tvShareEmptyHint = (TextView) findViewById(R.id.tv_share_empty_hint);
		llBack.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The empty-list hint opens MeContactActivity.
		tvShareEmptyHint.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ShareActivity.this, MeContactActivity.class);
				startActivity(intent);
			}
		});
	
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written before super so the flag travels with the rest of the saved state.
		outState.putBoolean("kConsumedShareIntent", consumedSharedIntent);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onBackPressed() {
		// Back just finishes this activity.
		finish();
	}
	
	@Override
	public void onLoaderReset(Loader loader) {
		// Empties the list when the loader's data goes away.
		mAdapter.clear();		
	}
	@Override
	public Loader<List<Share2ChatEntry>> onCreateLoader(int id, Bundle args) {
		return new Share2ChatLoader(this);
	}
	
	@Override
	public void onLoadFinished(Loader loader,Object dataset) {
		List<Share2ChatEntry> data = (List<Share2ChatEntry>) dataset;
		// A null result keeps the current entries; the hint below still follows the adapter's
		// count.
		if(data != null){
			mAdapter.clear();
			mAdapter.addAll(data);
			mAdapter.notifyDataSetChanged();
		}
		
		// The hint shows only when there are no chats to share to.
		if (mAdapter.getCount() == 0) {
			tvShareEmptyHint.setVisibility(View.VISIBLE);
		} else {
			tvShareEmptyHint.setVisibility(View.GONE);
		}
	}
}
