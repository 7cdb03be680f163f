/*
 * Converts the fee reply. BrokerResponseConverter handles the envelope, and these two methods
 * handle only the body, which is a single fee price under the key fee.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fee reply: the broker envelope and {"fee": price}.
 */
public class CalculateFeeResponseConverter extends BrokerResponseConverter<CalculateFeeResponse> {
    static final String KEY_FEE = "fee";

    CalculateFeeResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CalculateFeeResponse.class, jsonConverterUtils);
    }

    @Nonnull
    @Override
    protected CalculateFeeResponse convertBody(@Nonnull final JSONObject json) throws JSONException {
        // The fee is read with the plain getJSONObject rather than an OrFail reader.
        // jsonConverterUtils is not declared in this class, so it comes from the superclass.
        return new CalculateFeeResponse(jsonConverterUtils.getJSONObject(json, KEY_FEE, Price.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertBodyToJSONObject(@Nonnull final CalculateFeeResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putJSONObject(json, KEY_FEE, model.getFee());
        return json;
    }
}
