package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Reporting an error of a feature area to the caller.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * The failure result holding the error; module names the area it came from.
     */
    @Nonnull
    public static <T> JobResult<T> notifyError(@Nonnull final Error error, @Nonnull final String module) {
        return JobResult.failureResult(error);
    }
}
