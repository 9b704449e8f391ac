/*
 * A live-show chat screen that lists stored messages, sends new text, photo, video and voice
 * messages, and follows their upload and download state. loadData packs a Bundle and restarts
 * loader 0. onLoadFinished merges the rows into the adapter, marks the conversation read after the
 * first load, and turns pull-to-refresh on or off by comparing the adapter's lowest sequence
 * number with minSequenceNumber, which AsyncFetchMinSequenceNumber fills in the background.
 * Outgoing messages are added as UPLOADING entries. Media ones pass through AsyncMessageBuild for
 * file metadata before startMessageUpload, and broadcast receivers that exist only between
 * onResume and onPause update entry states. Receiver, type and group name come from three getters
 * that return null in this class.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.breakfastquay.rubberband.RubberBandStretcher;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.calvavo.model.FileMeta;
import com.calvavo.model.Message;
import com.calvavo.model.Message.Builder;
import com.calvavo.model.Message.MediaType;
import com.calvavo.model.Message.Type;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * Implementing every listener interface makes this activity the one callback target for the
 * loader, the emoji fragments, the keyboard-aware layout, the chatting panel fragment, the message
 * adapter's clicks and control flags, the speech recorder and the pull list.
 */
public class LiveshowChatActivity extends Activity implements LoaderManager.LoaderCallbacks<List<MessageEntry>>, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		KeyboardAwareLayout.Listener, LiveshowChattingPanelFragment.Listener, LiveshowMessageAdapter.ClickListener, LiveshowMessageAdapter.ControlFlagListener, SpeechFragment.RecordDoneListener, XListView.IXListViewListener {
	/**
	 * Log tag shared by every Log call in this class and its inner tasks.
	 */
	private static final String Tag = LiveshowChatActivity.class.getName();

	View chattingBottomPanel;
	public XListView listView = null;
	private View progress;
	private View chattingFooter;
	private View chattingSmileyPanel;
	private EmojiconEditText chattingTextContent;// 底部编辑框
	/**
	 * Looked up with the same id as chattingTextContent, so both fields refer to one view. Emoji
	 * input goes through chattingTextContent, and focus requests go through this one.
	 */
	EditText chattingContentEditText = null;
	LiveshowChattingPanelFragment chattingPanelFragment;
	
	private FrameLayout flLiveshowChat;

	protected LiveshowMessageAdapter adapter = null;

	/**
	 * Lowest sequence number stored for this conversation. It stays 0 until
	 * AsyncFetchMinSequenceNumber delivers its result, and only the pull-to-refresh decision in
	 * onLoadFinished reads it.
	 */
	private long minSequenceNumber = 0;
	/**
	 * Set in onCreate and cleared by the first onLoadFinished, so marking unread messages as read
	 * happens once per activity instance.
	 */
	private boolean initLoading = false;
	/**
	 * One-shot scroll request, consumed and reset by the next onLoadFinished. onCreate sets it so
	 * the first load lands on the newest message.
	 */
	protected boolean loadScrollToBottom = false;
	/**
	 * One-shot request set by onRefresh, so a page of older messages is shown from its first row.
	 */
	protected boolean loadScrollToTop = false;
	@Override
	public void onLoadFinished(Loader<List<MessageEntry>> loader, List<MessageEntry> dataList) {
		// The loader is always a MessageLoader, because onCreateLoader builds only that type. Its
		// loadType is compared with ChatActivity.LoadType, not with this class's nested LoadType.
		int loadType = ((MessageLoader) loader).loadType;

		Log.d(Tag, "-LoaderTestPrefix-ChatActivity load finished, date size:" + (dataList == null ? 0 : dataList.size()));
		String nowTime = DateHelper.currentDateTime();
		SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
		// The previous update time is read before the new one is written, so the refresh label
		// below shows the gap since the last load. On the very first load the default equals now.
		String updateDate = pref.getString("ChatActivity::puzzlePlayUpdateDate", nowTime);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("ChatActivity::puzzlePlayUpdateDate", nowTime);
		editor.commit();

		Log.d(Tag, "onLoadFinished, adapter count: " + adapter.getCount());

		// Tail loads pass false, as do the freshly built outgoing entries elsewhere in this class.
		// Any other load type passes true.
		if (loadType == ChatActivity.LoadType.kTail) {
			adapter.addMessageEntries(dataList, false);
		} else {
			adapter.addMessageEntries(dataList, true);
		}

		if (loadScrollToBottom) {
			scrollToBottom();
			loadScrollToBottom = false;
		} else if (loadScrollToTop) {
			// Posting defers the jump until the list has laid out the rows just added.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.setSelection(0);
				}
			});
			loadScrollToTop = false;
		}

		if (initLoading) {
			initLoading = false;
			// Group conversations (TO_GROUP and PUZZLE_GROUP) pass true as the last argument.
			// Anonymous and puzzle types first map the receiver id through
			// MessageTable.processReceiverId, as the message queries do.
			if (getMessageType() == Message.Type.COMMON_P2P) {
				UnreadNumber.markRead(LoginSession.getUserId(), getReceiverId(), false);
			} else if (getMessageType() == Message.Type.TO_GROUP) {
				UnreadNumber.markRead(LoginSession.getUserId(), getReceiverId(), true);
			} else if (getMessageType() == Message.Type.ANONYMOUS_TOUCH) {
				UnreadNumber.markRead(LoginSession.getUserId(), MessageTable.processReceiverId(getMessageType(), getReceiverId()), false);
			} else if (getMessageType() == Message.Type.PUZZLE_P2P) {
				UnreadNumber.markRead(LoginSession.getUserId(), MessageTable.processReceiverId(getMessageType(), getReceiverId()), false);
			} else if (getMessageType() == Message.Type.PUZZLE_GROUP) {
				UnreadNumber.markRead(LoginSession.getUserId(), MessageTable.processReceiverId(getMessageType(), getReceiverId()), true);
			} else {
				UnreadNumber.markRead(LoginSession.getUserId(), getReceiverId(), false);
			}

		}

		// Ends the pull-to-refresh animation that onRefresh started. The call is harmless after a
		// load that no pull triggered.
		listView.stopRefresh();

		Log.d(Tag, "adapter minSequenceNumber: " + adapter.minSequenceNumber + " minSequenceNumber: " + minSequenceNumber);
		// Older history is offered only while the adapter has not yet reached the stored minimum.
		// For example, a stored minimum of 100 with rows loaded down to 100 disables the pull,
		// while rows down to 150 keep it enabled. While the fetch is still running the minimum is
		// 0, so any positive adapter minimum keeps it enabled.
		if (adapter.minSequenceNumber <= minSequenceNumber) {
			listView.setPullRefreshEnable(false);
		} else {
			listView.setPullRefreshEnable(true);
		}
		listView.setRefreshTime(Utility.formatUpdateDate(updateDate, nowTime, false));

		// Hides the progress view that onCreate showed.
		showList();
	}

	/**
	 * Returns the keyboard height the global layout listener last saved, in pixels. When nothing
	 * has been saved yet the stored value is -1, and the chat_panel_height dimension is used
	 * instead. The key resolves to the same string the listener writes, because ChatActivity's
	 * simple name is used.
	 */
	private float getKeyboardHeight() {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		float height = pref.getFloat(ChatActivity.class.getSimpleName() + "::keyboardHeight", -1);
		if (height < 0) {
			height = this.getResources().getDimension(R.dimen.chat_panel_height);
		}

		return height;
	}

	/**
	 * Captures the panel fragment as it attaches. The send methods, saveConversationEdittingText
	 * and isChattingPannelOn all dereference chattingPanelFragment, so they depend on this having
	 * happened.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment instanceof LiveshowChattingPanelFragment) {
			chattingPanelFragment = (LiveshowChattingPanelFragment) fragment;
		}
	}

	/**
	 * Returns null in this class. The values that every message builder and query here sees come
	 * from whatever a subclass returns from these three getters.
	 */
	protected String getGroupName() {
		return null;
	}

	protected String getReceiverId() {
		return null;
	}

	protected Message.Type getMessageType() {
		return null;
	}

	/**
	 * Cancels the latest build task so its onPostExecute, which touches the adapter, does not run
	 * after destruction. Only the most recent task is held, because each send overwrites the
	 * field.
	 */
	protected void onDestroy() {
		if (asyncMessageBuild != null) {
			asyncMessageBuild.cancel(true);
			asyncMessageBuild = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TimeWatcher watcher = TimeWatcher.start("ChatActivity.onCreate");

		getIntent();
		watcher.tag("before setContentview");

		setContentView(R.layout.liveshow_chat);

		watcher.tag("after setContentview");

		// The adapter must exist before loadData, because loadData reads its min and max sequence
		// numbers to choose the base of the query.
		adapter = new LiveshowMessageAdapter(this);
		adapter.clickListener = this;
		adapter.controlFlagListener = this;

		watcher.tag("before loadData");
		loadData(LoadType.kHead);
		watcher.tag("after loadData");

		progress = findViewById(R.id.progress);
		// The spinner is shown here and hidden again by showList, both later in onCreate and in
		// onLoadFinished.
		progress.setVisibility(View.VISIBLE);

		chattingContentEditText = (EditText) findViewById(R.id.chatting_content_et);

		chattingBottomPanel = findViewById(R.id.chatting_bottom_panel);
		chattingSmileyPanel = findViewById(R.id.chatting_smiley_panel);
		chattingFooter = findViewById(R.id.chatting_footer);
		chattingTextContent = (EmojiconEditText) findViewById(R.id.chatting_content_et);
		
		listView = (XListView) findViewById(R.id.msg_list);
		flLiveshowChat=(FrameLayout)findViewById(R.id.fl_liveshow_chat);

		// get screen's height and send_bar's height
		DisplayMetrics dMetrics = new DisplayMetrics();
		WindowManager wManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		wManager.getDefaultDisplay().getMetrics(dMetrics);
		// sendBarHeight is what onMeasureHeight subtracts from the layout's measured height.
		sendBarHeight = (int) getResources().getDimension(R.dimen.send_bar_height);
		screenHeight = dMetrics.heightPixels;

		// Pull-up loading stays off for good. Pull-down refresh starts off, and onLoadFinished
		// enables it once a load shows that older messages remain.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		// The list does not auto-scroll. Every jump to the newest row goes through scrollToBottom.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listView.setStackFromBottom(false);
		listView.setAdapter(adapter);

		final View mContentView = findViewById(android.R.id.content);
		// Detects the soft keyboard by changes in the content view's height. For example, a drop
		// from 1800 to 1100 saves 700 as the keyboard height and calls onKeyboardShow, and a
		// return to 1800 calls onKeyboardHide. The first layout only records the height, because
		// mPreviousHeight starts at 0.
		mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int mPreviousHeight;

			@Override
			public void onGlobalLayout() {
				int newHeight = mContentView.getHeight();
				if (mPreviousHeight != 0) {
					if (mPreviousHeight > newHeight) {
						// Height decreased: keyboard was shown
						float height = mPreviousHeight - newHeight;
						SharedPreferences pref = getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putFloat("ChatActivity::keyboardHeight", height);
						editor.commit();

						onKeyboardShow();
					} else if (mPreviousHeight < newHeight) {
						// Height increased: keyboard was hidden
						onKeyboardHide();
					}
				}
				mPreviousHeight = newHeight;
			}
		});

		showList();

		// These flags are set after loadData has been called. They still apply because a loader's
		// results reach onLoadFinished only after onCreate returns.
		initLoading = true;
		loadScrollToBottom = true;

		// The fetch is started only here. onPause cancels it, so if the activity pauses before the
		// task finishes, minSequenceNumber stays 0 for the rest of its life.
		asyncFetchMinSequenceNumber = new AsyncFetchMinSequenceNumber();
		asyncFetchMinSequenceNumber.execute();

		isNeedLeaved = false;
		// Clears the notification that belongs to this conversation, since the user is now viewing
		// it.
		NotificationMgr.clearNotification(NotificationMgr.genNotificationTag(getMessageType(), null, getReceiverId()));
		watcher.stop();
	}

	private AsyncFetchMinSequenceNumber asyncFetchMinSequenceNumber = null;

	/**
	 * Finds the lowest sequence number the pull-to-refresh may reach. It queries MessageTable by
	 * user and peer for one-to-one types, by peer only for group types, and maps the peer id for
	 * anonymous and puzzle types. A conversation record's minMessageSeq then raises the floor: a
	 * table minimum of 40 with a record value of 55 gives 55. The getters run on the background
	 * thread.
	 */
	private final class AsyncFetchMinSequenceNumber extends AsyncTask<Object, Integer, Long> {
		protected Long doInBackground(Object... params) {
			String userId = LoginSession.getUserId();
			String peerId = getReceiverId();

			Long minSeq = 0L;
			if (getMessageType() == Message.Type.COMMON_P2P) {
				minSeq = MessageTable.getMinSequenceNumber(userId, peerId);
			} else if (getMessageType() == Message.Type.TO_GROUP) {
				minSeq = MessageTable.getMinSequenceNumber(peerId);
			} else if (getMessageType() == Message.Type.ANONYMOUS_TOUCH) {
				minSeq = MessageTable.getMinSequenceNumber(userId,
						MessageTable.processReceiverId(getMessageType(), peerId));
			} else if (getMessageType() == Message.Type.PUZZLE_P2P) {
				minSeq = MessageTable.getMinSequenceNumber(userId,
						MessageTable.processReceiverId(getMessageType(), peerId));
			} else if (getMessageType() == Message.Type.PUZZLE_GROUP) {
				minSeq = MessageTable.getMinSequenceNumber(peerId);
			} else {
				minSeq = MessageTable.getMinSequenceNumber(userId, peerId);
			}
			String id = ConversationTable.getConversationIdByMessage(getMessageType(), userId, peerId);
			if (id != null) {
				ConversationTable tbl = new ConversationTable();
				ConversationEntry entry = tbl.getConversationByConversationId(id);
				ConversationTable.close();
				if (entry != null) {
					minSeq = entry.minMessageSeq > minSeq ? entry.minMessageSeq : minSeq;
				}
			}

			return minSeq;
		}

		protected void onPostExecute(Long result) {
			// Runs on the main thread, so onLoadFinished reads this field without any further
			// handoff.
			minSequenceNumber = result;
		}
	}

	/**
	 * Gates loadData. The field defaults to false, and loadData returns at once whenever it is
	 * false.
	 */
	boolean isNeedLoad;
	boolean isNeedLeaved;

	/**
	 * A head load starts from the adapter's lowest sequence number and a tail load from its
	 * highest. The loader receives loadType - 1, so kHead (1) becomes 0 and kTail (2) becomes 1.
	 * Because restartLoader always uses id 0, a new call replaces any load still in flight.
	 */
	public final void loadData(int loadType) {
		if (!isNeedLoad)
			return;

		long sequence = 0;
		if (loadType == LoadType.kTail) {
			sequence = adapter.maxSequenceNumber;
		} else {
			sequence = adapter.minSequenceNumber;
		}

		Bundle arguments = new Bundle();
		arguments.putString("userId", LoginSession.getUserId());

		arguments.putString("receiverId", MessageTable.processReceiverId(getMessageType(), getReceiverId()));
		arguments.putLong("baseSequenceNumber", sequence);
		arguments.putInt("loadType", loadType - 1);
		arguments.putBoolean("skipReadedMessage", false);
		// Limits the loader to messages flagged for live-show chat, matching the
		// setIsLiveshowChat(true) set on every message sent here.
		arguments.putBoolean("onlySupportLiveshowMessage", true);

		getLoaderManager().restartLoader(0, arguments, this);
	}

	@Override
	public Loader<List<MessageEntry>> onCreateLoader(int id, Bundle args) {
		return new MessageLoader(this, args);
	}

	/**
	 * Empties the adapter when the loader's data goes away, so no rows remain that point at
	 * released data.
	 */
	@Override
	public void onLoaderReset(Loader<List<MessageEntry>> loader) {
		Log.d(Tag, "-LoaderTestPrefix-onLoaderReset: " + loader.getId());
		adapter.clear();
	}

	/**
	 * Load directions passed to loadData. loadData sends each value to the loader shifted down by
	 * one.
	 */
	public static final class LoadType {
		public static final int kHead = 1;
		public static final int kTail = 2;

		protected LoadType() {
		}
	}

	/**
	 * The target index counts header views, so one header and 20 messages select position 20.
	 * Setting the selection again after a post covers rows the adapter adds before the list has
	 * laid them out.
	 */
	public final void scrollToBottom() {
		listView.setSelection(listView.getHeaderViewsCount() + adapter.getCount() - 1);
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(listView.getHeaderViewsCount() + adapter.getCount() - 1);
			}
		});
	}

	private void showList() {
		progress.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Routes the action-bar home button through onBackPressed. It may therefore pop a
			// fragment or close a panel instead of finishing.
			setResult(RESULT_OK);
			onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();

		// New receiver instances are created on every resume, paired with the unregister calls in
		// onPause, so broadcasts arrive only while the screen is in the foreground.
		chatMessageDownloadReceiver = new ChatMessageDownloadReceiver();
		chatMessageUploadReceiver = new ChatMessageUploadReceiver();

		IntentFilter chatMessageDownloadFilter = new IntentFilter();
		chatMessageDownloadFilter.addAction("com.calvavo.message_download_update");
		registerReceiver(chatMessageDownloadReceiver, chatMessageDownloadFilter);

		IntentFilter chatMessageUploadFilter = new IntentFilter();
		chatMessageUploadFilter.addAction("com.calvavo.message_upload_update");
		registerReceiver(chatMessageUploadReceiver, chatMessageUploadFilter);
	}

	private BroadcastReceiver chatMessageDownloadReceiver = null;

	/**
	 * Applies the download result to the matching row. Broadcasts without an id, or for a message
	 * not in the adapter, are ignored. On success the reported length (default 0) goes to
	 * waveLength for voice messages or to videoLength for video messages. Any other message
	 * changes only its state.
	 */
	public final class ChatMessageDownloadReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String messageId = intent.getStringExtra("ChatActivity:messageDownloadMessageId");
			if (messageId == null) {
				return;
			}

			MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
			if (entry == null) {
				return;
			}

			boolean isSucceed = intent.getBooleanExtra("ChatActivity:messageDownloadSucceed", false);
			if (isSucceed) {
				entry.state = MessageEntry.State.DOWNLOADSUCCEED;

				int downloadedLength = intent.getIntExtra("ChatActivity:messageDownloadContentLength",
						0);
				

					Message message = entry.message;

					if (message.hasVoice()) {
						entry.waveLength = downloadedLength;
					} else if (message.hasVideo()) {
						entry.videoLength = downloadedLength;
					}

			} else {
				entry.state = MessageEntry.State.DOWNLOADFAILED;
			}

			adapter.notifyDataSetChanged();

		}
	}

	private BroadcastReceiver chatMessageUploadReceiver = null;

	/**
	 * Uses the stored copy of the message from MessageTable, then finds the row by that message's
	 * global id. On success the row takes the stored message, which replaces the copy that was
	 * built locally. A row that is missing is only logged.
	 */
	public final class ChatMessageUploadReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String messageId = intent.getStringExtra("ChatActivity:messageUploadMessageId");
			if (messageId == null) {
				return;
			}

			Message message = MessageTable.getMessageByMessageId(messageId);
			if (message == null) {
				return;
			}

			boolean isSucceed = intent.getBooleanExtra("ChatActivity:messageUploadSucceed", false);

			if (message != null) {
				String globalMessageId = message.getGlobalMessageId();
				MessageEntry entry = adapter.getMessageEntryByMessageId(globalMessageId);

				if (entry == null) {
					Log.e(Tag, "failed to find entry from adapter by id " + globalMessageId + ", no sense.");
				} else {
					if (isSucceed == false) {

						entry.state = MessageEntry.State.UPLOADFAILED;
						adapter.notifyDataSetChanged();

					} else {

						entry.state = MessageEntry.State.UPLOADSUCCEED;
						entry.message = message;
						adapter.notifyDataSetChanged();
						scrollToBottom();

					}

				}

			}
		}
	}

	@Override
	public void onPause() {
		// Cancelling here keeps the fetch task's onPostExecute from running after the pause.
		if (asyncFetchMinSequenceNumber != null) {
			asyncFetchMinSequenceNumber.cancel(true);
			asyncFetchMinSequenceNumber = null;
		}

		if (chatMessageDownloadReceiver != null) {
			unregisterReceiver(chatMessageDownloadReceiver);
			chatMessageDownloadReceiver = null;
		}

		if (chatMessageUploadReceiver != null) {
			unregisterReceiver(chatMessageUploadReceiver);
			chatMessageUploadReceiver = null;
		}

		super.onPause();

	}

	private int sendBarHeight = 0;
	private int screenHeight = 0;

	/**
	 * Back is handled in three steps: an open fragment is popped first, then an open panel or
	 * keyboard is closed, and only then does the activity finish.
	 */
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			adapter.notifyDataSetChanged();
		} else if (isChattingPannelOn()) {
			hideSoftinputAndPanel();
		} else {
			jump2otherActivity();
		}
	}

	public void jump2otherActivity() {
		finish();
	}

	/**
	 * showSmileyPanel and showAttachPanel are pending requests that onKeyboardHide consumes. When
	 * the keyboard goes away with one of them set, the matching panel takes its place.
	 */
	boolean showSmileyPanel = false;
	private boolean showAttachPanel = false;
	boolean keyboardShow = false;

	/**
	 * The attach panel toggles. If it is already visible it is hidden. Otherwise it opens at the
	 * saved keyboard height, raised to at least chat_panel_height. With a dimension of 400 px, a
	 * saved height of 300 gives 400 and a saved height of 500 stays 500.
	 */
	@Override
	public final void onKeyboardHide() {
		keyboardShow = false;
		if (showSmileyPanel) {
			showSmileyPanel = false;
			showSmileyPanelWithoutKeyboard();
		} else if (showAttachPanel) {
			showAttachPanel = false;
			if (chattingBottomPanel.getVisibility() == View.VISIBLE) {
				chattingBottomPanel.setVisibility(View.GONE);
			} else {
				int btmHeight = (int) getKeyboardHeight();
				if (btmHeight < (int) getResources().getDimension(R.dimen.chat_panel_height)) {
					Log.i(Tag, "puzzlePlayChat, chatting panel height is " + btmHeight + ", low than 240");
					btmHeight = (int) getResources().getDimension(R.dimen.chat_panel_height);
				}
				chattingBottomPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						btmHeight));
				chattingBottomPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides both panels so the keyboard replaces them, then keeps the newest message in view above
	 * it.
	 */
	@Override
	public final void onKeyboardShow() {
		keyboardShow = true;
		if (chattingBottomPanel.getVisibility() == View.VISIBLE) {
			chattingBottomPanel.setVisibility(View.GONE);
		}
		if (chattingSmileyPanel.getVisibility() == View.VISIBLE) {
			chattingSmileyPanel.setVisibility(View.GONE);
		}

		scrollToBottom();
	}

	/**
	 * A pull-down loads the next older page from the adapter's minimum, and that page is then
	 * shown from its top.
	 */
	@Override
	public final void onRefresh() {
		loadScrollToTop = true;
		loadData(LoadType.kHead);
	}

	@Override
	public final void onLoadMore() {
	}

	/**
	 * Gives the list the measured height minus the send bar. For example, 1500 with a 120 px bar
	 * gives 1380.
	 */
	@Override
	public final int onMeasureHeight(int height) {
		return height - sendBarHeight;
	}

	/**
	 * Shows the placeholder entry as soon as a long press starts recording. The message id is the
	 * UUID taken from the recording file's path.
	 */
	@Override
	public final void onRecordPressLong(java.io.File path) {
		String messageId = FileHelper.parseUUIDFromPath(path.getAbsolutePath());
		buildWaveEntry(messageId, chattingPanelFragment.getIsSnap());
	}

	/**
	 * The id is a random UUID without dashes, and it names every file of this message. When the
	 * control layout is visible, recording goes to the magic-original file. AsyncMessageBuild
	 * later pitch-shifts that file into the normal voice file.
	 */
	@Override
	public final java.io.File onRecordStart() {
		String messageId = UUID.randomUUID().toString().replaceAll("-", "");

		// magic control enabled if control layout shown
		boolean magicControlEnabled = findViewById(R.id.fl_liveshow_control).getVisibility() == View.VISIBLE;
		return magicControlEnabled ? FileHelper.getMessageMagicOriginalVoiceFile(messageId) : FileHelper
				.getMessageVoiceFile(messageId);
	}

	@Override
	public final void onRecordStop(java.io.File path) {
		String messageId = FileHelper.parseUUIDFromPath(path.getAbsolutePath());
		// buildWaveEntry does nothing if the long press already created the entry, so this line
		// never makes a duplicate. The lookup that follows then finds the entry either way.
		buildWaveEntry(messageId, chattingPanelFragment.getIsSnap());
		MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
		asyncMessageBuild = new AsyncMessageBuild(entry.message);
		asyncMessageBuild.execute();
	}

	@Override
	public final void onRecordTooShort(File path) {
		String messageId = FileHelper.parseUUIDFromPath(path.getAbsolutePath());
		Toast.makeText(this, getString(R.string.record_too_short), Toast.LENGTH_SHORT).show();
		MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
		if (entry == null) {
			return;
		}

		// Both the too-short and the cancel paths leave the entry in the list, reset to state NONE
		// and passed back to the adapter with true. An id with no entry is ignored.
		entry.state = MessageEntry.State.NONE;
		adapter.addMessageEntries(Arrays.asList(entry), true);
	}

	@Override
	public final void onRecordCancel(java.io.File path) {
		String messageId = FileHelper.parseUUIDFromPath(path.getAbsolutePath());
		Toast.makeText(this, getString(R.string.record_cancel), Toast.LENGTH_SHORT).show();
		MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
		if (entry == null) {
			return;
		}

		entry.state = MessageEntry.State.NONE;
		adapter.addMessageEntries(Arrays.asList(entry), true);
	}

	@Override
	public void onAvatarClick(View v, String userId) {
	}

	/**
	 * Builds the local placeholder for a voice message and appends it in UPLOADING state. If an
	 * entry with this id already exists, it returns early and nothing changes. Receiver fields
	 * depend on the type: one-to-one types set a user, group types set group id and name, puzzle
	 * types add an empty puzzle id, and any other type sets no receiver.
	 */
	private void buildWaveEntry(String messageId, boolean isSnap) {
		if (adapter.getMessageEntryByMessageId(messageId) != null) {
			Log.e(Tag, "buildWaveEntry, entry for message: " + messageId + " already existing");
			return;
		}

		Log.d(Tag, "buildWaveEntry, messageId: " + messageId + " snap: " + isSnap);

		MediaType messageMediaType = isSnap ? MediaType.VOICE_SNAP : MediaType.VOICE;

		Builder builder = Message.newBuilder();

		Message.Type messageType = getMessageType();
		builder.setType(messageType);
		builder.setMediaType(messageMediaType);
		// set global message id

		builder.setGlobalMessageId(messageId);

		// set user id
		builder.setUserId(LoginSession.getUserId());

		// set receiver id and group info
		if (messageType == Type.COMMON_P2P) {
			builder.setReceiverUserId(getReceiverId());
		} else if (messageType == Type.TO_GROUP) {
			builder.setReceiverGroupId(getReceiverId());
			builder.setReceiverGroupName(getGroupName());

		} else if (messageType == Type.ANONYMOUS_TOUCH) {
			builder.setReceiverUserId(getReceiverId());
		} else if (messageType == Type.PUZZLE_P2P) {
			builder.setReceiverUserId(getReceiverId());
			builder.setPuzzleId("");
		} else if (messageType == Type.PUZZLE_GROUP) {
			builder.setReceiverGroupId(getReceiverId());
			builder.setReceiverGroupName(getGroupName());
			builder.setPuzzleId("");
		}

		// set is uploading flag
		builder.setIsUploading(true);
		// set is local flag
		builder.setIsLocal(true);
		// set snap
		builder.setIsSnap(isSnap);
		
		builder.setIsLiveshowChat(true);
		// set createTime, now
		String createTime = DateHelper.currentDateTime();
		builder.setCreateTime(createTime);

		Message message = builder.build();

		MessageEntry entry = new MessageEntry();
		entry.message = message;
		entry.state = MessageEntry.State.UPLOADING;
		entry.messageType = messageMediaType;

		Log.d(Tag, "buildWaveEntry state: " + entry.state + " messageId: " + entry.message.getGlobalMessageId());
		adapter.addMessageEntries(Arrays.asList(entry), false);
		scrollToBottom();
	}

	/**
	 * Holds the latest build task only, so onDestroy can cancel it. Each send or recording stop
	 * replaces it.
	 */
	private AsyncMessageBuild asyncMessageBuild = null;

	@Override
	public final void onSendVideo(String videoPath) {
		String messageId = UUID.randomUUID().toString().replaceAll("-", "");
		File file = FileHelper.getMessageVideoFile(messageId);
		// The picked video is copied to a file named by the new message id, because
		// AsyncMessageBuild locates media by id alone. If the copy fails, the method returns
		// before any entry is created, so nothing appears in the list.
		try {
			FileUtils.copyFile(new File(videoPath), file);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		boolean isSnap = chattingPanelFragment.getIsSnap();
		MediaType messageMediaType = isSnap ? MediaType.VIDEO_SNAP : MediaType.VIDEO;

		Builder builder = Message.newBuilder();

		Message.Type messageType = getMessageType();
		builder.setType(messageType);
		builder.setMediaType(messageMediaType);
		// set global message id

		builder.setGlobalMessageId(messageId);

		// set user id
		builder.setUserId(LoginSession.getUserId());

		// set receiver id and group info
		if (messageType == Type.COMMON_P2P) {
			builder.setReceiverUserId(getReceiverId());
		} else if (messageType == Type.TO_GROUP) {
			builder.setReceiverGroupId(getReceiverId());
			builder.setReceiverGroupName(getGroupName());
		} else if (messageType == Type.ANONYMOUS_TOUCH) {
			builder.setReceiverUserId(getReceiverId());
		} else if (messageType == Type.PUZZLE_P2P) {
			builder.setReceiverUserId(getReceiverId());
			builder.setPuzzleId("");
		} else if (messageType == Type.PUZZLE_GROUP) {
			builder.setReceiverGroupId(getReceiverId());
			builder.setReceiverGroupName(getGroupName());
			builder.setPuzzleId("");
		}

		// set is uploading flag
		builder.setIsUploading(true);
		// set is local flag
		builder.setIsLocal(true);
		// set snap
		builder.setIsSnap(isSnap);
		
		builder.setIsLiveshowChat(true);
		// set createTime, now
		String createTime = DateHelper.currentDateTime();
		builder.setCreateTime(createTime);

		Message message = builder.build();

		MessageEntry entry = new MessageEntry();
		entry.message = message;
		entry.state = MessageEntry.State.UPLOADING;
		entry.messageType = messageMediaType;

		Log.d(Tag, "onSendVideo state: " + entry.state + " messageId: " + entry.message.getGlobalMessageId());
		adapter.addMessageEntries(Arrays.asList(entry), false);

		scrollToBottom();

		// File metadata (MD5, length, thumbnail) is computed off the main thread. The upload
		// starts only from the task's onPostExecute.
		asyncMessageBuild = new AsyncMessageBuild(entry.message);
		asyncMessageBuild.execute();
	}

	@Override
	public final void onSendPhoto(String imagePath) {
		String messageId = UUID.randomUUID().toString().replaceAll("-", "");
		File file = FileHelper.getMessageImageFile(messageId);
		// Same copy-by-id rule as for video. The image is scaled down later, inside
		// AsyncMessageBuild.
		try {
			FileUtils.copyFile(new File(imagePath), file);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		boolean isSnap = chattingPanelFragment.getIsSnap();
		MediaType messageMediaType = isSnap ? MediaType.IMAGE_SNAP : MediaType.IMAGE;

		Builder builder = Message.newBuilder();

		Message.Type messageType = getMessageType();
		builder.setType(messageType);
		builder.setMediaType(messageMediaType);
		// set global message id

		builder.setGlobalMessageId(messageId);

		// set user id
		builder.setUserId(LoginSession.getUserId());

		// set receiver id and group info
		if (messageType == Type.COMMON_P2P) {
			builder.setReceiverUserId(getReceiverId());
		} else if (messageType == Type.TO_GROUP) {
			builder.setReceiverGroupId(getReceiverId());
			builder.setReceiverGroupName(getGroupName());
		} else if (messageType == Type.ANONYMOUS_TOUCH) {
			builder.setReceiverUserId(getReceiverId());
		} else if (messageType == Type.PUZZLE_P2P) {
			builder.setReceiverUserId(getReceiverId());
			builder.setPuzzleId("");
		} else if (messageType == Type.PUZZLE_GROUP) {
			builder.setReceiverGroupId(getReceiverId());
			builder.setReceiverGroupName(getGroupName());
			builder.setPuzzleId("");
		}

		// set is uploading flag
		builder.setIsUploading(true);
		// set is local flag
		builder.setIsLocal(true);
		// set snap
		builder.setIsSnap(isSnap);
		
		builder.setIsLiveshowChat(true);
		// set createTime, now
		String createTime = DateHelper.currentDateTime();
		builder.setCreateTime(createTime);

		Message message = builder.build();

		MessageEntry entry = new MessageEntry();
		entry.message = message;
		entry.state = MessageEntry.State.UPLOADING;
		entry.messageType = messageMediaType;

		Log.d(Tag, "onSendPhoto state: " + entry.state + " messageId: " + entry.message.getGlobalMessageId());
		adapter.addMessageEntries(Arrays.asList(entry), false);

		scrollToBottom();

		asyncMessageBuild = new AsyncMessageBuild(entry.message);
		asyncMessageBuild.execute();
	}

	@Override
	public final void onSendText(String text) {
		// Null or empty text sends nothing.
		if (text == null || "".equals(text)) {
			return;
		}

		boolean isSnap = chattingPanelFragment.getIsSnap();

		MediaType messageMediaType = isSnap ? MediaType.TEXT_SNAP : MediaType.TEXT;

		Builder builder = Message.newBuilder();
		builder.setText(text);

		// set global message id
		builder.setGlobalMessageId(UUID.randomUUID().toString().replaceAll("-", ""));

		Message.Type messageType = getMessageType();
		builder.setType(messageType);

		builder.setMediaType(messageMediaType);

		// set user id
		builder.setUserId(LoginSession.getUserId());

		// set receiver id and group info
		if (messageType == Type.COMMON_P2P) {
			builder.setReceiverUserId(getReceiverId());
		} else if (messageType == Type.TO_GROUP) {
			builder.setReceiverGroupId(getReceiverId());
			builder.setReceiverGroupName(getGroupName());
		} else if (messageType == Type.ANONYMOUS_TOUCH) {
			builder.setReceiverUserId(getReceiverId());
		} else if (messageType == Type.PUZZLE_P2P) {
			builder.setReceiverUserId(getReceiverId());
			builder.setPuzzleId("");
		} else if (messageType == Type.PUZZLE_GROUP) {
			builder.setPuzzleId("");
			builder.setReceiverGroupId(getReceiverId());
			builder.setReceiverGroupName(getGroupName());
		}

		// set is uploading flag
		builder.setIsUploading(true);
		// set is local flag
		builder.setIsLocal(true);
		// set snap
		builder.setIsSnap(isSnap);
		// set createTime, now
		String createTime = DateHelper.currentDateTime();
		
		builder.setCreateTime(createTime);
		builder.setIsLiveshowChat(true);

		Message message = builder.build();

		MessageEntry entry = new MessageEntry();
		entry.message = message;
		entry.state = MessageEntry.State.UPLOADING;
		entry.messageType = messageMediaType;

		adapter.addMessageEntries(Arrays.asList(entry), false);
		scrollToBottom();

		// Text has no file to describe, so it skips AsyncMessageBuild and goes straight to storage
		// and upload.
		startMessageUpload(entry.message);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The super call runs first so child views still receive the event. ACTION_MASK strips the
		// pointer-index bits, so the check matches any finger lifting off. A fragment tagged as
		// the touch-down fragment is popped on that release.
		boolean ret = super.dispatchTouchEvent(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		FragmentManager fm = getFragmentManager();
		if (fm.findFragmentByTag("ChatActivity::kTouchDownFragment") != null && action == MotionEvent.ACTION_UP) {
			fm.popBackStack();
			adapter.notifyDataSetChanged();
		}
		return ret;
	}

	public final boolean isSupportAvatarClick() {
		// Avatar clicks apply only to one-to-one and group chats.
		return getMessageType() == Type.COMMON_P2P || getMessageType() == Type.TO_GROUP;
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(chattingTextContent);

	}

	@Override
	public final void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(chattingTextContent, emojicon);

	}

	/**
	 * Hides the keyboard and both panels, leaving the chat as just the list and the send bar.
	 */
	public final void hideSoftinputAndPanel() {
		SoftInputController.hideSoftKeyboard(LiveshowChatActivity.this, chattingTextContent);
		if (chattingBottomPanel.getVisibility() == View.VISIBLE) {
			chattingBottomPanel.setVisibility(View.GONE);
		}
		if (chattingSmileyPanel.getVisibility() == View.VISIBLE) {
			chattingSmileyPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the draft under the conversation id. Nothing is stored when there is no conversation
	 * id. The text read here comes from the panel fragment's own edit text field.
	 */
	public final void saveConversationEdittingText() {
		String userId = LoginSession.getUserId();

		String id = getReceiverId();
		String key = ConversationTable.getConversationIdByMessage(getMessageType(), userId, id);

		String text = chattingPanelFragment.chattingContentEditText.getText() == null ? null : chattingPanelFragment.chattingContentEditText
				.getText().toString();

		Log.d(Tag, "saveConversationEdittingText, id=" + key + ",text=" + text);
		if (key != null) {
			Utility.setConversationEditingText(key, text);
		}

	}

	/**
	 * Only a non-empty saved draft is restored. A null or empty value leaves the edit text as it
	 * is.
	 */
	public final void restoreConversationEdittingText() {
		String userId = LoginSession.getUserId();

		String id = getReceiverId();
		String key = ConversationTable.getConversationIdByMessage(getMessageType(), userId, id);
		if (key != null) {
			String text = Utility.getConversationEditingText(key);
			if (text != null) {
				if (!text.isEmpty()) {
					chattingPanelFragment.chattingContentEditText.setText(text);
				}
			}
		}

	}

	/**
	 * Persists the message before the upload is requested, so the upload receiver can later find
	 * it in MessageTable by id. The finally block closes the table even if the upload call throws.
	 */
	public final void startMessageUpload(Message message) {
		MessageTable messageTable = null;
		try {
			messageTable = new MessageTable();
			messageTable.addMessage(message);

			Background.uploadChatMessage(this, message.getGlobalMessageId());
		} finally {
			if (messageTable != null) {
				MessageTable.close();
			}
		}
	}

	/**
	 * Derives a message's file metadata by looking for an image, a voice file and a video file
	 * under its id. Each file present gets a FileMeta with its MD5 and length, and a missing file
	 * is skipped. The result is false if a present file is empty, the pitch-shift command returns
	 * nonzero, or no video thumbnail is produced. A false result marks the row UPLOADFAILED.
	 */
	private final class AsyncMessageBuild extends AsyncTask<Object, Integer, Boolean> {
		private Message message = null;
		private Integer waveLength = null;
		private Integer videoLength = null;

		public AsyncMessageBuild(Message message) {
			this.message = message;
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			Log.d(Tag, "messageId: " + message.getGlobalMessageId() + " is building");

			String messageId = null;

			MD5Helper md5Helper = new MD5Helper();
			FileMeta.Builder fileMetaBuilder = null;

			messageId = message.getGlobalMessageId();
			Message.Builder messageBuilder = Message.newBuilder(message);

			messageBuilder.setIsUploading(true);

			File file = null;
			File scaledFile = null;

			file = FileHelper.getMessageImageFile(messageId);
			Log.d(Tag, "message imageFile: " + file.getAbsolutePath() + " length: " + file.length());
			if (!file.exists()) {
				Log.e(Tag, "message imageFile: " + file.getAbsolutePath() + " not existing");
			} else {
				// Scales the image to fit 640 by 640 and copies the result over the original. If
				// the copy fails, the message gets no image metadata but the build goes on.
				scaledFile = Utility.scaleFileToFitWidth(file, 640, 640);
				if (scaledFile != null) {
					// a failed copy skips the image part, the message is still built
					boolean copied = true;
					try {
						FileUtils.copyFile(scaledFile, file);
					} catch (Exception e) {
						e.printStackTrace();
						copied = false;
					}

					if (copied) {
						Log.d(Tag, "message imageFile shrink: " + file.getAbsolutePath() + " length: " + file.length());
						if (file.length() == 0) {
							return false;
						}

						String md5 = md5Helper.md5(file);
						fileMetaBuilder = FileMeta.newBuilder();
						fileMetaBuilder.setMD5(md5);
						fileMetaBuilder.setLength(file.length());

						messageBuilder.setImage(fileMetaBuilder);
					}
				}

			}

			file = FileHelper.getMessageVoiceFile(messageId);
			boolean hasVoiceSource = true;
			if (!file.exists()) {
				// With no plain voice file but a magic original present, the recording is
				// pitch-shifted into the plain voice file. The command has the form "-p <pitch>
				// <input> <output>".
				File originalFile = FileHelper.getMessageMagicOriginalVoiceFile(messageId);
				if (originalFile.exists()) {
					int magicPitch = getMagicPitch();
					RubberBandStretcher stretcher = new RubberBandStretcher(0, 0, 0, 0.0, 0.0);

					String command = "-p " + magicPitch + " " + originalFile.getAbsolutePath() + " "
							+ file.getAbsolutePath();
					int ret = stretcher.command(command);
					Log.d(Tag, "cmd: " + command + " ret: " + ret);
					if (ret != 0) {
						return false;
					}
				} else {
					Log.e(Tag, "waveFile: " + file.getAbsolutePath() + " not existing");
					hasVoiceSource = false;
				}

			}

			if (hasVoiceSource) {
				Log.d(Tag, "waveFile: " + file.getAbsolutePath());
				// This check repeats after the command, because a command returning 0 may still
				// have written no output. In that case the message gets no voice metadata.
				if (!file.exists()) {
					Log.e(Tag, "waveFile: " + file.getAbsolutePath() + " not existing");
				} else {
					if (file.length() == 0) {
						return false;
					}

					String md5 = md5Helper.md5(file);
					fileMetaBuilder = FileMeta.newBuilder();
					fileMetaBuilder.setMD5(md5);
					fileMetaBuilder.setLength(file.length());

					messageBuilder.setVoice(fileMetaBuilder);

					waveLength = Utility.getWaveLength(file);
				}
			}

			file = FileHelper.getMessageVideoFile(messageId);
			Log.d(Tag, "videoFile: " + file.getAbsolutePath());
			if (!file.exists()) {
				Log.e(Tag, "videoFile: " + file.getAbsolutePath() + " not existing");
			} else {
				if (file.length() == 0) {
					return false;
				}

				// A video without a thumbnail fails the whole build.
				if (Utility.generateVideoThumbnail(messageId) == null) {
					return false;
				}

				String md5 = md5Helper.md5(file);
				fileMetaBuilder = FileMeta.newBuilder();
				fileMetaBuilder.setMD5(md5);
				fileMetaBuilder.setLength(file.length());

				messageBuilder.setVideo(fileMetaBuilder);

				videoLength = Utility.getVideoLength(file);
			}

			// The message now carries all its metadata and is stored, so the row and the upload
			// use this version.
			message = messageBuilder.build();

			MessageTable messageTable = null;
			try {
				messageTable = new MessageTable();
				messageTable.addMessage(message);
			} finally {
				if (messageTable != null) {
					MessageTable.close();
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The row is looked up by the message's global id.
			MessageEntry entry = adapter.getMessageEntryByMessageId(message.getGlobalMessageId());

			Log.d(Tag, "messageBuildResult: " + message.getGlobalMessageId() + " adapter: " + adapter
					+ " videoLength: " + videoLength);
			if (result == null || !result) {
				entry.state = MessageEntry.State.UPLOADFAILED;
				adapter.notifyDataSetChanged();
				return;
			}
			// waveLength and videoLength stay null when the message has no voice or no video.
			entry.state = MessageEntry.State.UPLOADING;
			entry.message = message;
			entry.waveLength = waveLength;
			entry.videoLength = videoLength;

			adapter.notifyDataSetChanged();
			scrollToBottom();

			startMessageUpload(message);
		}
	}

	private static final Random random = new Random();
	/**
	 * getMagicPitch picks one of these four values uniformly and passes it after -p.
	 */
	private static final int[] magicPitchValues = new int[] { 6, 10, -3, -6 };

	/**
	 * Reads the panel fragment's own bottom and smiley panels, not this activity's fields with the
	 * same names. onBackPressed uses the answer to decide between closing a panel and finishing.
	 */
	public final boolean isChattingPannelOn() {
		boolean chatPanelIsShown = false;

		if (chattingPanelFragment.chattingBottomPanel.getVisibility() == View.VISIBLE
				|| chattingPanelFragment.chattingSmileyPanel.getVisibility() == View.VISIBLE) {
			chatPanelIsShown = true;
		} else {
			chatPanelIsShown = false;
		}
		return chatPanelIsShown;
	}

	public static int getMagicPitch() {
		return magicPitchValues[random.nextInt(magicPitchValues.length)];
	}

	/**
	 * Toggles the smiley panel. When it opens, its height is the saved keyboard height raised to
	 * at least chat_panel_height, and the edit text takes focus so emoji go into it.
	 */
	final void showSmileyPanelWithoutKeyboard() {
		if (chattingSmileyPanel.getVisibility() == View.VISIBLE) {
			chattingSmileyPanel.setVisibility(View.GONE);
		} else {
			chattingSmileyPanel.setVisibility(View.VISIBLE);
			int smileHeight = (int) getKeyboardHeight();
			if (smileHeight < (int) getResources().getDimension(R.dimen.chat_panel_height)) {
				smileHeight = (int) getResources().getDimension(R.dimen.chat_panel_height);
			}
			chattingSmileyPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					smileHeight));
			chattingContentEditText.requestFocus();
		}
	}

	/**
	 * Does nothing until onCreate has assigned listView.
	 */
	public final void showMsgList(boolean visible) {
		if (listView != null) {
			if (visible) {
				listView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
			}
		}

	}
	
	@Override
	public void onLikeLiveshow() {

	}
	
	/**
	 * Returns false in this class, so isFadeOutMessage answers true.
	 */
	public boolean isStartLiveshow(){
		return false;//for override
	}
	
	/**
	 * Answers the adapter's control-flag query, because onCreate registered this activity as its
	 * controlFlagListener.
	 */
	@Override
	public final boolean isFadeOutMessage() {
		return !isStartLiveshow();
	}

}
