/*
 * Builds the conversation list for the chat screen on a loader worker thread. loadInBackground
 * gathers entries from four passes and sorts the combined list with pinned entries on top. The
 * first pass merges stored conversation rows with the newest incoming and outgoing messages, then
 * writes updated rows back through ConversationTable. The other three passes scan one-to-one
 * messages from the last week and split them by follow relationship. Every pass closes its cursor
 * and calls MessageTable.close in a finally block. joinId gives a two-user conversation the same
 * key whichever side sent the message.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.calvavo.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The loader's result is a List<ConversationEntry> typed as Object, or null when none of the four
 * passes produced an entry.
 */
public class ConversationLoader extends AsyncTaskLoader {
    private static final String Tag = ConversationLoader.class.getName();

    /**
     * Orders entries newest first by parsed create time and ignores pin state. It returns -1 when
     * o1 is newer, 0 on equal times and 1 otherwise, so times 2000 and 1000 give -1 and the 2000
     * entry sorts first.
     */
    public static final Comparator<ConversationEntry> comparatorHead = new Comparator() {
        public final  int compare(Object o1, Object o2) {
            ConversationEntry msg1 = (ConversationEntry) o1;
            ConversationEntry msg2 = (ConversationEntry) o2;

            long time1 = DateHelper.parseDateToLong(msg1.message.getCreateTime());
            long time2 = DateHelper.parseDateToLong(msg2.message.getCreateTime());
            if(time1 > time2)
                return -1;
            return time1 >= time2 ? 0 : 1;
        }
    };

    // Pinned entries first (newest pin first), then newest message first
    public static  final Comparator<ConversationEntry> comparatorHeadNew = new Comparator() {
        public final int compare(Object o1, Object o2) {
            int result = -1;
            ConversationEntry msg1 = (ConversationEntry) o1;
            ConversationEntry msg2 = (ConversationEntry) o2;
            long time1 = DateHelper.parseDateToLong(msg1.message.getCreateTime());
            long time2 = DateHelper.parseDateToLong(msg2.message.getCreateTime());
            // When both entries are pinned, placeTime is compared in reverse, so the entry pinned
            // later comes first and create time is not consulted.
            if(msg1.isPlaceTop && msg2.isPlaceTop) {
                result = msg2.placeTime.compareTo(msg1.placeTime);
            } else if(msg1.isPlaceTop && !msg2.isPlaceTop) {
                result = -1;
            } else if(!msg1.isPlaceTop && msg2.isPlaceTop) {
                result = 1;
            } else {
                // When neither entry is pinned, newer create time wins: 5000 vs 3000 yields -1.
                // Equal times yield 0, and because Collections.sort is stable, such entries keep
                // their concatenation order.
                result = time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);

            }

            return result;
        }
    };


    public ConversationLoader(Context _context) {
        super(_context);
    }
    /**
     * The four lists are concatenated as friend, follow, fans, private and then reordered by
     * comparatorHeadNew. Their order only survives among entries the comparator treats as equal.
     */
    public Object loadInBackground() {
        List<ConversationEntry> entries = new ArrayList<ConversationEntry>();
        List<ConversationEntry> friendEntries = loadFriendConversationEntries();
        // Type codes 1, 2 and 3 select the follow, fans and private groups, matching the chat
        // types set in loadPrivateConversationEntries.
        List<ConversationEntry> followEntries = loadPrivateConversationEntries(1);
        List<ConversationEntry> fansEntries = loadPrivateConversationEntries(2);
        List<ConversationEntry> privateEntries = loadPrivateConversationEntries(3);
        if(friendEntries.size() > 0) {
            entries.addAll(friendEntries);
        }

        // The private loader can return null (a null cursor or an unknown type), so these three
        // lists are null-checked before use.
        if(followEntries != null && followEntries.size() > 0) {
            entries.addAll(followEntries);
        }

        if(fansEntries != null && fansEntries.size() > 0) {
            entries.addAll(fansEntries);
        }

        if(privateEntries != null && privateEntries.size() > 0) {
            entries.addAll(privateEntries);
        }

        if(entries.size() > 0) {
            Collections.sort(entries, comparatorHeadNew);
        } else {
            // An empty result becomes null, so callers must handle null rather than an empty list.
            entries = null;
        }
        return entries;
    }

    /**
     * Works in three phases. First it reads stored conversations into entryMap by conversationId
     * and tracks the highest sequence number. Next it fetches incoming, then outgoing, messages
     * past that number and keeps the newest per conversation in messageMap. Last it merges those
     * into entryMap, persists them and fills display fields. The result is an empty list, never
     * null, when nothing qualifies.
     */
    private  List<ConversationEntry> loadFriendConversationEntries() {
        MessageTable messageTable = new MessageTable();
        Map<String,ConversationEntry> entryMap = new HashMap<String, ConversationEntry>();
        ConversationTable conversationTable = new ConversationTable();

        String myUserId = LoginSession.getUserId();

        Map<String,Message> messageMap = new HashMap<String, Message>();

        Cursor cursor = null;
        ArrayList<ConversationEntry> entries = new ArrayList<ConversationEntry>();
        try {
            // Starting at 0 means that, with no stored conversations, every message with a
            // positive sequence number is a candidate.
            Long lastMaxSequenceNumber = 0l;
            Long currentMaxSequenceNumber;
            ConversationEntry conversationEntry1;
            cursor = conversationTable.getAllConversation();
            if(cursor != null) {
                currentMaxSequenceNumber = lastMaxSequenceNumber;
                // Walks every stored row and keeps the largest sequence number: for rows with 5,
                // 12 and 9 the threshold ends as 12.
                do {
                    if(!cursor.moveToNext()) {
                        break;
                    }
                    conversationEntry1 = ConversationTable.getConversationFromCursor(cursor);
                    // A later row with the same conversationId replaces an earlier one in
                    // entryMap.
                    entryMap.put(conversationEntry1.conversationId,conversationEntry1);
                    Long curSequenceNumber = conversationEntry1.message.getSequenceNumber();
                    if(curSequenceNumber.longValue() > currentMaxSequenceNumber.longValue()){
                        currentMaxSequenceNumber = curSequenceNumber;
                    }
                } while(true);
                cursor.close();
                lastMaxSequenceNumber = currentMaxSequenceNumber;
            }

            // Both queries below use the same threshold, the highest stored sequence number, so
            // incoming and outgoing messages are filtered alike.
            currentMaxSequenceNumber = lastMaxSequenceNumber;
            // Only messages newer than what the conversation table already knows
            cursor = messageTable.findLastestInMessage(myUserId,lastMaxSequenceNumber);
            Message msg;
            Iterator<Map.Entry<String,Message>> itor;
            // Incoming pass. Messages with any of the five listed media types fall into empty
            // branches and never reach messageMap.
            while(cursor.moveToNext()){
                msg = MessageTable.getMessageFromCursor(cursor);
                new StringBuilder("findLastestInMessage: ").append(Utility.printMessage(msg));

                if(msg.getMediaType() == Message.MediaType.LIVE_SHOW_REWARD){

                } else if(msg.getMediaType() == Message.MediaType.NEW_FOLLOW_PUZZLE){

                } else if(msg.getMediaType() == Message.MediaType.USER_DAILY_CONTRIBUTION){

                } else if(msg.getMediaType() == Message.MediaType.NEW_FOLLOWER){

                } else if(msg.getMediaType() == Message.MediaType.LIVE_SHOW_LOTTERY_SATISFIED){

                } else {
                    String conversationId;
                    if(msg.getType() == Message.Type.COMMON_P2P){
                        // One-to-one messages flagged as snaps, or sent by user id "10000", are
                        // skipped. The key is the sender/receiver pair from joinId.
                        if(msg.getIsSnap() || msg.getUserId().equals("10000")) continue;
                        conversationId = joinId(msg.getUserId(),msg.getReceiverUserId());
                    } else if(msg.getType() == Message.Type.TO_GROUP){
                        // A group conversation is keyed by the group id. System and live-show
                        // group chats are excluded.
                        conversationId = msg.getReceiverGroupId();
                        if(msg.getIsSystemChat() || msg.getIsLiveshowChat()) continue;
                    } else if(msg.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE){
                        conversationId = joinId(msg.getUserId(),msg.getReceiverUserId());
                    } else if(msg.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST){
                        // A phone-number request only forms a conversation once the sender's
                        // new-friend state is kStateAccept; until then it is skipped.
                        if(NewFriendRequestAdapter.getNewFriendState(msg.getUserId()) == NewFriendRequestAdapter.kStateAccept){
                            conversationId = joinId(msg.getUserId(),msg.getReceiverUserId());
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    // A later incoming row for the same conversation overwrites an earlier one.
                    // The query's row order therefore decides which incoming message is kept.
                    messageMap.put(conversationId,msg);
                }
            }

            cursor.close();
            // Outgoing pass. Only one-to-one and group messages are considered; phone-number
            // message types are ignored here.
            cursor = messageTable.findLastestOutMessage(myUserId,currentMaxSequenceNumber);
            while(cursor.moveToNext()){
                msg = MessageTable.getMessageFromCursor(cursor);
                String conversationId;
                new StringBuilder("findLastestOutMessage: ").append(Utility.printMessage(msg));

                if(msg.getMediaType() == Message.MediaType.LIVE_SHOW_REWARD){

                } else if(msg.getMediaType() == Message.MediaType.NEW_FOLLOW_PUZZLE){

                } else if(msg.getMediaType() == Message.MediaType.USER_DAILY_CONTRIBUTION){

                } else if(msg.getMediaType() == Message.MediaType.NEW_FOLLOWER){

                } else if(msg.getMediaType() == Message.MediaType.LIVE_SHOW_LOTTERY_SATISFIED){

                } else {

                    if(msg.getType() == Message.Type.COMMON_P2P){
                        if(msg.getIsSnap()) continue;
                        conversationId = joinId(msg.getUserId(),msg.getReceiverUserId());
                    } else if (msg.getType() == Message.Type.TO_GROUP){
                        conversationId = msg.getReceiverGroupId();
                        if(msg.getIsSystemChat() || msg.getIsLiveshowChat()) continue;
                    } else {
                        continue;
                    }

                    // Keep whichever of the in/out messages is newer
                    Message msg1 = messageMap.get(conversationId);
                    // An outgoing message replaces the kept one only with a strictly higher
                    // sequence number. For example, 40 vs 41 replaces, while 40 vs 40 keeps the
                    // incoming message.
                    if(msg1 != null && msg1.getSequenceNumber() >= msg.getSequenceNumber()) continue;
                    messageMap.put(conversationId,msg);
                }
            }

            // Each newest message either refreshes the stored entry (clearing isRemove and
            // swapping in the message) or creates a new entry. In both cases addConversation
            // writes it back before any display filtering.
            itor = messageMap.entrySet().iterator();

            while(itor.hasNext()){
                Map.Entry<String,Message> entry = itor.next();
                String conversationId = entry.getKey();
                Message msg3 = entry.getValue();
                ConversationEntry conversationEntry2 = entryMap.get(conversationId);
                if(conversationEntry2 != null){
                    conversationEntry2.isRemove = false;
                    conversationEntry2.message = msg3;
                    entryMap.put(conversationId,conversationEntry2);
                } else {
                    conversationEntry2 = new ConversationEntry(msg3,conversationId);
                    entryMap.put(conversationId,conversationEntry2);
                }
                conversationTable.addConversation(conversationEntry2);
            }

            // Display rows are built from every entry in entryMap, including stored ones with no
            // new message. Removed entries and the five special media types are skipped. The
            // HashMap iteration order leaves the list unordered until loadInBackground sorts it.
            Iterator<ConversationEntry> itor2 = entryMap.values().iterator();
            while(itor2.hasNext()){
                conversationEntry1 = itor2.next();
                if(conversationEntry1.isRemove) continue;

                Message msg2 = conversationEntry1.message;
                if((msg2.getMediaType() == Message.MediaType.LIVE_SHOW_REWARD ||
                        msg2.getMediaType() == Message.MediaType.NEW_FOLLOW_PUZZLE) ||
                        msg2.getMediaType() == Message.MediaType.USER_DAILY_CONTRIBUTION ||
                        msg2.getMediaType() == Message.MediaType.NEW_FOLLOWER ||
                        msg2.getMediaType() == Message.MediaType.LIVE_SHOW_LOTTERY_SATISFIED){ continue; }

                boolean fromYou = msg2.getUserId().equals(myUserId);
                String snippet = Utility.getMessageSnippet(msg2);
                String avatarUrl;
                String displayName;
                String userId;
                int unReadMsgCount;
                if(msg2.getType() == Message.Type.COMMON_P2P){
                    // Self-addressed one-to-one messages and snaps are dropped here too, since
                    // stored entries bypass the earlier filters.
                    if(msg2.getUserId().equals(msg2.getReceiverUserId()) || msg2.getIsSnap()) continue;

                    if(msg2.getUserId().equals(myUserId)){
                        userId = msg2.getReceiverUserId();
                        avatarUrl = Utility.getUserAvatarUrl(msg2.getReceiverUserId());
                        displayName = Utility.getUserName(Utility.getFriendEntry(userId));
                    } else {
                        userId = msg2.getUserId();
                        avatarUrl = Utility.getUserAvatarUrl(msg2.getUserId());
                        displayName = Utility.getUserName(Utility.getFriendEntry(userId));
                    }

                    if(displayName == null) {
                        NonFriendEntry entry = Utility.getNonFriendEntry(userId);
                        if(entry != null){
                            displayName = entry.nickName;
                        } else {
                            displayName = "";
                        }
                    }

                    // A non-empty draft for this pair replaces the snippet with the draft prefix
                    // plus the draft text. The draft is looked up by the same joinId key.
                    String editingText = Utility.getConversationEditingText(joinId(msg2.getUserId(),msg2.getReceiverUserId()));
                    if(editingText != null && !editingText.isEmpty()) {
                        snippet = getContext().getString(R.string.conversation_draft_prefix) + editingText;
                    }
                    // This passes false as the last argument, where the private lists pass true.
                    unReadMsgCount = (int) UnreadNumber.getUnreadNumber(myUserId,userId, Message.Type.COMMON_P2P,false);

                } else if(msg2.getType() == Message.Type.TO_GROUP){
                    userId = msg2.getReceiverGroupId();

                    if(msg2.getIsSystemChat()) continue;

                    displayName = GroupTable.getGroupName(userId);

                    avatarUrl = Utility.getGroupAvatarUrl(msg2.getReceiverGroupId());

                    // Uses the sender's nickname within the group, falling back to the nickname
                    // carried on the message when it is "".
                    String userNickName = Utility.getGroupNickname(msg2.getUserId(),userId);
                    if(userNickName.equals("")){
                        userNickName = msg2.getUserNickname();
                    }

                    // Group snippets from other members get a sender prefix, e.g. "Ann: hello",
                    // unless the sender's name equals the group name.
                    if(!displayName.equals(userNickName) && !fromYou){
                        snippet = userNickName + ": " + snippet;
                    }

                    unReadMsgCount = (int) UnreadNumber.getUnreadNumber(myUserId,userId);

                    // The draft check runs after the sender prefix is added, so a draft replaces
                    // the whole snippet, prefix included.
                    String editingText = Utility.getConversationEditingText(msg2.getReceiverGroupId());
                    if(editingText != null && !editingText.isEmpty()) {
                        snippet = getContext().getString(R.string.conversation_draft_prefix) + editingText;
                    }

                } else if(msg2.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE){
                    // An accepted phone-number exchange shows a fixed string instead of the
                    // message content.
                    snippet = getContext().getResources().getString(R.string.disclose_phone_complete_format);
                    userId = msg2.getUserId();
                    unReadMsgCount = (int) UnreadNumber.getUnreadNumber(myUserId,userId, Message.Type.COMMON_P2P,false);
                    avatarUrl = Utility.getUserAvatarUrl(msg2.getUserId());
                    displayName = Utility.getUserName(Utility.getFriendEntry(msg2.getUserId()));
                    if(displayName == null){
                        NonFriendEntry nonFriendEntry = Utility.getNonFriendEntry(userId);
                        if(nonFriendEntry != null){
                            displayName = nonFriendEntry.nickName;
                        } else {
                            displayName = "";
                        }
                    }
                } else if(msg2.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST){
                    userId = msg2.getUserId();
                    unReadMsgCount = (int) UnreadNumber.getUnreadNumber(myUserId,userId, Message.Type.COMMON_P2P,false);
                    avatarUrl = Utility.getUserAvatarUrl(msg2.getUserId());
                    displayName = Utility.getUserName(Utility.getFriendEntry(msg2.getUserId()));
                    if(displayName == null) {
                        NonFriendEntry nonFriendEntry = Utility.getNonFriendEntry(userId);
                        if(nonFriendEntry != null) {
                            displayName = nonFriendEntry.nickName;
                        } else {
                            displayName = "";
                        }
                    }

                    // The snippet is prefix, display name and suffix. If the name resolved to "",
                    // the entry is dropped just below anyway.
                    snippet = getContext().getResources().getString(R.string.phone_request_snippet_prefix) + displayName + getContext().getResources().getString(R.string.phone_request_snippet_suffix);
                } else {
                    continue;
                }

                // Entries without a display name are left out of the result, even though their
                // conversation rows were already written back above.
                if(displayName == null || displayName.equals(""))
                {
                    continue;
                }


                conversationEntry1.snippet = snippet;
                conversationEntry1.displayName = displayName;
                conversationEntry1.unreadMessageCount = unReadMsgCount;
                conversationEntry1.avatarUrl = avatarUrl;
                // Every entry from this pass is tagged as a contact chat, unlike the follow, fans
                // and private chat tags used in loadPrivateConversationEntries.
                conversationEntry1.setFromChatType(ConversationEntry.kFromContactChat);
                entries.add(conversationEntry1);
            }

        } finally {
            // Only the last opened cursor can still be open here; the earlier ones were closed
            // inline.
            if(cursor != null){
                cursor.close();
            }
            MessageTable.close();
        }
        return entries;
    }

    private static List<ConversationEntry> loadPrivateConversationEntries(int type){
        MessageTable messageTable = new MessageTable();
        String myUserId = LoginSession.getUserId();
        Map<String,Message> messageMap = new HashMap<String, Message>();
        List<ConversationEntry> entries = new ArrayList<ConversationEntry>();
        Long currentMaxSequenceNumber = 0l;
        Cursor cursor = null;
        try {
            cursor = messageTable.findByMessageTypeDirection(Message.Type.COMMON_P2P,null,true);
            if(cursor == null) return null;

            long now = DateHelper.currentDateTimeLong();

            while(cursor.moveToNext()){
                Message msg = MessageTable.getMessageFromCursor(cursor);
                long msgCreateTime = DateHelper.parseDateToLong(msg.getCreateTime());
                // Stop at the first message older than a week; older ones are candidates for clearing
                if((now - msgCreateTime) > Constants.DAY_IN_MILLISECONDS * 7L) {
                    // currentMaxSequenceNumber stays 0 unless an old message is met, and 0
                    // disables the clearing step below.
                    currentMaxSequenceNumber = msg.getSequenceNumber();
                    break;
                }
                String chatId = joinId(msg.getUserId(),msg.getReceiverUserId());
                String userId = "";
                if(myUserId.equals(msg.getUserId())){
                    userId = msg.getReceiverUserId();
                } else {
                    userId = msg.getUserId();
                }
                Message message = messageMap.get(chatId);
                FollowUserEntry entry = null;
                FollowedUserEntry followedUserEntry = null;
                // The relationship filter runs before deduplication, so messages with users
                // outside the group never occupy a slot in messageMap.
                if(type == 1){
                    entry = FollowUserTable.getFollowUserByUserId(userId);
                    if(entry == null || !entry.isFollowed) continue;
                } else if(type == 2){
                    followedUserEntry = FollowedUserTable.getFollowedUserByUserId(userId);
                    entry = FollowUserTable.getFollowUserByUserId(userId);
                    if((followedUserEntry == null) || ((entry != null) && entry.isFollowed)) continue;

                } else {
                    if(type != 3){
                        return null;
                    }

                    followedUserEntry = FollowedUserTable.getFollowedUserByUserId(userId);
                    entry = FollowUserTable.getFollowUserByUserId(userId);
                    if((followedUserEntry != null) || ((entry != null) && entry.isFollowed)) continue;
                }

                // Within a pair, only a strictly higher sequence number replaces the kept message.
                if(message != null && message.getSequenceNumber() >= msg.getSequenceNumber()) continue;
                messageMap.put(chatId,msg);
            }
            // Clearing runs only when an old message was seen and the private-chat loader's last
            // run is over seven days back. For example, a last run eight days ago calls
            // clearPrivateChatMsg with that old message's sequence number.
            if(currentMaxSequenceNumber > 0l){
                long deleteTime = DateHelper.currentDateTimeLong() - PrivateConversationLoader.getLastLoaderTime();
                if(deleteTime > Constants.DAY_IN_MILLISECONDS * 7L){

                    Background.clearPrivateChatMsg(CalvaVoApplication.getContext(),currentMaxSequenceNumber);
                }
            }

            // The group filter is repeated here because the matching table entry supplies the
            // display name. Type 3 instead takes the NonFriendEntry nickname and drops entries
            // whose nickname is "".
            Iterator<Message> itors = messageMap.values().iterator();
            while(itors.hasNext()){
                FollowUserEntry entry = null;
                FollowedUserEntry followedUserEntry = null;
                String userId = "";
                String displayName = "";
                Message msg = itors.next();
                String snippet = Utility.getPrivateMessageSnippet(msg);
                // Only one-to-one messages between two different users become entries.
                if(msg.getType() != Message.Type.COMMON_P2P || msg.getUserId().equals(msg.getReceiverUserId())) continue;

                if(msg.getUserId().equals(myUserId)){
                    userId = msg.getReceiverUserId();
                } else {
                    userId = msg.getUserId();
                }
                String avatarUrl = Utility.getUserAvatarUrl(userId);

                if(type == 1){
                    entry = FollowUserTable.getFollowUserByUserId(userId);
                    if(entry == null || !entry.isFollowed) continue;
                    displayName = entry.userInfo.getNickname();

                } else if(type == 2){
                    followedUserEntry = FollowedUserTable.getFollowedUserByUserId(userId);
                    entry = FollowUserTable.getFollowUserByUserId(userId);
                    if((followedUserEntry == null) || ((entry != null) && entry.isFollowed)) continue;
                    displayName = followedUserEntry.userInfo.getNickname();
                } else if(type == 3){
                    NonFriendEntry nonFriendEntry = Utility.getNonFriendEntry(userId);
                    if(nonFriendEntry == null) continue;
                    displayName = nonFriendEntry.nickName;
                    if(displayName.equals("")) continue;
                } else {
                    continue;
                }
                // Passes true as the last argument, where the friend pass passes false.
                int unReadCount = (int) UnreadNumber.getUnreadNumber(myUserId,userId, Message.Type.COMMON_P2P, true);
                ConversationEntry entry1 = new ConversationEntry();
                entry1.message = msg;
                entry1.snippet = snippet;
                entry1.displayName = displayName;
                entry1.unreadMessageCount = unReadCount;
                entry1.avatarUrl = avatarUrl;
                // The tag records which group produced the entry; at most one of these three
                // branches applies.
                if(type == 1){
                    entry1.setFromChatType(ConversationEntry.kFromFollowChat);
                }
                if(type == 2){
                    entry1.setFromChatType(ConversationEntry.kFromFansChat);
                }
                if(type == 3){
                    entry1.setFromChatType(ConversationEntry.kFromPrivateChat);
                }
                entries.add(entry1);
            }

        }finally {
            if(cursor != null){
                cursor.close();
            }

            MessageTable.close();
        }

        return entries;
    }

    // Order-independent id for a two-user conversation
    private static String joinId(String userId1,String userId2){
        if(userId1.compareTo(userId2) < 0){
            return userId1 + "-" + userId2;
        }

        return  userId2 + "-" + userId1;
    }

    /**
     * Each start triggers a new background load; no earlier result is delivered first.
     */
    protected void onStartLoading() {
        forceLoad();
    }

}
