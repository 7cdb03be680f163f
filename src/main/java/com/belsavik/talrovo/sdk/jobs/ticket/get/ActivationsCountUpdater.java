/*
 * Raises an ActivationDetails activation count to a reported value only when that value is
 * non-null and larger. For example, stored 3 and reported 2 keeps 3.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationsCountUpdater {
    public void accept(
            @Nonnull final ActivationDetails activationDetails,
            @Nullable final Integer activations
    ) {
        if (activations != null && activations > activationDetails.getActivations()) {
            activationDetails.setActivations(activations);
        }
    }
}
