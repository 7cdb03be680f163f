package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ApplePayPaymentData implements PaymentData {

    /**
     * Every field is Nonnull, and equals relies on that; the constructor stores the arguments in
     * field order with no checks, so swapping two of its String arguments still compiles.
     */
    @Nonnull
    private final String cardholderName;
    @Nonnull
    private final String addressLine1;
    @Nonnull
    private final String city;
    @Nonnull
    private final String state;
    @Nonnull
    private final String postCode;
    @Nonnull
    private final String countryCode;
    @Nonnull
    private final String applePayToken;
    @Nonnull
    private final String emailAddress;
    @Nonnull
    private final String network;

    public ApplePayPaymentData(
            @Nonnull final String cardholderName,
            @Nonnull final String addressLine1,
            @Nonnull final String city,
            @Nonnull final String state,
            @Nonnull final String postCode,
            @Nonnull final String countryCode,
            @Nonnull final String applePayToken,
            @Nonnull final String emailAddress,
            @Nonnull final String network) {
        this.cardholderName = cardholderName;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
        this.applePayToken = applePayToken;
        this.emailAddress = emailAddress;
        this.network = network;
    }

    @Nonnull
    public String getCardholderName() {
        return cardholderName;
    }

    @Nonnull
    public String getAddressLine1() {
        return addressLine1;
    }

    @Nonnull
    public String getCity() {
        return city;
    }

    @Nonnull
    public String getState() {
        return state;
    }

    @Nonnull
    public String getPostCode() {
        return postCode;
    }

    @Nonnull
    public String getCountryCode() {
        return countryCode;
    }

    @Nonnull
    public String getApplePayToken() {
        return applePayToken;
    }

    /**
     * The only getter marked Override, so it implements or overrides a PaymentData method; none of
     * the other getters carries that mark.
     */
    @Override
    @Nonnull
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public String getNetwork() {
        return network;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ApplePayPaymentData that = (ApplePayPaymentData) o;
        // Relies on every field of this object being non-null, because equals is called on each
        // one directly; the comparison stops at the first field that differs.
        return cardholderName.equals(that.cardholderName)
                && addressLine1.equals(that.addressLine1)
                && city.equals(that.city)
                && state.equals(that.state)
                && postCode.equals(that.postCode)
                && countryCode.equals(that.countryCode)
                && applePayToken.equals(that.applePayToken)
                && emailAddress.equals(that.emailAddress)
                && network.equals(that.network);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the nine values with 31 in the same order that equals compares them,
        // so equal objects get equal hash codes.
        return Objects.hash(cardholderName, addressLine1, city, state, postCode, countryCode, applePayToken, emailAddress, network);
    }
}
