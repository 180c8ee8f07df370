/*
 * Base adapter over a list of items, whose subclasses build each row in newItemView. addItems and
 * clear change the list and then call notifyDataSetChanged.
 */
package com.bellenix.mallshow.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();
	protected Context context;
	protected LayoutInflater inflater;

	protected BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected abstract View newItemView(int position, View convertView,
			ViewGroup parent);

	/**
	 * @return the items which is held by this adapter.
	 */
	public List<T> getItems() {
		// items can only be null if a subclass sets it so. In that case a new empty list is
		// created here and in getCount.
		if (items == null) {
			items = new ArrayList<T>();
		}
		return items;
	}

	/**
	 * add items to this adapter.
	 * 
	 * @param items
	 *            those item you want to add.
	 */
	public void addItems(List<T> items) {
		if (this.items != null && items != null && !items.isEmpty()) {
			this.items.addAll(items);
		}
		// The view is notified even when the incoming list is null or empty, so nothing is added.
		notifyDataSetChanged();
	}

	public void clear() {
		if (items != null) {
			items.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items == null) {
			items = new ArrayList<T>();
		}
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions give null instead of throwing, for example position 5 with 3
		// items.
		return (position >= 0 && items != null
				&& position < items.size() ? items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A negative position is clamped to 0 before being passed to newItemView.
		return newItemView((position < 0 ? 0 : position), convertView, parent);
	}
	
}
