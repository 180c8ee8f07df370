/*
 * Jackson type token for List<Feed>, so untyped JSON rows can be converted into a typed feed list.
 */
package com.bellenix.mallshow.ui.account;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.wish.domain.Feed;

import java.util.List;

class FeedListTypeReference extends TypeReference<List<Feed>> {

	final FeedsResponseCallback owner;

	FeedListTypeReference(FeedsResponseCallback owner) {
		this.owner = owner;
	}
}
