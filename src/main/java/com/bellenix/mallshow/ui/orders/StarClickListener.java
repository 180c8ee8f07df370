/*
 * Click handler shared by the five rating stars. It maps the clicked view's id to a rating from 1
 * to 5 and clears isDefault to mark the rating as chosen. It then redraws every star so that those
 * up to the rating show the selected icon.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;
import android.widget.ImageView;

import com.bellenix.mallshow.R;

class StarClickListener implements View.OnClickListener {
	
	final OrderRewardsFragment fragment;
	
	StarClickListener(OrderRewardsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		fragment.isDefault = false;
		if (v.getId() == R.id.fragment_questionnaire_img_star1) {
			fragment.review = 1;
		}
		if (v.getId() == R.id.fragment_questionnaire_img_star2) {
			fragment.review = 2;
		}
		if (v.getId() == R.id.fragment_questionnaire_img_star3) {
			fragment.review = 3;
		}
		if (v.getId() == R.id.fragment_questionnaire_img_star4) {
			fragment.review = 4;
		}
		if (v.getId() == R.id.fragment_questionnaire_img_star5) {
			fragment.review = 5;
		}
		// Example: review 3 first sets the stars at indexes 3 and 4 to the plain icon, then the
		// stars at indexes 0 to 2 to the selected icon. An unmatched id keeps the previous review.
		for (int i = fragment.review; i < 5; i++) {
			int rk = fragment.starIds[i];
			((ImageView) fragment.getView().findViewById(rk))
					.setImageDrawable(fragment.getResources().getDrawable(
							R.drawable.icon_star));
		}
		for (int i = 0; i < fragment.review; i++) {
			int rk = fragment.starIds[i];
			((ImageView) fragment.getView().findViewById(rk))
					.setImageDrawable(fragment.getResources().getDrawable(
							R.drawable.icon_star_selected));
		}
	}
}
