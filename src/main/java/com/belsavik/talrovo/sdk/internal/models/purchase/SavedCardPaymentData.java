package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Payment data for a purchase made with a saved Credit/Debit card.
 */
public class SavedCardPaymentData implements PaymentData {
    @Nonnull
    private final String token;
    @Nullable
    private final String securityCode;
    @Nullable
    private final String emailAddress;

    /**
     * The constructor is private, so instances only come from Builder.build, which rejects a null
     * token.
     */
    private SavedCardPaymentData(
        @Nonnull final String token,
        @Nullable final String securityCode,
        @Nullable final String emailAddress
    ) {
        this.token = token;
        this.securityCode = securityCode;
        this.emailAddress = emailAddress;
    }

    /**
     * Token
     * @return A token representing the Saved Credit/Debit Card
     */
    @Nonnull
    public String getToken() {
        return token;
    }

    /**
     * Security Code
     * @return Optional security code of the credit/debit card
     */
    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * Email Address
     * @return Optional email address
     */
    @Nullable
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCardPaymentData that = (SavedCardPaymentData) o;
        // token is dereferenced directly. This relies on build having rejected a null token.
        return token.equals(that.token) && Objects.equals(securityCode, that.securityCode) && Objects.equals(
            emailAddress,
            that.emailAddress
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, securityCode, emailAddress);
    }

    /**
     * The builder is mutable and build does not reset it. Calling build twice gives equal objects,
     * and calling a setter again overwrites the earlier value.
     */
    public static class Builder {
        @Nullable
        private String token;
        @Nullable
        private String securityCode;
        @Nullable
        private String emailAddress;

        /**
         * A token representing the Saved Credit/Debit Card.
         * Corresponds to {@link SavedCardPaymentData#getToken()}
         * Required
         */
        @Nonnull
        public Builder setToken(@Nonnull final String token) {
            this.token = token;
            return this;
        }

        /**
         * Set an optional security code of the credit/debit card
         * Corresponds to {@link SavedCardPaymentData#getSecurityCode()}
         * Non-required. Can be null or empty.
         */
        @Nonnull
        public Builder setSecurityCode(@Nullable final String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        /**
         * Set the optional email address.
         * Corresponds to {@link SavedCardPaymentData#getEmailAddress()}
         * Non-required. Can be null or empty.
         */
        @Nonnull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        /**
         * @return Built Saved Card Payment Data
         */
        @Nonnull
        public SavedCardPaymentData build() {
            // Only null is rejected here; an empty token is stored unchanged.
            if (token == null) {
                throw new TalroVoSdkException("Token required");
            }
            // Unlike the token, both optional values go through StringUtils.getNonEmptyOrNull
            // before they are stored.
            return new SavedCardPaymentData(token, StringUtils.getNonEmptyOrNull(securityCode), StringUtils.getNonEmptyOrNull(emailAddress));
        }
    }
}
