/*
 * Carries the fee from the broker's reply to a fee calculation. The fee may be null, so callers
 * must handle a reply without one.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nullable;

/**
 * The broker's reply with an order's transaction fee.
 */
public class CalculateFeeResponse extends BrokerResponse {

    @Nullable
    private final Price fee;

    public CalculateFeeResponse(@Nullable final Price fee) {
        this.fee = fee;
    }

    @Nullable
    public Price getFee() {
        return fee;
    }
}
