/*
 * Caches the views of one coupon list row and fills them from a UserCoupon. bind picks a colour
 * scheme from the coupon status: grey lace and text for expired or used, and yellow lace with
 * black text and a green brand for anything else. It then sets name, brand, validity, a detail
 * line and a status label, and loads the brand logo. bindCompact runs bind and then hides the
 * detail and status lines. The colours are resolved once in the constructor, so each bind only
 * applies them.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.user.domain.UserCoupon;

/**
 * Coupons list item view holder.
 */
public class CouponItemHolder {
    private String simpleName = this.getClass().getSimpleName();

    private View couponLayout;

    private LinearLayout laceLayout;

    private TextView nameText;

    private TextView validTimeText;

    private TextView brandNameText;

    private TextView usedDateText;

    private TextView statusText;

    public ImageView logoImage;

    private UserCoupon userCoupon;

    /**
     * These hold resolved colour values, not resource ids, and stay zero until the constructor
     * fills them.
     */
    int colorGrey = 0;

    int colorGreen = 0;

    int colorBlack = 0;

    private Context context;

    /**
     * itemView must come from the coupon row layout, since every lookup uses its ids and each cast
     * assumes that view type.
     */
    public CouponItemHolder(Context context, View itemView) {
        this.context = context;
        logoImage = (ImageView) itemView.findViewById(R.id.list_item_usercoupon_coupon_img_logo);
        couponLayout = itemView.findViewById(R.id.list_item_usercoupon_layout_coupon);
        laceLayout = (LinearLayout) itemView.findViewById(R.id.list_item_usercoupon_coupon_layout_lace);
        nameText = (TextView) itemView.findViewById(R.id.list_item_usercoupon_coupon_text_couponname);
        validTimeText = (TextView) itemView.findViewById(R.id.list_item_usercoupon_coupon_text_validtime);
        brandNameText = (TextView) itemView.findViewById(R.id.list_item_usercoupon_coupon_text_brandname);
        usedDateText = (TextView) itemView.findViewById(R.id.list_item_usercoupon_coupon_text_nooruseddate);
        statusText = (TextView) itemView.findViewById(R.id.list_item_usercoupon_coupon_text_status);
        colorGrey = context.getResources().getColor(R.color.text_color_coupon_grey);
        colorGreen = context.getResources().getColor(R.color.text_color_coupon_green);
        colorBlack = context.getResources().getColor(R.color.text_color_coupon_black);
    }


    public void bindCompact(UserCoupon coupon) {
        bind(coupon);
        // Hiding must follow bind, because bind resets the detail line to visible.
        usedDateText.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);

        validTimeText.setText(coupon.getValidateTimeStr(true));

    }

    /**
     * Binds coupon data to each view.
     *
     * @param coupon Coupon data.
     */
    public void bind(UserCoupon coupon) {

        userCoupon = coupon;
        //判断状态为已过期,已使用,可用。
        UserCouponStatusEnum m_enuStatus = UserCouponStatusEnum.NORMAL;

        // A null status keeps NORMAL, so a coupon without a status is drawn and labelled as
        // usable.
        if (coupon.getStatus() != null) {
            m_enuStatus = UserCouponStatusEnum.getByCode(coupon.getStatus());//取枚举值。
        }

        // Expired and used share the grey scheme; any other value, including a null from
        // getByCode, falls to the yellow usable scheme.
        if (m_enuStatus == UserCouponStatusEnum.EXPIRED) {
            laceLayout.setBackgroundResource(R.drawable.coupon_lace_grey);
            nameText.setTextColor(colorGrey);
            validTimeText.setTextColor(colorGrey);

            brandNameText.setTextColor(colorGrey);

            usedDateText.setTextColor(colorGrey);
            statusText.setTextColor(colorGrey);
        } else if (m_enuStatus == UserCouponStatusEnum.USED) {
            laceLayout.setBackgroundResource(R.drawable.coupon_lace_grey);
            nameText.setTextColor(colorGrey);
            validTimeText.setTextColor(colorGrey);
            brandNameText.setTextColor(colorGrey);
            usedDateText.setTextColor(colorGrey);
            statusText.setTextColor(colorGrey);

        } else {
            //可用
            laceLayout.setBackgroundResource(R.drawable.coupon_lace_yellow);
            // Each branch sets all five colours, so a reused row never keeps the previous coupon's
            // scheme.
            nameText.setTextColor(colorBlack);
            validTimeText.setTextColor(colorBlack);
            brandNameText.setTextColor(colorGreen);
            usedDateText.setTextColor(colorBlack);
            statusText.setTextColor(colorBlack);
        }


        if (coupon.getName() != null) {
            nameText.setText(coupon.getName());
        } else {
            nameText.setText("代金券");
        }

        if (coupon.getBrandName() != null) {
            brandNameText.setText(coupon.getBrandName());
        } else {
            // The brand is cleared rather than left alone, so a reused row does not show the
            // previous brand.
            brandNameText.setText("");
        }

        validTimeText.setText(coupon.getValidateTimeStr(true));


        // The line is reset to visible first because the expired branch hides it and rows are
        // reused for other coupons.
        usedDateText.setVisibility(View.VISIBLE);
        if (m_enuStatus == UserCouponStatusEnum.EXPIRED) {
            usedDateText.setVisibility(View.GONE);
            statusText.setText("已过期");
        } else if (m_enuStatus == UserCouponStatusEnum.USED && coupon.getUpdatedTime() != null) {
            //已用
            usedDateText.setText(FormatUtils.formatDateTime(coupon.getUpdatedTime(), true));
            // Only a used coupon that has an update time reaches this branch, and its formatted
            // date fills the detail line. A used coupon without that time drops to the later
            // branches.
            statusText.setText("已使用");
        } else if (coupon.getCouponNo() != null) {
            //没用,判断卡号
            usedDateText.setText("" + coupon.getCouponNo());
            statusText.setText("可使用");
        } else {
            // A coupon that is neither used nor numbered keeps an empty but visible detail line.
            usedDateText.setText("");
            statusText.setText("可使用");
        }

        ApiClient.displayImage2(context, logoImage, coupon.getBrandLogoImageUrl(), R.drawable.product_logo_placeholder);

    }
}
