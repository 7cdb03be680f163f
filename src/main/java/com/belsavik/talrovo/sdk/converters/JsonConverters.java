package com.belsavik.talrovo.sdk.converters;

import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The SDK's converters by model class. The converters reach each other through the JsonConverter
 * built on this registry, so the registry is made first and filled once they exist.
 */
public class JsonConverters {

    private final Map<Class<?>, BaseConverter<?>> converters = new HashMap<>();

    /**
     * Builds the registry with every converter of {@link ConvertersProvider} and registers the
     * JsonConverter and JsonConverterUtils that the converters and the jobs share.
     */
    public static void registerConverters(
            @Nonnull final ServiceLocator serviceLocator,
            @Nonnull final TimestampConverter timestampConverter
    ) {
        final JsonConverters jsonConverters = new JsonConverters();
        final JsonConverter jsonConverter = new JsonConverter(jsonConverters);
        final JsonConverterUtils jsonConverterUtils = new JsonConverterUtils(jsonConverter, timestampConverter);
        jsonConverters.addConverters(new ConvertersProvider(jsonConverterUtils).provide());
        serviceLocator.addService(jsonConverter);
        serviceLocator.addService(jsonConverterUtils);
    }

    private void addConverters(@Nonnull final List<BaseConverter<?>> baseConverters) {
        for (BaseConverter<?> converter : baseConverters) {
            // The first converter for a class wins, as ConvertersProvider lists them.
            converters.putIfAbsent(converter.getModelClass(), converter);
        }
    }

    /**
     * @throws IllegalArgumentException when no converter is registered for the class
     */
    @Nonnull
    @SuppressWarnings("unchecked")
    <T> BaseConverter<T> getConverter(@Nonnull final Class<?> modelClass) {
        final BaseConverter<?> converter = converters.get(modelClass);
        if (converter == null) {
            throw new IllegalArgumentException("No converter registered for " + modelClass.getName());
        }
        return (BaseConverter<T>) converter;
    }
}
