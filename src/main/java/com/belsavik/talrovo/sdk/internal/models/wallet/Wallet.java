/*
 * Bundles a wallet's tickets with a count of unsupported tickets and compares them by value.
 */
package com.belsavik.talrovo.sdk.internal.models.wallet;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Wallet {
    @Nonnull
    private final List<Ticket> tickets;
    /**
     * A primitive int, so zero is an ordinary value here rather than a marker for a missing count.
     */
    private final int unsupportedTicketsCount;

    public Wallet(@Nonnull final List<Ticket> tickets, final int unsupportedTicketsCount) {
        this.tickets = tickets;
        this.unsupportedTicketsCount = unsupportedTicketsCount;
    }

    @Nonnull
    public List<Ticket> getTickets() {
        return tickets;
    }

    public int getUnsupportedTicketsCount() {
        return unsupportedTicketsCount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Wallet wallet = (Wallet) o;
        // Compares the cheap int first, which short-circuits, and then calls tickets.equals
        // directly, relying on the @Nonnull list.
        return unsupportedTicketsCount == wallet.unsupportedTicketsCount && tickets.equals(wallet.tickets);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tickets, unsupportedTicketsCount);
    }
}
