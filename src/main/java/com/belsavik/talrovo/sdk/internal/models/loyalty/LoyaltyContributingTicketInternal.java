/*
 * Wraps a single ticket id string. Two instances are equal exactly when their ids are equal, and
 * hashCode follows the id, so instances behave as the id itself in sets and as map keys.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import java.util.Objects;

import javax.annotation.Nonnull;

public class LoyaltyContributingTicketInternal {
    @Nonnull private final String ticketId;

    public LoyaltyContributingTicketInternal(@Nonnull String ticketId) {
        this.ticketId = ticketId;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LoyaltyContributingTicketInternal that = (LoyaltyContributingTicketInternal) o;
        return Objects.equals(ticketId, that.ticketId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ticketId);
    }
}
