/*
 * Registers the activations reader, GetTicketActivationsJob, built over a TicketFileStore of its
 * own on the encrypted file storage and the registered JSON converter.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the reading of the activations made on this device.
 */
public class TicketActivationJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // PlatformEncryptedFileStorage and JsonConverterUtils must already be in the locator when
        // this runs, and ActivateTicketsJobModule later fetches the job added here.
        serviceLocator.addService(new GetTicketActivationsJob(
                new TicketFileStore(serviceLocator.get(PlatformEncryptedFileStorage.class)),
                serviceLocator.get(JsonConverterUtils.class)));
    }
}
