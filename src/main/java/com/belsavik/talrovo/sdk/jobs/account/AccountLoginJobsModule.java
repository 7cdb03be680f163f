/*
 * Registers the login, password and external-login services in the locator. It builds one
 * SaveUserAccountJob.Factory and one GetLoginStatusUseCase, registers each, and passes those same
 * objects straight into the use cases, so the locator and the use cases share single instances.
 * Every other dependency, such as storage, the JSON converter, the broker clients and the token
 * repository, must already be in the locator when populateDependencies runs. The brand id and
 * hostname it stores reach only ExternalAccountLoginUseCase.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginClient;
import com.belsavik.talrovo.sdk.api.broker.account.login.AccountLoginWithDeviceChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordChangeClient;
import com.belsavik.talrovo.sdk.api.broker.account.update.AccountPasswordResetClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.talrovo.sdk.jobs.account.update.AccountPasswordResetUseCase;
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
 * Registers login, password and external-login services. Several of these are
 * read by AccountJobsModule, so this module populates before it.
 */
public class AccountLoginJobsModule implements Module {

    /**
     * Used only as the last argument to ExternalAccountLoginUseCase.
     */
    @Nonnull private final String brandId;
    @Nonnull private final String hostName;

    /**
     * The values are stored without any check, so a null passed in only surfaces once
     * ExternalAccountLoginUseCase uses it.
     */
    public AccountLoginJobsModule(
            @Nonnull String brandId,
            @Nonnull String hostName
    ) {
        this.brandId = brandId;
        this.hostName = hostName;
    }

    /**
     * The use cases receive the shared factory and login-status use case as locals rather than
     * through serviceLocator.get, so the order of these addService calls does not matter among
     * themselves.
     */
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // A single factory is registered and handed directly to the login and external-login use
        // cases.
        SaveUserAccountJob.Factory userDataJobFactory = new SaveUserAccountJob.Factory(
                serviceLocator.get(PlatformEncryptedFileStorage.class),
                serviceLocator.get(JsonConverter.class));
        serviceLocator.addService(userDataJobFactory);

        // CheckAuthenticationTokenValidityJob and GetUserAccountJob must already be in the
        // locator. This one instance is registered and also passed directly to three use cases
        // below.
        GetLoginStatusUseCase loginStatusUseCase = new GetLoginStatusUseCase(
                serviceLocator.get(CheckAuthenticationTokenValidityJob.class),
                serviceLocator.get(GetUserAccountJob.class)
        );
        // Registering it here is what lets AccountJobsModule fetch it for GetUserIdJob.
        serviceLocator.addService(loginStatusUseCase);

        serviceLocator.addService(new AccountLoginUseCase(
                serviceLocator.get(AccountLoginClient.class),
                serviceLocator.get(AccountLoginWithDeviceChangeClient.class),
                userDataJobFactory,
                serviceLocator.get(AuthenticationTokenRepository.class),
                loginStatusUseCase
        ));

        // A factory is registered here, unlike the password-change use case below, which is
        // registered as a ready instance.
        serviceLocator.addService(new AccountPasswordResetUseCase.Factory(
                serviceLocator.get(AccountPasswordResetClient.class)
        ));

        serviceLocator.addService(new AccountPasswordChangeUseCase(
                serviceLocator.get(AccountPasswordChangeClient.class),
                loginStatusUseCase
        ));

        // The arguments end with hostName and then brandId, the reverse of this module's own
        // constructor; both are Strings, so a swap would still compile.
        serviceLocator.addService(new ExternalAccountLoginUseCase(
                serviceLocator.get(AuthenticateDeviceJobExecutor.class),
                serviceLocator.get(GetAppIdJob.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                loginStatusUseCase,
                serviceLocator.get(PlainHttpJob.Factory.class),
                userDataJobFactory,
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(JsonConverter.class),
                hostName,
                brandId
        ));
    }
}
