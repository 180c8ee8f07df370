/*
 * Declares an empty final class with no fields or methods.
 */
package com.bellenix.mallshow;

public final class Placeholder {
}
