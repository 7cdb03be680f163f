/*
 * Keeps an in-memory copy of ticket offers backed by TicketOffersStorage, loads it from storage
 * when first needed and answers ticket-status lookups from it. The volatile list and the
 * isCacheInitialised flag are the shared state; every write to them happens in a synchronized
 * method. Status lookups call initialiseDataInMemory before reading. clearData empties memory
 * before deleting the file, and forceInitialization replaces the cache with one offer without
 * touching storage.
 */
package com.belsavik.talrovo.sdk.jobs.ticketoffers;

import com.belsavik.talrovo.sdk.error.ticket.TicketOffersError;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.helpers.Pair;
import com.belsavik.talrovo.sdk.internal.models.ticketoffers.TicketOfferInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds ticket offers in memory, loaded lazily from encrypted storage. The network refresh
 * (GetTicketOffersFromNetworkJob) is not built: no job the app has fetches offers.
 */
public class TicketOffersRepository {

    private static final String TAG = "TicketOffersRepository";

    @Nonnull
    private final ErrorLogger errorLogger;
    @Nonnull
    private final InfoLogger infoLogger;
    @Nonnull
    private final TicketOffersStorage ticketOffersStorage;

    @Nonnull
    private volatile List<TicketOfferInternal> ticketOffers = Collections.emptyList();
    /**
     * False means the next initialiseDataInMemory reads from storage; true means the list is used
     * as it stands, even when empty.
     */
    private volatile boolean isCacheInitialised = false;

    TicketOffersRepository(@Nonnull ErrorLogger errorLogger,
                           @Nonnull InfoLogger infoLogger,
                           @Nonnull TicketOffersStorage ticketOffersStorage
    ) {
        this.errorLogger = errorLogger;
        this.infoLogger = infoLogger;
        this.ticketOffersStorage = ticketOffersStorage;
    }

    @Nonnull
    public synchronized JobResult<Void> initialiseDataInMemory() {
        // Storage is read only while the flag is false; a failed read leaves the flag false, so
        // the next call retries.
        if (!isCacheInitialised) {
            JobResult<List<TicketOfferInternal>> result = ticketOffersStorage.getTicketOffers();
            if (result.hasFailed()) {
                return logErrorAndReturnFailure(result.getFailure());
            }
            // The stored list goes through ImmutableLists.copyOf before it becomes the cache and
            // sets the flag.
            initialiseCache(ImmutableLists.copyOf(result.getSuccess()));
        }
        return new JobResult<>(null, null);
    }

    @Nonnull
    public synchronized JobResult<Void> clearData() {
        // Memory is cleared before the delete, so even if the delete fails the cache is empty and
        // unflagged, and the next read reloads whatever file remains.
        clearCache();

        JobResult<Void> deleteTicketOfferResult = ticketOffersStorage.deleteTicketOffers();
        if (deleteTicketOfferResult.hasFailed()) {
            return logErrorAndReturnFailure(deleteTicketOfferResult.getFailure());
        }

        return new JobResult<>(null, null);
    }

    private synchronized void initialiseCache(@Nonnull List<TicketOfferInternal> ticketOffers) {
        this.ticketOffers = ticketOffers;
        this.isCacheInitialised = true;
    }

    private synchronized void clearCache() {
        this.ticketOffers = Collections.emptyList();
        this.isCacheInitialised = false;
    }

    @Nullable
    public String getTicketOfferStatus(@Nonnull String ticketId) {
        JobResult<Void> cacheInit = initialiseDataInMemory();

        // A storage failure yields null, the same as finding no matching offer, so callers cannot
        // tell the two apart.
        if (cacheInit.hasFailed()) {
            return null;
        }

        // The first offer whose ticket ids contain the id decides the status; if two offers list
        // the same ticket, list order picks the winner.
        return this.ticketOffers.stream()
                .filter(ticketOffer -> ticketOffer.getTicketIds().contains(ticketId))
                .map(TicketOfferInternal::getStatus)
                .findFirst()
                .orElse(null);
    }

    /**
     * Not synchronized: the two volatile fields are read separately, so a concurrent update can
     * leave the pair mixing old and new state.
     */
    Pair<List<TicketOfferInternal>, Boolean> inMemoryData() {
        return new Pair<>(ImmutableLists.copyOf(ticketOffers), this.isCacheInitialised);
    }

    /**
     * Marks the cache as loaded and holds just this offer; storage is not written, and a later
     * clearData undoes it.
     */
    public synchronized void forceInitialization(@Nonnull TicketOfferInternal ticketOffer) {
        isCacheInitialised = true;
        ticketOffers = List.of(ticketOffer);
    }

    /**
     * Every failure is logged before it is wrapped as a ticket-offers failure result.
     */
    private <T> JobResult<T> logErrorAndReturnFailure(@Nonnull com.belsavik.talrovo.sdk.error.Error error) {
        errorLogger.logSDKError(error);
        return TicketOffersError.errorAsFailureResult(error);
    }

}
