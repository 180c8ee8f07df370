/*
 * Jackson type token for List<Order>, letting the orders page callback convert the JSON rows value
 * into a typed list despite generic erasure.
 */
package com.bellenix.mallshow.ui.orders;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.user.domain.Order;

import java.util.List;

class OrderListTypeReference extends TypeReference<List<Order>> {
	
	final OrdersPageCallback pageCallback;
	
	OrderListTypeReference(OrdersPageCallback pageCallback){
		this.pageCallback = pageCallback;
	}
}
