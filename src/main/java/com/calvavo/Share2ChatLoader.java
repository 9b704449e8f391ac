/*
 * Collects share targets in the background and returns them as a List of Share2ChatEntry. It first
 * reads every stored conversation and drops system, notification and similar chats. One-to-one
 * chats are kept only when the peer is a friend and has a name; group chats are kept only when the
 * group has a name. It then appends friends who were not already added through a one-to-one
 * conversation, so conversation targets come first.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.calvavo.model.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * this loader collects the chat targets (conversations and friends) for the share2chat dialog
 *
 */
public class Share2ChatLoader extends AsyncTaskLoader{
	private static final String Tag = Share2ChatLoader.class.getName();    
    
    public Share2ChatLoader(Context context) {
        super(context);
    }
    @Override
    protected void onStartLoading() {
        // Every start forces a fresh background load; no earlier result is cached or redelivered.
        forceLoad();
    }
    @Override
    public Object loadInBackground() {
        List<FriendEntry> friendEntries = Utility.loadFriendEntry();
        List<ConversationEntry> conversationEntries = new ArrayList<ConversationEntry>();
        List<Share2ChatEntry> share2ChatEntries = new ArrayList<Share2ChatEntry>();
        // Holds the peer ids already added from one-to-one conversations, so the friend pass can
        // skip them.
        Set<String> p2pConversationEntries = new HashSet<String>();
        
        // load all conversation entries
        final ConversationTable conversationTable = new ConversationTable();
        Cursor cursor = conversationTable.getAllConversation();
        // With a null cursor no conversations are added, but friends are still listed.
        if(cursor != null){
            while (cursor.moveToNext()) {
                conversationEntries.add(ConversationTable.getConversationFromCursor(cursor));
            }
            cursor.close();
        } 

        // insert conversation entries into list
        for (ConversationEntry entry : conversationEntries) {
        	Share2ChatEntry item = new Share2ChatEntry();
        	Message.MediaType mediaType = entry.message.getMediaType();
        	// Conversations whose latest message has one of these media types, or that are flagged
        	// as system, lottery or bean-exchange chats, are not offered as targets.
        	if(mediaType == Message.MediaType.LIVE_SHOW_REWARD ||
        			mediaType == Message.MediaType.NEW_FOLLOW_PUZZLE ||
        			mediaType == Message.MediaType.USER_DAILY_CONTRIBUTION ||
        			mediaType == Message.MediaType.NEW_FOLLOWER ||
        			mediaType == Message.MediaType.LIVE_SHOW_LOTTERY_SATISFIED ||
        			entry.message.getIsSystemChat() ||
        			entry.message.getIsLotteryChat() ||
        			entry.message.getIsApplyExchargeBeanChat())
        		continue;
            if (entry.message.getType() == Message.Type.COMMON_P2P) {
            	String peerId = "";
            	// The peer is the other party of the conversation. Example: if the logged-in id is
            	// "A" and the message has userId "A" and receiverUserId "B", the peer is "B"; if
            	// userId were "B", the peer would also be "B".
            	if(LoginSession.getInstance().getUserId().equals(entry.message.getUserId()))
            		peerId = entry.message.getReceiverUserId();
            	else
            		peerId = entry.message.getUserId();
            	// Only peers found as friend entries are added here. A non-friend conversation is
            	// dropped.
            	FriendEntry friendEntry = Utility.getFriendEntry(peerId);
            	if(friendEntry != null){
                	String name = Utility.getUserNameByUserId(peerId);
                	if(name == null || name.equals(""))
                		continue;
                	item.type = 2;
                    item.share2ChatType = Message.Type.COMMON_P2P;
                    item.targetId = peerId;
                    item.targetName = name;
                    // Recording the peer makes the friend pass skip it, so each peer appears once.
                    p2pConversationEntries.add(peerId);
                	share2ChatEntries.add(item);
            	}
            } else if (entry.message.getType() == Message.Type.TO_GROUP) {
            	if(!entry.message.getIsSystemChat()){       
            		String groupId = entry.message.getReceiverGroupId(); 
            		String name = GroupTable.getGroupName(groupId);
            		if(name == null || name.equals(""))
            			continue;
            		item.type = 2;
                    item.share2ChatType = Message.Type.TO_GROUP;
                    item.targetId = groupId;
                    item.targetName = name;

                    share2ChatEntries.add(item);
            	}
            } else {
                new StringBuilder("Unsuported message type for share2chat,type=").append(entry.message.getType());
            }
        }
        
        //add friend entry
        if(friendEntries != null){
        	for(FriendEntry f : friendEntries){
        		Share2ChatEntry item = new Share2ChatEntry();
        		
        		String userId = f.friend.getUserId();
				// Example: friends B and C, with a one-to-one conversation with B. B already came
				// from the conversation pass, so only C is appended here.
				if (p2pConversationEntries.contains(userId)) {
					continue;
				}
				String name = Utility.getUserNameByUserId(userId);
				// The same empty-name rule as the conversation pass, so a friend without a
				// resolvable name is never listed.
				if (name == null || name.equals("")) {
					continue;
				}

        		item.type = 2;
                item.share2ChatType = Message.Type.COMMON_P2P;        		
        		item.targetId = userId;
        		item.targetName = name;

        		share2ChatEntries.add(item);        		
        	}
        }
              
        // The order is conversation targets in cursor order, followed by the remaining friends in
        // the order loadFriendEntry returned them.
        return share2ChatEntries;
    }
}
