/*
 * Converts each ticket into a TicketSummary through TicketSummaryFactory, keeping the input order
 * and length.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Summaries of tickets, in the order given.
 */
public class GetTicketSummaryListJob {

    @Nonnull
    private final TicketSummaryFactory ticketSummaryFactory;

    public GetTicketSummaryListJob(@Nonnull final TicketSummaryFactory ticketSummaryFactory) {
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    @Nonnull
    public List<TicketSummary> execute(@Nonnull final List<Ticket> tickets) {
        // A new list is returned on each call; an empty input gives an empty list.
        final List<TicketSummary> summaries = new ArrayList<>();
        for (final Ticket ticket : tickets) {
            // A TicketSummaryBuilderException from the factory is not caught, so it leaves the
            // loop and no partial list is returned.
            summaries.add(ticketSummaryFactory.convert(ticket));
        }
        return summaries;
    }
}
