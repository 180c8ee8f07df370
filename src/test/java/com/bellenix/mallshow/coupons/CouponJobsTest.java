package com.bellenix.mallshow.coupons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.coupons.CouponsFragment;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Retail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/** The coupon and flash-sale jobs (issue 8), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    // ---- 1. a shop's and a mall's coupons

    @Test
    public void shopCouponsShowEachRowsState() {
        logIn("13900000101", "pass101");
        Retail retail = new Retail();
        retail.setUid(1L);
        retail.setBrandId(1L);
        retail.setName("晨光咖啡静安店");
        RetailDetailActivity shop = Robolectric.buildActivity(RetailDetailActivity.class,
                new Intent().putExtra("Retail", retail)).setup().get();
        CouponsFragment list = fragment(shop, CouponsFragment.class);
        AppHarness.settleUntil(8000, () -> rows(list).size() > 0);
        System.out.println("=== " + rows(list));
        System.out.println("=== " + text(list.getListView()) + list.getListView().getChildCount());
    }

    // ---- helpers

    private static void logIn(String cellphone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.cellphone_edit_text)).setText(cellphone);
        ((TextView) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> SessionState.getInstance().isCityLocated()));
    }

    /** The fragment of the given type the activity shows, at any depth. */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Each row of a list as its adapter draws it: the row's view. */
    private static List<View> rowViews(PullListFragment<?> list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list.getListView()));
        }
        return rows;
    }

    private static List<String> rows(PullListFragment<?> list) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(list)) {
            rows.add(text(row));
        }
        return rows;
    }

    /** The shown texts of a view, separated by "|". */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }
}
