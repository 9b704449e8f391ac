/*
 * Drives the app's home feed, star list, follow tab, profile and user search screens under
 * Robolectric against the local server, each test setting up members and data through the app's
 * own network helpers before building activities. Posting a show, following, fetching a profile
 * and choosing or confirming a dialog entry are shared helpers, and the list lookups poll through
 * waitFor so that started services, the main looper and background threads can finish their
 * fetches. Since signedInUser overwrites the saved session, the member signed in last is the one
 * the activities run as, while follows and profile name their users explicitly.
 */
package com.calvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.FileMeta;
import com.calvavo.model.FollowUserRequest;
import com.calvavo.model.FollowUserResponse;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Location;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleListRequest;
import com.calvavo.model.PuzzleListResponse;
import com.calvavo.model.PuzzleUploadResponse;
import com.calvavo.model.UserGetProfileResponse;
import com.calvavo.model.UserUpdateProfileResponse;

public class FeedJobsTest extends AppTestBase {

    /** A live show posted by another member through the app's own upload path; returns its puzzle id. */
    private static String postShow(String authorId, String name, String city) throws Exception {
        // Two separate ids: one names the puzzle, the other names the live show inside it and also
        // keys the avatar file.
        String puzzleId = Utility.newLiveshowId(), showId = Utility.newLiveshowId();
        File avatar = FileHelper.getLiveShowAvatarFile(showId);
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // An 8x8 PNG is written so the avatar file has real content; its MD5 and length are
            // read back into the puzzle's avatar metadata below and must match what the upload
            // sends.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The creation time, a fixed location with the city given twice (as city and province),
        // the LIVE_SHOW media type and the show profile pointing back at the puzzle id make up the
        // post the feed lists show.
        Puzzle puzzle = Puzzle.newBuilder().setPuzzleId(puzzleId).setAuthorUserId(authorId)
                .setCreateTime(DateHelper.currentDateTimeLong()).setCreateDate(DateHelper.currentDateTime())
                .setLocation(Location.newBuilder().setLatitude(39.9087f).setLongitude(116.3975f).setCity(city).setProvince(city))
                .setMediaType(Puzzle.MediaType.LIVE_SHOW)
                .setLiveShow(LiveShowProfile.newBuilder().setLiveShowId(showId).setName(name).setPuzzleId(puzzleId).setHasAvatar(true))
                .setLiveShowAvatar(FileMeta.newBuilder().setMD5(new MD5Helper().md5(avatar)).setLength(avatar.length()))
                .build();
        // Goes through the upload helper rather than the server object, so the post takes the same
        // path as one made on a member's phone.
        PuzzleUploadResponse response = new PuzzleUploadHelper(Utility.getRootUrl()
                + RuntimeEnvironment.getApplication().getString(R.string.api_commit_Puzzle), puzzle).Upload();
        assertEquals(PuzzleUploadResponse.Result.OK, response.getResult());
        return puzzleId;
    }

    /** The home tab's feed list for a sub-tab (0 Hot, 1 Following, 2 Same city), once it holds the puzzle. */
    private static FunhuntListFragment feed(MainActivity main, int tab, String puzzleId) {
        // The fragment for a sub-tab may not exist yet, and its adapter fills only after a fetch,
        // so each of these is checked before looking for the row; waitFor keeps services and the
        // main looper running between checks.
        waitFor("feed tab " + tab + " to list " + puzzleId, () -> {
            FunhuntListFragment f = (FunhuntListFragment) main.getFragmentManager().findFragmentByTag("fragmentTag:" + tab);
            return f != null && f.adapter != null && row(f, puzzleId) != null;
        });
        // Looked up again after the wait because the lambda's result is only a boolean.
        return (FunhuntListFragment) main.getFragmentManager().findFragmentByTag("fragmentTag:" + tab);
    }

    /** The row the list shows for the puzzle, or null. */
    private static View row(FunhuntListFragment list, String puzzleId) {
        // Scans every adapter entry; the first whose puzzle id matches is returned, so a missing
        // puzzle yields null rather than an exception.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (list.adapter.getItem(i).puzzle.getPuzzleId().equals(puzzleId)) {
                // The view is requested with no view to reuse and the list as parent, so the
                // returned row carries the listeners the adapter sets, and clicks on it act as
                // clicks on the list's row.
                return list.adapter.getView(i, null, (ViewGroup) list.getView().findViewById(R.id.lvMessage));
            }
        }
        return null;
    }

    /** Taps the entry with this label in the latest list dialog. */
    private static void choose(int label) {
        // Entries are matched by their label text, not by position, so the test does not depend on
        // the menu's order.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (RuntimeEnvironment.getApplication().getString(label).equals(items.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        // Reached only when no entry's text equals the label, which names the missing entry in the
        // failure.
        throw new AssertionError("no dialog entry " + RuntimeEnvironment.getApplication().getString(label));
    }

    @Test
    public void homeFeedListsShowsHotFollowingAndInTownWithTheItemMenu() throws Exception {
        String ann = signedInUser("Ann");
        String annShow = postShow(ann, "Ann live", "北京市");
        String vic = signedInUser("Vic");
        String vicShow = postShow(vic, "Vic live", "北京市");
        // Each test starts with no location client, so it is made and started here; the wait below
        // holds until a latitude has been recorded, and the Same city list needs one to list
        // anything.
        GeoLocation.getInstance().init();
        waitFor("a location fix", () -> CurrentPoiInfo.getPoiLatitude() != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        FunhuntListFragment hot = feed(main, 0, annShow);
        View annRow = row(hot, annShow);
        assertEquals("Ann live", ((TextView) annRow.findViewById(R.id.text_puzzle_word)).getText().toString());
        assertEquals(View.VISIBLE, annRow.findViewById(R.id.frame_text_info).getVisibility());
        assertEquals("Ann", ((TextView) annRow.findViewById(R.id.tv_author_nickname)).getText().toString());

        // A one-element array lets the receiver's callback write a result the waiting lambda can
        // read; it stays false until a broadcast arrives with the result extra set.
        boolean[] reported = {false};
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reported[0] = intent.getBooleanExtra("reportSpamPuzzleResult", false);
            }
        }, new IntentFilter("reportSpamPuzzle"));
        annRow.performLongClick();
        choose(R.string.puzzle_dialog_report_spam);
        // Choosing the report entry opens a second list dialog, and its first item is taken to
        // send the report.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("the report to be taken", () -> reported[0]);

        row(hot, annShow).performLongClick();
        choose(R.string.puzzle_dialog_SNS_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the show's own id, read back from the puzzle table the
        // feed fetch filled.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(PuzzleListTable.getPuzzleEntryByPuzzleId(annShow).puzzle.getLiveShow().getLiveShowId()));

        row(hot, annShow).performLongClick();
        choose(R.string.puzzle_dialog_conversation_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(annShow, share.getStringExtra("puzzleId"));

        row(feed(main, 0, vicShow), vicShow).performLongClick();
        choose(R.string.puzzle_dialog_author_delete);
        // The row leaves the Hot list at once, before the deletion's service has run.
        assertEquals(null, row(hot, vicShow));
        // The deletion is sent by a started service; running it now lets the server check below
        // see the change.
        runStartedServices();
        waitFor("the server to drop the deleted show", () -> {
            // Asks, as Vic, for the latest 50 puzzles of all members, and passes once the deleted
            // show is no longer among them.
            PuzzleListResponse r = new FunhuntPuzzleDownloadHelper(Utility.getRootUrl() + main.getString(R.string.url_puzzle_list),
                    vic, PuzzleListRequest.ListType.LATEST_ALL, "", 0, 50, false, 20000, Location.newBuilder()).Download();
            return r.getPuzzleList().stream().noneMatch(p -> p.getPuzzleId().equals(vicShow));
        });

        // Following: follow Ann from her avatar on the show, then her show is in the Following list.
        row(hot, annShow).findViewById(R.id.iv_author_avatar).performClick();
        // The avatar tap only records a started activity; building that activity from the recorded
        // intent is what opens Ann's profile.
        MeFollowUserInfoActivity profile = Robolectric.buildActivity(MeFollowUserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The follow asks for confirmation first, so confirm must follow or nothing is sent.
        profile.findViewById(R.id.follow_user_info_follow_btn).performClick();
        confirm();
        profile.finish();
        main.findViewById(R.id.tabLikeTab).performClick();
        feed(main, 1, annShow);

        main.findViewById(R.id.tabSameCityTab).performClick();
        feed(main, 2, annShow);
    }

    /** A member's follow of another, sent with the follower's session as the app's follow action does. */
    private static void follows(String userId, String targetId) {
        // Sends the follow directly with both ids, so it works for any member regardless of who is
        // signed in.
        FollowUserResponse r = new UserFollowHelper(Utility.getRootUrl() + RuntimeEnvironment.getApplication()
                .getString(R.string.url_user_follow), FollowUserRequest.newBuilder().setUserId(userId).setTargetUserId(targetId).build()).follow();
        // A result other than OK fails the calling test here, before any screen is built.
        assertEquals(FollowUserResponse.Result.OK, r.getResult());
    }

    /** A user's profile as the server holds it. */
    private static UserGetProfileResponse profile(String userId) {
        // The user id is passed as both the asking and the asked user.
        return new UserProfileGetHelper(Utility.getRootUrl() + RuntimeEnvironment.getApplication()
                .getString(R.string.root_url_api_user_profile_fetch), userId, userId, "", "").get();
    }

    /**
     * The positive button is pressed on the newest dialog, then the main looper is idled so the
     * work it posts runs before the caller's next check.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void starListFromHomeFollowsAStarAndOpensTheirProfile() {
        // Eight fans each sign in long enough to be created, then follow Sue by explicit id; with
        // Vic signed in last, Sue's count starts at 8 and Vic's own follow makes it 9.
        String sue = signedInUser("Sue");
        for (int i = 0; i < 8; i++) {
            follows(signedInUser("Fan" + i), sue);
        }
        signedInUser("Vic");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabMagic).performClick();
        StarListActivity stars = Robolectric.buildActivity(StarListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = stars.findViewById(R.id.lv_star_list);
        waitFor("the star list", () -> list.getAdapter().getCount() > 0);
        // A later match overwrites an earlier one, so at ends on Sue's last position in the list,
        // or stays -1 if she is not listed.
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            at = sue.equals(((StarEntry) list.getAdapter().getItem(i)).userId) ? i : at;
        }
        View row = list.getAdapter().getView(at, null, list);
        assertEquals("Sue", ((TextView) row.findViewById(R.id.tvStarUserName)).getText().toString());
        assertEquals("8", ((TextView) row.findViewById(R.id.tvFollowNumber)).getText().toString());

        row.findViewById(R.id.tvUserAction).performClick();
        confirm();
        // The row's count rises to 9 as soon as the follow is confirmed, ahead of the server; the
        // wait below then checks both the server's count and the local follow table.
        assertEquals("9", ((TextView) row.findViewById(R.id.tvFollowNumber)).getText().toString());
        waitFor("the follow on the server and in the follow table", () -> profile(sue).getFollowedUserNumber() == 9
                && FollowUserTable.getFollowUserByUserId(sue).isFollowed);

        shadowOf(list).performItemClick(at);
        Intent open = shadowOf(stars).getNextStartedActivity();
        // The extra's default of 0 makes a missing extra fail this check; 3 is the value the star
        // list sets.
        assertEquals(3, open.getIntExtra("MeFollowUserInfoActivity::from", 0));
        MeFollowUserInfoActivity info = Robolectric.buildActivity(MeFollowUserInfoActivity.class, open).setup().get();
        assertEquals("Sue", text(info, R.id.contact_profile_info_name_tv));
        assertEquals(info.getString(R.string.already_follow), text(info, R.id.follow_user_info_follow_btn));
    }

    @Test
    public void profileFromAShowFollowsUnfollowsChatsAndOpensTheShopAndShows() throws Exception {
        String ann = signedInUser("Ann");
        String annShow = postShow(ann, "Ann on stage", "北京市");
        // Sets Ann's shop address and name on the server without an avatar upload, so her profile
        // page has a shop to show and open.
        assertEquals(UserUpdateProfileResponse.Result.OK, new UserProfileUploadHelper(Utility.getRootUrl()
                + RuntimeEnvironment.getApplication().getString(R.string.user_upload_profile), ann, null, null, "", "qihu")
                .withUploadAvatar(false).updateShopUrl("shop.example.com/ann", "Ann's shop").upload().getResult());
        signedInUser("Vic");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(feed(main, 0, annShow), annShow).findViewById(R.id.iv_author_avatar).performClick();
        MeFollowUserInfoActivity info = Robolectric.buildActivity(MeFollowUserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The shop name is filled only once the profile arrives from the server, so this wait also
        // shows the fetch has finished.
        waitFor("the profile from the server", () -> text(info, R.id.showshop_name_tv).equals("Ann's shop"));
        assertEquals("Ann", text(info, R.id.contact_profile_info_name_tv));
        // The show list is a child fragment of one of the profile's pages, so every page's child
        // fragment manager is searched for it.
        waitFor("Ann's shows", () -> info.getFragmentManager().getFragments().stream().anyMatch(page -> {
            Fragment shows = page.getChildFragmentManager().findFragmentById(R.id.me_puzzle_all_container);
            return shows instanceof MeLiveshowListFragment && ((MeLiveshowListFragment) shows).adapter.getCount() > 0;
        }));

        info.findViewById(R.id.follow_user_info_follow_btn).performClick();
        confirm();
        // The follow goes out through a started service; it is run here, and waitFor keeps running
        // services for the unfollow below.
        runStartedServices();
        waitFor("the follow on the server and in the follow table", () -> profile(ann).getFollowedUserNumber() == 1
                && FollowUserTable.getFollowUserByUserId(ann).isFollowed);
        assertEquals(info.getString(R.string.already_follow), text(info, R.id.follow_user_info_follow_btn));
        info.findViewById(R.id.follow_user_info_follow_btn).performClick();
        confirm();
        // The button's text flips back right after confirming, while the server's count reaches 0
        // only after the wait below.
        assertEquals(info.getString(R.string.follow), text(info, R.id.follow_user_info_follow_btn));
        waitFor("the unfollow to reach the server", () -> profile(ann).getFollowedUserNumber() == 0);

        info.findViewById(R.id.follow_user_info_send_chat_btn).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(FriendPeerSnapChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ann, chat.getStringExtra("userId"));
        info.findViewById(R.id.me_info_show_shop).performClick();
        assertEquals("shop.example.com/ann", shadowOf(info).getNextStartedActivity().getStringExtra("WebViewActivity::kTargetWebViewUrl"));
    }

    /** The list shown in the follow tab (MainActivity's second tab), once it holds the user's row. */
    private static View followRow(MainActivity main, Class<? extends Fragment> type, String userId) {
        // A one-element array lets the polling lambda hand the found row back to the caller.
        View[] row = {null};
        waitFor(type.getSimpleName() + " to list " + userId, () -> {
            // The follow tab's fragment sits under a tag different from the feed tabs', and the
            // list itself is a child fragment inside its follow container.
            Fragment f = main.getFragmentManager().findFragmentByTag("MainActivityfragmentTag:1")
                    .getChildFragmentManager().findFragmentById(R.id.me_follow_container);
            // The adapter stays null until the container holds the requested fragment type, which
            // keeps the loop below from running; each fragment type keeps its adapter in its own
            // field.
            ArrayAdapter<?> adapter = !type.isInstance(f) ? null : f instanceof MeFollowUserListFragment
                    ? ((MeFollowUserListFragment) f).adapter : ((MeFollowedUserListFragment) f).adapter;
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object entry = adapter.getItem(i);
                // The entry's class decides which field holds the user id, since the two lists
                // hold different entry types.
                if (userId.equals(entry instanceof FollowUserEntry ? ((FollowUserEntry) entry).userId : ((FollowedUserEntry) entry).userId)) {
                    // The two fragments place their lists under different view ids, and the same
                    // view id picks the parent for the row.
                    row[0] = adapter.getView(i, null, (ViewGroup) f.getView().findViewById(f instanceof MeFollowUserListFragment ? R.id.follow_list : R.id.list_view));
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void followTabListsWhomIFollowAndMyFans() {
        String ann = signedInUser("Ann");
        String bob = signedInUser("Bob");
        String vic = signedInUser("Vic");
        // Vic follows Ann and Bob follows Vic, so Vic, signed in last, has Ann in the following
        // list and Bob among the fans.
        follows(vic, ann);
        follows(bob, vic);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.LinearLayout_Tab_Like).performClick();
        View annRow = followRow(main, MeFollowUserListFragment.class, ann);
        assertEquals("Ann", ((TextView) annRow.findViewById(R.id.textViewFollowUserNickname)).getText().toString());
        assertTrue(FollowUserTable.getFollowUserByUserId(ann).isFollowed);

        main.findViewById(R.id.me_follow_tab_fans).performClick();
        View bobRow = followRow(main, MeFollowedUserListFragment.class, bob);
        assertEquals("Bob", ((TextView) bobRow.findViewById(R.id.user_nick_name)).getText().toString());
        bobRow.findViewById(R.id.ll_follow_user_info).performClick();
        MeFollowUserInfoActivity info = Robolectric.buildActivity(MeFollowUserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Bob", text(info, R.id.contact_profile_info_name_tv));
        // Bob follows Vic but not the other way round, so the button still offers to follow.
        assertEquals(info.getString(R.string.follow), text(info, R.id.follow_user_info_follow_btn));
    }

    @Test
    public void searchFindsAUserByPhoneNumberOrShortId() {
        String ann = signedInUser("Ann");
        // Read before Vic signs in, because the next signedInUser overwrites the saved session.
        String phone = LoginSession.getInstance().getPhoneNumber();
        assertEquals(UserUpdateProfileResponse.Result.OK, new UserProfileUploadHelper(Utility.getRootUrl()
                + RuntimeEnvironment.getApplication().getString(R.string.user_upload_profile), ann, null, null, "", "qihu")
                .withUploadAvatar(false).updateShortId("zola88").upload().getResult());
        signedInUser("Vic");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabNewFriend).performClick();
        Activity search = Robolectric.buildActivity(SearchUserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search_phone)).setText(phone);
        search.findViewById(R.id.iv_search).performClick();
        waitFor("the search result", () -> search.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        assertEquals("Ann", text(search, R.id.tv_new_contact_nick));
        search.findViewById(R.id.ll_search_result).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        // The intent carries Ann's id, and building the contact screen from it shows her nickname.
        assertEquals(ann, open.getStringExtra("ContactInfoActivity::userId"));
        assertEquals("Ann", text(Robolectric.buildActivity(ContactInfoActivity.class, open).setup().get(), R.id.tvContactInfoNickName));

        ((EditText) search.findViewById(R.id.et_search_phone)).setText("zola88");
        search.findViewById(R.id.iv_search).performClick();
        waitFor("the short id's result", () -> search.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.ll_search_result).performClick();
        assertEquals(ann, shadowOf(search).getNextStartedActivity().getStringExtra("ContactInfoActivity::userId"));
    }

    @Test
    public void feedTabsWithNothingToListGiveTheirHintsAndInTownLocatesOnRequest() throws Exception {
        String ann = signedInUser("Ann");
        String annShow = postShow(ann, "Ann in town", "北京市");
        signedInUser("Vic");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Vic follows nobody, so the Following list is expected to show its empty hint and an
        // action that opens the star list.
        main.findViewById(R.id.tabLikeTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View following = main.getFragmentManager().findFragmentByTag("fragmentTag:1").getView();
        assertEquals(main.getString(R.string.string_funhunt_hint_follow_me), ((TextView) following.findViewById(R.id.tvFunhuntEmptyHint)).getText().toString());
        following.findViewById(R.id.tv_empty_follow_more_action).performClick();
        assertEquals(StarListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // No location fix yet: the same-city list asks for one instead of listing.
        main.findViewById(R.id.tabSameCityTab).performClick();
        // Nothing in this test started the location client, so the Same city list has no fix and
        // shows the location hint and action instead of rows.
        shadowOf(Looper.getMainLooper()).idle();
        FunhuntListFragment town = (FunhuntListFragment) main.getFragmentManager().findFragmentByTag("fragmentTag:2");
        TextView hint = town.getView().findViewById(R.id.tvFunhuntEmptyHint);
        assertEquals(main.getString(R.string.string_funhunt_hint_local), hint.getText().toString());
        assertEquals(View.VISIBLE, town.getView().findViewById(R.id.tv_empty_geo_action).getVisibility());
        assertEquals(0, town.adapter.getCount());
        town.getView().findViewById(R.id.tv_empty_geo_action).performClick();
        // Confirms the location request dialog the action opened.
        confirm();
        waitFor("a fix and the same-city list", () -> {
            // Each poll moves the main looper's clock on by a second, so callbacks posted with a
            // delay for the location fix can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return row(town, annShow) != null;
        });
    }

    @Test
    public void aGuestIsSentToSignUpToFollowOrChat() throws Exception {
        String ann = signedInUser("Ann");
        String annShow = postShow(ann, "Ann for all", "北京市");
        // Gets a user id from the server's anonymous login and saves it as the session with empty
        // phone and nickname, marked anonymous.
        String guest = new UserAnonymousLoginHelper(Utility.getRootUrl() + RuntimeEnvironment.getApplication()
                .getString(R.string.util_register_service_anonymous_login_path)).anonymousLogin().getUserId();
        LoginSession.save("", "", "", guest, "", "");
        LoginSession.setIsAnonymousLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each of these tabs first asks a guest to sign up; confirming opens the sign-up screen,
        // and the Hot tab stays open to guests.
        for (int tab : new int[] {R.id.tabLikeTab, R.id.tabSameCityTab, R.id.tabMagic, R.id.tabNewFriend}) {
            main.findViewById(tab).performClick();
            confirm();
            assertEquals(RegisterUserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        row(feed(main, 0, annShow), annShow).findViewById(R.id.iv_author_avatar).performClick();
        MeFollowUserInfoActivity info = Robolectric.buildActivity(MeFollowUserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        for (int button : new int[] {R.id.follow_user_info_follow_btn, R.id.follow_user_info_send_chat_btn}) {
            info.findViewById(button).performClick();
            confirm();
            // On a profile, both follow and chat go through their dialog to the sign-up type
            // choice instead.
            assertEquals(RegisterTypeSelectActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        }
        // No follow from the guest reached the server, so Ann's count is still 0.
        assertEquals(0, profile(ann).getFollowedUserNumber());
    }

    @Test
    public void searchTellsAWronglyFormedNumberAndOneNobodyHolds() {
        signedInUser("Vic");
        Activity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText number = search.findViewById(R.id.et_search_phone);
        TextView hint = search.findViewById(R.id.tv_search_result_hint);
        // Seven digits are too few for a phone number: the hint shows the format error and
        // searching stays disabled.
        number.setText("1390000");
        assertEquals(search.getString(R.string.search_friend_hint_format_error), hint.getText().toString());
        assertTrue(!search.findViewById(R.id.iv_search).isEnabled());

        // A well-formed number that no member holds: the hint quotes the number between its two
        // parts and no result row is shown.
        number.setText("19999999999");
        search.findViewById(R.id.iv_search).performClick();
        waitFor("the answer", () -> hint.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.search_friend_hint_part1) + "19999999999"
                + search.getString(R.string.search_friend_hint_part2), hint.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());

        // A string that is not a number enables the search button again, and the same not-found
        // hint quotes the text as typed.
        number.setText("nobody42");
        assertTrue(search.findViewById(R.id.iv_search).isEnabled());
        search.findViewById(R.id.iv_search).performClick();
        waitFor("the answer", () -> hint.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.search_friend_hint_part1) + "nobody42"
                + search.getString(R.string.search_friend_hint_part2), hint.getText().toString());
    }
}
