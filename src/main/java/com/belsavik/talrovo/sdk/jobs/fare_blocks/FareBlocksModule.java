package com.belsavik.talrovo.sdk.jobs.fare_blocks;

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
		// The matcher (FareBlocksTransformations, TicketActivationChecker, FareBlocksMatcherJob) is not
		// built: no job the app has matches fare blocks. The repository holds none until it is.
		FareBlocksRepository fareBlocksRepository = new FareBlocksRepository();
		serviceLocator.addService(fareBlocksRepository);

	}
}
