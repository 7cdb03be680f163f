package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * When the state CalculateTicketStateFunction gave will next change by itself: null for a finalised
 * ticket (or an unknown one).
 */
public class CalculateNextTicketStateChangeTimestampFunction {

    @Nullable
    public Long apply(@Nonnull final Ticket ticket) {
        switch (ticket.getState()) {
            case NOT_YET_VALID:
                return ticket.getValidityPeriod().getValidFromTimestamp();
            case ACTIVE:
                return ticket.getActivationDetails().getActivationEndTimestamp();
            case LIVE:
                return ticket.getValidityPeriod().getValidToTimestamp();
            default:
                return null;
        }
    }
}
