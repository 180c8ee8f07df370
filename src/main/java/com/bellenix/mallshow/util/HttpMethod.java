/*
 * Lists the three request kinds: GET, POST and MULTIPART_FILE.
 */
package com.bellenix.mallshow.util;

public enum HttpMethod {
	GET, POST, MULTIPART_FILE
}
