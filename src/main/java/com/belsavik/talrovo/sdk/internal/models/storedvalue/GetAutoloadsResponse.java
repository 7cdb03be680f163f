/*
 * Wraps a list of autoload records and compares by that list.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetAutoloadsResponse {

    /**
     * The list is kept by reference as passed, and an empty list is accepted.
     */
    @Nonnull
    private final List<AutoloadInternal> autoloads;

    public GetAutoloadsResponse(@Nonnull final List<AutoloadInternal> autoloads) {
        this.autoloads = autoloads;
    }

    @Nonnull
    public List<AutoloadInternal> getAutoloads() {
        return autoloads;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final GetAutoloadsResponse that = (GetAutoloadsResponse) obj;
        return Objects.equals(autoloads, that.autoloads);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the list in an array, so the result is 31 plus the list's hash; an
        // empty list, whose hash is 1, gives 32.
        return Objects.hash(autoloads);
    }
}
