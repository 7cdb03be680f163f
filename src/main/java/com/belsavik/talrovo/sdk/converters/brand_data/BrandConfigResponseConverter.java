/*
 * Maps a brand configuration model to and from a flat JSON object holding one currency string and
 * two boolean flags. Each field is read and written through the shared JsonConverterUtils, and the
 * model class passed to BaseConverter ties this converter to that type.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandConfigResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandConfigResponseConverter extends BaseConverter<BrandConfigResponse> {
	static final String KEY_CURRENCY_CODE = "currencyCode";
	static final String KEY_TICKET_GIFTING_ENABLED = "ticketGiftingEnabled";
	static final String KEY_PROMOTIONS_ENABLED = "promotionsEnabled";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	BrandConfigResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(BrandConfigResponse.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected BrandConfigResponse convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		// Argument order must match the BrandConfigResponse constructor: currency code, then
		// ticket gifting, then promotions. Both flags are read with false passed as the third
		// argument.
		return new BrandConfigResponse(
			jsonConverterUtils.getStringOrFail(json, KEY_CURRENCY_CODE),
			jsonConverterUtils.getBoolean(json, KEY_TICKET_GIFTING_ENABLED, false),
			jsonConverterUtils.getBoolean(json, KEY_PROMOTIONS_ENABLED, false)
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final BrandConfigResponse model) throws JSONException {
		final JSONObject json = new JSONObject();

		// Writes the same three keys that parsing reads, so a model serialised here parses back
		// through convertJSONObjectToModel.
		jsonConverterUtils.putString(json, KEY_CURRENCY_CODE, model.getCurrencyCode());
		jsonConverterUtils.putBoolean(json, KEY_TICKET_GIFTING_ENABLED, model.isTicketGiftingEnabled());
		jsonConverterUtils.putBoolean(json, KEY_PROMOTIONS_ENABLED, model.isPromotionsEnabled());

		return json;
	}
}
