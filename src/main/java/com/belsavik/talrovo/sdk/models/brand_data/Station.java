/*
 * An immutable value for a station with its names, zone, sub-brand, optional coordinates and two
 * boolean flags. Every field takes part in equality and in the hash, so two stations match only
 * when all ten agree.
 */
package com.belsavik.talrovo.sdk.models.brand_data;

import java.math.BigDecimal;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A station of the brand's network.
 */
public class Station {

    /**
     * The id is a boxed Integer, so it is compared with equals below. Reference comparison would
     * miss equal ids outside the small cached range.
     */
    @Nonnull
    private final Integer stationId;
    @Nonnull
    private final String name;
    @Nonnull
    private final String shortName;
    @Nonnull
    private final String longName;
    @Nonnull
    private final String zoneId;
    @Nonnull
    private final String subBrand;
    /**
     * Latitude and longitude are each optional, and equals compares them null-safely.
     */
    @Nullable
    private final BigDecimal lat;
    @Nullable
    private final BigDecimal lon;
    private final boolean hidden;
    private final boolean important;

    public Station(
            @Nonnull final Integer stationId,
            @Nonnull final String name,
            @Nonnull final String shortName,
            @Nonnull final String longName,
            @Nonnull final String zoneId,
            @Nonnull final String subBrand,
            @Nullable final BigDecimal lat,
            @Nullable final BigDecimal lon,
            final boolean hidden,
            final boolean important
    ) {
        this.stationId = stationId;
        this.name = name;
        this.shortName = shortName;
        this.longName = longName;
        this.zoneId = zoneId;
        this.subBrand = subBrand;
        this.lat = lat;
        this.lon = lon;
        this.hidden = hidden;
        this.important = important;
    }

    @Nonnull
    public Integer getStationId() {
        return stationId;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getShortName() {
        return shortName;
    }

    @Nonnull
    public String getLongName() {
        return longName;
    }

    @Nonnull
    public String getZoneId() {
        return zoneId;
    }

    @Nonnull
    public String getSubBrand() {
        return subBrand;
    }

    @Nullable
    public BigDecimal getLat() {
        return lat;
    }

    @Nullable
    public BigDecimal getLon() {
        return lon;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isImportant() {
        return important;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Station station = (Station) o;
        // The boolean flags are compared first as the cheapest checks. BigDecimal equality counts
        // scale, so a latitude of 51.5 and one of 51.50 make two stations unequal.
        return hidden == station.hidden && important == station.important && stationId.equals(station.stationId)
                && name.equals(station.name) && shortName.equals(station.shortName) && longName.equals(station.longName)
                && zoneId.equals(station.zoneId) && subBrand.equals(station.subBrand)
                && Objects.equals(lat, station.lat) && Objects.equals(lon, station.lon);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields equals compares. The BigDecimal hashes also depend on scale,
        // which keeps the hash consistent with equals.
        return Objects.hash(stationId, name, shortName, longName, zoneId, subBrand, lat, lon, hidden, important);
    }
}
