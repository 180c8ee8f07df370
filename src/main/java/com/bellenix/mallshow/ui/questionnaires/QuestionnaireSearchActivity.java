/*
 * Runs the questionnaire search screen. Its scope and mall come from the launch parameters, and
 * only the mall scope shows the in-mall option. The three scope texts start disabled, and the
 * SearchView is forced open with a recoloured hint. Queries reach search(), which runs a
 * SearchRunnable 200 ms later on a pool of 10 threads. Pending and running tasks are dropped when
 * the activity is destroyed.
 */
package com.bellenix.mallshow.ui.questionnaires;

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

public class QuestionnaireSearchActivity extends BaseActivity {

	TextView searchInMallText;
	TextView searchInCityText;
	TextView searchInAllText;
	private SearchView searchView;
	String searchText;
	String query;
	SearchResultHandler handler3;
	/**
	 * Defaults to searching everything until initContent overwrites it.
	 */
	SearchScope searchScope = SearchScope.QUESTIONNAIRES_SEARCH_ALL;
	
	public Mall mall;

	/**
	 * Does nothing without an input manager or a focused view. It also clears the SearchView's
	 * focus after hiding the keyboard.
	 */
	final void hideKeyboard() {
		if (inputMethodManager != null) {
			View currentFocusView = getCurrentFocus();
			if (currentFocusView != null) {
				inputMethodManager.hideSoftInputFromWindow(
						currentFocusView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				searchView.clearFocus();
			}
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		searchScope = (SearchScope) getTypedParam(ExtraKey.QUESTIONNAIRES_SEARCH_ACTIVITY_TYPE);
		mall = (Mall) getTypedParam(ExtraKey.MALL);
	}

	@Override
	protected String getTopBarTitle() {
		return getString(R.string.questionnaire_search_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaire_search);
		handler3 = new SearchResultHandler(this);
		searchInMallText = (TextView) findViewById(R.id.search_in_mall);
		searchInCityText = (TextView) findViewById(R.id.search_in_city);
		searchInAllText = (TextView) findViewById(R.id.search_in_all);
		searchInMallText.setEnabled(false);
		searchInCityText.setEnabled(false);
		searchInAllText.setEnabled(false);
		// The in-mall option is hidden for every scope except the mall scope.
		if (searchScope != SearchScope.QUESTIONNAIRES_SEARCH_MALL)
			searchInMallText.setVisibility(View.GONE);
		else {
			searchInMallText.setVisibility(View.VISIBLE);
		}
		searchInMallText.setOnClickListener(new MallSearchClickListener(this));
		searchInCityText.setOnClickListener(new CitySearchClickListener(this));
		searchInAllText.setOnClickListener(new AllSearchClickListener(this));

		searchView = (SearchView) QuestionnaireSearchActivity.this
				.findViewById(R.id.search_view);
		// Finds the SearchView's inner text field by its platform id name, only so the hint colour
		// can be changed.
		int textViewId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(textViewId);
		textView.setHintTextColor(getResources().getColor(
				R.color.text_color_hint));
		searchView.setVisibility(View.VISIBLE);
		// Together with the next two calls, this keeps the view expanded, with its field shown at
		// once and no submit button.
		searchView.setIconified(false);
		searchView.setIconifiedByDefault(false);
		searchView.setSubmitButtonEnabled(false);
		// The API level check guards a call that exists only from API 14.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			searchView.onActionViewExpanded();
		}
		searchView.setOnCloseListener(new SearchCloseListener(this));
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
	}
	
	/**
	 * Each call schedules its own delayed task and earlier ones stay scheduled. The runnable runs
	 * on an executor thread, not the main thread.
	 */
	public void search(String searchQuery){
		scheduleTask(new SearchRunnable(this, searchQuery), 200);
	}
	
	private ScheduledExecutorService executor = Executors.newScheduledThreadPool(10);
	/**
	 * Returns the future so a caller can cancel the task before its delay ends.
	 */
	public ScheduledFuture<?> scheduleTask(Runnable command, long millSeconds) {
		ScheduledFuture<?> sf = executor.schedule(command, millSeconds, TimeUnit.MILLISECONDS);
		return sf;
	}

	@Override
	protected void onDestroy() {
		// Interrupts running searches and drops queued ones before the activity is torn down.
		executor.shutdownNow();
		super.onDestroy();
	}
}
