/*
 * Adds newly seen activations to the running count on ActivationDetails.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;

import javax.annotation.Nonnull;

public class ActivationsCountIncrementer {
    public void accept(@Nonnull final ActivationDetails activationDetails, final int newActivations) {
        // The sum is stored as given, e.g. 2 + 3 = 5, with no cap at maxActivations.
        activationDetails.setActivations(activationDetails.getActivations() + newActivations);
    }
}
