/*
 * Converts one payment, which is an amount plus a single payment model. Reading picks the model by
 * checking keys in a fixed order: newCard, then savedCard, then paymentProvider. Writing picks the
 * key from the model's runtime type, so the two directions agree for NewCard and SavedCard, and
 * every other type goes under paymentProvider.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentProvider;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts one payment as {"amount", and one of "newCard", "savedCard" or "paymentProvider"}.
 */
public class PaymentConverter extends BaseConverter<Payment> {
    static final String KEY_AMOUNT = "amount";
    static final String KEY_NEW_CARD = "newCard";
    static final String KEY_SAVED_CARD = "savedCard";
    static final String KEY_PAYMENT_PROVIDER = "paymentProvider";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Payment.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Payment convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final PaymentModel paymentModel;
        // JSONObject.isNull is true both for a missing key and for an explicit JSON null, so
        // either counts as absent. If newCard and savedCard are both present, newCard wins and
        // savedCard is ignored.
        if (!json.isNull(KEY_NEW_CARD)) {
            paymentModel = u.getJSONObjectOrFail(json, KEY_NEW_CARD, NewCard.class);
        } else if (!json.isNull(KEY_SAVED_CARD)) {
            paymentModel = u.getJSONObjectOrFail(json, KEY_SAVED_CARD, SavedCard.class);
        } else {
            // Reached only when neither card key holds a value, so a payment with none of the
            // three keys is left to the OrFail reader of paymentProvider.
            paymentModel = u.getJSONObjectOrFail(json, KEY_PAYMENT_PROVIDER, PaymentProvider.class);
        }
        // The amount is read last, after the model has been chosen, with its own OrFail reader.
        return new Payment(u.getJSONObjectOrFail(json, KEY_AMOUNT, Price.class), paymentModel);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Payment model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        u.putJSONObject(json, KEY_AMOUNT, model.getAmount());
        final PaymentModel paymentModel = model.getPaymentModel();
        // For example, a SavedCard model fails the first instanceof and matches the second, giving
        // savedCard. Any type other than the two card classes lands on paymentProvider, the same
        // key the reading side falls back to.
        final String key = paymentModel instanceof NewCard ? KEY_NEW_CARD
                : paymentModel instanceof SavedCard ? KEY_SAVED_CARD : KEY_PAYMENT_PROVIDER;
        u.putJSONObject(json, key, paymentModel);
        return json;
    }
}
