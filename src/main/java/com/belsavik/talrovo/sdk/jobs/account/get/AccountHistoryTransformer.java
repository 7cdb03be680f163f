package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transforms Account History to match the public event model.
 * <ul>
 *     <li/> Copies the "serverTimestamp" field (or "tripStart" for single tap trips) to the "timestamp" field.
 *     <li/> Adds the extra "timestampISO8601" field with the ISO 8601 formatted time.
 *     <li/> Updates the "type" field to a supported type.
 *     <li/> Orders the events in reverse chronological order.
 *     <li/> Removes events of unsupported types.
 * </ul>
 * <p>
 * The data store returns data in a different format to that of our public models so this class
 * performs the needed adjustments.
 */
public class AccountHistoryTransformer {

    private static final String DOC = "doc";
    private static final String HITS = "hits";
    private static final String NEXT_PAGE_ID = "nextPageId";
    private static final String EVENTS = "events";
    private static final String TIMESTAMP = "timestamp";
    private static final String TIMESTAMP_ISO = "timestampISO8601";
    private static final String SERVER_TIMESTAMP = "serverTimestamp";
    private static final String TYPE = "type";
    private static final String CREATED_AT_TIMESTAMP = "createdAt";
    private static final String CREATED_AT_TIMESTAMP_ISO = "createdAtISO8601";
    private static final String UPDATED_AT_TIMESTAMP = "updatedAt";
    private static final String UPDATED_AT_TIMESTAMP_ISO = "updatedAtISO8601";
    private static final String DEACTIVATED_AT_TIMESTAMP = "deactivatedAt";
    private static final String DEACTIVATED_AT_TIMESTAMP_ISO = "deactivatedAtISO8601";
    private static final String LAST_CHARGED_AT_TIMESTAMP = "lastChargedAt";
    private static final String LAST_CHARGED_AT_TIMESTAMP_ISO = "lastChargedAtISO8601";
    private static final String TRIP_START = "tripStart";

    private final TimestampConverter timestampConverter;

    public AccountHistoryTransformer(TimestampConverter timestampConverter) {
        this.timestampConverter = timestampConverter;
    }

    /**
     * Rewrites each supported hit's "doc" in place and returns a new object holding only "events"
     * and, when present, "nextPageId". A missing "hits" array gives an empty "events" list. A hit
     * lacking "type", "doc" or the timestamp field its type needs throws JSONException and fails
     * the whole page.
     */
    JSONObject transform(JSONObject inputJson) throws JSONException {
        List<String> supportedTypes = Arrays.asList(
                "abt.token_events",
                "retail.account_actions",
                "sva.ledger",
                "sva.top_ups",
                "abt.trip_events",
                "sva.autoloads",
                "view.account_history_single_tap_trip");
        JSONArray hitsArray = inputJson.has(HITS) ? inputJson.getJSONArray(HITS) : new JSONArray();
        List<JSONObject> eventsArray = new ArrayList<>();

        for (int i = 0; i < hitsArray.length(); i++) {
            JSONObject hit = hitsArray.getJSONObject(i);
            String hitType = hit.getString(TYPE);
            JSONObject hitDoc = hit.getJSONObject(DOC);
            // Only the doc is emitted, so the hit's type is copied into it. The single tap
            // transform later overwrites this value.
            hitDoc.put(TYPE, hitType);

            // Autoload and single tap hits get their own transforms. Every other type in
            // supportedTypes goes through transformEvent, and any unlisted type is silently
            // dropped.
            switch (hitType) {
                case "sva.autoloads":
                    transformAutoloadEvent(hitDoc);
                    eventsArray.add(hitDoc);
                    break;
                case "view.account_history_single_tap_trip":
                    transformAccountHistorySingleTapTripEvent(hitDoc);
                    eventsArray.add(hitDoc);
                    break;
                default:
                    if (supportedTypes.contains(hitType)) {
                        transformEvent(hitDoc);
                        eventsArray.add(hitDoc);
                    }
            }
        }

        // Sorts newest first because rhs is compared before lhs. optLong gives 0 when "timestamp"
        // is absent, so such an event would sort last. Every emitted event has one set by its
        // transform. Equal timestamps keep their input order because Collections.sort is stable.
        Collections.sort(eventsArray, (lhs, rhs) -> Long.compare(
                rhs.optLong(TIMESTAMP),
                lhs.optLong(TIMESTAMP))
        );

        JSONObject outputJson = new JSONObject();
        outputJson.put(EVENTS, new JSONArray(eventsArray));
        if (inputJson.has(NEXT_PAGE_ID)) {
            outputJson.put(NEXT_PAGE_ID, inputJson.getString(NEXT_PAGE_ID));
        }
        return outputJson;
    }

    /**
     * Reports a single tap trip as "abt.trip_events", timed by "tripStart" rather than
     * "serverTimestamp". A missing "tripStart" throws even if "serverTimestamp" is present.
     */
    private void transformAccountHistorySingleTapTripEvent(JSONObject event) throws JSONException {
        // If event type is account history single tap trip, we want it to embody what the back end defines as ABT trip event.
        // Therefore we overwrite tripStart as the "timestamp" and delete all "serverTimestamp"
        long timestamp = event.getLong(TRIP_START);
        event.put(TIMESTAMP, timestamp);
        event.put(TIMESTAMP_ISO, timestampConverter.convertTimestamp(timestamp));
        event.remove(TRIP_START);
        event.remove(SERVER_TIMESTAMP);
        event.put(TYPE, "abt.trip_events");
    }

    /**
     * Autoload events also need "createdAt", which throws if absent. "lastChargedAt", "updatedAt"
     * and "deactivatedAt" are optional. Each present field gains an ISO 8601 companion, and its
     * raw value is kept.
     */
    private void transformAutoloadEvent(JSONObject event) throws JSONException {
        long serverTimestamp = event.getLong(SERVER_TIMESTAMP);
        event.put(TIMESTAMP, serverTimestamp);
        event.put(TIMESTAMP_ISO, timestampConverter.convertTimestamp(serverTimestamp));
        event.remove(SERVER_TIMESTAMP);

        long createdAtTimestamp = event.getLong(CREATED_AT_TIMESTAMP);
        event.put(CREATED_AT_TIMESTAMP_ISO, timestampConverter.convertTimestamp(createdAtTimestamp));
        if (event.has(LAST_CHARGED_AT_TIMESTAMP)) {
            long lastChargedAtTimestamp = event.getLong(LAST_CHARGED_AT_TIMESTAMP);
            event.put(LAST_CHARGED_AT_TIMESTAMP_ISO, timestampConverter.convertTimestamp(lastChargedAtTimestamp));
        }
        if (event.has(UPDATED_AT_TIMESTAMP)) {
            long updatedAtTimestamp = event.getLong(UPDATED_AT_TIMESTAMP);
            event.put(UPDATED_AT_TIMESTAMP_ISO, timestampConverter.convertTimestamp(updatedAtTimestamp));
        }
        if (event.has(DEACTIVATED_AT_TIMESTAMP)) {
            long deactivatedAtTimestamp = event.getLong(DEACTIVATED_AT_TIMESTAMP);
            event.put(DEACTIVATED_AT_TIMESTAMP_ISO, timestampConverter.convertTimestamp(deactivatedAtTimestamp));
        }
    }

    /**
     * "serverTimestamp" is moved to "timestamp" and then removed, so the value appears only once
     * in the output.
     */
    private void transformEvent(JSONObject event) throws JSONException {
        long serverTimestamp = event.getLong(SERVER_TIMESTAMP);
        event.put(TIMESTAMP, serverTimestamp);
        event.put(TIMESTAMP_ISO, timestampConverter.convertTimestamp(serverTimestamp));
        event.remove(SERVER_TIMESTAMP);
    }
}
