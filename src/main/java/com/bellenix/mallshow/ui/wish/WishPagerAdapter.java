/*
 * Turns the host WishFragment's fields into pager pages: positions below the feed count become
 * WishFeedFragment pages built from that feed, the wish type, the host's user and group, and the
 * one extra position counted for task types becomes a WishWaitingFragment. Because getItemPosition
 * always answers POSITION_NONE, each notifyDataSetChanged from showFeeds makes the pager rebuild
 * its pages from the current list.
 */
package com.bellenix.mallshow.ui.wish;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellenix.mallshow.ui.base.ExtraKey;

/**
 * Pages of a WishFragment: one WishFeedFragment per feed, then the waiting page for task types.
 */
class WishPagerAdapter extends FragmentStatePagerAdapter {

    final WishFragment host;

    WishPagerAdapter(WishFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public Fragment getItem(int position) {
        if (position < host.feeds.size()) {
            WishFeedFragment page = WishFeedFragment.newInstance(host.feeds.get(position).getFeed(),
                    host.wishType);
            if (host.user != null) {
                page.getArguments().putSerializable(ExtraKey.USER.getKey(), host.user);
            }
            page.setListener(host);
            page.setPosition(position);
            if (host.group != null && host.group.getUid() != null) {
                page.setGroupId(host.group.getUid());
            }
            return page;
        }
        WishWaitingFragment waiting = WishWaitingFragment.newInstance(host.wishType);
        waiting.setHost(host);
        return waiting;
    }

    @Override
    public int getCount() {
        // Example: three feeds give four pages for COMMUNITY and three for USER, and with no feeds
        // a task type still has the waiting page alone.
        return host.feeds.size() + (host.hasWaitingPage() ? 1 : 0);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt whenever the feeds are reloaded.
        return POSITION_NONE;
    }
}
