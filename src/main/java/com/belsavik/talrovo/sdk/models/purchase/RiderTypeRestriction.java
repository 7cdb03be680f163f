/*
 * Immutable pairing of a numeric rider type with its description, compared by value so that
 * restrictions can be matched or kept in hash-based sets.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * A rider type a product is limited to.
 */
public class RiderTypeRestriction {

    @Nonnull
    private final Integer riderType;
    @Nonnull
    private final String description;

    public RiderTypeRestriction(@Nonnull final Integer riderType, @Nonnull final String description) {
        this.riderType = riderType;
        this.description = description;
    }

    @Nonnull
    public Integer getRiderType() {
        return riderType;
    }

    @Nonnull
    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RiderTypeRestriction that = (RiderTypeRestriction) o;
        // riderType is a boxed Integer, so it is compared with equals; == would compare references
        // and fail for values outside the small-integer cache.
        return riderType.equals(that.riderType) && description.equals(that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(riderType, description);
    }
}
