/*
 * Hosts the member levels layout, with a top bar title built from the brand's name.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.retail.domain.Brand;

public class MemberLevelsActivity extends BaseActivity {
    String className = this.getClass().getSimpleName();
    private Brand brand;

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

    @Override
    protected String getTopBarTitle() {
        // The brand is read from the typed parameter each time the title is requested, not in
        // initContent. A missing brand or name falls back to the string resource.
        brand = (Brand) getTypedParam(ExtraKey.BRAND);
        if (brand != null && brand.getName() != null) {
            return "【" + brand.getName() + "会员】的级别";
        } else {
            return getString(R.string.member_title_levels);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_levels);
    }
}
