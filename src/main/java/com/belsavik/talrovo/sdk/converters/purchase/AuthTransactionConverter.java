/*
 * Converts one transaction inside an authorisation reply. Status and amount are read with the
 * OrFail readers, and approval code, funding source and merchant reference are plain strings. The
 * new-card and saved-card details are nested objects read with the plain getJSONObject, so a
 * transaction may carry either, both or neither. Writing emits the same seven keys from the
 * model's getters.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthTransaction;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCardResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardResponse;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one transaction of an authorisation, with the card saved by it.
 */
public class AuthTransactionConverter extends BaseConverter<AuthTransaction> {
    /**
     * The keys newCard and savedCard are the same names PaymentConverter uses on the request side,
     * but here they hold NewCardResponse and SavedCardResponse.
     */
    static final String KEY_STATUS = "status";
    static final String KEY_AMOUNT = "amount";
    static final String KEY_APPROVAL_CODE = "approvalCode";
    static final String KEY_FUNDING_SOURCE = "fundingSource";
    static final String KEY_MERCHANT_REFERENCE = "merchantReference";
    static final String KEY_NEW_CARD = "newCard";
    static final String KEY_SAVED_CARD = "savedCard";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    AuthTransactionConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AuthTransaction.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AuthTransaction convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Argument order must match the AuthTransaction constructor: status, amount, the three
        // plain strings, then the two card details.
        return new AuthTransaction(
                u.getStringOrFail(json, KEY_STATUS),
                u.getJSONObjectOrFail(json, KEY_AMOUNT, Price.class),
                u.getString(json, KEY_APPROVAL_CODE),
                u.getString(json, KEY_FUNDING_SOURCE),
                u.getString(json, KEY_MERCHANT_REFERENCE),
                u.getJSONObject(json, KEY_NEW_CARD, NewCardResponse.class),
                u.getJSONObject(json, KEY_SAVED_CARD, SavedCardResponse.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AuthTransaction model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_STATUS, model.getStatus());
        u.putJSONObject(json, KEY_AMOUNT, model.getAmount());
        u.putString(json, KEY_APPROVAL_CODE, model.getApprovalCode());
        u.putString(json, KEY_FUNDING_SOURCE, model.getFundingSource());
        u.putString(json, KEY_MERCHANT_REFERENCE, model.getMerchantReference());
        // There is no null check before these two writes, so absent card details are passed to
        // putJSONObject unchanged.
        u.putJSONObject(json, KEY_NEW_CARD, model.getNewCard());
        u.putJSONObject(json, KEY_SAVED_CARD, model.getSavedCard());
        return json;
    }
}
