/*
 * Converts the reply to an authorisation. The outcome and the request reference are read with the
 * OrFail readers, the error and the purchase id with the plain getString, and the transactions as
 * a list of AuthTransaction with Collections.emptyList() as the fallback. Writing emits the same
 * five keys.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthTransaction;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the authorisation reply; a non-empty error means the card was refused.
 */
public class AuthResponseConverter extends BaseConverter<AuthResponse> {
    static final String KEY_ERROR = "error";
    static final String KEY_OUTCOME = "outcome";
    static final String KEY_PURCHASE_ID = "purchaseId";
    static final String KEY_REQUEST_REFERENCE = "requestReference";
    static final String KEY_TRANSACTIONS = "transactions";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AuthResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AuthResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthResponse convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // When the fallback list is used, the model holds the immutable Collections.emptyList(),
        // so code that receives these transactions must not add to them.
        return new AuthResponse(
                u.getString(json, KEY_ERROR),
                u.getStringOrFail(json, KEY_OUTCOME),
                u.getString(json, KEY_PURCHASE_ID),
                u.getStringOrFail(json, KEY_REQUEST_REFERENCE),
                u.getJSONArray(json, KEY_TRANSACTIONS, AuthTransaction.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AuthResponse model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_ERROR, model.getError());
        u.putString(json, KEY_OUTCOME, model.getOutcome());
        u.putString(json, KEY_PURCHASE_ID, model.getPurchaseId());
        u.putString(json, KEY_REQUEST_REFERENCE, model.getRequestReference());
        // Writes the model's transaction list back under the same key it was read from, so reading
        // and writing stay symmetric.
        u.putJSONArray(json, KEY_TRANSACTIONS, model.getTransactions());
        return json;
    }
}
