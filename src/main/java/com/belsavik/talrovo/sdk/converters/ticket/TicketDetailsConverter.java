/*
 * Serialises a TicketDetails into nested JSON objects through the shared JsonConverterUtils and
 * rejects every attempt to parse one back. The summary object is assembled first, with the
 * disclaimer nested into it only when one is present. It is then attached under its key after the
 * top-level ticket id and symbols have been put.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.ActivationDisclaimer;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ticket's details as a ticket face reads them (written only): {ticketId, ticketSymbols:[...],
 * activationSummary:{activationStartDate, activationEndDate (ms), activationDisclaimer:{title, body}}}.
 */
public class TicketDetailsConverter extends BaseConverter<TicketDetails> {
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_TICKET_SYMBOLS = "ticketSymbols";
    private static final String KEY_ACTIVATION_SUMMARY = "activationSummary";
    private static final String KEY_ACTIVATION_START_DATE = "activationStartDate";
    private static final String KEY_ACTIVATION_END_DATE = "activationEndDate";
    private static final String KEY_ACTIVATION_DISCLAIMER = "activationDisclaimer";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TicketDetailsConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TicketDetails.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected TicketDetails convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Always throws, so any caller that asks for a TicketDetails from JSON gets a
        // JSONException instead of a model.
        throw new JSONException("Ticket details are only written");
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final TicketDetails model) throws JSONException {
        final ActivationSummary summary = model.getActivationSummary();
        final JSONObject summaryJson = new JSONObject();
        // Both activation dates go through the same putDate helper, so start and end share one
        // date format in the output.
        jsonConverterUtils.putDate(summaryJson, KEY_ACTIVATION_START_DATE, summary.getActivationStartDate());
        jsonConverterUtils.putDate(summaryJson, KEY_ACTIVATION_END_DATE, summary.getActivationEndDate());
        final ActivationDisclaimer disclaimer = summary.getActivationDisclaimer();
        // A null disclaimer leaves the activationDisclaimer key out of the summary entirely,
        // rather than writing an empty object or a JSON null.
        if (disclaimer != null) {
            final JSONObject disclaimerJson = new JSONObject();
            jsonConverterUtils.putString(disclaimerJson, KEY_TITLE, disclaimer.getTitle());
            jsonConverterUtils.putString(disclaimerJson, KEY_BODY, disclaimer.getBody());
            summaryJson.put(KEY_ACTIVATION_DISCLAIMER, disclaimerJson);
        }
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_TICKET_ID, model.getTicketId());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TICKET_SYMBOLS, model.getTicketSymbols());
        // The summary is put with JSONObject.put directly, as a ready-built object, rather than
        // through a converter helper.
        jsonObject.put(KEY_ACTIVATION_SUMMARY, summaryJson);
        return jsonObject;
    }
}
