/*
 * Holds the five parts of a billing address as given. None is required and nothing is checked or
 * normalised, so an instance may be entirely empty.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nullable;

/**
 * A card's billing address; any part may be missing.
 */
public class Address {

    @Nullable private final String addressLine1;
    @Nullable private final String city;
    @Nullable private final String state;
    @Nullable private final String postCode;
    /**
     * Kept exactly as passed; no format is enforced on it here.
     */
    @Nullable private final String countryCode;

    /**
     * All arguments are Strings, in the order line, city, state, post code, country code; swapping
     * two of them compiles without notice.
     */
    public Address(
            @Nullable final String addressLine1,
            @Nullable final String city,
            @Nullable final String state,
            @Nullable final String postCode,
            @Nullable final String countryCode) {
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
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
    public String getPostCode() {
        return postCode;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }
}
