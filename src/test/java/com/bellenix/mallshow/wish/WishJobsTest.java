/*
 * Exercises the wish screens in Robolectric against the StubServer from AppHarness.start(). It
 * covers MainActivity's daily-dozen and community tabs, voting, result views, the share popup, the
 * waiting page at the end of the pager, creating a wish from gallery pictures, and the
 * user-profile grid. The config swaps in AppHarness's tab host shadows. setUp also gives UiHelper
 * the display metrics before any screen is built. Private helpers find the shown WishFragment, its
 * vertical pager and visible page, and read star buttons, image request models and grid cells.
 * They also count user 101's votes in the server store, and assertShows looks for texts in a
 * view's screen text.
 */
package com.bellenix.mallshow.wish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.model.MallShowType;
import com.bellenix.mallshow.start.StartJobsTest;
import com.bellenix.mallshow.model.ShowItem;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.account.UserProfileActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.wish.CreateWishActivity;
import com.bellenix.mallshow.ui.wish.WishFragment;
import com.bellenix.mallshow.ui.wish.WishType;
import com.bellenix.mallshow.ui.wish.WishesActivity;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.BellenixVerticalViewPager;
import com.bellenix.mallshow.widgets.PullToRefreshHeaderGridView;
import com.bellenix.mallshow.widgets.VoteStarButton;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.solrator.turboimageview.TurboImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The wish jobs, each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.FrameworkTabHost.class, AppHarness.FrameworkTabSpec.class})
public class WishJobsTest {

    // The server from AppHarness.start(); tests change its feeds, groups and groupFeeds rows and
    // count its feedVotes and images.
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Runs before each test, so UiHelper holds the Robolectric display's width, density and
        // height before any activity is built.
        UiHelper.initScreenMetrics(metrics.widthPixels, metrics.density, metrics.heightPixels, metrics);
    }

    // ---- the daily dozen (tab 0)

    @Test
    public void dailyDozenPagesTheTaskWishesOneByOneThenTheWaitingPage() throws Exception {
        // Tab 0 is shown on start. Its first page is feed 201: title, author, the 1/14 counter and
        // its vote count, and the image views' request models must be the feed's left and right
        // URLs. The 14 wishes sit at indexes 0 to 13, so asking for page 99 must leave the pager
        // at 14, the extra waiting page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WishFragment wishes = loaded(main);
        assertShows(page(wishes), "早餐吃什么?", "矮猫小编", "1/14", "5 votes");
        assertEquals("http://m.shop.example/images/feed-201-left.jpg", picture(page(wishes), R.id.imgFirst));
        assertEquals("http://m.shop.example/images/feed-201-right.jpg", picture(page(wishes), R.id.imgSecond));

        show(wishes, 1);
        assertShows(page(wishes), "哪件外套更暖?", "2/14", "8 votes");
        // An index past the end is expected to leave the pager on its last index rather than fail.
        show(wishes, 99);
        assertEquals(14, pager(wishes).getCurrentItem());
        assertShows(page(wishes), "您的今日微愿");
    }

    // ---- the community (tab 1)

    @Test
    public void communityTabPagesTheCommunityWishesNewestFirst() {
        // The community tab holds 5 wishes, so index 5 is the extra last page. There the votes
        // layout is INVISIBLE, and the screen text must come to contain an hh:mm:ss-shaped time.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.tapTab(main, 1);
        WishFragment wishes = loaded(main);
        assertShows(page(wishes), "周末去哪家店?", "阿猫", "1/5");
        show(wishes, 1);
        assertShows(page(wishes), "哪双鞋更好看?", "2/5");
        show(wishes, 99);
        assertEquals(5, pager(wishes).getCurrentItem());
        assertEquals(View.INVISIBLE, page(wishes).findViewById(R.id.votes_layout).getVisibility());
        // (?s) lets . match line breaks, since the screen text can span lines and matches needs
        // the whole text to fit.
        assertTrue(AppHarness.settleUntil(3000, () -> AppHarness.screenText(page(wishes)).matches("(?s).*\\d\\d:\\d\\d:\\d\\d.*")));
    }

    // ---- vote

    @Test
    public void voteAsksForLoginThenCountsOncePerWishWithTheServersCounts() {
        // Logged out, tapping a picture asks for login, and declining leaves feed 201 with the one
        // vote by user 101 already stored. After logInUser101, user 110's profile grid is loaded
        // with all 14 feeds so it can be checked later. Voting again on 201 adds nothing and
        // raises no dialog. On feed 203 the test changes the server counts, votes, and expects the
        // pager to move on and the page to show the server's count. The grid and the waiting-page
        // stars must then reflect the votes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WishFragment wishes = loaded(main);
        page(wishes).findViewById(R.id.imgFirst).performClick();
        assertEquals(main.getString(R.string.login_confirm_content), AppHarness.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button).performClick();
        // Declining must not record a vote, so the count stays at the one stored before login.
        assertEquals(1, votes(201));

        AppHarness.logInUser101();
        UserProfileActivity profile = profile(user(110));
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.feeds(profile).size() == 14));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WishFragment mine = loaded(main);
        page(mine).findViewById(R.id.imgSecond).performClick();
        AppHarness.settle(100);
        assertEquals(1, votes(201));
        assertEquals("", AppHarness.dialogText());
        assertShows(page(mine), "60%", "40%");

        // Locked on server.store, the same monitor that votes() takes, while the two counts of
        // feed 203 are changed.
        synchronized (server.store) {
            server.store.byId("feeds", 203).put("votesNumber", 4);
            server.store.byId("feeds", 203).put("leftVotesNumber", 2);
        }
        show(mine, 2);
        View voted = page(mine);
        voted.findViewById(R.id.imgFirst).performClick();
        // Right after the click the page shows 4 votes. Once the server answers it shows 5 votes
        // and the pager moves to index 3, and the assertions after the wait read this same view.
        assertShows(voted, "4 votes");
        assertTrue(AppHarness.settleUntil(10000, () -> pager(mine).getCurrentItem() == 3));
        assertShows(voted, "周末看哪部电影?", "5 votes", "60%", "40%");
        assertEquals(1, votes(203));
        // A second vote on the same wish must neither reach the store nor raise a dialog.
        voted.findViewById(R.id.imgSecond).performClick();
        AppHarness.settle(300);
        assertEquals(1, votes(203));
        assertEquals("", AppHarness.dialogText());

        // Index 2 of user 110's grid is feed 203; its vote count 5 and userVoted 1 must reflect
        // the vote cast on the main screen.
        Feed inGrid = AppHarness.feeds(profile).get(2);
        assertEquals("周末看哪部电影?", inGrid.getTitle());
        assertEquals(Integer.valueOf(5), inGrid.getVotesNumber());
        assertEquals(Integer.valueOf(1), inGrid.getUserVoted());
        show(mine, 99);
        // Stars 0 and 2 belong to the wishes voted on above and have white text; star 1 has black
        // text.
        List<VoteStarButton> stars = stars(page(mine));
        assertEquals(14, stars.size());
        assertEquals(Color.WHITE, stars.get(0).text.getCurrentTextColor());
        assertEquals(Color.BLACK, stars.get(1).text.getCurrentTextColor());
        assertEquals(Color.WHITE, stars.get(2).text.getCurrentTextColor());
    }

    // ---- results

    @Test
    public void ownWishShowsItsResultsAndMyWishesShowThePostTime() {
        // User 101's own wish is page 2 of the community tab. It shows the total and one-decimal
        // percentages, its first picture is disabled, and its result stars use the red and blue
        // circle drawables. WishesActivity opened with WishType.MY must list the user's wishes
        // with feed 103's dayStr and the 我的微愿 title, and hide both the counter and the author
        // panel.
        AppHarness.logInUser101();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.tapTab(main, 1);
        WishFragment wishes = loaded(main);
        show(wishes, 2);
        View own = page(wishes);
        assertShows(own, "红裙还是蓝裙?", "10 votes", "60.0%", "40.0%");
        assertFalse(own.findViewById(R.id.imgFirst).isEnabled());
        assertEquals(R.drawable.shape_vote_star_button_circle_red, star(own, R.id.resultFirst));
        assertEquals(R.drawable.shape_vote_star_button_circle_bule, star(own, R.id.resultSecond));

        WishesActivity my = Robolectric.buildActivity(WishesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WishesActivity.class).putExtra(ExtraKey.WISH_TYPE.getKey(), WishType.MY)).setup().get();
        WishFragment myWishes = (WishFragment) my.getSupportFragmentManager().findFragmentByTag(WishFragment.TAG);
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.screenText(page(myWishes)).contains("周末去哪家店?")));
        // dayStr is taken from the store row, so whatever format the server sends is matched.
        assertShows(page(myWishes), (String) server.store.byId("feeds", 103).get("dayStr"));
        assertTrue(AppHarness.screenText(my).contains("我的微愿"));
        assertEquals(View.GONE, page(myWishes).findViewById(R.id.textCount).getVisibility());
        assertEquals(View.GONE, page(myWishes).findViewById(R.id.PnlInformation).getVisibility());
    }

    // ---- share menu and the author's profile

    @Test
    public void shareMenuAndAuthorPanelOpenTheAuthorsProfile() {
        // The share popup's share entry closes the menu and starts nothing. view_profile closes it
        // and starts the profile of the wish's author. Tapping the author panel starts the same
        // profile, identified by uuid user-110.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(loaded(main));
        page.findViewById(R.id.imgShare).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.share).performClick();
        assertFalse(menu.isShowing());
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());

        page.findViewById(R.id.imgShare).performClick();
        // The latest popup is fetched again after the second tap so that the check is made on the
        // newly shown menu.
        menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.view_profile).performClick();
        assertFalse(menu.isShowing());
        assertEquals("矮猫小编", profileUser(Shadows.shadowOf(main).getNextStartedActivity()).getName());

        page.findViewById(R.id.PnlInformation).performClick();
        assertEquals("user-110", profileUser(Shadows.shadowOf(main).getNextStartedActivity()).getUuid());
    }

    // ---- the waiting page

    @Test
    public void waitingPageCountsDownRefreshesJumpsLooksAroundAndCreates() {
        // The group expires 6 seconds ahead, so the waiting page's countdown must read 00:00:01 to
        // 00:00:06. Tapping star 2 jumps to index 2 with counter 3/14. After the group expires the
        // page asks for a refresh. A new group with feeds 205 and 206 is inserted, and tapping
        // remain_time reloads two wishes. On their waiting page, create_wish starts
        // CreateWishActivity and looking_forward switches to tab 1.
        AppHarness.logInUser101();
        server.store.byId("groups", 1).put("validToTime", System.currentTimeMillis() + 6000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WishFragment wishes = loaded(main);
        show(wishes, 99);
        View waiting = page(wishes);
        assertShows(waiting, "您的今日微愿");
        // The range starts at 01 rather than 06 because time passes between setting the 6000 ms
        // expiry and the countdown being read.
        assertTrue(AppHarness.settleUntil(3000, () -> AppHarness.screenText(waiting).matches("(?s).*00:00:0[1-6].*")));
        List<VoteStarButton> stars = stars(waiting);
        assertEquals(Color.WHITE, stars.get(0).text.getCurrentTextColor());
        assertEquals(Color.BLACK, stars.get(1).text.getCurrentTextColor());
        stars.get(2).performClick();
        AppHarness.settle(100);
        assertEquals(2, pager(wishes).getCurrentItem());
        assertShows(page(wishes), "3/14");

        show(wishes, 99);
        View expired = page(wishes);
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.screenText(expired).contains("新任务来了\n请刷新")));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("groupType", 1);
        group.put("title", "明日微愿");
        group.put("validFromTime", System.currentTimeMillis() - 60000);
        group.put("validToTime", System.currentTimeMillis() + 3600000);
        synchronized (server.store) {
            // Store.num reads the uid the store assigned to the new group so the two groupFeeds
            // rows can point at it.
            long groupId = Store.num(server.store.insert("groups", group).get("uid"));
            for (long feedId : new long[] {205, 206}) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("groupId", groupId);
                row.put("feedId", feedId);
                server.store.insert("groupFeeds", row);
            }
        }
        expired.findViewById(R.id.remain_time).performClick();
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.screenText(page(wishes)).contains("1/2")));
        assertShows(page(wishes), "哪款手机壳好看?");
        show(wishes, 99);
        // Two wishes put the new waiting page at index 2.
        assertEquals(2, pager(wishes).getCurrentItem());
        assertShows(page(wishes), "您的明日微愿");

        page(wishes).findViewById(R.id.create_wish).performClick();
        assertEquals(CreateWishActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page(wishes).findViewById(R.id.looking_forward).performClick();
        AppHarness.settle(50);
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    // ---- create a wish

    @Test
    public void createWishChecksPicturesAndTitleUploadsBothAndShowsItInMyWishes() throws Exception {
        // The create button checks, in this order, the left picture, the right picture and the
        // title, each with its own dialog. Pressing back with a typed title asks whether to
        // discard, and declining keeps the activity open. With everything set, creating must
        // upload both pictures, show 创建成功, finish, and store a feed created by user 101. User
        // 101's profile grid then holds 4 feeds with the new one first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHarness.logInUser101();
        CreateWishActivity create = Robolectric.buildActivity(CreateWishActivity.class).setup().get();
        create.findViewById(R.id.create_button).performClick();
        assertEquals("亲, 请添加左边图片~", AppHarness.dialogText());
        choosePicture(create, R.id.imageTickFirst, 7);
        // An object count of 1 means the picked picture was placed on the left panel.
        assertEquals(1, ((TurboImageView) create.findViewById(R.id.imgFirst)).getObjectCount());
        create.findViewById(R.id.create_button).performClick();
        assertEquals("亲, 请添加右边图片~", AppHarness.dialogText());
        choosePicture(create, R.id.imageTickSecond, 8);
        create.findViewById(R.id.create_button).performClick();
        assertEquals("亲, 请输入您的问题~", AppHarness.dialogText());

        ((TextView) create.findViewById(R.id.textLabel)).setText("白鞋还是黑鞋?");
        create.onBackPressed();
        assertEquals("亲, 确定放弃改动吗?", AppHarness.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button).performClick();
        assertFalse(create.isFinishing());

        create.findViewById(R.id.create_button).performClick();
        assertTrue(AppHarness.settleUntil(10000, create::isFinishing));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // get(0) throws IndexOutOfBoundsException when no feed with that title was stored.
        Map<String, Object> feed = server.store.find("feeds", f -> "白鞋还是黑鞋?".equals(f.get("title"))).get(0);
        assertEquals(101L, Store.num(feed.get("createdUserId")));
        assertEquals(2, server.store.table("images").size());
        for (Map<String, Object> image : server.store.table("images")) {
            assertTrue(((byte[]) image.get("bytes")).length > 0);
            // Each stored image path, prefixed with the same host as the other image URLs, must be
            // one of the feed's values, which ties both uploads to the feed.
            assertTrue(feed.containsValue("http://m.shop.example" + image.get("path")));
        }

        UserProfileActivity profile = profile(SessionState.getInstance().getUser());
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.feeds(profile).size() == 4));
        assertEquals("白鞋还是黑鞋?", AppHarness.feeds(profile).get(0).getTitle());
    }

    // ---- a user's wishes full screen, from the profile grid

    @Test
    public void profileGridOpensTheUsersWishesAtTheTappedOne() {
        // User 102 has two wishes. Tapping the grid cell of the second one starts WishesActivity,
        // which must open at index 1 on 包包选哪个? with the 【小花】的微愿 title. Tapping user_wish_count
        // starts the same kind of screen with index 0.
        UserProfileActivity profile = profile(user(102));
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.feeds(profile).size() == 2));
        PullToRefreshHeaderGridView grid = (PullToRefreshHeaderGridView) profile.findViewById(R.id.pull_refresh_grid);
        ListAdapter adapter = grid.getRefreshableView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are matched by identity with the loaded feed rather than assuming that adapter
            // positions equal list positions.
            if (adapter.getItem(i) == AppHarness.feeds(profile).get(1)) {
                // performItemClick needs a bound view, which getView supplies; the position and
                // the id are both i.
                grid.getRefreshableView().performItemClick(adapter.getView(i, null, grid.getRefreshableView()), i, i);
            }
        }
        Intent intent = Shadows.shadowOf(profile).getNextStartedActivity();
        WishesActivity wishesScreen = Robolectric.buildActivity(WishesActivity.class, intent).setup().get();
        WishFragment wishes = (WishFragment) wishesScreen.getSupportFragmentManager().findFragmentByTag(WishFragment.TAG);
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.screenText(page(wishes)).contains("包包选哪个?")));
        assertEquals(1, pager(wishes).getCurrentItem());
        assertTrue(AppHarness.screenText(wishesScreen).contains("【小花】的微愿"));
        profile.findViewById(R.id.user_wish_count).performClick();
        assertEquals(0, Shadows.shadowOf(profile).getNextStartedActivity().getIntExtra("index", -1));
    }

    // ---- the profile wish grid

    @Test
    public void profileGridShowsOwnResultsOthersTitlesAndFeaturedStars() {
        // In user 101's own grid, cell 2 is featured: it shows 60% and 40%, tick1 and the featured
        // mark, and hides textView_percentage. Cell 1 shows 25% and 75% with tick2 and no featured
        // mark. Another user's cell shows only the title and hides the percentages. Because feed
        // 104 was marked featured in the store beforehand, that cell also shows featured and
        // layer1.
        AppHarness.logInUser101();
        UserProfileActivity own = profile(SessionState.getInstance().getUser());
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.feeds(own).size() == 3));
        View featured = cell(own, 2);
        assertShows(featured, "60%", "40%");
        assertEquals(View.VISIBLE, featured.findViewById(R.id.tick1).getVisibility());
        assertEquals(View.GONE, featured.findViewById(R.id.tick2).getVisibility());
        assertEquals(View.VISIBLE, featured.findViewById(R.id.featured).getVisibility());
        assertEquals(View.GONE, featured.findViewById(R.id.textView_percentage).getVisibility());
        View plain = cell(own, 1);
        assertShows(plain, "25%", "75%");
        assertEquals(View.VISIBLE, plain.findViewById(R.id.tick2).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.featured).getVisibility());

        // Set before profile(user(102)) builds the screen, so the very first load carries the
        // flag.
        server.store.byId("feeds", 104).put("featured", true);
        UserProfileActivity other = profile(user(102));
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.feeds(other).size() == 2));
        View others = cell(other, 1);
        assertShows(others, "包包选哪个?");
        assertEquals(View.GONE, others.findViewById(R.id.pnlpercentage).getVisibility());
        assertEquals(View.VISIBLE, others.findViewById(R.id.featured).getVisibility());
        assertEquals(View.VISIBLE, others.findViewById(R.id.layer1).getVisibility());
    }

    // ---- red dots of tabs 0 and 1

    @Test
    public void dailyDozenAndCommunityDotsFollowTheShowItemEvents() {
        // ShowItem events posted on the bus drive the dots of tabs 0 and 1. A DAILY_DOZEN count of
        // 3 shows tab 0's dot and a COMMUNITY count of 1 shows tab 1's. A DAILY_DOZEN count of 0
        // takes tab 0's dot away, which is checked only as not VISIBLE, so either INVISIBLE or
        // GONE passes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        View daily = tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tab_indicator_point);
        View community = tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_indicator_point);
        assertEquals(View.INVISIBLE, daily.getVisibility());
        EventBusHolder.getBus().post(new ShowItem(MallShowType.DAILY_DOZEN, 3));
        AppHarness.settle(50);
        assertEquals(View.VISIBLE, daily.getVisibility());
        assertEquals(View.INVISIBLE, community.getVisibility());
        EventBusHolder.getBus().post(new ShowItem(MallShowType.COMMUNITY, 1));
        EventBusHolder.getBus().post(new ShowItem(MallShowType.DAILY_DOZEN, 0));
        AppHarness.settle(50);
        assertEquals(View.VISIBLE, community.getVisibility());
        assertNotEquals(View.VISIBLE, daily.getVisibility());
    }

    // ---- helpers

    /** The wishes of the shown tab, once their first page is there. */
    private static WishFragment loaded(MainActivity main) {
        // The tab's fragment holds the WishFragment as a child under WishFragment.TAG; callers use
        // this on tabs 0 and 1. The wait for "1/" means a first page's counter has been bound.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_real_tabcontent);
        WishFragment wishes = (WishFragment) tab.getChildFragmentManager().findFragmentByTag(WishFragment.TAG);
        assertTrue(AppHarness.settleUntil(10000, () -> AppHarness.screenText(page(wishes)).contains("1/")));
        return wishes;
    }

    private static BellenixVerticalViewPager pager(WishFragment wishes) {
        return (BellenixVerticalViewPager) wishes.getView().findViewById(R.id.wish_viewpager);
    }

    private static void show(WishFragment wishes, int page) {
        // Each move is followed by a 50 ms settle before page() looks for the newly visible
        // fragment.
        pager(wishes).setCurrentItem(page);
        AppHarness.settle(50);
    }

    /** The view of the page the pager shows. */
    private static View page(WishFragment wishes) {
        // The first child fragment that has the user-visible hint and a view wins; null means no
        // page is bound yet.
        for (Fragment f : wishes.getChildFragmentManager().getFragments()) {
            if (f != null && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static List<VoteStarButton> stars(View waiting) {
        List<VoteStarButton> stars = new java.util.ArrayList<>();
        // Stars are collected row by row in the order votes_layout_1, votes_layout_2,
        // votes_layout_bonus, so index i is the i-th star across all three rows; every child must
        // be a VoteStarButton.
        for (int row : new int[] {R.id.votes_layout_1, R.id.votes_layout_2, R.id.votes_layout_bonus}) {
            ViewGroup group = (ViewGroup) waiting.findViewById(row);
            for (int i = 0; i < group.getChildCount(); i++) {
                stars.add((VoteStarButton) group.getChildAt(i));
            }
        }
        return stars;
    }

    private static int star(View page, int id) {
        // The drawable's shadow gives the resource id it was created from, which is compared with
        // the red and blue circle shapes.
        return Shadows.shadowOf(((VoteStarButton) page.findViewById(id)).image.getDrawable()).getCreatedFromResId();
    }

    /** The URL Glide was asked to load into an image view. */
    private static String picture(View page, int id) throws Exception {
        Object request = page.findViewById(id).getTag();
        // The tag's private model field is read by reflection; getDeclaredField throws
        // NoSuchFieldException if the tag's class has no such field.
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    /** Picks a picture through the add-picture popup and the gallery, and waits until it is placed. */
    private static void choosePicture(CreateWishActivity create, int tick, int media) throws Exception {
        // The tick opens the add-picture popup, and choose_photo starts a gallery pick for result.
        // A blank 400x300 JPEG is registered with the shadow content resolver under a media URI;
        // the media number keeps the two picks apart. The pick is answered with RESULT_OK carrying
        // that URI.
        create.findViewById(tick).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.choose_photo).performClick();
        Intent pick = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        Uri picture = Uri.parse("content://media/external/images/media/" + media);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Shadows.shadowOf(create.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        Shadows.shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // imageTickFirst maps to the imgFirst panel and any other tick to imgSecond.
        TurboImageView panel = (TurboImageView) create.findViewById(tick == R.id.imageTickFirst ? R.id.imgFirst : R.id.imgSecond);
        assertTrue(AppHarness.settleUntil(10000, () -> panel.getObjectCount() == 1));
    }

    private static UserProfileActivity profile(User user) {
        // The user travels as the USER extra, which profileUser reads back from started intents.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra(ExtraKey.USER.getKey(), user);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    private static User profileUser(Intent intent) {
        return (User) intent.getSerializableExtra(ExtraKey.USER.getKey());
    }

    // Non-static because the name comes from the server's users row; the uuid follows the
    // user-<uid> form that the author-panel check expects.
    private User user(long uid) {
        User user = new User();
        user.setUid(uid);
        user.setUuid("user-" + uid);
        user.setName((String) server.store.byId("users", uid).get("name"));
        return user;
    }

    /** The grid cell of the profile's wish at the given place, as the grid binds it. */
    private static View cell(Activity activity, int index) {
        // Only adapter items that are Feed are counted, so index n is the n-th feed whatever other
        // items the grid holds. Each call binds a fresh view through getView with a null
        // convertView.
        PullToRefreshHeaderGridView grid = (PullToRefreshHeaderGridView) activity.findViewById(R.id.pull_refresh_grid);
        ListAdapter adapter = grid.getRefreshableView().getAdapter();
        for (int i = 0, n = 0; i < adapter.getCount(); i++) {
            // n++ compares before it increments, so index 0 matches the first feed.
            if (adapter.getItem(i) instanceof Feed && n++ == index) {
                return adapter.getView(i, null, grid.getRefreshableView());
            }
        }
        return null;
    }

    private int votes(long feedId) {
        synchronized (server.store) {
            // Counts feedVotes rows for the feed by user 101, the user logInUser101 signs in,
            // under the same lock as the other store edits.
            return server.store.find("feedVotes", v -> Store.num(v.get("feedId")) == feedId && Store.num(v.get("userId")) == 101).size();
        }
    }

    private static void assertShows(View view, String... texts) {
        // A missing text fails with a message that names the text and includes the whole screen
        // text.
        String shown = AppHarness.screenText(view);
        for (String text : texts) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }
}
