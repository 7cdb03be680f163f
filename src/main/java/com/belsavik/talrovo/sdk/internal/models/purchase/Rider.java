/*
 * Pairs a rider's user identity with an email address as an immutable value, with equality and
 * hashing over both fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.Objects;

import javax.annotation.Nonnull;

public class Rider {

    @Nonnull
    private final UserIdentity riderIdentity;
    @Nonnull
    private final String email;

    /**
     * Nothing checks the email format or rejects null; the string is stored exactly as given.
     */
    public Rider(@Nonnull final UserIdentity riderIdentity, @Nonnull final String email) {
        this.riderIdentity = riderIdentity;
        this.email = email;
    }

    @Nonnull
    public UserIdentity getRiderIdentity() {
        return riderIdentity;
    }

    @Nonnull
    public String getEmail() {
        return email;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two riders are equal only when both identity and email match, so the same identity with
        // a different email counts as a distinct rider.
        final Rider rider = (Rider) o;
        return Objects.equals(riderIdentity, rider.riderIdentity) &&
            Objects.equals(email, rider.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(riderIdentity, email);
    }
}
