/*
 * Hosts an internal scroll view holding a vertical LinearLayout whose first child is the header;
 * dragging down while scrolled to the top stretches the header and the zoom view inside it.
 * onFinishInflate moves the XML children into that LinearLayout, and setZoomView picks the view to
 * stretch, creating a header when none exists. onLayout records the header's resting height once,
 * and the touch methods turn the pull distance, damped by FRICTION, into extra height for both
 * views. When the finger lifts, scalingRunnable is started with a 200 ms duration.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉放大头部的ScrollView。布局里的子view按顺序放进内部ScrollView，第一个子view（ViewGroup）是头部容器，
 * 放大的view（setZoomView）在头部容器里。
 */
public class PullToZoomScrollView extends FrameLayout {

    static final String TAG = PullToZoomScrollView.class.getSimpleName();
    static final Interpolator interpolator = new QuinticEaseOutInterpolator();
    /**
     * The header grows by half the distance the finger travels.
     */
    private static final float FRICTION = 2.0f;

    final InternalScrollView rootView;
    private final LinearLayout rootContainer;
    ViewGroup headerContainer;
    View zoomView;
    /**
     * Resting header height, captured on the first layout after a zoom view is set; 0 until then,
     * and while it is 0 no pull starts.
     */
    int headerHeight;
    OnZoomListener zoomListener;
    private com.ecloud.pulltozoomview.b pullZoomListener;
    private final ZoomScalingRunnable scalingRunnable;

    private boolean pullToZoomEnabled = true;
    private boolean parallax = true;
    private boolean beingDragged;
    private float initialY;
    private float lastY;
    private int lastScrollValue;
    private final int touchSlop;

    public PullToZoomScrollView(Context context) {
        this(context, null);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rootView = new InternalScrollView(this, context, null);
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(rootContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootView.setOnInternalScrollViewChangedListener(new PullToZoomScrollChangedListener(this));
        scalingRunnable = new ZoomScalingRunnable(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局中的子view移入内部ScrollView
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            removeViewAt(1);
            rootContainer.addView(child);
        }
        // Only a ViewGroup can be the header, because the zoom view has to go inside it.
        if (rootContainer.getChildAt(0) instanceof ViewGroup) {
            headerContainer = (ViewGroup) rootContainer.getChildAt(0);
        }
    }

    public void setZoomView(View zoomView) {
        // Without a header from XML, an empty FrameLayout is created and placed first.
        if (headerContainer == null) {
            headerContainer = new FrameLayout(getContext());
            rootContainer.addView(headerContainer, 0);
        }
        // A zoom view that already has a parent, such as one declared inside the header in XML, is
        // used where it is; only a detached view is added to the header.
        if (zoomView.getParent() == null) {
            headerContainer.addView(zoomView);
        }
        this.zoomView = zoomView;
    }

    public void setOnPullZoomListener(com.ecloud.pulltozoomview.b listener) {
        this.pullZoomListener = listener;
    }

    public void setOnScrollViewChangedListener(OnZoomListener listener) {
        this.zoomListener = listener;
    }

    public boolean isPullToZoomEnabled() {
        return pullToZoomEnabled;
    }

    public boolean isParallax() {
        return parallax;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Taken once and never updated, so it stays the resting height that the pull adds to even
        // while the header is stretched.
        if (headerHeight == 0 && zoomView != null && headerContainer != null) {
            headerHeight = headerContainer.getHeight();
        }
    }

    private boolean isReadyForPull() {
        // A pull needs a zoom view, a measured header and the content scrolled fully to the top.
        return zoomView != null && headerHeight > 0 && rootView.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullToZoomEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Only a downward move larger than the touch slop starts a drag; once it does,
                // every later event of the gesture is intercepted because beingDragged is
                // returned.
                if (!beingDragged && dy > touchSlop && isReadyForPull()) {
                    lastY = ev.getY();
                    beingDragged = true;
                }
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullToZoomEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                // Returning true on DOWN only when a pull could start keeps the rest of the
                // gesture coming to this view.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = ev.getY();
                    // 负值：向下拉的距离（按阻尼缩小）
                    lastScrollValue = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
                    pullHeaderToZoom(lastScrollValue);
                    if (pullZoomListener != null) {
                        pullZoomListener.a(lastScrollValue);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // After a drag ends, scalingRunnable is started with a 200 ms duration.
                    scalingRunnable.start(200L);
                    if (pullZoomListener != null) {
                        pullZoomListener.b(lastScrollValue);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullHeaderToZoom(int newScrollValue) {
        // A running scaling animation is stopped so the finger controls the height directly.
        if (!scalingRunnable.isFinished()) {
            scalingRunnable.stop();
        }
        ViewGroup.LayoutParams headerParams = headerContainer.getLayoutParams();
        // Both heights are the resting height plus the pull: headerHeight 600 with a value of -20
        // gives 620 px.
        headerParams.height = Math.abs(newScrollValue) + headerHeight;
        headerContainer.setLayoutParams(headerParams);
        ViewGroup.LayoutParams zoomParams = zoomView.getLayoutParams();
        zoomParams.height = Math.abs(newScrollValue) + headerHeight;
        zoomView.setLayoutParams(zoomParams);
    }
}
