/*
 * Converts one loyalty counter between its model and JSON; it is the element type of the results
 * array that LoyaltyCountersInternalConverter reads. Four dates go through the ISO timestamp
 * helpers and two counts through the integer helpers. Two nested values, the contributing tickets
 * array and the criteria object, are handed to JsonConverterUtils by class so their own converters
 * handle them. Writing uses the counterpart helper for each field that reading uses.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyContributingTicketInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterCriteriaInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterInternal;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one loyalty counter. Dates are ISO-8601 timestamps; redeemedAt and redemptionExpiresAt may
 * be null or absent, and a missing contributingTickets reads as none.
 */
public class LoyaltyCounterInternalConverter extends BaseConverter<LoyaltyCounterInternal> {

    private static final String KEY_COUNTER_ID = "counterId";
    private static final String KEY_CREATED_AT = "createdAt";
    private static final String KEY_EXPIRES_AT = "expiresAt";
    private static final String KEY_REDEEMED_AT = "redeemedAt";
    private static final String KEY_CURRENT_COUNT = "currentCount";
    private static final String KEY_GOAL_COUNT = "goalCount";
    private static final String KEY_STATUS = "status";
    private static final String KEY_CONTRIBUTING_TICKETS = "contributingTickets";
    private static final String KEY_REDEMPTION_EXPIRES_AT = "redemptionExpiresAt";
    private static final String KEY_COUNTER_CRITERIA = "counterCriteria";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    LoyaltyCounterInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(LoyaltyCounterInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected LoyaltyCounterInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Seven fields are required on reading, each through an OrFail variant: counterId,
        // createdAt, expiresAt, currentCount, goalCount, status and counterCriteria. redeemedAt
        // and redemptionExpiresAt use the plain date reader, and contributingTickets gets an
        // empty-list fallback. currentCount and goalCount sit next to each other and share a type,
        // so swapping them compiles and turns a counter at 3 of 10 into one at 10 of 3.
        return new LoyaltyCounterInternal(
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_COUNTER_ID),
                jsonConverterUtils.getDateFromISOTimestampOrFail(jsonObject, KEY_CREATED_AT),
                jsonConverterUtils.getDateFromISOTimestampOrFail(jsonObject, KEY_EXPIRES_AT),
                jsonConverterUtils.getDateFromISOTimestamp(jsonObject, KEY_REDEEMED_AT),
                jsonConverterUtils.getIntegerOrFail(jsonObject, KEY_CURRENT_COUNT),
                jsonConverterUtils.getIntegerOrFail(jsonObject, KEY_GOAL_COUNT),
                jsonConverterUtils.getStringOrFail(jsonObject, KEY_STATUS),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_CONTRIBUTING_TICKETS, LoyaltyContributingTicketInternal.class,
                        Collections.emptyList()),
                jsonConverterUtils.getDateFromISOTimestamp(jsonObject, KEY_REDEMPTION_EXPIRES_AT),
                jsonConverterUtils.getJSONObjectOrFail(jsonObject, KEY_COUNTER_CRITERIA, LoyaltyCounterCriteriaInternal.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LoyaltyCounterInternal model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_COUNTER_ID, model.getCounterId());
        // The two optional dates, redeemedAt and redemptionExpiresAt, go through the same
        // putDateAsISOTimestamp as the two required ones.
        jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_CREATED_AT, model.getCreatedAt());
        jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_EXPIRES_AT, model.getExpiresAt());
        jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_REDEEMED_AT, model.getRedeemedAt());
        jsonConverterUtils.putInteger(jsonObject, KEY_CURRENT_COUNT, model.getCurrentCount());
        jsonConverterUtils.putInteger(jsonObject, KEY_GOAL_COUNT, model.getGoalCount());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, model.getStatus());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_CONTRIBUTING_TICKETS, model.getContributingTickets());
        jsonConverterUtils.putDateAsISOTimestamp(jsonObject, KEY_REDEMPTION_EXPIRES_AT, model.getRedemptionExpiresAt());
        // The criteria object is written through putJSONObject, the counterpart of
        // getJSONObjectOrFail on reading, so LoyaltyCounterCriteriaInternalConverter produces its
        // JSON.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_COUNTER_CRITERIA, model.getCounterCriteria());
        return jsonObject;
    }
}
