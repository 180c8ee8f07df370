package com.bellenix.mallshow.ui.account;

/**
 * Posted by SettingsFragment.onEvent when the message count is above zero.
 */
class ShowUnreadDotTask implements Runnable {
    final SettingsFragment fragment;

    ShowUnreadDotTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.topBar.setHasUnreadMessage(true);
    }
}
