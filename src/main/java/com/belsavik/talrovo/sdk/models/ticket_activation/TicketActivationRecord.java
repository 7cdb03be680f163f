package com.belsavik.talrovo.sdk.models.ticket_activation;

import javax.annotation.Nonnull;

/**
 * One activation of a ticket made on this device.
 */
public class TicketActivationRecord {

    @Nonnull
    private final Long timestamp;

    public TicketActivationRecord(@Nonnull final Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * When the activation started, in milliseconds since the epoch.
     */
    @Nonnull
    public Long getTimestamp() {
        return timestamp;
    }
}
