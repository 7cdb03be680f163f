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
    private final boolean truncatedByExpiry;

    public UsagePeriodInfo(final boolean usagePeriodTicket, @Nullable final Date expiryDate, final boolean truncatedByExpiry) {
        this.usagePeriodTicket = usagePeriodTicket;
        this.expiryDate = expiryDate;
        this.truncatedByExpiry = truncatedByExpiry;
    }

    public boolean isUsagePeriodTicket() {
        return usagePeriodTicket;
    }

    /**
     * Set for a usage-period ticket (null otherwise; the screen reads it only when a warning is due).
     */
    public Date getExpiryDate() {
        return expiryDate;
    }

    /**
     * A usage-period ticket must be used by its expiry date, activated or not.
     */
    public boolean isUseItOrLoseItWarningNeeded() {
        return usagePeriodTicket && expiryDate != null;
    }

    /**
     * The ticket's validity end cuts the usage period short, so it ends at that end instead.
     */
    public boolean isDurationWarningNeeded() {
        return truncatedByExpiry;
    }
}
