/*
 * Maps the purchase reply to a PurchaseResponseV1 and back. Reading takes two strings through
 * OrFail calls and the rest through the plain getters, converting payment references as
 * PaymentReference objects and e-tickets as RawTicket objects. Writing puts all six fields back
 * under the same keys.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the purchase reply; a non-empty error means the purchase failed.
 */
public class PurchaseResponseV1Converter extends BaseConverter<PurchaseResponseV1> {
    /**
     * Package-visible keys shared by both directions. error and purchaseId are read with the plain
     * getString, while outcome and requestReference are read with getStringOrFail.
     */
    static final String KEY_ERROR = "error";
    static final String KEY_OUTCOME = "outcome";
    static final String KEY_PAYMENT_REFERENCES = "paymentReferences";
    static final String KEY_PURCHASE_ID = "purchaseId";
    static final String KEY_REQUEST_REFERENCE = "requestReference";
    static final String KEY_ETICKETS = "etickets";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PurchaseResponseV1Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PurchaseResponseV1.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PurchaseResponseV1 convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // The arguments are positional and follow the PurchaseResponseV1 constructor.
        // paymentReferences passes an empty fallback list, while etickets uses the three-argument
        // getJSONArray, which takes none.
        return new PurchaseResponseV1(
                u.getString(json, KEY_ERROR),
                u.getStringOrFail(json, KEY_OUTCOME),
                u.getJSONArray(json, KEY_PAYMENT_REFERENCES, PaymentReference.class, Collections.emptyList()),
                u.getString(json, KEY_PURCHASE_ID),
                u.getStringOrFail(json, KEY_REQUEST_REFERENCE),
                u.getJSONArray(json, KEY_ETICKETS, RawTicket.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseResponseV1 model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        // The error is written even when the model holds none, through the same putString as the
        // other strings.
        u.putString(json, KEY_ERROR, model.getError());
        u.putString(json, KEY_OUTCOME, model.getOutcome());
        u.putJSONArray(json, KEY_PAYMENT_REFERENCES, model.getPaymentReferences());
        u.putString(json, KEY_PURCHASE_ID, model.getPurchaseId());
        u.putString(json, KEY_REQUEST_REFERENCE, model.getRequestReference());
        u.putJSONArray(json, KEY_ETICKETS, model.getEtickets());
        return json;
    }
}
