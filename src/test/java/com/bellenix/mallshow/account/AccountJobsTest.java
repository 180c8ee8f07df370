/*
 * Walks each account job through the real screens under Robolectric and checks the outcome from
 * both sides. One side is what the app shows: dialogs, toasts, view text and started intents. The
 * other is what the stub server's store and the app's session and preferences now hold. Every test
 * begins with AppHarness.start in setUp and waits for asynchronous replies with AppHarness.settle
 * or settleUntil. Input goes through the type and click helpers. Tests that zero the static resend
 * timers in AppConfig rely on tearDown to put them back, because those fields outlive a single
 * test. The private helpers at the end read list adapters and query store tables, so assertions
 * can name rows and users.
 */
package com.bellenix.mallshow.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.account.BellenixPointsActivity;
import com.bellenix.mallshow.ui.account.ContactActivity;
import com.bellenix.mallshow.ui.account.EditNameActivity;
import com.bellenix.mallshow.ui.account.EditProfileActivity;
import com.bellenix.mallshow.ui.account.FeedbackActivity;
import com.bellenix.mallshow.ui.account.SettingsActivity;
import com.bellenix.mallshow.ui.account.UserProfileActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.follow.FollowsActivity;
import com.bellenix.mallshow.ui.message.MessagesActivity;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.widgets.PullToRefreshHeaderGridView;
import com.bellenix.mallshow.widgets.TopBar;
import com.bellenix.mallshow.widgets.TopBarSettings;
import com.bellenix.wish.domain.Following;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.Intent;
import android.widget.TextView;

import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.account.Register2Activity;
import com.bellenix.mallshow.ui.account.RegisterActivity;
import com.bellenix.mallshow.ui.account.RegisterCellphoneActivity;
import com.bellenix.mallshow.ui.account.RegisterVerifyCellphoneActivity;
import com.bellenix.mallshow.ui.account.ResetUserPasswordActivity;
import com.bellenix.mallshow.util.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.AccountApi;
import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account jobs, each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class AccountJobsTest {

    /**
     * Set in setUp from AppHarness.start. Tests read and edit its store directly and register
     * failing handlers on it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    @After
    public void tearDown() {
        // Both timers are static and two tests set them to 0; restoring them keeps later tests on
        // the normal countdown.
        AppConfig.resendCountdown = AppConfig.RESEND_COUNTDOWN_SECONDS;
        AppConfig.resendWaitSeconds = AppConfig.RESEND_COUNTDOWN_SECONDS;
    }

    // ---- log in

    @Test
    public void logInChecksTheFormAndTheServerAndStoresTheSession() {
        // A copy-on-write list, because the middleware can record from the HTTP client's thread
        // while this thread reads.
        java.util.List<Uri> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        SimpleMiddleware recorder = new SimpleMiddleware() {
            @Override
            public void onRequest(OnRequestData data) {
                sent.add(data.request.getUri());
            }
        };
        // Inserted into the app's default Ion client, so every request it sends passes through the
        // recorder until the recorder is removed below.
        Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient().insertMiddleware(recorder);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits: the form rejects the number before any request is made, so the dialog is
        // already there without settling.
        type(login, R.id.cellphone_edit_text, "1390000010");
        type(login, R.id.password_edit_text, "pass101");
        click(login, R.id.login_button);
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains("手机号"));

        // A well-formed number, paired with a password the form refuses.
        type(login, R.id.cellphone_edit_text, "13900000101");
        type(login, R.id.password_edit_text, "abcd");
        click(login, R.id.login_button);
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains("密码"));

        // This attempt passes the form and reaches the server, so the test waits up to 5000 ms for
        // the reply's error dialog; no session may result.
        type(login, R.id.password_edit_text, "wrong1");
        click(login, R.id.login_button);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("手机号或密码错误")));
        assertFalse(SessionState.getInstance().isLoggedIn());

        type(login, R.id.password_edit_text, "pass101");
        click(login, R.id.login_button);
        // Success finishes the login screen. Then the session user, the store's token lookup, the
        // saved token preference and the toast are checked.
        assertTrue(AppHarness.settleUntil(5000, login::isFinishing));
        SessionState session = SessionState.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals("阿猫", session.getUser().getName());
        // The token the app holds must resolve, in the store, to the user who logged in.
        assertEquals("user-101", server.store.userByToken(session.getToken()).get("uuid"));
        assertEquals(session.getToken(), AppHarness.prefs("token").getString("token", null));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // the password and the token go to the API over https only
        Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient().getMiddleware().remove(recorder);
        assertTrue(sent.stream().anyMatch(uri -> uri.getPath().equals("/bellenix/login")));
        // Every recorded API path must use https, not only the login path; on failure the message
        // shows the whole list.
        assertTrue(sent.toString(), sent.stream().filter(uri -> uri.getPath().startsWith("/bellenix/"))
                .allMatch(uri -> "https".equals(uri.getScheme())));
    }

    // ---- register in two steps

    @Test
    public void registerAsksTheCodeThenCreatesAndLogsInTheUser() {
        RegisterCellphoneActivity step1 = Robolectric.buildActivity(RegisterCellphoneActivity.class).setup().get();
        type(step1, R.id.cellphone_edit_text, "13900000101");
        // An already registered number is refused by the server, and the app shows that in a
        // dialog.
        click(step1, R.id.next_button);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().contains("已注册")));

        type(step1, R.id.cellphone_edit_text, "13900000188");
        click(step1, R.id.next_button);
        Register2Activity step2 = AppHarness.open(step1, Register2Activity.class);
        // Moving on to the code step finishes the first step.
        assertTrue(step1.isFinishing());
        // lastCode reads the code the store now holds for this number; null would mean no code was
        // sent.
        String code = AccountApi.lastCode(server.store, "13900000188");
        assertNotNull(code);

        // A code sure to differ from the real one: 654321 if the code is 123456, otherwise 123456.
        type(step2, R.id.verification_code_edit_text, code.equals("123456") ? "654321" : "123456");
        type(step2, R.id.edit_text_password, "catnip1");
        // The name has spaces around it; the stored name is expected trimmed.
        type(step2, R.id.edit_text_name, " 新来的猫 ");
        click(step2, R.id.next_button);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("验证码错误")));
        // A failed code check must not create the user row.
        assertNull(user("13900000188"));

        type(step2, R.id.verification_code_edit_text, code);
        click(step2, R.id.next_button);
        assertTrue(AppHarness.settleUntil(5000, step2::isFinishing));
        assertEquals("新来的猫", user("13900000188").get("name"));
        // The stored row keeps the password exactly as it was typed.
        assertEquals("catnip1", user("13900000188").get("password"));
        assertTrue(SessionState.getInstance().isLoggedIn());
        // Registering also logs the new user in.
        assertEquals("13900000188", SessionState.getInstance().getUser().getCellphone());
        assertNotNull(SessionState.getInstance().getToken());
    }

    // ---- resend the code

    @Test
    public void resendSendsANewCodeThenLocksWithTheWaitTip() {
        // Only the countdown is zeroed, so the first press is accepted. The second press, moments
        // later, is expected to be refused with a wait tip.
        AppConfig.resendCountdown = 0;
        // Built straight from an intent of the kind step one would send, with codeType 1 for
        // registration.
        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, register2Intent("13900000177", false)).setup().get();
        click(step2, R.id.resend_button);
        assertTrue(AppHarness.settleUntil(5000, () -> "重新发送验证码成功".equals(ShadowToast.getTextOfLatestToast())));
        String code = AccountApi.lastCode(server.store, "13900000177");
        assertNotNull(code);

        click(step2, R.id.resend_button);
        // A fixed settle rather than settleUntil, since the point is that no new code arrives: the
        // stored code must be unchanged.
        AppHarness.settle(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("秒后再重新发送"));
        assertEquals(code, AccountApi.lastCode(server.store, "13900000177"));
    }

    // ---- reset a forgotten password

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        // The resetPassword extra puts the same two screens into reset mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterCellphoneActivity.class).putExtra("resetPassword", true);
        RegisterCellphoneActivity step1 = Robolectric.buildActivity(RegisterCellphoneActivity.class, intent).setup().get();
        type(step1, R.id.cellphone_edit_text, "13900000102");
        click(step1, R.id.next_button);
        Register2Activity step2 = AppHarness.open(step1, Register2Activity.class);
        // The code request made in reset mode is stored with codeType 2; the first
        // verification-code row is the one read.
        assertEquals(2, Store.num(server.store.find("verificationCodes", r -> true).get(0).get("codeType")));

        type(step2, R.id.verification_code_edit_text, AccountApi.lastCode(server.store, "13900000102"));
        type(step2, R.id.edit_text_password, "newpass2");
        click(step2, R.id.next_button);
        assertTrue(AppHarness.settleUntil(5000, step2::isFinishing));
        assertEquals("newpass2", user("13900000102").get("password"));
        // A reset changes the password without logging in; instead, the screen starts another
        // activity.
        assertFalse(SessionState.getInstance().isLoggedIn());
        assertNotNull(Shadows.shadowOf(step2).getNextStartedActivity());

        // A normal login then proves that the new password works.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.cellphone_edit_text, "13900000102");
        type(login, R.id.password_edit_text, "newpass2");
        click(login, R.id.login_button);
        assertTrue(AppHarness.settleUntil(5000, () -> SessionState.getInstance().isLoggedIn()));
        assertEquals("小花", SessionState.getInstance().getUser().getName());
    }

    // ---- switch between login and register

    @Test
    public void loginAndRegisterScreensLinkToEachOther() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.show_register_text_view);
        RegisterCellphoneActivity register = AppHarness.open(login, RegisterCellphoneActivity.class);
        // Each screen finishes itself when it hands over to the other, so the two do not pile up.
        assertTrue(login.isFinishing());
        click(register, R.id.show_login_text_view);
        AppHarness.open(register, LoginActivity.class);
        assertTrue(register.isFinishing());
    }

    // ---- the older register and reset flow

    @Test
    public void olderFlowVerifiesTheCellphoneThenRegistersOrResets() {
        // Zeroed so that the older screen's resend button sends at once.
        AppConfig.resendWaitSeconds = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterVerifyCellphoneActivity.class)
                .putExtra("cellphone", "13900000166").putExtra("codeType", 1);
        RegisterVerifyCellphoneActivity verify = Robolectric.buildActivity(RegisterVerifyCellphoneActivity.class, intent).setup().get();
        click(verify, R.id.resend_button);
        // The code only exists once the resend request has reached the server, hence the wait.
        assertTrue(AppHarness.settleUntil(5000, () -> AccountApi.lastCode(server.store, "13900000166") != null));
        type(verify, R.id.verification_code_edit_text, AccountApi.lastCode(server.store, "13900000166"));
        click(verify, R.id.next_button);
        RegisterActivity register = AppHarness.open(verify, RegisterActivity.class);
        type(register, R.id.name_edit_text, "老流程");
        type(register, R.id.password_edit_text, "oldpass");
        click(register, R.id.register_button);
        assertTrue(AppHarness.settleUntil(5000, register::isFinishing));
        assertEquals("老流程", user("13900000166").get("name"));
        assertTrue(SessionState.getInstance().isLoggedIn());

        intent = new Intent(RuntimeEnvironment.getApplication(), RegisterVerifyCellphoneActivity.class)
                .putExtra("cellphone", "13900000103").putExtra("codeType", 2).putExtra("resetPassword", true);
        verify = Robolectric.buildActivity(RegisterVerifyCellphoneActivity.class, intent).setup().get();
        click(verify, R.id.resend_button);
        assertTrue(AppHarness.settleUntil(5000, () -> AccountApi.lastCode(server.store, "13900000103") != null));
        type(verify, R.id.verification_code_edit_text, AccountApi.lastCode(server.store, "13900000103"));
        click(verify, R.id.next_button);
        ResetUserPasswordActivity reset = AppHarness.open(verify, ResetUserPasswordActivity.class);
        type(reset, R.id.edit_text_newpassword, "bear1234");
        click(reset, R.id.reset_button);
        assertTrue(AppHarness.settleUntil(5000, reset::isFinishing));
        assertEquals("bear1234", user("13900000103").get("password"));
    }


    // ---- own profile

    @Test
    public void ownProfileShowsThePlaceholderThenTheUserAndPagesTheWishes() {
        // Copies feed 101 31 times. Each copy is 30 days old and 1 ms older than the one before,
        // so all of them are older than the existing feeds. Copying into a new map leaves row 101
        // itself unchanged.
        for (int i = 0; i < 31; i++) {
            Map<String, Object> feed = new java.util.HashMap<>(server.store.byId("feeds", 101));
            feed.put("title", "旧微愿" + i);
            feed.put("createdTime", System.currentTimeMillis() - 30 * 86400000L - i);
            server.store.insert("feeds", feed);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        AppHarness.settle(300);
        assertTrue(AppHarness.screenText(main), AppHarness.screenText(main).contains("矮猫"));
        AppHarness.open(main, RegisterCellphoneActivity.class);

        AppHarness.logIn("13900000101", "pass101");
        // After logging in, the open tab reloads by itself, and its first page holds 30 wishes.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.feeds(main).size() == 30));
        assertTrue(AppHarness.screenText(main).contains("阿猫"));
        assertTrue(AppHarness.screenText(main).contains("爱逛街的阿猫"));
        assertEquals("周末去哪家店?", AppHarness.feeds(main).get(0).getTitle());

        PullToRefreshHeaderGridView grid = (PullToRefreshHeaderGridView) main.findViewById(R.id.pull_refresh_grid);
        // Pulling up asks for the next page, which takes the list from 30 to 34.
        pull(grid, false);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.feeds(main).size() == 34));
        // Changed in the store only, so the new introduction can appear on screen only through a
        // refresh.
        server.store.byId("users", 101).put("introduction", "换了简介");
        pull(grid, true);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(main).contains("换了简介")));
        // A refresh drops the later pages and goes back to the first 30.
        assertEquals(30, AppHarness.feeds(main).size());

        // The follower count in the header opens the follows screen.
        main.findViewById(R.id.user_follower_count).performClick();
        Intent follows = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FollowsActivity.class.getName(), follows.getComponent().getClassName());
    }

    // ---- followers / following, profiles, follow and unfollow

    @Test
    public void followersListOpensProfilesAndFollowStateStaysInStep() {
        AppHarness.logIn("13900000101", "pass101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowsActivity.class)
                .putExtra(ExtraKey.USER.getKey(), SessionState.getInstance().getUser()).putExtra("requestFollowing", false);
        FollowsActivity followers = Robolectric.buildActivity(FollowsActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) followers.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits until the adapter exists and holds two Following rows; rows skips any other items
        // the adapter returns.
        assertTrue(AppHarness.settleUntil(5000, () -> list.getAdapter() != null && rows(list).size() == 2));
        assertEquals("大熊", rows(list).get(0).getUser().getName());
        assertEquals("+关注", followButton(list, 0).getText().toString());
        assertEquals("已经关注", followButton(list, 1).getText().toString());

        // Following row 0 must update its button, add a follow row in the store, and raise that
        // user's follower count to 1.
        followButton(list, 0).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> "已经关注".equals(followButton(list, 0).getText().toString())));
        assertTrue(following(101, 103));
        assertEquals(1L, Store.num(server.store.byId("users", 103).get("followersNumber")));

        // positionOf turns the second follower into an adapter position; the view passed along
        // with it only carries the click.
        int position = positionOf(list, 1);
        list.performItemClick(list.getChildAt(0), position, 0);
        Intent profileIntent = Shadows.shadowOf(followers).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        // The started intent is built into a real profile screen, so that screen's content can be
        // checked.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, profileIntent).setup().get();
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.feeds(profile).size() == 2));
        assertTrue(AppHarness.screenText(profile).contains("小花的微愿"));
        assertTrue(AppHarness.screenText(profile).contains("已经关注"));

        // The user is already followed, so the button asks to confirm the unfollow; the positive
        // button confirms it.
        profile.findViewById(R.id.user_button).performClick();
        assertEquals("确定取消关注小花?", AppHarness.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(profile).contains("+关注")));
        assertFalse(following(101, 102));
        // The follower count on the profile drops to 0 after the unfollow.
        assertTrue(AppHarness.screenText(profile).contains("粉丝 0"));
        // The list row, bound anew, shows the same state as the profile, so both screens read one
        // follow state.
        assertEquals("+关注", followButton(list, 1).getText().toString());
    }

    // ---- edit profile

    @Test
    public void editProfileChecksTheNameSavesAndAsksBeforeDiscarding() {
        AppHarness.logIn("13900000101", "pass101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra(ExtraKey.USER.getKey(), SessionState.getInstance().getUser());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        edit.findViewById(R.id.fragment_edit_profile_text_name).performClick();
        EditNameActivity name = AppHarness.open(edit, EditNameActivity.class);
        // A one-character name is refused with the length dialog, and the name screen stays open.
        type(name, R.id.edit_name, "喵");
        ((TopBar) name.findViewById(R.id.edit_name_top_bar)).saveButton.performClick();
        assertEquals("请正确输入名字(3-12个字符)", AppHarness.dialogText());
        type(name, R.id.edit_name, "改名的阿猫");
        ((TopBar) name.findViewById(R.id.edit_name_top_bar)).saveButton.performClick();
        assertTrue(name.isFinishing());
        // The name screen's result intent is handed back to the edit screen by hand, together with
        // the request intent it answers.
        Shadows.shadowOf(edit).receiveResult(new Intent(edit, EditNameActivity.class), Activity.RESULT_OK,
                Shadows.shadowOf(name).getResultIntent());

        edit.findViewById(R.id.fragment_edit_profile_text_sex).performClick();
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 shows as the sex text checked below and is saved as 1 in the user row.
        Shadows.shadowOf(sex).clickOnItem(1);
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle(50);
        assertEquals("男", ((TextView) edit.findViewById(R.id.fragment_edit_profile_text_sex)).getText().toString());

        // Pressing back with an unsaved change asks first. The negative button keeps the screen
        // open, so the save can follow.
        edit.onBackPressed();
        assertEquals("亲, 确定放弃改动吗?", AppHarness.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button).performClick();
        ((TopBar) edit.findViewById(R.id.edit_profile_top_bar)).saveButton.performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> "亲, 资料保存成功了哦~".equals(ShadowToast.getTextOfLatestToast())));
        // Both changes reach the user row only through this save.
        assertEquals("改名的阿猫", server.store.byId("users", 101).get("name"));
        assertEquals(1L, Store.num(server.store.byId("users", 101).get("sex")));

        // a save that the server refuses leaves the edit unsaved: back asks again
        edit.findViewById(R.id.fragment_edit_profile_text_sex).performClick();
        sex = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(sex).clickOnItem(0);
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle(50);
        // From here on, user/update fails with an API error, and the app shows that error's
        // message as a dialog.
        server.register("user/update", call -> {
            throw new StubServer.ApiError(5000, "系统繁忙");
        });
        ((TopBar) edit.findViewById(R.id.edit_profile_top_bar)).saveButton.performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("系统繁忙")));
        // The refused save leaves the change pending, so back asks again.
        edit.onBackPressed();
        assertEquals("亲, 确定放弃改动吗?", AppHarness.dialogText());
    }

    // ---- head and background images

    @Test
    public void chosenHeadImageIsResizedSavedAndUploaded() throws Exception {
        // Marked as mounted so the app can write the resized image to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHarness.logIn("13900000101", "pass101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class)
                .putExtra(ExtraKey.USER.getKey(), SessionState.getInstance().getUser());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        edit.findViewById(R.id.user_head_image).performClick();
        AppHarness.settle(100);
        // Tapping the head image opens a popup; choose_photo starts a picker for a result, which
        // is captured here as pick.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.choose_photo).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;

        Uri picture = Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A blank 1200 by 900 JPEG made with the JVM's ImageIO.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1200, 900, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The shadow resolver serves these bytes for the picked URI.
        Shadows.shadowOf(edit.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        // The result is delivered against the captured pick intent and carries the picked URI as
        // its data.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // Allows 10000 ms, more than elsewhere, because the user row changes only after the image
        // has been processed and uploaded.
        assertTrue(AppHarness.settleUntil(10000, () -> server.store.byId("users", 101).get("headImageUrl") != null));
        String url = (String) server.store.byId("users", 101).get("headImageUrl");
        assertTrue(url, url.startsWith("http://m.shop.example/images/"));
        // Exactly one image reaches the store's images table.
        assertEquals(1, server.store.table("images").size());
        assertTrue(AppHarness.settleUntil(5000, () -> "创建成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---- settings: user info, sex, version, contact, rows opening other areas

    @Test
    public void settingsShowsTheUserInfoChangesSexAndOpensTheOtherScreens() {
        AppHarness.logIn("13900000101", "pass101");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The coin total appears only after the user info reply, so the other fields are read once
        // it is shown.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(settings).contains("120猫币")));
        String text = AppHarness.screenText(settings);
        // Each value must appear somewhere in the screen text; on failure, the message shows the
        // whole text.
        for (String shown : new String[] {"13900000101", "阿猫", "女", "1990-01-01", "2个", "剩余4个,共10个"}) {
            assertTrue(shown + " in " + text, text.contains(shown));
        }

        settings.findViewById(R.id.fragment_mine_text_sex).performClick();
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(sex).clickOnItem(1);
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settings saves the sex as soon as it is chosen, with no separate save button press.
        assertTrue(AppHarness.settleUntil(5000, () -> "男".equals(AppHarness.textOf(settings, R.id.fragment_mine_text_sex))));
        assertEquals(1L, Store.num(server.store.byId("users", 101).get("sex")));

        settings.findViewById(R.id.fragment_mine_text_version).performClick();
        // Before the store changes, tapping the version row only shows a toast.
        assertEquals("您的版本是最新的", ShadowToast.getTextOfLatestToast());
        ((Map<String, Object>) server.store.settings.get("appInfo")).put("lastestAndroidVersion", "1.1");
        Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(AppHarness.settleUntil(5000, () -> "有新版本".equals(AppHarness.textOf(again, R.id.fragment_mine_text_version))));
        again.findViewById(R.id.fragment_mine_text_version).performClick();
        // When a newer version exists, the row opens an ACTION_VIEW intent instead of showing a
        // toast.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(again).getNextStartedActivity().getAction());

        // Pairs each row id with the activity that row must start.
        Object[][] rows = {{R.id.fragment_mine_text_questionnaireleftnumber, QuestionnairesActivity.class},
                {R.id.fragment_mine_text_myorders, OrdersActivity.class}, {R.id.fragment_mine_text_followretails, RetailsActivity.class},
                {R.id.fragment_mine_text_feedback, FeedbackActivity.class}, {R.id.fragment_mine_text_contact, ContactActivity.class},
                {R.id.fragment_mine_text_imallpoints, BellenixPointsActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
            // Comparing against null when nothing started gives a failure that names the expected
            // class, rather than a NullPointerException.
            assertEquals(((Class<?>) row[1]).getName(), started == null ? null : started.getComponent().getClassName());
        }
        ((TopBarSettings) settings.findViewById(R.id.settings_top_bar)).messageButton.performClick();
        assertEquals(MessagesActivity.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- wallet

    @Test
    public void walletShowsTotalsPagesTheCoinHistoryAndTheTip() {
        AppHarness.logIn("13900000101", "pass101");
        BellenixPointsActivity wallet = Robolectric.buildActivity(BellenixPointsActivity.class).setup().get();
        // The wallet totals come from a reply, so the test waits for the income figure before
        // reading the total and the spending.
        assertTrue(AppHarness.settleUntil(5000, () -> "20".equals(AppHarness.textOf(wallet, R.id.activity_imallpoints_text_in))));
        assertEquals("120", AppHarness.textOf(wallet, R.id.activity_imallpoints_text_total));
        assertEquals("8", AppHarness.textOf(wallet, R.id.activity_imallpoints_text_out));
        ListView list = ((PullToRefreshListView) wallet.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // At least 10 history rows are expected once the reply arrives.
        assertTrue(AppHarness.settleUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() >= 10));
        assertTrue(AppHarness.screenText(wallet), AppHarness.screenText(wallet).contains("+20"));

        wallet.findViewById(R.id.activity_imallpoints_img_tip).performClick();
        // The tip icon opens a dialog that starts with the coin total.
        assertTrue(AppHarness.dialogText().startsWith("您拥有: 120个猫币。"));

        ((FragmentTabHost) wallet.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        AppHarness.settle(200);
        wallet.findViewById(R.id.fragment_point_earn_text_questionnaire).performClick();
        assertEquals(QuestionnairesActivity.class.getName(), Shadows.shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- feedback and contact

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheSuggestion() {
        AppHarness.logIn("13900000101", "pass101");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.fragment_feedback_button_feedback).performClick();
        // Empty text is refused in a dialog before anything is sent.
        assertEquals("请输入反馈意见", AppHarness.dialogText());
        type(feedback, R.id.fragment_feedback_text_feedback, "希望多些商场");
        feedback.findViewById(R.id.fragment_feedback_button_feedback).performClick();
        // A second tap asks for confirmation; the positive button sends, and the screen finishes
        // once the reply comes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(AppHarness.settleUntil(5000, feedback::isFinishing));
        // The text is stored as the first suggestion row.
        assertEquals("希望多些商场", server.store.table("suggestions").get(0).get("suggestion"));

        Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.settle(1000);
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("客服电话 400-000-0000, 工作日 9:00-18:00", AppHarness.textOf(contact, R.id.fragment_contact_text_contact));
    }

    // ---- log out

    @Test
    public void logOutClearsTheSessionKeepsTheCellphoneAndTheNextPromptOpensLogin() {
        AppHarness.logIn("13900000101", "pass101");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(AppHarness.settleUntil(5000, () -> settings.findViewById(R.id.logout_button).getVisibility() == android.view.View.VISIBLE));
        // the settings' userInfo reply, which carries the user, comes in before the log-out
        assertTrue(AppHarness.settleUntil(5000, () -> !com.bellenix.mallshow.util.UiHelper.loading));
        settings.findViewById(R.id.logout_button).performClick();
        // Confirms the log-out dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        AppHarness.settle(100);
        SessionState session = SessionState.getInstance();
        // Log-out clears the user, the token and the saved token preference, but the cellphone
        // preference stays for the next login.
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser());
        assertNull(session.getToken());
        assertNull(AppHarness.prefs("token").getString("token", null));
        assertEquals("13900000101", AppHarness.prefs("cellphone").getString("cellphone", null));
        // Log-out also starts the main screen, and the settings screen switches its cellphone row
        // to the login prompt.
        Intent main = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("点击登录注册", AppHarness.textOf(settings, R.id.fragment_mine_text_cellphone));

        settings.findViewById(R.id.login_button).performClick();
        // While logged out, the login button starts the login screen.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers

    /** Pulls the grid down (refresh) or up (next page) with touch events. */
    private static void pull(PullToRefreshHeaderGridView view, boolean down) {
        // Selecting the first item puts the grid at its top for a refresh pull; selecting the last
        // item puts it at its end for a next-page pull.
        view.getRefreshableView().setSelection(down ? 0 : view.getRefreshableView().getCount() - 1);
        AppHarness.settle(100);
        long t = android.os.SystemClock.uptimeMillis();
        float from = down ? 10 : 1500;
        // Down drags y from 10 to 1500 and up drags it from 1500 to 10, always at x 100.
        float to = down ? 1500 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Ten moves of a tenth each. When pulling down, move 1 is at 10 + 1490 * 1 / 10 = 159 and
        // move 10 is at 1500, each event one millisecond later than the last.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, to, 0));
        // A short settle lets the view react to the release before the caller waits for the load.
        AppHarness.settle(50);
    }

    private static java.util.List<Following> rows(ListView list) {
        java.util.List<Following> rows = new java.util.ArrayList<>();
        // Only Following items count; any other item the adapter returns is skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Following) {
                rows.add((Following) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    private static int positionOf(ListView list, int row) {
        for (int i = 0, n = 0; i < list.getAdapter().getCount(); i++) {
            // n counts Following items and is compared before it grows, so for items [header, F,
            // F], row 1 gives position 2. A result of -1 means there is no such row.
            if (list.getAdapter().getItem(i) instanceof Following && n++ == row) {
                return i;
            }
        }
        return -1;
    }

    /** The follow button of a row as the list binds it now. */
    private static Button followButton(ListView list, int row) {
        // getView with no view to reuse binds a fresh row from the adapter's current data, not
        // whatever is on screen.
        return (Button) list.getAdapter().getView(positionOf(list, row), null, list).findViewById(R.id.list_item_follow_button);
    }

    private boolean following(long userId, long followingId) {
        // True when at least one follows row pairs the two ids.
        return !server.store.find("follows", r -> Store.num(r.get("userId")) == userId && Store.num(r.get("followingId")) == followingId).isEmpty();
    }

    /**
     * Sets the text directly, with no key events, so the screen's checks see only the final value.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Gives handlers posted by the click 50 ms to run before the test looks.
        AppHarness.settle(50);
    }

    private Intent register2Intent(String cellphone, boolean reset) {
        // codeType 2 for a reset and 1 for registration, the same pairing the older flow's intents
        // use.
        return new Intent(RuntimeEnvironment.getApplication(), Register2Activity.class)
                .putExtra("cellphone", cellphone).putExtra("codeType", reset ? 2 : 1).putExtra("resetPassword", reset);
    }

    private Map<String, Object> user(String cellphone) {
        // Searches while holding the store's monitor; it returns the first match, or null when no
        // user has that cellphone.
        synchronized (server.store) {
            for (Map<String, Object> user : server.store.find("users", u -> cellphone.equals(u.get("cellphone")))) {
                return user;
            }
            return null;
        }
    }
}
