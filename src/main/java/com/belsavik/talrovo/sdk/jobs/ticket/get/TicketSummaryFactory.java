package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The app's view of a ticket GetTicketJob completed.
 */
public class TicketSummaryFactory {

    @Nonnull
    public TicketSummary convert(@Nonnull final Ticket ticket) {
        return new TicketSummary(
                ticket.getId(),
                ticket.getProductName(),
                ticket.getState().name(),
                new Date(ticket.getPurchaseTimestamp()),
                new Date(ticket.getValidityPeriod().getValidFromTimestamp()),
                new Date(ticket.getValidityPeriod().getValidToTimestamp()),
                date(ticket.getActivationDetails().getActivationStartTimestamp()),
                date(ticket.getFinalizationTimestamp()),
                ticket.isSelfServiceRefundEnabled());
    }

    @Nullable
    private static Date date(@Nullable final Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }
}
