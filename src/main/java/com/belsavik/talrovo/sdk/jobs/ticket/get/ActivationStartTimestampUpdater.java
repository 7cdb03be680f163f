/*
 * Merges an activation start time into ActivationDetails, keeping the later of the stored and the
 * given one.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationStartTimestampUpdater {
    public void accept(
            @Nonnull final ActivationDetails activationDetails,
            @Nullable final Long activationStartTimestamp
    ) {
        // Keeps the latest start seen: the current activation is the last one begun.
        final Long current = activationDetails.getActivationStartTimestamp();
        // A null argument changes nothing, and an equal time is not rewritten. E.g. stored 1000:
        // given 900 it stays 1000, given 1200 it becomes 1200.
        if (activationStartTimestamp != null && (current == null || activationStartTimestamp > current)) {
            activationDetails.setActivationStartTimestamp(activationStartTimestamp);
        }
    }
}
