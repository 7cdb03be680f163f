/*
 * Converts a billing address to and from JSON under five fixed string keys. Reading passes the
 * five values straight to the Address constructor in the order line, city, state, post code,
 * country code, and writing fetches them back through the getters under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a billing address; every part is optional.
 */
public class AddressConverter extends BaseConverter<Address> {
    /**
     * These key names are package-visible, so other code in this package can reuse them; renaming
     * one changes the JSON key used in both directions.
     */
    static final String KEY_ADDRESS_LINE_1 = "addressLine1";
    static final String KEY_CITY = "city";
    static final String KEY_STATE = "state";
    static final String KEY_POST_CODE = "postCode";
    static final String KEY_COUNTRY_CODE = "countryCode";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AddressConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Address.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Address convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Argument order must match the Address constructor, because all five values are strings
        // and a swap would mix fields without any type error.
        return new Address(
                jsonConverterUtils.getString(json, KEY_ADDRESS_LINE_1),
                jsonConverterUtils.getString(json, KEY_CITY),
                jsonConverterUtils.getString(json, KEY_STATE),
                jsonConverterUtils.getString(json, KEY_POST_CODE),
                jsonConverterUtils.getString(json, KEY_COUNTRY_CODE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Address model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_ADDRESS_LINE_1, model.getAddressLine1());
        jsonConverterUtils.putString(json, KEY_CITY, model.getCity());
        jsonConverterUtils.putString(json, KEY_STATE, model.getState());
        jsonConverterUtils.putString(json, KEY_POST_CODE, model.getPostCode());
        jsonConverterUtils.putString(json, KEY_COUNTRY_CODE, model.getCountryCode());
        return json;
    }
}
