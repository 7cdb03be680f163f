/*
 * Builds the object graph for top-ups, zero-value transactions, autoloads and barcode payloads,
 * then registers part of it in the service locator. Shared collaborators come from the locator, so
 * the types passed to get are expected to be available before this module runs. Objects built here
 * are created in dependency order: each local variable is constructed before any constructor that
 * takes it. Several instances are shared by more than one consumer, while validation jobs,
 * repositories, factories and the zero-value preparation job stay internal and are never
 * registered.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.abt.GetAssociateEMVCardInfoInternalJob;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandConfigRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.aeg.AutoloadsHttpJobs;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentTransactionsTransformer;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.network.PlatformNetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.time.AbsoluteTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.PendingAutoloadCache;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import javax.annotation.Nonnull;

/**
 * Module implementation whose only work happens in populateDependencies; the held configuration is
 * read solely for the brand id.
 */
public class StoredValueJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Used only through getBrandId, which is passed to four constructors: PerformTopUpJob,
     * GetTopUpInfoInternalJob, GetInCommBarcodePayloadUseCase and GetExternalTopUpRequestUseCase.
     */
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public StoredValueJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    /**
     * Works in two phases: construct everything, then call addService. None of the objects built
     * here is read back from the locator inside this method; consumers receive them directly as
     * constructor arguments.
     */
    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {

        final GetStoredValueInfoUseCase getStoredValueInfoUseCase = new GetStoredValueInfoUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        final GetTopUpVariablesJob getTopUpVariablesJob = new GetTopUpVariablesJob(
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(GetLoginStatusUseCase.class)
        );

        final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob = new GetTopUpInfoInternalByIdJob(
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(VerifyPaymentDataJob.class)
        );

        final PerformTopUpJob performTopUpJob = new PerformTopUpJob(
                serviceLocator.get(PlatformGeolocationService.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                sdkConfiguration.getBrandId()
        );

        // Created directly instead of being fetched from the locator. The single time provider is
        // shared by all four PaymentTimePublisher instances below, and the single transformer is
        // shared by the 3DS zero-value use case and Complete3DSTopUpUseCase.
        final AbsoluteTimeProvider absoluteTimeProvider = new AbsoluteTimeProvider();
        final PaymentTransactionsTransformer paymentTransactionsTransformer = new PaymentTransactionsTransformer();

        // Consumed only by MarkTopUpAsSuccessfulUseCase and not registered, so nothing outside
        // this graph can reach it.
        final CreateAutoloadJob createAutoloadJob = new CreateAutoloadJob(
                serviceLocator.get(AutoloadsHttpJobs.class)
        );

        // One instance is passed to both Complete3DSTopUpUseCase and CompleteTopUpUseCase and is
        // also registered, so all three paths use the same object.
        final MarkTopUpAsSuccessfulUseCase markTopUpAsSuccessfulUseCase = new MarkTopUpAsSuccessfulUseCase(
                serviceLocator.get(OrderProgressStore.class),
                createAutoloadJob,
                serviceLocator.get(PendingAutoloadCache.class),
                serviceLocator.get(UpdateBarcodeTokenUseCase.class),
                serviceLocator.get(PlatformJobExecutor.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class)
        );

        final GetAutoloadsResponseRepository getAutoloadsResponseRepository = new GetAutoloadsResponseRepository(
                serviceLocator.get(AutoloadsHttpJobs.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(GetAutoloadsResponseCache.class)
        );

        // Validation is composed bottom-up: the amount check and the autoload check feed
        // ValidateTopUpJob. The amount job is also reused on its own by
        // GetExternalTopUpRequestUseCase, and the autoload job is reused by the update and delete
        // use cases.
        final ValidateTopUpAmountJob validateTopUpAmountJob = new ValidateTopUpAmountJob();
        final ValidateAutoloadJob validateAutoloadJob = new ValidateAutoloadJob(getAutoloadsResponseRepository);
        final ValidateTopUpJob validateTopUpJob = new ValidateTopUpJob(validateTopUpAmountJob, validateAutoloadJob);

        // Shared preparation step for both zero-value use cases, 3DS and non-3DS. It reuses the
        // same top-up variables, top-up-info lookup and validation instances as the
        // complete-top-up use cases.
        final PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob = new PrepareForZeroValueTransactionJob(
                getTopUpVariablesJob,
                getTopUpInfoInternalByIdJob,
                serviceLocator.get(GetAssociateEMVCardInfoInternalJob.class),
                serviceLocator.get(BrandConfigRepository.class),
                serviceLocator.get(RequestReferenceGenerator.class),
                validateTopUpJob,
                serviceLocator.get(PaymentDataFactory.class),
                serviceLocator.get(ExceptionToErrorConverter.class)
        );

        final ZeroValueTransactions3DSUseCase zeroValueTransactions3DSUseCase = new ZeroValueTransactions3DSUseCase(
                prepareForZeroValueTransactionJob,
                performTopUpJob,
                paymentTransactionsTransformer,
                new PaymentTimePublisher(
                        serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)
                ),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        // Each use case gets its own PaymentTimePublisher, but every publisher is built from the
        // same absoluteTimeProvider and the same locator-supplied logger and network detector
        // types.
        final Complete3DSTopUpUseCase complete3DSTopUps = new Complete3DSTopUpUseCase(
                getTopUpVariablesJob,
                getTopUpInfoInternalByIdJob,
                performTopUpJob,
                serviceLocator.get(RequestReferenceGenerator.class),
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PaymentDataFactory.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                paymentTransactionsTransformer,
                validateTopUpJob,
                serviceLocator.get(PendingAutoloadCache.class),
                markTopUpAsSuccessfulUseCase,
                new PaymentTimePublisher(
                        serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)
                ),
                zeroValueTransactions3DSUseCase,
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        final ZeroValueTransactionsUseCase zeroValueTransactionsUseCase = new ZeroValueTransactionsUseCase(
                prepareForZeroValueTransactionJob,
                performTopUpJob,
                new PaymentTimePublisher(
                        serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)
                ),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        final CompleteTopUpUseCase completeTopUp = new CompleteTopUpUseCase(
                getTopUpVariablesJob,
                getTopUpInfoInternalByIdJob,
                performTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(RequestReferenceGenerator.class),
                validateTopUpJob,
                serviceLocator.get(PaymentDataFactory.class),
                serviceLocator.get(ExceptionToErrorConverter.class),
                new PaymentTimePublisher(
                        serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)
                ),
                markTopUpAsSuccessfulUseCase,
                serviceLocator.get(PendingAutoloadCache.class),
                zeroValueTransactionsUseCase,
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        // Shared by GetTopUpInfoInternalJob and UpdateAutoloadUseCase. It combines stored and
        // network brand-data jobs with the current time provider.
        final AutoloadConfigRepository autoloadConfigRepository = new AutoloadConfigRepository(
                serviceLocator.get(GetBrandDataFromStorageJob.class),
                serviceLocator.get(GetBrandDataFromNetworkJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CurrentTimeProvider.class)
        );

        final GetTopUpInfoInternalJob getTopUpInfoInternal = new GetTopUpInfoInternalJob(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PaymentOptionsInternalFactory.class),
                serviceLocator.get(PlatformGeolocationService.class),
                autoloadConfigRepository,
                sdkConfiguration.getBrandId()
        );

        final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob = new GetInCommBarcodePayloadJob(
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CommonHeadersProvider.class)
        );

        // Reuses the shared top-up variables job and top-up-info lookup, so it sees the same
        // TopUpInfoCache-backed data as the complete-top-up paths.
        final GetInCommBarcodePayloadUseCase getInCommBarcodePayloadUseCase = new GetInCommBarcodePayloadUseCase(
                getInCommBarcodePayloadJob,
                getTopUpVariablesJob,
                getTopUpInfoInternalByIdJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                sdkConfiguration.getBrandId(),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(ApiEntitlements.class)
        );

        // Its only locally built dependency is the amount validator; autoload validation is not
        // part of this path.
        final GetExternalTopUpRequestUseCase getExternalTopUpRequestUseCase = new GetExternalTopUpRequestUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(TopUpInfoCache.class),
                sdkConfiguration.getBrandId(),
                validateTopUpAmountJob,
                serviceLocator.get(GetExternalFOrcHeadersJob.class)
        );

        // Stateless construction with no arguments; the single instance is shared by the get and
        // update autoload use cases.
        final AutoloadFactory autoloadFactory = new AutoloadFactory();
        final GetAutoloadUseCase getAutoloadUseCase = new GetAutoloadUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                getAutoloadsResponseRepository,
                autoloadFactory
        );

        // Receives both validateTopUpJob and the standalone validateAutoloadJob, along with the
        // shared response repository.
        final UpdateAutoloadUseCase updateAutoloadUseCase = new UpdateAutoloadUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(AutoloadsHttpJobs.class),
                autoloadFactory,
                autoloadConfigRepository,
                validateTopUpJob,
                validateAutoloadJob,
                getAutoloadsResponseRepository
        );

        final DeleteAutoloadUseCase deleteAutoloadUseCase = new DeleteAutoloadUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(AutoloadsHttpJobs.class),
                validateAutoloadJob,
                getAutoloadsResponseRepository
        );

        // Only these instances become visible to other modules. Objects such as
        // PrepareForZeroValueTransactionJob, CreateAutoloadJob and the validation jobs are
        // reachable only through the registered use cases that hold them.
        serviceLocator.addService(getStoredValueInfoUseCase);

        serviceLocator.addService(completeTopUp);
        serviceLocator.addService(zeroValueTransactionsUseCase);
        serviceLocator.addService(zeroValueTransactions3DSUseCase);

        serviceLocator.addService(getTopUpInfoInternal);
        serviceLocator.addService(performTopUpJob);

        serviceLocator.addService(getExternalTopUpRequestUseCase);

        serviceLocator.addService(getInCommBarcodePayloadJob);
        serviceLocator.addService(getInCommBarcodePayloadUseCase);

        serviceLocator.addService(complete3DSTopUps);
        serviceLocator.addService(markTopUpAsSuccessfulUseCase);

        serviceLocator.addService(getAutoloadUseCase);
        serviceLocator.addService(updateAutoloadUseCase);
        serviceLocator.addService(deleteAutoloadUseCase);

        // The same lookup instance already injected into the top-up, barcode and zero-value
        // preparation objects, so consumers fetching it from the locator share it with them.
        serviceLocator.addService(getTopUpInfoInternalByIdJob);
    }
}
