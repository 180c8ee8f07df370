/*
 * Subclassing TypeReference keeps List<UserPointHistory> readable at runtime for JSON conversion
 * of the rows.
 */
package com.bellenix.mallshow.ui.membership;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.user.domain.UserPointHistory;

import java.util.List;

class PointsHistoryTypeRef extends TypeReference<List<UserPointHistory>> {

	final PointsHistoryCallback callback;

	PointsHistoryTypeRef(PointsHistoryCallback callback) {
		this.callback = callback;
	}
}
