/*
 * Turns incoming chat and activity messages into Android status-bar notifications, and removes
 * them again. showNotification picks a branch by the message's media type first and its message
 * type second. Each branch builds the title, the text, the unread count and the Intent of the
 * screen to open, then hands them to show, which posts the notification. Every notification is
 * keyed by a string tag from genNotificationTag plus the fixed id 1. A new notification with the
 * same tag therefore replaces the old one, and clearNotification can cancel it by tag.
 * getTagPrefix, both genNotificationTag overloads and showNotification test the types in the same
 * order, and they must stay aligned for the tags to match.
 */
package com.calvavo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Message;
import com.calvavo.model.Puzzle;

import java.util.UUID;

/**
 * All behaviour lives in static methods that read the application context from CalvaVoApplication
 * and the logged-in user from LoginSession; the lazily created singleton holds no state of its
 * own.
 */
public final class NotificationMgr {

    private static final String Tag = NotificationMgr.class.getName();

    private static NotificationMgr instance = null;

    private NotificationMgr() {}

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static NotificationMgr getInstance() {
        if (instance == null) {
            instance = new NotificationMgr();
        }
        return instance;
    }

    /**
     * Builds the tag from the message itself: the type prefix, then the id that identifies the
     * conversation or subject. Media types are checked before message types, so a message with one
     * of the four handled media types is keyed by that media type whatever its Type. For example,
     * a COMMON_P2P message from "u2" to "u1" gives "common_p2p_u1-u2", and a message in the other
     * direction gives the same tag.
     */
    public static String genNotificationTag(final Message msg) {
        String tag;
        Message.Type msgType = msg.getType();
        Message.MediaType msgMediaType = msg.getMediaType();

        String tagPrefix = getTagPrefix(msgType, msgMediaType);
        tag = tagPrefix;

        // When the nested payload is null, the tag stays the bare prefix, for example
        // "liveshow_reward_", and all such payload-less messages of that media type share one
        // notification slot.
        if (msgMediaType == Message.MediaType.LIVE_SHOW_REWARD) {
            if (msg.getLiveShowRewardMessage() != null) {
                tag += msg.getLiveShowRewardMessage().getUserId();
            }
        } else if (msgMediaType == Message.MediaType.NEW_FOLLOW_PUZZLE) {
            if (msg.getNewFollowPuzzleMessage() != null &&
                    msg.getNewFollowPuzzleMessage().getPuzzle() != null) {
                Puzzle puzzle = msg.getNewFollowPuzzleMessage().getPuzzle();
                tag += puzzle.getAuthorUserId();
            }
        } else if (msgMediaType == Message.MediaType.USER_DAILY_CONTRIBUTION) {
            // daily contribution notifications share a single tag
        } else if (msgMediaType == Message.MediaType.NEW_FOLLOWER) {
            if (msg.getNewFollowerMessage() != null) {
                tag += msg.getNewFollowerMessage().getFollowerId();
            }
        } else if (msgType == Message.Type.COMMON_P2P) {
            // Both participant ids come from the message, so this tag equals the one from the
            // overload below only when the receiver is the logged-in user.
            tag += joinId(msg.getUserId(), msg.getReceiverUserId());
        } else if (msgType == Message.Type.TO_GROUP) {
            tag += msg.getReceiverGroupId();
        } else if (msgType == Message.Type.NEW_GROUP_MEMBER) {
            // This branch and FRIEND_REGISTER dereference their nested message directly, so the
            // message must carry it.
            tag += msg.getNewGroupMemberMessage().getGroupId();
        } else if (msgType == Message.Type.FRIEND_REGISTER) {
            String userId = msg.getFriendRegisterMessage().getFriendUserId();
            // Pairs the registered friend with the logged-in user. Because getTagPrefix gives
            // FRIEND_REGISTER the "common_p2p_" prefix, the result equals the tag of a peer chat
            // between the same two users, and one notification replaces the other.
            tag += joinId(userId, LoginSession.getInstance().getUserId());
        } else if (msgType == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
            // Request, response and PUZZLE_P2P all pair the sender with the logged-in user. The
            // request has its own "friend_req_" prefix, while the response uses "common_p2p_" and
            // so shares the peer-chat slot.
            tag += joinId(msg.getUserId(), LoginSession.getInstance().getUserId());
        } else if (msgType == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
            tag += joinId(msg.getUserId(), LoginSession.getInstance().getUserId());
        } else if (msgType == Message.Type.PUZZLE_P2P) {
            tag += joinId(msg.getUserId(), LoginSession.getInstance().getUserId());
        } else if (msgType == Message.Type.PUZZLE_GROUP) {
            tag += msg.getReceiverGroupId();
        } else if (msgType == Message.Type.ANONYMOUS_TOUCH) {
            tag += joinId(msg.getUserId(), LoginSession.getInstance().getUserId());
        } else {
            // Types with no branch drop even the prefix, matching getTagPrefix, which also returns
            // nothing for them.
            tag = "";
        }
        return tag;
    }

    /**
     * Rebuilds the same tag without a Message, from the two types and one counterpart id. targetId
     * takes the place of the id that the message overload reads: the other user for the peer-style
     * types, the group for TO_GROUP, NEW_GROUP_MEMBER and PUZZLE_GROUP, and the payload id for the
     * media types. It is ignored for USER_DAILY_CONTRIBUTION. The peer-style ids are paired with
     * the logged-in user through joinId, so which side is passed as targetId does not change the
     * order inside the tag.
     */
    public static String genNotificationTag(Message.Type msgType, Message.MediaType msgMediaType, final String targetId) {
        String tag;
        // Read once up front, even for branches that never use it; the joinId branches need it to
        // be non-null.
        String userId = LoginSession.getInstance().getUserId();

        String tagPrefix = getTagPrefix(msgType, msgMediaType);
        tag = tagPrefix;

        if (msgMediaType == Message.MediaType.LIVE_SHOW_REWARD) {
            tag += targetId;
        } else if (msgMediaType == Message.MediaType.NEW_FOLLOW_PUZZLE) {
            tag += targetId;  // userId
        } else if (msgMediaType == Message.MediaType.USER_DAILY_CONTRIBUTION) {
            // daily contribution notifications share a single tag
        } else if (msgMediaType == Message.MediaType.NEW_FOLLOWER) {
            tag += targetId;  // followerId
        } else if (msgType == Message.Type.COMMON_P2P) {
            tag += joinId(userId, targetId);
        } else if (msgType == Message.Type.TO_GROUP) {
            tag += targetId;
        } else if (msgType == Message.Type.NEW_GROUP_MEMBER) {
            tag += targetId;
        } else if (msgType == Message.Type.FRIEND_REGISTER) {
            tag += joinId(userId, targetId);
        } else if (msgType == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
            tag += joinId(userId, targetId);
        } else if (msgType == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
            tag += joinId(userId, targetId);
        } else if (msgType == Message.Type.PUZZLE_P2P) {
            tag += joinId(userId, targetId);
        } else if (msgType == Message.Type.PUZZLE_GROUP) {
            tag += targetId;
        } else if (msgType == Message.Type.ANONYMOUS_TOUCH) {
            tag += joinId(userId, targetId);
        } else {
            tag = "";
        }

        return tag;
    }

    /**
     * Cancels the notification that show posted under this tag. The id 1 must match the one used
     * in notify, because Android identifies a notification by tag and id together.
     */
    public static void clearNotification(String tag) {
        NotificationManager notificationManager =
                (NotificationManager) CalvaVoApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(tag, 1);
    }

    /**
     * Dispatches in the same media-type-then-type order as getTagPrefix, and types with no branch
     * post nothing. largeImgBitmap may be null, in which case show sets no large icon; some group
     * branches replace it with a bundled drawable.
     */
    public static void showNotification(Message notificationMsg, Bitmap largeImgBitmap) {
        LoginSession.getInstance().getUserId();
        Message.Type msgType = notificationMsg.getType();
        Message.MediaType msgMediaType = notificationMsg.getMediaType();

        if (msgMediaType == Message.MediaType.LIVE_SHOW_REWARD) {
            showLiveshowRewardNotification(notificationMsg, largeImgBitmap);
        } else if (msgMediaType == Message.MediaType.NEW_FOLLOW_PUZZLE) {
            showNewFollowPuzzleNotification(notificationMsg, largeImgBitmap);
        } else if (msgMediaType == Message.MediaType.USER_DAILY_CONTRIBUTION) {
            showUserDailyContributionNotification(notificationMsg, largeImgBitmap);
        } else if (msgMediaType == Message.MediaType.NEW_FOLLOWER) {
            showNewFollowerNotification(notificationMsg, largeImgBitmap);
        } else if (msgType == Message.Type.COMMON_P2P) {  // show notification for peerChat
            Bitmap bitmap = largeImgBitmap;
            String displayName = "";
            int unreadNum = 0;
            String peerUserId = notificationMsg.getUserId();
            String tag = genNotificationTag(notificationMsg);
            Intent intent;
            String msgText;

            // Snap and ordinary peer messages differ in name lookup, snippet builder and target
            // screen. The last argument to getUnreadNumber is true for snaps and false otherwise.
            if (notificationMsg.getIsSnap()) {
                // For snaps, the name comes from the FollowUserTable entry, then the
                // FollowedUserTable entry, then the nickname carried by the message. The message
                // nickname is consulted only when FollowUserTable has no entry.
                FollowUserEntry followUserEntry = FollowUserTable.getFollowUserByUserId(
                        peerUserId);
                if (followUserEntry != null) {
                    displayName = followUserEntry.userInfo.getNickname();
                } else {
                    FollowedUserEntry followedUserEntry = FollowedUserTable.getFollowedUserByUserId(
                            peerUserId);
                    if (followedUserEntry != null) {
                        displayName = followedUserEntry.userInfo.getNickname();
                    }
                    if (displayName.equals("")) {
                        displayName = notificationMsg.getUserNickname();
                    }
                }
                msgText = Utility.getPrivateMessageSnippet(notificationMsg);
                unreadNum = (int) UnreadNumber.getInstance().getUnreadNumber(LoginSession.getInstance().getUserId(),
                        peerUserId, Message.Type.COMMON_P2P, true);
                intent = new Intent(CalvaVoApplication.getContext(), FriendPeerSnapChatActivity.class);
                // NEW_TASK is needed to start an activity from the application context, and
                // together with CLEAR_TASK the tap starts the chat screen in a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("displayName", displayName);
                intent.putExtra("userId", peerUserId);
                intent.putExtra("FriendPeerChatActivity::from", "ChatActivity::fromNotification");
            } else {
                // For ordinary chats the name comes from the friend entry, then the message
                // nickname, then a non-friend entry's nickname when the message nickname is empty.
                FriendEntry friendEntry = Utility.getFriendEntry(peerUserId);
                if (friendEntry != null) {
                    displayName = Utility.getUserName(friendEntry);
                } else {
                    displayName = notificationMsg.getUserNickname();
                    if (displayName.equals("")) {
                        NonFriendEntry nonFriendEntry = Utility.getNonFriendEntry(peerUserId);
                        if (nonFriendEntry != null) {
                            displayName = nonFriendEntry.nickName;
                        }
                    }
                }
                msgText = Utility.getMessageSnippet(notificationMsg);
                unreadNum = (int) UnreadNumber.getInstance().getUnreadNumber(LoginSession.getInstance().getUserId(),
                        peerUserId, Message.Type.COMMON_P2P, false);
                intent = new Intent(CalvaVoApplication.getContext(), FriendPeerChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("displayName", displayName);
                intent.putExtra("userId", peerUserId);
                intent.putExtra("FriendPeerChatActivity::from", "ChatActivity::fromNotification");
            }
            // unreadNum feeds both the number on the notification and the launcher badge in show.
            show(bitmap, intent, displayName, msgText, unreadNum, tag);
        } else if (msgType == Message.Type.TO_GROUP) {
            // Group chats are tagged by group id, so each group keeps one notification that the
            // next message replaces.
            String tag = genNotificationTag(notificationMsg);
            Intent intent = new Intent(CalvaVoApplication.getContext(), FriendGroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("FriendGroupChatActivity::groupId", notificationMsg.getReceiverGroupId());
            intent.putExtra("ChatActivity::from", "ChatActivity::fromNotification");
            Bitmap bitmap = largeImgBitmap;
            String displayName;
            String msgText = Utility.getMessageSnippet(notificationMsg);
            // Ordinary groups use the group name as title and prefix the snippet with the sender's
            // name, giving for example "Ann:hello". The sender's in-group nickname wins over the
            // nickname in the message, which is used only when the lookup returns an empty string.
            if (!notificationMsg.getIsSystemChat()) {
                displayName = notificationMsg.getReceiverGroupName();
                intent.putExtra("FriendGroupChatActivity::groupName", displayName);

                String userName = Utility.getGroupNickname(notificationMsg.getUserId(),
                        notificationMsg.getReceiverGroupId());
                if (userName.equals("")) {
                    userName = notificationMsg.getUserNickname();
                }
                msgText = userName + ":" + msgText;
            } else {
                // System group chats get a localized title and systemChatValue 2 in the extras,
                // instead of a group name from the message.
                displayName = CalvaVoApplication.getContext().getString(R.string.messagetab_system_group);
                intent.putExtra("FriendGroupChatActivity::groupName", displayName);
                intent.putExtra("ChatActivity::systemChatValue", 2);
            }

            Resources res = CalvaVoApplication.getContext().getResources();
            // The icon overrides run in sequence, so when several flags are set the last one wins:
            // bean exchange over lottery over system group.
            if (notificationMsg.getIsSystemChat()) {
                bitmap = BitmapFactory.decodeResource(res, R.drawable.system_group);
            }
            if (notificationMsg.getIsLotteryChat()) {
                intent.putExtra("FriendGroupChatActivity::kIsLotteryChat", true);
                bitmap = BitmapFactory.decodeResource(res, R.drawable.lottery);
            }
            if (notificationMsg.getIsApplyExchargeBeanChat()) {
                intent.putExtra("ChatActivity::kIsBeanExchangeChat", true);
                bitmap = BitmapFactory.decodeResource(res, R.drawable.bean_exchange);
            }

            // Unread count of the whole group for the logged-in user, narrowed to int.
            int unreadNum = (int) UnreadNumber.getInstance().getUnreadNumber(LoginSession.getInstance().getUserId(),
                    notificationMsg.getReceiverGroupId());
            show(bitmap, intent, displayName, msgText, unreadNum, tag);
        } else if (msgType == Message.Type.NEW_GROUP_MEMBER) {
            showGroupNewMemberNotification(notificationMsg, largeImgBitmap);
        } else if (msgType == Message.Type.FRIEND_REGISTER) {
            String tag = genNotificationTag(notificationMsg);
            Intent intent = new Intent(CalvaVoApplication.getContext(), FriendPeerChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String friendUserId = notificationMsg.getFriendRegisterMessage().getFriendUserId();
            // Prefers the locally known name. If that is null, it falls back to the nickname in
            // the payload, and posts nothing when that is also null or empty.
            String userName = Utility.getUserNameByUserId(friendUserId);
            if (userName == null) {
                userName = notificationMsg.getFriendRegisterMessage().getFriendNickname();
                if (userName == null || userName.equals("")) {
                    return;
                }
            }
            intent.putExtra("displayName", userName);
            intent.putExtra("userId", friendUserId);
            intent.putExtra("FriendPeerChatActivity::from", "ChatActivity::fromNotification");
            // The text is built from localized fragments around the friend's user name and the app
            // name, and the title joins a friend-notification label with the app name.
            String filled = CalvaVoApplication.getContext().getString(R.string.notif_your_friend);
            String msgText = filled + notificationMsg.getFriendRegisterMessage().getFriendUserName() + filled +
                    CalvaVoApplication.getContext().getString(R.string.app_name) + CalvaVoApplication.getContext().getString(R.string.notif_join);
            String displayName = CalvaVoApplication.getContext().getString(R.string.messagetab_friend_notification) +
                    CalvaVoApplication.getContext().getString(R.string.app_name);
            // Passes a count of 0, so show shows no number and sets the badge to 1.
            show(largeImgBitmap, intent, displayName, msgText, 0, tag);
        } else if (msgType == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
            String tag = genNotificationTag(notificationMsg);
            Intent intent = new Intent(CalvaVoApplication.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Opens the main screen at tab index 3; the response branch below uses index 2.
            intent.putExtra("MainActivity::kSelectedTabIndex", 3);
            String msgText = CalvaVoApplication.getContext().getString(R.string.notif_user)
                    + notificationMsg.getUserNickname()
                    + CalvaVoApplication.getContext().getString(R.string.notif_update_phone)
                    + notificationMsg.getText();
            String displayName = CalvaVoApplication.getContext().getString(R.string.messagetab_phone_request_notification);
            show(largeImgBitmap, intent, displayName, msgText, 0, tag);
        } else if (msgType == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
            String tag = genNotificationTag(notificationMsg);
            Intent intent = new Intent(CalvaVoApplication.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("MainActivity::kSelectedTabIndex", 2);
            String msgText = CalvaVoApplication.getContext().getString(R.string.notif_user)
                    + notificationMsg.getUserNickname()
                    + CalvaVoApplication.getContext().getString(R.string.notif_agree_phone);
            String displayName = CalvaVoApplication.getContext().getString(R.string.messagetab_phone_approve_notification);
            show(largeImgBitmap, intent, displayName, msgText, 0, tag);
        } else if (msgType == Message.Type.PUZZLE_P2P) {
            String tag = genNotificationTag(notificationMsg);
            Intent intent = new Intent(CalvaVoApplication.getContext(), PuzzlePeerChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PuzzlePeerChatActivity::displayName", notificationMsg.getUserNickname());
            intent.putExtra("PuzzlePeerChatActivity::userId", notificationMsg.getUserId());
            intent.putExtra("PuzzlePeerChatActivity::puzzleId", notificationMsg.getPuzzleId());
            intent.putExtra("ChatActivity::from", "ChatActivity::fromNotification");
            String displayName = CalvaVoApplication.getContext().getString(R.string.messagetab_help_me);
            // Puzzle notifications carry empty body text; the user or group and the puzzle id
            // reach the target screen only through the Intent extras.
            show(largeImgBitmap, intent, displayName, "", 0, tag);
        } else if (msgType == Message.Type.PUZZLE_GROUP) {
            String tag = genNotificationTag(notificationMsg);
            Intent intent = new Intent(CalvaVoApplication.getContext(), PuzzleGroupChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PuzzleGroupChatActivity::groupId", notificationMsg.getReceiverGroupId());
            intent.putExtra("PuzzleGroupChatActivity::groupName", notificationMsg.getReceiverGroupName());
            intent.putExtra("PuzzleGroupChatActivity::puzzleId", notificationMsg.getPuzzleId());
            intent.putExtra("ChatActivity::from", "ChatActivity::fromNotification");
            String displayName = CalvaVoApplication.getContext().getString(R.string.messagetab_jigsaw_group);
            show(largeImgBitmap, intent, displayName, "", 0, tag);
        } else if (msgType == Message.Type.ANONYMOUS_TOUCH) {
            String tag = genNotificationTag(notificationMsg);
            Intent intent;
            String msgText;
            String displayName;
            // Read before the mark may be set below. Once a user is marked, later touches from
            // them open the chat even when the message itself is not flagged as connected.
            boolean hasChated = CommonBeatChatActivity.isCommonBeatConnected(notificationMsg.getUserId());
            // Neither the message nor the local mark says the two users have connected, so the tap
            // opens the main screen at tab 3 with a generic text instead of a chat.
            if (!notificationMsg.getAnonymousTouchConnected() && !hasChated) {
                intent = new Intent(CalvaVoApplication.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("MainActivity::kSelectedTabIndex", 3);
                msgText = CalvaVoApplication.getContext().getString(R.string.contact_commonFriend_msg);
                displayName = CalvaVoApplication.getContext().getString(R.string.contact_commonFriend);
            } else {
                intent = new Intent(CalvaVoApplication.getContext(), CommonBeatChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("userId", notificationMsg.getUserId());
                intent.putExtra("displayName", Utility.getUserNameByUserId(notificationMsg.getUserId()));
                if (!hasChated) {  // mark that already chatted with this commonfriend
                    CommonBeatChatActivity.markCommonBeatConnected(notificationMsg.getUserId());
                }
                msgText = CalvaVoApplication.getContext().getString(R.string.commonbeat_notification_part1)
                        + Utility.getUserNameByUserId(notificationMsg.getUserId())
                        + CalvaVoApplication.getContext().getString(R.string.commonbeat_notification_part2);
                displayName = CalvaVoApplication.getContext().getString(R.string.commonbeat_notification_greet);
            }
            show(largeImgBitmap, intent, displayName, msgText, 0, tag);
        }
    }

    /**
     * Posts nothing when the reward payload is missing. The text is "@", the nickname, "@ ", the
     * reward label, a space, then the gift count, quantifier and gift name joined with no spaces.
     * A count of 3 is therefore followed directly by the quantifier.
     */
    private static void showLiveshowRewardNotification(Message message, Bitmap largeImgBitmap) {
        if (message.getLiveShowRewardMessage() == null) {
            return;
        }
        String liveshowRewardUserNickName = message.getLiveShowRewardMessage().getUserNickname();
        String tag = genNotificationTag(message);

        Intent intent = new Intent(CalvaVoApplication.getContext(), MeAlertActivity.class);
        intent.putExtra("MeFollowUserInfoActivity::from", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String title = CalvaVoApplication.getContext().getString(R.string.notif_liveshow);
        String msgText = "@" + liveshowRewardUserNickName + "@ " +
                CalvaVoApplication.getContext().getString(R.string.notif_reward) + " " +
                message.getLiveShowRewardMessage().getGiftNumber() +
                UserInfoTable.getGiftTypeQuantifier(message.getLiveShowRewardMessage().getGiftType()) +
                UserInfoTable.getGiftTypeName(message.getLiveShowRewardMessage().getGiftType());
        show(largeImgBitmap, intent, title, msgText, 0, tag);
    }

    /**
     * Does nothing if the payload, its puzzle or, for live shows, the live-show profile is
     * missing. A live show gets a live-show title, with ":" and the show name appended only when
     * the name is non-empty. Every other puzzle media type is reported as a new series. A tap
     * opens the author's profile screen with from set to 5, and the tag is keyed by the author id.
     */
    private static void showNewFollowPuzzleNotification(Message message, Bitmap largeImgBitmap) {
        if (message.getNewFollowPuzzleMessage() != null) {
            Puzzle puzzle = message.getNewFollowPuzzleMessage().getPuzzle();
            if (puzzle == null) {
                return;
            }

            String puzzleOwnerId = puzzle.getAuthorUserId();
            String puzzleOwnerNickName = puzzle.getAuthorNickname();
            String title;
            String msgText;
            if (puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
                LiveShowProfile liveShowProfile = puzzle.getLiveShow();
                if (liveShowProfile == null) {
                    return;
                }
                title = CalvaVoApplication.getContext().getString(R.string.liveshow);
                msgText = puzzleOwnerNickName + CalvaVoApplication.getContext().getString(R.string.notification_new_liveshow);
                if (liveShowProfile.getName() != null && !liveShowProfile.getName().equals("")) {
                    msgText += ":" + liveShowProfile.getName();
                }
            } else {
                title = CalvaVoApplication.getContext().getString(R.string.series);
                msgText = puzzleOwnerNickName + CalvaVoApplication.getContext().getString(R.string.notification_new_series);
            }

            String tag = genNotificationTag(message);
            Intent intent = new Intent(CalvaVoApplication.getContext(), MeFollowUserInfoActivity.class);
            intent.putExtra("userId", puzzleOwnerId);
            intent.putExtra("MeFollowUserInfoActivity::from", 5);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            show(largeImgBitmap, intent, title, msgText, 0, tag);
        }
    }

    /**
     * Uses nothing from the message beyond its tag, which for this media type is the bare prefix.
     * Each new daily-contribution notification therefore replaces the previous one.
     */
    private static void showUserDailyContributionNotification(Message message, Bitmap largeImgBitmap) {
        String tag = genNotificationTag(message);
        Intent intent = new Intent(CalvaVoApplication.getContext(), SystemMessageActivity.class);
        intent.putExtra("SystemMessageActivity::from", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String title = CalvaVoApplication.getContext().getString(R.string.systemnotificationactivity_title);
        String text = CalvaVoApplication.getContext().getString(R.string.notification_message_daily_contribution);

        show(largeImgBitmap, intent, title, text, 0, tag);
    }

    /**
     * Does nothing without a follower payload. Otherwise it tags by follower id, so repeated
     * follows by the same user replace one notification, and a tap opens that follower's profile
     * with from set to 6.
     */
    private static void showNewFollowerNotification(Message message, Bitmap largeImgBitmap) {
        if (message.getNewFollowerMessage() != null) {
            String newFollowerUserId = message.getNewFollowerMessage().getFollowerId();
            String newFollowerUserNickName = message.getNewFollowerMessage().getFollowerNickname();
            String tag = genNotificationTag(message);
            Intent intent = new Intent(CalvaVoApplication.getContext(), MeFollowUserInfoActivity.class);
            intent.putExtra("userId", newFollowerUserId);
            intent.putExtra("MeFollowUserInfoActivity::from", 6);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String title = CalvaVoApplication.getContext().getString(R.string.notif_new_follower);
            String msgText = newFollowerUserNickName + CalvaVoApplication.getContext().getString(R.string.notif_new_follow);

            show(largeImgBitmap, intent, title, msgText, 0, tag);
        }
    }

    /**
     * Posts only when the inviter is someone other than the logged-in user. The title is the group
     * name, and the tag is shared with that group's chat notifications through the "group_"
     * prefix.
     */
    private static void showGroupNewMemberNotification(Message message, Bitmap largeImgBitmap) {
        String tag = genNotificationTag(message);
        Intent intent = new Intent(CalvaVoApplication.getContext(), FriendGroupChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        String selfUserId = LoginSession.getInstance().getUserId();
        Message.NewGroupMemberMessage msg = message.getNewGroupMemberMessage();
        String inviterUserId = msg.getInviterUserId();
        //  If not sent by myself, need to generate notification
        if (!selfUserId.equals(inviterUserId)) {
            String inviterUserNickName = Utility.getGroupNickname(inviterUserId, msg.getGroupId());
            if (inviterUserNickName.equals("")) {
                inviterUserNickName = msg.getInviterUserNickname();
            }
            String groupName = msg.getGroupName();
            String localizedString = CalvaVoApplication.getContext().getString(R.string.notif_tag_invite);
            String title = groupName;
            String msgText = inviterUserNickName;
            msgText += localizedString;

            // Each new member's name is followed by a space, and the logged-in user appears as the
            // localized "you" string. Suppose inviter Ann adds the user and Bo. The text is "Ann",
            // the invite fragment, the "you" string and a space, "Bo ", then the join fragment.
            for (Message.NewGroupMemberMessage.Member member: msg.getNewMemberList()) {
                String newMemberUserId = member.getUserId();
                String newMemberUserNickName;
                if (newMemberUserId.equals(selfUserId)) {
                    newMemberUserNickName = CalvaVoApplication.getContext().getString(R.string.message_you);
                } else {
                    newMemberUserNickName = Utility.getGroupNickname(newMemberUserId, msg.getGroupId());
                    if (newMemberUserNickName.equals("")) {
                        newMemberUserNickName = member.getNickname();
                    }
                }
                msgText += newMemberUserNickName + " ";
            }
            msgText += CalvaVoApplication.getContext().getString(R.string.tag_join);

            intent.putExtra("FriendGroupChatActivity::groupId", msg.getGroupId());
            intent.putExtra("FriendGroupChatActivity::groupName", groupName);
            intent.putExtra("ChatActivity::from", "ChatActivity::fromNotification");

            // The group's unread count becomes the notification number and the launcher badge.
            int unreadNum = (int) UnreadNumber.getInstance().getUnreadNumber(selfUserId, msg.getGroupId());
            show(largeImgBitmap, intent, title, msgText, unreadNum, tag);
        }
    }


    /**
     * Posts one notification. The PendingIntent's request code is a random UUID hash, which keeps
     * the PendingIntents of different notifications apart. With a shared request code and an equal
     * Intent, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification that is
     * still visible.
     */
    private static void show(Bitmap largeImgBitmap, Intent intent, String title, String text, int num,
                              String tag) {
        PendingIntent pIntent = PendingIntent.getActivity(CalvaVoApplication.getContext(),
                UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibration pattern alternates off and on in milliseconds, starting with a delay: wait
        // 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s. Auto-cancel removes the notification
        // once it is tapped, and the sound is the device's default notification sound.
        Notification.Builder builder = new Notification.Builder(CalvaVoApplication.getContext())
                .setSmallIcon(R.drawable.logo_32x)
                .setContentTitle(title)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(sound)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        // The same text serves as the ticker shown when the notification arrives and as the body
        // line.
        builder.setTicker(text);
        builder.setContentText(text);

        if (largeImgBitmap != null) {
            builder.setLargeIcon(largeImgBitmap);
        }

        // A positive count is shown on the notification and on the launcher badge. Zero or
        // negative counts still set the badge to 1, so every posted notification marks the icon.
        if (num > 0) {
            builder.setNumber(num);
            BadgeUtils.setBadge(CalvaVoApplication.getContext(), num);
        } else {
            BadgeUtils.setBadge(CalvaVoApplication.getContext(), 1);
        }

        NotificationManager notificationManager =
                (NotificationManager) CalvaVoApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is always 1, so the tag alone decides whether this post replaces an existing
        // notification.
        notificationManager.notify(tag, 1, builder.build());
    }

    /**
     * Maps types to tag prefixes in the same order as the tag builders. Some prefixes are shared:
     * TO_GROUP and NEW_GROUP_MEMBER both use "group_", and COMMON_P2P, FRIEND_REGISTER and
     * EXCHANGE_PHONE_NUMBER_RESPONSE all use "common_p2p_". With the same id, such types occupy a
     * single notification slot.
     */
    private static String getTagPrefix(Message.Type msgType, Message.MediaType msgMediaType) {
        if (msgMediaType == Message.MediaType.LIVE_SHOW_REWARD) {
            return "liveshow_reward_";
        } else if (msgMediaType == Message.MediaType.NEW_FOLLOW_PUZZLE) {
            return "new_follow_puzzle_";
        } else if (msgMediaType == Message.MediaType.USER_DAILY_CONTRIBUTION) {
            return "daily_contribution_";
        } else if (msgMediaType == Message.MediaType.NEW_FOLLOWER) {
            return "new_follower_";
        } else if (msgType == Message.Type.COMMON_P2P) {
            return "common_p2p_";
        } else if (msgType == Message.Type.TO_GROUP) {
            return "group_";
        } else if (msgType == Message.Type.NEW_GROUP_MEMBER) {
            return "group_";
        } else if (msgType == Message.Type.FRIEND_REGISTER) {
            return "common_p2p_";
        } else if (msgType == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
            return "friend_req_";
        } else if (msgType == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
            return "common_p2p_";
        } else if (msgType == Message.Type.PUZZLE_P2P) {
            return "puzzle_p2p_";
        } else if (msgType == Message.Type.PUZZLE_GROUP) {
            return "puzzle_group_";
        } else if (msgType == Message.Type.ANONYMOUS_TOUCH) {
            return "commonbeat_";
        } else {
            return "";
        }
    }

    /**
     * Orders the two ids lexicographically so the result does not depend on argument order:
     * joinId("u2", "u1") and joinId("u1", "u2") both return "u1-u2". Equal ids give "u1-u1". Both
     * ids must be non-null, since String.compareTo throws on null in either position.
     */
    private static String joinId(String id1, String id2) {
        if (id1.compareTo(id2) < 0) {
            return id1 + "-" + id2;
        } else {
            return id2 + "-" + id1;
        }
    }
}
