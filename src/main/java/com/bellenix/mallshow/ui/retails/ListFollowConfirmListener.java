/*
 * Holds a retail and its follow callback while a confirmation dialog from RetailListFragment is
 * open. Confirming passes both to the fragment's toggleFollow; cancelling does nothing.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.DialogInterface;

import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.retail.domain.Retail;

class ListFollowConfirmListener implements DialogCallback {

    final RetailListFragment owner;
    final Retail retail;
    final FollowCallback callback;

    ListFollowConfirmListener(RetailListFragment retailListFragment,
                              Retail r, FollowCallback c) {
        this.owner = retailListFragment;
        this.retail = r;
        this.callback = c;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        // The retail captured when the dialog was built is the one toggled, whatever happens to
        // the list while the dialog is open.
        owner.toggleFollow(retail, callback);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Ignore.
    }
}
