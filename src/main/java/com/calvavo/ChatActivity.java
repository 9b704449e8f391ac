/*
 * Runs a chat screen: history loads through a LoaderManager into a MessageAdapter shown by an
 * XListView, and each new text, photo, video, voice or shared item becomes a local message added
 * in the uploading state. Text and shared POIs or puzzles are stored and uploaded at once, while
 * media first goes through AsyncMessageBuild, which scales, converts and hashes files. Upload and
 * download results arrive as broadcasts, are handled only between onResume and onPause, and change
 * entry states. The conversation comes from overridable hooks such as getMessageType and
 * getReceiverId. The first finished load marks the session read and sends any shared content.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.breakfastquay.rubberband.RubberBandStretcher;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.calvavo.model.FileMeta;
import com.calvavo.model.Location;
import com.calvavo.model.Message;
import com.calvavo.model.Message.MediaType;
import com.calvavo.model.Message.Type;
import com.calvavo.model.MessageSendResponse;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzlePoi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * The conversation is defined by the overridable hooks getMessageType, getReceiverId, getGroupName
 * and getPuzzleId, which return null or an empty string here. Most public methods are callbacks
 * from the input panel, the keyboard-aware layout, the message adapter, the speech recorder and
 * the pull-to-refresh list this activity listens to.
 */
public class ChatActivity extends Activity implements LoaderManager.LoaderCallbacks<List<MessageEntry>>, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
ChattingPanelFragment.Listener, KeyboardAwareLayout.Listener, MessageAdapter.ClickListener, MessageAdapter.ControlFlagListener, SpeechFragment.RecordDoneListener, XListView.IXListViewListener {
	/**
	 * Load direction codes passed to loadData. Only the constants and values() are exposed.
	 */
	public static final class LoadType {
		protected LoadType() { }

		public static final int kHead = 1;
		public static final int kTail = 2;

		private static final int[] VALUES = new int[]{kHead, kTail};

		/**
		 * Returns a copy, so callers cannot change VALUES.
		 */
		public static int[] values() {
			return VALUES.clone();
		}
	}

	XListView listView = null;
	protected MessageAdapter adapter = null;

	/**
	 * Oldest sequence number this conversation can reach, filled in by AsyncFetchMinSequenceNumber
	 * and 0 until then; onLoadFinished compares the adapter's minimum against it.
	 */
	private long minSequenceNumber = 0;
	/**
	 * Set in onCreate and cleared by the first onLoadFinished, which is the only call that marks
	 * the session read and sends shared content.
	 */
	private boolean initLoading = false;
	/**
	 * One-shot scroll requests that onLoadFinished applies and then clears; bottom wins if both
	 * are set.
	 */
	protected boolean loadScrollToBottom = false;
	protected boolean loadScrollToTop = false;

	/**
	 * Created in onResume, then unregistered and set to null in onPause, so broadcasts change
	 * entries only while the screen is in the foreground.
	 */
	private BroadcastReceiver chatMessageDownloadReceiver = null;
	private BroadcastReceiver chatMessageUploadReceiver = null;

	private View progress;
	private View chattingFooter;
	private EmojiconEditText chattingTextContent;
	private ChattingPanelFragment chattingPanelFragment;
	View chattingBottomPanel;
	View chattingSmileyPanel;
	/**
	 * Set when a panel is requested while the keyboard is up; onKeyboardHide opens that panel and
	 * clears the flag.
	 */
	boolean showSmileyPanel = false;
	private boolean showAttachPanel = false;
	EditText chattingContentEditText = null;
	boolean keyboardShow = false;
	/**
	 * Send bar height in pixels, read from resources and subtracted by onMeasureHeight.
	 */
	private int sendBarHeight = 0;
	private int screenHeight = 0;
	/**
	 * Most recent media build task; onDestroy cancels it. onPause cancels the min-sequence task
	 * below.
	 */
	private AsyncMessageBuild asyncMessageBuild = null;
	private AsyncFetchMinSequenceNumber asyncFetchMinSequenceNumber = null;

	boolean isNeedLeaved = false;
	String from;//ChatActivity from which activity
	int systemChatValue; //ChatActivity is a system chat or not
	private boolean isSystemChatCreator; // in system chat, this user is systemchat creator or not
	boolean isSystemChat; //in system chat, true mean system chat. false mean not system chat
	public LinearLayout llBack;

	//chat started from a bean exchange
	boolean isFromBeanExchange;

	//the share intent, text, image, video, getParcelableExtra
	private String sharedText;
	private Uri sharedImage;
	private Uri sharedVideo;
	private ArrayList<Uri> sharedImageUris;

	boolean isFromMain;
	boolean isFromShare2Chat;
	boolean isFromScreenShot;
	boolean isFromNotification;
	boolean isFromAlertSystemChat;
	boolean isFromAbout;

	private String sharedPOIId;
	private String sharedPOILocality;
	private double sharedPOILatitue;
	private double sharedPOILongitude;
	private int sharedPOIPuzzleCount;

	private String sharedPuzzleId;

	private String sharedChatMessageId;

	/**
	 * Gate for loadData: while false, which is the default, no load is started.
	 */
	boolean isNeedLoad;

	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment instanceof ChattingPanelFragment) {
			chattingPanelFragment = (ChattingPanelFragment) fragment;
		}
	}

	/**
	 * Conversation hooks; the base values are null, or an empty string for the puzzle id.
	 */
	protected String getGroupName() {
		return null;
	}

	protected String getReceiverId() {
		return null;
	}

	protected String getPuzzleId() {
		return "";
	}

	protected Message.Type getMessageType() {
		return null;
	}

	@Override
	protected void onDestroy() {
		if (this.asyncMessageBuild != null) {
			this.asyncMessageBuild.cancel(true);
			this.asyncMessageBuild = null;
		}
		super.onDestroy();
	}

	public boolean isDelReadedMessage() {
		return false;
	}

	public boolean getIsSnap() {
		return chattingPanelFragment.getIsSnap();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TimeWatcher watcher = TimeWatcher.start("ChatActivity.onCreate");
		Intent intent = getIntent();

		// The saved state is used only when it holds the from key; systemChatValue is then read
		// from the same bundle and defaults to 0.
		if (savedInstanceState != null && savedInstanceState.containsKey("ChatActivity::from")) {
			from = savedInstanceState.getString("ChatActivity::from");
			systemChatValue = savedInstanceState.getInt("ChatActivity::systemChatValue", 0);
		}
		else {
			from = intent.getStringExtra("ChatActivity::from");
			systemChatValue = intent.getIntExtra("ChatActivity::systemChatValue", 0);
		}

		//shared text, image and video passed in the intent
		this.sharedText = intent.getStringExtra("ChatActivity::sharedText");
		this.sharedImage = intent.getParcelableExtra("ChatActivity::sharedImage");
		this.sharedVideo = intent.getParcelableExtra("ChatActivity::sharedVideo");
		this.sharedImageUris = intent.getParcelableArrayListExtra("ChatActivity::sharedImageUris");

		this.isFromMain = false;
		this.isFromShare2Chat = false;
		this.isFromScreenShot = false;
		this.isFromNotification = false;
		this.isFromAlertSystemChat = false;
		this.isFromAbout= false;
		isFromBeanExchange = intent.getBooleanExtra("ChatActivity::kIsBeanExchangeChat", false);

		isSystemChat = false;
		isSystemChatCreator = false;
		// A value of 2 marks a system chat this user created and 1 a system chat created by
		// someone else. Any other value, including the default 0, leaves both flags false.
		if (systemChatValue == 2) {
			isSystemChat = true;
			isSystemChatCreator = true;
		}
		else if (systemChatValue == 1) {
			isSystemChat = true;
			isSystemChatCreator = false;
		}

		// Each recognized source string sets its own flag. An unknown or null source leaves them
		// all false; when isFromBeanExchange is also false, back then opens MainActivity instead
		// of finishing.
		if (from != null) {
			if (from.equals("ChatActivity::fromMain")) this.isFromMain = true;
			if (from.equals("ChatActivity::fromShare2Chat")) this.isFromShare2Chat = true;
			if (from.equals("ChatActivity::fromAlertSystemChat")) this.isFromAlertSystemChat = true;
			if (from.equals("ChatActivity::fromScreenShot")) this.isFromScreenShot = true;
			if (from.equals("ChatActivity::fromNotification")) this.isFromNotification = true;
			if (from.equals("ChatActivity::kFromAbout")) this.isFromAbout = true;
		}

		this.sharedPOIId = intent.getStringExtra("ChatActivity::sharedPOIId");
		this.sharedPOILocality = intent.getStringExtra("ChatActivity::sharedPOILocality");
		// Missing coordinates default to 0.0. The extra keys are read exactly as spelled here, so
		// the sender must use the same spelling.
		this.sharedPOILatitue = intent.getDoubleExtra("ChatActivity::sharedPOILatitude", 0.0);
		this.sharedPOILongitude = intent.getDoubleExtra("ChatActivity::sharedPOILongtitude", 0.0);
		this.sharedPOIPuzzleCount = intent.getIntExtra("ChatActivity::sharedPOIPuzzleCount", 0);

		this.sharedPuzzleId = intent.getStringExtra("ChatActivity::sharedPuzzleId");

		this.sharedChatMessageId = intent.getStringExtra("ChatActivity::sharedChatMessageId");

		watcher.tag("before setContentview");
		this.setContentView(R.layout.message_chatting);
		watcher.tag("after setContentview");

		// The local adapter is also the one captured by the banner click listener below.
		MessageAdapter adapter = new MessageAdapter(this);
		adapter.clickListener = this;
		adapter.controlFlagListener = this;
		this.adapter = adapter;

		watcher.tag("before loadData");
		// Nothing is loaded here unless isNeedLoad is already true.
		loadData(LoadType.kHead);
		watcher.tag("after loadData");

		progress = findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
		
		chattingContentEditText = (EditText) findViewById(R.id.chatting_content_et);
		chattingBottomPanel = findViewById(R.id.bottom_panel_container);
		chattingSmileyPanel = findViewById(R.id.conversation_smiley_panel);
		chattingFooter = findViewById(R.id.chatFooter);
		chattingTextContent = (EmojiconEditText) findViewById(R.id.chatting_content_et);
		listView = (XListView) findViewById(R.id.list);

		llBack = (LinearLayout) findViewById(R.id.ll_actionbar_chat_back);
		llLiveshowList =(LinearLayout) findViewById(R.id.ll_actionbar_chat_liveshow_list);
		llSetting = (LinearLayout) findViewById(R.id.ll_actionbar_chat_setting);
		tvTitle = (TextView) findViewById(R.id.tv_actionbar_chat_title);

		llLiveshowList.setVisibility(View.INVISIBLE);
		llSetting.setVisibility(View.INVISIBLE);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);

		sendBarHeight = (int) getResources().getDimension(R.dimen.chatting_send_bar_height);
		screenHeight = dm.heightPixels;

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		listView.setStackFromBottom(false);
		listView.setAdapter(this.adapter);

		llTopMsg = (LinearLayout) findViewById(R.id.ll_message_chat_top_msg);
		tvTopMsg = (TextView) findViewById(R.id.tv_message_chat_top_msg);


		// Tapping the visible liveshow banner hides it, records the adapter's current
		// maxSequenceNumber as lastMaxSequenceNumber, and calls showLiveshowDialog, which does
		// nothing here.
		llTopMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(llTopMsg.getVisibility() == View.VISIBLE) {
					llTopMsg.setVisibility(View.GONE);
					adapter.lastMaxSequenceNumber = adapter.maxSequenceNumber;
					showLiveshowDialog();
				}
			}
		});

		//detect keyboard show/hide from layout changes of the content view
		final View activityRootView = findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener(){
					@Override
					public void onGlobalLayout() {
						// This listener runs on every layout pass. onKeyboardHide is called again
						// each time, while onKeyboardShow is called only when the keyboard was not
						// already shown. heightDiff is the root view height minus the content view
						// height. With a content top of 75 px and no keyboard, heightDiff is about
						// 75, which is at most 85, so the keyboard counts as hidden. An 800 px
						// keyboard makes heightDiff about 875, so it counts as shown. The extra 10
						// px is slack.
						int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
						int contentViewTop = 
								getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();

						if (heightDiff <= (contentViewTop + 10)) {
							onKeyboardHide();
						} else if (!keyboardShow) {
							onKeyboardShow();
						}
					}});

		watcher.tag("before setupUI");
		setupUI(listView);
		watcher.tag("after setupUI");


		// Hides the progress view right away; the flags set next are read by the first loader
		// result.
		showList();
		initLoading = true;
		loadScrollToBottom = true;

		asyncFetchMinSequenceNumber = new AsyncFetchMinSequenceNumber();
		asyncFetchMinSequenceNumber.execute();

		this.isNeedLeaved = false;

		// Clears any posted notification for this conversation, keyed by message type and receiver
		// id.
		String tag = NotificationMgr.genNotificationTag(this.getMessageType(), null, this.getReceiverId());
		NotificationMgr.clearNotification(tag);

		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		llLiveshowList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickLiveshowList();
			}
		});
		
		llSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickSetting();
			}
		});

		watcher.stop();
	}

	/**
	 * Restarts loader 0 with this conversation's query, which replaces any load still running. The
	 * user id, processed receiver id, snap flag and read-message skip flag go into the bundle that
	 * MessageLoader receives.
	 */
	public final void loadData(int loadType) {
		if (isNeedLoad) {
			long sequence_number = 0;
			// A tail load continues from the newest sequence number the adapter holds. Every other
			// type, kHead included, starts from the oldest one; onRefresh uses kHead for this
			// reason.
			if (loadType == LoadType.kTail) {
				sequence_number = this.adapter.maxSequenceNumber;
			} else {
				sequence_number = this.adapter.minSequenceNumber;
			}
			Bundle data = new Bundle();
			data.putString("userId", LoginSession.getUserId());
			String receiverId = MessageTable.processReceiverId(this.getMessageType(), this.getReceiverId());
			data.putString("receiverId", receiverId);
			data.putLong("baseSequenceNumber", sequence_number);
			// The bundle carries the type minus one: kHead 1 becomes 0 and kTail 2 becomes 1.
			data.putInt("loadType", loadType - 1);
			data.putBoolean("skipReadedMessage", this.isDelReadedMessage());
			data.putBoolean("kIsSnap", this.getIsSnap());
			getLoaderManager().restartLoader(0, data, this);
		}
	}

	@Override
	public Loader<List<MessageEntry>> onCreateLoader(int id, Bundle args) {
		// Every load goes through MessageLoader with the bundle built by loadData.
		return new MessageLoader(this, args);
	}

	@Override
	public void onLoadFinished(Loader<List<MessageEntry>> loader, List<MessageEntry> data) {
		int loadType = ((MessageLoader)loader).loadType;

		String now = DateHelper.currentDateTime();
		// The stored refresh time is read before it is overwritten with now, so the label shows
		// the previous load time. On the first load the default is now, so both times are the
		// same.
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		String puzzlePlayUpdateDate = preferences.getString("ChatActivity::puzzlePlayUpdateDate", now);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ChatActivity::puzzlePlayUpdateDate", now);
		editor.commit();

		// Tail results go to the adapter with false and all others with true; new outgoing entries
		// elsewhere in this class are also added with false.
		if (loadType == LoadType.kTail) {
			this.adapter.addMessageEntries(data, false);
		} else {
			this.adapter.addMessageEntries(data, true);
		}

		// The top scroll is posted so that it runs after the list has laid out the new rows.
		if (this.loadScrollToBottom) {
			this.scrollToBottom(); 
			this.loadScrollToBottom = false;
		}
		else if (this.loadScrollToTop) {
			this.listView.post(new Runnable() {
				@Override
				public void run() {
					listView.setSelection(0);
				}
			});
			this.loadScrollToTop = false;
		}

		// Shared content is sent only after history has first appeared, and only once, because the
		// flag is cleared here.
		if (this.initLoading) {
			this.initLoading = false;
			this.markSessionRead();
			this.onSendShareInfo();
		}

		// stopRefresh ends the pull indicator. Pull refresh stays on only while the adapter's
		// oldest sequence number is above the fetched bound. With a bound of 100, an adapter
		// minimum of 100 turns it off and a minimum of 150 turns it on.
		listView.stopRefresh();

		// If already loaded the minimum messages, disable pull refresh
		if (adapter.minSequenceNumber <= minSequenceNumber) {
			listView.setPullRefreshEnable(false);
		}
		else {
			listView.setPullRefreshEnable(true);
		}

		listView.setRefreshTime(Utility.formatUpdateDate(puzzlePlayUpdateDate, now, false));
		this.showList();

		// With a count of 3, the banner shows the first tip string, then 3, then the second tip
		// string, and becomes visible. A count of 0 leaves the banner as it was.
		int liveshowCount = this.adapter.getNewLiveshowCount();
		if (liveshowCount > 0) {
			tvTopMsg.setText(getString(R.string.message_top_msg_liveshow_tip1) + 
					liveshowCount + getString(R.string.message_top_msg_liveshow_tip2));
			llTopMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<MessageEntry>> loader) {
		this.adapter.clear();
	}

	final MessageAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Selects the last row, at index header count plus item count minus one; with one header and
	 * 20 messages that is 1 + 20 - 1 = 20. It is set once now and again after a post, since rows
	 * the adapter just added may not be laid out yet.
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

	public final void showList() {
		progress.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			setResult(RESULT_OK);
			onBackPressed();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		chatMessageDownloadReceiver = new ChatMessageDownloadReceiver();
		chatMessageUploadReceiver = new ChatMessageUploadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calvavo.message_download_update");
		this.registerReceiver(chatMessageDownloadReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.calvavo.message_upload_update");
		this.registerReceiver(chatMessageUploadReceiver, filter2);

		loadData(LoadType.kHead);
	}

	@Override
	public void onPause() {
		// A cancelled task skips onPostExecute, so minSequenceNumber keeps its last value.
		if (this.asyncFetchMinSequenceNumber != null) {
			this.asyncFetchMinSequenceNumber.cancel(true);
			this.asyncFetchMinSequenceNumber = null;
		}

		WaitHintFragment.hide(this);

		if (chatMessageDownloadReceiver != null) {
			this.unregisterReceiver(chatMessageDownloadReceiver);
			chatMessageDownloadReceiver = null;
		}
		if (chatMessageUploadReceiver != null) {
			this.unregisterReceiver(chatMessageUploadReceiver);
			chatMessageUploadReceiver = null;
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		final FragmentManager fm = this.getFragmentManager();
		// Back first closes a snap viewer or any other back-stack entry and redraws the rows,
		// without leaving the chat.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			adapter.notifyDataSetChanged();
			return;
		}

		// close an open attach or smiley panel first
		if (chattingPanelFragment.chattingBottomPanel.getVisibility() == View.VISIBLE
				|| chattingPanelFragment.chattingSmileyPanel.getVisibility() == View.VISIBLE) {
			hideSoftinputAndPanel();
			return;
		}

		// From here back leaves the chat: it clears unread counts, then alerts, then refreshes the
		// nav drawer state, then navigates away.
		this.markSessionRead();

		// In a system chat only a non-creator's alert is cleared. In other chats, puzzle types key
		// the alert by puzzle id and the rest by a generated key. A null or empty key is skipped,
		// which includes puzzle chats whose getPuzzleId keeps the base empty string.
		if (this.isSystemChat) {
			if (!this.isSystemChatCreator) {
				String alertKey = AlertTable.genAlertKey(this.getMessageType(), MediaType.TEXT, this.getReceiverId());
				AlertTable.markAlertRead(alertKey);
			}
		}
		else {
			String alertKey = "";
			if (this.getMessageType() == Type.PUZZLE_P2P
					|| this.getMessageType() == Type.PUZZLE_GROUP) {
				alertKey = this.getPuzzleId();
			} else {
				alertKey = AlertTable.genAlertKey(this.getMessageType(), MediaType.TEXT, this.getReceiverId());
			}
			if(alertKey != null && !alertKey.equals("")) {
				AlertTable.markAlertRead(alertKey);
			}
		}

		Background.asyncUpdateNavDrawerState(this);

		this.jump2otherActivity();
	}

	/**
	 * The listed sources return by finishing. Any other source, for example a notification or
	 * screenshot launch, starts MainActivity in a fresh task (NEW_TASK plus CLEAR_TASK) on tab
	 * index 2.
	 */
	public void jump2otherActivity() {
		if(this.isFromShare2Chat || this.isFromAlertSystemChat || this.isFromMain || this.isFromAbout || this.isFromBeanExchange) {
			this.finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("MainActivity::kSelectedTabIndex", 2);
			this.startActivity(intent);
		}
	}

	/**
	 * The third argument is true only for TO_GROUP and PUZZLE_GROUP. The anonymous and both puzzle
	 * types first pass the receiver id through processReceiverId, the same transform that loadData
	 * and the min-sequence query apply. COMMON_P2P and any other type use the raw receiver id.
	 */
	private void markSessionRead() {
		if (this.getMessageType() == Type.COMMON_P2P) {
			UnreadNumber.markRead(LoginSession.getUserId(), this.getReceiverId(), false);
		}
		else if (this.getMessageType() == Type.TO_GROUP) {
			UnreadNumber.markRead(LoginSession.getUserId(), this.getReceiverId(), true);
		}
		else if (this.getMessageType() == Type.ANONYMOUS_TOUCH) {
			UnreadNumber.markRead(LoginSession.getUserId(), MessageTable.processReceiverId(this.getMessageType(), this.getReceiverId()), false);
		}
		else if (this.getMessageType() == Type.PUZZLE_P2P) {
			UnreadNumber.markRead(LoginSession.getUserId(), MessageTable.processReceiverId(this.getMessageType(), this.getReceiverId()), false);
		}
		else if (this.getMessageType() == Type.PUZZLE_GROUP) {
			UnreadNumber.markRead(LoginSession.getUserId(), MessageTable.processReceiverId(this.getMessageType(), this.getReceiverId()), true);
		}
		else {
			UnreadNumber.markRead(LoginSession.getUserId(), this.getReceiverId(), false);
		}
	}

	/**
	 * Handles each download broadcast sent by messageDownloadUpdate. A broadcast without a message
	 * id, or for a message not in the adapter, is ignored.
	 */
	public final class ChatMessageDownloadReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String messageId = intent.getStringExtra("ChatActivity:messageDownloadMessageId");
			if (messageId == null) return;
			MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
			if (entry == null) return;

			// On success the content length goes to waveLength for voice, to videoLength for
			// video, and nowhere for other media; the state changes in every case.
			boolean succeed = intent.getBooleanExtra("ChatActivity:messageDownloadSucceed", false);
			if (succeed) {
				entry.state = MessageEntry.State.DOWNLOADSUCCEED;
				int contentLength = intent.getIntExtra("ChatActivity:messageDownloadContentLength", 0);
				Message message = entry.message;

				if (message.hasVoice()) {
					entry.waveLength = contentLength;
				}
				else if (message.hasVideo()) {
					entry.videoLength = contentLength;
				}
			} else {
				entry.state = MessageEntry.State.DOWNLOADFAILED;
			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The message is reloaded from MessageTable and its adapter entry is found by the stored
	 * message's global id. Broadcasts without an id, or for a message not stored, are ignored.
	 */
	public final class ChatMessageUploadReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String messageId = intent.getStringExtra("ChatActivity:messageUploadMessageId");
			if (messageId == null) return;
			Message message = MessageTable.getMessageByMessageId(messageId);
			if (message == null) return;

			boolean succeed = intent.getBooleanExtra("ChatActivity:messageUploadSucceed", false);
			if (message != null) {
				String globalMessageId = message.getGlobalMessageId();
				MessageEntry entry = adapter.getMessageEntryByMessageId(globalMessageId);
				if (entry == null) {
					// no entry in the adapter for this message, nothing to update
				} else if (!succeed) {
					entry.state = MessageEntry.State.UPLOADFAILED;
					adapter.notifyDataSetChanged();
				} else {
					entry.state = MessageEntry.State.UPLOADSUCCEED;
					// On success the stored copy replaces the entry's message, so later taps see
					// what MessageTable holds. The list then scrolls to the end and the after-send
					// hook runs.
					entry.message = message;
					adapter.notifyDataSetChanged();
					scrollToBottom();
					extraActionAfterMsgSend();
				}
			}

			// The blocked extra is put only by messageUploadUpdate for IN_BLACK_LIST and is read
			// as false otherwise. Only one tips row is kept: its fixed id is looked up first, so
			// repeated blocked failures add nothing more.
			boolean isBLocked = intent.getBooleanExtra("ChatActivity:messageUploadFailedIsBlocked", false);
			if (!isBLocked) {
				return;
			}
			MessageEntry entry = new MessageEntry();
			MessageEntry blockMsgEntry = adapter.getMessageEntryByMessageId("ChatActivity::kUserBlockMessageId");
			if (blockMsgEntry != null) {
				return;
			}
			// The tips row is a local message with the fixed id and the current time. Its state is
			// DOWNLOADING and it is appended with false after the scroll.
			entry.ownType = MessageEntry.OwnType.TIPS;
			entry.extraText = getResources().getString(R.string.blockMessageTips);

			Message.Builder messageBuilder = Message.newBuilder();
			messageBuilder.setGlobalMessageId("ChatActivity::kUserBlockMessageId");
			messageBuilder.setCreateTime(DateHelper.currentDateTime());
			messageBuilder.setIsLocal(true);
			entry.message = messageBuilder.build();
			entry.state = MessageEntry.State.DOWNLOADING;

			scrollToBottom();
			adapter.addMessageEntries(Arrays.asList(entry), false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called after each successful upload broadcast; the base version does nothing.
	 */
	protected void extraActionAfterMsgSend() { }

	@Override
	public final boolean skipReadedMessage() {
		return this.isDelReadedMessage();
	}

	/**
	 * Builds a local Message with only an id, create time and local flag set. The id is a random
	 * UUID with its dashes removed, 32 hex characters, the same form the send paths and
	 * onRecordStart use.
	 */
	public static Message buildInternalMessage() {
		Message.Builder messageBuilder = Message.newBuilder();
		messageBuilder.setGlobalMessageId(UUID.randomUUID().toString().replaceAll("-", ""));
		String now = DateHelper.currentDateTime();
		messageBuilder.setCreateTime(now);
		messageBuilder.setIsLocal(true);
		return messageBuilder.build();
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(chattingTextContent);
	}

	@Override
	public final void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(chattingTextContent, emojicon);
	}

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

	@Override
	public final void onRecordPressLong (File file) {
		String uuid = FileHelper.parseUUIDFromPath(file.getAbsolutePath());
		this.buildWaveEntry(uuid, getIsSnap());
	}

	/**
	 * Walks the view tree from the given root and gives each view other than an EditText a touch
	 * listener that hides the keyboard and panels. The listener returns false, so the touch still
	 * reaches the view's own handling. onCreate passes the list, so only views under it at that
	 * moment are covered.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {  
			view.setOnTouchListener(new View.OnTouchListener() {  
				@Override
				public boolean onTouch(View v, MotionEvent event) {  
					hideSoftinputAndPanel();
					return false;  
				}  
			});  
		}  

		//If a layout container, iterate over children and seed recursion.  
		if (view instanceof ViewGroup) {  
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {  
				View innerView = ((ViewGroup) view).getChildAt(i);  
				setupUI(innerView);  
			}  
		}  
	}

	/**
	 * Hides the keyboard and whichever panel is showing; used for touches outside the input and by
	 * back.
	 */
	public final void hideSoftinputAndPanel() {
		SoftInputController.hideSoftKeyboard(this, chattingTextContent);
		if (chattingBottomPanel.getVisibility() == View.VISIBLE) {
			chattingBottomPanel.setVisibility(View.GONE);
		}
		if (chattingSmileyPanel.getVisibility() == View.VISIBLE) {
			chattingSmileyPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the smiley panel. When it opens, its height follows the stored keyboard height but
	 * never drops below the default panel height: a stored 300 px against a 500 px default gives
	 * 500, while a stored 700 px stays 700. Focus then returns to the text field.
	 */
	final void showSmileyPanelWithoutKeyboard() {
		if (chattingSmileyPanel.getVisibility() == View.VISIBLE) {
			chattingSmileyPanel.setVisibility(View.GONE);
		} else {
			chattingSmileyPanel.setVisibility(View.VISIBLE);
			int keyboardHeight = (int)getKeyboardHeight();
			if (keyboardHeight < (int) getResources().getDimension(R.dimen.chatting_panel_default_height)) {
				keyboardHeight = (int) getResources().getDimension(R.dimen.chatting_panel_default_height);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					keyboardHeight);
			chattingSmileyPanel.setLayoutParams(params);
			chattingContentEditText.requestFocus();
		}
	}

	/**
	 * Same toggle and height rule as the smiley panel, but the height is set before the panel
	 * becomes visible and focus is not moved.
	 */
	final void showAttachPanelWithoutKeyboard() {
		if (chattingBottomPanel.getVisibility() == View.VISIBLE) {
			chattingBottomPanel.setVisibility(View.GONE);
		} else {
			int keyboardHeight = (int)getKeyboardHeight();
			if (keyboardHeight < (int) getResources().getDimension(R.dimen.chatting_panel_default_height)) {
				keyboardHeight = (int) getResources().getDimension(R.dimen.chatting_panel_default_height);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					keyboardHeight);
			chattingBottomPanel.setLayoutParams(params);
			chattingBottomPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A negative value, including the -1 default when nothing is stored, falls back to the default
	 * panel height.
	 */
	private float getKeyboardHeight() {
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		float keyboardHeight = preferences.getFloat("ChatActivity::keyboardHeight", -1);
		if (keyboardHeight < 0) {
			keyboardHeight = getResources().getDimension(R.dimen.chatting_panel_default_height);
		}
		return keyboardHeight;
	}  

	@Override
	public final void onKeyboardHide() {
		keyboardShow = false;
		if (showSmileyPanel) {
			showSmileyPanel = false;
			showSmileyPanelWithoutKeyboard();
		}
		else if (showAttachPanel) {
			showAttachPanel = false;
			showAttachPanelWithoutKeyboard();
		}
	}

	/**
	 * Broadcasts a download result to any open chat screen, where the length becomes the wave or
	 * video length depending on the message's media.
	 */
	public static void messageDownloadUpdate(String messageId, boolean succeed, int contentLength) {
		Intent intent = new Intent("com.calvavo.message_download_update");
		intent.putExtra("ChatActivity:messageDownloadMessageId", messageId);
		intent.putExtra("ChatActivity:messageDownloadContentLength", contentLength);
		intent.putExtra("ChatActivity:messageDownloadSucceed", succeed);
		CalvaVoApplication.getContext().sendBroadcast(intent);
	}

	/**
	 * Only IN_BLACK_LIST adds the blocked extra. Any other result, null included, leaves it
	 * absent, and the receiver then reads false.
	 */
	public static void messageUploadUpdate(String messageId, boolean succeed, MessageSendResponse.Result isBlocked) {
		Intent intent = new Intent("com.calvavo.message_upload_update");
		intent.putExtra("ChatActivity:messageUploadMessageId", messageId);
		intent.putExtra("ChatActivity:messageUploadSucceed", succeed);
		if(isBlocked == MessageSendResponse.Result.IN_BLACK_LIST) {
			intent.putExtra("ChatActivity:messageUploadFailedIsBlocked", true);
		}
		CalvaVoApplication.getContext().sendBroadcast(intent);
	}

	/**
	 * Stores the draft text under the conversation id for this type, user and peer. Without a
	 * conversation id nothing is stored; if the field's text is null, null is stored.
	 */
	public final void saveConversationEdittingText() {
		String userId = LoginSession.getUserId();
		String peerId = this.getReceiverId();
		String id = ConversationTable.getConversationIdByMessage(this.getMessageType(), userId, peerId);
		String text = null;

		if (this.chattingPanelFragment.chattingContentEditText.getText() != null) {
			text = this.chattingPanelFragment.chattingContentEditText.getText().toString();
		}

		if (id != null) {
			Utility.setConversationEditingText(id, text);
		}
	}

	/**
	 * Only a saved draft that is neither null nor empty replaces the field text, so an empty draft
	 * never clears what has been typed.
	 */
	public final void restoreConversationEdittingText() {
		String userId = LoginSession.getUserId();
		String peerId = this.getReceiverId();
		String id = ConversationTable.getConversationIdByMessage(this.getMessageType(), userId, peerId);

		if (id != null) {
			String text = Utility.getConversationEditingText(id);
			if (text != null) {
				if (!text.isEmpty()) {
					this.chattingPanelFragment.chattingContentEditText.setText(text);
				}
			}
		}
	}

	/**
	 * Sends the content passed in by a share intent after the first load has finished. Text,
	 * images and video use the same paths as typed or picked content. The text, image, video,
	 * image-list and puzzle fields are cleared once sent, so a later call skips them.
	 */
	private void onSendShareInfo() {
		if (this.sharedText != null) {
			onSendText(this.sharedText);
			this.sharedText = null;
		}

		if (this.sharedImage != null) {
			this.onSendUriPhoto(this.sharedImage);
			this.sharedImage = null;
		}

		if (this.sharedVideo != null) {
			// A content URI that cannot be resolved to a path is dropped without a message; the
			// field is cleared either way. onSendUriPhoto does the same for images.
			String filePath = Utility.getPathFromContent(this.sharedVideo);
			if (filePath != null) {
				this.onSendVideo(filePath);
			}
			this.sharedVideo = null;
		}

		if (this.sharedImageUris != null) {
			for (Uri uri : this.sharedImageUris) {
				this.onSendUriPhoto(uri);
			}
			this.sharedImageUris = null;
		}

		// A shared POI becomes a SHARE_POI message built entirely from the intent extras. It
		// carries no files, so it is uploaded at once without AsyncMessageBuild.
		if (this.sharedPOIId != null) {
			String now = DateHelper.currentDateTime();
			final Message.MediaType mediaType = Message.MediaType.SHARE_POI;
			Message.Builder messageBuilder = Message.newBuilder();
			messageBuilder.setGlobalMessageId(UUID.randomUUID().toString().replaceAll("-", ""));
			Message.Type type = this.getMessageType();
			messageBuilder.setType(type);
			messageBuilder.setMediaType(mediaType);

			PuzzlePoi.Builder poiBuilder = PuzzlePoi.newBuilder();
			poiBuilder.setPoiId(this.sharedPOIId);
			poiBuilder.setCreateTime(DateHelper.parseDateToLong(now));
			poiBuilder.setUserId(LoginSession.getUserId());
			poiBuilder.setPuzzleNum(this.sharedPOIPuzzleCount);
			Location.Builder locationBuilder = Location.newBuilder();
			// The coordinates arrive as doubles and are narrowed to float for Location.
			locationBuilder.setLatitude((float)this.sharedPOILatitue);
			locationBuilder.setLongitude((float)this.sharedPOILongitude);
			locationBuilder.setLocality(this.sharedPOILocality);
			poiBuilder.setLocation(locationBuilder);

			messageBuilder.setPoi(poiBuilder);

			messageBuilder.setUserId(LoginSession.getUserId());

			// Receiver fields follow the chat type: the user id for P2P, anonymous and puzzle P2P
			// chats, and the group id and name for both group types. Puzzle types also get
			// getPuzzleId(). Any other type sets no receiver. The other send paths repeat this
			// choice.
			if (type == Message.Type.COMMON_P2P) {
				messageBuilder.setReceiverUserId(getReceiverId());
			} else if (type == Message.Type.TO_GROUP) {
				messageBuilder.setReceiverGroupId(getReceiverId());
				messageBuilder.setReceiverGroupName(getGroupName());
			} else if (type == Message.Type.ANONYMOUS_TOUCH) {
				messageBuilder.setReceiverUserId(getReceiverId());
			} else if (type == Message.Type.PUZZLE_P2P) {
				messageBuilder.setReceiverUserId(getReceiverId());
				messageBuilder.setPuzzleId(getPuzzleId());
			} else if (type == Message.Type.PUZZLE_GROUP) {
				messageBuilder.setPuzzleId(getPuzzleId());
				messageBuilder.setReceiverGroupId(getReceiverId());
				messageBuilder.setReceiverGroupName(getGroupName());
			}
			// Shared content is never sent as a snap, whatever the panel's snap setting.
			messageBuilder.setIsUploading(true);
			messageBuilder.setIsLocal(true);
			messageBuilder.setIsSnap(false);
			messageBuilder.setCreateTime(now);

			if(isSystemChat) {
				messageBuilder.setIsSystemChat(true);
			}
			if(isLotteryChat()) {
				messageBuilder.setIsLotteryChat(true);
			}
			if (isFromBeanExchange) {
				messageBuilder.setIsApplyExchargeBeanChat(true);
			}

			MessageEntry entry = new MessageEntry();
			entry.message = messageBuilder.build();
			entry.state = MessageEntry.State.UPLOADING;
			entry.messageType = mediaType; 
			// The row shows as uploading before the upload starts; its final state comes from the
			// upload broadcast.
			this.adapter.addMessageEntries(Arrays.asList(entry), false);
			scrollToBottom();
			this.startMessageUpload(entry.message);
		}

		// A shared puzzle is sent only if PuzzleListTable has it; if not, nothing is sent and the
		// id stays set.
		if (this.sharedPuzzleId != null) {
			PuzzleEntry puzzleEntry = PuzzleListTable.getPuzzleEntryByPuzzleId(this.sharedPuzzleId);
			if (puzzleEntry != null) {
				String now = DateHelper.currentDateTime();
				final Message.MediaType mediaType = Message.MediaType.SHARE_PUZZLE;
				Message.Builder messageBuilder = Message.newBuilder();
				messageBuilder.setGlobalMessageId(UUID.randomUUID().toString().replaceAll("-", ""));
				Message.Type type = this.getMessageType();
				messageBuilder.setType(type);
				messageBuilder.setMediaType(mediaType);

				messageBuilder.setPuzzleId(this.sharedPuzzleId);
				Puzzle.Builder puzzleBuilder = Puzzle.newBuilder();
				// The stored puzzle is merged into a new builder, so the message carries a full
				// copy of it.
				puzzleBuilder.mergeFrom(puzzleEntry.puzzle);
				messageBuilder.setPuzzle(puzzleBuilder);

				messageBuilder.setUserId(LoginSession.getUserId());

				if (type == Message.Type.COMMON_P2P) {
					messageBuilder.setReceiverUserId(getReceiverId());
				} else if (type == Message.Type.TO_GROUP) {
					messageBuilder.setReceiverGroupId(getReceiverId());
					messageBuilder.setReceiverGroupName(getGroupName());
				} else if (type == Message.Type.ANONYMOUS_TOUCH) {
					messageBuilder.setReceiverUserId(getReceiverId());
				} else if (type == Message.Type.PUZZLE_P2P) {
					messageBuilder.setReceiverUserId(getReceiverId());
					// For the puzzle chat types, the chat's own puzzle id set here replaces the
					// shared puzzle id set above.
					messageBuilder.setPuzzleId(getPuzzleId());
				} else if (type == Message.Type.PUZZLE_GROUP) {
					messageBuilder.setPuzzleId(getPuzzleId());
					messageBuilder.setReceiverGroupId(getReceiverId());
					messageBuilder.setReceiverGroupName(getGroupName());
				}
				messageBuilder.setIsUploading(true);
				messageBuilder.setIsLocal(true);
				messageBuilder.setIsSnap(false);
				messageBuilder.setCreateTime(now);

				if(isSystemChat) {
					messageBuilder.setIsSystemChat(true);
				}
				if(isLotteryChat()) {
					messageBuilder.setIsLotteryChat(true);
				}
				if (isFromBeanExchange) {
					messageBuilder.setIsApplyExchargeBeanChat(true);
				}

				MessageEntry entry = new MessageEntry();
				entry.message = messageBuilder.build();
				entry.state = MessageEntry.State.UPLOADING;
				entry.messageType = mediaType; 
				this.adapter.addMessageEntries(Arrays.asList(entry), false);
				scrollToBottom();
				this.sharedPuzzleId = null;
				this.startMessageUpload(entry.message);
			}
		}

		// No message is built for a shared chat message id; it is only cleared.
		if (this.sharedChatMessageId != null) {
			this.sharedChatMessageId = null;
		}
	}

	/**
	 * Resolves a content URI to a file path and sends it as a photo; a URI that cannot be resolved
	 * is skipped.
	 */
	private void onSendUriPhoto(Uri uri) {
		String filePath = Utility.getPathFromContent(uri);
		if (filePath != null) {
			this.onSendPhoto(filePath);
		}
	}

	/**
	 * Prepares the media files of a message that is already in the adapter, fills its FileMeta
	 * parts, stores it in MessageTable, and then starts the upload in onPostExecute. On a false
	 * return the entry is marked failed and nothing is uploaded.
	 */
	private final class AsyncMessageBuild extends AsyncTask<Void, Void, Boolean> {

		/**
		 * waveLength and videoLength stay null unless the matching file exists; onPostExecute
		 * copies both into the entry.
		 */
		private Message message = null;
		private Integer waveLength = null;
		private Integer videoLength = null;

		public AsyncMessageBuild(Message message) {
			this.message = message;
		}

		@Override
		protected final Boolean doInBackground(Void... params) {
			return buildMessage();
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			MessageEntry entry = adapter.getMessageEntryByMessageId(this.message.getGlobalMessageId());
			if (result == null || !result) {
				entry.state = MessageEntry.State.UPLOADFAILED;
				adapter.notifyDataSetChanged();
				return;
			}
			entry.state = MessageEntry.State.UPLOADING;
			entry.message = message;
			entry.waveLength = this.waveLength;
			entry.videoLength = this.videoLength;

			adapter.notifyDataSetChanged();
			scrollToBottom();
			startMessageUpload(message);
		}

		/**
		 * Media files are found by the message id, so the send path must have placed them at the
		 * FileHelper paths for that id. Each kind present gets a FileMeta with its MD5 and length.
		 * An empty file or a failed conversion returns false before anything is stored.
		 */
		private Boolean buildMessage() {
			MD5Helper md5Helper = new MD5Helper();
			String messageId = this.message.getGlobalMessageId();
			Message.Builder messageBuilder = Message.newBuilder(this.message);
			messageBuilder.setIsUploading(true);

			File imageFile = FileHelper.getMessageImageFile(messageId);
			if (imageFile.exists()) {
				// The image is scaled to fit 640 by 640 and written back over the original, so the
				// scaled file is the one hashed and uploaded. A null scale result keeps the
				// original file but adds no image FileMeta.
				File tmpFile = Utility.scaleFileToFitWidth(imageFile, 640, 640);
				if (tmpFile != null) {
					// a failed copy leaves the image out of the message and goes on with voice and video
					boolean copied = true;
					try {
						FileUtils.copyFile(tmpFile, imageFile);
					} catch (Exception e) {
						e.printStackTrace();
						copied = false;
					}

					if (copied) {
						if (imageFile.length() == 0) {
							return false;
						}

						String md5 = md5Helper.md5(imageFile);
						FileMeta.Builder imageBuilder = FileMeta.newBuilder();
						imageBuilder.setMD5(md5);
						imageBuilder.setLength(imageFile.length());

						messageBuilder.setImage(imageBuilder);
					}
				}
			}

			// Magic voice: when only the original recording exists, the voice file is produced
			// from it with a random pitch shift. With pitch +6 the command reads -p 6 followed by
			// the input and output paths. A nonzero return fails the build.
			File waveFile = FileHelper.getMessageVoiceFile(messageId);
			if (!waveFile.exists()) {
				File magicOriginalFile = FileHelper.getMessageMagicOriginalVoiceFile(messageId);
				if (magicOriginalFile.exists()) {
					// shift the pitch of the original recording into the voice file
					int pitch = getMagicPitch();
					RubberBandStretcher stretcher = new RubberBandStretcher(0, 0, 0, 0.0, 0.0);
					String args = "-p " + pitch + " " + magicOriginalFile.getAbsolutePath() + " " + waveFile.getAbsolutePath();
					int ret =  stretcher.command(args);
					if (ret != 0) {
						return false;
					}
				}
			}

			// A voice file must be non-empty whether it was recorded directly or produced above;
			// its playback length goes into waveLength.
			if (waveFile.exists()) {
				if (waveFile.length() == 0) {
					return false;
				}

				String md5 = md5Helper.md5(waveFile);
				FileMeta.Builder voiceBuilder = FileMeta.newBuilder();
				voiceBuilder.setMD5(md5);
				voiceBuilder.setLength(waveFile.length());

				messageBuilder.setVoice(voiceBuilder);

				this.waveLength = Utility.getWaveLength(waveFile);
			}

			// A video needs both a non-empty file and a generated thumbnail; if either is missing,
			// the build fails.
			File videoFile = FileHelper.getMessageVideoFile(messageId);
			if (videoFile.exists()) {
				if (videoFile.length() == 0) {
					return false;
				}

				File imageThumbnailFile = Utility.generateVideoThumbnail(messageId);
				if (imageThumbnailFile == null) {
					return false;
				}

				String md5 = md5Helper.md5(videoFile);
				FileMeta.Builder videoBuilder = FileMeta.newBuilder();
				videoBuilder.setMD5(md5);
				videoBuilder.setLength(videoFile.length());

				messageBuilder.setVideo(videoBuilder);

				this.videoLength = Utility.getVideoLength(videoFile);
			}

			// The built message is stored before true is returned. close runs only if the table
			// object was constructed, and startMessageUpload adds the message again before
			// uploading.
			this.message = messageBuilder.build();

			MessageTable messageTable = null;
			try {
				messageTable = new MessageTable();
				messageTable.addMessage(this.message);
			} finally {
				if (messageTable != null) {
					MessageTable.close();
				}
			}
			return true;
		}
	}

	/**
	 * Computes the oldest sequence number pull refresh may reach. P2P, anonymous and puzzle P2P
	 * chats query by user id and raw or processed peer id, and group types by group id alone. The
	 * larger of that value and the conversation's minMessageSeq wins.
	 */
	private final class AsyncFetchMinSequenceNumber extends AsyncTask<Void, Void, Long> {
		@Override
		protected final Long doInBackground(Void... params) {

			String userId = LoginSession.getUserId();
			String peerId = ChatActivity.this.getReceiverId();
			Long sequenceNumber = null;

			if (ChatActivity.this.getMessageType() == Message.Type.COMMON_P2P) { 
				sequenceNumber = MessageTable.getMinSequenceNumber(userId, peerId);
			}
			else if(ChatActivity.this.getMessageType() == Message.Type.TO_GROUP) {
				sequenceNumber = MessageTable.getMinSequenceNumber(peerId);
			} 
			else if(ChatActivity.this.getMessageType() == Message.Type.ANONYMOUS_TOUCH) {
				String receiverId = MessageTable.processReceiverId(ChatActivity.this.getMessageType(), peerId);
				sequenceNumber = MessageTable.getMinSequenceNumber(userId, receiverId);
			}
			else if (ChatActivity.this.getMessageType() == Type.PUZZLE_P2P) {
				String receiverId = MessageTable.processReceiverId(ChatActivity.this.getMessageType(), peerId);
				sequenceNumber = MessageTable.getMinSequenceNumber(userId, receiverId);
			}
			else if (ChatActivity.this.getMessageType() == Type.PUZZLE_GROUP) {
				sequenceNumber = MessageTable.getMinSequenceNumber(peerId);
			} 
			else {
				sequenceNumber = MessageTable.getMinSequenceNumber(userId, peerId);
			}

			// Use min_message_seq number for this conversation if it exist 
			String conversationId = ConversationTable.getConversationIdByMessage(ChatActivity.this.getMessageType(), userId, peerId);
			if (conversationId != null) {
				ConversationTable conversationTable = new ConversationTable();
				ConversationEntry conversationEntry = conversationTable.getConversationByConversationId(conversationId);
				ConversationTable.close();
				if (conversationEntry != null) {
					// Example: a table minimum of 40 and a minMessageSeq of 55 give 55, while 60
					// and 55 give 60.
					sequenceNumber = (conversationEntry.minMessageSeq > sequenceNumber) ? conversationEntry.minMessageSeq : sequenceNumber;
				}
			}
			return sequenceNumber;
		}

		@Override
		protected final void onPostExecute(Long sequenceNumber) {
			minSequenceNumber = sequenceNumber.longValue();
		}
	}

	/**
	 * Stores the message, then asks Background to upload it by its global id. The entry's state
	 * changes later only when an upload broadcast for that id reaches ChatMessageUploadReceiver.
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
	 * Animates one voice bubble while VoicePlayer plays. Player ids are matched by prefix against
	 * the message id, so callbacks for other messages are ignored.
	 */
	private final class MessageVoicePlayer implements VoicePlayer.VoicePlayListener {
		public ImageView sound;
		public View sound_frame;
		public int oldLevel;
		public int dLevel;
		public String messageId;
		public MessageAdapter adapter;

		@Override
		public final void onStart(String id) {
			if (!id.startsWith(this.messageId))
				return;
			this.dLevel = 0;
			this.oldLevel = 0;

			sound.setImageLevel(1);
		}

		@Override
		public final void onEnd(String id) {
			if (id.startsWith(this.messageId)) {
				MessageAdapter.markMessageReaded(this.messageId);

				sound.setImageLevel(0);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public final void onPlay(String id, byte[] data) {
			int level = VoicePlayer.getAmplitudeDB(data);
			if (!id.startsWith(this.messageId)) {
				return;
			}

			if (level > this.oldLevel) {
				this.dLevel++;
			} else if (level < this.oldLevel) {
				this.dLevel--;
			}
			this.oldLevel = level;
			if (this.dLevel > 3) this.dLevel = 3;
			if (this.dLevel <= 0) this.dLevel = 1;

			sound.setImageLevel(this.dLevel);
		}
	}

	@Override
	public final void onAvatarClick(String messageId) {
		Message message = MessageTable.getMessageByMessageId(messageId);
		if(!message.getIsLocal() && !MessageAdapter.isMessageSentByYou(message)) {
			boolean fromChat = false;
			if(isSystemChat) {
				if (!isSystemChatCreator) {
					fromChat = true;
				}
			} else {
				if (this.getMessageType() == Type.COMMON_P2P
						|| this.getMessageType() == Type.TO_GROUP) {
					fromChat = true;
				}}

			if(fromChat) {
				Intent intent = new Intent(CalvaVoApplication.getContext(), MeFollowUserInfoActivity.class);
				intent.putExtra("userId", message.getUserId());
				intent.putExtra("MeFollowUserInfoActivity::from", 4);
				startActivity(intent);
			}
		}
	}

	@Override
	public final void onVoiceClick(final View sound_frame, ImageView sound, String messageId) {
		this.adapter.getMessageEntryByMessageId(messageId);
		String currentPlayId = VoicePlayer.getInstance().id;
		if (currentPlayId != null && currentPlayId.startsWith(messageId)) {
			if (VoicePlayer.getInstance().player.isPlaying()) {
				VoicePlayer.getInstance().reset();
				return;
			}
		}

		File file = FileHelper.getMessageVoiceFile(messageId);
		if (!file.exists()) {
			return;
		}

		MessageVoicePlayer player = new MessageVoicePlayer();
		player.sound = sound;
		player.sound_frame = sound_frame;
		player.oldLevel = 0;
		player.dLevel = 0;
		player.messageId = messageId;
		player.adapter = this.adapter;
		VoicePlayer.getInstance().play(file, player);
	}

	@Override
	public final void onPhotoClick(String messageId) {
		ArrayList<String> messageIdSet = new ArrayList<String>();
		for (int i = 0; i < this.adapter.getCount(); i++) {
			MessageEntry entry = this.adapter.getMessageEntry(i);
			if (entry == null) continue;

			Message.MediaType mediaType = MessageTypeHelper.getMessageType(entry.message);
			if (entry.messageType == Message.MediaType.IMAGE || mediaType == Message.MediaType.IMAGE
					|| entry.messageType == Message.MediaType.VIDEO || mediaType == Message.MediaType.VIDEO) {
				messageIdSet.add(entry.message.getGlobalMessageId());
			}
		}
		MessagePhotoShowActivity.show(this, messageIdSet, messageId);
	}

	@Override
	public final void onPhotoSnapTouch(String messageId) {
		MessagePhotoSnapShowFragment fragment = MessagePhotoSnapShowFragment.newInstance(messageId);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(android.R.id.content, fragment, "ChatActivity::kTouchDownFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public final void onTextSnapTouch(String messageId) {
		MessageTextSnapShowFragment fragment = MessageTextSnapShowFragment.newInstance(messageId);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(android.R.id.content, fragment, "ChatActivity::kTouchDownFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = super.dispatchTouchEvent(ev);

		int action = ev.getAction();
		int maskedAction = action & MotionEvent.ACTION_MASK;
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager.findFragmentByTag("ChatActivity::kTouchDownFragment") != null && maskedAction == MotionEvent.ACTION_UP) {
			fragmentManager.popBackStack();
			adapter.notifyDataSetChanged();
		}
		return ret;
	}

	@Override
	public final void onVideoSnapTouch(String messageId) {
		MessageVideoSnapShowFragment fragment = MessageVideoSnapShowFragment.newInstance(messageId);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(android.R.id.content, fragment, "ChatActivity::kTouchDownFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Adds a placeholder voice row for the id unless one exists, so calls from both
	 * onRecordPressLong and onRecordStop produce one row. It only adds the row; the file work and
	 * upload happen in AsyncMessageBuild.
	 */
	private final void buildWaveEntry(String messageId, boolean isSnap) {
		MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
		if (entry != null) {
			return;
		}

		Message.MediaType mediaType;
		if (isSnap) {
			mediaType = Message.MediaType.VOICE_SNAP;
		} else {
			mediaType = Message.MediaType.VOICE;
		}
		Message.Builder messageBuilder = Message.newBuilder();
		Message.Type type = this.getMessageType();
		messageBuilder.setType(type);
		messageBuilder.setMediaType(mediaType);
		messageBuilder.setGlobalMessageId(messageId);
		messageBuilder.setUserId(LoginSession.getUserId());
		if (type == Message.Type.COMMON_P2P) {
			messageBuilder.setReceiverUserId(this.getReceiverId());
		} else if (type == Message.Type.TO_GROUP) {
			messageBuilder.setReceiverGroupId(getReceiverId());
			messageBuilder.setReceiverGroupName(this.getGroupName());
		} else if (type == Message.Type.ANONYMOUS_TOUCH) {
			messageBuilder.setReceiverUserId(this.getReceiverId());
		} else if (type == Message.Type.PUZZLE_P2P) {
			messageBuilder.setReceiverUserId(getReceiverId());
			messageBuilder.setPuzzleId(getPuzzleId());
		}else if (type == Message.Type.PUZZLE_GROUP) {
			messageBuilder.setReceiverGroupId(getReceiverId());
			messageBuilder.setReceiverGroupName(getGroupName());
			messageBuilder.setPuzzleId(getPuzzleId());
		} 

		messageBuilder.setIsUploading(true);
		messageBuilder.setIsLocal(true);
		// Unlike shared content, voice follows the snap setting passed in.
		messageBuilder.setIsSnap(isSnap);

		String now = DateHelper.currentDateTime();
		messageBuilder.setCreateTime(now);

		if(isSystemChat) {
			messageBuilder.setIsSystemChat(true);
		}
		if(isLotteryChat()) {
			messageBuilder.setIsLotteryChat(true);
		}
		if (isFromBeanExchange) {
			messageBuilder.setIsApplyExchargeBeanChat(true);
		}		
		entry = new MessageEntry();
		entry.message = messageBuilder.build();
		entry.state = MessageEntry.State.UPLOADING;
		entry.messageType = mediaType;
		this.adapter.addMessageEntries(Arrays.asList(entry), false);
		this.scrollToBottom();
	}

	@Override
	public final void onTextLongClick(int messageType, String messageId) {
		ChatContentContextDialog dialog = new ChatContentContextDialog(this, adapter, messageId, messageType);
		dialog.shareEnable = false;
		dialog.copyEnable = true;
		dialog.deleteEnable = true;
		dialog.show();
	}

	@Override
	public final void onPhotoLongClick(String messageId) {
		// Photos get delete only; copy and share are off.
		ChatContentContextDialog dialog = new ChatContentContextDialog(this, adapter, messageId, 3);
		dialog.shareEnable = false;
		dialog.copyEnable = false;
		dialog.deleteEnable = true;
		dialog.show();
	}

	/**
	 * getMagicPitch picks one of these shifts for AsyncMessageBuild's pitch command, each with
	 * equal chance.
	 */
	private static final int[] magicPitchValues = {
		+6, +10, -3, -6,
	};

	private final static Random random = new Random();

	public static int getMagicPitch() {
		return magicPitchValues[random.nextInt(magicPitchValues.length)];
	}

	private static final String Tag = ChatActivity.class.getName();

	/**
	 * Base no-op, called when the liveshow banner is tapped.
	 */
	public void showLiveshowDialog() {
	}

	@Override
	public void onLiveshowStart() {
	}

	@Override
	public final boolean isFriendGroupChat() {
		return this.getMessageType() == Type.TO_GROUP;
	}

	/**
	 * Loads puzzle info in the background only when getPuzzleId is not empty, so with the base
	 * empty id nothing happens.
	 */
	public final void updatePuzzleInfo() {
		if(!this.getPuzzleId().equals("")) {
			ArrayList<String> puzzleIdList = new ArrayList<String>();
			puzzleIdList.add(this.getPuzzleId());
			AsyncPuzzleBatchLoader puzzleBatchLoader = new AsyncPuzzleBatchLoader(puzzleIdList);
			puzzleBatchLoader.execute();
		}
	}

	@Override
	public final File onRecordStart() {
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");

		boolean isMagicMode = this.findViewById(R.id.chatting_send_magic_voice_bar).getVisibility() == View.VISIBLE;
		if (isMagicMode) {
			return FileHelper.getMessageMagicOriginalVoiceFile(uuid);
		}
		else {
			return FileHelper.getMessageVoiceFile(uuid);
		}
	}

	@Override
	public final void onRecordStop(File file) {
		String messageId = FileHelper.parseUUIDFromPath(file.getAbsolutePath()); 
		this.buildWaveEntry(messageId, this.getIsSnap());
		MessageEntry entry = this.adapter.getMessageEntryByMessageId(messageId);
		this.asyncMessageBuild = new AsyncMessageBuild(entry.message);
		this.asyncMessageBuild.execute();
	}

	@Override
	public final void onRecordTooShort(File file) {
		String messageId = FileHelper.parseUUIDFromPath(file.getAbsolutePath()); 
		Toast.makeText(this, getString(R.string.message_toolong_record_voice), Toast.LENGTH_SHORT).show();
		MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
		if (entry != null) {
			entry.state = MessageEntry.State.NONE;
			adapter.addMessageEntries(Arrays.asList(entry), true);
		}
	}

	@Override
	public final void onRecordCancel(File file) {
		String messageId = FileHelper.parseUUIDFromPath(file.getAbsolutePath()); 
		Toast.makeText(this, getString(R.string.message_cancel_record_voice), Toast.LENGTH_SHORT).show();
		MessageEntry entry = adapter.getMessageEntryByMessageId(messageId);
		if (entry != null) {
			entry.state = MessageEntry.State.NONE;
			adapter.addMessageEntries(Arrays.asList(entry), true);
		}
	}

	@Override
	public final void onSendText(String content) {
		if (content == null || "".equals(content)) return;

		final boolean isSnap = getIsSnap();
		Message.MediaType mediaType;
		if (isSnap) {
			mediaType = Message.MediaType.TEXT_SNAP;
		} else {
			mediaType = Message.MediaType.TEXT;
		}
		Message.Builder messageBuilder = Message.newBuilder();
		messageBuilder.setText(content);
		messageBuilder.setGlobalMessageId(UUID.randomUUID().toString().replaceAll("-", ""));
		Message.Type type = this.getMessageType();
		messageBuilder.setType(type);
		messageBuilder.setMediaType(mediaType);
		messageBuilder.setUserId(LoginSession.getUserId());
		if (type == Message.Type.COMMON_P2P) {
			messageBuilder.setReceiverUserId(this.getReceiverId());
		} else if (type == Message.Type.TO_GROUP) {
			messageBuilder.setReceiverGroupId(getReceiverId());
			messageBuilder.setReceiverGroupName(getGroupName());
		} else if (type == Message.Type.ANONYMOUS_TOUCH) {
			messageBuilder.setReceiverUserId(this.getReceiverId());
		} else if (type == Message.Type.PUZZLE_P2P) {
			messageBuilder.setReceiverUserId(getReceiverId());
			messageBuilder.setPuzzleId(getPuzzleId());
		} else if (type == Message.Type.PUZZLE_GROUP) {
			messageBuilder.setPuzzleId(getPuzzleId());
			messageBuilder.setReceiverGroupId(getReceiverId());
			messageBuilder.setReceiverGroupName(getGroupName());
		}

		messageBuilder.setIsUploading(true);
		messageBuilder.setIsLocal(true);
		messageBuilder.setIsSnap(isSnap);

		String now = DateHelper.currentDateTime();
		messageBuilder.setCreateTime(now);

		if(isSystemChat) {
			messageBuilder.setIsSystemChat(true);
		}
		if(isLotteryChat()) {
			messageBuilder.setIsLotteryChat(true);
		}
		if (isFromBeanExchange) {
			messageBuilder.setIsApplyExchargeBeanChat(true);
		}
		MessageEntry entry = new MessageEntry();
		entry.message = messageBuilder.build();
		entry.state = MessageEntry.State.UPLOADING;
		entry.messageType = mediaType;
		this.adapter.addMessageEntries(Arrays.asList(entry), false);
		this.scrollToBottom();
		this.startMessageUpload(entry.message);
	}

	@Override
	public final void onSendPhoto(String filePath) {
		final String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		File imageFile = FileHelper.getMessageImageFile(uuid);
		try {
			FileUtils.copyFile(new File(filePath), imageFile);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		final boolean isSnap = getIsSnap();
		Message.MediaType mediaType;
		if (isSnap) {
			mediaType = Message.MediaType.IMAGE_SNAP;
		} else {
			mediaType = Message.MediaType.IMAGE;
		}
		Message.Builder messageBuilder = Message.newBuilder();
		Message.Type type = this.getMessageType();
		messageBuilder.setType(type);
		messageBuilder.setMediaType(mediaType);
		messageBuilder.setGlobalMessageId(uuid);
		messageBuilder.setUserId(LoginSession.getUserId());
		if (type == Message.Type.COMMON_P2P) {
			messageBuilder.setReceiverUserId(this.getReceiverId());
		} else if (type == Message.Type.TO_GROUP) {
			messageBuilder.setReceiverGroupId(getReceiverId());
			messageBuilder.setReceiverGroupName(getGroupName());
		} else if (type == Message.Type.ANONYMOUS_TOUCH) {
			messageBuilder.setReceiverUserId(this.getReceiverId());
		} else if (type == Message.Type.PUZZLE_P2P) {
			messageBuilder.setReceiverUserId(getReceiverId());
			messageBuilder.setPuzzleId(getPuzzleId());
		} else if (type == Message.Type.PUZZLE_GROUP) {
			messageBuilder.setReceiverGroupId(getReceiverId());
			messageBuilder.setReceiverGroupName(getGroupName());
			messageBuilder.setPuzzleId(getPuzzleId());
		}
		messageBuilder.setIsUploading(true);
		messageBuilder.setIsLocal(true);
		messageBuilder.setIsSnap(isSnap);

		String now = DateHelper.currentDateTime();
		messageBuilder.setCreateTime(now);

		if(isSystemChat) {
			messageBuilder.setIsSystemChat(true);
		}
		if(isLotteryChat()) {
			messageBuilder.setIsLotteryChat(true);
		}
		if (isFromBeanExchange) {
			messageBuilder.setIsApplyExchargeBeanChat(true);
		}
		MessageEntry entry = new MessageEntry();
		entry.message = messageBuilder.build();
		entry.state = MessageEntry.State.UPLOADING;
		entry.messageType = mediaType;
		this.adapter.addMessageEntries(Arrays.asList(entry), false);
		this.scrollToBottom();

		// The field keeps only the latest build task, which is the one onDestroy cancels.
		this.asyncMessageBuild = new AsyncMessageBuild(entry.message);
		this.asyncMessageBuild.execute(); 
	}

	@Override
	public final void onSendVideo(String filePath) {
		final String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		File imageFile = FileHelper.getMessageVideoFile(uuid);
		try {
			FileUtils.copyFile(new File(filePath), imageFile);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		final boolean isSnap = getIsSnap();
		Message.MediaType mediaType;
		if (isSnap) {
			mediaType = Message.MediaType.VIDEO_SNAP;
		} else {
			mediaType = Message.MediaType.VIDEO;
		}
		Message.Builder messageBuilder = Message.newBuilder();
		Message.Type type = this.getMessageType();
		messageBuilder.setType(type);
		messageBuilder.setMediaType(mediaType);
		messageBuilder.setGlobalMessageId(uuid);
		messageBuilder.setUserId(LoginSession.getUserId());
		if (type == Message.Type.COMMON_P2P) {
			messageBuilder.setReceiverUserId(this.getReceiverId());
		} else if (type == Message.Type.TO_GROUP) {
			messageBuilder.setReceiverGroupId(getReceiverId());
			messageBuilder.setReceiverGroupName(getGroupName());
		} else if (type == Message.Type.ANONYMOUS_TOUCH) {
			messageBuilder.setReceiverUserId(this.getReceiverId());
		} else if (type == Message.Type.PUZZLE_P2P) {
			messageBuilder.setReceiverUserId(getReceiverId());
			messageBuilder.setPuzzleId(getPuzzleId());
		} else if (type == Message.Type.PUZZLE_GROUP) {
			messageBuilder.setReceiverGroupId(getReceiverId());
			messageBuilder.setReceiverGroupName(getGroupName());
			messageBuilder.setPuzzleId(getPuzzleId());
		}
		messageBuilder.setIsUploading(true);
		messageBuilder.setIsLocal(true);
		messageBuilder.setIsSnap(isSnap);

		String now = DateHelper.currentDateTime();
		messageBuilder.setCreateTime(now);

		if(isSystemChat) {
			messageBuilder.setIsSystemChat(true);
		}
		if(isLotteryChat()) {
			messageBuilder.setIsLotteryChat(true);
		}
		if (isFromBeanExchange) {
			messageBuilder.setIsApplyExchargeBeanChat(true);
		}
		MessageEntry entry = new MessageEntry();
		entry.message = messageBuilder.build();
		entry.state = MessageEntry.State.UPLOADING;
		entry.messageType = mediaType;
		this.adapter.addMessageEntries(Arrays.asList(entry), false);
		this.scrollToBottom();

		this.asyncMessageBuild = new AsyncMessageBuild(entry.message);
		this.asyncMessageBuild.execute(); 
	}

	/**
	 * Base hooks: no lottery chat, and empty click handlers for the liveshow list and settings.
	 */
	public boolean isLotteryChat() {
		return false;
	}

	public void onClickLiveshowList() {

	}

	@Override
	public final void onMessageMsgSendClick(String messageId) {
		Message message = MessageTable.getMessageByMessageId(messageId);
		// A message whose media build failed was never stored, so there is nothing to resend.
		if (message == null)
			return;
		// Resends the stored copy through the same path as a first send.
		this.startMessageUpload(message);
	}

	public LinearLayout llLiveshowList;
	public LinearLayout llSetting;

	public void onClickSetting() {

	}

	public final void setActionbarTitle(String title) {
		tvTitle.setText(title);
	}

	public final void showActionbarSetting() {
		llSetting.setVisibility(View.VISIBLE);
	}

	public final void unShowActionbarLiveshowList() {
		llLiveshowList.setVisibility(View.INVISIBLE);
	}

	public final void unShowActionbarSetting() {
		llSetting.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onRefresh() {
		this.loadScrollToTop = true;
		this.loadData(LoadType.kHead);
	}

	private LinearLayout llTopMsg;
	private TextView tvTopMsg;
	public TextView tvTitle;

	@Override
	public final int onMeasureHeight(int height) {
		return height - sendBarHeight;
	}

	@Override
	public final void onPoiShareClick(final String messageId) {
		final Context context = this;
		Message message = MessageTable.getMessageByMessageId(messageId);
		final PuzzlePoi poi = message.getPoi();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.message_poi_confirm_jump));
		View view = null;
		alert.setView(view)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				Intent intent = new Intent(context, PuzzleListActivity.class);
				intent.putExtra("PuzzleListActivity::kPoiName", poi.getLocation().getLocality());
				intent.putExtra("PuzzleListActivity::kPoiLocality", poi.getLocation().getLocality());
				intent.putExtra("PuzzleListActivity::kLatitude", (double)poi.getLocation().getLatitude());
				intent.putExtra("PuzzleListActivity::kLongitude", (double)poi.getLocation().getLongitude());
				intent.putExtra("PuzzleListActivity::kFrom", "fromChatPoiShare");

				// The remote POI id is mapped to a local id. An empty result means no saved
				// mapping, so a local POI at the same location is used or a new random id is made;
				// that choice is saved so later taps reuse it.
				String localPuzzleId = Utility.getFootprintLocalId(poi.getPoiId());
				if(localPuzzleId.equals("")) {
					POIEntry localEntry = POITable.getCurrentPOIEntry(poi.getLocation().getLatitude(), 
							poi.getLocation().getLongitude(), poi.getLocation().getLocality());
					if (localEntry == null) {
						String localId = UUID.randomUUID().toString().replaceAll("-", "");
						intent.putExtra("PuzzleListActivity::kPoiId", localId);
						Utility.setFootprintLocalId(poi.getPoiId(), localId);
					} else {
						intent.putExtra("PuzzleListActivity::kPoiId", localEntry.poiId);
						Utility.setFootprintLocalId(poi.getPoiId(), localEntry.poiId);
					}
				} else {
					intent.putExtra("PuzzleListActivity::kPoiId", localPuzzleId);
				}

				dialog.dismiss();
				startActivity(intent);	
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public final void onPuzzleShareClick(final String messageId) {
		Message message = MessageTable.getMessageByMessageId(messageId);
		final Puzzle puzzle = message.getPuzzle();
		if (this.getMessageType() == Type.COMMON_P2P
				|| this.getMessageType() == Type.TO_GROUP) {

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.message_puzzle_confirm_jump));
			View view = null;
			alert.setView(view)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					// A local POI is matched by the puzzle's location. When none exists, a new id
					// is registered in POITable and the POI details also go into the intent.
					POIEntry curPoiEntry = POITable.getCurrentPOIEntry(puzzle.getLocation().getLatitude(), 
							puzzle.getLocation().getLongitude(), puzzle.getLocation().getLocality());

					Intent intent = new Intent(ChatActivity.this, PuzzleContentActivity.class);
					intent.putExtra(PuzzleContentActivity.kPuzzleId, puzzle.getPuzzleId());
					intent.putExtra(PuzzleContentActivity.kFrom, PuzzleContentActivity.kFromPuzzleShare);
					if (getMessageType() == Type.COMMON_P2P) {
						intent.putExtra(PuzzleContentActivity.kShareChatType, PuzzleContentActivity.kShareChatPeer);
						intent.putExtra(PuzzleContentActivity.kShareChatName, Utility.getUserNameByUserId(getReceiverId()));
						intent.putExtra(PuzzleContentActivity.kShareChatId, getReceiverId());
					}
					if (getMessageType() == Type.TO_GROUP) {
						intent.putExtra(PuzzleContentActivity.kShareChatType, PuzzleContentActivity.kShareChatGroup);
						intent.putExtra(PuzzleContentActivity.kShareChatName, getGroupName());
						intent.putExtra(PuzzleContentActivity.kShareChatId, getReceiverId());
					}

					String poiId = "";
					if (curPoiEntry == null) {
						poiId = UUID.randomUUID().toString().replaceAll("-", "");
						POITable.accessPoiId(poiId, puzzle.getLocation().getLocality(), 
								puzzle.getLocation().getLocality(), 
								puzzle.getLocation().getLatitude(), 
								puzzle.getLocation().getLongitude(), 
								4L);

						intent.putExtra(PuzzleContentActivity.kPoiId, poiId);
						intent.putExtra(PuzzleContentActivity.kPoiName, puzzle.getLocation().getLocality());
						intent.putExtra(PuzzleContentActivity.kPoiLocality, puzzle.getLocation().getLocality());
						intent.putExtra(PuzzleContentActivity.kPoiLatitude, puzzle.getLocation().getLatitude());
						intent.putExtra(PuzzleContentActivity.kPoiLongitude, puzzle.getLocation().getLongitude());
						intent.putExtra(PuzzleContentActivity.kPoiState, 4L);
					} else {
						poiId = curPoiEntry.poiId;
					}

					// The puzzle is saved locally under that POI id before its content screen
					// opens.
					PuzzleListTable puzzleListTable = new PuzzleListTable();
					PuzzleEntry puzzleEntry = new PuzzleEntry();
					puzzleEntry.puzzle = puzzle;
					puzzleEntry.poiId = poiId;

					puzzleListTable.addPuzzle(puzzleEntry);
					PuzzleListTable.close();

					dialog.dismiss();
					startActivity(intent);

				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					dialog.dismiss();
				}
			}).show();
		}
	}

	@Override
	public void onLiveshowClick(String messageId) {

	}

	@Override
	public final void onVoiceSnapTouch(String messageId) {
		MessageVoiceSnapShowFragment.show(this, messageId);
	}
}
