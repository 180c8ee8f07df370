/*
 * Message center screen. It inflates the activity_messages layout, shows a fixed top-bar title,
 * and leaves initContent empty, so no content is set up in code here.
 */
package com.bellenix.mallshow.ui.message;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

/**
 * 消息中心
 */
public class MessagesActivity extends BaseActivity {
    String logTag = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
    }

    @Override
    protected String getTopBarTitle() {
        return "消息";
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }
}
