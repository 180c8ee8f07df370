/*
 * FollowCallback for one list row that sets the row's follow ImageView to one of two drawables
 * chosen by isFollow alone. RetailListAdapter creates a new one each time a row is bound.
 */
package com.bellenix.mallshow.ui.retails;

import android.widget.ImageView;

import com.bellenix.mallshow.R;

class FollowIconUpdater implements FollowCallback {
    final ImageView followIcon;
    final RetailListAdapter adapter;

    FollowIconUpdater(RetailListAdapter adapter, ImageView followIcon){
        this.adapter = adapter;
        this.followIcon = followIcon;
    }

    @Override
    public void onFollowChanged(boolean isFollow, boolean success) {
        if(isFollow){
            followIcon.setImageResource(R.drawable.icon_fish_blue);
        }else{
            followIcon.setImageResource(R.drawable.icon_fishbone_blue);
        }
    }
}
