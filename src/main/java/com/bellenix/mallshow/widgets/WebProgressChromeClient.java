/*
 * Chrome client for WebViewActivity. Constructing it hides the progress bar, shows the shared
 * loading indicator and starts an 8 s ProgressHideTimer that hides both when it finishes. Both are
 * also hidden as soon as progress reaches 100. Page titles go to the activity from progress
 * updates and from title events.
 */
package com.bellenix.mallshow.widgets;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.util.UiHelper;

public class WebProgressChromeClient extends WebChromeClient {
    /**
     * Package-visible so ProgressHideTimer can hide it.
     */
    ProgressBar progressBar;
    private WebViewActivity activity;

    public WebProgressChromeClient(WebViewActivity activity, ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
        this.activity = activity;
        this.progressBar.setVisibility(View.GONE);
        UiHelper.showLoading(this.activity, true);

        // The timer is not kept, so it always runs its full 8000 ms. Its 2000 ms ticks do nothing,
        // and only the finish matters.
        final ProgressHideTimer tmp = new ProgressHideTimer(this, 8000, 2000);
        tmp.start();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Title updates from progress are skipped once the activity is finishing; onReceivedTitle
        // does not check this.
        if (!activity.isFinishing()) {
            activity.updateTitle(view.getTitle());
        }
        //加载完成后隐藏进度
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            UiHelper.dismissLoading();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.updateTitle(title);
    }
}
