/*
 * Tab screen that pairs a top bar with a child WishFragment for one wish type. The type comes from
 * the fragment's parameters and defaults to COMMUNITY. The root view and the child fragment are
 * created once and reused whenever the view is requested again, so the type and title are fixed
 * when the view is first created.
 */
package com.bellenix.mallshow.ui.wish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.widgets.TopBarWishes;

public class WishTabFragment extends BaseFragment {

    private String tag = getClass().getSimpleName();
    private View rootView;
    private TopBarWishes topBar;
    private WishFragment contentFragment;
    protected WishType wishType = WishType.COMMUNITY;

    /**
     * init runs before the title is set. DAILY_DOZEN gets one title, and every other type,
     * COMMUNITY included, gets the other.
     */
    private void updateTopBarTitle() {
        topBar.init();
        if (wishType == WishType.DAILY_DOZEN) {
            topBar.setTitle("微愿");
        } else {
            topBar.setTitle("发现");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasParam(ExtraKey.WISH_TYPE)) {
            wishType = (WishType) getTypedParam(ExtraKey.WISH_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still be attached to the container from an earlier creation. Android
        // allows a view only one parent, so it is detached before it is returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // 内容区
            contentFragment = WishFragment.newInstance(this.wishType);

            rootView = inflater.inflate(R.layout.fragment_top_bar_fragment, container, false);
            topBar = (TopBarWishes) rootView.findViewById(R.id.wishes_top_bar);
            updateTopBarTitle();
            // 插入内容区
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, contentFragment, WishFragment.TAG).commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The type is saved under the same key that onCreate looks up as a parameter.
        outState.putSerializable(ExtraKey.WISH_TYPE.getKey(), wishType);
        super.onSaveInstanceState(outState);
    }

}
