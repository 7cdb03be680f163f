/*
 * Builds the ticket activation chain and registers only its top, ActivateTicketJob, in the service
 * locator. The chain runs from ticket lookup through SaveTicketActivationJob down to encrypted
 * file storage. SaveTicketActivationJob is given the already registered activations reader and a
 * new whole-file writer. The save jobs and their TicketFileStore are made here and are not
 * registered.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketFileStore;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationsJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the activation of tickets. Needs TicketJobsModule (GetTicketJob) and
 * TicketActivationJobsModule registered first.
 */
public class ActivateTicketsJobModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The writer gets its own TicketFileStore over the storage registered as
        // PlatformEncryptedFileStorage, and reaches a ticket's activations file through
        // TicketFileStore.activationsFileName, the name the reader also uses.
        serviceLocator.addService(new ActivateTicketJob(
                serviceLocator.get(GetTicketJob.class),
                new SaveTicketActivationJob(
                        serviceLocator.get(GetTicketActivationsJob.class),
                        new SaveTicketActivationsJob(
                                new TicketFileStore(serviceLocator.get(PlatformEncryptedFileStorage.class)),
                                serviceLocator.get(JsonConverterUtils.class))),
                serviceLocator.get(CurrentTimeProvider.class)));
    }
}
