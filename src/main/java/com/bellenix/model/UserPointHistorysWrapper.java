/*
 * Pager typed for point history replies, with nothing added.
 */
package com.bellenix.model;

public class UserPointHistorysWrapper extends Pager {
    private static final long serialVersionUID = 1L;
}
