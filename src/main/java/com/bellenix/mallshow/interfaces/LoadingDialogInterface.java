package com.bellenix.mallshow.interfaces;

/**
 * Shows and hides the shared loading dialog.
 */
public interface LoadingDialogInterface {

    void showLoadingDialog();

    void hideLoadingDialog();
}
