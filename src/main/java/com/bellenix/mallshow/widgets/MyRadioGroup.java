/*
 * Keeps at most one RadioButton checked by id across this layout and any nested layouts, so radio
 * buttons inside child groups still exclude each other. check(id) clears the view holding the old
 * id, checks the view holding the new id, then records the id and notifies the listener. The
 * constructor creates two helper listeners and installs the hierarchy one through super, while the
 * public setOnHierarchyChangeListener only stores the caller's listener on that helper.
 * findRadioButtons gathers the RadioButtons in a view and all its descendants.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以嵌套radio的RadioGroup：子布局里的RadioButton也互斥
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * -1 means no button is checked.
     */
    int checkedId = -1;
    CompoundButton.OnCheckedChangeListener childOnCheckedChangeListener;
    boolean protectFromCheckedChange = false;
    private OnCheckedIdChangeListener onCheckedChangeListener;
    private RadioGroupHierarchyListener passThroughListener;

    public MyRadioGroup(Context context) {
        this(context, null);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 与RadioGroup一样默认纵向
        setOrientation(attrs == null ? VERTICAL : attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "orientation", VERTICAL));
        childOnCheckedChangeListener = new RadioGroupCheckListener(this);
        passThroughListener = new RadioGroupHierarchyListener(this);
        // The overriding setOnHierarchyChangeListener below never reaches super, so this helper
        // stays installed for the life of the view.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The caller's listener is kept on the helper rather than replacing it.
        passThroughListener.originalListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public void check(int id) {
        // Checking the id that is already checked does nothing and fires no callback; -1 is let
        // through, so clearCheck notifies even when nothing was checked.
        if (id != -1 && id == checkedId) {
            return;
        }
        // The old button is cleared before the new one is checked, and setCheckedId runs last, so
        // the listener sees both views already updated.
        if (checkedId != -1) {
            setCheckedStateForView(checkedId, false);
        }
        if (id != -1) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(-1);
    }

    /**
     * Records the id and notifies without changing any view; the id is stored even when no
     * RadioButton carries it.
     */
    void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedIdChanged(this, checkedId);
        }
    }

    void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this view and all its descendants, which is how nested buttons are
        // reached; ids that belong to no view or to a non-RadioButton are ignored.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * 找出view本身或其子孙中的所有RadioButton
     */
    List<RadioButton> findRadioButtons(View child) {
        // Example: a LinearLayout holding two RadioButtons and a TextView yields both buttons; a
        // RadioButton is returned without looking inside it.
        List<RadioButton> buttons = new ArrayList<RadioButton>();
        if (child instanceof RadioButton) {
            buttons.add((RadioButton) child);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                buttons.addAll(findRadioButtons(group.getChildAt(i)));
            }
        }
        return buttons;
    }
}
