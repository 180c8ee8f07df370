/*
 * Inflates the wish menu layout and routes its three items to a single listener, which must tell
 * them apart by view id. The popup spans the full width and wraps its content height.
 */
package com.bellenix.mallshow.ui.wish;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bellenix.mallshow.R;

/**
 * Bottom menu of a wish: share, view the author's profile, cancel. Every item goes to the given
 * listener.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_wish_menu, null);
        view.findViewById(R.id.share).setOnClickListener(listener);
        view.findViewById(R.id.view_profile).setOnClickListener(listener);
        view.findViewById(R.id.view_profile_layout_cancel).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input such as Back instead of the window beneath it.
        setFocusable(true);
        // A transparent background drawable gives the popup a background without visible colour;
        // older platform versions need one for outside touches and Back to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
