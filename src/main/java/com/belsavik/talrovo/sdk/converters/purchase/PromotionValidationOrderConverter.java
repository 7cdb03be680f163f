/*
 * Maps a promotion validation order to and from JSON: a list of order items under items and two
 * Stop values under origin and destination. Nested items and stops are read and written through
 * JsonConverterUtils by class, the same types that PromotionValidationOrderItemConverter and
 * StopConverter in this package map.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationOrder;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationOrderItem;
import com.belsavik.talrovo.sdk.internal.models.purchase.Stop;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link PromotionValidationOrder} objects.
 */
public class PromotionValidationOrderConverter extends BaseConverter<PromotionValidationOrder> {

	private static final String KEY_ITEMS = "items";
	private static final String KEY_ORIGIN = "origin";
	private static final String KEY_DESTINATION = "destination";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	PromotionValidationOrderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(PromotionValidationOrder.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected PromotionValidationOrder convertJSONObjectToModel(@Nonnull final JSONObject json)
			throws JSONException {
		// Items take Collections.emptyList() as their fallback, but origin and destination use the
		// plain getter with no default and no OrFail check, so neither stop is required by this
		// code.
		final List<PromotionValidationOrderItem> promotionValidationOrderItems =
				jsonConverterUtils.getJSONArray(json, KEY_ITEMS, PromotionValidationOrderItem.class,
						Collections.emptyList());
		final Stop origin = jsonConverterUtils.getJSONObject(json, KEY_ORIGIN, Stop.class);
		final Stop destination = jsonConverterUtils.getJSONObject(json, KEY_DESTINATION, Stop.class);

		return new PromotionValidationOrder(promotionValidationOrderItems, origin, destination);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(
			@Nonnull final PromotionValidationOrder promotionValidationOrder) throws JSONException {
		final JSONObject json = new JSONObject();

		// The same three keys are written as are read, so an order written here can be parsed
		// again by convertJSONObjectToModel.
		jsonConverterUtils.putJSONArray(json, KEY_ITEMS, promotionValidationOrder.getItems());
		jsonConverterUtils.putJSONObject(json, KEY_ORIGIN, promotionValidationOrder.getOrigin());
		jsonConverterUtils.putJSONObject(json, KEY_DESTINATION,
				promotionValidationOrder.getDestination());

		return json;
	}
}
