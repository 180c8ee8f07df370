/*
 * Search screen with a SearchView and three scope buttons for mall, city and all. searchFor
 * schedules a SearchQueryTask 200 ms later on a thread pool. The task posts to SearchHintHandler
 * only if its keyword still equals the query field, so text replaced before the delay ends is
 * dropped. initContent supplies the scope and mall, and onDestroy shuts the pool down.
 */
package com.bellenix.mallshow.ui.retails;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.retail.domain.Mall;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RetailSearchActivity extends BaseActivity {

    private SearchView searchView;
    /**
     * SearchQueryTask compares its own keyword against this field to skip searches for text that
     * has since changed.
     */
    String query;
    String lastQuery;

    SearchHintHandler searchHandler;

    TextView searchInMallView;
    TextView searchInCityView;
    TextView searchInAllView;

    RetailSearchScope searchType = RetailSearchScope.RETAILS_SEARCH_ALL;

    public Mall mall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_search);

        searchHandler = new SearchHintHandler(this);

        searchInMallView = (TextView)findViewById(R.id.search_in_mall);
        searchInCityView = (TextView)findViewById(R.id.search_in_city);
        searchInAllView = (TextView)findViewById(R.id.search_in_all);

        searchInMallView.setEnabled(false);
        searchInCityView.setEnabled(false);
        searchInAllView.setEnabled(false);

        // Reads searchType as it stands when this runs: the all-scope default, unless initContent
        // has already replaced it. Only the mall scope shows the mall button.
        if(searchType != RetailSearchScope.RETAILS_SEARCH_MALL){
            searchInMallView.setVisibility(View.GONE);
        }else{
            searchInMallView.setVisibility(View.VISIBLE);
        }

        searchInMallView.setOnClickListener(new MallSearchClickListener(this));
        searchInCityView.setOnClickListener(new CitySearchClickListener(this));
        searchInAllView.setOnClickListener(new AllSearchClickListener(this));

        searchView = (SearchView)findViewById(R.id.search_view);

        // Looks up the platform id android:id/search_src_text to reach the SearchView's inner text
        // field, which SearchView exposes no getter for, so that its hint colour can be set.
        int searchEditId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEdit = (TextView)searchView.findViewById(searchEditId);
        searchEdit.setHintTextColor(getResources().getColor(R.color.text_color_hint));

        searchView.setVisibility(View.VISIBLE);

        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);

        // SearchView.onActionViewExpanded exists only from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= 14) {
            searchView.onActionViewExpanded();
        }

        searchView.setOnCloseListener(new SearchCloseListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    protected void initContent(Bundle extras) {
        searchType = (RetailSearchScope) getTypedParam(ExtraKey.RETAIL_SEARCH_ACTIVITY_TYPE);
        mall = (Mall) getTypedParam(ExtraKey.MALL);
    }

    @Override
    protected String getTopBarTitle() {
        return getString(R.string.retail_search_title);
    }

    final void hideKeyboard(){
        // Does nothing without an input manager or a focused view; otherwise it hides the soft
        // keyboard and clears focus from the search field.
        if(inputMethodManager != null){
            View currentFocusView = getCurrentFocus();
            if (currentFocusView != null){
                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                searchView.clearFocus();
            }
        }
    }

    // 获取searchView的文字，在这里开始搜索相关信息。
    public void searchFor(final String query){
        // Each call schedules its own task, and the check for stale text happens in the task.
        // Typing "ab" quickly runs two tasks: the "a" task finds query "ab" and sends nothing.
        SearchQueryTask runnable = new SearchQueryTask(RetailSearchActivity.this, query);
        schedule(runnable, 200);
    }

    /**
     * Tasks run on pool threads rather than the UI thread and reach the UI only through
     * searchHandler messages.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(10);

    public ScheduledFuture<?> schedule(final Runnable command, final long delay) {
        ScheduledFuture<?> result = executor.schedule(command, delay, TimeUnit.MILLISECONDS);
        return result;
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops searches still waiting out their delay, so they never reach the
        // handler after the activity is destroyed.
        executor.shutdownNow();
        super.onDestroy();
    }
}
