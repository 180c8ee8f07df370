/*
 * Caches the child views of one member-level row, together with the owning fragment.
 * MemberLevelAdapter fills it once when it inflates the row and stores it as the row's tag, so
 * reused rows skip the lookups.
 */
package com.bellenix.mallshow.ui.membership;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class MemberLevelViewHolder {
    final MemberLevelsFragment fragment;
    public RelativeLayout cardLayout;
    public LinearLayout levelNameLayout;
    public TextView levelText;
    public TextView levelLabelText;
    public TextView nameText;
    public TextView rewardsText;
    public LinearLayout lockLayout;
    public LinearLayout faceValueLayout;
    public TextView faceValueText;
    public TextView pointText;
    public TextView pointLabelText;

    public MemberLevelViewHolder(MemberLevelsFragment fragment) {
        this.fragment = fragment;
    }
}
