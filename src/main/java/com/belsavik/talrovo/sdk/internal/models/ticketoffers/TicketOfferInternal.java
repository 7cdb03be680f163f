/*
 * Models one ticket offer from a sender account: its status, its creation time and the ids of the
 * tickets it includes. The Date and the id list pass through CopyUtils.copyOf when stored and
 * again when returned. The strings are kept as given. equals and hashCode compare all five fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticketoffers;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class TicketOfferInternal {
    @Nonnull
    private final Date createdAt;
    @Nonnull
    private final String status;
    @Nonnull
    private final String senderAccountId;
    @Nonnull
    private final List<String> ticketIds;
    @Nonnull
    private final String ticketOfferId;

    /**
     * The parameter order puts senderAccountId before status, which differs from the field order,
     * so swapping these two String arguments compiles without error and stores the wrong values.
     */
    public TicketOfferInternal(@Nonnull final Date createdAt,
                               @Nonnull final String senderAccountId,
                               @Nonnull final String status,
                               @Nonnull final List<String> ticketIds,
                               @Nonnull final String ticketOfferId) {
        this.createdAt = CopyUtils.copyOf(createdAt);
        this.status = status;
        this.senderAccountId = senderAccountId;
        this.ticketIds = CopyUtils.copyOf(ticketIds);
        this.ticketOfferId = ticketOfferId;
    }

    @Nonnull
    public Date getCreatedAt() {
        return CopyUtils.copyOf(createdAt);
    }

    @Nonnull
    public String getStatus() {
        return status;
    }

    @Nonnull
    public String getSenderAccountId() {
        return senderAccountId;
    }

    @Nonnull
    public List<String> getTicketIds() {
        return CopyUtils.copyOf(ticketIds);
    }

    @Nonnull
    public String getTicketOfferId() {
        return ticketOfferId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketOfferInternal that = (TicketOfferInternal) o;
        // Dates compare by their millisecond time and the id lists element by element in order, so
        // offers with ids [a, b] and [b, a] are not equal.
        return Objects.equals(createdAt, that.createdAt) &&
                Objects.equals(status, that.status) &&
                Objects.equals(senderAccountId, that.senderAccountId) &&
                Objects.equals(ticketIds, that.ticketIds) &&
                Objects.equals(ticketOfferId, that.ticketOfferId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(createdAt, status, senderAccountId, ticketIds, ticketOfferId);
    }
}
