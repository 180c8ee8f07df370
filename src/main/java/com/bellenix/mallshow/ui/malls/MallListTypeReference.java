/*
 * Jackson TypeReference that captures the generic type List<Mall>, so a deserializer can produce a
 * typed mall list.
 */
package com.bellenix.mallshow.ui.malls;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.retail.domain.Mall;

import java.util.List;

class MallListTypeReference extends TypeReference<List<Mall>> {

	final MallListFragment owner;
	
	MallListTypeReference(MallListFragment owner) {
		super();
		this.owner = owner;
	}

}
