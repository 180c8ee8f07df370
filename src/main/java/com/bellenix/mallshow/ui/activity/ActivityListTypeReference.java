/*
 * A Jackson TypeReference that captures List<Activity>, so JsonUtil.convert can build typed
 * activity lists. The owner callback is only stored.
 */
package com.bellenix.mallshow.ui.activity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.retail.domain.Activity;

import java.util.List;

class ActivityListTypeReference extends TypeReference<List<Activity>> {

	final ActivityListCallback owner;
	ActivityListTypeReference(ActivityListCallback owner){
		this.owner = owner;
	}
}
