package com.belsavik.talrovo.sdk.jobs.fare_blocks;

import com.talrovo.tariff.fareblocks.ticket.TicketActivationChecker;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Module that registers all dependencies required for Fare Blocks matching and verifying.
 */
public class FareBlocksModule implements Module {

	@Nonnull
	private final String timeZone;

	public FareBlocksModule(@Nonnull final String timeZone) {
		this.timeZone = timeZone;
	}

	@Override
	public void populateDependencies(final ServiceLocator serviceLocator) {
		// Needs the brand data jobs, JsonConverter, CurrentTimeProvider, PlatformJobExecutor and
		// ErrorLogger registered before this module runs. The repository registered here is the
		// same instance handed to the matcher below.
		FareBlocksRepository fareBlocksRepository = new FareBlocksRepository(
			serviceLocator.get(GetBrandDataFromStorageJob.class),
			serviceLocator.get(GetBrandDataFromNetworkJob.class),
			serviceLocator.get(JsonConverter.class),
			serviceLocator.get(CurrentTimeProvider.class),
			serviceLocator.get(PlatformJobExecutor.class),
			serviceLocator.get(ErrorLogger.class)
		);
		serviceLocator.addService(fareBlocksRepository);

		// The transformations and activation checker are built only for the matcher and are not
		// registered with the service locator.
		FareBlocksTransformations fareBlockTransformations = new FareBlocksTransformations();
		TicketActivationChecker ticketActivationChecker = new TicketActivationChecker();
		// The time zone string is passed on unchanged.
		FareBlocksMatcherJob fareBlocksMatcherJob = new FareBlocksMatcherJob(
			fareBlockTransformations,
			fareBlocksRepository,
			ticketActivationChecker,
			serviceLocator.get(ErrorLogger.class),
			timeZone
		);
		serviceLocator.addService(fareBlocksMatcherJob);

	}
}
