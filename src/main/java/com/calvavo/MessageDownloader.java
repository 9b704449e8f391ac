/*
 * Fetches one page of incoming messages from the server, files each one into local storage, and
 * returns how many messages the server reports as still unreceived. download() builds a receive
 * request from the session's user id and its highest received private message id, then sends it
 * through MessageDownloadHelper. On an OK response it walks the messages in order, routing each by
 * type into the group, friend-request, live show, puzzle and non-friend tables before writing it
 * to MessageTable and AlertTable. Media messages are stored flagged as downloading while
 * AsyncMessageDownloader fetches their files. Puzzle ids not yet in PuzzleListTable are gathered
 * and handed to one AsyncPuzzleBatchLoader after the loop.
 */
package com.calvavo;

import android.content.Context;

import com.calvavo.model.Message;
import com.calvavo.model.MessageReceiveRequest;
import com.calvavo.model.MessageReceiveResponse;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashSet;

public class MessageDownloader {
    private static final String Tag = MessageDownloader.class.getName();

    public MessageDownloader() {
    }

    /**
     * Returns the response's unreceived-message count, or -1 when the response is null, its result
     * is not OK, or an exception other than EOFException escapes the body. A later call resumes
     * from the max message id this call stored in LoginSession, so repeated calls page forward.
     */
    public static long download() {
        long unreceiveMessageNum = -1L;
        // The loop runs again only when an EOFException is caught, which repeats the whole request
        // from the current stored max id; every other path reaches the return below on the first
        // pass.
        while(true) {
            try {
                // keeps the EOFException handler below reachable for the compiler
                if (false) {
                    throw (EOFException) null;
                }
                Context context = CalvaVoApplication.getContext();
                // Highest private message id already received; the request asks for messages after
                // it, so it acts as the paging cursor.
                long userMaxMessageId = LoginSession.getUserMaxMessageId();

                // The set stops the same puzzle id from being queued twice within this page, while
                // the list keeps the order in which ids were first seen for the batch loader.
                HashSet puzzleIdSet = new HashSet();
                ArrayList puzzleIdList = new ArrayList();


                String url = (new StringBuilder()).append(Utility.getRootUrl()).append(context.getString(R.string.message_receive_url)).toString();
                com.calvavo.model.MessageReceiveRequest.Builder builder = MessageReceiveRequest.newBuilder();
                // At most 20 messages are requested per call, so one call handles one page.
                MessageReceiveRequest receiveRequest = builder.setUserId(LoginSession.getUserId()).setLocalMaxPrivateMessageId(userMaxMessageId).setPageSize(20).build();
                MessageDownloadHelper downloadHelper = new MessageDownloadHelper(url, receiveRequest);
                MessageReceiveResponse receiveResponse = downloadHelper.download();
                // A null response or any non-OK result skips all processing and leaves the return
                // value at -1.
                if(receiveResponse != null && receiveResponse.getResult() == MessageReceiveResponse.Result.OK) {
                    MessageTable messageTable = new MessageTable();
                    AlertTable alertTable = new AlertTable();
                    int i = 0;
                    while(i < receiveResponse.getMessageCount()) {
                        Message message = receiveResponse.getMessage(i);
                        // The cursor advances before any skip check, so messages skipped below, as
                        // already local or as duplicate friend requests, still count as received
                        // and the next request starts after them.
                        LoginSession.setUserMaxMessageId(message.getPrivateMessageId());
                        Message storedMessage = MessageTable.getMessageByMessageId(message.getGlobalMessageId());
                        // A message whose stored copy is flagged local is only skipped here, with
                        // no table writes.
                        if(storedMessage != null && storedMessage.getIsLocal()) {
                            i++;
                        } else {
                            StringBuilder typeLog = new StringBuilder();
                            typeLog.append("internalDownload message, message type: ");
                            typeLog.append(message.getType().toString());
                            int nonFriendType = 4;
                            String groupId = "";
                            if(message.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
                                // A friend request from a user whose new-friend state is anything
                                // but kStateNone is treated as already received and dropped
                                // without being stored; the first request sets the state to
                                // kStateNoaction, so later copies land in this branch.
                                if(NewFriendRequestAdapter.getNewFriendState(message.getUserId()) != NewFriendRequestAdapter.kStateNone) {
                                    StringBuilder duplicateLog = new StringBuilder();
                                    duplicateLog.append("EXCHANGE_PHONE_NUMBER_REQUEST from userid=");
                                    duplicateLog.append(message.getUserId());
                                    duplicateLog.append(" has beed received before.");
                                    i++;
                                    continue;
                                } else {
                                    NewFriendRequestAdapter.setNewFriendState(message.getUserId(), NewFriendRequestAdapter.kStateNoaction);
                                }
                            }
                            if(message.getType() == Message.Type.TO_GROUP) {
                                GroupTable.addGroup(message.getReceiverGroupId(), message.getReceiverGroupName());
                                groupId = message.getReceiverGroupId();
                                // Whether the nickname is absent, empty or set, setGroupNickname
                                // is always called for this sender, with an empty string when the
                                // message carries no usable nickname.
                                if(message.hasMemberNickname()) {
                                    String memberNickname = message.getMemberNickname();
                                    if(!memberNickname.equals("")) {
                                        ConversationTable.setGroupNickname(ConversationTable.getConversationIdByMessage(message), message.getUserId(), memberNickname);
                                    } else {
                                        ConversationTable.setGroupNickname(ConversationTable.getConversationIdByMessage(message), message.getUserId(), "");
                                    }
                                } else {
                                    ConversationTable.setGroupNickname(ConversationTable.getConversationIdByMessage(message), message.getUserId(), "");
                                }
                                // A system-chat group message not sent by a system admin records
                                // this group as the session's system chat id.
                                if(message.getIsSystemChat() && !Utility.getIsSystemAdmin(message)) {
                                    LoginSession.setSystemChatId(groupId);
                                }

                                // For each of the three live show media types, the show is added
                                // to LiveshowTable and its state is then marked not started,
                                // started or over to match the message; the start and finish cases
                                // also read the entry back after marking.
                                if(message.getMediaType() == Message.MediaType.LIVE_SHOW_BOOKING) {
                                    StringBuilder contentLog = new StringBuilder();
                                    contentLog.append("LIVE_SHOW_BOOKING, liveshow content:");
                                    contentLog.append((new LiveshowEntry(message.getLiveShowBookingMessage().getLiveShow())).toString());
                                    LiveshowTable liveshowTable = new LiveshowTable();
                                    liveshowTable.addLiveshow(message.getLiveShowBookingMessage().getLiveShow());
                                    LiveshowTable.close();

                                    context = CalvaVoApplication.getContext();
                                    LiveshowTable.markLiveshowState(message.getLiveShowBookingMessage().getLiveShow().getLiveShowId(), LiveshowTable.kLiveshowStateNotStart);
                                }
                                if(message.getMediaType() == Message.MediaType.LIVE_SHOW_START) {
                                    StringBuilder contentLog = new StringBuilder();
                                    contentLog.append("LIVE_SHOW_START, liveshow content:");
                                    contentLog.append((new LiveshowEntry(message.getLiveShowStartMessage().getLiveShow())).toString());
                                    LiveshowTable liveshowTable = new LiveshowTable();
                                    liveshowTable.addLiveshow(message.getLiveShowStartMessage().getLiveShow());
                                    LiveshowTable.close();

                                    context = CalvaVoApplication.getContext();
                                    LiveshowTable.markLiveshowState(message.getLiveShowStartMessage().getLiveShow().getLiveShowId(), LiveshowTable.kLiveshowStateStart);

                                    context = CalvaVoApplication.getContext();
                                    LiveshowEntry liveshowEntry = LiveshowTable.getLiveshowByLiveshowId(message.getLiveShowStartMessage().getLiveShow().getLiveShowId());
                                    StringBuilder markedContentLog = new StringBuilder();
                                    markedContentLog.append("LIVE_SHOW_START, after mark, liveshow content:");
                                    markedContentLog.append(liveshowEntry.toString());
                                }
                                if(message.getMediaType() == Message.MediaType.LIVE_SHOW_FINISH) {
                                    StringBuilder contentLog = new StringBuilder();
                                    contentLog.append("LIVE_SHOW_FINISH, liveshow content:");
                                    contentLog.append((new LiveshowEntry(message.getLiveShowFinishMessage().getLiveShow())).toString());
                                    LiveshowTable liveshowTable = new LiveshowTable();
                                    liveshowTable.addLiveshow(message.getLiveShowFinishMessage().getLiveShow());
                                    LiveshowTable.close();

                                    context = CalvaVoApplication.getContext();
                                    LiveshowTable.markLiveshowState(message.getLiveShowFinishMessage().getLiveShow().getLiveShowId(), LiveshowTable.kLiveshowStateOver);

                                    context = CalvaVoApplication.getContext();
                                    LiveshowEntry liveshowEntry = LiveshowTable.getLiveshowByLiveshowId(message.getLiveShowFinishMessage().getLiveShow().getLiveShowId());
                                    StringBuilder markedContentLog = new StringBuilder();
                                    markedContentLog.append("LIVE_SHOW_FINISH, after mark, liveshow content:");
                                    markedContentLog.append(liveshowEntry.toString());
                                }
                                // nonFriendType starts at 4 and becomes 1 for group and new-member
                                // messages and 3 for puzzles; its only use is the
                                // Utility.addNonFriend call below.
                                nonFriendType = 1;
                            } else if(message.getType() == Message.Type.NEW_GROUP_MEMBER) {
                                GroupTable.addGroup(message.getNewGroupMemberMessage().getGroupId(), message.getNewGroupMemberMessage().getGroupName());
                                groupId = message.getNewGroupMemberMessage().getGroupId();
                                nonFriendType = 1;
                            } else if(message.getType() == Message.Type.PUZZLE_P2P || message.getType() == Message.Type.PUZZLE_GROUP) {
                                nonFriendType = 3;
                                // A puzzle id is queued at most once per page, and only when
                                // PuzzleListTable has no row for it, so puzzles already stored
                                // locally are not fetched again.
                                if(!puzzleIdSet.contains(message.getPuzzleId())) {
                                    context = CalvaVoApplication.getContext();
                                    if(PuzzleListTable.getPuzzleByPuzzleId(message.getPuzzleId()) == null) {
                                        puzzleIdSet.add(message.getPuzzleId());
                                        puzzleIdList.add(message.getPuzzleId());
                                    }
                                }
                            }
                            // A sender with no friend entry is recorded as a non-friend, with the
                            // group id for group messages and an empty string otherwise; new POI
                            // puzzle, friend register and phone-number response messages never add
                            // a non-friend.
                            if(message.getType() != Message.Type.NEW_POI_PUZZLE && message.getType() != Message.Type.FRIEND_REGISTER && message.getType() != Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE && Utility.getFriendEntry(message.getUserId()) == null) {
                                StringBuilder nonFriendLog = new StringBuilder();
                                nonFriendLog.append("add non friend, user nick: ");
                                nonFriendLog.append(message.getUserNickname());
                                Utility.addNonFriend(message.getUserId(), nonFriendType, message.getUserNickname(), groupId);
                            }
                            // A media message is stored as a copy with downloading set and the
                            // download time stamped. MessageLoader later compares that time with
                            // the clock to show the message as downloading or, past 2,000,000 ms,
                            // as failed. The alert uses the same copy.
                            if(message.hasImage() || message.hasVoice() || message.hasVideo()) {
                                AsyncMessageDownloader.download(message);
                                Message.Builder downloadingBuilder = Message.newBuilder(message);
                                downloadingBuilder.setDownloading(true);
                                downloadingBuilder.setDownloadTime(DateHelper.currentDateTime());
                                Message downloadingMessage = downloadingBuilder.build();
                                messageTable.addMessage(downloadingMessage);
                                alertTable.addAlert(downloadingMessage);
                            } else {
                                messageTable.addMessage(message);
                                alertTable.addAlert(message);
                            }
                            i++;
                        }
                    }
                    // All queued puzzle ids are fetched in one background task after the loop
                    // rather than one task per message.
                    if(puzzleIdList.size() > 0) {
                        StringBuilder puzzleLog = new StringBuilder();
                        puzzleLog.append("start to do AsyncPuzzleBatchLoader, total puzzle number=");
                        puzzleLog.append(puzzleIdList.size());
                        (new AsyncPuzzleBatchLoader(puzzleIdList)).execute(new Void[0]);
                    }
                    // Reached only when every message in the page was handled without an
                    // exception.
                    unreceiveMessageNum = receiveResponse.getUnreceiveMessageNum();
                }
            } catch(EOFException e) {
                e.printStackTrace();
                // The download restarts from scratch; messages stored earlier in this pass have
                // already advanced the stored max id, so the retry requests only messages after
                // them.
                continue;
            } catch(Exception exception) {
                // Any other failure ends the call: messages handled before it stay stored and the
                // stored max id keeps its advance, but the method returns -1.
                exception.printStackTrace();
            }
            return unreceiveMessageNum;
        }
    }
}
