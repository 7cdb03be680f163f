/*
 * Wires the broker stack in a fixed order. It reads the storage, JSON converter,
 * PlainHttpJob.Factory, CommonHeadersProvider and GetAppIdJob from the locator, so those must be
 * registered earlier. It then builds the token repository, a device authentication executor on a
 * sessionless transport, and a session-bearing TypedBrokerHttpJobExecutor that uses that executor.
 * Both transports share one HTTP factory, headers provider, hostname and encryption flag, so they
 * differ only in whether they can obtain a session.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.api.broker.authentication.DeviceAuthenticationClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the broker transport and the device's session: the token store, the device
 * authentication, {@link TypedBrokerHttpJobExecutor} and the {@link TypedBrokerHttpJob.Factory} the
 * broker clients use. Runs after NetworkJobsModule.
 */
public class BrokerJobsModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public BrokerJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage storage = serviceLocator.get(PlatformEncryptedFileStorage.class);
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);
        final PlainHttpJob.Factory plainHttpJobFactory = serviceLocator.get(PlainHttpJob.Factory.class);
        final CommonHeadersProvider commonHeadersProvider = serviceLocator.get(CommonHeadersProvider.class);
        // The mapper has no state, so this one instance serves both executors built below.
        final BrokerErrorMapper brokerErrorMapper = new BrokerErrorMapper();

        // The same repository goes to the validity check and to the device authentication, so both
        // work on one token store.
        final AuthenticationTokenRepository authenticationTokenRepository =
                new AuthenticationTokenRepository(storage, jsonConverter);
        serviceLocator.addService(authenticationTokenRepository);
        serviceLocator.addService(new CheckAuthenticationTokenValidityJob(authenticationTokenRepository));

        // Authenticating the device needs no session, so its client runs on a transport that has
        // none; every other broker call goes through the one that has.
        final StringBrokerHttpJob sessionlessTransport = new StringBrokerHttpJob(
                plainHttpJobFactory,
                commonHeadersProvider,
                null,
                sdkConfiguration.getHostname(),
                sdkConfiguration.isEncryptionEnabled()
        );
        // This executor's own broker calls go through the sessionless transport, so authenticating
        // never asks itself for a session. It must exist before the second transport, which takes
        // it as its source of sessions.
        final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor = new AuthenticateDeviceJobExecutor(
                new DeviceAuthenticationClient(
                        new TypedBrokerHttpJob.Factory(
                                new TypedBrokerHttpJobExecutor(jsonConverter, brokerErrorMapper, sessionlessTransport)
                        ),
                        null
                ),
                serviceLocator.get(GetAppIdJob.class),
                authenticationTokenRepository,
                storage
        );
        serviceLocator.addService(authenticateDeviceJobExecutor);

        // Every authenticated broker call made through this executor first runs the device
        // authentication above.
        final TypedBrokerHttpJobExecutor typedBrokerHttpJobExecutor = new TypedBrokerHttpJobExecutor(
                jsonConverter,
                brokerErrorMapper,
                new StringBrokerHttpJob(
                        plainHttpJobFactory,
                        commonHeadersProvider,
                        authenticateDeviceJobExecutor,
                        sdkConfiguration.getHostname(),
                        sdkConfiguration.isEncryptionEnabled()
                )
        );
        serviceLocator.addService(typedBrokerHttpJobExecutor);
        // Only this factory is registered; the one built for device authentication stays inside
        // its client.
        serviceLocator.addService(new TypedBrokerHttpJob.Factory(typedBrokerHttpJobExecutor));
    }
}
