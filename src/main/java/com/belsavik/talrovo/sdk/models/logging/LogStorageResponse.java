/*
 * Holds a log file's absolute path together with a list of log lines, with value equality over
 * both. equals and hashCode use the same two fields, so two responses with the same path and equal
 * line lists match in hash-based collections.
 */
package com.belsavik.talrovo.sdk.models.logging;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class LogStorageResponse {

    @Nonnull
    private final String absoluteFilePath;
    @Nonnull
    private final List<String> logs;

    /**
     * The list reference is stored as passed, so any later change made to that list shows through
     * getLogs, equals and hashCode.
     */
    public LogStorageResponse(
            @Nonnull final String absoluteFilePath,
            @Nonnull final List<String> logs) {
        this.absoluteFilePath = absoluteFilePath;
        this.logs = logs;
    }

    @Nonnull
    public String getAbsoluteFilePath() {
        return absoluteFilePath;
    }

    @Nonnull
    public List<String> getLogs() {
        return logs;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LogStorageResponse that = (LogStorageResponse) o;
        // Both fields are compared with equals directly, so neither may be null.
        return logs.equals(that.logs)
                && absoluteFilePath.equals(that.absoluteFilePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(absoluteFilePath, logs);
    }

}
