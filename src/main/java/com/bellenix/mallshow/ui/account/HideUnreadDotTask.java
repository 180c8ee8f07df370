package com.bellenix.mallshow.ui.account;

/**
 * Posted by onEvent when the message count is zero or less.
 */
class HideUnreadDotTask implements Runnable {
    final SettingsFragment fragment;

    HideUnreadDotTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.topBar.setHasUnreadMessage(false);
    }
}
