/*
 * Type token that tells the JSON converter to build a List of Following from the page rows.
 */
package com.bellenix.mallshow.ui.follow;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.wish.domain.Following;

import java.util.List;

class FollowingListType extends TypeReference<List<Following>> {
    final FollowListCallback callback;

    FollowingListType(FollowListCallback callback) {
        this.callback = callback;
    }
}
