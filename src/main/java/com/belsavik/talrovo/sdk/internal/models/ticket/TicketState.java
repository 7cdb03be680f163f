package com.belsavik.talrovo.sdk.internal.models.ticket;

/**
 * The state of a ticket as the device works it out (CalculateTicketStateFunction).
 */
public enum TicketState {
    UNKNOWN,
    /**
     * Bought, but its validity period has not started.
     */
    NOT_YET_VALID,
    /**
     * Valid and ready to be activated.
     */
    LIVE,
    /**
     * Inside an activation.
     */
    ACTIVE,
    USED,
    EXPIRED,
    REFUNDED,
    CANCELLED;

    public boolean isActive() {
        return this == ACTIVE;
    }

    public boolean isLive() {
        return this == LIVE;
    }

    public boolean isBeforeValidityPeriod() {
        return this == NOT_YET_VALID;
    }

    /**
     * A finalised ticket can no longer be used: it is historical.
     */
    public boolean isFinalized() {
        return this == USED || this == EXPIRED || this == REFUNDED || this == CANCELLED;
    }
}
