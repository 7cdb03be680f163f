package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket

import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary

/**
 * Gives the Universal Ticket screen's settings for one ticket.
 */
fun interface UniversalTicketPerTicketConfigurationProvider {
    fun getConfigurationForTicket(ticketSummary: TicketSummary): UniversalTicketPerTicketConfiguration
}
