/*
 * Carries one informational log entry: an index, a tag, a message, a device timestamp held as a
 * long, and the environment details it was recorded under. All fields are final and set once by
 * the constructor, and the getters return them unchanged. equals and hashCode use all five fields,
 * so two otherwise identical entries with different timestamps are distinct.
 */
package com.belsavik.talrovo.sdk.internal.models.info_logging;

import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;

import java.util.Objects;

import javax.annotation.Nonnull;

public class InfoForLogging {
    @Nonnull private final String index;
    @Nonnull private final String tag;
    @Nonnull private final String message;
    private final long deviceTimestamp;
    @Nonnull private final EnvironmentDetails environmentDetails;

    public InfoForLogging(
            @Nonnull String index,
            @Nonnull String tag,
            @Nonnull String message,
            long deviceTimestamp,
            @Nonnull EnvironmentDetails environmentDetails) {
        this.index = index;
        this.tag = tag;
        this.message = message;
        this.deviceTimestamp = deviceTimestamp;
        this.environmentDetails = environmentDetails;
    }

    @Nonnull
    public String get_index() {
        return index;
    }

    @Nonnull
    public String getTag() {
        return tag;
    }

    @Nonnull
    public String getMessage() {
        return message;
    }

    public long getDeviceTimestamp() {
        return deviceTimestamp;
    }

    @Nonnull
    public EnvironmentDetails getEnvironmentDetails() {
        return environmentDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InfoForLogging that = (InfoForLogging) o;
        // Reference fields go through Objects.equals, so a field that is null despite its
        // annotation gives false or true here rather than throwing.
        return deviceTimestamp == that.deviceTimestamp &&
                Objects.equals(index, that.index) &&
                Objects.equals(tag, that.tag) &&
                Objects.equals(message, that.message) &&
                Objects.equals(environmentDetails, that.environmentDetails);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, tag, message, deviceTimestamp, environmentDetails);
    }
}
