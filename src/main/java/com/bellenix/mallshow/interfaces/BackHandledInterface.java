package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.widgets.BackHandledFragment;

/**
 * Host of BackHandledFragments: it hands Back to the selected fragment first.
 */
public interface BackHandledInterface {

    void setSelectedFragment(BackHandledFragment selectedFragment);

    BackHandledFragment getSelectedFragment();
}
