/*
 * Builds the rewards screen from extras in the activity's intent. These fill the 猫粮, 猫币 and coupon
 * rows, show the member level-up banner when asked, and wire the button and the five rating stars.
 * Leaving the screen by back press or through the close listener calls submitReview. That sends
 * the rating and isDefault to "user/review" for this retail and user questionnaire. A merchant
 * user id is attached when the session's QR code or last scan matches the retail.
 */
package com.bellenix.mallshow.ui.questionnaires;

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

public class QuestionnaireRewardsFragment extends BackHandledFragment {
	public String className = getClass().getSimpleName();

	// 猫粮
	private RelativeLayout pointsLayout;
	// 猫币
	private RelativeLayout coinsLayout;
	// 优惠券
	private RelativeLayout couponsLayout;
	// 猫粮文本
	private TextView pointsText;
	// 猫币文本
	private TextView coinsText;
	// 优惠券文本
	private TextView couponsText;

	/**
	 * Made visible only when isLevelUp is true; otherwise its layout default is left in place.
	 */
	private View levelUpLayout;
	private Button rewardsButton;
	
	/**
	 * getLongExtra defaults to 0, so after initViews this holds 0, not null, when the extra is
	 * missing.
	 */
	private Long retailId;
	private Long userQuestionnaireId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_questionnaire_rewards, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run after onCreateView, because initViews reads views through getView().
		initViews();
		((QuestionnaireRewardsActivity) getActivity())
				.setRewardsClickListener(new CloseClickListener(this));
	}

	private void initViews() {
		Intent intent = getActivity().getIntent();
		int point = intent.getIntExtra("points", 0);
		int coins = intent.getIntExtra("coins", 0);
		String couponName = intent.getStringExtra("couponName");
		String shopName = intent.getStringExtra("brandName");
		intent.getStringExtra("retailName");
		retailId = intent.getLongExtra("retailId", 0);
		userQuestionnaireId = intent.getLongExtra("userQuestionnaireId", 0);
		boolean beLevelUp = intent.getBooleanExtra("isLevelUp", false);
		pointsLayout = (RelativeLayout) getView().findViewById(
				R.id.fragment_questionnaire_layout_points);
		coinsLayout = (RelativeLayout) getView().findViewById(
				R.id.fragment_questionnaire_layout_coins);
		couponsLayout = (RelativeLayout) getView().findViewById(
				R.id.fragment_questionnaire_layout_coupons);
		pointsText = (TextView) getView().findViewById(
				R.id.fragment_questionnaire_text_points);
		coinsText = (TextView) getView().findViewById(
				R.id.fragment_questionnaire_text_coins);
		couponsText = (TextView) getView().findViewById(
				R.id.fragment_questionnaire_text_coupons);
		// Both branches show the points row. They differ only in the text and in which listener
		// opens on a tap.
		if (point > 0) {
			pointsLayout.setVisibility(View.VISIBLE);
			pointsText.setText(point + " 猫粮");
			pointsText.setOnClickListener(new CatFoodTipClickListener(this));
		} else {
			pointsLayout.setVisibility(View.VISIBLE);
			pointsText.setText("0 猫粮");
			pointsText.setOnClickListener(new CatFoodInfoClickListener(this));
		}
		// Like the points row, this row is always visible and picks its text and listener by the
		// amount.
		if (coins > 0) {
			coinsLayout.setVisibility(View.VISIBLE);
			coinsText.setText(coins + " 猫币");
			coinsText.setOnClickListener(new CoinInfoClickListener(this));
		} else {
			coinsLayout.setVisibility(View.VISIBLE);
			coinsText.setText("0 猫币");
			coinsText.setOnClickListener(new CoinInfoClickListener2(this));
		}
		// Example: brandName "A" and couponName "B" give "A-B". Without a coupon the row becomes
		// INVISIBLE, so it still takes up its space.
		if (couponName != null && !couponName.isEmpty()) {
			couponsLayout.setVisibility(View.VISIBLE);
			if (shopName != null && !shopName.isEmpty()) {
				couponsText.setText(shopName + "-" + couponName);
			} else {
				couponsText.setText("" + couponName);
			}
		} else {
			couponsLayout.setVisibility(View.INVISIBLE);
		}
		levelUpLayout = getView().findViewById(
				R.id.fragment_questionnaire_layout_memberlevelup);
		if (beLevelUp) {
			levelUpLayout.setVisibility(View.VISIBLE);
		}

		rewardsButton = (Button) getView().findViewById(
				R.id.fragment_questionnaire_rewards_button_getrewards);
		rewardsButton.setOnClickListener(new RetryClickListener(this));
		// The bound of 5 matches the five ids in starIds, which is filled by its initializer when
		// the fragment is constructed. Each star gets its own listener.
		for (int i = 0; i < 5; i++) {
			int starId = starIds[i];
			View starImage = getView().findViewById(starId);
			starImage.setOnClickListener(new StarRatingClickListener(this));
		}
	}

	int[] starIds = { R.id.fragment_questionnaire_img_star1,
			R.id.fragment_questionnaire_img_star2,
			R.id.fragment_questionnaire_img_star3,
			R.id.fragment_questionnaire_img_star4,
			R.id.fragment_questionnaire_img_star5 };

	@Override
	public boolean onBackPressed() {
		submitReview();
		// Returning true consumes the back press after the review is sent.
		return true;
	}
	
	/**
	 * Both values are sent unchanged by submitReview, so an unrated screen reports 5 and isDefault
	 * true.
	 */
	Boolean isDefault = true;
	int rating = 5;

	public void submitReview() {
		Map<String, Object> params = new HashMap<String, Object>();
		if (retailId != null) {
			params.put("retailId", retailId);
		}
		if (userQuestionnaireId != null) {
			params.put("userQuestionnaireId", userQuestionnaireId);
		}
		params.put("isDefault", isDefault);
		QRCode qr = SessionState.getInstance().getQrCode();
		// The QR code's merchant is used when its retail matches, and the last scanned user when
		// the last scanned retail matches. Otherwise no merchantUserId is sent. Example: with
		// retailId 7 and a QR retail of 3, it falls to the scan check. A present QR code must
		// carry a non-null retail id.
		if (qr != null && retailId != null && retailId.longValue() == qr.getRetailId().longValue()) {
			params.put("merchantUserId", qr.getMerchantUserId());
		} else if (retailId != null && retailId.longValue() == SessionState.getInstance().getLastScannedRetailId()) {
			params.put("merchantUserId", SessionState.getInstance().getLastScannedUserId());
		}
		params.put("review", rating);
		if (!UiHelper.loading){UiHelper.showLoading(getActivity());}
		// The request is asynchronous; SubmitCallback receives the result.
		ApiClient.requestAsync(getActivity(), false, "user/review", true, params, new SubmitCallback(this));
	}

}
