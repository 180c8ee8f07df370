/*
 * Pager typed for retail list replies; rows and records only.
 */
package com.bellenix.model;

public class RetailsWrapper extends Pager {
    private static final long serialVersionUID = 1L;
}
