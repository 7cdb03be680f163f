package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.internal.models.ticket.Route;

import javax.annotation.Nonnull;

public class RouteUpdater {
    /**
     * The backend sends a route's station names with the ticket, so there is nothing to look up.
     */
    public void accept(@Nonnull final Route route) {
    }
}
