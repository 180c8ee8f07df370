/*
 * Base for the rows of AutoScaleScrollView: that view writes each row's layout height between
 * MIN_HEIGHT and maxHeight dp from the scroll position, and every resulting size change calls
 * updateScale so the subclass can adapt its content; bind only forwards to bindMall.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bellenix.mallshow.ui.malls.MallListFragment;
import com.bellenix.retail.domain.Mall;

/**
 * AutoScaleScrollView中的一项：高度在MIN_HEIGHT与maxHeight（dp）之间由滚动位置决定，高度变化时调用updateScale
 */
public abstract class AutoScaleItem extends RelativeLayout {

    /**
     * Also the scroll step: AutoScaleScrollView moves the next row to the top every MIN_HEIGHT dp.
     */
    static final float MIN_HEIGHT = 120.0F;

    protected float maxHeight = 200.0F;

    public AutoScaleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void updateScale();

    public abstract void onScaleStart();

    public abstract void onScaleEnd();

    public abstract void bindMall(MallListFragment mallListFragment, Mall mall, boolean hidden);

    public void bind(MallListFragment mallListFragment, Mall mall, boolean hidden) {
        bindMall(mallListFragment, mall, hidden);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }
}
