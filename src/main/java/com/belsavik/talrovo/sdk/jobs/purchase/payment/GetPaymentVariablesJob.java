/*
 * Collects the three inputs a payment needs: the finalised order from the session cache, the login
 * status, and the wallet id, passed on as the app id. Each step is checked in turn and the first
 * failure stops the rest. The purchase-mode check comes first, so no cache or use case is touched
 * when the SDK purchase flow is off. Login and wallet-id failures pass through
 * PurchaseError.errorAsFailureResult. The mode and missing-order failures are built here with
 * their own purchase error codes.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;

/**
 * Gathers what a payment of a finalised order needs: the order, the login status and the app id.
 * Fails when the SDK's own purchase flow is off or the order was not finalised in this session.
 */
public class GetPaymentVariablesJob {

    @Nonnull private final FinalisedOrdersCache finalisedOrdersCache;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull private final PurchaseModes purchaseModes;

    public GetPaymentVariablesJob(
            @Nonnull final FinalisedOrdersCache finalisedOrdersCache,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final PurchaseModes purchaseModes) {
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.purchaseModes = purchaseModes;
    }

    @Nonnull
    public JobResult<PaymentVariables> getPaymentVariables(@Nonnull final String finalisedOrderId) {
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_FINALISE_ORDER_NOT_AVAILABLE));
        }
        // Null means the cache holds no order under this id, for example one that was finalised in
        // an earlier session.
        final FinalisedOrderInternal finalisedOrder = finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId);
        if (finalisedOrder == null) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID));
        }
        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return PurchaseError.errorAsFailureResult(loginStatus.getFailure());
        }
        // The wallet id fills the app id slot of the payment variables.
        final JobResult<String> appId = getWalletIdUseCase.execute();
        if (appId.hasFailed()) {
            return PurchaseError.errorAsFailureResult(appId.getFailure());
        }
        // Each part is read only after its own result was checked, so getSuccess() is called only
        // on successful results.
        return JobResult.successResult(new PaymentVariables(finalisedOrder, loginStatus.getSuccess(), appId.getSuccess()));
    }
}
