/*
 * Wires the logout job into the service locator, building it from four services fetched from the
 * same locator: encrypted file storage, the job that deletes all tickets, the session repository
 * and the ticket offers repository.
 */
package com.belsavik.talrovo.sdk.jobs.account;

import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticketoffers.TicketOffersRepository;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the job a logout runs: {@link DeleteUserAccountJob}.
 */
public class AccountLogoutJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Each get call runs while this module populates the locator, so the modules that add
        // these four services have to populate it before this one.
        serviceLocator.addService(new DeleteUserAccountJob(
                serviceLocator.get(PlatformEncryptedFileStorage.class),
                serviceLocator.get(DeleteAllTicketsJob.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                serviceLocator.get(TicketOffersRepository.class)
        ));
    }
}
