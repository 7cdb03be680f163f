/*
 * Turns a Price into its two-key JSON object and back through the shared JsonConverterUtils.
 * Unlike the package-private converters around it, its constructor is public.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A price as {"currencyCode": "GBP", "amount": 250}, the amount in minor units.
 */
public class PriceConverter extends BaseConverter<Price> {
	private static final String KEY_CURRENCY_CODE = "currencyCode";
	private static final String KEY_AMOUNT = "amount";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	public PriceConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(Price.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected Price convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		// Both the currency code and the amount are read with OrFail getters, so neither has a
		// fallback. The amount is an int and is read and written as one.
		return new Price(
			jsonConverterUtils.getStringOrFail(json, KEY_CURRENCY_CODE),
			jsonConverterUtils.getIntegerOrFail(json, KEY_AMOUNT)
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final Price model) throws JSONException {
		final JSONObject json = new JSONObject();
		jsonConverterUtils.putString(json, KEY_CURRENCY_CODE, model.getCurrencyCode());
		jsonConverterUtils.putInteger(json, KEY_AMOUNT, model.getAmount());
		return json;
	}
}
