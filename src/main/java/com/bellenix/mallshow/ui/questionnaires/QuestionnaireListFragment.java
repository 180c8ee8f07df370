/*
 * Shows a paged, pull-to-refresh list of questionnaires scoped by list type to a city, a mall, a
 * retailer or a search query, and opens a tapped questionnaire after fetching its detail. Factory
 * methods pack the pull mode, list type and mall or retailer into arguments that onCreate reads
 * back. The first load starts from setUserVisibleHint once the activity exists and the adapter is
 * empty. loadData picks the endpoint from the list type, and QuestionnaireListCallback writes the
 * items, record count and page count back here. Bus events reload the list on a city switch and,
 * on a completed questionnaire, lower the remaining count and mark the matching row done.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bellenix.domain.City;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.CitySwitchEventInterface;
import com.bellenix.mallshow.interfaces.PullViewInSideInterface;
import com.bellenix.mallshow.interfaces.QuestionnaireDoneEventInterface;
import com.bellenix.mallshow.model.CityHolder;
import com.bellenix.mallshow.model.QuestionnaireHolder;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.base.PullMode;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.TextResources;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.ScrollableContainer;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.UserQuestionnaire;

import java.util.HashMap;
import java.util.Map;

import static com.bellenix.mallshow.ui.base.ExtraKey.MALL;
import static com.bellenix.mallshow.ui.base.ExtraKey.PULL_MODE;
import static com.bellenix.mallshow.ui.base.ExtraKey.QUESTIONNAIRE;
import static com.bellenix.mallshow.ui.base.ExtraKey.QUESTIONNAIRES_LIST_TYPE;
import static com.bellenix.mallshow.ui.base.ExtraKey.RETAIL;
import static com.bellenix.mallshow.ui.base.ExtraKey.USER_QUESTIONNAIRE;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_CITY_DONE;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_CITY_UNDONE;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_MALL;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_MALL_DONE;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_MALL_UNDONE;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_RETAIL;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_RETAIL_DONE;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_RETAIL_UNDONE;
import static com.bellenix.mallshow.ui.questionnaires.QuestionnaireListType.QUESTIONNAIRES_LIST_SEARCH;

public class QuestionnaireListFragment extends PullListFragment<Questionnaire> implements
                                CitySwitchEventInterface,
                                PullViewInSideInterface,
                                QuestionnaireDoneEventInterface,
                                ScrollableContainer{
    /**
     * Tag for the log line written when a city switch arrives.
     */
    public static final String TAG = QuestionnaireListFragment.class.getSimpleName();
    protected QuestionnaireListType listType;
    private Mall mall;
    private QuestionnaireAdapter pageAdapter;
    /**
     * Set in onActivityCreated; until then, visibility changes are only recorded in userVisible
     * and no load starts.
     */
    private boolean activityCreated;
    private TextView tipView;
    private boolean userVisible = false;
    private Retail retail;
    /**
     * Remaining questionnaire count shown in the header; it is read from the session limit once,
     * then lowered locally by each completion event, never below zero.
     */
    Integer questionnaireLeftNumber = 0;
    boolean leftNumberLoaded = false;

    /**
     * Stores the detail only when its class matches the list type's family: a Mall for the three
     * mall types, a Retail for the three retail types. Any other detail, and any city or search
     * type, leaves both unset. pullMode may be null, as newInstanceWithData passes.
     */
    public static QuestionnaireListFragment newInstanceWithPullMode(PullMode pullMode, QuestionnaireListType type, Object detail) {
        QuestionnaireListFragment result = new QuestionnaireListFragment();
        Bundle args = new Bundle();
        args.putSerializable(PULL_MODE.getKey(), pullMode);
        args.putSerializable(ExtraKey.QUESTIONNAIRES_LIST_TYPE.getKey(), type);
        if (type == QUESTIONNAIRES_LIST_MALL || type == QUESTIONNAIRES_LIST_MALL_DONE || type == QUESTIONNAIRES_LIST_MALL_UNDONE) {
            if (detail instanceof Mall) {
                args.putSerializable(MALL.getKey(), (Mall) detail);
            }
        } else if (type == QUESTIONNAIRES_LIST_RETAIL || type == QUESTIONNAIRES_LIST_RETAIL_DONE || type == QUESTIONNAIRES_LIST_RETAIL_UNDONE) {
            if (detail instanceof Retail) {
                args.putSerializable(RETAIL.getKey(), (Retail) detail);
            }
        }
        result.setArguments(args);
        return result;
    }

    /**
     * Unlike newInstanceWithPullMode, this stores the mall whatever the list type is.
     */
    public static QuestionnaireListFragment newInstanceWithMall(PullMode pullMode, Mall mall, QuestionnaireListType type) {
        QuestionnaireListFragment result = new QuestionnaireListFragment();
        Bundle args = new Bundle();
        args.putSerializable(PULL_MODE.getKey(), pullMode);
        args.putSerializable(MALL.getKey(), mall);
        args.putSerializable(ExtraKey.QUESTIONNAIRES_LIST_TYPE.getKey(), type);
        result.setArguments(args);
        return result;
    }

    /**
     * Without a mall or retailer argument, mall and retail stay null, so this suits types whose
     * request does not read them, such as the city and search lists.
     */
    public static QuestionnaireListFragment newInstanceByType(QuestionnaireListType type) {
        QuestionnaireListFragment result = new QuestionnaireListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.QUESTIONNAIRES_LIST_TYPE.getKey(), type);
        result.setArguments(args);
        return result;
    }

    public static QuestionnaireListFragment newInstanceWithData(QuestionnaireListType type, Object detail) {
        return newInstanceWithPullMode(null, type, detail);
    }

    /**
     * The questionnaire is kept in the session as well as passed as an extra. userQuestionnaire
     * may be null when the detail reply lacked it. The activity is started for a result with
     * request code 1003.
     */
    void openQuestionnaire(Questionnaire questionnaire, UserQuestionnaire userQuestionnaire) {
        SessionState.getInstance().setQuestionnaire(questionnaire);
        Bundle args = new Bundle();
        args.putSerializable(QUESTIONNAIRE.getKey(), questionnaire);
        args.putSerializable(USER_QUESTIONNAIRE.getKey(), userQuestionnaire);
        Intent intent = new Intent();
        intent.putExtras(args);
        intent.setClass(context, QuestionnaireActivity.class);
        startActivityForResult(intent, 1003);

    }

    /**
     * Set through setShouldShowLoading and cleared by both outcomes of QuestionnaireListCallback,
     * so it governs only the dialog of the next list request.
     */
    boolean shouldShowLoading = false;
    private void loadUserQuestionnaire(Long questionnaireId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("questionnaireId", questionnaireId);
        // The indicator flag is static, so a second tap while the indicator shows does not open
        // another; QuestionnaireDetailCallback closes it on either outcome.
        if (!UiHelper.loading){
            UiHelper.showLoading(context);
        }
        ApiClient.requestAsync(context, false, "questionnaire/2", true, params, new QuestionnaireDetailCallback(this));
    }

    /**
     * When logged in with a session limit, the QUESTIONNAIRE_LEFT_NUMEBER placeholder is
     * replaced by the cached count; a count of 3 puts "3" in its place. Otherwise the
     * not-logged-in text is shown in another color. This needs tipView, so it can only run after
     * getHeaderView. The count is taken from the session on the first such call only, and later
     * calls keep the locally decremented value.
     */
    void updateFooterText() {
        String text = TextResources.getString("QUESTIONNAIRE_TAB_DESC");
        if (SessionState.getInstance().isLoggedIn() && SessionState.getInstance().getLimit() != null) {
            if (!leftNumberLoaded) {
                if (SessionState.getInstance().getLimit() != null) {
                    leftNumberLoaded = true;
                    questionnaireLeftNumber = SessionState.getInstance().getLimit().getQuestionnaireLeftNumber();
                }
            }
            // The placeholder is matched literally, so the count appears only if the resource text
            // contains exactly this token.
            text = text.replace("QUESTIONNAIRE_LEFT_NUMEBER", questionnaireLeftNumber + "");
            tipView.setTextColor(Color.parseColor("#b2b2b2"));
        } else {
            text = TextResources.getString("QUESTIONNAIRE_TAB_NOT_LOGIN_DESC");
            tipView.setTextColor(Color.parseColor("#ff576d96"));
        }
        tipView.setText(text);
    }

    @Override
    public void onItemSelected(Questionnaire questionnaire){
        if (questionnaire == null){
            return;
        }
        if (SessionState.getInstance().isLoggedIn()) {
            loadUserQuestionnaire(questionnaire.getUid());
        } else {
            UiHelper.showLoginConfirm(this);
        }
    }

    @Override
    protected void loadData(boolean isManually) {
        String relativeUrl;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        if (listType == QUESTIONNAIRES_LIST_CITY_UNDONE) {
            City city = SessionState.getInstance().getCurrentCityOrDefault();
            // The undone and done city lists share one endpoint and differ only in status: 1 for
            // undone, 2 for done.
            params.put("status", 1);
            params.put("cityId", city.getUid());
            relativeUrl = "onlineCityQuestionnaires/status";
        } else if (listType == QUESTIONNAIRES_LIST_CITY_DONE){
            City city = SessionState.getInstance().getCurrentCityOrDefault();
            params.put("status", 2);
            params.put("cityId", city.getUid());
            relativeUrl = "onlineCityQuestionnaires/status";
        } else if (listType == QUESTIONNAIRES_LIST_MALL) {
            // This type requires a non-null mall from the arguments.
            params.put("mallId", mall.getUid());
            relativeUrl = "mall/questionnaires";
        } else if (listType == QUESTIONNAIRES_LIST_RETAIL) {
            // This type requires a non-null retailer from the arguments.
            params.put("retailId", retail.getUid());
            relativeUrl = "onlineRetailQuestionnaires";
        } else if (listType == QUESTIONNAIRES_LIST_SEARCH) {
            // The search scope comes from the activity intent, compared ignoring case. "mall"
            // filters by the intent's mall and the session city, "city" by city only, and "all" or a missing
            // scope adds no filter.
            relativeUrl = "questionnaires/search";
            // Needs the fragment attached to an activity; the search parameters come from that
            // activity's intent, not from this fragment's arguments.
            Intent intent = getActivity().getIntent();
            String scope = intent.getStringExtra("area");
            String text = intent.getStringExtra("queryString");
            if (text != null) {
                params.put("queryString", text);
            }

            if (scope != null && scope.equalsIgnoreCase("mall")){
                // When the scope is mall, the intent must carry a Mall extra under the MALL key.
                params.put("mallId", ((Mall) intent.getSerializableExtra(MALL.getKey())).getUid());
                params.put("cityId", SessionState.getInstance().getCurrentCityOrDefault().getUid());
            } else if (scope != null && scope.equalsIgnoreCase("city")) {
                params.put("cityId", SessionState.getInstance().getCurrentCityOrDefault().getUid());
            } else if (scope != null && scope.equalsIgnoreCase("all")) {
                //do nothing
            }
        } else {
            relativeUrl = "mall/questionnaires";
        }
        if (shouldShowLoading) {
            showLoadingDialog();
        }
        ApiClient.requestAsync(context, false, relativeUrl, true, params, new QuestionnaireListCallback(this));
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.NO_QUESTIONNAIRE_TIP);
    }

    @Override
    protected String getNoMoreText() {
        return getString(R.string.NO_MORE_QUESTIONNAIRE_TIP);
    }

    @Override
    public View getScrollableView() {
        return getListView();
    }

    @Override
    protected View getHeaderView() {
        // tipView is bound here before updateFooterText uses it. The login listener is attached
        // only if logged out at inflate time, and it is never removed afterwards.
        View header = layoutInflater.inflate(R.layout.list_view_header_layout, null);
        tipView = (TextView)header.findViewById(R.id.list_view_text_header);
        updateFooterText();
        if (!SessionState.getInstance().isLoggedIn()){
            header.setOnClickListener(new HeaderClickListener(this));
        }

        return header;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(pageAdapter);
        activityCreated = true;
        setUserVisibleHint(userVisible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageAdapter = new QuestionnaireAdapter(context);
        if (hasParam(MALL)) {
            mall = (Mall) getTypedParam(MALL);
        }
        if (hasParam(RETAIL)) {
            retail = (Retail) getTypedParam(RETAIL);
        }

        if (hasParam(QUESTIONNAIRES_LIST_TYPE)) {
            listType = (QuestionnaireListType) getTypedParam(QUESTIONNAIRES_LIST_TYPE);
        }

        // This registration is balanced by the unregister in onDestroy; both onEvent methods
        // receive bus events only in between.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onDestroy(){
        EventBusHolder.getBus().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onEvent(CityHolder event) {
        City city = event.getCity();
        if (city != null) {
            Log.d(TAG, city.getName());
            reload(true);
        }
    }

    @Override
    public void onEvent(QuestionnaireHolder holder) {
        Questionnaire item = holder.getQuestionnaire();
        if (questionnaireLeftNumber > 0) {
            questionnaireLeftNumber--;
        }
        updateFooterText();
        if (getAdapter().getItems() != null) {
            for (Questionnaire temp : getAdapter().getItems()) {
                if (temp.getUid().equals(item.getUid())) {
                    temp.setUserDid(true);
                    getAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    @Override
    public void onPullDownOutSide() {
        onPullDownToRefresh(getPullToRefreshListView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(MALL.getKey(), mall);
        outState.putSerializable(RETAIL.getKey(), retail);
        outState.putSerializable(QUESTIONNAIRES_LIST_TYPE.getKey(), listType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setShouldShowLoading(boolean shouldShowLoading) {
        this.shouldShowLoading = shouldShowLoading;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        if (activityCreated) {
            if (listType == QUESTIONNAIRES_LIST_CITY_DONE) {
                if (userVisible && !SessionState.getInstance().isLoggedIn()) {
                    UiHelper.showLoginConfirm(this);
                } else if (pageAdapter.isEmpty()) {
                    loadData(true);
                }
            } else if (pageAdapter.isEmpty()) {
                loadData(true);
            }
        }
    }
}
