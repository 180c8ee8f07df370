/*
 * Runs ShakeActivity's shake-for-coupon flows under Robolectric against a stub server, logged in
 * as user 1100. clock() fakes the local time of day by replacing the default TimeZone, and
 * tearDown puts the original zone back. open() launches the shake screen through
 * ShakeActivity.loadShake and registers an accelerometer before resume. shakePhone() feeds that
 * sensor strong readings. Assertions read the screen's texts and dialogs as well as the server
 * tables (userShakes, userCoupons, userPointHistory, coupons), which shakenToday and direct row
 * edits also seed.
 */
package com.bellenix.mallshow.shake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponListFragment;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.ui.shake.ShakeRuleActivity;
import com.bellenix.mallshow.ui.shake.ShakedCouponsActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.widgets.CouponDialog;
import com.bellenix.user.domain.UserCoupon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The shake jobs through the app's shake screen against the server stand-in. The time of day is set by
 * moving the default time zone (the app and the stand-in share the JVM's clock); the phone is shaken through
 * Robolectric's sensor manager, which feeds seismic's ShakeDetector.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeJobsTest {

    /**
     * Milliseconds in a day, used for the time-of-day arithmetic and for validity windows a day
     * away.
     */
    private static final long DAY = 86400000L;
    /**
     * Captured when the test instance is built, before setUp moves the zone, so tearDown can
     * restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private StubServer server;
    private ActivityController<ShakeActivity> controller;
    private ShakeActivity screen;
    /**
     * Nanosecond sensor timestamp that only grows within a test, so each shake's events come after
     * the last one's.
     */
    private long sensorTime;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
        // 15:00:05 sits five seconds into an hourly window, inside the first 30 seconds that the
        // rules text allows.
        clock(15, 0, 5);
        AppHarness.logInWithToken(1100);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // ---- open a mall's shake: prizes, limits, status, coins tip

    @Test
    public void openingAMallsShakeShowsItsPrizesLimitStatusAndCoinsTip() {
        // Seeds one shake today on shake 1, which the status counts against the day's remaining
        // shakes.
        shakenToday(1, 1);
        open(1L, null, null);
        assertEquals("静安广场摇一摇", text(R.id.top_bar_title_text));
        assertEquals(Arrays.asList("咖啡满30减10", "免费美式一杯"), prizeNames());
        assertEquals("马上摇一摇，剩余2次，本次免费", status());
        assertTrue(text(R.id.shake_tip), text(R.id.shake_tip).startsWith("您有15猫币，做问卷得猫币，还可做3份"));
    }

    // ---- shake inside the windows: a prize, then none when the stock is gone; outside: a toast, nothing sent

    @Test
    public void shakingInTheWindowsWinsWhileStockLastsAndOutsideSendsNothing() {
        open(null, null, 1100L);
        clock(15, 0, 5); // back to the hourly window's first seconds, however long the start took
        shakePhone();
        UserCoupon won = awaitCouponDialog();
        Map<String, Object> row = server.store.byId("userCoupons", won.getUid());
        assertEquals(1100L, Store.num(row.get("userId")));
        // getType 5 marks coupons won by shaking; awaitCouponDialog filters on the same value.
        assertEquals(5L, Store.num(row.get("getType")));
        assertTrue(AppHarness.settleUntil(3000, () -> status().equals("马上摇一摇，剩余2次，本次免费")));
        dismissDialog();

        // The win is one of the two prizes; setting the other's boughtNumber to its totalNumber
        // sells that one out, and the next shake is expected to draw nothing.
        long other = won.getCouponId() == 101L ? 108L : 101L;
        server.store.byId("coupons", other).put("boughtNumber", server.store.byId("coupons", other).get("totalNumber"));
        shakePhone();
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("很遗憾, 没有摇到奖品哦, 请继续努力~")));
        AppHarness.clickDialog(true);
        // The prizeless shake is still recorded, giving two shakes.
        assertEquals(2, shakes(1100));

        // 15:30 is outside the hourly window, so the status counts toward 16:00. A shake there
        // only toasts the status text and leaves both tables unchanged.
        clock(15, 30, 0);
        assertTrue(AppHarness.settleUntil(3000, () -> status().startsWith("下次摇一摇16点整")));
        shakePhone();
        assertEquals(status(), ShadowToast.getTextOfLatestToast());
        AppHarness.settle(300);
        assertEquals(2, shakes(1100));
        assertEquals(1, server.store.find("userCoupons", u -> Store.same(u.get("userId"), 1100)).size());

        server.store.byId("shakes", 1100).put("alwaysRequestServerShakeHourly", true); // the app asks, the server refuses
        open(null, null, 1100L);
        shakePhone();
        assertEquals("本次摇一摇需要花费10猫币，确认摇一摇么？", AppHarness.dialogText()); // the free ones are used
        AppHarness.clickDialog(true);
        // The server refuses the paid shake, so no shake is recorded and the 15 coins stay.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("整点才能摇哦")));
        assertEquals(2, shakes(1100));
        assertEquals(15L, AppHarness.coins(1100));
    }

    // ---- pay coins beyond the free shakes; too few coins offer the questionnaires

    @Test
    public void aPaidShakeAsksToSpendCoinsAndTooFewOfferTheQuestionnaires() {
        // Shake 2 allows 3 a day and one is seeded, so 2 remain, each costing 10 coins with no
        // free one.
        shakenToday(2, 1);
        server.store.byId("shakes", 2).put("allShakeNumberOneDay", 3);
        open(1L, 2L, 2L);
        assertEquals("马上摇一摇，剩余2次，每次10猫币", status());
        shakePhone();
        assertEquals("本次摇一摇需要花费10猫币，确认摇一摇么？", AppHarness.dialogText());
        AppHarness.clickDialog(true);
        assertEquals("满100减20", awaitCouponDialog().getName());
        // 15 coins minus the 10-coin shake leaves 5.
        assertEquals(5L, AppHarness.coins(1100));
        // The newest point history row must record user 1100, sourceType 6 and -10 points.
        Map<String, Object> spent = server.store.table("userPointHistory").get(server.store.table("userPointHistory").size() - 1);
        assertEquals(Arrays.asList(1100L, 6L, -10L), Arrays.asList(Store.num(spent.get("userId")),
                Store.num(spent.get("sourceType")), Store.num(spent.get("addedBellenixPoints"))));
        assertTrue(text(R.id.shake_tip).startsWith("您有5猫币"));
        dismissDialog();

        shakePhone();
        // 5 coins are fewer than the 10 needed, so the dialog offers the questionnaires;
        // confirming it starts QuestionnairesActivity and records no shake.
        assertEquals("亲，你的猫币不够哦，需要：10猫币，您现有：5猫币，快去做问卷得猫币吧！", AppHarness.dialogText());
        AppHarness.clickDialog(true);
        assertNotNull(AppHarness.started(screen, QuestionnairesActivity.class));
        assertEquals(2, shakes(1100));
    }

    // ---- claim a won coupon; dismissing the dialog lets the user shake again

    @Test
    public void dismissingLetsShakeAgainAndClaimingOpensTheUsersCoupon() {
        open(1L, null, null);
        shakePhone();
        awaitCouponDialog();
        dismissDialog();
        shakePhone();
        UserCoupon second = awaitCouponDialog();
        // Confirming the coupon dialog opens the won coupon's details with userOwn set to true.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_coupon_confirm_button).performClick();
        Intent detail = AppHarness.started(screen, CouponDetailActivity.class);
        UserCoupon own = (UserCoupon) detail.getSerializableExtra(ExtraKey.USER_COUPON.getKey());
        assertEquals(second.getUid(), own.getUid());
        assertEquals(second.getCouponNo(), own.getCouponNo());
        assertTrue(detail.getBooleanExtra("userOwn", false));
        assertEquals(2, shakes(1100));
    }

    // ---- the rules page

    @Test
    public void theRulesPageShowsTheShakesRule() {
        open(null, null, 1100L);
        screen.findViewById(R.id.top_bar_rule_text).performClick();
        ShakeRuleActivity rules = Robolectric.buildActivity(ShakeRuleActivity.class, AppHarness.started(screen, ShakeRuleActivity.class)).setup().get();
        String shown = AppHarness.screenText(rules);
        assertTrue(shown, shown.contains("摇一摇规则") && shown.contains("每天10:00-22:00每个整点的前30秒可摇"));
    }

    // ---- the coupons already won in this shake

    @Test
    public void theWonCouponsLinkListsWhatThisShakeGave() {
        open(1L, null, null);
        shakePhone();
        UserCoupon won = awaitCouponDialog();
        dismissDialog();
        screen.findViewById(R.id.shake_shaked_coupon).performClick();
        Intent intent = AppHarness.started(screen, ShakedCouponsActivity.class);
        assertEquals(1L, intent.getLongExtra("shakeId", 0));
        ShakedCouponsActivity list = Robolectric.buildActivity(ShakedCouponsActivity.class, intent).setup().get();
        UserCouponListFragment fragment = (UserCouponListFragment) list.getSupportFragmentManager().findFragmentByTag(UserCouponListFragment.TAG);
        // The list loads from the server, so the test waits until it holds the one coupon won.
        assertTrue(AppHarness.settleUntil(5000, () -> fragment.getAdapter().getCount() == 1));
        assertEquals(won.getUid(), ((UserCoupon) fragment.getAdapter().getItem(0)).getUid());
    }

    // ---- earn coins: the tip and the status text open the questionnaires (the count's drop: QuestionnaireJobsTest)

    @Test
    public void theTipAndTheStatusOpenTheQuestionnaires() {
        open(1L, null, null);
        screen.findViewById(R.id.shake_tip).performClick();
        assertNotNull(AppHarness.started(screen, QuestionnairesActivity.class));
        screen.findViewById(R.id.shake_text).performClick();
        assertNotNull(AppHarness.started(screen, QuestionnairesActivity.class));
    }

    // ---- the status text and countdowns as the time passes

    @Test
    public void theStatusTextFollowsTheClock() {
        open(null, null, 1100L);
        // Resets the time after opening, since the setup may have run past the window's first
        // seconds.
        clock(15, 0, 5);
        assertTrue(AppHarness.settleUntil(3000, () -> status().equals("马上摇一摇，剩余3次，本次免费")));
        clock(15, 30, 0);
        // 15:30:00 to 16:00 is 30 minutes, so the countdown reads 00:30:00 or 00:29:5x. The next
        // wait checks that it ticks.
        assertTrue(AppHarness.settleUntil(3000, () -> status().matches("下次摇一摇16点整，马上继续：00:(29:5\\d|30:00)")));
        String before = status();
        assertTrue(AppHarness.settleUntil(3000, () -> !status().equals(before)));

        clock(9, 0, 0);
        // 09:00 to the 10:00 start is one hour; 22:30 to 10:00 tomorrow is 11h30m.
        assertTrue(statusAfterOpening(1100).matches("摇一摇马上开始：(00:59:5\\d|01:00:00)"));
        clock(22, 30, 0);
        assertTrue(statusAfterOpening(1100).matches("今天已经结束，请明天继续：11:(29:5\\d|30:00)"));

        clock(15, 0, 5);
        Map<String, Object> row = server.store.byId("shakes", 1100);
        row.put("validFromTime", System.currentTimeMillis() + 90 * 60000L);
        // validFromTime 90 minutes ahead gives a 01:30:00 countdown, or a few seconds less.
        assertTrue(statusAfterOpening(1100).matches("距离开始：01:(29:5\\d|30:00)"));
        row.put("validFromTime", System.currentTimeMillis() - DAY);
        // Valid until 1.5 s from now, so within the 4000 ms wait the status turns to ended.
        row.put("validToTime", System.currentTimeMillis() + 1500);
        open(null, null, 1100L);
        assertTrue(AppHarness.settleUntil(4000, () -> status().equals("摇一摇活动已结束")));

        row.put("validToTime", System.currentTimeMillis() + DAY);
        // Three shakes today use up the three a day that the status showed earlier.
        shakenToday(1100, 3);
        assertEquals("摇一摇机会用完了，明天继续吧", statusAfterOpening(1100));
    }

    // ---- coming back to the screen reloads the shake

    @Test
    public void comingBackToTheScreenReloadsTheShake() {
        open(null, null, 1100L);
        assertEquals(2, SessionState.getInstance().getCouponList().size());
        server.store.byId("shakes", 1100).put("shakeStartTimeDaily", "16:00:00");
        server.store.byId("shakes", 1100).put("couponIds", Arrays.asList(108));
        controller.pause().resume();
        // From 15:00:05 to the new 16:00 start is 59:55, so the countdown begins with 00:59; the
        // reload also shrinks the prize list to coupon 108.
        assertTrue(AppHarness.settleUntil(5000, () -> status().startsWith("摇一摇马上开始：00:59")));
        assertEquals(1, SessionState.getInstance().getCouponList().size());
    }

    // ---- helpers

    /** Moves the default time zone so that the local time now reads hour:minute:second. */
    private static void clock(int hour, int minute, int second) {
        // Offset is the target millisecond of the day minus the current UTC millisecond of the
        // day. For example, with UTC at 07:00:00 (25200000) and a target of 15:00:05 (54005000),
        // the offset is +28805000.
        long offset = ((hour * 60L + minute) * 60 + second) * 1000 - System.currentTimeMillis() % DAY;
        // Wraps the offset into [-12h, +12h). For example, target 01:00 at UTC 23:00 gives
        // -79200000, which becomes floorMod(-36000000, DAY) - 43200000 = +7200000, or +2h. The
        // clock keeps running after this.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(offset + DAY / 2, DAY) - DAY / 2), "shake-test"));
    }

    /** Opens the shake screen as the app's callers do (ShakeActivity.loadShake), with an accelerometer. */
    private void open(Long mallId, Long retailId, Long shakeId) {
        // ShakeRuleActivity only serves here as the BaseActivity host that loadShake needs.
        BaseActivity host = Robolectric.buildActivity(ShakeRuleActivity.class).setup().get();
        ShakeActivity.loadShake(host, mallId, retailId, shakeId, null, true);
        // Only create runs at first, so the accelerometer is added before start, postCreate and
        // resume run.
        controller = Robolectric.buildActivity(ShakeActivity.class, AppHarness.started(host, ShakeActivity.class)).create();
        screen = controller.get();
        Shadows.shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.start().postCreate(null).resume().visible();
        // A non-empty status text shows that the shake has loaded.
        assertTrue(AppHarness.settleUntil(3000, () -> !status().isEmpty()));
    }

    private String statusAfterOpening(long shakeId) {
        open(null, null, shakeId);
        return status();
    }

    private SensorManager sensors() {
        return (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
    }

    /** A strong shake of a third of a second, as the accelerometer reports it. */
    private void shakePhone() {
        ShadowSensorManager shadow = Shadows.shadowOf(sensors());
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // One second between shakes, so each shake's events stay apart from the previous shake's.
        sensorTime += 1000000000L;
        // Seven readings 50 ms apart span 300 ms; each has magnitude sqrt(3*20²), about 34.6 m/s²,
        // well above gravity.
        for (int i = 0; i <= 6; i++) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {20, 20, 20}).setTimestamp(sensorTime + i * 50000000L).build());
        }
        AppHarness.settle(50);
    }

    private UserCoupon awaitCouponDialog() {
        assertTrue(AppHarness.settleUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof CouponDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String name = ((TextView) dialog.findViewById(R.id.dialog_coupon_name)).getText().toString();
        // Matches the dialog's coupon to the first stored shake win for user 1100 with the same
        // name.
        Map<String, Object> row = server.store.find("userCoupons", u -> Store.same(u.get("userId"), 1100)
                && Store.same(u.get("getType"), 5) && name.equals(u.get("name"))).get(0);
        UserCoupon coupon = new UserCoupon();
        coupon.setUid(Store.num(row.get("uid")));
        coupon.setCouponId(Store.num(row.get("couponId")));
        coupon.setName(name);
        coupon.setCouponNo((String) row.get("couponNo"));
        return coupon;
    }

    private void shakenToday(long shakeId, int times) {
        for (int i = 0; i < times; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", 1100);
            row.put("shakeId", shakeId);
            // createdTime is now, so these rows count as shakes made today.
            row.put("createdTime", System.currentTimeMillis());
            server.store.insert("userShakes", row);
        }
    }

    private int shakes(long userId) {
        // Counts the user's shakes across all shakes, not just one.
        return server.store.find("userShakes", s -> Store.same(s.get("userId"), userId)).size();
    }

    /** The names in the screen's prize list. */
    private List<String> prizeNames() {
        UserCouponListFragment list = (UserCouponListFragment) screen.getSupportFragmentManager().findFragmentByTag(UserCouponListFragment.TAG);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((UserCoupon) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private String status() {
        return text(R.id.shake_text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void dismissDialog() {
        // The short settle lets the screen handle the dismissal before the next shake.
        ShadowDialog.getLatestDialog().dismiss();
        AppHarness.settle(50);
    }
}
