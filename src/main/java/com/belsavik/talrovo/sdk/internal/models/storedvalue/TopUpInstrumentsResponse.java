/*
 * Pairs a list of payment options with a stored-value balance response, holds both unchanged, and
 * compares them by value.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class TopUpInstrumentsResponse {
    @Nonnull
    private final List<PaymentOption> items;
    @Nonnull
    private final StoredValueBalanceResponse topUpInfo;

    /**
     * Keeps the list reference it is given, so later changes to that list show through getItems
     * and change what equals and hashCode return.
     */
    public TopUpInstrumentsResponse(
            @Nonnull final List<PaymentOption> items,
            @Nonnull final StoredValueBalanceResponse topUpInfo) {
        this.items = items;
        this.topUpInfo = topUpInfo;
    }

    @Nonnull
    public List<PaymentOption> getItems() {
        return items;
    }

    @Nonnull
    public StoredValueBalanceResponse getTopUpInfo() {
        return topUpInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TopUpInstrumentsResponse that = (TopUpInstrumentsResponse) o;
        // Lists are equal only when they hold equal options in the same order, so a reordered list
        // makes two responses unequal.
        return Objects.equals(items, that.items) && Objects.equals(topUpInfo, that.topUpInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items, topUpInfo);
    }
}
