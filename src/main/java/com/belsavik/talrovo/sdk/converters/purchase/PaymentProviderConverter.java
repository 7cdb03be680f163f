/*
 * Maps a payment provider's token data to a PaymentProvider and back. Reading takes every field
 * through the OrFail variants of JsonConverterUtils, including the billing address, which is
 * converted as a nested Address object. Writing puts the same five keys back, with the address as
 * a nested object.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentProvider;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a payment provider's (Google Pay's) token with its card network, cardholder and billing address.
 */
public class PaymentProviderConverter extends BaseConverter<PaymentProvider> {
    static final String KEY_PROVIDER = "provider";
    static final String KEY_TOKEN = "token";
    static final String KEY_NETWORK = "network";
    static final String KEY_CARDHOLDER_NAME = "cardholderName";
    static final String KEY_BILLING_ADDRESS = "billingAddress";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentProviderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentProvider.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentProvider convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Unlike the other converters here, every field is read with an OrFail call, and the
        // arguments follow the order of the PaymentProvider constructor.
        return new PaymentProvider(
                u.getStringOrFail(json, KEY_PROVIDER),
                u.getStringOrFail(json, KEY_TOKEN),
                u.getStringOrFail(json, KEY_NETWORK),
                u.getStringOrFail(json, KEY_CARDHOLDER_NAME),
                u.getJSONObjectOrFail(json, KEY_BILLING_ADDRESS, Address.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentProvider model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_PROVIDER, model.getProvider());
        u.putString(json, KEY_TOKEN, model.getToken());
        u.putString(json, KEY_NETWORK, model.getNetwork());
        u.putString(json, KEY_CARDHOLDER_NAME, model.getCardholderName());
        // The address is written as a nested object through JsonConverterUtils, which mirrors
        // getJSONObjectOrFail with Address.class on the reading side.
        u.putJSONObject(json, KEY_BILLING_ADDRESS, model.getBillingAddress());
        return json;
    }
}
