/*
 * Wires one GetTicketDisplayBundleJob from services already in the locator plus helpers created on
 * the spot, and registers it. It also registers two presenter factories: one that uses the job,
 * and one built on the current time. The same job, ActivateTicketJob and ErrorLogger instances are
 * shared between the registered job and UniversalTicketPresenter.Factory. Each get call expects
 * its service to be present already, so this module's position in the startup order matters.
 */
package com.belsavik.talrovo.sdk.jobs.ticket

import android.app.Application
import com.belsavik.talrovo.sdk.converters.JsonConverter
import com.belsavik.talrovo.sdk.filepaths.FilePaths
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorJob
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayBundleJob
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayConfigurationJob
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketDetailsFactory
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryFactory
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction
import com.belsavik.talrovo.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate
import com.belsavik.talrovo.sdk.jobs.ticket.state.TicketStateGeneratorFactory
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider
import com.belsavik.talrovo.sdk.service_locator.Module
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketPresenter
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.MainTicketPresenter
import java.io.File

/**
 * Registers what the Universal Ticket screen reads a ticket with (GetTicketDisplayBundleJob) and its
 * two presenter factories. Needs the ticket and activation modules registered first.
 */
class TicketDisplayBundleModule(private val brandName: String) : Module {

    override fun populateDependencies(serviceLocator: ServiceLocator) {
        // One time provider feeds the ticket state function and both arguments of
        // MainTicketPresenter.Factory, so they all read the same clock.
        val currentTimeProvider = serviceLocator.get(CurrentTimeProvider::class.java)
        // Fetched once and used twice: for implicit activation inside the bundle job, and directly
        // by the presenter factory.
        val activateTicketJob = serviceLocator.get(ActivateTicketJob::class.java)
        val errorLogger = serviceLocator.get(ErrorLogger::class.java)
        // The arguments must follow the constructor's order. Apart from the locator's services,
        // brandName is the only value supplied from outside, through this module's constructor.
        val getTicketDisplayBundleJob = GetTicketDisplayBundleJob(
            serviceLocator.get(ApiEntitlements::class.java),
            GetImplicitlyActivatedTicketUseCase.Factory(serviceLocator.get(GetTicketJob::class.java), activateTicketJob),
            TicketDetailsFactory(),
            TicketSummaryFactory(),
            serviceLocator.get(ExceptionToErrorConverter::class.java),
            GetBarcodeGeneratorJob(),
            GetVisualValidationColoursJob.Factory(),
            TicketStateGeneratorFactory(CalculateTicketStateFunction(currentTimeProvider)),
            GetUsagePeriodInfoGeneratorJob(serviceLocator.get(UsagePeriodProcessorJob::class.java)),
            GetTicketDisplayConfigurationJob(),
            SelectedForValidationPredicate.Factory(),
            serviceLocator.get(JsonConverter::class.java),
            brandName,
            errorLogger,
            serviceLocator.get(InfoLogger::class.java)
        )
        // Registered so other code can fetch it from the locator; the presenter factory below
        // receives the same instance directly.
        serviceLocator.addService(getTicketDisplayBundleJob)
        serviceLocator.addService(
            UniversalTicketPresenter.Factory(
                activateTicketJob,
                getTicketDisplayBundleJob,
                errorLogger,
                AndroidJobExecutor(serviceLocator.get(PlatformJobExecutor::class.java)),
                serviceLocator.get(UiConfiguration::class.java),
                FilePaths(File(serviceLocator.get(Application::class.java).filesDir, "talrovo"))
            )
        )
        // This factory takes only the recently-activated check and the clock; it does not receive
        // the bundle job.
        serviceLocator.addService(
            MainTicketPresenter.Factory(IsTicketRecentlyActivatedPredicate(currentTimeProvider), currentTimeProvider)
        )
    }
}
