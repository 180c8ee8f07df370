/*
 * Resets the activity window to full opacity when an AddPicturePopup is dismissed, undoing the 0.7
 * alpha the popup's constructor set.
 */
package com.bellenix.mallshow.widgets;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗关闭时恢复窗口透明度
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final AddPicturePopup popup;
    final Activity activity;

    PopupDismissListener(AddPicturePopup popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 1 is fully opaque, whatever alpha the window had before.
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

}
