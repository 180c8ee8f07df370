/*
 * Binds each Feed to a grid cell that shows two images side by side, using a view holder so a
 * recycled cell reuses the views it already looked up. A feed the user posted, where getSelf is
 * true, shows the vote split as percentages with a tick on the larger side. Other feeds show their
 * title instead. Featured feeds get a star label, and other users' featured feeds also get the
 * image overlays. Every branch sets visibility explicitly, because a recycled view still carries
 * the state of the feed it showed last.
 */
package com.bellenix.mallshow.ui.wish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.wish.domain.Feed;

public class WishGridAdapter extends BaseListAdapter<Feed> {

    public WishGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newItemView(final int position, View convertView, ViewGroup parent) {
        final Feed feed = getItem(position);
        final WishItemHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout parameters on the layout's root
            // element are ignored.
            convertView = inflater.inflate(R.layout.grid_item_wish, null);
            holder = new WishItemHolder(this);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.image1);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.image2);
            holder.leftLayer = (ImageView) convertView.findViewById(R.id.layer1);
            holder.rightLayer = (ImageView) convertView.findViewById(R.id.layer2);
            holder.leftTick = (ImageView) convertView.findViewById(R.id.tick1);
            holder.rightTick = (ImageView) convertView.findViewById(R.id.tick2);
            holder.leftPercent = (TextView) convertView.findViewById(R.id.percentage1);
            holder.rightPercent = (TextView) convertView.findViewById(R.id.percentage2);
            holder.titleText = (TextView) convertView.findViewById(R.id.textView_percentage);
            holder.votePanel = convertView.findViewById(R.id.pnlpercentage);
            // The holder is stored as the tag so the else branch can fetch it when the grid passes
            // this view back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (WishItemHolder) convertView.getTag();
        }
        // 拿到左右图片信息
        Glide.with(context).load(feed.getLeftImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.leftImage);
        Glide.with(context).load(feed.getRightImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.rightImage);

        if (feed.getSelf()) {
            // 自己上传的 要显示vote的百分比
            bindVotes(feed, holder);
            holder.titleText.setVisibility(View.GONE);
            holder.votePanel.setVisibility(View.VISIBLE);
        } else {
            // 显示标题
            holder.titleText.setText(feed.getTitle());
            // Ticks belong only to the vote display, so they are hidden here in case this view
            // last showed one of the user's own feeds.
            holder.leftTick.setVisibility(View.GONE);
            holder.rightTick.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.votePanel.setVisibility(View.GONE);
        }
        // 是否设一颗星
        TextView featuredView = (TextView) convertView.findViewById(R.id.featured);
        // 放置顶层
        featuredView.bringToFront();
        // For the user's own feeds the overlays stay as bindVotes set them, so the featured flag
        // toggles overlays only on other users' feeds.
        if (feed.getFeatured()) {
            featuredView.setVisibility(View.VISIBLE);
            if (!feed.getSelf()) {
                // 其他人的获得亮星了 图片上要变亮
                holder.leftLayer.setVisibility(View.VISIBLE);
                holder.rightLayer.setVisibility(View.VISIBLE);
            }
        } else {
            featuredView.setVisibility(View.GONE);
            if (!feed.getSelf()) {
                holder.leftLayer.setVisibility(View.GONE);
                holder.rightLayer.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Computes the left share as a rounded whole percentage of the total and takes the right share
     * as the remainder, so the two add up to 100 whenever there are votes. Example: 3 of 7 votes
     * on the left gives round(42.86) = 43%, leaving 57%, so the right tick shows. A null or zero
     * total leaves both shares at 0, which takes the equal branch with no tick. A null left count
     * with a positive total gives 0% and 100%.
     */
    private void bindVotes(final Feed feed, WishItemHolder holder) {
        int left = 0;
        int right = 0;
        if (feed.getVotesNumber() != null && feed.getVotesNumber().intValue() > 0) {
            left = (feed.getLeftVotesNumber() == null ? 0 : feed.getLeftVotesNumber().intValue());
            left = Math.round(left * 100f / feed.getVotesNumber().intValue());
        }
        if (feed.getVotesNumber() != null && feed.getVotesNumber().intValue() > 0) {
            right = 100 - left;
        }
        // Both overlays are shown in every branch and only the ticks differ. A tie such as 50/50
        // shows neither tick.
        if (left > right) {
            holder.leftTick.setVisibility(View.VISIBLE);
            holder.leftLayer.setVisibility(View.VISIBLE);
            holder.rightLayer.setVisibility(View.VISIBLE);
            holder.rightTick.setVisibility(View.GONE);
        } else if (left < right) {
            holder.leftTick.setVisibility(View.GONE);
            holder.rightTick.setVisibility(View.VISIBLE);
            holder.leftLayer.setVisibility(View.VISIBLE);
            holder.rightLayer.setVisibility(View.VISIBLE);
        } else if (left == right) {
            holder.leftTick.setVisibility(View.GONE);
            holder.rightTick.setVisibility(View.GONE);
            holder.leftLayer.setVisibility(View.VISIBLE);
            holder.rightLayer.setVisibility(View.VISIBLE);
        }
        holder.leftPercent.setVisibility(View.VISIBLE);
        holder.rightPercent.setVisibility(View.VISIBLE);
        holder.leftPercent.setText(left + "%");
        holder.rightPercent.setText(right + "%");
    }
}
