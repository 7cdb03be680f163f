/*
 * Maps a payment option to a PaymentOption and back, key by key. Most fields go through
 * JsonConverterUtils. Two fields are maps of string lists, and a private pair of helpers reads
 * them from, and writes them to, nested objects. The two Google Pay request objects are held in
 * the model as JSON text: reading serialises them with toString, and writing parses the text back
 * into an object with putJson. As a result, the key order inside those objects can change on a
 * round trip.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.CardInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a payment option; only "type" is required. The Google Pay requests are JSON objects,
 * kept as their text; the per-country and per-field lists are objects of string arrays.
 */
public class PaymentOptionConverter extends BaseConverter<PaymentOption> {
    /**
     * These keys are package-visible and shared by both directions. Renaming one changes both what
     * is read and what is written.
     */
    static final String KEY_TYPE = "type";
    static final String KEY_NAME = "name";
    static final String KEY_LEDGER_POSITION = "ledgerPosition";
    static final String KEY_BALANCE = "balance";
    static final String KEY_SUPPORTS_3DS = "supports3ds";
    static final String KEY_CAN_SAVE = "canSave";
    static final String KEY_REQUIRED_FIELDS = "requiredFields";
    static final String KEY_OPTIONAL_FIELDS = "optionalFields";
    static final String KEY_COUNTRIES_REQUIRING_STATE = "countriesRequiringState";
    static final String KEY_PERMITTED_FIELD_VALUES = "permittedFieldValues";
    static final String KEY_CARDS = "cards";
    static final String KEY_MINIMUM_SPLIT_PAYMENT_AMOUNT = "minimumSplitPaymentAmount";
    /**
     * Unlike the other keys, these two hold whole JSON objects that the model carries as strings,
     * not as parsed fields.
     */
    static final String KEY_IS_READY_TO_PAY_REQUEST = "isReadyToPayRequest";
    static final String KEY_PAYMENT_DATA_REQUEST = "paymentDataRequest";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentOptionConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentOption.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaymentOption convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The short alias only keeps the long positional argument list below readable.
        final JsonConverterUtils u = jsonConverterUtils;
        // The arguments are positional and must stay in the order of the PaymentOption
        // constructor. json.isNull is true both when a request key is missing and when it holds
        // JSON null, and either gives a null string. Any other non-object value makes
        // getJSONObject throw JSONException, which fails the whole option.
        return new PaymentOption(
                u.getStringOrFail(json, KEY_TYPE),
                u.getString(json, KEY_NAME),
                u.getString(json, KEY_LEDGER_POSITION),
                u.getJSONObject(json, KEY_BALANCE, Price.class),
                u.getBoolean(json, KEY_SUPPORTS_3DS, false),
                u.getBoolean(json, KEY_CAN_SAVE, false),
                u.getJSONArray(json, KEY_REQUIRED_FIELDS, String.class, Collections.emptyList()),
                u.getJSONArray(json, KEY_OPTIONAL_FIELDS, String.class, Collections.emptyList()),
                getListMap(json, KEY_COUNTRIES_REQUIRING_STATE),
                getListMap(json, KEY_PERMITTED_FIELD_VALUES),
                u.getJSONArray(json, KEY_CARDS, CardInternal.class, Collections.emptyList()),
                u.getInteger(json, KEY_MINIMUM_SPLIT_PAYMENT_AMOUNT),
                json.isNull(KEY_IS_READY_TO_PAY_REQUEST) ? null : json.getJSONObject(KEY_IS_READY_TO_PAY_REQUEST).toString(),
                json.isNull(KEY_PAYMENT_DATA_REQUEST) ? null : json.getJSONObject(KEY_PAYMENT_DATA_REQUEST).toString());
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentOption model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putString(json, KEY_TYPE, model.getType());
        u.putString(json, KEY_NAME, model.getName());
        u.putString(json, KEY_LEDGER_POSITION, model.getLedgerPosition());
        u.putJSONObject(json, KEY_BALANCE, model.getBalance());
        u.putBoolean(json, KEY_SUPPORTS_3DS, model.supports3ds());
        u.putBoolean(json, KEY_CAN_SAVE, model.canSave());
        u.putJSONArray(json, KEY_REQUIRED_FIELDS, model.getRequiredFields());
        u.putJSONArray(json, KEY_OPTIONAL_FIELDS, model.getOptionalFields());
        putListMap(json, KEY_COUNTRIES_REQUIRING_STATE, model.getCountriesRequiringState());
        putListMap(json, KEY_PERMITTED_FIELD_VALUES, model.getPermittedFieldValues());
        u.putJSONArray(json, KEY_CARDS, model.getCards());
        u.putInteger(json, KEY_MINIMUM_SPLIT_PAYMENT_AMOUNT, model.getMinimumSplitPaymentAmount());
        // putJson turns the stored text back into a nested object, so the output holds an object
        // rather than a quoted string, which matches what the reading side expects.
        putJson(json, KEY_IS_READY_TO_PAY_REQUEST, model.getIsReadyToPayRequestJson());
        putJson(json, KEY_PAYMENT_DATA_REQUEST, model.getPaymentDataRequestJson());
        return json;
    }

    /**
     * Always returns a new map rather than null, so callers get an empty map when the key is
     * absent or null. The map is a HashMap, so the order of the inner keys is not kept.
     */
    @Nonnull
    private Map<String, List<String>> getListMap(@Nonnull final JSONObject json, @Nonnull final String key) throws JSONException {
        final Map<String, List<String>> map = new HashMap<>();
        if (json.isNull(key)) {
            return map;
        }
        // getJSONObject throws JSONException if the value is present but is not an object, for
        // example an array.
        final JSONObject lists = json.getJSONObject(key);
        for (final Iterator<String> names = lists.keys(); names.hasNext(); ) {
            final String name = names.next();
            // Each inner key becomes a map entry whose list is read as strings with an empty
            // fallback. For example, {"a": ["x", "y"], "b": []} gives a -> [x, y] and b -> [].
            map.put(name, jsonConverterUtils.getJSONArray(lists, name, String.class, Collections.emptyList()));
        }
        return map;
    }

    /**
     * Always writes the key, even for an empty map, which produces {}. Reading {} back gives an
     * empty map again, so a round trip stays stable.
     */
    private void putListMap(@Nonnull final JSONObject json, @Nonnull final String key, @Nonnull final Map<String, List<String>> map)
            throws JSONException {
        final JSONObject lists = new JSONObject();
        for (final Map.Entry<String, List<String>> entry : map.entrySet()) {
            jsonConverterUtils.putJSONArray(lists, entry.getKey(), entry.getValue());
        }
        json.put(key, lists);
    }

    /**
     * A null text becomes JSONObject.NULL, which json.isNull on the reading side treats as absent.
     * Non-null text must be a valid JSON object, or the JSONObject constructor throws
     * JSONException.
     */
    private void putJson(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final String text) throws JSONException {
        json.put(key, text == null ? JSONObject.NULL : new JSONObject(text));
    }
}
