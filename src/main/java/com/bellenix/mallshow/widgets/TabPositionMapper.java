package com.bellenix.mallshow.widgets;

/**
 * Tab position mapper.
 */
public interface TabPositionMapper {
    /**
     * Returns the position to use for the given tab position.
     */
    int resolvePosition(int position);
}
