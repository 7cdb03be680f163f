/*
 * Converts a new card entered for payment. Only the card number and the billing address use the
 * OrFail readers; security code, expiry date and cardholder name are plain strings, and save falls
 * back to false. Writing emits the same six keys from the getters, and PaymentConverter places a
 * NewCard under its newCard key.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a new card with its number, security code and billing address.
 */
public class NewCardConverter extends BaseConverter<NewCard> {
    /**
     * The address key here is billingAddress, not the address key that CardInternalConverter uses,
     * although both hold an Address.
     */
    static final String KEY_CARD_NUMBER = "cardNumber";
    static final String KEY_SECURITY_CODE = "securityCode";
    static final String KEY_EXPIRY_DATE = "expiryDate";
    static final String KEY_CARDHOLDER_NAME = "cardholderName";
    static final String KEY_BILLING_ADDRESS = "billingAddress";
    static final String KEY_SAVE = "save";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    NewCardConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(NewCard.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected NewCard convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // Argument order must match the NewCard constructor: number, security code, expiry date,
        // cardholder name, address, then the save flag.
        return new NewCard(
                u.getStringOrFail(json, KEY_CARD_NUMBER),
                u.getString(json, KEY_SECURITY_CODE),
                u.getString(json, KEY_EXPIRY_DATE),
                u.getString(json, KEY_CARDHOLDER_NAME),
                u.getJSONObjectOrFail(json, KEY_BILLING_ADDRESS, Address.class),
                u.getBoolean(json, KEY_SAVE, false));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final NewCard model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_CARD_NUMBER, model.getCardNumber());
        u.putString(json, KEY_SECURITY_CODE, model.getSecurityCode());
        u.putString(json, KEY_EXPIRY_DATE, model.getExpiryDate());
        u.putString(json, KEY_CARDHOLDER_NAME, model.getCardholderName());
        u.putJSONObject(json, KEY_BILLING_ADDRESS, model.getBillingAddress());
        // Written from isSave(), the same flag that is read above with false as its fallback.
        u.putBoolean(json, KEY_SAVE, model.isSave());
        return json;
    }
}
