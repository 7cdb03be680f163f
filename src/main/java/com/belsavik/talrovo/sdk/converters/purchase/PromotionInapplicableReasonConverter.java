/*
 * Converts a promotion inapplicable reason between JSON and PromotionInapplicableReason. The
 * reason holds a code, a message and a reason stored in JSON as the name of a
 * PromotionInapplicableReasonType constant.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionInapplicableReason;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionInapplicableReasonConverter extends BaseConverter<PromotionInapplicableReason> {
	private static final String KEY_CODE = "code";
	private static final String KEY_REASON = "reason";
	private static final String KEY_MESSAGE = "message";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	PromotionInapplicableReasonConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(PromotionInapplicableReason.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected PromotionInapplicableReason convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
		final String code = jsonConverterUtils.getStringOrFail(json, KEY_CODE);
		final String reasonName = jsonConverterUtils.getStringOrFail(json, KEY_REASON);

		final PromotionInapplicableReason.PromotionInapplicableReasonType reason;
		// valueOf needs an exact, case-sensitive constant name, so a lower-case or unknown value
		// throws IllegalArgumentException. It is rethrown as a JSONException carrying the raw
		// text, which gives callers the same error type as for other malformed input.
		try {
			reason = PromotionInapplicableReason.PromotionInapplicableReasonType.valueOf(reasonName);
		} catch (IllegalArgumentException exception) {
			throw new JSONException("Unknown promotion inapplicable reason: " + reasonName);
		}

		final String message = jsonConverterUtils.getString(json, KEY_MESSAGE);

		return new PromotionInapplicableReason(code, reason, message);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(@Nonnull final PromotionInapplicableReason model) throws JSONException {
		final JSONObject json = new JSONObject();

		jsonConverterUtils.putString(json, KEY_CODE, model.getCode());
		// name() writes the constant's exact identifier, which is the form valueOf accepts, so a
		// written reason reads back as the same constant.
		jsonConverterUtils.putString(json, KEY_REASON, model.getReason().name());
		jsonConverterUtils.putString(json, KEY_MESSAGE, model.getMessage());

		return json;
	}
}
