/*
 * Shows the details of one coupon, which may be owned by the user, offered for points, or part of
 * a sale. onCreate reads flags and the coupon from the host activity, and builds a UserCoupon from
 * a SaleCoupon or Coupon when none was passed. onActivityCreated then calls bindViews, which finds
 * the text views, picks which of two layouts is visible and fills each field from userCoupon.
 * buyCoupon and buySaleCoupon send purchase requests whose callbacks receive this fragment.
 * refreshAfterBuy redraws the ownership fields and depends on couponView and the text views that
 * bindViews set.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.enums.CouponGetTypeEnum;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.retails.RetailsPageType;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Retail;
import com.bellenix.retail.domain.SaleCoupon;
import com.bellenix.user.domain.UserCoupon;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CouponDetailFragment extends BaseFragment {

	/**
	 * Kept between view recreations so onCreateView can hand back the same inflated tree.
	 */
	private View rootView;
	private String tag = getClass().getSimpleName();

	private TextView brandNameText;
	private TextView nameText;
	private TextView bellenixPointsText;
	private TextView payLimitText;
	private TextView countText;
	private TextView memberLevelText;
	private TextView validFromText;
	private TextView validToText;
	private TextView statusText;
	private TextView couponNoText;
	private TextView acquiredTimeText;
	TextView descriptionText;
	private TextView useCouponText;
	private TextView textFrom;

	/**
	 * Source for every displayed field. After onCreate it is null only when isSale and userOwn are
	 * both true and no user coupon was passed.
	 */
	UserCoupon userCoupon;
	SaleCoupon saleCoupon;
	/**
	 * These flags come from intent extras in onCreate. refreshAfterBuy later sets userOwn to true.
	 */
	boolean userOwn = false;
	boolean fromMessage;
	boolean soldOut = false;
	boolean fromMain;
	boolean canBuy;
	private boolean isSale;
	/**
	 * Set in bindViews; refreshAfterBuy uses it, so it must not run before bindViews.
	 */
	CouponViewHolder couponView;
	CouponItemHolder userCouponView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	/**
	 * Does nothing while the fragment has no view, which leaves every view field null.
	 */
	final void bindViews() {

		if (getView() != null) {
			brandNameText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_brandname);
			nameText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_name);
			bellenixPointsText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_imallpointprice);
			payLimitText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_paylimit);
			countText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_count);
			memberLevelText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_memberlevellimit);
			validFromText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_validtimefrom);
			validToText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_validtimeto);
			statusText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_status);
			couponNoText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_no);
			acquiredTimeText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_acquiredtime);
			descriptionText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_description);
			useCouponText = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_usecoupon);
			textFrom = (TextView) getView().findViewById(
					R.id.fragment_coupon_detail_text_from);

			// Schedules DescriptionLayoutListener to run 200 ms later instead of running it
			// immediately.
			postDelayed(new DescriptionLayoutListener(this), 200L);

			descriptionText
					.setOnTouchListener(new DescriptionTouchListener(this));
		
			View couponLayout = getView().findViewById(
					R.id.fragment_coupon_detail_layout_coupon);
			View userCouponLayout = getView().findViewById(
					R.id.fragment_coupon_detail_layout_user_coupon);
			// The owned-coupon layout shows only when the user owns the coupon and the screen was
			// not opened from a message. An owned coupon opened from a message still gets the
			// generic layout.
			if (userOwn == true && fromMessage != true) {
				couponLayout.setVisibility(View.GONE);
				userCouponLayout.setVisibility(View.VISIBLE);
			} else {
				couponLayout.setVisibility(View.VISIBLE);
				userCouponLayout.setVisibility(View.GONE);
			}
			// Both holders are built and bound whichever layout is visible.
			couponView = new CouponViewHolder(getActivity(), couponLayout,
					userCoupon, canBuy);
			userCouponView = new CouponItemHolder(getActivity(), userCouponLayout);
			userCouponView.bind(userCoupon);
			
			couponView.updateCoupon(userCoupon, userOwn, soldOut, canBuy);
			// Only sale coupons get sale details and the buy listener; the convert and use
			// listeners are attached in every case.
			if (isSale) {
				couponView.bindSale(saleCoupon, saleType, userOwn);
				couponView
						.setBuyClickListener(new CouponStatusClickListener(this));
			}
			couponView
					.setConvertClickListener(new CouponBuyClickListener2(this));
			couponView.setUseClickListener(new CouponActionClickListener(this));

			// Concatenating with an empty string turns a null value into the text "null" instead
			// of throwing.
			brandNameText.setText(userCoupon.getBrandName() + "");
			nameText.setText(userCoupon.getName() + "");
			bellenixPointsText.setText(userCoupon.getBellenixPointsPrice() + "猫币");
			payLimitText.setText(userCoupon.getPayAmountLimitStr());
			// Keeps the purchase label when getType is null or matches none of the listed values.
			// BELLENIX_POINTS_BUY sets the same label explicitly.
			String fromType = "购买";
			if (userCoupon.getGetType() != null) {
				CouponGetTypeEnum getType = CouponGetTypeEnum
						.getByCode(userCoupon.getGetType());
				if (getType == CouponGetTypeEnum.BELLENIX_POINTS_BUY) {
					fromType = "购买";
				} else if (getType == CouponGetTypeEnum.QUESTIONNAIRE) {
					fromType = "做问卷赠送";
				} else if (getType == CouponGetTypeEnum.SALE_BUY) {
					fromType = "秒杀";
				} else if (getType == CouponGetTypeEnum.MEMBER_LEVEL_UPGRADE) {
					fromType = "会员升级赠送";
				} else if (getType == CouponGetTypeEnum.SHAKE) {
					fromType = "摇一摇";
				} else if (getType == CouponGetTypeEnum.PAY) {
					fromType = "支付赠送";
				}
			}

			textFrom.setText(fromType);
			// Only a positive limit is shown; a null, zero or negative limit shows "无".
			if (userCoupon.getMemberLevelLimit() != null
					&& userCoupon.getMemberLevelLimit() > 0) {
				String str = userCoupon.getMemberLevelLimit()+"";
				memberLevelText.setText(str);
			} else {
				memberLevelText.setText("无");
			}
			// A null start shows "已开始" and a null end shows "无限制". A formatting failure is logged
			// and leaves an empty string.
			if (userCoupon.getValidFromTime() == null) {
				validFromText.setText("已开始");
			} else {
				Timestamp validFrom = userCoupon.getValidFromTime();
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String fromTime = "";
				try {
					fromTime = format.format(validFrom);
				} catch (Exception e) {
					Log.e(tag, e.getMessage());
				}
				validFromText.setText(fromTime);
			}
			if (userCoupon.getValidToTime() == null) {
				validToText.setText("无限制");
			} else {
				Timestamp validTo = userCoupon.getValidToTime();
				String toTime = "";
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					toTime = format.format(validTo);
				} catch (Exception e) {
					Log.e(tag, e.getMessage());
				}
				validToText.setText(toTime);
			}
			// The soldOut flag overrides the coupon's own status text.
			if (soldOut == true) {
				statusText.setText("已抢完");
			} else {
				statusText.setText(userCoupon.getStatusString(userOwn) + "");
			}
			if (isSale) {
				countText.setOnClickListener(new SalesNavigateListener(this));
			}
			// Three cases follow: owned, opened from a message, and not yet bought.
			if (userOwn == true) {
				// A coupon whose status equals USED shows "已经使用" in place of its number.
				if (userCoupon.getStatus() != null
						&& userCoupon.getStatus() == UserCouponStatusEnum.USED
								.getCode().intValue()) {
					couponNoText.setText("已经使用");
				} else {
					couponNoText.setText(userCoupon.getCouponNo() + "");
				}
				countText.setText("共" + userCoupon.getCouponNumber() + "个");
				if (userCoupon.getCreatedTime() != null) {
					String acquireDate = FormatUtils.formatDateTime(
							userCoupon.getCreatedTime(), true);
					acquiredTimeText.setText(acquireDate);
				}
				// Grey "无" is set first. Only status 1 replaces it with the arrow icon, the
				// highlight color and a click handler.
				String useCoupon = "无";
				useCouponText.setTextColor(getResources().getColor(
						R.color.text_color_coupon_grey));
				useCouponText.setText(useCoupon);
				
				if (userCoupon.getStatus()!= null&&userCoupon.getStatus().intValue()==1) {
					useCoupon = "去使用";
					// setCompoundDrawables draws the drawable with its existing bounds, so they
					// are first set to its minimum size.
					Drawable icon = getActivity().getResources().getDrawable(
							R.drawable.icon_arrow_right);
					if (icon != null) {
						icon.setBounds(0, 0, icon.getMinimumWidth(),
								icon.getMinimumHeight());
					}
					useCouponText.setCompoundDrawables(null, null, icon, null);
					useCouponText.setCompoundDrawablePadding(10);
					useCouponText.setTextColor(getResources().getColor(
							R.color.text_color_usecoupon));
					useCouponText.setOnClickListener(new CouponUseClickListener2(
							this));

				}
				useCouponText.setText(useCoupon);
			} else {
				if (fromMessage) {
					countText.setText("共" + userCoupon.getCouponNumber() + "个");
					useCouponText.setText("无");
					// userOwn is always false in this branch, so only a positive coupon count
					// makes the count show the arrow and become tappable.
					if (userCoupon.getCouponNumber() > 0 && userOwn != true) {
						Drawable icon = getActivity().getResources().getDrawable(
								R.drawable.icon_arrow_right);
						if (icon != null) {
							icon.setBounds(0, 0, icon.getMinimumWidth(),
									icon.getMinimumHeight());
						}
						countText.setCompoundDrawables(null, null, icon, null);
						countText.setCompoundDrawablePadding(10);
						countText.setText("拥有" + userCoupon.getCouponNumber() + "个");
						countText.setOnClickListener(new CouponQueryClickListener(
								this));
					}

				} else {
					countText.setText("共" + userCoupon.getCouponNumber() + "个");
					// For sale type 2 the count shows total minus bought: for example, total 50
					// and bought 12 gives 38 left of 50. Other types show only the total.
					if (isSale && saleCoupon != null) {
						if (saleType == 2) {

							countText.setText("剩余"
									+ (saleCoupon.getTotalNumber() - saleCoupon
											.getBoughtNumber()) + "个, 共"
									+ saleCoupon.getTotalNumber() + "个");
						} else {
							countText.setText("共"
									+ saleCoupon.getTotalNumber() + "个");

						}

					}
					couponNoText.setText("尚未购买");
					acquiredTimeText.setText("尚未获得");
					useCouponText.setText("无");
				}
			}

			// A null description leaves the text view unchanged.
			if (userCoupon.getDescription() != null) {
				descriptionText.setText(userCoupon.getDescription() + "");
			}
			brandNameText.setOnClickListener(new CouponRetailsOpenListener(this));
		}
	}

	/**
	 * When true, buyCoupon takes the retail id and brand id from the session's current retail
	 * instead of from the coupon.
	 */
	private boolean showRetailCoupon;

	/**
	 * Read from the "type" extra; the value 2 selects the remaining-count display in bindViews.
	 */
	private int saleType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		Coupon couponTmp = new Coupon();
		// May be null; the block below fills it in for most cases.
		userCoupon = (UserCoupon) getBaseActivity().getTypedParam(ExtraKey.USER_COUPON);
		userOwn = intent.getBooleanExtra("userOwn", false);
		soldOut = intent.getBooleanExtra("soldOut", false);
		isSale = intent.getBooleanExtra("isSale", false);
		// Defaults to 2 when the extra is absent.
		saleType = intent.getIntExtra("type", 2);
		canBuy = intent.getBooleanExtra("canBuy", false);
		fromMain = intent.getBooleanExtra("fromMain", false);
		fromMessage = intent.getBooleanExtra("fromMessage", false);
		showRetailCoupon = intent.getBooleanExtra("isShowRetailCoupon", false);
		// An unowned sale coupon gets a UserCoupon built from the sale's coupon if needed, and its
		// points price is replaced by the sale price. An owned sale coupon is kept as passed. A
		// non-sale screen without a user coupon builds one from the COUPON param.
		if (isSale || userCoupon==null) {
			if (isSale) {
				saleCoupon = (SaleCoupon) intent.getSerializableExtra("saleCoupon");
				if (userOwn != true) {
					if (userCoupon==null) {
						userCoupon = new UserCoupon();
						userCoupon.initCouponProperties(saleCoupon.getCoupon());	
					}
					
					if (saleCoupon != null) {
						if (saleCoupon != null) {
							userCoupon.setBellenixPointsPrice(saleCoupon.getPrice());
						}
					}
				}
			} else {
				// Even when the COUPON param is missing, an empty UserCoupon is still created, so
				// bindViews has an object to read.
				couponTmp = (Coupon) getBaseActivity().getTypedParam(ExtraKey.COUPON);
				userCoupon = new UserCoupon();
				if (couponTmp != null) {
					userCoupon.initCouponProperties(couponTmp);
				}
				
				
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view that already has a parent cannot be added again, so a reused rootView is detached
		// first.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_coupon_detail,
					container, false);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Always sends the brand and coupon ids; the retail-coupon case also adds the session retail's
	 * id and takes the brand id from it. CouponRefreshCallback receives both this fragment and
	 * userCoupon2.
	 */
	void buyCoupon(UserCoupon userCoupon2) {

		Map<String, Object> params = new HashMap<String, Object>();
		if (showRetailCoupon == true) {
			Retail retail = SessionState.getInstance().getRetail();

			params.put("retailId", retail.getUid());
			params.put("brandId", retail.getBrandId());
			params.put("couponId", userCoupon2.getCouponId());
		} else {
			params.put("brandId", userCoupon2.getBrandId());
			params.put("couponId", userCoupon2.getCouponId());
		}
		if (!UiHelper.loading) {
			UiHelper.showLoading(getActivity());
		}
		ApiClient.requestAsync(getActivity(), false, "user/buyCoupon", true,
				params, new CouponRefreshCallback(this, userCoupon2));
	}

	/**
	 * Buys by sale coupon id alone, with CouponBuyCallback handling the reply.
	 */
	void buySaleCoupon(Long saleCouponId) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("saleCouponId", saleCouponId);
		if (!UiHelper.loading) {
			UiHelper.showLoading(getActivity());
		}
		ApiClient.requestAsync(getActivity(), false, "user/buySaleCoupon", true,
				params, new CouponBuyCallback(this));
	}

	int pendingCount = 0;

	/**
	 * Marks the coupon as owned and rewrites the ownership-dependent views. It needs the views
	 * that bindViews found.
	 */
	void refreshAfterBuy(boolean refreshSale) {

		userOwn = true;
		couponView.updateCoupon(userCoupon, userOwn, soldOut, canBuy);
		statusText.setText(userCoupon.getStatusString(userOwn) + "");
		couponNoText.setText(userCoupon.getCouponNo() + "");
		// The acquired time and the "拥有" count change only when a created time exists. A
		// formatting failure shows "未知".
		if (userCoupon.getCreatedTime() != null) {
			Timestamp ts = userCoupon.getCreatedTime();

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String acquireDate = "未知";
			try {
				acquireDate = format.format(ts);
			} catch (Exception e) {
			}
			acquiredTimeText.setText(acquireDate);
			countText.setText("拥有" + userCoupon.getCouponNumber() + "个");
		}
		String useCoupon = "无";
		useCouponText.setTextColor(getResources().getColor(R.color.text_color_coupon_grey));
		useCouponText.setText(useCoupon);
		// Status 1 highlights the use text and makes it clickable, as in bindViews, but without
		// the arrow icon and with CouponPayClickListener.
		if (userCoupon.getStatus() != null
				&& userCoupon.getStatus() == 1) {
			useCoupon = "去使用";
			useCouponText.setTextColor(getResources().getColor(R.color.text_color_usecoupon));
			useCouponText.setOnClickListener(new CouponPayClickListener(this));
		}

		useCouponText.setText(useCoupon);
		// The count becomes tappable only on a non-sale refresh with status 1. A sale refresh
		// instead redraws the sale block through updateSale.
		if (refreshSale != true) {
			if (userCoupon.getStatus() != null
					&& userCoupon.getStatus() == 1) {
				countText.setOnClickListener(new CouponQueryRefreshListener(this));
			}
		}
		if (refreshSale) {
			couponView.updateSale(saleCoupon, saleType, true);
		}
	}

	/**
	 * Opens RetailsActivity in use-coupon mode, passing the coupon, brand and user coupon ids.
	 */
	private void openRetailsUseCoupon(final UserCoupon userCoupon) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), RetailsActivity.class);
		intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(),
				RetailsPageType.RETAILS_USECOUPON);
		intent.putExtra("couponId", userCoupon.getCouponId());
		intent.putExtra("brandId", userCoupon.getBrandId());
		intent.putExtra("userCouponId", userCoupon.getUid());

		startActivity(intent);
	}

	/**
	 * Opens the list of the user's coupons that belong to one coupon id.
	 */
	void openUserCouponsOfCoupon(final Long couponId) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), UserCouponsOfCouponActivity.class);
		intent.putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(),
				CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON);
		intent.putExtra("couponId", couponId);
		startActivity(intent);
	}

}
