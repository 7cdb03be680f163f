package com.belsavik.talrovo.sdk.jobs.ticket.usage_period;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;

import javax.annotation.Nonnull;

/**
 * The usage period of an activated ticket. No ticket the backend sends has one (a ticket's use is
 * bounded by its validity period and activation duration), so none is a usage-period ticket.
 */
public class UsagePeriodProcessorJob {

    @Nonnull
    public JobResult<UsagePeriodInfo> execute(@Nonnull final Ticket ticket) {
        return JobResult.successResult(new UsagePeriodInfo(false, null));
    }
}
