/*
 * Editor for a profile introduction that arrives as the named param "introduction". initContent
 * stores that value, and onCreate fills the EditText with it and places the caret at the end. The
 * top bar's back and save buttons get listener objects that hold this activity. Leaving with
 * non-empty text that differs from the original asks for confirmation first. The static
 * callSuperOnBackPressed lets those helper classes close the screen without going through that
 * check.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.TopBarEditText;

public class EditIntroductionActivity extends BaseActivity {
    public String tag = getClass().getSimpleName();

    private TopBarEditText topBar4;
    EditText introductionEdit;

    private String originalIntroduction;

    private void initTopBar() {
        topBar4.init();

        View.OnClickListener backListener = new BackClickListener(this);
        topBar4.backButton.setOnClickListener(backListener);

        View.OnClickListener saveListener = new IntroductionSaveClickListener(this);
        topBar4.saveButton.setOnClickListener(saveListener);

    }

    // Goes back without the unsaved-changes check.
    static void callSuperOnBackPressed(EditIntroductionActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Valid means 1 to 100 chars, counted on the untrimmed text, so spaces count: 100 chars
     * passes, while empty or 101 chars fails.
     */
    final boolean isValidIntroduction() {
        String introduction = introductionEdit.getText().toString();
        if (!TextUtils.isEmpty(introduction) && introduction.length() <= 100) {
            return true;
        }
        return false;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        originalIntroduction = (String) getNamedParam("introduction");
    }

    @Override
    public void onBackPressed() {
        String introduction = introductionEdit.getText().toString();
        // An empty field or text equal to the original leaves at once; only a changed, non-empty
        // text brings up the discard dialog, whose answer EditIntroductionDialogCallback handles.
        if (!TextUtils.isEmpty(introduction) && !introduction.equals(originalIntroduction)) {
            UiHelper.showConfirmCancelDialog(this, new EditIntroductionDialogCallback(this), "提示", "亲, 确定放弃改动吗?", "确认", "取消");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_introduction);

        topBar4 = (TopBarEditText)findViewById(R.id.edit_introduction_top_bar);
        initTopBar();

        introductionEdit = (EditText)findViewById(R.id.edit_introduction);
        // A null or empty original leaves the field blank; setSelection with the full length puts
        // the caret after the last character.
        if (!TextUtils.isEmpty(originalIntroduction)) {
            introductionEdit.setText(originalIntroduction);
            introductionEdit.setSelection(originalIntroduction.length());
        }
    }

    /**
     * Private bridge to super.onBackPressed so the static helper can skip this class's override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
