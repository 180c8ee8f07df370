/*
 * Drives the app's QR scan, deep-link, web-page and WeChat share flows under Robolectric against
 * the stub server that setUp starts for each test. Each test builds the real screens and plays the
 * system's part itself: it creates the preview surface, feeds camera frames, returns activity
 * results and calls the WeChat entry callbacks. It then checks the UI (dialogs, toasts,
 * visibility, started intents) and the rows the server stored. A recurring step hands an intent
 * the app started to Robolectric.buildActivity, because Robolectric does not launch the next
 * activity by itself.
 */
package com.bellenix.mallshow.scan;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.wxapi.WXEntryActivity;
import com.bellenix.retail.domain.Retail;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** QR scan, deep links, web pages and sharing, through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanShareJobsTest {

    /** A device whose camera can't be opened (denied or in use): Camera.open() throws, as the framework's does. */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * Assigned in setUp for each test and read by rows(), which locks and copies the server's
     * store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    @Test
    public void aScannedMerchantCodeIsDecodedFromTheCameraFrameAndOpensTheShopAfterTheTip() throws Exception {
        // startScan starts the capture screen for a result; the intent is kept so it can build
        // CaptureActivity and later be passed to receiveResult, which matches the result to this
        // request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startScan();
        Intent scan = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        CaptureActivity capture = controller.get();
        Camera camera = surfaceCreated(capture);
        assertTrue(shadow(camera).isPreviewing());

        // The code text is the shop path plus Base64 of a JSON with retailId 1 and merchantUserId
        // 1300; these two numbers come back below as the shop's uid and the logged scannedUserId.
        String code = "http://m.shop.example/r/" + b64("{\"retailId\":1,\"merchantUserId\":1300}");
        // Hands the NV21 frame to the preview callback the scanner registered, in the same way a
        // real camera delivers a frame.
        shadow(camera).invokePreviewCallback(frame(code));
        assertTrue(AppHarness.settleUntil(5000, capture::isFinishing));
        // A successful decode plays exactly one tone and sets RESULT_OK before the screen
        // finishes.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(capture).getResultCode());
        // Pausing the capture screen has to release the camera, so another app or screen can open
        // it.
        controller.pause();
        assertTrue(shadow(camera).isReleased());

        // Delivers the capture screen's result intent back to the main screen, which Robolectric
        // would not do on its own.
        Shadows.shadowOf(main).receiveResult(scan, Activity.RESULT_OK, Shadows.shadowOf(capture).getResultIntent());
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().contains("晨光咖啡静安店")));
        // Confirming the tip dialog that names the shop starts RetailDetailActivity with the
        // Retail serialized under the RETAIL extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Intent shop = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(RetailDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1L, ((Retail) shop.getSerializableExtra(ExtraKey.RETAIL.getKey())).getUid().longValue());
        // The scan log reaches the server after the shop opens, so the test waits for the row;
        // scannedUserId is the code's merchantUserId, 1300.
        assertTrue(AppHarness.settleUntil(3000, () -> rows("scanLogs").size() == 1));
        assertEquals(1300L, rows("scanLogs").get(0).get("scannedUserId"));
    }

    @Test
    public void anUnreadableCodeShowsTheErrorAndThePreviewGoesOnTheFlashTogglesAndIdlenessClosesTheScanner() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = surfaceCreated(capture);
        Camera.Parameters parameters = camera.getParameters();
        // Declares off and torch as supported flash modes, so the flash button has a torch mode to
        // switch to.
        Shadows.shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);

        // The text decodes as a QR code but is not in the app's link form, so the scanner shows
        // its error dialog instead of returning a result.
        shadow(camera).invokePreviewCallback(frame("not a mallshow code"));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().contains("请扫描商户或者购物中心提供的")));
        // Keeps the callback registered before the dialog closes; a different object after the
        // confirm click shows that the scanner asked the camera for another frame, so the preview
        // goes on.
        Object asked = ReflectionHelpers.getField(shadow(camera), "previewCallback");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        AppHarness.settle(300);
        assertNotSame(asked, ReflectionHelpers.getField(shadow(camera), "previewCallback"));
        assertFalse(capture.isFinishing());

        // Each click flips the flash mode, first to torch and then back to off.
        capture.findViewById(R.id.capture_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        capture.findViewById(R.id.capture_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // Advances the main looper five minutes with no successful scan; the scanner's idle
        // timeout then finishes the activity.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        assertTrue(capture.isFinishing());
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void withoutACameraTheScanAsksForThePermission() {
        // With NoCamera, startScan shows a dialog about the camera permission and starts no
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startScan();
        assertTrue(AppHarness.dialogText().contains("摄像头权限"));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDeepLinkedMerchantUserCodeAsksMerchantInfoAndOpensTheShop() {
        // The link carries the merchant user id 1300, Base64-encoded after the user path segment;
        // the manifest has to resolve this VIEW intent to MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.shop.example/u/" + b64("1300")));
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent shop = AppHarness.started(main, RetailDetailActivity.class);
        // retailId 1 is the shop the server's merchant info gives for user 1300, and the session
        // keeps 1300 as the last scanned user.
        assertEquals(1L, shop.getLongExtra("retailId", 0));
        assertEquals(1300L, SessionState.getInstance().getLastScannedUserId());
        assertTrue(AppHarness.settleUntil(3000, () -> rows("scanLogs").size() == 1));
        assertEquals(1300L, rows("scanLogs").get(0).get("scannedUserId"));
    }

    @Test
    public void aWebPageLoadsWithTheAppsHeadersTakesItsTitleGoesBackThroughHistoryAndShowsShare() {
        AppHarness.logInWithToken(1300);
        WebViewActivity page = openPage(1300);
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = Shadows.shadowOf(web);
        // The app loads the page URL with fromApp=true appended.
        assertEquals("http://m.webpages.example/site/page/1300?fromApp=true", shadow.getLastLoadedUrl());
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        // Only the token header's value is compared; device, appVersion and deviceUuid are only
        // checked for presence.
        assertEquals(SessionState.getInstance().getToken(), headers.get("token"));
        assertTrue(headers.containsKey("device") && headers.containsKey("appVersion") && headers.containsKey("deviceUuid"));
        assertTrue(web.getSettings().getUserAgentString().startsWith("bellenix/"));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The share button turns visible once the page's share data arrives, so the test waits for
        // it.
        assertTrue(AppHarness.settleUntil(5000, () -> page.findViewById(R.id.top_bar_right_layout).getVisibility() == View.VISIBLE));
        // Two history entries give the back arrow something to go back to: it returns to the first
        // URL and leaves the page open.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("http://m.webpages.example/site/page/1301");
        shadow.getWebChromeClient().onReceivedTitle(web, "春季上新");
        assertTrue(AppHarness.screenText(page).contains("春季上新"));
        page.findViewById(R.id.top_bar_left_layout).performClick();
        assertEquals("http://m.webpages.example/site/page/1300?fromApp=true", web.getOriginalUrl());
        assertFalse(page.isFinishing());
        // With history at its first entry, the system back press finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // Page 1301 has nothing to share, so its share button stays INVISIBLE even after 500 ms.
        WebViewActivity unshared = openPage(1301);
        AppHarness.settle(500);
        assertEquals(View.INVISIBLE, unshared.findViewById(R.id.top_bar_right_layout).getVisibility());
    }

    @Test
    public void aPageIsSharedToTimelineAndFriendThroughWeChatWithTheResultLoggedCopiedOrCancelled() {
        AppHarness.logInWithToken(1300);
        WebViewActivity page = openPage(1300);
        assertTrue(AppHarness.settleUntil(5000, () -> page.findViewById(R.id.top_bar_right_layout).getVisibility() == View.VISIBLE));

        shareVia(page, R.id.popup_share_img_wechattimeline);
        shareVia(page, R.id.popup_share_img_friend);
        // Each share writes one action log; both arrive asynchronously.
        assertTrue(AppHarness.settleUntil(5000, () -> rows("actionLogs").size() == 2));
        List<Map<String, Object>> logged = rows("actionLogs");
        assertEquals("share", logged.get(0).get("action"));
        Map<?, ?> timeline = (Map<?, ?>) logged.get(0).get("parameters");
        assertEquals("timeline", timeline.get("shareTo"));
        // These are compared as Integer objects, so the stored values must be Integer rather than
        // Long; userId below goes through Number.longValue to avoid that.
        assertEquals(1300, timeline.get("shareId"));
        assertEquals(1300, timeline.get("pageId"));
        assertEquals(0, timeline.get("sharedResult"));
        assertEquals("session", ((Map<?, ?>) logged.get(1).get("parameters")).get("shareTo"));
        assertEquals(1300L, ((Number) logged.get(1).get("userId")).longValue());

        PopupWindow popup = sharePopup(page);
        // The copy item puts the shared URL, tagged fromBellenixShare=true, on the clipboard,
        // shows a toast and closes the popup.
        popup.getContentView().findViewById(R.id.popup_share_img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.webpages.example/site/page/1300?fromBellenixShare=true",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        popup = sharePopup(page);
        // Cancel closes the popup and logs nothing, so the action log count stays at 2 after the
        // wait.
        popup.getContentView().findViewById(R.id.popup_share_layout_cancel).performClick();
        assertFalse(popup.isShowing());
        AppHarness.settle(100);
        assertEquals(2, rows("actionLogs").size());
    }

    @Test
    public void weChatsRequestsAndAnswersReachWXEntryActivity() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A request of type 3 leaves the entry screen open.
        entry.onReq(new com.tencent.mm.sdk.modelbase.BaseReq() {
            @Override
            public int getType() {
                return 3;
            }
        });
        assertFalse(entry.isFinishing());
        // A cancelled response shows a toast, broadcasts the share action with the errCode and
        // finishes the entry screen.
        entry.onResp(new BaseResp(2, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the one this response produced.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.bellenix.mallshow.ACTION_WECHAT_SHARE", result.getAction());
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, result.getIntExtra("errCode", 0));
        assertTrue(entry.isFinishing());

        WXEntryActivity show = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A ShowMessageFromWX request finishes the entry screen.
        show.onReq(new ShowMessageFromWX.Req());
        assertTrue(show.isFinishing());
    }

    // ---- helpers

    /** Plays the system: the preview surface is there, so the scanner opens the camera; returns that camera. */
    private static Camera surfaceCreated(CaptureActivity capture) {
        AppHarness.settle(20);
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        SurfaceHolder holder = preview.getHolder();
        // Calls each callback registered on the preview's holder, as the framework does when the
        // surface appears; the scanner's callback is the one that opens the camera.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the camera manager's private camera field; null here means the open never
        // happened.
        Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
        assertNotNull("camera not opened", camera);
        return camera;
    }

    private static ShadowCamera shadow(Camera camera) {
        return Shadow.extract(camera);
    }

    /**
     * A landscape NV21 preview frame (the camera's 640x480) showing, upright on the portrait screen, the QR code of the
     * text in the middle of the scan frame.
     */
    private static byte[] frame(String text) throws Exception {
        // For a 640x480 landscape frame and a 200-pixel code: left = (480-200)/2 = 140 and top =
        // (640-200)/2 = 220, which centres the code on the 480-wide, 640-high portrait view.
        int w = 640, h = 480, size = 200, left = (h - size) / 2, top = (w - size) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-size Y plane followed by half-size interleaved chroma: 640*480*3/2 =
        // 460800 bytes. Only the luma is drawn, with 200 as the light background and 16 as the
        // dark modules.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 200);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (qr.get(x, y)) {
                    // portrait pixel (column c, row r) is landscape pixel (r, h - 1 - c)
                    nv21[(top + y) + (h - 1 - (left + x)) * w] = 16;
                }
            }
        }
        return nv21;
    }

    private static String b64(String text) {
        // NO_WRAP keeps the output on one line, so it can sit in a URL path; getBytes uses the
        // default charset.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    /** A page code deep-linked into the main screen opens the web page; the page screen is then started. */
    private static WebViewActivity openPage(long pageId) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.shop.example/p/" + b64(String.valueOf(pageId))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // The main screen, opened by the page link, starts WebViewActivity; that started intent is
        // what builds the page screen.
        return Robolectric.buildActivity(WebViewActivity.class, AppHarness.started(main, WebViewActivity.class)).setup().get();
    }

    private static PopupWindow sharePopup(WebViewActivity page) {
        page.findViewById(R.id.top_bar_right_layout).performClick();
        // The popup is looked up as the latest one the application shadow recorded, since the
        // screen does not expose it.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Shares through the popup item; the WeChat stand-in answers by starting WXEntryActivity, as WeChat does. */
    private static void shareVia(WebViewActivity page, int item) {
        PopupWindow popup = sharePopup(page);
        popup.getContentView().findViewById(item).performClick();
        assertFalse(popup.isShowing());
        Robolectric.buildActivity(WXEntryActivity.class, AppHarness.started(page, WXEntryActivity.class)).setup();
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        AppHarness.settle(50);
    }

    private List<Map<String, Object>> rows(String table) {
        // The store is locked because server threads write it; the copy keeps later writes out of
        // the list the test reads.
        synchronized (server.store) {
            return new java.util.ArrayList<>(server.store.table(table));
        }
    }
}
