/*
 * Wraps one ticket and the shared UsagePeriodProcessorJob in a new UsagePeriodInfoGenerator, made
 * fresh on each call.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import javax.annotation.Nonnull;

/**
 * Makes the usage-period generator of the ticket a display bundle is built for.
 */
public class GetUsagePeriodInfoGeneratorJob {

    @Nonnull
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;

    public GetUsagePeriodInfoGeneratorJob(@Nonnull final UsagePeriodProcessorJob usagePeriodProcessorJob) {
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
    }

    @Nonnull
    public UsagePeriodInfoGenerator getUsagePeriodInfoGeneratorWithTicket(@Nonnull final Ticket ticket) {
        // The processor itself is passed, not a computed result, so this method does no
        // usage-period work of its own.
        return new UsagePeriodInfoGenerator(usagePeriodProcessorJob, ticket);
    }
}
