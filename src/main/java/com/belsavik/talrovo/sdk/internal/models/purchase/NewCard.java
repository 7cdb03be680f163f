/*
 * Holds an unsaved card's details as one kind of payment model: the full number, an optional
 * security code, expiry and holder, a billing address, and a flag asking to save it. Values are
 * set once and only read back.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A card not yet saved, with its full number and security code; save asks the backend to keep it
 * for the account.
 */
public class NewCard implements PaymentModel {

    @Nonnull private final String cardNumber;
    /**
     * Nullable, so a payment may be built without a code; only the card number and the address are
     * required.
     */
    @Nullable private final String securityCode;
    @Nullable private final String expiryDate;
    @Nullable private final String cardholderName;
    @Nonnull private final Address billingAddress;
    private final boolean save;

    public NewCard(
            @Nonnull final String cardNumber,
            @Nullable final String securityCode,
            @Nullable final String expiryDate,
            @Nullable final String cardholderName,
            @Nonnull final Address billingAddress,
            final boolean save) {
        this.cardNumber = cardNumber;
        this.securityCode = securityCode;
        this.expiryDate = expiryDate;
        this.cardholderName = cardholderName;
        this.billingAddress = billingAddress;
        this.save = save;
    }

    @Nonnull
    public String getCardNumber() {
        return cardNumber;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * MM/YY.
     */
    @Nullable
    public String getExpiryDate() {
        return expiryDate;
    }

    @Nullable
    public String getCardholderName() {
        return cardholderName;
    }

    @Nonnull
    public Address getBillingAddress() {
        return billingAddress;
    }

    /**
     * Returns the flag given at construction; nothing here acts on it.
     */
    public boolean isSave() {
        return save;
    }
}
