package com.belsavik.talrovo.sdk.jobs.common;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.platform.time.AbsoluteTimeProvider;

import javax.annotation.Nonnull;

/**
 * Times a payment and logs how long it took, how it was paid and how it ended.
 */
public class PaymentTimePublisher {

    private static final String TAG = "PaymentTime";

    @Nonnull private final InfoLogger infoLogger;
    @Nonnull private final AbsoluteTimeProvider absoluteTimeProvider;
    private long startMillis;

    public PaymentTimePublisher(@Nonnull final InfoLogger infoLogger, @Nonnull final AbsoluteTimeProvider absoluteTimeProvider) {
        this.infoLogger = infoLogger;
        this.absoluteTimeProvider = absoluteTimeProvider;
    }

    public synchronized void startPaymentTime() {
        startMillis = absoluteTimeProvider.provideMillis();
    }

    /**
     * Logs the time since {@link #startPaymentTime()} with the payment's mode, id and type; a
     * failure is logged with its domain and code.
     */
    public synchronized void stopAndPublishPaymentTime(
            @Nonnull final JobResult<?> result,
            @Nonnull final String paymentMode,
            @Nonnull final String id,
            @Nonnull final String paymentType) {
        final String outcome = result.hasFailed()
                ? "failure " + result.getFailure().getDomain() + "/" + result.getFailure().getCode()
                : "success";
        infoLogger.logInfoAsync(TAG, paymentType
                + " id=" + id
                + "; paymentMode=" + paymentMode
                + "; result=" + outcome
                + "; durationMs=" + (absoluteTimeProvider.provideMillis() - startMillis));
    }
}
