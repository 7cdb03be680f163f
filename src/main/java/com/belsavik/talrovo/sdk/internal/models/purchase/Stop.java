/*
 * Identifies a stop by up to three optional strings: an id, an external id and a zone id, held as
 * an immutable value.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class Stop {

    @Nullable
    private final String id;
    @Nullable
    private final String externalId;
    @Nullable
    private final String zoneId;

    /**
     * Any of the three may be null, including all of them at once; nothing requires at least one
     * identifier to be present.
     */
    public Stop(@Nullable final String id, @Nullable final String externalId, @Nullable final String zoneId) {
        this.id = id;
        this.externalId = externalId;
        this.zoneId = zoneId;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getExternalId() {
        return externalId;
    }

    @Nullable
    public String getZoneId() {
        return zoneId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Stops are equal only when all three strings match, with two nulls counting as a match. A
        // stop known only by its id therefore differs from the same stop that also carries a zone
        // id.
        final Stop stop = (Stop) o;
        return Objects.equals(id, stop.id) && Objects.equals(externalId, stop.externalId) && Objects.equals(
            zoneId,
            stop.zoneId
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, externalId, zoneId);
    }
}
