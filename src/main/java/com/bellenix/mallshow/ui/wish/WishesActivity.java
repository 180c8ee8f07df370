package com.bellenix.mallshow.ui.wish;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.user.domain.User;

/**
 * Screen that hosts a WishFragment for one wish type, user and tab index taken from its
 * parameters. initContent reads them, getTopBarTitle picks the title from them, and onCreate puts
 * a fragment built from the fields into the container. onSaveInstanceState writes the three values
 * back under the same keys.
 */
public class WishesActivity extends BaseActivity {

    private User user;
    /**
     * MY is used when no type parameter is given.
     */
    private WishType wishType = WishType.MY;
    /**
     * Tab index handed to the fragment; 0 unless an "index" parameter is present.
     */
    private int index = 0;

    @Override
    protected void initContent(final Bundle savedInstanceState) {
        if (hasParam(ExtraKey.WISH_TYPE)) {
            wishType = (WishType) getTypedParam(ExtraKey.WISH_TYPE);
        }
        if (hasParam(ExtraKey.USER)) {
            user = (User) getTypedParam(ExtraKey.USER);
        }
        if (hasNamedParam("index")) {
            // Cast to Integer and unboxed, so the "index" value must be an Integer.
            index = (Integer) getNamedParam("index");
        }
    }

    @Override
    protected String getTopBarTitle() {
        // A user type with no user falls through to the default title, as does every type other
        // than MY.
        if (wishType == WishType.USER && user != null) {
            return "【" + user.getName() + "】的微愿";
        }
        if (wishType == WishType.MY) {
            return "我的微愿";
        }
        return "矮猫";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes);
        // commitAllowingStateLoss lets the replace go through even when state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                WishFragment.newInstance(this.wishType, this.user, this.index), WishFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable(ExtraKey.WISH_TYPE.getKey(), wishType);
        outState.putSerializable(ExtraKey.USER.getKey(), user);
        outState.putSerializable("index", index);
        super.onSaveInstanceState(outState);
    }
}
