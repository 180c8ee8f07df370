/*
 * Binds one coupon row's views and keeps them in step with a user coupon or a sale coupon. The
 * constructor finds every view, then paints a default state that treats the coupon as owned and
 * not grabbed. updateCoupon repaints from a new coupon and ownership. bindSale paints the sale
 * layout and starts a CouponCountdownTimer, which shares the grabbed flag and timeLabel with this
 * holder. Button taps go through small listener classes that read the callback fields when tapped,
 * so each setter must run before its button is tapped.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Sale;
import com.bellenix.retail.domain.SaleCoupon;
import com.bellenix.user.domain.UserCoupon;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 优惠券/代金券Tag
 */
public class CouponViewHolder {
	private String className = getClass().getSimpleName();

	/**
	 * CouponCountdownTimer reads this on every tick and at finish. Only bindSale sets it;
	 * refreshStatus's parameter of the same name never touches it.
	 */
	protected boolean grabbed = false;// 是否已抢购

	private boolean canBuy = false;// 可购买

	public RelativeLayout leftLayout;
	public RelativeLayout convertLayout;
	// 充值金额
	private LinearLayout convertMoneyLayout;
	// 使用
	public RelativeLayout useLayout;
	// 花边
	public LinearLayout laceLayout;
	// 限额
	public LinearLayout limitLayout;
	public TextView nameText;
	// 面额
	public TextView faceValueLabel;
	public TextView limitText;
	// 有效时间
	public TextView validTimeLabel;
	public TextView validTimeText;
	// 限制等级
	public TextView limitLevelText;
	// 数量
	public LinearLayout retailCountLayout;
	public TextView retailCountText;
	public LinearLayout noLayout;
	public TextView noText;
	// 店铺名
	public TextView retailNameText;
	// 猫币
	public TextView bellenixPointText;
	public TextView bellenixPointLabel;
	// 充值按钮
	public Button convertButton;
	// 购买按钮
	public Button buyButton;
	// 时间
	TextView timeLabel;
	// 使用按钮
	public Button useButton;

	// 点击监听器
	ClickCallback leftClickCallback;
	/**
	 * Each callback is null until its setter runs. The listener objects read the field on every
	 * tap, so calling a setter again swaps the callback in place.
	 */
	ClickCallback buyClickCallback;
	ClickCallback convertClickCallback;
	ClickCallback useClickCallback;

	private Context context;
	private UserCoupon userCoupon;
	/**
	 * There is at most one running timer per holder, because startCountDown cancels the old one
	 * before replacing it.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param convertView
	 */
	public CouponViewHolder(final Context context, View convertView,
			UserCoupon userCoupon, boolean canBuy) {
		// The coupon and canBuy are stored first because the two calls at the end of the
		// constructor read them.
		this.context = context;
		this.userCoupon = userCoupon;
		this.canBuy = canBuy;

		this.leftLayout = (RelativeLayout) convertView
				.findViewById(R.id.retail_detail_coupons_layout_coupon_left);
		this.convertLayout = (RelativeLayout) convertView
				.findViewById(R.id.retail_detail_coupons_layout_convert);
		this.convertMoneyLayout = (LinearLayout) convertView
				.findViewById(R.id.retail_detail_coupons_layout_convertmoney);
		this.useLayout = (RelativeLayout) convertView
				.findViewById(R.id.retail_detail_coupons_layout_use);
		this.laceLayout = (LinearLayout) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_layout_lace);
		this.limitLayout = (LinearLayout) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_layout_limitvalue);
		this.nameText = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_text_couponname);
		this.faceValueLabel = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_label_facevalue);
		this.limitText = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_text_limitvalue);
		this.validTimeLabel = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_label_validtime);
		this.validTimeText = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_text_validtime);
		this.limitLevelText = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_text_limitlevel);
		this.retailCountLayout = (LinearLayout) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_layout_retailcount);
		this.retailCountText = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_text_retailcount);
		this.noLayout = (LinearLayout) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_layout_no);
		this.noText = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_text_no);
		this.retailNameText = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_text_retailname);
		this.bellenixPointText = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_text_imallpoint);
		this.bellenixPointLabel = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_label_imallpoint);
		this.convertButton = (Button) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_button_convert);
		this.buyButton = (Button) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_button_buysale);
		this.timeLabel = (TextView) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_label_time);
		this.useButton = (Button) convertView
				.findViewById(R.id.retail_detail_coupons_coupon_button_userequest);

		// Buttons and status are both drawn with own = true, so a fresh row looks like an owned,
		// ungrabbed coupon.
		showDefaultButtons();
		refreshDefaultStatus();
	}

	/**
	 * 开始倒计时
	 * 
	 * @param time
	 */
	private void startCountDown(long time, int state) {
		// A reused holder may still have a timer running. Cancelling it stops the old countdown
		// from writing into timeLabel after the rebind.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// The timer ticks once per second. A time of zero or less calls onFinish right away
		// instead of ticking.
		countDownTimer = new CouponCountdownTimer(this, time, 1000, state);
		countDownTimer.start();
	}

	/**
	 * 刷新状态
	 * 
	 * @param own
	 *            是否拥有该优惠券
	 * @param grabbed
	 */
	private void refreshStatus(boolean own, boolean grabbed) {

		// With no status code the status stays NORMAL, so the coupon falls through to the own/else
		// branches below.
		UserCouponStatusEnum status = UserCouponStatusEnum.NORMAL;
		if (userCoupon.getStatus() != null) {
			status = UserCouponStatusEnum.getByCode(userCoupon.getStatus());
		}

		// The shop name is written only when present; otherwise the view keeps its earlier text.
		if (this.userCoupon != null && this.userCoupon.getBoughtRetailName() != null) {
			retailNameText.setText(this.userCoupon.getBoughtRetailName());
		}
		// 优惠券已抢完
		if (grabbed) {
			// Branches are checked in order: grabbed beats any status, then EXPIRED, USED and
			// NOT_START, then ownership. For example, an owned coupon with status EXPIRED gets the
			// expired look, not the owned one. This branch leaves nameText's colour as it was.
			laceLayout.setBackgroundResource(R.drawable.coupon_lace_grey);
			convertButton.setBackgroundResource(R.drawable.background_transition);
			convertButton.setEnabled(false);
			convertButton.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			convertButton.setText("已抢完");
			bellenixPointText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			bellenixPointLabel.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			// Unlike the expired branch and the used branch without canBuy, the grabbed look keeps
			// the recharge amount row visible.
			convertMoneyLayout.setVisibility(View.VISIBLE);
		} else if (status == UserCouponStatusEnum.EXPIRED) {
			// 优惠券已过期
			nameText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			laceLayout.setBackgroundResource(R.drawable.coupon_lace_grey);
			convertButton.setBackgroundResource(R.drawable.background_transition);
			convertButton.setEnabled(false);
			convertButton.setText("已过期");
			convertButton.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			bellenixPointText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			bellenixPointLabel.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			convertMoneyLayout.setVisibility(View.GONE);
		} else if (status == UserCouponStatusEnum.USED) {
			// 已经被使用
			if (canBuy) {
				// 可购买
				nameText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
				// A used coupon that can still be bought is drawn the same as the plain
				// purchasable case at the end, with the buy button enabled.
				laceLayout.setBackgroundResource(R.drawable.coupon_lace_green);
				convertButton.setBackgroundResource(R.drawable.button_buy);
				convertButton.setEnabled(true);
				convertButton.setTextColor(context.getResources().getColor(R.color.white));
				convertButton.setText("购买");
				bellenixPointText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
				bellenixPointLabel.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
				convertMoneyLayout.setVisibility(View.VISIBLE);
			} else {
				nameText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
				laceLayout.setBackgroundResource(R.drawable.coupon_lace_grey);
				convertButton.setBackgroundResource(R.drawable.background_transition);
				convertButton.setEnabled(false);
				convertButton.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
				convertButton.setText("已使用");
				bellenixPointText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
				bellenixPointLabel.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
				convertMoneyLayout.setVisibility(View.GONE);
			}
		} else if (status == UserCouponStatusEnum.NOT_START) {
			// 未开始
			nameText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			// A coupon that has not started keeps the green lace and black point text but disables
			// the button.
			laceLayout.setBackgroundResource(R.drawable.coupon_lace_green);
			convertButton.setBackgroundResource(R.drawable.background_transition);
			convertButton.setEnabled(false);
			convertButton.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
			convertButton.setText("未开始");
			bellenixPointText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
			bellenixPointLabel.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
			convertMoneyLayout.setVisibility(View.VISIBLE);
		} else if (own) {
			// 拥有
			nameText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
			// The owned branch leaves the point text colours alone, so they keep whatever an
			// earlier bind set.
			laceLayout.setBackgroundResource(R.drawable.coupon_lace_yellow);
			convertButton.setBackgroundResource(R.drawable.background_transition);
			convertButton.setEnabled(false);
			convertButton.setTextColor(context.getResources().getColor(R.color.text_color_coupon_yellow));
			convertButton.setText("已拥有");
			convertMoneyLayout.setVisibility(View.VISIBLE);
		} else {
			// This is the fallback when nothing above matched: not grabbed, not owned, and status
			// not expired, used or not started. It is drawn as purchasable.
			nameText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
			laceLayout.setBackgroundResource(R.drawable.coupon_lace_green);
			convertButton.setBackgroundResource(R.drawable.button_buy);
			convertButton.setEnabled(true);
			convertButton.setTextColor(context.getResources().getColor(R.color.white));
			convertButton.setText("购买");
			bellenixPointText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
			bellenixPointLabel.setTextColor(context.getResources().getColor(R.color.text_color_coupon_black));
			convertMoneyLayout.setVisibility(View.VISIBLE);
		}

		// 标题
		if (userCoupon.getName() != null) {
			// A named coupon shows its name and hides the face-value label. With neither a name
			// nor a deduction amount, the previous title stays.
			nameText.setText(userCoupon.getName());
			faceValueLabel.setVisibility(View.GONE);
		} else if (userCoupon.getDeductionMoney() != null) {
			nameText.setText(userCoupon.getDeductionMoney() + "");
			faceValueLabel.setVisibility(View.VISIBLE);
		}

		// 限额/折扣
		if (userCoupon.getName() != null) {
			// INVISIBLE keeps the limit row's space, so the layout does not shift when a name is
			// shown.
			limitLayout.setVisibility(View.INVISIBLE);
		} else if (userCoupon.getPayAmountLimit() != null) {
			limitLayout.setVisibility(View.VISIBLE);
			if (userCoupon.getPayAmountLimit() != null) {
				// intValue drops any fraction, so a limit of 99.5 shows as 99.
				limitText.setText(userCoupon.getPayAmountLimit().intValue() + "");
			}
		}

		// 有效期
		if (userCoupon.getValidToTime() != null) {
			Timestamp valid = userCoupon.getValidToTime();
			// Only the day part is shown, followed by the "before" suffix. If formatting throws,
			// the unknown-validity text is used instead.
			DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
			String validStr = "有效期未知";
			try {
				validStr = formatter1.format(valid) + " 之前";
			} catch (Exception ex) {
			}
			validTimeLabel.setVisibility(View.GONE);
			validTimeText.setText(validStr);
		} else {
			// With no end time, the coupon is shown as valid forever.
			validTimeLabel.setVisibility(View.GONE);
			validTimeText.setText("永久有效");
		}

		// 可用卡等级
		limitLevelText.setText(userCoupon.getMemberLevelLimitStr() + "");

		// 个数
		if (own) {
			// An owned coupon shows its count as owned, in green; otherwise the count is shown as
			// a total, in grey. A null count leaves the previous text.
			if (userCoupon.getCouponNumber() != null) {
				retailCountText
						.setText("拥有：" + userCoupon.getCouponNumber() + "个");
				retailCountText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_green));
			}
		} else {
			if (userCoupon.getCouponNumber() != null) {
				retailCountText
						.setText("共：" + userCoupon.getCouponNumber() + "个");
				retailCountText.setTextColor(context.getResources().getColor(R.color.text_color_coupon_grey));
			}
			// Only the not-owned path hides the number row.
			noLayout.setVisibility(View.GONE);
		}

		// The points price gets the same currency suffix that bindSale adds to the sale price.
		bellenixPointText.setText(userCoupon.getBellenixPointsPrice() + "猫币");
	}

	/**
	 * 刷新默认状态
	 */
	private void refreshDefaultStatus() {
		// These are the same own/grabbed values the constructor's button setup uses.
		refreshStatus(true, false);
	}

	/**
	 * 显示默认的按钮
	 */
	public void showDefaultButtons() {
		// The coupon is treated as owned, so the use row appears only for the status codes
		// setButtonVisibility checks.
		setButtonVisibility(true);
	}

	/**
	 * 设定左边布局的点击事件
	 * 
	 * @param cb
	 */
	public void setLeftClickListener(ClickCallback cb) {
		leftClickCallback = cb;
		// A new forwarding listener is attached on each call, and it reads leftClickCallback when
		// tapped.
		this.leftLayout.setOnClickListener(new LeftClickListener(this));
	}

	/**
	 * 更新状态
	 * 
	 * @param saleCoupon
	 * @param status
	 * @param grabbed1
	 */
	public void updateSale(SaleCoupon saleCoupon, int status, boolean grabbed1) {

		// 设置优惠券信息
		bindSale(saleCoupon, status, grabbed1);
	}

	/**
	 * 更新状态
	 * 
	 * @param coupon
	 * @param own
	 * @param grabbed1
	 * @param canBuy1
	 */
	public void updateCoupon(UserCoupon coupon, boolean own, boolean grabbed1,
			boolean canBuy1) {
		// Both fields must be replaced before the two calls below, since both calls read them.
		this.canBuy = canBuy1;
		this.userCoupon = coupon;

		// 设置按钮
		setButtonVisibility(own);

		// 刷新状态
		refreshStatus(own, grabbed1);
	}

	/**
	 * 设置按钮显示
	 * 
	 * @param own
	 */
	public void setButtonVisibility(boolean own) {
		// 默认
		convertLayout.setVisibility(View.GONE);
		// The use row starts out shown. The else branch switches back to the convert row for any
		// other status, or when the coupon is not owned.
		useLayout.setVisibility(View.VISIBLE);
		// 状态码 1 或 11 且已拥有时显示使用按钮
		if (userCoupon.getStatus().intValue() == 1 && own) {
			useButton.setVisibility(View.VISIBLE);
		} else if (userCoupon.getStatus().intValue() == 11 && own) {
			// For example, status 11 with own false falls to the else branch and shows the convert
			// row.
			useButton.setVisibility(View.VISIBLE);
		} else {
			convertLayout.setVisibility(View.VISIBLE);
			useLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置购买按钮
	 * 
	 * @param cb
	 */
	public void setBuyClickListener(ClickCallback cb) {
		buyClickCallback = cb;
		// Registered the same way as the left listener; the callback field is read on each tap.
		this.buyButton.setOnClickListener(new BuyClickListener(this));
	}

	/**
	 * 绑定代金券
	 * 
	 * @param saleCoupon
	 * @param status
	 * @param grabbed1
	 */
	public void bindSale(SaleCoupon saleCoupon, int status, boolean grabbed1) {
		// The sale comes from the session singleton, not from saleCoupon. With no sale nothing is
		// redrawn, though the grabbed field is still updated.
		Sale sale = SessionState.getInstance().getSale();
		// left stays 0 for status 1 or any unmatched value, so the countdown below finishes
		// immediately.
		long left = 0;
		grabbed = grabbed1;
		if (sale != null) {
			useLayout.setVisibility(View.GONE);
			convertLayout.setVisibility(View.VISIBLE);
			// The sale layout hides both the use row and the convert button, leaving buyButton and
			// timeLabel to show the sale state.
			convertButton.setVisibility(View.GONE);
			if (status == 1) {
				buyButton.setVisibility(View.GONE);
				timeLabel.setVisibility(View.VISIBLE);
				timeLabel.setText("已经结束");
			} else if (status == 2) {
				// This is the time until the sale ends, by the session clock. For example, an end
				// of 10:00:00 and a current time of 09:58:30 gives 90,000 ms, shown as about
				// 00:01:30 on the first tick.
				left = sale.getValidToTime().getTime()
						- SessionState.getInstance().currentTimestamp()
								.getTime();
				if (grabbed1) {
					buyButton.setVisibility(View.GONE);
					timeLabel.setVisibility(View.VISIBLE);
					timeLabel.setText("已抢购");
				} else {
					buyButton.setVisibility(View.VISIBLE);
					timeLabel.setVisibility(View.GONE);
				}
			} else if (status == 3) {
				// For status 3 the count runs to the sale's start time, and the first tick fills
				// in the empty label.
				left = sale.getValidFromTime().getTime()
						- SessionState.getInstance().currentTimestamp()
								.getTime();
				buyButton.setVisibility(View.GONE);
				timeLabel.setVisibility(View.VISIBLE);
				timeLabel.setText("");
			}
			// A grabbed coupon starts no timer. Any timer still running from an earlier bind keeps
			// going but prints the grabbed text, because it reads the field.
			if (!grabbed1) {
				startCountDown(left, status);
			}
			// Price and total number come from saleCoupon, while the times come from the session
			// sale.
			bellenixPointText.setText(saleCoupon.getPrice() + "猫币");
			retailCountText.setText(saleCoupon.getTotalNumber() + "");
		}
	}

	public void setConvertClickListener(ClickCallback cb) {
		// Same pattern as the buy listener: the stored callback is looked up on each tap.
		convertClickCallback = cb;
		this.convertButton
				.setOnClickListener(new ConvertClickListener(this));
	}

	public void setUseClickListener(ClickCallback cb) {
		useClickCallback = cb;
		// The use listener also makes the use button visible before forwarding the tap.
		this.useButton.setOnClickListener(new UseClickListener(this));
	}
}
