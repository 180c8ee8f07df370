package com.bellenix.mallshow.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.UiHelper;

/**
 * Launch screen: caches the screen metrics, then SplashNavigateRunnable opens the guide or the
 * main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.activity_splash);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        UiHelper.initScreenMetrics(metrics.widthPixels, metrics.density, metrics.heightPixels, metrics);
        postDelayed(new SplashNavigateRunnable(this), 1500L);
    }
}
