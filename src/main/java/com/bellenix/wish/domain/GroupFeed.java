/*
 * Places one Feed in a wish group; the class holds only that reference, null until set.
 */
package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 一组心愿中的一个
 */
public class GroupFeed extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Feed feed;

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }
}
