/*
 * Carries the values used to change a saved card: an optional cardholder name, first and last
 * names and expiry date, plus a required address. All five fields are final and are copied
 * straight from the constructor without checks. Equality and hashing use all five.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UpdateSavedCardRequest {

    @Nullable
    private final String cardholderName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String expiryDate;
    @Nonnull
    private final Address address;

    /**
     * Address comes before expiryDate here, unlike the field order, so positional calls must match
     * this parameter list.
     */
    public UpdateSavedCardRequest(
        @Nullable final String cardholderName,
        @Nullable final String firstName,
        @Nullable final String lastName,
        @Nonnull final Address address,
        @Nullable final String expiryDate
    ) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expiryDate = expiryDate;
        this.address = address;
    }

    @Nullable
    public String getCardholderName() {
        return cardholderName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nonnull
    public Address getAddress() {
        return address;
    }

    @Nullable
    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    @SuppressWarnings("squid:S1067")
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UpdateSavedCardRequest that = (UpdateSavedCardRequest) o;
        // The four nullable strings go through Objects.equals. Address is compared with its own
        // equals, so it must be non-null as annotated or this line throws NullPointerException.
        return Objects.equals(cardholderName, that.cardholderName)
            && Objects.equals(firstName, that.firstName)
            && Objects.equals(lastName, that.lastName)
            && address.equals(that.address)
            && Objects.equals(expiryDate, that.expiryDate);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal requests hash alike.
        return Objects.hash(cardholderName, firstName, lastName, address, expiryDate);
    }
}
