/*
 * Editor for a display name that arrives as the named param "name". initContent stores the
 * original, and onCreate prefills the EditText with it, caret at the end. The top bar's back and
 * save buttons get listener objects that hold this activity. Backing out with a changed, non-empty
 * name shows a discard dialog. The static callSuperOnBackPressed lets helper classes close the
 * screen without that check.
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

public class EditNameActivity extends BaseActivity {
    public String tag = getClass().getSimpleName();

    private TopBarEditText topBar5;
    EditText nameEdit;

    private String originalName;

    private void initTopBar() {
        topBar5.init();

        View.OnClickListener backListener = new EditNameBackListener(this);
        topBar5.backButton.setOnClickListener(backListener);

        View.OnClickListener saveListener = new NameConfirmListener(this);
        topBar5.saveButton.setOnClickListener(saveListener);

    }

    // Goes back without the unsaved-changes check.
    static void callSuperOnBackPressed(EditNameActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Accepts 3 to 12 chars of untrimmed text: "ab" fails, "abc" passes, and 13 chars fails. The
     * empty check is covered by the minimum length as well.
     */
    final boolean isValidName() {
        String nameText = nameEdit.getText().toString();
        if (!TextUtils.isEmpty(nameText) && nameText.length() >= 3 && nameText.length() <= 12) {
            return true;
        }
        return false;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        originalName = (String)getNamedParam("name");
    }

    @Override
    public void onBackPressed() {
        String nameText = nameEdit.getText().toString();
        // Empty text or text equal to the original closes at once; otherwise NameDialogCallback
        // gets the confirm or cancel choice.
        if (!TextUtils.isEmpty(nameText) && !nameText.equals(originalName)) {
            UiHelper.showConfirmCancelDialog(this, new NameDialogCallback(this), "提示", "亲, 确定放弃改动吗?", "确认", "取消");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);

        topBar5 = (TopBarEditText)findViewById(R.id.edit_name_top_bar);
        initTopBar();

        nameEdit = (EditText)findViewById(R.id.edit_name);
        // A null or empty original leaves the field blank; the selection places the caret after
        // the last character.
        if (!TextUtils.isEmpty(originalName)) {
            nameEdit.setText(originalName);
            nameEdit.setSelection(originalName.length());
        }
    }

    /**
     * Private bridge to super.onBackPressed so the static helper can skip this class's override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
