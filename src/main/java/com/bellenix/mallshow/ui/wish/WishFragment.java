package com.bellenix.mallshow.ui.wish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.widgets.BellenixVerticalViewPager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellenix.wish.domain.Group;
import com.bellenix.wish.domain.GroupFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the wishes of one type and pages through them, one WishFeedFragment per feed. The task
 * types (DAILY_DOZEN, COMMUNITY) end with a WishWaitingFragment that counts down to the next task.
 */
public class WishFragment extends BaseFragment {

    public static String TAG = WishFragment.class.getSimpleName();

    static final int PAGE_SIZE = 30;

    WishType wishType = WishType.COMMUNITY;
    User user;
    int index = 0;

    Group group;
    List<GroupFeed> feeds = new ArrayList<GroupFeed>();

    private View rootView;
    private BellenixVerticalViewPager viewPager;
    private WishPagerAdapter adapter;

    public static WishFragment newInstance(WishType type) {
        return newInstance(type, null, 0);
    }

    public static WishFragment newInstance(WishType type, User user, int index) {
        WishFragment fragment = new WishFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.WISH_TYPE.getKey(), type);
        if (user != null) {
            args.putSerializable(ExtraKey.USER.getKey(), user);
        }
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The task types have a waiting page after their feeds; a user's wishes have none.
     */
    boolean hasWaitingPage() {
        return wishType == WishType.DAILY_DOZEN || wishType == WishType.COMMUNITY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasParam(ExtraKey.WISH_TYPE)) {
            wishType = (WishType) getTypedParam(ExtraKey.WISH_TYPE);
        }
        if (hasParam(ExtraKey.USER)) {
            user = (User) getTypedParam(ExtraKey.USER);
        }
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_wish_pager, container, false);
            viewPager = (BellenixVerticalViewPager) rootView.findViewById(R.id.wish_viewpager);
            adapter = new WishPagerAdapter(this, getChildFragmentManager());
            viewPager.setAdapter(adapter);
            refresh(true);
        }
        return rootView;
    }

    /**
     * Loads the feeds again: wish/feeds (the current task of the type and its feeds) for the task
     * types, user/feeds for the own or another user's wishes.
     */
    public void refresh(boolean showLoading) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (wishType == WishType.MY || wishType == WishType.USER) {
            if (wishType == WishType.USER && user != null && user.getUuid() != null) {
                params.put("userUuid", user.getUuid());
            }
            params.put("page", 1);
            // One request covers the page holding the start index.
            params.put("pageSize", (index / PAGE_SIZE + 1) * PAGE_SIZE);
            ApiClient.requestAsync(context, showLoading, "user/feeds", true, params,
                    new UserFeedsCallback(this));
        } else {
            params.put("groupType", wishType.getId());
            ApiClient.requestAsync(context, showLoading, "wish/feeds", true, params,
                    new GroupFeedsCallback(this));
        }
    }

    void showFeeds(Group group, List<GroupFeed> groupFeeds, int page) {
        this.group = group;
        feeds.clear();
        if (groupFeeds != null) {
            feeds.addAll(groupFeeds);
        }
        adapter.notifyDataSetChanged();
        setPage(Math.min(page, Math.max(adapter.getCount() - 1, 0)));
    }

    public void setPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * A vote came back: the stored copy of the feed is replaced, so the waiting page's stars and
     * a rebuilt page show it.
     */
    void onFeedUpdated(Feed feed) {
        for (GroupFeed groupFeed : feeds) {
            if (feed.isSameFeed(groupFeed.getFeed())) {
                groupFeed.setFeed(feed);
            }
        }
    }

    /**
     * The vote animation of a page has ended: the next page is shown.
     */
    void onItemFadedOut(int position) {
        if (position + 1 < adapter.getCount()) {
            setPage(position + 1);
        }
    }
}
