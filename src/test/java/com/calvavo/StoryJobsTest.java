/*
 * Exercises the story features through the app's screens and checks the results both on the phone
 * and on the server the app talks to. A @Before method gives each test a fake device: a photo
 * album served by a content provider, a back and a front camera, a media player and a humming
 * microphone. Static helpers chain the screens together: next() builds whatever screen the last
 * one started, from the intent it sent, and back() returns a finished screen's result to the
 * screen that started it. Helpers such as inbox() and onServer() ask the server directly, so tests
 * can check what other members would receive.
 */
package com.calvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.ListUserPuzzleResponse;
import com.calvavo.model.Location;
import com.calvavo.model.Message;
import com.calvavo.model.MessageReceiveRequest;
import com.calvavo.model.MessageReceiveResponse;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleUploadResponse;

/**
 * Extends AppTestBase, whose signedInUser, waitFor, runStartedServices and server are used
 * throughout; each test signs in its own member before acting.
 */
public class StoryJobsTest extends AppTestBase {

    /** The device's photo album: the pictures that photo() put there. */
    public static class Album extends ContentProvider {
        /**
         * The column order here must match the order of values in each row that photo() adds,
         * because MatrixCursor.addRow maps values to columns by position.
         */
        static final String[] columns = {"_id", "bucket_id", "picasa_id", "_data", "_display_name", "title", "_size",
                "bucket_display_name", "date_added"};
        /**
         * Static, so the list survives from one test to the next; devices() clears it before each
         * test.
         */
        static final List<Object[]> images = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A thumbnails query gets an empty cursor shaped like the projection it asked for. Any
            // other query gets every image in the fixed column set, whatever its projection,
            // selection or sort order.
            MatrixCursor c = new MatrixCursor(uri.getPath().contains("thumbnails") ? p : columns);
            if (!uri.getPath().contains("thumbnails")) for (Object[] r : images) c.addRow(r);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs before every test, so each test starts with the same devices and an empty album.
     */
    @Before
    public void devices() {
        Robolectric.setupContentProvider(Album.class, "media");
        // A new CameraInfo has facing CAMERA_FACING_BACK by default, so camera 0 is the back
        // camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Every media source reports a duration of 1500 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {   // a microphone that hears a hum
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Writes a sawtooth that climbs from 0 to 6300 in steps of 100 and starts again
                // every 64 samples. For example, sample 65 gets 1 % 64 * 100 = 100.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 64 * 100);
                try {
                    // Blocks for as long as the samples would last at 44100 Hz. A read of 4410
                    // samples sleeps 4410 * 1000 / 44100 = 100 ms.
                    Thread.sleep(size * 1000L / 44100);   // as long as the sound takes
                } catch (InterruptedException e) {
                    // Reports no samples when the reading thread is interrupted, for example when
                    // the recorder stops.
                    return 0;
                }
                return size;
            }
        });
        // Leaves the album empty at the start of each test; tests that need pictures call photo()
        // themselves.
        Album.images.clear();
    }

    /** A picture taken with the phone's camera app, the newest in the album. */
    static void photo(String name) throws Exception {
        // Writes into DCIM under Robolectric's external storage directory, where the row's _data
        // path points.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".jpg");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The image is a blank 64x48 bitmap saved as JPEG at quality 90; only the file's
            // existence and size matter here.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Both _id and date_added use the list size from before the add, so ids run 1, 2, 3...
        // With a clock at t seconds, the first photo gets date t and the second t+1, which keeps a
        // later photo newer even within the same second.
        Album.images.add(new Object[] {Album.images.size() + 1, "1", null, f.getPath(), name, name, f.length(), "Camera",
                (int) (System.currentTimeMillis() / 1000) + Album.images.size()});
    }

    /**
     * Takes the next started intent off the queue, checks that it targets the expected class, then
     * builds that activity with the intent, so it sees the same extras the app sent.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails with the caller's name when the caller started nothing.
        assertNotNull("nothing started from " + from, i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Hands a finished screen's result back to the one that started it. */
    static void back(Activity caller, Activity done) {
        // Takes the intent the caller started for a result, so that receiveResult can match it to
        // the caller's request code.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Passes on the result code and intent that the finished screen set, which runs the
        // caller's onActivityResult.
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Taps the entry with this label in the list dialog on screen. */
    static void choose(int label) {
        // Runs the main looper first, so a dialog that a click only posted is on screen before it
        // is read.
        ShadowLooper.idleMainLooper();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String text = d.getContext().getString(label);
        // Compares each adapter item with the resolved string, so the label must match the list
        // entry exactly.
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            if (text.equals(d.getListView().getAdapter().getItem(i))) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        }
        // Fails the test when no entry matches, rather than tapping the wrong one.
        throw new AssertionError("no " + text + " in the dialog");
    }

    /** The stories that a list shows. */
    static List<PuzzleEntry> stories(ListView list) {
        // Skips rows that are not PuzzleEntry and entries whose puzzle is null, so headers,
        // footers and prompt rows are not counted.
        List<PuzzleEntry> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof PuzzleEntry && ((PuzzleEntry) o).puzzle != null) l.add((PuzzleEntry) o);
        }
        return l;
    }

    static boolean shows(ListView list) {
        // The adapter count includes header and footer views. With one header and no footers, a
        // count of 2 means at least one real row.
        return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    /** The list position of the story with these words, or -1. */
    static int row(ListView list, String words) {
        // Returns the first match only, so two stories with the same words give the lower
        // position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            Puzzle p = o instanceof PuzzleEntry ? ((PuzzleEntry) o).puzzle : null;
            if (p != null && p.getPuzzleWord().equals(words)) return i;
        }
        return -1;
    }

    /** Me tab, "my stories", once the list has loaded. */
    static MePuzzleListActivity myStories() {
        // Built fresh every time, so each call loads the list again rather than reusing an earlier
        // screen.
        MePuzzleListActivity mine = Robolectric.buildActivity(MePuzzleListActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.list_view_puzzle_list);
        waitFor("my stories", () -> shows(list));
        return mine;
    }

    /** Taps the "post a story" prompt at the top of my stories. */
    static void newStory(MePuzzleListActivity mine) {
        ListView list = mine.findViewById(R.id.list_view_puzzle_list);
        // The first position after the headers holds the prompt. Calling getView and performClick
        // fires the row's own click listener, not the list's item listener.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
    }

    /** From a screen whose new-story dialog is up: picks the newest photo and opens the story maker. */
    static PuzzleMakeActivity photosToMaker(Activity screen) {
        choose(R.string.NewPuzzle_photo);
        PhotoSelectActivity album = next(screen, PhotoSelectActivity.class);
        GridView grid = album.findViewById(R.id.gridView);
        // Taps grid position 1, with id 1, on a freshly made view of that cell.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The bt button confirms the selection and finishes the album; back() then delivers its
        // result so the screen opens the maker.
        album.findViewById(R.id.bt).performClick();
        back(screen, album);
        return next(screen, PuzzleMakeActivity.class);
    }

    /** Publishes the story and gives the flag the maker hands back. */
    static boolean publish(PuzzleMakeActivity maker, String words) {
        ((EditText) maker.findViewById(R.id.puzzle_make_edit)).setText(words);
        // The confirm button starts the upload; the maker finishes once it is done, which waitFor
        // watches through isFinishing.
        maker.findViewById(R.id.bn_puzzle_common_confirm).performClick();
        waitFor("the upload", maker::isFinishing);
        // Defaults to false when the maker finished without setting the extra.
        return shadowOf(maker).getResultIntent().getBooleanExtra("PuzzleMakeActivity::kResultFlag", false);
    }

    static void touch(View v, int action, float x, float y) {
        // The down time and the event time are the same, and the meta state is 0, so each call
        // makes a single standalone event.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Long-presses the map a little east of the device's position and takes the place. */
    static PuzzleListActivity pickPlaceOnMap() {
        HotspotBaiduMapActivity map = Robolectric.buildActivity(HotspotBaiduMapActivity.class).setup().get();
        View view = map.getSupportFragmentManager().findFragmentById(R.id.baidu_map).getView();
        // Presses 40 px right of the map view's centre and never sends ACTION_UP, so the press
        // stays down.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f + 40, view.getHeight() / 2f);
        // Running the looper for 2 seconds lets the pending long-press callback fire, because the
        // system long-press timeout is much shorter than that.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Chooses the pressed point from the options menu, which starts the list of stories for
        // that place.
        shadowOf(map).clickMenuItem(R.id.select_as_hotspot);
        return next(map, PuzzleListActivity.class);
    }

    /** The messages waiting for a member on the server, as their app pulls them. */
    static List<Message> inbox(String userId) {
        // Asks for the first page of 20 messages, with a local maximum private message id of 0.
        MessageReceiveResponse r = new MessageDownloadHelper(Utility.getRootUrl()
                + CalvaVoApplication.getContext().getString(R.string.message_receive_url),
                MessageReceiveRequest.newBuilder().setUserId(userId).setLocalMaxPrivateMessageId(0).setPageSize(20).build())
                .download();
        List<Message> l = new ArrayList<>();
        // The result holds only what this one response carries.
        for (int i = 0; i < r.getMessageCount(); i++) l.add(r.getMessage(i));
        return l;
    }

    /** The stories the server lists for a member. */
    static List<Puzzle> onServer(String userId) {
        // Queries the same "me" stories endpoint the app uses, with the member's id.
        ListUserPuzzleResponse r = new UserPuzzleDownloadHelper(Utility.getRootUrl()
                + CalvaVoApplication.getContext().getString(R.string.end_point_mePuzzle), userId, "", 0, 20, true, 20000).Download();
        List<Puzzle> l = new ArrayList<>();
        for (int i = 0; i < r.getPuzzleCount(); i++) l.add(r.getPuzzle(i));
        return l;
    }

    /**
     * Posts three stories in turn, one with a photo, one with a film and one with a voice, and
     * checks each one through the app's lists or local table.
     */
    @Test
    public void postAStoryWithPhotosAFilmOrAVoice() throws Exception {
        signedInUser("Poster");
        photo("harbour");
        MePuzzleListActivity mine = myStories();
        newStory(mine);

        PuzzleMakeActivity maker = photosToMaker(mine);
        maker.findViewById(R.id.puzzle_where_can_see_select_layout).performClick();
        HotspotSelectActivity where = next(maker, HotspotSelectActivity.class);
        ListView places = where.findViewById(android.R.id.list);
        // The first row after the headers is the current position, matching the map_current label
        // checked below.
        places.performItemClick(null, places.getHeaderViewsCount(), 0);   // where I am now
        shadowOf(where).clickMenuItem(R.id.action_done);
        // Returning the place to the maker is what fills the place name that the assertion reads.
        back(maker, where);
        assertEquals(mine.getString(R.string.map_current),
                ((TextView) maker.findViewById(R.id.puzzle_where_can_see_select_name)).getText().toString());
        assertTrue(publish(maker, "Boats at dawn"));
        assertTrue("the album keeps the photo", new File(Environment.getExternalStorageDirectory(), "DCIM/harbour.jpg").exists());
        back(mine, maker);
        // This toast comes from the caller's result handling, so it can only be checked after
        // back().
        assertEquals(mine.getString(R.string.puzzle_make_success), ShadowToast.getTextOfLatestToast());

        newStory(mine);
        choose(R.string.NewPuzzle_video);
        VideoCaptureActivity camera = next(mine, VideoCaptureActivity.class);
        View button = camera.findViewById(R.id.button_take);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // The recorder's countdown timer exists only once recording has begun, so the preview
        // frames below go into a recording.
        waitFor("the recorder", () -> camera.countDownTimer != null);
        Camera device = ((VideoCaptureFragment) camera.getFragmentManager()
                .findFragmentByTag("VideoCaptureFragment::kFragmentTag")).cameraView.camera;
        // The frame size follows the camera's preview size: width * height * 3 / 2 bytes, the size
        // of a 4:2:0 frame at 12 bits per pixel. A 640x480 preview would take 460800 bytes.
        Camera.Size size = device.getParameters().getPreviewSize();
        // 30 frames with 50 ms between them add up to 1.5 seconds.
        for (int f = 0; f < 30; f++) {   // a second and a half of preview frames
            shadowOf(device).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            Thread.sleep(50);
        }
        touch(button, MotionEvent.ACTION_UP, 5, 5);
        waitFor("the film", camera::isFinishing);
        // The camera's result makes the caller start the maker, which the next line picks up.
        back(mine, camera);
        maker = next(mine, PuzzleMakeActivity.class);
        assertEquals(View.VISIBLE, maker.findViewById(R.id.puzzle_make_video).getVisibility());
        assertTrue(publish(maker, "The tide coming in"));

        ListView list2 = myStories().findViewById(R.id.list_view_puzzle_list);
        // Waits for exactly two stories; a third row would keep the wait going.
        waitFor("my two stories", () -> stories(list2).size() == 2);
        // The film, posted second, is expected at position 0 and the photo story at position 1.
        Puzzle film = stories(list2).get(0).puzzle;
        assertEquals("The tide coming in", film.getPuzzleWord());
        assertTrue(film.getVideo().getLength() > 1000);
        assertEquals(1, stories(list2).get(1).puzzle.getImageCount());

        // Voice stories are made from a place's story list, so the map picks a place first.
        PuzzleListActivity place = pickPlaceOnMap();
        place.onNewPuzzleFromVoice();   // no dialog offers voice (voiceEnable off, menu item hidden): its listener as they would
        // Confirms the dialog that the voice listener shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the app checks the microphone again
        VoiceCaptureActivity mic = next(place, VoiceCaptureActivity.class);
        View hold = mic.findViewById(R.id.camera_button);
        touch(hold, MotionEvent.ACTION_DOWN, 5, 5);   // on the "High" voice page
        for (int i = 0; i < 15; i++) {   // held for a second and a half
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        touch(hold, MotionEvent.ACTION_UP, 5, 5);
        // The mic screen finishes once the held recording has been processed.
        waitFor("the pitched voice", mic::isFinishing);
        back(place, mic);
        maker = next(place, PuzzleMakeActivity.class);
        assertEquals(View.VISIBLE, maker.findViewById(R.id.puzzle_make_audio_layout).getVisibility());
        // An empty text is allowed here, because the story carries a voice.
        assertTrue(publish(maker, ""));
        // Reads the newest story for the place's poi id from the local table, not from the list on
        // screen.
        Puzzle voice = PuzzleListTable.findLatestPuzzleByPoiId(place.getIntent().getStringExtra("PuzzleListActivity::kPoiId")).puzzle;
        assertTrue(voice.getWave().getLength() > 10000);
    }

    /** My stories offer to post a story today when my last one was made on this day last month. */
    @Test
    public void aStoryFromThisDayLastMonthLeavesThePostPrompt() {
        String me = signedInUser("Monthly");
        Calendar then = Calendar.getInstance();
        then.add(Calendar.MONTH, -1);
        Puzzle old = Puzzle.newBuilder().setPuzzleId(Utility.newLiveshowId()).setAuthorUserId(me)
                .setCreateTime(then.getTimeInMillis()).setCreateDate(DateHelper.parseLongToString(then.getTimeInMillis()))
                .setLocation(Location.newBuilder().setLatitude(39.9f).setLongitude(116.4f).setCity("city").setProvince("city"))
                .setMediaType(Puzzle.MediaType.TEXT).setPuzzleWord("A month ago").build();
        // Uploads straight to the server without the maker, so the story's dates can be set a
        // month back.
        assertEquals(PuzzleUploadResponse.Result.OK, new PuzzleUploadHelper(Utility.getRootUrl()
                + CalvaVoApplication.getContext().getString(R.string.api_commit_Puzzle), old).Upload().getResult());
        // The list loads the old story from the server, because the phone never made it.
        ListView list = myStories().findViewById(R.id.list_view_puzzle_list);
        waitFor("the old story", () -> row(list, "A month ago") >= 0);
        // Checks the first row after the headers, the one that newStory() taps.
        assertEquals(2, ((PuzzleEntry) list.getAdapter().getItem(list.getHeaderViewsCount())).itemType);
    }

    /**
     * One member posts a photo story at a place. Another member finds it there from the server,
     * opens its picture and writes in its group chat.
     */
    @Test
    public void browseTheStoriesAtAPlace() throws Exception {
        signedInUser("Mapper");
        photo("bridge");
        PuzzleListActivity place = pickPlaceOnMap();
        ListView list = place.findViewById(R.id.puzzle_list);
        // Waits for a non-header row before opening the menu, so the place list has finished
        // loading.
        waitFor("the place's stories", () -> shows(list));
        shadowOf(place).clickMenuItem(R.id.action_new_puzzle);
        assertTrue(publish(photosToMaker(place), "Under the bridge"));
        String poiId = place.getIntent().getStringExtra("PuzzleListActivity::kPoiId");
        // Removes the local copy, so the second member's list can only show the story if it comes
        // from the server.
        PuzzleListTable.delPuzzleEntryByPuzzleId(PuzzleListTable.findLatestPuzzleByPoiId(poiId).puzzle.getPuzzleId());

        signedInUser("Walker");   // another member, whose phone has not seen the story
        PuzzleListActivity there = pickPlaceOnMap();
        ListView list2 = there.findViewById(R.id.puzzle_list);
        // The same long press lands on the same place, so both members see the same poi.
        waitFor("the story from the server", () -> row(list2, "Under the bridge") >= 0);
        int at = row(list2, "Under the bridge");
        Puzzle story = ((PuzzleEntry) list2.getAdapter().getItem(at)).puzzle;
        assertEquals("Mapper", story.getAuthorNickname());
        // Builds the row's view, whose picture gets its click listener later, so the wait below
        // watches the view itself.
        View row = list2.getAdapter().getView(at, null, list2);
        View picture = row.findViewById(R.id.image);
        waitFor("the picture", picture::hasOnClickListeners);
        picture.performClick();
        PhotoGalleryActivity gallery = next(there, PhotoGalleryActivity.class);
        // The first image path contains the story's id.
        assertTrue(gallery.getIntent().getStringArrayExtra("PhotoGalleryActivity:imagePath")[0].contains(story.getPuzzleId()));

        // Tapping the row's item is what asks to join the story's group.
        list2.performItemClick(row, at, 0);
        // peekNextStartedActivity leaves the intent in place, so next() below can still take it.
        waitFor("joining the story's group", () -> shadowOf(there).peekNextStartedActivity() != null);
        PuzzleGroupChatActivity chat = next(there, PuzzleGroupChatActivity.class);
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("Is the path open?");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        waitFor("the message to reach the author", () -> inbox(story.getAuthorUserId()).stream()
                .anyMatch(m -> m.getText().equals("Is the path open?")));
    }

    /**
     * A reader opens a shared story, likes it, follows its author and writes to the author
     * privately; each step is checked on the server.
     */
    @Test
    public void openAStoryAndDiscussIt() throws Exception {
        String author = signedInUser("Teller");
        photo("market");
        MePuzzleListActivity mine = myStories();
        newStory(mine);
        PuzzleMakeActivity maker = photosToMaker(mine);
        maker.findViewById(R.id.puzzle_comment_select_layout).performClick();
        // Chooses the comment option before publishing, so the story is made with that setting.
        choose(R.string.puzzle_comment_ext_user);
        assertTrue(publish(maker, "Fresh figs today"));
        // The author has just this one story, so get(0) is the story posted above.
        String puzzleId = onServer(author).get(0).getPuzzleId();

        String reader = signedInUser("Reader");   // the story was shared with them in a chat
        // The opening extras say the story comes from a share, the way a chat link would open it.
        Intent open = new Intent(mine, PuzzleContentActivity.class).putExtra(PuzzleContentActivity.kPuzzleId, puzzleId)
                .putExtra(PuzzleContentActivity.kFrom, PuzzleContentActivity.kFromPuzzleShare);
        PuzzleContentActivity story = Robolectric.buildActivity(PuzzleContentActivity.class, open).setup().get();
        ListView content = story.findViewById(R.id.lv_puzzleContent);
        // Row 0 of the content list is the story itself.
        View row = content.getAdapter().getView(0, null, content);
        assertEquals("Fresh figs today", ((ExpandableTextView) row.findViewById(R.id.description_tv)).getText().toString());

        row.findViewById(R.id.like_frame).performClick();
        // Builds a new row view to read the like count after the click has updated the data.
        assertEquals("1", ((TextView) content.getAdapter().getView(0, null, content).findViewById(R.id.like)).getText().toString());
        waitFor("the like on the server", () -> onServer(author).get(0).getLikeCount() == 1);

        row.findViewById(R.id.iv_head).performClick();
        // Tapping the author's head fills the popup; its content view holds the follow control.
        View popup = story.mPopupUserInfo.getContentView();
        TextView follow = popup.findViewById(R.id.tv_follow_action);
        follow.performClick();
        assertEquals(story.getString(R.string.home_user_profile_followed), follow.getText().toString());
        // The follow is recorded locally only once the server agrees, hence the wait on the local
        // table.
        waitFor("the server's yes to the follow", () -> FollowUserTable.getFollowUserByUserId(author).isFollowed);
        // Asks the server for the author's profile as the reader sees it; the author has one
        // follower after this.
        assertEquals(1, new UserProfileGetHelper(Utility.getRootUrl() + story.getString(R.string.user_get_profile_request_fragment),
                reader, author, "", "").get().getFollowedUserNumber());

        content.performItemClick(row, 0, 0);
        PuzzlePeerChatActivity chat = next(story, PuzzlePeerChatActivity.class);
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("How much are they?");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        // Only a message of type PUZZLE_P2P tied to this story's id counts.
        waitFor("the private reply to reach the author", () -> inbox(author).stream()
                .anyMatch(m -> m.getText().equals("How much are they?") && m.getType() == Message.Type.PUZZLE_P2P
                        && m.getPuzzleId().equals(puzzleId)));
    }

    /**
     * Shares a story with a friend's chat and through the system share sheet, then deletes it, and
     * checks the phone and the server after each step.
     */
    @Test
    public void manageAndShareMyStories() throws Exception {
        // Makes a new phone number on each run from the last four digits of the microsecond clock.
        // For example, a nanoTime of 123456789012 gives 123456789 % 10000 = 6789, so
        // "13900006789". Values under 1000 make a shorter number: 42 gives "139000042".
        String phone = "1390000" + (System.nanoTime() / 1000 % 10000);
        String pal = server.addUser("86", phone, "Pal");
        String me = signedInUser("Keeper");
        // Puts the friend straight into the local table, so the share list can offer them without
        // a contacts sync.
        new FriendTable().addFriend(com.calvavo.model.Friend.newBuilder().setUserId(pal).setNickName("Pal")   // found by the contacts sync
                .setPhoneNumber(com.calvavo.model.PhoneNumber.newBuilder().setRegionCode("86").setPhoneNumber(phone))
                .setDownloadFromServer(1).build());
        photo("garden");
        MePuzzleListActivity mine = myStories();
        newStory(mine);
        assertTrue(publish(photosToMaker(mine), "Roses in bloom"));
        assertEquals(1, onServer(me).size());

        MePuzzleListActivity again = myStories();
        ListView list2 = again.findViewById(R.id.list_view_puzzle_list);
        waitFor("my story", () -> row(list2, "Roses in bloom") >= 0);
        int at = row(list2, "Roses in bloom");
        Puzzle story = ((PuzzleEntry) list2.getAdapter().getItem(at)).puzzle;
        // Long-pressing a row opens the story's list dialog that choose() picks from.
        list2.getAdapter().getView(at, null, list2).performLongClick();
        choose(R.string.puzzle_dialog_conversation_share);
        ShareActivity share = next(again, ShareActivity.class);
        ListView targets = share.findViewById(R.id.list);
        // The signed-in member has exactly one friend, the one added above.
        waitFor("my friends", () -> targets.getAdapter().getCount() == 1);
        targets.performItemClick(null, 0, 0);
        FriendPeerChatActivity chat = next(share, FriendPeerChatActivity.class);
        // The story is checked in the friend's inbox by its media type, its id and its words.
        waitFor("the story in Pal's chat", () -> inbox(pal).stream().anyMatch(m -> m.getMediaType() == Message.MediaType.SHARE_PUZZLE
                && m.getPuzzleId().equals(story.getPuzzleId()) && m.getPuzzle().getPuzzleWord().equals("Roses in bloom")));

        // Each action needs a new long press, because the earlier choice closed the dialog.
        list2.getAdapter().getView(at, null, list2).performLongClick();
        choose(R.string.puzzle_dialog_SNS_share);
        // Sharing to other apps goes through a system chooser that wraps the real send intent.
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the story's landing address on the app's server.
        assertTrue(text, text.startsWith(Utility.getRootUrl() + again.getString(R.string.liveshow_landing_url)));
        runStartedServices();   // the forward notice

        list2.getAdapter().getView(at, null, list2).performLongClick();
        choose(R.string.puzzle_dialog_author_delete);
        assertEquals(again.getString(R.string.puzzle_my_delete), ShadowToast.getTextOfLatestToast());
        // The story disappears from the list on screen without reloading it.
        assertTrue(stories(list2).isEmpty());
        assertNull(PuzzleListTable.getPuzzleEntryByPuzzleId(story.getPuzzleId()));
        // Only the server's copy takes time to go away, so only that step waits.
        waitFor("the server to drop it", () -> onServer(me).isEmpty());
    }

    /**
     * Publishing is refused when a story has no content, when no place is chosen or when the
     * account is unknown. The photo album also stops at its limit.
     */
    @Test
    public void aStoryNeedsSomethingToShowAPlaceAndTheServersYes() throws Exception {
        signedInUser("Careful");
        Intent bare = new Intent(CalvaVoApplication.getContext(), PuzzleMakeActivity.class)
                .putExtra("PuzzleMakeActivity::poiId", "p1").putExtra("PuzzleMakeActivity::poiName", "Pier");
        PuzzleMakeActivity empty = Robolectric.buildActivity(PuzzleMakeActivity.class, bare).setup().get();
        empty.findViewById(R.id.bn_puzzle_common_confirm).performClick();   // no words, no photo, no film, no voice
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With nothing to post, the maker stays open and shows no toast.
        assertFalse(empty.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        HotspotSelectActivity where = Robolectric.buildActivity(HotspotSelectActivity.class, new Intent()
                .putExtra(HotspotSelectActivity.kTitle, "Where")).setup().get();
        shadowOf(where).clickMenuItem(R.id.action_done);   // nothing ticked
        assertFalse(where.isFinishing());
        HotspotBaiduMapActivity map = Robolectric.buildActivity(HotspotBaiduMapActivity.class).setup().get();
        shadowOf(map).clickMenuItem(R.id.select_as_hotspot);   // no point pressed on the map
        // Without a pressed point, the map just closes and starts no place list.
        assertTrue(map.isFinishing());
        assertNull(shadowOf(map).getNextStartedActivity());

        photo("one");
        photo("two");
        // Sets the album's limit to one picture.
        PhotoSelectActivity album = Robolectric.buildActivity(PhotoSelectActivity.class, new Intent()
                .putExtra(PhotoSelectActivity.kLimitExtra, 1)).setup().get();
        GridView grid = album.findViewById(R.id.gridView);
        // The grid taps are positions 1 and 2, the two photos; the second goes past the limit.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // The limit message is formatted with the limit, 1.
        assertEquals(String.format(album.getString(R.string.album_select_reach_limit), 1), ShadowToast.getTextOfLatestToast());
        // The second tap was refused, so only one picture is selected.
        assertEquals(1, album.selectImage.size());

        // Saved after the photos, so the uploads below run under the unknown account.
        LoginSession.save("86", "13900000000", "", "gone", "Gone", "");   // an account the server no longer has
        MePuzzleListActivity mine = myStories();
        newStory(mine);
        PuzzleMakeActivity maker = photosToMaker(mine);
        // The maker still finishes, but its result flag is false.
        assertFalse(publish(maker, "Lost words"));
        assertEquals(mine.getString(R.string.puzzle_done_upload_faild), ShadowToast.getTextOfLatestToast());
        back(mine, maker);
        // The caller shows its own failure toast once the result comes back.
        assertEquals(mine.getString(R.string.puzzle_make_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(stories(myStories().findViewById(R.id.list_view_puzzle_list)).isEmpty());   // kept on the phone as failed, not shown
    }
}
