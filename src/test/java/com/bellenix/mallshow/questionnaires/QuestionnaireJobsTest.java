/*
 * Exercises the questionnaire features through the app's real activities and fragments under
 * Robolectric, then checks both what the screens show and what the server's store holds. Each test
 * builds its screens, waits with AppHarness.settleUntil for loads to finish, and reads rows,
 * headers, dialogs and screen text back as strings. Tests that call logInUser101 act as user 101,
 * and the others see the logged-out behaviour. The helpers at the end open a questionnaire by id,
 * rebuild its question rows from the list adapter, read the answers collected so far by
 * reflection, and follow a search prompt to the names of its results.
 */
package com.bellenix.mallshow.questionnaires;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.City;
import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.model.CityHolder;
import com.bellenix.mallshow.model.MallQuery;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.TabMainQuestionnaires;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListFragment;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireRewardsActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireSearchActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionsFragment;
import com.bellenix.mallshow.ui.questionnaires.SearchScope;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Retail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The questionnaire jobs, each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobsTest {

    /**
     * Kept so tests can read the store tables after UI actions and, in the no-questionnaires-left
     * test, change a user's limit directly.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test works against the server returned by this call.
        server = AppHarness.start();
    }

    // ---- the city's questionnaires

    @Test
    public void cityQuestionnairesShowRowsTheLoginTipAndReloadOnACitySwitch() {
        // Robolectric's setup() takes the activity through create, start and resume, so its
        // fragments exist and their first loads have begun.
        QuestionnairesActivity screen = Robolectric.buildActivity(QuestionnairesActivity.class).setup().get();
        List<QuestionnaireListFragment> tabs = AppHarness.fragments(screen, QuestionnaireListFragment.class);
        // Index 0 is the undone tab and index 1 the done tab, as the later checks on tabs.get(1)
        // rely on.
        QuestionnaireListFragment undone = tabs.get(0);
        // settleUntil returns whether its condition came true, so the assertion fails if the first
        // page of ten rows never arrives.
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(undone).size() == 10));
        assertEquals("登录以后可以提交问卷，得猫币，摇一摇！", AppHarness.header(undone));
        // The expected value shows the row's texts joined by "|", with a trailing "|" after the
        // last one.
        assertEquals("快抢答|问卷: |晨光咖啡口味调查|商场: |静安广场|份数: |100|奖励: |5猫币+40猫粮+咖啡满30减10|", AppHarness.row(undone, "晨光咖啡口味调查"));
        // A questionnaire with no copies left still gets a row, but its status text differs from
        // the open ones.
        assertTrue(AppHarness.row(undone, "云裳新品问卷").contains("已抢完"));
        // the done tab's own first load (refused while logged out) has answered before the tab is shown
        assertTrue(AppHarness.settleUntil(5000, () -> "请先登录".equals(AppHarness.dialogText())));

        ((ViewPager) screen.findViewById(R.id.questionnaires_viewpager)).setCurrentItem(1);
        // The pager switch is only acted on once the app settles, so the dialog is read after this
        // wait.
        AppHarness.settle(100);
        // While logged out, the done tab brings up the login-confirm dialog and keeps an empty
        // adapter (count 0).
        assertEquals(undone.getString(R.string.login_confirm_content), AppHarness.dialogText());
        assertEquals(0, tabs.get(1).getAdapter().getCount());

        City shanghai = new City();
        shanghai.setUid(2L);
        shanghai.setName("上海");
        // The session's default city and the posted CityHolder both carry city uid 2, and the
        // undone list is expected to reload to that city's single questionnaire.
        SessionState.getInstance().setDefaultCity(shanghai);
        EventBusHolder.getBus().post(new CityHolder(shanghai));
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(undone).size() == 1));
        assertTrue(AppHarness.rows(undone).get(0).contains("|朝阳大悦咖啡问卷|"));
    }

    @Test
    public void loggedInTheHeaderShowsTheLeftCountAndTheDoneTabTheDoneOnes() {
        // Logging in first changes the header to the remaining daily count and gives the done tab
        // one row.
        AppHarness.logInUser101();
        QuestionnairesActivity screen = Robolectric.buildActivity(QuestionnairesActivity.class).setup().get();
        List<QuestionnaireListFragment> tabs = AppHarness.fragments(screen, QuestionnaireListFragment.class);
        // Both tabs load on their own, so the wait covers both counts at once instead of assuming
        // one finishes before the other.
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(tabs.get(0)).size() == 10 && AppHarness.rows(tabs.get(1)).size() == 1));
        assertEquals("今日还可做4份问卷, 完成即得猫币", AppHarness.header(tabs.get(0)));
        assertTrue(AppHarness.rows(tabs.get(1)).get(0), AppHarness.rows(tabs.get(1)).get(0).startsWith("已完成|问卷: |拾味小厨满意度调查|"));
        // The done questionnaire is left out of the undone tab, so it never shows in both lists.
        assertFalse(String.join("", AppHarness.rows(tabs.get(0))).contains("拾味小厨满意度调查"));
    }

    // ---- a mall's and a shop's questionnaires

    @Test
    public void aMallsQuestionnairesPageAndAShopsAreItsOwn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.v4.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The mall name appearing on tab 3 shows that its content has loaded before the MallQuery
        // event is posted.
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.screenText(main).contains("静安广场")));
        Mall mall = new Mall();
        mall.setUid(1L);
        mall.setName("静安广场");
        EventBusHolder.getBus().post(new MallQuery(mall, 1, false));
        // The result is not asserted here; the fragment is fetched next, and a missing list makes
        // the ten-row wait fail.
        AppHarness.settleUntil(5000, () -> AppHarness.fragments(main, QuestionnaireListFragment.class).size() > 0);
        QuestionnaireListFragment list = AppHarness.fragment(main, QuestionnaireListFragment.class);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(list).size() == 10));
        // Pulling up loads the next page: the count goes from 10 to 12, so this mall's second page
        // holds two questionnaires.
        list.onPullUpToRefresh(null);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(list).size() == 12));
        assertTrue(String.join("", AppHarness.rows(list)).contains("门店问卷9"));
        // A questionnaire that belongs to another mall must not appear in this mall's list.
        assertFalse(String.join("", AppHarness.rows(list)).contains("晨光咖啡徐汇店问卷"));

        // A retail detail screen for retail 2 / brand 2 lists only that shop's questionnaire, with
        // its own copy count and reward.
        QuestionnaireListFragment shop = AppHarness.fragment(shop(2L, 2L), QuestionnaireListFragment.class);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(shop).size() == 1));
        assertEquals("快抢答|问卷: |拾味小厨满意度调查|商场: |静安广场|份数: |50|奖励: |3猫币|", AppHarness.rows(shop).get(0));
    }

    // ---- open a questionnaire: from a row (login first) and from a push

    @Test
    public void aRowAsksToLogInThenOpensTheQuestionnaireAndAPushOpensItToo() {
        QuestionnaireListFragment shop = AppHarness.fragment(shop(1L, 1L), QuestionnaireListFragment.class);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(shop).size() == 1));
        // While logged out, a tap shows the login-confirm dialog, and getNextStartedActivity being
        // null proves nothing was launched.
        AppHarness.clickRow(shop, 0);
        assertEquals(shop.getString(R.string.login_confirm_content), AppHarness.dialogText());
        assertEquals(null, Shadows.shadowOf(shop.getActivity()).getNextStartedActivity());

        AppHarness.logInUser101();
        // The same row, tapped after login, now starts QuestionnaireActivity, which
        // AppHarness.open builds from the started intent.
        AppHarness.clickRow(shop, 0);
        QuestionnaireActivity opened = AppHarness.open(shop.getActivity(), QuestionnaireActivity.class);
        assertTrue(AppHarness.screenText(opened).contains("晨光咖啡口味调查"));
        assertTrue(AppHarness.screenText(opened).contains("说说您对晨光咖啡的看法"));

        PushNotification push = new PushNotification();
        // Type 31 with a questionnaireId custom field (an Integer, while the intent extra is a
        // long 702L) is the push that should open questionnaire 702 from a retail screen.
        push.setType(31);
        push.setCustomFields(Collections.singletonMap("questionnaireId", (Object) 702));
        Retail retail = new Retail();
        retail.setUid(2L);
        retail.setBrandId(2L);
        // from_notification plus the PUSH_NOTIFICATION extra make RetailDetailActivity start
        // QuestionnaireActivity itself, as the next line expects.
        RetailDetailActivity pushed = Robolectric.buildActivity(RetailDetailActivity.class, new Intent()
                .putExtra("Retail", retail).putExtra("from_notification", true).putExtra("retailId", 2L)
                .putExtra("questionnaireId", 702L).putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), push)).setup().get();
        QuestionnaireActivity fromPush = AppHarness.open(pushed, QuestionnaireActivity.class);
        assertTrue(AppHarness.screenText(fromPush).contains("拾味小厨满意度调查"));
    }

    // ---- answer each kind of question; a done questionnaire is read-only with its results

    @Test
    public void eachKindOfQuestionKeepsItsAnswerAndADoneOneShowsTheResults() {
        AppHarness.logInUser101();
        // Questionnaire 701 is still undone for user 101, so its options can be changed.
        QuestionsFragment questions = questions(701L);
        List<View> rows = questionRows(questions);
        ViewGroup radios = rows.get(0).findViewById(R.id.radio_box_option_group);
        // Views are found by ids equal to option positions; clicking option 0 then option 2 leaves
        // only option 2 selected, so one answer remains for question 7011.
        AppHarness.click(radios.findViewById(0));
        AppHarness.click(radios.findViewById(2));
        ((TextView) radios.getChildAt(2).findViewById(R.id.edit)).setText("每月一次");
        // Checkbox option 1 is clicked twice and so ends unchecked, leaving answers 70121 and
        // 70123 but no 70122.
        ViewGroup boxes = rows.get(1).findViewById(R.id.check_box_option_group);
        AppHarness.click(boxes.getChildAt(0).findViewById(0));
        AppHarness.click(boxes.getChildAt(1).findViewById(1));
        AppHarness.click(boxes.getChildAt(1).findViewById(1));
        AppHarness.click(boxes.getChildAt(2).findViewById(2));
        AppHarness.click(rows.get(2).findViewById(R.id.option9));
        // 120 characters is over the 100-character limit, so the dialog appears and the stored
        // content is cut to the first 100 characters, as the expected list shows.
        char[] longText = new char[120];
        Arrays.fill(longText, '好');
        ((TextView) rows.get(3).findViewById(R.id.option_content_text)).setText(new String(longText));
        assertEquals("最多只能输入100个字哦", AppHarness.dialogText());
        // answers() sorts its strings, and all the question ids have four digits, so this order is
        // question order; the free-text question has no option id, so it prints as null.
        assertEquals(Arrays.asList("7011:70113:每月一次", "7012:70121:美式", "7012:70123:摩卡", "7013:70139:9",
                "7014:null:" + new String(longText, 0, 100)), answers(questions));
        ((TextView) rows.get(3).findViewById(R.id.option_content_text)).setText("");
        assertFalse(String.valueOf(answers(questions)).contains("7014:"));

        // Questionnaire 702 is already done for user 101, so it opens read-only with the saved
        // choice checked and disabled.
        QuestionsFragment done = questions(702L);
        View single = questionRows(done).get(0);
        RadioButton good = single.findViewById(R.id.radio_box_option_group).findViewById(0);
        assertTrue(good.isChecked());
        assertFalse(good.isEnabled());
        // Each option is followed by its share of all answers, e.g. two answers split between the
        // first two options give 50.0%, 50.0% and 0.0%.
        assertTrue(AppHarness.shownText(single), AppHarness.shownText(single).contains("好吃| (50.0%)|一般| (50.0%)|难吃| (0.0%)|"));
        assertTrue(AppHarness.shownText(questionRows(done).get(1)), AppHarness.shownText(questionRows(done).get(1)).contains("非常不满意 (0.0%)|中立 (50.0%)|非常满意 (50.0%)|"));
        // The submit button of a done questionnaire stays disabled and shows the done text instead
        // of its submit label.
        TextView button = done.getActivity().findViewById(R.id.submit_button);
        assertFalse(button.isEnabled());
        assertEquals("已完成", button.getText().toString());
    }

    // ---- submit: too few answers, then the rewards, the row turns done, the counts drop

    @Test
    public void submittingNeedsEveryAnswerThenGivesTheRewardsAndLowersTheCounts() {
        AppHarness.logInUser101();
        QuestionnairesActivity list = Robolectric.buildActivity(QuestionnairesActivity.class).setup().get();
        QuestionnaireListFragment undone = AppHarness.fragment(list, QuestionnaireListFragment.class);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(undone).size() == 10));
        // The shake screen's tip shows the remaining count, and it is read before submitting so
        // the drop from 4 to 3 can be seen later on the same view.
        ShakeActivity.loadShake(list, 1L, null, 1L, null, true);
        ShakeActivity shake = AppHarness.open(list, ShakeActivity.class);
        TextView shakeTip = shake.findViewById(R.id.shake_tip);
        String tipBefore = shakeTip.getText().toString();
        assertTrue(tipBefore, tipBefore.endsWith("还可做4份>>"));

        AppHarness.clickRow(undone, 0);
        QuestionsFragment questions = (QuestionsFragment) AppHarness.open(list, QuestionnaireActivity.class)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_questions);
        View submit = questions.getActivity().findViewById(R.id.submit_button);
        // Submitting with no answers shows the can't-submit tip, and the userQuestionnaires table
        // staying at 2 rows shows that nothing was stored.
        AppHarness.click(submit);
        assertEquals(questions.getString(R.string.CAN_NOT_SUBMIT_TIP), AppHarness.dialogText());
        assertEquals(2, server.store.table("userQuestionnaires").size());

        List<View> rows = questionRows(questions);
        // One option per question is filled in, plus text for the last one, so all four answers
        // are sent.
        AppHarness.click(rows.get(0).findViewById(R.id.radio_box_option_group).findViewById(1));
        AppHarness.click(rows.get(1).findViewById(R.id.check_box_option_group).findViewById(1));
        AppHarness.click(rows.get(2).findViewById(R.id.option10));
        ((TextView) rows.get(3).findViewById(R.id.option_content_text)).setText("多开分店");
        AppHarness.click(submit);
        // The rewards screen is started with coins 5, points 40, the coupon name and a level-up
        // flag taken from the submit result.
        Intent rewards = AppHarness.started(questions.getActivity(), QuestionnaireRewardsActivity.class);
        assertEquals(5, rewards.getIntExtra("coins", 0));
        assertEquals(40, rewards.getIntExtra("points", 0));
        assertEquals("咖啡满30减10", rewards.getStringExtra("couponName"));
        assertTrue(rewards.getBooleanExtra("isLevelUp", false));
        // After a successful submit the button is disabled, so the same answers can't be sent
        // twice.
        assertFalse(submit.isEnabled());

        // The stored record for user 101 and questionnaire 701 holds all four answers.
        Map<String, Object> stored = server.store.find("userQuestionnaires", u -> Store.same(u.get("userId"), 101) && Store.same(u.get("questionnaireId"), 701)).get(0);
        assertEquals(4, ((List<?>) stored.get("answers")).size());
        // The server also raised the questionnaire's done count, set the user's points to 125,
        // lowered the daily limit from 4 to 3, and gave coupon 101 with getType 2.
        assertEquals(11L, Store.num(server.store.byId("questionnaires", 701).get("doneNumber")));
        Map<String, Object> user = server.store.byId("users", 101);
        assertEquals(125L, Store.num(((Map<?, ?>) user.get("bellenixMember")).get("bellenixPoints")));
        assertEquals(3L, Store.num(((Map<?, ?>) user.get("limit")).get("questionnaireLeftNumber")));
        assertEquals(500L, Store.num(server.store.byId("userMembers", 500).get("points")));
        assertEquals(1, server.store.find("userCoupons", u -> Store.same(u.get("userId"), 101) && Store.same(u.get("couponId"), 101)
                && Store.same(u.get("getType"), 2)).size());

        // The open list, its header and the shake tip all update without being rebuilt: the row
        // turns done, and both counts read 3.
        assertTrue(AppHarness.row(undone, "晨光咖啡口味调查").contains("已完成"));
        assertEquals("今日还可做3份问卷, 完成即得猫币", AppHarness.header(undone));
        assertEquals("您有125猫币，做问卷得猫币，还可做3份>>", shakeTip.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withNoQuestionnairesLeftTheServersRefusalShowsAndTheAnswersCanBeSentAgain() {
        AppHarness.logInUser101();
        // Questionnaire 704 has one text question, which is filled in before the limit is changed.
        QuestionsFragment questions = questions(704L);
        ((TextView) questionRows(questions).get(0).findViewById(R.id.option_content_text)).setText("多些座位");
        ((Map<String, Object>) server.store.byId("users", 101).get("limit")).put("questionnaireLeftNumber", 0);
        View submit = questions.getActivity().findViewById(R.id.submit_button);
        AppHarness.click(submit);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("今天的问卷已经做完了, 明天再来吧")));
        // After the refusal the button stays enabled, so the answers can be sent again, and no
        // userQuestionnaires row was added.
        assertTrue(submit.isEnabled());
        assertEquals(2, server.store.table("userQuestionnaires").size());
    }

    // ---- the rewards, the rating and leaving

    @Test
    public void theRewardsShowAndTheRatingIsSentOnTakingThemOrGoingBack() {
        AppHarness.logInUser101();
        // The extras stand for what a submit would pass; userQuestionnaireId 701 and retailId 2
        // are copied into the review.
        Intent intent = new Intent().putExtra("coins", 5).putExtra("points", 40).putExtra("isLevelUp", true)
                .putExtra("couponName", "咖啡满30减10").putExtra("brandName", "晨光咖啡")
                .putExtra("userQuestionnaireId", 701L).putExtra("retailId", 2L);
        QuestionnaireRewardsActivity rewards = Robolectric.buildActivity(QuestionnaireRewardsActivity.class, intent).setup().get();
        String shown = AppHarness.screenText(rewards);
        assertTrue(shown, shown.contains("回答问卷成功") && shown.contains("恭喜, 您的会员等级升级了!")
                && shown.contains("40 猫粮") && shown.contains("5 猫币") && shown.contains("晨光咖啡-咖啡满30减10"));
        // Choosing star 3 and taking the rewards sends a review with 3 and isDefault false, and
        // then the activity finishes.
        AppHarness.click(rewards.findViewById(R.id.fragment_questionnaire_img_star3));
        AppHarness.click(rewards.findViewById(R.id.fragment_questionnaire_rewards_button_getrewards));
        assertTrue(AppHarness.settleUntil(5000, rewards::isFinishing));
        // The newest review is the last row of the table, so only the review this screen sent is
        // checked.
        Map<String, Object> review = server.store.table("reviews").get(server.store.table("reviews").size() - 1);
        assertEquals(Arrays.asList(3L, false, 701L, 2L), Arrays.asList(Store.num(review.get("review")), review.get("isDefault"),
                Store.num(review.get("userQuestionnaireId")), Store.num(review.get("retailId"))));

        // Without couponName the coupon layout is not shown.
        intent.removeExtra("couponName");
        QuestionnaireRewardsActivity again = Robolectric.buildActivity(QuestionnaireRewardsActivity.class, intent).setup().get();
        assertTrue(again.findViewById(R.id.fragment_questionnaire_layout_coupons).getVisibility() != View.VISIBLE);
        // Leaving by the back image without choosing a star still sends a review, with the value 5
        // and isDefault true.
        AppHarness.click(again.findViewById(R.id.top_bar_back_image));
        assertTrue(AppHarness.settleUntil(5000, again::isFinishing));
        review = server.store.table("reviews").get(server.store.table("reviews").size() - 1);
        assertEquals(Arrays.asList(5L, true), Arrays.asList(Store.num(review.get("review")), review.get("isDefault")));
    }

    // ---- search

    @Test
    public void searchPromptsOpenTheResultsOfTheCityEverywhereAndTheMall() {
        Mall mall = new Mall();
        mall.setUid(1L);
        mall.setName("静安广场");
        // Mall scope with mall 1, so the screen offers a city, an all-cities and a this-mall
        // prompt.
        QuestionnaireSearchActivity search = Robolectric.buildActivity(QuestionnaireSearchActivity.class, new Intent()
                .putExtra(ExtraKey.QUESTIONNAIRES_SEARCH_ACTIVITY_TYPE.getKey(), SearchScope.QUESTIONNAIRES_SEARCH_MALL)
                .putExtra(ExtraKey.MALL.getKey(), mall)).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("咖啡", false);
        TextView inCity = search.findViewById(R.id.search_in_city);
        assertTrue(AppHarness.settleUntil(3000, inCity::isEnabled));
        assertEquals("在“北京” 搜索“咖啡”  >>", inCity.getText().toString());
        assertEquals("在“静安广场”搜索“咖啡” >>", ((TextView) search.findViewById(R.id.search_in_mall)).getText().toString());

        // Each scope narrows the same query: the city gives two results, everywhere adds a third
        // from another city, and the mall keeps one.
        assertEquals(Arrays.asList("晨光咖啡口味调查", "晨光咖啡徐汇店问卷"), results(search, R.id.search_in_city));
        assertEquals(Arrays.asList("晨光咖啡口味调查", "晨光咖啡徐汇店问卷", "朝阳大悦咖啡问卷"), results(search, R.id.search_in_all));
        assertEquals(Collections.singletonList("晨光咖啡口味调查"), results(search, R.id.search_in_mall));
    }

    // ---- the older questionnaire tab

    @Test
    public void theOldTabShowsBothPagesOpensAPushedQuestionnaireAndSearches() {
        AppHarness.logInUser101();
        PushNotification push = new PushNotification();
        push.setType(32);
        // Type 32 with questionnaireId 701 is the push that MainActivity should follow straight to
        // the questionnaire.
        push.setCustomFields(Collections.singletonMap("questionnaireId", (Object) 701));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("from_notification", true).putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), push)).setup().get();
        // commitNow adds the tab at once, so the lookup on the next line can find it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabMainQuestionnaires()).commitNow();
        TabMainQuestionnaires tab = AppHarness.fragment(main, TabMainQuestionnaires.class);
        // The tab's child fragments are the undone and done lists, so the wait needs both to exist
        // and hold 10 and 1 rows.
        assertTrue(AppHarness.settleUntil(8000, () -> tab.getChildFragmentManager().getFragments().size() == 2
                && AppHarness.rows((QuestionnaireListFragment) tab.getChildFragmentManager().getFragments().get(0)).size() == 10
                && AppHarness.rows((QuestionnaireListFragment) tab.getChildFragmentManager().getFragments().get(1)).size() == 1));
        QuestionnaireActivity pushed = AppHarness.open(main, QuestionnaireActivity.class);
        assertTrue(AppHarness.screenText(pushed).contains("晨光咖啡口味调查"));
        // The search icon in the tab's top bar starts QuestionnaireSearchActivity, which started()
        // checks.
        AppHarness.click(main.findViewById(R.id.questionnaires_top_bar).findViewById(R.id.top_bar_search_image));
        AppHarness.started(main, QuestionnaireSearchActivity.class);
    }

    // ---- helpers

    private static RetailDetailActivity shop(long retailId, long brandId) {
        // Only the uid and brand id are set on the Retail passed as the "Retail" extra, and the
        // screen loads the rest from these.
        Retail retail = new Retail();
        retail.setUid(retailId);
        retail.setBrandId(brandId);
        return Robolectric.buildActivity(RetailDetailActivity.class, new Intent().putExtra("Retail", retail)).setup().get();
    }

    /** The questions of a questionnaire, opened as a push would (QuestionnaireActivity.start). */
    private static QuestionsFragment questions(long questionnaireId) {
        QuestionnairesActivity host = Robolectric.buildActivity(QuestionnairesActivity.class).setup().get();
        // QuestionnaireActivity.start launches from the host, and AppHarness.open builds the
        // started activity so its questions fragment can be returned.
        QuestionnaireActivity.start(host, questionnaireId);
        return (QuestionsFragment) AppHarness.open(host, QuestionnaireActivity.class).getSupportFragmentManager().findFragmentById(R.id.fragment_questions);
    }

    private static List<View> questionRows(QuestionsFragment fragment) {
        // Each view comes from getView with a null convertView, so it is a new view for that
        // position rather than a row on screen; the count follows fragment.questions.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < fragment.questions.size(); i++) {
            rows.add(fragment.getListAdapter().getView(i, null, fragment.getListView()));
        }
        return rows;
    }

    /** The fragment's answers as "question:option:content", in question order. */
    @SuppressWarnings("unchecked")
    private static List<String> answers(QuestionsFragment fragment) {
        List<String> out = new ArrayList<>();
        try {
            // The collected answers are read through reflection, with setAccessible, from the
            // field named "answers".
            java.lang.reflect.Field field = QuestionsFragment.class.getDeclaredField("answers");
            field.setAccessible(true);
            for (com.bellenix.user.domain.UserQuestionAnswer a : (List<com.bellenix.user.domain.UserQuestionAnswer>) field.get(fragment)) {
                // A question with no option id gives "null" in the middle, e.g. "7014:null:"
                // followed by the text.
                out.add(a.getQuestionId() + ":" + a.getQuestionOptionId() + ":" + a.getContent());
            }
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field becomes an AssertionError, so the test fails instead
            // of the helper declaring checked exceptions.
            throw new AssertionError(e);
        }
        // Sorting makes the result independent of the order in which the answers were collected.
        Collections.sort(out);
        return out;
    }

    /** Taps a search prompt; the names of the result list it opens. */
    private static List<String> results(QuestionnaireSearchActivity search, int prompt) {
        AppHarness.click(search.findViewById(prompt));
        // The tapped prompt starts a QuestionnairesActivity for its scope; its list is waited on
        // but not asserted here, and an empty result is left for the caller's comparison.
        QuestionnairesActivity found = AppHarness.open(search, QuestionnairesActivity.class);
        QuestionnaireListFragment list = AppHarness.fragment(found, QuestionnaireListFragment.class);
        AppHarness.settleUntil(8000, () -> AppHarness.rows(list).size() > 0);
        List<String> names = new ArrayList<>();
        for (String row : AppHarness.rows(list)) {
            // The pattern keeps the text between "问卷: |" and the next "|", e.g. "快抢答|问卷:
            // |晨光咖啡口味调查|商场: |…" gives "晨光咖啡口味调查".
            names.add(row.replaceAll("^.*?问卷: \\|([^|]*)\\|.*$", "$1"));
        }
        return names;
    }
}
