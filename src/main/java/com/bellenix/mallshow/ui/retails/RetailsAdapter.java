/*
 * Binds Retail items to list rows using the view-holder pattern. newItemView inflates a row and
 * builds a RetailViewHolder only when no recycled view is given; otherwise it reuses the holder
 * stored in the view's tag. On every call it then loads the cover image with Glide and sets the
 * badges, name and address.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.widgets.CoverImageTransformation;
import com.bellenix.retail.domain.Retail;

public class RetailsAdapter extends BaseListAdapter<Retail> {

    public RetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public View newItemView(int position, View convertView, ViewGroup parent) {
        // getItem, inflater and context come from BaseListAdapter.
        Retail retail = getItem(position);

        RetailViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once.
        if (convertView == null) {
            holder = new RetailViewHolder(this);

            convertView = inflater.inflate(R.layout.list_item_retail_layout, null);
            // 商户主图片
            holder.coverImage = (ImageView) convertView.findViewById(R.id.retail_overview_img_cover);
            // 商户标图
            holder.logoImage = (ImageView) convertView.findViewById(R.id.retail_overview_img_logo);
            // 可用的优惠券
            holder.couponLayer = (FrameLayout) convertView.findViewById(R.id.retail_overview_layout_coupon);
            // 可用问卷调查
            holder.questionnaireLayer = (FrameLayout) convertView.findViewById(R.id.retail_overview_layout_questionnaire);
            // 进行中的活动
            holder.activityLayer = (FrameLayout) convertView.findViewById(R.id.retail_overview_layout_activity);
            // 标题
            holder.nameText = (TextView) convertView.findViewById(R.id.retail_overview_text_name);
            // 地址
            holder.addressText = (TextView) convertView.findViewById(R.id.retail_overview_text_address);
            // Storing the holder as the tag is what lets the else branch get it back without new
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (RetailViewHolder) convertView.getTag();
        }

        // Binding runs on both branches because a recycled row still shows the previous retail's
        // data. The placeholder fills the slot until the image arrives, and SOURCE caching keeps
        // the downloaded original on disk.
        Glide.with(context)
                .load(retail.getMainImageUrl())
                .asBitmap()
                .transform(new CoverImageTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.product_image_placeholder)
                .into(holder.coverImage);
        // Each badge is set to visible or invisible on every bind, so a recycled row never keeps a
        // badge from an earlier retail. Example: a count of 3 shows the badge, while 0 or null
        // hides it.
        if (retail.getAvailableCouponNumber() != null && retail.getAvailableCouponNumber() > 0) {
            holder.couponLayer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows keep the same layout
            // whether or not a badge shows.
            holder.couponLayer.setVisibility(View.INVISIBLE);
        }
        if (retail.getAvailableQuestionnaireNumber() != null && retail.getAvailableQuestionnaireNumber() > 0) {
            holder.questionnaireLayer.setVisibility(View.VISIBLE);
        } else {
            holder.questionnaireLayer.setVisibility(View.INVISIBLE);
        }
        if (retail.getAvailableActivityNumber() != null && retail.getAvailableActivityNumber() > 0) {
            holder.activityLayer.setVisibility(View.VISIBLE);
        } else {
            holder.activityLayer.setVisibility(View.INVISIBLE);
        }
        holder.nameText.setText(retail.getName());
        holder.addressText.setText(retail.getAddress());

        return convertView;
    }
}
