/*
 * Binds Retail items to list_item_retail rows for RetailListFragment. newItemView reuses each
 * row's RetailViewHolder through the view tag, loads the brand logo with Glide, and fills in the
 * name, labels, address and price. It also picks the follow icon and shows the questionnaire,
 * activity and coupon markers only for positive counts. The follow icon gets a FollowClickListener
 * paired with a FollowIconUpdater, so a click reaches the stored fragment and the result comes
 * back to that row's ImageView.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.domain.Label;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.retail.domain.Retail;

public class RetailListAdapter extends BaseListAdapter<Retail> {

    /**
     * Owner fragment; FollowClickListener reaches onFollowClick through this field.
     */
    RetailListFragment fragment;

    public RetailListAdapter(Context context, RetailListFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View newItemView(int position, View convertView, ViewGroup parent) {
        Retail item = getItem(position);
        RetailViewHolder holder;
        // On a row's first use, each child view is looked up once and kept in a holder stored as
        // the view's tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            holder = new RetailViewHolder(this);
            convertView = this.inflater.inflate(R.layout.list_item_retail, parent, false);
            holder.logoImage = (ImageView)convertView.findViewById(R.id.list_item_retail_image_logo);
            holder.nameText = (TextView)convertView.findViewById(R.id.list_item_retail_text_name);
            holder.tagsText = (TextView)convertView.findViewById(R.id.list_item_retail_text_tags);
            holder.positionText = (TextView)convertView.findViewById(R.id.list_item_retail_text_position);
            holder.followImage = (ImageView)convertView.findViewById(R.id.list_item_retail_image_follow);
            holder.priceText = (TextView)convertView.findViewById(R.id.list_item_retail_text_price);

            holder.questionnaireText = (TextView)convertView.findViewById(R.id.questionnaire);
            holder.activityText = (TextView)convertView.findViewById(R.id.activity);
            holder.couponText = (TextView)convertView.findViewById(R.id.coupon);

            convertView.setTag(holder);
        } else {
            holder = (RetailViewHolder)convertView.getTag();
        }

        // 加载logo
        Glide.with(context).load(item.getBrand() != null ? item.getBrand().getLogoImageUrl() : null).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.product_logo_placeholder)
                .into(holder.logoImage);

        holder.nameText.setText(item.getName());
        // Each label is followed by a space, so labels "A" and "B" give "A B ". A missing brand or
        // label list clears the text, so a recycled row shows no tags from its previous item.
        if(item.getBrand() != null && item.getBrand().getLabels() != null){
            StringBuilder sb = new StringBuilder();
            for (Label label : item.getBrand().getLabels()){
                sb.append(label.getName()).append(" ");
            }

            holder.tagsText.setText(sb.toString());
        } else {
            holder.tagsText.setText("");
        }
        holder.positionText.setText(item.getAddress());

        // A null price shows "0"; otherwise intValue drops the fraction, so 35.8 shows as "35".
        if (item.getAveragePrice() == null) {
            holder.priceText.setText("0");
        } else {
            holder.priceText.setText("" + item.getAveragePrice().intValue());
        }

        // A null follow flag counts as not following.
        if(item.getIsFollower() != null && item.getIsFollower()){
            holder.followImage.setImageResource(R.drawable.icon_fishbone_blue);
        }else{
            holder.followImage.setImageResource(R.drawable.icon_fish_blue);
        }

        final ImageView finalFollowView = holder.followImage;
        // Every bind attaches a new listener and callback, and setOnClickListener replaces the
        // ones left from the row's previous item.
        final FollowCallback callback = new FollowIconUpdater(this, finalFollowView);
        holder.followImage.setOnClickListener(new FollowClickListener(this, item, callback));

        // INVISIBLE keeps each marker's space in the layout when it is hidden. A null or zero
        // count hides the marker.
        if(item.getAvailableQuestionnaireNumber() != null && item.getAvailableQuestionnaireNumber() > 0){
            holder.questionnaireText.setVisibility(View.VISIBLE);
        }else{
            holder.questionnaireText.setVisibility(View.INVISIBLE);
        }

        if(item.getAvailableActivityNumber() != null && item.getAvailableActivityNumber() > 0){
            holder.activityText.setVisibility(View.VISIBLE);
        }else{
            holder.activityText.setVisibility(View.INVISIBLE);
        }

        if(item.getAvailableCouponNumber() != null && item.getAvailableCouponNumber() > 0){
            holder.couponText.setVisibility(View.VISIBLE);
        }else{
            holder.couponText.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
