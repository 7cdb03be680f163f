/*
 * Converts a promotion validation result between JSON and PromotionValidationCode: a code, a
 * status stored as a PromotionCodeStatus constant name, a message and a campaign id. The enum
 * handling matches PromotionInapplicableReasonConverter: the status is parsed by name and written
 * back with name().
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationCode;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionValidationCodeConverter extends BaseConverter<PromotionValidationCode> {
	private static final String KEY_CODE = "code";
	private static final String KEY_STATUS = "status";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_CAMPAIGN_ID = "campaignId";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	PromotionValidationCodeConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(PromotionValidationCode.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected PromotionValidationCode convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		final String code = jsonConverterUtils.getStringOrFail(json, KEY_CODE);
		// Code and status are read through getStringOrFail before the enum lookup; message and
		// campaign id are read afterwards with plain getString.
		final String statusName = jsonConverterUtils.getStringOrFail(json, KEY_STATUS);

		final PromotionValidationCode.PromotionCodeStatus status;
		// A status text that matches no PromotionCodeStatus constant exactly, case included,
		// raises IllegalArgumentException. It is turned here into a JSONException naming the bad
		// value.
		try {
			status = PromotionValidationCode.PromotionCodeStatus.valueOf(statusName);
		} catch (IllegalArgumentException exception) {
			throw new JSONException("Unknown promotion status: " + statusName);
		}

		final String message = jsonConverterUtils.getString(json, KEY_MESSAGE);
		final String campaignId = jsonConverterUtils.getString(json, KEY_CAMPAIGN_ID);

		return new PromotionValidationCode(
			code,
			status,
			message,
			campaignId
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final PromotionValidationCode model) throws JSONException {
		final JSONObject json = new JSONObject();

		jsonConverterUtils.putString(json, KEY_CODE, model.getCode());
		// name() produces the exact text valueOf accepts, so a status read back equals the one
		// written.
		jsonConverterUtils.putString(json, KEY_STATUS, model.getStatus().name());
		jsonConverterUtils.putString(json, KEY_MESSAGE, model.getMessage());
		jsonConverterUtils.putString(json, KEY_CAMPAIGN_ID, model.getCampaignId());

		return json;
	}
}
