/*
 * Response holding the station and line lists, each passed through ImmutableLists.nullableCopyOf
 * when the response is built. Equality and hashing compare both lists and accept null for either
 * one.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

public class StationsResponse {

    private final List<StationInternal> stations;
    private final List<Line> lines;

    public StationsResponse(List<StationInternal> stations, List<Line> lines) {
        this.stations = ImmutableLists.nullableCopyOf(stations);
        this.lines = ImmutableLists.nullableCopyOf(lines);
    }

    public List<StationInternal> getStations() {
        return stations;
    }

    public List<Line> getLines() {
        return lines;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StationsResponse that = (StationsResponse) o;

        // Each list is compared null-safely: two null lists match, and a null list never matches a
        // non-null one.
        if (stations != null ? !stations.equals(that.stations) : that.stations != null) return false;
        return lines != null ? lines.equals(that.lines) : that.lines == null;
    }

    @Override
    public int hashCode() {
        // A null list contributes 0, and the station hash is multiplied by 31 before the line hash
        // is added, so the two lists are weighted differently in the result.
        int result = stations != null ? stations.hashCode() : 0;
        result = 31 * result + (lines != null ? lines.hashCode() : 0);
        return result;
    }
}
