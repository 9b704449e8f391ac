/*
 * Drives the app's account flows through Robolectric the way a user would. Each test starts an
 * activity, clicks views and types into fields, follows the screen each one starts next, and runs
 * the main looper until an expected toast, view state or session value appears. Helpers build on
 * each other: login opens the entrance and login screens, loggedInMember first adds the account on
 * the server, and pickAvatar serves a one-picture album through a registered content provider
 * before it walks the picker and crop screens. returnResult copies a finished child screen's
 * result back to the screen that asked for it. newPhone gives each account its own number so tests
 * do not share server state.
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import com.calvavo.model.UserUpdateProfileResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

/** Account jobs, each from the launcher, against the stand-in server. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Counter added to the clock so two calls within the same microsecond still give different
     * numbers.
     */
    private static int phones = 0;

    /** An 11-digit number no other test uses. */
    static String newPhone() {
        // Microseconds plus the counter, kept modulo 10^8 and zero-padded to 8 digits after 137: a
        // value of 4567 gives 13700004567.
        return String.format("137%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new image is all zero pixels, so this is a black 64×64 PNG used as avatar bytes.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The launcher shows the back camera's preview behind its choices. */
    @Before
    public void backCamera() {
        // A default CameraInfo has facing 0, the back-facing value, and this registers it as
        // camera 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has its views and its onResume work done.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity that the given one started last, checking that it is of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once; the peek calls elsewhere leave it there for a later next.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Compares class names because the started intent names its target by component.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** waitFor with the clock running: the screens' delayed steps (a 1-2 s hint before the next screen) come due. */
    static void await(String what, java.util.function.BooleanSupplier done) {
        waitFor(what, () -> {
            // Each poll moves the main looper's clock on by 100 ms, so a 1 s delay comes due after
            // about 10 polls and a 2 s one after about 20.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in from the launcher with phone and password, the way a user taps it; returns the login screen. */
    static LoginUserActivity login(String phone, String password) {
        // A null intent leaves Robolectric to build a plain launch intent, as when the app is
        // opened from the home screen.
        MainEntranceActivity entrance = start(MainEntranceActivity.class, null);
        entrance.findViewById(R.id.tvEnterLoginUserActivity).performClick();
        LoginUserActivity login = next(entrance, LoginUserActivity.class);
        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_password, password);
        // This only sends the login; callers then wait for its result themselves.
        login.findViewById(R.id.tv_generate_phone_number).performClick();
        return login;
    }

    /** A member logged in on this device through the login screen; returns the user id. */
    static String loggedInMember(String nickname) throws Exception {
        String phone = newPhone();
        // The same password is passed to login below so the new account can sign in.
        String userId = server.addMember("86", phone, nickname, "secret77", png());
        LoginUserActivity login = login(phone, "secret77");
        // Uses the consuming get, so the login screen's started intent is gone afterward; callers
        // need only the user id and the stored session.
        await("main screen", () -> shadowOf(login).getNextStartedActivity() != null);
        return userId;
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    static void returnResult(Activity parent, Intent started, Activity child) {
        // A child that has not finished has no result to pass on, so the test fails here.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the parent as if the framework had returned
        // them.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The device's photo album (MediaStore): one picture, no thumbnails. */
    public static class Album extends ContentProvider {
        /**
         * Path of the single picture file, set by albumPicture before the provider is created.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // Only the external images URI returns the row; any other query, such as one for
            // thumbnails, gets an empty cursor with the requested columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // addRow needs exactly as many values as requested columns, nine here, and matches
                // them by position; the file length stands in the size slot.
                c.addRow(new Object[] {"1", "7", "", picture, "face.png", "face", new File(picture).length(), "Camera", 100});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void albumPicture() throws Exception {
        // A real PNG file in app-specific external storage, so its length and contents can be
        // read.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "face.png");
        java.nio.file.Files.write(picture.toPath(), png());
        Album.picture = picture.getPath();
        // Registering under the MediaStore authority sends the app's media queries to Album.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
    }

    /** Taps the avatar, picks the album's picture and confirms its crop. */
    static void pickAvatar(Activity screen, int avatarId) throws Exception {
        albumPicture();
        screen.findViewById(avatarId).performClick();
        // Only peeked, so next can still take the intent and returnResult can answer this request.
        Intent pickPhoto = shadowOf(screen).peekNextStartedActivityForResult().intent;
        PhotoSelectActivity album = next(screen, PhotoSelectActivity.class);
        GridView grid = album.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        album.findViewById(R.id.bt).performClick();
        returnResult(screen, pickPhoto, album);
        Intent crop = shadowOf(screen).peekNextStartedActivityForResult().intent;
        PuzzleCropActivity cropper = next(screen, PuzzleCropActivity.class);
        cropper.findViewById(R.id.puzzle_crop_confirm).performClick();
        // The crop screen finishes on its own once its work completes; returning its result before
        // that would fail returnResult's check.
        await("the cropped avatar", cropper::isFinishing);
        returnResult(screen, crop, cropper);
    }

    static String toast() {
        // Callers write expected.equals(toast()), so a missing toast simply fails to match.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openTheAppResumesTheSession() throws Exception {
        // Logs in once so a session is stored, then opens the app again to see it resume.
        loggedInMember("Omar");
        MainEntranceActivity entrance = start(MainEntranceActivity.class, null);
        await("main screen", () -> shadowOf(entrance).peekNextStartedActivity() != null);
        // A login time above zero in preferences shows the session check succeeded.
        assertTrue("the server said the session holds", RuntimeEnvironment.getApplication()
                .getSharedPreferences("kMainActivityPreference", 0).getLong("kUserIsLoginTimeKey", 0) > 0);
        MainActivity main = next(entrance, MainActivity.class);
        assertEquals(0, main.selectedTabIndex);
        // Each click must set selectedTabIndex to the loop position plus one, since index 0 is the
        // home tab.
        int[] tabs = {R.id.LinearLayout_Tab_Like, R.id.LinearLayout_Tab_Conversation, R.id.LinearLayout_Tab_Me};
        Class<?>[] fragments = {MeFollowFragment.class, ConversationTabFragment.class, MeTabFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // A condition that is already true still runs the looper for 100 ms, which lets the
            // fragment switch complete.
            await("tab " + (i + 1), () -> true);
            assertEquals(i + 1, main.selectedTabIndex);
            assertTrue(fragments[i].isInstance(main.getFragmentManager().findFragmentById(R.id.content_frame)));
        }
    }

    @Test
    public void aSessionReplacedByALoginElsewhereLeadsBackToLogin() throws Exception {
        // The server marks the new member's session as replaced before the app starts.
        server.loginElsewhere(loggedInMember("Ines"));
        MainEntranceActivity entrance = start(MainEntranceActivity.class, null);
        View otherDevice = entrance.findViewById(R.id.llLoginOnOtherDevice);
        await("the other-device notice", () -> otherDevice.getVisibility() == View.VISIBLE);
        entrance.findViewById(R.id.llLoginOnOtherDeviceConfirm).performClick();
        LoginUserActivity login = next(entrance, LoginUserActivity.class);
        // The login screen comes back with the member's nickname already shown.
        assertEquals("Ines", ((TextView) login.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void browseAsAGuest() {
        MainEntranceActivity entrance = start(MainEntranceActivity.class, null);
        entrance.findViewById(R.id.tvEnterMainActivityAnonymously).performClick();
        // Confirms the guest dialog before the main screen opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("main screen", () -> shadowOf(entrance).peekNextStartedActivity() != null);
        assertTrue(LoginSession.getIsAnonymousLogin());
        // A guest still gets a non-empty user id.
        assertTrue(LoginSession.getUserId().length() > 0);
        MainActivity main = next(entrance, MainActivity.class);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MainHomepageFragment);

        // a member's tab: the register-first dialog, which leads to sign-up
        main.findViewById(R.id.LinearLayout_Tab_Me).performClick();
        AlertDialog registerFirst = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is the register-first text, and the index staying 0 shows the tab did
        // not switch.
        assertEquals(main.getString(R.string.Login_SignUp_Content), shadowOf(registerFirst).getTitle().toString());
        assertEquals(0, main.selectedTabIndex);
        registerFirst.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("sign-up", () -> true);
        next(main, RegisterUserActivity.class);
    }

    @Test
    public void signUpWithAWrongThenTheRightSmsCode() throws Exception {
        MainEntranceActivity entrance = start(MainEntranceActivity.class, null);
        entrance.findViewById(R.id.tvEnterRegistrationActivity).performClick();
        RegisterUserActivity register = next(entrance, RegisterUserActivity.class);

        register.findViewById(R.id.user_protocol_link).performClick();
        next(register, UsageAgreementActivity.class);

        register.findViewById(R.id.region).performClick();
        // Peeked before next takes it, so the region can be returned for this request.
        Intent pickRegion = shadowOf(register).peekNextStartedActivityForResult().intent;
        SelectRegionActivity regions = next(register, SelectRegionActivity.class);
        ListView list = regions.findViewById(R.id.select_region_list);
        // Clicks list position 1 with no view; the region code asserted below is the one it
        // returns.
        list.performItemClick(null, 1, 1);
        returnResult(register, pickRegion, regions);
        assertEquals("852", ((TextView) register.findViewById(R.id.tv_region_code)).getText().toString());

        pickAvatar(register, R.id.user_avatar);

        String phone = newPhone();
        type(register, R.id.nick_name, "Yara");
        type(register, R.id.phone_number, phone);
        type(register, R.id.password, "pass1234");
        register.findViewById(R.id.send_verify_code).performClick();
        // Confirms the dialog the send button opens, which sends the SMS request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The code is read back from the server's record once the request reaches it.
        await("the SMS code", () -> server.smsCode("852", phone) != null);
        String code = server.smsCode("852", phone);

        // a wrong code: the code's message, and no login
        type(register, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.register_action).performClick();
        await("the wrong-code message", () -> register.getString(R.string.register_code_error).equals(toast()));
        // No user id is stored after the failed attempt.
        assertNull(LoginSession.getUserId());

        type(register, R.id.verify_code, code);
        register.findViewById(R.id.register_action).performClick();
        await("main screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        MainActivity main = next(register, MainActivity.class);
        // After sign-up the main screen opens on index 3, the Me tab.
        assertEquals(3, main.selectedTabIndex);
        String userId = LoginSession.getUserId();
        assertEquals("Yara", LoginSession.getNickname());
        assertEquals("852", LoginSession.getRegionCode());
        assertTrue(FileHelper.getUserAvatarFile(userId).exists());
        // The avatar uploaded at sign-up can be fetched over HTTP and answers 200.
        HttpURLConnection avatar = (HttpURLConnection) new URL(Utility.getUserAvatarUrl(userId)).openConnection();
        assertEquals(200, avatar.getResponseCode());
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        String phone = newPhone();
        String userId = server.addMember("86", phone, "Lena", "secret77", png());
        // Gives the member a prize so the user table has one to store after login.
        server.addPrize(userId, "Map poster", "A1 print", 3, 10);
        LoginUserActivity login = login(phone, "secret77");
        // The login screen has no phone_number view, unlike the SMS login screen checked later.
        assertNull(login.findViewById(R.id.phone_number));
        await("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        assertEquals(3, main.selectedTabIndex);
        assertEquals(userId, LoginSession.getUserId());
        assertEquals("Lena", LoginSession.getNickname());
        assertTrue(LoginSession.getSessionKeyComputer().length() > 0);
        assertTrue(FileHelper.getUserAvatarFile(userId).exists());
        // The prize arrives after the main screen opens, so it is waited for.
        await("the prize in the user table", () -> UserInfoTable.getUserPrizeByUserId(userId) != null);
        assertEquals("Map poster", UserInfoTable.getUserPrizeByUserId(userId).getPrizeName());
    }

    @Test
    public void aMemberWithoutAnAvatarLogsInToo() throws Exception {
        String phone = newPhone();
        // null avatar bytes give a member with no avatar.
        server.addMember("86", phone, "Noor", "secret77", null);
        LoginUserActivity login = login(phone, "secret77");
        await("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
    }

    @Test
    public void aWrongPasswordThenResetItWithAnSmsCode() throws Exception {
        String phone = newPhone();
        String userId = server.addMember("86", phone, "Kai", "secret77", png());
        LoginUserActivity login = login(phone, "wrong999");
        // The wrong password brings the credentials message, and then the trouble link is shown.
        await("the wrong-password message", () -> login.getString(R.string.okay_bad_credentials).equals(toast()));
        View trouble = login.findViewById(R.id.tv_oh_oo_encounter_problem);
        assertEquals(View.VISIBLE, trouble.getVisibility());

        trouble.performClick();
        // Confirming the dialog opens the SMS login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the SMS login screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginUserBySMSActivity sms = next(login, LoginUserBySMSActivity.class);
        // Shows the number in 3-4-4 groups, so 13700004567 reads 137-0000-4567.
        assertEquals(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7),
                ((TextView) sms.findViewById(R.id.phone_number)).getText().toString());
        // The code already exists on the server when the SMS screen opens, so it is read without
        // waiting.
        String code = server.smsCode("86", phone);
        assertNotNull(code);

        // an empty or short code: the login button stays off, and leaving the field says why
        View loginButton = sms.findViewById(R.id.tv_login_sms);
        // A new password is typed first, so only the code can keep the button disabled.
        type(sms, R.id.et_password, "newpass8");
        type(sms, R.id.et_verify_code, "");
        assertFalse(loginButton.isEnabled());
        // Only the first four characters of the code still leave the button disabled.
        type(sms, R.id.et_verify_code, code.substring(0, 4));
        assertFalse(loginButton.isEnabled());
        // Focusing the code field and then the password field makes the code field lose focus,
        // which shows the hint toast.
        sms.findViewById(R.id.et_verify_code).requestFocus();
        sms.findViewById(R.id.et_password).requestFocus();
        assertEquals(sms.getString(R.string.verify_code_hint), toast());

        type(sms, R.id.et_verify_code, code);
        loginButton.performClick();
        await("main screen", () -> shadowOf(sms).peekNextStartedActivity() != null);
        next(sms, MainActivity.class);
        assertEquals(userId, LoginSession.getUserId());
        assertEquals("Kai", LoginSession.getNickname());

        // the new password is the one that now logs in
        LoginUserActivity again = login(phone, "newpass8");
        await("main screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, MainActivity.class);
    }

    @Test
    public void editMyProfileAndAShortIdAnotherUserHolds() throws Exception {
        // A second account takes a short id through the upload helper directly, so that id is
        // already held when the edited account tries it.
        String other = signedInUser("Rui");
        // The t and m prefixes keep the two ids apart, and the clock suffix keeps them unique
        // across runs.
        String taken = "t" + System.nanoTime() % 100000000, mine = "m" + System.nanoTime() % 100000000;
        String profileUrl = Utility.getRootUrl() + RuntimeEnvironment.getApplication().getString(R.string.url_upload_profile);
        assertEquals(UserUpdateProfileResponse.Result.OK, new UserProfileUploadHelper(profileUrl, other, null, null, "", "qihu")
                .withUploadAvatar(false).updateShortId(taken).upload().getResult());
        String userId = signedInUser("Noor");
        // The intent extra opens the main screen straight on the Me tab.
        Intent meTab = new Intent().putExtra("MainActivity::kSelectedTabIndex", 3);
        MainActivity main = start(MainActivity.class, meTab);
        // The Me fragment's row appears only once the fragment is attached, so it is waited for.
        await("me tab", () -> main.findViewById(R.id.fragment_me_tab_info_ll) != null);
        main.findViewById(R.id.fragment_me_tab_info_ll).performClick();
        MeInfoActivity info = next(main, MeInfoActivity.class);

        pickAvatar(info, R.id.rl_avatar);
        // Fetches the avatar URL until it answers 200, with an IOException counting as not yet.
        await("the avatar upload", () -> {
            try {
                return ((HttpURLConnection) new URL(Utility.getUserAvatarUrl(userId)).openConnection()).getResponseCode() == 200;
            } catch (java.io.IOException e) {
                return false;
            }
        });

        // the edit screen is paused under each sub-screen and resumed after its result, as on a device
        info.findViewById(R.id.rl_nickname).performClick();
        Intent nickIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        ChangeNicknameActivity nick = next(info, ChangeNicknameActivity.class);
        getInstrumentation().callActivityOnPause(info);
        type(nick, R.id.tv_new_nickname, "Noor B");
        nick.findViewById(R.id.title_bn_finish_bottom).performClick();
        returnResult(info, nickIntent, nick);
        // Resume follows returnResult, so the result is handled before onResume, the order the
        // framework uses.
        getInstrumentation().callActivityOnResume(info);
        await("the nickname upload", () -> "Noor B".equals(LoginSession.getNickname()));
        assertEquals("Noor B", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        info.findViewById(R.id.rl_description).performClick();
        Intent descIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        ChangeDescriptionActivity desc = next(info, ChangeDescriptionActivity.class);
        getInstrumentation().callActivityOnPause(info);
        type(desc, R.id.et_new_description, "Maps and tea");
        desc.findViewById(R.id.bn_save).performClick();
        returnResult(info, descIntent, desc);
        getInstrumentation().callActivityOnResume(info);
        await("the description upload", () -> "Maps and tea".equals(LoginSession.getUserDescription()));
        // Saving the description leaves the nickname set earlier unchanged.
        assertEquals("Noor B", LoginSession.getNickname());

        // a short id another user holds: the code's message; then a free one, which can be set only once
        info.findViewById(R.id.rl_shortid).performClick();
        ChangeShortIdActivity shortId = next(info, ChangeShortIdActivity.class);
        type(shortId, R.id.tv_shortId, taken);
        shortId.findViewById(R.id.title_bn_finish_bottom).performClick();
        // The duplicate message is a format string filled with the refused id.
        String duplicate = String.format(shortId.getString(R.string.duplicate_shortid), taken);
        await("the taken-id message", () -> duplicate.equals(toast()));
        type(shortId, R.id.tv_shortId, mine);
        shortId.findViewById(R.id.title_bn_finish_bottom).performClick();
        await("the short id", () -> mine.equals(LoginSession.getShortId()));
        // A pause and resume are enough for the edit screen to show the new short id.
        getInstrumentation().callActivityOnPause(info);
        getInstrumentation().callActivityOnResume(info);
        assertEquals(mine, ((TextView) info.findViewById(R.id.tv_short_id)).getText().toString());
        info.findViewById(R.id.rl_shortid).performClick();
        // A second tap on the short id row only shows a toast, because the id is already set.
        assertEquals(info.getString(R.string.me_toast_can_not_reset_shortid), toast());

        info.findViewById(R.id.rl_address).performClick();
        MeAddressActivity address = next(info, MeAddressActivity.class);
        type(address, R.id.et_addressName, "Noor B");
        type(address, R.id.et_addressphone, "13900001111");
        type(address, R.id.et_address, "12 Harbour Road, Flat 3");
        type(address, R.id.et_addresspostcode, "100080");
        address.findViewById(R.id.bn_confirm).performClick();
        await("the address upload", () -> "12 Harbour Road, Flat 3".equals(LoginSession.getAddressDetail()));

        info.findViewById(R.id.rl_show_shop).performClick();
        MeShowShopActivity shop = next(info, MeShowShopActivity.class);
        type(shop, R.id.et_show_shop_name, "Noor's maps");
        type(shop, R.id.et_show_shop_url, "shop.example.com/noor");
        shop.findViewById(R.id.bn_confirm).performClick();
        await("the shop upload", () -> "shop.example.com/noor".equals(LoginSession.getShowShopUrl()));
        shop.findViewById(R.id.fl_show_shop_jump_parent).performClick();
        assertEquals("http://shop.example.com/noor", next(shop, WebViewActivity.class).getIntent()
                .getStringExtra("WebViewActivity::kTargetWebViewUrl"));

        // the Me card, fetched again from the server, shows all of it
        String phone = LoginSession.getPhoneNumber();
        endBackgroundWork();
        LoginSession.clearData();
        // Only the phone number and user id stay in the session, so every other value shown
        // afterward has to come from the server.
        LoginSession.save("86", phone, "", userId, "", "");
        MainActivity again = start(MainActivity.class, meTab);
        TextView nickname = again.findViewById(R.id.fragment_me_tab_nickname);
        // The nickname in the Me card signals that the refresh has finished, and the other fields
        // are checked after it.
        await("the refreshed Me card", () -> "Noor B".equals(nickname.getText().toString()));
        // The short id sits inside a longer text, so only containment is checked.
        assertTrue(((TextView) again.findViewById(R.id.fragment_me_tab_shortid)).getText().toString().contains(mine));
        assertEquals("Maps and tea", LoginSession.getUserDescription());
        assertEquals(mine, LoginSession.getShortId());
        assertEquals("Noor's maps", LoginSession.getShowShopName());
        assertEquals("12 Harbour Road, Flat 3", LoginSession.getAddressDetail());
    }
}
