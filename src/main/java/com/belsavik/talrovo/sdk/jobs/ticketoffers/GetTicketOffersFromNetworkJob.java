/*
 * Fetches every ticket offer for the logged-in account by paging through that account's
 * ticket-offers endpoint. It first checks the login status, then gets a ticket-offers token, and
 * then loops over requests that carry a limit of 40 and a "next" cursor. Each page's results are
 * added to one list until a response has no next start. Any failure along the way ends the whole
 * call with a TicketOffersError failure result and drops the pages already gathered: the login
 * lookup, the token, the transport, a non-200 status or a JSON parse.
 */
package com.belsavik.talrovo.sdk.jobs.ticketoffers;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.ticket.TicketOffersError;
import com.belsavik.talrovo.sdk.internal.models.common.PaginationLink;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.ticketoffers.GetTicketOffersResponse;
import com.belsavik.talrovo.sdk.internal.models.ticketoffers.TicketOfferInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetTicketOffersFromNetworkJob {

    /**
     * Page size sent as the "limit" query parameter on every request; it is a string because query
     * values are sets of strings.
     */
    public static final String DEFAULT_LIMIT = "40";

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final TalrovoV4HttpJob talrovoV4HttpJob;
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull
    private final JsonConverter jsonConverter;

    GetTicketOffersFromNetworkJob(
        @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
        @Nonnull TalrovoV4HttpJob talrovoV4HttpJob,
        @Nonnull JsonConverter jsonConverter
    ) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.talrovoV4HttpJob = talrovoV4HttpJob;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<List<TicketOfferInternal>> getTicketOffers() {
        JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();

        // The login check comes first, so no token is fetched and no request is made without a
        // login status.
        if (getLoginStatusResult.hasFailed()) {
            return TicketOffersError.errorAsFailureResult(getLoginStatusResult.getFailure());
        }

        LoginStatus loginStatus = getLoginStatusResult.getSuccess();

        // Both checks are needed, because a logged-in status with a null account would otherwise
        // throw on getAccountId below.
        if (!loginStatus.isLoggedIn() || loginStatus.getUserAccount() == null) {
            return TicketOffersError.errorAsFailureResult(TicketOffersError.noUserLoggedInError());
        }

        String accountId = loginStatus.getUserAccount()
            .getAccountId();

        // The token is fetched once, before the loop, and reused for every page request.
        JobResult<String> getEdgeAuthenticationTokenResult = edgeAuthenticationTokenRepository.getTicketOffersToken();

        if (getEdgeAuthenticationTokenResult.hasFailed()) {
            return TicketOffersError.errorAsFailureResult(getEdgeAuthenticationTokenResult.getFailure());
        }

        String token = getEdgeAuthenticationTokenResult.getSuccess();

        List<TicketOfferInternal> ticketOffers = new ArrayList<>();
        // Null marks the first page, for which no "next" parameter is sent.
        String next = null;
        do {
            // The map is built anew for each page, so a request carries only the limit and the
            // current cursor; the second page, for example, sends limit=40 and next set to the
            // start of the first page's next link.
            Map<String, Set<String>> paginationQueryParameters = new HashMap<>();
            paginationQueryParameters.put("limit", Collections.singleton(DEFAULT_LIMIT));
            if (next != null) {
                paginationQueryParameters.put("next", Collections.singleton(next));
            }

            JobResult<HttpResponse> getTicketOffersResult =
                talrovoV4HttpJob.makeRequest(
                    HttpMethod.GET,
                    "accounts/" + accountId + "/ticket-offers",
                    paginationQueryParameters,
                    null,
                    token,
                    null
                );

            if (getTicketOffersResult.hasFailed()) {
                return TicketOffersError.errorAsFailureResult(getTicketOffersResult.getFailure());
            }

            HttpResponse httpResponse = getTicketOffersResult.getSuccess();

            int statusCode = httpResponse.getStatusCode();
            // The body is decoded before the status check so that it can be attached to the
            // HttpError on a non-200 reply.
            String responseBody = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);

            // Only exactly 200 counts as success; any other code, including other 2xx codes, fails
            // the whole fetch.
            if (statusCode != 200) {
                return TicketOffersError.errorAsFailureResult(new HttpError(statusCode, responseBody));
            }

            GetTicketOffersResponse getTicketOffersResponse;
            try {
                getTicketOffersResponse = jsonConverter.convertNonNull(responseBody, GetTicketOffersResponse.class);
            } catch (JSONException e) {
                return TicketOffersError.errorAsFailureResult(new JsonError(e.getMessage()));
            }

            // Pages are appended in the order they arrive, so the final list keeps the server's
            // paging order.
            ticketOffers.addAll(getTicketOffersResponse.getResults());
            // The loop ends when the next link is absent or its start is null; pages of 40, 40 and
            // 12 offers, the last with no next link, give a list of 92.
            next = Optional.ofNullable(getTicketOffersResponse.getNext())
                .map(PaginationLink::getStart)
                .orElse(null);
        } while (next != null);

        // Success carries the accumulated list, which is empty if every page returned no results.
        return new JobResult<>(ticketOffers, null);
    }
}
