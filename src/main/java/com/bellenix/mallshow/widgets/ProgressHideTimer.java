/*
 * The countdown WebProgressChromeClient starts as a fallback. Ticks do nothing. On finish it hides
 * the client's progress bar and dismisses the shared loading indicator, but only if UiHelper still
 * reports loading.
 */
package com.bellenix.mallshow.widgets;

import android.os.CountDownTimer;
import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class ProgressHideTimer extends CountDownTimer {

    final WebProgressChromeClient owner;

    ProgressHideTimer(WebProgressChromeClient owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;

    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        owner.progressBar.setVisibility(View.GONE);
        // The guard keeps the finish from dismissing anything when the page already reached 100
        // percent and cleared the indicator.
        if (UiHelper.loading) {
            UiHelper.dismissLoading();
        }
    }

}
