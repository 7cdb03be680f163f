/*
 * Represents one page of ticket history: the tickets on it, a link to the first page, an optional
 * link to the next, a limit and a total count. Values are stored as passed, with no check that
 * results fits within limit or that totalCount is at least the size of results. Equality and
 * hashing use all five fields.
 */
package com.belsavik.talrovo.sdk.internal.models.wallet;

import com.belsavik.talrovo.sdk.internal.models.common.PaginationLink;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TicketHistoryPageInternal {
    @Nonnull
    private final List<HistoryTicketInternal> results;
    @Nonnull
    private final PaginationLink first;
    @Nullable
    private final PaginationLink next;

    /**
     * Boxed Integers that equals compares by value through Objects.equals rather than by
     * reference, so two pages whose limit is 500 in separately boxed Integers still match.
     */
    @Nonnull
    private final Integer limit;
    @Nonnull
    private final Integer totalCount;

    public TicketHistoryPageInternal(@Nonnull final List<HistoryTicketInternal> results,
                                     @Nonnull final PaginationLink first,
                                     @Nullable final PaginationLink next,
                                     @Nonnull final Integer limit,
                                     @Nonnull final Integer totalCount) {
        this.results = results;
        this.first = first;
        this.next = next;
        this.limit = limit;
        this.totalCount = totalCount;
    }

    @Nonnull
    public List<HistoryTicketInternal> getResults() {
        return results;
    }

    @Nonnull
    public PaginationLink getFirst() {
        return first;
    }

    @Nullable
    public PaginationLink getNext() {
        return next;
    }

    @Nonnull
    public Integer getLimit() {
        return limit;
    }

    @Nonnull
    public Integer getTotalCount() {
        return totalCount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketHistoryPageInternal that = (TicketHistoryPageInternal) o;
        return Objects.equals(results, that.results) &&
                Objects.equals(first, that.first) &&
                Objects.equals(next, that.next) &&
                Objects.equals(limit, that.limit) &&
                Objects.equals(totalCount, that.totalCount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(results, first, next, limit, totalCount);
    }
}
