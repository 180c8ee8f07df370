/*
 * Listener that receives the ImageSelectedEvent posted after an image is chosen.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.ImageSelectedEvent;

public interface ImageSelectedEventInterface {
    void onEvent(ImageSelectedEvent event);
}
