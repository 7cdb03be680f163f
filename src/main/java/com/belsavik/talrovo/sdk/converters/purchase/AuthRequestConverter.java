/*
 * Converts a card authorisation request to and from JSON. Reading takes the amount, payment and
 * rider as nested objects of the given classes, plus the reference and reason strings, and all
 * five go through the OrFail readers. Writing stores the same five keys from the model's getters.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequestReason;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.Rider;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a card authorisation without a purchase: its amount, payment, reference, rider and reason.
 */
public class AuthRequestConverter extends BaseConverter<AuthRequest> {
    static final String KEY_AMOUNT = "amount";
    static final String KEY_TRANSACTION = "transaction";
    static final String KEY_REQUEST_REFERENCE = "requestReference";
    static final String KEY_RIDER = "rider";
    static final String KEY_REASON = "reason";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AuthRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AuthRequest.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthRequest convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Short local alias for the shared helper, used only to keep the reads compact.
        final JsonConverterUtils u = jsonConverterUtils;
        // The reason must be the exact name of an AuthRequestReason constant. Enum.valueOf throws
        // IllegalArgumentException for any other text, including a different letter case, so there
        // is no default reason.
        return new AuthRequest(
                u.getJSONObjectOrFail(json, KEY_AMOUNT, Price.class),
                u.getJSONObjectOrFail(json, KEY_TRANSACTION, Payment.class),
                u.getStringOrFail(json, KEY_REQUEST_REFERENCE),
                u.getJSONObjectOrFail(json, KEY_RIDER, Rider.class),
                AuthRequestReason.valueOf(u.getStringOrFail(json, KEY_REASON)));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AuthRequest model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putJSONObject(json, KEY_AMOUNT, model.getAmount());
        u.putJSONObject(json, KEY_TRANSACTION, model.getTransaction());
        u.putString(json, KEY_REQUEST_REFERENCE, model.getRequestReference());
        u.putJSONObject(json, KEY_RIDER, model.getRider());
        // Writes name(), which is exactly what valueOf accepts on reading, so the reason survives
        // a round trip; a null reason throws NullPointerException here.
        u.putString(json, KEY_REASON, model.getReason().name());
        return json;
    }
}
