/*
 * Pager typed for coupon list replies; it adds no fields.
 */
package com.bellenix.model;

public class CouponsWrapper extends Pager {
    private static final long serialVersionUID = 1L;
}
