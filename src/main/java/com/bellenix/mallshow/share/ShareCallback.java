package com.bellenix.mallshow.share;

/**
 * This is a callback interface used for share.
 *
 */
public interface ShareCallback {
    /**
     * Show share result
     *
     * @param result share error code
     */
    void onResult(int result);
}
