/*
 * Acts as a value object: two instances with the same type and description are equal and hash
 * alike, so they can be kept in sets or used to remove duplicates.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * A piece of identity a rider must show to travel on a product, e.g. a student card.
 */
public class RequiredIdentityInformation {

    @Nonnull
    private final String type;
    @Nonnull
    private final String description;

    public RequiredIdentityInformation(@Nonnull final String type, @Nonnull final String description) {
        this.type = type;
        this.description = description;
    }

    @Nonnull
    public String getType() {
        return type;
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
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain one,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RequiredIdentityInformation that = (RequiredIdentityInformation) o;
        // Both fields are declared non-null, so equals is called on them directly without a null
        // guard.
        return type.equals(that.type) && description.equals(that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, description);
    }
}
