/*
 * Card payment details taken from a Google Pay payment data JSON: billing address, email, the
 * tokenized payment credential and the card network. fromPaymentData parses the JSON and fills
 * every field, treating some keys as required and others as optional. The deprecated constructor
 * is still the path the factory uses to build the result. All nine fields are non-null strings, an
 * optional value that is absent is stored as an empty string, and equality covers all nine.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayPaymentData implements PaymentData {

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
    private final String emailAddress;
    /**
     * Taken from paymentMethodData.tokenizationData.token, as returned by getString.
     */
    @Nonnull
    private final String googlePayToken;
    @Nonnull
    private final String network;

    /**
     * Marked deprecated, yet fromPaymentData below builds every instance it returns through it.
     * Arguments are stored as passed, without checks.
     */
    @Deprecated
    public GooglePayPaymentData(
            @Nonnull final String cardholderName,
            @Nonnull final String addressLine1,
            @Nonnull final String city,
            @Nonnull final String state,
            @Nonnull final String postCode,
            @Nonnull final String countryCode,
            @Nonnull final String emailAddress,
            @Nonnull final String googlePayToken,
            @Nonnull final String network) {
        this.cardholderName = cardholderName;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.googlePayToken = googlePayToken;
        this.network = network;
    }

    @Nonnull
    public static GooglePayPaymentData fromPaymentData(@Nonnull final String paymentDataJson)
            throws JSONException {
        // new JSONObject throws JSONException on text that is not a JSON object. getJSONObject and
        // getString throw the same when a key is missing or has the wrong type, so
        // paymentMethodData, tokenizationData.token, email, info and info.billingAddress are all
        // required.
        final JSONObject paymentData = new JSONObject(paymentDataJson);
        final JSONObject paymentMethodData = paymentData.getJSONObject("paymentMethodData");
        final String googlePayToken = paymentMethodData.getJSONObject("tokenizationData")
                .getString("token");
        final String emailAddress = paymentData.getString("email");
        final JSONObject cardInfo = paymentMethodData.getJSONObject("info");

        // optString returns an empty string for an absent key, so a missing card network or
        // billing address part does not fail parsing. For example, a billingAddress without
        // postalCode yields postCode "" and leaves the other fields unchanged.
        final String cardNetwork = cardInfo.optString("cardNetwork");
        final JSONObject billingAddress = cardInfo.getJSONObject("billingAddress");
        // The JSON keys map to fields as follows: name to cardholderName, address1 to
        // addressLine1, locality to city, administrativeArea to state, and postalCode to postCode.
        final String cardholderName = billingAddress.optString("name");
        final String addressLine1 = billingAddress.optString("address1");
        final String city = billingAddress.optString("locality");
        final String state = billingAddress.optString("administrativeArea");
        final String postCode = billingAddress.optString("postalCode");
        final String countryCode = billingAddress.optString("countryCode");

        return new GooglePayPaymentData(
                cardholderName,
                addressLine1,
                city,
                state,
                postCode,
                countryCode,
                emailAddress,
                googlePayToken,
                cardNetwork);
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

    /**
     * Non-null here, unlike in EmptyPaymentData; fromPaymentData takes it from the required email
     * key.
     */
    @Override
    @Nonnull
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public String getGooglePayToken() {
        return googlePayToken;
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
        final GooglePayPaymentData that = (GooglePayPaymentData) o;
        // Compares every field with equals directly. Values built by fromPaymentData are never
        // null, because getString and optString both return a string.
        return cardholderName.equals(that.cardholderName)
                && addressLine1.equals(that.addressLine1)
                && city.equals(that.city)
                && state.equals(that.state)
                && postCode.equals(that.postCode)
                && countryCode.equals(that.countryCode)
                && emailAddress.equals(that.emailAddress)
                && googlePayToken.equals(that.googlePayToken)
                && network.equals(that.network);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                cardholderName,
                addressLine1,
                city,
                state,
                postCode,
                countryCode,
                emailAddress,
                googlePayToken,
                network);
    }

}
