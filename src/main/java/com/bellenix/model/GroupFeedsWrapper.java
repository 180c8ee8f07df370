package com.bellenix.model;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.wish.domain.Group;
import com.bellenix.wish.domain.GroupFeed;

import java.util.List;

/**
 * Reply of wish/feeds: the current task of a group type and its feeds.
 */
public class GroupFeedsWrapper extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Group group;
    private List<GroupFeed> feeds;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public List<GroupFeed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<GroupFeed> feeds) {
        this.feeds = feeds;
    }
}
