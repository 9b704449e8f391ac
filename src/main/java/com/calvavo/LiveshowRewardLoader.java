/*
 * Loads, off the main thread, live-show gift rewards addressed to the signed-in user and shapes
 * them as conversation entries for display. The constructor reads a base create time and a cap
 * from the Bundle, onStartLoading forces a load, and loadInBackground hands off to loadEntries.
 * That method walks alert rows of the reward type created before the base time, looks up each
 * row's message, keeps only rewards whose launcher id is the current user and whose sender id is
 * not, then sorts the result. Any exception during the load yields null instead of a list.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.calvavo.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveshowRewardLoader extends AsyncTaskLoader<Object> {
  private static final String Tag = LiveshowRewardLoader.class.getName();
  /**
   * Upper bound on alert create time; only alerts before it are queried, which lets callers page
   * backwards.
   */
  private long baseCreateTime;
  /**
   * Cap on entries kept, not on rows read, and also the list's initial capacity.
   */
  private int maxLoadNumber;
  @Override
  public Object loadInBackground() {
    if (GlobalDebug.ON) {
      Log.d(Tag, "loadInBackground," + "baseCreateTime=" + baseCreateTime);
    }
    return loadEntries();
  }
  public LiveshowRewardLoader(Context context, Bundle args) {
    super(context);
    // Bundle getters return 0 for a missing key, and a cap of 0 makes the loop skip and return an
    // empty list.
    baseCreateTime = args.getLong("baseCreateTime");
    maxLoadNumber = args.getInt("maxLoadNumber");
  }
  private List<ConversationEntry> loadEntries() {
    List<ConversationEntry> entries = null;
    AlertTable alertTable = new AlertTable();
    MessageTable messageTable = new MessageTable();
    LoginSession.getInstance().getUserId();
    Cursor cursor = null;
    try {
      cursor = alertTable.getAlertByTypeBefore(Message.Type.TO_GROUP, Message.MediaType.LIVE_SHOW_REWARD,
          baseCreateTime);
      Log.d(Tag, "cursor count: " + cursor.getCount());
      entries = new ArrayList<ConversationEntry>(maxLoadNumber);
      cursor.moveToFirst();
      // Rejected rows do not count toward the cap, so with a cap of 20 and 5 rejected rows up to
      // 25 rows are read.
      while(entries.size() < maxLoadNumber && !cursor.isAfterLast()) {
        AlertEntry entry = AlertTable.getAlertFromCursor(cursor);
        Message message = MessageTable.getMessageByMessageId(entry.messageId);
        // move to next
        cursor.moveToNext();
        // The cursor was advanced before this check, so continue moves to the next row instead of
        // reprocessing the same one.
        if (message == null) {
          if (GlobalDebug.ON) {
            Log.w(Tag, "loadEntries," + "there is no message entry by id=" + entry.messageId);
          }
          continue;
        }
        if (message.getMediaType() == Message.MediaType.LIVE_SHOW_REWARD 
            && message.getLiveShowRewardMessage() != null) {
          Message.LiveShowRewardMessage rewardMessage = message.getLiveShowRewardMessage();
          if (LoginSession.getInstance().getUserId().equals(rewardMessage.getLauncherId())
              && !LoginSession.getInstance().getUserId().equals(rewardMessage.getUserId())) {
            ConversationEntry conversationEntry = new ConversationEntry();
            conversationEntry.message = message;
            // Built from two localized strings around the gift count and the quantifier and name
            // of the gift type.
            String snippet = getContext().getString(R.string.gift_reward_send)
                + rewardMessage.getGiftNumber()
                + UserInfoTable.getGiftTypeQuantifier(rewardMessage.getGiftType())
                + UserInfoTable.getGiftTypeName(rewardMessage.getGiftType())
                + getContext().getString(R.string.gift_reward_to_you);
            // Each reward stands alone as one unread message.
            int unreadMessageCount = 1;
            String displayName = rewardMessage.getUserNickname();
            String avatarUrl = Utility.getUserAvatarUrl(rewardMessage.getUserId());
            conversationEntry.snippet = snippet;
            conversationEntry.displayName = displayName;
            conversationEntry.unreadMessageCount = unreadMessageCount;
            conversationEntry.avatarUrl = avatarUrl;
            entries.add(conversationEntry);
          }
        }
      }
      // sort conversation entries
      Collections.sort(entries, FriendConversationLoader.comparatorHead);
    } catch(Exception ex) {
      // A failure discards any partial results, so the loader delivers null rather than a shorter
      // list.
      ex.printStackTrace();
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      // Runs on success and failure alike, after the cursor is closed.
      AlertTable.close();
      MessageTable.close();
    }
    return entries;
  }
  @Override
  protected void onStartLoading() {
    // No result is cached, so every start triggers a fresh query.
    forceLoad();
  }
}
