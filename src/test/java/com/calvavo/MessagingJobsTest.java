/*
 * Runs the messaging app's main tasks end to end under Robolectric. Each test signs members in,
 * opens real screens and clicks through them. It then checks what the server holds, either by
 * pulling a member's inbox or by sending as another member. A content provider serves the photo
 * album and address book from two static lists. Before each test, the setup installs a camera, a
 * media player that plays any clip and a microphone that yields samples at a real rate. Helpers
 * move from screen to screen by taking the next started intent and building that activity, and
 * asynchronous work is awaited through waitFor with a condition.
 */
package com.calvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.Friend;
import com.calvavo.model.Message;
import com.calvavo.model.MessageReceiveRequest;
import com.calvavo.model.MessageReceiveResponse;
import com.calvavo.model.MessageSendRequest;
import com.calvavo.model.MessageSendResponse;
import com.calvavo.model.PhoneNumber;
import com.calvavo.model.UserAddBlackUserResponse;

/**
 * signedInUser and waitFor are called unqualified here and are not defined in this class, so they
 * come from AppTestBase.
 */
public class MessagingJobsTest extends AppTestBase {

    /** The device's photo album ("media") and address book ("com.android.contacts"). */
    public static class Provider extends ContentProvider {
        static final List<String> photos = new ArrayList<>();
        /**
         * A contact's position plus one serves as its raw contact id, the id that insert returns
         * and the index that update parses.
         */
        static final List<String[]> people = new ArrayList<>();   // {name, number}

        @Override public boolean onCreate() { return true; }

        /**
         * Builds one row per photo (media authority) or per contact, with values looked up by
         * column name. For example, projection {"_id","_data"} with one photo gives the row {1,
         * path}. The projection is used as the cursor's column names, and columns not listed in
         * the switch get "Camera" for media and null for contacts.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            boolean media = uri.getAuthority().equals("media");
            MatrixCursor c = new MatrixCursor(p);
            // Thumbnail queries get the requested columns but no rows.
            if (uri.getPath().contains("thumbnails")) return c;
            // On a phone_lookup URI the last path segment is the number looked up, and only
            // contacts with exactly that number are returned.
            String lookup = uri.getPath().contains("phone_lookup") ? uri.getLastPathSegment() : null;
            for (int i = 0; i < (media ? photos.size() : people.size()); i++) {
                if (lookup != null && !people.get(i)[1].equals(lookup)) continue;
                Object[] row = new Object[p.length];
                for (int k = 0; k < p.length; k++) {
                    switch (p[k]) {
                        // A 1-based id, so it matches the raw_contact_id arithmetic in insert and
                        // update.
                        case "_id": row[k] = i + 1; break;
                        case "_data": row[k] = photos.get(i); break;
                        case "data1": row[k] = people.get(i)[1]; break;
                        case "display_name": row[k] = people.get(i)[0]; break;
                        // These columns get a fixed 1, so every photo falls in one bucket with the
                        // same version and date.
                        case "bucket_id": case "data_version": case "date_added": row[k] = 1; break;
                        default: row[k] = media ? "Camera" : null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        /** A raw contact gets a row; its name and phone rows fill it in. */
        @Override public Uri insert(Uri uri, ContentValues v) {
            // A raw_contacts insert adds an empty {name, number} slot. A later data insert with
            // data1 fills slot 1 if its mimetype ends in phone_v2, and otherwise slot 0, in the
            // contact at raw_contact_id minus one.
            if (uri.getPath().contains("raw_contacts")) people.add(new String[] {"", ""});
            else if (v.containsKey("data1")) people.get(v.getAsInteger("raw_contact_id") - 1)
                    [v.getAsString("mimetype").endsWith("phone_v2") ? 1 : 0] = v.getAsString("data1");
            // The returned id is the list size, so the first raw contact gets id 1. This is the
            // raw_contact_id the caller then uses for that contact's name and phone rows.
            return ContentUris.withAppendedId(uri, people.size());
        }

        /** Renames a contact (StructuredName by contact id). */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            // The first selection argument is read as the 1-based contact id, and data1 becomes
            // that contact's name. One row is always reported as changed.
            people.get(Integer.parseInt(a[0]) - 1)[0] = v.getAsString("data1");
            return 1;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    /**
     * Runs before each test, so every test starts with devices present and an empty album and
     * address book.
     */
    @Before
    public void devices() {
        // Camera 0 is registered, so the app finds a camera for video capture.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Any data source reports a 3000 ms duration, so voice and video clips can be played back.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));   // plays any clip
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {   // a microphone that hears something
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Fills a repeating ramp from 0 up to 6300 every 64 samples, so the recording is
                // never silent.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 64 * 100);
                try {   // as fast as a real one: size samples at 16 kHz
                    // Sleeps one millisecond per 16 samples, the rate at 16 kHz. For example, 1600
                    // samples take 100 ms, and the minimum is 1 ms, so a held button records real
                    // time's worth of audio.
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see it was
                    // interrupted.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // The lists are static and shared by every provider instance, so they are emptied before
        // each test.
        Provider.photos.clear();
        Provider.people.clear();
        // One class serves both authorities, and query picks photos or contacts by checking the
        // authority.
        Robolectric.setupContentProvider(Provider.class, "media");
        Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
    }

    // ---------------------------------------------------------------- helpers

    /** A member known to the server and signed in on this device: {userId, phone, nickname}. */
    private static String[] member(String nickname) {
        // The phone number is read from the session right after signing in, so it belongs to this
        // member. Tests call member in an order that leaves the member the device acts as last.
        String id = signedInUser(nickname);
        return new String[] {id, LoginSession.getPhoneNumber(), nickname};
    }

    /** Members in my friend list, as the contact sync leaves them. */
    private static void friends(String[]... members) {
        // Each member becomes a friend from region 86, already downloaded and needing no sync. The
        // nickname is used as both nick and display name.
        FriendTable t = new FriendTable();
        for (String[] m : members) {
            t.addFriend(Friend.newBuilder().setUserId(m[0]).setNickName(m[2]).setDisplayName(m[2]).setNeedToSync(0)
                    .setDownloadFromServer(1).setPhoneNumber(PhoneNumber.newBuilder().setRegionCode("86").setPhoneNumber(m[1])).build());
        }
        // Closed after all adds so the rows are written before any screen reads them.
        t.close();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, and idling the main looper
        // then runs anything those steps posted.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static Intent chatWith(Class<?> screen, String[] m) {
        // The extras the chat screens read: displayName for the title and userId for the peer.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("displayName", m[2]).putExtra("userId", m[0]);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue. Callers that need the intent
        // again peek it first.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        // Fails unless the started screen is exactly the expected class, then builds it from that
        // same intent.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    private static File picture(String name) throws Exception {
        // Written under external storage DCIM, where the album paths added to Provider.photos
        // point.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 64x48 image saved as JPEG at quality 90, so the file is a decodable picture.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static MessageEntry last(ChatActivity chat) {
        MessageAdapter a = chat.getAdapter();
        // The newest entry in the chat list. An empty adapter would give index -1.
        return a.getMessageEntry(a.getCount() - 1);
    }

    private static int sent(ChatActivity chat) {
        int n = 0;
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            // Only entries whose upload succeeded count, so a waitFor on this number waits for the
            // server to confirm each send.
            n += chat.getAdapter().getMessageEntry(i).state == MessageEntry.State.UPLOADSUCCEED ? 1 : 0;
        }
        return n;
    }

    private static void sendText(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText(text);
        // Typing goes through the EditText and sending through a click, so the app's own send path
        // runs.
        chat.findViewById(R.id.chatting_send_btn).performClick();
    }

    /** Agrees to the latest prompt; the app checks the device again a moment later. */
    private static void allow(int seconds) {
        // Clicks the positive button of the most recent dialog, a permission prompt in these
        // tests.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first idle runs work posted immediately. The second advances the clock by the given
        // seconds so a delayed recheck also runs.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private static void touch(View v, int action) {
        // Down time and event time are equal, with the touch at (10,10) inside the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static void pick(AdapterView<?> list, int position) {
        // Builds a fresh view for the row and passes the position as both position and id, as a
        // real tap on the list would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The messages waiting for a member, as their app pulls them. */
    private static List<Message> inbox(String userId) {
        // Asks from message id 0 with a page size of 50, so at most the first 50 waiting messages
        // come back.
        MessageReceiveResponse r = new MessageDownloadHelper(Utility.getRootUrl()
                + RuntimeEnvironment.getApplication().getString(R.string.message_receive_url),
                MessageReceiveRequest.newBuilder().setUserId(userId).setLocalMaxPrivateMessageId(0).setPageSize(50).build())
                .download();
        List<Message> l = new ArrayList<>();
        for (int i = 0; i < r.getMessageCount(); i++) l.add(r.getMessage(i));
        return l;
    }

    private static Message last(List<Message> box, Message.Type type) {
        Message m = null;
        // Keeps the last match in list order, and the assert fails when no message of the type
        // arrived.
        for (Message x : box) m = x.getType() == type ? x : m;
        assertNotNull("a " + type + " message", m);
        return m;
    }

    /** What another member's app sends through MessageUploadHelper. */
    private static MessageSendResponse.Result send(String[] from, String[] to, Message.Builder m) {
        // Fills the fields a sending app sets: a 32-character hex id (a UUID without dashes),
        // sender, receiver and creation time.
        m.setGlobalMessageId(UUID.randomUUID().toString().replace("-", "")).setUserId(from[0]).setReceiverUserId(to[0])
                .setCreateTime(DateHelper.currentDateTime());
        return new MessageUploadHelper(Utility.getRootUrl() + RuntimeEnvironment.getApplication().getString(R.string.upload_message_url),
                MessageSendRequest.newBuilder().setMessage(m).build()).upload().getResult();
    }

    private static Message.Builder says(Message.Type type, String text) {
        // A text message of the given type. Snap callers then override the media type with
        // TEXT_SNAP.
        return Message.newBuilder().setType(type).setMediaType(Message.MediaType.TEXT).setText(text);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void chatWithAFriend_textEmojiPhotoVoiceVideoReachTheFriend() throws Exception {
        // Alice is signed in last, so the app acts as Alice chatting with Bob.
        String[] bob = member("Bob");
        String[] alice = member("Alice");
        friends(bob);
        // Starts from Bob's contact card, whose send-message button opens the peer chat.
        ContactInfoActivity card = open(ContactInfoActivity.class, new Intent().putExtra("ContactInfoActivity::userId", bob[0]));
        card.findViewById(R.id.bnContactInfoSendMsg).performClick();
        FriendPeerChatActivity chat = next(card, FriendPeerChatActivity.class);
        assertEquals("Bob", text(chat, R.id.tv_actionbar_chat_title));

        sendText(chat, "hello Bob");

        chat.findViewById(R.id.chatting_smiley_btn).performClick();
        ShadowLooper.idleMainLooper();
        GridView emojis = chat.findViewById(com.rockerhieu.emojicon.R.id.Emoji_GridView);
        // The first emoji cell is picked. Its symbol is the first entry of Symbols.DATA, which the
        // final check expects.
        emojis.performItemClick(null, 0, 0);
        chat.findViewById(R.id.chatting_send_btn).performClick();

        Provider.photos.add(picture("harbour.jpg").getPath());
        chat.findViewById(R.id.chatting_attach_btn).performClick();
        chat.findViewById(R.id.chatting_panel_select_photo_button).performClick();
        // The album result names media id 1, which the provider resolves to harbour.jpg.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        chat.findViewById(R.id.chatting_attach_btn).performClick();
        chat.findViewById(R.id.chatting_panel_voice_button).performClick();
        // Grants the microphone prompt and lets two seconds pass for the app's recheck.
        allow(2);
        View hold = chat.findViewById(R.id.chatting_send_voice_bar).findViewById(R.id.speechBtn);
        touch(hold, MotionEvent.ACTION_DOWN);
        // Real sleeps let the audio source run at its paced rate, with the looper idled so the UI
        // keeps updating while the button is held.
        for (int i = 0; i < 15; i++) {   // held for a second and a half
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        touch(hold, MotionEvent.ACTION_UP);

        chat.findViewById(R.id.chatting_attach_btn).performClick();
        chat.findViewById(R.id.chatting_panel_take_video_button).performClick();
        // Grants the camera prompt before the capture screen starts.
        allow(2);
        Intent capture = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // the clip the camera made; the device's decoder knows its length and frames once the app names its copy
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        // A 12-byte MP4 header is enough to be a file. The metadata the app reads is registered
        // separately below.
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        List<Runnable> builds = new ArrayList<>();
        // Background tasks started by the capture result are collected instead of run. The app
        // copies the clip to a path named by the new message's id, and the metadata must be
        // registered for that path before the tasks read it.
        ShadowPausedAsyncTask.overrideExecutor(builds::add);
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("VideoCaptureActivity::kResultPath", clip.getPath()));
        // Resetting the executor to null ensures later tasks are not captured.
        ShadowPausedAsyncTask.overrideExecutor(null);
        String copy = FileHelper.getMessageVideoFile(last(chat).message.getGlobalMessageId()).getPath();
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
        ShadowMediaMetadataRetriever.addFrame(copy, 1500000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        // Each captured task runs on its own thread now that the duration, size and a frame at 1.5
        // s exist for the copy.
        for (Runnable r : builds) new Thread(r).start();

        // Text, emoji, photo, voice and video must all report upload success.
        waitFor("five messages sent", () -> sent(chat) == 5);

        // Bob's app pulls them; the media come through the message credentials and the presigned GET
        LoginSession.setUserId(bob[0]);
        List<String> kinds = new ArrayList<>();
        for (Message m : inbox(bob[0])) {
            assertEquals(alice[0], m.getUserId());
            kinds.add(m.getMediaType() + (m.hasText() ? ":" + m.getText() : ""));
            File media = m.hasImage() ? FileHelper.getMessageImageThumbFile(m.getGlobalMessageId())
                    : m.hasVoice() ? FileHelper.getMessageVoiceFile(m.getGlobalMessageId())
                    : m.hasVideo() ? FileHelper.getMessageVideoFile(m.getGlobalMessageId()) : null;
            if (media != null) {
                // The sender's local file is deleted first, so a valid file afterwards must have
                // come from the download.
                media.delete();   // Alice's copy: Bob's phone has none
                AsyncMessageDownloader.downloadMessage(m);
                // Validity is checked against the MD5 carried in the message: the thumbnail's for
                // images, and the voice's or video's otherwise.
                assertTrue(m.getMediaType() + " downloaded", FileHelper.isFileValid(media,
                        (m.hasImage() ? m.getImageThumbnail() : m.hasVoice() ? m.getVoice() : m.getVideo()).getMD5()));
            }
        }
        assertEquals(5, kinds.size());
        // Order is not checked, only that each of the five kinds arrived once among the five
        // messages.
        assertTrue(kinds.toString(), kinds.containsAll(Arrays.asList("TEXT:hello Bob",
                "TEXT:" + com.rockerhieu.emojicon.emoji.Symbols.DATA[0].getEmoji(), "IMAGE", "VOICE", "VIDEO")));
    }

    @Test
    public void snapChat_aReadSnapIsGone() throws Exception {
        // Bob is signed in last, so the device is Bob chatting with Alice.
        String[] alice = member("Alice");
        String[] bob = member("Bob");
        Intent intent = chatWith(FriendPeerSnapChatActivity.class, alice);   // as a profile's chat button opens it
        ActivityController<FriendPeerSnapChatActivity> screen = Robolectric.buildActivity(FriendPeerSnapChatActivity.class, intent).setup();
        FriendPeerSnapChatActivity snap = screen.get();
        ShadowLooper.idleMainLooper();
        sendText(snap, "burn this");
        waitFor("the snap sent", () -> sent(snap) == 1);
        // Bob's own snap, as Alice's inbox holds it, must be flagged as a snap with the TEXT_SNAP
        // media type.
        Message mine = last(inbox(alice[0]), Message.Type.COMMON_P2P);
        assertTrue(mine.getIsSnap());
        assertEquals(Message.MediaType.TEXT_SNAP, mine.getMediaType());

        assertEquals(MessageSendResponse.Result.OK, send(alice, bob,
                says(Message.Type.COMMON_P2P, "read once").setMediaType(Message.MediaType.TEXT_SNAP).setIsSnap(true)));
        waitFor("Alice's snap on screen", () -> snap.getAdapter().getCount() == 2);
        MessageEntry hers = last(snap);
        assertEquals("read once", hers.message.getText());

        // Bob opens the snap and lets go at once: not read yet
        ListView list = snap.findViewById(R.id.list);
        View row = snap.getAdapter().getView(1, null, list);
        // A long press on the snap's text opens it and shows its content.
        assertTrue(row.findViewById(R.id.text_frame).performLongClick());
        ShadowLooper.idleMainLooper();
        assertEquals("read once", text(snap, R.id.text_content));
        // Releasing at once, with no time passed, must leave the snap unread.
        snap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(MessageAdapter.isMessageReaded(hers.message.getGlobalMessageId()));

        // Bob holds the snap open, reads it, lets go
        row = snap.getAdapter().getView(1, null, list);
        assertTrue(row.findViewById(R.id.text_frame).performLongClick());
        // Four seconds of looper time pass while the snap is held, after which the release marks
        // it read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("read once", text(snap, R.id.text_content));
        snap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(MessageAdapter.isMessageReaded(hers.message.getGlobalMessageId()));

        // Bob opens another snap and leaves the app; its time runs out meanwhile, and it is gone when he is back
        assertEquals(MessageSendResponse.Result.OK, send(alice, bob,
                says(Message.Type.COMMON_P2P, "while away").setMediaType(Message.MediaType.TEXT_SNAP).setIsSnap(true)));
        waitFor("the second snap on screen", () -> "while away".equals(last(snap).message.getText()));
        String away = last(snap).message.getGlobalMessageId();
        row = snap.getAdapter().getView(snap.getAdapter().getCount() - 1, null, list);
        assertTrue(row.findViewById(R.id.text_frame).performLongClick());
        ShadowLooper.idleMainLooper();
        // Pausing, saving and stopping stands for leaving the app while the snap is open.
        screen.pause().saveInstanceState(new Bundle()).stop();
        // Seven seconds pass while away, and the snap's time runs out during that.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        screen.restart().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(MessageAdapter.isMessageReaded(away));

        // Reopening loads the chat afresh. Only Bob's own snap is left, because Alice's two read
        // snaps are dropped.
        FriendPeerSnapChatActivity again = open(FriendPeerSnapChatActivity.class, intent);
        waitFor("the chat loaded", () -> again.getAdapter().getCount() > 0);
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("burn this", last(again).message.getText());
    }

    @Test
    public void commonBeatChat_connectsWhenBothTouch() throws Exception {
        // Bob is signed in, with Alice as his friend and the sender of an anonymous touch.
        String[] alice = member("Alice");
        String[] bob = member("Bob");
        friends(alice);
        assertEquals(MessageSendResponse.Result.OK, send(alice, bob, says(Message.Type.ANONYMOUS_TOUCH, "guess who")
                .setMediaType(Message.MediaType.TEXT_SNAP).setIsSnap(true)));

        ContactInfoActivity card = open(ContactInfoActivity.class, new Intent().putExtra("ContactInfoActivity::userId", alice[0]));
        card.findViewById(R.id.bnContactInfoSendCommonBeat).performClick();
        // Peeked and kept so the same chat can be opened again later. next then takes the intent
        // off the queue.
        Intent intent = shadowOf(card).peekNextStartedActivity();
        CommonBeatChatActivity beat = next(card, CommonBeatChatActivity.class);
        String prefix = beat.getString(R.string.common_beat_tips_prefix) + "Alice";
        waitFor("the not-connected tip", () -> beat.getAdapter().getCount() == 1);
        // Before Bob replies, the only entry is the not-connected tip naming Alice.
        assertEquals(prefix + beat.getString(R.string.common_beat_non_established_tips), last(beat).extraText);

        sendText(beat, "I know it's you");
        // Replying to the anonymous touch connects the chat. The reply Alice receives carries the
        // connected flag.
        waitFor("the connected chat", () -> CommonBeatChatActivity.isCommonBeatConnected(alice[0]));
        Message mine = last(inbox(alice[0]), Message.Type.ANONYMOUS_TOUCH);
        assertEquals("I know it's you", mine.getText());
        assertTrue(mine.getAnonymousTouchConnected());

        CommonBeatChatActivity again = open(CommonBeatChatActivity.class, intent);
        // Both messages plus the tip. The two messages are compared as a set because their order
        // is not fixed.
        waitFor("the conversation", () -> again.getAdapter().getCount() == 3);
        assertEquals(new java.util.HashSet<>(Arrays.asList("guess who", "I know it's you")), new java.util.HashSet<>(Arrays.asList(
                again.getAdapter().getMessageEntry(0).message.getText(), again.getAdapter().getMessageEntry(1).message.getText())));
        assertEquals(prefix + beat.getString(R.string.common_beat_established_tips), last(again).extraText);
    }

    @Test
    public void groupChat_createAddMembersRenameAvatarAndChat() throws Exception {
        // Alice is signed in last. Bob, Carol and Dave are her friends.
        String[] bob = member("Bob"), carol = member("Carol"), dave = member("Dave"), alice = member("Alice");
        friends(bob, carol, dave);
        picture("me.jpg").renameTo(FileHelper.getUserAvatarFile(alice[0]));   // the avatar that signing up left
        Activity contacts = open(MeContactActivity.class, null);
        contacts.findViewById(R.id.act_titlebar_layout_new_chat).performClick();
        CreateFriendChatActivity create = next(contacts, CreateFriendChatActivity.class);
        ListView friends = create.findViewById(R.id.lvFriend);
        // Picking rows 0 and 1 selects Bob and Carol, listed as "Bob,Carol".
        pick(friends, 0);
        pick(friends, 1);
        assertEquals("Bob,Carol", text(create, R.id.tvFriendSelected));
        create.findViewById(R.id.bnConfirm).performClick();
        waitFor("the group chat", () -> shadowOf(create).peekNextStartedActivity() != null);
        FriendGroupChatActivity group = next(create, FriendGroupChatActivity.class);
        String groupId = group.groupId;
        // Creating the group sends each picked member a NEW_GROUP_MEMBER message naming the group.
        assertEquals(groupId, last(inbox(bob[0]), Message.Type.NEW_GROUP_MEMBER).getReceiverGroupId());

        sendText(group, "hi all");
        waitFor("the group message sent", () -> sent(group) == 1);
        Message hi = last(inbox(carol[0]), Message.Type.TO_GROUP);
        assertEquals("hi all", hi.getText());
        assertEquals(groupId, hi.getReceiverGroupId());

        // settings: members from the server, then add Dave
        group.findViewById(R.id.ll_actionbar_chat_setting).performClick();
        FriendChatSettingActivity settings = next(group, FriendChatSettingActivity.class);
        GridView grid = settings.findViewById(R.id.gridViewContact);
        // The grid's cell count includes one add cell after the members.
        waitFor("the members", () -> grid.getAdapter().getCount() == 3);   // Bob, Carol and the add cell
        // Position 2 is the add cell, after Bob and Carol.
        pick(grid, 2);
        FriendChatAddContactActivity add = next(settings, FriendChatAddContactActivity.class);
        ListView others = add.findViewById(R.id.lvFriendCircle);
        // Only friends outside the group are offered, which leaves Dave alone.
        assertEquals(1, others.getAdapter().getCount());
        pick(others, 0);
        add.findViewById(R.id.bnConfirm).performClick();
        FriendChatSettingActivity settings2 = next(add, FriendChatSettingActivity.class);
        GridView grid2 = settings2.findViewById(R.id.gridViewContact);
        waitFor("Dave added", () -> grid2.getAdapter().getCount() == 4);
        assertEquals(groupId, last(inbox(dave[0]), Message.Type.NEW_GROUP_MEMBER).getReceiverGroupId());
        // Position 3 is now the add cell, and with every friend a member the list is empty.
        pick(grid2, 3);   // adding again offers no one, as Dave is now a member
        assertEquals(0, ((ListView) next(settings2, FriendChatAddContactActivity.class)
                .findViewById(R.id.lvFriendCircle)).getAdapter().getCount());

        // rename
        settings2.findViewById(R.id.textViewGroupName).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.editTextDialogUserInput)).setText("Climbers");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Climbers", text(settings2, R.id.textViewGroupName));

        // avatar: a photo from the album, cropped
        Provider.photos.add(picture("summit.jpg").getPath());
        settings2.findViewById(R.id.imageViewGroupLogo).performClick();
        Intent pickIntent = shadowOf(settings2).getNextStartedActivity();
        PhotoSelectActivity select = open(PhotoSelectActivity.class, pickIntent);
        GridView photos = select.findViewById(R.id.gridView);
        // Selects the photo at grid position 1, then confirms with the button.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        select.findViewById(R.id.bt).performClick();
        // The selector's result is handed back to settings, which then starts the crop screen.
        shadowOf(settings2).receiveResult(pickIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Intent cropIntent = shadowOf(settings2).getNextStartedActivity();
        PuzzleCropActivity crop = open(PuzzleCropActivity.class, cropIntent);
        crop.findViewById(R.id.puzzle_crop_confirm).performClick();
        waitFor("the crop", crop::isFinishing);
        shadowOf(settings2).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Changes are sent only when leaving settings, and the next started screen marks that the
        // update finished.
        settings2.onBackPressed();   // the changes go to the server on leaving
        waitFor("the profile update", () -> shadowOf(settings2).peekNextStartedActivity() != null);
        assertEquals(settings2.getString(R.string.update_groupprofile_success), ShadowToast.getTextOfLatestToast());
        FriendGroupChatActivity renamed = next(settings2, FriendGroupChatActivity.class);
        assertEquals("Climbers", text(renamed, R.id.tv_actionbar_chat_title));
        // The server's avatar must have the same byte length as the group avatar saved locally.
        assertEquals(FileHelper.getGroupAvatarFile(groupId).length(),
                new java.net.URL(Utility.getGroupAvatarUrl(groupId)).openStream().readAllBytes().length);

        // a peer chat's settings add a friend: the two become a new group with me
        FriendPeerChatActivity peer = open(FriendPeerChatActivity.class, chatWith(FriendPeerChatActivity.class, dave));
        peer.findViewById(R.id.ll_actionbar_chat_setting).performClick();
        FriendChatSettingActivity peerSettings = next(peer, FriendChatSettingActivity.class);
        GridView peerGrid = peerSettings.findViewById(R.id.gridViewContact);
        // A peer chat's grid holds the peer, Dave, and the add cell.
        assertEquals(2, peerGrid.getAdapter().getCount());   // Dave and the add cell
        pick(peerGrid, 1);
        FriendChatAddContactActivity invite = next(peerSettings, FriendChatAddContactActivity.class);
        // The first friend offered is Bob, giving a new group of Dave and Bob with Alice.
        pick(invite.findViewById(R.id.lvFriendCircle), 0);
        invite.findViewById(R.id.bnConfirm).performClick();
        waitFor("the new group", () -> shadowOf(invite).peekNextStartedActivity() != null);
        FriendGroupChatActivity trio = next(invite, FriendGroupChatActivity.class);
        assertEquals("Dave,Bob", text(trio, R.id.tv_actionbar_chat_title));
        assertEquals(trio.groupId, last(inbox(bob[0]), Message.Type.NEW_GROUP_MEMBER).getReceiverGroupId());
    }

    @Test
    public void addAFriend_requestAcceptBlockCallRemark() throws Exception {
        // Alice is signed in. Mum in the address book is a number no member uses.
        String[] bob = member("Bob"), carol = member("Carol"), alice = member("Alice");
        Provider.people.add(new String[] {"Mum", "13800000001"});

        // find Bob by his number and ask him
        Activity contacts = open(MeContactActivity.class, null);
        contacts.findViewById(R.id.friend_rl_new_friend).performClick();
        NewFriendListActivity newFriends = next(contacts, NewFriendListActivity.class);
        newFriends.findViewById(R.id.rlSearchNewFriend).performClick();
        SearchNewFriendActivity search = next(newFriends, SearchNewFriendActivity.class);
        ((EditText) search.findViewById(R.id.et_search_phone)).setText(bob[1]);
        search.findViewById(R.id.iv_search).performClick();
        waitFor("Bob found", () -> search.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        assertEquals("Bob", text(search, R.id.tv_new_contact_nick));
        search.findViewById(R.id.ll_search_result).performClick();
        ContactInfoActivity stranger = next(search, ContactInfoActivity.class);
        stranger.findViewById(R.id.bnContactInfoAddContact).performClick();
        // Grants the prompt that adding a contact raises.
        allow(1);
        NewFriendRequestActivity request = next(stranger, NewFriendRequestActivity.class);
        request.findViewById(R.id.bn_confirm).performClick();
        waitFor("the request sent", request::isFinishing);
        assertEquals(request.getString(R.string.successSendNewFriendMsg), ShadowToast.getTextOfLatestToast());
        // Sending the request delivers an EXCHANGE_PHONE_NUMBER_REQUEST from Alice to Bob.
        assertEquals(alice[0], last(inbox(bob[0]), Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST).getUserId());

        // Bob's app accepts; Alice's app makes him a friend
        assertEquals(MessageSendResponse.Result.OK, send(bob, alice, Message.newBuilder()
                .setType(Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE).setExchangePhoneNumberAccepted(true)
                .setUserPhoneNumber(PhoneNumber.newBuilder().setRegionCode("86").setPhoneNumber(bob[1]))));
        // Bob's acceptance arriving through the server is what makes him Alice's friend.
        waitFor("Bob a friend", () -> Utility.loadFriendEntry() != null);
        // Contacts are opened again so the list is built with Bob in it.
        contacts = open(MeContactActivity.class, null);   // back on my contacts
        ListView friendList = contacts.findViewById(R.id.friend_lv);
        waitFor("Bob in my friend list", () -> friendList.getAdapter().getCount() == 1);

        // Carol asks; Alice accepts in her new-friend list
        assertEquals(MessageSendResponse.Result.OK, send(carol, alice, says(Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST, "it's Carol")));
        // Carol's request appears as one pending new-friend request.
        waitFor("Carol's request", () -> Utility.getNewFriendRequestNum() == 1);
        NewFriendListActivity requests = open(NewFriendListActivity.class, null);
        ListView rows = requests.findViewById(R.id.lvNewFriend);
        View carolRow = rows.getAdapter().getView(0, null, rows);
        assertEquals("it's Carol", ((TextView) carolRow.findViewById(R.id.new_friend_msg)).getText().toString());
        assertEquals("Accept", ((TextView) carolRow.findViewById(R.id.new_friend_action)).getText().toString());
        // Accepting sends Carol a response carrying Alice's number and adds her as a friend.
        carolRow.findViewById(R.id.new_friend_action).performClick();
        waitFor("Carol a friend", () -> Utility.getFriendEntry(carol[0]) != null);
        Message accepted = last(inbox(carol[0]), Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE);
        assertEquals(alice[1], accepted.getExchangePhoneNumber().getPhoneNumber());

        // Bob's card: block, unblock, call, remark
        friendList.performItemClick(null, 0, 0);
        ContactInfoActivity card = next(contacts, ContactInfoActivity.class);
        assertEquals("Bob", text(card, R.id.tvContactInfoNickName));
        shadowOf(card).clickMenuItem(R.id.contactinfomenu_blockcontact);
        // Both the button label and the server must agree. A message from Bob must be refused as
        // IN_BLACK_LIST before the wait ends.
        waitFor("blocked", () -> "Unblock".equals(text(card, R.id.bnContactInfoBlockContact))
                && send(bob, alice, says(Message.Type.COMMON_P2P, "hey")) == MessageSendResponse.Result.IN_BLACK_LIST);
        shadowOf(card).clickMenuItem(R.id.contactinfomenu_unblockcontact);
        waitFor("unblocked", () -> "Block".equals(text(card, R.id.bnContactInfoBlockContact))
                && send(bob, alice, says(Message.Type.COMMON_P2P, "hey")) == MessageSendResponse.Result.OK);
        // The card's button toggles blocking the same way the menu does.
        card.findViewById(R.id.bnContactInfoBlockContact).performClick();
        waitFor("blocked by the button", () -> "Unblock".equals(text(card, R.id.bnContactInfoBlockContact)));
        card.findViewById(R.id.bnContactInfoBlockContact).performClick();
        waitFor("unblocked by the button", () -> "Block".equals(text(card, R.id.bnContactInfoBlockContact)));

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dial";
        // Registers an activity for the dial intent, so dialling has a handler on this device.
        shadowOf(card.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bob[1])), dialer);
        card.findViewById(R.id.bnContactInfoPhoneCall).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + bob[1], call.getDataString());
        // from a number of another region, his number is dialled in international form
        LoginSession.saveRegionCode("1");
        friendList.performItemClick(null, 0, 0);
        ContactInfoActivity abroad = next(contacts, ContactInfoActivity.class);
        shadowOf(abroad.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+86" + bob[1])), dialer);
        abroad.findViewById(R.id.bnContactInfoPhoneCall).performClick();
        assertEquals("tel:+86" + bob[1], shadowOf(abroad).getNextStartedActivity().getDataString());
        LoginSession.saveRegionCode("86");

        // a long press on his row offers the friend menu; its chat entry opens a chat with him
        assertTrue(friendList.getChildAt(0).performLongClick());
        // Item 0 of the long-press menu opens a peer chat carrying Bob's user id.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(FriendPeerChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob[0], chat.getStringExtra("userId"));

        card.findViewById(R.id.bnContactInforChangeContactInfo).performClick();
        ChangeContactInfoActivity rename = next(card, ChangeContactInfoActivity.class);
        ((EditText) rename.findViewById(R.id.et_new_name)).setText("Bobby");
        rename.findViewById(R.id.bn_save).performClick();
        // Saving the remark renames both the friend entry and the address-book contact with Bob's
        // number.
        assertEquals("Bobby", Utility.getUserName(Utility.getFriendEntry(bob[0])));
        assertEquals("Bobby", Utility.getContactEntryByPhoneNumber(card, bob[1]).displayName);
    }

    @Test
    public void uploadMyContacts_findsTheMembersAmongThem() {
        // Alice is signed in. The address book holds Bob's number under another name, plus a
        // number no member uses.
        String[] bob = member("Bob"), alice = member("Alice");
        Provider.people.add(new String[] {"Bob Smith", bob[1]});
        Provider.people.add(new String[] {"Mum", "13800000001"});
        Activity contacts = open(MeContactActivity.class, null);
        contacts.findViewById(R.id.act_titlebar_layout_refresh).performClick();
        SyncContactActivity sync = next(contacts, SyncContactActivity.class);
        allow(1);
        // The enter-app button becomes visible when the upload has finished.
        waitFor("the upload", () -> sync.findViewById(R.id.bnEnterApp).getVisibility() == View.VISIBLE);
        GridView found = sync.findViewById(R.id.gvContactName);
        // Only Bob is recognised, so one name shows. The summary starts with a space before that
        // name.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(" Bob Smith" + sync.getString(R.string.txMessageSyncContactEnding1), text(sync, R.id.tvLoadSummary));
        assertEquals(bob[0], Utility.loadFriendEntry().get(0).friend.getUserId());
    }

    // ---------------------------------------------------------------- rules and mistakes

    @Test
    public void mistakes_blockedSenderNoMemberPickedUnknownNumber() throws Exception {
        // chat: Bob has blocked me, so my message fails with the block tip
        String[] bob = member("Bob"), carol = member("Carol"), alice = member("Alice");
        // Bob blocks Alice on the server before Alice writes to him.
        assertEquals(UserAddBlackUserResponse.Result.OK, new UserBlockAddHelper(Utility.getRootUrl()
                + RuntimeEnvironment.getApplication().getString(R.string.url_user_add_black_user), bob[0], alice[0]).add().getResult());
        FriendPeerChatActivity chat = open(FriendPeerChatActivity.class, chatWith(FriendPeerChatActivity.class, bob));
        sendText(chat, "are you there?");
        // A refused send adds a tip entry with this fixed id, and the message itself ends up
        // marked as failed.
        waitFor("the block tip", () -> chat.getAdapter().getMessageEntryByMessageId("ChatActivity::kUserBlockMessageId") != null);
        assertEquals(chat.getString(R.string.blockMessageTips), last(chat).extraText);
        assertEquals(MessageEntry.State.UPLOADFAILED, chat.getAdapter().getMessageEntry(0).state);

        // group chat: no member picked, no group
        friends(bob, carol);
        CreateFriendChatActivity create = open(CreateFriendChatActivity.class, null);
        View confirm = create.findViewById(R.id.bnConfirm);
        // Confirm stays disabled until at least one friend is picked. Picking the same row again
        // clears it.
        assertFalse(confirm.isEnabled());
        ListView list = create.findViewById(R.id.lvFriend);
        pick(list, 0);
        assertTrue(confirm.isEnabled());
        pick(list, 0);
        assertFalse(confirm.isEnabled());
        assertEquals(create.getString(R.string.choose_friend), text(create, R.id.tvFriendSelected));

        // add a friend: a number that isn't 11 digits, and one nobody registered
        SearchNewFriendActivity search = open(SearchNewFriendActivity.class, null);
        EditText phone = search.findViewById(R.id.et_search_phone);
        // Seven digits is not a valid length, so the format error shows and search is disabled.
        phone.setText("1390000");
        assertEquals(search.getString(R.string.search_friend_hint_format_error), text(search, R.id.tv_search_result_hint));
        assertFalse(search.findViewById(R.id.iv_search).isEnabled());
        phone.setText("13000000000");
        search.findViewById(R.id.iv_search).performClick();
        String unknown = search.getString(R.string.search_friend_hint_part1) + "13000000000" + search.getString(R.string.search_friend_hint_part2);
        // A well-formed number with no member behind it shows the not-found hint and no result
        // row.
        waitFor("not found", () -> text(search, R.id.tv_search_result_hint).equals(unknown));
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());
    }
}
