/*
 * Converts station records between JSON and StationInternal. Scalar fields go through the shared
 * JsonConverterUtils, while the externalIds object is handled by the two helper methods in this
 * class. Parsing feeds every value into StationInternal.Builder, seeded with the station id, and
 * serialisation writes the same eleven keys back. The null handling of externalIds is symmetric: a
 * null map is written as JSON null, and JSON null is read back as a null map.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link StationInternal}.
 */
public class StationInternalConverter extends BaseConverter<StationInternal> {
    static final String KEY_STATION_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_SHORT_NAME = "shortName";
    static final String KEY_LONG_NAME = "longName";
    static final String KEY_ZONE_ID = "zoneId";
    static final String KEY_SUB_BRAND = "subBrand";
    static final String KEY_LAT = "lat";
    static final String KEY_LON = "lon";
    static final String KEY_HIDDEN = "hidden";
    static final String KEY_IMPORTANT = "important";
    static final String KEY_EXTERNAL_IDS = "externalIds";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    StationInternalConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(StationInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected StationInternal convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        // The station id is the only value the Builder takes up front; every other field is set
        // through a setter before build().
        return new StationInternal.Builder(jsonConverterUtils.getInteger(json, KEY_STATION_ID))
                .setName(jsonConverterUtils.getString(json, KEY_NAME))
                .setShortName(jsonConverterUtils.getString(json, KEY_SHORT_NAME))
                .setLongName(jsonConverterUtils.getString(json, KEY_LONG_NAME))
                .setZoneId(jsonConverterUtils.getString(json, KEY_ZONE_ID))
                .setSubBrand(jsonConverterUtils.getString(json, KEY_SUB_BRAND))
                .setLat(jsonConverterUtils.getBigDecimal(json, KEY_LAT))
                .setLon(jsonConverterUtils.getBigDecimal(json, KEY_LON))
                .setHidden(jsonConverterUtils.getBoolean(json, KEY_HIDDEN))
                .setImportant(jsonConverterUtils.getBoolean(json, KEY_IMPORTANT))
                .setExternalIds(getMapOfExternalStationId(json, KEY_EXTERNAL_IDS))
                .build();
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final StationInternal model)
            throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putInteger(json, KEY_STATION_ID, model.getStationId());
        jsonConverterUtils.putString(json, KEY_NAME, model.getName());
        jsonConverterUtils.putString(json, KEY_SHORT_NAME, model.getShortName());
        jsonConverterUtils.putString(json, KEY_LONG_NAME, model.getLongName());
        jsonConverterUtils.putString(json, KEY_ZONE_ID, model.getZoneId());
        jsonConverterUtils.putString(json, KEY_SUB_BRAND, model.getSubBrand());
        jsonConverterUtils.putBigDecimal(json, KEY_LAT, model.getLat());
        jsonConverterUtils.putBigDecimal(json, KEY_LON, model.getLon());
        jsonConverterUtils.putBoolean(json, KEY_HIDDEN, model.isHidden());
        jsonConverterUtils.putBoolean(json, KEY_IMPORTANT, model.isImportant());
        // The local helper writes JSON null when the model has no map, and
        // getMapOfExternalStationId turns that back into null.
        putMapOfExternalStationId(json, KEY_EXTERNAL_IDS, model.getExternalIds());
        return json;
    }

    /**
     * Returns null when the key is missing or holds JSON null, since org.json's isNull is true in
     * both cases; otherwise the value must be a JSON object, or getJSONObject throws
     * JSONException. Only entries whose value is a Java String are kept: {"a":"X1","b":7} gives
     * {a=X1}, and the number is dropped without error. An empty object yields an empty map, not
     * null.
     */
    @Nullable
    Map<String, String> getMapOfExternalStationId(
        @Nonnull final JSONObject json,
        @Nonnull final String key
    ) throws JSONException {
        if (json.isNull(key)) {
            return null;
        }

        // Get the JSON map
        final JSONObject jsonMap = json.getJSONObject(key);

        // Transform the map into a map of string -> string
        HashMap<String, String> newMap = new HashMap<>();
        // The keys of the nested object are copied into a separate HashMap, so changing the result
        // leaves the parsed JSON untouched.
        for (Iterator<String> iterator = jsonMap.keys(); iterator.hasNext(); ) {
            final String keyInMap = iterator.next();
            Object value = jsonMap.get(keyInMap);
            if (value instanceof String) {
                newMap.put(keyInMap, (String) value);
            }
        }

        return newMap;
    }

    /**
     * Writes JSONObject.NULL rather than leaving the key out, so the key is always present in the
     * output and reads back as null. A non-null map is wrapped in a new JSONObject holding its
     * entries.
     */
    void putMapOfExternalStationId(
        @Nonnull final JSONObject json,
        @Nonnull final String key,
        @Nullable final Map<String, String> map
    ) throws JSONException {
        if (map == null) {
            json.put(key, JSONObject.NULL);
            return;
        }
        json.put(key, new JSONObject(map));
    }
}
