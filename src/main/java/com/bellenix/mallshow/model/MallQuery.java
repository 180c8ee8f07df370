package com.bellenix.mallshow.model;

import com.bellenix.retail.domain.Mall;

/**
 * Holder of a {@link com.bellenix.retail.domain.Mall} together with an index and a flag.
 *
 */
public final class MallQuery {
    private Mall mall;
    private int index;
    private boolean enabled;

    public MallQuery(Mall mall, int index, boolean enabled) {
        this.mall = mall;
        this.index = index;
        this.enabled = enabled;
    }

    public Mall getMall() {
        return mall;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
