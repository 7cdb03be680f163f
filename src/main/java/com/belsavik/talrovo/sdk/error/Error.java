/*
 * Represents an error as a domain string, an integer code, an optional description and an optional
 * underlying error, forming a chain that the query and description methods walk from the outermost
 * error inward. Every field is final and is set only by the four-argument constructor, to which
 * the shorter constructors delegate with nulls. A chain therefore cannot refer back to an error
 * being built, so each walk ends at a null underlyingError.
 */
package com.belsavik.talrovo.sdk.error;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An SDK error: a domain, a code within it, a description, and the error that caused it, if any.
 */
public class Error {

    @Nonnull
    private final String domain;
    @Nonnull
    private final Integer code;
    @Nullable
    private final String description;
    @Nullable
    private final Error underlyingError;

    public Error(@Nonnull final String domain, @Nonnull final Integer code) {
        this(domain, code, null, null);
    }

    public Error(@Nonnull final String domain, @Nonnull final Integer code, @Nullable final String description) {
        this(domain, code, description, null);
    }

    public Error(
            @Nonnull final String domain,
            @Nonnull final Integer code,
            @Nullable final String description,
            @Nullable final Error underlyingError
    ) {
        this.domain = domain;
        this.code = code;
        this.description = description;
        this.underlyingError = underlyingError;
    }

    @Nonnull
    public String getDomain() {
        return domain;
    }

    @Nonnull
    public Integer getCode() {
        return code;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Error getUnderlyingError() {
        return underlyingError;
    }

    /**
     * True when this error or one beneath it has a domain that starts with the given one, so
     * "network.http" matches "network.http.broker".
     */
    public boolean containsErrorDomain(@Nonnull final String errorDomain) {
        // Matching is a plain string prefix, not split at dots, so "net" also matches
        // "network.http".
        for (Error error = this; error != null; error = error.underlyingError) {
            if (error.domain.startsWith(errorDomain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike containsErrorDomain, this needs an exact domain and an equal code on a single error
     * in the chain. The code is compared with equals because both values are boxed Integers, and
     * == would test identity.
     */
    public boolean containsError(@Nonnull final String errorDomain, @Nonnull final Integer errorCode) {
        for (Error error = this; error != null; error = error.underlyingError) {
            if (error.domain.equals(errorDomain) && error.code.equals(errorCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This error and each one beneath it as "domain/code: description", outermost first.
     */
    @Nonnull
    public String getRecursiveErrorDescription() {
        final StringBuilder builder = new StringBuilder();
        for (Error error = this; error != null; error = error.underlyingError) {
            if (builder.length() > 0) {
                builder.append(" <- ");
            }
            // A null description is appended as the text null. So an error a/1 with no
            // description, caused by b/2 "timeout", gives "a/1: null <- b/2: timeout".
            builder.append(error.domain).append('/').append(error.code).append(": ").append(error.description);
        }
        return builder.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Error error = (Error) o;
        // The underlying errors are compared recursively too, so two errors are equal only when
        // their whole chains match. hashCode folds in the chain the same way.
        return domain.equals(error.domain) && code.equals(error.code)
                && Objects.equals(description, error.description)
                && Objects.equals(underlyingError, error.underlyingError);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, code, description, underlyingError);
    }

    @Override
    public String toString() {
        return getRecursiveErrorDescription();
    }
}
