/*
 * Carries one batch of ticket offers plus an optional link to further results, and bases equality
 * and hashing on both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticketoffers;

import com.belsavik.talrovo.sdk.internal.models.common.PaginationLink;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetTicketOffersResponse {
    /**
     * Null when the response carries no onward link; Objects.equals and Objects.hash both accept
     * that null.
     */
    @Nullable
    private final PaginationLink next;
    @Nonnull
    private final List<TicketOfferInternal> results;

    public GetTicketOffersResponse(@Nullable final PaginationLink next,
                                   @Nonnull final List<TicketOfferInternal> results) {
        this.next = next;
        this.results = results;
    }

    @Nullable
    public PaginationLink getNext() {
        return next;
    }

    @Nonnull
    public List<TicketOfferInternal> getResults() {
        return results;
    }

    @Override
    public boolean equals(final Object o) {
        // The exact-class check means a subclass instance does not equal a
        // GetTicketOffersResponse, even when it holds the same link and results.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final GetTicketOffersResponse that = (GetTicketOffersResponse) o;
        return Objects.equals(next, that.next) &&
                Objects.equals(results, that.results);
    }

    @Override
    public int hashCode() {
        return Objects.hash(next, results);
    }
}
