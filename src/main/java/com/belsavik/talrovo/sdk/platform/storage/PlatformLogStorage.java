package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.models.logging.LogStorageResponse;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * A store of log lines kept in batches (files) until they are uploaded.
 */
public interface PlatformLogStorage {

    @Nonnull
    Result<Void> saveLogs(@Nonnull List<String> logs);

    /**
     * Takes the oldest batch out of the store: a success holding null when there is none. The
     * batch stays out until it is deleted or reinstated.
     */
    @Nonnull
    Result<LogStorageResponse> takeOldestLogs();

    @Nonnull
    Result<Void> deleteLogs(@Nonnull String absoluteFilePath);

    /**
     * Puts a taken batch back, in its old place in the order.
     */
    @Nonnull
    Result<Void> reinstateLogFile(@Nonnull String absoluteFilePath);

    /**
     * Adds a copy of the given file (of any store) as this store's newest batch.
     */
    @Nonnull
    Result<Void> copyLogFile(@Nonnull String absoluteFilePath);
}
