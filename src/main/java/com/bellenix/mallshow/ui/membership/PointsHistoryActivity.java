/*
 * Hosts the point history screen with a fixed title and layout. initContent is empty, so this
 * activity reads no extras itself.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class PointsHistoryActivity extends BaseActivity {
    String className = this.getClass().getSimpleName();

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

    @Override
    protected String getTopBarTitle() {
        return "猫粮历史";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_history);
    }
}
