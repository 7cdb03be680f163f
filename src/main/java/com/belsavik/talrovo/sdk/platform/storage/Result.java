/*
 * Pairs an optional value with an optional Error; hasFailed is the one test of the outcome, since
 * a success may hold null.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Outcome of a platform call: failed exactly when failure is non-null.
 */
public class Result<T> {

    @Nullable
    private final T success;
    @Nullable
    private final Error failure;

    public Result(@Nullable final T success, @Nullable final Error failure) {
        this.success = success;
        this.failure = failure;
    }

    @Nullable
    public T getSuccess() {
        return success;
    }

    @Nullable
    public Error getFailure() {
        return failure;
    }

    public boolean hasFailed() {
        // Only the error decides: success(null), which a missing file or an empty log store
        // returns, is still a success.
        return failure != null;
    }

    @Nonnull
    public static <T> Result<T> success(@Nullable final T success) {
        return new Result<>(success, null);
    }

    @Nonnull
    public static <T> Result<T> failure(@Nonnull final Error failure) {
        // A failure carries no value, so getSuccess returns null.
        return new Result<>(null, failure);
    }
}
