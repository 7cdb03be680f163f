/*
 * Pairs a saved card's token with an optional receipt address for payment. The private constructor
 * leaves the nested Builder as the only way to create one, and its build refuses to proceed
 * without a token.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.StringUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A saved card whose security code was typed into the SDK's secure text field.
 */
public class SecureSavedCardPaymentData implements PaymentData {

    @Nonnull
    private final String token;
    @Nullable
    private final String emailAddress;

    private SecureSavedCardPaymentData(@Nonnull final String token, @Nullable final String emailAddress) {
        this.token = token;
        this.emailAddress = emailAddress;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    @Nullable
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    public static class Builder {
        @Nullable
        private String token;
        @Nullable
        private String emailAddress;

        @Nonnull
        public Builder setToken(@Nonnull final String token) {
            this.token = token;
            return this;
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public SecureSavedCardPaymentData build() {
            // The check is needed because the builder field starts null and setToken can be
            // skipped or given null; without it the non-null token contract would not hold.
            if (token == null) {
                throw new TalroVoSdkException("Token required");
            }
            // Unlike the token, the email goes through StringUtils.getNonEmptyOrNull.
            return new SecureSavedCardPaymentData(token, StringUtils.getNonEmptyOrNull(emailAddress));
        }
    }
}
