/*
 * Loads one ticket by id and fills in its derived fields before returning it in a JobResult.
 * execute first reads the ticket and checks that its owner id matches the current account id or
 * app id. It then fetches the critical details and the activation records queried with the last
 * uploaded activation start timestamp, merges both into the activation details, and reprocesses
 * the usage period expiry. Failures in these steps travel as the private GetTicketJobException to
 * processException, which logs them and returns a failed result. Activation end, gift status,
 * state, finalization timestamps and route are then updated in a fixed order. A missing expected
 * finalization timestamp ends in error 111; otherwise the next state change timestamp is set and
 * an info log is sent.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.helpers.Pair;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateNextTicketStateChangeTimestampFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticketoffers.TicketOffersRepository;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Get a Ticket. Reads the ticket and populates its activation details, state
 * and related timestamps.
 */
public class GetTicketJob {

    /**
     * Tag sent with each TicketLoaded info message.
     */
    static final String TAG = "GetTicketJob";

    @Nonnull
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    @Nonnull
    private final ReadTicketJob readTicketJob;
    @Nonnull
    private final CalculateTicketStateFunction calculateTicketStateFunction;
    /**
     * Produces a new critical-details job for each ticket id, because the job receives the id when
     * it is created and its execute takes no arguments.
     */
    @Nonnull
    private final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory;
    @Nonnull
    private final GetTicketActivationsJob getTicketActivationsJob;
    /**
     * Called only after usage-period processing, because it is given the validity end that this
     * processing may have replaced.
     */
    @Nonnull
    private final ActivationEndTimestampUpdater activationEndTimestampUpdater;
    @Nonnull
    private final ActivationsCountIncrementer activationsCountIncrementer;
    @Nonnull
    private final ActivationsCountUpdater activationsCountUpdater;
    /**
     * Called once with the critical details' start timestamp and again with each activation
     * record's timestamp, in that order; the first-activation updater below is fed the same way.
     */
    @Nonnull
    private final ActivationStartTimestampUpdater activationStartTimestampUpdater;
    @Nonnull
    private final FirstActivationTimestampUpdater firstActivationTimestampUpdater;
    @Nonnull
    private final FinalizationTimestampUpdater finalizationTimestampUpdater;
    @Nonnull
    private final ExpectedFinalizationTimestampUpdater expectedFinalizationTimestampUpdater;
    @Nonnull
    private final RouteUpdater routeUpdater;
    @Nonnull
    private final GetUserAccountJob getUserAccountJob;
    @Nonnull
    private final GetAppIdJob getAppIdJob;
    @Nonnull
    private final CalculateNextTicketStateChangeTimestampFunction calculateNextTicketStateChangeTimestampFunction;
    @Nonnull
    private final TicketOffersRepository ticketOffersRepository;
    @Nonnull
    private final ErrorLogger errorLogger;
    @Nonnull
    private final InfoLogger infoLogger;

    public GetTicketJob(
            @Nonnull final UsagePeriodProcessorJob usagePeriodProcessorJob,
            @Nonnull final ReadTicketJob readTicketJob,
            @Nonnull final CalculateTicketStateFunction calculateTicketStateFunction,
            @Nonnull final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory,
            @Nonnull final GetTicketActivationsJob getTicketActivationsJob,
            @Nonnull final ActivationEndTimestampUpdater activationEndTimestampUpdater,
            @Nonnull final ActivationsCountIncrementer activationsCountIncrementer,
            @Nonnull final ActivationsCountUpdater activationsCountUpdater,
            @Nonnull final ActivationStartTimestampUpdater activationStartTimestampUpdater,
            @Nonnull final FirstActivationTimestampUpdater firstActivationTimestampUpdater,
            @Nonnull final FinalizationTimestampUpdater finalizationTimestampUpdater,
            @Nonnull final ExpectedFinalizationTimestampUpdater expectedFinalizationTimestampUpdater,
            @Nonnull final RouteUpdater routeUpdater,
            @Nonnull final GetUserAccountJob getUserAccountJob,
            @Nonnull final GetAppIdJob getAppIdJob,
            @Nonnull final CalculateNextTicketStateChangeTimestampFunction calculateNextTicketStateChangeTimestampFunction,
            @Nonnull final TicketOffersRepository ticketOffersRepository,
            @Nonnull final ErrorLogger errorLogger,
            @Nonnull final InfoLogger infoLogger) {
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.readTicketJob = readTicketJob;
        this.calculateTicketStateFunction = calculateTicketStateFunction;
        this.getCriticalTicketDetailsJobFactory = getCriticalTicketDetailsJobFactory;
        this.getTicketActivationsJob = getTicketActivationsJob;
        this.activationEndTimestampUpdater = activationEndTimestampUpdater;
        this.activationsCountIncrementer = activationsCountIncrementer;
        this.activationsCountUpdater = activationsCountUpdater;
        this.activationStartTimestampUpdater = activationStartTimestampUpdater;
        this.firstActivationTimestampUpdater = firstActivationTimestampUpdater;
        this.finalizationTimestampUpdater = finalizationTimestampUpdater;
        this.expectedFinalizationTimestampUpdater = expectedFinalizationTimestampUpdater;
        this.routeUpdater = routeUpdater;
        this.getUserAccountJob = getUserAccountJob;
        this.getAppIdJob = getAppIdJob;
        this.calculateNextTicketStateChangeTimestampFunction = calculateNextTicketStateChangeTimestampFunction;
        this.ticketOffersRepository = ticketOffersRepository;
        this.errorLogger = errorLogger;
        this.infoLogger = infoLogger;
    }

    /**
     * Returns either the populated ticket with a null failure, or a null ticket with a logged
     * error. Failures from the ticket read, ownership check, critical details, activation records
     * or usage period arrive through processException, and a missing expected finalization
     * timestamp yields error 111.
     */
    @Nonnull
    public JobResult<Ticket> execute(@Nonnull final String ticketId) {
        final Ticket ticket;
        try {
            ticket = getTicket(ticketId);
            final CriticalTicketDetails criticalTicketDetails = getCriticalTicketDetails(ticketId);

            // The critical details' activation start timestamp is stored on the ticket and is also
            // passed to the activation records query.
            final Long lastUploadedTimestamp = criticalTicketDetails.getActivationStartTimestamp();
            ticket.setLastUploadedActivationTimestamp(lastUploadedTimestamp);

            final List<TicketActivationRecord> ticketActivationRecords = getTicketActivationRecords(ticketId, lastUploadedTimestamp);
            // Any returned record marks the ticket as having unsynced activations; a null or empty
            // list marks it as having none.
            ticket.setHasUnsyncedActivations(!CollectionUtils.isNullOrEmpty(ticketActivationRecords));

            // Critical details go in first and the records second, so the records are applied over
            // them. The count updater is handed the critical count, and the incrementer then gets
            // the record count; for example, a critical count of 2 with three records gives one
            // call with 2 and then one with 3.
            updateActivationDetails(ticket.getActivationDetails(), criticalTicketDetails);
            updateActivationDetails(ticket.getActivationDetails(), ticketActivationRecords);
            // Must follow both merges, because it only runs when the merged activation count is
            // above zero.
            updateUsagePeriodExpiry(ticket);
        } catch (final GetTicketJobException e) {
            return processException(e);
        }
        // Runs after usage-period processing so that, for a usage period ticket, it is given the
        // usage period expiry that replaced the validity end.
        activationEndTimestampUpdater.accept(ticket.getActivationDetails(), ticket.getValidityPeriod().getValidToTimestamp());
        updateGiftStatus(ticket);
        // State is computed from the ticket as updated so far, and the check below depends on it.
        updateTicketState(ticket);

        //non-eligible for a gift ticket if it's already activated or finalized
        if(ticket.getState().isActive() || ticket.getState().isFinalized()) {
            // Overrides whatever updateGiftStatus computed, so this check must stay after
            // updateTicketState.
            ticket.setGiftStatus("NON_ELIGIBLE");
        }

        // Finalization runs before expected finalization, and both run after the state is set; the
        // null check below reads what the second updater produced.
        finalizationTimestampUpdater.accept(ticket);
        expectedFinalizationTimestampUpdater.accept(ticket);
        routeUpdater.accept(ticket.getRoute());

        if (ticket.getExpectedFinalizationTimestamp() == null) {
            // In this case the ticket is not returned, and neither the next state change timestamp
            // nor the info log is produced.
            return notifyExpectedFinalisationTimestampMissingError(ticket);
        } else {
            updateTicketChangeStateTimestamp(ticket);
        }

        // Sent only on the successful path, after every field in the message has been set.
        submitInfoLog(ticket);
        return new JobResult<>(ticket, null);
    }

    private void submitInfoLog(@Nonnull final Ticket ticket) {
        final String message = buildInfoLogMessage(ticket);
        infoLogger.logInfoAsync(TAG, message);
    }

    /**
     * Joins a TicketLoaded prefix with a space-led key=value entry for each non-null value, in
     * list order. A null giftStatus or nextStateChangeTimestamp simply leaves its entry out, so
     * the message never shows key=null; for ticket t1 the message starts TicketLoaded ticketId=t1
     * state= followed by the state name.
     */
    @Nonnull
    private String buildInfoLogMessage(@Nonnull final Ticket ticket) {
        //noinspection unchecked
        return Arrays.asList(
                new Pair<>("ticketId", ticket.getId()),
                new Pair<>("state", ticket.getState().name()),
                new Pair<>("activationStartTimestamp", ticket.getActivationDetails().getActivationStartTimestamp()),
                new Pair<>("activationEndTimestamp", ticket.getActivationDetails().getActivationEndTimestamp()),
                new Pair<>("activationCount", ticket.getActivationDetails().getActivations()),
                new Pair<>("expectedFinalizationTimestamp", ticket.getExpectedFinalizationTimestamp()),
                new Pair<>("hasUnsyncedActivations", ticket.hasUnsyncedActivations()),
                new Pair<>("nextStateChangeTimestamp", ticket.getNextStateChangeTimestamp()),
                new Pair<>("giftStatus", ticket.getGiftStatus()))
                .stream()
                .filter(pair -> pair.getSecond() != null)
                .map(pair -> " " + pair.getFirst() + "=" + pair.getSecond())
                .collect(Collectors.joining("", "TicketLoaded", ""));
    }

    /**
     * Only tickets with at least one activation are processed. A failure is wrapped with
     * CODE_UNABLE_TO_PROCESS_USAGE_PERIOD and keeps the original failure as its cause.
     */
    private void updateUsagePeriodExpiry(@Nonnull final Ticket ticket) throws GetTicketJobException {
        if (ticket.getActivationDetails().getActivations() > 0) {
            final JobResult<UsagePeriodInfo> result = usagePeriodProcessorJob.execute(ticket);
            if (result.hasFailed()) {
                final TicketAccessError e = new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_PROCESS_USAGE_PERIOD, result.getFailure());
                throw new GetTicketJobException(e);
            }

            final UsagePeriodInfo success = result.getSuccess();
            // For a usage period ticket, the expiry replaces the validity end, so later steps that
            // read getValidToTimestamp see the expiry; other tickets keep their validity end.
            if (success.isUsagePeriodTicket()) {
                final Long expiryTimestamp = success.getExpiryDate().getTime();
                ticket.setUsagePeriodExpiry(expiryTimestamp);
                ticket.getValidityPeriod().setValidToTimestamp(expiryTimestamp);
            }
        }
    }

    /**
     * Errors in the ticket.access domain are logged and returned as they are. Any other domain is
     * wrapped as TicketAccessError 900 Unexpected error. with the original as cause, so execute
     * only ever returns ticket.access errors.
     */
    @Nonnull
    private JobResult<Ticket> processException(@Nonnull final GetTicketJobException e) {
        final com.belsavik.talrovo.sdk.error.Error error = e.getError();
        if ("ticket.access".equals(error.getDomain())) {
            return notifyError(error);
        } else {
            return notifyTicketAccessError(900, "Unexpected error.", error);
        }
    }

    /**
     * Each failed result of execute passes through here, so it is logged once before being
     * returned with a null ticket.
     */
    @Nonnull
    private JobResult<Ticket> notifyError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        errorLogger.logSDKError(error);
        return new JobResult<>(null, error);
    }

    @Nonnull
    private JobResult<Ticket> notifyTicketAccessError(@Nonnull final Integer error,
                                                     @Nonnull final String message,
                                                     @Nullable final com.belsavik.talrovo.sdk.error.Error cause) {
        return notifyError(new TicketAccessError(error, message, cause));
    }

    @Nonnull
    private JobResult<Ticket> notifyExpectedFinalisationTimestampMissingError(@Nonnull final Ticket ticket) {
        // Packs the ticket's id, state name, finalization timestamp, validity end, activation
        // count, maximum activations and activation end into one line for diagnosis; String.format
        // prints null values as null.
        final String message = String.format("id = %s; " +
                        "s = %s; " +
                        "f = %s; " +
                        "ve = %s; " +
                        "a = %s; " +
                        "ma = %s; " +
                        "ae = %s",
                ticket.getId(),
                ticket.getState().name(),
                ticket.getFinalizationTimestamp(),
                ticket.getValidityPeriod().getValidToTimestamp(),
                ticket.getActivationDetails().getActivations(),
                ticket.getActivationDetails().getMaxActivations(),
                ticket.getActivationDetails().getActivationEndTimestamp());
        // Code 111 carries no cause, since no underlying job failed.
        return notifyTicketAccessError(111, message, null);
    }

    /**
     * Reads the ticket, then the user account, then the app id, and stops at the first failure.
     * That failure is passed on unchanged, so processException decides whether it gets wrapped.
     */
    private Ticket getTicket(final String ticketId) throws GetTicketJobException {
        JobResult<Ticket> readResult = readTicketJob.readTicket(ticketId);
        if (readResult.hasFailed()) {
            throw new GetTicketJobException(readResult.getFailure());
        }

        JobResult<UserAccount> getUserAccountResult = getUserAccountJob.execute();
        if (getUserAccountResult.hasFailed()) {
            throw new GetTicketJobException(getUserAccountResult.getFailure());
        }

        // A successful account result may hold no account, which leaves accountId null.
        String accountId = null;
        if (getUserAccountResult.getSuccess() != null) {
            accountId = getUserAccountResult.getSuccess().getAccountId();
        }

        final JobResult<String> getAppIdResult = getAppIdJob.execute();
        if (getAppIdResult.hasFailed()) {
            throw new GetTicketJobException(getAppIdResult.getFailure());
        }
        final String appId = getAppIdResult.getSuccess();

        final Ticket ticket = readResult.getSuccess();
        // Access is allowed when the owner id equals either the account id or the app id, and a
        // null id never matches. For example, with accountId null, appId A and owner A the ticket
        // is allowed, while owner B fails with code 110; any ticket also fails when both ids are
        // null.
        if ((accountId == null || !accountId.equals(ticket.getOwnerId())) &&
                (appId == null || !appId.equals(ticket.getOwnerId()))) {
            final TicketAccessError e = new TicketAccessError(
                    110,
                    "The ticket does not belong to this device/account"
            );
            throw new GetTicketJobException(e);
        }

        return readResult.getSuccess();
    }

    @Nonnull
    private CriticalTicketDetails getCriticalTicketDetails(final String ticketId) throws GetTicketJobException {
        final JobResult<CriticalTicketDetails> result = getCriticalTicketDetailsJobFactory.create(ticketId).execute();
        if (result.hasFailed()) {
            throw new GetTicketJobException(result.getFailure());
        }
        return result.getSuccess();
    }

    @Nonnull
    private List<TicketActivationRecord> getTicketActivationRecords(
            @Nonnull final String ticketId, @Nullable final Long activationStartTimestamp
    ) throws GetTicketJobException {
        final JobResult<List<TicketActivationRecord>> result = getTicketActivationsJob.execute(
                ticketId,
                activationStartTimestamp);
        if (result.hasFailed()) {
            throw new GetTicketJobException(result.getFailure());
        }
        return result.getSuccess();
    }

    /**
     * Copies the critical details' activation start, first activation and count into the details
     * through their updaters.
     */
    private void updateActivationDetails(
            @Nonnull final ActivationDetails details,
            @Nonnull final CriticalTicketDetails criticalTicketDetails) {
        activationStartTimestampUpdater.accept(details, criticalTicketDetails.getActivationStartTimestamp());
        firstActivationTimestampUpdater.accept(details, criticalTicketDetails.getFirstActivationTimestamp());
        activationsCountUpdater.accept(details, criticalTicketDetails.getActivationsCount());
    }

    /**
     * Each record's timestamp is fed to both the start and the first-activation updater, in list
     * order. The count is then incremented by the number of records, which is 0 for an empty list.
     */
    private void updateActivationDetails(@Nonnull final ActivationDetails details, @Nonnull final List<TicketActivationRecord> activations) {
        for (final TicketActivationRecord activation : activations) {
            activationStartTimestampUpdater.accept(details, activation.getTimestamp());
            firstActivationTimestampUpdater.accept(details, activation.getTimestamp());
        }
        activationsCountIncrementer.accept(details, activations.size());
    }

    private void updateGiftStatus(@Nonnull final Ticket ticket) {
        // Combines the stored gift status with the offer status from the repository; execute may
        // still override the result with NON_ELIGIBLE.
        ticket.setGiftStatus(CalculateGiftStatusFunction.calculate(
                ticket.getGiftStatus(),
                ticketOffersRepository.getTicketOfferStatus(ticket.getId())));
    }

    private void updateTicketState(@Nonnull final Ticket ticket) {
        ticket.setState(calculateTicketStateFunction.apply(ticket));
    }

    private void updateTicketChangeStateTimestamp(@Nonnull final Ticket ticket) {
        ticket.setNextStateChangeTimestamp(calculateNextTicketStateChangeTimestampFunction.apply(ticket));
    }

    /**
     * Checked exception that carries an SDK Error from the loading steps of execute to
     * processException; its message is the error's recursive description.
     */
    private static class GetTicketJobException extends Exception {

        @Nonnull
        private final com.belsavik.talrovo.sdk.error.Error error;

        GetTicketJobException(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
            super(error.getRecursiveErrorDescription());
            this.error = error;
        }

        @Nonnull
        public com.belsavik.talrovo.sdk.error.Error getError() {
            return error;
        }
    }
}
