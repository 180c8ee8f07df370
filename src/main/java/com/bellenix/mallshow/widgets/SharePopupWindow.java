package com.bellenix.mallshow.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bellenix.mallshow.R;

/**
 * Bottom share panel: WeChat timeline, WeChat friend, copy link, and cancel. Every item goes to
 * the given listener, which tells them apart by view id.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        contentView.findViewById(R.id.popup_share_img_wechattimeline).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.popup_share_img_friend).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.popup_share_img_copy).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.popup_share_layout_cancel).setOnClickListener(itemsOnClick);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupShareAnimation);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
