package com.bellenix.mallshow.ui;

/**
 * 通知打开的界面. FIXME: 增加页面表现内容
 * 
 */
public class NotificationDetailsActivity extends android.support.v7.app.AppCompatActivity {
}
