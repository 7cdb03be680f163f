/*
 * Pairs an optional device type string with an optional list of fare block ids, both stored and
 * returned as given. equals and hashCode compare both fields through Objects, so two instances
 * that are null in the same fields are equal.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class SelectableFareBlock {
    @Nullable private final String deviceType;
    @Nullable private final List<Integer> fareBlockIds;

    public SelectableFareBlock(
            @Nullable String deviceType,
            @Nullable List<Integer> fareBlockIds) {
        this.deviceType = deviceType;
        this.fareBlockIds = fareBlockIds;
    }

    @Nullable
    public String getDeviceType() {
        return deviceType;
    }

    @Nullable
    public List<Integer> getFareBlockIds() {
        return fareBlockIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectableFareBlock that = (SelectableFareBlock) o;
        // List equality depends on order: ids [1, 2] and [2, 1] make two unequal entries.
        return Objects.equals(deviceType, that.deviceType) &&
                Objects.equals(fareBlockIds, that.fareBlockIds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceType, fareBlockIds);
    }
}
