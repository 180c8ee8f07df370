package com.bellenix.mallshow.model;

/**
 * Item of a {@link MallShowType} together with a count.
 *
 */
public final class ShowItem {

    private MallShowType type;
    private int count;

    public ShowItem(MallShowType type, int count) {
        this.type = type;
        this.count = count;
    }

    public MallShowType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
