/*
 * Creates a TicketStateGenerator for one ticket and hands it the shared
 * CalculateTicketStateFunction, so every generator made here works out states with the same
 * function and clock.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import javax.annotation.Nonnull;

/**
 * Makes the state generator of the ticket a display bundle is built for.
 */
public class TicketStateGeneratorFactory {

    @Nonnull
    private final CalculateTicketStateFunction calculateTicketStateFunction;

    public TicketStateGeneratorFactory(@Nonnull final CalculateTicketStateFunction calculateTicketStateFunction) {
        this.calculateTicketStateFunction = calculateTicketStateFunction;
    }

    @Nonnull
    public TicketStateGenerator create(@Nonnull final Ticket ticket) {
        // A new generator is made on each call; nothing is cached per ticket.
        return new TicketStateGenerator(calculateTicketStateFunction, ticket);
    }
}
