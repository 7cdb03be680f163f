/*
 * Maps the paged ticket offer response between a JSONObject and its GetTicketOffersResponse model
 * in both directions, using the shared JsonConverterUtils for each field. Reading takes the next
 * link as a PaginationLink and the results as a list of TicketOfferInternal. Writing puts the same
 * two fields back under the same keys, so a written object reads back through the same keys.
 */
package com.belsavik.talrovo.sdk.converters.ticketoffers;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.common.PaginationLink;
import com.belsavik.talrovo.sdk.internal.models.ticketoffers.GetTicketOffersResponse;
import com.belsavik.talrovo.sdk.internal.models.ticketoffers.TicketOfferInternal;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

class GetTicketOffersResponseConverter extends BaseConverter<GetTicketOffersResponse> {

    /**
     * The read and write directions share these key strings, so renaming one changes both what is
     * read and what is written.
     */
    private static final String KEY_NEXT = "next";
    private static final String KEY_RESULTS = "results";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    GetTicketOffersResponseConverter(@Nonnull JsonConverterUtils jsonConverterUtils) {
        super(GetTicketOffersResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Builds the model from the two keys. The results read passes Collections.emptyList() as its
     * default argument, and next gets no null check here.
     */
    @Nonnull
    @Override
    protected GetTicketOffersResponse convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException {
        return new GetTicketOffersResponse(
                jsonConverterUtils.getJSONObject(jsonObject, KEY_NEXT, PaginationLink.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_RESULTS, TicketOfferInternal.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull GetTicketOffersResponse getTicketOffersResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonConverterUtils.putJSONObject(jsonObject, KEY_NEXT, getTicketOffersResponse.getNext());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_RESULTS, getTicketOffersResponse.getResults());

        return jsonObject;
    }
}
