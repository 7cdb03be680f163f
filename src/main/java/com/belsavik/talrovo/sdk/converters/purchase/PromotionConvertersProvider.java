/*
 * Builds the list of converters for promotion and price payloads, all sharing the one
 * JsonConverterUtils given to the constructor.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.ticket.PriceConverter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class PromotionConvertersProvider {
	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	public PromotionConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		this.jsonConverterUtils = jsonConverterUtils;
	}

	/**
	 * Each call creates a new list of ten new converter instances, so the caller can change the
	 * returned list without affecting later calls. PriceConverter comes from the ticket package
	 * and is listed alongside converters whose models, such as OrderPrice and
	 * PromotionAppliedCode, hold nested Price objects.
	 */
	@Nonnull
	public List<BaseConverter<?>> provide() {
		final List<BaseConverter<?>> converters = new ArrayList<>();

		converters.add(new PriceConverter(jsonConverterUtils));
		converters.add(new OrderPriceConverter(jsonConverterUtils));
		converters.add(new PromotionAppliedCodeConverter(jsonConverterUtils));
		converters.add(new PromotionInapplicableReasonConverter(jsonConverterUtils));
		converters.add(new PromotionValidationCodeConverter(jsonConverterUtils));
		converters.add(new PromotionValidationItemConverter(jsonConverterUtils));
		converters.add(new PromotionValidationOrderItemConverter(jsonConverterUtils));
		converters.add(new PromotionValidationOrderConverter(jsonConverterUtils));
		converters.add(new PromotionValidationRequestConverter(jsonConverterUtils));
		converters.add(new PromotionValidationResponseConverter(jsonConverterUtils));

		return converters;
	}
}
