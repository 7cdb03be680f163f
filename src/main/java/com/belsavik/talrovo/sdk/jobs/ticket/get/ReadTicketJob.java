/*
 * Loads one ticket's JSON through TicketFileStore and maps its keys onto a Ticket, together with
 * its ActivationDetails, Route and TicketState. Keys read with the OrFail getters are required,
 * and the rest fall back to defaults given here. A JSONException from any getter becomes a
 * TicketAccessError with the unable-to-read code, while a store failure is passed on unchanged.
 * The validity period is checked before any mapping, so its absence gets its own error code.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Route;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a stored ticket as the backend sent it (RawTicket's keys). The activations are left for
 * GetTicketJob, and the state is the backend's until GetTicketJob works it out.
 */
public class ReadTicketJob {

    @Nonnull
    private final TicketFileStore ticketFileStore;
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public ReadTicketJob(@Nonnull final TicketFileStore ticketFileStore, @Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.ticketFileStore = ticketFileStore;
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * A missing owner reads as "" (so GetTicketJob refuses it with 110); a missing validity period is
     * error 111, as no finalisation can be expected without it. Either fails the whole wallet.
     */
    @Nonnull
    public JobResult<Ticket> readTicket(@Nonnull final String ticketId) {
        final JobResult<JSONObject> result = ticketFileStore.readTicket(ticketId);
        if (result.hasFailed()) {
            return JobResult.failureResult(result.getFailure());
        }
        final JSONObject json = result.getSuccess();
        // org.json's isNull is true both when the key is absent and when it holds JSON null, so
        // either case gives error 111 before any other key is read.
        if (json.isNull("validityPeriod")) {
            return JobResult.failureResult(new TicketAccessError(111, "Ticket " + ticketId + " has no validity period"));
        }
        try {
            // Arguments must follow the Ticket constructor's order. Defaults applied here: owner
            // "", selfServiceRefundEnabled false, maxActivations 1, activationDurationMs 0,
            // implicitActivation false, state LIVE and giftStatus NOT_GIFTABLE; the route names,
            // layout preset, validation method and usage period have no default given.
            return JobResult.successResult(new Ticket(
                    jsonConverterUtils.getStringOrFail(json, "ticketId"),
                    jsonConverterUtils.getString(json, "ownerId", ""),
                    jsonConverterUtils.getStringOrFail(json, "purchaseId"),
                    jsonConverterUtils.getStringOrFail(json, "productName"),
                    jsonConverterUtils.getLongOrFail(json, "purchasedAt"),
                    jsonConverterUtils.getBoolean(json, "selfServiceRefundEnabled", false),
                    jsonConverterUtils.getJSONObjectOrFail(json, "validityPeriod", ValidityPeriod.class),
                    new ActivationDetails(
                            jsonConverterUtils.getInteger(json, "maxActivations", 1),
                            jsonConverterUtils.getLong(json, "activationDurationMs", 0L),
                            jsonConverterUtils.getBoolean(json, "implicitActivation", false)),
                    new Route(jsonConverterUtils.getString(json, "originName"), jsonConverterUtils.getString(json, "destinationName")),
                    state(jsonConverterUtils.getString(json, "state", "LIVE")),
                    jsonConverterUtils.getString(json, "giftStatus", "NOT_GIFTABLE"),
                    jsonConverterUtils.getString(json, "layoutPreset"),
                    jsonConverterUtils.getString(json, "defaultValidationMethod"),
                    jsonConverterUtils.getString(json, "usagePeriod")));
        } catch (final JSONException e) {
            // The parser's message is kept in the nested JsonError, and the ticket id is put in
            // the text so the failing file can be told apart.
            return JobResult.failureResult(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ, "Unable to read ticket " + ticketId, new JsonError(e.getMessage())));
        }
    }

    /**
     * An unknown state name maps to UNKNOWN rather than failing the read; valueOf is
     * case-sensitive, so "live" also gives UNKNOWN. The name is never null here, as the caller
     * defaults it to "LIVE".
     */
    @Nonnull
    private static TicketState state(@Nonnull final String name) {
        try {
            return TicketState.valueOf(name);
        } catch (final IllegalArgumentException e) {
            return TicketState.UNKNOWN;
        }
    }
}
