/*
 * Describes one fare block rule: an int id and a name, an optional external id, an invert flag,
 * and optional filter lists for lines, directions, stations, sub-brands, date ranges, days of week
 * and time ranges, plus nested integer lists. All fields except externalId are final and set once
 * in the constructor, and externalId can be replaced later through its setter. The lists are
 * stored and returned as the same references the caller passed in, so changes made to them
 * elsewhere show through this object. equals and hashCode cover all twelve fields, including the
 * mutable externalId.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FareBlock {
    private final int id;
    @Nonnull private final String name;
    /**
     * externalId is the only field that is not final, so it is the only value that can change
     * after construction.
     */
    @Nullable private String externalId;
    private final boolean invert;
    /**
     * Each list may be null, and null is not the same as an empty list: Objects.equals(null,
     * emptyList) is false, so two blocks differing only in that way are not equal.
     */
    @Nullable private final List<String> lines;
    @Nullable private final List<String> directions;
    @Nullable private final List<String> stations;
    @Nullable private final List<String> subBrands;
    @Nullable private final List<String> dateRanges;
    @Nullable private final List<String> daysOfWeek;
    @Nullable private final List<String> timeRanges;
    /**
     * Inner lists are compared element by element and in order by List.equals, so [[1, 2]] and
     * [[2, 1]] are different values.
     */
    @Nullable private final List<List<Integer>> fareBlocks;

    public FareBlock(
            int id,
            @Nonnull String name,
            @Nullable String externalId,
            boolean invert,
            @Nullable List<String> lines,
            @Nullable List<String> directions,
            @Nullable List<String> stations,
            @Nullable List<String> subBrands,
            @Nullable List<String> dateRanges,
            @Nullable List<String> daysOfWeek,
            @Nullable List<String> timeRanges,
            @Nullable List<List<Integer>> fareBlocks) {
        this.id = id;
        this.name = name;
        this.externalId = externalId;
        this.invert = invert;
        this.lines = lines;
        this.directions = directions;
        this.stations = stations;
        this.subBrands = subBrands;
        this.dateRanges = dateRanges;
        this.daysOfWeek = daysOfWeek;
        this.timeRanges = timeRanges;
        this.fareBlocks = fareBlocks;
    }

    public int getId() {
        return id;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    public boolean isInvert() {
        return invert;
    }

    @Nullable
    public String getExternalId() {
        return externalId;
    }

    /**
     * Because externalId is part of equals and hashCode, calling this on a block already held in a
     * HashSet or used as a HashMap key leaves it in the wrong bucket, and lookups for it may fail.
     */
    public void setExternalId(@Nullable String externalId) {
        this.externalId = externalId;
    }

    @Nullable
    public List<String> getLines() {
        return lines;
    }

    @Nullable
    public List<String> getDirections() {
        return directions;
    }

    @Nullable
    public List<String> getStations() {
        return stations;
    }

    @Nullable
    public List<String> getSubBrands() {
        return subBrands;
    }

    @Nullable
    public List<String> getDateRanges() {
        return dateRanges;
    }

    @Nullable
    public List<String> getDaysOfWeek() {
        return daysOfWeek;
    }

    @Nullable
    public List<String> getTimeRanges() {
        return timeRanges;
    }

    @Nullable
    public List<List<Integer>> getFareBlocks() {
        return fareBlocks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FareBlock fareBlock = (FareBlock) o;
        // Primitive fields are checked first. name is compared directly because it is non-null,
        // and the nullable fields use Objects.equals, which treats two nulls as equal.
        return id == fareBlock.id &&
                invert == fareBlock.invert &&
                name.equals(fareBlock.name) &&
                Objects.equals(externalId, fareBlock.externalId) &&
                Objects.equals(lines, fareBlock.lines) &&
                Objects.equals(directions, fareBlock.directions) &&
                Objects.equals(stations, fareBlock.stations) &&
                Objects.equals(subBrands, fareBlock.subBrands) &&
                Objects.equals(dateRanges, fareBlock.dateRanges) &&
                Objects.equals(daysOfWeek, fareBlock.daysOfWeek) &&
                Objects.equals(timeRanges, fareBlock.timeRanges) &&
                Objects.equals(fareBlocks, fareBlock.fareBlocks);
    }

    @Override
    public int hashCode() {
        // The hash includes externalId and the contents of every list, so it changes whenever the
        // setter is called or a stored list is modified.
        return Objects.hash(
                id, name, externalId, invert, lines, directions, stations, subBrands, dateRanges,
                daysOfWeek, timeRanges, fareBlocks);
    }
}
