/*
 * Starts the fragment's shrink animation on the view held by the animation end listener.
 */
package com.bellenix.mallshow.ui.wish;

class ShowViewRunnable implements Runnable {

    final WishAnimationEndListener listener;

    ShowViewRunnable(final WishAnimationEndListener _listener) {
        listener = _listener;
    }

    @Override
    public void run() {
        listener.view.startAnimation(listener.sheet.shrinkAnimation);
    }
}
