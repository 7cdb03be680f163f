package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;

public class ActivationEndTimestampUpdater {
    /**
     * The latest activation lasts its duration, but never past the end of validity. Without an
     * activation there is no end.
     */
    public void accept(@Nonnull final ActivationDetails activationDetails, @Nonnull final Long validToTimestamp) {
        final Long start = activationDetails.getActivationStartTimestamp();
        if (start != null) {
            activationDetails.setActivationEndTimestamp(Math.min(start + activationDetails.getActivationDurationMs(), validToTimestamp));
        }
    }
}
