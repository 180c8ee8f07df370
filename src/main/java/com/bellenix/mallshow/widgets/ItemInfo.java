package com.bellenix.mallshow.widgets;

/**
 * One record per page; ItemPositionComparator sorts these by position, ascending.
 */
class ItemInfo {
    Object object;//当前页面的对象
    int position;//代表第几页
    float offset;//当前页面偏移量
    float widthFactor;//当前页面宽度相对于ViewPager的占比
    boolean scrolling;//这个页面当前是否正在滚动
}
