/*
 * Turns a cached order into a finalised order ready for payment, running a fixed sequence of
 * checks and lookups in which the first failure ends the call with an error result. It checks
 * purchase mode availability, finds the order and its selected products, reads login status,
 * fetches a transaction fee when any selected product has one, and validates promotion codes for
 * logged-in users. The resulting amount due drives the payment-option lookup, and the options are
 * filtered before the finalised order is assembled with line items, prices and promotion statuses.
 * Each successful result is stored in the finalised-orders cache, whose promotion keys feed later
 * validations.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionCodeInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationCode;
import com.belsavik.talrovo.sdk.internal.models.purchase.PromotionValidationResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreatePromotionValidationJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FinaliseOrderJob {

    @Nonnull private final GetFeeJob.Factory getFeeJobFactory;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob;
    /**
     * Read for earlier promotion validation keys and written with each new finalised order, so it
     * links successive calls.
     */
    @Nonnull private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull private final LineItemListFactory lineItemListFactory;
    @Nonnull private final OrdersCache ordersCache;
    @Nonnull private final PurchaseModes purchaseModes;
    /**
     * Supplies both the per-validation request identifier and the finalised order id, a fresh
     * value for each.
     */
    @Nonnull private final PlatformUUIDGenerator platformUUIDGenerator;
    @Nonnull private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    @Nonnull private final CreatePromotionValidationJob createPromotionValidationJob;

    public FinaliseOrderJob(
        @Nonnull GetFeeJob.Factory getFeeJobFactory,
        @Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull GetPaymentOptionsInternalJob getPaymentOptionsInternalJob,
        @Nonnull FinalisedOrdersCache finalisedOrdersCache,
        @Nonnull LineItemListFactory lineItemListFactory,
        @Nonnull OrdersCache ordersCache,
        @Nonnull PurchaseModes purchaseModes,
        @Nonnull PlatformUUIDGenerator platformUUIDGenerator,
        @Nonnull PaymentOptionsInternalFactory paymentOptionsInternalFactory,
        @Nonnull CreatePromotionValidationJob createPromotionValidationJob) {
        this.getFeeJobFactory = getFeeJobFactory;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getPaymentOptionsInternalJob = getPaymentOptionsInternalJob;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.lineItemListFactory = lineItemListFactory;
        this.ordersCache = ordersCache;
        this.purchaseModes = purchaseModes;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.createPromotionValidationJob = createPromotionValidationJob;
    }

    /**
     * Public entry point; it hands the arguments unchanged to the package-visible method that does
     * the work.
     */
    @Nonnull
    public JobResult<FinalisedOrderInternal> getFinalisedOrder(
        @Nonnull final OrderSummary orderSummary,
        @Nonnull final Set<String> promotionCodes) {

        return getFinalisedOrderInternal(orderSummary, promotionCodes);
    }

    @Nonnull
    /* package */ JobResult<FinalisedOrderInternal> getFinalisedOrderInternal(
        @Nonnull final OrderSummary orderSummary,
        @Nonnull final Set<String> promotionCodes) {

        // Finalising is refused unless at least one of the two purchase modes is available; this
        // check runs before any cache or network access.
        if (!purchaseModes.isSDKPurchaseModeAvailable()
            && !purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return error(PurchaseError.CODE_FINALISE_ORDER_NOT_AVAILABLE);
        }

        // The order must already be in the orders cache under the summary's id; products and
        // prices are taken from that cached order.
        final Order order = ordersCache.getOrderById(orderSummary.getOrderId());
        if (order == null) {
            return error(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID);
        }

        if (order.getSelectedProducts().isEmpty()) {
            return error(PurchaseError.CODE_NO_PRODUCTS_SELECTED);
        }

        // Login status is fetched once here and reused for the account check, promotion
        // validation, payment options and the finished order.
        final JobResult<LoginStatus> loginStatusUseCaseResults = getLoginStatusUseCase.execute();
        if (loginStatusUseCaseResults.hasFailed()) {
            return PurchaseError.errorAsFailureResult(loginStatusUseCaseResults.getFailure());
        }

        final LoginStatus loginStatus = loginStatusUseCaseResults.getSuccess();
        final boolean isLoggedIn = loginStatus.isLoggedIn();

        // Only selected products that are also found among the available products are checked; see
        // requiresAccount.
        if (requiresAccount(order) && !isLoggedIn) {
            return error(PurchaseError.CODE_PRODUCTS_REQUIRE_USER_ACCOUNT);
        }

        final Price transactionFee;
        // The fee lookup happens only when some selected product carries a transaction fee;
        // otherwise the fee stays null and adds nothing to the amount due. A failed lookup is
        // translated through the broker HTTP error mapper rather than passed on directly.
        if (hasTransactionFees(order)) {
            final JobResult<Price> feeResult = getFeeJobFactory.create(order).execute();
            if (feeResult.hasFailed()) {
                return notifyHttpError(feeResult.getFailure());
            }
            transactionFee = feeResult.getSuccess();

            // A successful lookup that returns no price is still treated as a failure, with its
            // own error code.
            if (transactionFee == null) {
                return error(200);
            }
        } else {
            transactionFee = null;
        }

        PromotionValidationResponse promotionValidationResponse = null;
        // Codes are validated only for a logged-in user, since the account id is needed; with
        // codes but no login the validation is skipped, yet the codes still filter payment options
        // later.
        if (!promotionCodes.isEmpty() && isLoggedIn) {
            // Keys of earlier finalised orders held in the cache are sent along, skipping orders
            // that had no validation.
            final List<String> previousFinaliseOrderTokens = finalisedOrdersCache.getFinalisedOrders().stream()
                .map(FinalisedOrderInternal::getPromotionValidationKey)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
            final String accountId = loginStatus.getUserAccount().getAccountId();
            final JobResult<PromotionValidationResponse> promotionValidationResult = createPromotionValidationJob.createPromotionValidation(
                promotionCodes,
                orderSummary,
                platformUUIDGenerator.randomUUID(),
                previousFinaliseOrderTokens,
                accountId);
            if (promotionValidationResult.hasFailed()) {
                return PurchaseError.errorAsFailureResult(promotionValidationResult.getFailure());
            }
            promotionValidationResponse = promotionValidationResult.getSuccess();
        }

        final Price amountToBePaid = order.getTotalPrice();
        // The base is the order total, or the after-promotion amount in the order's currency when
        // validation ran; the fee is then added. For example a total of 1000 discounted to 800
        // with a fee of 50 gives 850 due.
        final Price paymentDue = calculatePaymentDue(
            promotionValidationResponse != null
                ? new Price(order.getTotalPrice().getCurrencyCode(), promotionValidationResponse.getOrderPrice().getAfterPromotion().getAmount())
                : amountToBePaid, transactionFee);
        final String subBrandId = getSubBrandId(order);


        // Options are requested for the final amount due, so discounts and fees both affect what
        // is offered.
        final JobResult<List<PaymentOption>> paymentOptionsResult =
            getPaymentOptionsInternalJob.getPaymentOptions(loginStatus, subBrandId, paymentDue.getAmount());
        if (paymentOptionsResult.hasFailed()) {
            return PurchaseError.errorAsFailureResult(paymentOptionsResult.getFailure());
        }

        final List<PaymentOption> paymentOptions = paymentOptionsResult.getSuccess();
        // This emptiness check is on the raw list, before normalisation; a later empty list caused
        // by a zero amount due is accepted.
        if (paymentOptions.isEmpty()) {
            return error(PurchaseError.CODE_NO_PAYMENT_OPTIONS_AVAILABLE);
        }

        final FinalisedOrderInternal finalisedOrder =
                                            buildFinalisedOrder(
                                                order,
                                                normalizePaymentOptions(paymentOptions, paymentDue, promotionCodes),
                                                loginStatus,
                                                paymentDue,
                                                transactionFee,
                                                promotionCodes,
                                                promotionValidationResponse);
        // The order is cached only after it has been fully built, so failed attempts leave no
        // entry and add no promotion key for later calls.
        finalisedOrdersCache.addFinalisedOrder(finalisedOrder);

        return JobResult.successResult(finalisedOrder);
    }

    /**
     * Returns true as soon as one selected product needs an account; selected ids with no matching
     * available product are skipped, and if none is found the result is false.
     */
    private boolean requiresAccount(@Nonnull final Order order) {
        for (Integer productId : order.getSelectedProducts().keySet()) {
            final Product product = order.getAvailableProducts().get(productId);
            if (product != null ) {
                if (product.isAccountRequired()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as requiresAccount, but true when any found selected product has a non-null
     * transaction fee.
     */
    private boolean hasTransactionFees(@Nonnull final Order order) {
        for (Integer productId : order.getSelectedProducts().keySet()) {
            final Product product = order.getAvailableProducts().get(productId);
            if (product != null ) {
                if (product.getTransactionFee() != null) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Adds the fee amount to the base amount and keeps the base currency; with a null fee the base
     * price object itself is returned.
     */
    @Nonnull
    private Price calculatePaymentDue(@Nonnull final Price amountToBePaid,
                                      @Nullable final Price transactionFee) {

        if (transactionFee == null) {
            return amountToBePaid;
        }
        return new Price(amountToBePaid.getCurrencyCode(), amountToBePaid.getAmount() + transactionFee.getAmount());
    }

    /**
     * Uses the sub-brand of the first product the available-products map yields, whether or not it
     * is selected; next() throws NoSuchElementException if that map is empty.
     */
    @Nonnull
    private String getSubBrandId(@Nonnull final Order order) {
        return order.getAvailableProducts().values().iterator().next().getSubBrandId();
    }

    @Nonnull
    private FinalisedOrderInternal buildFinalisedOrder(@Nonnull final Order order,
                                                       @Nonnull final List<PaymentOption> paymentOptions,
                                                       @Nonnull final LoginStatus loginStatus,
                                                       @Nonnull final Price totalPaymentDue,
                                                       @Nullable final Price transactionFee,
                                                       @Nonnull final Set<String> promotionCodes,
                                                       @Nullable final PromotionValidationResponse promotionValidationResponse) {

        // A fresh identifier is generated for each finalised order, separate from the one sent
        // with promotion validation.
        final String finalisedOrderId = platformUUIDGenerator.randomUUID();
        final boolean isLoggedIn = loginStatus.isLoggedIn();
        final String currencyCode = order.getTotalPrice().getCurrencyCode();
        final List<LineItem> lineItems = lineItemListFactory.create(order, promotionValidationResponse);
        final PaymentOptionsInternal paymentOptionsInternal =
            paymentOptionsInternalFactory.create(paymentOptions, isLoggedIn);

        // When getAbtTravelTokenId is non-null, the payment options are marked as not supporting
        // 3DS.
        if (order.getAbtTravelTokenId() != null) {
            paymentOptionsInternal.setSupports3ds(false);
        }

        final Price actualTotalPaymentPriceAfterPromotions = extractTotal(currencyCode, order, promotionValidationResponse);
        final Price initialTotalPaymentPriceGivenWithOrder = extractInitial(currencyCode, order, promotionValidationResponse);
        // The change is initial minus total: 1000 initial and 800 after promotion gives 200;
        // without validation both come from the order total, so it is 0.
        final Price actualChangePriceAfterPromotions =
            new Price(currencyCode, initialTotalPaymentPriceGivenWithOrder.getAmount() - actualTotalPaymentPriceAfterPromotions.getAmount());

        final Set<PromotionCodeInternal> promotionCodesStatus = buildPromotionCodes(promotionValidationResponse);

        return new FinalisedOrderInternal(finalisedOrderId,
                                          lineItems,
                                          totalPaymentDue,
                                          paymentOptionsInternal,
                                          actualTotalPaymentPriceAfterPromotions,
                                          transactionFee,
                                          initialTotalPaymentPriceGivenWithOrder,
                                          actualChangePriceAfterPromotions,
                                          order.getOriginStation(),
                                          order.getDestinationStation(),
                                          extractLedgerPosition(paymentOptions, isLoggedIn),
                                          order.getMultiLegJourneyId(),
                                          order.getPreviousTransferAgencyId(),
                                          order.getNextTransferAgencyId(),
                                          order.getAbtTravelTokenId(),
                                          promotionCodesStatus,
                                          promotionValidationResponse != null ? promotionValidationResponse.getKey() : null);
    }

    /**
     * Returns the ledger position of the first option typed SVA, or null for a guest or when none
     * is present. It receives the normalised list, so a zero amount due, or any promotion code,
     * which removes SVA options, also gives null.
     */
    @Nullable
    private String extractLedgerPosition(@Nonnull final List<PaymentOption> paymentOptions,
                                         final boolean isLoggedIn) {

        if (!isLoggedIn) {
            return null;
        }

        for (PaymentOption paymentOption : paymentOptions) {
            if ("SVA".equals(paymentOption.getType())) {
                return paymentOption.getLedgerPosition();
            }
        }
        return null;
    }

    /**
     * With a validation response the after-promotion amount is used in the order's currency,
     * otherwise the order total object itself.
     */
    @Nonnull
    private Price extractTotal(
        @Nonnull final String currencyCode,
        @Nonnull final Order order,
        @Nullable final PromotionValidationResponse promotionValidationResponse) {
        if (promotionValidationResponse != null) {
            return new Price(currencyCode, promotionValidationResponse.getOrderPrice().getAfterPromotion().getAmount());
        } else {
            return order.getTotalPrice();
        }
    }

    /**
     * Mirrors extractTotal but takes the response's initial amount.
     */
    @Nonnull
    private Price extractInitial(
        @Nonnull final String currencyCode,
        @Nonnull final Order order,
        @Nullable final PromotionValidationResponse promotionValidationResponse) {
        if (promotionValidationResponse != null) {
            return new Price(currencyCode, promotionValidationResponse.getOrderPrice().getInitial().getAmount());
        } else {
            return order.getTotalPrice();
        }
    }

    /**
     * Wraps a code in a PurchaseError with a fixed help message and returns it as a failure
     * result.
     */
    @Nonnull
    private JobResult<FinalisedOrderInternal> error(final int errorCode) {
        return PurchaseError.errorAsFailureResult(new PurchaseError(
            errorCode,
            "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/wiki/x/JrNsAw) for information about this error."));
    }

    /**
     * A new mapper scoped to purchase is built on each call to turn a raw error into the result's
     * failure.
     */
    @Nonnull
    private JobResult<FinalisedOrderInternal> notifyHttpError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        final BrokerHttpErrorMapper mapper = new BrokerHttpErrorMapper.Builder("purchase").build();
        return JobResult.failureResult(mapper.mapError(error));
    }

    /**
     * Beyond the zero-due case, stored-value and web-payment options are removed into a new list
     * whenever any promotion code was supplied, even if validation was skipped; with no codes the
     * input list is returned as is.
     */
    @Nonnull
    private List<PaymentOption> normalizePaymentOptions(@Nonnull final List<PaymentOption> paymentOptions,
                                                        @Nonnull final Price paymentDue,
                                                        @Nonnull final Set<String> promotionCodes) {
        if (paymentDue.getAmount() == 0) {
            // Nothing to pay, so no payment options are offered
            return Collections.emptyList();
        }
        return !promotionCodes.isEmpty()
            ? paymentOptions.stream()
                .filter(paymentOption -> !isStoredValue(paymentOption))
                .filter(paymentOption -> !isWebPayment(paymentOption))
                .collect(Collectors.toList())
            : paymentOptions;
    }

    private boolean isStoredValue(@Nonnull final PaymentOption paymentOption) {
        return "SVA".equals(paymentOption.getType());
    }

    private boolean isWebPayment(@Nonnull final PaymentOption paymentOption) {
        return "WEBPAYMENTS".equals(paymentOption.getType());
    }

    /**
     * Without a validation response the finalised order carries an empty status set.
     */
    @Nonnull
    private Set<PromotionCodeInternal> buildPromotionCodes(@Nullable final PromotionValidationResponse promotionValidationResponse) {
        return promotionValidationResponse != null
            ? extractPromotionCodes(promotionValidationResponse)
            : Collections.emptySet();
    }

    /**
     * Builds one entry per validated code, copying its code and message and converting its status
     * to a string.
     */
    @Nonnull
    private Set<PromotionCodeInternal> extractPromotionCodes(@Nonnull final PromotionValidationResponse promotionValidationResponse) {
        return promotionValidationResponse.getCodes().stream()
            .map(promotionValidationCode ->
                new PromotionCodeInternal(
                    promotionValidationCode.getCode(),
                    toPromotionCodeStatus(promotionValidationCode),
                    promotionValidationCode.getMessage()))
            .collect(Collectors.toSet());
    }

    /**
     * Any status other than APPLIED, including null, is reported as NOT_APPLIED.
     */
    @Nonnull
    private String toPromotionCodeStatus(@Nonnull final PromotionValidationCode promotionValidationCode) {
        return promotionValidationCode.getStatus() == PromotionValidationCode.PromotionCodeStatus.APPLIED
            ? "APPLIED"
            : "NOT_APPLIED";
    }
}
