/*
 * Turns a Ticket into the public TicketDetails, carrying the ticket id, an empty list and an
 * ActivationSummary built from the activation start and end timestamps.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.Collections;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The details of a ticket GetTicketJob completed. No ticket the backend sends has face symbols or an
 * activation disclaimer, so there are none.
 */
public class TicketDetailsFactory {

    @Nonnull
    public JobResult<TicketDetails> convert(@Nonnull final Ticket ticket) {
        final ActivationDetails activationDetails = ticket.getActivationDetails();
        // Only a success result is ever returned; everything comes from values already set on the
        // ticket.
        return JobResult.successResult(new TicketDetails(
                ticket.getId(),
                Collections.emptyList(),
                new ActivationSummary(
                        date(activationDetails.getActivationStartTimestamp()),
                        date(activationDetails.getActivationEndTimestamp()),
                        null)));
    }

    /**
     * Null stays null rather than becoming a Date, so a ticket with no activation shows no start
     * or end; any other value is read as milliseconds since the epoch.
     */
    @Nullable
    private static Date date(@Nullable final Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }
}
