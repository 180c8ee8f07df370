/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.bellenix.mallshow.push.service;

class EmptyPushHolder {}
