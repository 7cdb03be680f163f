/*
 * Keeps the earliest first-activation timestamp on ActivationDetails. A null candidate is ignored,
 * and a non-null one is stored when none is set or when it is earlier. For example, stored 500 and
 * candidate 300 gives 300.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FirstActivationTimestampUpdater {

    public FirstActivationTimestampUpdater() {
    }

    public void accept(
            @Nonnull final ActivationDetails activationDetails,
            @Nullable final Long firstActivationTimestamp
    ) {
        if (firstActivationTimestamp == null) {
            return;
        }

        final Long currentFirstActivationTimestamp = activationDetails.getFirstActivationTimestamp();
        if (currentFirstActivationTimestamp == null || firstActivationTimestamp < currentFirstActivationTimestamp) {
            activationDetails.setFirstActivationTimestamp(firstActivationTimestamp);
        }
    }
}
