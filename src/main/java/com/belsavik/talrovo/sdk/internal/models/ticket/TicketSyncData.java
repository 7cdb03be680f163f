package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * One ticket in a sync request: its id and the activations made on this device that the backend
 * has not been told of.
 */
public class TicketSyncData {

    @Nonnull
    private final String ticketId;
    @Nonnull
    private final List<Long> activationTimestamps;

    public TicketSyncData(@Nonnull final String ticketId, @Nonnull final List<Long> activationTimestamps) {
        this.ticketId = ticketId;
        this.activationTimestamps = ImmutableLists.copyOf(activationTimestamps);
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public List<Long> getActivationTimestamps() {
        return activationTimestamps;
    }
}
