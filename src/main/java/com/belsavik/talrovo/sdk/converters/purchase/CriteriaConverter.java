/*
 * Converts Criteria, a list of CriteriaData steps under the single key criteriaData, and each
 * element is handled as CriteriaData.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Criteria;
import com.belsavik.talrovo.sdk.internal.models.purchase.CriteriaData;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts Criteria as {"criteriaData": [step, ...]}.
 */
public class CriteriaConverter extends BaseConverter<Criteria> {
    static final String KEY_CRITERIA_DATA = "criteriaData";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    CriteriaConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Criteria.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Criteria convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Collections.emptyList() is passed as the fallback, so a Criteria built from it holds an
        // immutable empty list that callers must not add to.
        return new Criteria(jsonConverterUtils.getJSONArray(json, KEY_CRITERIA_DATA, CriteriaData.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Criteria model) throws JSONException {
        final JSONObject json = new JSONObject();
        // Writes the model's list back under the same key, so reading and writing stay symmetric.
        jsonConverterUtils.putJSONArray(json, KEY_CRITERIA_DATA, model.getCriteriaData());
        return json;
    }
}
