/*
 * Completes payment for an already finalised order, charging either one payment method or two
 * methods that split the amount due. Each public entry point loads the order, times the payment,
 * and delegates to a private completePurchaseInternal overload. That overload converts secure
 * payment data, prepares payment variables, generates a request reference and builds a
 * PurchaseRequestV1. It then hands the request to executePayment, which records the payment as
 * initiated, sends the purchase, saves returned e-tickets for non-ABT orders and marks the
 * purchase successful. Most failures go through notifyError, which logs the error and wraps it in
 * a failed JobResult, and each stage writes a summary line from a finally block.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdJob;
import com.belsavik.talrovo.sdk.jobs.storedvalue.TopUpUtils;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.EmptyPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A use case that completes a purchase of a finalised order.
 */
public class CompletePurchaseUseCase {

    /**
     * Log tag for every infoLogger line written by this use case.
     */
    private static final String TAG = "CompletePurchaseUseCase";

    @Nonnull private final MakePurchaseJob makePurchaseJob;
    /**
     * Tracks the payment lifecycle of an order: initiatePayment is called before the purchase
     * request is sent, and incompletePayment is called when that request or its response reports a
     * failure.
     */
    @Nonnull private final OrderProgressStore orderProgressStore;
    /**
     * Used by both public entry points to confirm the order exists and to read its ABT travel
     * token id before any payment work starts.
     */
    @Nonnull private final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob;
    @Nonnull private final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase;
    @Nonnull private final RequestReferenceGenerator requestReferenceGenerator;
    @Nonnull private final PrepareForPaymentJob prepareForPaymentJob;
    /**
     * Turns secure payment data into card payment data, using the Card1 variant for a single or
     * first payment and the Card2 variant for a second payment, and turns card payment data into
     * the payment model placed in the request.
     */
    @Nonnull private final PaymentDataFactory paymentDataFactory;
    @Nonnull private final ExceptionToErrorConverter exceptionToErrorConverter;
    /**
     * Started by each public entry point once the order is found, and stopped with the final
     * result whether it succeeded or failed.
     */
    @Nonnull private final PaymentTimePublisher paymentTimePublisher;
    @Nonnull private final SaveTicketsJob saveTicketsJob;
    @Nonnull private final ErrorLogger errorLogger;
    @Nonnull private final InfoLogger infoLogger;

    /**
     * Stores each collaborator as given; none is replaced later, so this instance can be reused
     * across purchases.
     */
    public CompletePurchaseUseCase(
            @Nonnull final MakePurchaseJob makePurchaseJob,
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob,
            @Nonnull final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase,
            @Nonnull final RequestReferenceGenerator requestReferenceGenerator,
            @Nonnull final PrepareForPaymentJob prepareForPaymentJob,
            @Nonnull final PaymentDataFactory paymentDataFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final PaymentTimePublisher paymentTimePublisher,
            @Nonnull final SaveTicketsJob saveTicketsJob,
            @Nonnull final ErrorLogger errorLogger,
            @Nonnull final InfoLogger infoLogger) {
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.getFinalisedOrderByIdJob = getFinalisedOrderByIdJob;
        this.markPurchaseAsSuccessfulUseCase = markPurchaseAsSuccessfulUseCase;
        this.requestReferenceGenerator = requestReferenceGenerator;
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.paymentTimePublisher = paymentTimePublisher;
        this.saveTicketsJob = saveTicketsJob;
        this.errorLogger = errorLogger;
        this.infoLogger = infoLogger;
    }

    /**
     * Complete a purchase using a single payment method.
     *
     * @param finalisedOrderId The id of a finalised order.
     * @param paymentData The payment data to use for this purchase.
     * @param purchaseOptions Options for this purchase.
     * @return A {@link JobResult}.
     */
    @Nonnull public JobResult<Void> completePurchase(
        @Nonnull final String finalisedOrderId,
        @Nonnull final PaymentData paymentData,
        @Nullable final PurchaseOptions purchaseOptions) {
        // Taken before the order lookup, so the logged duration covers the whole call, including
        // an early return.
        final long startTime = System.nanoTime();
        // Computed before the try block so the finally block can log the payment mode on every
        // exit path.
        final String paymentMode = PurchaseUtils.getPaymentMode(paymentData);
        // Stays "unknown" if an exception escapes the try block, because the finally block logs
        // before the exception propagates.
        String logResult = "unknown";
        // A null options argument is replaced by a default instance, so later steps can read the
        // effective purchase date without null checks.
        final PurchaseOptions safePurchaseOptions =
            purchaseOptions != null ? purchaseOptions : new PurchaseOptions();

        JobResult<Void> result = null;
        try {
            final JobResult<FinalisedOrderInternal> getFinalisedOrderResult =
                getFinalisedOrderByIdJob.getFinalisedOrderById(finalisedOrderId);
            // A failed lookup returns with a networking duration of 0 and never starts the payment
            // timer, so no payment time is published for it.
            if (getFinalisedOrderResult.hasFailed()) {
                logResult = "failure_get_finalised_order";
                result = notifyError(getFinalisedOrderResult.getFailure(), 0L);
                return result;
            }
            final FinalisedOrderInternal finalisedOrderInternal = getFinalisedOrderResult.getSuccess();

            paymentTimePublisher.startPaymentTime();

            // Expected failures come back as failed JobResults rather than exceptions, so the
            // timer is still stopped and published for them.
            result = completePurchaseInternal(finalisedOrderId, paymentData, safePurchaseOptions);

            // An order counts as ABT when its travel token id is non-null; this selects the
            // purchase type label passed to the time publisher.
            final boolean isABTOrder = isABTOrder(finalisedOrderInternal.getAbtTravelTokenId());
            final String purchaseType = isABTOrder ? "passesPurchase" : "purchaseV1.1";

            paymentTimePublisher.stopAndPublishPaymentTime(
                result,
                PurchaseUtils.getPaymentMode(paymentData),
                finalisedOrderId,
                purchaseType);

            // Feeds the outcome to the summary line written in the finally block.
            logResult = result.hasFailed()
                ? "failure"
                : "success";
            return result;
        } finally {
            final long elapsedTime = System.nanoTime() - startTime;
            // Integer division truncates to whole milliseconds; for example, 2,499,999 ns is
            // logged as 2 ms.
            final long elapsedTimeMillis = elapsedTime / 1000000;
            infoLogger.logInfoAsync(
                TAG,
                "Purchase"
                + " finalisedOrderId=" + finalisedOrderId
                + "; paymentMode=" + paymentMode
                + "; result=" + logResult
                + "; durationMs=" + elapsedTimeMillis);
        }
    }

    /**
     * Complete a purchase, using a split payment.
     *
     * @param finalisedOrderId The id of a finalised order.
     * @param splitPaymentData1 The first payment data to use for this purchase.
     * @param maxAmount1 The amount to charge with the first payment.
     * @param splitPaymentData2 The second payment data to use for this purchase.
     * @param maxAmount2 The amount to charge with the second payment.
     * @param purchaseOptions Options for this purchase.
     * @return A {@link JobResult}.
     */
    @Nonnull public JobResult<Void> completePurchase(
            @Nonnull final String finalisedOrderId,
            @Nonnull final PaymentData splitPaymentData1,
            final long maxAmount1,
            @Nonnull final PaymentData splitPaymentData2,
            final long maxAmount2,
            @Nullable final PurchaseOptions purchaseOptions) {
        final long startTime = System.nanoTime();
        String logResult = "unknown";
        final PurchaseOptions safePurchaseOptions =
            purchaseOptions != null ? purchaseOptions : new PurchaseOptions();

        JobResult<Void> result = null;
        try {
            final JobResult<FinalisedOrderInternal> getFinalisedOrderResult =
                getFinalisedOrderByIdJob.getFinalisedOrderById(finalisedOrderId);
            if (getFinalisedOrderResult.hasFailed()) {
                logResult = "failure_get_finalised_order";
                result = notifyError(getFinalisedOrderResult.getFailure(), 0L);
                return result;
            }
            final FinalisedOrderInternal finalisedOrderInternal = getFinalisedOrderResult.getSuccess();

            // Only the split path writes this extra start line, before the timer begins, with both
            // payment modes joined by a comma in the order given.
            infoLogger.logInfoAsync(
                TAG,
                "PurchaseStart"
                + " finalisedOrderId=" + finalisedOrderId
                + "; paymentMode=" + PurchaseUtils.getPaymentMode(splitPaymentData1)
                + "," + PurchaseUtils.getPaymentMode(splitPaymentData2));

            paymentTimePublisher.startPaymentTime();

            // Both amounts are passed through unchecked; the internal overload validates them
            // against the order's split rules.
            result = completePurchaseInternal(
                finalisedOrderId, splitPaymentData1, maxAmount1, splitPaymentData2, maxAmount2, safePurchaseOptions);

            final String paymentMode = PurchaseUtils.getPaymentMode(splitPaymentData1)
                + ","
                + PurchaseUtils.getPaymentMode(splitPaymentData2);

            final boolean isABTOrder = isABTOrder(finalisedOrderInternal.getAbtTravelTokenId());
            final String purchaseType = isABTOrder ? "passesPurchase" : "purchaseV1.1";

            paymentTimePublisher.stopAndPublishPaymentTime(
                result,
                paymentMode,
                finalisedOrderId,
                purchaseType);

            logResult = result.hasFailed()
                ? "failure"
                : "success";
            return result;
        } finally {
            // Recomputed here because the paymentMode declared in the try block is out of scope in
            // finally and is never reached on an early return.
            final String paymentMode = PurchaseUtils.getPaymentMode(splitPaymentData1)
                + ","
                + PurchaseUtils.getPaymentMode(splitPaymentData2);

            // Same millisecond truncation as the single-payment path.
            final long elapsedTime = System.nanoTime() - startTime;
            final long elapsedTimeMillis = elapsedTime / 1000000;
            infoLogger.logInfoAsync(
                TAG,
                "Purchase"
                    + " finalisedOrderId=" + finalisedOrderId
                    + "; paymentMode=" + paymentMode
                    + "; result=" + logResult
                    + "; durationMs=" + elapsedTimeMillis);
        }
    }

    /**
     * Runs the single-payment steps in a fixed order: convert secure data, prepare, generate the
     * reference, build the request, then execute. Any step that fails returns before the network
     * purchase is attempted.
     */
    @Nonnull private JobResult<Void> completePurchaseInternal(
        @Nonnull final String finalisedOrderId,
        @Nonnull PaymentData paymentData,
        @Nonnull final PurchaseOptions purchaseOptions) {
        // Remains 0 for every failure in this method, since none of them happens after the
        // purchase request is sent.
        Long networkingDurationMillis = 0L;

        // The parameter is reassigned, so preparation, the request reference, the email and the
        // payment model all use the converted card data rather than the secure data.
        if (TopUpUtils.isPaymentDataSecure(paymentData)) {
            try {
                paymentData =
                    paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(paymentData, finalisedOrderId);
            } catch (final PaymentDataException exception) {
                return notifyError(
                    exceptionToErrorConverter.convertExceptionToError(exception),
                    networkingDurationMillis);
            }
        }

        // Preparation yields the finalised order together with login status and app id, and that
        // order is used from here on instead of the one loaded by the caller.
        final JobResult<PaymentVariables> preparePaymentResult =
            prepareForPaymentJob.prepareForCardPayment(
                finalisedOrderId, paymentData, purchaseOptions.getEffectivePurchaseDate());
        if (preparePaymentResult.hasFailed()) {
            return notifyError(preparePaymentResult.getFailure(), networkingDurationMillis);
        }
        final PaymentVariables paymentVariables = preparePaymentResult.getSuccess();
        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();

        // The reference is derived from the order id, the payment data and the options, so a
        // different payment method or option set can yield a different reference.
        final Result<String> requestReferenceResult =
            requestReferenceGenerator.generateRequestReference(
                finalisedOrderId, paymentData, purchaseOptions);
        if (requestReferenceResult.hasFailed()) {
            return notifyError(requestReferenceResult.getFailure(), networkingDurationMillis);
        }
        final String requestReference = requestReferenceResult.getSuccess();

        // The payment data's email is only a fallback; the builder replaces it with the logged-in
        // account's email when an account exists.
        final PurchaseRequestV1Builder purchaseV1RequestBuilder =
            generateRequestV1Builder(
                paymentVariables, requestReference, paymentData.getEmailAddress(), purchaseOptions);

        final PurchaseRequestV1 purchaseRequestV1;
        try {
            // A single payment is charged the order's full payment due.
            purchaseRequestV1 =
                purchaseV1RequestBuilder
                    .addPayment(
                        finalisedOrderInternal.getPaymentDue(),
                        paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData))
                    .build();
        } catch (final PaymentDataException exception) {
            return notifyError(
                exceptionToErrorConverter.convertExceptionToError(exception),
                networkingDurationMillis);
        }

        return executePayment(finalisedOrderInternal, purchaseRequestV1);
    }

    @Nonnull private JobResult<Void> completePurchaseInternal(
        @Nonnull final String finalisedOrderId,
        @Nonnull PaymentData splitPaymentData1,
        final long maxAmount1,
        @Nonnull PaymentData splitPaymentData2,
        final long maxAmount2,
        @Nonnull final PurchaseOptions purchaseOptions) {

        // Security is checked on the caller's original data, before either object is reassigned by
        // conversion.
        final boolean splitPaymentData1Secure
            = TopUpUtils.isPaymentDataSecure(splitPaymentData1);
        final boolean splitPaymentData2Secure
            = TopUpUtils.isPaymentDataSecure(splitPaymentData2);

        Long networkingDurationMillis = 0L;

        // Either side being EmptyPaymentData rejects the split with an unsupported-payment-type
        // error before any conversion or preparation.
        if (splitPaymentData1 instanceof EmptyPaymentData || splitPaymentData2 instanceof EmptyPaymentData) {
            return notifyError(
                PurchaseError.paymentTypeUnsupportedByApiError(),
                networkingDurationMillis);
        }

        // Both conversions share one try block; if the first throws, the second is never
        // attempted, and either failure yields the same kind of converted error.
        try {
            splitPaymentData1 = splitPaymentData1Secure
                ? paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                splitPaymentData1, finalisedOrderId)
                : splitPaymentData1;

            if (splitPaymentData2Secure) {
                splitPaymentData2 = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard2(
                    splitPaymentData2, finalisedOrderId);
            }
        } catch (final PaymentDataException exception) {
            return notifyError(
                exceptionToErrorConverter.convertExceptionToError(exception),
                networkingDurationMillis);
        }

        // Prefers the first payment's email and falls back to the second's, so the value is null
        // only when both are null.
        String paymentEmail = splitPaymentData1.getEmailAddress();
        if (paymentEmail == null) {
            paymentEmail = splitPaymentData2.getEmailAddress();
        }

        final JobResult<PaymentVariables> preparePaymentResult = prepareForPaymentJob.prepareForSplitCardPayment(
            finalisedOrderId, splitPaymentData1, splitPaymentData2, paymentEmail, purchaseOptions);
        if (preparePaymentResult.hasFailed()) {
            return notifyError(preparePaymentResult.getFailure(), networkingDurationMillis);
        }
        final PaymentVariables paymentVariables = preparePaymentResult.getSuccess();
        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();

        // The amount due of the prepared order is what the two split amounts must add up to.
        final Price paymentDue = finalisedOrderInternal.getPaymentDue();
        final SplitPaymentOptions splitPaymentOptions = finalisedOrderInternal.getPaymentOptions().getSplitPaymentOptions();
        // A missing split configuration means the order does not allow split payment, and the
        // purchase is refused before any reference is generated.
        if (splitPaymentOptions == null) {
            return notifyError(
                new PurchaseError(PurchaseError.CODE_SPLIT_PAYMENT_NOT_SUPPORTED,
                    "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/wiki/handling-errors) for information about this error."),
                networkingDurationMillis);
        }
        // The due amount is converted to int and compared in long arithmetic; see
        // verifySplitPaymentAmounts for the order of the checks.
        final com.belsavik.talrovo.sdk.error.Error sdkError =
            verifySplitPaymentAmounts(maxAmount1, maxAmount2,
                splitPaymentOptions.getMinimumSplitPaymentAmount(), paymentDue.getAmount().intValue());
        if (sdkError != null) {
            return notifyError(sdkError, networkingDurationMillis);
        }

        // Unlike the single-payment path, the reference is derived from both payment data objects.
        final Result<String> requestReferenceResult =
                requestReferenceGenerator.generateRequestReference(
                        finalisedOrderId, splitPaymentData1, splitPaymentData2, purchaseOptions);
        if (requestReferenceResult.hasFailed()) {
            return notifyError(requestReferenceResult.getFailure(), networkingDurationMillis);
        }
        final String requestReference = requestReferenceResult.getSuccess();

        // These int casts come after the check that rejected amounts above Integer.MAX_VALUE, and
        // both prices take the currency of the amount due.
        final Price price1 = new Price(paymentDue.getCurrencyCode(), (int) maxAmount1);
        final Price price2 = new Price(paymentDue.getCurrencyCode(), (int) maxAmount2);

        // The builder's overall amount is still the full payment due; the two per-payment prices
        // added below carry the split.
        final PurchaseRequestV1Builder purchaseV1RequestBuilder =
            generateRequestV1Builder(paymentVariables, requestReference, paymentEmail, purchaseOptions);

        final PurchaseRequestV1 purchaseRequestV1;
        try {
            // Payments are added in the caller's order, so the first payment data is charged
            // maxAmount1 and the second is charged maxAmount2.
            purchaseRequestV1 =
                purchaseV1RequestBuilder
                    .addPayment(
                        price1,
                        paymentDataFactory.convertCardPaymentDataToPaymentModel(
                            splitPaymentData1))
                    .addPayment(
                        price2,
                        paymentDataFactory.convertCardPaymentDataToPaymentModel(
                            splitPaymentData2))
                    .build();
        } catch (final PaymentDataException exception) {
            return notifyError(
                exceptionToErrorConverter.convertExceptionToError(exception),
                networkingDurationMillis);
        }

        return executePayment(finalisedOrderInternal, purchaseRequestV1);
    }

    /**
     * Builds the request fields shared by the single and split paths: reference, user identity,
     * total amount and promotion key. It then adds either ABT order details or product details,
     * but never both.
     */
    @Nonnull private PurchaseRequestV1Builder generateRequestV1Builder(
            @Nonnull final PaymentVariables paymentVariables,
            @Nonnull final String requestReference,
            @Nullable final String paymentEmail,
            @Nonnull final PurchaseOptions purchaseOptions) {

        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();
        final LoginStatus loginStatus = paymentVariables.getLoginStatus();
        final String appId = paymentVariables.getAppId();

        final PurchaseRequestV1Builder purchaseV1RequestBuilder =
                new PurchaseRequestV1Builder()
                        .setRequestReference(requestReference)
                        .setUserIdentity(
                                appId,
                                PurchaseUtils.getAccountIdNullSafe(loginStatus))
                        .setAmount(finalisedOrderInternal.getPaymentDue())
                        .setPromotionValidationKey(
                                finalisedOrderInternal.getPromotionValidationKey());

        // ABT orders carry the travel token id and line items only, and return before any station,
        // email or date fields are set.
        if (isABTOrder(finalisedOrderInternal.getAbtTravelTokenId())) {
            purchaseV1RequestBuilder.setOrder(
                    finalisedOrderInternal.getAbtTravelTokenId(),
                    finalisedOrderInternal.getLineItems());
            return purchaseV1RequestBuilder;
        }

        final Integer originStationId;
        final Integer destinationStationId;

        // Station ids are set only when both stations are present; if either one is missing, both
        // ids are sent as null.
        if (finalisedOrderInternal.getOriginStation() != null && finalisedOrderInternal.getDestinationStation() != null) {
            originStationId = finalisedOrderInternal.getOriginStation().getStationId();
            destinationStationId = finalisedOrderInternal.getDestinationStation().getStationId();
        } else {
            originStationId = null;
            destinationStationId = null;
        }

        String emailAddress = paymentEmail;
        // A logged-in account's email replaces the payment email even when the account's email is
        // itself null.
        if (loginStatus.getUserAccount() != null) {
            emailAddress = loginStatus.getUserAccount().getEmailAddress();
        }

        // The effective purchase date is passed in UTC form, along with the multi-leg journey id
        // and the neighbouring transfer agency ids taken from the order.
        purchaseV1RequestBuilder.setProducts(
                originStationId,
                destinationStationId,
                finalisedOrderInternal.getLineItems(),
                emailAddress,
                PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
                finalisedOrderInternal.getMultiLegJourneyId(),
                finalisedOrderInternal.getPreviousTransferAgencyId(),
                finalisedOrderInternal.getNextTransferAgencyId());

        return purchaseV1RequestBuilder;
    }

    /**
     * Sends the built request and carries the order through its progress states. Failures from the
     * purchase call or its response mark the payment incomplete, whereas a failure to initiate or
     * to mark success is returned as it is, without going through notifyError.
     */
    @Nonnull private JobResult<Void> executePayment(
            @Nonnull final FinalisedOrderInternal finalisedOrderInternal,
            @Nonnull final PurchaseRequestV1 purchaseRequestV1) {

        final long startTime = System.nanoTime();
        final String finalisedOrderId = finalisedOrderInternal.getFinalisedOrderId();
        // The sub-brand used to route the purchase is read from the product of the first line
        // item, so the order is expected to have at least one line item.
        final String subBrandId = finalisedOrderInternal.getLineItems().get(0).getProduct().getSubBrandId();
        String logResult = "unknown";
        // Stays null on every early exit and is set only after the mark-successful step, so the
        // finally block adds the networking part only on the later paths.
        Long networkingDurationMillis = null;
        try {
            // Must run before the network call so the order is recorded as paying while the
            // request is in flight.
            final JobResult<Void> initiatePaymentResult = orderProgressStore.initiatePayment(finalisedOrderId);
            if (initiatePaymentResult.hasFailed()) {
                logResult = "failure_initiate_payment";
                return initiatePaymentResult;
            }

            final UserIdentity userIdentity = purchaseRequestV1.getUserIdentity();
            // The account id is used when the user identity has one; otherwise the app id is used.
            final String accountOrAppId = userIdentity.getAccountId() != null
                ? userIdentity.getAccountId()
                : userIdentity.getAppId();

            final JobResult<PurchaseResponseV1> purchaseWithCardJobResult =
                makePurchaseJob.purchaseWithCardV1(subBrandId, accountOrAppId, purchaseRequestV1);
            // The purchase call's own networking time is what gets reported on the two purchase
            // failure paths below.
            final Long purchaseDurationMillis = purchaseWithCardJobResult.getNetworkingDurationMillis();
            if (purchaseWithCardJobResult.hasFailed()) {
                orderProgressStore.incompletePayment(finalisedOrderId);
                logResult = "failure_make_purchase";
                return notifyError(
                    purchaseWithCardJobResult.getFailure(),
                    purchaseDurationMillis);
            }

            final PurchaseResponseV1 purchaseResponseV1 = purchaseWithCardJobResult.getSuccess();
            final String purchaseErrorFromResponse = purchaseResponseV1.getError();
            // A response can arrive without a transport failure and still carry an error string;
            // any non-empty string is treated as a failed purchase.
            if (StringUtils.isNotEmpty(purchaseErrorFromResponse)) {
                orderProgressStore.incompletePayment(finalisedOrderId);
                logResult = "failure_purchase_error";
                return notifyError(
                        PurchaseErrorUtils.createPurchaseError(purchaseErrorFromResponse),
                        purchaseDurationMillis);
            }

            // if it is not a ABT kind of a purchase, then we need to
            // save the etickets returned
            if (!isABTOrder(finalisedOrderInternal.getAbtTravelTokenId())) {
                final List<RawTicket> rawTicketList = purchaseResponseV1.getEtickets();
                if (rawTicketList != null) {
                    // A failure to save tickets is only logged and does not fail the purchase,
                    // which still goes on to be marked successful.
                    final JobResult<Void> saveTicketsJobResult = saveTicketsJob.execute(rawTicketList);
                    if (saveTicketsJobResult.hasFailed()) {
                        errorLogger.logSDKError(saveTicketsJobResult.getFailure());
                    }
                }
            }

            // The successful purchase is recorded only after the tickets have been handled.
            final JobResult<Void> markPurchaseAsSuccessfulJobResult =
                markPurchaseAsSuccessfulUseCase.markPurchaseAsSuccessful(finalisedOrderId, false);
            final Long markPurchaseAsSuccessfulDurationMillis =
                markPurchaseAsSuccessfulJobResult.getNetworkingDurationMillis();
            // Total networking time is the sum of the purchase call and the mark-successful call,
            // or null if either duration is unknown.
            networkingDurationMillis = getNetworkingDurationMillis(
                purchaseDurationMillis, markPurchaseAsSuccessfulDurationMillis);
            if (markPurchaseAsSuccessfulJobResult.hasFailed()) {
                logResult = "failure_mark_purchase_as_successful";
                return markPurchaseAsSuccessfulJobResult;
            }

            logResult = "success";
            // Success carries no value and no error, only the combined networking duration.
            return new JobResult<>(null, null, networkingDurationMillis);
        } finally {
            // Logs the outcome and duration on every exit path, adding the networking time only
            // when it is known.
            final long elapsedTime = System.nanoTime() - startTime;
            final long elapsedTimeMillis = elapsedTime / 1000000;
            infoLogger.logInfoAsync(
                TAG,
                "ExecutePayment"
                    + " finalisedOrderId=" + finalisedOrderId
                    + "; subBrandId=" + subBrandId
                    + "; result=" + logResult
                    + "; durationMs=" + elapsedTimeMillis
                    + (networkingDurationMillis != null ? "; networkingDurationMs=" + networkingDurationMillis : ""));
        }
    }

    /**
     * Returns the first rule broken, or null when the split is acceptable. With a minimum of 100
     * and 1000 due: 600 and 400 pass; 950 and 50 fail the minimum check; 600 and 300 fail the sum
     * check, because 900 is not 1000. The range check runs first, so an oversized amount is
     * reported as such even if it also breaks the other rules.
     */
    @Nullable private com.belsavik.talrovo.sdk.error.Error verifySplitPaymentAmounts(
            final long maxAmount1,
            final long maxAmount2,
            final long minimumSplitPaymentAmount,
            final long paymentDue) {
        if (maxAmount1 > Integer.MAX_VALUE || maxAmount2 > Integer.MAX_VALUE) {
            return new PurchaseError(PurchaseError.CODE_AMOUNT_ABOVE_INTEGER_MAX,
                "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/wiki/handling-errors) for information about this error.");
        } else if (minimumSplitPaymentAmount > maxAmount1 || minimumSplitPaymentAmount > maxAmount2) {
            return new PurchaseError(PurchaseError.CODE_SPLIT_PAYMENT_AMOUNT_LESS_THAN_MIN_SPLIT_PAYMENT_AMOUNT,
                "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/wiki/handling-errors) for information about this error.");
        } else if (paymentDue != maxAmount1 + maxAmount2) {
            return new PurchaseError(PurchaseError.CODE_SUM_OF_SPLIT_PAYMENT_AMOUNTS_NOT_EQUAL_TO_THE_PAYMENT_DUE,
                "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/wiki/handling-errors) for information about this error.");
        }
        return null;
    }

    /**
     * Adds two networking durations when both are known; for example, 120 and 30 give 150, while
     * any null input gives null.
     */
    @Nullable
    private Long getNetworkingDurationMillis(
        @Nullable final Long purchaseDurationMillis,
        @Nullable final Long markPurchaseAsSuccessfulDurationMillis) {
        if (purchaseDurationMillis == null || markPurchaseAsSuccessfulDurationMillis == null) {
            return null;
        }
        return purchaseDurationMillis + markPurchaseAsSuccessfulDurationMillis;
    }

    /**
     * Logs every error it is given before wrapping it as a failure result with the given
     * networking duration.
     */
    @Nonnull private JobResult<Void> notifyError(
        @Nonnull final com.belsavik.talrovo.sdk.error.Error error,
        @Nullable final Long networkingDurationMillis) {
        errorLogger.logSDKError(error);
        return PurchaseError.errorAsFailureResult(error, networkingDurationMillis);
    }

    /**
     * Only nullness matters here, so an empty token id still marks the order as ABT.
     */
    private boolean isABTOrder(@Nullable final String abtTravelTokenId) {
        return abtTravelTokenId != null;
    }
}
