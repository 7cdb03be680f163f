package com.belsavik.talrovo.sdk.models.ticket

import java.util.Date

/**
 * What the Universal Ticket screen shows of a ticket beyond its summary. [ticketSymbols] are
 * "key=value" settings of the ticket face ("template=gold").
 */
data class TicketDetails(
    val ticketId: String,
    val ticketSymbols: List<String>,
    val activationSummary: ActivationSummary,
)

/**
 * The ticket's latest activation, and what the rider must read before activating it (if anything).
 */
data class ActivationSummary(
    val activationStartDate: Date?,
    val activationEndDate: Date?,
    val activationDisclaimer: ActivationDisclaimer?,
)

data class ActivationDisclaimer(val title: String, val body: String)
