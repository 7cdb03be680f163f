/*
 * Registers FOrcHttpJob in the service locator, together with the refund-details job, refund job
 * and refund use cases built on it. Each object is built from services fetched from the locator,
 * so those services must be registered before populateDependencies runs. Objects created in this
 * module are handed straight to the objects that depend on them rather than looked up again.
 * Hostname and brand id come from the SdkConfiguration given at construction.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.GetRefundDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundJob;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundPreviewFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundPreviewUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class FOrcHttpJobsModule implements Module {
    /**
     * Read only inside populateDependencies. It supplies the hostname for FOrcHttpJob and the
     * brand id for both refund jobs.
     */
    private SdkConfiguration sdkConfiguration;

    public FOrcHttpJobsModule(SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Needs CommonHeadersProvider, EncryptMeHttpJob and EdgeAuthenticationTokenRepository to
        // be registered already. The hostname is fixed when this object is built.
        final FOrcHttpJob fOrcHttpJob = new FOrcHttpJob(
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(EncryptMeHttpJob.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                sdkConfiguration.getHostname()
        );
        serviceLocator.addService(fOrcHttpJob);

        // Gets the local fOrcHttpJob instance directly, so it shares one FOrcHttpJob with the
        // registered service and with refundJob.
        final GetRefundDetailsJob getRefundDetailsJob = new GetRefundDetailsJob(
                fOrcHttpJob,
                serviceLocator.get(GetUserIdJob.class),
                serviceLocator.get(JsonConverter.class),
                sdkConfiguration.getBrandId()
        );
        serviceLocator.addService(getRefundDetailsJob);

        // Built after getRefundDetailsJob because it takes that instance. A new
        // RefundPreviewFactory is created for each call of populateDependencies.
        serviceLocator.addService(
                new RefundPreviewUseCase(
                        getRefundDetailsJob,
                        serviceLocator.get(GetTicketJob.class),
                        new RefundPreviewFactory()
                )
        );

        // Besides the shared FOrcHttpJob, it needs the ticket delete, save and sync services and
        // both loggers to be registered beforehand.
        final RefundJob refundJob = new RefundJob(
                fOrcHttpJob,
                serviceLocator.get(DeleteTicketsJob.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(SaveTicketsJob.class),
                serviceLocator.get(ErrorLogger.class),
                serviceLocator.get(InfoLogger.class),
                serviceLocator.get(SyncTicketsJobExecutor.class),
                sdkConfiguration.getBrandId()
        );
        serviceLocator.addService(refundJob);

        // Wraps the refundJob built just above and also needs the wallet id, login status and UUID
        // generator services from the locator.
        serviceLocator.addService(
                new RefundUseCase(
                        refundJob,
                        serviceLocator.get(GetWalletIdUseCase.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(PlatformUUIDGenerator.class)
                )
        );
    }
}
