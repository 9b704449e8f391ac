/*
 * Builds one page of conversation entries in the background from stored group alerts. It queries
 * AlertTable with the create-time cutoff from its Bundle, looks up each alert's message in
 * MessageTable, keeps the messages that pass its filters, and sorts the page with
 * FriendConversationLoader.comparatorHead. The activity creates a new instance for each page
 * through restartLoader.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.calvavo.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemChatLoader extends AsyncTaskLoader<List<ConversationEntry>> {
    private static final String Tag = SystemChatLoader.class.getName();

    private long baseCreateTime;
    private int maxLoadNumber;

    @Override
    public List<ConversationEntry> loadInBackground() {
        return this.loadEntries();
    }

    @Override
    protected void onStartLoading() {
        // Loads again every time the loader starts. No earlier result is delivered in its place.
        forceLoad();
    }

    /**
     * args must not be null and should carry baseCreateTime and maxLoadNumber. A missing key reads
     * as 0, and a page size of 0 makes loadEntries return an empty list.
     */
    public SystemChatLoader(Context context, Bundle args) {
        super(context);

        this.baseCreateTime = args.getLong("baseCreateTime");
        this.maxLoadNumber = args.getInt("maxLoadNumber");
    }

    private List<ConversationEntry> loadEntries() {
        AlertTable alertTable = new AlertTable();
        new MessageTable();
        LoginSession loginSession = LoginSession.getInstance();

        String currentLoginUserId = loginSession.getUserId();
        Cursor ret = null;

        try {
            ret = alertTable.getAlertByTypeBefore(Message.Type.TO_GROUP, null,
                    baseCreateTime);

            ArrayList<ConversationEntry> entryList = new ArrayList<ConversationEntry> (
                    this.maxLoadNumber);
            // On an empty cursor isAfterLast is already true, so the loop never runs and an empty
            // list is returned.
            ret.moveToFirst();
            // Stops after maxLoadNumber kept entries, not after that many rows are read. Skipped
            // rows do not count, so a short page means the cursor ran out.
            while (entryList.size() < this.maxLoadNumber && !ret.isAfterLast()) {
                AlertEntry messageEntry = AlertTable.getAlertFromCursor(ret);
                Message message = MessageTable
                        .getMessageByMessageId(messageEntry.messageId);
                // The cursor moves before the filters, so each continue goes on to the next row
                // instead of rereading this one.
                ret.moveToNext();
                if (message == null) {
                    continue;
                }

                if (message.getMediaType() == Message.MediaType.LIVE_SHOW_REWARD) {
                    continue;
                }

                // Only messages accepted by Utility.getIsSystemAdmin become rows. The display name
                // comes from the message's user nickname and the avatar from the group creator.
                if (Utility.getIsSystemAdmin(message)) {
                    ConversationEntry newEntry = new ConversationEntry();
                    newEntry.message = message;

                    // get show name and avatar
                    String dstId;
                    dstId = message.getReceiverGroupId();


                    // get recent conversation
                    String snippet = Utility.getMessageSnippet(message);
                    String displayName;
                    displayName = message.getUserNickname();
                    String avatarUrl = Utility
                            .getUserAvatarUrl(message.getReceiverGroupCreatorId());

                    UnreadNumber unreadNumberClass = UnreadNumber.getInstance();
                    // The unread count is keyed by the logged-in user and the receiver group, and
                    // is narrowed to int.
                    int unreadNumber = (int) unreadNumberClass
                            .getUnreadNumber(currentLoginUserId, dstId);

                    newEntry.snippet = snippet;
                    newEntry.displayName = displayName;
                    newEntry.unreadMessageCount = unreadNumber;
                    newEntry.avatarUrl = avatarUrl;

                    entryList.add(newEntry);
                }
            }

            Collections.sort(entryList, FriendConversationLoader.comparatorHead);

            return entryList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the cursor and both tables on every path, including after an exception.
            if (ret != null) {
                ret.close();
            }
            AlertTable.close();
            MessageTable.close();
        }
    }
}
