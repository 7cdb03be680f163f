/*
 * Builds the TopUpVariables needed to start a stored-value top-up: the wallet id, account id,
 * email address and cached top-up info. Two entry points first look up the top-up info by id in
 * TopUpInfoCache, and the one taking payment data also checks that data against the cached payment
 * options. All paths then meet in one private method, which checks the SDK purchase mode and the
 * Stored Value entitlement, then fetches the wallet id and the login status in that order. The
 * first failing step returns a failed JobResult. A failure whose domain is not "purchase" is
 * wrapped in a PurchaseError with code 900.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpOptions;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps no state between calls apart from its collaborators, so each call reads the cache again
 * and runs every check again.
 */
class PrepareForTopUpJob {
    @Nonnull
    private final PurchaseModes purchaseModes;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final VerifyPaymentDataJob verifyPaymentDataJob;
    @Nonnull
    private final TopUpInfoCache topUpInfoCache;
    @Nonnull
    private final ApiEntitlements apiEntitlements;

    PrepareForTopUpJob(
            @Nonnull final PurchaseModes purchaseModes,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final VerifyPaymentDataJob verifyPaymentDataJob,
            @Nonnull final TopUpInfoCache topUpInfoCache,
            @Nonnull final ApiEntitlements apiEntitlements) {
        this.purchaseModes = purchaseModes;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
        this.topUpInfoCache = topUpInfoCache;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * A null topUpOptions counts as a non-autoload payment, so TopUpUtils is never given null.
     */
    @Nonnull
    JobResult<TopUpVariables> prepareTopUpVariables(@Nonnull final PaymentData paymentData,
            @Nonnull final String topUpInfoId, @Nullable final TopUpOptions topUpOptions) {
        final boolean isAutoloadPayment = topUpOptions != null && TopUpUtils.isAutoloadPayment(
                topUpOptions);
        return prepareTopUpVariables(paymentData, topUpInfoId, isAutoloadPayment);
    }

    @Nonnull
    JobResult<TopUpVariables> prepareTopUpVariables(@Nonnull final PaymentData paymentData,
            @Nonnull final String topUpInfoId, final boolean isAutoloadPayment) {
        // A missing cache entry fails at once with CODE_TOP_UP_INFO_NOT_FOUND, before any
        // verification, mode or entitlement check runs.
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache
                .getTopUpInfoInternal(topUpInfoId);
        if (topUpInfoInternal == null) {
            return notifyError(
                    PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://docs.example/wiki/x/JrNsAw) for information "
                            + "about this error.");
        }

        // Checks the caller's payment data against the payment options stored with this top-up
        // info, using the autoload flag. A failure goes through notifyError(Error), so an error
        // from another domain comes back as code 900.
        final JobResult<Void> verifyPaymentDataResult = verifyPaymentDataJob.verifyPaymentData(
                paymentData,
                topUpInfoInternal.getPaymentOptionsInternal(),
                isAutoloadPayment);
        if (verifyPaymentDataResult.hasFailed()) {
            return notifyError(verifyPaymentDataResult.getFailure());
        }

        // Reached only when verification succeeded.
        return prepareTopUpVariables(topUpInfoInternal);
    }

    /**
     * Does the same cache lookup as the overload above but does not verify payment data.
     */
    @Nonnull
    JobResult<TopUpVariables> prepareTopUpVariables(@Nonnull final String topUpInfoId) {
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache
                .getTopUpInfoInternal(topUpInfoId);
        if (topUpInfoInternal == null) {
            return notifyError(
                    PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://docs.example/wiki/x/JrNsAw) for information "
                            + "about this error.");
        }

        return prepareTopUpVariables(topUpInfoInternal);
    }

    /**
     * The checks run in a fixed order and stop at the first failure. For example, if the SDK
     * purchase mode is unavailable, the wallet id and login status are never requested.
     */
    @Nonnull
    private JobResult<TopUpVariables> prepareTopUpVariables(
            @Nonnull final TopUpInfoInternal topUpInfoInternal) {
        // Check SDK purchase mode available.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(
                    PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://docs.example/wiki/x/JrNsAw) for information"
                            + " about this error.");
        }

        // Check user has a Stored Value entitlement.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(
                    PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://docs.example/wiki/x/JrNsAw) for information"
                            + " about this error.");
        }

        // Get wallet id.
        final JobResult<String> getWalletIdResult = getWalletIdUseCase.execute();
        // The wallet id is fetched before the login status, so a wallet failure is reported even
        // when the user is also logged out.
        if (getWalletIdResult.hasFailed()) {
            return notifyError(getWalletIdResult.getFailure());
        }
        final String walletId = getWalletIdResult.getSuccess();

        // Get login status.
        final JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();
        if (getLoginStatusResult.hasFailed()) {
            return notifyError(getLoginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = getLoginStatusResult.getSuccess();
        // A successful status call can still say the user is logged out, and that case gets its
        // own purchase error code.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(
                    PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN,
                    "See the 'Handling Errors from the SDK' page "
                            + "(https://docs.example/wiki/x/JrNsAw) for information"
                            + " about this error.");
        }
        final String accountId = loginStatus.getUserAccount().getAccountId();
        final String userEmailAddress = loginStatus.getUserAccount().getEmailAddress();

        // Success result with a null failure, carrying the cached top-up info object itself.
        return new JobResult<>(
                new TopUpVariables(
                        walletId,
                        accountId,
                        userEmailAddress,
                        topUpInfoInternal),
                null);
    }

    /**
     * Builds a failed result from a purchase error code and message; the success slot is always
     * null.
     */
    @Nonnull
    private JobResult<TopUpVariables> notifyError(
            @Nonnull final Integer code,
            @Nonnull final String message) {
        final com.belsavik.talrovo.sdk.error.purchase.PurchaseError error =
                new com.belsavik.talrovo.sdk.error.purchase.PurchaseError(code, message);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<TopUpVariables> notifyError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Errors in the "purchase" domain pass through unchanged. Any other domain, such as a
        // wallet or account error, becomes PurchaseError 900 "Unexpected error." with the original
        // error passed to it.
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        } else {
            return new JobResult<>(
                    null,
                    new com.belsavik.talrovo.sdk.error.purchase.PurchaseError(
                            900,
                            "Unexpected error.",
                            error));
        }
    }
}
