/*
 * Static UI helpers shared across screens, covering density-based unit conversion, turning a VIEW
 * deep-link intent into a PushNotification extra, recolouring bitmaps, an app-wide loading
 * overlay, toasts, dialogs, the clipboard and login/register launches. Screen sizes and density
 * live in static fields that initScreenMetrics must fill before dpToPx(float) or
 * computeGridItemWidth give useful values. The overlay is tracked through the static loading,
 * loadingFragment and fragmentManager fields, and showLoading removes the previous overlay before
 * adding a new one. Dialog buttons go through listener classes that dismiss the dialog before
 * calling a DialogCallback.
 */
package com.bellenix.mallshow.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.account.RegisterCellphoneActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.widgets.AlertDialogBuilder;
import com.bellenix.mallshow.widgets.CityPopupWindow;
import com.bellenix.mallshow.widgets.CustomDialog;
import com.bellenix.mallshow.widgets.ProgressDialogFragment;
import com.bellenix.retail.domain.QRCode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class UiHelper {

    /**
     * True from the moment showLoading commits its overlay until dismissLoading runs, whether or
     * not the transaction has executed yet.
     */
    public static boolean loading = false;
    /**
     * Last overlay created by showLoading, kept so dismissLoading can remove it even before the
     * tag lookup can find it.
     */
    static ProgressDialogFragment loadingFragment = null;

    public static int defaultMode = 2;

    /**
     * Written only by initScreenMetrics: screenWidth and screenHeight hold pixel sizes, and
     * widthDp and heightDp hold the same sizes divided by density.
     */
    public static float widthDp, heightDp, screenWidth, screenHeight;
    /**
     * Density used by dpToPx(float). It stays 0 until initScreenMetrics runs, so until then that
     * method returns 0.
     */
    private static float density;

    /**
     * Rounds half up for positive values using the cached density: 15dp at density 1.5 gives 22.5
     * + 0.5 = 23.0, truncated to 23.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Reads density from the given context on each call, so it works before initScreenMetrics:
     * 45px at density 3 gives 15 + 0.5, truncated to 15.
     */
    public static int pxToDp(Context ctx, float px) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Turns an ACTION_VIEW intent, whose last path segment is a Base64 id or JSON QR payload, into
     * a PushNotification stored as an extra and returns the same intent. It returns null when the
     * intent is unusable or has already been handled.
     */
    public static Intent parseNotificationIntent(Intent intent) {
        // The from_notification flag means each intent is handled only once; an intent that
        // already carries it returns null.
        if (intent == null || intent.getBooleanExtra("from_notification", false))
            return null;

        if (intent.getAction() == null || !intent.getAction().equals(Intent.ACTION_VIEW))
            return null;

        Uri data = intent.getData();

        String path = "";

        // The payload comes from the data URI's path, or from the url extra when the intent has no
        // data.
        if (data == null) {
            path = intent.getStringExtra("url");
        } else {
            path = data.getPath();
        }

        if (TextUtils.isEmpty(path))
            return null;

        Log.d("Handling intent", " path: " + path);

        Long id = 0l;
        try {
            // Takes the text after the last '/'. A path with no '/' is used whole, and a path
            // ending in '/' leaves this empty, so the whole path is decoded instead.
            String basedId = path.substring(path.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(basedId))
                basedId = path;

            try {
                // A payload that is not valid Base64 makes decode throw, and the method returns
                // null without marking the intent.
                byte[] decodedBytes = Base64.decode(basedId, Base64.DEFAULT);

                basedId = new String(decodedBytes);
            } catch (Exception e) {
                Log.d("Handling intent", e.getMessage());
                return null;
            }

            // The flag is set before the payload is checked, so a null returned from here on still
            // leaves it set, and a repeated call returns null at once.
            intent.putExtra("from_notification", true);

            // Single-line decoded text starting with '{' is read as a JSON QRCode; anything else
            // must be a decimal id.
            if (basedId.matches("^\\{.*")) {
                QRCode qrCode = (QRCode) JsonUtil.parse(basedId, QRCode.class);
                if (qrCode == null)
                    return null;

                Long retailId = qrCode.getRetailId();
                Long scannedUserId = qrCode.getMerchantUserId();

                // The QR branch builds a NEW_RETAIL notification that carries both the retail id
                // and the merchant user id from the code.
                Map<String, Object> customFields = new HashMap<>();
                customFields.put("retailId", retailId);
                customFields.put("scannedUserId", scannedUserId);

                PushNotification pushNotification = new PushNotification();
                pushNotification.setType(MessageTypeEnum.NEW_RETAIL.getCode());
                pushNotification.setCustomFields(customFields);

                intent.putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), pushNotification);

            } else {
                try {
                    // Non-numeric text, or a value outside the long range, throws here and the
                    // method returns null.
                    id = Long.parseLong(basedId);
                } catch (Exception e) {
                    Log.d("Handling intent", e.getMessage());
                    return null;
                }

                PushNotification pushNotification = new PushNotification();

                Map<String, Object> customFields = new HashMap<>();
                MessageTypeEnum pushType = MessageTypeEnum.NORMAL;

                // The first marker found in the original path, after either '/' or '=', picks the
                // type and the key for the id. For example, a path containing /q/ yields
                // DETAIL_QUESTIONNAIRE with questionnaireId set.
                if (path.contains("/rs/") || path.contains("=rs/")) {
                    pushType = MessageTypeEnum.SHAKE_RETAIL;

                    customFields.put("retailId", id);
                } else if (path.contains("/rq/") || path.contains("=rq/")) {
                    pushType = MessageTypeEnum.NEW_QUESTIONNAIRE;

                    customFields.put("retailId", id);
                } else if (path.contains("/q/") || path.contains("=q/")) {
                    pushType = MessageTypeEnum.DETAIL_QUESTIONNAIRE;

                    customFields.put("questionnaireId", id);
                } else if (path.contains("/p/") || path.contains("/page/") || path.contains("=p/") || path.contains("=page/")) {
                    pushType = MessageTypeEnum.NORMAL;

                    customFields.put("pageId", id);
                } else if (path.contains("/retail/") || path.contains("=retail/")) {
                    pushType = MessageTypeEnum.NEW_RETAIL;

                    customFields.put("retailId", id);
                } else {
                    pushType = MessageTypeEnum.NEW_RETAIL;

                    customFields.put("otherUserId", id);
                }

                pushNotification.setType(pushType.getCode());
                pushNotification.setCustomFields(customFields);

                intent.putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), pushNotification);
            }
        } catch (NumberFormatException e) {
            Log.d("Handling intent", e.getMessage());
            return null;
        }

        return intent;
    }

    /**
     * Returns a new ARGB_8888 copy in which every pixel exactly equal to replacedColor, alpha
     * included, becomes -1, which is opaque white 0xFFFFFFFF. src is left unchanged, and null
     * gives null.
     */
    public static Bitmap replaceColor(Bitmap src, int replacedColor) {
        if (null == src) {
            return null;
        }

        // 源图片的宽度和高度
        int width = src.getWidth();
        int height = src.getHeight();
        // Holds the whole image as one int per pixel in row-major order, so memory grows with
        // width times height.
        int[] pixels = new int[width * height];
        // 通过位图的大小创建像素点数组
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        int rColor = (replacedColor >> 16) & 0xFF;
        int gColor = (replacedColor >> 8) & 0xFF;
        int bColor = replacedColor & 0xFF;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Row i, column j sits at width * i + j, which matches the stride passed to
                // getPixels.
                if (pixels[width * i + j] == replacedColor) {
                    pixels[width * i + j] = -1;
                }
            }
        }
        // 新建图片
        Bitmap newImg = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return newImg;
    }

    /**
     * Manager of the activity that last showed the loading overlay; dismissLoading removes the
     * overlay through it.
     */
    static FragmentManager fragmentManager;

    /**
     * With no manager yet, or no overlay found, it only clears the loading flag.
     */
    public static void dismissLoading() {
        if (fragmentManager != null) {
            Fragment prev = fragmentManager.findFragmentByTag("MyLoadingFragment");
            if (prev == null) {
                // The add transaction may still be pending, so the tag lookup cannot see it yet.
                prev = loadingFragment;
            }
            if (prev != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(prev);
                // commitAllowingStateLoss lets the removal go ahead even after the activity has
                // saved its state, where commit would throw.
                ft.commitAllowingStateLoss();
            }
        }

        loading = false;
    }

    /**
     * The first argument is stored as screenWidth and the third as screenHeight, and each is
     * divided by density for the dp sizes: 1080 and 1920 at density 3 give 360 by 640 dp.
     */
    public static void initScreenMetrics(float scaledDensity, float density, float scaledSessionDenstiy, DisplayMetrics metrics) {
        widthDp = scaledDensity / density;
        heightDp = scaledSessionDenstiy / density;

        screenWidth = scaledDensity;
        screenHeight = scaledSessionDenstiy;

        UiHelper.density = density;
    }

    /**
     * The message is built by FormatUtils.formatResource from the resource and the arguments, then
     * shown as a long toast.
     */
    public static void showToast(Context context, int stringResId, Object... objs) {

        String content = FormatUtils.formatResource(context, stringResId, (Object[]) objs);

        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Passing null button texts makes the dialog fall back to its default confirm and cancel
     * labels.
     */
    public static void showLoginConfirm(final Activity context) {
        showConfirmCancelDialog(context, new ActivityLoginCallback(context), context.getString(R.string.login_confirm_title),
                context.getString(R.string.login_confirm_content), null, null);
    }

    /**
     * The popup opens on the session's current city, or its default, lists the session's cities
     * and is anchored below anchoredView. Choosing a different city updates the session through
     * CitySelectListener.
     */
    public static void showCityPopup(final Activity context, View anchoredView) {
        CityPopupWindow popupWindow = new CityPopupWindow(context, SessionState.getInstance().getCurrentCityOrDefault(), new CitySelectListener());

        popupWindow.setCities(SessionState.getInstance().getCities());

        popupWindow.showAsDropDown(anchoredView);
    }

    /**
     * Shows an overlay the user cannot cancel.
     */
    public static void showLoading(Context context) {
        showLoading(context, false);
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Single-button dialog whose button dismisses it and calls callback.onConfirm. A null title or
     * content falls back to the same fixed text, and a null okText to a fixed confirm label.
     */
    public static void showConfirmDialog(Context context, DialogCallback callback, DialogInterface.OnDismissListener dismissListener,
                                         String title, String content, String okText) {

        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(title == null ? "提示" : title);
        builder.setMessage(content == null ? "提示" : content);
        builder.setPositiveButton(okText == null ? "确认" : okText, new OkClickListener(callback));

        CustomDialog dialog = builder.create();

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        dialog.show();
    }

    /**
     * Two-button dialog that shares one callback: the positive button calls onConfirm and the
     * negative button onCancel, each after dismissing. Null texts get fixed defaults, and null
     * content gets a fixed question.
     */
    public static void showConfirmCancelDialog(Context context, DialogCallback callback, DialogInterface.OnDismissListener dismissListener,
                                               String title, String content, String okText, String cancelText) {

        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(title == null ? "提示" : title);
        builder.setMessage(content == null ? "确认吗？" : content);
        builder.setPositiveButton(okText == null ? "确认" : okText, new ConfirmClickListener(callback));
        builder.setNegativeButton(cancelText == null ? "取消" : cancelText, new CancelClickListener(callback));

        CustomDialog dialog = builder.create();

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        dialog.show();

    }

    /**
     * Same as the full version, with no dismiss listener.
     */
    public static void showConfirmDialog(Context context, DialogCallback callback,
                                         String title, String content, String okText) {

        showConfirmDialog(context, callback, (DialogInterface.OnDismissListener) null, title, content, okText);

    }

    public static void showConfirmCancelDialog(Context context, DialogCallback callback,
                                               String title, String content, String okText, String cancelText) {

        showConfirmCancelDialog(context, callback, null, title, content, okText, cancelText);
    }

    /**
     * Does nothing for null or empty text. A null label becomes an empty string, and toast adds a
     * short confirmation message.
     */
    public static void copyToClipboard(Context context, CharSequence label, CharSequence text, boolean toast) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label == null ? "" : label, text);
            clipboard.setPrimaryClip(clip);
            if (toast) {
                Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes any earlier overlay first so only the newest is tracked. The context must be a
     * FragmentActivity, or the casts throw ClassCastException.
     */
    public static void showLoading(Context context, boolean cancelable) {
        dismissLoading();

        loadingFragment = ProgressDialogFragment.newInstance(cancelable);

        Activity activity = (Activity) context;
        // Replaces the stored manager, so a later dismissLoading works on this activity.
        fragmentManager = ((FragmentActivity) activity)
                .getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // The overlay is added over the activity's root content view, under the tag that
        // dismissLoading searches for.
        ft.add(android.R.id.content, loadingFragment, "MyLoadingFragment");

        // The commit is scheduled rather than run at once, which is why dismissLoading falls back
        // to loadingFragment.
        ft.commitAllowingStateLoss();

        loading = true;

    }

    /**
     * The fragment must be attached, since its activity supplies the context and strings. The
     * callback launches from the fragment, so results return to it.
     */
    public static void showLoginConfirm(final Fragment fragment) {
        showConfirmCancelDialog(fragment.getActivity(),
                new FragmentLoginCallback(fragment), fragment.getActivity()
                        .getString(R.string.login_confirm_title), fragment
                        .getActivity().getString(R.string.login_confirm_content), null, null);
    }

    /**
     * Splits the screen width, minus a 40dp gap, into 11 columns and adds 0.5 without truncating:
     * 1080px at density 3 gives (1080 - 120) / 11 + 0.5 ≈ 87.77. Before initScreenMetrics both
     * terms are 0, so it returns 0.5.
     */
    public static float computeGridItemWidth() {
        int gap = dpToPx(40);

        float itemWidth = (screenWidth - gap) / 11f + 0.5f;

        return itemWidth;
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and resolves it to
     * pixels. Any failure is printed and leaves the result at 0, so callers must handle 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is turned into an int through its string form.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Like pxToDp, it takes density from the context, so it does not depend on initScreenMetrics.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * A session that isLoaded goes to login; otherwise the user goes to cellphone registration.
     */
    public static void startLoginOrRegister(Activity context) {
        if (SessionState.getInstance().isLoaded())
            startLogin(context);
        else
            startRegister(context);
    }

    /**
     * Makes the same choice, launched from the fragment so that its onActivityResult receives the
     * result.
     */
    public static void startLoginOrRegister(Fragment context) {
        if (SessionState.getInstance().isLoaded())
            startLogin(context);
        else
            startRegister(context);
    }

    /**
     * Clears the offline flag before opening login; the result comes back with request code 1011.
     */
    private static void startLogin(Activity context) {
        SessionState.getInstance().setOffline(false);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivityForResult(intent, 1011);
    }

    /**
     * Fragment version of startLogin, also using request code 1011.
     */
    private static void startLogin(Fragment context) {
        SessionState.getInstance().setOffline(false);
        Intent intent = new Intent();
        intent.setClass(context.getActivity(), LoginActivity.class);
        context.startActivityForResult(intent, 1011);
    }

    /**
     * Clears the synced flag before opening registration. This version uses request code 1014
     * while the fragment version uses 1012, so result handlers must check the code that matches
     * the caller.
     */
    private static void startRegister(Activity context) {
        SessionState.getInstance().setSynced(false);
        Intent intent = new Intent();
        intent.setClass(context, RegisterCellphoneActivity.class);
        context.startActivityForResult(intent, 1014);
    }

    private static void startRegister(Fragment context) {
        SessionState.getInstance().setSynced(false);
        Intent intent = new Intent();
        intent.setClass(context.getActivity(), RegisterCellphoneActivity.class);
        context.startActivityForResult(intent, 1012);
    }
}
