package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import javax.annotation.Nonnull;

public class ExpectedFinalizationTimestampUpdater {
    /**
     * A finalised ticket ends when it did; one whose activations are all used ends with its last
     * activation (null while that has no end); any other ends with its validity.
     */
    public void accept(@Nonnull final Ticket ticket) {
        final ActivationDetails details = ticket.getActivationDetails();
        if (ticket.getFinalizationTimestamp() != null) {
            ticket.setExpectedFinalizationTimestamp(ticket.getFinalizationTimestamp());
        } else if (details.getActivations() >= details.getMaxActivations()) {
            ticket.setExpectedFinalizationTimestamp(details.getActivationEndTimestamp());
        } else {
            ticket.setExpectedFinalizationTimestamp(ticket.getValidityPeriod().getValidToTimestamp());
        }
    }
}
