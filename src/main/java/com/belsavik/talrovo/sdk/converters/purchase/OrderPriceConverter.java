/*
 * Converts an order price, made of an initial price and a price after promotion, between JSON and
 * OrderPrice, storing both parts as nested JSON objects.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.OrderPrice;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPriceConverter extends BaseConverter<OrderPrice> {
	private static final String KEY_INITIAL = "initial";
	private static final String KEY_AFTER_PROMOTION = "afterPromotion";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	OrderPriceConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(OrderPrice.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected OrderPrice convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		// Both nested objects are converted by passing Price.class to getJSONObjectOrFail;
		// PromotionConvertersProvider puts a PriceConverter in the same list as this converter.
		return new OrderPrice(
			jsonConverterUtils.getJSONObjectOrFail(json, KEY_INITIAL, Price.class),
			jsonConverterUtils.getJSONObjectOrFail(json, KEY_AFTER_PROMOTION, Price.class)
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final OrderPrice model) throws JSONException {
		final JSONObject json = new JSONObject();

		// putJSONObject writes each Price back under the key it was read from.
		jsonConverterUtils.putJSONObject(json, KEY_INITIAL, model.getInitial());
		jsonConverterUtils.putJSONObject(json, KEY_AFTER_PROMOTION, model.getAfterPromotion());

		return json;
	}
}
