/*
 * Converts a criteria entry, made of a step id and a value that is either a string or a list of
 * strings, between JSON and CriteriaData. The step id goes straight through the shared
 * JsonConverterUtils. The value goes through getValue and putValue, which branch on its runtime
 * type and reject any other type with JSONException.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.CriteriaData;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriteriaDataConverter extends BaseConverter<CriteriaData> {
	static final String KEY_STEP_ID = "stepId";
	static final String KEY_VALUE = "value";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	CriteriaDataConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(CriteriaData.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected CriteriaData convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		final String stepId = jsonConverterUtils.getString(json, KEY_STEP_ID);

		return new CriteriaData(
			stepId,
			getValue(json)
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final CriteriaData model) throws JSONException {
		final JSONObject json = new JSONObject();
		jsonConverterUtils.putString(json, KEY_STEP_ID, model.getStepId());
		putValue(json, model);

		return json;
	}

	/**
	 * org.json's get throws JSONException when the key is absent. A JSON null, number, boolean or
	 * object falls through to the final branch. For {"value":["a","b"]} the array branch hands off
	 * to getJSONArray with String.class, and for {"value":"a"} the string branch returns the text.
	 */
	private Object getValue(
		@Nonnull final JSONObject json
	) throws JSONException {
		Object value;
		value = json.get(KEY_VALUE);

		if (value instanceof JSONArray) {
			return jsonConverterUtils.getJSONArray(json, KEY_VALUE, String.class);
		} else if (value instanceof String) {
			return jsonConverterUtils.getString(json, KEY_VALUE);
		} else {
			throw new JSONException("Invalid type of parsed object.");
		}
	}

	private void putValue(
		@Nonnull final JSONObject json,
		@Nonnull final CriteriaData model
	) throws JSONException {
		Object value = model.getValue();

		// The List is passed raw, so its element type is not checked here; any other value, null
		// included, fails both instanceof tests and throws.
		if (value instanceof List) {
			jsonConverterUtils.putJSONArray(json, KEY_VALUE, (List) value);
		} else if (value instanceof String) {
			jsonConverterUtils.putString(json, KEY_VALUE, (String) value);
		} else {
			throw new JSONException("Invalid type of parsed object.");
		}

	}
}
