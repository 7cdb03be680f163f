/*
 * Holds the card, cardholder and billing details for a payment with a card that has not been
 * stored, plus a flag saying whether to save it. Instances come only from the nested Builder,
 * because the constructor is private. The Builder collects raw values through chained setters and
 * then passes every string through StringUtils.getNonEmptyOrNull in build(). Equality and hashing
 * cover all thirteen fields, so two instances match only when every detail and the save flag
 * agree.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements PaymentData. Once built, the fields are final and cannot be changed, so a changed
 * card needs a new Builder pass.
 */
public class NewCardPaymentData implements PaymentData {

    /**
     * Every string field may be null. Nothing here checks format, length or consistency between
     * fields such as card number and expiry.
     */
    @Nullable private final String cardholderName;
    @Nullable private final String firstName;
    @Nullable private final String lastName;
    @Nullable private final String fullPAN;
    @Nullable private final String cardExpiryDate;
    @Nullable private final String securityCode;
    @Nullable private final String addressLine1;
    @Nullable private final String city;
    @Nullable private final String state;
    @Nullable private final String postalCode;
    @Nullable private final String countryCode;
    @Nullable private final String emailAddress;
    /**
     * Primitive flag, so it is never null. It is false unless the Builder's setter was called with
     * true.
     */
    private final boolean shouldSave;

    /**
     * Reachable only from Builder.build(), so every stored string has already been through the
     * getNonEmptyOrNull step.
     */
    private NewCardPaymentData(
            @Nullable final String cardholderName,
            @Nullable final String firstName,
            @Nullable final String lastName,
            @Nullable final String fullPAN,
            @Nullable final String cardExpiryDate,
            @Nullable final String securityCode,
            @Nullable final String addressLine1,
            @Nullable final String city,
            @Nullable final String state,
            @Nullable final String postalCode,
            @Nullable final String countryCode,
            @Nullable final String emailAddress,
            boolean shouldSave) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullPAN = fullPAN;
        this.cardExpiryDate = cardExpiryDate;
        this.securityCode = securityCode;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.shouldSave = shouldSave;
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

    @Nullable
    public String getFullPAN() {
        return fullPAN;
    }

    @Nullable
    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    @Nullable
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    @Nullable
    public String getState() {
        return state;
    }

    @Nullable
    public String getPostalCode() {
        return postalCode;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The one getter in this class marked as overriding a PaymentData method.
     */
    @Nullable
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean getShouldSave() {
        return shouldSave;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a base instance.
     * Objects.equals makes two null fields count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewCardPaymentData that = (NewCardPaymentData) o;
        return Objects.equals(cardholderName, that.cardholderName) &&
               Objects.equals(firstName, that.firstName) &&
               Objects.equals(lastName, that.lastName) &&
               Objects.equals(fullPAN, that.fullPAN) &&
               Objects.equals(cardExpiryDate, that.cardExpiryDate) &&
               Objects.equals(securityCode, that.securityCode) &&
               Objects.equals(addressLine1, that.addressLine1) &&
               Objects.equals(city, that.city) &&
               Objects.equals(state, that.state) &&
               Objects.equals(postalCode, that.postalCode) &&
               Objects.equals(countryCode, that.countryCode) &&
               Objects.equals(emailAddress, that.emailAddress) &&
               shouldSave == that.shouldSave;
    }

    /**
     * Hashes the same thirteen fields that equals compares, which keeps equal objects' hash codes
     * equal. shouldSave is boxed to a Boolean for Objects.hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                cardholderName,
                firstName,
                lastName,
                fullPAN,
                cardExpiryDate,
                securityCode,
                addressLine1,
                city,
                state,
                postalCode,
                countryCode,
                emailAddress,
                shouldSave);
    }

    /**
     * Mutable collector with no required fields. Setters may be called in any order, and a
     * repeated call overwrites the earlier value. build() reads the current values and can be
     * called more than once, giving a separate instance each time.
     */
    public static class Builder {
        @Nullable private String cardholderName;
        @Nullable private String firstName;
        @Nullable private String lastName;
        @Nullable private String fullPAN;
        @Nullable private String cardExpiryDate;
        @Nullable private String securityCode;
        @Nullable private String addressLine1;
        @Nullable private String city;
        @Nullable private String state;
        @Nullable private String postalCode;
        @Nullable private String countryCode;
        @Nullable private String emailAddress;
        /**
         * Defaults to false when setShouldSave is never called.
         */
        private boolean shouldSave;

        /**
         * Each setter stores its argument unchanged and returns this for chaining. Normalisation
         * waits until build(), so overwritten values are never processed.
         */
        @Nonnull
        public Builder setCardholderName(@Nullable String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        @Nonnull
        public Builder setFirstName(@Nullable String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Nonnull
        public Builder setLastName(@Nullable String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Nonnull
        public Builder setFullPAN(@Nullable String fullPAN) {
            this.fullPAN = fullPAN;
            return this;
        }

        @Nonnull
        public Builder setCardExpiryDate(@Nullable String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        @Nonnull
        public Builder setSecurityCode(@Nullable String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        @Nonnull
        public Builder setAddressLine1(@Nullable String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        @Nonnull
        public Builder setCity(@Nullable String city) {
            this.city = city;
            return this;
        }

        @Nonnull
        public Builder setState(@Nullable String state) {
            this.state = state;
            return this;
        }

        @Nonnull
        public Builder setPostalCode(@Nullable String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        @Nonnull
        public Builder setCountryCode(@Nullable String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public Builder setShouldSave(boolean shouldSave) {
            this.shouldSave = shouldSave;
            return this;
        }

        /**
         * Applies getNonEmptyOrNull to each of the twelve strings independently but not to
         * shouldSave. Because no field is mandatory, an empty Builder still yields an instance
         * whose strings are whatever the helper returns for null.
         */
        @Nonnull
        public NewCardPaymentData build() {
            return new NewCardPaymentData(
                    StringUtils.getNonEmptyOrNull(cardholderName),
                    StringUtils.getNonEmptyOrNull(firstName),
                    StringUtils.getNonEmptyOrNull(lastName),
                    StringUtils.getNonEmptyOrNull(fullPAN),
                    StringUtils.getNonEmptyOrNull(cardExpiryDate),
                    StringUtils.getNonEmptyOrNull(securityCode),
                    StringUtils.getNonEmptyOrNull(addressLine1),
                    StringUtils.getNonEmptyOrNull(city),
                    StringUtils.getNonEmptyOrNull(state),
                    StringUtils.getNonEmptyOrNull(postalCode),
                    StringUtils.getNonEmptyOrNull(countryCode),
                    StringUtils.getNonEmptyOrNull(emailAddress),
                    shouldSave);
        }
    }
}
