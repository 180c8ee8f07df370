/*
 * Shows what a completed payment earned and collects a one-to-five star rating that is sent to the
 * server. initViews reads prices, reward counts, coupon and level-up data from the host intent and
 * wires the click listeners. StarClickListener updates the shared isDefault and review fields. The
 * submit button and the back key both call submitReview, whose ReviewCallback finishes the
 * activity on success. initViews needs getView(), so it runs from onActivityCreated, after
 * onCreateView has inflated the layout.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.BackHandledFragment;
import com.bellenix.retail.domain.QRCode;

import java.util.HashMap;
import java.util.Map;

public class OrderRewardsFragment extends BackHandledFragment {
	public String tag=getClass().getSimpleName();
	private Button rewardsButton;
	private RelativeLayout pointsLayout;
	private RelativeLayout coinsLayout;
	private RelativeLayout couponsLayout;
	private TextView pointsText;
	private TextView coinsText;
	private TextView couponsText;
	private TextView tipText;
	private View levelUpLayout;

	private Long retailId;
	private Long orderId;

	private void initViews() {
		Intent intent = getActivity().getIntent();

		String retailName = intent.getStringExtra("retailName");
		String originalPrice = intent.getStringExtra("originalPrice");
		String finalPrice = intent.getStringExtra("finalPrice");

		// Missing ids default to 0 and are boxed, so retailId and orderId are non-null from here
		// on and 0 is sent to the server as is.
		retailId = intent.getLongExtra("retailId", 0);
		orderId = intent.getLongExtra("orderId", 0);

		int points = intent.getIntExtra("points", 0);
		int coins = intent.getIntExtra("coins", 0);
		String couponName = intent.getStringExtra("couponName");
		String brandName = intent.getStringExtra("brandName");

		boolean isLevelUp = intent.getBooleanExtra("isLevelUp", false);

		pointsLayout = (RelativeLayout) getView().findViewById(
				R.id.fragment_questionnaire_layout_points);
		coinsLayout = (RelativeLayout) getView().findViewById(
				R.id.fragment_questionnaire_layout_coins);
		couponsLayout = (RelativeLayout) getView().findViewById(
				R.id.fragment_questionnaire_layout_coupons);

		tipText = (TextView) getView().findViewById(
				R.id.fragment_questionnaire_text_tip);
		tipText.setText(retailName + "消费" + originalPrice + "元, 实际支付"
				+ finalPrice + "元");

		pointsText = (TextView) getView().findViewById(
				R.id.fragment_questionnaire_text_points);
		coinsText = (TextView) getView().findViewById(
				R.id.fragment_questionnaire_text_coins);
		couponsText = (TextView) getView().findViewById(
				R.id.fragment_questionnaire_text_coupons);

		// The points and coins rows are shown in both cases. A zero count gets a fixed zero label
		// and the zero-case listener instead of the normal one.
		if (points > 0) {
			pointsLayout.setVisibility(View.VISIBLE);
			pointsText.setText(points + " 猫粮");
			pointsText.setOnClickListener(new UpgradeTipClickListener(this));
		} else {
			pointsLayout.setVisibility(View.VISIBLE);
			pointsText.setText("0 猫粮");
			pointsText.setOnClickListener(new UpgradeTipDialogListener(this));
		}
		if (coins > 0) {
			coinsLayout.setVisibility(View.VISIBLE);
			coinsText.setText(coins + " 猫币");
			coinsText.setOnClickListener(new CoinHintListener(this));
		} else {
			coinsLayout.setVisibility(View.VISIBLE);
			coinsText.setText("0 猫币");
			coinsText.setOnClickListener(new ZeroCoinHintListener(this));
		}
		// With no coupon name the coupon row becomes INVISIBLE and keeps its space. A non-empty
		// brand name is prefixed as "brand-coupon".
		if (couponName != null && !couponName.isEmpty()) {
			couponsLayout.setVisibility(View.VISIBLE);
			if (brandName != null && !brandName.isEmpty()) {
				couponsText.setText(brandName + "-" + couponName);
			} else {
				couponsText.setText("" + couponName);
			}
		} else {
			couponsLayout.setVisibility(View.INVISIBLE);
		}

		levelUpLayout = getView().findViewById(
				R.id.fragment_questionnaire_layout_memberlevelup);

		// The level-up row is only ever made visible here; otherwise it keeps the visibility the
		// layout gives it.
		if (isLevelUp) {
			levelUpLayout.setVisibility(View.VISIBLE);
		}

		rewardsButton = (Button) getView().findViewById(
				R.id.fragment_questionnaire_rewards_button_getrewards);
		rewardsButton.setOnClickListener(new SubmitClickListener(this));

		// All five stars get the same listener type, which works out the rating from the clicked
		// view's id.
		for (int i = 0; i < 5; i++) {
			int rk = starIds[i];
			View view = getView().findViewById(rk);
			view.setOnClickListener(new StarClickListener(this));
		}
	}

	/**
	 * Star view ids in rating order. StarClickListener indexes this array by position, so entry i
	 * must be the star for rating i + 1.
	 */
	int[] starIds = {
			R.id.fragment_questionnaire_img_star1,
			R.id.fragment_questionnaire_img_star2,
			R.id.fragment_questionnaire_img_star3,
			R.id.fragment_questionnaire_img_star4,
			R.id.fragment_questionnaire_img_star5 };
	/**
	 * Stays true until a star is tapped, so submitting without touching the stars sends isDefault
	 * true with the default review of 5.
	 */
	Boolean isDefault = true;
	int review = 5;

	@Override
	public boolean onBackPressed() {
		submitReview();
		return true;
	}

	public void submitReview() {
		Map<String, Object> params = new HashMap<String, Object>();
		if (retailId != null) {
			params.put("retailId", retailId);
		}
		if (orderId != null) {
			params.put("orderId", orderId);
		}
		params.put("isDefault", isDefault);
		// merchantUserId comes from the current QR code when it belongs to this retail. Otherwise
		// it comes from the last scanned user if the last scanned retail matches. With neither
		// match the key is left out.
		QRCode qrCode = SessionState.getInstance().getQrCode();
		if (qrCode != null && retailId.longValue() == qrCode.getRetailId().longValue()) {
			params.put("merchantUserId", qrCode.getMerchantUserId());
		} else {
			if (retailId.longValue() == SessionState.getInstance().getLastScannedRetailId()) {
				params.put("merchantUserId", SessionState.getInstance()
						.getLastScannedUserId());
			}
		}
		params.put("review", review);
		// The shared loading flag stops a second spinner being shown while one is already up.
		if (UiHelper.loading == false){
			UiHelper.showLoading((Context) getActivity());
		}
		ApiClient.requestAsync(getActivity(), false, "user/review", true,
				params, new ReviewCallback(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run after super and once the view exists, because initViews reads getView(). The
		// following cast requires the host to be OrderRewardsActivity.
		initViews();
		((OrderRewardsActivity) getActivity())
				.setSubmitListener(new RewardsCloseClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_rewards, container, false);
		return view;
	}
	
}
