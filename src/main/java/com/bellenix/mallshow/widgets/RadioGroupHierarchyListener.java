/*
 * Lets MyRadioGroup track the radio buttons that group.findRadioButtons finds under a newly added
 * or removed child. On add, a button without an id gets a generated id on API 17 and above, then
 * receives the group's shared check listener. On removal, each found button's listener is cleared.
 * Either way the event is passed on to originalListener when one is set, so that listener still
 * sees every change.
 */
package com.bellenix.mallshow.widgets;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.Iterator;
import java.util.List;

/**
 * radio组层级监听器
 */
class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    final MyRadioGroup group;
    /**
     * Null means events are not passed on.
     */
    ViewGroup.OnHierarchyChangeListener originalListener;

    RadioGroupHierarchyListener(MyRadioGroup group) {
        this.group = group;
    }

    @Override
    @SuppressLint("NewApi")
    public void onChildViewAdded(View parent, View child) {
        //只有当父视图是radio group的时候才需要给子radio添加监听器
        if (parent == group) {
            List<RadioButton> radioButtons = group.findRadioButtons(child);
            if (radioButtons != null && radioButtons.size() > 0) {
                for (Iterator<RadioButton> i = radioButtons.iterator(); i.hasNext(); ) {
                    RadioButton radioButton = i.next();
                    //如果radio没有id，则生成一个（API 17及以上）
                    if (radioButton.getId() == View.NO_ID && Build.VERSION.SDK_INT >= 17) {
                        radioButton.setId(View.generateViewId());
                    }
                    //将监听器设置上去
                    radioButton.setOnCheckedChangeListener(group.childOnCheckedChangeListener);
                }
            }
        }
        //如果存在原始监听器，直接分发到原始监听器
        if (originalListener != null) {
            originalListener.onChildViewAdded(parent, child);
        }
    }

    /**
     * 删除child，将对应radio的监听器置为空即可
     */
    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group) {
            List<RadioButton> radioButtons = group.findRadioButtons(child);
            if (radioButtons != null && radioButtons.size() > 0) {
                for (Iterator<RadioButton> i = radioButtons.iterator(); i.hasNext(); ) {
                    RadioButton radioButton = i.next();
                    // With its listener cleared, a removed button no longer updates the group's
                    // checked id.
                    radioButton.setOnCheckedChangeListener(null);
                }
            }
        }
        if (originalListener != null) {
            originalListener.onChildViewRemoved(parent, child);
        }
    }

}
