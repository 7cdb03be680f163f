/*
 * Builds the SDK's object graph by registering services in one ServiceLocator in a fixed order,
 * then wraps that locator in use-case groups that callers reach through getters. The constructor
 * adds platform services such as storage, HTTP, the job executor, time and converters first. Then
 * modules and hand-built jobs register more services, each of them built from services registered
 * before it. Info logging is set up only when the configuration enables it, and it starts an
 * upload of saved logs on the job executor. Builder collects the Application and a configuration
 * stream, parses the stream, and is the only way to reach the private constructor.
 */
package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.OtelLogger;
import com.belsavik.talrovo.models.Environment;
import com.belsavik.talrovo.models.FaroClient;
import com.belsavik.talrovo.models.LogPathConfig;
import com.belsavik.talrovo.models.LogRotationPolicy;
import com.belsavik.talrovo.sdk.api.broker.account.AccountClientsModule;
import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverters;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.LocaleProvider;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobModules;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.account.AccountLoginJobsModule;
import com.belsavik.talrovo.sdk.jobs.account.AccountLogoutJobsModule;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandDataJobsModule;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksModule;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLoggingModule;
import com.belsavik.talrovo.sdk.jobs.loyalty.LoyaltyModule;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.NetworkJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.RawHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticketoffers.TicketOffersFromNetworkJobModule;
import com.belsavik.talrovo.sdk.jobs.wallet.WalletJobsModule;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.jobs.AndroidJobExecutor;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.network.UrlConnectionHttpClient;
import com.belsavik.talrovo.sdk.platform.otel_logger.AndroidOtelLogger;
import com.belsavik.talrovo.sdk.platform.storage.AndroidFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.AndroidLogStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.time.AndroidTimestampConverter;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.UiElements;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;
import com.belsavik.talrovo.sdk.state.PaymentOptionsInfoCache;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;
import com.belsavik.talrovo.sdk.usecases.AccountUseCases;
import com.belsavik.talrovo.sdk.usecases.BrandDataUseCases;
import com.belsavik.talrovo.sdk.usecases.PurchaseUseCases;
import com.belsavik.talrovo.sdk.usecases.TicketUseCases;
import com.belsavik.talrovo.sdk.usecases.WalletUseCases;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The SDK as the app holds it: built from a configuration file, it registers its services and
 * offers them as groups of use cases. Building does no network I/O.
 */
public class AndroidTalroVoSdk {

    /**
     * Handed to GetLocalEnvironmentInfoUseCase, together with the app id job, when that use case
     * is registered.
     */
    public static final String SDK_VERSION = "1.0.0";

    /**
     * The single registry that every service in this class is added to and fetched from; all
     * use-case groups and UiElements are built from it.
     */
    @Nonnull
    private final ServiceLocator serviceLocator;
    /**
     * Created at field initialisation, so it already exists when the constructor registers it. The
     * getter returns the same object that the locator holds.
     */
    @Nonnull
    private final UiConfiguration uiConfiguration = new UiConfiguration();
    @Nonnull
    private final AccountUseCases accountUseCases;
    @Nonnull
    private final BrandDataUseCases brandDataUseCases;
    @Nonnull
    private final PurchaseUseCases purchaseUseCases;
    @Nonnull
    private final WalletUseCases walletUseCases;
    @Nonnull
    private final TicketUseCases ticketUseCases;
    @Nonnull
    private final UiElements uiElements;

    private AndroidTalroVoSdk(@Nonnull final Application application, @Nonnull final SdkConfiguration sdkConfiguration) {
        serviceLocator = new ServiceLocator();
        serviceLocator.addService(sdkConfiguration);
        serviceLocator.addService(application, Application.class);
        serviceLocator.addService(uiConfiguration);
        serviceLocator.addService(
                new AndroidFileStorage(new File(application.getFilesDir(), "talrovo")),
                PlatformEncryptedFileStorage.class
        );
        serviceLocator.addService(new UrlConnectionHttpClient(), PlatformHttpClient.class);
        serviceLocator.addService(new AndroidJobExecutor(), PlatformJobExecutor.class);
        serviceLocator.addService(new LocaleProvider());
        serviceLocator.addService(new PlatformEncryptedMemoryStorage());
        serviceLocator.addService(new LuhnAlgorithm());
        final TimestampConverter timestampConverter = new AndroidTimestampConverter();
        serviceLocator.addService(timestampConverter, TimestampConverter.class);
        // A method reference to System.currentTimeMillis, so each use of the provider reads the
        // clock again rather than a captured value.
        final CurrentTimeProvider currentTimeProvider = System::currentTimeMillis;
        serviceLocator.addService(currentTimeProvider, CurrentTimeProvider.class);
        serviceLocator.addService(new ExceptionToErrorConverter());
        serviceLocator.addService(new ErrorLogger());
        serviceLocator.addService(new PlatformEventsNotifier());
        JsonConverters.registerConverters(serviceLocator, timestampConverter);
        // Kept in a local variable so that the same instance reaches
        // GetLocalEnvironmentInfoUseCase and GetWalletIdUseCase directly as well as through the
        // locator.
        final GetAppIdJob getAppIdJob = new GetAppIdJob(serviceLocator.get(PlatformEncryptedFileStorage.class));
        serviceLocator.addService(getAppIdJob);
        serviceLocator.addService(new GetUserAccountJob(
                serviceLocator.get(PlatformEncryptedFileStorage.class), serviceLocator.get(JsonConverter.class)));
        serviceLocator.addService(new GetLocalEnvironmentInfoUseCase(application, sdkConfiguration, getAppIdJob, SDK_VERSION));

        new NetworkJobsModule(sdkConfiguration).populateDependencies(serviceLocator);
        new BrokerJobsModule(sdkConfiguration).populateDependencies(serviceLocator);
        serviceLocator.addService(new EncryptMeHttpJob(serviceLocator.get(RawHttpJob.Factory.class)));
        // Host name and brand id come straight from the configuration, while the HTTP factory,
        // headers and device authentication come from the locator.
        serviceLocator.addService(new EdgeAuthenticationTokenRepository(
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(AuthenticateDeviceJobExecutor.class),
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId()
        ));
        // The module is populated whether or not info logging is enabled, and the flag is passed
        // in. setUpInfoLogging runs only when the flag is set, and it needs the InfoLogger, token
        // repository, EncryptMeHttpJob and environment info use case, all registered above.
        new InfoLoggingModule(sdkConfiguration, sdkConfiguration.isInfoLoggingEnabled()).populateDependencies(serviceLocator);
        if (sdkConfiguration.isInfoLoggingEnabled()) {
            setUpInfoLogging(new File(application.getFilesDir(), "talrovo/logging"), sdkConfiguration);
        }
        new AccountClientsModule().populateDependencies(serviceLocator);
        serviceLocator.addService(new OrdersCache());
        serviceLocator.addService(new FinalisedOrdersCache());
        serviceLocator.addService(new PaymentOptionsInfoCache());
        // Kept in a local variable so that RequestReferenceGenerator gets the same generator the
        // locator holds.
        final PlatformUUIDGenerator uuidGenerator = new PlatformUUIDGenerator();
        serviceLocator.addService(uuidGenerator);
        serviceLocator.addService(new RequestReferenceGenerator(uuidGenerator));
        serviceLocator.addService(new PlatformGeolocationService());
        // This app sells through the SDK's own purchase flow only.
        serviceLocator.addService(new PurchaseModes(true, false));
        // It shows tickets on the SDK's Universal Ticket screen, and other channels sell the brand's tickets too.
        serviceLocator.addService(new ApiEntitlements(true, false));
        // This build supports none of the optional product features; products needing one are not sold.
        serviceLocator.addService(Collections.emptyList(), List.class, "supportedFeatureList");
        serviceLocator.addService(new ProductLookupClient(serviceLocator.get(TypedBrokerHttpJob.Factory.class), null));
        serviceLocator.addService(new CalculateFeeClient(serviceLocator.get(TypedBrokerHttpJob.Factory.class), null));
        serviceLocator.addService(new GetWalletIdUseCase(serviceLocator.get(AuthenticateDeviceJobExecutor.class), getAppIdJob));
        // JobModules' modules, in its order.
        for (final Module module : JobModules.getModules(sdkConfiguration)) {
            // Runs after every direct registration above, so any service these modules fetch from
            // the locator is already present.
            module.populateDependencies(serviceLocator);
        }

        // The use-case groups are built last, once the locator holds every service the modules
        // registered.
        accountUseCases = new AccountUseCases(serviceLocator);
        brandDataUseCases = new BrandDataUseCases(serviceLocator);
        purchaseUseCases = new PurchaseUseCases(serviceLocator);
        walletUseCases = new WalletUseCases(serviceLocator);
        ticketUseCases = new TicketUseCases(serviceLocator);
        uiElements = new UiElements(serviceLocator);
    }

    /**
     * Gives the info logger its collaborators (its files under {@code loggingDirectory}; the
     * collector on the configuration's host), then uploads what earlier runs logged, off the
     * calling thread.
     */
    private void setUpInfoLogging(@Nonnull final File loggingDirectory, @Nonnull final SdkConfiguration sdkConfiguration) {
        // The executor fetched here is the AndroidJobExecutor registered in the constructor; the
        // same instance is given to the logger and runs the upload below.
        final PlatformJobExecutor jobExecutor = serviceLocator.get(PlatformJobExecutor.class);
        final InfoLogger infoLogger = serviceLocator.get(InfoLogger.class);
        // The FaroClient environment is fixed to INTEGRATION here, while the brand id and host
        // come from the configuration.
        final OtelLogger otelLogger = new OtelLogger(
                new FaroClient(Environment.INTEGRATION, sdkConfiguration.getBrandId(), "rider-sdk", sdkConfiguration.getHostname()),
                new LogPathConfig(
                        new File(loggingDirectory, "otel").getPath(),
                        new File(loggingDirectory, "otel-cache").getPath(),
                        sdkConfiguration.getBrandId(),
                        "info",
                        "sdk.log"
                ),
                new LogRotationPolicy()
        );
        // The logger gets two separate AndroidLogStorage folders, common and kibana, under the
        // logging directory, next to the otel folders named above.
        infoLogger.setUp(
                jobExecutor,
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(GetLocalEnvironmentInfoUseCase.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(EncryptMeHttpJob.class),
                new AndroidLogStorage(new File(loggingDirectory, "common")),
                new AndroidLogStorage(new File(loggingDirectory, "kibana")),
                new AndroidOtelLogger(otelLogger)
        );
        // setUp comes first so that the upload runs with its collaborators in place. Once
        // uploadSavedInfo returns, the job reports success with a null value.
        jobExecutor.execute(() -> {
            infoLogger.uploadSavedInfo();
            return JobResult.successResult(null);
        });
    }

    @Nonnull
    public static Builder builder() {
        // Each call returns a fresh Builder with no application or configuration set.
        return new Builder();
    }

    @Nonnull
    public AccountUseCases getAccountUseCases() {
        return accountUseCases;
    }

    @Nonnull
    public BrandDataUseCases getBrandDataUseCases() {
        return brandDataUseCases;
    }

    @Nonnull
    public PurchaseUseCases getPurchaseUseCases() {
        return purchaseUseCases;
    }

    @Nonnull
    public WalletUseCases getWalletUseCases() {
        return walletUseCases;
    }

    @Nonnull
    public TicketUseCases getTicketUseCases() {
        return ticketUseCases;
    }

    /**
     * What the SDK's views (the secure text fields) and screens are set up with.
     */
    @Nonnull
    public UiElements getUiElements() {
        return uiElements;
    }

    @Nonnull
    public UiConfiguration getUiConfiguration() {
        return uiConfiguration;
    }

    @Nonnull
    public JobResult<LocalEnvironmentInfo> getLocalEnvironmentInfo() {
        // Runs the use case again on every call; this class keeps no cached result.
        return serviceLocator.get(GetLocalEnvironmentInfoUseCase.class).execute();
    }

    @Nonnull
    ServiceLocator getServiceLocator() {
        // Package-private, so only code in this package can reach the raw locator.
        return serviceLocator;
    }

    /**
     * Both fields stay null until their setters are called, and build() rejects a Builder in which
     * either is still null.
     */
    public static class Builder {
        @Nullable
        private Application application;
        @Nullable
        private InputStream configuration;

        @Nonnull
        public Builder application(@Nonnull final Application application) {
            this.application = application;
            return this;
        }

        /**
         * The configuration file's contents; the stream is closed by {@link #build()}.
         */
        @Nonnull
        public Builder configuration(@Nonnull final InputStream configuration) {
            // Only the reference is stored here; nothing is read from the stream until build().
            this.configuration = configuration;
            return this;
        }

        /**
         * @throws IOException when the configuration can't be read or is not a valid one
         */
        @Nonnull
        public AndroidTalroVoSdk build() throws IOException {
            // Missing inputs raise IllegalStateException, not the IOException that this method
            // declares for a bad configuration.
            if (application == null || configuration == null) {
                throw new IllegalStateException("application and configuration are required");
            }
            // The configuration is parsed before the constructor runs, so an unreadable or invalid
            // file fails before any service is registered or any directory is touched.
            return new AndroidTalroVoSdk(application, SdkConfiguration.parse(configuration));
        }
    }
}
