/*
 * Supplies the view that ScrollableHelper checks for top position and flings.
 */
package com.bellenix.mallshow.widgets;

import android.view.View;

public interface ScrollableContainer {
    View getScrollableView();
}
