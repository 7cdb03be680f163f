package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.helpers.LocaleProvider;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Module that registers all dependencies required for Http Requests.
 */
public class NetworkJobsModule implements Module {
	@Nonnull
	private final SdkConfiguration sdkConfiguration;

	public NetworkJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
		this.sdkConfiguration = sdkConfiguration;
	}

	@Override
	public void populateDependencies(final ServiceLocator serviceLocator) {
		//Instantiate common headers
		CommonHeadersProvider commonHeadersProvider = new CommonHeadersProvider(
			serviceLocator.get(LocaleProvider.class),
			sdkConfiguration,
			serviceLocator.get(GetLocalEnvironmentInfoUseCase.class)
		);
		serviceLocator.addService(commonHeadersProvider);

		//Instantiate plain Job Factory
		PlainHttpJob.Factory plainHttpJobFactory = new PlainHttpJob.Factory(serviceLocator.get(PlatformHttpClient.class));
		// Both factories take the same PlatformHttpClient from the locator.
		serviceLocator.addService(plainHttpJobFactory);

		//Instantiate V4 Job Factory
		RawHttpJob.Factory rawHttpJobFactory = new RawHttpJob.Factory(serviceLocator.get(PlatformHttpClient.class));
		serviceLocator.addService(rawHttpJobFactory);

		// The V4 job is built on the RawHttpJob factory, not PlainHttpJob. Hostname and brand
		// id are read once, when the module is populated.
		final TalrovoV4HttpJob talrovoV4HttpJob = new TalrovoV4HttpJob(
			rawHttpJobFactory,
			commonHeadersProvider,
			sdkConfiguration.getHostname(),
			sdkConfiguration.getBrandId()
		);
		serviceLocator.addService(talrovoV4HttpJob);

	}

}
