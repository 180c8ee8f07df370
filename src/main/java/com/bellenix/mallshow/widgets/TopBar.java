package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;

/**
 * Base of the top bars. A subclass inflates its top_bar_* layout in initView and binds the slots
 * below: a status-bar spacer, the main layout with left, title and right areas, and a divider
 * line. The bar paints its own background, so setBackgroundAlpha fades it without the content.
 */
public abstract class TopBar extends RelativeLayout {

	protected View contentView;
	protected View statusBar;
	protected View topBarLine;
	protected ViewGroup mainLayout;
	protected ViewGroup titleLayout;
	protected ViewGroup leftLayout;
	protected ViewGroup rightLayout;
	protected TextView titleText;

	/** Back areas, bound by the bars whose screens use them. */
	public View backLayout;
	public View backButton;
	public View backView;
	/** Right-hand action area of the edit bars. */
	public View saveButton;

	public TopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A background given in the screen's layout is kept.
		if (getBackground() == null) {
			setBackgroundResource(R.color.app_primary_red);
		}
	}

	protected abstract void initView();

	/**
	 * Builds the bar again from its layout, in the state its initView leaves it; listeners set
	 * before are dropped with the old views.
	 */
	public void init() {
		removeAllViews();
		initView();
	}

	public void initViews() {
		init();
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * alpha 0..1; only the background fades, the icons and texts stay opaque.
	 */
	public void setBackgroundAlpha(float alpha) {
		getBackground().mutate().setAlpha((int) (alpha * 255));
	}
}
