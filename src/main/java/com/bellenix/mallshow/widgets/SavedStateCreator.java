/*
 * Parcelable creator callbacks for the pager's SavedState. createFromParcel passes both the parcel
 * and the class loader to the SavedState constructor so saved contents can be read with that
 * loader. newArray returns typed arrays of the requested size.
 */
package com.bellenix.mallshow.widgets;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Parcelable的创建者
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<BellenixVerticalViewPager.SavedState> {
    @Override
    public BellenixVerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new BellenixVerticalViewPager.SavedState(in, loader);
    }

    @Override
    public BellenixVerticalViewPager.SavedState[] newArray(int size) {
        return new BellenixVerticalViewPager.SavedState[size];
    }
}
