package com.bellenix.mallshow.model;

/**
 * Item types: message, daily dozen and community.
 *
 */
public enum MallShowType {
    MESSAGE, DAILY_DOZEN, COMMUNITY
}
