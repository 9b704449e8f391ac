/*
 * Shows a group chat on top of ChatActivity and adds group-only features: a settings screen, a
 * list of the group's live shows, and starting or joining a live show. The group id, name and
 * lottery flags come from the saved state when it holds a group id, else from the launching
 * intent, and go back into the Bundle in onSaveInstanceState. Between onResume and onPause two
 * broadcast receivers reload the newest messages whenever a group message or new-member broadcast
 * arrives. Live-show requests run in two AsyncTasks that show a wait hint, call the server off the
 * UI thread, then toast or open the live-show chat; onPause cancels both.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LiveShowStartRequest;
import com.calvavo.model.LiveShowStartResponse;
import com.calvavo.model.LiveShowViewRequest;
import com.calvavo.model.LiveShowViewResponse;
import com.calvavo.model.Message;

import java.util.Arrays;

public class FriendGroupChatActivity extends ChatActivity {
	private static final String Tag = FriendGroupChatActivity.class.getName();

	private final static String kIntentPre = "FriendGroupChatActivity::";
	protected final static String kGroupId = kIntentPre + "groupId";
	protected final static String kGroupName = kIntentPre + "groupName";
	private final static String kIsLotteryChat = kIntentPre + "kIsLotteryChat";
	private final static String kIsLotteryWinner = kIntentPre + "kIsLotteryWinner";
	private final static String kShowNoticeText = kIntentPre + "kShowNoticeText";
	
	/**
	 * Both lottery flags default to false when neither the Bundle nor the intent carries them.
	 */
	boolean isLotteryChat = false;
	boolean isLotteryWinner = false;

	protected String groupId;
	protected String groupName;
	
	/**
	 * Copies of the superclass values taken after super.onCreate; they are saved under the
	 * ChatActivity keys and passed on to the live-show list.
	 */
	String chatFromString;
	int systemChatValue;

	/**
	 * Written by AsyncStartLiveshow on its worker thread and read again in its onPostExecute, so
	 * both steps use the same id.
	 */
	private String newLiveshowId;
	/**
	 * Filled from the dialog in onLiveshowStart just before AsyncStartLiveshow runs; an empty
	 * entry is sent as an empty name.
	 */
	String newLiveshowName;
	AsyncStartLiveshow asyncStartLiveshow = null;
	private AsyncViewLiveshow asyncViewLiveshow = null;

	private String showNoticeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved Bundle wins only when it holds a group id; otherwise the intent extras are
		// read, as on a first launch.
		if (savedInstanceState != null && savedInstanceState.containsKey(kGroupId)) {
			groupId = savedInstanceState.getString(kGroupId);
			groupName = savedInstanceState.getString(kGroupName);
			isLotteryChat = savedInstanceState.getBoolean(kIsLotteryChat, false);
			isLotteryWinner = savedInstanceState.getBoolean(kIsLotteryWinner, false);
			
			// From the Bundle a missing notice becomes "", but from the intent it may be null; the
			// check below treats both the same.
			showNoticeText = savedInstanceState.getString(kShowNoticeText, "");
		} else {
			Intent it = getIntent();
			groupId = it.getStringExtra(kGroupId);
			groupName = it.getStringExtra(kGroupName);
			isLotteryChat = it.getBooleanExtra(kIsLotteryChat, false);
			isLotteryWinner = it.getBooleanExtra(kIsLotteryWinner, false);
			
			showNoticeText = it.getStringExtra(kShowNoticeText);
		}

		// The group fields are set before super.onCreate, so getGroupName and getReceiverId
		// already return this group while the superclass is created.
		isNeedLoad = true;
		super.onCreate(savedInstanceState);
		
		this.chatFromString = super.from;
		this.systemChatValue = super.systemChatValue;
		
		AsyncGroupLiveshowLoader liveshowLoad = new AsyncGroupLiveshowLoader(this.groupId);
		
		liveshowLoad.execute();
		
		// System chats, lottery chats and chats opened from the bean exchange get no settings
		// action and no live-show list.
		if (!isSystemChat && !isLotteryChat && !isFromBeanExchange) {
			super.showActionbarSetting();
			llLiveshowList.setVisibility(View.VISIBLE);
		}
		
		super.setActionbarTitle(groupName);
		
		// A lottery winner's group is added to the local group table and a tip line is put at the
		// bottom of the chat.
		if (isLotteryWinner) {
			GroupTable.addGroup(groupId, groupName);
			
			MessageEntry alarm = new MessageEntry();
			alarm.ownType = MessageEntry.OwnType.TIPS;
			alarm.extraText = getResources().getString(R.string.lottery_currentlyweb_clue);
			alarm.message = buildInternalMessage();
			alarm.state = MessageEntry.State.DOWNLOADING;
			
			super.scrollToBottom();
			super.adapter.addMessageEntries(Arrays.asList(alarm), true);
			super.adapter.notifyDataSetChanged();
		}
		
		// A non-empty notice passed in at launch is shown once as a tip entry; it is saved in
		// onSaveInstanceState, so it shows again after a re-create.
		if (showNoticeText != null && !showNoticeText.equals("")) {
			String noticeText = showNoticeText;
			MessageEntry alarm = new MessageEntry();
			alarm.ownType = MessageEntry.OwnType.TIPS;
			alarm.extraText = noticeText;
			alarm.message = buildInternalMessage();
			alarm.state = MessageEntry.State.DOWNLOADING;
			
			super.scrollToBottom();
			super.adapter.addMessageEntries(Arrays.asList(alarm), true);
			super.adapter.notifyDataSetChanged();
		}
	}

	private ChatMessageBroadcastReceiver chatMessageReceiver;
	private NewMemberMessageBroadcastReceiver newMemberMessageReceiver;

	@Override
	public void onResume() {
		super.onResume();

		// Marks the receivers and the environment data as live, so onPause undoes them only once
		// even if it runs again.
		isNeedLeaved = true;

		restoreConversationEdittingText();

		// Paired with resetEnvData using the same 6 and groupId in onPause.
		CalvaVoApplication.setCurEnvData(6, groupId);

		chatMessageReceiver = new ChatMessageBroadcastReceiver();
		newMemberMessageReceiver = new NewMemberMessageBroadcastReceiver();

		IntentFilter chatMessageFilter = new IntentFilter();
		IntentFilter newMemberFilter = new IntentFilter();
		chatMessageFilter.addAction("com.calvavo.groupchat");
		newMemberFilter.addAction("com.calvavo.groupnewmember");
		registerReceiver(chatMessageReceiver, chatMessageFilter);
		registerReceiver(newMemberMessageReceiver, newMemberFilter);

	}
	
	/**
	 * Both receivers react the same way: the message tail is reloaded and the list scrolls to the
	 * end once it loads.
	 */
	public final class NewMemberMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			loadScrollToBottom = true;
			loadData(LoadType.kTail);
		}
	}
	
	public final class ChatMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			loadScrollToBottom = true;
			loadData(LoadType.kTail);
		}
	}

	@Override
	public void onPause() {
		// The wait hint is hidden before the tasks are cancelled, as their onPostExecute, which
		// would hide it, no longer runs once cancelled.
		WaitHintFragment.hide(this);

		// Unregisters only what onResume registered; each receiver field is nulled so a second
		// unregister cannot happen.
		if (isNeedLeaved) {
			hideSoftinputAndPanel();

			saveConversationEdittingText();

			CalvaVoApplication.resetEnvData(6, groupId);

			if (chatMessageReceiver != null) {
				this.unregisterReceiver(chatMessageReceiver);
				chatMessageReceiver = null;
			}
			if (newMemberMessageReceiver != null) {
				this.unregisterReceiver(newMemberMessageReceiver);
				newMemberMessageReceiver = null;
			}

			isNeedLeaved = false;
		}

		// Cancelling stops a late result from toasting or opening a live-show screen after the
		// user has left this chat.
		if (asyncStartLiveshow != null) {
			asyncStartLiveshow.cancel(true);
			asyncStartLiveshow = null;
		}
		
		if (asyncViewLiveshow != null) {
			asyncViewLiveshow.cancel(true);
			asyncViewLiveshow = null;
		}
		
		super.onPause();
	}

	@Override
	protected final String getGroupName() {
		return groupName;
	}

	@Override
	protected final String getReceiverId() {
		return groupId;
	}

	@Override
	protected final Message.Type getMessageType() {
		return Message.Type.TO_GROUP;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(kGroupId, groupId);
		outState.putString(kGroupName, groupName);
		
		// Written under the superclass's keys so ChatActivity can restore its own from and
		// system-chat values from this Bundle.
		outState.putString("ChatActivity::from", chatFromString);
		outState.putInt("ChatActivity::systemChatValue", systemChatValue);
		
		outState.putBoolean(kIsLotteryChat, isLotteryChat);
		outState.putBoolean(kIsLotteryWinner, isLotteryWinner);
		outState.putString(kShowNoticeText, showNoticeText);

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (!isSystemChat) {
			getMenuInflater().inflate(R.menu.friendgroup_chat, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.action_groupliveshow:
				handled = toGroupLiveshowList(false);
				break;
			case R.id.action_setting:
				handled = toFriendGroupChatSettingActivity();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public final void jump2otherActivity() {
		// Opened from a notification, going back restarts MainActivity in a new, cleared task on
		// tab index 2, so no stale screens stay behind it.
		if (isFromNotification) {
			Intent mainActivityIntent = new Intent(FriendGroupChatActivity.this, MainActivity.class);
			mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			mainActivityIntent.putExtra("MainActivity::kSelectedTabIndex", 2);
			startActivity(mainActivityIntent);
		} else {
			// Opened from one of these screens, the chat just finishes and returns to it; any
			// other origin goes to MainActivity as above.
			if (isFromShare2Chat || isFromAlertSystemChat || isFromMain || isFromAbout || isLotteryChat || isFromBeanExchange) {
				finish();
			} else {
				Intent mainActivityIntent = new Intent(FriendGroupChatActivity.this, MainActivity.class);
				mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

				mainActivityIntent.putExtra("MainActivity::kSelectedTabIndex", 2);
				startActivity(mainActivityIntent);
			}
		}
	}

	/**
	 * Only LIVE_SHOW_START and LIVE_SHOW_FINISH messages carry a show; any other message, or an id
	 * missing from the table, does nothing.
	 */
	@Override
	public final void onLiveshowClick(String messageId) {
		Message m = MessageTable.getMessageByMessageId(messageId);

		if (m != null) {
			LiveShowProfile lp = null;
			if (m.getMediaType() == Message.MediaType.LIVE_SHOW_START)
				lp = m.getLiveShowStartMessage().getLiveShow();

			if (m.getMediaType() == Message.MediaType.LIVE_SHOW_FINISH)
				lp = m.getLiveShowFinishMessage().getLiveShow();

			if (lp != null) {
				String liveshowId = lp.getLiveShowId();
				
				// The hint stays until AsyncViewLiveshow's onPostExecute hides it on every
				// outcome.
				WaitHintFragment.show(this, getString(R.string.liveshow_wait_viewliveshow));
				
				asyncViewLiveshow = new AsyncViewLiveshow(liveshowId);
				asyncViewLiveshow.execute();
			}
		}
	}

	private boolean toFriendGroupChatSettingActivity() {
		Intent it = new Intent(FriendGroupChatActivity.this, FriendChatSettingActivity.class);
		it.putExtra("FriendChatSettingActivity::groupId", groupId);
		it.putExtra("FriendChatSettingActivity::groupName", groupName);
		it.putExtra("ChatActivity::from", from);
		it.putExtra("ChatActivity::systemChatValue", super.systemChatValue);
		// The settings screen reads the group from these extras; systemChatValue comes straight
		// from the superclass field here.
		it.putExtra("chatType", 2);
		
		startActivity(it);
		
		return true;
	}

	/**
	 * starting is true only from showLiveshowDialog, which asks the list to show only live shows
	 * that are running.
	 */
	private boolean toGroupLiveshowList(boolean starting) {
		Intent launchLiveshow = new Intent(FriendGroupChatActivity.this, GroupLiveshowListActivity.class);
		launchLiveshow.putExtra("GroupLiveshowListActivity::groupId", groupId);
		launchLiveshow.putExtra("GroupLiveshowListActivity::groupName", groupName);
		launchLiveshow.putExtra("GroupLiveshowListActivity::kOnlyStartingLiveshow", starting);
		launchLiveshow.putExtra("ChatActivity::from", chatFromString);
		launchLiveshow.putExtra("ChatActivity::systemChatValue", systemChatValue);
		startActivity(launchLiveshow);
		return true;
	}

	@Override
	public final void onLiveshowStart() {
		LayoutInflater factory = getLayoutInflater();
		// Passing null as the parent inflates the dialog layout without attaching it; the
		// AlertDialog gets it through setView.
		final View dialogView = factory.inflate(R.layout.alertdialog_liveshow_edittext, null);
		final EditText edInput = (EditText) dialogView.findViewById(R.id.edittext);
		edInput.setHint(getResources().getString(R.string.input_liveshowname));

		new AlertDialog.Builder(this).setTitle(getString(R.string.starting_liveshow))
				.setView(dialogView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int whichButton) {
						// The name is read when OK is pressed, then the start request runs in the
						// background with the wait hint showing.
						newLiveshowName = edInput.getText().toString();

						dialog.dismiss();

						WaitHintFragment.show(FriendGroupChatActivity.this, getString(R.string.liveshow_wait_startliveshow));

						asyncStartLiveshow = new AsyncStartLiveshow();
						asyncStartLiveshow.execute();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public final void showLiveshowDialog() {
		// The OK button opens the running-shows list; it does not start a new show.
		new AlertDialog.Builder(this).setTitle(getString(R.string.liveshow_repeat_startliveshow_hint)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int whichButton) {
				toGroupLiveshowList(true);
			}

		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public final void onClickSetting() {
		toFriendGroupChatSettingActivity();
	}

	@Override
	public final void onClickLiveshowList() {
		toGroupLiveshowList(false);
	}

	@Override
	public final boolean isLotteryChat() {
		return isLotteryChat;
	}

	private final class AsyncViewLiveshow extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * ret stays null when no response came back, so onPostExecute then shows the general
		 * failure toast.
		 */
		LiveShowViewResponse.Result ret = null;
		LiveShowViewResponse res = null;
		String liveshowId = "";
		
		AsyncViewLiveshow(String liveshowId) {
			this.liveshowId = liveshowId;
		}
		
		@Override
		protected final Boolean doInBackground(Void... params) {
			LiveShowViewRequest.Builder requestBuilder= LiveShowViewRequest.newBuilder();
			requestBuilder.setUserId(LoginSession.getInstance().getUserId());
			requestBuilder.setLiveShowId(liveshowId);
			
			String baseUrl = Utility.getRootUrl() + getString(R.string.livehsow_view);
			LiveshowViewHelper helper = new LiveshowViewHelper(baseUrl, requestBuilder.build());
			LiveShowViewResponse response = helper.view();

			res = response;

			// A response counts as success only when it exists and its result is OK; res is kept
			// either way for onPostExecute.
			if (response != null && response.getResult() == LiveShowViewResponse.Result.OK) {
				return true;
			} else {
				if (response != null)
					ret = response.getResult();
				
				return false;
			}
		}

		@Override
		protected final void onPostExecute(Boolean status) {
			
			if (!status) {
				// NOT_ALLOWED gets its own message; every other failure, including no response,
				// gets the general one.
				if (ret == LiveShowViewResponse.Result.NOT_ALLOWED) {
					WaitHintFragment.hide(FriendGroupChatActivity.this);
					Toast.makeText(FriendGroupChatActivity.this, getResources().getString(R.string.liveshow_notallow_view), Toast.LENGTH_SHORT).show();
				} else {
					WaitHintFragment.hide(FriendGroupChatActivity.this);
					Toast.makeText(FriendGroupChatActivity.this, getResources().getString(R.string.liveshow_failure_view), Toast.LENGTH_SHORT).show();
				}
			} else {
				WaitHintFragment.hide(FriendGroupChatActivity.this);
				// Records the viewer count from the server reply before opening the show's own
				// chat group, whose id comes from the response.
				LiveshowTable.markLiveshowViewed(liveshowId, res.getViewerNumber());
				
				Intent liveshow = new Intent(FriendGroupChatActivity.this, GroupLiveshowChatActivity.class);
				liveshow.putExtra("GroupLiveshowChatActivity::liveshowId", liveshowId);
				liveshow.putExtra("GroupLiveshowChatActivity::from", 1);
				liveshow.putExtra("GroupLiveshowChatActivity::groupId", res.getLiveShowGroupId());
				startActivity(liveshow);
			}
		}
	}

	private final class AsyncStartLiveshow extends AsyncTask<Void, Integer, Boolean> {
		LiveShowStartResponse.Result ret = null;
		LiveShowStartResponse res = null;
		boolean forceStart = false;

		@Override
		protected final Boolean doInBackground(Void... params) {
			// A fresh id is made on each run on the worker thread and kept in the outer field so
			// onPostExecute can save and launch it.
			newLiveshowId = Utility.newLiveshowId();

			LiveShowStartRequest.Builder requestBuilder = LiveShowStartRequest.newBuilder();
			requestBuilder.setUserId(LoginSession.getInstance().getUserId());
			requestBuilder.setTargetGroupId(groupId);
			requestBuilder.setName(newLiveshowName);
			requestBuilder.setLiveShowId(newLiveshowId);

			String baseUrl = Utility.getRootUrl() + getString(R.string.livehsow_start);
			LiveShowStartRequest request = requestBuilder.build();
			LiveshowStartHelper helper = new LiveshowStartHelper(baseUrl, request);

			LiveShowStartResponse response = helper.start();

			res = response;

			if (response != null && response.getResult() == LiveShowStartResponse.Result.OK) {
				return true;
			} else {
				if (response != null)
					ret = response.getResult();
				return false;
			}
		}

		@Override
		protected final void onPostExecute(Boolean status) {
			// Every failing result, and no response at all, gives the same toast; ret is not
			// checked here.
			if (!status) {
				WaitHintFragment.hide(FriendGroupChatActivity.this);
				Toast.makeText(FriendGroupChatActivity.this, getResources().getString(R.string.liveshow_failure_start), Toast.LENGTH_SHORT).show();
			} else {
				WaitHintFragment.hide(FriendGroupChatActivity.this);
				Toast.makeText(FriendGroupChatActivity.this.getApplicationContext(), FriendGroupChatActivity.this.getString(R.string.liveshow_sucess_start), Toast.LENGTH_SHORT).show();

				String liveshowGroupId = res.getLiveShowGroupId();

				// The new show is saved locally as STARTED, with this user as launcher and the
				// current time, so it lists without a server round trip.
				LiveShowProfile.Builder liveshowProfileBuilder = LiveShowProfile.newBuilder();
				liveshowProfileBuilder.setLiveShowId(newLiveshowId);
				liveshowProfileBuilder.setLauncherId(LoginSession.getInstance().getUserId());
				liveshowProfileBuilder.setTargetGroupId(groupId);
				liveshowProfileBuilder.setBeginTime(DateHelper.currentDateTimeLong());
				liveshowProfileBuilder.setName(newLiveshowName);
				liveshowProfileBuilder.setState(LiveShowProfile.State.STARTED);
				liveshowProfileBuilder.setLiveShowGroupId(liveshowGroupId);
				new LiveshowTable().addLiveshow(liveshowProfileBuilder.build());

				LiveshowTable.close();

				Intent launchLiveshow = new Intent(FriendGroupChatActivity.this, GroupLiveshowChatActivity.class);
				launchLiveshow.putExtra("GroupLiveshowChatActivity::liveshowId", newLiveshowId);
				launchLiveshow.putExtra("GroupLiveshowChatActivity::from", 1);
				launchLiveshow.putExtra("GroupLiveshowChatActivity::groupId", liveshowGroupId);
				launchLiveshow.putExtra("GroupLiveshowChatActivity::groupName", newLiveshowName);
				// The startliveshow flag marks this as the launcher opening the show, unlike the
				// view path, which leaves it out.
				launchLiveshow.putExtra("GroupLiveshowChatActivity::startliveshow", true);
				startActivity(launchLiveshow);
			}
		}
	}
}
