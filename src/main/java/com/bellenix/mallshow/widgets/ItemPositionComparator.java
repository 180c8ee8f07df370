/*
 * Orders ItemInfo objects by ascending position. The untyped compare casts both arguments, so any
 * other type throws ClassCastException.
 */
package com.bellenix.mallshow.widgets;

import java.util.Comparator;

/**
 * Sorts ItemInfo objects into position-ascending order.
 * <p/>
 * 根据position来排序
 */
final class ItemPositionComparator implements Comparator {
    public int compareByPosition(ItemInfo lhs, ItemInfo rhs) {
        // Example: positions 3 and 5 give -2, so the item at 3 sorts first.
        return lhs.position - rhs.position;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByPosition((ItemInfo) lhs, (ItemInfo) rhs);
    }
}
