/*
 * Builds a promotion-validation request from an order summary, posts it and turns the reply into a
 * JobResult. createPromotionValidation first maps the order summary, then sends the request
 * through createPromotionValidationHttpJobsResponse and parses the body with
 * responseBodyToPromotionValidationResponse. Each helper reports failure by throwing
 * PromotionDomainException carrying a failure object, which the public method catches and returns
 * as the failure side of the result. The only state is the two injected collaborators, so calls
 * are independent.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.create;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.purchase.PromotionValidationError.PromotionDomainException;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationOrder;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationOrderItem;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.Stop;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.purchase.PromotionHttpJobs;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * The JSON error path throws a new exception from a catch block with only the original message,
 * not the cause, which this rule would otherwise flag.
 */
@SuppressWarnings("PMD.PreserveStackTrace")
public class CreatePromotionValidationJob {

    @Nonnull
    private final PromotionHttpJobs promotionHttpJobs;

    @Nonnull
    private final JsonConverter jsonConverter;

    public CreatePromotionValidationJob(
            @Nonnull final PromotionHttpJobs promotionHttpJobs,
            @Nonnull final JsonConverter jsonConverter) {

        this.promotionHttpJobs = promotionHttpJobs;
        this.jsonConverter = jsonConverter;
    }

    @Nonnull
    public JobResult<PromotionValidationResponse> createPromotionValidation(
            @Nonnull final Set<String> selectedPromotions,
            @Nonnull final OrderSummary orderSummary,
            @Nonnull final String processorToken,
            @Nullable final List<String> releaseKeys,
            @Nonnull final String accountId) {

        try {
            final PromotionValidationOrder order = buildPromotionValidationOrder(orderSummary);
            final PromotionValidationResponse promotionValidationResponse = responseBodyToPromotionValidationResponse(
                    createPromotionValidationHttpJobsResponse(new PromotionValidationRequest(
                            selectedPromotions, processorToken, accountId, order, releaseKeys)));
            // A success result carries a null failure.
            return new JobResult<>(promotionValidationResponse, null);

        } catch (final PromotionDomainException domainException) {
            // The domain exception is unwrapped into the failure slot, so callers receive failures
            // as values rather than exceptions.
            return new JobResult<>(null, domainException.getFailure());
        }
    }

    private String createPromotionValidationHttpJobsResponse(final PromotionValidationRequest promotionValidationRequest) {

        final JobResult<HttpResponse> response = promotionHttpJobs.postCreatePromotionValidation(promotionValidationRequest);

        // A transport-level failure, where no HTTP response exists, is passed through as is.
        if (response.hasFailed()) {
            throw new PromotionDomainException(response.getFailure());
        }

        final HttpResponse httpResponse = response.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        // The body is decoded before the status check so that a non-200 reply can carry its body
        // inside the HttpError.
        final String responseBody = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);

        // Only exactly 200 counts as success; a 201 or 204, for example, is reported as an
        // HttpError with its body.
        if (statusCode != 200) {
            throw new PromotionDomainException(new HttpError(statusCode, responseBody));
        }

        return responseBody;
    }

    private PromotionValidationResponse responseBodyToPromotionValidationResponse(final String responseBody) {
        try {
            return jsonConverter.convert(responseBody, PromotionValidationResponse.class);

        } catch (JSONException exception) {
            // Only JSONException is converted here; any other runtime exception from the converter
            // escapes createPromotionValidation, whose catch handles PromotionDomainException
            // alone.
            throw new PromotionDomainException(new JsonError(exception.getLocalizedMessage()));
        }
    }

    private PromotionValidationOrder buildPromotionValidationOrder(@Nonnull final OrderSummary orderSummary) {

        final List<PromotionValidationOrderItem> promotionValidationItems = new ArrayList<>();

        // One order item is added per line item, in the same order, so duplicate products are not
        // merged and their quantities stay separate.
        for (final LineItem lineItem : orderSummary.getLineItems()) {
            final String productReference = lineItem.getProduct().getProductReference();
            final Integer quantity = lineItem.getQuantity();
            final String journeyId = lineItem.getProduct().getJourneyId();
            promotionValidationItems.add(new PromotionValidationOrderItem(productReference, journeyId, quantity));
        }

        // Either station may be null, in which case the matching stop in the order is null.
        final Stop originStop = stationToStop(orderSummary.getOriginStation());
        final Stop destinationStop = stationToStop(orderSummary.getDestinationStation());
        return new PromotionValidationOrder(promotionValidationItems, originStop, destinationStop);
    }

    @Nullable
    private Stop stationToStop(@Nullable final Station station) {
        if (station == null) {
            return null;
        }

        // Only the station id is carried over; the other two Stop fields are left null.
        final String stationId = station.getStationId().toString();
        return new Stop(stationId, null, null);
    }
}
