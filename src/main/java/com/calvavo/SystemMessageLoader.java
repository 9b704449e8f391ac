/*
 * Builds the message list and the unread count from MessageTable, using two queries for both. The
 * first finds COMMON_P2P messages from the sender id held in systemUserId; the second finds group
 * lottery result notices won by the logged-in user. loadInBackground merges these, sorts them
 * newest first with comparatorHead and hands them to SystemMessageFragment.
 * getUnReadSystemMessageCount counts the ones created after the view time stored by that fragment.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.calvavo.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * As an AsyncTaskLoader, it runs loadInBackground off the main thread and delivers the result
 * through the fragment's loader callbacks.
 */
public class SystemMessageLoader extends AsyncTaskLoader<Object> {

    private final static String Tag = SystemMessageLoader.class.getName();
    
    public SystemMessageLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Always forces a fresh load; no result is cached, so every start queries the table again.
        forceLoad();
    }

    @Override
    public Object loadInBackground() {
        List<Message> entries = loadEntriesNew();
        
        // An empty list is turned into null, which the fragment treats as no data to refill.
        if (entries.size() <=0) {
            entries = null;
        }else{
            new StringBuilder("entry size: ").append(entries.size());
        }

        return entries;
    }

    /**
     * Walks both cursors in turn, rebuilding each row as a Message and filtering it again in Java
     * before adding it.
     */
    private static List<Message> loadEntriesNew()
    {
        Cursor cursor = null;
        MessageTable table = new MessageTable();

        LoginSession session = LoginSession.getInstance();
        String strMyUserId = session.getUserId();
        
        ArrayList entries = new ArrayList();
        
        try
        {
            // 系统消息
            String systemUserId = "10000";
            cursor = table.findBySenderIdDirection(systemUserId);
            
            
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message item = MessageTable.getMessageFromCursor(cursor);
                    
                    // Keeps only COMMON_P2P messages whose user id matches the queried sender id.
                    if( (item.getType() != Message.Type.COMMON_P2P) || !"10000".equals(item.getUserId()) ){
                        continue;
                    }
                    
                    entries.add(item);
                }
                cursor.close();
            }
            
            // 抽奖消息通知
            cursor = table.findByMessageTypeDirection(Message.Type.TO_GROUP, Message.MediaType.LIVE_SHOW_LOTTERY_RESULT_NOTICE, false);
            
            if (cursor != null) {
                Message item;
                while (cursor.moveToNext()) {
                    item = MessageTable.getMessageFromCursor(cursor);

                    if ( item.getMediaType() != Message.MediaType.LIVE_SHOW_LOTTERY_RESULT_NOTICE) {
                        continue;
                    }
                    
                    Message.LiveShowLotteryResultNoticeMessage noteMsg = item.getLiveShowLotteryResultNoticeMessage();
                    if(noteMsg == null){
                        continue;
                    }
                    String winnerId = noteMsg.getWinnerId();
                    
                    // Keeps only notices whose winner is the logged-in user; other users' wins are
                    // skipped.
                    if( !winnerId.equals(strMyUserId) ){
                        continue;
                    }
                    
                    entries.add(item);
                }
                cursor.close();
            }
            
            // Merges both sources into one newest-first order; the fragment relies on item 0 being
            // the newest.
            Collections.sort(entries, comparatorHead);
        }
        finally
        {
            // If reading a row throws, this closes whichever cursor is still open.
            if (cursor != null)
                cursor.close();
        }
        
        return entries;
    }
    
    /**
     * Counts unread messages from the same two sources. A message is unread when its creation time
     * is strictly later than the stored view time; with nothing stored, the cutoff is now minus
     * one day. Each loop stops at the first message that is not newer, so only the run of newer
     * rows at the start of the cursor counts. Example: with cutoff 1,000 and rows at 1,500, 1,200,
     * 900, 1,300, the count is 2.
     */
    public static int getUnReadSystemMessageCount(){
        
        long latestViewTime = SystemMessageFragment.getLatestViewTime();
        
        if(latestViewTime == 0){
            latestViewTime = DateHelper.currentDateTimeLong() - Constants.DAY_IN_MILLISECONDS;
        }
        
        Cursor cursor = null;
        MessageTable table = new MessageTable();
        int unReadCount = 0;
        
        try
        {
            // 系统消息
            String systemUserId = "10000";
            cursor = table.findBySenderIdDirection(systemUserId);
            
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message item = MessageTable.getMessageFromCursor(cursor);
                    
                    if( (item.getType() != Message.Type.COMMON_P2P) || !"10000".equals(item.getUserId()) ){
                        continue;
                    }
                    
                    if( DateHelper.parseDateToLong(item.getCreateTime()) > latestViewTime ){
                        unReadCount++;
                    }else{
                        break;
                    }
                }
                cursor.close();
            }
            
            // 抽奖消息通知
            cursor = table.findByMessageTypeDirection(Message.Type.TO_GROUP, Message.MediaType.LIVE_SHOW_LOTTERY_RESULT_NOTICE, false);
            if (cursor != null) {
                Message item;
                while (cursor.moveToNext()) {
                    item = MessageTable.getMessageFromCursor(cursor);

                    if ( item.getMediaType() != Message.MediaType.LIVE_SHOW_LOTTERY_RESULT_NOTICE) {
                        continue;
                    }
                    
                    Message.LiveShowLotteryResultNoticeMessage noteMsg = item.getLiveShowLotteryResultNoticeMessage();
                    if(noteMsg == null){
                        continue;
                    }
                    
                    LoginSession session = LoginSession.getInstance();
                    String strMyUserId = session.getUserId();
                    String winnerId = noteMsg.getWinnerId();
                    
                    // A notice counts only when the logged-in user is its winner, matching the
                    // list built by loadEntriesNew.
                    if( !winnerId.equals(strMyUserId) ){
                        continue;
                    }
                    
                    if( DateHelper.parseDateToLong(item.getCreateTime()) > latestViewTime ){
                        unReadCount++;
                    }else{
                        break;
                    }
                }
            }
            
            cursor.close();
        }
        catch (Throwable e)
        {
            // any failure yields the count gathered so far
            if (cursor != null)
                cursor.close();
            return unReadCount;
        }
        
        if (cursor != null)
            cursor.close();
        
        return unReadCount;
    }
    
    /**
     * Orders messages by parsed creation time, newest first. Example: times 200 and 100 give -1,
     * so the 200 message comes first; equal times give 0 and keep their relative order in the
     * sort.
     */
    public static final Comparator<Message> comparatorHead = new Comparator<Message>()
    {
        @Override
        public int compare(Message a, Message b)
        {
            long timeA = DateHelper.parseDateToLong(a.getCreateTime());
            long timeB = DateHelper.parseDateToLong(b.getCreateTime());

            return ((timeA > timeB) ? -1
                    : ((timeA < timeB) ? 1 : 0));
        }
    };
}
