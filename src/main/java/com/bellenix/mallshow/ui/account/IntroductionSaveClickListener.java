/*
 * When the activity's validation passes, the Save handler returns the typed introduction to the
 * calling screen as an activity result and closes the editor. Otherwise it shows a notice dialog
 * asking for 1 to 100 characters.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.util.UiHelper;

class IntroductionSaveClickListener implements View.OnClickListener
{
    final EditIntroductionActivity activity;

    IntroductionSaveClickListener(EditIntroductionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (this.activity.isValidIntroduction())
        {
            // The text is read only after validation, so the caller receives exactly the text that
            // passed the check.
            String introduction = this.activity.introductionEdit.getText().toString();

            Intent intent = new Intent();
            // The caller reads the text back from the "introduction" extra of the RESULT_OK
            // result.
            intent.putExtra("introduction", introduction);

            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
        else
        {
            UiHelper.showConfirmDialog(this.activity, null, "提示", "请正确输入说明(1-100字)", "确定");
        }
    }
}
