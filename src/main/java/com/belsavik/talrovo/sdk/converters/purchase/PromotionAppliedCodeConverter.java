/*
 * Converts an applied promotion code, made of the code string, the discount as a nested Price and
 * a campaign id, between JSON and PromotionAppliedCode using the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionAppliedCode;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionAppliedCodeConverter extends BaseConverter<PromotionAppliedCode> {
	private static final String KEY_CODE = "code";
	private static final String KEY_DISCOUNT_AMOUNT = "discountAmount";
	private static final String KEY_CAMPAIGN_ID = "campaignId";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	PromotionAppliedCodeConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(PromotionAppliedCode.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected PromotionAppliedCode convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		// Code and discount go through the OrFail readers and campaign id through plain getString.
		// The discount Price is built by passing Price.class, the same way OrderPriceConverter
		// reads its prices.
		String code = jsonConverterUtils.getStringOrFail(json, KEY_CODE);
		Price discountAmount = jsonConverterUtils.getJSONObjectOrFail(json, KEY_DISCOUNT_AMOUNT, Price.class);
		String campaignId = jsonConverterUtils.getString(json, KEY_CAMPAIGN_ID);

		return new PromotionAppliedCode(
			code,
			discountAmount,
			campaignId
		);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final PromotionAppliedCode model) throws JSONException {
		final JSONObject json = new JSONObject();

		// Writes the three keys in the same shape that parsing expects, with the discount as a
		// nested object.
		jsonConverterUtils.putString(json, KEY_CODE, model.getCode());
		jsonConverterUtils.putJSONObject(json, KEY_DISCOUNT_AMOUNT, model.getDiscountAmount());
		jsonConverterUtils.putString(json, KEY_CAMPAIGN_ID, model.getCampaignId());

		return json;
	}
}
