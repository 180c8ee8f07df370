// Stands in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, in the app's obfuscated
// build), which no registry serves. Members keep the names the app calls: a(start, end) = getLoadingLayoutProxy(start, end),
// i() = isRefreshing(), j() = onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final float FRICTION = 2.0f;

	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	private final T refreshableView;
	private final FrameLayout refreshableViewWrapper;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int layoutHeight;
	private final int touchSlop;
	private float initialY;
	private boolean beingDragged;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private OnPullEventListener<T> onPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release point is fixed here at 60 dp, unlike the library, which uses the measured
		// size of the header or footer.
		layoutHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		headerLayout = new LoadingLayout(context, "下拉刷新");
		footerLayout = new LoadingLayout(context, "上拉加载");
		// Header and footer sit just outside the view (negative padding); pulling scrolls them in.
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight));
		addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight));
		setPadding(0, -layoutHeight, 0, -layoutHeight);
	}

	/** Makes the view that scrolls inside this one; called from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view is scrolled to its start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view is scrolled to its end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		// DISABLED and BOTH both give PULL_FROM_START here. The library keeps DISABLED as the
		// current mode and hides the loading view that the mode does not allow, while this stub
		// keeps both views.
		if (mode.permitsPullFromStart() || !mode.permitsPullFromEnd()) {
			currentMode = Mode.PULL_FROM_START;
		} else {
			currentMode = Mode.PULL_FROM_END;
		}
	}

	public final State getState() {
		return state;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	/** This stand-in has no over-scroll pull, so there is nothing to turn off. */
	public void setPullToRefreshOverScrollEnabled(boolean enabled) {
	}

	/** getLoadingLayoutProxy(includeStart, includeEnd): the labels of the header and/or footer. */
	public final LoadingLayoutProxy a(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.add(headerLayout);
		}
		if (includeEnd) {
			proxy.add(footerLayout);
		}
		return proxy;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return a(true, true);
	}

	/** isRefreshing */
	public final boolean i() {
		return state == State.REFRESHING;
	}

	/** onRefreshComplete */
	public final void j() {
		if (i()) {
			setState(State.RESET);
		}
	}

	private boolean isPullEnabled() {
		return mode != Mode.DISABLED && state != State.REFRESHING;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			beingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
			startDragIfPulled(event.getY());
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			beingDragged = false;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				startDragIfPulled(event.getY());
			}
			if (beingDragged) {
				pullTo(event.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
			}
			return true;
		default:
			return false;
		}
	}

	private void startDragIfPulled(float y) {
		float dy = y - initialY;
		if (Math.abs(dy) <= touchSlop) {
			return;
		}
		if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
			currentMode = Mode.PULL_FROM_START;
		} else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			currentMode = Mode.PULL_FROM_END;
		} else {
			initialY = y;
			return;
		}
		beingDragged = true;
	}

	private void pullTo(float y) {
		float distance = initialY - y;
		int value = Math.round((currentMode == Mode.PULL_FROM_START ? Math.min(distance, 0) : Math.max(distance, 0))
				/ FRICTION);
		// This stub moves the view at once with scrollTo, while the library smooth-scrolls. The
		// same holds for the jumps in setState, including the return to 0 after j().
		scrollTo(0, value);
		if (value != 0) {
			setState(Math.abs(value) < layoutHeight ? State.PULL_TO_REFRESH : State.RELEASE_TO_REFRESH);
		}
	}

	private void setState(State newState) {
		if (newState == state) {
			return;
		}
		state = newState;
		LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		if (newState == State.RESET) {
			scrollTo(0, 0);
			headerLayout.show(newState);
			footerLayout.show(newState);
		} else {
			layout.show(newState);
		}
		if (newState == State.REFRESHING) {
			scrollTo(0, currentMode == Mode.PULL_FROM_END ? layoutHeight : -layoutHeight);
		}
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, newState, currentMode);
		}
		// The refresh listener is called right away, in the same call as the state change. The
		// library calls it only after the scroll to the refreshing position has finished.
		if (newState == State.REFRESHING) {
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh(this);
			} else if (onRefreshListener2 != null) {
				if (currentMode == Mode.PULL_FROM_END) {
					onRefreshListener2.onPullUpToRefresh(this);
				} else {
					onRefreshListener2.onPullDownToRefresh(this);
				}
			}
		}
	}
}
