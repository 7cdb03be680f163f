/*
 * Deletes several tickets in two phases. It first rewrites the locally stored ticket-id list
 * without the requested ids, then runs the single-ticket delete job for each requested id. A
 * failure to read or write the id list returns before any ticket is deleted. Per-ticket failures
 * are logged and do not stop the loop, and the last one is returned. Each returned error is a
 * TicketAccessError with the unable-to-delete code, wrapping the cause.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.delete;

import com.belsavik.talrovo.sdk.error.ConvertedErrorException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Job class responsible for deleting multiple Tickets on a device.
 */
public class DeleteTicketsJob {

	@Nonnull
	private static final String TAG = "DeleteTicketsJob";

	private final DeleteTicketJob deleteTicketJob;
	private final ExceptionToErrorConverter exceptionToErrorConverter;
	private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
	private final ErrorLogger errorLogger;
	private final InfoLogger infoLogger;

	public DeleteTicketsJob(
		final DeleteTicketJob deleteTicketJob,
		final ExceptionToErrorConverter exceptionToErrorConverter,
		final LocalTicketsMetadataRepository localTicketsMetadataRepository,
		final ErrorLogger errorLogger,
		final InfoLogger infoLogger
	) {
		this.deleteTicketJob = deleteTicketJob;
		this.exceptionToErrorConverter = exceptionToErrorConverter;
		this.localTicketsMetadataRepository = localTicketsMetadataRepository;
		this.errorLogger = errorLogger;
		this.infoLogger = infoLogger;
	}

	@Nonnull
	public JobResult<Void> execute(@Nonnull final Collection<String> ticketIds) {
		final List<String> existingTicketIds;
		try {
			existingTicketIds = localTicketsMetadataRepository.getTicketIds();
		} catch (final ConvertedErrorException ex) {
			return notifyError(exceptionToErrorConverter.convertExceptionToError(ex));
		}

		// Copied because removeAll changes the list in place; ids that are not stored are ignored.
		// For example, stored [a, b, c] with requested [b, d] keeps [a, c].
		final List<String> ticketIdsToKeep = new ArrayList<>(existingTicketIds);
		ticketIdsToKeep.removeAll(ticketIds);
		try {
			// The id list is saved before any ticket is deleted, so those ids are already gone
			// from it even if a delete below fails.
			localTicketsMetadataRepository.updateTicketIds(ticketIdsToKeep);
		} catch (final ConvertedErrorException ex) {
			return notifyError(exceptionToErrorConverter.convertExceptionToError(ex));
		}

		boolean failure = false;
		Error lastError = null;

		// Runs for every requested id, including ids that were not in the stored list, and carries
		// on after failures.
		for (final String ticketId : ticketIds) {
			final JobResult<Void> jobResult = deleteTicketJob.execute(ticketId);
			if (jobResult.hasFailed()) {
				failure = true;
				lastError = jobResult.getFailure();
				errorLogger.logSDKError(deleteTicketError(jobResult.getFailure()));
			}
		}

		// Only the last failure is returned; earlier ones appear only in the error log.
		if (failure) {
			return notifyError(lastError);
		}

		// With the example above, this logs requested=2 and remaining=2.
		infoLogger.logInfoAsync(TAG, "TicketsDeleted requested=" + ticketIds.size() + "; remaining=" +
			ticketIdsToKeep.size());
		return new JobResult<>(null, null);
	}

	@Nonnull
	private JobResult<Void> notifyError(@Nullable final Error error) {
		final Error ticketAccessError = deleteTicketError(error);

		errorLogger.logSDKError(ticketAccessError);

		return new JobResult<>(
			null,
			ticketAccessError);
	}

	@Nonnull
	Error deleteTicketError(@Nullable final Error error) {
		return new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_DELETE, "Delete failed",
			error);
	}

}
