/*
 * Maps a broker reply header to and from JSON, reading and writing the same six keys taken from
 * ResponseHeader's constants, so the two directions stay in step while both use those constants.
 * Parsing fills a fresh header through its setters, and serialising builds a fresh JSONObject,
 * with every typed access going through the shared JsonConverterUtils.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a broker reply's header under the key names {@link ResponseHeader} fixes. Every field
 * may be missing.
 */
public class ResponseHeaderConverter extends BaseConverter<ResponseHeader> {

    /**
     * The constructor below is package-private, so this helper is handed in from inside the
     * package, as NetworkConvertersProvider does.
     */
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ResponseHeaderConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ResponseHeader.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ResponseHeader convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // Starts from an empty header and sets each field in turn with the plain getters, matching
        // the class note that any key may be absent.
        final ResponseHeader header = new ResponseHeader();
        header.setAppId(jsonConverterUtils.getString(json, ResponseHeader.APP_ID));
        header.setSessionToken(jsonConverterUtils.getString(json, ResponseHeader.SESSION_TOKEN));
        // The expiry and the time stamp are the two long-typed fields, and they are written back
        // with putLong below so the types match on both sides.
        header.setSessionTokenExpiry(jsonConverterUtils.getLong(json, ResponseHeader.SESSION_TOKEN_EXPIRY));
        header.setBrandId(jsonConverterUtils.getString(json, ResponseHeader.BRAND_ID));
        header.setTimeStamp(jsonConverterUtils.getLong(json, ResponseHeader.TIME_STAMP));
        header.setIsUpdateReady(jsonConverterUtils.getBoolean(json, ResponseHeader.IS_UPDATE_READY));
        return header;
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ResponseHeader model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putString(json, ResponseHeader.APP_ID, model.getAppId());
        jsonConverterUtils.putString(json, ResponseHeader.SESSION_TOKEN, model.getSessionToken());
        jsonConverterUtils.putLong(json, ResponseHeader.SESSION_TOKEN_EXPIRY, model.getSessionTokenExpiry());
        jsonConverterUtils.putString(json, ResponseHeader.BRAND_ID, model.getBrandId());
        jsonConverterUtils.putLong(json, ResponseHeader.TIME_STAMP, model.getTimeStamp());
        // Written from isUpdateReady(), the getter paired with setIsUpdateReady above.
        jsonConverterUtils.putBoolean(json, ResponseHeader.IS_UPDATE_READY, model.isUpdateReady());
        return json;
    }
}
