/*
 * Builds a full-width popup with three clickable rows (cancel, take photo, choose photo), all
 * wired to the single click listener the caller passes in, which has to tell them apart by view
 * id. The constructor also dims the whole host activity window to alpha 0.7 straight away.
 * PopupDismissListener sets the alpha back to 1 when the popup closes. Showing the popup is left
 * to the caller.
 */
package com.bellenix.mallshow.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bellenix.mallshow.R;

/**
 * 添加图片弹出窗
 */
public class AddPicturePopup extends PopupWindow {

	private final LinearLayout cancelLayout;
	private final LinearLayout takePhotoLayout;
	private final LinearLayout choosePhotoLayout;
	private View contentView;

	@SuppressWarnings("deprecation")
	public AddPicturePopup(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_add_picture, null);

		cancelLayout = (LinearLayout) contentView.findViewById(R.id.create_wish_layout_cancel);
		takePhotoLayout = (LinearLayout) contentView.findViewById(R.id.take_photo);
		choosePhotoLayout = (LinearLayout) contentView.findViewById(R.id.choose_photo);

		// 点击按钮事件
		cancelLayout.setOnClickListener(itemsOnClick);
		takePhotoLayout.setOnClickListener(itemsOnClick);
		choosePhotoLayout.setOnClickListener(itemsOnClick);

		// 设置弹出窗的View
		this.setContentView(contentView);

		// 设置布局
		this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key and touch focus. With a background drawable set,
		// touching outside the popup or pressing back can then dismiss it.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupShareAnimation);
		ColorDrawable dw = new ColorDrawable(0x11222222);
		this.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp=context.getWindow().getAttributes();
		// The window is dimmed when the popup is constructed, not when it is shown. A popup built
		// but never shown leaves the window dimmed, because only dismissal restores it.
		lp.alpha=0.7f; //0.0-1.0
		context.getWindow().setAttributes(lp);
		// The listener gets the activity so it can reset the same window's alpha.
		this.setOnDismissListener(new PopupDismissListener(this, context));
	}
}
