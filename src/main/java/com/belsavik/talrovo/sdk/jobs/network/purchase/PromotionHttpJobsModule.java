/*
 * Builds a single PromotionHttpJobs from three services taken from the service locator and
 * registers it there for later lookup.
 */
package com.belsavik.talrovo.sdk.jobs.network.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.network.TalrovoV4HttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Creates an instance of {@link PromotionHttpJobs}.
 *
 * @see PromotionHttpJobs
 */
public class PromotionHttpJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The HTTP job, token repository and JSON converter must already be registered in the
        // locator when this runs, so modules that add them have to populate first.
        final TalrovoV4HttpJob talrovoV4HttpJob = serviceLocator.get(TalrovoV4HttpJob.class);
        final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository = serviceLocator.get(
                EdgeAuthenticationTokenRepository.class
        );
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);

        final PromotionHttpJobs promotionHttpJobs = new PromotionHttpJobs(
                talrovoV4HttpJob,
                edgeAuthenticationTokenRepository,
                jsonConverter
        );

        // Registering the instance makes the same object available to every later lookup of
        // PromotionHttpJobs.
        serviceLocator.addService(promotionHttpJobs);
    }
}
