/*
 * Shows the user's messages in a paged pull list and acts on a tapped message according to its
 * type. Pages are fetched from user/messages using the inherited page and pageSize, and
 * MessagesLoadCallback fills the list. Coupon and order types first call the server and let a
 * callback open the detail screen, while page-type messages open a web view directly. Each tap on
 * a message flagged unread also sends a mark-read request, whose callback updates the row. The
 * static UiHelper.loading flag is checked before a loading request so only one indicator is shown.
 */
package com.bellenix.mallshow.ui.message;

import android.os.Bundle;
import android.text.TextUtils;

import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.Message;

import java.util.HashMap;
import java.util.Map;

public class Messages2Fragment extends PullListFragment<Message> {
    private static final String TAG = Messages2Fragment.class.getSimpleName();
    private MessageAdapter messageAdapter;

    @Override
    protected String getEmptyText() {
        return getString(R.string.NO_MESSAGE_TIP);
    }

    @Override
    protected String getNoMoreText() {
        return getString(R.string.NO_MORE_MESSAGE_TIP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // messageAdapter was created in onCreate, which runs before onActivityCreated, so it is
        // non-null here; it outlives view recreation, and a reload happens only while it holds no
        // items.
        setAdapter(messageAdapter);

        if (messageAdapter.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageAdapter = new MessageAdapter(context);
    }

    @Override
    protected void loadData(boolean withLoading) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", this.page);
        params.put("pageSize", this.pageSize);
        // The indicator appears only when the caller asks for it and no other request is already
        // showing one.
        if (withLoading && !UiHelper.loading) {
            UiHelper.showLoading(getActivity());
        }
        ApiClient.requestAsync(getActivity(), false,
                "user/messages", true, params, new MessagesLoadCallback(this));
    }

    @Override
    public void onItemSelected(Message message) {
        if (message != null) {
            // A message with no type is treated as NORMAL; a type that matches none of the
            // branches below opens nothing but is still marked read.
            MessageTypeEnum mte = MessageTypeEnum.NORMAL;
            if (message.getType() != null) {
                mte = MessageTypeEnum.getByCode(message.getType());
            }

            if (mte == MessageTypeEnum.NEW_COUPON) {
                openCouponDetail(message);
            } else if (mte == MessageTypeEnum.COUPON_USED ||
                    mte == MessageTypeEnum.COUPON_WILL_BE_EXPIRED) {
                openUserCoupon(message);
            } else if (mte == MessageTypeEnum.ORDER_CAN_BE_PAID ||
                    mte == MessageTypeEnum.ORDER_SUCCESSFULLY) {
                openOrderDetail(message);
            } else if (mte == MessageTypeEnum.BRAND_INTRODUCTION) {
                openBrandIntroMessage(message);
            } else if (mte == MessageTypeEnum.NEW_ACTIVITY) {
                openActivityMessage(message);
            } else if (mte == MessageTypeEnum.SHAKE_RETAIL) {
                openShakeRetail(message);
            } else if (mte == MessageTypeEnum.NORMAL) {
                openNormalMessage(message);
            }

            // This runs once the open request has been sent, not finished, and only for an
            // explicit false; a null read flag never triggers the request.
            if (message.getIsRead() != null && !message.getIsRead()) {
                markAsRead(message);
            }
        }
    }

    /**
     * 打开普通消息
     */
    private void openNormalMessage(Message message) {
        if (message != null) {
            Bundle bundle = new Bundle();

            String url = message.getUrl();
            // A message URL wins; only when it is empty is a page address built from pageId, and
            // the pageId is also passed in the bundle.
            if (TextUtils.isEmpty(url) && message.getPageId() != null) {
                bundle.putLong("pageId", message.getPageId());

                url = "http://m.shop.example/app/page/" + message.getPageId();
            }

            if (!TextUtils.isEmpty(url)) {
                // The title falls back to a fixed label when the message has none, and plain
                // messages pass no page type.
                String title = message.getTitle() != null ? message.getTitle() : "消息";
                bundle.putString("title", title);
                openWebPage(url, null, bundle);
            }
        }
    }

    /**
     * 打开品牌介绍消息
     */
    private void openBrandIntroMessage(Message message) {
        if (message != null) {
            Bundle bundle = new Bundle();

            String url = message.getUrl();
            // Same URL rule as openNormalMessage, but the page opens as a brand introduction page
            // with its own default title.
            if (TextUtils.isEmpty(url) && message.getPageId() != null) {
                bundle.putLong("pageId", message.getPageId());

                url = "http://m.shop.example/app/page/" + message.getPageId();
            }

            if (!TextUtils.isEmpty(url)) {
                String title = message.getTitle() != null ? message.getTitle() : "品牌故事";
                bundle.putString("title", title);
                openWebPage(url, PageTypeEnum.BRAND_INTRO_PAGE, bundle);
            }
        }
    }

    /**
     * 打开活动消息
     */
    private void openActivityMessage(Message message) {
        if (message != null) {
            Bundle bundle = new Bundle();

            String url = message.getUrl();
            // Same URL rule again, opened as an activity page.
            if (TextUtils.isEmpty(url) && message.getPageId() != null) {
                bundle.putLong("pageId", message.getPageId());

                url = "http://m.shop.example/app/page/" + message.getPageId();
            }

            if (!TextUtils.isEmpty(url)) {
                String title = message.getTitle() != null ? message.getTitle() : "活动";
                bundle.putString("title", title);
                openWebPage(url, PageTypeEnum.BRAND_ACTIVITY_PAGE, bundle);
            }
        }
    }

    /**
     * 查看优惠券详情
     */
    private void openCouponDetail(Message message) {
        // Without a couponId nothing is sent and no loading indicator is shown.
        if (message != null && message.getCouponId() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("couponId", message.getCouponId());
            if (!UiHelper.loading) {
                UiHelper.showLoading(getActivity());
            }
            ApiClient.requestAsync(getActivity(), false,
                    "couponDetail", true, params, new CouponDetailCallback(this));
        }
    }

    /**
     * 查看用户的优惠券详情，例如优惠券已被使用、过期等情况
     */
    private void openUserCoupon(Message message) {
        // The coupon is looked up by its own userCouponId, not the couponId, and the reply opens
        // it as the user's own coupon.
        if (message != null && message.getUserCouponId() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userCouponId", message.getUserCouponId());
            if (!UiHelper.loading) {
                UiHelper.showLoading(getActivity());
            }
            ApiClient.requestAsync(getActivity(), false,
                    "user/userCouponDetail", true, params, new UserCouponCallback(this));
        }
    }

    /**
     * 查看订单详情
     */
    private void openOrderDetail(Message message) {
        // Needs an orderId; OrderDetailCallback then stores the order in the session and opens the
        // detail screen.
        if (message != null && message.getOrderId() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("orderId", message.getOrderId());
            if (!UiHelper.loading) {
                UiHelper.showLoading(getActivity());
            }
            ApiClient.requestAsync(getActivity(), false,
                    "user/orderDetail", true, params, new OrderDetailCallback(this));
        }
    }

    /**
     * 打开摇一摇页面
     */
    private void openShakeRetail(Message message) {
        // Only a positive shakeId opens the shake screen; retailId and mallId are passed through
        // even when null, along with an empty bundle.
        if (message.getShakeId() != null && message.getShakeId() > 0) {
            Long shakeId = message.getShakeId();
            Long retailId = message.getRetailId();
            Long mallId = message.getMallId();

            Bundle bundle = new Bundle();
            // Skipped silently when the host activity is not a BaseActivity, because loadShake
            // takes one.
            if (getActivity() instanceof BaseActivity) {
                ShakeActivity.loadShake((BaseActivity) getActivity(), mallId, retailId, shakeId, bundle, true);
            }
        }
    }

    private void openWebPage(String url, PageTypeEnum pageTypeEnum, Bundle bundle) {
        WebViewActivity.start(getBaseActivity(), url, pageTypeEnum, bundle);
    }

    /**
     * 标记消息为已读状态
     */
    private void markAsRead(Message message) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The message is identified by its uid, and MarkReadCallback flips the local flag only
        // after the server accepts.
        params.put("messageId", message.getUid());
        ApiClient.requestAsync(getActivity(), false,
                "user/message/read", true, params, new MarkReadCallback(this, message));
    }
}
