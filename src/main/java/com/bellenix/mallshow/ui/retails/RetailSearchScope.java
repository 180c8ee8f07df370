/*
 * Three search scopes; SearchHintHandler writes the mall hint only for RETAILS_SEARCH_MALL.
 */
package com.bellenix.mallshow.ui.retails;

public enum RetailSearchScope {
    RETAILS_SEARCH_ALL,
    RETAILS_SEARCH_CITY,
    RETAILS_SEARCH_MALL;
}
