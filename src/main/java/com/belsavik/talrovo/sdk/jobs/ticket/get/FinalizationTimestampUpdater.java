/*
 * Sets a ticket's finalization timestamp once, chosen by its state. A used ticket takes its
 * activation end time, an expired ticket its validity end time, and a refunded ticket 0. A
 * timestamp already set is never overwritten, and other states are left unset.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

public class FinalizationTimestampUpdater {
    public void accept(final Ticket ticket) {
        if (ticket.getFinalizationTimestamp() != null) {
            return;
        }

        switch (ticket.getState()) {
            case USED:
                updateFinalizationTimestampForUsedTicket(ticket);
                break;
            case EXPIRED:
                updateFinalizationTimestampForExpiredTicket(ticket);
                break;
            case REFUNDED:
                ticket.setFinalizationTimestamp(0L);
                break;
        }
    }

    private void updateFinalizationTimestampForUsedTicket(Ticket ticket) {
        final Long lastActivationTimestamp = ticket.getActivationDetails().getActivationEndTimestamp();

        // 0 is stored instead of null, so a later call sees a non-null value and returns early at
        // the first check.
        if (lastActivationTimestamp == null) {
            ticket.setFinalizationTimestamp(0L);
            return;
        }

        ticket.setFinalizationTimestamp(lastActivationTimestamp);
    }

    private void updateFinalizationTimestampForExpiredTicket(Ticket ticket) {
         ticket.setFinalizationTimestamp(ticket.getValidityPeriod().getValidToTimestamp());
    }
}
