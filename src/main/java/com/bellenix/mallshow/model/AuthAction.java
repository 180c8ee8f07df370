/*
 * Enumerates the two authentication events: logging in and logging out.
 */
package com.bellenix.mallshow.model;

/**
 * Authentication action.
 *
 */
public enum AuthAction {
    LOGIN,
    LOGOUT
}
