/*
 * Maps the environment details carried by each info log entry, eleven string fields, between a
 * flat JSON object and the model. Three keys, appId, reportingChannel and trafficSource, are read
 * with getString, and the other eight with getStringOrFail. Writing draws no such line and puts
 * all eleven through putString. Its constructor is public, and InfoLoggerConvertersProvider builds
 * it from another package.
 */
package com.belsavik.talrovo.sdk.converters.common;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link EnvironmentDetails}: one key per field, named as the field; a null field is
 * written as JSON null.
 */
public class EnvironmentDetailsConverter extends BaseConverter<EnvironmentDetails> {
	/**
	 * Each key matches its field name. Renaming a constant changes both the JSON of written
	 * entries and the key that reading looks for.
	 */
	private static final String KEY_APP_ID = "appId";
	private static final String KEY_APP_VERSION = "appVersion";
	private static final String KEY_BRAND_ID = "brandId";
	private static final String KEY_CLIENT_ID = "clientId";
	private static final String KEY_DEVICE_MODEL = "deviceModel";
	private static final String KEY_DEVICE_ID = "deviceId";
	private static final String KEY_PLATFORM_NAME = "platformName";
	private static final String KEY_REPORTING_CHANNEL = "reportingChannel";
	private static final String KEY_SDK_VERSION = "sdkVersion";
	private static final String KEY_DEVICE_TIME_ZONE = "deviceTimeZone";
	private static final String KEY_TRAFFIC_SOURCE = "trafficSource";

	/**
	 * The shared helper that performs every read and write below.
	 */
	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	public EnvironmentDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(EnvironmentDetails.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected EnvironmentDetails convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		// The argument order must follow the EnvironmentDetails constructor: appId, appVersion,
		// brandId, clientId, deviceModel, deviceId, platformName, reportingChannel, sdkVersion,
		// deviceTimeZone, then trafficSource. All are strings, so a swapped pair compiles and goes
		// unnoticed.
		return new EnvironmentDetails(
			jsonConverterUtils.getString(json, KEY_APP_ID),
			jsonConverterUtils.getStringOrFail(json, KEY_APP_VERSION),
			jsonConverterUtils.getStringOrFail(json, KEY_BRAND_ID),
			jsonConverterUtils.getStringOrFail(json, KEY_CLIENT_ID),
			jsonConverterUtils.getStringOrFail(json, KEY_DEVICE_MODEL),
			jsonConverterUtils.getStringOrFail(json, KEY_DEVICE_ID),
			jsonConverterUtils.getStringOrFail(json, KEY_PLATFORM_NAME),
			jsonConverterUtils.getString(json, KEY_REPORTING_CHANNEL),
			jsonConverterUtils.getStringOrFail(json, KEY_SDK_VERSION),
			jsonConverterUtils.getStringOrFail(json, KEY_DEVICE_TIME_ZONE),
			jsonConverterUtils.getString(json, KEY_TRAFFIC_SOURCE)
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final EnvironmentDetails model) throws JSONException {
		// All eleven fields go through putString, including the three that reading takes with
		// getString.
		final JSONObject json = new JSONObject();
		jsonConverterUtils.putString(json, KEY_APP_ID, model.getAppId());
		jsonConverterUtils.putString(json, KEY_APP_VERSION, model.getAppVersion());
		jsonConverterUtils.putString(json, KEY_BRAND_ID, model.getBrandId());
		jsonConverterUtils.putString(json, KEY_CLIENT_ID, model.getClientId());
		jsonConverterUtils.putString(json, KEY_DEVICE_MODEL, model.getDeviceModel());
		jsonConverterUtils.putString(json, KEY_DEVICE_ID, model.getDeviceId());
		jsonConverterUtils.putString(json, KEY_PLATFORM_NAME, model.getPlatformName());
		jsonConverterUtils.putString(json, KEY_REPORTING_CHANNEL, model.getReportingChannel());
		jsonConverterUtils.putString(json, KEY_SDK_VERSION, model.getSdkVersion());
		jsonConverterUtils.putString(json, KEY_DEVICE_TIME_ZONE, model.getDeviceTimeZone());
		jsonConverterUtils.putString(json, KEY_TRAFFIC_SOURCE, model.getTrafficSource());
		return json;
	}
}
