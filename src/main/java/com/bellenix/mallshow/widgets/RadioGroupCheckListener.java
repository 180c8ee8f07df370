/*
 * Attached to every radio button of a MyRadioGroup. When a button's state changes, it unchecks the
 * previously checked button, then records the changed button's id with setCheckedId. isChecked is
 * not consulted.
 */
package com.bellenix.mallshow.widgets;

import android.widget.CompoundButton;

/**
 * radio组监听器
 */
class RadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MyRadioGroup group;

    RadioGroupCheckListener(MyRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 防止重复的分发
        if (group.protectFromCheckedChange) {
            return;
        }

        // Raising the flag first makes the callback fired by this uncheck return at once instead
        // of recursing.
        group.protectFromCheckedChange = true;
        if (group.checkedId != -1) {
            group.setCheckedStateForView(group.checkedId, false);
        }
        group.protectFromCheckedChange = false;

        //处理选中与未选中，根据button的id
        int id = buttonView.getId();
        // The recorded id is the button that fired, so a button without an id passes View.NO_ID.
        group.setCheckedId(id);
    }

}
