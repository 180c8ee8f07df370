/*
 * Pager typed for order list replies; nothing beyond rows and records.
 */
package com.bellenix.model;

public class OrdersWrapper extends Pager {
    private static final long serialVersionUID = 1L;
}
