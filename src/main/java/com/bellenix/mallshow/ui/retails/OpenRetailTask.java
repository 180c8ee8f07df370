/*
 * Runnable that opens one retail through the fragment's onItemSelected. RetailListFragment posts
 * it with a delay from setItems when a coupon-use list holds exactly one result.
 */
package com.bellenix.mallshow.ui.retails;

import com.bellenix.retail.domain.Retail;

class OpenRetailTask implements Runnable {
    final RetailListFragment fragment;
    final Retail retail;

    OpenRetailTask(RetailListFragment fragment, Retail retail) {
        this.fragment = fragment;
        this.retail = retail;
    }

    @Override
    public void run() {
        fragment.onItemSelected(retail);
    }
}
