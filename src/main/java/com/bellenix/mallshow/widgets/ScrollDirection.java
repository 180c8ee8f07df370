/*
 * Two-value scroll direction: up or down.
 */
package com.bellenix.mallshow.widgets;

enum ScrollDirection {
    UP, DOWN
}
