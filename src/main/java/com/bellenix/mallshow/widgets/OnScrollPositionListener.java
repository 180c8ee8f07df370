/*
 * Callback that reports a position together with a vertical scroll offset.
 */
package com.bellenix.mallshow.widgets;

/**
 * 滚动位置监听器
 */
public interface OnScrollPositionListener {
    void onScrollPositionChanged(int position, int scrollY);
}
