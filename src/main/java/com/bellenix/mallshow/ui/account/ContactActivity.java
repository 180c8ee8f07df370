/*
 * Screen titled "说明" (explanation) that only inflates activity_contact in onCreate; initContent
 * reads no parameters, so everything shown comes from that layout.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class ContactActivity extends BaseActivity {
    String tag = getClass().getSimpleName();

    @Override
    protected void initContent(Bundle savedInstanceState) {

    }

    @Override
    protected String getTopBarTitle() {
        return "说明";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
