/*
 * Chat screen for an ANONYMOUS_TOUCH conversation with one other user, which shows messages only
 * once a "common beat" channel with that user is known to exist. The connected state is cached per
 * user in SharedPreferences. When that cache says no, an AsyncCommonbeatStateCheck asks the
 * server, and its onPostExecute calls CheckCommonbeatStateResult. That method either records the
 * connection and loads messages, or shows a not-established tip. onResume registers a broadcast
 * receiver that reloads messages, and onPause unregisters it and cancels any running check, which
 * the next onResume restarts.
 */
package com.calvavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.calvavo.model.Message;
import com.calvavo.model.QueryAnonymousTouchConnectedResponse;

import java.util.Arrays;

public class CommonBeatChatActivity extends SnapChatActivity {
    private static final String Tag = CommonBeatChatActivity.class.getName();
    private String displayName;
    private String userId;
    private ChatMessageBroadcastReceiver msgReceiver;
    private AsyncCommonbeatStateCheck asyncCommonbeatStateCheck = null;
    /**
     * Set once the established tip has been added, so later loadMessage calls only reload data
     * instead of adding the tip again.
     */
    private boolean isConnectedBefore;
    /**
     * Set once the not-established tip has been shown; later failed checks leave the list
     * untouched.
     */
    private boolean isNonConnectedMsgShowBefore;
    /**
     * The needClearData of a check that onPause cancelled before it finished; null means there is
     * nothing to rerun on resume.
     */
    private Boolean pendingCheckNeedClear = null;

    @Override
    protected void onCreate(Bundle icicle) {
        // On recreation the saved bundle wins over the launch intent; a key missing from the
        // bundle leaves its field null.
        if (icicle != null) {
            if (icicle.containsKey("displayName")) {
                displayName = icicle.getString("displayName");
            }

            if (icicle.containsKey("userId")) {
                userId = icicle.getString("userId");
            }
        }
        else {
            Intent data = getIntent();
            displayName = data.getStringExtra("displayName");
            userId = data.getStringExtra("userId");
        }
        
        LogEx.d(Tag, "onCreate, enterActivity, userId=" + userId + " ,userName=" + displayName);
        isConnectedBefore = false;
        isNonConnectedMsgShowBefore = false;
        isNeedLeaved = false;
        super.onCreate(icicle);

        super.setActionbarTitle(getResources().getString(R.string.title_activity_chat_room) + "-" + displayName);

        // Only the local cache is read here. A miss starts a server check that clears the list
        // before loading, while a hit loads right away.
        if (!isCommonBeatConnected(userId)) {
            asyncCommonbeatStateCheck = new AsyncCommonbeatStateCheck(userId, true);
            asyncCommonbeatStateCheck.execute();
        } else {
            LogEx.d(Tag, "Common beat channel with " + displayName + " has been established");
            loadMessage(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        /* avoid multiple onResume/onPause invoke. */
        isNeedLeaved = true;
        
        // Paired with resetEnvData in onPause; isNeedLeaved makes that teardown run only once per
        // resume even if onPause is called again.
        CalvaVoApplication.setCurEnvData(7, userId);
        msgReceiver = new ChatMessageBroadcastReceiver();
        IntentFilter msgFilter = new IntentFilter();
        msgFilter.addAction("com.calvavo.commonbeatchat");
        // The receiver only exists between onResume and onPause, so broadcasts sent while paused
        // are not received.
        registerReceiver(msgReceiver, msgFilter);

        // Reruns a check that onPause cancelled, with its original clear flag; a new AsyncTask
        // instance is needed because one instance can execute only once.
        if (pendingCheckNeedClear != null) {
            asyncCommonbeatStateCheck = new AsyncCommonbeatStateCheck(userId, pendingCheckNeedClear.booleanValue());
            pendingCheckNeedClear = null;
            asyncCommonbeatStateCheck.execute();
        }
    }

    @Override
    public void onPause() {
        if (isNeedLeaved)
        {
            super.hideSoftinputAndPanel();
            
            CalvaVoApplication.resetEnvData(7, userId);
            if (msgReceiver != null) {
                unregisterReceiver(msgReceiver);
                msgReceiver = null;
            }

            isNeedLeaved = false;
        }

        // A cancelled AsyncTask skips onPostExecute, so a pending check can't change the list
        // after pause. An unfinished check is run again on resume.
        if (null != asyncCommonbeatStateCheck) {
            // Only an unfinished check is remembered, since a finished one has already delivered
            // its result.
            if (asyncCommonbeatStateCheck.getStatus() != AsyncTask.Status.FINISHED) {
                pendingCheckNeedClear = Boolean.valueOf(asyncCommonbeatStateCheck.needClearData);
            }
            asyncCommonbeatStateCheck.cancel(true);
            asyncCommonbeatStateCheck = null;
        }

        super.onPause();
    }

    @Override
    protected final String getReceiverId() {
        return userId;
    }

    @Override
    protected final Message.Type getMessageType() {
        return Message.Type.ANONYMOUS_TOUCH;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("displayName", displayName);
        outState.putString("userId", userId);
        super.onSaveInstanceState(outState);
    }

    public static void markCommonBeatConnected(String userId) {
        // One private preferences file, named after the class name, holds every user's flags; keys
        // are prefixed with the user id, e.g. "u7-common-beat-created".
        SharedPreferences pref = CalvaVoApplication.getContext().getSharedPreferences(Tag,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(userId + "-common-beat-created", true);
        editor.putString(userId + "-common-beat-created-date", DateHelper.currentDateTime());
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static boolean isCommonBeatConnected(String userId) {
        SharedPreferences pref = CalvaVoApplication.getContext().getSharedPreferences(Tag,
                Context.MODE_PRIVATE);

        // A user never marked reads as false; nothing in this class ever clears the flag.
        return pref.getBoolean(userId + "-common-beat-created", false);
    }

    /**
     * Adds the established tip at most once per activity instance, then always requests the tail
     * of the conversation. needClearData decides whether earlier entries, such as the
     * not-established tip, are dropped first.
     */
    private void loadMessage(boolean needClearData) {
        if (!isConnectedBefore) {
            String userId = this.userId;
            MessageEntry messageEntry = new MessageEntry();
            messageEntry.ownType = MessageEntry.OwnType.TIPS;
            String userName = Utility.getUserNameByUserId(userId);

            messageEntry.extraText = getResources().getString(R.string.common_beat_tips_prefix)
                    + userName + getResources().getString(R.string.common_beat_established_tips);
            messageEntry.message = buildInternalMessage();
            messageEntry.state = MessageEntry.State.DOWNLOADING;

            scrollToBottom();
            if (needClearData) {
                adapter.clear();
            }
            adapter.addMessageEntries(Arrays.asList(messageEntry), false);
            adapter.notifyDataSetChanged();

            isNeedLoad = true;
        }
        isConnectedBefore = true; // prevent established tip show repeatly

        /* is there any message pending to show? */
        loadScrollToBottom = true;
        loadData(ChatActivity.LoadType.kTail);
    }

    /**
     * Runs on the UI thread from onPostExecute. A true result persists the connection so later
     * screens skip the server check. A false result shows the not-established tip only once,
     * replaces the list contents and turns loading off through isNeedLoad.
     */
    public final void CheckCommonbeatStateResult(boolean result, boolean needClearData) {
        if (result) {
            markCommonBeatConnected(userId);
            loadMessage(needClearData);
        } else {
            if (!isNonConnectedMsgShowBefore) {
                isNeedLoad = false;
                super.showList();

                String userId = this.userId;
                MessageEntry messageEntry = new MessageEntry();
                messageEntry.ownType = MessageEntry.OwnType.TIPS;
                String userName = Utility.getUserNameByUserId(userId);

                messageEntry.extraText = getResources().getString(R.string.common_beat_tips_prefix)
                        + userName + getResources().getString(R.string.common_beat_non_established_tips);
                messageEntry.message = buildInternalMessage();
                messageEntry.state = MessageEntry.State.DOWNLOADING;

                scrollToBottom();
                adapter.clear();
                adapter.addMessageEntries(Arrays.asList(messageEntry), false);
                adapter.notifyDataSetChanged();

                isNonConnectedMsgShowBefore = true;
            }
        }
    }
    
    public final class ChatMessageBroadcastReceiver extends
            BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
                        
            // Broadcasts that arrive before the channel is recorded as connected are dropped;
            // otherwise the messages are reloaded without clearing the list.
            if (!isCommonBeatConnected(userId)) {
                LogEx.d(Tag, "Common beat channel with " + displayName
                        + " has not been established, skip the broadcast.");
                return;
            }

            loadMessage(false);
        }
    }
    
    @Override
    protected final void extraActionAfterMsgSend() {
        /*
         * check whether has this conversation. Because common-beat may be not exist when first time to chat.
         */
        if (!isCommonBeatConnected(userId)) {
            // needClear is false, so the list is not cleared if this check reports a connection.
            asyncCommonbeatStateCheck = new AsyncCommonbeatStateCheck(userId, false);
            asyncCommonbeatStateCheck.execute();
        }
    }
    
    /**
     * Raw AsyncTask: doInBackground boxes its Boolean as an Object, and onPostExecute casts it
     * back.
     */
    private final class AsyncCommonbeatStateCheck extends AsyncTask {
        private String dstUserId;
        private boolean needClearData;

        public AsyncCommonbeatStateCheck(String userId, boolean needClear) {
            this.dstUserId = userId;
            /* when load message from server, need clear or not */
            this.needClearData = needClear;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            boolean result = false;
            QueryAnonymousTouchConnectedResponse response;
            // Queries from the logged-in user to dstUserId, the peer that was captured when the
            // task was built.
            String url = Utility.getRootUrl() + getString(R.string.commonbeat_state_url);
            response = new QueryCommonbeatStateHelper(url,
                    LoginSession.getUserId(), dstUserId).queryState();

            // Every failure becomes false. For example, a null response or a non-OK result is
            // treated as not connected, so the user sees the not-established tip rather than an
            // error.
            if (null != response) {
                if (response.getResult() == QueryAnonymousTouchConnectedResponse.Result.OK) {
                    result = response.getConnected();
                }
            }
            
            return Boolean.valueOf(result);
        }

        @Override
        protected final void onPostExecute(Object o) {
            Boolean result = (Boolean) o;
            CheckCommonbeatStateResult(result.booleanValue(), needClearData);
        }
    }
}
