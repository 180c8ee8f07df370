/*
 * Plain holder for one message row's views: red point, icon, title, content and time.
 */
package com.bellenix.mallshow.ui.message;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public ImageView redPointView;
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
}
