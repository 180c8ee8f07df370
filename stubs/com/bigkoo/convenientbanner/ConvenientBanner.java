// Stands in for com.bigkoo.convenientbanner.ConvenientBanner (Android-ConvenientBanner), which no registry serves:
// a ViewPager whose pages are made by Holders, with page indicator points and timed turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends FrameLayout {

	private final ViewPager viewPager;
	private final LinearLayout indicatorLayout;
	private final List<ImageView> points = new ArrayList<ImageView>();
	private List<?> data = new ArrayList<Object>();
	private com.bigkoo.convenientbanner.b.a holderCreator;
	private boolean canLoop = true;
	private int[] indicatorIds;
	private long turningTime;
	private final Runnable turning = new Runnable() {
		@Override
		public void run() {
			int count = data.size();
			if (turningTime > 0 && count > 1) {
				int next = viewPager.getCurrentItem() + 1;
				// With canLoop this stub wraps from the last page to page 0 without animation, and
				// a swipe can't go past the last page. The library's looping adapter instead lets
				// both turning and swiping go on forward.
				if (next < count || canLoop) {
					viewPager.setCurrentItem(next % count, next < count);
				}
				postDelayed(this, turningTime);
			}
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		indicatorLayout = new LinearLayout(context);
		addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoint(position);
			}
		});
	}

	public ConvenientBanner setPages(com.bigkoo.convenientbanner.b.a holderCreator, List<?> data) {
		return a(holderCreator, data, true);
	}

	/** setPages with canLoop: whether turning goes on from the last page back to the first. */
	public ConvenientBanner a(com.bigkoo.convenientbanner.b.a holderCreator, List<?> data, boolean canLoop) {
		this.holderCreator = holderCreator;
		this.data = data;
		this.canLoop = canLoop;
		viewPager.setAdapter(new HolderPagerAdapter());
		if (indicatorIds != null) {
			setPageIndicator(indicatorIds);
		}
		return this;
	}

	/** Points under the pages: indicatorIds[0] for the other pages, indicatorIds[1] for the current one. */
	public ConvenientBanner setPageIndicator(int[] indicatorIds) {
		this.indicatorIds = indicatorIds;
		indicatorLayout.removeAllViews();
		points.clear();
		for (int i = 0; i < data.size(); i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(5, 0, 5, 0);
			points.add(point);
			indicatorLayout.addView(point);
		}
		showPoint(viewPager.getCurrentItem());
		return this;
	}

	public ConvenientBanner startTurning(long turningTime) {
		removeCallbacks(turning);
		this.turningTime = turningTime;
		postDelayed(turning, turningTime);
		return this;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turning);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (turningTime > 0) {
			startTurning(turningTime);
		}
	}

	private void showPoint(int position) {
		for (int i = 0; i < points.size(); i++) {
			points.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
		}
	}

	private class HolderPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		@SuppressWarnings("unchecked")
		public Object instantiateItem(ViewGroup container, int position) {
			Holder<Object> holder = (Holder<Object>) holderCreator.a();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, data.get(position));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
