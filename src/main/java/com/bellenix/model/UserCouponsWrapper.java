/*
 * Pager typed for a user's coupon list; no fields added.
 */
package com.bellenix.model;

public class UserCouponsWrapper extends Pager {
    private static final long serialVersionUID = 1L;
}
