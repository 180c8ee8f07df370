/*
 * Fragment counterpart of the activity login callback: confirming starts login or registration
 * from the fragment, so the result returns there, and cancel does nothing.
 */
package com.bellenix.mallshow.util;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

final class FragmentLoginCallback implements DialogCallback {

    final Fragment fragment;

    FragmentLoginCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        UiHelper.startLoginOrRegister(fragment);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
