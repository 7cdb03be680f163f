/*
 * Internal station model that holds the fields of the public Station plus a map of external ids.
 * Instances are created only through the nested Builder, which requires a station id and gives
 * every other unset value a default before calling the private constructor. getStation copies the
 * shared fields into a new Station and leaves the external ids behind. Equality compares
 * coordinates by numeric value rather than by BigDecimal scale, and hashCode strips trailing zeros
 * first so that it agrees with that equality.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StationInternal {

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
     * Latitude and longitude may be absent, unlike the name and id fields; equality and hashing
     * both handle null for them.
     */
    @Nullable
    private final BigDecimal lat;
    @Nullable
    private final BigDecimal lon;
    /**
     * hidden and important are primitives because the builder turns an unset Boolean into false.
     */
    private final boolean hidden;
    private final boolean important;
    /**
     * Holds the map that was passed in by reference; neither the builder nor the constructor
     * copies it.
     */
    @Nonnull
    private final Map<String, String> externalIds;

    private StationInternal(
            @Nonnull Integer stationId,
            @Nonnull String name,
            @Nonnull String shortName,
            @Nonnull String longName,
            @Nonnull String zoneId,
            @Nonnull String subBrand,
            @Nullable BigDecimal lat,
            @Nullable BigDecimal lon,
            boolean hidden,
            boolean important,
            @Nonnull Map<String, String> externalIds) {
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
        this.externalIds = externalIds;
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

    /**
     * Returns the stored map itself, which is an immutable empty map when the builder was given
     * none.
     */
    @Nonnull
    public Map<String, String> getExternalIds() {
        return externalIds;
    }

    /**
     * Builds a fresh Station on every call; the external ids are not passed on.
     */
    @Nonnull
    public Station getStation() {
        return new Station(
                stationId,
                name,
                shortName,
                longName,
                zoneId,
                subBrand,
                lat,
                lon,
                hidden,
                important
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StationInternal that = (StationInternal) o;
        // The cheap primitive checks run first; lat and lon go through compareBigDecimal, so 51.5
        // and 51.50 count as the same coordinate even though BigDecimal.equals would reject them
        // for their different scales.
        return hidden == that.hidden &&
                important == that.important &&
                Objects.equals(stationId, that.stationId) &&
                Objects.equals(name, that.name) &&
                Objects.equals(shortName, that.shortName) &&
                Objects.equals(longName, that.longName) &&
                Objects.equals(zoneId, that.zoneId) &&
                Objects.equals(subBrand, that.subBrand) &&
                compareBigDecimal(lat, that.lat) &&
                compareBigDecimal(lon, that.lon) &&
                Objects.equals(externalIds, that.externalIds);
    }

    @Override
    public int hashCode() {
        // lat and lon are hashed after normalize so that values equal under compareTo hash alike:
        // 51.50 and 51.5 both become 51.5 before hashing, keeping equals and hashCode consistent.
        return Objects.hash(stationId, name, shortName, longName, zoneId, subBrand,
                normalize(lat), normalize(lon), hidden, important, externalIds);
    }

    /**
     * Null-aware numeric comparison: both null is a match, exactly one null is a mismatch, and
     * otherwise compareTo decides while ignoring scale.
     */
    private boolean compareBigDecimal(BigDecimal b1, BigDecimal b2) {
        if (b1 == null && b2 == null) {
            return true;
        }

        if (b1 == null || b2 == null) {
            return false;
        }

        return b1.compareTo(b2) == 0;
    }

    /**
     * Returns null for null, which Objects.hash accepts; otherwise drops trailing zeros, so 2.500
     * becomes 2.5.
     */
    private BigDecimal normalize(BigDecimal bd) {
        if (bd == null) {
            return null;
        }

        return bd.stripTrailingZeros();
    }

    /**
     * Only the station id is fixed at construction; each setter overwrites its field, can be
     * called any number of times and returns the same builder for chaining.
     */
    public static class Builder {

        @Nonnull
        private final Integer stationId;
        @Nullable
        private String name;
        @Nullable
        private String shortName;
        @Nullable
        private String longName;
        @Nullable
        private String zoneId;
        @Nullable
        private String subBrand;
        @Nullable
        private BigDecimal lat;
        @Nullable
        private BigDecimal lon;
        @Nullable
        private Boolean hidden;
        @Nullable
        private Boolean important;
        @Nullable
        private Map<String, String> externalIds;

        public Builder(@Nonnull Integer stationId) {
            this.stationId = stationId;
        }

        @Nonnull
        public Builder setName(@Nullable String name) {
            this.name = name;
            return this;
        }

        @Nonnull
        public Builder setShortName(@Nullable String shortName) {
            this.shortName = shortName;
            return this;
        }

        @Nonnull
        public Builder setLongName(@Nullable String longName) {
            this.longName = longName;
            return this;
        }

        @Nonnull
        public Builder setZoneId(@Nullable String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        @Nonnull
        public Builder setSubBrand(@Nullable String subBrand) {
            this.subBrand = subBrand;
            return this;
        }

        @Nonnull
        public Builder setLat(@Nullable BigDecimal lat) {
            this.lat = lat;
            return this;
        }

        @Nonnull
        public Builder setLon(@Nullable BigDecimal lon) {
            this.lon = lon;
            return this;
        }

        @Nonnull
        public Builder setHidden(@Nullable Boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        @Nonnull
        public Builder setImportant(@Nullable Boolean important) {
            this.important = important;
            return this;
        }

        @Nonnull
        public Builder setExternalIds(@Nonnull Map<String, String> externalIds) {
            this.externalIds = externalIds;
            return this;
        }

        @Nonnull
        public StationInternal build() {
            // Strings pass through StringUtils.getNonNullString before reaching the @Nonnull
            // fields, and Boolean.TRUE.equals turns a null or unset hidden or important into
            // false. A missing external id map becomes an immutable empty map, while lat and lon
            // stay null when unset.
            return new StationInternal(
                    stationId,
                    StringUtils.getNonNullString(name),
                    StringUtils.getNonNullString(shortName),
                    StringUtils.getNonNullString(longName),
                    StringUtils.getNonNullString(zoneId),
                    StringUtils.getNonNullString(subBrand),
                    lat,
                    lon,
                    Boolean.TRUE.equals(hidden),
                    Boolean.TRUE.equals(important),
                    externalIds == null ? Collections.emptyMap() : externalIds);
        }
    }
}
