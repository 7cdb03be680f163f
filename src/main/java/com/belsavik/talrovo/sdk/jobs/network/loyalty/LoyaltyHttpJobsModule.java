/*
 * Registers one LoyaltyHttpJobs with the service locator, built from the TalrovoV4HttpJob,
 * EdgeAuthenticationTokenRepository and JsonConverter that the locator already holds.
 */
package com.belsavik.talrovo.sdk.jobs.network.loyalty;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Creates an instance of {@link LoyaltyHttpJobs}.
 *
 * @see LoyaltyHttpJobs
 */
public class LoyaltyHttpJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The three dependencies are looked up once, when this runs, and are passed to the
        // constructor in this order.
        serviceLocator.addService(new LoyaltyHttpJobs(
                serviceLocator.get(TalrovoV4HttpJob.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(JsonConverter.class)
        ));
    }
}
