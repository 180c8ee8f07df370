/*
 * Pull-view contract: it toggles the loading display and reacts to outside pulls.
 */
package com.bellenix.mallshow.interfaces;

public interface PullViewInSideInterface {
    void setShouldShowLoading(boolean shouldShowLoading);

    void onPullDownOutSide();
}
