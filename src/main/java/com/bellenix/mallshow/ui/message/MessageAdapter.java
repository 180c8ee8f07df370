package com.bellenix.mallshow.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.user.domain.Message;

/**
 * Message rows showing title, content, time, type icon and an unread red point.
 */
public class MessageAdapter extends BaseListAdapter<Message> {

    public MessageAdapter(Context context) {
        super(context);
    }

    /**
     * Only coupon, questionnaire and order types get their own icon. Every other type, including
     * unknown codes, keeps the default.
     */
    private int getIconResource(MessageTypeEnum mte) {
        int iconResId = R.drawable.icon_message_default;
        if (mte == MessageTypeEnum.NORMAL) {

        } else if (mte == MessageTypeEnum.NEW_COUPON ||
                mte == MessageTypeEnum.COUPON_USED ||
                mte == MessageTypeEnum.COUPON_WILL_BE_EXPIRED) {
            iconResId = R.drawable.icon_message_coupon;
        } else if (mte == MessageTypeEnum.NEW_QUESTIONNAIRE) {
            iconResId = R.drawable.icon_message_questionnaire;
        } else if (mte == MessageTypeEnum.NEW_RETAIL ||
                mte == MessageTypeEnum.NEW_MEMBER ||
                mte == MessageTypeEnum.USER_MEMBER_LEVEL_UP ||
                mte == MessageTypeEnum.NEW_MALL) {

        } else if (mte == MessageTypeEnum.ORDER_CAN_BE_PAID ||
                mte == MessageTypeEnum.ORDER_SUCCESSFULLY) {
            iconResId = R.drawable.icon_message_order;
        } else if (mte == MessageTypeEnum.NEW_SALE_TODAY ||
                mte == MessageTypeEnum.NEW_SALE_TOMORROW ||
                mte == MessageTypeEnum.BRAND_INTRODUCTION) {

        } else if (mte == MessageTypeEnum.NEW_ACTIVITY) {

        }

        return iconResId;
    }

    @Override
    public View newItemView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);

        ViewHolder holder = null;
        // Inflate and look up the child views only when there is no recycled row. A recycled row
        // brings its holder back through its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_message_layout, null);
            holder = new ViewHolder();
            holder.redPointView = (ImageView) convertView.findViewById(R.id.list_item_message_img_red_point);
            holder.iconView = (ImageView) convertView.findViewById(R.id.list_item_message_img_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.list_item_message_text_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.list_item_message_text_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.list_item_message_text_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (message != null) {
            // A message with no type is treated as NORMAL, so it gets the default icon.
            MessageTypeEnum mte = MessageTypeEnum.NORMAL;
            if (message.getType() != null) {
                mte = MessageTypeEnum.getByCode(message.getType());
            }

            // A missing title or content falls back to the type's description.
            if (message.getTitle() != null) {
                holder.titleView.setText(message.getTitle());
            } else {
                holder.titleView.setText(mte.getDescription());
            }

            if (message.getContent() != null) {
                holder.contentView.setText(message.getContent());
            } else {
                holder.contentView.setText(mte.getDescription());
            }

            // A null isRead counts as unread and shows the red point.
            if (message.getIsRead() == null || !message.getIsRead()) {
                holder.redPointView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the point's space, so the text does not shift
                // between read and unread rows.
                holder.redPointView.setVisibility(View.INVISIBLE);
            }

            holder.iconView.setImageResource(getIconResource(mte));
            if (message.getUpdatedTime() != null) {
                holder.timeView.setText(FormatUtils.formatDate(message.getUpdatedTime(), TimeFormatTypeEnum.MMdd_HHmm));
            } else {
                holder.timeView.setText("");
            }
        }

        return convertView;
    }
}
