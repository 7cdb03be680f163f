/*
 * Fetches payment options for a sub-brand and amount due, either for a login status the caller
 * already holds or after reading that status itself. The first path resolves a user id from the
 * login status, requests the options and, on success only, asks the geolocation service for a
 * location update. The second path wraps the first and then builds the combined payment-options
 * object using the login flag. Failures at each step are reported through the shared error
 * utilities under the purchase scope.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.jobs.ErrorUtils;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerHttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This job gets the payment options available for an order, based on the user's login status.
 */
public class GetPaymentOptionsInternalJob {

    @Nonnull private final GetUserIdJob getUserIdJob;
    @Nonnull private final GetPaymentOptionsJob getPaymentOptionsJob;
    @Nonnull private final PlatformGeolocationService platformGeolocationService;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;

    public GetPaymentOptionsInternalJob(
        @Nonnull final GetUserIdJob getUserIdJob,
        @Nonnull final GetPaymentOptionsJob getPaymentOptionsJob,
        @Nonnull final PlatformGeolocationService platformGeolocationService,
        @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
        @Nonnull final PaymentOptionsInternalFactory paymentOptionsInternalFactory) {
        this.getUserIdJob = getUserIdJob;
        this.getPaymentOptionsJob = getPaymentOptionsJob;
        this.platformGeolocationService = platformGeolocationService;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
    }

    /**
     * A failed user id lookup is wrapped as an unexpected purchase error before reporting, while
     * an options failure is reported as it came. On success the options result is returned
     * unchanged; subBrandId may be null and is passed on as is.
     */
    @Nonnull
    public JobResult<List<PaymentOption>> getPaymentOptions(
        @Nonnull final LoginStatus loginStatus,
        @Nullable final String subBrandId,
        @Nonnull final Integer paymentDue) {

        final JobResult<String> getUserIdResult = getUserIdJob.getUserId(loginStatus);
        if (getUserIdResult.hasFailed()) {
            return ErrorUtils.notifyError(
                PurchaseError.unexpectedError(getUserIdResult.getFailure()),
                "purchase");
        }

        final String userId = getUserIdResult.getSuccess();
        final JobResult<List<PaymentOption>> paymentOptionsResult = getPaymentOptionsJob.execute(subBrandId, userId, paymentDue);
        if (paymentOptionsResult.hasFailed()) {
            return ErrorUtils.notifyError(
                paymentOptionsResult.getFailure(),
                "purchase");
        }

        // Requested only after a successful fetch; it does not change the returned result.
        platformGeolocationService.requestLocationUpdate();
        return paymentOptionsResult;
    }

    /**
     * Reads login status itself, so callers need not supply it; a failure from getPaymentOptions
     * is mapped again through the broker HTTP mapper before returning.
     */
    @Nonnull
    public JobResult<PaymentOptionsInternal> getPaymentOptionsInternal(@Nullable final String subBrandId,
                                                                       @Nonnull final Integer paymentDue) {

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return ErrorUtils.notifyError(
                PurchaseError.unexpectedError(loginStatusResult.getFailure()),
                "purchase");
        }

        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        final JobResult<List<PaymentOption>> paymentOptionsJobResult = getPaymentOptions(loginStatus, subBrandId, paymentDue);
        if (paymentOptionsJobResult.hasFailed()) {
            return notifyHttpError(paymentOptionsJobResult.getFailure());
        }

        final List<PaymentOption> paymentOptions = paymentOptionsJobResult.getSuccess();
        final PaymentOptionsInternal paymentOptionsInternal = paymentOptionsInternalFactory.create(paymentOptions, loginStatus.isLoggedIn());

        // Built directly with the value and no failure, the counterpart of the failure form used
        // in notifyHttpError.
        return new JobResult<>(paymentOptionsInternal, null);
    }

    @Nonnull
    private JobResult<PaymentOptionsInternal> notifyHttpError(final com.belsavik.talrovo.sdk.error.Error error) {
        final BrokerHttpErrorMapper mapper = new BrokerHttpErrorMapper.Builder("purchase").build();
        return new JobResult<>(null, mapper.mapError(error));
    }

}
