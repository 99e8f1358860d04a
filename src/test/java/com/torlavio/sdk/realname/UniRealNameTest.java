/*
 * Drives real-name verification and the limits on minors end to end against the real-name server,
 * whose clock each test fixes. Users sign in through MARSDK.onAuthResult. Without a channel answer
 * this leads to the registration dialog; with a ChannelUser plugin the channel reports an age.
 * Helpers wait for dialogs and alert tips, fill and submit the form, try payments through MARPay
 * and read a user's daily online total back with OnlineQuery.
 */
package com.torlavio.sdk.realname;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.torlavio.sdk.GameTestBase;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;
import com.torlavio.sdk.plugin.MARPay;
import com.torlavio.sdk.plugin.MARUser;
import com.torlavio.sdk.realname.data.OnlineInfo;
import com.torlavio.sdk.realname.protocol.OnlineQuery;
import com.torlavio.sdk.realname.protocol.base.IOnlineResultListener;
import com.torlavio.sdk.realname.utils.RNUtils;
import com.torlavio.sdk.verify.UToken;
import com.torlavio.stubs.ChannelPay;
import com.torlavio.stubs.ChannelUser;
import com.torlavio.stubs.URNServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UniRealNameTest extends GameTestBase {

    private static final ZoneId CN = ZoneId.of("Asia/Shanghai");
    private static final String ADULT_ID = "110105199001010010";
    private static final String MINOR_ID = "110105201106010017";    // 15 years old in 2026-12

    /** Friday 2026-12-11 at the given time: 20:00-21:00 is minors' play time. */
    private static Clock friday(int hour, int minute, int second) {
        return Clock.fixed(ZonedDateTime.of(2026, 12, 11, hour, minute, second, 0, CN).toInstant(), CN);
    }

    /**
     * Each test starts inside minors' play time unless it sets another clock.
     */
    @Before
    public void playTime() {
        server.setClock(friday(20, 10, 0));
    }

    private static void signIn(String userID) {
        MARSDK.getInstance().onAuthResult(new UToken(true, userID));
    }

    /** Signs in through a channel that answers the real-name query with this age. */
    private static void signInAged(String userID, int age) {
        // Dialogs are reset first, so tip and realNameDialog see only what this sign-in opens.
        resetDialogs();
        MARUser.getInstance().setUserPlugin(new ChannelUser(age, 0, false));
        signIn(userID);
    }

    private static Dialog realNameDialog() {
        // Polls because the dialog may appear only after background work posts to the main looper.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private void submit(Dialog dialog, String name, String idCard) {
        ((EditText) dialog.findViewById(id("mar_rn_name"))).setText(name);
        ((EditText) dialog.findViewById(id("mar_rn_idcard"))).setText(idCard);
        dialog.findViewById(id("mar_rn_submit")).performClick();
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private static void resetDialogs() {
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
    }

    private static String tip() {
        // Returns the message of the newest alert dialog once one appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String string(String name) {
        return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
    }

    /** Pays through MARPay: true when the order reached billing (which answers unpaid), false when the rule refused it. */
    private boolean pays(int price) {
        resetDialogs();
        game.results.clear();
        PayParams params = new PayParams();
        params.setPrice(price);
        MARPay.getInstance().pay(params);
        // Stops on either a game result or a refusal alert; any result other than pay 11:unpaid
        // counts as refused.
        waitFor(() -> !game.results.isEmpty() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return game.results.contains("pay 11:unpaid");
    }

    private static int dayTotalTime(String userID) {
        // Starts at -1 so that a total of 0 seconds differs from no reply yet; a failed query
        // leaves -1, and waitFor then fails the test.
        AtomicInteger total = new AtomicInteger(-1);
        OnlineQuery.start(userID, "", "", new IOnlineResultListener() {
            @Override
            public void onSuccess(OnlineInfo ret) {
                total.set(ret.getDayTotalTime());
            }

            @Override
            public void onFailed() {
            }
        });
        waitFor(() -> total.get() >= 0);
        return total.get();
    }

    @Test
    public void unknownUserRegistersInDialogThenIsKnown() {
        signIn("u-new");
        Dialog dialog = realNameDialog();
        submit(dialog, "李四", MINOR_ID);
        waitFor(() -> !dialog.isShowing());
        // The registration info goes to the rule, which shows the minor tip filled with the
        // server's play-time text.
        assertEquals(String.format(string("mar_rn_tip_minor"), URNServer.GAME_TIME_TEXT), tip());
        resetDialogs();
        // After the reset the only dialog shown is the tip, so a known user gets no registration
        // form.
        signIn("u-new");
        tip();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void checkWaitsForTriggerDelay() {
        param("URN_TRIGGER_DELAY_SECS", "3");
        signIn("u-delay");
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing appears until the looper clock passes the 3 s trigger delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(realNameDialog());
    }

    @Test
    public void dialogStaysOnEmptyFieldOrRefusedNumber() {
        signIn("u-bad");
        Dialog dialog = realNameDialog();
        // An empty name only shows a toast and sends nothing; a number the server refuses shows
        // the failed toast and keeps the form open.
        submit(dialog, "", ADULT_ID);
        assertEquals(string("mar_rn_empty"), ShadowToast.getTextOfLatestToast());
        submit(dialog, "王五", "110105199001010011");
        waitFor(() -> string("mar_rn_failed").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void channelAnswerStartsRuleOpensChannelUiOrFallsBack() {
        // The first channel's answer leads to a tip; the second channel's answer leads to the
        // default form.
        MARUser.getInstance().setUserPlugin(new ChannelUser(0, 16, true));
        signIn("u-ch1");
        tip();
        resetDialogs();
        MARUser.getInstance().setUserPlugin(new ChannelUser(0, 0, false));
        signIn("u-ch2");
        assertNotNull(realNameDialog().findViewById(id("mar_rn_submit")));
    }

    @Test
    public void adultIsNotLimited() {
        signInAged("u-adult", 30);
        waitFor(() -> logged("MARSDK", "age:30"));
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        MARPay.getInstance().setPayPlugin(new ChannelPay());
        // An adult's order of 1000 reaches billing.
        assertTrue(pays(1000));
    }

    @Test
    public void minorOutsidePlayTimeGetsTipThatEndsGame() {
        // 19:00 is outside the play window, so the tip is the night one, and it cannot be
        // dismissed.
        server.setClock(friday(19, 0, 0));
        signInAged("u-late", 15);
        assertEquals(string("mar_rn_tip_night"), tip());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void payLimitsFollowAge() {
        MARPay.getInstance().setPayPlugin(new ChannelPay());
        signInAged("u-7", 7);
        tip();
        // The 7-year-old user cannot pay at all.
        assertFalse(pays(1));
        assertEquals(string("mar_rn_tip_rule4"), tip());

        signInAged("u-15", 15);
        tip();
        // For age 15, single orders of up to 50 pass; after 151 already paid, 50 would make 201
        // and is refused, while 49 makes 200 and passes.
        assertTrue(pays(50));
        assertFalse(pays(51));
        server.addPay("u-15", 151);
        assertFalse(pays(50));
        assertEquals(string("mar_rn_tip_rule5"), tip());
        assertTrue(pays(49));

        signInAged("u-17", 17);
        tip();
        // For age 17, single orders of up to 100 pass; after 301 already paid, 100 would make 401
        // and is refused, while 99 makes 400 and passes.
        assertTrue(pays(100));
        assertFalse(pays(101));
        server.addPay("u-17", 301);
        assertFalse(pays(100));
        assertEquals(string("mar_rn_tip_rule6"), tip());
        assertTrue(pays(99));
    }

    @Test
    public void failedPayQueryFallsBackToLastOnlineInfo() {
        MARPay.getInstance().setPayPlugin(new ChannelPay());
        signInAged("u-off", 15);
        tip();
        // An unreachable URL makes the pay query fail, yet the single-order limit for age 15 still
        // applies from the info saved at sign-in.
        param("URN_SERVER_URL", "http://127.0.0.1:1");
        assertTrue(pays(50));
        assertFalse(pays(51));
    }

    @Test
    public void pauseResumeAndExitStopAndStartTheSession() throws Exception {
        signInAged("u-session", 15);
        tip();
        // Counted time is 20:10 to 20:11 before the pause plus 20:12 to 20:12:30 after the resume:
        // 60 + 30 = 90 seconds, so the paused minute is not counted.
        server.setClock(friday(20, 11, 0));
        controller.pause();
        Thread.sleep(300);
        server.setClock(friday(20, 12, 0));
        controller.resume();
        // Two timer-start logs mean the resume opened a second session.
        waitFor(() -> logCount("begin start local timer to check online time.") == 2);
        server.setClock(friday(20, 12, 30));
        game.realName.report();
        Thread.sleep(300);
        server.setClock(friday(20, 15, 0));
        assertEquals(90, dayTotalTime("u-session"));
    }

    private static long logCount(String msg) {
        return ShadowLog.getLogsForTag("MARSDK_UniRealName").stream().filter(i -> i.msg.equals(msg)).count();
    }

    @Test
    public void ageCountsWholeYearsAtServerTime() {
        // Both ages are computed at the same server midnight; the expected 18 and 17 show that a
        // year counts only once the birthday has been reached.
        long time = friday(0, 0, 0).millis();
        assertEquals(18, RNUtils.getAgeByIdCard("110105200812110011", time));
        assertEquals(17, RNUtils.getAgeByIdCard("110105200812120011", time));
    }

}
