/*
 * Maps a promotion validation request to and from JSON: a key, a set of codes, an account id, a
 * list of release keys and a nested PromotionValidationOrder. The model holds codes as a Set while
 * the JSON carries an array, so reading builds a HashSet and writing copies the set into a list
 * before putting it.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationOrder;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link PromotionValidationRequest} object.
 */
public class PromotionValidationRequestConverter extends BaseConverter<PromotionValidationRequest> {

	private static final String KEY_KEY = "key";
	private static final String KEY_CODES = "codes";
	private static final String KEY_ACCOUNT_ID = "accountId";
	private static final String KEY_RELEASE_KEYS = "releaseKeys";
	private static final String KEY_ORDER = "order";

	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	PromotionValidationRequestConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		super(PromotionValidationRequest.class);

		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	@Override
	protected PromotionValidationRequest convertJSONObjectToModel(
			@Nonnull final JSONObject json) throws JSONException {
		final String key = jsonConverterUtils.getStringOrFail(json, KEY_KEY);
		final List<String> codes = jsonConverterUtils.getJSONArray(json, KEY_CODES, String.class);
		// Turning the list into a HashSet drops duplicates and order: codes ["A","B","A"] become a
		// set of two. A null result from the array getter becomes an empty set rather than null.
		final Set<String> codesSet = codes != null ? new HashSet<>(codes) : new HashSet<>();
		final String accountId = jsonConverterUtils.getStringOrFail(json, KEY_ACCOUNT_ID);
		// Release keys get no such handling and go to the model exactly as the array getter
		// returns them.
		final List<String> releaseKeys =
				jsonConverterUtils.getJSONArray(json, KEY_RELEASE_KEYS, String.class);
		final PromotionValidationOrder promotionValidationOrder =
				jsonConverterUtils.getJSONObjectOrFail(json, KEY_ORDER, PromotionValidationOrder.class);

		// The constructor takes codes before key, which differs from the read order, so argument
		// positions must be kept in step with the model.
		return new PromotionValidationRequest(codesSet, key, accountId, promotionValidationOrder,
				releaseKeys);
	}

	@Nonnull
	@Override
	protected JSONObject convertModelToJSONObject(
			@Nonnull final PromotionValidationRequest promotionValidationRequest)
			throws JSONException {
		final JSONObject json = new JSONObject();

		jsonConverterUtils.putString(json, KEY_KEY, promotionValidationRequest.getKey());
		// The array is written in HashSet iteration order, which need not match the order in which
		// the codes were first read.
		final List<String> codesList = new ArrayList<>(promotionValidationRequest.getCodes());
		jsonConverterUtils.putJSONArray(json, KEY_CODES, codesList);
		jsonConverterUtils.putString(json, KEY_ACCOUNT_ID, promotionValidationRequest.getAccountId());
		jsonConverterUtils.putJSONArray(json, KEY_RELEASE_KEYS,
				promotionValidationRequest.getReleaseKeys());
		jsonConverterUtils.putJSONObject(json, KEY_ORDER, promotionValidationRequest.getOrder());

		return json;
	}
}
