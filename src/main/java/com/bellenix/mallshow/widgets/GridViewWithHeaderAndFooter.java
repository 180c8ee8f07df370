/*
 * GridView that shows header views as full rows above the adapter's items. It wraps the given
 * adapter in HeaderGridAdapter, which reserves numColumns cells per header. The first cell of each
 * such row holds the header in a container measured to the grid's full content width; the other
 * cells hold invisible placeholders that take the header's height. onMeasure updates the column
 * count once the grid knows it, and ItemClickHandler subtracts the header cells so the caller's
 * listener sees adapter positions.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加头部的GridView：每个头部占一整行（第一格放整宽的头部，其余格为不可见的占位）。
 * 点击回调里的position不含头部。
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Kept in order: header i fills cells i*numColumns up to i*numColumns+numColumns-1.
     */
    private final ArrayList<FullWidthLayout> headerViews = new ArrayList<FullWidthLayout>();
    private HeaderGridAdapter headerAdapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        headerViews.add(container);
        // Headers may be added before or after setAdapter; only once an adapter exists is there a
        // count to refresh.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call wraps the new adapter afresh, which resets the column count to 1 until the
        // next measure.
        headerAdapter = new HeaderGridAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        super.setOnItemClickListener(new ItemClickHandler());
    }

    private int headerCellCount() {
        // For example, 2 headers in a 3-column grid take 6 cells, so grid position 7 is adapter
        // item 1.
        return headerViews.size() * headerAdapter.numColumns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 列数在测量后才确定（auto_fit），列数变了就按新列数重排头部格子
        if (headerAdapter != null && getNumColumns() > 0 && getNumColumns() != headerAdapter.numColumns) {
            headerAdapter.numColumns = getNumColumns();
            headerAdapter.notifyDataSetChanged();
        }
    }

    private class ItemClickHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int itemPosition = position - headerCellCount();
            // Clicks on header cells give negative positions and are dropped; isEnabled already
            // marks those cells disabled.
            if (onItemClickListener != null && itemPosition >= 0) {
                onItemClickListener.onItemClick(parent, view, itemPosition, id);
            }
        }
    }

    /**
     * 宽度取整个GridView的内容宽度
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width, not the cell's spec, so the header spans every
            // column; the grid must have been measured first.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * 头部行里其余格子的占位，高度与该行头部一致
     */
    private static class PlaceholderView extends View {
        View header;

        PlaceholderView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Reads the header's measured height, so the header, which is the row's first cell,
            // must be measured before the placeholders in its row.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderGridAdapter extends BaseAdapter {
        final ListAdapter adapter;
        int numColumns = 1;

        HeaderGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Observers are registered on both adapters, so changes in the wrapped adapter reach
            // the grid without passing through this wrapper.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return headerCellCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCellCount();
            return position < headerCells ? null : adapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCellCount();
            return position < headerCells ? -1 : adapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headerViews.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCellCount();
            return position >= headerCells && adapter.isEnabled(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // One extra type for placeholders, numbered just past the wrapped adapter's types so
            // they never clash. The first header cells use the header-or-footer type, which the
            // grid does not recycle.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                return position % numColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCellCount();
            if (position < headerCells) {
                // position / numColumns picks the header. With 3 columns, position 4 belongs to
                // header 1 and, not being a multiple of 3, gets a placeholder.
                View header = headerViews.get(position / numColumns);
                if (position % numColumns == 0) {
                    return header;
                }
                PlaceholderView placeholder = convertView instanceof PlaceholderView
                        ? (PlaceholderView) convertView : new PlaceholderView(parent.getContext());
                placeholder.header = header;
                return placeholder;
            }
            return adapter.getView(position - headerCells, convertView, parent);
        }
    }
}
