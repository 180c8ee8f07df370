package com.bellenix.mallshow.model;

/**
 * Empty marker class.
 *
 */
public final class EmptyMarkerG {
}
