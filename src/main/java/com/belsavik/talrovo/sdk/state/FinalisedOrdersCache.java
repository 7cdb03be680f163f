/*
 * Keeps finalised orders in memory for the life of one instance, keyed by their finalised-order
 * id.
 */
package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class represents a session cache of any FinalisedOrders which were created in the current session.
 */
public class FinalisedOrdersCache {

	@Nonnull
	private final Map<String, FinalisedOrderInternal> finalisedOrders;

	public FinalisedOrdersCache() {
		this.finalisedOrders = new HashMap<>();
	}

	@Nullable
	public FinalisedOrderInternal getFinalisedOrderById(@Nonnull final String orderId) {
		// Returns null for an id that was never added.
		return finalisedOrders.get(orderId);
	}

	public void addFinalisedOrder(@Nonnull final FinalisedOrderInternal finalisedOrder) {
		// A second order with the same id replaces the first.
		finalisedOrders.put(finalisedOrder.getFinalisedOrderId(), finalisedOrder);
	}

	@Nonnull
	public List<FinalisedOrderInternal> getFinalisedOrders() {
		// Returns an unmodifiable snapshot in no particular order.
		return List.copyOf(finalisedOrders.values());
	}
}
