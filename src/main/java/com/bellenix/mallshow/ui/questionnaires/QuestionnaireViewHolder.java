/*
 * Field-only holder for the views of one questionnaire row. Its public fields let
 * QuestionnaireAdapter set and read the views directly. The adapter reference is fixed in the
 * constructor and never changes.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of one questionnaire row. An instance is stored as the row's tag.
 */
public final class QuestionnaireViewHolder {
	public LinearLayout leftLayout;
	public LinearLayout rightLayout;
	public RelativeLayout questionLayout;
	public ImageView logoImage;
	public TextView answerLabel;
	public TextView mallNameText;
	public TextView label1;
	public TextView label2;
	public TextView label3;
	public TextView label4;
	public TextView label5;
	public TextView label6;
	public TextView nameText;
	public TextView countText;
	public TextView bellenixPointsRewardText;
	public TextView memberPointsRewardText;
	public TextView couponRewardText;
	public TextView rewardText;
	final QuestionnaireAdapter adapter;

	public QuestionnaireViewHolder(QuestionnaireAdapter adapter) {
		this.adapter = adapter;
	}
}
