/*
 * Fetches one page of the user's ticket history for a set of ticket schemes and turns it into a
 * TicketHistoryPageInternal. execute validates the date range and limit, looks up the user id,
 * calls the paginated HTTP job, requires an HTTP 200 response and parses its body as JSON. Each
 * step reports failure by throwing an unchecked WalletDomainException. execute catches it in one
 * place and turns it into a failed result through WalletError.notifyWalletError, so callers get a
 * JobResult instead of that exception.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.wallet.WalletError;
import com.belsavik.talrovo.sdk.internal.models.network.ApiError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.wallet.TicketHistoryPageInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.network.wallet.PaginatedTicketsHttpJobs;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

public class GetPaginatedTicketHistoryJob {

    /**
     * Error code the server puts in a 400 response body when the requested range is too long.
     * getHttpJobsResponse maps it to the dedicated date range error.
     */
    public static final String RANGE_GREATER_THAN_90_DAYS_CODE = "RANGE_GREATER_THAN_90_DAYS";

    @Nonnull
    private final PaginatedTicketsHttpJobs paginatedTicketsHttpJobs;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final GetUserIdJob getUserIdJob;

    public GetPaginatedTicketHistoryJob(
            @Nonnull final PaginatedTicketsHttpJobs paginatedTicketsHttpJobs,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final GetUserIdJob getUserIdJob) {
        this.paginatedTicketsHttpJobs = paginatedTicketsHttpJobs;
        this.jsonConverter = jsonConverter;
        this.getUserIdJob = getUserIdJob;
    }

    @Nonnull
    public JobResult<TicketHistoryPageInternal> execute(
            @Nonnull final Set<String> ticketSchemeIds,
            @Nullable final Date fromDate,
            @Nullable final Date toDate,
            @Nullable final Integer limit,
            @Nullable final String nextToken,
            final boolean includeInstruments) {
        // Validation runs before the user id lookup and the network call, so bad parameters fail
        // without any request being made.
        try {
            validateRequestParameters(fromDate, toDate, limit);

            final JobResult<String> userIdJobResult = getUserIdJob.getUserId();
            if (userIdJobResult.hasFailed()) {
                throw new WalletError.WalletDomainException(userIdJobResult.getFailure());
            }

            // The body reaches the parser only after the status check has confirmed a 200
            // response.
            final TicketHistoryPageInternal ticketHistoryPageInternal = responseBodyToTicketHistoryPageInternal(
                    getPaginatedTicketsJobsResponse(
                            ticketSchemeIds,
                            userIdJobResult.getSuccess(),
                            fromDate,
                            toDate,
                            limit,
                            nextToken,
                            includeInstruments));

            return new JobResult<>(ticketHistoryPageInternal, null);
        } catch (WalletError.WalletDomainException e) {
            return WalletError.notifyWalletError(e.getFailure());
        }
    }

    private void validateRequestParameters(
            final Date fromDate,
            final Date toDate,
            final Integer limit) {
        // Equal dates are rejected because fromDate must be strictly before toDate. A missing
        // bound on either side skips this check.
        if (fromDate != null && toDate != null && !fromDate.before(toDate)) {
            throw new WalletError.WalletDomainException(WalletError.datesNotConsistentError());
        }

        // Accepts 1 to 1000 inclusive. A limit of 1000 passes, 0 and 1001 give the invalid limit
        // error, and null leaves the limit unset.
        if (limit != null && (limit < 1 || limit > 1000)) {
            throw new WalletError.WalletDomainException(WalletError.invalidLimit());
        }
    }

    private String getPaginatedTicketsJobsResponse(
            final Set<String> ticketSchemeIds,
            final String userId,
            final Date fromDate,
            final Date toDate,
            final Integer limit,
            final String nextToken,
            final boolean includeInstruments) {
        return getHttpJobsResponse(
                paginatedTicketsHttpJobs.getPaginatedTicketHistory(
                        ticketSchemeIds,
                        userId,
                        fromDate,
                        toDate,
                        limit,
                        nextToken,
                        includeInstruments),
                HttpURLConnection.HTTP_OK);
    }

    private TicketHistoryPageInternal responseBodyToTicketHistoryPageInternal(@Nonnull final String responseBody) {
        try {
            return jsonConverter.convert(responseBody, TicketHistoryPageInternal.class);
        } catch (JSONException e) {
            // A body that does not convert to the page model becomes a JsonError carrying the
            // parser's message.
            throw new WalletError.WalletDomainException(new JsonError(e.getLocalizedMessage()));
        }
    }

    /**
     * Throws on a failed job result or on any status other than the expected one, so even another
     * 2xx code such as 201 counts as an error here.
     */
    private String getHttpJobsResponse(
            @Nonnull final JobResult<HttpResponse> jobResponseResult,
            @Nonnull final int expectedStatusCode) {
        if (jobResponseResult.hasFailed()) {
            throw new WalletError.WalletDomainException(jobResponseResult.getFailure());
        }

        final HttpResponse httpResponse = jobResponseResult.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        // The body is decoded as UTF-8 before the status check so that its text is available both
        // for the error code lookup and for the HttpError.
        final String body = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);
        if (statusCode != expectedStatusCode) {
            try {
                // Special case for a too large date range
                if (HttpURLConnection.HTTP_BAD_REQUEST == statusCode
                        && RANGE_GREATER_THAN_90_DAYS_CODE.equals(
                                jsonConverter.convert(body, ApiError.class).getErrorCode())) {
                    throw new WalletError.WalletDomainException(WalletError.invalidDateRangeError());
                }
            } catch (JSONException e) {
                // A body that is not JSON is reported as the HttpError below.
            }
            // Any other non-200 response, including a 400 with a different error code, becomes an
            // HttpError with the status code and the raw body.
            throw new WalletError.WalletDomainException(new HttpError(statusCode, body));
        }
        return body;
    }

}
