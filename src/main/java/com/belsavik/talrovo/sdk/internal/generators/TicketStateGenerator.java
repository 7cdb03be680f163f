package com.belsavik.talrovo.sdk.internal.generators;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;

import javax.annotation.Nonnull;

/**
 * A ticket's state at the time of asking, so a screen can see it change (an activation ending, say).
 */
public class TicketStateGenerator {

    @Nonnull
    private final CalculateTicketStateFunction calculateTicketStateFunction;
    @Nonnull
    private final Ticket ticket;

    public TicketStateGenerator(@Nonnull final CalculateTicketStateFunction calculateTicketStateFunction, @Nonnull final Ticket ticket) {
        this.calculateTicketStateFunction = calculateTicketStateFunction;
        this.ticket = ticket;
    }

    @Nonnull
    public TicketState generateTicketState() {
        return calculateTicketStateFunction.apply(ticket);
    }
}
