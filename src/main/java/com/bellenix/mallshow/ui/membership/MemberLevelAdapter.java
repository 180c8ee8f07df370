/*
 * Fills the rows of a member-level list: setLevels replaces the adapter's own list, notifies the
 * list and then asks the fragment to resize it, and getView builds each row from one MemberLevel.
 * Each row shows the level number, name, discount, points and a reward summary. It also takes a
 * background from the fragment's levelBackgrounds by level, and shows or hides a lock from
 * SessionState's login flag and the fragment's memberLevel. Row clicks go to a RewardClickListener
 * that carries the level and whether it has at least one coupon.
 */
package com.bellenix.mallshow.ui.membership;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.MemberLevel;
import com.bellenix.retail.domain.MemberLevelCouponReward;

import java.util.ArrayList;
import java.util.List;

public class MemberLevelAdapter extends BaseAdapter {
    /**
     * Supplies the inflater, the level backgrounds, the current memberLevel and the list-height
     * logic; RewardClickListener also reaches the fragment through this field.
     */
    final MemberLevelsFragment fragment;
    /**
     * The adapter owns this list: setLevels copies into it, so later changes to the caller's list
     * do not show until setLevels is called again.
     */
    private List<MemberLevel> levels = new ArrayList<MemberLevel>();

    public MemberLevelAdapter(MemberLevelsFragment memberLevelsFragment) {
        this.fragment = memberLevelsFragment;
    }

    public void setLevels(List<MemberLevel> levelList) {
        this.levels.clear();
        this.levels.addAll(levelList);

        this.notifyDataSetChanged();

        // Runs after notifyDataSetChanged, so getCount already returns the new size when the
        // fragment resizes the list.
        fragment.setListHeight();
    }

    @Override
    public int getCount() {
        return levels == null? 0 : levels.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read levels by position directly, so this returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return levels.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberLevel memberLevel = levels.get(position);

        MemberLevelViewHolder holder = null;
        // Taken before convertView is replaced below, so the range check can tell a reused row
        // from a freshly inflated one.
        boolean recycled = convertView != null;
        if (convertView == null) {
            holder = new MemberLevelViewHolder(fragment);
            // The holder then caches every child view once, so rebinding a reused row needs no
            // further findViewById calls.
            convertView = fragment.layoutInflater2.inflate(R.layout.list_item_memberlevel_layout, null);
            holder.cardLayout = (RelativeLayout)convertView.findViewById(R.id.list_item_memberlevel_layout_card);
            holder.levelNameLayout = (LinearLayout)convertView.findViewById(R.id.list_item_memberlevel_layout_levelname);
            holder.levelText = (TextView)convertView.findViewById(R.id.list_item_memberlevel_text_level);
            holder.levelLabelText = (TextView)convertView.findViewById(R.id.list_item_memberlevel_label_level);
            holder.nameText = (TextView)convertView.findViewById(R.id.list_item_memberlevel_text_name);
            holder.rewardsText = (TextView)convertView.findViewById(R.id.list_item_memberlevel_text_rewards);
            holder.lockLayout = (LinearLayout)convertView.findViewById(R.id.list_item_memberlevel_layout_lock);
            holder.faceValueLayout = (LinearLayout)convertView.findViewById(R.id.list_item_memberlevel_layout_facevalue);
            holder.faceValueText = (TextView)convertView.findViewById(R.id.list_item_memberlevel_text_facevalue);
            holder.pointText = (TextView)convertView.findViewById(R.id.list_item_memberlevel_text_point);
            holder.pointLabelText = (TextView)convertView.findViewById(R.id.list_item_memberlevel_label_point);

            convertView.setTag(holder);
        } else {
            holder = (MemberLevelViewHolder)convertView.getTag();
        }

        // Only levels 0..20 have a card background
        if(memberLevel.getLevel() == null || memberLevel.getLevel() < 0 || memberLevel.getLevel() > 20) {
            // A reused row still holds the texts and lock of the level it showed last, so it is
            // swapped for a freshly inflated row. That second call has recycled false and returns
            // at the next line, so the recursion goes only one level deep.
            if (recycled) {
                return getView(position, null, parent);
            }
            return convertView;
        }

        // Joined with "+", e.g. 10 bellenix points, 5 member points and one coupon named A give
        // "【猫币】10个+【猫粮】5个+【A】1个".
        String rewards = "";
        boolean hasRewards = false;

        if(memberLevel.getBellenixPointsReward() != null && memberLevel.getBellenixPointsReward().intValue() > 0) {
            rewards += "【猫币】" + memberLevel.getBellenixPointsReward() + "个";
            hasRewards = true;
        }

        if(memberLevel.getMemberPointsReward() != null && memberLevel.getMemberPointsReward().intValue() > 0) {
            if(hasRewards) {
                rewards += "+";
            }
            rewards += "【猫粮】" + memberLevel.getMemberPointsReward() + "个";
            hasRewards = true;
        }

        List<MemberLevelCouponReward> memberLevelCouponRewardList = null;
        boolean hasCoupons = false;
        if(memberLevel.getRewards() != null) {
            memberLevelCouponRewardList = memberLevel.getRewards();

            // Entries without a coupon are skipped and set neither flag, so a list holding only
            // such entries still ends with hasCoupons false.
            if(memberLevelCouponRewardList != null && memberLevelCouponRewardList.size() > 0) {
                for(MemberLevelCouponReward memberLevelCouponReward : memberLevelCouponRewardList) {
                    if(memberLevelCouponReward.getCoupon() == null) {
                        continue;
                    }
                    Coupon coupon = memberLevelCouponReward.getCoupon();
                    // A "+" goes before an entry whenever anything was written before it. For
                    // example, two coupons A and B with no points give "【A】1个+【B】1个".
                    if(hasCoupons) {
                        if(hasRewards) {
                            rewards += "+";
                        }
                        rewards += "【" + coupon.getName() + "】" + "1个";
                    } else {
                        if(hasRewards) {
                            rewards += "+";
                        }
                        rewards += "【" + coupon.getName() + "】" + "1个";

                    }
                    hasRewards = true;
                    hasCoupons = true;
                }
            }
        }

        // hasCoupons decides the click, not hasRewards. A level with only point rewards still gets
        // the no-details toast.
        holder.cardLayout.setOnClickListener(new RewardClickListener(this, hasCoupons, memberLevel));

        if(!hasRewards) {
            // Shown when no points and no usable coupon were found.
            rewards = "无";
        }
        holder.rewardsText.setText(rewards);

        // The background is indexed by the level itself. The 0..20 check above is what keeps this
        // index in that range.
        holder.cardLayout.setBackgroundResource(fragment.levelBackgrounds[memberLevel.getLevel()]);

        String levelText = memberLevel.getLevel().toString();
        holder.levelText.setText(levelText);

        String discountText = memberLevel.getDiscountStr();
        holder.faceValueText.setText(discountText);

        String nameText = (memberLevel.getName() == null)? "" : memberLevel.getName();
        holder.nameText.setText(nameText);

        // A null points value is shown as "0", while a null name is shown as an empty string.
        String pointText = (memberLevel.getPoints() == null)? "0" : memberLevel.getPoints().toString();
        holder.pointText.setText(pointText);

        // Every level shows a lock until the user logs in. After that, only levels above the
        // fragment's memberLevel are locked, and all of them when the user has no card.
        if(!SessionState.getInstance().isLoggedIn()) {
            holder.lockLayout.setVisibility(View.VISIBLE);
        } else {
            // Example: with fragment.memberLevel 3, rows for levels 0 to 3 hide the lock and
            // levels 4 and up show it. INVISIBLE keeps the lock's space, so the card does not
            // reflow.
            if(memberLevel.getLevel() == null || fragment.memberLevel == null || fragment.memberLevel.intValue() < memberLevel.getLevel().intValue()) {
                holder.lockLayout.setVisibility(View.VISIBLE);
            } else {
                holder.lockLayout.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }


}
