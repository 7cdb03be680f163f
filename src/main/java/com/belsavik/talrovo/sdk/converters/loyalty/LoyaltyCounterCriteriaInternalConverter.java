/*
 * Converts a loyalty counter's criteria, three string arrays, between JSON and its model. This is
 * the object that LoyaltyCounterInternalConverter reads under counterCriteria. The first two
 * arrays stay lists, while productRefs is copied into a LinkedHashSet on reading and back into an
 * ArrayList on writing.
 */
package com.belsavik.talrovo.sdk.converters.loyalty;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterCriteriaInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a loyalty counter's criteria: string arrays subBrandIds, zoneIds and productRefs (read into
 * a set); a missing array reads as empty.
 */
public class LoyaltyCounterCriteriaInternalConverter extends BaseConverter<LoyaltyCounterCriteriaInternal> {

    private static final String KEY_SUB_BRAND_IDS = "subBrandIds";
    private static final String KEY_ZONE_IDS = "zoneIds";
    private static final String KEY_PRODUCT_REFS = "productRefs";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    LoyaltyCounterCriteriaInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(LoyaltyCounterCriteriaInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected LoyaltyCounterCriteriaInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Each of the three arrays gets an empty-list fallback. The LinkedHashSet drops repeated
        // product refs but keeps first-seen order: for ["a", "b", "a"] the set holds a and b, and
        // writing it back gives the two-element array ["a", "b"]. Sub brand and zone ids stay
        // lists, duplicates included.
        return new LoyaltyCounterCriteriaInternal(
                jsonConverterUtils.getJSONArray(jsonObject, KEY_SUB_BRAND_IDS, String.class, Collections.emptyList()),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_ZONE_IDS, String.class, Collections.emptyList()),
                new LinkedHashSet<>(jsonConverterUtils.getJSONArray(jsonObject, KEY_PRODUCT_REFS, String.class,
                        Collections.emptyList())));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LoyaltyCounterCriteriaInternal model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putJSONArray(jsonObject, KEY_SUB_BRAND_IDS, model.getSubBrandIds());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_ZONE_IDS, model.getZoneIds());
        // The set is copied into an ArrayList in its iteration order before it is handed to
        // putJSONArray, so the written array keeps the order in which refs were first read.
        jsonConverterUtils.putJSONArray(jsonObject, KEY_PRODUCT_REFS, new ArrayList<>(model.getProductRefs()));
        return jsonObject;
    }
}
