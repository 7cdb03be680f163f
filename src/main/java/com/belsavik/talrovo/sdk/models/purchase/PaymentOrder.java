/*
 * Pairs a token id with the list of PaymentPass entries it applies to. The list is stored as
 * passed, and equality compares the token id and the list.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class PaymentOrder {

    @Nonnull private final String tokenId;
    @Nonnull private final List<PaymentPass> passes;

    public PaymentOrder(
            @Nonnull final String tokenId,
            @Nonnull final List<PaymentPass> passes) {
        this.tokenId = tokenId;
        this.passes = passes;
    }

    @Nonnull
    public String getTokenId() {
        return tokenId;
    }

    @Nonnull
    public List<PaymentPass> getPasses() {
        return passes;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // List equality depends on order, so the same passes in a different order make two orders
        // unequal.
        final PaymentOrder that = (PaymentOrder) o;
        return Objects.equals(tokenId, that.tokenId) &&
               Objects.equals(passes, that.passes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tokenId, passes);
    }
}
