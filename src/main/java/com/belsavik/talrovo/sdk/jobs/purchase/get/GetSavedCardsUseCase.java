/*
 * Fetches the current user's saved cards from FOrc. It checks the purchase mode, resolves the user
 * id, GETs the payment instruments for that id with encryption on and parses the JSON reply. The
 * options in the reply go through PaymentOptionsInternalFactory as a logged-in user, and only the
 * saved cards from the result are returned. Every failure after the mode check is wrapped as a
 * purchase error.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * The user's saved cards: GET /{brandId}/payment-instruments?userId from FOrc, whose card option
 * lists them.
 */
public class GetSavedCardsUseCase {

    @Nonnull private final PurchaseModes purchaseModes;
    @Nonnull private final GetUserIdJob getUserIdJob;
    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final FOrcHttpJob fOrcHttpJob;
    @Nonnull private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    @Nonnull private final String brandId;

    public GetSavedCardsUseCase(
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final GetUserIdJob getUserIdJob,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final FOrcHttpJob fOrcHttpJob,
            @Nonnull final PaymentOptionsInternalFactory paymentOptionsInternalFactory,
            @Nonnull final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getUserIdJob = getUserIdJob;
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<List<Card>> execute() {
        // With the SDK purchase mode unavailable, this fails with
        // CODE_FINALISE_ORDER_NOT_AVAILABLE before the user id is read or any request is made.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_FINALISE_ORDER_NOT_AVAILABLE));
        }
        // A failure to resolve the user id is wrapped as a purchase error, and no request is sent.
        final JobResult<String> userId = getUserIdJob.getUserId();
        if (userId.hasFailed()) {
            return PurchaseError.errorAsFailureResult(userId.getFailure());
        }
        // The query holds a single parameter, userId, with one value.
        final Map<String, Set<String>> query = Collections.singletonMap("userId", Collections.singleton(userId.getSuccess()));
        // Encryption is turned on for this request whatever the configuration says.
        final JobResult<HttpResponse> response =
                fOrcHttpJob.execute(HttpMethod.GET, "/" + brandId + "/payment-instruments", query, null, true);
        // Failed requests and non-2xx replies, which arrive as HttpError from FOrcHttpJob, are
        // wrapped by PurchaseError.errorAsFailureResult.
        if (response.hasFailed()) {
            return PurchaseError.errorAsFailureResult(response.getFailure());
        }
        try {
            // The response bytes are decoded as UTF-8 before they are parsed.
            final String body = new String(response.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
            final PaymentInstrumentsResponse instruments = jsonConverter.convertNonNull(body, PaymentInstrumentsResponse.class);
            // The backend answers for this user, so the cards are taken as an account's.
            return JobResult.successResult(
                    paymentOptionsInternalFactory.create(instruments.getPaymentOptions(), true).getSavedCards());
        } catch (final JSONException e) {
            // A parse error becomes a JsonError and is then wrapped as a purchase error.
            // GetPaymentOptionsJob, by contrast, returns its JsonError unwrapped.
            return PurchaseError.errorAsFailureResult(new JsonError(e.getMessage()));
        }
    }
}
