package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Whether a ticket's use is bounded by a usage period that starts at its first activation, and when
 * that period ends.
 */
public class UsagePeriodInfo {

    private final boolean usagePeriodTicket;
    @Nullable
    private final Date expiryDate;

    public UsagePeriodInfo(final boolean usagePeriodTicket, @Nullable final Date expiryDate) {
        this.usagePeriodTicket = usagePeriodTicket;
        this.expiryDate = expiryDate;
    }

    public boolean isUsagePeriodTicket() {
        return usagePeriodTicket;
    }

    /**
     * Set for a usage-period ticket.
     */
    @Nullable
    public Date getExpiryDate() {
        return expiryDate;
    }
}
