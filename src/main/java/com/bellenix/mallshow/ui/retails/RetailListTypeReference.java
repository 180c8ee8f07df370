/*
 * Captures the generic type List<Retail> for Jackson, so RetailsListCallback's conversion can
 * build a typed list despite type erasure.
 */
package com.bellenix.mallshow.ui.retails;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.retail.domain.Retail;

import java.util.List;

class RetailListTypeReference extends TypeReference<List<Retail>> {

    final RetailsListCallback owner;

    RetailListTypeReference(RetailsListCallback r) {
        this.owner = r;
    }
}
