package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary

/**
 * Gives the actions the Universal Ticket screen shows for a ticket.
 */
interface UniversalTicketActionsProvider {
    fun getActionsForUniversalTicket(ticketSummary: TicketSummary): List<UniversalTicketAction>
}
