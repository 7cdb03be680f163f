/*
 * Tests whether an activation started within a given number of milliseconds before the clock's
 * current time.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;

import javax.annotation.Nonnull;

/**
 * Whether the ticket's latest activation started less than the given time ago.
 */
public class IsTicketRecentlyActivatedPredicate {

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    public IsTicketRecentlyActivatedPredicate(@Nonnull final CurrentTimeProvider currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    public boolean isTicketRecentlyActivated(@Nonnull final ActivationSummary activationSummary, final long durationMs) {
        final Date start = activationSummary.getActivationStartDate();
        // A summary with no start date is never recent. Example: start 1,000,000, now 1,030,000
        // and durationMs 60,000 give 30,000 < 60,000, so true. A start later than now gives a
        // negative difference, which counts as recent for any durationMs of zero or more.
        return start != null && currentTimeProvider.provide() - start.getTime() < durationMs;
    }
}
