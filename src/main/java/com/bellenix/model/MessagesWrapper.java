/*
 * Pager typed for message list replies, with no fields added.
 */
package com.bellenix.model;

public class MessagesWrapper extends Pager {
    private static final long serialVersionUID = 1L;
}
