/*
 * Converts one info log entry between its model and a JSON object of five keys: index, tag,
 * message, device timestamp, and a nested environment details object. The nested object is handed
 * to JsonConverterUtils by class: getJSONObjectOrFail with EnvironmentDetails.class on reading and
 * putJSONObject on writing. InfoLoggerConvertersProvider builds an EnvironmentDetailsConverter in
 * the same list as this converter.
 */
package com.belsavik.talrovo.sdk.converters.info_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;
import com.belsavik.talrovo.sdk.internal.models.info_logging.InfoForLogging;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link InfoForLogging}, the form in which an entry is kept in the log files and
 * uploaded. The index goes under "_index", as its getter names it.
 */
public class InfoForLoggingConverter extends BaseConverter<InfoForLogging> {
	private static final String KEY_INDEX = "_index";
	private static final String KEY_TAG = "tag";
	private static final String KEY_MESSAGE = "message";
	/**
	 * The device timestamp is a long, read with getLongOrFail and written with putLong, with no
	 * unit conversion.
	 */
	private static final String KEY_DEVICE_TIMESTAMP = "deviceTimestamp";
	private static final String KEY_ENVIRONMENT_DETAILS = "environmentDetails";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	InfoForLoggingConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(InfoForLogging.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected InfoForLogging convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		// All five fields are required on reading, each through an OrFail variant. The argument
		// order is index, tag, message, timestamp, then environment details.
		return new InfoForLogging(
			jsonConverterUtils.getStringOrFail(json, KEY_INDEX),
			jsonConverterUtils.getStringOrFail(json, KEY_TAG),
			jsonConverterUtils.getStringOrFail(json, KEY_MESSAGE),
			jsonConverterUtils.getLongOrFail(json, KEY_DEVICE_TIMESTAMP),
			jsonConverterUtils.getJSONObjectOrFail(json, KEY_ENVIRONMENT_DETAILS, EnvironmentDetails.class)
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final InfoForLogging model) throws JSONException {
		final JSONObject json = new JSONObject();
		// The model's get_index value is written under the same _index key that reading uses, so
		// the index passes through both directions under that one name.
		jsonConverterUtils.putString(json, KEY_INDEX, model.get_index());
		jsonConverterUtils.putString(json, KEY_TAG, model.getTag());
		jsonConverterUtils.putString(json, KEY_MESSAGE, model.getMessage());
		jsonConverterUtils.putLong(json, KEY_DEVICE_TIMESTAMP, model.getDeviceTimestamp());
		jsonConverterUtils.putJSONObject(json, KEY_ENVIRONMENT_DETAILS, model.getEnvironmentDetails());
		return json;
	}
}
