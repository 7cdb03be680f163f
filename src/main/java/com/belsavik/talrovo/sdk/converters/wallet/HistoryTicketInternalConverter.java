/*
 * Converts one wallet history ticket between a JSONObject and HistoryTicketInternal, field by
 * field through JsonConverterUtils. Reading collects 22 keyed values. These include three ISO
 * timestamps, a nested Price object, a PaymentCardInfo list and three integer use counts, and
 * presence of a subset is enforced with Objects.requireNonNull. Writing mirrors the read key for
 * key. PaginatedTicketsConvertersProvider creates this converter alongside the page converter,
 * which reads its results as HistoryTicketInternal elements.
 */
package com.belsavik.talrovo.sdk.converters.wallet;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.wallet.HistoryTicketInternal;
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryTicketInternalConverter extends BaseConverter<HistoryTicketInternal> {

    /**
     * Each of these 22 keys is used once when reading and once when writing, so adding a field
     * means adding it in both methods.
     */
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_DESTINATION_ID = "destinationId";
    private static final String KEY_DESTINATION_NAME = "destinationName";
    private static final String KEY_FARE_TYPE = "fareType";
    private static final String KEY_FULFILMENT_TYPE = "fulfilmentType";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_ISSUED_AT = "issuedAt";
    private static final String KEY_MAX_USES = "maxUses";
    private static final String KEY_MUST_EXPIRE_BEFORE = "mustExpireBefore";
    private static final String KEY_MUST_START_AFTER = "mustStartAfter";
    private static final String KEY_ORIGIN_ID = "originId";
    private static final String KEY_ORIGIN_NAME = "originName";
    private static final String KEY_PARTNER = "partner";
    private static final String KEY_PAYMENT_CARD_INFO = "paymentCardInfo";
    private static final String KEY_PRICE = "price";
    private static final String KEY_PRODUCT_NAME = "productName";
    private static final String KEY_PRODUCT_REFERENCE = "productReference";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_REMAINING_USES = "remainingUses";
    private static final String KEY_STATE = "state";
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_USES_SO_FAR = "usesSoFar";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * The constructor is package-private even though the class is public, so instances are made
     * within this package, as PaginatedTicketsConvertersProvider does.
     */
    HistoryTicketInternalConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(HistoryTicketInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Arguments are positional and follow the HistoryTicketInternal constructor, not the key
     * order: price comes before productName and paymentCardInfo is passed last.
     * Objects.requireNonNull wraps fareType, issuedAt, mustExpireBefore, mustStartAfter,
     * productName, productReference, purchaseId, state, ticketId, usesSoFar and the
     * paymentCardInfo list. If the helper yields null for any of these, conversion stops with a
     * NullPointerException, which a caller catching only JSONException will not catch. The other
     * eleven values, such as accountId, maxUses, remainingUses and price, reach the model as
     * returned, null included.
     */
    @Nonnull
    @Override
    protected HistoryTicketInternal convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        return new HistoryTicketInternal(
                jsonConverterUtils.getString(jsonObject, KEY_ACCOUNT_ID),
                jsonConverterUtils.getString(jsonObject, KEY_DESTINATION_ID),
                jsonConverterUtils.getString(jsonObject, KEY_DESTINATION_NAME),
                Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_FARE_TYPE)),
                jsonConverterUtils.getString(jsonObject, KEY_FULFILMENT_TYPE),
                jsonConverterUtils.getString(jsonObject, KEY_GROUP_ID),
                Objects.requireNonNull(jsonConverterUtils.getDateFromISOTimestamp(jsonObject, KEY_ISSUED_AT)),
                jsonConverterUtils.getInteger(jsonObject, KEY_MAX_USES),
                Objects.requireNonNull(jsonConverterUtils.getDateFromISOTimestamp(jsonObject, KEY_MUST_EXPIRE_BEFORE)),
                Objects.requireNonNull(jsonConverterUtils.getDateFromISOTimestamp(jsonObject, KEY_MUST_START_AFTER)),
                jsonConverterUtils.getString(jsonObject, KEY_ORIGIN_ID),
                jsonConverterUtils.getString(jsonObject, KEY_ORIGIN_NAME),
                jsonConverterUtils.getString(jsonObject, KEY_PARTNER),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_PRICE, Price.class),
                Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_PRODUCT_NAME)),
                Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_PRODUCT_REFERENCE)),
                Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_PURCHASE_ID)),
                jsonConverterUtils.getInteger(jsonObject, KEY_REMAINING_USES),
                Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_STATE)),
                Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_TICKET_ID)),
                Objects.requireNonNull(jsonConverterUtils.getInteger(jsonObject, KEY_USES_SO_FAR)),
                Objects.requireNonNull(jsonConverterUtils.getJSONArray(jsonObject, KEY_PAYMENT_CARD_INFO, PaymentCardInfo.class, Collections.emptyList())));
    }

    /**
     * Writes all 22 fields under the key constants used for reading, with dates as ISO timestamps
     * and price as a nested object. The order of the puts has no bearing on lookup by key.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull HistoryTicketInternal historyTicketInternal) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // accountId and the other fields read without a null check may hold null here, and are
        // handed to the put helpers as they are.
        jsonConverterUtils.putString(jsonObject, KEY_ACCOUNT_ID, historyTicketInternal.getAccountId());
        jsonConverterUtils.putString(jsonObject, KEY_DESTINATION_ID, historyTicketInternal.getDestinationId());
        jsonConverterUtils.putString(jsonObject, KEY_DESTINATION_NAME, historyTicketInternal.getDestinationName());
        jsonConverterUtils.putString(jsonObject, KEY_FARE_TYPE, historyTicketInternal.getFareType());
        jsonConverterUtils.putString(jsonObject, KEY_FULFILMENT_TYPE, historyTicketInternal.getFulfilmentType());
        jsonConverterUtils.putString(jsonObject, KEY_GROUP_ID, historyTicketInternal.getGroupId());
        // The three dates are written with putDateAsISOTimestamp, the form the read side parses
        // with getDateFromISOTimestamp.
        jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_ISSUED_AT, historyTicketInternal.getIssuedAt());
        // maxUses and remainingUses were not null-checked on input, so putInteger receives
        // whatever the model holds for them; usesSoFar was checked.
        jsonConverterUtils.putInteger(jsonObject, KEY_MAX_USES, historyTicketInternal.getMaxUses());
        jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_MUST_EXPIRE_BEFORE, historyTicketInternal.getMustExpireBefore());
        jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_MUST_START_AFTER, historyTicketInternal.getMustStartAfter());
        jsonConverterUtils.putString(jsonObject, KEY_ORIGIN_ID, historyTicketInternal.getOriginId());
        jsonConverterUtils.putString(jsonObject, KEY_ORIGIN_NAME, historyTicketInternal.getOriginName());
        jsonConverterUtils.putString(jsonObject, KEY_PARTNER, historyTicketInternal.getPartner());
        // price is written as a nested object, the same shape read back with Price.class as the
        // target type.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_PRICE, historyTicketInternal.getPrice());
        jsonConverterUtils.putString(jsonObject, KEY_PRODUCT_NAME, historyTicketInternal.getProductName());
        jsonConverterUtils.putString(jsonObject, KEY_PRODUCT_REFERENCE, historyTicketInternal.getProductReference());
        jsonConverterUtils.putString(jsonObject, KEY_PURCHASE_ID, historyTicketInternal.getPurchaseId());
        jsonConverterUtils.putInteger(jsonObject, KEY_REMAINING_USES, historyTicketInternal.getRemainingUses());
        jsonConverterUtils.putString(jsonObject, KEY_STATE, historyTicketInternal.getState());
        jsonConverterUtils.putString(jsonObject, KEY_TICKET_ID, historyTicketInternal.getTicketId());
        jsonConverterUtils.putInteger(jsonObject, KEY_USES_SO_FAR, historyTicketInternal.getUsesSoFar());
        // The card list is written as a JSON array, matching the read that uses
        // PaymentCardInfo.class as the element type.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_PAYMENT_CARD_INFO, historyTicketInternal.getPaymentCardInfo());

        return jsonObject;
    }
}
