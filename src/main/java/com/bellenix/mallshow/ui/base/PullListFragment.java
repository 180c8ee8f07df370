/*
 * Drives a paged pull-to-refresh list. A pull from the start sets page to 1 and calls loadData; a
 * pull from the end increments page and calls loadData. The subclass then passes the result to
 * setItems. setItems uses mode to decide whether to clear the adapter. loadPage then updates the
 * no-more flag and footer text, may narrow the allowed pull directions, and posts a
 * LastUpdatedTask. The listener classes and posted tasks reach back into this fragment through its
 * package-visible members. setAdapter needs listView, so it must run after onCreateView.
 */
package com.bellenix.mallshow.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellenix.mallshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a paged pull-to-refresh list. Subclasses load pages in loadData, set totalPages and
 * then hand each result to setItems.
 */
public abstract class PullListFragment<T>  extends BaseFragment
	implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
	PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener2<ListView> {
	public static final String TAG2 = PullListFragment.class.getSimpleName();
	private PullToRefreshListView pullListView;
	private ListView listView;
	private BaseListAdapter<T> adapter;
	private View rootView;
	// 1 while refreshing from the start, 2 while loading from the end
	private int mode = 2;
	protected int page = 1;
	public int pageSize = 10;
	public int pendingIndex = -1;
	/**
	 * -1 means not yet known. loadPage treats 1 or less as a single page, and updateFooterText
	 * treats 0 or less as empty.
	 */
	public int totalPages = -1;
	private boolean noMore = false;
	private String emptyText = "没有数据";
	private String noMoreText = "没有更多数据";
	/**
	 * Package-visible because LoadDoneTask reads it.
	 */
	String footerText = "";
	/**
	 * The configured directions. setPullMode and updateMode change only the view, never this
	 * field, so a later load with more pages restores them.
	 */
	private PullMode pullMode = PullMode.BOTH;

	@Override
	public void onLastItemVisible() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mode = 1;
		page = 1;
		loadData(false);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		// Every pull from the end posts a LoadDoneTask carrying noMore. Any other direction marks
		// a refresh from the start.
		if (PullToRefreshBase.Mode.PULL_FROM_END == direction) {
			mode = 2;
			if (noMore) {
				postLoadDone(true);
			} else {
				postLoadDone(false);
			}
		} else {
			mode = 1;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no more pages, loadData is skipped. loadPage re-runs so the footer is updated and
		// the pull is finished.
		if (noMore) {
			loadPage(false);
		} else {
			page++;
			loadData(false);
		}
	}

	public void setAdapter(BaseListAdapter<T> adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setItems(List<T> list) {
		if (list == null) {
			list = new ArrayList<T>();
		}
		// A start refresh replaces the list and clears noMore. Otherwise the page is appended. In
		// both cases loadPage runs before addItems, so totalPages must already be set.
		if (isRefreshing()) {
			getAdapter().clear();
			resetAndLoad();
		} else {
			reloadCurrent();
		}
		getAdapter().addItems(list);
	}

	protected abstract String getNoMoreText();

	/**
	 * @param item
	 *            you have selected.
	 */
	protected abstract void onItemSelected(T item);

	protected abstract void loadData(boolean refreshing);

	protected abstract String getEmptyText();

	protected void reload(boolean refreshing) {
		resetState();
		loadData(refreshing);
	}

	protected int getDividerHeight() {
		return 0;
	}

	protected void loadPage(boolean refreshing) {
		// Example: totalPages 1 with BOTH leaves only PULL_FROM_START, while totalPages 4
		// re-applies the configured pullMode.
		updateMode(totalPages <= 1);
		updateFooterText();
		post2(new LastUpdatedTask(this, refreshing));
	}

	public ListView getListView() {
		return listView;
	}

	protected PullToRefreshListView getPullToRefreshListView() {
		return pullListView;
	}

	public boolean isRefreshing() {
		return 1 == mode;
	}

	private void postLoadDone(boolean showTime) {
		post2(new LoadDoneTask(this, showTime));
	}

	private void updateFooterText() {
		// Example: totalPages 3 and page 3 marks no more and shows noMoreText. totalPages -1
		// clears the adapter and shows emptyText.
		if(totalPages<=page) {
			markNoMore();
		}
		if ( totalPages > 0 ) {
			footerText = noMoreText;
		} else {
			adapter.clear();
			footerText = emptyText;
		}
	}

	public void loadMore() {
		loadPage(false);
	}

	public void resetAndLoad() {
		noMore = false;
		loadPage(true);
	}

	public void reloadCurrent() {
		loadPage(true);
	}

	public void markNoMore() {
		noMore = true;
	}

	protected View getHeaderView() {
		return null;
	}

	protected View getFooterView() {
		return null;
	}

	public BaseListAdapter<T> getAdapter() {
		return adapter;
	}

	protected void setPullMode(PullMode pullMode) {
		// Each branch also replaces the refresh listener. BOTH uses this fragment as
		// OnRefreshListener2, so the pull direction picks onPullDownToRefresh or
		// onPullUpToRefresh.
		if(pullMode==PullMode.BOTH) {
			pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			pullListView.setOnRefreshListener(this);
		} else if(pullMode==PullMode.PULL_FROM_END) {
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			pullListView.setOnRefreshListener(new LoadMoreListener(this));
		} else if(pullMode==PullMode.PULL_FROM_START) {
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullListView.setOnRefreshListener(new PullFromStartListener(this));
		} else if(pullMode==PullMode.DISABLED) {
			pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
			pullListView.setOnRefreshListener(new DisabledModeListener(this));
		}
	}

	protected void updateMode(boolean noMore) {
		if(noMore) {
			if(pullMode==PullMode.PULL_FROM_END) {
				// PULL_FROM_START and DISABLED are left unchanged here.
				setPullMode(PullMode.DISABLED);//不能连续加载时移除上拉加载功能。
			} else if(pullMode==PullMode.BOTH) {
				setPullMode(PullMode.PULL_FROM_START);
			}
		} else {
			setPullMode(pullMode);
		}
	}

	protected int getBackgroundRes() {
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mode = 2;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(hasParam(ExtraKey.PULL_MODE)) {
			pullMode = (PullMode) getTypedParam(ExtraKey.PULL_MODE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// If getEmptyText throws, neither text is assigned and both defaults remain.
		try {
			emptyText = getEmptyText();
			noMoreText = getNoMoreText();
		} catch(IllegalStateException e) {
			Log.e(TAG2, e.getMessage());
		}
		// The inflated view is kept across calls. A reused view is detached from its old parent
		// first so the container can add it again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ptr_list_layout, container,
					false);
			pullListView = (PullToRefreshListView) rootView
					.findViewById(R.id.pull_refresh_list);
			if (pullListView == null) {
				throw new RuntimeException(
						"Your content must have a ListView whose id attribute is 'R.id.pull_refresh_list'");
			}
			setPullMode(pullMode);
			pullListView.setOnPullEventListener(this);
			pullListView.setOnLastItemVisibleListener(this);
			pullListView.setOnItemClickListener(this);
			pullListView.setPullToRefreshOverScrollEnabled(false);
			pullListView.a(false, true).setPullLabel("上拉加载更多...");
			listView = pullListView.getRefreshableView();
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The empty view shows emptyText as read just above, so later changes to emptyText do
			// not reach it.
			View emptyView = inflater.inflate(R.layout.list_empty_view_text, null);
			TextView txtEmpty = (TextView) emptyView.findViewById(R.id.pull_to_refresh_empty_text);
			if(txtEmpty!=null) {
				txtEmpty.setText(emptyText);
			}
			listView.setEmptyView(emptyView);
			listView.setDividerHeight(getDividerHeight());
			View headerView = getHeaderView();
			if (headerView != null) {
				listView.addHeaderView(headerView);
			}
			View footerView = getFooterView();
			if (footerView != null) {
				listView.addFooterView(footerView);
			}
			if(getBackgroundRes()!=0) {
			pullListView.setBackgroundResource(getBackgroundRes());
			}
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		T data = (T) adapterView.getAdapter().getItem(
				position);
		// Null results, such as positions outside the adapter's items, are ignored.
		if(data!=null){
			onItemSelected(data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the configured pullMode under the same key that onCreate checks.
		outState.putSerializable(ExtraKey.PULL_MODE.getKey(), pullMode);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restores every paging field to its initial value. Needs an adapter, because adapter.clear is
	 * called without a null check.
	 */
	protected void resetState() {
		adapter.clear();
		mode = 2;
		page = 1;
		pageSize = 10;
		pendingIndex = -1;
		totalPages = -1;
		noMore = false;
		footerText = "";
	}

}
