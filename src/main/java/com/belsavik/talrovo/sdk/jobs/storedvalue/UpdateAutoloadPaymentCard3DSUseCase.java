/*
 * Checks a card for an Autoload policy by running a zero-value 3DS authorisation.
 * PrepareForZeroValueTransactionJob builds an AuthRequest carrying Auth3DSOptions made from the
 * purchase scope. PerformTopUpJob.authorise3dsPaymentCard sends that request, and the response is
 * turned into a TopUp3DSResponse with the 3DS challenge data. The deprecated
 * updateAutoloadPaymentCard wraps this work in PaymentTimePublisher timing.
 * updateAutoloadPaymentCardChallenge calls that method and keeps only the challenge parts. Errors
 * outside the purchase, stored_value and stored_value.autoloads domains are wrapped as
 * PurchaseError code 900.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueResponseV2;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentTransactionsTransformer;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.Challenge3DSResponse;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUp3DSResponse;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Prepares and performs an Auth 3DS transaction for Autoload in order to update the user's payment
 * card.
 */
public class UpdateAutoloadPaymentCard3DSUseCase {
    @Nonnull
    private final PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob;
    @Nonnull
    private final PerformTopUpJob performTopUpJob;
    @Nonnull
    private final PaymentTransactionsTransformer paymentTransactionsTransformer;
    @Nonnull
    private final PaymentTimePublisher paymentTimePublisher;

    public UpdateAutoloadPaymentCard3DSUseCase(
            @Nonnull final PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob,
            @Nonnull final PerformTopUpJob performTopUpJob,
            @Nonnull final PaymentTransactionsTransformer paymentTransactionsTransformer,
            @Nonnull final PaymentTimePublisher paymentTimePublisher) {
        this.prepareForZeroValueTransactionJob = prepareForZeroValueTransactionJob;
        this.performTopUpJob = performTopUpJob;
        this.paymentTransactionsTransformer = paymentTransactionsTransformer;
        this.paymentTimePublisher = paymentTimePublisher;
    }

    /**
     * Performs an Auth 3DS transaction for Autoload to update a payment card by confirming the card
     * is correctly set up to be used.
     *
     * @param paymentCardToken The token ID of the card to update on the Autoload policy.
     * @param topUpInfoId A reference ID for the top up info that will be used for the Autoload
     * policy.
     * @param paymentData Payment data for the card that will be used for the Autoload policy.
     * @param purchaseScope A list comprising FareMedia id and optionally the Autoload id when
     * updating an Autoload policy.
     */
    @Nonnull
    public JobResult<Challenge3DSResponse> updateAutoloadPaymentCardChallenge(
            @Nonnull final String paymentCardToken,
            @Nonnull final String topUpInfoId,
            @Nonnull final PaymentData paymentData,
            @Nonnull final List<String> purchaseScope) {
        // Goes through the deprecated method so the payment timing is still published for this
        // call.
        final JobResult<TopUp3DSResponse> result = updateAutoloadPaymentCard(
                paymentCardToken,
                topUpInfoId,
                paymentData,
                purchaseScope);
        // The failure is forwarded as is, because notifyError has already mapped its domain.
        if(result.hasFailed()) {
          return new JobResult<>(null, result.getFailure());
        }
        // Outcome, purchase id and merchant reference are dropped; only the 3DS1 and browser
        // challenge data are kept.
        final Challenge3DSResponse threeDSChallenge = new Challenge3DSResponse(
            result.getSuccess().getThreeDS1Challenge(),
            result.getSuccess().getThreeDSBrowserChallenge()
        );
        return new JobResult<>(
            threeDSChallenge,
            null);
    }

    /**
     * @deprecated use {@link UpdateAutoloadPaymentCard3DSUseCase#updateAutoloadPaymentCardChallenge(String,
     * String, PaymentData, List)} instead.
     */
    @Deprecated
    @Nonnull
    public JobResult<TopUp3DSResponse> updateAutoloadPaymentCard(
        @Nonnull final String paymentCardToken,
        @Nonnull final String topUpInfoId,
        @Nonnull final PaymentData paymentData,
        @Nonnull final List<String> purchaseScope) {
      // Timing starts before preparation, so the published time covers both the request build and
      // the authorisation call.
      paymentTimePublisher.startPaymentTime();

      final JobResult<TopUp3DSResponse> result =
          updateAutoloadPaymentCardInternal(
              topUpInfoId, paymentCardToken, paymentData, purchaseScope);

      // Published for success and for failure alike, with the payment mode taken from paymentData,
      // the card token and the "auth3DSV1" label.
      paymentTimePublisher.stopAndPublishPaymentTime(
          result,
          PurchaseUtils.getPaymentMode(paymentData),
          paymentCardToken,
          "auth3DSV1");

      return result;
    }

    @Nonnull
    private JobResult<TopUp3DSResponse> updateAutoloadPaymentCardInternal(
            @Nonnull final String topUpInfoId,
            @Nonnull final String paymentCardToken,
            @Nonnull final PaymentData paymentData,
            @Nonnull final List<String> purchaseScope) {
        // This internal method takes topUpInfoId first, while the public methods take
        // paymentCardToken first, so the arguments are reordered at this call.
        final JobResult<AuthRequest> prepareAutoloadTopUpResult =
                prepareForZeroValueTransactionJob.prepareForZeroValueTransaction(
                        paymentCardToken,
                        topUpInfoId,
                        paymentData,
                        new Auth3DSOptions(purchaseScope));
        if (prepareAutoloadTopUpResult.hasFailed()) {
            return notifyError(prepareAutoloadTopUpResult.getFailure());
        }
        final AuthRequest authRequest = prepareAutoloadTopUpResult.getSuccess();

        // Any failure from this call or the preparation step is mapped by domain through
        // notifyError.
        final JobResult<TopUpStoredValueResponseV2> authorisePaymentCardResult =
                performTopUpJob.authorise3dsPaymentCard(authRequest);
        if (authorisePaymentCardResult.hasFailed()) {
            return notifyError(authorisePaymentCardResult.getFailure());
        }
        final TopUpStoredValueResponseV2 authorisePaymentCardResponse =
                authorisePaymentCardResult.getSuccess();
        // A successful authorisation call can still carry an error string. A non-empty string is
        // turned into a purchase error before any response is built.
        final String error = authorisePaymentCardResponse.getError();
        if (!StringUtils.isEmpty(error)) {
            return notifyError(PurchaseErrorUtils.createPurchaseError(error));
        }

        // One transactions list feeds the merchant reference and both challenge transformers.
        final TopUp3DSResponse authorisedPaymentCardTopUp3DSResponse = new TopUp3DSResponse(
            authorisePaymentCardResponse.getOutcome(),
            authorisePaymentCardResponse.getPurchaseId(),
            PurchaseUtils.getMerchantReference(authorisePaymentCardResponse.getTransactions()),
            paymentTransactionsTransformer.transformToThreeDS1Challenge(authorisePaymentCardResponse.getTransactions()),
            paymentTransactionsTransformer.transformToThreeDSBrowserChallenge(authorisePaymentCardResponse.getTransactions())
        );

        return new JobResult<>(
                authorisedPaymentCardTopUp3DSResponse,
                null);
    }

    @Nonnull
    private JobResult<TopUp3DSResponse> notifyError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // For example, a "stored_value.autoloads" error is returned unchanged, while an error from
        // any other domain becomes PurchaseError 900 with the original error passed to it.
        if (!error.getDomain().equals("purchase")
                && !error.getDomain().equals("stored_value")
                && !error.getDomain().equals("stored_value.autoloads")) {
            return new JobResult<>(
                    null,
                    new PurchaseError(900, "Unexpected error.", error));
        }
        return new JobResult<>(null, error);
    }
}
