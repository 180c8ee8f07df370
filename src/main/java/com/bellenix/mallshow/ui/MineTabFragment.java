/*
 * Tab fragment for the user's own area. It hosts a UserProfileFragment in R.id.fragment_container
 * and, on resume, may ask a logged-out user once to log in or register. The profile fragment is
 * created in onCreate, added on first inflation, and the cached root view is reused afterwards.
 */
package com.bellenix.mallshow.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.account.UserProfileFragment;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

public class MineTabFragment extends BaseFragment {

    private View rootView;
    private UserProfileFragment accountFragment;
    private String tag = this.getClass().getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountFragment = UserProfileFragment.newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
         // The cached root must be detached from its old parent before it is returned, because a
         // view cannot be added to a second parent.
         if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_tab_mine, container,
                    false);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, accountFragment, UserProfileFragment.TAG)
                    .commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
        // Mode 0 is MODE_PRIVATE; this is the same "bellenix" file as BaseActivity.preferences.
        SharedPreferences pref = getActivity().getSharedPreferences ("bellenix", 0);
        boolean isFirst = pref.getBoolean("isFirstClickMine", true);
        // Login is offered only on the first resume while logged out. The flag is then
        // cleared, so it never repeats.
        if(isFirst && !SessionState.getInstance().isLoggedIn()){
            UiHelper.startLoginOrRegister(this);

            // The flag is cleared only in this branch. A user who is logged in on the first visit
            // keeps it true, so after a later logout the next resume still prompts once. apply()
            // updates the in-memory value at once and writes it to disk in the background.
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isFirstClickMine", false);
            editor.apply();

        }
    }


}
