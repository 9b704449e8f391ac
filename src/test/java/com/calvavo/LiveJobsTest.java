/*
 * Exercises the live-show features end to end: starting a show from the centre button or a group
 * chat, watching, chatting, liking, following, sharing, gifting, running a prize lottery, and
 * listing shows. Several members share one device. Each test creates its users with signedInUser,
 * then signIn() swaps the session and pull() runs the message pull at once, so the member now
 * active sees what the others did. devices() gives every test shadowed cameras and a timed
 * microphone. The screens are reached by clicking real buttons and opening each started activity
 * in turn, waiting on background work with waitFor.
 */
package com.calvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.GroupCreateRequest;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.LiveShowStartRequest;
import com.calvavo.model.Product;

/** Live-show jobs: start, in a group, watch, gifts, lottery, lists. */
public class LiveJobsTest extends AppTestBase {

    @Before
    public void devices() {
        // Two cameras with ids 0 and 1, whose facing values are the back and front constants, both
        // mounted at 90 degrees as on a portrait phone.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        // a microphone that hears something, in real time (44.1 kHz mono)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // A repeating ramp of 64 steps (0, 100, …, 6300), so the recording is not silence.
                for (int i = 0; i < sizeInShorts; i++) audioData[offsetInShorts + i] = (short) (i % 64 * 100);
                try {
                    // Sleeps for the time the samples would take at 44100 Hz, e.g. 4410 shorts
                    // take 100 ms, so audio arrives at real-time pace rather than as fast as it is
                    // read.
                    Thread.sleep(sizeInShorts * 1000L / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Always reports the whole request as filled.
                return sizeInShorts;
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private static Activity next(Activity from) {
        // Waits for the activity that from starts, then builds it.
        return open(started(from));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The class is looked up by the intent's component name, so any started screen can be
            // opened without the caller naming its type; an unknown name fails the test.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idleFor(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private static Intent started(Activity from) {
        // peek leaves the intent in place, so the following get returns the same intent.
        waitFor("an activity from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Another member takes the device (as after logging out and in). */
    private static void signIn(String userId, String nickname) throws Exception {
        // Background work of the previous member is ended before the session is replaced, so it
        // cannot write under the new member's identity.
        endBackgroundWork();
        synchronized (AlarmService_Service.class) {   // not in the middle of a pull
            // Clearing first keeps nothing of the previous member's session behind the new one.
            LoginSession.clearData();
            LoginSession.save("86", "", "", userId, nickname, "");
        }
    }

    /** The device's pull of waiting messages (the pass forcePull starts), run to its end. */
    private static void pull() {
        // onHandleIntent is called on the test thread, so the pull has finished when this returns;
        // the idle then runs what it posted to the main thread.
        Robolectric.buildService(AlarmService_Service.class).create().get().onHandleIntent(new Intent());
        idleFor(1);
    }

    private static byte[] fetch(String url) {
        // A failed read returns an empty array rather than throwing, so callers that poll on
        // length or prefix simply keep waiting.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A friend group made by owner with the members, as CreateFriendChatActivity makes it. */
    private static String group(String owner, String name, String... members) throws Exception {
        // A 32-character hex id, a random UUID without its hyphens.
        String groupId = UUID.randomUUID().toString().replaceAll("-", "");
        // The group's avatar file must exist locally before the create request is sent.
        FileUtils.writeByteArrayToFile(FileHelper.getGroupAvatarFile(groupId), new byte[] {1, 2, 3});
        GroupCreateRequest.Builder b = GroupCreateRequest.newBuilder().setUserId(owner).setGroupId(groupId).setGroupName(name);
        for (String m : members) b.addMemberId(m);
        // The create request goes to the server root plus the group-create path; a null result
        // fails the test.
        assertNotNull(new CreateGroupHelper(Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.f_group_create),
                b.build(), "").create());
        // Recorded in the local group table too, so the group chat screens on this device know the
        // group.
        GroupTable.addGroup(groupId, name);
        return groupId;
    }

    /** The device remembers that camera and microphone were allowed (the dialog that starting a show goes through). */
    private static void allowCameraAndMicrophone() {
        // Both the member's choice and the system grant are recorded for voice and video, so
        // starting a show skips the permission dialog; startALiveShowInsideAGroupChat does without
        // this and clicks that dialog itself.
        LoginSession.setVoiceTakeUserOption();
        LoginSession.setVideoTakeUserOption();
        LoginSession.setVoiceTakeSystemOption();
        LoginSession.setVideoTakeSystemOption();
    }

    private static Activity groupChat(String groupId, String name) {
        Intent intent = new Intent(CalvaVoApplication.getContext(), FriendGroupChatActivity.class);
        intent.putExtra("FriendGroupChatActivity::groupId", groupId);
        intent.putExtra("FriendGroupChatActivity::groupName", name);
        return open(intent);
    }

    /** In the group's chat: the panel's live-show button, a name, OK; returns the host's show screen. */
    private static GroupLiveshowChatActivity startInGroup(Activity chat, String showName) {
        // The attach button opens the panel that holds the live-show button.
        chat.findViewById(R.id.chatting_attach_btn).performClick();
        chat.findViewById(R.id.chatting_panel_liveshow_button).performClick();
        // With the permissions already recorded, the first dialog is the one asking for the show's
        // name.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.edittext)).setText(showName);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (GroupLiveshowChatActivity) open(started(chat));
    }

    /** The host ends the show from its screen (back, OK). */
    private static void finish(GroupLiveshowChatActivity show) {
        // Back on the host's screen asks whether to end the show, and OK confirms.
        show.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(3);
        // Done once the show's local record reads FINISHED.
        waitFor("the show to end", () -> LiveshowTable.getLiveshowByLiveshowId(show.liveshowId).liveshow.getState() == LiveShowProfile.State.FINISHED);
        // the host's screen goes back to the home screen
        assertEquals(MainActivity.class.getName(), started(show).getComponent().getClassName());
    }

    /** From the group's live-show list (actionbar of the group chat), the first show; returns the viewer's screen. */
    private static GroupLiveshowChatActivity watchFromList(Activity chat) {
        chat.findViewById(R.id.ll_actionbar_chat_liveshow_list).performClick();
        Activity list = next(chat);
        GridView grid = list.findViewById(R.id.gvGroupLiveshow);
        // The list fills in the background.
        waitFor("the group's shows", () -> grid.getAdapter().getCount() > 0);
        // A click on position 0 with no view opens the first show.
        grid.performItemClick(null, 0, 0);
        GroupLiveshowChatActivity show = (GroupLiveshowChatActivity) open(started(list));
        play(show);
        return show;
    }

    /** The device's player gets its surface and the stream of the URL it was given. */
    private static void play(GroupLiveshowChatActivity show) {
        // The fragment's arguments carry the stream URL that it hands to the media player.
        VideoShowFragment player = (VideoShowFragment) show.getVideoShowFragment();
        // Registers that URL with the shadow player as a 600000 ms (ten minute) stream with no
        // preparation delay, so preparing it succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.getArguments().getString("VideoShowFragment:kBroadcastInputFeed")),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Reporting the texture as available at 720×1280 is what makes the fragment start the
        // player.
        player.mTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        idleFor(1);
    }

    /** The centre button, the permission dialog, a photo and a name: returns the host's show screen. */
    private static GroupLiveshowChatActivity startFromCentreButton(String name) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.LinearLayout_Tab_LiveShow_Button).performClick();
        // The positive button of the camera and microphone permission dialog; the idle lets the
        // grant's follow-up work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(3);
        NewLiveshowActivity create = (NewLiveshowActivity) next(main);
        // The camera is taken before the first click, so its autofocus callback can be fired
        // below.
        Camera camera = create.getCaptureFragment().cameraView.camera;
        ((EditText) create.findViewById(R.id.new_liveshow_et_name)).setText(name);
        // The first press of the start button takes the photo; only after the photo is shown does
        // the second press start the show.
        create.findViewById(R.id.new_liveshow_fl_start).performClick();
        // A successful autofocus triggers the capture.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idleFor(1);
        waitFor("the photo", () -> ((android.widget.ImageView) create.findViewById(R.id.new_liveshow_iv_avatar_bg)).getDrawable() != null);
        create.findViewById(R.id.new_liveshow_fl_start).performClick();
        return (GroupLiveshowChatActivity) open(started(create));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void startALiveShowFromTheCentreButtonAndFinishIt() {
        String host = signedInUser("host");
        GroupLiveshowChatActivity show = startFromCentreButton("Evening walk");
        assertTrue(show.isStartLiveshow());
        String liveshowId = show.liveshowId;
        // camera frames go out to the ingest stand-in
        Camera camera = show.getCaptureFragment().cameraView.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One YUV 4:2:0 preview frame: width×height luma plus half as much chroma, e.g. 640×480
        // gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Each poll feeds one more frame, until the download URL serves more than 5000 bytes of
        // stream.
        waitFor("the stream at the ingest", () -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return fetch(Utility.getLiveshowDownloadUrl(liveshowId)).length > 5000;
        });
        idleFor(4);
        runStartedServices();
        // The server's record of the show, with its launcher, must reach the local table.
        waitFor("the server's copy of the show", () -> LiveshowTable.getLiveshowByLiveshowId(liveshowId).liveshow.getLauncherId().equals(host));
        assertTrue(LiveshowTable.getLiveshowByLiveshowId(liveshowId).liveshow.getHasAvatar());
        assertEquals("Evening walk", text(show, R.id.tv_groupname));
        // The running timer reads 1 to 9 seconds at this point.
        assertTrue(text(show, R.id.tv_liveshow_started_time).matches("00:00:0[1-9]"));

        finish(show);
        // After the end, the host's screen shows the success summary.
        assertEquals(show.getString(R.string.liveshow_sucess), text(show, R.id.tv_summary_comments));
    }

    @Test
    public void startALiveShowInsideAGroupChat() throws Exception {
        String member = signedInUser("member");
        String host = signedInUser("host");
        String groupId = group(host, "Hikers", member);
        Activity chat = groupChat(groupId, "Hikers");
        chat.findViewById(R.id.chatting_attach_btn).performClick();
        chat.findViewById(R.id.chatting_panel_liveshow_button).performClick();
        // No permissions were recorded in this test, so the permission dialog comes first and the
        // naming dialog after it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(3);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.edittext)).setText("Summit");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GroupLiveshowChatActivity show = (GroupLiveshowChatActivity) open(started(chat));
        assertTrue(show.isStartLiveshow());
        assertEquals("Summit", text(show, R.id.tv_groupname));

        // the member is told, and the chat offers the running show's list
        signIn(member, "member");
        // The member learns of the show only through the pulled messages.
        pull();
        Activity memberChat = groupChat(groupId, "Hikers");
        waitFor("the running-show banner", () -> memberChat.findViewById(R.id.ll_message_chat_top_msg).getVisibility() == android.view.View.VISIBLE);
        memberChat.findViewById(R.id.ll_message_chat_top_msg).performClick();
        // Clicking the banner asks for confirmation before opening the group's show list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity list = next(memberChat);
        GridView grid = list.findViewById(R.id.gvGroupLiveshow);
        waitFor("the running show in the list", () -> grid.getAdapter().getCount() == 1);
        // The one listed show is the host's running show.
        assertEquals(show.liveshowId, ((LiveshowEntry) grid.getAdapter().getItem(0)).liveshow.getLiveShowId());

        // Switches back to the host, because only the host can end the show.
        signIn(host, "host");
        finish(show);
    }

    @Test
    public void watchAShowChatLikeFollowTheHostShareAndReplay() throws Exception {
        String viewer = signedInUser("viewer");
        String host = signedInUser("host");
        String groupId = group(host, "Divers", viewer);
        allowCameraAndMicrophone();
        GroupLiveshowChatActivity hostShow = startInGroup(groupChat(groupId, "Divers"), "Reef");

        signIn(viewer, "viewer");
        GroupLiveshowChatActivity show = watchFromList(groupChat(groupId, "Divers"));
        assertEquals("Reef", text(show, R.id.tv_groupname));
        assertEquals(show.getString(R.string.liveshow_started), text(show, R.id.tv_liveshow_state));
        // the player's URL serves what the ingest keeps of the host's stream (its SDP first)
        waitFor("the kept stream", () -> new String(fetch(Utility.getLiveshowDownloadUrl(show.liveshowId))).startsWith("v=0"));

        // chat
        ((EditText) show.findViewById(R.id.chatting_panel_content)).setText("Hello reef");
        show.findViewById(R.id.chatting_panel_button_send).performClick();
        // The adapter's items are message ids; the last is the line just sent.
        String line = show.adapter.getItem(show.adapter.getCount() - 1);
        assertEquals("Hello reef", MessageTable.getMessageByMessageId(line).getText());
        runStartedServices();
        // The line counts as sent once it is neither uploading nor marked failed.
        waitFor("the chat line sent", () -> !MessageTable.getMessageByMessageId(line).getIsUploading()
                && !MessageTable.getMessageByMessageId(line).getUploadFail());
        // like three times: sent with the next batch
        for (int i = 0; i < 3; i++) show.findViewById(R.id.chatting_panel_like_liveshow).performClick();
        // Seven seconds of main-looper time let the batch of likes go out.
        idleFor(7);
        runStartedServices();
        // follow the host from the author popup
        show.findViewById(R.id.fl_liveshow_avatar).performClick();
        show.findViewById(R.id.tv_follow_action).performClick();
        runStartedServices();
        // The follow is done once the host's row exists and is marked followed.
        waitFor("the follow", () -> FollowUserTable.getFollowUserByUserId(host) != null && FollowUserTable.getFollowUserByUserId(host).isFollowed);
        // share
        show.findViewById(R.id.iv_share_2_friend).performClick();
        Intent share = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a text share whose text ends with the show's id.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + show.liveshowId));

        // the likes reach the show's record
        signIn(host, "host");
        pull();
        // All three likes of one viewer are counted in the show's record.
        waitFor("the likes at the host", () -> LiveshowTable.getLiveshowByLiveshowId(show.liveshowId).liveshow.getLikeNumber() == 3);
        finish(hostShow);

        // the viewer's screen sees the end, then replays
        signIn(viewer, "viewer");
        // Each poll asks the server for the show again, until its record reads FINISHED.
        waitFor("the end in the show's record", () -> {
            Background.updateLiveshow(show, show.liveshowId);
            return LiveshowTable.getLiveshowByLiveshowId(show.liveshowId).liveshow.getState() == LiveShowProfile.State.FINISHED;
        });
        idleFor(2);
        // The ended show offers its summary, from which the replay is started.
        assertEquals(android.view.View.VISIBLE, show.findViewById(R.id.fl_liveshow_summary).getVisibility());
        show.findViewById(R.id.ll_summary_rewatch).performClick();
        play(show);
        assertEquals(show.getString(R.string.replay_notice), text(show, R.id.tv_lottery_notice));
        // The replay plays the whole recording, a playlist named after the show id with
        // ".all.m3u8".
        assertTrue(show.getVideoShowFragment().getArguments().getString("VideoShowFragment:kBroadcastInputFeed").endsWith(show.liveshowId + ".all.m3u8"));
    }

    @Test
    public void sendGiftsToTheHostWithBeans() throws Exception {
        String viewer = signedInUser("viewer");
        String host = signedInUser("host");
        String groupId = group(host, "Singers", viewer);
        allowCameraAndMicrophone();
        GroupLiveshowChatActivity hostShow = startInGroup(groupChat(groupId, "Singers"), "Aria");
        buyBeans(viewer, Product.Id.BEAN1000);

        signIn(viewer, "viewer");
        GroupLiveshowChatActivity show = watchFromList(groupChat(groupId, "Singers"));
        show.findViewById(R.id.fl_start_reward).performClick();
        assertEquals(android.view.View.VISIBLE, show.findViewById(R.id.fl_reward_gift_info).getVisibility());
        show.findViewById(R.id.fl_reward_gift_bread).performClick();
        waitFor("the gift", () -> show.getString(R.string.start_reward_success).equals(ShadowToast.getTextOfLatestToast()));
        // The first gift brings the progress to 50 of a step of 100.
        assertEquals("50/100", text(show, R.id.tv_step_progress));
        waitFor("the gift in the show's row", () -> LiveshowTable.getLiveshowByLiveshowId(show.liveshowId).liveshow.getRewardBeanNumber() == 50);
        // a rose costs 10 beans, white wine 100
        show.findViewById(R.id.fl_reward_gift_walter).performClick();
        // Each gift adds to the progress: 50 + 10 = 60, then 60 + 100 = 160, which is allowed to
        // pass the step.
        waitFor("the rose", () -> "60/100".equals(text(show, R.id.tv_step_progress)));
        show.findViewById(R.id.fl_reward_gift_wine).performClick();
        waitFor("the wine", () -> "160/100".equals(text(show, R.id.tv_step_progress)));
        // The viewer paid 160 beans in all, so 840 of the 1000 remain.
        waitFor("my beans less the gifts", () -> LoginSession.getShowBeanNumber() == 1000 - 160);

        // the host's alerts list the gift
        signIn(host, "host");
        pull();
        Activity alerts = open(new Intent(CalvaVoApplication.getContext(), MeAlertActivity.class));
        // The alerts list is the list fragment held in the placeholder.
        android.app.ListFragment alertList = (android.app.ListFragment) alerts.getFragmentManager().findFragmentById(R.id.placeHolder);
        waitFor("the gift alert", () -> alertList.getListAdapter() != null && alertList.getListAdapter().getCount() > 0);
        alertList.getListView().performItemClick(null, 0, 0);
        Activity gifts = next(alerts);
        ListView giftList = gifts.findViewById(R.id.lv_reward_messages);
        // Only rows beyond the header and footer views count as gifts.
        waitFor("the gift in the list", () -> giftList.getAdapter().getCount() > giftList.getHeaderViewsCount() + giftList.getFooterViewsCount());
        finish(hostShow);
    }

    @Test
    public void runAPrizeLotteryAndClaimThePrize() throws Exception {
        String viewer = signedInUser("viewer");
        String host = signedInUser("host");
        // The lottery in this show is reached by a single rose: the progress below reads 10/10.
        server.addPrize(host, "Mug", "A blue mug", 1, 10);
        String groupId = group(host, "Potters", viewer);
        allowCameraAndMicrophone();
        GroupLiveshowChatActivity hostShow = startInGroup(groupChat(groupId, "Potters"), "Wheel");
        buyBeans(viewer, Product.Id.BEAN1000);

        signIn(viewer, "viewer");
        GroupLiveshowChatActivity show = watchFromList(groupChat(groupId, "Potters"));
        assertEquals("Mug", text(show, R.id.tv_prize_name));
        show.findViewById(R.id.fl_start_reward).performClick();
        show.findViewById(R.id.fl_reward_gift_walter).performClick();
        waitFor("the gift", () -> "10/10".equals(text(show, R.id.tv_step_progress)));

        // the host is told that the step is reached, and draws
        signIn(host, "host");
        pull();
        // The pulled message shows the host that the lottery step is reached.
        waitFor("the lottery offer", () -> hostShow.findViewById(R.id.rl_lottery_satisfied).getVisibility() == android.view.View.VISIBLE);
        hostShow.findViewById(R.id.iv_start_lottery2).performClick();
        // The hint names the drawn winner by nickname, the only viewer.
        waitFor("the draw", () -> text(hostShow, R.id.tv_wait_hint).startsWith(hostShow.getString(R.string.lottery_drawed) + "viewer"));
        pull();
        // A second pull brings in the winner for the host's grid.
        waitFor("the winner in the host's grid", () -> hostShow.mLotteryMemberGridAdapter.getCount() == 1);
        finish(hostShow);

        // the winner: the show's winners list, and the system notice opens the lottery chat with the host
        signIn(viewer, "viewer");
        pull();
        GroupLiveshowChatActivity replay = watchFromList(groupChat(groupId, "Potters"));
        // After the show has ended, the viewer's replay lists the one winner.
        waitFor("the winners list", () -> replay.mLotteryMemberGridAdapter.getCount() == 1);
        Activity notices = open(new Intent(CalvaVoApplication.getContext(), SystemMessageActivity.class));
        ListView noticeList = notices.findViewById(R.id.lv_system_message);
        waitFor("the lottery notice", () -> noticeList.getAdapter().getCount() == 1);
        noticeList.performItemClick(null, 0, 0);
        Intent chat = started(notices);
        // The notice opens the group chat marked as a lottery winner's chat.
        assertTrue(chat.getBooleanExtra("FriendGroupChatActivity::kIsLotteryWinner", false));
        open(chat);
        // the address the prize goes to
        Activity address = open(new Intent(CalvaVoApplication.getContext(), MeAddressActivity.class));
        ((EditText) address.findViewById(R.id.et_addressName)).setText("Viewer Nine");
        ((EditText) address.findViewById(R.id.et_addressphone)).setText("13900000029");
        ((EditText) address.findViewById(R.id.et_address)).setText("29 Clay Street, Kiln Town");
        ((EditText) address.findViewById(R.id.et_addresspostcode)).setText("100029");
        address.findViewById(R.id.bn_confirm).performClick();
        // The address is kept in the session once confirmed.
        waitFor("the address kept", () -> "29 Clay Street, Kiln Town".equals(LoginSession.getAddressDetail()));
    }

    @Test
    public void browseMyLiveShowsAndAGroupsLiveShows() throws Exception {
        String member = signedInUser("member");
        String host = signedInUser("host");
        finish(startFromCentreButton("Market"));
        // Index 3 opens the main screen on the tab that holds the me_tab_liveshow entry.
        Intent meTab = new Intent(CalvaVoApplication.getContext(), MainActivity.class).putExtra("MainActivity::kSelectedTabIndex", 3);
        Activity main = Robolectric.buildActivity(MainActivity.class, meTab).setup().get();
        main.findViewById(R.id.me_tab_liveshow).performClick();
        Activity mine = next(main);
        ListView myList = mine.findViewById(R.id.NearbyGPSActivity_list_view);
        waitFor("my show", () -> myList.getAdapter() != null && myList.getAdapter().getCount() > myList.getHeaderViewsCount() + myList.getFooterViewsCount());
        // Builds the first data row, skipping header views, and asserts on its info overlay.
        View myRow = myList.getAdapter().getView(myList.getHeaderViewsCount(), null, myList);
        assertEquals(View.VISIBLE, myRow.findViewById(R.id.frame_text_info).getVisibility());
        myRow.performClick();
        GroupLiveshowChatActivity replay = (GroupLiveshowChatActivity) next(mine);
        assertEquals("Market", text(replay, R.id.tv_groupname));
        // Opening a finished show from the list gives the replay screen.
        assertEquals(replay.getString(R.string.replay_notice), text(replay, R.id.tv_lottery_notice));

        // a group's show, started on another member's device: the chat loads it from the server
        String groupId = group(member, "Cooks", host);
        // The show is started on the server directly, with no host screen on this device, so the
        // chat can only learn of it from the server.
        LiveShowStartRequest start = LiveShowStartRequest.newBuilder().setUserId(member).setTargetGroupId(groupId)
                .setName("Dumplings").setLiveShowId(Utility.newLiveshowId()).build();
        assertNotNull(new LiveshowStartHelper(Utility.getRootUrl() + main.getString(R.string.livehsow_start), start).start());
        Activity chat = groupChat(groupId, "Cooks");
        chat.findViewById(R.id.ll_actionbar_chat_liveshow_list).performClick();
        Activity list = next(chat);
        GridView grid = list.findViewById(R.id.gvGroupLiveshow);
        waitFor("the group's show", () -> grid.getAdapter().getCount() == 1);
        assertEquals("Dumplings", ((LiveshowEntry) grid.getAdapter().getItem(0)).liveshow.getName());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aGuestPressingTheLiveButtonIsAskedToRegisterFirst() {
        LoginSession.setUserId("guest-live");
        LoginSession.setIsAnonymousLogin();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.LinearLayout_Tab_LiveShow_Button).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.Login_SignUp_LiveShow), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RegisterUserActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void withoutBeansTheGiftLeadsToTopUpAndAStrangerToTheGroupMayNotWatch() throws Exception {
        String stranger = signedInUser("stranger31");
        String member = signedInUser("member31");
        String host = signedInUser("host31");
        // The stranger is left out of the group, which only the host and the member belong to.
        String groupId = group(host, "Runners", member);
        LiveShowStartRequest start = LiveShowStartRequest.newBuilder().setUserId(host).setTargetGroupId(groupId)
                .setName("Ten k").setLiveShowId(Utility.newLiveshowId()).build();
        assertNotNull(new LiveshowStartHelper(Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.livehsow_start), start).start());

        signIn(member, "member31");
        GroupLiveshowChatActivity show = watchFromList(groupChat(groupId, "Runners"));
        show.findViewById(R.id.fl_start_reward).performClick();
        show.findViewById(R.id.fl_reward_gift_wine).performClick();
        waitFor("the hint", () -> show.findViewById(R.id.rl_wait_hint).getVisibility() == android.view.View.VISIBLE);
        // With no beans the gift is refused with a hint instead of a toast.
        assertEquals(show.getString(R.string.reward_nonsufficient), text(show, R.id.tv_wait_hint));
        AlertDialog topUp = ShadowAlertDialog.getLatestAlertDialog();
        // The top-up question includes the current balance, 0.
        assertEquals(show.getString(R.string.reward_confirm_prefix) + 0 + show.getString(R.string.reward_confirm_suffix), shadowOf(topUp).getTitle().toString());
        topUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MoneyDepositActivity.class.getName(), started(show).getComponent().getClassName());
        // After the purchase, the same gift succeeds.
        buyBeans(member, Product.Id.BEAN1000);
        show.findViewById(R.id.fl_reward_gift_wine).performClick();
        waitFor("the gift", () -> show.getString(R.string.start_reward_success).equals(ShadowToast.getTextOfLatestToast()));

        // the device changes hands: the group's list still shows the show, the server does not let a stranger in
        signIn(stranger, "stranger31");
        // The group's show list is opened directly by group id, because the stranger is not in the
        // group's chat.
        Activity list = open(new Intent(CalvaVoApplication.getContext(), GroupLiveshowListActivity.class)
                .putExtra("GroupLiveshowListActivity::groupId", groupId));
        GridView grid = list.findViewById(R.id.gvGroupLiveshow);
        waitFor("the listed show", () -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        waitFor("the refusal", () -> list.getString(R.string.not_allowed_view_liveshow_text).equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal, no show screen is started.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
