package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The orders created in this session, by order id; an updated order replaces the one with its id.
 */
public class OrdersCache {

	@Nonnull
	private final Map<String, Order> orders = new HashMap<>();

	@Nullable
	public synchronized Order getOrderById(@Nonnull final String orderId) {
		return orders.get(orderId);
	}

	public synchronized void addOrder(@Nonnull final Order order) {
		orders.put(order.getOrderId(), order);
	}
}
