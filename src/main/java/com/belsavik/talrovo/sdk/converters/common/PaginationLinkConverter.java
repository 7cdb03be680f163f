/*
 * Converts a pagination link between a JSON object holding href and start strings and the
 * PaginationLink model, reading and writing each field through the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.common;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.common.PaginationLink;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link PaginationLink}.
 */
class PaginationLinkConverter extends BaseConverter<PaginationLink> {
    /**
     * Both keys are private, so unlike the key constants in the other converters they are visible
     * only inside this class.
     */
    private static final String KEY_HREF = "href";
    private static final String KEY_START = "start";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaginationLinkConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaginationLink.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PaginationLink convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // href is read through getStringOrFail and start through plain getString; the constructor
        // takes href first, then start.
        return new PaginationLink(
            jsonConverterUtils.getStringOrFail(json, KEY_HREF),
            jsonConverterUtils.getString(json, KEY_START)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaginationLink model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, KEY_HREF, model.getHref());
        jsonConverterUtils.putString(json, KEY_START, model.getStart());

        return json;
    }
}
