/*
 * Splits the conversion of every broker reply into a part the subclass supplies and a shared part.
 * The final template methods first call the subclass's convertBody or convertBodyToJSONObject,
 * then add header, status and errorList to the same object. So body keys and envelope keys share
 * one flat JSON object, and a subclass cannot override this order.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the converters of broker replies: reads and writes the envelope ({@code header},
 * {@code status}, {@code errorList}) beside the fields a subclass handles.
 */
public abstract class BrokerResponseConverter<T extends BrokerResponse> extends BaseConverter<T> {
    /**
     * A subclass body must not use these three names for its own fields, because the envelope is
     * written after the body.
     */
    private static final String KEY_HEADER = "header";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ERROR_LIST = "errorList";

    /**
     * Protected so that subclasses use this same utils instance in their body methods.
     */
    @Nonnull
    protected final JsonConverterUtils jsonConverterUtils;

    protected BrokerResponseConverter(@Nonnull final Class<T> modelClass, @Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(modelClass);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * The reply's own fields, without the envelope.
     */
    @Nonnull
    protected abstract T convertBody(@Nonnull JSONObject json) throws JSONException;

    /**
     * Returns the object that the envelope keys are then put into, so it must be a mutable
     * JSONObject.
     */
    @Nonnull
    protected abstract JSONObject convertBodyToJSONObject(@Nonnull T model) throws JSONException;

    @Nonnull
    @Override
    protected final T convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The body is converted first because it creates the model instance. The envelope is then
        // set on that instance through setters, so the model must accept these three values after
        // construction.
        final T response = convertBody(json);
        response.setHeader(jsonConverterUtils.getJSONObject(json, KEY_HEADER, ResponseHeader.class));
        response.setStatus(jsonConverterUtils.getString(json, KEY_STATUS));
        // Here getJSONArray is called without a fallback list, unlike the array reads in the other
        // converters.
        response.setErrorList(jsonConverterUtils.getJSONArray(json, KEY_ERROR_LIST, BrokerError.class));
        return response;
    }

    @Nonnull
    @Override
    protected final JSONObject convertModelToJSONObject(@Nonnull final T model) throws JSONException {
        // The envelope is added after the body, so a header, status or errorList key put by the
        // body would be replaced here.
        final JSONObject json = convertBodyToJSONObject(model);
        jsonConverterUtils.putJSONObject(json, KEY_HEADER, model.getHeader());
        jsonConverterUtils.putString(json, KEY_STATUS, model.getStatus());
        jsonConverterUtils.putJSONArray(json, KEY_ERROR_LIST, model.getErrorList());
        return json;
    }
}
