/*
 * Caches one row's child views, stored as the row view's tag so recycled rows skip findViewById.
 */
package com.bellenix.mallshow.ui.follow;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class FollowViewHolder {
    public TextView nameView;
    public TextView introductionView;
    public Button followButton;
    public ImageView logoView;

    public ImageView verifiedView;
}
