/*
 * Tells the feed fragment's listener that the item at the fragment's position has faded out.
 */
package com.bellenix.mallshow.ui.wish;

class DelayedShareRunnable implements Runnable {

    final WishFadeEndListener listener;

    DelayedShareRunnable(final WishFadeEndListener _listener) {
        listener = _listener;
    }

    @Override
    public void run() {
        listener.sheet.listener.onItemFadedOut(listener.sheet.position);
    }
}
