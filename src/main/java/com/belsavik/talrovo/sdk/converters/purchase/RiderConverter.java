/*
 * Maps a rider to a Rider and back as a nested identity object plus an email string. The identity
 * is converted as a UserIdentity through JsonConverterUtils, and both fields are read with OrFail
 * calls.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Rider;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the rider an authorisation is for as {"riderIdentity", "email"}.
 */
public class RiderConverter extends BaseConverter<Rider> {
    static final String KEY_RIDER_IDENTITY = "riderIdentity";
    static final String KEY_EMAIL = "email";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    RiderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Rider.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Rider convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // The identity is passed to getJSONObjectOrFail with UserIdentity.class, so it is built as
        // a UserIdentity. The argument order follows the Rider constructor.
        return new Rider(
                u.getJSONObjectOrFail(json, KEY_RIDER_IDENTITY, UserIdentity.class),
                u.getStringOrFail(json, KEY_EMAIL));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Rider model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        // The identity is written as a nested object under the same key the reading side uses, so
        // a round trip keeps the shape.
        u.putJSONObject(json, KEY_RIDER_IDENTITY, model.getRiderIdentity());
        u.putString(json, KEY_EMAIL, model.getEmail());
        return json;
    }
}
