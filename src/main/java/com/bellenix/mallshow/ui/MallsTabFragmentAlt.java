/*
 * Mall tab that shows either a mall list or a mall detail as the child in R.id.fragment_container.
 * The list is created in onCreate for the session's current or default city. Bus events of type
 * MallQuery open a detail, and a back press reopens the list. The event-bus subscription runs from
 * onCreate until onDestroy.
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

public class MallsTabFragmentAlt extends BackHandledFragment implements
        MallSelectedEventInterface {

    private View rootView;
    private MallListFragment mallsFragment;

    @Override
    public boolean onBackPressed() {
        // Back is consumed, and true returned, only while the detail fragment tagged
        // MallDetailFragment.TAG is present. Otherwise false hands the press to the default
        // handling.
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
        // A View can belong to only one parent, so the reused root is removed from its previous
        // container before it is returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_tab_malls, container,
                    false);
            // The initial list transaction runs only when the view is first inflated. Later view
            // recreations keep whichever child is already attached.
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
        // A null event, or one without a mall, is ignored; otherwise its index and enabled flag go
        // to the detail fragment as they are.
        if (event == null || event.getMall() == null)
            return;

        MallDetailFragment fragment = MallDetailFragment.newInstance(
                event.getMall(), event.getIndex(), event.isEnabled());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, MallDetailFragment.TAG)
                .commitAllowingStateLoss();

    }

}
