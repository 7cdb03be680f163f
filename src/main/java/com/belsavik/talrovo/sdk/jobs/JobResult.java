/*
 * Holds the outcome of a job as a success value or an Error, plus an optional time spent on
 * networking; callers check hasFailed and then read the matching side through either pair of
 * getters.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.Error;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class JobResult<S> {
    private final S success;
    private final Error failure;

    /**
     * Null when the creator gave no timing, as the two-argument constructor and successResult
     * always do.
     */
    @Nullable
    private final Long networkingDurationMillis;

    /**
     * Delegates with a null duration, so results built this way never report networking time.
     */
    public JobResult(S success, Error failure) {
        this(success, failure, null);
    }

    public JobResult(S success, Error failure, @Nullable Long networkingDurationMillis) {
        this.success = success;
        this.failure = failure;
        this.networkingDurationMillis = networkingDurationMillis;
    }

    public S getSuccess() {
        return success;
    }

    public Error getFailure() {
        return failure;
    }

    /**
     * The names the app reads a result by: {@code response} is the success, {@code error} the failure.
     */
    public S getResponse() {
        return success;
    }

    public Error getError() {
        return failure;
    }

    /**
     * Only the failure field decides this: a result holding both values counts as failed, and
     * successResult(null) counts as succeeded even though getSuccess returns null.
     */
    public boolean hasFailed() {
        return failure != null;
    }

    @Nullable
    public Long getNetworkingDurationMillis() {
        return networkingDurationMillis;
    }

    /**
     * The duration takes part in equality, so two results with the same success but timings of 120
     * and 150 ms are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JobResult<?> jobResult = (JobResult<?>) o;
        return Objects.equals(success, jobResult.success) &&
                Objects.equals(failure, jobResult.failure) &&
                Objects.equals(networkingDurationMillis, jobResult.networkingDurationMillis);
    }

    @Override
    public int hashCode() {
        return Objects.hash(success, failure, networkingDurationMillis);
    }

    @Nonnull
    public static <T> JobResult<T> successResult(@Nullable T success) {
        return new JobResult<>(success, null);
    }

    @Nonnull
    public static <T> JobResult<T> failureResult(@Nonnull Error error) {
        return failureResult(error, null);
    }

    /**
     * The success side is always null here, so getResponse on such a result returns null.
     */
    @Nonnull
    public static <T> JobResult<T> failureResult(@Nonnull Error error, @Nullable Long networkingDurationMillis) {
        return new JobResult<>(null, error, networkingDurationMillis);
    }
}
