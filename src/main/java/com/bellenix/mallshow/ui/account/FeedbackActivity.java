/*
 * Screen titled "意见反馈" (feedback) that only inflates activity_feedback; initContent reads no
 * parameters, so what the screen shows comes only from that layout.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    String tag = getClass().getSimpleName();

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

    @Override
    protected String getTopBarTitle() {
        return "意见反馈";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }
}
