/*
 * Page kinds that RetailsActivity maps to list types and top bar titles.
 */
package com.bellenix.mallshow.ui.retails;

// 返回商户列表界面有很多种，注意设计
public enum RetailsPageType {
    RETAILS_ALL,
    RETAILS_SEARCH,
    RETAILS_FOLLOW,
    RETAILS_COUPON,
    RETAILS_USECOUPON,
    RETAILS_MEMBER,
}
