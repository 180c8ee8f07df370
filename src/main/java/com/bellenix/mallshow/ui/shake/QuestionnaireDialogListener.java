/*
 * Backs the not-enough-points dialog from hearShake: confirming opens QuestionnairesActivity, and
 * cancelling does nothing. The canShake flag is left as it is, because hearShake does not clear it
 * on this path.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.DialogInterface;
import android.content.Intent;

import com.bellenix.mallshow.ui.questionnaires.QuestionnairesActivity;
import com.bellenix.mallshow.util.DialogCallback;

class QuestionnaireDialogListener implements DialogCallback {
	final ShakeActivity activity;

	QuestionnaireDialogListener(ShakeActivity shakeActivity) {
		activity = shakeActivity;
	}

	public void onConfirm(DialogInterface dialog) {
		Intent intent = new Intent();
		intent.setClass(activity, QuestionnairesActivity.class);
		activity.startActivity(intent);
	}

	public void onCancel(DialogInterface dialog) {

	}
}
