/*
 * Turns a ticket display bundle into the texts, flags and sizes a ticket screen shows, reading
 * state, details and configuration from the bundle on every access rather than caching them.
 * Members that need usage-period data run the bundle's generator again on each call, and a failed
 * generation surfaces as UsagePeriodInfoException, so callers of those members must handle it.
 * Expiry countdowns measure the expiry date against the injected current-time provider, and dates
 * are printed with locale formatters held by each instance. The nested Factory holds the predicate
 * and clock and adds the bundle, face provider and resources for each ticket.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.main

import android.content.res.Resources
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.helpers.TimeDurationUtils
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState
import com.belsavik.talrovo.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketFaceProvider
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.getDurationWarningText
import java.text.DateFormat

class MainTicketPresenter(
    private val isTicketRecentlyActivatedPredicate: IsTicketRecentlyActivatedPredicate,
    private val currentTimeProvider: CurrentTimeProvider,
    private val ticketDisplayBundle: TicketDisplayBundle,
    private val ticketFaceProvider: TicketFaceProvider?,
    private val resources: Resources
) {

    private val timeDurationUtils: TimeDurationUtils
    /**
     * Medium date plus short time in the default locale; used for expiry, finalisation and
     * valid-from dates.
     */
    private val dateTimeFormat: DateFormat = DateFormat.getDateTimeInstance(
        DateFormat.MEDIUM, DateFormat.SHORT
    )

    /**
     * Short time only, used just for the recent-activation indicator text.
     */
    private val timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    init {
        timeDurationUtils = TimeDurationUtils()
    }

    internal val ticketDetails: TicketDetails
        get() = ticketDisplayBundle.ticketDetails

    internal val ticketSummary: TicketSummary
        get() = ticketDisplayBundle.ticketSummary

    internal val ticketDisplayConfiguration: TicketDisplayConfiguration
        get() = ticketDisplayBundle.ticketDisplayConfiguration

    /**
     * Returns null whenever the bundle disables custom faces, even if a provider was injected, so
     * callers see a single null case for "no custom face".
     */
    internal fun getTicketFaceProvider(): TicketFaceProvider? {
        if (!ticketDisplayBundle.isCustomTicketFaceEnabled) {
            return null
        }
        return ticketFaceProvider
    }

    internal val recentActivationIndicatorBackgroundColour: Int
        get() = ticketDisplayBundle.ticketDisplayConfiguration
            .recentActivationIndicatorBackgroundColour

    internal val ticketState: TicketState
        get() = ticketDisplayBundle.ticketState

    internal val layoutPreset: String
        get() = ticketDisplayBundle.ticketDisplayConfiguration.layoutPreset

    @Throws(UsagePeriodInfoException::class)
    private fun generateUsagePeriodInfo(): UsagePeriodInfo {
        // Runs the generator on every call with no caching, so each getter below that needs
        // usage-period data triggers a fresh generation.
        val result = ticketDisplayBundle.usagePeriodInfoGenerator.generateUsagePeriodInfo()
        if (!result.hasFailed()) {
            return result.success
        }
        // Turns the failure result into an exception that carries the full nested error
        // description, so a failure is never returned as a value.
        throw UsagePeriodInfoException(result.failure.recursiveErrorDescription)
    }

    /**
     * True when the state stored in the bundle differs from a freshly generated one, meaning the
     * displayed data is stale; the stored state itself is not updated here.
     */
    internal fun hasTicketStateChanged(): Boolean {
        val currentTicketState = ticketDisplayBundle.ticketState
        val changedTicketState = ticketDisplayBundle.ticketStateGenerator.generateTicketState()
        return currentTicketState != changedTicketState
    }

    @Throws(UsagePeriodInfoException::class)
    internal fun hasActivationDisclaimer(): Boolean {
        // Because of short-circuit evaluation, when a disclaimer exists the usage period is never
        // generated, so this call cannot throw in that case.
        return ticketDetails.activationSummary.activationDisclaimer != null ||
            isDisclaimerWarningNeeded()
    }

    @Throws(UsagePeriodInfoException::class)
    private fun isDisclaimerWarningNeeded(): Boolean {
        val usagePeriodInfo = generateUsagePeriodInfo()
        return usagePeriodInfo.isDurationWarningNeeded ||
            usagePeriodInfo.isUseItOrLoseItWarningNeeded
    }

    internal val ticketActivationTitle: String?
        get() {
            val activationDisclaimer = ticketDetails.activationSummary.activationDisclaimer
            return activationDisclaimer?.title
        }

    internal val ticketActivationBody: String?
        get() {
            val activationDisclaimer = ticketDetails.activationSummary.activationDisclaimer
            return activationDisclaimer?.body
        }

    internal val activationUsagePeriodDisclaimer: String?
        @Throws(UsagePeriodInfoException::class)
        get() {
            val usagePeriodInfo = generateUsagePeriodInfo()
            // The duration warning wins when both flags are set; only one disclaimer string is
            // ever returned.
            if (usagePeriodInfo.isDurationWarningNeeded) {
                return usagePeriodInfo.getDurationWarningText(resources)
            } else if (usagePeriodInfo.isUseItOrLoseItWarningNeeded) {
                return getUseItOrLoseItText(usagePeriodInfo)
            }
            return null
        }

    internal val useItOrLoseItExpirationWarning: String?
        @Throws(UsagePeriodInfoException::class)
        get() {
            val usagePeriodInfo = generateUsagePeriodInfo()
            if (usagePeriodInfo.isUseItOrLoseItWarningNeeded) {
                return getUseItOrLoseItExpirationText(usagePeriodInfo)
            } else return null
        }

    /**
     * Picks the largest non-zero unit only: if the helpers report 2 days and 5 hours, just the day
     * text is shown and the hours are dropped.
     */
    private fun getUseItOrLoseItExpirationText(usagePeriodInfo: UsagePeriodInfo): String {
        // Can be zero or negative once the expiry date has passed; the outcome then depends on
        // what the two helpers return for such input.
        val timeRemainingMillis = usagePeriodInfo.expiryDate.time -
            currentTimeProvider.provide()
        val numberOfDays = timeDurationUtils.getDaysFromMilliseconds(timeRemainingMillis)
        val numberOfHours = timeDurationUtils.getHoursFromMillisecondsThatAreNotADay(
            timeRemainingMillis
        )
        return if (numberOfDays > 0) {
            val daysExpireText = resources
                .getQuantityString(
                    R.plurals.com_belsavik_talrovo_sdk_days,
                    numberOfDays, numberOfDays
                )
            resources
                .getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_expires_in_n_days_or_hours,
                    daysExpireText
                )
        } else if (numberOfHours > 0) {
            val hoursExpireText = resources
                .getQuantityString(
                    R.plurals.com_belsavik_talrovo_sdk_hours,
                    numberOfHours, numberOfHours
                )
            resources
                .getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_expires_in_n_days_or_hours,
                    hoursExpireText
                )
        } else {
            resources.getString(
                R.string.com_belsavik_talrovo_sdk_ticket_expires_in_less_than_an_hour
            )
        }
    }

    internal val isTicketActive: Boolean
        get() = ticketDisplayBundle.ticketState.isActive

    /**
     * The configured duration is in seconds and is scaled to milliseconds for the predicate, e.g.
     * 30 seconds becomes 30000.
     */
    internal val isTicketRecentlyActivated: Boolean
        get() = isTicketRecentlyActivatedPredicate.isTicketRecentlyActivated(
            ticketDetails.activationSummary, ticketDisplayBundle
                .ticketDisplayConfiguration.recentActivationIndicatorDurationInSeconds * 1000
        )

    /**
     * Falls back to an empty string rather than null when the ticket has no activation start date,
     * so the indicator still gets a value.
     */
    internal val recentActivationIndicatorText: String
        get() {
            val activationAt = ticketSummary.activationStartDate
            if (activationAt != null) {
                return resources.getString(
                    R.string.com_belsavik_talrovo_sdk_universal_ticket_recent_activation_indicator_text,
                    timeFormat.format(activationAt)
                )
            } else {
                return ""
            }
        }

    private fun getUseItOrLoseItText(usagePeriodInfo: UsagePeriodInfo): String {
        return resources.getString(
            R.string.com_belsavik_talrovo_sdk_ticket_use_it_or_lose_it_disclaimer_future_date,
            dateTimeFormat.format(usagePeriodInfo.expiryDate)
        )
    }

    /**
     * Text is produced only when a finalisation date exists and the state is one of the four
     * listed; every other state, and a missing date, yields null.
     */
    val finalizationReason: String?
        get() {
            return when {
                ticketSummary.finalisationDate != null -> {
                    when (ticketState) {
                        TicketState.REFUNDED -> resources.getString(
                            R.string.com_belsavik_talrovo_sdk_wallet_ticket_status_refunded_on_xx,
                            dateTimeFormat.format(ticketSummary.finalisationDate)
                        )
                        TicketState.EXPIRED -> resources.getString(
                            R.string.com_belsavik_talrovo_sdk_wallet_ticket_status_expired_on_xx,
                            dateTimeFormat.format(ticketSummary.finalisationDate)
                        )
                        TicketState.CANCELLED -> resources.getString(
                            R.string.com_belsavik_talrovo_sdk_wallet_ticket_status_canceled_on_xx,
                            dateTimeFormat.format(ticketSummary.finalisationDate)
                        )
                        TicketState.USED -> resources.getString(
                            R.string.com_belsavik_talrovo_sdk_wallet_ticket_status_used_on_xx,
                            dateTimeFormat.format(ticketSummary.finalisationDate)
                        )
                        else -> null
                    }
                }
                else -> null
            }
        }

    /**
     * Only the exact preset value shown gets the taller height; any other preset, including an
     * unknown one, gets 50.
     */
    internal val visualValidationViewHeight: Float
        get() = if (layoutPreset == "VISVAL_FIRST") {
            100f
        } else {
            50f
        }

    /**
     * Checked in order: a live ticket gets the activate-before-boarding text even if it is also
     * flagged as before its validity period; the generic unavailable text covers all remaining
     * states.
     */
    internal val activationInstructionForActiveButton: String
        get() {
            return when {
                ticketState.isLive -> resources.getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_warning_activate_before_boarding
                )
                ticketState.isBeforeValidityPeriod -> resources.getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_warning_valid_from_n,
                    dateTimeFormat.format(ticketSummary.validFrom)
                )
                else -> resources.getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_warning_unavailable_header_short
                )
            }
        }


    /**
     * Holds the dependencies shared across screens, while each create call supplies the parts that
     * vary per ticket.
     */
    class Factory(
        private val isTicketRecentlyActivatedPredicate: IsTicketRecentlyActivatedPredicate,
        private val currentTimeProvider: CurrentTimeProvider
    ) : PresenterFactory {

        fun create(
            ticketDisplayBundle: TicketDisplayBundle,
            ticketFaceProvider: TicketFaceProvider?,
            resources: Resources
        ): MainTicketPresenter =
            MainTicketPresenter(
                isTicketRecentlyActivatedPredicate, currentTimeProvider,
                ticketDisplayBundle, ticketFaceProvider, resources
            )
    }
}
