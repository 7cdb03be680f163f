/*
 * Runs the jobs behind one ticket screen: activating the ticket, loading its display bundle and
 * logging SDK errors. The nested Factory holds the shared jobs, logger, executor, UI configuration
 * and file paths, and builds a presenter for each ticket and screen configuration. Loading fetches
 * a bundle with the screen configuration converted to its internal form. Only if that fetch
 * succeeds and a per-ticket provider exists does it ask the provider for a configuration matching
 * the bundle's ticket summary, then return the updated bundle instead. Every method returns the
 * job's result or forwards the call, and stores nothing in the presenter.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.filepaths.FilePaths
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayBundleJob
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketPerTicketConfigurationProvider

/**
 * Each instance is tied to a single ticketId. The executor, file paths and screen configuration
 * are internal, so code elsewhere in the module can read them.
 */
internal class UniversalTicketPresenter(
        private val activateTicketJob: ActivateTicketJob,
        private val getTicketDisplayBundleJob: GetTicketDisplayBundleJob,
        private val errorLogger: ErrorLogger,
        internal val jobExecutor: AndroidJobExecutor,
        private val perTicketConfigurationProvider: UniversalTicketPerTicketConfigurationProvider?,
        internal val filePaths: FilePaths,
        internal val ticketScreenConfiguration: UniversalTicketScreenConfiguration,
        internal val ticketId: String
) {

    internal class Factory constructor(
            private val activateTicketJob: ActivateTicketJob,
            private val getTicketDisplayBundleJob: GetTicketDisplayBundleJob,
            private val errorLogger: ErrorLogger,
            private val jobExecutor: AndroidJobExecutor,
            private val uiConfiguration: UiConfiguration,
            private val filePaths: FilePaths,
    ) : PresenterFactory {

        /**
         * The per-ticket provider is read from uiConfiguration on every create call, and may be
         * null.
         */
        fun create(
                ticketScreenConfiguration: UniversalTicketScreenConfiguration,
                ticketId: String,
        ): UniversalTicketPresenter {
            return UniversalTicketPresenter(
                    activateTicketJob,
                    getTicketDisplayBundleJob,
                    errorLogger,
                    jobExecutor,
                    uiConfiguration.universalTicketPerTicketConfigurationProvider,
                    filePaths,
                    ticketScreenConfiguration,
                    ticketId,
            )
        }
    }

    /**
     * The JobResult reports whether activation of this presenter's ticket succeeded or failed.
     */
    internal fun activateTicket(): JobResult<Void> {
        return activateTicketJob.execute(ticketId)
    }

    internal fun reloadTicketDisplayBundle(): JobResult<TicketDisplayBundle> {
        // This is a var because a successful fetch may be replaced below by the result of the
        // per-ticket update.
        var ticketDisplayBundleJobResult = getTicketDisplayBundleJob.getTicketDisplayBundle(
                ticketId,
                false,
                ticketScreenConfiguration.toInternal(),
        )

        // A failed fetch is returned as it is, and the provider is never consulted.
        if (!ticketDisplayBundleJobResult.hasFailed()) {

            if (perTicketConfigurationProvider != null) {
                ticketDisplayBundleJobResult
                        .getSuccess()
                        .run {
                            // Inside run, ticketSummary and this refer to the bundle that was just
                            // fetched.
                            val perTicketScreenConfiguration =
                                    perTicketConfigurationProvider.getConfigurationForTicket(
                                            ticketSummary
                                    )
                            // The update's result fully replaces the fetched one, so a failed
                            // update is returned even though the fetch succeeded.
                            ticketDisplayBundleJobResult =
                                    getTicketDisplayBundleJob.updateTicketDisplayBundle(
                                            this,
                                            perTicketScreenConfiguration,
                                    )
                        }
            }
        }

        return ticketDisplayBundleJobResult
    }

    internal fun logError(error: Error) {
        errorLogger.logSDKError(error)
    }

    /**
     * The five fields are passed by position, so their order must match the internal constructor's
     * parameters.
     */
    private fun UniversalTicketScreenConfiguration.toInternal(): UniversalTicketScreenConfigurationInternal {
        return UniversalTicketScreenConfigurationInternal(
                this.activateTicketButtonBackgroundColour,
                this.activateTicketButtonCornerRadius,
                this.fullScreenBackgroundColour,
                this.navigationButtonsTintColour,
                this.dismissButtonTintColour,
        )
    }
}
