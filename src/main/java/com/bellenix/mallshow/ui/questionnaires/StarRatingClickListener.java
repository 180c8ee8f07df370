/*
 * Handles taps on the five star images of the rewards fragment. It sets the fragment's rating from
 * the tapped star's id and clears isDefault. Then it redraws the stars so that the first rating
 * stars are selected and the rest are plain.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;
import android.widget.ImageView;

import com.bellenix.mallshow.R;

class StarRatingClickListener implements View.OnClickListener {
    final QuestionnaireRewardsFragment fragment;

    /**
     * Default constructor.
     * @param fragment The fragment.
     */
    StarRatingClickListener(QuestionnaireRewardsFragment fragment) {
        // Save this fragment
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An id that matches no star leaves rating unchanged, but isDefault is still cleared and
        // the stars are redrawn.
        int viewId = v.getId();

        // Clear the isDefault flag
        fragment.isDefault = false;

        // Set the rating
        if (viewId == R.id.fragment_questionnaire_img_star1) {
            fragment.rating = 1;
        }

        if (viewId == R.id.fragment_questionnaire_img_star2) {
            fragment.rating = 2;
        }

        if (viewId == R.id.fragment_questionnaire_img_star3) {
            fragment.rating = 3;
        }

        if (viewId == R.id.fragment_questionnaire_img_star4) {
            fragment.rating = 4;
        }

        if (viewId == R.id.fragment_questionnaire_img_star5) {
            fragment.rating = 5;
        }

        // Clear all star icons
        for (int i = fragment.rating; i < 5; i++) {
            // starIds is indexed 0 to 4, with star k at index k-1; e.g. rating 3 resets indices 3
            // and 4 here and lights 0 to 2 below, so rating must stay between 0 and 5.
            int starId = fragment.starIds[i];
            ((ImageView) fragment.getView().findViewById(starId)).setImageDrawable(fragment.getResources()
                    .getDrawable(R.drawable.icon_star));
        }

        // Light up the selected stars
        for (int i = 0; i < fragment.rating; i++) {
            int starId = fragment.starIds[i];
            ((ImageView) fragment.getView().findViewById(starId)).setImageDrawable(fragment.getResources()
                    .getDrawable(R.drawable.icon_star_selected));
        }
    }
}
