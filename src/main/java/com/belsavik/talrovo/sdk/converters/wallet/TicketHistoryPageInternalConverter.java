/*
 * Converts a page of wallet ticket history between a JSONObject and TicketHistoryPageInternal. The
 * results array is read with HistoryTicketInternal as the element type, and the first and next
 * links as PaginationLink objects, so the helper builds each nested value for that type. limit and
 * totalCount are plain integers.
 */
package com.belsavik.talrovo.sdk.converters.wallet;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.common.PaginationLink;
import com.belsavik.talrovo.sdk.internal.models.wallet.HistoryTicketInternal;
import com.belsavik.talrovo.sdk.internal.models.wallet.TicketHistoryPageInternal;

import java.util.Collections;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketHistoryPageInternalConverter extends BaseConverter<TicketHistoryPageInternal> {

    /**
     * The read and write methods share these keys, so a rename affects both directions.
     */
    private static final String KEY_FIRST = "first";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_NEXT = "next";
    private static final String KEY_RESULTS = "results";
    private static final String KEY_TOTAL_COUNT = "totalCount";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketHistoryPageInternalConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(TicketHistoryPageInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Everything but next is wrapped in Objects.requireNonNull, so a null from the helper for
     * results, first, limit or totalCount ends conversion with a NullPointerException. Callers
     * that catch only JSONException will not catch it. next is passed through unchecked, so a page
     * whose next link comes back null still converts.
     */
    @Nonnull
    @Override
    protected TicketHistoryPageInternal convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        return new TicketHistoryPageInternal(
                Objects.requireNonNull(jsonConverterUtils.getJSONArray(jsonObject, KEY_RESULTS, HistoryTicketInternal.class, Collections.emptyList())),
                Objects.requireNonNull(jsonConverterUtils.getJSONObject(jsonObject, KEY_FIRST, PaginationLink.class)),
                jsonConverterUtils.getJSONObject(jsonObject, KEY_NEXT, PaginationLink.class),
                Objects.requireNonNull(jsonConverterUtils.getInteger(jsonObject, KEY_LIMIT)),
                Objects.requireNonNull(jsonConverterUtils.getInteger(jsonObject, KEY_TOTAL_COUNT)));
    }

    /**
     * Writes the five fields under the keys used for reading. next may be null in the model and is
     * handed to putJSONObject as it is.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull TicketHistoryPageInternal ticketHistoryPageInternal) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONArray(jsonObject, KEY_RESULTS, ticketHistoryPageInternal.getResults());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_FIRST, ticketHistoryPageInternal.getFirst());
        jsonConverterUtils.putJSONObject(jsonObject, KEY_NEXT, ticketHistoryPageInternal.getNext());
        jsonConverterUtils.putInteger(jsonObject, KEY_LIMIT, ticketHistoryPageInternal.getLimit());
        jsonConverterUtils.putInteger(jsonObject, KEY_TOTAL_COUNT, ticketHistoryPageInternal.getTotalCount());

        return jsonObject;
    }
}
