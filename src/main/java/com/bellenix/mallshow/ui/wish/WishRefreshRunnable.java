package com.bellenix.mallshow.ui.wish;

class WishRefreshRunnable implements Runnable {

    final WishFeedFragment sheet;

    WishRefreshRunnable(final WishFeedFragment _sheet) {
        sheet = _sheet;
    }

    @Override
    public void run() {
        // Refreshes the vote and comment counts and the bars from the sheet's feed, then passes
        // the feed to the listener.
        sheet.setVotesText(sheet.feed.getVotesNumber());
        sheet.setCommentsText(sheet.feed.getCommentsNumber());
        sheet.updateBars(sheet.imagesLayout.getMeasuredHeight(), true);
        sheet.listener.onFeedUpdated(sheet.feed);
    }
}
