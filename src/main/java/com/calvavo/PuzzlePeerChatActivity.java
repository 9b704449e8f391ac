/*
 * One-to-one chat screen about a puzzle, built on SnapChatActivity. It gives the base class the
 * peer's user id as receiver, the puzzle id and the PUZZLE_P2P message type. Its fields come from
 * the saved state when there is one, or else from the launching intent, using the same keys that
 * onSaveInstanceState writes. While the screen is resumed, a receiver for the
 * "com.calvavo.puzzlep2pchat" broadcast reloads the tail of the conversation. onPause removes that
 * receiver and resets the environment data that onResume set.
 */
package com.calvavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.calvavo.model.Message;

public class PuzzlePeerChatActivity extends SnapChatActivity {

    private static final String Tag = PuzzlePeerChatActivity.class.getName();

    private String userId;

    private String puzzleId;

    private String displayName;

    private String poiId;

    private String poiName;

    private String poiLocality;

    private String puzleChatFrom;

    private ChatMessageBroadcastReceiver msgReceiver;

    private double poiLatitude;

    private double poiLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keys that are absent leave a field null or 0. When a key is present but mapped to null,
        // getString with a default gives "". So a puzzleId saved as null comes back as "", while
        // displayName and userId have no default and stay null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::displayName")) {
                displayName = savedInstanceState.getString("PuzzlePeerChatActivity::displayName");
            }
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::userId")) {
                userId = savedInstanceState.getString("PuzzlePeerChatActivity::userId");
            }
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::puzzleId")) {
                puzzleId = savedInstanceState.getString("PuzzlePeerChatActivity::puzzleId", "");
            }
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::poiId")) {
                poiId = savedInstanceState.getString("PuzzlePeerChatActivity::poiId", "");
            }
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::poiName")) {
                poiName = savedInstanceState.getString("PuzzlePeerChatActivity::poiName", "");
            }
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::poiLocality")) {
                poiLocality = savedInstanceState.getString("PuzzlePeerChatActivity::poiLocality", "");
            }
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::from")) {
                puzleChatFrom = savedInstanceState.getString("PuzzlePeerChatActivity::from", "");
            }
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::latitude")) {
                poiLatitude = savedInstanceState.getDouble("PuzzlePeerChatActivity::latitude");
            }
            if (savedInstanceState.containsKey("PuzzlePeerChatActivity::longitude")) {
                poiLongitude = savedInstanceState.getDouble("PuzzlePeerChatActivity::longitude");
            }
        } else {
            // Missing string extras become null, and missing coordinates default to 0.0.
            Intent intent = getIntent();
            displayName = intent.getStringExtra("PuzzlePeerChatActivity::displayName");
            userId = intent.getStringExtra("PuzzlePeerChatActivity::userId");
            puzzleId = intent.getStringExtra("PuzzlePeerChatActivity::puzzleId");
            poiId = intent.getStringExtra("PuzzlePeerChatActivity::poiId");
            poiName = intent.getStringExtra("PuzzlePeerChatActivity::poiName");
            poiLocality = intent.getStringExtra("PuzzlePeerChatActivity::poiLocality");
            puzleChatFrom = intent.getStringExtra("PuzzlePeerChatActivity::from");
            poiLatitude = intent.getDoubleExtra("PuzzlePeerChatActivity::latitude", 0.0);
            poiLongitude = intent.getDoubleExtra("PuzzlePeerChatActivity::longitude", 0.0);
        }
        // Set before super.onCreate, so the flag is already true while the base onCreate runs. The
        // fields above are also assigned first, so getReceiverId and getPuzzleId return real
        // values if the base calls them then.
        isNeedLoad = true;
        super.onCreate(savedInstanceState);
        super.updatePuzzleInfo();
        super.setActionbarTitle(displayName);
        super.unShowActionbarLiveshowList();
        super.unShowActionbarSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared after teardown. A second onPause without a resume in
        // between therefore skips unregisterReceiver, which throws IllegalArgumentException for a
        // receiver that is not registered.
        isNeedLeaved = true;
        // Records userId under code 8 while the screen is visible. onPause calls resetEnvData with
        // the same pair.
        CalvaVoApplication.setCurEnvData(8, userId);
        // A new receiver is made on each resume. It pairs with the unregister in onPause, which
        // also clears the reference.
        msgReceiver = new ChatMessageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvavo.puzzlep2pchat");
        registerReceiver(msgReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isNeedLeaved) {
            super.hideSoftinputAndPanel();
            CalvaVoApplication.resetEnvData(8, userId);
            if (null != msgReceiver) {
                unregisterReceiver(msgReceiver);
                msgReceiver = null;
            }
            isNeedLeaved = false;
        }
    }

    @Override
    protected final String getReceiverId() {
        return userId;
    }

    @Override
    protected final String getPuzzleId() {
        return puzzleId;
    }

    @Override
    protected final Message.Type getMessageType() {
        return Message.Type.PUZZLE_P2P;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate restores. Otherwise a recreated activity loses
        // its peer and puzzle.
        outState.putString("PuzzlePeerChatActivity::displayName", displayName);
        outState.putString("PuzzlePeerChatActivity::userId", userId);
        outState.putString("PuzzlePeerChatActivity::puzzleId", puzzleId);
        outState.putString("PuzzlePeerChatActivity::poiId", poiId);
        outState.putString("PuzzlePeerChatActivity::poiName", poiName);
        outState.putString("PuzzlePeerChatActivity::poiLocality", poiLocality);
        outState.putString("PuzzlePeerChatActivity::from", puzleChatFrom);
        outState.putDouble("PuzzlePeerChatActivity::latitude", poiLatitude);
        outState.putDouble("PuzzlePeerChatActivity::longitude", poiLongitude);
        super.onSaveInstanceState(outState);
    }

    public final class ChatMessageBroadcastReceiver extends BroadcastReceiver {

        /**
         * Any broadcast with this action reloads the tail of the conversation and asks for a
         * scroll to the bottom. The intent's contents are not read.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            loadScrollToBottom = true;
            loadData(ChatActivity.LoadType.kTail);
        }
    }

    @Override
    public final void jump2otherActivity() {
        // When opened from a notification, the screen starts MainActivity on tab 0 in a cleared
        // task. Otherwise it just finishes.
        if (isFromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("MainActivity::kSelectedTabIndex", 0);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
