/*
 * Click handler for a mall detail screen that asks the main activity to open search scoped to
 * retailers in a mall, reading the owner's activity and current mall at click time.
 */
package com.bellenix.mallshow.ui.malls;

import android.view.View;

import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.retails.RetailSearchScope;
import com.bellenix.retail.domain.Mall;

class MallSearchClickListener implements View.OnClickListener {
    final MallDetailFragment owner;

    MallSearchClickListener(MallDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = this.owner.mainActivity;
        RetailSearchScope scope = RetailSearchScope.RETAILS_SEARCH_MALL;
        Mall mall = this.owner.mall;
        activity.openSearch(scope, mall);
    }
}
