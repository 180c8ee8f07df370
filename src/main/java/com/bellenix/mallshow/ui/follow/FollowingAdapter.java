/*
 * Binds Following rows to list item views for FollowListFragment. For each row it picks the user
 * on the side the fragment shows and reuses or builds the view holder. It styles the follow button
 * from the fragment's isSelf and isFollowing checks, then wires the button to a
 * FollowClickListener with a FollowToggleAction for that user. The toggle changes the same User
 * object the row holds, so notifyDataSetChanged redraws the row with the new state.
 */
package com.bellenix.mallshow.ui.follow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Following;

public class FollowingAdapter extends BaseListAdapter<Following> {

    /**
     * Supplies the display direction and the self and follow checks, and handles follow clicks.
     */
    FollowListFragment fragment;

    public FollowingAdapter(Context context, FollowListFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View newItemView(int position, View view, ViewGroup parent) {
        Following item = getItem(position);
        User user = item.getUser();
        // A follow list shows followees; a follower list shows the follower of each relation.
        if (fragment.showFollowing) {
            user = item.getFollowing();
        }
        FollowViewHolder holder = null;

        // A null view means no recycled row is available, so a row is inflated and its children
        // are cached in a holder.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_follow_layout, null);

            holder = new FollowViewHolder();
            holder.followButton = (Button) view.findViewById(R.id.list_item_follow_button);
            holder.logoView = (ImageView) view.findViewById(R.id.list_item_follow_img_logo);
            holder.nameView = (TextView) view.findViewById(R.id.list_item_follow_text_name);
            holder.introductionView = (TextView) view.findViewById(R.id.list_item_follow_text_introduction);
            holder.verifiedView = (ImageView) view.findViewById(R.id.list_item_follow_verified);

            view.setTag(holder);

        } else {
            holder = (FollowViewHolder) view.getTag();
        }
        // The button is hidden on the logged-in user's own row.
        if (fragment.isSelf(user)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            if (fragment.isFollowing(user)) {
                holder.followButton.setTextColor(Color.BLACK);
                holder.followButton.setBackgroundResource(R.drawable.button_background_user_gray);
                holder.followButton.setText("已经关注");
            } else {
                holder.followButton.setTextColor(Color.WHITE);
                holder.followButton.setBackgroundResource(R.drawable.button_background_user_red);
                holder.followButton.setText("+关注");
            }
        }
        holder.nameView.setText(user.getName());
        holder.introductionView.setText(user.getIntroduction());
        // A null verified flag is treated as not verified.
        if (user.getVerified() == null || !user.getVerified()) {// 默认非认证
            holder.verifiedView.setVisibility(View.GONE);
        } else {
            holder.verifiedView.setVisibility(View.VISIBLE);
        }

        // New listener objects are made on every bind, so a recycled view acts on the user it now
        // shows, not on its previous one.
        FollowToggle toggle = new FollowToggleAction(this, user);
        holder.followButton.setOnClickListener(new FollowClickListener(this, user, toggle));

        // Loads the avatar cropped to a circle, with a placeholder while loading and the source
        // image kept in the disk cache; with no URL it falls back to the app icon.
        if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
            Glide.with(context).load(user.getHeadImageUrl()).asBitmap()
                .transform(new CircleTransformation(context))
                .placeholder(R.drawable.product_logo_placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.logoView);
        } else {
            holder.logoView.setImageResource(R.drawable.ic_launcher);
        }

        return view;
    }

}
