/*
 * Builds everything needed to display one ticket. It checks the universal-ticket entitlement,
 * fetches the ticket with implicit activation, and derives details, summary, JSON, state and
 * usage-period generators. It then bundles these with a display configuration and a validation
 * predicate. Steps run in a fixed order, and the first failure ends the call with a logged
 * UniversalTicketError, mostly code 900 wrapping the inner error. Barcode and visual validation
 * colour generators are built only for tickets in an active state. updateTicketDisplayBundle takes
 * a finished bundle and rebuilds only its display configuration and predicate from per-ticket
 * settings.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.UniversalTicketError;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.state.TicketStateGeneratorFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Returns a {@link TicketDisplayBundle} for a provided ticket ID, containing everything required to
 * display a Ticket.
 */
public class GetTicketDisplayBundleJob {

    /**
     * Tag used with the info logger for the success message.
     */
    private static final String TAG = "GetTicketDisplayBundleJob";

    @Nonnull
    private final ApiEntitlements apiEntitlements;
    @Nonnull
    private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;
    @Nonnull
    private final TicketDetailsFactory ticketDetailsFactory;
    @Nonnull
    private final TicketSummaryFactory ticketSummaryFactory;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    @Nonnull
    private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
    @Nonnull
    private final TicketStateGeneratorFactory ticketStateGeneratorFactory;
    @Nonnull
    private final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob;
    @Nonnull
    private final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob;
    @Nonnull
    private final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory;
    @Nonnull
    private final JsonConverter jsonConverter;
    /**
     * Copied unchanged into every bundle built by getTicketDisplayBundle.
     */
    @Nonnull
    private final String brandName;
    @Nonnull
    private final ErrorLogger errorLogger;
    @Nonnull
    private final InfoLogger infoLogger;

    /**
     * Only stores the collaborators; no fetching or activation happens until a bundle is
     * requested.
     */
    public GetTicketDisplayBundleJob(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory,
            @Nonnull final TicketDetailsFactory ticketDetailsFactory,
            @Nonnull final TicketSummaryFactory ticketSummaryFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            @Nonnull final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
            @Nonnull final TicketStateGeneratorFactory ticketStateGeneratorFactory,
            @Nonnull final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob,
            @Nonnull final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob,
            @Nonnull final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final String brandName,
            @Nonnull final ErrorLogger errorLogger,
            @Nonnull final InfoLogger infoLogger) {
        this.apiEntitlements = apiEntitlements;
        this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
        this.ticketDetailsFactory = ticketDetailsFactory;
        this.ticketSummaryFactory = ticketSummaryFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
        this.ticketStateGeneratorFactory = ticketStateGeneratorFactory;
        this.getUsagePeriodInfoGeneratorJob = getUsagePeriodInfoGeneratorJob;
        this.getTicketDisplayConfigurationJob = getTicketDisplayConfigurationJob;
        this.selectedForValidationPredicateFactory = selectedForValidationPredicateFactory;
        this.jsonConverter = jsonConverter;
        this.brandName = brandName;
        this.errorLogger = errorLogger;
        this.infoLogger = infoLogger;
    }

    /**
     * Returns a {@link TicketDisplayBundle} for the given ticket ID.
     */
    @Nonnull
    public JobResult<TicketDisplayBundle> getTicketDisplayBundle(
            @Nonnull final String ticketId,
            final boolean showVisualValidation,
            @Nonnull final UniversalTicketScreenConfigurationInternal screenConfiguration) {
        // Checked before any fetch, so without the entitlement nothing is fetched or activated,
        // and error 100 is returned.
        if (!apiEntitlements.hasUniversalTicket()) {
            return notifyError(100, "This API requires the universal-ticket entitlement");
        }

        // Get ticket, and implicitly activate if required
        JobResult<Ticket> getTicketJobResult =
                getImplicitlyActivatedTicketUseCaseFactory.create(ticketId).execute();
        // A failure in the "ticket.activation" domain with the already-active code triggers
        // exactly one more run of a fresh use case. If that run fails again, for any reason, the
        // check below turns it into an error.
        if (getTicketJobResult.getFailure() != null
                && getTicketJobResult.getFailure().getDomain().equals("ticket.activation")
                && getTicketJobResult.getFailure().getCode().equals(ActivationError.CODE_ALREADY_ACTIVE)) {
            // Retry once if the ticket was reported as already active
            getTicketJobResult =
                    getImplicitlyActivatedTicketUseCaseFactory.create(ticketId).execute();
        }

        // Any remaining failure, including a repeated already-active failure, is wrapped as error
        // 900.
        if (getTicketJobResult.hasFailed()) {
            return notifyUnexpectedError(getTicketJobResult.getFailure());
        }

        final Ticket ticket = getTicketJobResult.getSuccess();
        // An UNKNOWN state gets its own code, 101, instead of 900, and is rejected before any
        // conversion work.
        if (ticket.getState() == TicketState.UNKNOWN) {
            return notifyError(101, "Unknown state");
        }

        // Get ticket details
        JobResult<TicketDetails> ticketDetailsJobResult = ticketDetailsFactory.convert(ticket);
        // The details built here are used three times later: for the JSON string, for the template
        // ID and inside the bundle.
        if (ticketDetailsJobResult.hasFailed()) {
            return notifyUnexpectedError(ticketDetailsJobResult.getFailure());
        }
        final TicketDetails ticketDetails = ticketDetailsJobResult.getSuccess();

        // Convert to TicketSummary
        final TicketSummary ticketSummary;
        // TicketSummaryFactory reports failure by throwing an exception instead of returning a
        // JobResult. The exception is converted to an Error so it can be wrapped as 900 like the
        // other failures.
        try {
            ticketSummary = ticketSummaryFactory.convert(ticket);
        } catch (final TicketSummaryBuilderException e) {
            return notifyUnexpectedError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // Get TicketStateGenerator
        final TicketStateGenerator ticketStateGenerator =
                ticketStateGeneratorFactory.create(ticket);

        // Get UsagePeriodInfoGenerator
        final UsagePeriodInfoGenerator usagePeriodInfoGenerator =
                getUsagePeriodInfoGeneratorJob.getUsagePeriodInfoGeneratorWithTicket(ticket);

        // Both generators stay null for tickets whose state is not active, and the bundle carries
        // them as null.
        BarcodeInternalGenerator barcodeGenerator = null;
        VisualValidationColoursGenerator visualValidationColoursGenerator = null;
        // For an active ticket both generators are required: a failure in either aborts the whole
        // bundle rather than leaving that part empty.
        if (ticket.getState().isActive()) {
            // Get barcode generator
            JobResult<BarcodeInternalGenerator> getBarcodeGeneratorJobResult =
                    getBarcodeGeneratorJob.getBarcodeGenerator(ticket);
            if (getBarcodeGeneratorJobResult.hasFailed()) {
                return notifyUnexpectedError(getBarcodeGeneratorJobResult.getFailure());
            }
            barcodeGenerator = getBarcodeGeneratorJobResult.getSuccess();

            // Get visual validation colours, if active
            final JobResult<VisualValidationColoursGenerator> getVisualValidationColoursJobResult =
                    getVisualValidationColoursJobFactory
                            .create(ticket, showVisualValidation)
                            .execute();
            if (getVisualValidationColoursJobResult.hasFailed()) {
                return notifyUnexpectedError(getVisualValidationColoursJobResult.getFailure());
            }
            visualValidationColoursGenerator = getVisualValidationColoursJobResult.getSuccess();
        }

        // Convert to JSON string
        String ticketDetailsJsonString;
        // A JSONException is turned into a JsonError carrying its message, which is then wrapped
        // as error 900.
        try {
            ticketDetailsJsonString = jsonConverter
                    .convertModelToJSONObject(ticketDetails)
                    .toString();
        } catch (final JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getMessage()));
        }

        // Get ticket face template ID
        String ticketFaceTemplateId = "default";
        // Ticket symbols are read as key=value pairs. For example, "template=gold" sets the ID to
        // "gold". A symbol that does not split into exactly two parts is skipped, so "template="
        // and "template=a=b" are ignored. If several template symbols appear, the last one wins;
        // with none, the ID stays "default".
        for (final String ticketSymbol : ticketDetails.getTicketSymbols()) {
            final String[] data = ticketSymbol.split("=");

            if (data.length == 2 && "template".equals(data[0])) {
                ticketFaceTemplateId = data[1];
            }
        }

        // Get ticket display configuration
        JobResult<TicketDisplayConfiguration> getTicketDisplayConfigurationResult = getTicketDisplayConfigurationJob
                .getTicketDisplayConfiguration(
                        screenConfiguration,
                        ticket.getLayoutPreset(),
                        ticket.getDefaultValidationMethod()
                );
        // The configuration is derived from the screen configuration together with the ticket's
        // layout preset and default validation method; a failure aborts with 900.
        if (getTicketDisplayConfigurationResult.hasFailed()) {
            return notifyUnexpectedError(getTicketDisplayConfigurationResult.getFailure());
        }
        // This configuration must exist before the predicate below, which is built from its
        // selected-for-validation settings together with the ticket.
        final TicketDisplayConfiguration ticketDisplayConfiguration =
                getTicketDisplayConfigurationResult.getSuccess();

        // Get predicate used to decide whether ticket is selected for validation
        final SelectedForValidationPredicate selectedForValidationPredicate =
                selectedForValidationPredicateFactory.create(
                        ticketDisplayConfiguration.getSelectedForValidationConfiguration(),
                        ticket
                );

        // Bundle together everything else
        final TicketDisplayBundle ticketDisplayBundle = new TicketDisplayBundle(
                ticketDetails,
                ticketSummary,
                ticket.getState(),
                barcodeGenerator,
                visualValidationColoursGenerator,
                ticketStateGenerator,
                usagePeriodInfoGenerator,
                ticketDetailsJsonString,
                ticketFaceTemplateId,
                ticketDisplayConfiguration,
                selectedForValidationPredicate,
                brandName,
                apiEntitlements.isSoleSalesChannel()
        );

        // Only success is logged here, with the ticket ID and state. Failures are logged through
        // errorLogger in notifyError and notifyUnexpectedError.
        infoLogger.logInfoAsync(TAG, "DisplayBundleSuccess ticketId=" + ticketId + "; state=" +
                ticket.getState());
        return new JobResult<>(ticketDisplayBundle, null);
    }

    /**
     * Applies per-ticket configuration to an already built bundle without fetching the ticket
     * again. Ticket state, details, JSON and the generators therefore stay as they were when the
     * bundle was first built.
     */
    @Nonnull
    public JobResult<TicketDisplayBundle> updateTicketDisplayBundle(
            @Nonnull final TicketDisplayBundle ticketDisplayBundle,
            @Nonnull final UniversalTicketPerTicketConfiguration ticketConfiguration) {

        final JobResult<TicketDisplayConfiguration> ticketDisplayConfigurationIdJobResult =
                getTicketDisplayConfigurationJob.updateTicketDisplayConfiguration(
                        ticketDisplayBundle.getTicketDisplayConfiguration(),
                        ticketConfiguration
                );

        // On failure, error 900 is returned and the given bundle is not touched; the caller keeps
        // using it.
        if (ticketDisplayConfigurationIdJobResult.hasFailed()) {
            return notifyUnexpectedError(ticketDisplayConfigurationIdJobResult.getFailure());
        }

        final TicketDisplayConfiguration ticketDisplayConfiguration =
                ticketDisplayConfigurationIdJobResult.getSuccess();

        // The existing predicate is updated with the new settings rather than created again, since
        // this method has no Ticket to pass to create.
        final SelectedForValidationPredicate selectedForValidationPredicate =
                selectedForValidationPredicateFactory.update(
                        ticketDisplayBundle.getSelectedForValidationPredicate(),
                        ticketDisplayConfiguration.getSelectedForValidationConfiguration()
                );

        // A new bundle is built instead of changing the given one. It copies every field except
        // the configuration and the predicate. The last argument is set from isSoleSalesChannel
        // when first built and is read back here through isCustomTicketFaceEnabled.
        final TicketDisplayBundle updatedTicketDisplayBundle = new TicketDisplayBundle(
                ticketDisplayBundle.getTicketDetails(),
                ticketDisplayBundle.getTicketSummary(),
                ticketDisplayBundle.getTicketState(),
                ticketDisplayBundle.getBarcodeGenerator(),
                ticketDisplayBundle.getVisualValidationColoursGenerator(),
                ticketDisplayBundle.getTicketStateGenerator(),
                ticketDisplayBundle.getUsagePeriodInfoGenerator(),
                ticketDisplayBundle.getTicketDetailsJsonString(),
                ticketDisplayBundle.getTicketFaceTemplateId(),
                ticketDisplayConfiguration,
                selectedForValidationPredicate,
                ticketDisplayBundle.getBrandName(),
                ticketDisplayBundle.isCustomTicketFaceEnabled()
        );

        return new JobResult<>(updatedTicketDisplayBundle, null);
    }

    /**
     * Reports a failure with a caller-chosen code (100 and 101 in this class), logs it, and
     * returns a result with a null bundle.
     */
    @Nonnull
    private JobResult<TicketDisplayBundle> notifyError(
            @Nonnull final Integer errorCode,
            @Nonnull final String message) {
        final UniversalTicketError error = new UniversalTicketError(errorCode, message);
        errorLogger.logSDKError(error);

        return new JobResult<>(null, error);
    }

    /**
     * Wraps any inner error under code 900 with a fixed message, keeping the inner error inside
     * it. The error is logged and returned with a null bundle.
     */
    @Nonnull
    private JobResult<TicketDisplayBundle> notifyUnexpectedError(
            @Nonnull final com.belsavik.talrovo.sdk.error.Error innerError) {
        final UniversalTicketError error =
                new UniversalTicketError(900, "Unexpected error.", innerError);
        errorLogger.logSDKError(error);

        return new JobResult<>(null, error);
    }
}
