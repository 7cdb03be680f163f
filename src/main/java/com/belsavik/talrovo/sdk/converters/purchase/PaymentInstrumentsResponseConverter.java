/*
 * Maps the payment options reply to a PaymentInstrumentsResponse and back, with a single array as
 * its only content. Both directions hand the array to JsonConverterUtils with PaymentOption as the
 * element type, so each element is handled as a PaymentOption.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the payment options reply, {"paymentOptions": [option, ...]}.
 */
public class PaymentInstrumentsResponseConverter extends BaseConverter<PaymentInstrumentsResponse> {
    /**
     * Package-visible so that code in this package refers to the same spelling, and both
     * directions read and write under one name.
     */
    static final String KEY_PAYMENT_OPTIONS = "paymentOptions";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentInstrumentsResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentInstrumentsResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentInstrumentsResponse convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Collections.emptyList() is passed as the fallback argument for the array, so the
        // response is built from whatever getJSONArray yields for that key.
        return new PaymentInstrumentsResponse(
                jsonConverterUtils.getJSONArray(json, KEY_PAYMENT_OPTIONS, PaymentOption.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentInstrumentsResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        // The list goes back under the same key, so output from this method has the shape the
        // method above reads.
        jsonConverterUtils.putJSONArray(json, KEY_PAYMENT_OPTIONS, model.getPaymentOptions());
        return json;
    }
}
