/*
 * Maps the result of a promotion validation to and from JSON: the key, a list of per-code results,
 * the overall OrderPrice and a list of PromotionValidationItem lines. Nested values go through
 * JsonConverterUtils by class, and the items are the same type that
 * PromotionValidationItemConverter maps.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.OrderPrice;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationCode;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationItem;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationResponse;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link PromotionValidationResponse} object.
 */
public class PromotionValidationResponseConverter
		extends BaseConverter<PromotionValidationResponse> {

	private static final String KEY_KEY = "key";
	private static final String KEY_CODES = "codes";
	private static final String KEY_ORDER_PRICE = "orderPrice";
	private static final String KEY_ITEMS = "items";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	PromotionValidationResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(PromotionValidationResponse.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected PromotionValidationResponse convertJSONObjectToModel(
			@Nonnull final JSONObject json) throws JSONException {
		// The key and orderPrice use OrFail getters, while both lists pass Collections.emptyList()
		// as their fallback, so a response without codes or items can still build a model whose
		// lists are empty and immutable.
		final String key = jsonConverterUtils.getStringOrFail(json, KEY_KEY);
		final List<PromotionValidationCode> promotionCodes = jsonConverterUtils.getJSONArray(json,
				KEY_CODES, PromotionValidationCode.class, Collections.emptyList());
		final OrderPrice orderPrice =
				jsonConverterUtils.getJSONObjectOrFail(json, KEY_ORDER_PRICE, OrderPrice.class);
		final List<PromotionValidationItem> promotionValidationItems = jsonConverterUtils
				.getJSONArray(json, KEY_ITEMS, PromotionValidationItem.class, Collections.emptyList());

		return new PromotionValidationResponse(key, promotionCodes, orderPrice,
				promotionValidationItems);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(
			@Nonnull final PromotionValidationResponse promotionValidationResponse)
			throws JSONException {
		final JSONObject json = new JSONObject();

		jsonConverterUtils.putString(json, KEY_KEY, promotionValidationResponse.getKey());
		// Codes stay a list here, unlike in the request converter, which turns its codes into a
		// set, so they are written in the order the model holds them.
		jsonConverterUtils.putJSONArray(json, KEY_CODES, promotionValidationResponse.getCodes());
		jsonConverterUtils.putJSONObject(json, KEY_ORDER_PRICE,
				promotionValidationResponse.getOrderPrice());
		jsonConverterUtils.putJSONArray(json, KEY_ITEMS, promotionValidationResponse.getItems());

		return json;
	}
}
