/*
 * Maps a Stop, made of id, external id and zone id strings, to and from a flat JSON object.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Stop;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StopConverter extends BaseConverter<Stop> {
    private static final String KEY_ID = "id";
    private static final String KEY_EXTERNAL_ID = "externalId";
    private static final String KEY_ZONE_ID = "zoneId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Public access lets code outside this package create a StopConverter directly, as well as
     * getting one from the provider's list.
     */
    public StopConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Stop.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Stop convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // All three fields use the plain getter rather than an OrFail one, so this code requires
        // none of them; a stop given only by zoneId or only by externalId still builds a Stop.
        String id = jsonConverterUtils.getString(json, KEY_ID);
        String externalId = jsonConverterUtils.getString(json, KEY_EXTERNAL_ID);
        String zoneId = jsonConverterUtils.getString(json, KEY_ZONE_ID);

        return new Stop(id, externalId, zoneId);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Stop stop) throws JSONException {
        final JSONObject json = new JSONObject();

        jsonConverterUtils.putString(json, KEY_ID, stop.getId());
        jsonConverterUtils.putString(json, KEY_EXTERNAL_ID, stop.getExternalId());
        jsonConverterUtils.putString(json, KEY_ZONE_ID, stop.getZoneId());

        return json;
    }
}
