/*
 * Creates the three converters the info logger's JSON needs, all sharing one JsonConverterUtils:
 * an entry, its nested environment details, and the upload body holding a list of entries.
 */
package com.belsavik.talrovo.sdk.converters.info_logging;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.common.EnvironmentDetailsConverter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Builds the converters of the info log entries and their upload body.
 */
public class InfoLoggerConvertersProvider {
	@Nonnull
	private final JsonConverterUtils jsonConverterUtils;

	public InfoLoggerConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
		this.jsonConverterUtils = jsonConverterUtils;
	}

	@Nonnull
	public List<BaseConverter<?>> provide() {
		final List<BaseConverter<?>> converters = new ArrayList<>();

		// EnvironmentDetailsConverter comes from the common package and has a public constructor.
		// The other two are package-private and are built here, in their own package.
		converters.add(new EnvironmentDetailsConverter(jsonConverterUtils));
		converters.add(new InfoForLoggingConverter(jsonConverterUtils));
		converters.add(new InfoLoggerRequestBodyConverter(jsonConverterUtils));

		// A new mutable list is returned on every call.
		return converters;
	}
}
