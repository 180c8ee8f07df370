package com.bellenix.mallshow.widgets;

import android.support.v4.app.Fragment;

import com.bellenix.mallshow.interfaces.BackHandledInterface;

/**
 * Fragment that gets Back before its activity. While started it is the host's selected fragment;
 * when it stops, the fragment it covered is selected again.
 */
public abstract class BackHandledFragment extends Fragment {

    private BackHandledFragment coveredFragment;

    /**
     * @return true when Back was consumed here
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            BackHandledInterface host = (BackHandledInterface) getActivity();
            coveredFragment = host.getSelectedFragment();
            host.setSelectedFragment(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() instanceof BackHandledInterface) {
            BackHandledInterface host = (BackHandledInterface) getActivity();
            if (host.getSelectedFragment() == this) {
                host.setSelectedFragment(coveredFragment);
            }
        }
        coveredFragment = null;
    }
}
