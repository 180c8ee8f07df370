/*
 * Listener invoked with a FeedHolder when a feed vote changes.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.FeedHolder;

public interface FeedVoteChangeEventInterface {
    void onEvent(FeedHolder feedHolder);
}
