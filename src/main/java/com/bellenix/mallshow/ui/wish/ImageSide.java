package com.bellenix.mallshow.ui.wish;

/**
 * The image panel of a new wish that a chosen picture goes to.
 */
enum ImageSide {
    NONE, LEFT, RIGHT
}
