/*
 * ViewPager adapter that shows the first-run guide pages and wires the start button on the last
 * page. Pressing that button runs GuideStartClickListener, which calls markFirstStartDone and then
 * enterMainActivity. Together they clear the first-start preference, open MainActivity, save the
 * guide version and close the guide.
 */
package com.bellenix.mallshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.GuideVersion;

import java.util.List;

class GuideAdapter extends PagerAdapter {
	private List<View> pages;
	private Activity context;

	final GuideActivity activity;

	/**
	 * pages is a raw List that is expected to hold Views. context is the activity that starts
	 * MainActivity and is finished. guideActivity supplies the preferences and is passed to
	 * GuideVersion.
	 */
	public GuideAdapter(GuideActivity guideActivity, List pages,
			Activity context) {
		this.activity = guideActivity;
		this.pages = pages;
		this.context = context;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View v) {
	}

	@Override
	public int getCount() {
		// A null page list gives an empty pager instead of a NullPointerException.
		return pages != null ? this.pages.size() : 0;
	}

	/**
	 * The page view itself is returned as the key object, which is why isViewFromObject compares
	 * by identity.
	 */
	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(pages.get(position), 0);

		// The button is looked up through the pager after the last page has been added, so only
		// that page needs to contain guide_btn_start.
		if (position == this.pages.size() - 1) {
			Button btnStart = (Button) v.findViewById(R.id.guide_btn_start);
			btnStart.setOnClickListener(new GuideStartClickListener(this));
		}

		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}
	
	final void markFirstStartDone() {
		// apply writes in the background, so the flag may reach disk after MainActivity has
		// already started.
		SharedPreferences.Editor edit = this.activity.preferences.edit();
		edit.putBoolean("isFirstStart", false);
		edit.apply();
	}

	final void enterMainActivity() {
		Intent intent = new Intent(this.context, MainActivity.class);
		this.context.startActivity(intent);
		// The guide version is saved only on this path, after MainActivity is launched and before
		// the guide closes.
		GuideVersion.saveVersion(this.activity);
		this.context.finish();
	}
}
