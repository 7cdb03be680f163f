package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

/**
 * A payment made through a payment provider's sheet (Google Pay): the provider, its token for the
 * payment gateway, the card network and the cardholder and billing address the sheet gave.
 */
public class PaymentProvider implements PaymentModel {

    public static final String GOOGLE_PAY = "GOOGLE_PAY";

    @Nonnull private final String provider;
    @Nonnull private final String token;
    @Nonnull private final String network;
    @Nonnull private final String cardholderName;
    @Nonnull private final Address billingAddress;

    public PaymentProvider(
            @Nonnull final String provider,
            @Nonnull final String token,
            @Nonnull final String network,
            @Nonnull final String cardholderName,
            @Nonnull final Address billingAddress) {
        this.provider = provider;
        this.token = token;
        this.network = network;
        this.cardholderName = cardholderName;
        this.billingAddress = billingAddress;
    }

    @Nonnull
    public String getProvider() {
        return provider;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    @Nonnull
    public String getNetwork() {
        return network;
    }

    @Nonnull
    public String getCardholderName() {
        return cardholderName;
    }

    @Nonnull
    public Address getBillingAddress() {
        return billingAddress;
    }
}
