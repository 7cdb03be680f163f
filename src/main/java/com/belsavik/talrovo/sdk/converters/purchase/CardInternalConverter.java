/*
 * Converts a saved card to and from JSON. Card type, expiry date, last four and saved token use
 * the OrFail readers. Cardholder name and first six are given an empty-string fallback, label has
 * no fallback, missing fields fall back to an empty list, and the two flags fall back to false.
 * The address is read first so that a null one can be swapped for an Address with every part null
 * before the card is built.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.CardInternal;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a saved card; a missing address reads as an empty one.
 */
public class CardInternalConverter extends BaseConverter<CardInternal> {
    /**
     * Eleven keys, each read once and written once, so both methods must be kept in step when a
     * key is added or renamed.
     */
    static final String KEY_CARD_TYPE = "cardType";
    static final String KEY_CARDHOLDER_NAME = "cardholderName";
    static final String KEY_EXPIRY_DATE = "expiryDate";
    static final String KEY_LABEL = "label";
    static final String KEY_FIRST_SIX = "firstSix";
    static final String KEY_LAST_FOUR = "lastFour";
    static final String KEY_SAVED_TOKEN = "savedToken";
    static final String KEY_ADDRESS = "address";
    static final String KEY_MISSING_FIELDS = "missingFields";
    static final String KEY_MIT_ENABLED = "mitEnabled";
    static final String KEY_REQUIRES_SECURITY_CODE = "requiresSecurityCode";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CardInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(CardInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected CardInternal convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Read on its own line because the plain getJSONObject can give null, which the ternary
        // below replaces with an all-null Address, so the card built here always holds an address.
        final Address address = u.getJSONObject(json, KEY_ADDRESS, Address.class);
        // Argument order must match the CardInternal constructor. Missing fields use the immutable
        // Collections.emptyList() as their fallback, so that list must not be added to when the
        // fallback is used.
        return new CardInternal(
                u.getStringOrFail(json, KEY_CARD_TYPE),
                u.getString(json, KEY_CARDHOLDER_NAME, ""),
                u.getStringOrFail(json, KEY_EXPIRY_DATE),
                u.getString(json, KEY_LABEL),
                u.getString(json, KEY_FIRST_SIX, ""),
                u.getStringOrFail(json, KEY_LAST_FOUR),
                u.getStringOrFail(json, KEY_SAVED_TOKEN),
                address != null ? address : new Address(null, null, null, null, null),
                u.getJSONArray(json, KEY_MISSING_FIELDS, String.class, Collections.emptyList()),
                u.getBoolean(json, KEY_MIT_ENABLED, false),
                u.getBoolean(json, KEY_REQUIRES_SECURITY_CODE, false));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final CardInternal model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_CARD_TYPE, model.getCardType());
        u.putString(json, KEY_CARDHOLDER_NAME, model.getCardholderName());
        u.putString(json, KEY_EXPIRY_DATE, model.getExpiryDate());
        u.putString(json, KEY_LABEL, model.getLabel());
        u.putString(json, KEY_FIRST_SIX, model.getFirstSix());
        u.putString(json, KEY_LAST_FOUR, model.getLastFour());
        u.putString(json, KEY_SAVED_TOKEN, model.getSavedToken());
        // Reading never leaves the address null, so the all-null substitute reaches putJSONObject
        // here just like a real address.
        u.putJSONObject(json, KEY_ADDRESS, model.getAddress());
        u.putJSONArray(json, KEY_MISSING_FIELDS, model.getMissingFields());
        u.putBoolean(json, KEY_MIT_ENABLED, model.isMitEnabled());
        // The getter for this flag is requiresSecurityCode() rather than an is-prefixed name, and
        // it is paired with the requiresSecurityCode key.
        u.putBoolean(json, KEY_REQUIRES_SECURITY_CODE, model.requiresSecurityCode());
        return json;
    }
}
