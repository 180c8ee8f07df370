/*
 * Mall tab container that swaps two child fragments inside R.id.fragment_container: a mall list
 * and a mall detail. The list is built once in onCreate for the session's current or default city.
 * A MallQuery event from the shared bus replaces the list with a detail fragment, and
 * onBackPressed puts the list back. Registration on the bus in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.bellenix.mallshow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.MallSelectedEventInterface;
import com.bellenix.mallshow.model.MallQuery;
import com.bellenix.mallshow.ui.malls.MallDetailFragment;
import com.bellenix.mallshow.ui.malls.MallListFragment;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.widgets.BackHandledFragment;

public class MallsTabFragment extends BackHandledFragment implements
        MallSelectedEventInterface {

    private View rootView;
    private MallListFragment mallsFragment;

    @Override
    public boolean onBackPressed() {
        // If a detail fragment is found by its tag, back returns to the list. Returning true tells
        // the caller the press was consumed; false lets the default back handling run.
        if (getChildFragmentManager().findFragmentByTag(
                MallDetailFragment.TAG) != null) {
            // show the malls list fragment
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mallsFragment, MallListFragment.TAG)
                    .commitAllowingStateLoss();
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mallsFragment = MallListFragment.newInstance(SessionState
                .getInstance().getCurrentCityOrDefault());
        EventBusHolder.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cached root view outlives the fragment's view lifecycle. It is detached from its old
        // parent because a View can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_tab_malls, container,
                    false);
            // The list is added only on first inflation, so a recreated view does not put the list
            // back over a detail fragment.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mallsFragment, MallListFragment.TAG)
                    .commitAllowingStateLoss();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onEvent(MallQuery event) {
        // Events without a mall are dropped; the index and enabled flag pass through unchanged.
        if (event == null || event.getMall() == null)
            return;

        MallDetailFragment fragment = MallDetailFragment.newInstance(
                event.getMall(), event.getIndex(), event.isEnabled());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, MallDetailFragment.TAG)
                .commitAllowingStateLoss();

    }

}
