package com.belsavik.talrovo.sdk.platform.time;

import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Converts between ISO-8601 UTC timestamps and epoch milliseconds.
 */
public interface TimestampConverter {

    @Nonnull
    Result<Long> convertTimestamp(@Nonnull String isoTimestamp);

    @Nonnull
    String convertTimestamp(long epochTimestamp);
}
