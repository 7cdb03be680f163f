/*
 * Maps a promotion validation line item to and from a JSON object with seven keys: two string
 * refs, two Price objects and two integer quantities giving the state before and after a
 * promotion, plus a list of applied codes. Both directions go through the shared
 * JsonConverterUtils, which also reads and writes the nested Price and PromotionAppliedCode values
 * by their class. Writing puts back the same keys from the model's getters, so a model that is
 * written and then read again uses the same key names.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionAppliedCode;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationItem;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link PromotionValidationItem} objects.
 */
public class PromotionValidationItemConverter extends BaseConverter<PromotionValidationItem> {

	/**
	 * These key names are shared by both directions, so renaming one changes both the key parsed
	 * and the key written.
	 */
	private static final String KEY_PRODUCT_REF = "productRef";
	private static final String KEY_JOURNEY_REF = "journeyRef";
	private static final String KEY_INITIAL_SUBTOTAL_PRICE = "initialSubtotalPrice";
	private static final String KEY_SUBTOTAL_PRICE_AFTER_PROMOTION = "subtotalPriceAfterPromotion";
	private static final String KEY_INITIAL_QUANTITY = "initialQuantity";
	private static final String KEY_QUANTITY_AFTER_PROMOTION = "quantityAfterPromotion";
	private static final String KEY_APPLIED_CODES = "appliedCodes";

	/**
	 * Injected helper used for every read and write in this converter, including the nested Price
	 * and PromotionAppliedCode values looked up by class.
	 */
	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	/**
	 * Package-private, so only code in this package, such as PurchaseConvertersProvider, can
	 * create it; the class literal passed to super ties this converter to PromotionValidationItem.
	 */
	PromotionValidationItemConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(PromotionValidationItem.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected PromotionValidationItem convertJSONObjectToModel(@Nonnull final JSONObject json)
			throws JSONException {
		// Six keys are read with the OrFail getters, while appliedCodes uses a plain array getter
		// with Collections.emptyList() as its fallback; that list is immutable, so code must not
		// add to a defaulted list of codes.
		final String productRef = jsonConverterUtils.getStringOrFail(json, KEY_PRODUCT_REF);
		final String journeyRef = jsonConverterUtils.getStringOrFail(json, KEY_JOURNEY_REF);
		final Price initialSubtotalPrice =
				jsonConverterUtils.getJSONObjectOrFail(json, KEY_INITIAL_SUBTOTAL_PRICE, Price.class);
		final Price subtotalPriceAfterPromotion = jsonConverterUtils
				.getJSONObjectOrFail(json, KEY_SUBTOTAL_PRICE_AFTER_PROMOTION, Price.class);
		final Integer initialQuantity =
				jsonConverterUtils.getIntegerOrFail(json, KEY_INITIAL_QUANTITY);
		final Integer quantityAfterPromotion =
				jsonConverterUtils.getIntegerOrFail(json, KEY_QUANTITY_AFTER_PROMOTION);
		final List<PromotionAppliedCode> promotionAppliedCodes = jsonConverterUtils.getJSONArray(json,
				KEY_APPLIED_CODES, PromotionAppliedCode.class, Collections.emptyList());

		// Arguments are positional and follow the read order, with each initial value ahead of its
		// after-promotion value; swapping the two Price or the two Integer arguments would still
		// compile.
		return new PromotionValidationItem(productRef, journeyRef, initialSubtotalPrice,
				subtotalPriceAfterPromotion, initialQuantity, quantityAfterPromotion, promotionAppliedCodes);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final PromotionValidationItem promotionValidationItem)
			throws JSONException {
		final JSONObject json = new JSONObject();

		jsonConverterUtils.putString(json, KEY_PRODUCT_REF, promotionValidationItem.getProductRef());
		jsonConverterUtils.putString(json, KEY_JOURNEY_REF, promotionValidationItem.getJourneyRef());
		jsonConverterUtils.putJSONObject(json, KEY_INITIAL_SUBTOTAL_PRICE,
				promotionValidationItem.getInitialSubtotalPrice());
		jsonConverterUtils.putJSONObject(json, KEY_SUBTOTAL_PRICE_AFTER_PROMOTION,
				promotionValidationItem.getSubtotalPriceAfterPromotion());
		jsonConverterUtils.putInteger(json, KEY_INITIAL_QUANTITY,
				promotionValidationItem.getInitialQuantity());
		jsonConverterUtils.putInteger(json, KEY_QUANTITY_AFTER_PROMOTION,
				promotionValidationItem.getQuantityAfterPromotion());
		jsonConverterUtils.putJSONArray(json, KEY_APPLIED_CODES,
				promotionValidationItem.getAppliedCodes());

		return json;
	}
}
