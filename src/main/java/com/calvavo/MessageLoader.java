/*
 * Loads one page of up to 20 chat messages between two users from MessageTable on a background
 * thread and turns them into MessageEntry objects for the chat list. The constructor reads the
 * conversation, the paging anchor and the filter options from a Bundle. onStartLoading forces a
 * load, and loadInBackground calls loadEntries, which queries on one side of the anchor sequence
 * number, filters rows, checks media files, assigns an upload or download state and sorts the
 * result. The issNewRequestAcceptShown flag is shared across one loadEntries pass so that at most
 * one accepted friend request is kept.
 */
package com.calvavo;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.calvavo.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageLoader extends AsyncTaskLoader {
    private static final String Tag = MessageLoader.class.getName();

    private String userId;
    private String receiverId;
    private boolean isOnlySupportLiveshowMessage;
    private boolean isSnap;
    /**
     * Selects the query in loadEntries: kHead uses findByIdDirection with false and sorts newest
     * first, kTail uses findAfterById and sorts oldest first, and any other value makes
     * loadEntries return null.
     */
    int loadType;

    /**
     * Bundle keys are userId, receiverId, baseSequenceNumber (0 when missing), skipReadedMessage,
     * onlySupportLiveshowMessage and kIsSnap (false when missing), plus loadType as an index into
     * ChatActivity.LoadType.values().
     */
    public MessageLoader(Context context, Bundle bundle) {
        super(context);
        baseSequenceNumber = 0L;
        md5Helper = null;

        userId = bundle.getString("userId");
        receiverId = bundle.getString("receiverId");
        baseSequenceNumber = bundle.getLong("baseSequenceNumber");
        isSkipReadedMessage = bundle.getBoolean("skipReadedMessage", false);
        isOnlySupportLiveshowMessage = bundle.getBoolean("onlySupportLiveshowMessage", false);
        isSnap = bundle.getBoolean("kIsSnap", false);
        loadType = bundle.getInt("loadType");
        loadType = ChatActivity.LoadType.values()[loadType];
        md5Helper = new MD5Helper();
        issNewRequestAcceptShown = false;
    }

    @Override
    public Object loadInBackground() {
        List<MessageEntry> messageEntries = loadEntries();
        // An empty or null result is turned into null, so callers receive either null or a
        // non-empty list.
        if(messageEntries != null && messageEntries.size() > 0) {
            StringBuilder sizeLog = new StringBuilder();
            sizeLog.append("entry size: ");
            sizeLog.append(messageEntries.size());
        } else {
            messageEntries = null;
        }
        return messageEntries;
    }

    @Override
    protected void onStartLoading() {
        // Every start triggers a fresh background load, with no cached result delivered first.
        forceLoad();
    }

    /**
     * A message counts as timed out only while its downloading flag is set and more than 2,000,000
     * ms (2000 s) have passed since its download time. For example, 600,000 ms elapsed keeps it
     * DOWNLOADING in loadEntries, while 2,400,000 ms turns it into DOWNLOADFAILED.
     */
    private static boolean isMessageDownloadTimeout(Message message) {
        boolean timedOut = true;
        boolean result = false;
        if(message.getDownloading()) {
            long now = System.currentTimeMillis();
            long updateTime = DateHelper.parseDate(message.getDownloadTime()).getTime();
            if(now - updateTime > 2000000L) {
                result = timedOut;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Applies the same 2,000,000 ms rule to local messages still uploading, measured from the
     * create time because no separate upload time is read.
     */
    private static boolean isMessageUploadTimeout(Message message) {
        boolean timedOut = true;
        boolean result = false;
        if(message.getIsUploading()) {
            long now = System.currentTimeMillis();
            long updateTime = DateHelper.parseDate(message.getCreateTime()).getTime();
            if(now - updateTime > 2000000L) {
                result = timedOut;
            } else {
                result = false;
            }
        }
        return result;
    }

    private List<MessageEntry> loadEntries()
    {
        Cursor cursor = null;
        MessageTable messageTable = new MessageTable();
        this.issNewRequestAcceptShown = false;
        try
        {
            if (this.loadType == ChatActivity.LoadType.kHead)
                cursor = messageTable.findByIdDirection(this.userId, this.receiverId, this.baseSequenceNumber, false);
            else if (this.loadType == ChatActivity.LoadType.kTail)
                cursor = messageTable.findAfterById(this.userId, this.receiverId, this.baseSequenceNumber);
            else
                return null;
            new StringBuilder("loadEntries, baseSequenceNumber: ").append(this.baseSequenceNumber).append(" cursor count: ").append(cursor.getCount());
            List<MessageEntry> entries = new ArrayList<MessageEntry>(20);
            cursor.moveToFirst();
            // The cap counts accepted entries, not cursor rows, so many filtered rows may be read
            // to fill 20 entries, and fewer are returned when the cursor runs out.
            while ((entries.size() < 20) && (!cursor.isAfterLast()))
            {
                Message message = MessageTable.getMessageFromCursor(cursor);
                // The cursor moves before any filter check, so each continue below still advances
                // and the loop cannot stall on a skipped row.
                cursor.moveToNext();
                if (message == null)
                    continue;
                String messageId = message.getGlobalMessageId();
                // A row is dropped when live-show-only mode meets a non-live-show chat, when
                // skip-read mode meets a message MessageAdapter reports as read, or, next, when
                // its snap flag differs from this loader's isSnap.
                if (((this.isOnlySupportLiveshowMessage) && (!message.getIsLiveshowChat())) || ((this.isSkipReadedMessage) && (MessageAdapter.isMessageReaded(messageId))))
                    continue;
                if (this.isSnap != message.getIsSnap())
                {
                    continue;
                }
                boolean downloaded = false;
                boolean hasMediaFile = false;
                int waveLength = 0;
                int videoLength = 0;
                // A received image, voice or video is checked against its MD5 on disk; images are
                // checked through the thumbnail file, and only verified voice and video files are
                // measured.
                if (!message.getIsLocal())
                {
                    if (message.hasImage())
                    {
                        hasMediaFile = true;
                        downloaded = FileHelper.isFileValid(FileHelper.getMessageImageThumbFile(messageId), message.getImage().getMD5());
                    }
                    else if (message.hasVoice())
                    {
                        hasMediaFile = true;
                        File voiceFile = FileHelper.getMessageVoiceFile(messageId);
                        downloaded = FileHelper.isFileValid(voiceFile, message.getVoice().getMD5());
                        if (downloaded)
                            waveLength = Utility.getWaveLength(voiceFile);
                    }
                    else if (message.hasVideo())
                    {
                        hasMediaFile = true;
                        File videoFile = FileHelper.getMessageVideoFile(messageId);
                        downloaded = FileHelper.isFileValid(videoFile, message.getVideo().getMD5());
                        if (downloaded)
                            videoLength = Utility.getVideoLength(videoFile);
                    }
                    // A missing or mismatched file triggers a re-download, and the message is
                    // re-read from MessageTable so the entry reflects the row left by
                    // redownloadMessage.
                    if (hasMediaFile && !downloaded)
                    {
                        MessageAdapter.redownloadMessage(message);
                        message = MessageTable.getMessageByMessageId(messageId);
                    }
                }
                else if (message.hasVoice())
                {
                    // Local messages skip the MD5 check and are measured directly.
                    waveLength = Utility.getWaveLength(FileHelper.getMessageVoiceFile(messageId));
                }
                else if (message.hasVideo())
                {
                    videoLength = Utility.getVideoLength(FileHelper.getMessageVideoFile(messageId));
                }
                new StringBuilder("loadEntries, valid message: ").append(messageId).append(" sequence: ").append(message.getSequenceNumber());
                MessageEntry entry = new MessageEntry();
                entry.message = message;
                entry.waveLength = waveLength;
                entry.videoLength = videoLength;
                // A local message that has not failed and is still uploading within 2,000,000 ms
                // of creation is UPLOADING; past that time, or with uploadFail set, it is
                // UPLOADFAILED. A received message follows the same pattern with the download
                // flags.
                if (message.getIsLocal())
                {
                    if ((!message.getUploadFail()) && (!isMessageUploadTimeout(message)))
                    {
                        if (message.getIsUploading())
                            entry.state = MessageEntry.State.UPLOADING;
                        else
                            entry.state = MessageEntry.State.UPLOADSUCCEED;
                    }
                    else
                    {
                        entry.state = MessageEntry.State.UPLOADFAILED;
                    }
                }
                else if ((!message.getDownloadFail()) && (!isMessageDownloadTimeout(message)))
                {
                    if (message.getDownloading())
                        entry.state = MessageEntry.State.DOWNLOADING;
                    else
                        entry.state = MessageEntry.State.DOWNLOADSUCCEED;
                }
                else
                {
                    entry.state = MessageEntry.State.DOWNLOADFAILED;
                }
                Message.MediaType mediaType = MessageTypeHelper.getMessageType(message);
                // only the first accepted friend request is shown
                if ((message.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) && (NewFriendRequestAdapter.getNewFriendState(message.getUserId()) == NewFriendRequestAdapter.kStateAccept))
                {
                    // The flag lives on this loader and is reset at the start of each load.
                    if (this.issNewRequestAcceptShown)
                        continue;
                    this.issNewRequestAcceptShown = true;
                }
                // An entry whose media type MessageTypeHelper cannot resolve is dropped unless it
                // is a new-member, phone-number response or live show message; those are kept with
                // a null messageType.
                if ((message.getType() != Message.Type.NEW_GROUP_MEMBER) && (message.getType() != Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) && (message.getMediaType() != Message.MediaType.LIVE_SHOW_BOOKING) && (message.getMediaType() != Message.MediaType.LIVE_SHOW_START) && (message.getMediaType() != Message.MediaType.LIVE_SHOW_FINISH) && (mediaType == null))
                {
                    continue;
                }
                entry.messageType = mediaType;
                entries.add(entry);
            }
            // Query order is not relied on: kHead entries end up in descending and kTail entries
            // in ascending sequence order.
            if (this.loadType == ChatActivity.LoadType.kHead)
                Collections.sort(entries, comparatorHead);
            else if (this.loadType == ChatActivity.LoadType.kTail)
                Collections.sort(entries, comparatorTail);
            return entries;
        }
        catch (Exception exception)
        {
            // Any exception yields null, which loadInBackground passes on unchanged.
            exception.printStackTrace();
            return null;
        }
        finally
        {
            // The cursor and the table are closed on every path, including the early null return
            // and exceptions.
            if (cursor != null)
                cursor.close();
            MessageTable.close();
        }
    }

    /**
     * Ascending by sequence number: entries with sequences 7, 3, 5 sort to 3, 5, 7.
     */
    private static final Comparator<MessageEntry> comparatorTail = new Comparator()
    {
        @Override
        public final int compare(Object first, Object second)
        {
            MessageEntry firstEntry = (MessageEntry)first;
            MessageEntry secondEntry = (MessageEntry)second;
            long firstSequence = firstEntry.message.getSequenceNumber();
            long secondSequence = secondEntry.message.getSequenceNumber();
            if (firstSequence < secondSequence)
                return -1;
            if (firstSequence > secondSequence)
                return 1;
            return 0;
        }
    };

    /**
     * Descending by sequence number: entries with sequences 7, 3, 5 sort to 7, 5, 3.
     */
    private static final Comparator<MessageEntry> comparatorHead = new Comparator()
    {
        @Override
        public final int compare(Object first, Object second)
        {
            MessageEntry firstEntry = (MessageEntry)first;
            MessageEntry secondEntry = (MessageEntry)second;
            long firstSequence = firstEntry.message.getSequenceNumber();
            long secondSequence = secondEntry.message.getSequenceNumber();
            if (firstSequence < secondSequence)
                return 1;
            if (firstSequence > secondSequence)
                return -1;
            return 0;
        }
    };
    private long baseSequenceNumber;
    private boolean isSkipReadedMessage;
    private MD5Helper md5Helper;
    private boolean issNewRequestAcceptShown;
}
