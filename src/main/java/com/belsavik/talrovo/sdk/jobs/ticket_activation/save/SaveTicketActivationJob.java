package com.belsavik.talrovo.sdk.jobs.ticket_activation.save;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationAccessError;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationRecordList;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Job class responsible for saving one Ticket Activation
 */
public class SaveTicketActivationJob {

	private final GetTicketActivationsJob getTicketActivationsJob;
	private final SaveTicketActivationsJob saveTicketActivationsJob;

	public SaveTicketActivationJob(
		final GetTicketActivationsJob getTicketActivationsJob,
		final SaveTicketActivationsJob saveTicketActivationsJob
	) {
		this.getTicketActivationsJob = getTicketActivationsJob;
		this.saveTicketActivationsJob = saveTicketActivationsJob;
	}

	/**
	 * The whole list is read, extended and written back. Overlapping calls for the same ticket
	 * could therefore overwrite each other's record.
	 */
	@Nonnull
	public JobResult<Void> execute(
		final String ticketId,
		final TicketActivationRecord newTicketActivationRecord
	) {
		final JobResult<List<TicketActivationRecord>> getTicketActivationsJobResult = getTicketActivationsJob
			.execute(ticketId);

		// If we fail to get the Ticket Activations List, return an Error
		if (getTicketActivationsJobResult.hasFailed()) {
			return notifyError(getTicketActivationsJobResult.getFailure());
		}

		// If we successfully got the previous list, then we can append the new Ticket Activation to the list
		return appendActivationRecord(
			ticketId,
			getTicketActivationsJobResult.getSuccess(),
			newTicketActivationRecord
		);
	}

	@Nonnull
	private JobResult<Void> appendActivationRecord(
		final String ticketId,
		final List<TicketActivationRecord> existingTicketActivationRecords,
		final TicketActivationRecord newTicketActivationRecord
	) {
		// The new record goes at the end of a list built from the existing records. No duplicate
		// check is made.
		final TicketActivationRecordList ticketActivationRecordList = new TicketActivationRecordList(
			existingTicketActivationRecords);
		ticketActivationRecordList.add(newTicketActivationRecord);

		final JobResult<Void> saveTicketActivationsJobResult = saveTicketActivationsJob.execute(
			ticketId,
			ticketActivationRecordList
		);

		// If we fail to save the list, then return an Error
		if (saveTicketActivationsJobResult.hasFailed()) {
			return notifyError(saveTicketActivationsJobResult.getFailure());
		}

		// If we successfully saved the list, return a successful JobResult
		return new JobResult<>(null, null);
	}

	@Nonnull
	private JobResult<Void> notifyError(final Error error) {
		final Error activationAccessError = new ActivationAccessError(
			ActivationAccessError.CODE_WRITE_FAILED,
			"Write failed",
			error
		);

		return new JobResult<>(
			null,
			activationAccessError);
	}

}
