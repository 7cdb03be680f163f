/*
 * Holds the details of a new card that the app can see: cardholder name, expiry, postal code,
 * whether to keep the card, and a receipt address. The constructor is private, so instances come
 * only from the nested Builder, which collects values through chained setters and passes each text
 * value through StringUtils.getNonEmptyOrNull in build.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.StringUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A new card whose number and security code were typed into the SDK's secure text fields: only the
 * details around them pass through the app.
 */
public class SecureNewCardPaymentData implements PaymentData {

    @Nullable
    private final String cardholderName;
    @Nullable
    private final String cardExpiryDate;
    @Nullable
    private final String postalCode;
    /**
     * This stays false unless the builder's setShouldSave was called with true, since an unset
     * boolean builder field starts false.
     */
    private final boolean shouldSave;
    @Nullable
    private final String emailAddress;

    private SecureNewCardPaymentData(
            @Nullable final String cardholderName,
            @Nullable final String cardExpiryDate,
            @Nullable final String postalCode,
            final boolean shouldSave,
            @Nullable final String emailAddress
    ) {
        this.cardholderName = cardholderName;
        this.cardExpiryDate = cardExpiryDate;
        this.postalCode = postalCode;
        this.shouldSave = shouldSave;
        this.emailAddress = emailAddress;
    }

    @Nullable
    public String getCardholderName() {
        return cardholderName;
    }

    /**
     * MM/YY.
     */
    @Nullable
    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    @Nullable
    public String getPostalCode() {
        return postalCode;
    }

    public boolean shouldSave() {
        return shouldSave;
    }

    @Nullable
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Any setter may be skipped, and its value stays null until build, which never rejects a
     * missing field. Setters return the builder so calls chain, and one builder can be built more
     * than once, each build reading the current values.
     */
    public static class Builder {
        @Nullable
        private String cardholderName;
        @Nullable
        private String cardExpiryDate;
        @Nullable
        private String postalCode;
        private boolean shouldSave;
        @Nullable
        private String emailAddress;

        @Nonnull
        public Builder setCardholderName(@Nullable final String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        @Nonnull
        public Builder setCardExpiryDate(@Nullable final String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        @Nonnull
        public Builder setPostalCode(@Nullable final String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        @Nonnull
        public Builder setShouldSave(final boolean shouldSave) {
            this.shouldSave = shouldSave;
            return this;
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public SecureNewCardPaymentData build() {
            // Each text value is passed through StringUtils.getNonEmptyOrNull here rather than in
            // the setters, so the getters return what that helper gives for the last value set.
            return new SecureNewCardPaymentData(
                    StringUtils.getNonEmptyOrNull(cardholderName),
                    StringUtils.getNonEmptyOrNull(cardExpiryDate),
                    StringUtils.getNonEmptyOrNull(postalCode),
                    shouldSave,
                    StringUtils.getNonEmptyOrNull(emailAddress)
            );
        }
    }
}
