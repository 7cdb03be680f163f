/*
 * Maps one requested order line, made of a product ref, a journey ref and a quantity, to and from
 * a flat JSON object. Each field is read with an OrFail getter and written with the matching put
 * call, so these three keys make up the whole format.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationOrderItem;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link PromotionValidationOrderItem} objects.
 */
public class PromotionValidationOrderItemConverter extends BaseConverter<PromotionValidationOrderItem> {

	private static final String KEY_PRODUCT_REF = "productRef";
	private static final String KEY_JOURNEY_REF = "journeyRef";
	/**
	 * Unlike PromotionValidationItem, which carries initialQuantity and quantityAfterPromotion, a
	 * request line has a single quantity key.
	 */
	private static final String KEY_QUANTITY = "quantity";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	PromotionValidationOrderItemConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(PromotionValidationOrderItem.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected PromotionValidationOrderItem convertJSONObjectToModel(
			@Nonnull final JSONObject json) throws JSONException {
		final String productRef = jsonConverterUtils.getStringOrFail(json, KEY_PRODUCT_REF);
		final String journeyRef = jsonConverterUtils.getStringOrFail(json, KEY_JOURNEY_REF);
		// Quantity stays a boxed Integer and is passed on unchanged; this code makes no range
		// check, so zero or negative values reach the model as given.
		final Integer quantity = jsonConverterUtils.getIntegerOrFail(json, KEY_QUANTITY);

		return new PromotionValidationOrderItem(productRef, journeyRef, quantity);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(
			@Nonnull final PromotionValidationOrderItem promotionValidationOrderItem)
			throws JSONException {
		final JSONObject json = new JSONObject();

		jsonConverterUtils.putString(json, KEY_PRODUCT_REF,
				promotionValidationOrderItem.getProductRef());
		jsonConverterUtils.putString(json, KEY_JOURNEY_REF,
				promotionValidationOrderItem.getJourneyRef());
		jsonConverterUtils.putInteger(json, KEY_QUANTITY,
				promotionValidationOrderItem.getQuantity());

		return json;
	}
}
