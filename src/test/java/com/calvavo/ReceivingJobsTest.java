/*
 * Robolectric tests drive what a signed-in device receives in the background: push registration,
 * the repeating pull alarm, stored messages, notifications, badge broadcasts, the alert list, the
 * team chat and system notices. Other members act through the upload helpers their apps use, and
 * every helper call asserts an OK result at once. The device side is read through the shadows of
 * the notification manager, alarm manager, sent broadcasts and started activities, and most checks
 * poll with waitFor because pulls finish on background threads. After each test, pullsEnd lets
 * started services run and waits until the AlarmService_Service class lock is free, so no pull
 * carries over into the next test.
 */
package com.calvavo;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.ListFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.FollowUserRequest;
import com.calvavo.model.FollowUserResponse;
import com.calvavo.model.GiftType;
import com.calvavo.model.GroupCreateRequest;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Message;
import com.calvavo.model.MessageReceiveRequest;
import com.calvavo.model.MessageReceiveResponse;
import com.calvavo.model.MessageSendRequest;
import com.calvavo.model.MessageSendResponse;
import com.calvavo.model.PhoneNumber;
import com.calvavo.model.Product;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleUploadResponse;
import com.calvavo.model.RewardRequest;
import com.calvavo.model.RewardResponse;
import com.calvavo.model.StartLotteryRequest;
import com.calvavo.model.UserUpdateContactsRequest;
import com.calvavo.model.UserUpdateContactsResponse;
import com.calvavo.model.UserUpdateProfileResponse;

/**
 * What reaches the device in the background, the alerts, the team chat and the system notices.
 * What others do comes through the members' own app helpers (MessageUploadHelper and the like) against the stand-in.
 */
public class ReceivingJobsTest extends AppTestBase {

    @Test
    public void aMessageIsPushedPulledStoredNotifiedAndTakenByTheOpenChat() throws Exception {
        String ann = signedInUser("Ann");
        String bob = member("Bob");
        waitFor("the long connection to register", () -> server.pushRegistered(ann));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        waitFor("the pull alarm", () -> alarms.peekNextScheduledAlarm() != null);
        // 15 * 60 * 1000 is 900000 ms, so the pull alarm must repeat every fifteen minutes.
        assertEquals(15 * 60 * 1000, alarms.peekNextScheduledAlarm().getIntervalMs());
        // The alarm's PendingIntent must start AlarmService_Service; its saved intent's component
        // class is compared by name.
        assertEquals(AlarmService_Service.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // The returned id is made on this side by send, so it can be looked up in MessageTable
        // before the device has shown anything.
        String first = send(bob, ann, Message.Type.COMMON_P2P, "hello Ann");
        waitFor("the message in the table", () -> MessageTable.getMessageByMessageId(first) != null);
        waitFor("the notification", () -> notification("Bob") != null);
        assertEquals("hello Ann", shadowOf(notification("Bob")).getContentText().toString());
        // The unread count is read for the Ann and Bob pair of type COMMON_P2P; the last argument
        // is passed as false.
        assertEquals(1, UnreadNumber.getUnreadNumber(ann, bob, Message.Type.COMMON_P2P, false));
        // badge() returns the count from the latest badge broadcast, so 1 means the update sent
        // after the first message.
        assertEquals(1, badge());

        String second = send(bob, ann, Message.Type.COMMON_P2P, "are you there?");
        // The three conditions are polled together because the table, the badge and the
        // notification can update at different moments. A second message from the same sender must
        // update Bob's notification to number 2 rather than leave the first count.
        waitFor("the second message", () -> MessageTable.getMessageByMessageId(second) != null && badge() == 2
                && notification("Bob").number == 2);
        Notification n = notification("Bob");
        assertEquals("are you there?", shadowOf(n).getContentText().toString());
        assertEquals(2, n.number);

        // Bob makes a group with Ann: its notice names the member he added.
        String hikers = newId();
        // The group's avatar file is written under the new group id before the create call that
        // uses that id.
        java.nio.file.Files.write(FileHelper.getGroupAvatarFile(hikers).toPath(), new byte[] {1, 2, 3});
        // Bob's app creates the group, with Ann as its only added member; a null response fails
        // here.
        assertNotNull(new CreateGroupHelper(url(R.string.f_group_create), GroupCreateRequest.newBuilder().setUserId(bob)
                .setGroupId(hikers).setGroupName("Hikers").addMemberId(ann).build(), "").create());
        waitFor("the group's notification", () -> notification("Hikers") != null);
        assertEquals("Bob invited You joined the group chat", shadowOf(notification("Hikers")).getContentText().toString());

        // Ann taps the notification: the chat shows both, and takes the next message itself, without a notification.
        ChatActivity chat = (ChatActivity) Robolectric.buildActivity(FriendPeerChatActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        // The chat is started from the notification's own content intent, so both messages must
        // come from the table it loads.
        waitFor("the chat to show both", () -> chat.adapter.getMessageEntryByMessageId(first) != null
                && chat.adapter.getMessageEntryByMessageId(second) != null);
        // Clearing every notification first means the later null check on Bob's title can only
        // fail on a notification made for the third message.
        notifications().cancelAll();
        String third = send(bob, ann, Message.Type.COMMON_P2P, "good");
        waitFor("the open chat to show it", () -> chat.adapter.getMessageEntryByMessageId(third) != null);
        // Pulls still building a notification are allowed to end before checking that none was
        // made.
        pullsEnd();
        assertNull(notification("Bob"));
    }

    @Test
    public void alertsListEachKindAndOpenItsScreen() throws Exception {
        String ann = signedInUser("Ann");
        String bob = member("Bob");
        // Dan's number is "136" plus eight digits of the microsecond clock; for example
        // 123456789012 µs gives 56789012, so "13656789012".
        String danPhone = String.format("136%08d", System.nanoTime() / 1000 % 100000000);
        waitFor("the long connection to register", () -> server.pushRegistered(ann));
        // Ann's stories, contacts and live show; then what others do with them.
        String story = post(ann, "my first story", null), other = post(ann, "another story", null), show = newId();
        post(ann, "live now", show);
        // Ann uploads Dan's number as a contact while no account has it yet, so adding Dan below
        // gives the contact-joined alert.
        assertEquals(UserUpdateContactsResponse.Result.OK, new UserUpdateContactsHelper(url(R.string.user_sync_contacts), ann, "",
                UserUpdateContactsRequest.newBuilder().setUserId(ann).addFriendPhone(PhoneNumber.newBuilder()
                        .setRegionCode("86").setPhoneNumber(danPhone).build()).build()).upload().getResult());
        // Touches and a story's private chat are snaps, as their chat screens send them.
        send(Message.newBuilder().setType(Message.Type.ANONYMOUS_TOUCH).setUserId(ann).setReceiverUserId(bob).setIsSnap(true)
                .setText("knock"));
        // Ann touched Bob first, so Bob's touch back is one whose alert can open a chat; compare
        // the last test, where an unanswered touch opens nothing.
        String touched = send(Message.newBuilder().setType(Message.Type.ANONYMOUS_TOUCH).setUserId(bob).setReceiverUserId(ann)
                .setIsSnap(true).setText("knock knock"));
        // Dan's account is made only now, after Ann's contact upload, with the same region code
        // and number.
        String dan = server.addUser("86", danPhone, "Dan");
        // A private snap question about Ann's second story, sent from Bob to Ann.
        String asked = send(Message.newBuilder().setType(Message.Type.PUZZLE_P2P).setUserId(bob).setReceiverUserId(ann)
                .setPuzzleId(other).setIsSnap(true).setText("nice story"));
        // Bob joining the story's discussion returns the group id; Ann joins too, so the group
        // message below is addressed to a group she belongs to.
        String group = new GroupJoinHelper(url(R.string.group_join), bob, story).join().getGroupId();
        new GroupJoinHelper(url(R.string.group_join), ann, story).join();
        String discussed = send(Message.newBuilder().setType(Message.Type.PUZZLE_GROUP).setUserId(bob).setReceiverGroupId(group)
                .setPuzzleId(story).setText("hello all"));
        // Bob's gift in Ann's live show is what fills the rewards screen opened later.
        gift(bob, show);
        // A super admin also gets the members' team chats.
        server.setSuperAdmin(ann, true);
        // Passing Bob as both ids with true returns the group id of Bob's own team chat, made if
        // needed.
        String bobsTeamChat = new GetSystemChatGroupProfileHelper(url(R.string.getSystemChatGroupProfile), bob, bob, true)
                .getProfile().getGroupProfile().getGroupId();
        String help = send(Message.newBuilder().setType(Message.Type.TO_GROUP).setUserId(bob).setReceiverGroupId(bobsTeamChat)
                .setIsSystemChat(true).setText("help please"));
        // Only the last message and both stories are awaited; the earlier sends are taken as
        // already pulled by then.
        waitFor("all of it on Ann's device", () -> MessageTable.getMessageByMessageId(help) != null
                && PuzzleListTable.getPuzzleByPuzzleId(story) != null && PuzzleListTable.getPuzzleByPuzzleId(other) != null);

        Activity alerts = Robolectric.buildActivity(MeAlertActivity.class).setup().get();
        ListFragment list = (ListFragment) alerts.getFragmentManager().findFragmentById(R.id.placeHolder);
        // Exactly six rows are expected from the kinds sent above.
        waitFor("a row of each kind", () -> list.getListAdapter() != null && list.getListAdapter().getCount() == 6);

        // Type 5 is the touch row; opening its chat shows the anonymous-touch hint as a toast,
        // checked next.
        ChatActivity touch = (ChatActivity) open(alerts, list, 5, CommonBeatChatActivity.class);
        assertEquals(touch.getString(R.string.anonymous_touch_alert_hint), ShadowToast.getTextOfLatestToast());
        waitFor("the touch in the chat", () -> touch.adapter.getMessageEntryByMessageId(touched) != null);
        // alertText renders the row view, so this is the text shown for type 4, not a stored
        // field.
        assertEquals("Your contact Dan has joined CalvaVo!", alertText(list, 4));
        // The contact-joined row opens a peer chat whose userId extra is Dan's new id.
        assertEquals(dan, open(alerts, list, 4, FriendPeerChatActivity.class).getIntent().getStringExtra("userId"));
        ChatActivity p2p = (ChatActivity) open(alerts, list, 8, PuzzlePeerChatActivity.class);
        waitFor("the question in the chat", () -> p2p.adapter.getMessageEntryByMessageId(asked) != null);
        ChatActivity discussion = (ChatActivity) open(alerts, list, 9, PuzzleGroupChatActivity.class);
        waitFor("the discussion in the chat", () -> discussion.adapter.getMessageEntryByMessageId(discussed) != null);
        // A negative type matches a header row by customType, so -5 picks the header with
        // customType 5.
        ListView given = open(alerts, list, -5, LiveshowRewardListActivity.class).findViewById(R.id.lv_reward_messages);
        waitFor("Bob's gift in the rewards", () -> given.getAdapter() != null && given.getAdapter().getCount() > 0);

        // -3 picks the header with customType 3, which opens the list of team chats.
        Activity chats = open(alerts, list, -3, SystemChatListActivity.class);
        ListView teamChats = chats.findViewById(R.id.lv_result);
        waitFor("Bob's team chat in the list", () -> teamChats.getAdapter() != null && teamChats.getAdapter().getCount() > 0);
        // Position is offset by the header count so the first data row is clicked.
        teamChats.performItemClick(null, teamChats.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(chats).getNextStartedActivity();
        // The team chat row passes the group id under this exact extra key.
        assertEquals(bobsTeamChat, chat.getStringExtra("FriendGroupChatActivity::groupId"));
        ChatActivity reply = (ChatActivity) Robolectric.buildActivity(FriendGroupChatActivity.class, chat).setup().get();
        waitFor("Bob's question in the chat", () -> reply.adapter.getMessageEntryByMessageId(help) != null);

        // back from the chat, the list shows a team chat that came meanwhile
        String cy = member("Cy");
        String cysTeamChat = new GetSystemChatGroupProfileHelper(url(R.string.getSystemChatGroupProfile), cy, cy, true)
                .getProfile().getGroupProfile().getGroupId();
        String more = send(Message.newBuilder().setType(Message.Type.TO_GROUP).setUserId(cy).setReceiverGroupId(cysTeamChat)
                .setIsSystemChat(true).setText("me too"));
        waitFor("Cy's question on Ann's device", () -> MessageTable.getMessageByMessageId(more) != null);
        // The count is taken before the pause and resume, so the expected rise by one counts only
        // Cy's chat.
        int shown = teamChats.getAdapter().getCount();
        // Pausing and resuming the list screen is what must reload it, since nothing else touches
        // it after the message arrives.
        getInstrumentation().callActivityOnPause(chats);
        getInstrumentation().callActivityOnResume(chats);
        waitFor("Cy's team chat in the list", () -> teamChats.getAdapter().getCount() == shown + 1);
    }

    @Test
    public void talkToTheTeamAndReadSystemNotices() throws Exception {
        // As a super admin Carol receives the members' team chats, so she can read Ann's question
        // with received().
        String carol = member("Carol");   // of the team: a super admin
        server.setSuperAdmin(carol, true);
        String ann = signedInUser("Ann");
        waitFor("the long connection to register", () -> server.pushRegistered(ann));
        // The extra opens the main screen on tab index 2, which holds the conversation list.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("MainActivity::kSelectedTabIndex", 2)).setup();
        Activity main = home.get();
        ListView conversations = main.findViewById(R.id.lv_conversation);

        // The team entry looks up (and makes) Ann's team chat; she asks there.
        tap(conversations, ConversationEntry.kFromShowmeTeam);
        // started() waits, because the team entry opens the chat only after its lookup returns.
        Intent opened = started(main);
        // The chat is opened with systemChatValue 2; a missing extra would read as 0 and fail.
        assertEquals(2, opened.getIntExtra("ChatActivity::systemChatValue", 0));
        String teamChat = opened.getStringExtra("FriendGroupChatActivity::groupId");
        // The group id opened must equal the system chat id kept in LoginSession.
        assertEquals(teamChat, LoginSession.getSystemChatId());
        // Home is paused while the chat is in front and resumed afterwards, so its list is back in
        // the resumed state when the answer arrives.
        home.pause();
        ActivityController<FriendGroupChatActivity> chat = Robolectric.buildActivity(FriendGroupChatActivity.class, opened).setup();
        ((TextView) chat.get().findViewById(R.id.chatting_content_et)).setText("How do I get beans?");
        chat.get().findViewById(R.id.chatting_send_btn).performClick();
        // received(carol) downloads everything waiting for Carol from id 0, up to 100 messages.
        waitFor("the team to get the question", () -> received(carol).contains("How do I get beans?"));
        chat.pause().stop().destroy();
        home.resume();

        // The team answers: the team entry counts it, and the chat shows it.
        String answer = send(Message.newBuilder().setType(Message.Type.TO_GROUP).setUserId(carol).setReceiverGroupId(teamChat)
                .setIsSystemChat(true).setText("Top up under Me"));
        // entry() reads the team row's unread count, which must be exactly 1 for the one answer.
        waitFor("the team entry to count the answer", () -> entry(conversations, ConversationEntry.kFromShowmeTeam) == 1);
        tap(conversations, ConversationEntry.kFromShowmeTeam);
        ChatActivity again = (ChatActivity) Robolectric.buildActivity(FriendGroupChatActivity.class, started(main)).setup().get();
        waitFor("the answer in the team chat", () -> again.adapter.getMessageEntryByMessageId(answer) != null);

        // A system notice: Ann wins Carol's live-show lottery; the notice opens the chat with the host.
        server.addPrize(carol, "Mug", "A mug with the logo", 1, 10);
        String show = newId();
        post(carol, "Carol live", show);
        gift(ann, show);
        // Ann gave the only gift in this show, so the lottery must name her as the winner.
        assertEquals(ann, new StartLotteryHelper(url(R.string.api_home_start_lottery), StartLotteryRequest.newBuilder()
                .setUserId(carol).setLiveShowId(show).build()).lottery().getWinnerId());
        // The unread system notice count must reach exactly 1.
        waitFor("the notice", () -> SystemMessageLoader.getUnReadSystemMessageCount() == 1);
        // broadcast() checks every broadcast sent in this app, not just the latest one.
        assertTrue(broadcast("com.calvavo.liveshow_lottery_result"));   // for an open live show
        tap(conversations, ConversationEntry.kFromSystemMessage);
        Activity notices = Robolectric.buildActivity(SystemMessageActivity.class, started(main)).setup().get();
        ListView list = notices.findViewById(R.id.lv_system_message);
        waitFor("the notice in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The single notice is at position 0; tapping it starts the chat with the host.
        list.performItemClick(null, 0, 0);
        Intent lottery = started(notices);
        // The started intent marks the chat as a lottery chat; a missing flag reads as false.
        assertTrue(lottery.getBooleanExtra("FriendGroupChatActivity::kIsLotteryChat", false));
        // Setting up the chat with that intent must not throw.
        Robolectric.buildActivity(FriendGroupChatActivity.class, lottery).setup();
    }

    @Test
    public void pullPagesUntilNothingWaitsKeepsOneFriendRequestPerMemberAndFailsForAnUnknownAccount() throws Exception {
        String ann = signedInUser("Ann");
        String bob = member("Bob");
        // Before Ann's device connects, more than a page (20) waits for her, and Bob asks twice to be friends.
        List<String> waiting = new ArrayList<>();
        // 23 texts plus two requests make 25 waiting messages, more than one 20-message page, so
        // more than one pull page is needed.
        for (int i = 0; i < 23; i++) waiting.add(send(bob, ann, Message.Type.COMMON_P2P, "message " + i));
        String request = send(bob, ann, Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST, "");
        String again = send(bob, ann, Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST, "");
        // 25 counts all 23 texts and both requests, so the local max id moves past the second
        // request even though it is not stored.
        waitFor("every page", () -> LoginSession.getUserMaxMessageId() == 25);
        for (String id : waiting) assertNotNull(MessageTable.getMessageByMessageId(id));
        assertNotNull(MessageTable.getMessageByMessageId(request));
        // Bob's second request is dropped, leaving one friend request per member.
        assertNull(MessageTable.getMessageByMessageId(again));

        // Pulls must end before the session is replaced, or a running pull could read the unknown
        // account.
        pullsEnd();
        // The session now names a user id the server has no account for.
        LoginSession.save("86", "13900000000", "", "no-such-user", "Nobody", "");
        // A download for that account must return -1.
        assertEquals(-1, MessageDownloader.download());
    }

    @Test
    public void newFollowersAndNewStoriesOfFollowedAuthorsAreNotified() throws Exception {
        String ann = signedInUser("Ann");
        String bob = member("Bob");
        waitFor("the long connection to register", () -> server.pushRegistered(ann));
        // Bob follows Ann; the response must be OK before Ann's device is checked.
        assertEquals(FollowUserResponse.Result.OK, new UserFollowHelper(url(R.string.url_user_follow),
                FollowUserRequest.newBuilder().setUserId(bob).setTargetUserId(ann).build()).follow().getResult());
        // Notifications are found by title, here the new-follower string resource.
        String follower = RuntimeEnvironment.getApplication().getString(R.string.notif_new_follower);
        waitFor("the new-follower notification", () -> notification(follower) != null);
        // The text is the follower's nickname joined directly to the notif_new_follow string.
        assertEquals("Bob" + RuntimeEnvironment.getApplication().getString(R.string.notif_new_follow),
                shadowOf(notification(follower)).getContentText().toString());
        // Bob must also be stored on Ann's device in FollowedUserTable.
        waitFor("Bob among the fans", () -> FollowedUserTable.getFollowedUserByUserId(bob) != null);

        // Ann follows Bob before he posts, so his next story is from a followed author.
        new UserFollowHelper(url(R.string.url_user_follow), FollowUserRequest.newBuilder().setUserId(ann).setTargetUserId(bob)
                .build()).follow();
        String story = post(bob, "Bob's new story", null);
        String series = RuntimeEnvironment.getApplication().getString(R.string.series);
        // The new-story notification is found by the series title.
        waitFor("the new-story notification", () -> notification(series) != null);
        assertEquals("Bob" + RuntimeEnvironment.getApplication().getString(R.string.notification_new_series),
                shadowOf(notification(series)).getContentText().toString());
        // The story is read right after the notification, so it must already be stored in
        // PuzzleListTable by then.
        assertNotNull(PuzzleListTable.getPuzzleByPuzzleId(story));
    }

    @Test
    public void anEmptyAlertListSaysSoAnUnansweredTouchOpensNothingAndAFailedTeamLookupIsToldOf() throws Exception {
        String ann = signedInUser("Ann");
        String bob = member("Bob");
        waitFor("the long connection to register", () -> server.pushRegistered(ann));
        ActivityController<MeAlertActivity> empty = Robolectric.buildActivity(MeAlertActivity.class).setup();
        ListFragment none = (ListFragment) empty.get().getFragmentManager().findFragmentById(R.id.placeHolder);
        // With nothing received, the list still has exactly one placeholder row.
        waitFor("the list", () -> none.getListAdapter() != null && none.getListAdapter().getCount() == 1);
        // The placeholder's extraText is the no_message string.
        assertEquals(empty.get().getString(R.string.no_message), ((AlertEntry) none.getListAdapter().getItem(0)).extraText);
        none.getListView().performItemClick(null, 0, 0);
        // Tapping the placeholder must start no activity.
        assertNull(shadowOf(empty.get()).getNextStartedActivity());
        // The empty screen is torn down before a second alert screen is built.
        empty.pause().stop().destroy();

        // Bob touches Ann, who never touched him: neither the notification nor the alert opens the chat.
        send(Message.newBuilder().setType(Message.Type.ANONYMOUS_TOUCH).setUserId(bob).setReceiverUserId(ann).setIsSnap(true)
                .setText("guess who"));
        // The touch notification is titled with the contact_commonFriend string.
        String friends = RuntimeEnvironment.getApplication().getString(R.string.contact_commonFriend);
        waitFor("the touch notification", () -> notification(friends) != null);
        // The touch notification leads to MainActivity, not a chat.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification(friends).contentIntent).getSavedIntent().getComponent().getClassName());
        Activity alerts = Robolectric.buildActivity(MeAlertActivity.class).setup().get();
        ListFragment list = (ListFragment) alerts.getFragmentManager().findFragmentById(R.id.placeHolder);
        // The touch alert must be the single row, of alertType 5.
        waitFor("the touch alert", () -> list.getListAdapter() != null && list.getListAdapter().getCount() == 1
                && ((AlertEntry) list.getListAdapter().getItem(0)).alertType == 5);
        list.getListView().performItemClick(null, 0, 0);
        // Tapping that row starts nothing, because Ann never touched Bob.
        assertNull(shadowOf(alerts).getNextStartedActivity());
        // Tapping the alert also removes its notification.
        assertNull(notification(friends));

        // The team chat can't be looked up for an account the server doesn't know.
        LoginSession.save("86", "13900000000", "", "no-such-user", "Nobody", "");
        // The unknown account's session was saved before MainActivity is built on tab index 2.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainActivity::kSelectedTabIndex", 2))
                .setup().get();
        // Tapping the team entry starts the lookup, which must fail for this account.
        tap(main.findViewById(R.id.lv_conversation), ConversationEntry.kFromShowmeTeam);
        String failed = main.getString(R.string.system_chat_group_get_failed);
        // The failure shows the system_chat_group_get_failed toast.
        waitFor("the failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // After a failed lookup no chat is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Lets the pulls at work end (their notifications wait for avatars), so that none goes on into the next
     * test's app, where nobody is signed in yet.
     */
    @After
    public void pullsEnd() throws Exception {
        // Three rounds give work queued by a pull that has just ended a chance to start and end as
        // well.
        for (int round = 0; round < 3; round++) {
            // Each round first runs the services started so far.
            runStartedServices();
            // The empty synchronized block can be entered only while no other thread holds the
            // AlarmService_Service class lock, so the thread ending shows that lock was free.
            Thread free = new Thread(() -> {
                synchronized (AlarmService_Service.class) {
                }
            });
            free.start();
            // Waits up to 20 s; a thread still waiting after that fails the test with the message
            // below.
            free.join(20000);
            assertFalse("a pull never ended", free.isAlive());
            // A short pause lets work queued after the lock was freed start before the next round
            // checks again.
            Thread.sleep(100);
        }
    }

    // ---------------------------------------------------------------- other members, through their apps' helpers
    private static int phones = 0;

    /** Another member, on another device, with the avatar that signing up requires. */
    private static String member(String nickname) throws Exception {
        // The number is "137" plus eight digits of the microsecond clock plus a counter, so two
        // members made in the same microsecond differ; 5000000123 µs with a counter of 0 gives
        // "13700000123".
        String id = server.addUser("86", String.format("137%08d", (System.nanoTime() / 1000 + phones++) % 100000000), nickname);
        // An 8 by 8 PNG is written to the member's avatar file before the upload that is told to
        // include it.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", FileHelper.getUserAvatarFile(id));
        // The profile upload must return OK; "qihu" is passed as it stands.
        assertEquals(UserUpdateProfileResponse.Result.OK, new UserProfileUploadHelper(url(R.string.url_upload_profile), id,
                nickname, "", "", "qihu").withUploadAvatar(true).upload().getResult());
        return id;
    }

    private static String url(int name) {
        // Every endpoint is the root URL followed by a string resource.
        return Utility.getRootUrl() + RuntimeEnvironment.getApplication().getString(name);
    }

    private static String newId() {
        // A random UUID without its dashes, 32 hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A text message as a member's chat screen sends it; returns its id. */
    private static String send(Message.Builder m) {
        String id = newId();
        // Snaps get TEXT_SNAP and others TEXT, so the caller sets isSnap before this line reads
        // it.
        m.setGlobalMessageId(id).setMediaType(m.getIsSnap() ? Message.MediaType.TEXT_SNAP : Message.MediaType.TEXT)
                .setCreateTime(DateHelper.currentDateTime());
        // Asserting OK here makes a failed send fail the test at that send.
        assertEquals(MessageSendResponse.Result.OK, new MessageUploadHelper(url(R.string.upload_message_url),
                MessageSendRequest.newBuilder().setMessage(m).build()).upload().getResult());
        return id;
    }

    private static String send(String from, String to, Message.Type type, String text) {
        // Plain messages go to one user; group messages use the builder form with a receiver group
        // id.
        return send(Message.newBuilder().setType(type).setUserId(from).setReceiverUserId(to).setText(text));
    }

    /** A story a member posts (a live show when showId is given); returns its id. */
    private static String post(String author, String word, String showId) {
        String id = newId();
        // The media type starts as TEXT and is replaced below only when a show id is given.
        Puzzle.Builder p = Puzzle.newBuilder().setPuzzleId(id).setAuthorUserId(author).setPuzzleWord(word)
                .setCreateTime(System.currentTimeMillis()).setMediaType(Puzzle.MediaType.TEXT);
        if (showId != null) {
            // The live show's launcher is the author and its name is the story's word.
            p.setMediaType(Puzzle.MediaType.LIVE_SHOW).setLiveShow(LiveShowProfile.newBuilder().setLiveShowId(showId)
                    .setLauncherId(author).setName(word));
        }
        // The helper's upload method is named Upload, capitalised.
        assertEquals(PuzzleUploadResponse.Result.OK, new PuzzleUploadHelper(url(R.string.api_commit_Puzzle), p.build())
                .Upload().getResult());
        return id;
    }

    /** A member buys beans and gives a bottle of wine in a live show. */
    private static void gift(String from, String showId) {
        // Beans are bought before the reward request that spends them.
        buyBeans(from, Product.Id.BEAN1000);
        // One WINE gift in the live show; anything but OK fails the test.
        assertEquals(RewardResponse.Result.OK, new DoRewardHelper(url(R.string.api_home_reward), RewardRequest.newBuilder()
                .setUserId(from).setRewardType(RewardRequest.RewardType.LIVE_SHOW).setLiveShowId(showId)
                .setGiftType(GiftType.WINE).setGiftNumber(1).build()).reward().getResult());
    }

    /** The texts waiting for a member, as their app's MessageDownloadHelper gets them. */
    private static List<String> received(String userId) {
        List<String> texts = new ArrayList<>();
        // A local max id of 0 asks for messages from the start; only this one page of up to 100 is
        // read.
        MessageReceiveResponse r = new MessageDownloadHelper(url(R.string.message_receive_url), MessageReceiveRequest.newBuilder()
                .setUserId(userId).setLocalMaxPrivateMessageId(0).setPageSize(100).build()).download();
        for (int i = 0; i < r.getMessageCount(); i++) texts.add(r.getMessage(i).getText());
        return texts;
    }

    // ---------------------------------------------------------------- what the device shows
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification(String title) {
        // Returns the first notification whose content title equals the given title, or null when
        // none does.
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) return n;
        }
        return null;
    }

    private static boolean broadcast(String action) {
        // Looks through every broadcast this app has sent, so an old one still counts.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    /** The count last sent to the launcher's badge. */
    private static int badge() {
        // -1 stays when no badge broadcast was sent; a broadcast without the extra also yields -1.
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Later broadcasts overwrite earlier ones, so the last one sent wins.
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) count = i.getIntExtra("badge_count", -1);
        }
        return count;
    }

    /** The unread count of a conversation tab's fixed entry. */
    private static int entry(ListView rows, int from) {
        // Returns the unread count of the first row with the given from value.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ConversationEntry e = (ConversationEntry) rows.getAdapter().getItem(i);
            if (e.from == from) return e.unreadMessageCount;
        }
        // A missing entry fails the test instead of returning a count.
        throw new AssertionError("no conversation entry " + from);
    }

    private static void tap(ListView rows, int from) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Every matching row is clicked; if none matches, nothing happens and no error is
            // raised.
            if (((ConversationEntry) rows.getAdapter().getItem(i)).from == from) rows.performItemClick(null, i, i);
        }
    }

    /** The next screen the activity starts, once its background work has run. */
    private static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent; each poll takes the next started
        // activity.
        waitFor("the next screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** What the row of an alert type says. */
    private static String alertText(ListFragment list, int type) {
        int row = 0;
        while (((AlertEntry) list.getListAdapter().getItem(row)).alertType != type) row++;
        // The row's view is built with getView, so the text is what the adapter would show.
        return ((TextView) list.getListAdapter().getView(row, null, list.getListView()).findViewById(R.id.tvAlertContent))
                .getText().toString();
    }

    /** Taps the row of an alert type (or, negative, a header's custom type) and opens the screen it starts. */
    private static Activity open(Activity alerts, ListFragment list, int type, Class<? extends Activity> screen) {
        int row = 0;
        // A positive type matches alertType; any other value matches customType equal to its
        // negation, so -3 finds customType 3.
        while (type > 0 ? ((AlertEntry) list.getListAdapter().getItem(row)).alertType != type
                : ((AlertEntry) list.getListAdapter().getItem(row)).customType != -type) row++;
        list.getListView().performItemClick(null, row, row);
        // The tapped row must have started an activity of the expected class.
        Intent started = shadowOf(alerts).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The started screen is built with its own intent and set up before it is returned.
        return Robolectric.buildActivity(screen, started).setup().get();
    }
}
