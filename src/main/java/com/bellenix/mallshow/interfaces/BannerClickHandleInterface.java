/*
 * Callback that handles a tapped banner, given its ObjectImage.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.retail.domain.ObjectImage;

public interface BannerClickHandleInterface {
    void handleBannerClick(ObjectImage objectImage);
}
