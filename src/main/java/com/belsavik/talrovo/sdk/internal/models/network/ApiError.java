/*
 * Carries an API error as an immutable code, a message and optional extra detail, with equality
 * and hashing based on all three values.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Internal representation of an Api Error.
 */
public class ApiError {

    @Nonnull
    private final String errorCode;

    @Nonnull
    private final String message;

    /**
     * The only optional field; null means no extra detail was supplied, and both equals and
     * hashCode accept it.
     */
    @Nullable
    private final String moreInfo;

    public ApiError(
            @Nonnull final String errorCode,
            @Nonnull final String message,
            @Nullable final String moreInfo) {
        this.errorCode = errorCode;
        this.message = message;
        this.moreInfo = moreInfo;
    }

    @Nonnull
    public String getErrorCode() {
        return errorCode;
    }

    @Nonnull
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getMoreInfo() {
        return moreInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ApiError apiError = (ApiError) o;
        // Calls equals directly on errorCode and message, so both must be non-null; moreInfo goes
        // through Objects.equals, where two nulls count as equal.
        return errorCode.equals(apiError.errorCode) && message
                .equals(apiError.message) && Objects.equals(moreInfo, apiError.moreInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorCode, message, moreInfo);
    }
}
