/*
 * Maps a version-one purchase request to and from JSON: a Price amount, description, payments,
 * products, a request reference, the user identity, a payment order and a promotion validation
 * key. Every field is read with a plain getter rather than an OrFail one, so this code treats none
 * of them as required. Writing puts all eight keys back from the model's getters.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.models.purchase.PaymentOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRequestV1Converter extends BaseConverter<PurchaseRequestV1> {

    /**
     * Each key is used once when reading and once when writing, so renaming one changes both
     * directions.
     */
    private static final String AMOUNT = "amount";
    private static final String DESCRIPTION = "description";
    private static final String PAYMENTS = "payments";
    private static final String PRODUCTS = "products";
    private static final String REQUEST_REFERENCE = "requestReference";
    private static final String USER_IDENTITY = "userIdentity";
    private static final String PROMOTION_VALIDATION_KEY = "promotionValidationKey";
    private static final String ORDER = "order";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PurchaseRequestV1Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PurchaseRequestV1.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PurchaseRequestV1 convertJSONObjectToModel(
            @Nonnull final JSONObject json) throws JSONException {

        final Price amount = jsonConverterUtils.getJSONObject(json, AMOUNT, Price.class);
        final String description = jsonConverterUtils.getString(json, DESCRIPTION);
        // Payments get no empty-list fallback, unlike the list reads in the promotion converters,
        // so the model receives whatever the array getter returns when the key is absent.
        final List<Payment> payments = jsonConverterUtils.getJSONArray(json, PAYMENTS, Payment.class);
        final PaymentProducts paymentProducts =
                jsonConverterUtils.getJSONObject(json, PRODUCTS, PaymentProducts.class);
        final String requestReference = jsonConverterUtils.getString(json, REQUEST_REFERENCE);
        final UserIdentity userIdentity =
                jsonConverterUtils.getJSONObject(json, USER_IDENTITY, UserIdentity.class);
        final PaymentOrder order =
                jsonConverterUtils.getJSONObject(json, ORDER, PaymentOrder.class);
        // Read last and passed last to the constructor, after order; it must stay in that
        // position.
        final String promotionValidationKey = jsonConverterUtils.getString(json, PROMOTION_VALIDATION_KEY);

        // Arguments are positional and follow the read order exactly; description and
        // requestReference are both Strings, so swapping them would compile but store each value
        // under the wrong meaning.
        return new PurchaseRequestV1(
                amount,
                description,
                payments,
                paymentProducts,
                requestReference,
                userIdentity,
                order,
                promotionValidationKey
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final PurchaseRequestV1 purchaseRequest) throws JSONException {

        final JSONObject json = new JSONObject();

        // The write order differs from the read order and starts with the user identity, but keys
        // are looked up by name when parsing, so the order of the put calls does not affect
        // reading the result back.
        jsonConverterUtils.putJSONObject(json, USER_IDENTITY, purchaseRequest.getUserIdentity());
        jsonConverterUtils
                .putString(json, REQUEST_REFERENCE, purchaseRequest.getRequestReference());
        jsonConverterUtils.putJSONObject(json, AMOUNT, purchaseRequest.getAmount());
        jsonConverterUtils.putString(json, DESCRIPTION, purchaseRequest.getDescription());
        jsonConverterUtils.putJSONArray(json, PAYMENTS, purchaseRequest.getPayments());
        jsonConverterUtils.putJSONObject(json, PRODUCTS, purchaseRequest.getProducts());
        jsonConverterUtils.putJSONObject(json, ORDER, purchaseRequest.getOrder());
        jsonConverterUtils
                .putString(json, PROMOTION_VALIDATION_KEY, purchaseRequest.getPromotionValidationKey());

        return json;
    }
}
