package com.bellenix.mallshow.model;

/**
 * Posted when an image was chosen.
 *
 */
public final class ImageSelectedEvent {
}
