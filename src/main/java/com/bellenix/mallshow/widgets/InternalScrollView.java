/*
 * A ScrollView that reports every scroll offset change to at most one listener, after the
 * superclass has handled it.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class InternalScrollView extends ScrollView {
    final PullToZoomScrollView parentView;
    private OnInternalScrollListener listener;

    public InternalScrollView(PullToZoomScrollView parentView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.parentView = parentView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, changes go unreported. Calling the setter again replaces the
        // earlier listener.
        if (listener != null) {
            listener.onInternalScroll(l, t, oldl, oldt);
        }
    }

    public void setOnInternalScrollViewChangedListener(OnInternalScrollListener l) {
        this.listener = l;
    }

}
