package com.belsavik.talrovo.sdk.converters;

import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains helper methods to assist parsing JSONObjects to Java objects and visa versa
 */
public class JsonConverterUtils {

    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final TimestampConverter timestampConverter;

    public JsonConverterUtils(
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final TimestampConverter timestampConverter) {

        this.jsonConverter = jsonConverter;
        this.timestampConverter = timestampConverter;
    }

    @Nullable
    public String getString(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {

        // isNull is true both for a missing key and for an explicit JSON null, so the two cases
        // read the same.
        if (!jsonObject.isNull(key)) {
            return jsonObject.getString(key);
        } else {
            return null;
        }
    }

    /**
     * The default covers both a missing key and a JSON null.
     */
    @Nonnull
    public String getString(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nonnull final String defaultValue) throws JSONException {

        if (!jsonObject.isNull(key)) {
            return jsonObject.getString(key);
        } else {
            return defaultValue;
        }
    }

    @Nonnull
    public String getStringOrFail(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {

        if (jsonObject.isNull(key)) {
            // The message embeds the whole object, so it can be long for large payloads.
            throw new JSONException("Missing or null value for '" + key + "' in " + jsonObject);
        }
        return jsonObject.getString(key);
    }

    public void putString(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final String value)
            throws JSONException {
        putObject(jsonObject, key, value);
    }

    @Nullable
    public Double getDouble(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {

        if (!jsonObject.isNull(key)) {
            return jsonObject.getDouble(key);
        } else {
            return null;
        }
    }

    public void putDouble(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final Double value)
            throws JSONException {
        putObject(jsonObject, key, value);
    }

    @Nullable
    public Integer getInteger(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {
        if (!jsonObject.isNull(key)) {
            // getInt truncates a fractional number, so 2.9 reads as 2.
            return jsonObject.getInt(key);
        } else {
            return null;
        }
    }

    public int getInteger(@Nonnull final JSONObject jsonObject, @Nonnull final String key, final int defaultValue) {
        // optInt returns the default for a missing, null or non-numeric value and never throws,
        // unlike the Integer overload above.
        return jsonObject.optInt(key, defaultValue);
    }

    public void putInteger(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final Integer value)
            throws JSONException {
        putObject(jsonObject, key, value);
    }

    public int getIntegerOrFail(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {
        if (jsonObject.isNull(key)) {
            throw new JSONException("Missing or null value for '" + key + "' in " + jsonObject);
        }
        return jsonObject.getInt(key);
    }

    @Nullable
    public Long getLong(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {

        if (!jsonObject.isNull(key)) {
            return jsonObject.getLong(key);
        } else {
            return null;
        }
    }

    public long getLong(@Nonnull final JSONObject jsonObject, @Nonnull final String key, final long defaultValue) {
        return jsonObject.optLong(key, defaultValue);
    }

    public long getLongOrFail(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {
        if (jsonObject.isNull(key)) {
            throw new JSONException("Missing or null value for '" + key + "' in " + jsonObject);
        }
        return jsonObject.getLong(key);
    }

    public void putLong(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final Long value)
            throws JSONException {
        putObject(jsonObject, key, value);
    }

    @Nullable
    public Boolean getBoolean(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {

        if (!jsonObject.isNull(key)) {
            return jsonObject.getBoolean(key);
        } else {
            return null;
        }
    }

    public boolean getBoolean(@Nonnull final JSONObject jsonObject, @Nonnull final String key, final boolean defaultValue) {
        return jsonObject.optBoolean(key, defaultValue);
    }

    public void putBoolean(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final Boolean value)
            throws JSONException {
        putObject(jsonObject, key, value);
    }

    public void putBigDecimal(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nullable final BigDecimal value) throws JSONException {
        putObject(jsonObject, key, value);
    }

    @Nullable
    public BigDecimal getBigDecimal(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {

        if (!jsonObject.isNull(key)) {
            // valueOf(double) goes through Double.toString, so 0.1 becomes exactly 0.1. Digits
            // beyond double precision are still lost before the BigDecimal is built.
            return BigDecimal.valueOf(jsonObject.getDouble(key));
        } else {
            return null;
        }
    }

    @Nullable
    public Date getDate(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {

        if (!jsonObject.isNull(key)) {
            // Dates are stored as epoch milliseconds, the same form putDate writes, so a value of
            // 1000 is one second after the epoch.
            return new Date(jsonObject.getLong(key));
        } else {
            return null;
        }
    }

    public void putDate(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final Date value)
            throws JSONException {
        if (value == null) {
            putObject(jsonObject, key, null);
        } else {
            // Written as a number of milliseconds. This is not the ISO string form used by
            // putDateAsISOTimestamp, so readers must use the matching getter.
            putObject(jsonObject, key, value.getTime());
        }
    }

    private void putObject(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final Object value)
            throws JSONException {

        if (value == null) {
            // JSONObject.put with a Java null would remove the key. Writing JSONObject.NULL
            // instead keeps the key present with a JSON null value.
            jsonObject.put(key, JSONObject.NULL);
        } else {
            jsonObject.put(key, value);
        }
    }

    @Nullable
    public <ST> ST getJSONObject(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nonnull Class<ST> clazz)
            throws JSONException {

        if (jsonObject.isNull(key)) {
            return null;
        }
        return getJSONObjectOrFail(jsonObject, key, clazz);
    }

    @Nonnull
    public <ST> ST getJSONObjectOrFail(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nonnull final Class<ST> clazz) throws JSONException {

        if (jsonObject.isNull(key)) {
            throw new JSONException("Missing or null value for '" + key + "' in " + jsonObject);
        }
        // getJSONObject throws if the value is present but is not an object, for example a string.
        final JSONObject nestedJsonObject = jsonObject.getJSONObject(key);
        // The nested object is converted through the registry, so clazz needs a registered
        // converter.
        return jsonConverter.convertJSONObjectToModel(nestedJsonObject, clazz);
    }

    public <ST> void putJSONObject(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final ST value)
            throws JSONException {

        // A null model is written as JSON null. Otherwise the converter is chosen by the runtime
        // class of value.
        putObject(jsonObject, key, value == null ? null :
                jsonConverter.convertModelToJSONObject(value));
    }

    /**
     * Returns a parsed list from the JSONArray within the provided JSONObject.
     *
     * @param jsonObject JSONObject from which to parse the child JSONArray.
     * @param key        Key for the JSONArray.
     * @param clazz      Class that the items in the array should be cast to.
     * @param <ST>       Type that the items in the array should be cast to.
     *
     * @return List of ST objects parsed from the JSONArray, or null if the JSONArray was null.
     */
    @Nullable
    public <ST> List<ST> getJSONArray(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nonnull Class<ST> clazz)
            throws JSONException {
        // A missing or null key gives null here, while the overload below gives the caller's
        // default.
        if (jsonObject.isNull(key)) {
            return null;
        }
        return getJSONArray(jsonObject, key, clazz, Collections.<ST>emptyList());
    }

    /**
     * Returns a parsed list from the JSONArray within the provided JSONObject.
     *
     * @param jsonObject JSONObject from which to parse the child JSONArray.
     * @param key        Key for the JSONArray.
     * @param clazz      Class that the items in the array should be cast to.
     * @param <ST>       Type that the items in the array should be cast to.
     *
     * @return List of ST objects parsed from the JSONArray, or the default list if the JSONArray was null.
     */
    @Nonnull
    public <ST> List<ST> getJSONArray(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nonnull Class<ST> clazz,
            @Nonnull final List<ST> defaultList) throws JSONException {

        // The caller's own list instance is returned, not a copy.
        if (jsonObject.isNull(key)) {
            // No JSONArray to cast present
            return defaultList;
        }

        final JSONArray jsonArray = jsonObject.getJSONArray(key);
        return convertJSONArrayToList(jsonArray, clazz);
    }

    /**
     * Puts an array within the provided JSONObject
     *
     * @param jsonObject JSONObject in which to add the array.
     * @param key        Key for the JSONArray
     * @param items      Items to parse within the Array
     * @param <ST>       Type that the items within the array should be cast to.
     */
    public <ST> void putJSONArray(@Nonnull final JSONObject jsonObject, @Nonnull final String key, @Nullable final List<ST> items)
            throws JSONException {

        // A null list becomes JSON null, because convertListToJSONArray returns null for it.
        putObject(jsonObject, key, convertListToJSONArray(items));
    }

    /**
     * Returns a parsed 2D list from the JSONArray within the provided JSONObject.
     *
     * @param jsonObject JSONObject from which to parse the child 2D JSONArray.
     * @param key        Key for the 2D JSONArray.
     * @param clazz      Class that the items in the array should be cast to.
     * @param <ST>       Type that the items in the array should be cast to.
     *
     * @return List of List ST objects parsed from the 2D JSONArray, or null if the 2D JSONArray was null.
     */
    @Nullable
    public <ST> List<List<ST>> getNestedJSONArray(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nonnull final Class<ST> clazz) throws JSONException {

        if (jsonObject.isNull(key)) {
            return null;
        }

        final JSONArray jsonArray = jsonObject.getJSONArray(key);
        final List<List<ST>> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Every row must itself be an array. A null row makes getJSONArray throw, unlike null
            // elements inside a row, which become null entries.
            list.add(convertJSONArrayToList(jsonArray.getJSONArray(i), clazz));
        }
        return list;
    }

    public <ST> void putNestedJSONArray(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nullable final List<List<ST>> items) throws JSONException {

        // A null outer list is written as JSON null, and the key is kept.
        if (items == null) {
            putObject(jsonObject, key, null);
            return;
        }
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            jsonArray.put(convertListToJSONArray(items.get(i)));
        }
        putObject(jsonObject, key, jsonArray);
    }

    @Nonnull
    public <ST> List<ST> convertJSONArrayToList(@Nonnull final JSONArray jsonArray, @Nonnull final Class<ST> clazz)
            throws JSONException {
        final List<ST> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ST item;
            // JSON null elements become null entries, so positions are kept: [1, null, 3] gives a
            // three-element list.
            if (jsonArray.get(i).equals(JSONObject.NULL)) {
                item = null;
            } else {
                // Any class other than the five wrapper types is treated as a model, so each
                // non-null element must be a JSON object with a registered converter.
                if (needsToBeConverted(clazz)) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    item = jsonConverter.convertJSONObjectToModel(jsonObject, clazz);
                } else {
                    item = getPrimitive(jsonArray, i, clazz);
                }
            }
            list.add(item);
        }
        return list;
    }

    @Nullable
    public <ST> JSONArray convertListToJSONArray(@Nullable final List<ST> items) throws JSONException {

        if (items == null) {
            return null;
        }

        final JSONArray jsonArray = new JSONArray();
        for (ST item : items) {
            // Null items are written as JSON null, so list positions survive the round trip.
            if (item == null) {
                jsonArray.put(JSONObject.NULL);
            } else if (needsToBeConverted(item.getClass())) {
                jsonArray.put(jsonConverter.convertModelToJSONObject(item));
            } else {
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    private <ST> ST getPrimitive(@Nonnull final JSONArray jsonArray, int index, @Nonnull Class<ST> clazz) throws JSONException {

        // The five types are final, so isAssignableFrom here means an exact match and the order of
        // the checks does not matter.
        if (String.class.isAssignableFrom(clazz)) {
            return (ST) jsonArray.getString(index);
        } else if (Boolean.class.isAssignableFrom(clazz)) {
            return (ST) (Boolean) jsonArray.getBoolean(index);
        } else if (Long.class.isAssignableFrom(clazz)) {
            return (ST) (Long) jsonArray.getLong(index);
        } else if (Double.class.isAssignableFrom(clazz)) {
            return (ST) (Double) jsonArray.getDouble(index);
        } else if (Integer.class.isAssignableFrom(clazz)) {
            // getInt truncates a fractional element, so 2.9 reads as 2.
            return (ST) (Integer) jsonArray.getInt(index);
        } else {
            // Only reached for a class outside the five types, which needsToBeConverted already
            // routes to a converter instead.
            throw new JSONException("Failed parsing item at position " + index + " in this JSONArray:" + jsonArray);
        }
    }

    /**
     * Only String, Boolean, Long, Double and Integer are passed through as they are. Other types,
     * Float or BigDecimal for example, are looked up as models.
     */
    private boolean needsToBeConverted(@Nonnull final Class clazz) {
        return !String.class.isAssignableFrom(clazz) &&
                !Boolean.class.isAssignableFrom(clazz) &&
                !Long.class.isAssignableFrom(clazz) &&
                !Double.class.isAssignableFrom(clazz) &&
                !Integer.class.isAssignableFrom(clazz);
    }

    @Nullable
    public Date getDateFromISOTimestamp(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {

        // A missing or null key gives null. A present value that cannot be parsed still throws.
        if (!jsonObject.isNull(key)) {
            return getDateFromISOTimestampOrFail(jsonObject, key);
        } else {
            return null;
        }
    }

    @Nonnull
    public Date getDateFromISOTimestampOrFail(@Nonnull final JSONObject jsonObject, @Nonnull final String key) throws JSONException {
        final String isoTimestamp = getStringOrFail(jsonObject, key);
        final Result<Long> result = timestampConverter.convertTimestamp(isoTimestamp);
        // The failure description becomes the JSONException message, so a bad timestamp surfaces
        // like malformed JSON to callers.
        if (result.hasFailed()) {
            throw new JSONException(result.getFailure().getDescription());
        }
        final Long timestamp = result.getSuccess();
        return new Date(timestamp);
    }

    public void putDateAsISOTimestamp(@Nonnull final JSONObject jsonObject, @Nonnull final String key,
            @Nullable final Date value) throws JSONException {
        if (value == null) {
            putString(jsonObject, key, null);
        } else {
            // The long overload of convertTimestamp returns a String, the reverse of the parse
            // used in getDateFromISOTimestampOrFail.
            putString(jsonObject, key, timestampConverter.convertTimestamp(value.getTime()));
        }
    }
}
