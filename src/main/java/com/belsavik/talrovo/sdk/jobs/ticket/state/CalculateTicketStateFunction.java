package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import javax.annotation.Nonnull;

/**
 * Works out a ticket's state now from the backend's state, its validity period and its activations.
 */
public class CalculateTicketStateFunction {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public CalculateTicketStateFunction(@Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    /**
     * A state the backend has finalised (or does not know) stands. Otherwise, in order: ACTIVE inside
     * an activation, USED once every activation is over, EXPIRED from the end of validity,
     * NOT_YET_VALID before its start, else LIVE.
     */
    @Nonnull
    public TicketState apply(@Nonnull final Ticket ticket) {
        if (ticket.getState().isFinalized() || ticket.getState() == TicketState.UNKNOWN) {
            return ticket.getState();
        }
        final long now = currentTimeProvider.provide();
        final ActivationDetails details = ticket.getActivationDetails();
        final Long start = details.getActivationStartTimestamp();
        final Long end = details.getActivationEndTimestamp();
        if (start != null && end != null && now >= start && now < end) {
            return TicketState.ACTIVE;
        }
        if (details.getActivations() >= details.getMaxActivations()) {
            return TicketState.USED;
        }
        if (now >= ticket.getValidityPeriod().getValidToTimestamp()) {
            return TicketState.EXPIRED;
        }
        if (now < ticket.getValidityPeriod().getValidFromTimestamp()) {
            return TicketState.NOT_YET_VALID;
        }
        return TicketState.LIVE;
    }
}
