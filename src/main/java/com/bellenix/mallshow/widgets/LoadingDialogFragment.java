/*
 * A back-handled fragment that shows the progress layout. newInstance stores the cancel flag in
 * the arguments under "canBeCanceled", and onCreate reads it back into the field. onBackPressed
 * uses the flag to decide whether to ask the host activity to hide the loading dialog. It consumes
 * the back press either way.
 */
package com.bellenix.mallshow.widgets;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.LoadingDialogInterface;

/**
 * 转圈圈代替进度框
 */
public class LoadingDialogFragment extends BackHandledFragment {
    /**
     * 是否可以hide
     */
    boolean cancelable = false;

    public static LoadingDialogFragment newInstance(boolean cancelable) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBeCanceled", cancelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        if (cancelable) {
            // The dialog is hidden only when the host activity implements LoadingDialogInterface.
            // Otherwise a cancelable back press does nothing visible.
            FragmentActivity activity = getActivity();
            if (activity instanceof LoadingDialogInterface) {
                ((LoadingDialogInterface) activity).hideLoadingDialog();
            }
        }
        // Returning true even when not cancelable keeps the press from reaching whatever lies
        // under the spinner.
        return true;//不穿透
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when built with the plain constructor, the flag stays
        // false.
        if (this.getArguments() != null) {
            cancelable = this.getArguments().getBoolean("canBeCanceled", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }
}
