/*
 * Declares no methods.
 */
package com.bellenix.mallshow.widgets;

interface VerticalPagerCallback {

}
