package com.belsavik.talrovo.sdk.jobs.ticketoffers;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the ticket offers repository over its storage. Its network job is not built: no job the
 * app has fetches offers, so a ticket has an offer only if one was stored.
 */
public class TicketOffersFromNetworkJobModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new TicketOffersRepository(
                serviceLocator.get(ErrorLogger.class),
                serviceLocator.get(InfoLogger.class),
                new TicketOffersStorage(
                        serviceLocator.get(PlatformEncryptedFileStorage.class),
                        serviceLocator.get(JsonConverterUtils.class))));
    }
}
