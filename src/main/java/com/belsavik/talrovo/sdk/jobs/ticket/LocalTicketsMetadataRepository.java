/*
 * Keeps local ticket metadata behind a lazily loaded in-memory copy. Every read goes through
 * getLocalTicketsMetadata, which runs GetTicketsMetadataJob once and reuses the result until
 * clearCache is called. Every write builds a new LocalTicketsMetadata from the current one,
 * changing only the relevant parts. It persists that object with SaveTicketsMetadataJob and
 * replaces the cache only after the save succeeds. A failed load or save is turned into a
 * ConvertedErrorException by the error converter.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsMetadataJob;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Internal class which encapsulates common operations on tickets metadata.
 */
public class LocalTicketsMetadataRepository {

    /**
     * Null means not loaded yet or cleared; it is filled by a successful load or a successful
     * save.
     */
    @Nullable
    private LocalTicketsMetadata cachedLocalTicketsMetadata;

    @Nonnull
    private final GetTicketsMetadataJob getTicketsMetadataJob;

    @Nonnull
    private final SaveTicketsMetadataJob saveTicketsMetadataJob;

    @Nonnull
    private final CurrentTimeProvider currentTimeProvider;

    @Nonnull
    private final ExceptionToErrorConverter errorConverter;

    /**
     * Upper bound compared against the stored version. A stored value of 0 is treated as having no
     * version.
     */
    private final int supportedTicketStorageVersion;

    LocalTicketsMetadataRepository(@Nonnull final GetTicketsMetadataJob getTicketsMetadataJob,
            @Nonnull final SaveTicketsMetadataJob saveTicketsMetadataJob,
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final ExceptionToErrorConverter errorConverter,
            @Nonnull final Integer storageVersion) {
        this.getTicketsMetadataJob = getTicketsMetadataJob;
        this.saveTicketsMetadataJob = saveTicketsMetadataJob;
        this.currentTimeProvider = currentTimeProvider;
        this.errorConverter = errorConverter;
        supportedTicketStorageVersion = storageVersion;
    }

    @Nonnull
    public Date getLastSynchronisationDate()
            throws ConvertedErrorException {
        // Date interprets the stored timestamp as milliseconds since the epoch.
        return new Date(getLastSynchronisationTimestamp());
    }

    public long getLastSynchronisationTimestamp()
            throws ConvertedErrorException {
        return getLocalTicketsMetadata().getLastSynchronisationTimestamp();
    }

    @Nullable
    public String getLastSynchronisationSessionToken()
            throws ConvertedErrorException {
        return getLocalTicketsMetadata().getLastSynchronisationSessionToken();
    }

    @Nonnull
    public List<String> getTicketIds()
            throws ConvertedErrorException {
        // Goes through ImmutableLists.copyOf instead of returning the cached metadata's list
        // directly.
        return ImmutableLists.copyOf(getLocalTicketsMetadata().getTicketIds());
    }

    public boolean ticketStorageFormatNeedsUpdate()
            throws ConvertedErrorException {
        // Example with a supported version of 3: stored 0 or 2 gives true; stored 3, or anything
        // higher, gives false.
        return getLocalTicketsMetadata().getTicketStorageVersion() < supportedTicketStorageVersion;
    }

    public void updateLastSynchronisationSessionTokenAndTimestamp(
            @Nullable final String sessionToken)
            throws ConvertedErrorException {
        // Ticket ids and storage version are carried over. The session token, which may be null,
        // and a fresh currentTimeProvider timestamp replace the old pair.
        final LocalTicketsMetadata oldLocalTicketsMetadata = getLocalTicketsMetadata();
        final LocalTicketsMetadata newLocalTicketMetadata = new LocalTicketsMetadata(
                oldLocalTicketsMetadata.getTicketIds(),
                oldLocalTicketsMetadata.getTicketStorageVersion(),
                sessionToken, currentTimeProvider.provide()
        );
        saveTicketMetadata(newLocalTicketMetadata);
    }

    /**
     * Updates the stored ticket ids; meant to be called when the list of tickets
     * has been changed.
     * <p>
     * The ticket storage version is set to the supported version only if no version
     * has been stored yet (version 0).
     * <p>
     * For explicit update {@link #updateTicketIds(List, boolean)}
     */
    public void updateTicketIds(@Nonnull final List<String> ticketIds)
            throws ConvertedErrorException {
        updateTicketIds(ticketIds, false);
    }

    /**
     * @param forceUpdate - if true the ticket storage version will be set to the supported version
     * regardless of the stored version.
     */
    public void updateTicketIds(@Nonnull final List<String> ticketIds, final boolean forceUpdate)
            throws ConvertedErrorException {
        final LocalTicketsMetadata localTicketsMetadata = getLocalTicketsMetadata();
        final int oldVersion = localTicketsMetadata.getTicketStorageVersion();
        // Example with a supported version of 2: old 0 gives 2; old 1 without force stays 1; old 1
        // with force becomes 2. An older non-zero version is therefore kept unless forced.
        final int newVersion = oldVersion == 0 || forceUpdate
                ? supportedTicketStorageVersion : oldVersion;
        final long lastSynchronisationTimestamp = localTicketsMetadata
                .getLastSynchronisationTimestamp();
        final String lastSynchronisationSessionToken = localTicketsMetadata
                .getLastSynchronisationSessionToken();
        // The last synchronisation token and timestamp are copied unchanged, so changing the
        // ticket ids does not count as a sync.
        final LocalTicketsMetadata newLocalTicketsMetadata = new LocalTicketsMetadata(ticketIds,
                newVersion,
                lastSynchronisationSessionToken, lastSynchronisationTimestamp);
        saveTicketMetadata(newLocalTicketsMetadata);
    }

    @Nonnull
    private LocalTicketsMetadata getLocalTicketsMetadata()
            throws ConvertedErrorException {
        // After a failed load the exception is thrown before the field is assigned, so the cache
        // stays null and the next call retries the job.
        if (cachedLocalTicketsMetadata == null) {
            final JobResult<LocalTicketsMetadata> result = getTicketsMetadataJob.execute();
            if (result.hasFailed()) {
                throw errorConverter.convertErrorToException(result.getFailure());
            }
            cachedLocalTicketsMetadata = result.getSuccess();
        }
        return cachedLocalTicketsMetadata;
    }

    /**
     * The next read reloads from GetTicketsMetadataJob instead of using the in-memory copy.
     */
    public void clearCache() {
        cachedLocalTicketsMetadata = null;
    }

    void saveTicketMetadata(
            @Nonnull final LocalTicketsMetadata localTicketsMetadata)
            throws ConvertedErrorException {
        final JobResult<Void> result = saveTicketsMetadataJob.execute(localTicketsMetadata);
        if (result.hasFailed()) {
            throw errorConverter.convertErrorToException(result.getFailure());
        }
        this.cachedLocalTicketsMetadata = localTicketsMetadata;
    }
}
