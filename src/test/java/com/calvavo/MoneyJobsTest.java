/*
 * Runs the app's money and admin screens end to end under Robolectric against the shared test
 * server: buying beans through the WeChat Pay answer screen, earning from gifts on a live show,
 * withdrawing, and an admin handling requests and moderating the feed. Static helpers create the
 * data through the app's own upload, reward and withdraw helpers. The tests then click through the
 * screens, taking the intent each screen started and starting the next activity from it. Results
 * that depend on the server are polled with waitFor rather than asserted at once. Several tests
 * sign in more than one user in turn, so the session belongs to whoever signed in last.
 */
package com.calvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.FileMeta;
import com.calvavo.model.GiftType;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Location;
import com.calvavo.model.Product;
import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleBatchGetRequest;
import com.calvavo.model.PuzzleUploadResponse;
import com.calvavo.model.RewardRequest;
import com.calvavo.model.RewardResponse;
import com.calvavo.model.UserApplyWithdrawMoneyRequest;
import com.calvavo.model.UserApplyWithdrawMoneyResponse;
import com.calvavo.model.WithdrawalProfile;
import com.calvavo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MoneyJobsTest extends AppTestBase {

    /**
     * The paid flag on WXAPIFactory is static, so it is cleared after each test; otherwise a test
     * that set it would make the next test's payments succeed.
     */
    @After
    public void unpaid() {
        WXAPIFactory.setPaidForTest(false);
    }

    /** The activity that a started one started next, once it has. */
    private static Intent nextStarted(Activity from) {
        // A one-element array lets the polling lambda keep the intent it found. Robolectric's
        // getNextStartedActivity removes the intent from its queue, so each call to this helper
        // returns a later start.
        Intent[] next = new Intent[1];
        // Polls until the activity has started something, so starts that follow background work
        // are still caught.
        waitFor("a started activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Reads the visible text of a TextView as a plain string, so it can be compared with resource
     * strings.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned, so its views are ready to click.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String url(int endpoint) {
        // The endpoint is a string resource holding a path, and it is appended to the app's root
        // URL. The helpers below call the same server addresses the app uses.
        return Utility.getRootUrl() + RuntimeEnvironment.getApplication().getString(endpoint);
    }

    /** A live show story with its photo, posted through the app's upload path; returns the show's puzzle. */
    private static Puzzle postShow(String launcher) throws IOException {
        // The puzzle and the live show get separate fresh ids. The show id also names the avatar
        // file.
        String puzzleId = Utility.newLiveshowId(), showId = Utility.newLiveshowId();
        File avatar = FileHelper.getLiveShowAvatarFile(showId);
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // Writes a real 8x8 PNG, so the file has content whose MD5 and length the upload
            // metadata can describe.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The FileMeta MD5 and length are taken from the file just written, so they describe the
        // avatar the upload sends.
        Puzzle show = Puzzle.newBuilder().setPuzzleId(puzzleId).setAuthorUserId(launcher)
                .setCreateTime(DateHelper.currentDateTimeLong()).setCreateDate(DateHelper.currentDateTime())
                .setLocation(Location.newBuilder().setLatitude(39.9f).setLongitude(116.4f).setCity("city").setProvince("city"))
                .setMediaType(Puzzle.MediaType.LIVE_SHOW)
                .setLiveShow(LiveShowProfile.newBuilder().setLiveShowId(showId).setName("show").setPuzzleId(puzzleId).setHasAvatar(true))
                .setLiveShowAvatar(FileMeta.newBuilder().setMD5(new MD5Helper().md5(avatar)).setLength(avatar.length())).build();
        // The story must upload with OK, or later steps would wait for a story that never reaches
        // the feed.
        assertEquals(PuzzleUploadResponse.Result.OK, new PuzzleUploadHelper(url(R.string.api_commit_Puzzle), show).Upload().getResult());
        return show;
    }

    /** Earnings the way members make them: a fan gives the member's live show wine (100 beans = 1 yuan each). */
    private static void earn(String launcher, int yuan) throws IOException {
        // Each call posts a new show, so repeated calls for one member add up on the server.
        Puzzle show = postShow(launcher);
        // The phone number is built from the puzzle id's hash, which differs from show to show, so
        // each call registers a different fan.
        String fan = server.addUser("86", "137" + show.getPuzzleId().hashCode(), "fan");
        // 10000 beans pay for up to 100 wines at 100 beans each, which covers the 10 and 30 yuan
        // the tests ask for.
        buyBeans(fan, Product.Id.BEAN10000);
        RewardRequest gift = RewardRequest.newBuilder().setUserId(fan).setRewardType(RewardRequest.RewardType.LIVE_SHOW)
                .setLiveShowId(show.getLiveShow().getLiveShowId()).setGiftType(GiftType.WINE).setGiftNumber(yuan).build();
        // Each wine is one yuan to the member, so 30 wines give a withdrawable balance of 3000
        // cents.
        assertEquals(RewardResponse.Result.OK, new DoRewardHelper(url(R.string.api_home_reward), gift).reward().getResult());
    }

    /** What the member's profile says, as the app's start leaves it in the session. */
    private static void profileLoaded(String userId) {
        // Starts the same background refresh the app runs, then waits for the user's row in
        // UserInfoTable. Checks that depend on the profile, such as the admin flag, see
        // server-side changes only after this step.
        Background.asyncUpdateUserInfo(RuntimeEnvironment.getApplication(), userId);
        waitFor("the profile", () -> UserInfoTable.getUserInfoByUserId(userId) != null);
    }

    private static void withdraw(Activity money, String yuan) {
        // The dialog must open for the rest to work. When the balance is too low no dialog
        // appears, so tests of that case click the button directly instead.
        money.findViewById(R.id.tv_withdraw).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.tv_layout)).setText(yuan);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A withdrawal request as MeMoneyActivity sends it, for a member other than the one on this device. */
    private static void applyWithdraw(String userId, long cents) {
        // Amounts are in cents, so 2500 is 25.0 yuan.
        UserApplyWithdrawMoneyRequest request = UserApplyWithdrawMoneyRequest.newBuilder().setUserId(userId).setMoneyCent(cents).build();
        assertEquals(UserApplyWithdrawMoneyResponse.Result.OK, new UserApplyWithdrawMoneyHelper(
                url(R.string.endpoint_user_apply_withdraw_money), request).applyWithdraw().getResult());
    }

    /** The admin's list of one status, once it shows this member's request. */
    private static WithdrawProcessFragment tab(WithdrawProcessActivity process, int tabId, String userId) {
        // The fragment is looked up again on each poll, because clicking a tab can put a new
        // fragment in the container.
        process.findViewById(tabId).performClick();
        WithdrawProcessFragment[] list = new WithdrawProcessFragment[1];
        waitFor("the request in the list", () -> {
            list[0] = (WithdrawProcessFragment) process.getFragmentManager().findFragmentById(R.id.withdraw_process_container);
            // Waits until the adapter exists and holds this member's request; the request may
            // arrive after the tab first draws.
            return list[0].adapter != null && row(list[0], userId) >= 0;
        });
        return list[0];
    }

    private static int row(WithdrawProcessFragment list, String userId) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            WithdrawEntry e = list.adapter.getItem(i);
            // Entries of type 2 are passed over and never matched. Other entries match by the user
            // id in their withdrawal profile. The result is -1 when no entry matches.
            if (e.type != 2 && e.withdrawalProfile.getUserId().equals(userId)) return i;
        }
        return -1;
    }

    /** Long-presses the member's row and picks the context-menu entry with this title. */
    private static void rowMenu(WithdrawProcessFragment list, String userId, String title) {
        ListView rows = list.getView().findViewById(R.id.userlistview);
        // The list is measured and laid out at a fixed 480x1600 so it creates child views; without
        // layout, getChildAt would have no rows to return.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        // getChildAt counts only the views on screen, starting from the first visible one and
        // including headers. The adapter row is therefore shifted by the header count and the
        // first visible position.
        View row = rows.getChildAt(row(list, userId) + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
        rows.showContextMenuForChild(row);
        // The context menu entries are read from the latest alert dialog's list.
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(String.valueOf(items.getItemAtPosition(i)))) {
                // Position and id are both the index, which is how the list reports a tap on that
                // entry.
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Fails when the menu has no entry with this title, for example when the user may not
        // perform that action.
        throw new AssertionError("no menu entry " + title);
    }

    /** The hot feed on the home tab, once it lists this story. */
    private static FunhuntListFragment hotList(MainActivity main, String puzzleId) {
        FunhuntListFragment[] hot = new FunhuntListFragment[1];
        waitFor("the story in the hot list", () -> {
            // The hot feed is the fragment tagged "fragmentTag:0". It can be missing or without an
            // adapter until the home tab loads.
            hot[0] = (FunhuntListFragment) main.getFragmentManager().findFragmentByTag("fragmentTag:0");
            return hot[0] != null && hot[0].adapter != null && feedRow(hot[0], puzzleId) >= 0;
        });
        return hot[0];
    }

    private static int feedRow(FunhuntListFragment hot, String puzzleId) {
        for (int i = 0; i < hot.adapter.getCount(); i++) {
            // Matches feed entries by the puzzle id of their story. The result is -1 when the
            // story is not listed.
            if (hot.adapter.getItem(i).puzzle.getPuzzleId().equals(puzzleId)) return i;
        }
        return -1;
    }

    /** Long-presses the story in the feed and returns the entries its menu offers. */
    private static ListView storyMenu(FunhuntListFragment hot, String puzzleId) {
        // Builds a fresh row view from the adapter without a parent and long-presses it, which
        // opens the story's menu as the latest alert dialog.
        hot.adapter.getView(feedRow(hot, puzzleId), null, null).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog().getListView();
    }

    private static void moderate(FunhuntListFragment hot, String puzzleId, int entry) {
        ListView items = storyMenu(hot, puzzleId);
        for (int i = 0; i < items.getCount(); i++) {
            // Entries are compared with the resource string as the fragment resolves it, so the
            // match follows the app's own wording.
            if (hot.getString(entry).equals(items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + hot.getString(entry));
    }

    /** The story's status as the server gives it to every member. */
    private static String serverStatus(String puzzleId) {
        // The request asks for this single id, so the story's status is read from puzzle 0 of the
        // answer.
        PuzzleBatchGetRequest request = PuzzleBatchGetRequest.newBuilder().setUserId(LoginSession.getUserId()).addPuzzleId(puzzleId).build();
        return new PuzzleBatchGetHelper(url(R.string.puzzle_batch_get_service_url_pattern), request).batchGet()
                .getPuzzle(0).getDemotedStatus();
    }

    private static void toasted(String what) {
        // Polls until the latest toast shows exactly this text; an earlier toast with other text
        // keeps it waiting.
        waitFor("toast " + what, () -> what.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Me → money → buy beans → WeChat; unpaid leaves the beans as they were, paid brings those of the pack. */
    @Test
    public void buyBeansWithWeChatPay() {
        String me = signedInUser("buyer");
        // The controller is kept so the screen can be paused and resumed later to make it read the
        // bean count again.
        ActivityController<MeMoneyActivity> screen = Robolectric.buildActivity(MeMoneyActivity.class).setup();
        Activity money = screen.get();
        money.findViewById(R.id.fresh_tv).performClick();
        Activity deposit = start(MoneyDepositActivity.class, nextStarted(money));

        deposit.findViewById(R.id.money_deposit_bean1000).performClick();
        Activity answer = start(WXPayEntryActivity.class, nextStarted(deposit));
        // The paid flag is still false here, so the answer screen reports a failed payment and no
        // beans arrive.
        assertEquals(answer.getString(R.string.wechat_hint_pay_failed), text(answer, R.id.pay_result));
        assertEquals(0, LoginSession.getShowBeanNumber());

        WXAPIFactory.setPaidForTest(true);
        deposit.findViewById(R.id.money_deposit_bean10000).performClick();
        Activity done = start(WXPayEntryActivity.class, nextStarted(deposit));
        // Only after the order query answers does the result show 10000 beans, so the wait comes
        // before the session is checked.
        waitFor("the pay query", () -> text(done, R.id.pay_result).equals(done.getString(R.string.wechat_hint_payed, 10000)));
        assertEquals(10000, LoginSession.getShowBeanNumber());
        waitFor("the beans in my profile", () -> UserInfoTable.getUserInfoByUserId(me) != null
                && UserInfoTable.getUserInfoByUserId(me).getBeanNumber() == 10000);
        // The money screen was created before the purchase; resuming it shows the new count of
        // 10000.
        screen.pause().resume();
        assertEquals("10000", text(money, R.id.bean_number_tv));
    }

    /** Me → money → withdraw 25 of 30 yuan; the balance drops and my requests list it as waiting. */
    @Test
    public void withdrawMoneyAndFollowMyRequests() throws IOException {
        String me = signedInUser("earner");
        earn(me, 30);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.LinearLayout_Tab_Me).performClick();
        // 30 wines from earn give 3000 cents once the Me tab has loaded the profile.
        waitFor("my balance", () -> LoginSession.getValidWithdrawBalance() == 3000);
        main.findViewById(R.id.me_tab_money).performClick();
        MeMoneyActivity money = start(MeMoneyActivity.class, nextStarted(main));
        assertEquals("30.0 yuan", text(money, R.id.tv_gift_value));

        // 20.06 yuan is 2006 cents; 3000 - 2006 = 994 cents, which shows as "9.94 yuan".
        withdraw(money, "20.06");
        toasted(money.getString(R.string.show_hint_text_apply_withdraw_money_ok));
        waitFor("the new balance", () -> text(money, R.id.tv_gift_value).equals("9.94 yuan"));

        money.findViewById(R.id.tv_show_withdraw_history).performClick();
        MeWithdrawListActivity list = start(MeWithdrawListActivity.class, nextStarted(money));
        // The list is expected to hold two entries once loaded; the first is the request just
        // made.
        waitFor("my requests", () -> list.adapter.getCount() == 2);
        assertEquals(2006, list.adapter.getItem(0).withdrawalProfile.getMoneyCent());
        ListView rows = list.findViewById(R.id.lv_withdraw_list);
        // ListView positions count header views first, so position getHeaderViewsCount() is the
        // first adapter row, the new request.
        assertEquals(list.getString(R.string.withdraw_status_wait), ((TextView) rows.getAdapter()
                .getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.tv_withdraw_status)).getText().toString());
    }

    /** An admin starts a member's request, pays it and tells the member in the team chat. */
    @Test
    public void adminProcessesWithdrawals() throws IOException {
        String asker = signedInUser("asker");
        earn(asker, 30);
        // Made as the asker before the admin signs in, so it waits in the pending list.
        applyWithdraw(asker, 2500);
        String admin = signedInUser("admin");
        // Marked on the server only; profileLoaded brings the flag to the device before
        // MainActivity reads it.
        server.setSuperAdmin(admin, true);
        profileLoaded(admin);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.LinearLayout_Tab_Me).performClick();
        // Runs the main looper's queued work so the Me tab has set which entries are visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_tab_withdraw_process).getVisibility());
        main.findViewById(R.id.me_tab_withdraw_process).performClick();
        ActivityController<WithdrawProcessActivity> screen = Robolectric.buildActivity(WithdrawProcessActivity.class, nextStarted(main)).setup();
        WithdrawProcessActivity process = screen.get();

        WithdrawProcessFragment pending = tab(process, R.id.withdraw_process_tab_pending, asker);
        rowMenu(pending, asker, "Start processing");
        toasted(process.getString(R.string.start_process_withdraw_suc_hint));
        // A started request leaves the pending list, so no row matches there any more.
        assertEquals(-1, row(pending, asker));

        WithdrawProcessFragment processing = tab(process, R.id.withdraw_process_tab_processing, asker);
        rowMenu(processing, asker, "Mark as paid");
        ((EditText) processing.getView().findViewById(R.id.tv_withdraw_paied_comment)).setText("sent to your bank");
        processing.getView().findViewById(R.id.ll_id_withdraw_paied_confirm).performClick();
        toasted(process.getString(R.string.finish_withdraw__succeed_hint));

        WithdrawProcessFragment finished = tab(process, R.id.withdraw_process_tab_finished, asker);
        WithdrawalProfile paid = finished.adapter.getItem(row(finished, asker)).withdrawalProfile;
        assertEquals(WithdrawalProfile.Result.PAIED, paid.getResult());
        assertEquals("sent to your bank", paid.getOperatorComment());

        rowMenu(finished, asker, "Send a message");
        FriendGroupChatActivity chat = start(FriendGroupChatActivity.class, nextStarted(process));
        // The chat opens on a message about the request: 2500 cents shows as "25.0". The first 28
        // characters cover exactly "asker asked to withdraw 25.0".
        assertEquals("asker asked to withdraw 25.0", chat.adapter.getMessageEntry(chat.adapter.getCount() - 1).extraText.substring(0, 28));
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("Paid to your bank today");
        chat.findViewById(R.id.chatting_send_btn).performClick();
        waitFor("the message sent", () -> chat.adapter.getMessageEntry(chat.adapter.getCount() - 1).state == MessageEntry.State.UPLOADSUCCEED);

        // The last finished entry's text is kept before the reload, so the check can show it did
        // not change.
        String total = finished.adapter.getItem(finished.adapter.getCount() - 1).extraText;
        screen.pause().resume();   // back from the chat, the list loads again and finds nothing newer
        // The progress bar is hidden again once the reload is done.
        waitFor("the list shown again", () -> finished.getView().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(total, finished.adapter.getItem(finished.adapter.getCount() - 1).extraText);
    }

    /** An admin places a story on top, back to normal and deletes it, then opens yesterday's statistics. */
    @Test
    public void adminModeratesTheFeedAndOpensDailyStats() throws IOException {
        // The story's author and the moderator are different members; the moderator signs in last
        // and holds the session.
        String puzzleId = postShow(signedInUser("author")).getPuzzleId();
        String admin = signedInUser("moderator");
        server.setSuperAdmin(admin, true);
        profileLoaded(admin);
        MainActivity main = start(MainActivity.class, null);
        FunhuntListFragment hot = hotList(main, puzzleId);

        moderate(hot, puzzleId, R.string.puzzle_dialog_admin_place_top);
        toasted(main.getString(R.string.admin_puzzle_placed_top));
        // The server's demoted status is "placeTop" after placing on top, "" after going back to
        // normal, and "delete" after deleting.
        waitFor("the story on top", () -> "placeTop".equals(serverStatus(puzzleId)));
        moderate(hot, puzzleId, R.string.puzzle_dialog_admin_unplace_top);
        waitFor("the story back to normal", () -> "".equals(serverStatus(puzzleId)));
        moderate(hot, puzzleId, R.string.puzzle_dialog_admin_delete);
        toasted(main.getString(R.string.string_puzzle_has_delete));
        waitFor("the story deleted", () -> "delete".equals(serverStatus(puzzleId)));

        main.findViewById(R.id.LinearLayout_Tab_Me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.me_tab_setting).performClick();
        AboutActivity about = start(AboutActivity.class, nextStarted(main));
        about.findViewById(R.id.rlDailyStatics).performClick();
        // Daily statistics open only after the positive button of the dialog is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebViewActivity page = start(WebViewActivity.class, nextStarted(about));
        // The page loaded must be the statistics URL formed with yesterday's date.
        assertEquals(about.getString(R.string.showme_daily_stats_url, DateHelper.getYesterdayDateString()),
                shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    /**
     * Only the server's word that the order was paid brings beans, once: WeChat's "paid" whose notice never reached
     * the server brings none, and WeChat's answer opened again none more.
     */
    @Test
    public void beansComeOnlyWithThePaymentOfTheOrderAndOnce() {
        signedInUser("hopeful");
        WXAPIFactory.setPaidForTest(true);
        MoneyDepositActivity deposit = start(MoneyDepositActivity.class, null);
        // Points the stub's payment notice at port 1 of localhost. The order query then fails, and
        // no beans arrive even though the paid flag is set.
        System.setProperty("stubs.wechat.notify", "http://localhost:1/");   // WeChat Pay's notice gets lost
        try {
            deposit.findViewById(R.id.money_deposit_bean10000).performClick();
            Activity answer = start(WXPayEntryActivity.class, nextStarted(deposit));
            toasted(answer.getString(R.string.wechat_hint_query_result_failed));
            assertEquals(0, LoginSession.getShowBeanNumber());
        } finally {
            // Cleared in finally so the purchase below, and later tests, use the default address
            // even if an assertion fails.
            System.clearProperty("stubs.wechat.notify");
        }
        deposit.findViewById(R.id.money_deposit_bean1000).performClick();
        Intent paid = nextStarted(deposit);
        // The same intent starts the answer screen twice. Both show the 1000-bean result, but the
        // session still holds 1000 beans, not 2000.
        for (int i = 0; i < 2; i++) {
            Activity answer = start(WXPayEntryActivity.class, paid);
            waitFor("the pay query", () -> text(answer, R.id.pay_result).equals(answer.getString(R.string.wechat_hint_payed, 1000)));
        }
        assertEquals(1000, LoginSession.getShowBeanNumber());
    }

    /** Withdrawal mistakes: a balance under 20 yuan, a wrong number, an amount under 20 yuan, over the balance here and on the server. */
    @Test
    public void withdrawalsNeedABalanceAndAnAmountWithinIt() throws IOException {
        String poorId = signedInUser("poor");
        // 10 yuan is under the 20 yuan minimum, so the withdraw button must not open a dialog.
        earn(poorId, 10);
        profileLoaded(poorId);
        MeMoneyActivity poor = start(MeMoneyActivity.class, null);
        poor.findViewById(R.id.tv_withdraw).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        toasted(poor.getString(R.string.show_give_gift_not_enough_withdraw));

        String me = signedInUser("saver");
        earn(me, 30);
        profileLoaded(me);
        MeMoneyActivity money = start(MeMoneyActivity.class, null);
        // Neither "lots" nor "2.5." parses as an amount, so both get the number error.
        withdraw(money, "lots");
        toasted(money.getString(R.string.v5_show_hint_pay_number_error));
        withdraw(money, "2.5.");
        toasted(money.getString(R.string.v5_show_hint_pay_number_error));
        // 19 parses but is under 20 yuan; 31 is over the 30 yuan balance.
        withdraw(money, "19");
        toasted(money.getString(R.string.v5_show_hint_withdraw_not_enough_20));
        withdraw(money, "31");
        toasted(money.getString(R.string.v5_show_hint_buy_gift_bean_not_enough));
        // After 2000 cents are taken on the server, only 1000 remain there. This device still
        // counts 3000, so 25 passes the local checks and fails on the server.
        applyWithdraw(me, 2000);   // from another device
        withdraw(money, "25");
        toasted(money.getString(R.string.show_hint_text_apply_withdraw_money_error_no_balance));
    }

    /** A rejected request frees the member's balance again. */
    @Test
    public void rejectedWithdrawalsFreeTheBalance() throws IOException {
        String asker = signedInUser("rejected");
        earn(asker, 30);
        // Asks for the whole balance of 3000 cents, so after the rejection the member's full
        // balance must be available again.
        applyWithdraw(asker, 3000);
        String admin = signedInUser("strict admin");
        server.setSuperAdmin(admin, true);
        // The screen is started directly, without MainActivity, and without loading the admin's
        // profile first.
        WithdrawProcessActivity process = start(WithdrawProcessActivity.class, null);
        rowMenu(tab(process, R.id.withdraw_process_tab_pending, asker), asker, "Start processing");
        toasted(process.getString(R.string.start_process_withdraw_suc_hint));
        WithdrawProcessFragment processing = tab(process, R.id.withdraw_process_tab_processing, asker);
        rowMenu(processing, asker, "Reject");
        processing.getView().findViewById(R.id.ll_id_withdraw_reject_confirm).performClick();
        toasted(process.getString(R.string.finish_withdraw__succeed_hint));
        // Sets the session back to the asker, who is no longer the last user signed in, and
        // reloads the profile to see the balance as that member would.
        LoginSession.setUserId(asker);   // the member's own device
        profileLoaded(asker);
        assertEquals(3000, LoginSession.getValidWithdrawBalance());
    }

    /** A member who is not an admin sees none of the admin tools: no moderation, no withdrawal processing, no statistics. */
    @Test
    public void membersSeeNoAdminTools() throws IOException {
        String puzzleId = postShow(signedInUser("poster")).getPuzzleId();
        // The member signs in after the poster and holds the session, so the story's menu is the
        // one a member who is not an admin sees.
        profileLoaded(signedInUser("member"));
        MainActivity main = start(MainActivity.class, null);
        ListView menu = storyMenu(hotList(main, puzzleId), puzzleId);
        for (int i = 0; i < menu.getCount(); i++) {
            String entry = String.valueOf(menu.getItemAtPosition(i));
            // None of the three admin entries may appear in the menu, whatever their position.
            for (int admin : new int[] {R.string.puzzle_dialog_admin_place_top, R.string.puzzle_dialog_admin_unplace_top,
                    R.string.puzzle_dialog_admin_delete}) {
                assertNotEquals(main.getString(admin), entry);
            }
        }
        main.findViewById(R.id.LinearLayout_Tab_Me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked after the looper has run, so the visibility is the one the Me tab set after
        // loading.
        assertEquals(View.GONE, main.findViewById(R.id.me_tab_withdraw_process).getVisibility());
        main.findViewById(R.id.me_tab_setting).performClick();
        assertEquals(View.GONE, start(AboutActivity.class, nextStarted(main)).findViewById(R.id.rlDailyStatics).getVisibility());
    }
}
