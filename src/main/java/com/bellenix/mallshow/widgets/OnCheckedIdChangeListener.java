package com.bellenix.mallshow.widgets;

/**
 * Selection callback for the whole group, separate from the per-button CompoundButton listeners.
 */
public interface OnCheckedIdChangeListener {

    /**
     * <p>This method is called when the selected radio button changes in
     * this radio group.</p>
     *
     * @param group     the group in which the checked radio button has changed
     * @param checkedId the unique identifier of the newly checked radio button
     */
    public void onCheckedIdChanged(MyRadioGroup group, int checkedId);
}
