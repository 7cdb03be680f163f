package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthTransaction;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Prepares and performs an ABT authorisation transaction for Autoloads in order to update the user's payment card.
 * <br>
 * <br>
 * The process is:
 * <ol>
 *     <li>Prepare Autoloads top up</li>
 *     <li>Perform top up</li>
 * </ol>
 *
 * @see {@link UpdateAutoloadPaymentCard3DSUseCase}.
 */
public class UpdateAutoloadPaymentCardUseCase {

    @Nonnull
    private final PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob;
    @Nonnull
    private final PerformTopUpJob performTopUpJob;
    @Nonnull
    private final PaymentTimePublisher paymentTimePublisher;

    UpdateAutoloadPaymentCardUseCase(
            @Nonnull final PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob,
            @Nonnull final PerformTopUpJob performTopUpJob,
            @Nonnull PaymentTimePublisher paymentTimePublisher) {
        this.prepareForZeroValueTransactionJob = prepareForZeroValueTransactionJob;
        this.performTopUpJob = performTopUpJob;
        this.paymentTimePublisher = paymentTimePublisher;
    }

    /**
     * Performs an ABT authorisation transaction for Autoloads to update a payment card by
     * confirming the card is correctly set up to be used.
     *
     * @param paymentCardToken The token ID of the card that will be used for the Autoload.
     * @param topUpInfoId A reference ID for the top up info that will be used for the Autoload
     * policy.
     * @param paymentData Payment data for the card that will be used for the Autoload.
     */
    @Nonnull
    public JobResult<Void> updateAutoloadPaymentCardVoid(
            @Nonnull final String paymentCardToken,
            @Nonnull final String topUpInfoId,
            @Nonnull final PaymentData paymentData) {

        // Delegates to the deprecated method so timing is still published, then discards the
        // TopUpResponse payload.
        final JobResult<TopUpResponse> updateAutoloadPaymentCardResult = updateAutoloadPaymentCard(paymentCardToken,topUpInfoId,paymentData);
        if(updateAutoloadPaymentCardResult.hasFailed()){
            return new JobResult<>(null, updateAutoloadPaymentCardResult.getFailure());
        }
        // On success, both the value and the failure are null.
        return new JobResult<>(null, null);
    }

    /**
     * Performs an ABT authorisation transaction for Autoloads to update a payment card by
     * confirming the card is correctly set up to be used.
     *
     * @param paymentCardToken The token ID of the card that will be used for the Autoload.
     * @param topUpInfoId A reference ID for the top up info that will be used for the Autoload
     * policy.
     * @param paymentData Payment data for the card that will be used for the Autoload.
     *
     * @deprecated use {@link UpdateAutoloadPaymentCardUseCase#updateAutoloadPaymentCardVoid(String,
     * String, PaymentData)} instead.
     */
    @Deprecated
    @Nonnull
    public JobResult<TopUpResponse> updateAutoloadPaymentCard(
            @Nonnull final String paymentCardToken,
            @Nonnull final String topUpInfoId,
            @Nonnull final PaymentData paymentData) {
        // Timing wraps the whole internal flow and is published for both success and failure,
        // labelled "authV1".
        paymentTimePublisher.startPaymentTime();

        final JobResult<TopUpResponse> result =
                updateAutoloadPaymentCardInternal(topUpInfoId, paymentCardToken, paymentData);

        paymentTimePublisher.stopAndPublishPaymentTime(
                result,
                PurchaseUtils.getPaymentMode(paymentData),
                paymentCardToken,
                "authV1");

        return result;
    }

    @Nonnull
    private JobResult<TopUpResponse> updateAutoloadPaymentCardInternal(
            @Nonnull final String topUpInfoId,
            @Nonnull final String paymentCardToken,
            @Nonnull final PaymentData paymentData) {
        // Passing null options selects the plain authorisation path; the 3DS use case passes
        // Auth3DSOptions built from the purchase scope here.
        final JobResult<AuthRequest> prepareAutoloadTopUpResult =
                prepareForZeroValueTransactionJob.prepareForZeroValueTransaction(
                        paymentCardToken,
                        topUpInfoId,
                        paymentData,
                        null);
        if (prepareAutoloadTopUpResult.hasFailed()) {
            return notifyError(prepareAutoloadTopUpResult.getFailure());
        }
        final AuthRequest authRequest = prepareAutoloadTopUpResult.getSuccess();

        final JobResult<AuthResponse> authorisePaymentCardResult =
                performTopUpJob.authorisePaymentCard(authRequest);
        if (authorisePaymentCardResult.hasFailed()) {
            return notifyError(authorisePaymentCardResult.getFailure());
        }
        final AuthResponse authorisePaymentCardResponse = authorisePaymentCardResult.getSuccess();
        // A non-empty error string in an otherwise successful response is turned into a purchase
        // error.
        final String error = authorisePaymentCardResponse.getError();
        if (!StringUtils.isEmpty(error)) {
            return notifyError(PurchaseErrorUtils.createPurchaseError(error));
        }

        // No value is supplied for the last TopUpResponse field in this flow.
        return new JobResult<>(
                new TopUpResponse(
                        authorisePaymentCardResponse.getOutcome(),
                        authorisePaymentCardResponse.getPurchaseId(),
                        getMerchantReference(authorisePaymentCardResponse),
                        null),
                null);
    }

    @Nullable
    private String getMerchantReference(@Nonnull final AuthResponse authResponse) {
        final List<AuthTransaction> authTransactionList = authResponse.getTransactions();
        // An empty transactions list yields a null merchant reference rather than an error.
        if (authTransactionList.isEmpty()) {
            return null;
        } else {
            // Only the first transaction's reference is used.
            final AuthTransaction authTransaction = authTransactionList.get(0);
            return authTransaction.getMerchantReference();
        }
    }

    @Nonnull
    private JobResult<TopUpResponse> notifyError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Errors from "purchase", "stored_value" and "stored_value.autoloads" pass unchanged. Any
        // other domain is wrapped in PurchaseError 900 "Unexpected error." with the original
        // attached.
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
