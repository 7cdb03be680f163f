/*
 * Turns a search response of hits into a newest-first list of events. Each hit's nested doc is
 * lifted out and tagged with the hit's type; single-tap trip views become trip events timed by
 * their trip start, the three accepted document types are timed by their server timestamp, and
 * hits of any other type are dropped. The nextPageId, when present, is copied over unchanged for
 * paging.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenHistoryTransformer {
    static final String SERVER_TIMESTAMP = "serverTimestamp";
    static final String TRIP_START = "tripStart";
    static final String EVENTS = "events";
    static final String NEXT_PAGE_ID = "nextPageId";
    static final String TYPE = "type";
    static final String TIMESTAMP = "timestamp";

    private static final String HITS = "hits";
    private static final String DOC = "doc";
    private static final String TOKEN_EVENTS_DOCUMENT_TYPE = "abt.token_events";
    private static final String RETAIL_ACCOUNT_DOCUMENT_TYPE = "retail.account_actions";
    private static final String TRIP_EVENTS_DOCUMENT_TYPE = "abt.trip_events";
    private static final String SINGLE_TAP_TRIP_VIEW_TYPE = "view.account_history_single_tap_trip";

    /**
     * Throws JSONException when a hit is not an object, lacks type or doc, or a kept doc lacks the
     * numeric time field it needs. The doc objects are edited in place, so the input JSON is
     * changed as well.
     */
    JSONObject transform(JSONObject input) throws JSONException {
        List<String> validDocumentTypes = Arrays.asList(
                TOKEN_EVENTS_DOCUMENT_TYPE,
                RETAIL_ACCOUNT_DOCUMENT_TYPE,
                TRIP_EVENTS_DOCUMENT_TYPE
        );

        // get hits array, or empty array
        JSONArray hits;
        if (input.has(HITS)) {
            hits = input.getJSONArray(HITS);
        } else {
            // A response without hits yields an empty events array rather than an error.
            hits = new JSONArray();
        }

        // Flatten hits array from "doc" and add timestamp attribute
        List<JSONObject> docs = new ArrayList<>();
        for (int i = 0; i < hits.length(); i++) {
            JSONObject jsonObject = hits.getJSONObject(i);
            String type = jsonObject.getString(TYPE);
            JSONObject doc = jsonObject.getJSONObject(DOC);
            doc.put(TYPE, type);
            // Single Tap trips take their timestamp from the trip start
            if (type.equals(SINGLE_TAP_TRIP_VIEW_TYPE)) {
                // getLong throws if tripStart is missing; after this the doc carries only
                // timestamp, with tripStart and serverTimestamp removed.
                doc.put(TIMESTAMP, doc.getLong(TRIP_START));
                doc.remove(TRIP_START);
                doc.remove(SERVER_TIMESTAMP);
                // Rename type to trip events
                doc.put(TYPE, TRIP_EVENTS_DOCUMENT_TYPE);
                docs.add(doc);
            } else if (validDocumentTypes.contains(type)) {
                // serverTimestamp must be present here; it is moved into timestamp so every kept
                // doc is sorted on the same key.
                doc.put(TIMESTAMP, doc.getLong(SERVER_TIMESTAMP));
                doc.remove(SERVER_TIMESTAMP);
                docs.add(doc);
            }
        }

        // Sort docs in descending order by timestamp
        Collections.sort(docs, (o1, o2) -> {
            // Comparing o2 before o1 reverses the order: timestamps 100, 300, 200 come out as 300,
            // 200, 100. Collections.sort is stable, so equal timestamps keep the order of their
            // hits.
            long lhs = o2.optLong(TIMESTAMP);
            long rhs = o1.optLong(TIMESTAMP);
            return Long.compare(lhs, rhs);
        });

        // Transformed container
        JSONObject transformed = new JSONObject();
        transformed.put(EVENTS, new JSONArray(docs));

        // Set paging token if exists
        if (input.has(NEXT_PAGE_ID)) {
            // Absent on the last page, in which case the output has no nextPageId key.
            transformed.put(NEXT_PAGE_ID, input.getString(NEXT_PAGE_ID));
        }
        return transformed;
    }
}
