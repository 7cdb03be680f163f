package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Details of a saved Credit/Debit card used for payment.
 */
public class SavedCard implements PaymentModel {
    /**
     * Payment model that charges a previously saved card by its token.
     */
    @Nonnull
    private final String token;
    @Nullable
    private final String securityCode;
    private final boolean enableMIT;

    public SavedCard(@Nonnull final String token, @Nullable final String securityCode, final boolean enableMIT) {
        this.token = token;
        this.securityCode = securityCode;
        this.enableMIT = enableMIT;
    }

    /**
     * @return Token of the Saved Credit/Debit Card
     */
    @Nonnull
    public String getToken() {
        return token;
    }

    /**
     * @return Optional security code of the credit/debit card
     */
    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * @return A flag that enables Merchant Initiated Transactions
     */
    public boolean isEnableMIT() {
        return enableMIT;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCard savedCard = (SavedCard) o;
        // enableMIT is part of equality, so two cards with the same token and security code but a
        // different flag are unequal. A null securityCode only equals another null.
        return enableMIT == savedCard.enableMIT && Objects.equals(token, savedCard.token) && Objects.equals(
            securityCode, savedCard.securityCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, securityCode, enableMIT);
    }
}
