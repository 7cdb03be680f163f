package com.belsavik.talrovo.sdk.ui.configuration

import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider

/**
 * What the app hands the SDK's screens: the actions the Universal Ticket screen offers for a ticket.
 */
class UiConfiguration {
    var universalTicketActionsProvider: UniversalTicketActionsProvider? = null
}
