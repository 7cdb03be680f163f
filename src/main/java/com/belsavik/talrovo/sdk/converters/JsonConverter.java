package com.belsavik.talrovo.sdk.converters;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides access to the relevant converter instances for a Java class.
 */
public class JsonConverter {

    /**
     * Represents a manager for converter instances
     */
    private final JsonConverters jsonConverters;

    public JsonConverter(final JsonConverters jsonConverters) {
        this.jsonConverters = jsonConverters;
    }

    /**
     * Convert the input string to the Java object corresponding to the input class. If the input string is null, return
     * null.
     *
     * @param jsonStringObject the object as a string to convert
     * @param clazz            the class which corresponds to a converter, which will be used and whose converter must
     *                         be registered with the SDK for this method to succeed.
     * @param <T>              the type of the class used to convert
     *
     * @return the class instance of type <T>, or null if the input jsonStringObject is null
     *
     * @throws JSONException In the case the input json is poorly formed
     */
    @Nullable
    public <T> T convert(@Nullable final String jsonStringObject, @Nonnull final Class<T> clazz) throws JSONException {

        // Null returns before the converter lookup, so a null string never requires a registered
        // converter for clazz.
        if (jsonStringObject == null) {
            return null;
        }

        return convertNonNull(jsonStringObject, clazz);
    }

    /**
     * As {@link #convert(String, Class)}, but expects a non-null jsonStringObject.
     */
    @Nonnull
    public <T> T convertNonNull(@Nonnull final String jsonStringObject, @Nonnull final Class<T> clazz) throws JSONException {

        // The explicit type witness makes the converter typed as T, so convert returns T without a
        // cast at the call site.
        return this.<T>getConverter(clazz).convert(jsonStringObject);
    }

    /**
     * Convert the input object to a JSON string corresponding to the input model. If the input object is null, return
     * null.
     *
     * @param object the object to convert
     * @param <T>    the type of the class used to convert
     *
     * @throws JSONException In the case the input object is poorly formed
     *
     * @return the JSON string representation of the object, or null if the input object is null
     */
    @Nullable
    public <T> String convert(@Nullable final T object) throws JSONException {

        if (object == null) {
            return null;
        }

        // The lookup uses the runtime class, not the declared T. An instance of a subclass
        // therefore needs a converter registered for that subclass.
        return getConverter(object.getClass()).convert(object);
    }

    /**
     * Convert the input object to a Java object corresponding to the input model.
     *
     * @param jsonObject the object to convert
     * @param clazz      the class which corresponds to a converter, which will be used and whose converter must be
     *                   registered with the SDK for this method to succeed.
     * @param <T>        the type of the class used to convert
     *
     * @throws JSONException In the case the input object is poorly formed
     *
     * @return the class instance of type <T>
     */
    @Nonnull
    public <T> T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject, @Nonnull final Class<T> clazz) throws JSONException {

        // Skips string parsing for a caller that already holds a parsed object. JsonConverterUtils
        // uses this for nested objects and array elements.
        return this.<T>getConverter(clazz).convertJSONObjectToModel(jsonObject);
    }

    /**
     * Convert the input object to a JSON object corresponding to the inputted model.
     *
     * @param object the object to convert
     * @param <T>    the type of the class used to convert
     *
     * @throws JSONException In the case the input object is poorly formed
     *
     * @return the JSON object representation of type <T>
     */
    @Nonnull
    public <T> JSONObject convertModelToJSONObject(@Nonnull final T object) throws JSONException {

        // As above, the converter is chosen by the runtime class of object.
        return getConverter(object.getClass()).convertModelToJSONObject(object);
    }

    /**
     * Get the converter for the input Java class
     *
     * @param <T>   the model class of the converter
     * @param clazz the class of the converter to retrieve
     *
     * @return the converter for the input class
     */
    @Nonnull
    <T> BaseConverter<T> getConverter(@Nonnull Class<?> clazz) {
        // Unchecked: the caller's T is not compared with clazz here, so a mismatch only shows up
        // later as a ClassCastException where the result is used.
        return jsonConverters.getConverter(clazz);
    }
}
