/*
 * Shows a brand's membership description. initContent reads the brand from the typed parameter,
 * and getTopBarTitle uses its name for the title. onCreate fills the text view from a configured
 * text resource, or, when that resource is null, formats a local template with two ratios taken
 * from the brand member's two rates. onSaveInstanceState writes the brand back under the key
 * initContent reads.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.TextResources;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Member;

public class MemberDescriptionActivity extends BaseActivity {
    String className = this.getClass().getSimpleName();
    private Brand brand;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The brand is assigned only when the parameter is present; otherwise it stays null and
        // the title falls back to the string resource.
        if (hasParam(ExtraKey.BRAND)) {
            brand = (Brand) getTypedParam(ExtraKey.BRAND);
        }
    }

    @Override
    protected String getTopBarTitle() {
        if (brand != null && brand.getName() != null) {
            return brand.getName() + "介绍";
        } else {
            return getString(R.string.product_detail_title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_desctiption);
        TextView text = (TextView) findViewById(R.id.activity_member_desctiption_text_desctiption);
        // The configured text wins whenever it is non-null; the rate-based template is used only
        // when this lookup returns null.
        String MEMBER_DESC_DEFAULT = TextResources.getString("MEMBER_DESC_DEFAULT");
        if (MEMBER_DESC_DEFAULT != null) {
            text.setText(MEMBER_DESC_DEFAULT);
        } else {
            String LOCAL_MEMBER_DESC_DEFAULT = TextResources.getString("LOCAL_MEMBER_DESC_DEFAULT");
            // With no brand or no member, neither branch sets any text, so the view keeps what the
            // layout gives it.
            if (brand != null) {
                Member m = brand.getMember();
                if (m != null) {
                    // The four values fill the local template in order as two ratios,
                    // bellenixPoint1:bellenixPoint2 and point1:point2. A null rate leaves 20:1 and 1:1.
                    int bellenixPoint1 = 20;
                    int bellenixPoint2 = 1;
                    int point1 = 1;
                    int point2 = 1;
                    // A rate of 1 or more gives 1:rate, truncated by intValue, so 5 gives 1:5 and
                    // 2.7 gives 1:2. A rate below 1 gives (1/rate):1, so 0.25 gives 4:1 and 0.3
                    // gives 3:1.
                    if (m.getBellenixPointRate() != null && m.getBellenixPointRate() >= 1) {
                        bellenixPoint1 = 1;
                        bellenixPoint2 = m.getBellenixPointRate().intValue();
                    } else if (m.getBellenixPointRate() != null && m.getBellenixPointRate() < 1) {
                        bellenixPoint1 = (int) (1 / m.getBellenixPointRate());
                    }
                    // The second rate follows the same rule, changing only one side of its 1:1
                    // default: 3 gives 1:3 and 0.5 gives 2:1.
                    if (m.getPointRate() != null && m.getPointRate() >= 1) {
                        point2 = m.getPointRate().intValue();
                    } else if (m.getPointRate() != null && m.getPointRate() < 1) {
                        point1 = (int) (1 / m.getPointRate());
                    }
                    // The template receives four integers in this fixed order.
                    String memberDesc = String.format(LOCAL_MEMBER_DESC_DEFAULT, bellenixPoint1, bellenixPoint2, point1, point2);
                    text.setText(memberDesc);
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This is the key initContent reads; the value is null when no brand parameter was passed.
        outState.putSerializable(ExtraKey.BRAND.getKey(), brand);
        super.onSaveInstanceState(outState);
    }
}
