/*
 * A group chat screen for one puzzle, built on ChatActivity, which supplies the message list and
 * loading. onCreate fills the group, puzzle and place fields, first from saved state and otherwise
 * from the launching Intent. It then shows the puzzle as a single row above the chat that can be
 * toggled. The getter overrides give the base class the group as receiver and the message type.
 * Between onResume and onPause a broadcast receiver is registered; each broadcast reloads the tail
 * of the conversation. onSaveInstanceState writes the same keys that onCreate reads back.
 */
package com.calvavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvavo.model.Message;
import com.calvavo.model.Puzzle;

public class PuzzleGroupChatActivity extends ChatActivity {
	
	private static final String Tag = PuzzleGroupChatActivity.class.getName();
	protected String groupId;
	protected String groupName; 
	protected String puzzleId;
	
	private String poiId;
	private String poiName;
	private String poiLocality;
    private double poiLatitude;
    private double poiLongitude;
	private String puzleChatFrom;
	
	private ListView lvItem;
	private ImageView ivPuzzleShow;
	private LinearLayout llPuzzleShowController;
	private ChatMessageBroadcastReceiver chatMessageReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A key is read only if it is present. A string saved as null comes back as "" through the
		// default, and a missing key leaves the field at its initial value.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::groupId")) {
			    groupId = savedInstanceState.getString("PuzzleGroupChatActivity::groupId", "");
			}
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::groupName")) {
			    groupName = savedInstanceState.getString("PuzzleGroupChatActivity::groupName", "");
			}
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::puzzleId")) {
			    puzzleId = savedInstanceState.getString("PuzzleGroupChatActivity::puzzleId", "");
			}
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::poiId")) {
			    poiId = savedInstanceState.getString("PuzzleGroupChatActivity::poiId", "");
			}
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::poiName")) {
			    poiName = savedInstanceState.getString("PuzzleGroupChatActivity::poiName", "");
			}
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::poiLocality")) {
			    poiLocality = savedInstanceState.getString("PuzzleGroupChatActivity::poiLocality", "");
			}
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::from")) {
			    puzleChatFrom = savedInstanceState.getString("PuzzleGroupChatActivity::from", "");
			}
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::latitude")) {
				poiLatitude = savedInstanceState.getDouble("PuzzleGroupChatActivity::latitude");
			}
			if (savedInstanceState.containsKey("PuzzleGroupChatActivity::longitude")) {
				poiLongitude = savedInstanceState.getDouble("PuzzleGroupChatActivity::longitude");
			}
		} else {
		    // On first launch, any string extra that is missing leaves its field null, and a
		    // missing coordinate becomes 0.
		    Intent intent = getIntent();
		    groupId = intent.getStringExtra("PuzzleGroupChatActivity::groupId");
		    groupName = intent.getStringExtra("PuzzleGroupChatActivity::groupName");
		    puzzleId = intent.getStringExtra("PuzzleGroupChatActivity::puzzleId");
		    poiId = intent.getStringExtra("PuzzleGroupChatActivity::poiId");
		    poiName = intent.getStringExtra("PuzzleGroupChatActivity::poiName");
		    poiLocality = intent.getStringExtra("PuzzleGroupChatActivity::poiLocality");
		    puzleChatFrom = intent.getStringExtra("PuzzleGroupChatActivity::from");
		    poiLatitude = intent.getDoubleExtra("PuzzleGroupChatActivity::latitude", 0);
		    poiLongitude = intent.getDoubleExtra("PuzzleGroupChatActivity::longitude", 0);
		}
		// The fields and this flag are set before super.onCreate, so they are already filled in
		// case the base class's setup uses them or the getter overrides.
		isNeedLoad = true;
		
		super.onCreate(savedInstanceState);

		super.updatePuzzleInfo();
	
		llPuzzleShowController = (LinearLayout)findViewById(R.id.ll_puzzle_show_controller);
        ivPuzzleShow = (ImageView)findViewById(R.id.iv_puzzle_show);
        llPuzzleShowController.setVisibility(View.VISIBLE);
        // lvItem is assigned further down; this listener only reads it when clicked, by which time
        // it is set.
        ivPuzzleShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PuzzleGroupChatActivity.super.hideSoftinputAndPanel();
				if (lvItem.getVisibility() != View.VISIBLE) {
					lvItem.setVisibility(View.VISIBLE);
				} else {
					lvItem.setVisibility(View.GONE);
				}
			}
		});
        
        lvItem = (ListView)findViewById(R.id.lv_item);
        DummyListener4Puzzle listener = new DummyListener4Puzzle();
        PuzzleAdapter adapter = new PuzzleAdapter(this, listener, listener, listener);
        lvItem.setAdapter(adapter);
        
        // The adapter is cleared and given exactly one entry, the current puzzle, with no list
        // header.
        adapter.hasListHeader = false;
        adapter.clear();
        PuzzleEntry puzzleEntry = new PuzzleEntry();
        // The lookup result is used without a null check, so puzzleId must resolve to a stored
        // puzzle.
        Puzzle curPuzzle = PuzzleListTable.getPuzzleByPuzzleId(this.puzzleId);
        if (curPuzzle.hasWave()) {
            // The wave length is filled in only when the puzzle has a wave file; otherwise it
            // stays at the PuzzleEntry default of 0.
            puzzleEntry.waveLength = Utility.getWaveLength(FileHelper.getPuzzleWaveFile(curPuzzle.getPuzzleId()));
        }
        puzzleEntry.puzzle = curPuzzle;
        adapter.add(puzzleEntry);
        adapter.notifyDataSetChanged();
		
		super.setActionbarTitle(groupName);
		// hide other buttons on actionbar
		super.unShowActionbarSetting();
		super.unShowActionbarLiveshowList();
	}
	
	@Override
    public void onResume() {
	    super.onResume();
	    // This flag pairs onPause with this onResume, so the receiver is unregistered and the
	    // environment data reset at most once per resume.
	    isNeedLeaved = true;
	    CalvaVoApplication.setCurEnvData(9, groupId);
	    chatMessageReceiver = new ChatMessageBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calvavo.puzzlegroupchat");
		// The receiver is registered only while the screen is resumed, so broadcasts that arrive
		// while it is paused cause no reload.
		registerReceiver(chatMessageReceiver, filter);
    }
	
	@Override
    public void onPause() {
	    super.onPause();
	    if (isNeedLeaved) {
	        super.hideSoftinputAndPanel();
	        
	        CalvaVoApplication.resetEnvData(9, groupId);
	        if (chatMessageReceiver != null) {
				unregisterReceiver(chatMessageReceiver);
				chatMessageReceiver = null;
			}
	        
	        isNeedLeaved = false;
	    }
    }

	@Override
	protected final String getGroupName() {
		return this.groupName;
	}

	@Override
	protected final String getReceiverId() { // receiver is group
		return this.groupId;
	}

	@Override
	protected final String getPuzzleId() {
		return this.puzzleId;
	}

	@Override
	protected final Message.Type getMessageType() {
		return Message.Type.PUZZLE_GROUP;
	}
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("PuzzleGroupChatActivity::groupId", this.groupId);
		outState.putString("PuzzleGroupChatActivity::groupName", this.groupName);
		outState.putString("PuzzleGroupChatActivity::puzzleId", this.puzzleId);
		outState.putString("PuzzleGroupChatActivity::poiId", this.poiId);
		outState.putString("PuzzleGroupChatActivity::poiName", this.poiName);
		outState.putString("PuzzleGroupChatActivity::poiLocality", this.poiLocality);
		outState.putString("PuzzleGroupChatActivity::from", this.puzleChatFrom);
		outState.putDouble("PuzzleGroupChatActivity::latitude", this.poiLatitude);
		outState.putDouble("PuzzleGroupChatActivity::longitude", this.poiLongitude);
		super.onSaveInstanceState(outState);
    }

	@Override
	public final void jump2otherActivity() {
		// jump to main activity
	    if (isFromNotification) {
	        
	    	Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("MainActivity::kSelectedTabIndex", 0);
		    startActivity(intent);
	    } else {
	        finish();
	    }
	}
	
	public final class ChatMessageBroadcastReceiver extends BroadcastReceiver{
		@Override
		public final void onReceive(Context context, Intent intent) {
			
			// Asks the base class to scroll to the bottom once the newest messages have loaded at
			// the tail.
			loadScrollToBottom = true;
			loadData(LoadType.kTail);
		}
	}

}
