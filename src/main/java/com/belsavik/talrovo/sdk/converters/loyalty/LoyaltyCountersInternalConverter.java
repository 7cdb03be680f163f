/*
 * Converts a page of loyalty counters between JSON and its model. limit and totalCount are
 * integers read with getIntegerOrFail, and each element of results is handed to the
 * LoyaltyCounterInternal converter by class.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCountersInternal;

import java.util.Collections;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one page of loyalty counters: limit, totalCount and results, each a LoyaltyCounterInternal.
 */
public class LoyaltyCountersInternalConverter extends BaseConverter<LoyaltyCountersInternal> {

    private static final String KEY_LIMIT = "limit";
    private static final String KEY_TOTAL_COUNT = "totalCount";
    private static final String KEY_RESULTS = "results";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    LoyaltyCountersInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(LoyaltyCountersInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected LoyaltyCountersInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // requireNonNull throws a NullPointerException if getJSONArray returns null despite the
        // empty-list fallback, so the model is never built with a null results list.
        return new LoyaltyCountersInternal(
                jsonConverterUtils.getIntegerOrFail(jsonObject, KEY_LIMIT),
                jsonConverterUtils.getIntegerOrFail(jsonObject, KEY_TOTAL_COUNT),
                Objects.requireNonNull(jsonConverterUtils.getJSONArray(jsonObject, KEY_RESULTS, LoyaltyCounterInternal.class,
                        Collections.emptyList())));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LoyaltyCountersInternal model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Both numbers are copied unchanged and never compared with the size of results. For
        // example, totalCount 25 with limit 10 describes one page of a larger set, and nothing
        // here checks how many counters that page actually holds.
        jsonConverterUtils.putInteger(jsonObject, KEY_LIMIT, model.getLimit());
        jsonConverterUtils.putInteger(jsonObject, KEY_TOTAL_COUNT, model.getTotalCount());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_RESULTS, model.getResults());
        return jsonObject;
    }
}
