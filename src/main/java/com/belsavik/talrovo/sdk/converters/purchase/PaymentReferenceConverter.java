/*
 * Maps a payment reference to a PaymentReference and back as a string reference plus an amount.
 * The amount is converted as a nested Price object through JsonConverterUtils in both directions.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the backend's reference for one payment as {"reference", "amount"}.
 */
public class PaymentReferenceConverter extends BaseConverter<PaymentReference> {
    static final String KEY_REFERENCE = "reference";
    static final String KEY_AMOUNT = "amount";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentReferenceConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentReference.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentReference convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Both fields are read with OrFail calls, and the amount is passed to JsonConverterUtils
        // with Price.class so that it is built as a Price.
        return new PaymentReference(
                u.getStringOrFail(json, KEY_REFERENCE),
                u.getJSONObjectOrFail(json, KEY_AMOUNT, Price.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentReference model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_REFERENCE, model.getReference());
        // The amount is written back as a nested object under the same key that the reading side
        // looks up.
        u.putJSONObject(json, KEY_AMOUNT, model.getAmount());
        return json;
    }
}
