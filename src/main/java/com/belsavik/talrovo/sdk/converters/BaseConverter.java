package com.belsavik.talrovo.sdk.converters;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A base converter - instances of which can be used to convert between the concrete Java class of {@code <T>}
 * and its representation as a JSON object and JSON string.
 *
 * @param <T> the model class of the converter
 */
public abstract class BaseConverter<T> {

    @Nonnull
    private final Class<T> modelClass;

    /**
     * @param modelClass Java class corresponding to this converter
     */
    protected BaseConverter(@Nonnull final Class<T> modelClass) {
        // The model class is fixed at construction, so each converter instance handles exactly one
        // Java class.
        this.modelClass = modelClass;
    }

    /**
     * Converts a JSON string representation of an object into a Java object.
     *
     * @param jsonStringObject JSON string representation of the object to convert
     *
     * @return Java object of type {@code <T>}
     *
     * @throws JSONException
     */
    @Nonnull
    public T convert(@Nonnull final String jsonStringObject) throws JSONException {
        // The JSONObject constructor throws JSONException for text that is not a single JSON
        // object, such as an array or malformed input. Subclasses therefore only ever receive a
        // parsed object.
        final JSONObject jsonObject = new JSONObject(jsonStringObject);
        return convertJSONObjectToModel(jsonObject);
    }

    /**
     * Converts a Java object into its JSON string representation
     *
     * @param model Java object of type {@code <T>}
     *
     * @return JSON string representation of the object to convert
     *
     * @throws JSONException
     */
    @Nonnull
    public String convert(@Nonnull final T model) throws JSONException {
        final JSONObject jsonObject = convertModelToJSONObject(model);
        // toString gives compact JSON with no added whitespace.
        return jsonObject.toString();
    }

    /**
     *
     * @return Java class corresponding to this converter
     */
    @Nonnull
    Class<T> getModelClass() {
        // Package-private, so only code in this package can ask which class a converter handles.
        return modelClass;
    }

    /**
     * A method to implement that defines how conversion should occur, for this converter's Java class
     *
     * @param jsonObject the JSON object to convert
     * @return Java object of type {@code <T>}
     * @throws JSONException
     */
    @Nonnull
    protected abstract T convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException;

    /**
     * A method to implement that defines how conversion should occur, for this converter's Java class
     *
     * @param model the Java object to convert
     * @return JSON object representation of the inputed Java object
     * @throws JSONException
     */
    @Nonnull
    protected abstract JSONObject convertModelToJSONObject(@Nonnull T model) throws JSONException;
}
