/*
 * Pulls new messages from the server and turns each new row into screen broadcasts, notifications
 * and contact or friend updates. onHandleIntent takes the highest local sequence number and runs
 * MessageDownloader, then reads rows from that number on. Some live-show and followed-puzzle rows
 * are handled on the spot; the rest are reduced to the newest message per conversation key, sorted
 * by sequence number and processed in order. Avatar loads run through ImageLoader with
 * DisplayListener, and a CountDownLatch blocks the worker thread until every message has counted
 * down. The finally block sends reload broadcasts chosen by per-run flags and calls forcePull
 * again whenever the download reported new messages.
 */
package com.calvavo;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Message;
import com.calvavo.model.Message.Type;
import com.calvavo.model.Puzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * As an IntentService, it queues each start intent and runs onHandleIntent for them one at a time
 * on a worker thread.
 */
public class AlarmService_Service extends IntentService{

	private static final String Tag = AlarmService_Service.class.getName();
	
	/**
	 * Captured once, when the service is constructed; the sender checks in onHandleIntent compare
	 * against this value, while the reward checks ask LoginSession afresh.
	 */
	private String userId;
	
	/**
	 * Set in onCreate to the platform's notification large icon size and used as the decode target
	 * for avatar bitmaps; both stay 0 until onCreate has run.
	 */
	private int avatarWidth;
	private int avatarHeight;
	
	public AlarmService_Service() {
		super("AlarmService_Service");
		userId = LoginSession.getInstance().getUserId();
	}

	// Call this to set up an alarm to kick off our service. This sets
    // up an alarm that goes off every 1/4 hour. 
    public static void installAlarm(Context context) {
        // Put together an intent to launch the service when the alarm goes
        // off.
        Intent intent = new Intent(context, AlarmService_Service.class);
        // Request code 0 and flags 0 give an equal PendingIntent on every call, so AlarmManager
        // replaces an earlier alarm for it instead of adding a second one.
        PendingIntent mAlarmSender = PendingIntent.getService(context, 0, intent, 0);
        // Schedule the alarm.
        long firstTime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The first run is due at once; the interval is 15 * 60 * 1000 = 900,000 ms.
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including deep sleep, and wakes the
        // device.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                firstTime, 15 * 60 * 1000, mAlarmSender);
    }
	
	/**
	 * Uses the application context, so static code can call it without an activity; each call
	 * queues one more full pull after any run already in progress.
	 */
	public static void forcePull() {
		Context context = CalvaVoApplication.getContext();
		
		StringBuilder sb = new StringBuilder();
		sb.append("forcePull, context:").append(context);
		Log.d(Tag, sb.toString());
		
		Intent operation = new Intent(context, AlarmService_Service.class);
		context.startService(operation);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Locking the class object lets only one thread at a time run this block across every
		// instance in the process.
		synchronized(AlarmService_Service.class) {
			// These flags go from 0 to 1 while messages are processed and are read only in the
			// finally block, where they decide which screens get a reload broadcast.
			int conversationUpdate = 0;
			int friendUpdate = 0;
			int alertUpdate = 0;
			int followedUpdate = 0;
			
			// Stays 0 if the download throws, and then the finally block does not call forcePull
			// again.
			long downloadNumber = 0;
			// Read once for the whole batch and used to suppress notifications; the
			// ANONYMOUS_TOUCH branch checks the same state again when it reaches that message.
			boolean isInShowMe = CurrentEnvData.isShowMeViewInFront();
			
			MessageTable messageTable = null;
			Cursor cursor = null;
			try {
				// Taken before the download runs, so the query below starts from the local maximum
				// as it stood before this run.
				long savedLocalSeqNum = MessageTable.getMaxGlobalSequenceNumber();
				MessageDownloader downloader = new MessageDownloader();
				downloadNumber = downloader.download();
				messageTable = new MessageTable();
				cursor = messageTable.findAllByIdDirection(savedLocalSeqNum);
				// With no rows, no latch is created and nothing is processed, but the finally
				// block still closes the cursor and table.
				if (cursor.getCount() > 0) {
					// Maps a conversation key, built further down, to the newest message seen for
					// it in this batch.
					Map<String, Message> uniqueMessages = new HashMap<String, Message>();
					while (cursor.moveToNext()) {
						Message message = MessageTable.getMessageFromCursor(cursor);
						// The two lottery types are checked before the local and own-sender
						// filters, so they are broadcast whoever sent them, and the continue keeps
						// them away from deduplication and notification.
						if (Message.MediaType.LIVE_SHOW_LOTTERY_SATISFIED == message.getMediaType()) {
							StringBuilder sb = new StringBuilder();
							sb.append("message, media type: ").append(message.getMediaType().toString());
							Log.d(Tag, sb.toString());
							
							if (message.getLiveShowLotterySatisfiedMessage() != null) {
								Intent intentBroadCast = new Intent("com.calvavo.liveshow_lottery_satisfied");
								intentBroadCast.putExtra("messageUpdate", message.getGlobalMessageId());
								getApplicationContext().sendBroadcast(intentBroadCast);
							}
							continue;
						}
						
						if (Message.MediaType.LIVE_SHOW_LOTTERY_RESULT_NOTICE == message.getMediaType()) {
							StringBuilder sb = new StringBuilder();
							sb.append("message, media type: ").append(message.getMediaType().toString());
							Log.d(Tag, sb.toString());
							
							if (message.getLiveShowLotteryResultNoticeMessage() != null) {
								Intent intentBroadCast = new Intent("com.calvavo.liveshow_lottery_result");
								intentBroadCast.putExtra("messageUpdate", message.getGlobalMessageId());
								getApplicationContext().sendBroadcast(intentBroadCast);
							}
							continue;
						}
						
						// Rows flagged local and rows sent by the current user are dropped here,
						// so nothing below broadcasts or notifies them.
						if (message.getIsLocal()) {
							continue;
						}

						if (userId.equals(message.getUserId())) {
							continue;
						}
						
						// Reward broadcasts go out only for group messages whose group is the
						// screen in front. This branch has no continue, so the message also goes
						// on to the keying step below.
						if (Message.MediaType.LIVE_SHOW_REWARD == message.getMediaType()) {
							StringBuilder sb = new StringBuilder();
							sb.append("message, media type: ").append(message.getMediaType().toString());
							Log.d(Tag, sb.toString());
							
							if (message.getLiveShowRewardMessage() != null &&  Type.TO_GROUP == message.getType()) {
								String activityId = buildCurActivityId(message);
								// An empty id means buildCurActivityId matched no case, so no
								// broadcast is sent.
								if (!activityId.equals("")) {
									if (!CalvaVoApplication.isCurMesageActive(Type.TO_GROUP, activityId)) {
										StringBuilder sb2 = new StringBuilder();
										sb2.append("processRewardNotifyMsg, ");
										sb2.append("not current activity, no need to send broadcast,");
										sb2.append("activityId=");
										sb2.append(activityId);
										sb2.append(", curenv:");
										sb2.append(CalvaVoApplication.curEnvData2String());
										Log.d(Tag, sb2.toString());
									} else {
										Intent intentBroadCast = new Intent("com.calvavo.liveshow_reward");
										String messageUpdate = message.getGlobalMessageId();
										intentBroadCast.putExtra("messageUpdate", messageUpdate);
										getApplicationContext().sendBroadcast(intentBroadCast);
									}
								}
							}
						}
						
						// The active check always passes Type.TO_GROUP, and buildCurActivityId
						// returns the receiver group id for likes whatever the message type, so a
						// like reaches only the group screen that is open.
						if (Message.MediaType.LIVE_SHOW_LIKE == message.getMediaType()) {
							StringBuilder sb = new StringBuilder();
							sb.append("message, media type: ").append(message.getMediaType().toString());
							Log.d(Tag, sb.toString());
							
							StringBuilder sb2 = new StringBuilder();
							sb2.append("processLiveshowLikeMsg,");
							sb2.append("dump message");
							sb2.append(" messageId=").append(message.getGlobalMessageId());
							sb2.append(", userId=").append(message.getUserId());
							sb2.append(", receiverId=").append(message.getReceiverGroupId());
							sb2.append(", isLiveshowMessage=").append(message.getIsLiveshowChat());
							sb2.append(", messageType=").append(message.getType().toString());
							Log.d(Tag, sb2.toString());
							
							String activityId = buildCurActivityId(message);
							if (!activityId.equals("")) {
								if (!CalvaVoApplication.isCurMesageActive(Type.TO_GROUP, activityId)) {
									StringBuilder sb3 = new StringBuilder();
									sb3.append("processLiveshowLikeMsg, ");
									sb3.append("not current activity, no need to send broadcast,");
									sb3.append("activityId=");
									sb3.append(activityId);
									sb3.append(", curenv:");
									sb3.append(CalvaVoApplication.curEnvData2String());
									Log.d(Tag, sb3.toString());
								} else {
									Intent intentBroadCast = new Intent("com.calvavo.liveshow_like");
									String messageUpdate = message.getGlobalMessageId();
									intentBroadCast.putExtra("messageUpdate", messageUpdate);
									getApplicationContext().sendBroadcast(intentBroadCast);
								}
							}
							continue;
						}
						
						// A followed-puzzle message starts its own asynchronous loader and skips
						// the rest of the loop body, so it never enters the deduplicated list.
						if (Message.MediaType.NEW_FOLLOW_PUZZLE == message.getMediaType()) {
							StringBuilder sb = new StringBuilder();
							sb.append("message, media type: ").append(message.getMediaType().toString());
							Log.d(Tag, sb.toString());
							
							Message.NewFollowPuzzleMessage newMessage = message.getNewFollowPuzzleMessage();
							if (newMessage != null) {
								String newPuzzleId = newMessage.getPuzzle().getPuzzleId();
								// True for every puzzle media type except LIVE_SHOW.
								boolean isInFollowingList = (newMessage.getPuzzle().getMediaType() != Puzzle.MediaType.LIVE_SHOW);
								
								StringBuilder sb2 = new StringBuilder();
								sb2.append("processNewFollowPuzzleMsg, new puzzle id=").append(newPuzzleId).append(", do async download puzzle");
								Log.v(Tag, sb2.toString());
								AsyncNewFollowPuzzleLoader loader = 
										new AsyncNewFollowPuzzleLoader(message, newMessage.getPuzzle().getAuthorUserId(), newPuzzleId, isInFollowingList);
								loader.execute();
							}
							continue;
						}
						
						// NEW_POI_PUZZLE messages are dropped before keying, so they produce no
						// notification.
						if (Type.NEW_POI_PUZZLE == message.getType()) {
							continue;
						}
						
						// Builds the deduplication key. A message that reaches the last else, with
						// sender u1, type T and media type M, gets the key
						// "u1_type_T_mediatype_M".
						String userNMediaType;
						// A reward is kept only when the current user launched it and another user
						// sent it. Its key is the media type plus the sender id, so one message
						// per rewarding user survives.
						if (Message.MediaType.LIVE_SHOW_REWARD == message.getMediaType()) {
							Message.LiveShowRewardMessage lsMsg = message.getLiveShowRewardMessage();
							if (lsMsg == null) {
								continue;
							}
							
							LoginSession session = LoginSession.getInstance();
							if (!session.getUserId().equals(lsMsg.getLauncherId())) {
								continue;
							}
							
							session = LoginSession.getInstance();
							if (session.getUserId().equals(lsMsg.getUserId())) {
								continue;
							}
							
							userNMediaType = message.getMediaType().toString() + lsMsg.getUserId();
						}
						else {
							// Group chats key on the bare group id, so each group yields one
							// message. Puzzle messages key on the puzzle id. New-member messages
							// add a "messagetype" suffix to the group id, so they never share a
							// key with that group's chat.
							if (Type.TO_GROUP == message.getType()) {
								userNMediaType = message.getReceiverGroupId();
							}
							else if (Type.PUZZLE_P2P == message.getType() || Type.PUZZLE_GROUP == message.getType()) {
								userNMediaType = message.getPuzzleId();
							}
							else if (Type.NEW_GROUP_MEMBER == message.getType()) {
								userNMediaType = message.getNewGroupMemberMessage().getGroupId() + "messagetype" + message.getType().toString();
							}
							else {
								userNMediaType = message.getUserId() + "_type_" + message.getType().toString() + "_mediatype_" 
										+ message.getMediaType().toString();
							}
						}
						
						// keep only the newest message per key
						Message existing = uniqueMessages.get(userNMediaType);
						// A later message replaces the stored one only when its sequence number is
						// strictly larger. For keys arriving with 5, 7, 6 the map ends with 7; on
						// a tie the first one seen stays.
						if (existing != null) {
							if (existing.getSequenceNumber() < message.getSequenceNumber()) {
								uniqueMessages.put(userNMediaType, message);
							}
						}
						else {
							uniqueMessages.put(userNMediaType, message);
						}
					}
					
					// HashMap values come in no set order, so they are sorted ascending by
					// sequence number, and the oldest surviving message is handled first.
					ArrayList<Message> values = new ArrayList<Message>(uniqueMessages.values());
					Collections.sort(values, comparatorMsg);
					
					StringBuilder sizeSb = new StringBuilder();
					sizeSb.append("messages size: ").append(values.size());
					Log.v(Tag, sizeSb.toString());
					
					// The count equals the list size, so every loop path must count down exactly
					// once, directly or through a DisplayListener callback, for the await below to
					// return.
					CountDownLatch countDownLatch = new CountDownLatch(values.size());
					for (Message message : values) {
						// Counts down before skipping, so the skipped message still takes its
						// share off the latch.
						if (message.getUserId().equals(userId)) {
							countDownLatch.countDown();
							continue;
						}
						
						Message.Type type = message.getType();
						StringBuilder typeSb = new StringBuilder();
						typeSb.append("sendMessage2CurActivity message, message type: ")
							.append(message.getType().toString())
							.append(" messageId: ")
							.append(message.getGlobalMessageId());
						Log.v(Tag, typeSb.toString());
						// Runs for every remaining message before the type branches, so an open
						// chat screen is told about the message even when no notification follows.
						sendMessage2CurActivity(message);
						
						// An empty avatarUrl sends the message to an immediate notification
						// without an image; a non-empty one loads the image first.
						String avatarUrl = "";
						
						// Repeats the launcher and sender checks made during keying, then uses the
						// rewarding user's avatar.
						if (Message.MediaType.LIVE_SHOW_REWARD == message.getMediaType()) {
							Message.LiveShowRewardMessage lsMsg = message.getLiveShowRewardMessage();
							if (lsMsg == null) {
								countDownLatch.countDown();
								continue;
							}
							
							LoginSession session = LoginSession.getInstance();
							if (!session.getUserId().equals(lsMsg.getLauncherId())) {
								countDownLatch.countDown();
								continue;
							}
							
							session = LoginSession.getInstance();
							if (session.getUserId().equals(lsMsg.getUserId())) {
								countDownLatch.countDown();
								continue;
							}
							
							avatarUrl = Utility.getUserAvatarUrl(lsMsg.getUserId());
						}
						else if (type == Type.COMMON_P2P) {
							if (Message.MediaType.NEW_FOLLOW_PUZZLE == message.getMediaType()) {
								if (message.getNewFollowPuzzleMessage() == null || 
										message.getNewFollowPuzzleMessage().getPuzzle() == null) {
									countDownLatch.countDown();
									continue;
								}
								avatarUrl = Utility.getUserAvatarUrl(message.getNewFollowPuzzleMessage().getPuzzle().getAuthorUserId());
							}
							else if (Message.MediaType.USER_DAILY_CONTRIBUTION == message.getMediaType()) {
								if (message.getUserDailyContributionMessage() == null) {
									countDownLatch.countDown();
									continue;
								}
								
								avatarUrl = "";
							}
							else if (Message.MediaType.NEW_FOLLOWER == message.getMediaType()) {
								StringBuilder sb = new StringBuilder();
								sb.append("message, media type: ").append(message.getMediaType().toString());
								Log.d(Tag, sb.toString());
								
								if (message.getNewFollowerMessage() == null) {
									countDownLatch.countDown();
									continue;
								}
								
								// A new follower raises only followedUpdate, which later reloads
								// the followed-user list and does not refresh the navigation
								// drawer.
								followedUpdate = 1;
								
								if (message.getNewFollowerMessage().getFollowerHasAvatar()) {
									avatarUrl = Utility.getUserAvatarUrl(message.getNewFollowerMessage().getFollowerId());
								}
								else {
									avatarUrl = "";
								}
							}
							else {
								// Ordinary peer messages mark the conversation list for reload and
								// update the sender's avatar timestamp before the sender's avatar
								// URL is used.
								conversationUpdate = 1;
								processUserAvatarUpdate(message);
								avatarUrl = Utility.getUserAvatarUrl(message.getUserId());
							}
						}
						else if (type == Type.TO_GROUP) {
							// Set for every group message, including the admin system chats that
							// skip notification below.
							conversationUpdate = 1;
							if (message.getIsLiveshowChat()) {
								avatarUrl = "";
							}
							else if (message.getIsSystemChat()) {
								if (Utility.getIsSystemAdmin(message)) {
									alertUpdate = 1;
									countDownLatch.countDown();
									continue;
								}
								else {
									avatarUrl = "";
								}
							}
							else if (message.getIsLotteryChat() || message.getIsApplyExchargeBeanChat()) {
								avatarUrl = "";
							}
							else {
								// The avatar checks run here, before displayImage further down, so
								// any cache clearing is done before the group avatar loads.
								avatarUrl = Utility.getGroupAvatarUrl(message.getReceiverGroupId());
								processUserAvatarUpdate(message);
								processGroupAvatarUpdate(message);
							}
						}
						else if (type == Type.NEW_GROUP_MEMBER) {
							if (message.getIsLiveshowChat()) {
								avatarUrl = "";
							}
							else {
								processUserAvatarUpdate(message);
								processGroupAvatarUpdate(message);
								avatarUrl = Utility.getGroupAvatarUrl(message.getNewGroupMemberMessage().getGroupId());
								conversationUpdate = 1;
							}
						}
						else if (type == Type.FRIEND_REGISTER) {
							StringBuilder sb = new StringBuilder();
							sb.append("processNewFriendRegister info: userId=").append(message.getFriendRegisterMessage().getFriendUserId())
								.append(", userName=").append(message.getFriendRegisterMessage().getFriendUserName())
								.append(", userNick=").append(message.getFriendRegisterMessage().getFriendNickname())
								.append(", userDescription=").append(message.getFriendRegisterMessage().getFriendDescription())
								.append(",region=").append(message.getFriendRegisterMessage().getRegionCode())
								.append(",phone=").append(message.getFriendRegisterMessage().getPhoneNumber());
							Log.v(Tag, sb.toString());
							// A number found in the phone book gives the friend that contact's
							// display name; otherwise the friend is stored under the nickname from
							// the message.
							ContactEntry entry = Utility.getContactEntryByPhoneNumber(CalvaVoApplication.getContext(), message.getFriendRegisterMessage().getPhoneNumber());
							if (entry != null) {
								Utility.insertNewUser2FriendTable(message.getFriendRegisterMessage().getFriendUserId(),
										message.getFriendRegisterMessage().getFriendNickname(), message.getFriendRegisterMessage().getPhoneNumber(), 
										message.getFriendRegisterMessage().getRegionCode(), entry.displayName);
							}
							else {
								Utility.insertNewUser2FriendTable(message.getFriendRegisterMessage().getFriendUserId(),
										message.getFriendRegisterMessage().getFriendNickname(), message.getFriendRegisterMessage().getPhoneNumber(), 
										message.getFriendRegisterMessage().getRegionCode(), 
										message.getFriendRegisterMessage().getFriendNickname());
							}
							ContactService.forceRefresh(LoginSession.getInstance().getUserId(), LoginSession.getInstance().getSessionId());
							
							avatarUrl = Utility.getUserAvatarUrl(message.getUserId());
						}
						else if (type == Type.ANONYMOUS_TOUCH) {
							// Touch messages send no avatar and skip doNotify. They are broadcast
							// again only when connected and their screen is in front, notified
							// when the show-me view is not in front, and counted down here.
							boolean connected = CommonBeatChatActivity.isCommonBeatConnected(message.getUserId());
							if ((message.getAnonymousTouchConnected() || connected) && 
								CalvaVoApplication.isCurMesageActive(message.getType(), message.getUserId())) {
								sendMessage2CurActivity(message);
							}
							
							if (!CurrentEnvData.isShowMeViewInFront()) {
								NotificationMgr.getInstance().showNotification(message, null);
							}
							
							alertUpdate = 1;
							countDownLatch.countDown();
							continue;
						}
						else if (type == Type.EXCHANGE_PHONE_NUMBER_REQUEST || type == Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
							// A request only flags the friend list and shows the requester's
							// avatar. A response stores the new friend and, when the number is not
							// yet in the phone book, first adds it to the system contacts under
							// the nickname.
							if (Type.EXCHANGE_PHONE_NUMBER_REQUEST == type) {
								avatarUrl = Utility.getUserAvatarUrl(message.getUserId());
								friendUpdate = 1;
							}
							else {
								ContactEntry entry = Utility.getContactEntryByPhoneNumber(CalvaVoApplication.getContext(), message.getExchangePhoneNumber().getPhoneNumber());
								if (entry != null) {
									Utility.insertNewUser2FriendTable(message.getUserId(),
											message.getUserNickname(), message.getExchangePhoneNumber().getPhoneNumber(), 
											message.getExchangePhoneNumber().getRegionCode(), entry.displayName);	
								}
								else {
									Utility.insertUser2SysContact(message.getUserNickname(),
											message.getExchangePhoneNumber().getPhoneNumber());
									Utility.insertNewUser2FriendTable(message.getUserId(),
											message.getUserNickname(), message.getExchangePhoneNumber().getPhoneNumber(), 
											message.getExchangePhoneNumber().getRegionCode(), message.getUserNickname());
								}
								
								StringBuilder sb = new StringBuilder();
								sb.append("processNewFriendResponse info: ");
								sb.append("phone=")
									.append(message.getExchangePhoneNumber().getPhoneNumber())
									.append(", region=")
									.append(message.getExchangePhoneNumber().getRegionCode())
									.append(", nick=")
									.append(message.getUserNickname())
									.append(", userId=")
									.append(message.getUserId());
								Log.v(Tag, sb.toString());
								
								ContactService.forceRefresh(LoginSession.getInstance().getUserId(), LoginSession.getInstance().getSessionId());
								
								avatarUrl = Utility.getUserAvatarUrl(message.getUserId());
								
								conversationUpdate = 1;
							}
						}
						else if (type == Type.PUZZLE_P2P) {
							// Puzzle messages raise the alert flag and notify without an avatar.
							alertUpdate = 1;
							avatarUrl = "";
						}
						else if (type == Type.PUZZLE_GROUP) {
							alertUpdate = 1;
							avatarUrl = "";
						}
						else if (type == Type.NEW_POI_PUZZLE) {
							countDownLatch.countDown();
							continue;
						}
						else {
							StringBuilder sb = new StringBuilder();
							sb.append("unknown type message type: ").append(Utility.printMessage(message));
							Log.v(Tag, sb.toString());
							countDownLatch.countDown();
							continue;
						}
						
						// Notifications are skipped while the show-me view is in front or the
						// session is anonymous, but the latch is still counted down.
						if (avatarUrl.equals("")) {
							if (!isInShowMe && !LoginSession.getInstance().getIsAnonymousLogin()) {
								doNotify(message, null);
							}
							countDownLatch.countDown();
						}
						else {
							// load the avatar first; the listener shows the notification and counts down
							if (!isInShowMe && !LoginSession.getInstance().getIsAnonymousLogin()) {
								CalvaVoApplication.getImageLoaderOptions();
								ImageLoader loader = ImageLoader.getInstance();
								// NonViewAware loads into no view: the listener gets a bitmap
								// decoded to fit inside the notification icon size from onCreate,
								// and it owns this message's countDown.
								loader.displayImage(avatarUrl, 
										new NonViewAware(new ImageSize(avatarWidth, avatarHeight), ViewScaleType.FIT_INSIDE),  
										new DisplayListener(message, countDownLatch));
							}
							else {
								countDownLatch.countDown();
							}
						}
					}
					// Waits for all avatar callbacks, so the flag handling in the finally block
					// runs only after the notifications are out.
					countDownLatch.await();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (cursor != null) {
					cursor.close();
				}
				
				if (messageTable != null) {
					// Closed through the static method, and only when this run created a table
					// instance.
					MessageTable.close();
				}
				
				// The drawer refresh runs only when the main activity is current and the alert,
				// conversation or friend flag is set.
				if (CalvaVoApplication.isCurMainActivity() && (alertUpdate != 0 || conversationUpdate != 0 || friendUpdate != 0)) {
					AsyncNavDrawerStateUpdate asyncNavDrawerStateUpdate = new AsyncNavDrawerStateUpdate();
					asyncNavDrawerStateUpdate.forceUpdate = true;
					asyncNavDrawerStateUpdate.execute();
				}
				
				if (conversationUpdate != 0) {
					conversationFragmentDataUpdate();
				}
				
				if (alertUpdate != 0) {
					alertFragmentDataUpdate();
				}
				
				if (friendUpdate != 0) {
					friendFragmentDataUpdate();
				}
				
				if (followedUpdate != 0) {
					Background.asyncLoadFollowedUserList(this, "");
				}
				
				// A positive download count queues another full pass, so pulls repeat until a
				// download returns 0 or throws.
				if (downloadNumber > 0) {
					forcePull();
				}
				
			}
		}
	}

	/**
	 * Resources are read here, not in the constructor, because a service's base context is
	 * attached only by the time onCreate runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		avatarWidth = (int)getResources().getDimension(android.R.dimen.notification_large_icon_width);
		avatarHeight = (int)getResources().getDimension(android.R.dimen.notification_large_icon_height);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Holds one message and the shared latch. Success shows the notification with the loaded
	 * bitmap; failure counts down with no notification, so that message is not notified.
	 */
	public final class DisplayListener extends SimpleImageLoadingListener {
		
		private Message message;
		private CountDownLatch countDownLatch;
		
		public DisplayListener(Message message, CountDownLatch countDownLatch) {
			this.message = message;
			this.countDownLatch = countDownLatch;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			countDownLatch.countDown();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The notification is issued before countDown, so it is already out when await in
			// onHandleIntent returns.
			doNotify(message, loadedImage);
			countDownLatch.countDown();
		}
	}
	
	/**
	 * Static filter in front of NotificationMgr: live-show chats other than rewards and all system
	 * chats are dropped. Puzzle types need the funhunt setting, and every other type needs the
	 * chat setting. For example, COMMON_P2P with the chat setting off returns at the chat check.
	 * Types not listed below, such as ANONYMOUS_TOUCH, get no notification here.
	 */
	private static void doNotify(Message message, Bitmap bm) {
		if ((message.getIsLiveshowChat() && (message.getMediaType() != Message.MediaType.LIVE_SHOW_REWARD))|| 
			message.getIsSystemChat()) {
			return;
		}
		
		Message.Type type = message.getType();
		
		// Checks the show-me view again at call time, because the avatar callback can arrive later
		// than the state read at the start of the batch.
		boolean isInShowMe = CurrentEnvData.isShowMeViewInFront();
		if (!isInShowMe) {
			if (type != Message.Type.PUZZLE_P2P && type != Message.Type.PUZZLE_GROUP) {
				if (!SystemSetting.getInstance().getMsgSettingChat()) {
					return;
				}
			}
			
			if (type == Message.Type.PUZZLE_P2P || type == Message.Type.PUZZLE_GROUP) {
				if (!SystemSetting.getInstance().getMsgSettingFunhunt()) {
					return;
				}
			}
			
			if (type == Type.COMMON_P2P) {
				NotificationMgr.getInstance().showNotification(message, bm);
			}
			else if (type == Type.TO_GROUP) {
				NotificationMgr.getInstance().showNotification(message, bm);
			}
			else if (type == Type.NEW_GROUP_MEMBER) {
				NotificationMgr.getInstance().showNotification(message, bm);
			}
			else if (type == Type.FRIEND_REGISTER) {
				NotificationMgr.getInstance().showNotification(message, bm);
			}
			else if (type == Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
				NotificationMgr.getInstance().showNotification(message, bm);
			}
			else if (type == Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
				NotificationMgr.getInstance().showNotification(message, bm);
			}

			else if (type == Type.PUZZLE_P2P) {
				if (SystemSetting.getInstance().getMsgSettingFunhunt()) {
					NotificationMgr.getInstance().showNotification(message, bm);
				}
			}
			else if (type == Type.PUZZLE_GROUP) {
				if (SystemSetting.getInstance().getMsgSettingFunhunt()) {
					NotificationMgr.getInstance().showNotification(message, bm);
				}
			}
		}
	}
	
	/**
	 * Sends the type's broadcast only when buildCurActivityId gives a non-empty id and that
	 * conversation is the screen in front. The extra is a two-element array holding the global
	 * message id and an empty string. FRIEND_REGISTER and the phone-exchange types get an id but
	 * have no action here, so nothing is sent for them.
	 */
	private void sendMessage2CurActivity(Message message) {
		Message.Type messageType = message.getType();
		String activityId = buildCurActivityId(message);
		
		if (!activityId.equals("")) {
			if (!CalvaVoApplication.isCurMesageActive(messageType, activityId)) {
				StringBuilder sb = new StringBuilder();
				sb.append("not current activity, no need to send broadcast, ");
				sb.append("messageType=").append(messageType).append(", activityId=").append(activityId)
					.append(", curenv:").append(CalvaVoApplication.curEnvData2String());
				Log.d(Tag, sb.toString());
			}
			else {
				if (Type.TO_GROUP == messageType) {
					Intent intent = new Intent("com.calvavo.groupchat");
					String messageUpdate[] = { message.getGlobalMessageId(), "" };
					intent.putExtra("messageUpdate", messageUpdate);
					getApplicationContext().sendBroadcast(intent);
				}
				else if (Type.COMMON_P2P == messageType) {
					Intent intent = new Intent("com.calvavo.peerchat");
					String messageUpdate[] = { message.getGlobalMessageId(), "" };
					intent.putExtra("messageUpdate", messageUpdate);
					getApplicationContext().sendBroadcast(intent);
				}
				else if (Type.NEW_GROUP_MEMBER == messageType) {
					Intent intent = new Intent("com.calvavo.groupnewmember");
					String messageUpdate[] = { message.getGlobalMessageId(), "" };
					intent.putExtra("messageUpdate", messageUpdate);
					getApplicationContext().sendBroadcast(intent);
				}
				else if (Type.ANONYMOUS_TOUCH == messageType) {
					Intent intent = new Intent("com.calvavo.commonbeatchat");
					String messageUpdate[] = { message.getGlobalMessageId(), "" };
					intent.putExtra("messageUpdate", messageUpdate);
					getApplicationContext().sendBroadcast(intent);
				}
				else if (Type.PUZZLE_P2P == messageType) {
					Intent intent = new Intent("com.calvavo.puzzlep2pchat");
					String messageUpdate[] = { message.getGlobalMessageId(), "" };
					intent.putExtra("messageUpdate", messageUpdate);
					getApplicationContext().sendBroadcast(intent);
				}
				else if (Type.PUZZLE_GROUP == messageType) {
					Intent intent = new Intent("com.calvavo.puzzlegroupchat");
					String messageUpdate[] = { message.getGlobalMessageId(), "" };
					intent.putExtra("messageUpdate", messageUpdate);
					getApplicationContext().sendBroadcast(intent);
				}
			}
		}
	}
	
	/**
	 * LIVE_SHOW_LIKE is tested before the type, so likes always map to the receiver group.
	 * Peer-style types map to the sender id and group types to a group id. Any other type returns
	 * the empty string, which callers read as no target.
	 */
	private static String buildCurActivityId(Message message) {
		String activityId = "";
		
		Message.Type messageType = message.getType();
		if (Message.MediaType.LIVE_SHOW_LIKE == message.getMediaType()) {
			activityId = message.getReceiverGroupId();
		}
		else if (Type.COMMON_P2P == messageType) {
			activityId = message.getUserId();
		}
		else if (Type.TO_GROUP == messageType) {
			activityId = message.getReceiverGroupId();
		}
		else if (Type.NEW_GROUP_MEMBER == messageType) {
			// Requires a non-null new-group-member payload on NEW_GROUP_MEMBER messages.
			activityId = message.getNewGroupMemberMessage().getGroupId();
		}
		else if (Type.FRIEND_REGISTER == messageType) {
			activityId = message.getUserId();
		}
		else if (Type.PUZZLE_GROUP == messageType) {
			activityId = message.getReceiverGroupId();
		}
		else if (Type.PUZZLE_P2P == messageType) {
			activityId = message.getUserId();
		}
		else if (Type.ANONYMOUS_TOUCH == messageType) {
			activityId = message.getUserId();
		}
		else if (Type.EXCHANGE_PHONE_NUMBER_REQUEST == messageType) {
			activityId = message.getUserId();
		}
		else if (Type.EXCHANGE_PHONE_NUMBER_RESPONSE == messageType) {
			activityId = message.getUserId();
		}
		
		return activityId;
	}
	
	/**
	 * Each of these three methods sends its reload broadcast only when its own list screen is
	 * current, with a single-element "doUpdate" array as the extra; otherwise it only logs the
	 * current environment.
	 */
	private void conversationFragmentDataUpdate() {
		if (CalvaVoApplication.isCurMainActivityConversation()) {
			Intent intent = new Intent("broadcast_conversation_fragment");
			String messageUpdate[] = { "doUpdate" };
			intent.putExtra("conversation_data_reload_broadcast_key", messageUpdate);
			getApplicationContext().sendBroadcast(intent);
		}
		else {
			StringBuilder sb = new StringBuilder();
			sb.append("conversationFragmentDataUpdate, ");
			sb.append(" not current conversation fragment,");
			sb.append(" current env=").append(CalvaVoApplication.curEnvData2String());
			Log.d(Tag, sb.toString());
		}
	}
	
	private void alertFragmentDataUpdate() {
		if (CalvaVoApplication.isCurActivityAlertList()) {
			Intent intent = new Intent("broadcast_alert_fragment");
			String messageUpdate[] = { "doUpdate" };
			intent.putExtra("alert_data_reload_broadcast_key", messageUpdate);
			getApplicationContext().sendBroadcast(intent);
		}
		else {
			StringBuilder sb = new StringBuilder();
			sb.append("alertFragmentDataUpdate, ");
			sb.append(" not current conversation fragment,");
			sb.append(" current env=").append(CalvaVoApplication.curEnvData2String());
			Log.d(Tag, sb.toString());
		}
	}
	
	private void friendFragmentDataUpdate() {
		if (CalvaVoApplication.isCurActivityFriendList()) {
			Intent intent = new Intent("broadcast_firiend_fragment");
			String messageUpdate[] = { "doUpdate" };
			intent.putExtra("friend_data_reload_broadcast_key", messageUpdate);
			getApplicationContext().sendBroadcast(intent);
		}
		else {
			StringBuilder sb = new StringBuilder();
			sb.append("friendFragmentDataUpdate, ");
			sb.append(" not current conversation fragment,");
			sb.append(" current env=").append(CalvaVoApplication.curEnvData2String());
			Log.d(Tag, sb.toString());
		}
	}
	
	/**
	 * Skips the current user and senders without an avatar. With a stored local time of 100 and a
	 * message time of 150, it stores 150 and clears the cached image; with a message time of 100
	 * or less it does nothing.
	 */
	private static void processUserAvatarUpdate(Message message) {
		String userId = message.getUserId();
		if (userId.equals(LoginSession.getInstance().getUserId()) || !message.getUserHasAvatar()) {
			return;
		}
		
		long curLocalAvatarUpdateTime = Utility.getUserAvatarUpdateTime(userId);
		long lastCloudAvatarUpdateTime = message.getUserAvatarUpdateTime();
		if (curLocalAvatarUpdateTime < lastCloudAvatarUpdateTime) {
			Utility.setUserAvatarUpdateTime(userId, lastCloudAvatarUpdateTime);
			Utility.clearUserImageFileInCache(userId);
		}
	}
	
	/**
	 * Works like the user version, but also skips live-show chats. It still skips based on whether
	 * the sender is the current user, and takes the group id from the new-member payload or from
	 * the receiver group.
	 */
	private static void processGroupAvatarUpdate(Message message) {
		String userId = message.getUserId();
		if (userId.equals(LoginSession.getInstance().getUserId()) || 
				!message.getGroupHasAvatar() ||
				message.getIsLiveshowChat()) {
			return;
		}
		
		String groupId = "";
		if (message.getType() == Message.Type.NEW_GROUP_MEMBER) {
			groupId = message.getNewGroupMemberMessage().getGroupId();
		}
		else {
			groupId = message.getReceiverGroupId();
		}
		
		long curLocalAvatarUpdateTime = Utility.getGroupAvatarUpdateTime(groupId);
		long lastCloudAvatarUpdateTime = message.getGroupAvatarUpdateTime();
		if (curLocalAvatarUpdateTime < lastCloudAvatarUpdateTime) {
			Utility.setGroupAvatarUpdateTime(groupId, lastCloudAvatarUpdateTime);
			Utility.clearGroupImageFileInCache(groupId);
		}
	}
	
	/**
	 * Orders by ascending sequence number. It compares the two values instead of subtracting them,
	 * because the long difference would not fit the int result.
	 */
	private static final Comparator<Message> comparatorMsg = new Comparator<Message>() {
		@Override
	    public int compare(Message lhs, Message rhs) {
			long seq = lhs.getSequenceNumber();
			long seq2 = rhs.getSequenceNumber();
			return seq < seq2 ? -1 : (seq > seq2 ? 1 : 0);
	    }
	};
}
