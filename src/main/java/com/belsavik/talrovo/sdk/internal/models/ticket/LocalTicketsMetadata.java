package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * What the device keeps about its tickets as a whole: their ids, the storage format version and the
 * last sync (the session token it used and when it was).
 */
public class LocalTicketsMetadata {

    @Nonnull
    private final List<String> ticketIds;
    private final int ticketStorageVersion;
    @Nullable
    private final String lastSynchronisationSessionToken;
    private final long lastSynchronisationTimestamp;

    public LocalTicketsMetadata(@Nonnull final List<String> ticketIds, final int ticketStorageVersion,
            @Nullable final String lastSynchronisationSessionToken, final long lastSynchronisationTimestamp) {
        this.ticketIds = ImmutableLists.copyOf(ticketIds);
        this.ticketStorageVersion = ticketStorageVersion;
        this.lastSynchronisationSessionToken = lastSynchronisationSessionToken;
        this.lastSynchronisationTimestamp = lastSynchronisationTimestamp;
    }

    @Nonnull
    public List<String> getTicketIds() {
        return ticketIds;
    }

    public int getTicketStorageVersion() {
        return ticketStorageVersion;
    }

    @Nullable
    public String getLastSynchronisationSessionToken() {
        return lastSynchronisationSessionToken;
    }

    public long getLastSynchronisationTimestamp() {
        return lastSynchronisationTimestamp;
    }
}
