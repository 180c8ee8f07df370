package com.bellenix.mallshow.widgets;

/**
 * 空白占位符
 */

class EmptyPlaceholder {

}
