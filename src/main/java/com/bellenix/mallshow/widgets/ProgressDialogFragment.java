/*
 * A back-handled fragment that shows the progress layout. Its cancel flag travels through the
 * arguments under "canCancel": newInstance writes it and onCreate reads it back. onBackPressed
 * returns the inverse of the flag. A fragment that cannot be cancelled therefore claims the back
 * press, and a cancelable one lets it pass.
 */
package com.bellenix.mallshow.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;

/**
 * 进度框
 */
public class ProgressDialogFragment extends BackHandledFragment {
    boolean cancelable = false;

    public static ProgressDialogFragment newInstance(boolean cancelable) {
        Bundle bundle = new Bundle();
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        bundle.putBoolean("canCancel", cancelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // 不可取消时拦截返回键
        return !cancelable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes arguments were set, as newInstance does. The key check keeps the default
        // false when no flag was stored.
        Bundle bundle = getArguments();
        if (bundle.containsKey("canCancel")) {
            cancelable = bundle.getBoolean("canCancel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

}
