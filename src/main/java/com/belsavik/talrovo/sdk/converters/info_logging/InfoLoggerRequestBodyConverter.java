/*
 * Converts the info log upload body, which holds a single logs array of entries, to and from JSON.
 * Each element is left to the InfoForLogging converter by passing that class to
 * JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.info_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoForLogging;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoLoggerRequestBody;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link InfoLoggerRequestBody}: {"logs": [entry, ...]}.
 */
public class InfoLoggerRequestBodyConverter extends BaseConverter<InfoLoggerRequestBody> {
	private static final String KEY_LOGS = "logs";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	InfoLoggerRequestBodyConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(InfoLoggerRequestBody.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected InfoLoggerRequestBody convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		// The fallback passed for the logs array is Collections.emptyList(), an immutable list.
		return new InfoLoggerRequestBody(
			jsonConverterUtils.getJSONArray(json, KEY_LOGS, InfoForLogging.class, Collections.emptyList())
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final InfoLoggerRequestBody model) throws JSONException {
		final JSONObject json = new JSONObject();
		// Writes model.getLogs() as a JSON array under logs, with each element converted as an
		// InfoForLogging.
		jsonConverterUtils.putJSONArray(json, KEY_LOGS, model.getLogs());
		return json;
	}
}
