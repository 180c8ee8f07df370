/*
 * Wraps one Feed, which is given at construction and returned unchanged by getFeed.
 */
package com.bellenix.mallshow.model;

import com.bellenix.wish.domain.Feed;

/**
 * {@link Feed} data holder.
 *
 */
public final class FeedHolder {
    Feed feed;

    public FeedHolder(Feed feed) {
        this.feed = feed;
    }

    public Feed getFeed() {
        return feed;
    }
}
