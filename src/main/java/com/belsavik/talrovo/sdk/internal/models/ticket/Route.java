package com.belsavik.talrovo.sdk.internal.models.ticket;

import javax.annotation.Nullable;

/**
 * Where a ticket goes, by station name, when the backend says (either may be null).
 */
public class Route {

    @Nullable
    private final String originName;
    @Nullable
    private final String destinationName;

    public Route(@Nullable final String originName, @Nullable final String destinationName) {
        this.originName = originName;
        this.destinationName = destinationName;
    }

    @Nullable
    public String getOriginName() {
        return originName;
    }

    @Nullable
    public String getDestinationName() {
        return destinationName;
    }
}
