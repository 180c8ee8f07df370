/*
 * Opens the shake page for the retail shown in RetailDetailActivity when the user is logged in;
 * otherwise it asks them to log in through the login confirmation.
 */
package com.bellenix.mallshow.ui.retails;

import android.os.Bundle;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class ShakeClickListener implements View.OnClickListener {
    final RetailDetailActivity activity;

    ShakeClickListener(RetailDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        SessionState sessionState = SessionState.getInstance();
        if (sessionState.isLoggedIn()) {
            // The bundle carries the retail's name and the serialized retail, alongside the mall
            // id, retail uid and shake id passed to ShakeActivity.loadShake.
            Bundle bundle = new Bundle();
            bundle.putString("retailName", this.activity.retail.getName());
            bundle.putSerializable(ExtraKey.RETAIL.getKey(), this.activity.retail);
            ShakeActivity.loadShake(this.activity, this.activity.retail.getMallId(),
                    this.activity.retail.getUid(),
                    this.activity.retail.getShakeId(), bundle, true);
        } else {
            UiHelper.showLoginConfirm(this.activity);
        }
    }
}
